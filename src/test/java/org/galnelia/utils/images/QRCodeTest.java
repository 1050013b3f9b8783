/*
 * Tests QRCode images by decoding them back with the ZXing reader and comparing raw ARGB pixels.
 * Each test builds the content first and then adds icons, backgrounds or captions in turn, each
 * step changing the image that getBufferedImage returns. Logos and backgrounds are written as PNG
 * files in a TemporaryFolder because the builders take file paths.
 */
package org.galnelia.utils.images;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.galnelia.utils.PictureUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class QRCodeTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static int[] pixels(BufferedImage image, int x, int y, int w, int h)
    {
        // Returns ARGB ints row by row, w per row, so areas of the same size compare element by
        // element.
        return image.getRGB(x, y, w, h, null, 0, w);
    }

    private static String decode(BufferedImage image) throws Exception
    {
        int w = image.getWidth();
        int h = image.getHeight();
        RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels(image, 0, 0, w, h));
        // Decoding fails with an exception when no code is found, which fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static BufferedImage filled(int w, int h, Color color)
    {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return image;
    }

    private File png(BufferedImage image, String name) throws Exception
    {
        File file = new File(folder.getRoot(), name);
        ImageIO.write(image, "PNG", file);
        return file;
    }

    /** 返回行y0到y1之间非白色像素的最小和最大x */
    private static int[] inkRange(BufferedImage image, int y0, int y1)
    {
        // The minimum starts at MAX_VALUE and the maximum at -1, so they stay that way when no ink
        // is found.
        int[] range = { Integer.MAX_VALUE, -1 };
        for (int y = y0; y < y1; y++)
        {
            for (int x = 0; x < image.getWidth(); x++)
            {
                if (image.getRGB(x, y) != Color.WHITE.getRGB())
                {
                    range[0] = Math.min(range[0], x);
                    range[1] = Math.max(range[1], x);
                }
            }
        }
        return range;
    }

    @Test
    public void codesOfTheAskedSizeDecodeBackToTheText() throws Exception
    {
        // Without a size the code is 300 by 300.
        BufferedImage image = PictureUtils.getQRCode("hello").getBufferedImage();
        assertEquals(300, image.getWidth());
        assertEquals(300, image.getHeight());
        assertEquals("hello", decode(image));

        // A multi-byte text decodes correctly only if it was encoded in the given charset.
        BufferedImage utf8 = PictureUtils.getQRCode("你好, QR", 200, "UTF-8").getBufferedImage();
        assertEquals(200, utf8.getWidth());
        assertEquals("你好, QR", decode(utf8));

        BufferedImage colored = new QRCode(250, "UTF-8").buildContent("colors", 4, 0xff000080, 0xffeeeeee).getBufferedImage();
        // Pixel (0,0) shows the second colour, the light one, and the code still decodes.
        assertEquals(0xffeeeeee, colored.getRGB(0, 0));
        assertEquals("colors", decode(colored));
    }

    @Test
    public void buildIconDrawsTheLogoInTheCentredBox() throws Exception
    {
        QRCode code = new QRCode(300, "UTF-8").buildContent("icon");
        int[] before = pixels(code.getBufferedImage(), 0, 0, 300, 300);
        // A logo path that does not exist leaves every pixel as it was, with no exception.
        code.buildIcon(new File(folder.getRoot(), "missing.png").getPath(), 60, 60);
        assertArrayEquals(before, pixels(code.getBufferedImage(), 0, 0, 300, 300));

        code.buildIcon(png(filled(100, 100, Color.GREEN), "logo.png").getPath(), 60, 60);
        BufferedImage image = code.getBufferedImage();
        // A 60 by 60 logo centred in 300 covers 120 to 179 on each axis, so (150,150) and
        // (125,125) are inside it.
        assertEquals(Color.GREEN.getRGB(), image.getRGB(150, 150));
        assertEquals(Color.GREEN.getRGB(), image.getRGB(125, 125));
        // The first 115 rows lie above the logo box and must match the original pixels exactly.
        assertArrayEquals(Arrays.copyOf(before, 300 * 115), pixels(image, 0, 0, 300, 115));
        // The code still decodes with the logo over its middle.
        assertEquals("icon", decode(image));
    }

    @Test
    public void buildBackgroundPutsTheCodeAtXY() throws Exception
    {
        QRCode code = new QRCode(100, "UTF-8").buildContent("background");
        int[] codePixels = pixels(code.getBufferedImage(), 0, 0, 100, 100);
        BufferedImage old = code.getBufferedImage();
        // A missing background file leaves the very same image object in place.
        assertSame(old, code.buildBackground(new File(folder.getRoot(), "missing.png").getPath(), 0, 0).getBufferedImage());

        // The code is pasted at x 50 and y 60, and the result takes the background's size.
        code.buildBackground(png(filled(400, 300, Color.GRAY), "background.png").getPath(), 50, 60);
        BufferedImage image = code.getBufferedImage();
        assertEquals(400, image.getWidth());
        assertEquals(Color.GRAY.getRGB(), image.getRGB(10, 10));
        // The pasted area matches the original code pixel for pixel, so the code is copied without
        // scaling.
        assertArrayEquals(codePixels, pixels(image, 50, 60, 100, 100));
        assertEquals("background", decode(image));
    }

    @Test
    public void buildTextIsCentredAndCutWhenTooWide() throws Exception
    {
        // A white background makes every non-white pixel count as ink. The code fills only rows 0
        // to 99, so the rows scanned below it hold nothing but the caption.
        QRCode code = new QRCode(100, "UTF-8").buildContent("text").buildBackground(filled(400, 300, Color.WHITE), 0, 0);
        code.buildText("Hi there", 100, 400, 160, new Font(Font.SANS_SERIF, Font.PLAIN, 30), Color.RED);
        int[] centred = inkRange(code.getBufferedImage(), 100, 200);
        assertTrue(centred[0] > 100 && centred[1] < 400);
        // The ink's midpoint must be within 4 pixels of 250, the centre between 100 and 400.
        assertEquals(250, (centred[0] + centred[1]) / 2, 4);

        code.buildText("A caption much too wide for its box", 50, 350, 260);
        int[] cut = inkRange(code.getBufferedImage(), 200, 300);
        // The long caption stays inside 50 to 350 yet spans more than 200 pixels, so it is cut to
        // the box and not shrunk to fit.
        assertTrue(cut[0] >= 50 && cut[1] <= 350 && cut[1] - cut[0] > 200);
    }

    @Test
    public void writeSavesJpgByDefaultOrTheNamedFormat() throws Exception
    {
        QRCode code = new QRCode(200, "UTF-8").buildContent("write");
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        code.write(jpg);
        // 0xff 0xd8 is the JPEG start-of-image marker, so the default format is JPG.
        assertEquals((byte) 0xff, jpg.toByteArray()[0]);
        assertEquals((byte) 0xd8, jpg.toByteArray()[1]);
        assertEquals("write", decode(ImageIO.read(new ByteArrayInputStream(jpg.toByteArray()))));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        code.write("PNG", png);
        BufferedImage read = ImageIO.read(new ByteArrayInputStream(png.toByteArray()));
        // Bytes 1 to 3 of a PNG signature spell PNG.
        assertEquals("PNG", new String(png.toByteArray(), 1, 3, "US-ASCII"));
        // PNG is lossless, so the read-back pixels equal the image exactly.
        assertArrayEquals(pixels(code.getBufferedImage(), 0, 0, 200, 200), pixels(read, 0, 0, 200, 200));

        // A background with alpha turns the image into ARGB, which cannot be written as JPG.
        code.buildBackground(new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB), 0, 0);
        try
        {
            // The failure must come out as an IOException rather than a write that looks complete.
            code.write(new ByteArrayOutputStream());
            fail("a JPG that cannot be written must not pass for done");
        }
        catch (IOException expected)
        {
        }
    }
}
