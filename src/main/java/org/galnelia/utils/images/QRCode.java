/*
 * Renders a QR code into an RGB image with ZXing, then lets callers decorate it through chained
 * calls that all return this: a centred icon, a background it is pasted onto, and a line of
 * centred text, before writing it to a stream. The image field is the shared state, so
 * buildContent must run first, because every other method reads it or draws on it. buildBackground
 * swaps in the background as the image, so calls made after it work in the background's
 * coordinates.
 */
package org.galnelia.utils.images;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.font.FontDesignMetrics;

/**
 * 普通二维码生成
 * 
 *
 */
public class QRCode {

    /**
     * Default font and colour used by the four-argument buildText.
     */
    private static final Font FONT = new Font("Microsoft YaHei", Font.PLAIN, 42);

    private static final Color COLOR = new Color(25, 40, 114);

    /**
     * Requested width and height, in pixels, for the encoded matrix.
     */
    private int size;

    /**
     * Passed to ZXing as the character-set hint that decides how the content is encoded to bytes.
     */
    private String charset;

    private BufferedImage image;

    private static final Logger logger = LoggerFactory.getLogger(QRCode.class);

    public QRCode(int size, String charset) {
        this.size = size;
        this.charset = charset;
    }

    /**
     * 生成二维码
     * 
     * @param content
     *            二维码的内容
     * @throws Exception
     */
    public QRCode buildContent(String content) throws Exception {
        // Uses no margin and the built-in dark and light colours.
        return buildContent(content, 0, 0xff421010, 0xffffffff);
    }

    /**
     * 生成二维码
     * 
     * @param content
     *            二维码的内容
     * @param margin
     *            边距
     * @param darkColor
     *            深色点的颜色
     * @param lightColor
     *            浅色点的颜色
     * @throws Exception
     */
    public QRCode buildContent(String content, int margin, int darkColor, int lightColor) throws Exception {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // H is the highest QR error-correction level, so the code stays readable with more modules
        // hidden, such as under a centred icon.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 容错级别
        hints.put(EncodeHintType.CHARACTER_SET, charset); // 设置字符集编码类型
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);

        // Dimensions are read back from the matrix because ZXing enlarges it beyond size when size
        // is smaller than the code needs.
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // TYPE_INT_RGB has no alpha channel, so the alpha byte of darkColor and lightColor is
        // dropped.
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, bitMatrix.get(x, y) ? darkColor : lightColor);
            }
        }
        return this;
    }

    /**
     * 在二维码中间插入图标
     * 
     * @param iconPath
     *            路径
     * @param width
     *            宽度
     * @param height
     *            高度
     * @return
     */
    public QRCode buildIcon(String iconPath, int width, int height) {
        File file = new File(iconPath);
        // A missing file leaves the image untouched; a read failure, including ImageIO.read
        // returning null for an unknown format, reaches the catch below through the overload, so
        // nothing is thrown.
        if (!file.exists() || !file.isFile()) {
            logger.warn("build icon failed，原因【文件: {}不存在】", iconPath);
            return this;
        }
        try {
            BufferedImage iconImage = ImageIO.read(file);
            return buildIcon(iconImage, width, height);
        } catch (Exception ex) {
            logger.error("build icon failed", ex);
        }
        return this;
    }

    /**
     * 在二维码中间插入图标
     * 
     * @param icon
     *            图标
     * @param width
     *            宽度
     * @param height
     *            高度
     * @return
     */
    public QRCode buildIcon(BufferedImage icon, int width, int height) {
        int w = icon.getWidth();
        int h = icon.getHeight();
        // The clamp only shrinks the source icon; the draw below stretches it to exactly width by
        // height anyway.
        if (w > width) {
            w = width;
        }
        if (h > height) {
            h = height;
        }
        try {
            Image scaledIcon = icon.getScaledInstance(w, h, Image.SCALE_SMOOTH);
            BufferedImage tag = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics g = tag.getGraphics();
            g.drawImage(scaledIcon, 0, 0, null); // 绘制缩小后的图
            g.dispose();

            Graphics2D graph = image.createGraphics();
            // Centres the width-by-height box, e.g. a 300-pixel image with width 60 gives x = 120.
            int x = (image.getWidth() - width) / 2;
            int y = (image.getHeight() - height) / 2;
            graph.drawImage(scaledIcon, x, y, width, height, null);
            // 圆角边框
            Shape shape = new RoundRectangle2D.Float(x, y, width, height, 6, 6);
            graph.setStroke(new BasicStroke(3f)); // 画笔
            graph.draw(shape);
            graph.dispose();
        } catch (Exception ex) {
            logger.error("build icon failed", ex);
        }
        return this;
    }

    public QRCode buildBackground(String backgroundImagePath, int x, int y) {
        File file = new File(backgroundImagePath);
        if (!file.exists() || !file.isFile()) {
            logger.warn("build background failed，原因【文件: {}不存在】", backgroundImagePath);
            return this;
        }
        try {
            BufferedImage backgroundImage = ImageIO.read(file);
            return buildBackground(backgroundImage, x, y);
        } catch (Exception ex) {
            logger.error("build background failed", ex);
        }
        return this;
    }

    public QRCode buildBackground(BufferedImage backgroundImage, int x, int y) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Draws the current code onto the caller's background at (x, y) at its own size, changing
        // that image in place, and then adopts it as the image.
        Graphics2D graph = backgroundImage.createGraphics();
        graph.drawImage(image, x, y, width, height, null);
        graph.dispose();
        image = backgroundImage;
        return this;
    }

    public QRCode buildText(String text, int minX, int maxX, int y) {
        return buildText(text, minX, maxX, y, FONT, COLOR);
    }

    public QRCode buildText(String text, int minX, int maxX, int y, Font font, Color color) {
        // maxWidth is the horizontal band the text is centred in, and y is the text baseline as
        // drawString uses it.
        int maxWidth = maxX - minX;
        FontMetrics fm = FontDesignMetrics.getMetrics(font);
        int width = fm.stringWidth(text);
        // 如果过长(比maxWidth还要宽)，则进行切割
        if (width > maxWidth) {
            // Tries prefixes from two characters shorter downwards with "..." appended, keeping
            // the longest that fits; if none fits, the text is drawn unshortened.
            for (int i = text.length() - 2; i > 0; i--) {
                width = fm.stringWidth(text.substring(0, i) + "...");
                if (width <= maxWidth) {
                    text = text.substring(0, i) + "...";
                    break;
                }
            }
        }
        // Centres within the band, e.g. minX 100, maxX 500 and a 200-pixel text give x = 200.
        int x = minX + (maxWidth - width) / 2;
        Graphics2D graph = image.createGraphics();
        graph.setFont(font);
        graph.setColor(color);
        graph.drawString(text, x, y);
        graph.dispose();
        return this;
    }

    public BufferedImage getBufferedImage() {
        return image;
    }

    public void write(OutputStream out) throws Exception {
        write("JPG", out);
    }

    public void write(String formatName, OutputStream out) throws Exception {
        // ImageIO.write returns false when no writer exists for formatName, which is turned into
        // an IOException instead of a silent no-op.
        if (!ImageIO.write(image, formatName, out)) {
            throw new IOException("write image failed，原因【无法写入" + formatName + "格式】");
        }
    }
}
