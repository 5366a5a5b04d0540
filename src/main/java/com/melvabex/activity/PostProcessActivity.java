/*
 * Filter screen that takes the final photo from CameraActivity, shows it in a GPU image view and
 * offers seven filters in a horizontal list, each shown as a preview rendered from a reduced copy.
 * Tapping a row applies that filter to the preview. Saving renders the chosen filter at full size,
 * builds a thumbnail, then writes a JPEG with EXIF tags on a background thread and adds it to the
 * media store. Static fields carry the thumbnail, the result bitmap and the saved path past
 * finish() to other screens.
 */
package com.melvabex.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvabex.exif.ExifInterface;
import com.melvabex.exif.ExifTag;
import com.melvabex.filter.FilterHelper;
import com.melvabex.filter.InstaFilter;
import com.melvabex.scamera.R;
import com.melvabex.util.FileUtil;
import com.melvabex.util.ImageUtil;
import com.melvabex.util.Storage;
import com.melvabex.util.Thumbnail;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class PostProcessActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Set in onContentChanged, which setContentView calls, so it is ready before initUI uses it.
	 */
	HListView listView;
	TestAdapter mAdapter;
	Toast mToast;

	private Context mContext;
	private GPUImageView mGPUImageView;

	int mScreenHeight = 0;
	String str_FileName = null;

	/**
	 * List position of the chosen filter, which is also its FilterHelper index; the save path
	 * reads it and 0 is used when no row was tapped.
	 */
	private int nFilterIndex = 0;
	private Bitmap m_bitmap = null;
	private Bitmap small_bitmap = null;
	/**
	 * Both are static so they outlive this activity, which finishes while the save thread is still
	 * running.
	 */
	private static String newFileName = null;
	private static Bitmap effectsBitmap = null;
	private List<Bitmap> itemBitmaps = null;

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	public static final int EFFECT_RESULT_CODE = 101;
	private static final String TAG = "scamera_PostProcessActivity";
	private static final int MSG_DISPLAY_PIC = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postprocess);
		mContext = this;
		getIntent();
		
		m_bitmap = CameraActivity.getFinalBmp();
		// The reduced copy is used only to render the list previews and is recycled once they are
		// built.
		small_bitmap = ImageUtil.reduceBitmap(m_bitmap, 200);
		mGPUImageView = (GPUImageView) findViewById(R.id.gpuimage);
		mGPUImageView.setImage(m_bitmap);
		initUI();
	}

	

	private void initUI() {
		List<String> items = new ArrayList<String>();
		// The count 7 must match FilterHelper.msgIds and getFilter; the loop in onDestroy assumes
		// the same count.
		for (int i = 0; i < 7; i++) {
			items.add((String) getResources().getText(FilterHelper.msgIds[i]));
		}
		itemBitmaps = new ArrayList<Bitmap>();
		GPUImage mGpuImage = new GPUImage(getApplicationContext());
		for (int i = 0; i < 7; i++) {
			mGpuImage.setFilter(FilterHelper.getFilter(mContext, i));
			Bitmap bitmap = mGpuImage.getBitmapWithFilterApplied(small_bitmap);
			itemBitmaps.add(Thumbnail.rotateImage(bitmap,0));
		}
		if (small_bitmap != null){
			small_bitmap.recycle();
		}
		mAdapter = new TestAdapter(this, R.layout.test_item_1,
				android.R.id.text1, items, itemBitmaps);
		listView.setHeaderDividersEnabled(true);
		listView.setFooterDividersEnabled(true);
		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					it.sephiroth.android.library.widget.AdapterView<?> parent,
					View view, int position, long id) {
				Log.i(TAG, "onItemClick: " + position);
				Log.d(TAG, "checked items: "
						+ listView.getCheckedItemCount());
				Log.d(TAG, "checked positions: "
						+ listView.getCheckedItemPositions());
				// The list order matches the FilterHelper index, so the row position selects the
				// filter directly.
				nFilterIndex = position;
				// Any throwable from building the filter is caught, so a failing filter leaves the
				// previous one on the preview.
				try {
					InstaFilter filter = FilterHelper.getFilter(mContext,
							nFilterIndex);
					if (null != filter) {
						mGPUImageView.setFilter(filter);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

		btnSave = (LinearLayout) findViewById(R.id.btn_save);
		btnSave.setOnClickListener(new BtnSaveListeners());
	}

	public static Thumbnail mThumbnail;

	public static Thumbnail getThumbnail() {
		return mThumbnail;
	}

	/** The file of the last save; its name is set as soon as the save starts. */
	public static String getSavedPath() {
		return newFileName;
	}

	/** The filtered photo of the last save, kept for the share screen. */
	public static Bitmap getResultBitmap() {
		return effectsBitmap;
	}

	private LinearLayout btnSave;

	public void doSaveWork() {
		SaveImgThread thread = new SaveImgThread();
		thread.start();
	}

	private class SaveImgThread extends Thread {
		 public void run() {
			 Log.e(TAG, "doing SaveImgThread job");
			// The EXIF pixel dimensions are the size of the saved bitmap.
			int w = effectsBitmap.getWidth();
			int h = effectsBitmap.getHeight();
			FileOutputStream out = null;
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			Date date = new Date();
			String str = dateFormat.format(date);
			// For timestamp T the photo is first written to T.jpg, then to T1.jpg with EXIF, so
			// the two names never clash; two saves in the same second share both names.
			String strNewTitle = str + "1";

			String filename = FileUtil.initPath() + "/" + str + ".jpg";
			
			newFileName = FileUtil.initPath() + "/"+ strNewTitle + ".jpg";
			try {
				out = new FileOutputStream(filename);
				effectsBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Returns when the file cannot be opened: no EXIF and no media store entry; the
				// finally block still runs.
				return;
			} finally {
				if (out != null) {
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			int jpegLength = (int) new File(filename).length();
			Log.e(TAG, "jpegBeforeLength = " + jpegLength );
			ExifInterface exif = new ExifInterface();
			Log.e(TAG, "cwh mOrientation" +CameraActivity.getOrientation());
			try {
				exif.addDateTimeStampTag(ExifInterface.TAG_DATE_TIME,
						CameraActivity.getTimeTaken(), TimeZone.getDefault());

				ExifTag widthTag = exif.buildTag(
						ExifInterface.TAG_PIXEL_X_DIMENSION, w);
				ExifTag heightTag = exif.buildTag(
						ExifInterface.TAG_PIXEL_Y_DIMENSION, h);
				int orientationRotate = ExifInterface.Orientation.TOP_LEFT;
				// The orientation is shifted by 270 degrees, so 90 maps to 0 (TOP_LEFT) and 0 maps
				// to 270 (RIGHT_BOTTOM); a value not a multiple of 90 keeps TOP_LEFT. The same
				// shifted value goes to Storage.addImage.
				switch ((CameraActivity.getOrientation() + 270) %360) {
				case 0:
					orientationRotate = ExifInterface.Orientation.TOP_LEFT;
					break;
				case 90:
					orientationRotate = ExifInterface.Orientation.RIGHT_TOP;
					break;
				case 180:
					orientationRotate = ExifInterface.Orientation.BOTTOM_LEFT;
					break;
				case 270:
					orientationRotate = ExifInterface.Orientation.RIGHT_BOTTOM;
					break;
				default:
					break;
				}
				ExifTag orientationTag = exif
						.buildTag(ExifInterface.TAG_ORIENTATION,
								orientationRotate);


				ExifTag deviceTag = exif.buildTag(
						ExifInterface.TAG_MODEL, Build.MODEL);
				ExifTag companyTag = exif.buildTag(
						ExifInterface.TAG_MAKE, "SCamera_cwh");
				
				exif.setTag(widthTag);
				exif.setTag(heightTag);
				exif.setTag(orientationTag);
				exif.setTag(deviceTag);
				exif.setTag(companyTag);
				// Reads the photo from the first file and writes it with the tags to the final
				// name.
				exif.writeExif(filename, newFileName);
			} catch (IOException e) {
				Log.e(TAG, "Cannot set exif for " + newFileName);
				// The photo is kept without EXIF under the final name.
				new File(filename).renameTo(new File(newFileName));
			}
			int jpegLength1 = (int) new File(newFileName).length();
			Log.e(TAG, "jpegLength = " + jpegLength1 );
			// The temporary file without EXIF is deleted once its photo is in the final file.
			FileUtil.deleteFile(new File(filename));
			
			// The media store entry uses the final file's length after EXIF and the bitmap's width
			// and height.
			Storage.addImage(getContentResolver(), strNewTitle,
					CameraActivity.getTimeTaken(), null, 
					(CameraActivity.getOrientation() + 270) %360, jpegLength1, newFileName, w, h,false);
		}
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		listView = (HListView) findViewById(R.id.hListView1);
	}

	/**
	 * One row per filter: label and preview bitmap come from two lists that must be in the same
	 * order and have the same length.
	 */
	class TestAdapter extends ArrayAdapter<String> {
		int mResource;
		int mTextResId;
		LayoutInflater mInflater;
		List<String> mItems;
		List<Bitmap> mBitmaps;

		public TestAdapter(Context context, int resource, int textViewResourceId,
				List<String> objects, List<Bitmap> obj) {
			super(context, resource, textViewResourceId, objects);

			mInflater = LayoutInflater.from(context);
			mResource = resource;
			mTextResId = textViewResourceId;
			mItems = objects;
			mBitmaps = obj;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public long getItemId(int position) {
			// Row ids come from the label's hash, and hasStableIds reports them as fixed.
			return getItem(position).hashCode();
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// Three view types cycle by position, e.g. position 4 gives type 1, but every row
			// inflates the same layout.
			return position % 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(mResource, parent, false);
			}
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.image);
			if (mBitmaps != null)
				imageView.setImageBitmap(mBitmaps.get(position));

			TextView textView = (TextView) convertView
					.findViewById(mTextResId);
			textView.setText(getResources().getText(
					FilterHelper.msgIds[position]));

			getItemViewType(position);

			ViewGroup.LayoutParams param = convertView.getLayoutParams();
			// The width is set on the recycled or inflated row's own layout params, giving each
			// row the item_size_1 width.
			param.width = getResources().getDimensionPixelSize(
					R.dimen.item_size_1);
			return convertView;
		}
	}

	private void show(String value) {
		Toast.makeText(this, value, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e(TAG, "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The full-size photo and all seven previews are recycled here; the result bitmap is left
		// alone because it is static and the save thread still needs it.
		if (m_bitmap != null && !m_bitmap.isRecycled()){
			m_bitmap.recycle();
		}
		if (itemBitmaps != null){
			for (int i = 0; i < 7; i++){
				Bitmap bitmap = itemBitmaps.get(i);
				if (bitmap != null && !bitmap.isRecycled()){
					bitmap.recycle();
				}
			}
		}
	}
	private class BtnSaveListeners implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				Log.i(TAG, "effect save");
				GPUImage mGpuImage = new GPUImage(getApplicationContext());
				mGpuImage.setFilter(FilterHelper.getFilter(mContext,
						nFilterIndex));
				// The filter is rendered at full resolution on the UI thread; the save thread then
				// reads effectsBitmap.
				effectsBitmap = mGpuImage.getBitmapWithFilterApplied(m_bitmap);
				// The thumbnail is built from the filtered bitmap with the camera orientation and
				// thumbnail width, before the file is saved.
				mThumbnail = Thumbnail.createThumbnail(null, effectsBitmap,
						CameraActivity.getOrientation(),
						CameraActivity.getThumbnailWidth(),
						getApplicationContext());
				// The result is sent and the activity finishes while the save thread is still
				// running, so the caller can resume before the saved file exists.
				setResult(EFFECT_RESULT_CODE);
				doSaveWork();
				finish();
				break;
				
			default:
				break;
			}

		}
	}

}
