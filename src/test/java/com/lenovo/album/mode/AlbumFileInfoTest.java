/*
 * Checks AlbumFileInfo's equality rule, its Parcelable round trip and its toString layout. It runs
 * under Robolectric because Uri and Parcel need the Android runtime.
 */
package com.lenovo.album.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumFileInfoTest {
    /**
     * Shared content Uri for the cases that need equal Uris.
     */
    private static final Uri IMAGE = Uri.parse("content://media/external/images/media/7");

    @Test
    public void equalByUriOrElseByPathIgnoringCase() {
        // When both objects have the same Uri they are equal even though their paths differ. When
        // the Uris differ they are unequal even though their paths match.
        AlbumFileInfo a = new AlbumFileInfo(1, IMAGE, "sdcard/DCIM/Camera/a.jpg");
        assertTrue(a.equals(new AlbumFileInfo(1, IMAGE, "other.jpg")));
        assertFalse(a.equals(new AlbumFileInfo(1, Uri.parse("content://media/external/images/media/8"),
                "sdcard/DCIM/Camera/a.jpg")));
        // When the receiver's Uri is null, equality falls back to comparing paths without regard
        // to case. The file type and the other object's Uri are ignored, and a plain String is
        // never equal.
        AlbumFileInfo byPath = new AlbumFileInfo(1, null, "sdcard/DCIM/Camera/A.JPG");
        assertTrue(byPath.equals(new AlbumFileInfo(2, IMAGE, "sdcard/dcim/camera/a.jpg")));
        assertFalse(byPath.equals(new AlbumFileInfo(1, null, "sdcard/DCIM/Camera/b.jpg")));
        assertFalse(byPath.equals("sdcard/DCIM/Camera/A.JPG"));
    }

    @Test
    public void parcelRoundTripKeepsTypePathAndUri() {
        Parcel parcel = Parcel.obtain();
        new AlbumFileInfo(AlbumFileInfo.FILE_TYPE_VIDEO, IMAGE, "sdcard/v.mp4").writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AlbumFileInfo copy = AlbumFileInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(AlbumFileInfo.FILE_TYPE_VIDEO, copy.getFileType());
        assertEquals("sdcard/v.mp4", copy.getFilePath());
        assertEquals(IMAGE, copy.getFileUri());
        assertEquals("video/*", copy.getIntentType());
    }

    @Test
    public void toStringListsFieldsThroughGettersAndSkipsConstants() {
        // Each field appears as name:value followed by a comma, including after the last one, and
        // the static constants are left out.
        String text = new AlbumFileInfo(1, IMAGE, "sdcard/a.jpg").toString();
        assertEquals("fileType:1,fileUri:" + IMAGE + ",filePath:sdcard/a.jpg,", text);
    }
}
