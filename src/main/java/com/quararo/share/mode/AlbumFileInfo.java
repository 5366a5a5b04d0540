/*
 * Describes an image or video item by name, Uri and a type code, and maps that code to a MIME
 * pattern. The item can be written to a Parcel. Two items are equal if their Uris match, or, when
 * this item has no Uri, if their names match ignoring case.
 */
package com.quararo.share.mode;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AlbumFileInfo extends BaseMediaInfo implements Parcelable {
    private String name;
    private Uri uri;
    private int type;// 1图片 2视频

    /**
     * Raw-typed creator that rebuilds items from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new AlbumFileInfoCreator();
    
    
    public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }
    
	public String getMimeType() {
		String res = "";
		switch (type) {
			case 1:
				res = "image/*";
				break;
			case 2:
				res = "video/*";
				break;

			default:
				break;
		}
		return res;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Null and unmatched cases fall back to the superclass equals.
        if (o == null) {
            return super.equals(o);
        }

        if (o instanceof AlbumFileInfo) {
            AlbumFileInfo file = (AlbumFileInfo) o;
            if (file != null) {
                // A non-empty Uri decides equality, and the name is then ignored.
                if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                    Uri aUri = file.getUri();
                    if (aUri != null) {
                        return aUri.equals(uri);
                    }
                } else {
                    if (TextUtils.isEmpty(name)) {
                        return super.equals(o);
                    }
                    String aName = file.getName();
                    if (!TextUtils.isEmpty(aName)) {
                        // For example, "IMG.JPG" equals "img.jpg".
                        return aName.toLowerCase().equals(name.toLowerCase());
                    }
                }
            }
        }
        return super.equals(o);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(uri.toString());
    }

}
