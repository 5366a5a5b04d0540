package com.melvabex.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailTest {

    @Test
    public void cropsScalesRotatesMasksAndFrames() {
        Context context = RuntimeEnvironment.getApplication();
        // 400x200: a centre square whose top half is red and bottom half blue, green at the sides.
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.GREEN);
        canvas.clipRect(100, 0, 300, 100);
        canvas.drawColor(Color.RED);
        // A new Canvas is needed to drop the first clip, because clipRect can only narrow the
        // drawable area.
        canvas = new Canvas(photo);
        canvas.clipRect(100, 100, 300, 200);
        canvas.drawColor(Color.BLUE);

        // A 400x200 photo becomes a 96x96 thumbnail, so only the centre square survives the crop.
        Bitmap thumb = Thumbnail.createThumbnail(null, photo, 90, 200, context).getBitmap();
        assertEquals(96, thumb.getWidth());
        assertEquals(96, thumb.getHeight());
        // Pixel (1, 1) lies in the masked corner, and (48, 5) lies on the white frame along the
        // top edge.
        assertEquals("corner masked", 0, Color.alpha(thumb.getPixel(1, 1)));
        assertEquals("frame drawn", Color.WHITE, thumb.getPixel(48, 5));
        // Turned a quarter clockwise: the top (red) is now on the right, the bottom on the left.
        assertEquals(Color.RED, thumb.getPixel(70, 48));
        assertEquals(Color.BLUE, thumb.getPixel(26, 48));
    }
}
