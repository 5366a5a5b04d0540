package com.quararo.share.util;

public class AppConfig {
    /**
     * RotateLayout turns its child with the view rotation properties (API 11 and later) rather
     * than by turning the canvas and the touch events.
     */
    public static final boolean USE_VIEW_ROTATION = true;
}
