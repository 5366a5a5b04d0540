package com.lenovo.album.ui;

/**
 * A view or dialog that turns with the device: orientation is 0, 90, 180 or 270.
 */
public interface Rotatable {
    /**
     * orientation is in degrees; animation says whether the turn is animated.
     */
    void setOrientation(int orientation, boolean animation);
}
