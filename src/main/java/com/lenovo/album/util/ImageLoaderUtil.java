/*
 * Wraps the Universal Image Loader singleton: initConfiguration sets up the global loader and
 * stores the context, and getDefaultOptions then builds display options from that context.
 * getDefaultOptions therefore needs initConfiguration to have run first, otherwise mContext is
 * null. One shared instance is reached through getInstance.
 */
package com.lenovo.album.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * Description： 图片加载工具类
 */
public class ImageLoaderUtil {

    private static final ImageLoaderUtil INSTANCE = new ImageLoaderUtil();
    
    /**
     * Set only by initConfiguration and read by getDefaultOptions to resolve resources.
     */
    private Context mContext;
    
    public static final ImageLoaderUtil getInstance() {
        return INSTANCE;
    }
    
    @SuppressWarnings("deprecation")
    public void initConfiguration(Context context) {
        Log.d("AlbumDebug", "ImageLoader initConfiguration");
        // Three loader threads two steps below normal priority, run first in first out; the weak
        // memory cache lets the garbage collector reclaim bitmaps.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)           
                .tasksProcessingOrder(QueueProcessingType.FIFO)     //设置图片下载和显示的工作队列排序
                .denyCacheImageMultipleSizesInMemory()              //同一个url不缓存多种尺寸到内存
                .memoryCache(new WeakMemoryCache())
                .imageDownloader(new BaseImageDownloader(context))
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()   //开启log
                .build();
        ImageLoader.getInstance().init(config);
        mContext = context;
    }
    
    public DisplayImageOptions getDefaultOptions() {
        // All three placeholders are the color resource named bg_media_for_empty, resolved by name
        // at runtime. Images are cached in memory only, rotated by EXIF orientation, stretched to
        // the exact target size and decoded as RGB_565 at two bytes per pixel. new Handler() binds
        // to the calling thread's Looper, so this must run on a thread that has one.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(mContext.getResources().getIdentifier("bg_media_for_empty", "color", mContext.getPackageName()))
                .showImageOnFail(mContext.getResources().getIdentifier("bg_media_for_empty", "color", mContext.getPackageName()))
                .showImageOnLoading(mContext.getResources().getIdentifier("bg_media_for_empty", "color", mContext.getPackageName()))
                .resetViewBeforeLoading(true)  
                .cacheInMemory(true)
                .cacheOnDisk(false) 
                .considerExifParams(true)     
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)    
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();
        return options;
    }
}
