/*
 * Image helpers: proportional resizing of a BufferedImage, and factory shortcuts that configure a
 * QRCode and hand it the content to encode.
 */
package org.galnelia.utils;

import java.awt.Image;
import java.awt.image.BufferedImage;

import org.galnelia.utils.images.QRCode;

/**
 * 图片工具<br>
 *
 */
public final class PictureUtils
{
    
    /**
     * 根据指定大小进行长宽等比缩放
     * 
     * @param source
     *            源图片
     * @param max
     *            长或宽中较长的值,将放大缩小到此值,如果都小于此值,则放大到此值
     * @return
     */
    public static BufferedImage zoomPicture(BufferedImage source, double max)
    {
        double ratio = 1d;
        // The ratio comes from the longer side, so that side ends at max. 800x600 with max 400
        // gives ratio 0.5 and a 400x300 result; 100x200 with max 400 gives ratio 2 and 200x400.
        if (source.getWidth() >= source.getHeight())
        {
            ratio = max / source.getWidth();
        }
        else
        {
            ratio = max / source.getHeight();
        }
        // A ratio within 1e-9 of 1 returns the same instance, not a copy.
        if (Math.abs(ratio - 1) < 1e-9) // 无需放大缩小
        {
            return source;
        }
        int widthdist = (int) Math.floor(source.getWidth() * ratio);
        int heightdist = (int) Math.floor(source.getHeight() * ratio);
        // The new image is RGB without alpha, so transparency does not carry over.
        BufferedImage result = new BufferedImage(widthdist, heightdist, BufferedImage.TYPE_INT_RGB);
        result.getGraphics().drawImage(source.getScaledInstance(widthdist, heightdist, Image.SCALE_SMOOTH), 0, 0, null);
        return result;
    }
    
    /**
     * 默认的二维码,宽度为300<br>
     * 
     * @param content
     * @return
     * @throws Exception
     */
    public static QRCode getQRCode(String content)
        throws Exception
    {
        return new QRCode(300, "UTF-8").buildContent(content);
    }
    
    /**
     * 指定宽度的二维码<br>
     * 
     * @param content
     * @param size
     * @param charset
     * @return
     * @throws Exception
     */
    public static QRCode getQRCode(String content, int size, String charset)
        throws Exception
    {
        return new QRCode(size, charset).buildContent(content);
    }
    
    private PictureUtils()
    {
        
    }
}
