/*
 * Sets up the host stand-ins that Robolectric lacks: mounted external storage and the MediaStore
 * provider. The camera device (HostCamera) is registered in robolectric.properties.
 */
package host;

import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

public final class Host {
    private Host() {
    }

    public static MediaProvider install() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Robolectric.setupContentProvider(MediaProvider.class, "media");
    }
}
