/*
 * Checks MediaUtil's media queries through the application context's content resolver. One test
 * removes the media provider to confirm that the queries return empty lists. The other stores a
 * video row without a size, so that the width must be read from the file's metadata.
 */
package com.lenovo.album.util;

import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.provider.MediaStore;

import com.lenovo.album.R;
import com.lenovo.album.mode.AlbumFileInfo;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilTest {
    /**
     * All calls share the Robolectric application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void queriesWithoutMediaStoreGiveEmptyLists() {
        // Registering null for the "media" authority leaves queries without a provider. Both
        // queries must then give empty lists rather than throw.
        ShadowContentResolver.registerProviderInternal("media", null);
        assertTrue(MediaUtil.queryImageMediaData(context, "sdcard/DCIM/Camera/a.jpg").isEmpty());
        assertTrue(MediaUtil.queryVideoMediaData(context, "sdcard/DCIM/Camera/a.mp4").isEmpty());
    }

    @Test
    public void videoWithoutStoredSizeIsMeasuredFromItsFile() {
        Host.install();
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/clip.mp4");
        // The row holds only DATA and TITLE and no WIDTH or HEIGHT, so any width in the result
        // must come from the metadata retriever.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, video.getPath());
        values.put(MediaStore.MediaColumns.TITLE, "clip");
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // Registers width "320" for exactly this path with the retriever's shadow, so the lookup
        // must use the full path with its leading separator.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        // The album passes paths without their leading separator.
        assertTrue(MediaUtil.getMediaData(context, AlbumFileInfo.FILE_TYPE_VIDEO, video.getPath().substring(1))
                .contains(context.getString(R.string.width, "320")));
    }
}
