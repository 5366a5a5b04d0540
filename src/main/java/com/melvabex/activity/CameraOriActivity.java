/*
 * Base activity that creates a CameraOrientationListener bound to itself in onCreate, enables it
 * only when the device can detect orientation, and disables it in onDestroy. Subclasses receive
 * updates through onOrientationChanged, and the public orientation field starts at 90.
 */
package com.melvabex.activity;

import android.app.Activity;
import android.hardware.SensorManager;
import android.os.Bundle;

public abstract class CameraOriActivity extends Activity {
    CameraOrientationListener orientationListener;
    public int orientation = 90;

    public abstract void onOrientationChanged(int i);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.orientationListener = new CameraOrientationListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);
        if (this.orientationListener.canDetectOrientation()) {
            this.orientationListener.enable();
        }
    }

    @Override
    protected void onDestroy() {
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
        super.onDestroy();
    }
}
