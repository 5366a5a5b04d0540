package com.melvabex.exif;

/**
 * One EXIF tag: its name in android.media.ExifInterface and its value as text.
 */
public class ExifTag {
	private final String mTag;
	private final String mValue;

	/**
	 * Package-private: tags come from ExifInterface.buildTag, which has already turned the value
	 * into text.
	 */
	ExifTag(String tag, String value) {
		mTag = tag;
		mValue = value;
	}

	public String getTag() {
		return mTag;
	}

	public String getValue() {
		return mValue;
	}
}
