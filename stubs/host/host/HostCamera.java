/*
 * Host stand-in for the camera device (Robolectric's camera has no 16:9 sizes and takes empty
 * pictures): it offers 16:9 preview sizes and continuous-video focus, and its picture is the JPEG
 * of the scene image kept beside this file.
 */
package host;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
    private static HostCamera current;

    @RealObject
    private Camera realCamera;

    /** The camera whose preview was set last. */
    public static HostCamera current() {
        return current;
    }

    public Camera camera() {
        return realCamera;
    }

    public static byte[] sceneJpeg() {
        try {
            return Files.readAllBytes(Paths.get(System.getProperty("basedir", "."), "stubs/host/host/scene.jpg"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    @Override
    protected Camera.Parameters getParameters() {
        Camera.Parameters parameters = super.getParameters();
        parameters.set("preview-size-values", "1920x1080,1280x720,960x540,640x480");
        parameters.set("focus-mode-values", "auto,continuous-video");
        parameters.set("picture-size", "1280x720");
        return parameters;
    }

    @Implementation
    @Override
    protected void setPreviewDisplay(SurfaceHolder holder) {
        super.setPreviewDisplay(holder);
        current = this;
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback jpeg) {
        // The raw callback is ignored here, and shutter and JPEG run at once on the caller's
        // thread; Android delivers them later.
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(sceneJpeg(), realCamera);
        }
    }
}
