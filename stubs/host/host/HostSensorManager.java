/*
 * Host stand-in for the accelerometer's reporting: as a device's sensor does, it sends a listener
 * the device's current attitude (Host.turnDevice) as soon as the listener registers.
 */
package host;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSensorManager;

@Implements(SensorManager.class)
public class HostSensorManager extends ShadowSensorManager {

    @Implementation
    @Override
    protected boolean registerListener(final SensorEventListener listener, final Sensor sensor, int rate) {
        boolean registered = super.registerListener(listener, sensor, rate);
        if (registered && sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // One reading is posted here, while Android keeps sending readings at the given rate.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSensorChanged(Host.reading(sensor));
                }
            });
        }
        return registered;
    }
}
