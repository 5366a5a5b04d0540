/*
 * Robolectric tests of the album screen. They check which media it pages through and in what
 * order, and how taps, pinches, the play button and the back arrow act. They also check how the
 * pager turns with the device and what happens when there is no media. Tests that need media call
 * withMedia, which fills the store through AlbumFixture, opens the album the way the camera's
 * thumbnail does, and leaves the screen in album and the clip file in video. Pages are found by
 * their "position/count" label through AlbumFixture.page.
 */
package com.lenovo.album;

import static com.lenovo.album.AlbumFixture.addPhoto;
import static com.lenovo.album.AlbumFixture.addVideo;
import static com.lenovo.album.AlbumFixture.await;
import static com.lenovo.album.AlbumFixture.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lenovo.album.ui.AlbumViewPager;
import com.lenovo.album.util.AlbumUtil;
import com.melvabex.activity.CameraActivity;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumActivityTest {
    private AlbumActivity album;
    private File video;

    @Before
    public void setUp() {
        Host.install();
    }

    /** Opens the album as the camera's thumbnail does and waits for its pages. */
    private AlbumActivity open() throws Exception {
        // The camera starts the album only through an Intent. The test checks that Intent's target
        // class and hands the same Intent to AlbumFixture.openAlbum.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.findViewById(com.melvabex.scamera.R.id.img_thumbnail).performClick();
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), intent.getComponent().getClassName());
        return AlbumFixture.openAlbum(intent);
    }

    private void withMedia() throws Exception {
        // Five items are added but only three pages result: elsewhere.jpg lies outside
        // DCIM/Camera, and gone.jpg is deleted on disk after being added. The pages are new.jpg as
        // 1/3, clip.mp4 as 2/3 and old.jpg as 3/3.
        addPhoto("DCIM/Camera/old.jpg", 100);
        video = addVideo("DCIM/Camera/clip.mp4", 200, 5000);
        addPhoto("DCIM/Camera/new.jpg", 300);
        addPhoto("Pictures/elsewhere.jpg", 400);
        File gone = addPhoto("DCIM/Camera/gone.jpg", 500);
        gone.delete();
        album = open();
    }

    private static float scaleOf(View page) {
        float[] values = new float[9];
        Matrix matrix = ((ImageView) page.findViewById(R.id.photoview)).getImageMatrix();
        matrix.getValues(values);
        // MSCALE_X of the image matrix is the horizontal scale at which the picture is drawn, so
        // it grows when the picture is zoomed.
        return values[Matrix.MSCALE_X];
    }

    private static boolean shown(View page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pagesThroughCameraMediaNewestFirst() throws Exception {
        withMedia();
        ViewPager pager = (ViewPager) album.findViewById(R.id.album_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager opens on item 0, the newest item, and only the video page 2/3 shows the play
        // icon.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(shown(page(album, "2/3"), R.id.img_play));
        assertEquals(View.GONE, page(album, "1/3").findViewById(R.id.img_play).getVisibility());
        assertEquals(View.GONE, page(album, "3/3").findViewById(R.id.img_play).getVisibility());
        // The first page's bitmap arrives later, so the test waits until a BitmapDrawable is set
        // instead of checking at once.
        await(() -> ((ImageView) page(album, "1/3").findViewById(R.id.photoview)).getDrawable()
                instanceof android.graphics.drawable.BitmapDrawable);
    }

    @Test
    public void tapTogglesMenusAndPinchZoomsPhotosOnly() throws Exception {
        withMedia();
        View photo = page(album, "1/3");
        View photoView = photo.findViewById(R.id.photoview);
        AlbumFixture.tap(photoView, 50, 50);
        // Advancing the main looper by 500 ms lets delayed tap handling run. The first tap hides
        // both menus and the second tap shows them again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, photo.findViewById(R.id.layout_top_menu).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.layout_bottom_menu).getVisibility());
        AlbumFixture.tap(photoView, 50, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shown(photo, R.id.layout_top_menu) && shown(photo, R.id.layout_bottom_menu));

        float before = scaleOf(photo);
        AlbumFixture.pinchOut(photoView);
        // Pinching out must raise the photo's scale above 1.5 times its starting value. The video
        // page must keep its scale within 0.001.
        assertTrue(scaleOf(photo) > before * 1.5f);
        View clip = page(album, "2/3");
        // No video decoder here makes a thumbnail, so the test gives the page a picture.
        ((ImageView) clip.findViewById(R.id.photoview)).setImageBitmap(
                android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888));
        before = scaleOf(clip);
        AlbumFixture.pinchOut(clip.findViewById(R.id.photoview));
        assertEquals(before, scaleOf(clip), 0.001f);
    }

    @Test
    public void playStartsVideoViewerAndBackArrowCloses() throws Exception {
        withMedia();
        page(album, "2/3").findViewById(R.id.img_play).performClick();
        Intent view = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertEquals(video.getAbsolutePath(), view.getData().getPath());
        page(album, "1/3").findViewById(R.id.img_top_back).performClick();
        assertTrue(album.isFinishing());
    }

    @Test
    public void pagerTurnsAgainstTheDeviceByQuarterTurns() throws Exception {
        withMedia();
        AlbumViewPager pager = (AlbumViewPager) album.findViewById(R.id.album_viewpager);
        // Each pair is a device angle and the pager orientation expected for it. The angle snaps
        // to a quarter turn, consistent with edges at 45, 135, 225 and 315: 44 gives 0, 46 gives
        // 90, 224 gives 180, 226 gives 270, and 316 wraps to 0. The pager is rotated by the
        // negative of that orientation, against the device.
        int[][] turns = {{46, 90}, {44, 0}, {136, 180}, {224, 180}, {226, 270}, {316, 0}};
        for (int[] turn : turns) {
            Host.turnDevice(turn[0]);
            assertEquals("device at " + turn[0], turn[1], pager.getOrientation());
            assertEquals(-turn[1], pager.getRotation(), 0f);
        }
    }

    @Test
    public void withoutOrientationSensorPagesStayUpright() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is removed before the album opens. The pager then keeps rotation 0,
        // and photos are sized to the screen width.
        shadowOf(sensors).removeSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
        withMedia();
        assertEquals(0f, album.findViewById(R.id.album_viewpager).getRotation(), 0f);
        assertEquals(AlbumUtil.getScreenWidth(),
                page(album, "1/3").findViewById(R.id.photoview).getLayoutParams().width);
    }

    @Test
    public void noMediaShowsMessageAndCloses() throws Exception {
        // The only photo lies outside DCIM/Camera, so the album has nothing to show. It shows the
        // no_pictures toast and finishes.
        addPhoto("Pictures/elsewhere.jpg", 400);
        album = open();
        assertTrue(album.isFinishing());
        assertEquals(album.getString(R.string.no_pictures), ShadowToast.getTextOfLatestToast());
    }
}
