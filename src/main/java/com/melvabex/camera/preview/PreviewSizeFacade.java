/*
 * Caches, per camera, the supported preview sizes that fit a wanted aspect ratio, then picks a
 * 1080p- or 720p-class size from that cache. setSupportPreviewSizes fills the list for camera 0 or
 * 1 only on a call that finds the list empty. getSuiteSize then looks for an exact 1920x1080 or
 * 1280x720 entry in the cached list. If there is none, it falls back to the first entry no taller
 * than the target height. The caches are static, so they last across camera opens for the life of
 * the process.
 */
package com.melvabex.camera.preview;

import android.hardware.Camera.Size;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PreviewSizeFacade {
	
	/**
	 * Stays empty until setSupportPreviewSizes fills it; it is cleared only while already empty,
	 * so a later call with another ratio keeps the first result.
	 */
	private static List<Size> sSupportPreviewSizesCamera0  = new ArrayList<Size>();
	private static List<Size> sSupportPreviewSizesCamera1  = new ArrayList<Size>();
	
	public enum SuiteSizeType{
		PSIZE_1080P,
		PSIZE_720P
	}    
	
	/**
	 * Prefers an exact 1920x1080 or 1280x720 entry. If none is found, it takes the first cached
	 * size whose height is at or below 1080 or 720. It can return null.
	 */
	public static synchronized Size getSuiteSize(int mCameraID, SuiteSizeType mSuite){		
        List<Size> mSuiteSizes = getSupportPreviewSizes(mCameraID);
        
		if(mSuiteSizes == null){
			return null;
		}

		Size mTempSize;
        Size mSuiteSize = null;

		switch(mSuite){
		case PSIZE_1080P:
			int mLen = mSuiteSizes.size();
			// The loop has no break, so if the list holds the exact size more than once, the last
			// copy is returned.
			for(int i = 0; i < mLen; i++){
				mTempSize = mSuiteSizes.get(i);
				if(mTempSize.width == 1920 && mTempSize.height == 1080)
					mSuiteSize = mTempSize;									
			}
			if(mSuiteSize == null)
				mSuiteSize = getSuitePreviewSizeBelowMaxHeight(mSuiteSizes, 1080);
			break;
			
		case PSIZE_720P:
			mLen = mSuiteSizes.size();
			for(int i = 0; i < mLen; i++){
				mTempSize = mSuiteSizes.get(i);
				if(mTempSize.width == 1280 && mTempSize.height == 720)
					mSuiteSize = mTempSize;									
			}
			if(mSuiteSize == null)
				mSuiteSize = getSuitePreviewSizeBelowMaxHeight(mSuiteSizes, 720);
			break;
		}
		
		return mSuiteSize;
	}
	
	private static Size getSuitePreviewSizeBelowMaxHeight(
			List<Size> mSuiteSizes, int maxHeight) {
		// Takes the first match in list order, not the largest. With max 720 and the list
		// 1920x1080, 960x540, 640x360, it returns 960x540. It returns null when no height fits.
		for (Size tmp : mSuiteSizes) {
			Log.d("getSuitePictureSizeBelowMaxWidth: ", tmp.width + " x "
					+ tmp.height);
			if (tmp.height <= maxHeight) {
				Log.d("getSuitePictureSizeBelowMaxWidth--> return Size: ",
						tmp.width + " x " + tmp.height);
				return tmp;
			}
		}
		return null;
	}
    
    public static List<Size> getSupportPreviewSizes(int mCameraID){
    	List<Size> supportSizes;
    	// Any id other than 0 or 1 reads camera 0's cache, while setSupportPreviewSizes stores
    	// nothing for such ids.
    	switch(mCameraID){
    	case 0:
    		supportSizes = sSupportPreviewSizesCamera0;
    		break;
    	case 1:
    		supportSizes = sSupportPreviewSizesCamera1;
    		break;
    	default:
    		supportSizes = sSupportPreviewSizesCamera0;
    	}
    	
    	return supportSizes;
    }
	
	public static void setSupportPreviewSizes(List<Size> mSupportPreviewSizes, int mCameraID, float previewRatio){
		switch(mCameraID){
		case 0:
			if (mSupportPreviewSizes != null
					&& sSupportPreviewSizesCamera0.size() == 0) {
				sSupportPreviewSizesCamera0.clear();
				for (Size mSize : mSupportPreviewSizes) {
					// Height over width, e.g. 1080/1920 gives 0.5625.
					float factor = (float) mSize.height/mSize.width;
					// This is an exact float comparison. 1280x720 gives 720/1280 = 0.5625 and
					// matches a previewRatio of 0.5625, but a size whose quotient differs even
					// slightly is dropped.
					if (factor == previewRatio) {
						Log.d("PreviewSizeFacade0-->previewRatio", mSize.width + " x " + mSize.height);
						sSupportPreviewSizesCamera0.add(mSize);
					}
					Log.d("PreviewSizeFacade0-->", mSize.width + " x "
							+ mSize.height);
				}
				if (sSupportPreviewSizesCamera0.size() == 0) {
					for (Size mSize : mSupportPreviewSizes) {
						// Runs only when no size matched the ratio. It keeps sizes whose
						// width/height lies in [1.7, 1.8): 1920x1080 gives 17.77, which floors to
						// 17 and is kept, while 640x480 gives 13.33 and is dropped.
						float v16Add9 = mSize.width * 10.0f / mSize.height;
						if ((int) Math.floor(v16Add9) == 17)/** 16:9 **/
						{
							Log.d("PreviewSizeFacade0-->16V9", mSize.width
									+ " x " + mSize.height);
							sSupportPreviewSizesCamera0.add(mSize);
						}
					}
				}
			}
			break;
			
		case 1:
			// Same steps as camera 0, applied to the camera 1 cache.
			if(mSupportPreviewSizes != null && sSupportPreviewSizesCamera1.size() == 0){
				sSupportPreviewSizesCamera1.clear();
				for(Size mSize : mSupportPreviewSizes){
					float factor = (float) mSize.height/mSize.width;
					if (factor == previewRatio)
					{
						Log.d("PreviewSizeFacade1-->previewRatio", mSize.width + " x " + mSize.height);
						sSupportPreviewSizesCamera1.add(mSize);
					}
					Log.d("PreviewSizeFacade1-->Front:", mSize.width + " x "
							+ mSize.height);
				}
				if(sSupportPreviewSizesCamera1.size() == 0){
					for (Size mSize : mSupportPreviewSizes) {
						float v16Add9 = mSize.width * 10.0f / mSize.height;
						if ((int) Math.floor(v16Add9) == 17)/** 16:9 **/
						{
							Log.d("PreviewSizeFacade1-->16V9", mSize.width
									+ " x " + mSize.height);
							sSupportPreviewSizesCamera1.add(mSize);
						}
					}
				}
			}
			break;
		}
		
	}
	
}
