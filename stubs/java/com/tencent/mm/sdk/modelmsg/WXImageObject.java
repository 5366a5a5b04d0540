/*
 * Stand-in for the WeChat SDK (not served, see README): it reaches WeChat by an intent to its
 * package and reads WeChat's reply from the intent that opens the app's wxapi entry.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;

    public WXImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }

    @Override
    public byte[] data() {
        return imageData;
    }
}
