/*
 * Checks that zoomPicture scales an image so its longer side equals the maximum and the aspect
 * ratio is kept.
 */
package org.galnelia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class PictureUtilsTest
{
    @Test
    public void zoomPictureScalesTheLongerSideToMax()
    {
        BufferedImage wide = PictureUtils.zoomPicture(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), 300);
        assertEquals(300, wide.getWidth());
        // 600 * 300 / 800 gives 225.
        assertEquals(225, wide.getHeight());
        BufferedImage tall = PictureUtils.zoomPicture(new BufferedImage(50, 100, BufferedImage.TYPE_INT_RGB), 300);
        // The smaller image is enlarged too: 50 * 300 / 100 gives 150.
        assertEquals(150, tall.getWidth());
        assertEquals(300, tall.getHeight());
        BufferedImage same = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        // When the longer side already equals the maximum, the same instance comes back without a
        // copy.
        assertSame(same, PictureUtils.zoomPicture(same, 300));
    }
}
