/*
 * Gathers EXIF tag name and value pairs as strings in memory, then writes them in one pass.
 * writeExif first copies the source JPEG byte for byte to the destination, then opens the copy
 * with the platform's ExifInterface, sets each collected tag and saves it, leaving the source
 * untouched. Tags added after writeExif are only written by a later call.
 */
package com.melvabex.exif;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Collects EXIF tags and writes them into a copy of a JPEG through android.media.ExifInterface.
 */
public class ExifInterface {
	public static final String TAG_DATE_TIME = android.media.ExifInterface.TAG_DATETIME;
	public static final String TAG_PIXEL_X_DIMENSION = android.media.ExifInterface.TAG_PIXEL_X_DIMENSION;
	public static final String TAG_PIXEL_Y_DIMENSION = android.media.ExifInterface.TAG_PIXEL_Y_DIMENSION;
	public static final String TAG_ORIENTATION = android.media.ExifInterface.TAG_ORIENTATION;
	public static final String TAG_MODEL = android.media.ExifInterface.TAG_MODEL;
	public static final String TAG_MAKE = android.media.ExifInterface.TAG_MAKE;

	/** Orientation values named by how the stored image is turned: none, 90, 180, 270 degrees. */
	public interface Orientation {
		int TOP_LEFT = android.media.ExifInterface.ORIENTATION_NORMAL;
		int RIGHT_TOP = android.media.ExifInterface.ORIENTATION_ROTATE_90;
		int BOTTOM_LEFT = android.media.ExifInterface.ORIENTATION_ROTATE_180;
		int RIGHT_BOTTOM = android.media.ExifInterface.ORIENTATION_ROTATE_270;
	}

	/**
	 * Insertion order is kept. Setting a tag again replaces its value but keeps its first
	 * position, and only the last value is written.
	 */
	private final Map<String, String> mTags = new LinkedHashMap<String, String>();

	public void addDateTimeStampTag(String tag, long timestamp, TimeZone timeZone) {
		// The EXIF date pattern, with colons in the date. The given time zone decides which
		// wall-clock time is written, since EXIF DateTime stores no zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
		format.setTimeZone(timeZone);
		setTag(buildTag(tag, format.format(new Date(timestamp))));
	}

	public ExifTag buildTag(String tag, Object value) {
		// Any value is stored as its string form, so a null value becomes the text "null".
		return new ExifTag(tag, String.valueOf(value));
	}

	public void setTag(ExifTag tag) {
		mTags.put(tag.getTag(), tag.getValue());
	}

	/**
	 * Copies the JPEG at source to destination and writes the collected tags into the copy.
	 */
	public void writeExif(String source, String destination) throws IOException {
		InputStream in = new FileInputStream(source);
		OutputStream out = new FileOutputStream(destination);
		try {
			byte[] buffer = new byte[8192];
			int n;
			// Copies until read reports the end of the stream (-1). Only the count actually read
			// is written each time, so a short last block is not padded.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
		// Reads the copy that was just written, so the streams above must be closed first;
		// saveAttributes then rewrites that file with the new tags.
		android.media.ExifInterface exif = new android.media.ExifInterface(destination);
		for (Map.Entry<String, String> tag : mTags.entrySet()) {
			exif.setAttribute(tag.getKey(), tag.getValue());
		}
		exif.saveAttributes();
	}
}
