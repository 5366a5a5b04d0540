/*
 * Drives the camera flow end to end. A shutter click starts PostProcessActivity for a result; that
 * screen is built from the same intent, a filter is chosen in its horizontal list and Save is
 * pressed. The result is then handed back to the camera by hand. The saved file can appear after
 * Save returns, so waitForPhoto polls both the DCIM/Camera folder and the images table. The tests
 * check the file name, EXIF tags, the media row, the thumbnail and how EXIF orientation follows
 * the device angle. The bitmaps are handed between the two activities through static accessors.
 */
package com.melvabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvabex.filter.FilterHelper;
import com.melvabex.scamera.R;
import com.melvabex.util.Thumbnail;

import host.Host;
import it.sephiroth.android.library.widget.HListView;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;

/**
 * Native graphics mode gives bitmaps real pixels, which the JPEG encoding, EXIF width and pixel
 * comparisons here depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {
    /**
     * A fresh camera activity for each test, built in setUp.
     */
    private CameraActivity camera;
    /**
     * The folder where saved photos are expected to appear.
     */
    private File dir;

    @Before
    public void setUp() {
        Host.install();
        dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
    }

    /** Shutter, filter screen, Save; returns the filter screen after it finished. */
    private PostProcessActivity shootAndSave(int filter) {
        // filter is the position of the item within the list's first child. The post screen's
        // result code is forwarded with null data, as the camera would receive it.
        camera.findViewById(R.id.btn_shutter).performClick();
        IntentForResult started = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(PostProcessActivity.class.getName(), started.intent.getComponent().getClassName());
        PostProcessActivity post = Robolectric.buildActivity(PostProcessActivity.class, started.intent)
                .setup().get();
        ((ViewGroup) ((HListView) post.findViewById(R.id.hListView1)).getChildAt(0)).getChildAt(filter)
                .performClick();
        post.findViewById(R.id.btn_save).performClick();
        shadowOf(camera).receiveResult(started.intent, shadowOf(post).getResultCode(), null);
        return post;
    }

    private File waitForPhoto(int count) throws InterruptedException {
        // The loop polls up to 200 times at 50 ms, about ten seconds. It counts every row in the
        // images table, not only this folder, and both counts must equal count exactly. The newest
        // photo is the one whose name sorts last.
        for (int i = 0; i < 200; i++) {
            File[] files = dir.listFiles();
            Cursor c = camera.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
            int rows = c.getCount();
            c.close();
            if (rows == count && files.length == count) {
                File newest = files[0];
                for (File f : files) {
                    newest = f.getName().compareTo(newest.getName()) > 0 ? f : newest;
                }
                return newest;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("photo not saved");
    }

    @Test
    public void shutterShowsFiltersAndSaveStoresPhotoWithExif() throws Exception {
        camera.findViewById(R.id.btn_shutter).performClick();
        IntentForResult started = shadowOf(camera).getNextStartedActivityForResult();
        PostProcessActivity post = Robolectric.buildActivity(PostProcessActivity.class, started.intent)
                .setup().get();
        GPUImageView image = (GPUImageView) post.findViewById(R.id.gpuimage);
        // The post screen shows the very same bitmap object the camera produced, not a copy, and
        // that bitmap is 1280 px wide.
        assertSame(CameraActivity.getFinalBmp(), ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(1280, CameraActivity.getFinalBmp().getWidth());
        ViewGroup list = (ViewGroup) ((HListView) post.findViewById(R.id.hListView1)).getChildAt(0);
        // Seven filter entries are listed. Entry 2 is labelled sepia and entry 6 has a preview
        // image.
        assertEquals(7, list.getChildCount());
        assertEquals(post.getString(R.string.filter_sepia),
                ((TextView) list.getChildAt(2).findViewById(android.R.id.text1)).getText().toString());
        assertNotNull(((ImageView) list.getChildAt(6).findViewById(R.id.image)).getDrawable());
        list.getChildAt(2).performClick();
        // Filter objects are separate instances, so the applied filter is compared by the text of
        // its fragment shader.
        assertEquals(FilterHelper.getFilter(post, 2).getFragmentShader(), image.getFilter().getFragmentShader());

        post.findViewById(R.id.btn_save).performClick();
        // Save finishes the post screen with EFFECT_RESULT_CODE.
        assertTrue(post.isFinishing());
        assertEquals(PostProcessActivity.EFFECT_RESULT_CODE, shadowOf(post).getResultCode());
        File photo = waitForPhoto(1);
        // The name must be fourteen digits, then 1, then .jpg.
        assertTrue(photo.getName().matches("\\d{14}1\\.jpg"));
        ExifInterface exif = new ExifInterface(photo.getPath());
        assertNotNull(exif.getAttribute(ExifInterface.TAG_DATETIME));
        // The EXIF width matches the 1280 px final bitmap. Make is a fixed string and Model is the
        // device model.
        assertEquals("1280", exif.getAttribute(ExifInterface.TAG_PIXEL_X_DIMENSION));
        assertEquals("SCamera_cwh", exif.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals(Build.MODEL, exif.getAttribute(ExifInterface.TAG_MODEL));
        // The row is found by its DATA path. Its TITLE is the file name without .jpg and its SIZE
        // equals the file's length on disk.
        Cursor row = camera.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.ImageColumns.DATA + " = ?", new String[] {photo.getPath()}, null);
        assertTrue(row.moveToFirst());
        assertEquals(photo.getName().replace(".jpg", ""),
                row.getString(row.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.TITLE)));
        assertEquals(photo.length(), row.getLong(row.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE)));
        row.close();

        shadowOf(camera).receiveResult(started.intent, PostProcessActivity.EFFECT_RESULT_CODE, null);
        // Delivering the result makes the camera show the same thumbnail bitmap object that the
        // post screen exposes.
        assertSame(PostProcessActivity.getThumbnail().getBitmap(),
                ((BitmapDrawable) ((ImageView) camera.findViewById(R.id.img_thumbnail)).getDrawable()).getBitmap());
    }

    @Test
    public void exifOrientationFollowsDeviceOrientationAtTheShot() throws Exception {
        // The listener is called directly with each angle. 350 maps to ROTATE_270, 100 to NORMAL,
        // 170 to ROTATE_90 and 260 to ROTATE_180.
        int[] sensor = {350, 100, 170, 260};
        int[] expected = {ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_NORMAL,
                ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_ROTATE_180};
        for (int i = 0; i < sensor.length; i++) {
            camera.orientationListener.onOrientationChanged(sensor[i]);
            shootAndSave(0);
            // Photos accumulate across the loop, so the expected count grows by one per shot and
            // the newest file is the one just saved.
            File photo = waitForPhoto(i + 1);
            assertEquals("device at " + sensor[i], expected[i],
                    new ExifInterface(photo.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1));
            Thread.sleep(1000);
        }
    }

    @Test
    public void startShowsLastSavedPhotoAsThumbnail() throws Exception {
        shootAndSave(0);
        File photo = waitForPhoto(1);
        // A second camera activity, started after the save, must load its thumbnail from the saved
        // photo. The check is that one pixel differs from the default thumbnail.
        CameraActivity again = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ImageView thumb = (ImageView) again.findViewById(R.id.img_thumbnail);
        int shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(48, 48);
        assertTrue(photo.exists());
        assertNotEquals(Thumbnail.getDefThumbnail(0, 56, again).getBitmap().getPixel(48, 48), shown);
    }
}
