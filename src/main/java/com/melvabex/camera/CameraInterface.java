/*
 * Wraps the legacy android.hardware.Camera API in one shared instance that opens a camera, binds
 * and starts its preview, takes JPEG shots and releases the device. Callers open with doOpenCamera
 * first, then call either doStartPreview overload. That overload binds the output surface and
 * hands off to initCamera, which picks a preview size through PreviewSizeFacade and starts
 * streaming. isPreviewing tracks the preview state: doTakePicture fires only while it is true, and
 * the JPEG callback restarts the preview and forwards the bytes to the callback given to
 * setPictureCallback. doStopCamera releases the device and sets mCamera to null.
 */
package com.melvabex.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.util.Log;
import android.view.SurfaceHolder;

import com.melvabex.camera.preview.PreviewSizeFacade;
import com.melvabex.camera.preview.PreviewSizeFacade.SuiteSizeType;

import java.io.IOException;

public class CameraInterface {

	private static final String TAG = "scamera_CameraInterface";
	private static CameraInterface mCameraInterface;
	/**
	 * Static, so the last opened id outlives doStopCamera; initCamera reads it to choose which
	 * per-camera size cache to fill and search.
	 */
	private static int nCurrentCameraId = 0;
	private Camera mCamera;
	private Parameters mParams;
	private boolean isPreviewing = false;
	private PictureCallback mPictureCallback;
	
	private CameraInterface(){

	}
	
	/**
	 * Lazily creates the single instance; synchronized so two threads making the first call cannot
	 * each build one.
	 */
	public static synchronized CameraInterface getInstance(){
		if(mCameraInterface == null)
			mCameraInterface = new CameraInterface();
		return mCameraInterface;
	}
	
	/**
	 * Receives the JPEG bytes of each shot.
	 */
	public void setPictureCallback(PictureCallback callback){
		mPictureCallback = callback;
	}

	public static int getCurrentCameraId() {
		return nCurrentCameraId;
	}
	
	public void doOpenCamera(CamOpenOverCallback callback, int nCameraId){
		Log.i(TAG, "Camera open....");
		mCamera = Camera.open(nCameraId);
		Log.i(TAG, "Camera open over....");
		// The callback runs before nCurrentCameraId is updated, so getCurrentCameraId called
		// inside it still returns the previous id.
		callback.cameraHasOpened();
		nCurrentCameraId = nCameraId;
	}
	
	/**
	 * Binds the preview to a SurfaceHolder and starts it. A running preview is stopped first and
	 * started again on the holder. If the holder can't be bound, the preview stays stopped.
	 */
	public void doStartPreview(SurfaceHolder holder, float previewRate, int screenHight){
		Log.i(TAG, "doStartPreview...");
		// A running preview is stopped so that initCamera can apply newly chosen parameters and
		// start it again on the new surface.
		if(isPreviewing){
			mCamera.stopPreview();
			isPreviewing = false;
		}
		
		if(mCamera != null){
			try {
				mCamera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
				Log.i(TAG,"doStartPreview IOException :"+e.getMessage().toString());
				return;
			}
			
			initCamera(previewRate ,screenHight);
		}
	}
	public void doStartPreview(SurfaceTexture surface, float previewRate, int screenHight){
		Log.i(TAG, "doStartPreview... SurfaceTexture =  " + surface);
		if(isPreviewing){
			mCamera.stopPreview();
			isPreviewing = false;
		}
		
		if(mCamera != null){
			try {
				mCamera.setPreviewTexture(surface);
			} catch (IOException e) {
				e.printStackTrace();
				Log.i(TAG,"doStartPreview IOException :"+e.getMessage().toString());
				return;
			}
			
			initCamera(previewRate, screenHight);
		}
	}

	public void doStopCamera(){
		Log.i(TAG, "Camera doStopCamera");
		if(mCamera != null) {
                       	mCamera.setPreviewCallback(null); 
			mCamera.stopPreview();
			isPreviewing = false;
			mCamera.release();
			mCamera = null;
		}
	}
	
	public void doTakePicture(){
                // takePicture stops the preview itself, so this check blocks a second shot until
                // the JPEG callback has restarted the preview.
                if(isPreviewing && (mCamera != null)){
                        mCamera.takePicture(mShutterCallback, null, mJpegPictureCallback); 
		}
	}
	
	private void initCamera(float previewRatio, int screenHight){
		if(mCamera != null){
			
			mParams = mCamera.getParameters();
			
			/***
			 * find suite PreviewSize in PreviewSizeFacade
			 */
			PreviewSizeFacade.setSupportPreviewSizes(mParams.getSupportedPreviewSizes(), nCurrentCameraId, previewRatio);
			Size mSuitePreviewSize = null;
            
			//according to the screen resolution to choose suite preview size.   
			if (screenHight == 1080) {
                Log.d(TAG, "the screen resolution is 1080");
                mSuitePreviewSize = PreviewSizeFacade.getSuiteSize(nCurrentCameraId, SuiteSizeType.PSIZE_1080P);
            } else if (screenHight == 720){
            	Log.d(TAG, "the screen resolution is 720");
            	mSuitePreviewSize = PreviewSizeFacade.getSuiteSize(nCurrentCameraId, SuiteSizeType.PSIZE_720P);
            } else {
                Log.d(TAG, "the screen resolution is not 1080 or 720, need to update");
                mSuitePreviewSize = PreviewSizeFacade.getSuiteSize(nCurrentCameraId, SuiteSizeType.PSIZE_1080P);
            }
            
			Log.d(TAG, "suitePreviewSize = " + mSuitePreviewSize.width + "x" + mSuitePreviewSize.height);
			mParams.setPreviewSize(mSuitePreviewSize.width, mSuitePreviewSize.height);
			
			// Continuous video focus is set only when the device lists it, so other devices keep
			// their default focus mode.
			if(mParams.getSupportedFocusModes().contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
				mParams.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}
			
			mCamera.setParameters(mParams);	
			// Rotates the on-screen preview by 90 degrees for a portrait display; it does not
			// change the orientation of the captured JPEG.
			mCamera.setDisplayOrientation(90);
			mCamera.startPreview();			
			isPreviewing = true;
			
			// Parameters are read back after startPreview so the logs show the preview and picture
			// sizes the driver actually applied.
			mParams = mCamera.getParameters();
			Log.i(TAG, "PreviewSize--With = " + mParams.getPreviewSize().width
					+ "Height = " + mParams.getPreviewSize().height);
			Log.i(TAG, "PictureSize--With = " + mParams.getPictureSize().width
					+ "Height = " + mParams.getPictureSize().height);
		}

	}
		
	ShutterCallback mShutterCallback = new ShutterCallback(){
		public void onShutter(){
			Log.i(TAG, "myShutterCallback:onShutter...");
		}
	};
	
	PictureCallback mRawCallback = new PictureCallback(){
		public void onPictureTaken(byte[] data, Camera camera) {
			Log.i(TAG, "myRawCallback:onPictureTaken...");
		}
	};
	
	PictureCallback mJpegPictureCallback = new PictureCallback(){
		public void onPictureTaken(byte[] data, Camera camera) {
			Log.i(TAG, "myJpegCallback:onPictureTaken...");
			// The preview that takePicture stopped is restarted before the bytes are forwarded;
			// mPictureCallback is called without a null check, so setPictureCallback must come
			// before any shot.
			mCamera.startPreview();
			isPreviewing = true;  
			mPictureCallback.onPictureTaken(data, camera);
		}
	};
	
	public interface CamOpenOverCallback{
		public void cameraHasOpened();
	}
	
}
