/*
 * Full-screen album viewer. onCreate inflates views by resource name, sets up the image loader,
 * starts an AlbumLoadTask guarded by the static LoadFlags.albumLoadStarted flag, and enables an
 * orientation listener. When the task reports files through onFilesLoaded, the first file is shown
 * and the pager gets an adapter and is rotated against the current orientation; a null or empty
 * list instead shows a toast and finishes. onPreviewReady builds a ShareMenu for the file at the
 * pager's current position.
 */
package com.quararo.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.quararo.share.loader.AlbumLoadTask;
import com.quararo.share.loader.OnFilesLoadedListener;
import com.quararo.share.loader.OnPreviewReadyListener;
import com.quararo.share.mode.AlbumFileInfo;
import com.quararo.share.ui.AlbumViewPager;
import com.quararo.share.ui.DialogView;
import com.quararo.share.ui.OverlayView;
import com.quararo.share.ui.ShareMenu;
import com.quararo.share.ui.photoview.PhotoView;
import com.quararo.share.util.ImageLoaderHelper;
import com.quararo.share.util.LoadFlags;
import com.quararo.share.util.ScreenSize;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AlbumActivity extends Activity implements OnFilesLoadedListener, OnPreviewReadyListener {

	AlbumViewPager viewPager;
	RelativeLayout rootView;
	ArrayList albumFiles;
	AlbumPagerAdapter adapter;
	ShareMenu viewer;
	OverlayView overlayView;
	DialogView dialogView;
	Context context;
	int orientation = 0;
	private AlbumOrientationListener orientationListener;
	Handler handler = new AlbumHandler(this);

	/**
	 * A hidden ImageView sized to the screen is added to rootView first. Width and height are
	 * swapped unless orientation is 0 or 180: on a 1080 by 1920 screen at orientation 90, the view
	 * is 1920 wide and 1080 tall.
	 */
	private void showAlbumFile(AlbumFileInfo albumFile) {
		if (albumFile == null) {
			return;
		}
		ImageView tempView = new ImageView(this);

		if (orientation == 0 || orientation == 180) {
			tempView.setLayoutParams(new RelativeLayout.LayoutParams(ScreenSize.getWidth(),
					ScreenSize.getHeight()));
		} else {
			tempView.setLayoutParams(new RelativeLayout.LayoutParams(ScreenSize.getHeight(),
					ScreenSize.getWidth()));
		}

		tempView.setVisibility(View.GONE);
		rootView.addView(tempView);

		// Type 1 loads the name, wrapped as a file URI, into a new PhotoView with a
		// PreviewLoadingListener; type 2 passes a non-empty name to ScreenSize.openPath; other
		// types do nothing.
		switch (albumFile.getType()) {
		case 1:
			PhotoView photoView = new PhotoView(this);
			String uri = albumFile.getName();
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(uri), photoView, ImageLoaderHelper.getInstance().getDisplayOptions(), new PreviewLoadingListener(this));
			break;
		case 2:
			String path = albumFile.getName();
			if (!TextUtils.isEmpty(path)) {
				ScreenSize.openPath(path);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFilesLoaded(ArrayList files) {

		albumFiles = files;
		if (viewPager == null) {
			return;
		}
		if (albumFiles == null || albumFiles.size() == 0) {

			Toast.makeText(
					this,
					this.getString(this.getResources().getIdentifier(
							"no_pictures", "string", this.getPackageName())),
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		showAlbumFile((AlbumFileInfo) albumFiles.get(0));
		adapter = new AlbumPagerAdapter(this,
				albumFiles);
		viewPager.setAdapter(adapter);
		Log.d("tester2", "mOrientation:" + orientation);
		viewPager.setOrientation(orientation);
		viewPager.setLayoutParams();
		// The pager's rotation is the negated orientation, so 90 becomes -90 degrees.
		viewPager.setRotation(-orientation);
		
	}

	@Override
	public void onPreviewReady(List shareApps) {

		// Requires a pager and a non-empty list; the menu uses the MIME type and URI of the page
		// showing now, not of the first file.
		if (viewPager != null && albumFiles != null
				&& albumFiles.size() != 0) {
			int currentPosition = viewPager.getCurrentItem();
			AlbumFileInfo currentFile = (AlbumFileInfo) albumFiles
					.get(currentPosition);
			viewer = new ShareMenu(
					this, shareApps,orientation,
					currentFile.getMimeType(), currentFile.getUri());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this.getResources().getIdentifier("activity_main", "layout", this.getPackageName()));
		ImageLoaderHelper.getInstance().init(this);
		// While the static flag stays true, no second AlbumLoadTask starts, for example when the
		// activity is recreated.
		if (!LoadFlags.albumLoadStarted) {
			LoadFlags.albumLoadStarted = true;
			new AlbumLoadTask(this, this).execute("");
		}
		ScreenSize.init(this);

		rootView = (RelativeLayout) findViewById(this.getResources().getIdentifier("album_root_view", "id", this.getPackageName()));
		viewPager = (AlbumViewPager) findViewById(this.getResources().getIdentifier("album_viewpager", "id", this.getPackageName()));
		viewPager.setPageMargin(30);
		viewPager.setOffscreenPageLimit(5);
		context = this;
		orientationListener = new AlbumOrientationListener(this,this, SensorManager.SENSOR_DELAY_NORMAL);
		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		} else {
			Log.d("tester3","Can't Detect Orientation");
		}
	}

	@Override
	protected void onDestroy() {
		orientationListener.disable();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
