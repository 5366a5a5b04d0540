package com.lenovo.album.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.util.TypedValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen size, dp conversion, the video thumbnail memory cache and the formats of the album's
 * detail lines. initialize must run before the screen and dp helpers.
 */
public class AlbumUtil {
    private static int sScreenWidth;
    private static int sScreenHeight;
    private static float sDensity;
    /**
     * The budget is in KB: one eighth of the maximum heap. Example: a 256 MB heap allows 32768 KB.
     */
    private static final LruCache<String, Bitmap> sVideoThumbnails = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Must use the same unit as the budget. A bitmap under 1 KB counts as 0.
            return bitmap.getByteCount() / 1024;
        }
    };

    /**
     * Until this runs, the screen sizes and dpToPixel all give 0.
     */
    public static void initialize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        sScreenWidth = dm.widthPixels;
        sScreenHeight = dm.heightPixels;
        sDensity = dm.density;
    }

    public static int getScreenWidth() {
        return sScreenWidth;
    }

    public static int getScreenHeight() {
        return sScreenHeight;
    }

    public static int dpToPixel(int dp) {
        // Example: 90 dp at density 3 gives 270. 30 dp at density 2.625 gives 78.75, which rounds
        // to 79.
        return Math.round(dp * sDensity);
    }

    public static float dpToPx(Resources resources, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /** Returns the cached thumbnail of the video, or null when none is cached. */
    public static Bitmap getVideoThumbnailFromMemoryCache(String path) {
        return sVideoThumbnails.get(path);
    }

    /** Makes the video's thumbnail, caches it and returns it; null when none can be made. */
    public static Bitmap putVideoThumbnailToMemoryCache(String path) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        if (bitmap != null) {
            // A failed thumbnail is not cached, so the next call tries again.
            sVideoThumbnails.put(path, bitmap);
        }
        return bitmap;
    }

    /** Bytes as B, KB, MB or GB, e.g. 1536 gives "1.5KB". */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            // Locale.US keeps a dot as the decimal mark, whatever the device locale.
            return String.format(Locale.US, "%.1fGB", (float) size / gb);
        } else if (size >= mb) {
            return String.format(Locale.US, "%.1fMB", (float) size / mb);
        } else if (size >= kb) {
            return String.format(Locale.US, "%.1fKB", (float) size / kb);
        }
        return size + "B";
    }

    /** Formats a time given in seconds since the epoch, as MediaStore's DATE_ADDED holds it. */
    public static String formatDate(String pattern, long seconds) {
        // The value must be in seconds; passing milliseconds multiplies it by another 1000.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /** Rewrites a date from one pattern to another; text that does not parse is returned as it is. */
    public static String formatDate(String toPattern, String fromPattern, String date) {
        try {
            // Parsing uses Locale.US so that English month and day names in fromPattern are read;
            // the output uses the device locale.
            Date parsed = new SimpleDateFormat(fromPattern, Locale.US).parse(date);
            return new SimpleDateFormat(toPattern, Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /** A duration in milliseconds as hours, minutes and seconds, leaving out leading zero parts. */
    public static String formatDuration(Context context, long millis) {
        // Example: 3725000 ms gives 1 hour, 2 minutes, 5 seconds; 59000 ms gives seconds only.
        // 3600000 ms still shows 0 minutes and 0 seconds.
        long seconds = millis / 1000;
        StringBuilder text = new StringBuilder();
        if (seconds >= 3600) {
            text.append(string(context, "_duration_hour", seconds / 3600));
        }
        if (seconds >= 60) {
            text.append(string(context, "_duration_minute", seconds / 60 % 60));
        }
        return text.append(string(context, "_duration_second", seconds % 60)).toString();
    }

    private static String string(Context context, String name, long value) {
        // Each named string must exist and take one number argument. A missing name gives id 0,
        // and getString then throws Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string",
                context.getPackageName()), value);
    }
}
