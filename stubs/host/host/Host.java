/*
 * Sets up the host stand-ins that Robolectric lacks: mounted external storage, the MediaStore
 * provider and an accelerometer that turnDevice drives (HostSensorManager sends new listeners the
 * current attitude). The camera device (HostCamera) is
 * registered in robolectric.properties.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;

public final class Host {
    private static int deviceAngle;

    private Host() {
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    public static MediaProvider install() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        deviceAngle = 0;
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /**
     * Holds the device at the given angle (clockwise from upright, as OrientationEventListener
     * reports it): gravity as the accelerometer then reads it goes to every sensor listener.
     */
    public static void turnDevice(int degrees) {
        deviceAngle = degrees;
        Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).sendSensorEventToListeners(reading(accelerometer));
    }

    /** Gravity as the accelerometer reads it with the device at its current angle. */
    static SensorEvent reading(Sensor accelerometer) {
        double angle = Math.toRadians(90 - deviceAngle);
        float g = SensorManager.GRAVITY_EARTH;
        return SensorEventBuilder.newBuilder()
                .setSensor(accelerometer)
                .setValues(new float[] {(float) (-g * Math.cos(angle)), (float) (g * Math.sin(angle)), 0})
                .setTimestamp(System.nanoTime())
                .build();
    }
}
