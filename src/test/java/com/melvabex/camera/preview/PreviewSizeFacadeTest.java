/*
 * Checks how PreviewSizeFacade filters and picks preview sizes. Its size list is static per camera
 * id and filled only once, so setUp and tearDown clear both ids to keep tests apart.
 * setSupportPreviewSizes keeps the sizes that match a height/width ratio. getSuiteSize then
 * returns an exact 1080p or 720p match, or else the first kept size that is not taller than the
 * target.
 */
package com.melvabex.camera.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.hardware.Camera;
import android.hardware.Camera.Size;

import com.melvabex.camera.preview.PreviewSizeFacade.SuiteSizeType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreviewSizeFacadeTest {
    /**
     * The camera is opened only because Camera.Size is an inner class and needs an enclosing
     * Camera. It is released in tearDown.
     */
    private Camera camera;

    @Before
    public void setUp() {
        camera = Camera.open(0);
        PreviewSizeFacade.getSupportPreviewSizes(0).clear();
        PreviewSizeFacade.getSupportPreviewSizes(1).clear();
    }

    @After
    public void tearDown() {
        camera.release();
        PreviewSizeFacade.getSupportPreviewSizes(0).clear();
        PreviewSizeFacade.getSupportPreviewSizes(1).clear();
    }

    private List<Size> sizes(int... wh) {
        // Takes width, height pairs, so six ints make three sizes, kept in the given order.
        Size[] out = new Size[wh.length / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = camera.new Size(wh[2 * i], wh[2 * i + 1]);
        }
        return Arrays.asList(out);
    }

    private static String text(Size s) {
        return s.width + "x" + s.height;
    }

    @Test
    public void keepsOnly16by9SizesAndPrefersExact1080p() {
        // 9/16 is 0.5625, which 1280x720 and 1920x1080 match while 640x480 (0.75) is dropped,
        // leaving two. Each target then finds its exact size.
        PreviewSizeFacade.setSupportPreviewSizes(sizes(1280, 720, 640, 480, 1920, 1080), 0, 9f / 16f);
        assertEquals(2, PreviewSizeFacade.getSupportPreviewSizes(0).size());
        assertEquals("1920x1080", text(PreviewSizeFacade.getSuiteSize(0, SuiteSizeType.PSIZE_1080P)));
        assertEquals("1280x720", text(PreviewSizeFacade.getSuiteSize(0, SuiteSizeType.PSIZE_720P)));
    }

    @Test
    public void keepsSizesOfTheRequestedRatio() {
        // With ratio 0.75 only 640x480 is kept. It is not taller than 720, so it is returned for
        // the 720p target.
        PreviewSizeFacade.setSupportPreviewSizes(sizes(1280, 720, 640, 480), 0, 0.75f);
        assertEquals("640x480", text(PreviewSizeFacade.getSuiteSize(0, SuiteSizeType.PSIZE_720P)));
    }

    @Test
    public void fallsBackToFirstSizeNotTallerThanTarget() {
        PreviewSizeFacade.setSupportPreviewSizes(sizes(2560, 1440, 1280, 720, 854, 480), 1, 9f / 16f);
        // There is no exact 1080p size, so the first kept size no taller than 1080 is used. 1440
        // is too tall, so 1280x720 wins; the 720p target matches it exactly.
        assertEquals("1280x720", text(PreviewSizeFacade.getSuiteSize(1, SuiteSizeType.PSIZE_1080P)));
        assertEquals("1280x720", text(PreviewSizeFacade.getSuiteSize(1, SuiteSizeType.PSIZE_720P)));
        // The list must be cleared by hand, because a filled list ignores new sizes.
        PreviewSizeFacade.getSupportPreviewSizes(1).clear();
        PreviewSizeFacade.setSupportPreviewSizes(sizes(3840, 2160), 1, 9f / 16f);
        // The only size, 2160 high, is taller than the target, so the result is null.
        assertNull(PreviewSizeFacade.getSuiteSize(1, SuiteSizeType.PSIZE_1080P));
    }

    @Test
    public void listIsFilledOnlyOnce() {
        // The second call is ignored, so the list still holds only 1280x720 and the 1080p target
        // falls back to it.
        PreviewSizeFacade.setSupportPreviewSizes(sizes(1280, 720), 0, 9f / 16f);
        PreviewSizeFacade.setSupportPreviewSizes(sizes(1920, 1080), 0, 9f / 16f);
        assertEquals("1280x720", text(PreviewSizeFacade.getSuiteSize(0, SuiteSizeType.PSIZE_1080P)));
    }
}
