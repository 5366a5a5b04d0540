/*
 * Queries the MediaStore files table off the main thread for images, videos or both, newest first.
 * It keeps only rows whose path contains the scanning directory and whose file still exists on
 * disk. Each kept row becomes an AlbumFileInfo with a content Uri under the matching Images or
 * Video collection. On the main thread, onPostExecute hands the list, or null when no cursor was
 * returned, to the listener and then clears Constant.mediaScanAsyncTaskRunning.
 */
package com.lenovo.album.task;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.album.mode.AlbumFileInfo;
import com.lenovo.album.util.Constant;
import com.lenovo.album.util.MediaUtil;
import com.lenovo.album.util.SDCardUtils;

import java.io.File;
import java.util.ArrayList;

public class MediaScanAsyncTask extends AsyncTask<Object, Integer, ArrayList<AlbumFileInfo>> {
	private Context context;
	/**
	 * May be null, in which case the result is dropped and only the running flag is reset.
	 */
	private MediaScanCompletedListener listener=null;
	
	public MediaScanAsyncTask(Context context,MediaScanCompletedListener listener){
		Log.d("devuser1", "mediaScanAsyncTask init");
		this.context=context;
		this.listener=listener;
	}
	
	@Override
	protected ArrayList<AlbumFileInfo> doInBackground(Object... params) {
		Log.d("devuser1", "mediaScanAsyncTask doInBackground");
		return scanSupportFiles();
	}

	@Override
	protected void onProgressUpdate(Integer... progresses) {
		Log.d("devuser1", "mediaScanAsyncTask onProgressUpdate");
	}

	@Override
	protected void onPostExecute(ArrayList<AlbumFileInfo> mediaList) {
		Log.d("devuser1", "mediaScanAsyncTask onPostExecute");
		
		if(listener!=null){
			listener.onMediaScanSuccess(mediaList);
		}
		
		Constant.mediaScanAsyncTaskRunning=false;	
	}

	@Override
	protected void onCancelled() {
		Log.d("devuser1", "mediaScanAsyncTask onCancelled");
		
	}
	
	 /**
     * 扫描支持的图片和视频文件
     * @return ArrayList<AlbumFileInfo> 支持的图片列表
     */
    private  ArrayList<AlbumFileInfo> scanSupportFiles(){
    	Log.d("devuser1", "scanSupportFiles "+Thread.currentThread().getName());
        final String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.TITLE,
        };

        // The clause is built as literal text with no placeholders, which is why null selection
        // arguments are passed to the query.
        final StringBuffer selection=new StringBuffer();
        // The image media type selects images only and the video media type videos only. Any other
        // value selects both.
        if(MediaUtil.getMediaType()==MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE){
        	selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE);
        	selection.append("=");
        	selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        }else if(MediaUtil.getMediaType()==MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO){
        	selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE);
        	selection.append("=");
        	selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        }else{
        	selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE);
        	selection.append("=");
        	selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        	selection.append(" OR ");
        	selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE);
        	selection.append("=");
        	selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        }
        // 按照时间即时间添加的先后放置照片，表头放置新拍的照片
        final Uri queryUri = MediaStore.Files.getContentUri("external");
        // The resolver can return null instead of a cursor; that case skips the loop and makes the
        // task deliver null.
        Cursor cursor = context.getContentResolver().query(
        		queryUri,
                projection,
                selection.toString(),
                null,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        
        
        if (cursor != null) {
        	
        	ArrayList<AlbumFileInfo> supportFileList = new ArrayList<AlbumFileInfo>();
        	Uri fileUri=null;
        	// When no directory is configured, the camera save path is used; the test below is a
        	// case-insensitive substring match, so a path passes if the directory appears anywhere
        	// in it.
        	String supportFileDirectory=SDCardUtils.getScanningDirectory();
            	if(supportFileDirectory==null){//如果没有指定，扫描摄像头保存照片路径
            		Log.d("devuser2", "扫描路径为空，设置默认扫描路径");
            		supportFileDirectory=SDCardUtils.getCameraSavePicPath();
            	}
                
                // DATA is required, and getColumnIndexOrThrow fails at once if it is missing; _ID
                // and MEDIA_TYPE come from the same projection.
                int dataIndex=cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                int idIndex=cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                int mediaTypeIndex=cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
                
                
                while (cursor.moveToNext()) {
                	String path=cursor.getString(dataIndex);
                	
                	if(TextUtils.isEmpty(path)){
                		continue;
                	}
                	//过滤不在指定目录的
                	if(!path.toLowerCase().contains(supportFileDirectory.toLowerCase())){
                    	continue;
                	}
                	
                	File file=new File(path);
                	// Skips rows that MediaStore still lists but whose file is no longer on disk.
                	if(!file.exists()){
                		continue;
                	}

	                AlbumFileInfo fileInfo = new AlbumFileInfo();
	                
	                // fileUri is declared outside the loop and set only for image or video rows;
	                // the selection admits only those two types, so each row gets its own Uri.
	                int mediaType=cursor.getInt(mediaTypeIndex);
		            int fileId=cursor.getInt(idIndex);
	           	    switch (mediaType) {
		            case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE:
		                fileUri= Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(fileId));
		                fileInfo.setFileType(AlbumFileInfo.FILE_TYPE_IMAGE);
		                break;
		            case MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO:
		                fileUri= Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(fileId));
		                fileInfo.setFileType(AlbumFileInfo.FILE_TYPE_VIDEO);
		                break;
	           	    }
		            fileInfo.setFileUri(fileUri);
		            // replaceFirst removes the first "/", which for an absolute path is the
		            // leading one: "/sdcard/DCIM/a.jpg" is stored as "sdcard/DCIM/a.jpg".
		            fileInfo.setFilePath(path.replaceFirst("/", ""));//去掉路径开头的/
		            supportFileList.add(fileInfo);
               }
            if (cursor != null) {
            	cursor.close();
            }      
            Log.d("devuser1", "media scan end, supportFileSize:"+supportFileList.size());
            return supportFileList;
        }
        Log.d("devuser1", "Cursor 获取失败!");
        // This null reaches onMediaScanSuccess, so listeners must handle null as well as an empty
        // list.
        return null;
    }
    
    /**
     * <p>Summary:MediaScanCompletedListener</p>
     * <p>
     * Detail:
     * 媒体扫描完毕通知
     * </p>
     *
     */
    public interface MediaScanCompletedListener{
    	/**
    	 * Called on the main thread from onPostExecute with the scan result, which may be null.
    	 */
    	void onMediaScanSuccess(ArrayList<AlbumFileInfo> mediaList);
    }
}
