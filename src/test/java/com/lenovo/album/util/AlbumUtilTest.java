/*
 * Checks AlbumUtil's size text, its two date formatters and its duration text, with exact expected
 * strings.
 */
package com.lenovo.album.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlbumUtilTest {

    @Test
    public void fileSizeUsesTheLargestWholeUnit() {
        // 1023 stays in bytes. 1536 / 1024 gives "1.5KB". Larger values step up through MB and GB
        // with one decimal, so 5 × 512 MiB gives "2.5GB".
        assertEquals("1023B", AlbumUtil.convertFileSize(1023));
        assertEquals("1.5KB", AlbumUtil.convertFileSize(1536));
        assertEquals("5.0MB", AlbumUtil.convertFileSize(5L * 1024 * 1024));
        assertEquals("2.5GB", AlbumUtil.convertFileSize(5L * 512 * 1024 * 1024));
    }

    @Test
    public void datesFromSecondsAndFromExifText() {
        // Formatting epoch seconds depends on the default time zone. The zone is forced to UTC and
        // restored in finally so that other tests keep theirs.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // 1970 is not a leap year, so 365 days reach 1971-01-01. One more day plus 3 h 4 min 5
            // s gives 03:04:05 on the 2nd.
            assertEquals("1971-01-02 03:04:05", AlbumUtil.formatDate("yyyy-MM-dd HH:mm:ss",
                    365L * 86400 + 86400 + 3 * 3600 + 4 * 60 + 5));
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals("2024-05-06 07:08:09",
                AlbumUtil.formatDate("yyyy-MM-dd HH:mm:ss", "yyyy:MM:dd HH:mm:ss", "2024:05:06 07:08:09"));
        // Text that does not parse with the input pattern comes back unchanged.
        assertEquals("not a date", AlbumUtil.formatDate("yyyy-MM-dd", "yyyy:MM:dd", "not a date"));
    }

    @Test
    public void durationLeavesOutLeadingZeroParts() {
        Context context = RuntimeEnvironment.getApplication();
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s. Once hours appear, zero minutes and
        // seconds are still printed. 65999 ms drops its 999 ms remainder and becomes 1 min 5 s.
        assertEquals("1小时2分5秒", AlbumUtil.formatDuration(context, 3725000));
        assertEquals("1小时0分0秒", AlbumUtil.formatDuration(context, 3600000));
        assertEquals("1分5秒", AlbumUtil.formatDuration(context, 65999));
        assertEquals("5秒", AlbumUtil.formatDuration(context, 5000));
    }
}
