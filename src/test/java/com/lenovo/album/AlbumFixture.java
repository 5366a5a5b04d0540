/*
 * Creates test media and drives the album screen for the album's tests. addPhoto and addVideo
 * write a small file under external storage, then insert a matching row through the application's
 * content resolver into the images or video table. await is the shared polling loop: it runs the
 * main looper, checks a condition and sleeps, and openAlbum relies on it to wait for the album's
 * pages. page and dialog look up views that are currently attached. tap and pinchOut build
 * multi-field MotionEvents with event() and dispatch them straight to a view.
 */
package com.lenovo.album;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Media in the MediaStore stand-in, and touches, for the album's tests. */
final class AlbumFixture {
    /**
     * All members are static, so the class is never instantiated.
     */
    private AlbumFixture() {
    }

    static File external(String path) {
        // Resolves a relative path against the external storage root, so "DCIM/a.jpg" becomes
        // <external>/DCIM/a.jpg.
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** A JPEG with the given EXIF tags (name, value pairs), and its MediaStore row. */
    static File addPhoto(String path, long dateAdded, String... exif) throws Exception {
        File file = external(path);
        // Creates any missing folders first, because FileOutputStream fails when the parent
        // directory does not exist.
        file.getParentFile().mkdirs();
        // The picture only has to be a valid JPEG that ExifInterface can open and rewrite. Its
        // size and colour are fixed, and the row's WIDTH and HEIGHT do not come from it.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 40));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface tags = new ExifInterface(file.getPath());
        // exif is read as name, value pairs: index i is the tag and i + 1 is its value. An odd
        // count makes the last name read past the end of the array.
        for (int i = 0; i < exif.length; i += 2) {
            tags.setAttribute(exif[i], exif[i + 1]);
        }
        tags.saveAttributes();
        // The row is inserted after saveAttributes has rewritten the file, so the SIZE column gets
        // the final length. Photos are stored with duration 0.
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, dateAdded, 0);
        return file;
    }

    static File addVideo(String path, long dateAdded, long duration) throws Exception {
        File file = external(path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // The file is 2048 zero bytes rather than a playable video. Only its path and length reach
        // the row.
        out.write(new byte[2048]);
        out.close();
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, dateAdded, duration);
        return file;
    }

    /**
     * Images and videos get the same column set. TITLE drops only the last extension, so "a.b.jpg"
     * becomes "a.b". WIDTH and HEIGHT are always 640 and 480, whatever the file holds.
     */
    private static void insert(Uri uri, File file, long dateAdded, long duration) {
        ContentValues values = new ContentValues();
        values.put(FileColumns.DATA, file.getPath());
        values.put(FileColumns.TITLE, file.getName().replaceFirst("\\.\\w+$", ""));
        values.put(FileColumns.DATE_ADDED, dateAdded);
        values.put(FileColumns.SIZE, file.length());
        values.put(MediaStore.Video.VideoColumns.WIDTH, 640);
        values.put(MediaStore.Video.VideoColumns.HEIGHT, 480);
        values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    /** Lets background work and the main looper run until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        // The loop runs up to 300 rounds with 20 ms sleeps, about six seconds plus run time. Each
        // round first idles the main looper so that results posted by background work are applied
        // before the condition is checked.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // The condition is checked one last time, so a late success still passes; otherwise the
        // test fails with "timed out".
        assertTrue("timed out", condition.call());
    }

    /** Starts the album with the intent and waits until it shows its pages or closes. */
    static AlbumActivity openAlbum(android.content.Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume. The wait ends when the
        // pager gets an adapter or the activity is finishing, for example when it refuses the
        // intent.
        final AlbumActivity album = org.robolectric.Robolectric.buildActivity(AlbumActivity.class, intent)
                .setup().get();
        await(() -> album.isFinishing()
                || ((android.support.v4.view.ViewPager) album.findViewById(R.id.album_viewpager)).getAdapter() != null);
        // One more idle lets work posted after the adapter was set run before the caller inspects
        // pages.
        shadowOf(Looper.getMainLooper()).idle();
        return album;
    }

    /** The album page whose index label reads label, e.g. "2/3". */
    static View page(Activity album, String label) {
        // Only pages currently attached as children of the pager are searched, so a page that is
        // not attached gives null. Every child must contain tv_top_index, or the text lookup
        // throws.
        ViewGroup pager = (ViewGroup) album.findViewById(R.id.album_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (label.equals(((android.widget.TextView) page.findViewById(R.id.tv_top_index)).getText().toString())) {
                return page;
            }
        }
        return null;
    }

    /** The shown overlay dialog whose root has this id, or null. */
    static View dialog(Activity activity, int rootId) {
        // Only direct children of the decor view are checked, and only visible ones count, so a
        // hidden overlay with the same id gives null.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child.getId() == rootId && child.getVisibility() == View.VISIBLE) {
                return child;
            }
        }
        return null;
    }

    /**
     * xy holds x, y per pointer, so four floats make two pointers with ids 0 and 1. downTime is
     * shared by the whole gesture while the event time is the current uptime. The trailing
     * arguments are zero meta and button state, precision 1, device 0, no edge flags, touchscreen
     * source and no flags.
     */
    private static MotionEvent event(long downTime, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, properties,
                coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    static void tap(View view, float x, float y) {
        // Down and up share one down time and have no pause between them, so the view sees a short
        // tap at the same point.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, x, y));
    }

    /** Two fingers moving apart around the view's centre. */
    static void pinchOut(View view) {
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The pointer index is shifted into the action bits, so POINTER_DOWN and POINTER_UP refer
        // to the second finger at index 1.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, cx - 100, cy));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | second, cx - 100, cy, cx + 100, cy));
        // The half-gap grows 130, 160, 190, 220, 250, so the fingers move from 200 px apart to 500
        // px apart. The short sleeps space the event times.
        for (int step = 1; step <= 5; step++) {
            SystemClock.sleep(10);
            float half = 100 + step * 30;
            view.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, cx - half, cy, cx + half, cy));
        }
        // The second finger lifts at the last move position, ±250, and then the final UP carries
        // only the first pointer.
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | second, cx - 250, cy, cx + 250, cy));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, cx - 250, cy));
    }
}
