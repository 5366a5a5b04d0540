/*
 * Holds two process-wide mutable flags in static fields, both starting false.
 */
package com.lenovo.album.util;

public class Constant {
    public static boolean mediaScanAsyncTaskRunning = false;
    public static boolean shareAppScanAsyncTaskRunning = false;
}
