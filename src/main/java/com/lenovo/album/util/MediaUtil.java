/*
 * Builds the lines of a media details list: each entry is a string resource, looked up by name at
 * runtime, formatted with one value, with the "unknown" string used when a value is missing.
 * getMediaData routes images to getMediaExifData, which reads EXIF tags straight from the file,
 * and videos to queryVideoMediaData, which queries MediaStore and falls back to
 * MediaMetadataRetriever for missing dimensions. queryImageMediaData gives a MediaStore-based list
 * for images, getMediaExifDataOfWH returns just the EXIF size, and a static media type is kept
 * through its setter and getter.
 */
package com.lenovo.album.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video.VideoColumns;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.album.mode.AlbumFileInfo;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Description：媒体工具类
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MediaUtil {
    
    /**
     * Projection for the image query; each column's index is looked up by name, so the order here
     * does not matter.
     */
    static String[] imageColumns = {
        MediaColumns.DATA,
        MediaColumns.TITLE,
        MediaColumns.SIZE,
        ImageColumns.WIDTH,
        ImageColumns.HEIGHT,
        ImageColumns.DATE_ADDED,
    };
    
    /**
     * Projection for the video query, with DURATION added; indexes are also looked up by name.
     */
    static String[] videoColumns = {
        MediaColumns.DATA,
        MediaColumns.TITLE,
        VideoColumns.WIDTH,
        VideoColumns.HEIGHT,
        MediaColumns.SIZE,
        VideoColumns.DURATION,
        VideoColumns.DATE_ADDED,
    };
    
    /**
     * Static, so one value is shared by every caller in the process; set and read only through
     * setMediaType and getMediaType, and not consulted by the query methods.
     */
    private static int mMediaType;
    
    /**
     * 获取媒体数据，包含图片和视频
     * @param context Context
     * @param mediaType 媒体类型，1为图片，2为视频
     * @param path 图片或者视频的路径
     * @return 媒体信息列表，类型未知时为null
     */
    public static ArrayList<String> getMediaData(Context context, int mediaType, String path){
        // Stays null for any type other than the two handled below.
        ArrayList<String> mediaDataList = null;

        // Images are read from the file's own EXIF tags while videos come from MediaStore, so the
        // two lists differ in content and order.
        switch (mediaType) {
        case AlbumFileInfo.FILE_TYPE_IMAGE:
            mediaDataList = getMediaExifData(context, path);
            break;
        case AlbumFileInfo.FILE_TYPE_VIDEO:
            mediaDataList = queryVideoMediaData(context, path);
            break;
        default:
            break;
        }    
            
        return mediaDataList;
    }


    /**
     * Returns the MediaStore details of an image as six formatted lines per matching row: title,
     * size, width, height, date added and path. The path is matched with a separator prepended, so
     * it is expected without the leading one, e.g. "sdcard/DCIM/a.jpg" matches the stored
     * "/sdcard/DCIM/a.jpg". No match gives an empty list; several matching rows append six lines
     * each.
     */
    public static ArrayList<String> queryImageMediaData(Context context, String path){
        StringBuffer selection = new StringBuffer();
        selection.append(ImageColumns.DATA);
        selection.append(" = ?");
        // Binding the path through the "?" placeholder passes it as a value, so quotes or other
        // SQL characters in file names do not change the query.
        String[] selectionArgs = new String[]{ File.separator + path };
        
        CursorLoader cursorLoader = new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, selection.toString(), selectionArgs, null);
        // loadInBackground is called directly, so the query runs synchronously on the calling
        // thread.
        Cursor cursor = cursorLoader.loadInBackground();
        
        // A null cursor, e.g. when the provider is unavailable, gives an empty list.
        if(cursor == null) {
            Log.d("AlbumDebug", "Cursor 获取失败!");
            return new ArrayList<String>();
        }
        ArrayList<String> mediaDataList = new  ArrayList<String>();
        String title = "";
        String file_size = "";
        String width = "";
        String height = "";
        String file_path = "";
        String time = "";
        
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent, which holds
        // as long as imageColumns includes all six.
        int columnDataIndex = cursor.getColumnIndexOrThrow(ImageColumns.DATA);
        int columnTitleIndex = cursor.getColumnIndexOrThrow(ImageColumns.TITLE);
        int columnSizeIndex = cursor.getColumnIndexOrThrow(ImageColumns.SIZE);
        int columnWidthIndex = cursor.getColumnIndexOrThrow(ImageColumns.WIDTH);
        int columnHeightIndex = cursor.getColumnIndexOrThrow(ImageColumns.HEIGHT);
        int columnDateIndex = cursor.getColumnIndexOrThrow(ImageColumns.DATE_ADDED);
        
        // Each row overwrites the six values declared above before formatting them, so nothing
        // carries over between rows.
        while(cursor.moveToNext()) {
            title = cursor.getString(columnTitleIndex);
            file_path = cursor.getString(columnDataIndex);
            file_size = cursor.getString(columnSizeIndex);
            width = cursor.getString(columnWidthIndex);
            height = cursor.getString(columnHeightIndex);
            time = cursor.getString(columnDateIndex);
            // Each label is a format string taking one argument, fetched by resource name on every
            // row; if a name is not found, getIdentifier returns 0 and getString throws
            // Resources.NotFoundException.
            String titleFlag = context.getString(context.getResources().getIdentifier("title", "string", context.getPackageName()));
            mediaDataList.add(String.format(titleFlag, TextUtils.isEmpty(title) 
                    ? context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) : title));
            String fileSizeFlag = context.getString(context.getResources().getIdentifier("file_size", "string", context.getPackageName()));
            // SIZE is parsed as a long byte count before AlbumUtil.convertFileSize turns it into
            // display text; a non-numeric value throws NumberFormatException.
            mediaDataList.add(String.format(fileSizeFlag, TextUtils.isEmpty(file_size) 
                    ? context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) : AlbumUtil.convertFileSize(Long.parseLong(file_size))));
            String widthFlag = context.getString(context.getResources().getIdentifier("width", "string", context.getPackageName()));
            mediaDataList.add(String.format(widthFlag, TextUtils.isEmpty(width) 
                    ? context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) : width));
            String heightFlag = context.getString(context.getResources().getIdentifier("height", "string", context.getPackageName()));
            mediaDataList.add(String.format(heightFlag, TextUtils.isEmpty(height) 
                    ? context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) : height));
            String timeFlag = context.getString(context.getResources().getIdentifier("time", "string", context.getPackageName()));
            // DATE_ADDED is passed unchanged to AlbumUtil.formatDate with a pattern of year 年,
            // month 月, day and 24-hour time.
            mediaDataList.add(String.format(timeFlag, TextUtils.isEmpty(time)
                        ? context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) : AlbumUtil.formatDate("yyyy年MM月dd HH:mm:ss", Long.parseLong(time))));
            String pathFlag = context.getString(context.getResources().getIdentifier("path", "string", context.getPackageName()));
            mediaDataList.add(String.format(pathFlag, TextUtils.isEmpty(file_path) 
                    ? context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) : file_path));
        }
        
        // Closed once every row is read, releasing the database resources the cursor holds.
        cursor.close();
        return mediaDataList;
    }
    
    /**
     * Video counterpart of queryImageMediaData, matching the same separator-prefixed path but
     * querying the ContentResolver directly, and producing seven lines per row in this order:
     * title, date added, width, height, duration, size and path. A missing width or height is read
     * from the file itself.
     */
    public static ArrayList<String> queryVideoMediaData(Context context, String path){
        StringBuffer selection = new StringBuffer();
        // ImageColumns.DATA is the inherited MediaColumns.DATA name, so it also names the path
        // column of the video table.
        selection.append(ImageColumns.DATA);
        selection.append(" = ?");
        String[] selectionArgs = new String[]{ File.separator + path };
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns, selection.toString(), selectionArgs, null);
        if(cursor == null) {
            Log.d("AlbumDebug", "Cursor 获取失败!");
            return new ArrayList<String>();
        }
        ArrayList<String> mediaDataList = new  ArrayList<String>();
        String title = "";
        String file_size = "";
        String width = "";
        String height = "";
        String file_path = "";
        String time = "";
        
        int columnDataIndex = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
        int columnTitleIndex = cursor.getColumnIndexOrThrow(MediaColumns.TITLE);
        int columnWidthIndex = cursor.getColumnIndexOrThrow(VideoColumns.WIDTH);
        int columnHeightIndex = cursor.getColumnIndexOrThrow(VideoColumns.HEIGHT);
        int columnDurationIndex = cursor.getColumnIndexOrThrow(VideoColumns.DURATION);
        int columnSizeIndex = cursor.getColumnIndexOrThrow(MediaColumns.SIZE);
        int columnDateIndex = cursor.getColumnIndexOrThrow(VideoColumns.DATE_ADDED);
        
        while(cursor.moveToNext()) {
            title = cursor.getString(columnTitleIndex);
            time = cursor.getString(columnDateIndex);
            width = cursor.getString(columnWidthIndex);
            height = cursor.getString(columnHeightIndex);
            // Read as a number rather than a string; a value of 0 is later shown as unknown.
            long durationL = cursor.getLong(columnDurationIndex);
            file_size = cursor.getString(columnSizeIndex);
            file_path = cursor.getString(columnDataIndex);
            
            // Runs only when MediaStore lacks a dimension. Metadata width and height are read
            // first, then replaced by the size of a decoded frame whenever getFrameAtTime returns
            // one, so a frame's pixel size takes precedence.
            if(TextUtils.isEmpty(width) || TextUtils.isEmpty(height)){
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                // The path gets the same separator prefix as the query.
                mmr.setDataSource(File.separator + path); //设置数据源
                width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                Bitmap bitmap = mmr.getFrameAtTime();
                if(bitmap != null) {
                    width = String.valueOf(bitmap.getWidth());
                    height = String.valueOf(bitmap.getHeight());
                }
                // Release frees the native retriever; it is skipped if setDataSource or
                // getFrameAtTime throws. Newer SDKs declare IOException on release.
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            // Labels are formatted as in queryImageMediaData, but in the video order, with
            // duration between height and size.
            String titleFlag = context.getString(context.getResources().getIdentifier("title", "string", context.getPackageName()));
            mediaDataList.add(String.format(titleFlag, TextUtils.isEmpty(title) ?
                    context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) : title));
            String timeFlag = context.getString(context.getResources().getIdentifier("time", "string", context.getPackageName()));
            mediaDataList.add(String.format(timeFlag, TextUtils.isEmpty(time) ? 
                    context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) : AlbumUtil.formatDate("yyyy年MM月dd HH:mm:ss", Long.parseLong(time))));
            String widthFlag = context.getString(context.getResources().getIdentifier("width", "string", context.getPackageName()));
            mediaDataList.add(String.format(widthFlag, TextUtils.isEmpty(width) ? context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) : width));
            String heightFlag = context.getString(context.getResources().getIdentifier("height", "string", context.getPackageName()));
            mediaDataList.add(String.format(heightFlag, TextUtils.isEmpty(height) ? context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) : height));
            
            String durationFlag = context.getString(context.getResources().getIdentifier("duration", "string", context.getPackageName()));
            // String.valueOf of a long is never empty, so only a zero duration shows as unknown;
            // e.g. 0 gives the unknown text while any other value goes to
            // AlbumUtil.formatDuration.
            mediaDataList.add(String.format(durationFlag, (durationL != 0 && !TextUtils.isEmpty(String.valueOf(durationL))) ? 
                    AlbumUtil.formatDuration(context, durationL) : context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName()))));
            String fileSizeFlag = context.getString(context.getResources().getIdentifier("file_size", "string", context.getPackageName()));
            mediaDataList.add(String.format(fileSizeFlag, TextUtils.isEmpty(file_size) ? 
                    context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) : AlbumUtil.convertFileSize(Long.parseLong(file_size))));
            String pathFlag = context.getString(context.getResources().getIdentifier("path", "string", context.getPackageName()));
            mediaDataList.add(String.format(pathFlag, TextUtils.isEmpty(file_path)
                    ? context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) : file_path));
        }
        
        // The list is returned in row order; no matching row gives an empty list.
        cursor.close();
        return mediaDataList;
    }
    
    /**
     * Builds an image's details from EXIF tags read out of the file at path, used as given with no
     * separator prefix. Lines come in order: title, taken time, width, height, file size, maker,
     * model, flash, focal length, aperture, exposure time, ISO and path; the size line appears
     * only when the file exists, so later entries may sit one position earlier. If the
     * ExifInterface constructor throws IOException, nothing has been added and the list comes back
     * empty.
     */
    public static ArrayList<String> getMediaExifData(Context context, String path){
        ArrayList<String> mediaDataList = new  ArrayList<String>();
        try {

            ExifInterface exif = new ExifInterface(path);
            // Title is the file name without extension, e.g. "/a/IMG_1.jpg" gives "IMG_1"; a name
            // with no dot is taken whole.
            int fNameStart = path.lastIndexOf(File.separator) + 1;
            int fNameEnd = path.lastIndexOf(".");
            String fTitle = path.substring(fNameStart, fNameEnd < fNameStart ? path.length() : fNameEnd);
            // TAG_DATETIME holds the EXIF colon-separated form matching the second pattern;
            // formatDate rewrites it with dashes in the date part.
            String fMaketime = exif.getAttribute(ExifInterface.TAG_DATETIME);
            // Width and length are kept as the raw tag strings; a missing tag returns null and
            // shows as unknown.
            String fWidth = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
            String fHeight = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
            String fMaker = exif.getAttribute(ExifInterface.TAG_MAKE);
            String fModel = exif.getAttribute(ExifInterface.TAG_MODEL);
            // A missing flash tag defaults to 0, which falls into the flash-off branch below.
            int fFlash = exif.getAttributeInt(ExifInterface.TAG_FLASH, 0);//闪光灯
            // Parsed as a double, so a rational such as "35/1" becomes 35.0; a missing tag gives 0
            // and is still shown, as "0.0".
            double fFoclength = exif.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0);
            String fFNumber = exif.getAttribute(ExifInterface.TAG_F_NUMBER);
            String fExposureTime = exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
            String fISOSpeedRatings = exif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
                
            
            String titleFlag = context.getString(context.getResources().getIdentifier("title", "string", context.getPackageName()));
            mediaDataList.add(String.format(titleFlag, TextUtils.isEmpty(fTitle) 
                    ? context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) : fTitle));
            String timeFlag = context.getString(context.getResources().getIdentifier("time", "string", context.getPackageName()));
            mediaDataList.add(String.format(timeFlag, TextUtils.isEmpty(fMaketime)
                        ? context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) : 
                            AlbumUtil.formatDate("yyyy-MM-dd HH:mm:ss", "yyyy:MM:dd HH:mm:ss", fMaketime)));  
            String widthFlag = context.getString(context.getResources().getIdentifier("width", "string", context.getPackageName()));
            mediaDataList.add(String.format(widthFlag, TextUtils.isEmpty(fWidth) 
                    ? context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) : fWidth));
            String heightFlag = context.getString(context.getResources().getIdentifier("height", "string", context.getPackageName()));
            mediaDataList.add(String.format(heightFlag, TextUtils.isEmpty(fHeight) 
                    ? context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) : fHeight));
            File mediaFile = new File(path);
            // The size comes from the file system rather than EXIF; a missing file drops the line
            // entirely instead of showing unknown.
            if(mediaFile.exists()) {
                long fileSize = mediaFile.length();
                String fileSizeFlag = context.getString(context.getResources().getIdentifier("file_size", "string", context.getPackageName()));
                // Only a zero length is shown as unknown, since String.valueOf of a long is never
                // empty.
                mediaDataList.add(String.format(fileSizeFlag, ((fileSize != 0) && !TextUtils.isEmpty(String.valueOf(fileSize))) ? 
                    AlbumUtil.convertFileSize(fileSize) : context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName()))));
            }
            String makerFlag = context.getString(context.getResources().getIdentifier("maker", "string", context.getPackageName()));
            mediaDataList.add(String.format(makerFlag, TextUtils.isEmpty(fMaker) 
                    ? context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) : fMaker));
            String modelFlag = context.getString(context.getResources().getIdentifier("model", "string", context.getPackageName()));
            mediaDataList.add(String.format(modelFlag, TextUtils.isEmpty(fModel) 
                    ? context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) : fModel));
            Log.d("AlbumDebug", "FFlash:" + fFlash);
            // Bit 0 of the EXIF Flash value records whether the flash fired, e.g. 0x19 is odd and
            // shows flash_on, while 0x10 is even and shows flash_off.
            if((fFlash & 0x1) == 0){//闪光没有发出
                String flashFlag = context.getString(context.getResources().getIdentifier("flash", "string", context.getPackageName()));
                mediaDataList.add(String.format(flashFlag, 
                        context.getString(context.getResources().getIdentifier("flash_off", "string", context.getPackageName()))));
            }else {
                String flashFlag = context.getString(context.getResources().getIdentifier("flash", "string", context.getPackageName()));
                mediaDataList.add(String.format(flashFlag, 
                        context.getString(context.getResources().getIdentifier("flash_on", "string", context.getPackageName()))));
            }
            String focallengthFlag = context.getString(context.getResources().getIdentifier("focal_length", "string", context.getPackageName()));
            mediaDataList.add(String.format(focallengthFlag, String.valueOf(fFoclength)));
            String fNumberFlag = context.getString(context.getResources().getIdentifier("aperture", "string", context.getPackageName()));
            mediaDataList.add(String.format(fNumberFlag, TextUtils.isEmpty(fFNumber) 
                    ? context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) : fFNumber));
            String exposureTimeFlag = context.getString(context.getResources().getIdentifier("exposure_time", "string", context.getPackageName()));
            mediaDataList.add(String.format(exposureTimeFlag, TextUtils.isEmpty(fExposureTime) 
                    ? context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) 
                            : formatFExposureTime(fExposureTime)));
            String isoSpeedRatingsFlag = context.getString(context.getResources().getIdentifier("iso", "string", context.getPackageName()));
            mediaDataList.add(String.format(isoSpeedRatingsFlag, TextUtils.isEmpty(fISOSpeedRatings) 
                    ? context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) : fISOSpeedRatings));
            String pathFlag = context.getString(context.getResources().getIdentifier("path", "string", context.getPackageName()));
            // The path argument itself is shown, not a MediaStore value.
            mediaDataList.add(String.format(pathFlag, TextUtils.isEmpty(path) 
                    ? context.getString(context.getResources().getIdentifier("unknown", "string", context.getPackageName())) : path));
            
            
        } catch (IOException e) {
            Log.d("AlbumDebug", "图片属性获取失败!");
            e.printStackTrace();
        }
        
        return mediaDataList;
    }
    
    /**
     * Returns {width, height} from the image's EXIF tags; a missing tag falls back to the matching
     * screen dimension from AlbumUtil. If the file cannot be read, the IOException is logged and
     * the array keeps its initial {0, 0}.
     */
    public static int[] getMediaExifDataOfWH(Context context, String path){
        int[] fWH = new int[2];
        try {
            ExifInterface exif = new ExifInterface(path);
            int fWidth = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, AlbumUtil.getScreenWidth());
            // TAG_IMAGE_LENGTH is the EXIF name for the image height.
            int fHeight = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, AlbumUtil.getScreenHeight());
            
            
            fWH[0] = fWidth;
            fWH[1] = fHeight;
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return fWH;
    }
    
    /**
     * 将曝光时间（秒）格式化为"1/N"的形式
     */
    private static String formatFExposureTime(String fExposureTime) {
        // An empty or null input returns null; getMediaExifData only calls this with a non-empty
        // string.
        if(TextUtils.isEmpty(fExposureTime)) {
            return null;
        }else {
            // Computes 1000 / (1000 × t) rounded half up to a whole number, e.g. "0.008" gives
            // 125, shown as "1/125". Times of a second or longer, and zero, are shown in seconds.
            double exposureTimeD = Double.parseDouble(fExposureTime);
            // The zero check also keeps the BigDecimal division below from dividing by zero.
            if (exposureTimeD >= 1 || exposureTimeD == 0) {
                return fExposureTime;
            }
            BigDecimal bd1 = new BigDecimal(String.valueOf(1000));
            BigDecimal bd2 = new BigDecimal(String.valueOf(1000 * exposureTimeD));
            // divide with a rounding mode keeps the dividend's scale, which is 0 for "1000", so
            // the quotient is already whole: "0.375" gives 1000 / 375.0 = 2.67, rounded half up to
            // 3, shown as "1/3".
            double result = bd1.divide(bd2, BigDecimal.ROUND_HALF_UP).doubleValue();
            return "1/" + (int)result;
        }
    }
    
    /**
     * Overwrites the one process-wide value; the last call wins for every reader of getMediaType.
     */
    public static void setMediaType(int mediaType) {
        mMediaType = mediaType;
    }
    
    public static int getMediaType() {
        return mMediaType;
    }
}
