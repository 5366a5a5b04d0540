/*
 * Builds the camera's small preview thumbnails from one of four sources: an in-memory bitmap
 * scaled to a target width, a JPEG file decoded at reduced size, a saved thumbnail file, or a
 * bundled default drawable. Every path ends in the private constructor, which hands the bitmap to
 * rotateImage. rotateImage rotates the bitmap, then makeBitmapWithMask crops it to a centred
 * square, scales it to the mask's size, cuts it by the mask's alpha and draws a frame image over
 * it. The mask and frame are decoded once into static fields through the static context that the
 * most recent constructor call stored, so makeBitmapWithMask relies on that context already being
 * set.
 */
package com.melvabex.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import com.melvabex.scamera.R;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Thumbnail {
    private static final String TAG = "Thumbnail";
    
    /**
     * Decoded on first use and then shared by all instances; it fixes the output size of every
     * masked thumbnail.
     */
    private static Bitmap mMaskBitmap = null;
    private static Bitmap mKuangBitmap = null;
    /**
     * Static, so each new Thumbnail replaces the context used by all later mask and frame loads.
     */
    private static Context mContext  = null;
    
    
    private Uri mUri;
    private Bitmap mBitmap;
    
    private Thumbnail(Uri uri, Bitmap bitmap, int orientation, Context ctx) {
        mUri = uri;
        mContext = ctx;
        // The stored bitmap is the rotated, masked copy, and rotateImage recycles the bitmap
        // passed in here.
        mBitmap = rotateImage(bitmap, orientation);
    }

    public Uri getUri() {
        return mUri;
    }
    
    public void setUri(Uri uri) {
        mUri = uri;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public static Thumbnail createThumbnail(Uri uri, Bitmap bitmap, int orientation, int thumbW, Context ctx) {
        if (bitmap == null) {
            Log.e(TAG, "Failed to create thumbnail from null bitmap");
            return null;
        }
        // 图片压缩比例
        float ratioOfWW = (float) thumbW / bitmap.getWidth();
        Bitmap mThumbnailBmp;
        try {
            Matrix matrix = new Matrix();
            // One ratio is applied to both axes, which keeps the aspect ratio; for example, thumbW
            // 200 on an 800-pixel-wide image gives 0.25.
            matrix.postScale(ratioOfWW, ratioOfWW);
            mThumbnailBmp = Bitmap.createBitmap(bitmap, 0, 0,
                     bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return new Thumbnail(uri, mThumbnailBmp, orientation, ctx);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Thumbnail createThumbnail(Uri uri, String jpeg,int orientation, int w, int thumbW,
            Context ctx) {
        if (jpeg == null) {
            Log.e(TAG, "Failed to create thumbnail from null jpeg");
            return null;
        }
        Bitmap mThumbnailBmp;
        try {
            // Example: w 4000 and thumbW 300 give ceil(13.33) = 14, and highestOneBit then lowers
            // this to 8, a power of two no larger than the needed factor.
            int inSampleSize = (int) Math.ceil((double) w / thumbW);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = Integer.highestOneBit(inSampleSize);
            mThumbnailBmp = BitmapFactory.decodeFile(jpeg, options);
            return new Thumbnail(uri, mThumbnailBmp, orientation, ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap rotateImage(Bitmap bitmap, int orientation) {
        Bitmap masked;
        if (orientation != 0) {
            // We only rotate the thumbnail once even if we get OOM.
            Matrix m = new Matrix();
            // Rotating about the centre with createBitmap yields the bounding box, so a 90-degree
            // turn swaps width and height.
            m.setRotate(orientation, bitmap.getWidth() * 0.5f, bitmap.getHeight() * 0.5f);
            try {
                Bitmap rotated = Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                // createBitmap can return the same object, so the input is only recycled when a
                // new bitmap was made.
                if (rotated != bitmap)
                    bitmap.recycle();
                masked = makeBitmapWithMask(rotated);
                if (rotated != null) {
                    rotated.recycle();
                }
                return masked;
            } catch (Throwable t) {
                Log.w(TAG, "Failed to rotate thumbnail", t);
            }
        }
        // Reached for orientation 0, or when rotating threw; the unrotated bitmap is masked and
        // then recycled either way.
        masked = null;
        try {
            masked = makeBitmapWithMask(bitmap);
        } catch (Throwable t) {
            Log.w(TAG, "Failed to makeBitmapWithMask", t);
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        return masked;
    }

    private static Bitmap makeBitmapWithMask(Bitmap srcBitmap) {
        Log.v(TAG,"makeBitmapWithMask");
        if (mMaskBitmap == null) {
            mMaskBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.huikan);
        }
        if (mKuangBitmap == null) {
            mKuangBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.kuang);
        }
        Log.i(TAG, "mMaskBitmap=" + mMaskBitmap+",srcBitmap="+srcBitmap);
        // Without a mask the source is returned unchanged, and without a source the result is
        // null.
        if (mMaskBitmap == null || srcBitmap == null) {
            if (srcBitmap != null) {
                return srcBitmap;
            } else {
                return null;
            }
        }
        Bitmap src = srcBitmap;
        int maskW = mMaskBitmap.getWidth();
        int maskH = mMaskBitmap.getHeight();
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        if (maskW != srcW || maskH != srcH) {
            Bitmap m = src;
            // Crops the centre square of the longer side; for example, 400x300 gives x = 50, y = 0
            // and a 300x300 crop. Square sources skip cropping and are only scaled.
            if (srcW < srcH) {
                int x = 0;
                int y = (srcH - srcW) / 2;
                int w = srcW;
                int h = srcW;
                m = Bitmap.createBitmap(src,x,y,w,h);
            } else if(srcW > srcH) {
                int x = (srcW - srcH) / 2;
                int y = 0;
                int w = srcH;
                int h = srcH;
                m = Bitmap.createBitmap(src,x,y,w,h);
            }
            Log.v(TAG,String.format("maskW =%d,maskH =%d, srcW=%d, srcH=%d",maskW,maskH,srcW,srcH));
            
            src = Bitmap.createScaledBitmap(m, maskW, maskH, true);
            // Recycles the cropped square only when scaling produced a new bitmap, leaving the
            // caller's source intact.
            if (m != src && !m.isRecycled()) {
                m.recycle();
            }
        }
        
        int[] maskdata = new int[maskW * maskH];
        mMaskBitmap.getPixels(maskdata, 0, maskW, 0,0,maskW,maskH);
        int[] srcdata = new int[maskW * maskH];
        src.getPixels(srcdata, 0, maskW,0,0,maskW,maskH);
        
        int alphamask = 0xff << 24;
        int pixelmask = 0x00ffffff;
        for (int i = 0; i < maskdata.length; i++) {
            int pa = maskdata[i] & alphamask;
            // A fully opaque mask pixel clears the output pixel, and a zero-alpha mask pixel keeps
            // the source pixel as it is. A partial mask alpha is inverted: mask alpha 0x40 gives
            // 0xff000000 - 0x40000000 = 0xbf000000, so the source colour keeps alpha 0xbf.
            if (pa == alphamask) {
                srcdata[i] = 0x00;
            } else if (pa != 0x00) {
                int a = alphamask - pa;
                int c = srcdata[i] & pixelmask;
                c = c | a;
                srcdata[i] = c;
            }
        }
        
        Bitmap bitmap = Bitmap.createBitmap(maskW, maskH, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(srcdata, 0, maskW,0,0,maskW,maskH);
        // The scaled copy is freed once its pixels are copied out; the caller's own bitmap is left
        // for rotateImage to recycle.
        if (src != srcBitmap && !src.isRecycled()) {
            src.recycle();
        }
        Canvas canvas = new Canvas(bitmap);
        // The frame is drawn at the origin with no scaling, over the masked pixels.
        canvas.drawBitmap(mKuangBitmap, 0, 0, null);
        return bitmap;
    }
    

    private static final int BUFSIZE = 4096;
    private static Object sLock = new Object();

    public static Thumbnail getLastThumbnailFromFile(String lastThumbPath, 
            ContentResolver resolver, int orientation, int thumbW, Context ctx) {

        File file = new File(lastThumbPath);
        FileInputStream f = null;
        BufferedInputStream bis = null;
        DataInputStream dis = null;
        Bitmap bitmap = null;

        // sLock lets only one thread at a time read and decode a saved thumbnail file.
        synchronized (sLock) {
            try {
                f = new FileInputStream(file);
                bis = new BufferedInputStream(f, BUFSIZE);
                dis = new DataInputStream(bis);
                bitmap = BitmapFactory.decodeStream(dis);
            } catch (IOException e) {
                Log.i(TAG, "Fail to load bitmap. " + e);
                // A missing or unreadable file gives null; the finally block still closes all
                // three streams.
                return null;
            } finally {
                ImageUtil.closeSilently(f);
                ImageUtil.closeSilently(bis);
                ImageUtil.closeSilently(dis);
            }
        }
        if (bitmap != null) {
            // A decode that returns null bitmap also yields null. Otherwise no uri is attached,
            // and the bitmap is rescaled to thumbW before rotation and masking.
            return createThumbnail(null, bitmap, orientation, thumbW, ctx);
        }
        return null;
    }
    
    public static Thumbnail getDefThumbnail(int orientation, int thumbW, Context ctx) {

        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.thumb_def);
        Log.i(TAG, "getDefThumbnail bitmap = " +bitmap);
        if (bitmap != null) {
            // Unlike the other sources, the default drawable is not scaled to thumbW; masking
            // alone sizes it to the mask.
            return new Thumbnail(null, bitmap, orientation, ctx);
        }
        return null;
    }
}
