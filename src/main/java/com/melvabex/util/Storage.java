package com.melvabex.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;

public class Storage {

	/**
	 * Adds a saved JPEG to MediaStore and returns its Uri. Neither the location nor the last flag is
	 * stored: the app passes null and false.
	 */
	public static Uri addImage(ContentResolver resolver, String title, long date,
			Location location, int orientation, int jpegLength, String path,
			int width, int height, boolean flag) {
		ContentValues values = new ContentValues();
		values.put(ImageColumns.TITLE, title);
		// title is given without an extension, and ".jpg" is added for the display name.
		values.put(ImageColumns.DISPLAY_NAME, title + ".jpg");
		values.put(ImageColumns.DATE_TAKEN, date);
		values.put(ImageColumns.MIME_TYPE, "image/jpeg");
		// The orientation is stored in degrees.
		values.put(ImageColumns.ORIENTATION, orientation);
		// The JPEG must already be at path. Size, width and height are stored as passed in, not
		// read from the file.
		values.put(ImageColumns.DATA, path);
		values.put(ImageColumns.SIZE, jpegLength);
		values.put(ImageColumns.WIDTH, width);
		values.put(ImageColumns.HEIGHT, height);
		// insert can return null when no row is added.
		return resolver.insert(Media.EXTERNAL_CONTENT_URI, values);
	}
}
