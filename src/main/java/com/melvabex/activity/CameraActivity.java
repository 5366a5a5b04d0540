/*
 * Runs the camera screen. The camera opens on resume and closes on pause, and the preview starts
 * in the open callback. The shutter asks for a picture; the JPEG bytes are decoded into a static
 * bitmap along with the time and orientation, then PostProcessActivity is started for a result.
 * When that activity returns its effect code, the thumbnail shows the new picture and the WeChat
 * entry screen opens. The thumbnail button opens the album, and the settings button adds the about
 * panel, which Back closes before the screen itself.
 */
package com.melvabex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.camera.about.CameraAboutView;
import com.lenovo.album.AlbumActivity;
import com.melvabex.camera.CameraInterface;
import com.melvabex.scamera.R;
import com.melvabex.scamera.wxapi.WXEntryActivity;
import com.melvabex.util.FileUtil;
import com.melvabex.util.Thumbnail;

import java.io.File;

/**
 * The camera screen: preview, shutter and the thumbnail of the last saved photo. A shot is kept
 * here for PostProcessActivity, which reads it through the static getters.
 */
public class CameraActivity extends CameraOriActivity implements
		CameraInterface.CamOpenOverCallback, Camera.PictureCallback, View.OnClickListener {
	private static final int REQUEST_EFFECT = 1;

	/**
	 * Static so PostProcessActivity can read the shot without passing it in an Intent. Each new
	 * shot replaces the one before.
	 */
	private static Bitmap sFinalBmp;
	private static long sTimeTaken;
	private static int sOrientation;
	/**
	 * Set in onCreate, so getThumbnailWidth returns 0 until this screen has been created once.
	 */
	private static int sThumbnailWidth;

	private SurfaceView mSurfaceView;
	private ImageView mThumbnailView;
	private CameraAboutView mAboutView;

	public static Bitmap getFinalBmp() {
		return sFinalBmp;
	}

	public static long getTimeTaken() {
		return sTimeTaken;
	}

	public static int getOrientation() {
		return sOrientation;
	}

	public static int getThumbnailWidth() {
		return sThumbnailWidth;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		sThumbnailWidth = getResources().getDimensionPixelSize(R.dimen.thumbnail_size);
		mSurfaceView = (SurfaceView) findViewById(R.id.camera_surfaceview);
		mThumbnailView = (ImageView) findViewById(R.id.img_thumbnail);
		findViewById(R.id.btn_shutter).setOnClickListener(this);
		findViewById(R.id.btn_settings).setOnClickListener(this);
		mThumbnailView.setOnClickListener(this);
		// Registered before the camera opens in onResume, so a shot can always be delivered here.
		CameraInterface.getInstance().setPictureCallback(this);
		showLastThumbnail();
	}

	private void showLastThumbnail() {
		File last = null;
		// listFiles returns null when the folder is missing or unreadable, and then the default
		// thumbnail is used.
		File[] files = new File(FileUtil.initPath()).listFiles();
		if (files != null) {
			for (File f : files) {
				// Picks the newest .jpg by modification time. The suffix check is case-sensitive,
				// so .JPG files are not considered.
				if (f.getName().endsWith(".jpg") && (last == null || f.lastModified() > last.lastModified())) {
					last = f;
				}
			}
		}
		Thumbnail thumbnail = null;
		if (last != null) {
			thumbnail = Thumbnail.getLastThumbnailFromFile(last.getPath(), getContentResolver(),
					orientation, sThumbnailWidth, this);
		}
		// Also covers a newest file that Thumbnail could not turn into a thumbnail.
		if (thumbnail == null) {
			thumbnail = Thumbnail.getDefThumbnail(orientation, sThumbnailWidth, this);
		}
		mThumbnailView.setImageBitmap(thumbnail.getBitmap());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opened here and stopped in onPause, so the camera is held only while the screen is in
		// front; the preview starts in cameraHasOpened.
		CameraInterface.getInstance().doOpenCamera(this, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CameraInterface.getInstance().doStopCamera();
	}

	@Override
	public void cameraHasOpened() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Passes the screen's height-to-width ratio, for example 1920 / 1080 ≈ 1.78, and the
		// height in pixels.
		CameraInterface.getInstance().doStartPreview(mSurfaceView.getHolder(),
				(float) dm.heightPixels / dm.widthPixels, dm.heightPixels);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_shutter) {
			CameraInterface.getInstance().doTakePicture();
		} else if (v.getId() == R.id.img_thumbnail) {
			startActivity(new Intent(this, AlbumActivity.class));
		} else if (v.getId() == R.id.btn_settings) {
			// The panel is added to the preview's parent above the preview. Each click inflates
			// and adds a new panel, and mAboutView keeps the newest one.
			ViewGroup root = (ViewGroup) mSurfaceView.getParent();
			mAboutView = (CameraAboutView) getLayoutInflater().inflate(R.layout.camera_about, root, false);
			root.addView(mAboutView);
		}
	}

	/**
	 * Back closes the about panel's feedback form first, then the panel, then the screen.
	 */
	@Override
	public void onBackPressed() {
		// A panel that has been taken out of its parent no longer takes Back, so Back then leaves
		// the screen.
		if (mAboutView != null && mAboutView.getParent() != null) {
			if (!mAboutView.onBack()) {
				mAboutView.exitAbout();
			}
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// BitmapFactory returns null for bytes it cannot decode, and that null is what getFinalBmp
		// then gives.
		sFinalBmp = BitmapFactory.decodeByteArray(data, 0, data.length);
		sTimeTaken = System.currentTimeMillis();
		// The orientation is taken at the moment of the shot, not when PostProcessActivity reads
		// it.
		sOrientation = orientation;
		startActivityForResult(new Intent(this, PostProcessActivity.class), REQUEST_EFFECT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as leaving PostProcessActivity with Back, changes neither the
		// thumbnail nor the screen.
		if (resultCode == PostProcessActivity.EFFECT_RESULT_CODE) {
			if (PostProcessActivity.getThumbnail() != null) {
				mThumbnailView.setImageBitmap(PostProcessActivity.getThumbnail().getBitmap());
			}
			startActivity(new Intent(this, WXEntryActivity.class));
		}
	}

	@Override
	public void onOrientationChanged(int o) {
	}
}
