/*
 * Robolectric tests of the album's share, delete and details dialogs and of how they turn with the
 * device. withMedia adds two photos and a video to the store and opens the album from an empty
 * Intent. The pages are then b.jpg as 1/3, clip.mp4 as 2/3 and a.jpg as 3/3, highest second
 * argument first. Dialogs are found by root id through AlbumFixture.dialog, which returns null
 * once a dialog is closed. uriOf checks whether the store still holds a file.
 */
package com.lenovo.album;

import static com.lenovo.album.AlbumFixture.addPhoto;
import static com.lenovo.album.AlbumFixture.addVideo;
import static com.lenovo.album.AlbumFixture.await;
import static com.lenovo.album.AlbumFixture.dialog;
import static com.lenovo.album.AlbumFixture.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quararo.share.ui.RotateLayout;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumDialogsTest {
    private File older;
    private File newest;
    private AlbumActivity album;

    @Before
    public void setUp() throws Exception {
        Host.install();
    }

    private void withMedia() throws Exception {
        // a.jpg carries the EXIF tags that the details test reads back. b.jpg sets only flash and
        // exposure time, so its maker line falls back to the unknown text. The clip lasts 65000
        // ms.
        older = addPhoto("DCIM/Camera/a.jpg", 100, ExifInterface.TAG_MAKE, "Maker",
                ExifInterface.TAG_MODEL, "M1", ExifInterface.TAG_FLASH, "1",
                ExifInterface.TAG_FOCAL_LENGTH, "43/10", ExifInterface.TAG_F_NUMBER, "2.2",
                ExifInterface.TAG_EXPOSURE_TIME, "0.008", ExifInterface.TAG_ISO_SPEED_RATINGS, "100");
        addVideo("DCIM/Camera/clip.mp4", 200, 65000);
        newest = addPhoto("DCIM/Camera/b.jpg", 300, ExifInterface.TAG_FLASH, "24",
                ExifInterface.TAG_EXPOSURE_TIME, "0.5");
        album = AlbumFixture.openAlbum(new Intent());
    }

    private View button(String label, int id) {
        return page(album, label).findViewById(id);
    }

    private int count() {
        return ((ViewPager) album.findViewById(R.id.album_viewpager)).getAdapter().getCount();
    }

    private static void touchOutside(View root) {
        AlbumFixture.tap(root, 1, 1);
    }

    /**
     * Looks the file up by its _data path and returns its content Uri, or null once the row is
     * gone.
     */
    private static Uri uriOf(File file) {
        Cursor c = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"}, "_data = ?",
                new String[] {file.getPath()}, null);
        Uri uri = c.moveToFirst() ? Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getString(0)) : null;
        c.close();
        return uri;
    }

    private List<String> detailLines(String label) throws Exception {
        button(label, R.id.btn_bottom_menu_detail).performClick();
        await(() -> dialog(album, R.id.rotate_details_dialog_root_layout) != null);
        View shown = dialog(album, R.id.rotate_details_dialog_root_layout);
        // The page number is taken from the label's first character and the total is fixed at 3,
        // so this helper fits only single-digit positions in the three-page album.
        assertEquals(album.getString(R.string.details_title, Integer.parseInt(label.substring(0, 1)), 3),
                ((TextView) shown.findViewById(R.id.rotate_dialog_details_title)).getText().toString());
        // The detail lines are the items of the ListView that is the first child of
        // details_layout. Each item is read as a String.
        ListView list = (ListView) ((ViewGroup) shown.findViewById(R.id.details_layout)).getChildAt(0);
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            lines.add((String) list.getAdapter().getItem(i));
        }
        // The dialog's button closes it, and the test checks this before returning the lines.
        shown.findViewById(R.id.rotate_dialog_details_button).performClick();
        assertNull(dialog(album, R.id.rotate_details_dialog_root_layout));
        return lines;
    }

    @Test
    public void shareListsAppsTakingTheTypeAndSendsTheFile() throws Exception {
        ShadowPackageManager pm = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Send");
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Take");
        pm.addActivityIfNotPresent(mail);
        pm.addActivityIfNotPresent(player);
        IntentFilter images = new IntentFilter(Intent.ACTION_SEND);
        images.addCategory(Intent.CATEGORY_DEFAULT);
        images.addDataType("image/*");
        pm.addIntentFilterForActivity(mail, images);
        IntentFilter videos = new IntentFilter(Intent.ACTION_SEND);
        videos.addCategory(Intent.CATEGORY_DEFAULT);
        videos.addDataType("video/*");
        pm.addIntentFilterForActivity(player, videos);
        withMedia();
        ViewGroup decor = (ViewGroup) album.getWindow().getDecorView();
        int children = decor.getChildCount();

        button("1/3", R.id.btn_bottom_menu_share).performClick();
        await(() -> dialog(album, R.id.rotate_share_dialog_root_layout) != null);
        View shown = dialog(album, R.id.rotate_share_dialog_root_layout);
        ListView list = (ListView) shown.findViewById(R.id.share_list);
        assertEquals(1, list.getAdapter().getCount());
        // Choosing that entry starts an ACTION_SEND Intent aimed at the mail activity, with the
        // photo's store Uri as EXTRA_STREAM, and closes the dialog.
        list.performItemClick(null, 0, 0);
        Intent sent = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(mail, sent.getComponent());
        assertEquals(uriOf(newest), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertNull(dialog(album, R.id.rotate_share_dialog_root_layout));

        button("1/3", R.id.btn_bottom_menu_share).performClick();
        await(() -> dialog(album, R.id.rotate_share_dialog_root_layout) != null);
        // A tap near the top left corner of the dialog root dismisses the dialog. The decor view's
        // child count then returns to its value from before any dialog, which shows the dialog
        // view was removed and not just hidden.
        touchOutside(dialog(album, R.id.rotate_share_dialog_root_layout));
        assertNull(dialog(album, R.id.rotate_share_dialog_root_layout));
        assertEquals(children, decor.getChildCount());
    }

    @Test
    public void deleteAsksFirstThenRemovesFromStoreDiskAndPager() throws Exception {
        withMedia();
        button("1/3", R.id.btn_bottom_menu_delete).performClick();
        // The delete dialog reuses the details layout, with the confirmation text as its title. It
        // is looked up at once, without waiting.
        View shown = dialog(album, R.id.rotate_details_dialog_root_layout);
        assertEquals(album.getString(R.string.delete_confirm_msg),
                ((TextView) shown.findViewById(R.id.rotate_dialog_details_title)).getText().toString());
        // Three ways out are tried in turn. The details button and a tap outside both keep the
        // file and all three pages; only the OK button deletes.
        shown.findViewById(R.id.rotate_dialog_details_button).performClick();
        assertNull(dialog(album, R.id.rotate_details_dialog_root_layout));

        button("1/3", R.id.btn_bottom_menu_delete).performClick();
        touchOutside(dialog(album, R.id.rotate_details_dialog_root_layout));
        assertNull(dialog(album, R.id.rotate_details_dialog_root_layout));
        assertTrue(newest.exists());
        assertEquals(3, count());
        ImageView kept = (ImageView) button("3/3", R.id.photoview);
        await(() -> kept.getDrawable() instanceof BitmapDrawable);
        // The bitmap of the surviving page 3/3 is kept so the test can check afterwards that
        // deleting another item does not recycle it.
        Bitmap cached = ((BitmapDrawable) kept.getDrawable()).getBitmap();

        button("1/3", R.id.btn_bottom_menu_delete).performClick();
        dialog(album, R.id.rotate_details_dialog_root_layout).findViewById(R.id.rotate_dialog_ok_button).performClick();
        // Deleting b.jpg removes the file, its store row and its page. The video moves up to 1/2
        // and the album stays open.
        await(() -> count() == 2);
        assertFalse(newest.exists());
        assertNull(uriOf(newest));
        assertEquals(View.VISIBLE, button("1/2", R.id.img_play).getVisibility());
        assertFalse(album.isFinishing());
        assertFalse(cached.isRecycled());
    }

    @Test
    public void deletingTheLastPhotoClosesTheAlbum() throws Exception {
        // With a single photo, deleting it leaves no pages, and the album finishes.
        addPhoto("DCIM/Camera/only.jpg", 100);
        album = AlbumFixture.openAlbum(new Intent());
        button("1/1", R.id.btn_bottom_menu_delete).performClick();
        dialog(album, R.id.rotate_details_dialog_root_layout).findViewById(R.id.rotate_dialog_ok_button).performClick();
        await(() -> album.isFinishing());
    }

    @Test
    public void detailsShowExifOfPhotosAndStoreLinesOfVideos() throws Exception {
        withMedia();
        String unknown = album.getString(R.string.unknown);
        List<String> photo = detailLines("3/3");
        // The first line is the title, which is the file name without its extension.
        assertEquals(album.getString(R.string.title, "a"), photo.get(0));
        assertTrue(photo.contains(album.getString(R.string.time, unknown)));
        assertTrue(photo.contains(album.getString(R.string.maker, "Maker")));
        assertTrue(photo.contains(album.getString(R.string.model, "M1")));
        // The EXIF flash value 1 has the flash-fired bit 0 set and reads as on. The value 24
        // (binary 11000) has that bit clear and reads as off.
        assertTrue(photo.contains(album.getString(R.string.flash, album.getString(R.string.flash_on))));
        // Numbers are shown in readable form: the focal length 43/10 becomes 4.3, an exposure of
        // 0.008 s becomes 1/125 (1 / 0.008 = 125), and 0.5 s becomes 1/2.
        assertTrue(photo.contains(album.getString(R.string.focal_length, "4.3")));
        assertTrue(photo.contains(album.getString(R.string.aperture, "2.2")));
        assertTrue(photo.contains(album.getString(R.string.exposure_time, "1/125")));
        assertTrue(photo.contains(album.getString(R.string.iso, "100")));
        // The path line comes last and is the file path with its first character, the leading
        // slash, cut off.
        assertEquals(album.getString(R.string.path, older.getPath().substring(1)), photo.get(photo.size() - 1));

        List<String> other = detailLines("1/3");
        assertTrue(other.contains(album.getString(R.string.flash, album.getString(R.string.flash_off))));
        assertTrue(other.contains(album.getString(R.string.exposure_time, "1/2")));
        assertTrue(other.contains(album.getString(R.string.maker, unknown)));

        List<String> video = detailLines("2/3");
        assertEquals(album.getString(R.string.title, "clip"), video.get(0));
        assertTrue(video.contains(album.getString(R.string.width, "640")));
        // For the video, 65000 ms shows as 1分5秒, one minute and five seconds.
        assertTrue(video.contains(album.getString(R.string.duration, "1分5秒")));
        assertTrue(video.contains(album.getString(R.string.file_size, "2.0KB")));
    }

    @Test
    public void openDialogTurnsWithTheDevice() throws Exception {
        withMedia();
        button("1/3", R.id.btn_bottom_menu_delete).performClick();
        View shown = dialog(album, R.id.rotate_details_dialog_root_layout);
        // Turning the device while the dialog is open turns the dialog's RotateLayout to the same
        // angle.
        Host.turnDevice(90);
        assertEquals(90, ((RotateLayout) shown.findViewById(R.id.rotate_details_dialog_layout)).getOrientation());
        Host.turnDevice(180);
        assertEquals(180, ((RotateLayout) shown.findViewById(R.id.rotate_details_dialog_layout)).getOrientation());
    }
}
