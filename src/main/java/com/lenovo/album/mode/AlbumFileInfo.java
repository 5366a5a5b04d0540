/*
 * Holds one media entry found by the scan (an image or video type code, a content Uri and a file
 * path) and passes it between components through Parcel. Equality and hashing use the Uri when its
 * text is non-empty and fall back to the lower-cased path otherwise. toString comes from BaseInfo,
 * which reads the three instance fields through their getters.
 */
package com.lenovo.album.mode;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AlbumFileInfo extends BaseInfo implements Parcelable{
    /**
     * Holds FILE_TYPE_IMAGE or FILE_TYPE_VIDEO once set; the no-arg constructor leaves it 0.
     */
    private int fileType;
    private Uri fileUri;
    private String filePath;
	
    public static final int FILE_TYPE_IMAGE=1;
    public static final int FILE_TYPE_VIDEO=2;
    
    public AlbumFileInfo(){
    	
    }
    
	/*
     * 
     * <p>Summary:AlbumFileInfo</p>
     *
     * @param fileType
     * @param fileUri
     * @param filePath
     */
    public AlbumFileInfo(int fileType, Uri fileUri,String filePath) {
        this.fileType = fileType;
        this.fileUri = fileUri;
        this.filePath = filePath;
    }

    /**
     * 返回 fileType
     * 
     * @return fileType
     */
    public int getFileType() {
        return fileType;
    }

    /**
     * 设置 fileType
     * 
     * @param fileType
     *            fileType
     */
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    /**
     * 返回 fileUri
     * 
     * @return fileUri
     */
    public Uri getFileUri() {
        return fileUri;
    }

    /**
     * 设置 fileUri
     * 
     * @param fileUri
     *            fileUri
     */
    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    /**
     * 返回 filePath
     * 
     * @return filePath
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * 设置 filePath
     * 
     * @param filePath
     *            filePath
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    
    /**
     * Maps the type code to a MIME wildcard for an Intent; any other value, including the 0 left
     * by the no-arg constructor, yields an empty string.
     */
    public String getIntentType(){
    	String intentTypeStr="";
        switch (fileType) {
        case FILE_TYPE_IMAGE:
        	intentTypeStr="image/*";
            break;
        case FILE_TYPE_VIDEO:
             intentTypeStr="video/*";
             break;
        }
        return intentTypeStr;
    }
    
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if(o!=null && o instanceof AlbumFileInfo){
        	AlbumFileInfo supportFile = (AlbumFileInfo) o;
        	 if (supportFile != null){
            	if(this.fileUri!=null && !TextUtils.isEmpty(this.fileUri.toString())){
    	        	if (supportFile.getFileUri()!= null && supportFile.getFileUri().equals(this.fileUri)) {
    	            	result= true;
    	            }
            	}else if(!TextUtils.isEmpty(this.filePath)){
    	        	if (supportFile.getFilePath() != null && supportFile.getFilePath().toLowerCase().equals(this.filePath.toLowerCase())) {
    	            	result= true;
    	            }
            	}
        	}
        }
        if(result){
        	return true;
        }else{
        	return super.equals(o);
        }
    }

    // Hashes what equals compares: the Uri when there is one, else the path ignoring case.
    @Override
    public int hashCode() {
        if (fileUri != null && !TextUtils.isEmpty(fileUri.toString())) {
            return fileUri.hashCode();
        }
        return TextUtils.isEmpty(filePath) ? super.hashCode() : filePath.toLowerCase().hashCode();
    }
    
    // 序列化时手工写入文件类型、路径和 Uri，不使用 BaseInfo 的反射
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is type, path, then Uri text; createFromParcel must read them back in exactly
		// this order.
		dest.writeInt(fileType);
		dest.writeString(filePath);
		dest.writeString(fileUri.toString());
	}
	public static final Parcelable.Creator<AlbumFileInfo> CREATOR =new Parcelable.Creator<AlbumFileInfo>() {
			@Override
			public AlbumFileInfo createFromParcel(Parcel source) {
				// Rebuilds the object through the no-arg constructor and setters, reading the Uri
				// from its string form with Uri.parse.
				AlbumFileInfo albumFileInfo=new AlbumFileInfo();
				albumFileInfo.setFileType(source.readInt());
				albumFileInfo.setFilePath(source.readString());
				albumFileInfo.setFileUri(Uri.parse(source.readString()));
				return albumFileInfo;
			}
			@Override
			public AlbumFileInfo[] newArray(int size) {
				return new AlbumFileInfo[size];
			}
    };
}
