/*
 * Completes an ID number from its first 17 digits and prints whether it validates, then saves the
 * second argument as a captioned QR code PNG.
 */
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.galnelia.utils.PictureUtils;
import org.galnelia.utils.validator.IdCardValidator;

/**
 * 示例：补全身份证号并校验，再把文本生成带标题的二维码PNG<br>
 * 参数：身份证号前17位、文本
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        String idCard = IdCardValidator.calculate(args[0]);
        System.out.println(idCard + " valid: " + IdCardValidator.isValid(idCard));

        BufferedImage background = new BufferedImage(300, 360, BufferedImage.TYPE_INT_RGB);
        // A new RGB image starts black, so it is filled with the graphics' default colour, white,
        // before the 300-pixel code is placed at its top left.
        background.getGraphics().fillRect(0, 0, 300, 360);
        try (OutputStream out = new FileOutputStream("qrcode.png"))
        {
            // The caption is centred between x 0 and 300 with its baseline at y 345, in the
            // 60-pixel strip below the code.
            PictureUtils.getQRCode(args[1]).buildBackground(background, 0, 0).buildText(args[1], 0, 300, 345).write("PNG", out);
        }
        System.out.println("qrcode.png written");
    }
}
