/*
 * Stand-in for the Weibo SDK (not served, see README), under the names the app calls: it reaches
 * Weibo by an intent to its package and reads Weibo's reply from the intent that reopens the app.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** An image to share: a() sets the thumbnail, b() the image. */
public class ImageObject {
    public byte[] thumbData;
    public byte[] imageData;

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    public void a(Bitmap bitmap) {
        thumbData = jpeg(bitmap);
    }

    public void b(Bitmap bitmap) {
        imageData = jpeg(bitmap);
    }
}
