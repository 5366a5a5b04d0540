/*
 * Runs as a Robolectric test on a 360x640 dp xhdpi screen with native graphics, so the screenshot
 * holds real drawing. start finds the launcher activity through the package manager and brings it
 * to the resumed state. It then prints the visible view tree through print and reports whether
 * HostCamera's preview is running. Last, it draws the decor view into a bitmap and saves that
 * bitmap as a PNG.
 */
package com.melvabex.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import host.Host;
import host.HostCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): sets up the host stand-ins, launches the manifest's launcher activity,
 * prints what the screen shows and writes a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraStart {

    @Test
    public void start() throws Exception {
        Host.install();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity, so
        // nothing is built in that case.
        Class<? extends Activity> type =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // decor view is measured and laid out before it is printed and drawn.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + type.getName());
        print(root, "  ");
        HostCamera camera = HostCamera.current();
        // current() can be null, for example when nothing has opened a camera. Both branches print
        // a line.
        if (camera != null && camera.isPreviewing()) {
            android.hardware.Camera.Size size = camera.camera().getParameters().getPreviewSize();
            System.out.println("Camera preview: running at " + size.width + "x" + size.height);
        } else {
            System.out.println("Camera preview: not running");
        }
        // createBitmap throws for a zero width or height, so this step needs the laid-out decor
        // view. At xhdpi (2 px per dp) the screen is 720x1280 pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // Uses the basedir property when it is set, otherwise the working directory. The target
        // folder must already exist, or FileOutputStream throws.
        File out = new File(System.getProperty("basedir", "."), "target/start.png");
        FileOutputStream stream = new FileOutputStream(out);
        // PNG is lossless, so the quality argument 100 has no effect.
        shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("Screenshot: " + out);
    }

    /**
     * Prints one line for each view and adds two spaces of indent for each level. A view that is
     * invisible or gone is skipped together with all of its children.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        line.append(" ").append(view.getWidth()).append("x").append(view.getHeight());
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append("\"");
        }
        if (view instanceof ImageView) {
            Drawable d = ((ImageView) view).getDrawable();
            // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables that have no
            // natural size.
            line.append(d == null ? " (no image)" : " image " + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
