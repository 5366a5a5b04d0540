/*
 * Shows the device's scanned photos and videos as a rotating, swipeable pager, with a menu for
 * sharing, deleting and viewing details. onCreate starts a media scan once, guarded by a shared
 * static flag; onMediaScanSuccess then builds the adapter over the returned list. An orientation
 * listener rounds sensor degrees to quarter turns and counter-rotates the pager and any open
 * dialog. Share starts an app scan whose callback opens the share dialog. Delete and detail work
 * finish through mHandler, which removes the list item or builds the detail dialog on the thread
 * that created the activity.
 */
package com.lenovo.album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.album.mode.AlbumFileInfo;
import com.lenovo.album.mode.ShareAppInfo;
import com.lenovo.album.task.MediaScanAsyncTask;
import com.lenovo.album.task.ShareAppScanAsyncTask;
import com.lenovo.album.ui.AlbumViewPager;
import com.lenovo.album.ui.ConfirmDialogView;
import com.lenovo.album.ui.DetailDialogView;
import com.lenovo.album.ui.ShareDialogView;
import com.lenovo.album.ui.photoview.PhotoView;
import com.lenovo.album.ui.photoview.PhotoViewAttacher;
import com.lenovo.album.util.AlbumUtil;
import com.lenovo.album.util.AnimatorUtil;
import com.lenovo.album.util.Constant;
import com.lenovo.album.util.ImageLoaderUtil;
import com.lenovo.album.util.MediaUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * AlbumActivity是应用专辑的图片查看器的主Activity 实现Menu显隐动画，显示图片，查看图片的详细信息，共享图片，删除图片
 * 
 */
@SuppressLint("NewApi")
public class AlbumActivity extends Activity implements
		MediaScanAsyncTask.MediaScanCompletedListener,
		ShareAppScanAsyncTask.ShareAppScanCompletedListener {
	// mAlbumViewPager为专辑图片查看的核心部件，是ViewPager的扩充类，用于显示图片或视频缩略图
	private AlbumViewPager mAlbumViewPager;
	/**
	 * Created and enabled in onCreate and disabled in onDestroy; its callback writes mOrientation
	 * and rotates the pager and dialogs.
	 */
	private AlbumOrientationEventListener mAlbumOrientationEventListener;
	// AlbumViewPager适配器，显示与不显示动画的Menu布局事件响应
	private ImagePagerAdapter mImagePagerAdapter;
	/**
	 * Set in onCreate and used by page listeners for animations, the content resolver and media
	 * queries.
	 */
	private Context mContext;
	/**
	 * Upright until the first orientation reading; always 0, 90, 180 or 270.
	 */
	private int mOrientation = 0;
	/**
	 * Null until the media scan reports back. The same list object is handed to ImagePagerAdapter,
	 * so removing an entry here also changes what the adapter shows.
	 */
	private ArrayList<AlbumFileInfo> mGlobleMediaList;
	// 删除提示对话框，分发共享应用对话框，显示图片详细信息对话框
	private ConfirmDialogView mConfirmDialog;
	/**
	 * Dialog references are kept after creation so onOrientationChanged can rotate whichever ones
	 * exist.
	 */
	private ShareDialogView mShareDialog;
	private DetailDialogView mDetailDialog;

	/**
	 * Message codes for mHandler: deletion results and detail lists are computed in callbacks or
	 * worker threads and applied to views here.
	 */
	private static final int HANDLER_MENU_DELETE = 1;
	private static final int HANDLER_MENU_DETAIL = 2;
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity. Messages sent from the detail thread are therefore handled there, not on the
	 * worker.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// The meaning of "position" differs: a 0-based list index for deletes, a 1-based page
			// number for details.
			int index = bundle.getInt("position");
			switch (msg.what) {
			case HANDLER_MENU_DELETE:
				boolean result = bundle.getBoolean("result");
				if (result) {
					// Removal happens only when the provider deleted at least one row. Because
					// getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every
					// page, which refreshes the "n/m" labels and the positions captured by the
					// page listeners.
					mGlobleMediaList.remove(index);
					mImagePagerAdapter.notifyDataSetChanged();
					// Deleting the last remaining item closes the viewer instead of leaving an
					// empty pager.
					if (mGlobleMediaList.size() == 0) {
						finish();
					}
				}
				break;
			case HANDLER_MENU_DETAIL:
				int count = bundle.getInt("count");
				int orientation = bundle.getInt("orientation");
				ArrayList<String> detailList = bundle
						.getStringArrayList("detailList");
				// The orientation comes from the message, i.e. the value read when the worker
				// thread built it, not necessarily the current one.
				mDetailDialog = new DetailDialogView(AlbumActivity.this,
						detailList, index, count, orientation);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layouts, ids and strings are looked up by name at run time throughout this class rather
		// than through R constants.
		setContentView(getResources().getIdentifier("activity_main", "layout",
				getPackageName()));
		ImageLoaderUtil.getInstance().initConfiguration(AlbumActivity.this);
		// The static flag keeps a second scan from starting while one is flagged as running. In
		// that case no scan is started and this instance never gets onMediaScanSuccess.
		if (!Constant.mediaScanAsyncTaskRunning) {
			Constant.mediaScanAsyncTaskRunning = true;
			new MediaScanAsyncTask(this, this).execute("");
		}
		// Runs before any adapter exists; the adapter later asks AlbumUtil for screen sizes and
		// video thumbnails.
		AlbumUtil.initialize(this);
		mAlbumViewPager = ((AlbumViewPager) findViewById(getResources()
				.getIdentifier("album_viewpager", "id", getPackageName())));
		// 30-pixel gap between pages. An offscreen limit of 5 keeps up to five pages on each side
		// of the current one alive.
		mAlbumViewPager.setPageMargin(30);
		mAlbumViewPager.setOffscreenPageLimit(5);
		mContext = AlbumActivity.this;
		mAlbumOrientationEventListener = new AlbumOrientationEventListener(
				AlbumActivity.this, SensorManager.SENSOR_DELAY_NORMAL);
		// Without orientation support mOrientation stays 0, so the pager and dialogs always stay
		// upright.
		if (mAlbumOrientationEventListener.canDetectOrientation()) {
			mAlbumOrientationEventListener.enable();
		} else {
			Log.d("album_dev1", "Can't Detect Orientation");
		}
	}

	/**
	 * 
	 * 共享应用扫描完成后，为当前显示的文件弹出共享对话框
	 * 
	 */
	@Override
	public void onShareAppScanSuccess(List<ShareAppInfo> dataList) {
		// The share dialog needs a current item, so nothing happens before the scan has delivered
		// a non-empty list.
		if (mAlbumViewPager != null && mGlobleMediaList != null
				&& mGlobleMediaList.size() != 0) {
			int position = mAlbumViewPager.getCurrentItem();
			AlbumFileInfo mediaFileInfo = mGlobleMediaList.get(position);
			// The dialog is given the current orientation so it opens already rotated to match the
			// pager.
			mShareDialog = new ShareDialogView(this, dataList, mOrientation,
					mediaFileInfo.getIntentType(), mediaFileInfo.getFileUri());
		}
	}

	/**
	 * 
	 * 注销屏幕方向监听器
	 * 
	 */
	@Override
	protected void onDestroy() {
		// Stops sensor callbacks, which would otherwise keep touching this activity's views after
		// it is destroyed.
		mAlbumOrientationEventListener.disable();
		super.onDestroy();
	}

	@Override
	public void onMediaScanSuccess(ArrayList<AlbumFileInfo> dataList) {
		// The list is stored even when null or empty, before deciding whether to finish.
		mGlobleMediaList = dataList;
		if (mAlbumViewPager != null) {
			if (mGlobleMediaList == null || mGlobleMediaList.size() == 0) {
				Toast.makeText(this,
						getString(getResources().getIdentifier("no_pictures",
								"string", getPackageName())), Toast.LENGTH_SHORT)
						.show();
				finish();
			} else {
				// Only the first item is preloaded, so the first visible page can be filled from
				// the memory cache.
				configMemoryCache(mGlobleMediaList.get(0));
				// The adapter receives the same list object, not a copy, so later removals in
				// mHandler are seen by it.
				mImagePagerAdapter = new ImagePagerAdapter(mGlobleMediaList);
				mAlbumViewPager.setAdapter(mImagePagerAdapter);
				Log.d("album_dev2", "mOrientation:" + mOrientation);
				// Applies the last known orientation, upright if no sensor reading has arrived
				// before the scan finished.
				mAlbumViewPager.setOrientation(mOrientation);
				// Same three steps as onOrientationChanged: set orientation, recompute layout,
				// then rotate by the negated angle. At 90 degrees the pager is turned -90 to stay
				// readable.
				mAlbumViewPager.setLayoutParams();
				mAlbumViewPager.setRotation(-mOrientation);
			}
		}
	}

	/**
	 * 
	 * 预加载文件到内存缓存：如果为图片，则使用ImageLoader加载图片；如果为视频，则生成缩略图Bitmap存入内存
	 * 
	 * @param mediaFileInfo
	 */
	private void configMemoryCache(AlbumFileInfo mediaFileInfo) {
		if (mediaFileInfo != null) {
			int fileType = mediaFileInfo.getFileType();
			final String filePath = mediaFileInfo.getFilePath();
			switch (fileType) {
			// Images are loaded through ImageLoader and videos through a cached video thumbnail;
			// other values are ignored here and in the adapter.
			case AlbumFileInfo.FILE_TYPE_IMAGE:
				// A throwaway view only serves as the load target, so the decoded image ends up in
				// ImageLoader's caches.
				PhotoView mPhotoViewCache = new PhotoView(AlbumActivity.this);
				ImageLoader.getInstance().displayImage(
						ImageDownloader.Scheme.FILE.wrap(filePath),
						mPhotoViewCache,
						ImageLoaderUtil.getInstance().getDefaultOptions(),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								Log.d("album_dev2", "onLoadingComplete");
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								// Turns the failure type into readable text for the log; nothing
								// is shown to the user.
								String message = null;
								switch (failReason.getType()) {
								case IO_ERROR:
									message = "Input/Output error";
									break;
								case DECODING_ERROR:
									message = "Image can't be decoded";
									break;
								case NETWORK_DENIED:
									message = "Downloads are denied";
									break;
								case OUT_OF_MEMORY:
									message = "Out Of Memory error";
									break;
								case UNKNOWN:
									message = "Unknown error";
									break;
								}
								Log.d("album_dev2", "FailReason message:"
										+ message);
							}
						});
				break;
			case AlbumFileInfo.FILE_TYPE_VIDEO:
				// Empty paths are skipped. A thumbnail is generated only if none is cached yet.
				if (!TextUtils.isEmpty(filePath)) {
					Bitmap bitmap = AlbumUtil
							.getVideoThumbnailFromMemoryCache(filePath);
					if (bitmap == null) {
						AlbumUtil.putVideoThumbnailToMemoryCache(filePath);
					}
				}
				break;
			}
		}
	}

	/**
	 * 
	 * AlbumOrientationEventListener继承OrientationEventListener，监听重载方法onOrientationChanged来根据屏幕的旋转角度调整UI视图的旋转
	 * 
	 */
	private class AlbumOrientationEventListener extends
			OrientationEventListener {
		public AlbumOrientationEventListener(Context context) {
			super(context);
		}

		public AlbumOrientationEventListener(Context context, int rate) {
			super(context, rate);
		}

		/**
		 * 
		 * 根据屏幕旋转角度旋转AlbumViewPager，并更新已创建对话框的方向
		 * 
		 * @param orientation
		 */
		public void onOrientationChanged(int orientation) {
			// The sensor reports ORIENTATION_UNKNOWN when the device lies flat; the last
			// orientation is then kept.
			if (orientation == ORIENTATION_UNKNOWN) {
				return;
			}
			// Rounds to the nearest quarter turn: 44 gives (89/90)*90 = 0, 45 gives 90, 314 gives
			// 270, and 315 gives 360, which the % 360 folds back to 0.
			int newOrientation = (((orientation + 45) / 90) * 90) % 360;
			// Views are rotated only when the rounded value changes, not on every sensor event.
			if (newOrientation != mOrientation) {
				mOrientation = newOrientation;
				mAlbumViewPager.setOrientation(mOrientation);
				mAlbumViewPager.setLayoutParams();
				mAlbumViewPager.setRotation(-mOrientation);
				if (mShareDialog != null) {
					mShareDialog.setOrientationIndicator(mOrientation, true);
				}
				if (mConfirmDialog != null) {
					mConfirmDialog.setOrientationIndicator(mOrientation, true);
				}
				if (mDetailDialog != null) {
					mDetailDialog.setOrientationIndicator(mOrientation, true);
				}
			}
		}
	}

	/**
	 * 
	 * 自定义专辑图片查看器AlbumViewPager的图片或者视频浏览器适配器
	 * 
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		/**
		 * Shares the activity's list; getCount and the page listeners read it live.
		 */
		private ArrayList<AlbumFileInfo> mGlobalMediaList;

		private ImagePagerAdapter(ArrayList<AlbumFileInfo> mediaList) {
			mGlobalMediaList = mediaList;
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return mGlobalMediaList == null ? 0 : mGlobalMediaList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			if (mAlbumViewPager != null) {
				if (mImagePagerAdapter != null) {
					// Each page object is the inflated RelativeLayout returned by instantiateItem.
					RelativeLayout view = (RelativeLayout) object;
					if (view != null) {
						PhotoView ivPhoto = (PhotoView) view
								.findViewById(R.id.photoview);
						if (ivPhoto != null) {
							// Pending loads are cancelled and the bitmap is only taken off the view:
							// the memory caches still hold it for the page's next visit.
							ImageLoader.getInstance().cancelDisplayTask(ivPhoto);
							ivPhoto.setImageDrawable(null);
							view.removeAllViews();
						}
						container.removeView(view);
					}
				}
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Inflated with attachToRoot false; it is added to the container further down, once
			// all listeners are wired.
			RelativeLayout rootView = (RelativeLayout) AlbumActivity.this
					.getLayoutInflater().inflate(
							getResources().getIdentifier("item_pager_image",
									"layout", getPackageName()), container,
							false);
			PhotoView ivPhoto = (PhotoView) rootView.findViewById(getResources()
					.getIdentifier("photoview", "id", getPackageName()));
			final ImageView imgPlay = (ImageView) rootView
					.findViewById(getResources().getIdentifier("img_play", "id",
							getPackageName()));
			final LinearLayout topLayout = (LinearLayout) rootView
					.findViewById(getResources().getIdentifier(
							"layout_top_menu", "id", getPackageName()));
			final LinearLayout bottomLayout = (LinearLayout) rootView
					.findViewById(getResources().getIdentifier(
							"layout_bottom_menu", "id", getPackageName()));
			final ImageView imgBack = (ImageView) rootView
					.findViewById(getResources().getIdentifier("img_top_back",
							"id", getPackageName()));
			final TextView tvIndex = (TextView) rootView
					.findViewById(getResources().getIdentifier("tv_top_index",
							"id", getPackageName()));
			final Button btnShare = (Button) rootView
					.findViewById(getResources().getIdentifier(
							"btn_bottom_menu_share", "id", getPackageName()));
			final Button btnDelete = (Button) rootView
					.findViewById(getResources().getIdentifier(
							"btn_bottom_menu_delete", "id", getPackageName()));
			final Button btnDetail = (Button) rootView
					.findViewById(getResources().getIdentifier(
							"btn_bottom_menu_detail", "id", getPackageName()));
			if (mGlobalMediaList != null) {
				RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) ivPhoto
						.getLayoutParams();
				// At 90 or 270 degrees the pager is turned sideways, so width and height swap. On
				// a 1080x1920 screen the photo becomes 1920x1080.
				if (mOrientation == 0 || mOrientation == 180) {
					rl.width = AlbumUtil.getScreenWidth();
					rl.height = AlbumUtil.getScreenHeight();
				} else {
					rl.width = AlbumUtil.getScreenHeight();
					rl.height = AlbumUtil.getScreenWidth();
				}
				ivPhoto.setLayoutParams(rl);
				final AlbumFileInfo mediaFileInfo = mGlobalMediaList.get(position);
				final int fileType = mediaFileInfo.getFileType();
				final String filePath = mediaFileInfo.getFilePath();
				// A new attacher is created per page. Zoom is enabled only for images; video pages
				// show a play button over a still thumbnail.
				PhotoViewAttacher mAttacher = new PhotoViewAttacher(ivPhoto);
				switch (fileType) {
				case AlbumFileInfo.FILE_TYPE_IMAGE:
					mAttacher.setCanScale(true);
					imgPlay.setVisibility(View.GONE);
					ImageLoader
							.getInstance()
							.displayImage(
									ImageDownloader.Scheme.FILE.wrap(filePath),
									ivPhoto,
									ImageLoaderUtil.getInstance()
											.getDefaultOptions(), null);
					break;
				case AlbumFileInfo.FILE_TYPE_VIDEO:
					mAttacher.setCanScale(false);
					imgPlay.setVisibility(View.VISIBLE);
					Bitmap bitmap = AlbumUtil
							.getVideoThumbnailFromMemoryCache(filePath);
					// Uses the cached thumbnail, generating and caching it on a miss, as
					// configMemoryCache does for the first item.
					if (bitmap == null) {
						bitmap = AlbumUtil.putVideoThumbnailToMemoryCache(filePath);
					}
					ivPhoto.setImageBitmap(bitmap);
					break;
				}
				mAttacher
						.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
							public void onViewTap(View view, float x,
									float y) {
								// A tap hides both menus if either is showing, and shows both
								// otherwise.
								if (topLayout.getVisibility() == View.VISIBLE
										|| bottomLayout.getVisibility() == View.VISIBLE) {
									AnimatorUtil.onOperationLayoutOut(mContext,
											topLayout, bottomLayout);
								} else {
									AnimatorUtil.onOperationLayoutIn(mContext,
											topLayout, bottomLayout);
								}
							}

						});
				mAttacher
						.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
							public void onMatrixChanged(RectF rect) {
								// Any zoom or pan hides the menus but never shows them.
								if (topLayout.getVisibility() == View.VISIBLE
										|| bottomLayout.getVisibility() == View.VISIBLE) {
									AnimatorUtil.onOperationLayoutOut(mContext,
											topLayout, bottomLayout);
								}
							}
						});
				// Page labels are 1-based: position 0 of 5 items reads "1/5".
				String pageIndex = String.format("%d/%d", position + 1,
						getCount());
				tvIndex.setText(pageIndex);

				imgPlay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(Intent.ACTION_VIEW);
						// Opens the video in an external player through ACTION_VIEW with a file
						// URI and a generic video type.
						mIntent.setDataAndType(Uri.parse("file:///" + filePath),
								"video/*");
						startActivity(mIntent);
					}
				});

				// One listener serves all four buttons. It hides the menus first and then finds
				// the button by comparing view identity.
				View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AnimatorUtil.onOperationLayoutOut(mContext, topLayout,
								bottomLayout);
						// The URI is read from the list at click time, using the position captured
						// when this page was built.
						final Uri fileUri = mGlobalMediaList.get(position)
								.getFileUri();
						if (v == imgBack) {
							onBackPressed();
						}
						if (v == btnShare) {
							// The static flag allows only one share-app scan at a time. Its result
							// arrives in onShareAppScanSuccess, which targets the pager's current
							// item.
							if (!Constant.shareAppScanAsyncTaskRunning) {
								Constant.shareAppScanAsyncTaskRunning = true;
								String intentType = mediaFileInfo.getIntentType();
								new ShareAppScanAsyncTask(AlbumActivity.this,
										AlbumActivity.this)
										.execute(intentType);
							}
						}
						if (v == btnDelete) {
							// The dialog gets three string resources and a Runnable that runs on
							// confirm. It is stored in mConfirmDialog so rotation can update it.
							mConfirmDialog = new ConfirmDialogView(
									AlbumActivity.this,
									getString(getResources().getIdentifier(
											"delete_confirm_msg", "string",
											getPackageName())),
									getString(getResources().getIdentifier(
											"btn_cancel", "string",
											getPackageName())),
									getString(getResources().getIdentifier(
											"btn_ok", "string",
											getPackageName())), new Runnable() {
										public void run() {
											mConfirmDialog.dismiss();
											// ContentResolver.delete returns the number of rows
											// removed; more than zero is reported as success.
											int result = mContext
													.getContentResolver()
													.delete(fileUri, null, null);
											Message msg = mHandler
													.obtainMessage();
											msg.what = HANDLER_MENU_DELETE;
											Bundle bundle = new Bundle();
											bundle.putBoolean("result", result > 0);
											// The 0-based list index of this page, which mHandler
											// removes from the list.
											bundle.putInt("position", position);
											msg.setData(bundle);
											mHandler.sendMessage(msg);
										}
									}, mOrientation);
						}
						if (v == btnDetail) {
							// Media details are gathered on a new thread, and the result goes back
							// through mHandler because dialogs must be built on the UI thread.
							new Thread(new Runnable() {
								@Override
								public void run() {
									ArrayList<String> detailList = MediaUtil
											.getMediaData(mContext,
													fileType, filePath);
									Message msg = mHandler.obtainMessage();
									msg.what = HANDLER_MENU_DETAIL;
									Bundle bundle = new Bundle();
									// 1-based, matching the page label; count is read from the
									// live list at this moment.
									bundle.putInt("position", position + 1);
									bundle.putInt("count", getCount());
									bundle.putInt("orientation", mOrientation);
									bundle.putStringArrayList("detailList",
											detailList);
									msg.setData(bundle);
									mHandler.sendMessage(msg);
								}
							}).start();
						}
					}
				};
				imgBack.setOnClickListener(onClickListener);
				btnShare.setOnClickListener(onClickListener);
				btnDelete.setOnClickListener(onClickListener);
				btnDetail.setOnClickListener(onClickListener);
				// The page is added only after its views and listeners are set up.
				container.addView(rootView);
			}
			return rootView;
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			// The page key is the root view itself, as returned by instantiateItem.
			return obj == v;
		}

		public int getItemPosition(Object object) {
			// Every page is reported as gone, so notifyDataSetChanged destroys and rebuilds all
			// live pages rather than keeping stale positions after a deletion.
			return POSITION_NONE;
		}
	}
}
