package com.lenovo.album.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.album.mode.ShareAppInfo;
import com.lenovo.album.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class ShareAppScanAsyncTask extends AsyncTask<Object, Integer,List<ShareAppInfo>> {
	private Context context;
	private ShareAppScanCompletedListener listener=null;
	
	public ShareAppScanAsyncTask(Context context,ShareAppScanCompletedListener listener){
		Log.d("devuser1", "ShareAppScanAsyncTask init");
		this.context=context;
		this.listener=listener;
	}
	
	@Override
	protected List<ShareAppInfo> doInBackground(Object... params) {
		Log.d("devuser1", "ShareAppScanAsyncTask doInBackground");
		// execute needs at least one argument, and the first must be a String or null; an empty
		// string, such as getIntentType returns for an unknown type, falls back to images.
		String type=(String) params[0];
		if(TextUtils.isEmpty(type)){
			type="image/*";
		}
		return getShareAppList(type);
	}

	@Override
	protected void onProgressUpdate(Integer... progresses) {
		Log.d("devuser1", "ShareAppScanAsyncTask onProgressUpdate");
	}

	@Override
	protected void onPostExecute(List<ShareAppInfo> shareAppList) {
		Log.d("devuser1", "ShareAppScanAsyncTask onPostExecute");
		
		if(listener!=null){
			listener.onShareAppScanSuccess(shareAppList);
		}
		
		Constant.shareAppScanAsyncTaskRunning=false;
	}

	@Override
	protected void onCancelled() {
		Log.d("devuser1", "ShareAppScanAsyncTask onCancelled");
	}
	
    private List<ShareAppInfo> getShareAppList(String type) {
    	Log.d("devuser1", "ShareAppScanAsyncTask getShareAppList");
        List<ShareAppInfo> shareAppList=new ArrayList<ShareAppInfo>();
        PackageManager pmManager = context.getPackageManager();
        // queryIntentActivities returns an empty list when nothing matches, so the result is then
        // an empty list rather than null.
        List<ResolveInfo> shareApps = getShareApps(type);
        if(shareApps!=null){
	        for (ResolveInfo resolveInfo : shareApps) {
	        	ShareAppInfo appInfo=new ShareAppInfo();
	        	appInfo.setAppPkgName(resolveInfo.activityInfo.packageName);
	        	appInfo.setAppLauncherClassName(resolveInfo.activityInfo.name);
	        	// Label and icon are loaded through the PackageManager for each match, which is
	        	// the slow part this task keeps off the main thread.
	        	appInfo.setAppName(resolveInfo.loadLabel(pmManager).toString());
	        	appInfo.setAppIcon(resolveInfo.loadIcon(pmManager));
	        	shareAppList.add(appInfo);
	        }
	        Log.d("devuser1", "ShareApp size:"+shareAppList.size());
	        return shareAppList;
        }
		return null;
    }

    public List<ResolveInfo> getShareApps(String type) {
    	Log.d("devuser1", "ShareAppScanAsyncTask getShareApps");
        // Only activities whose filters include CATEGORY_DEFAULT match, and flags 0 add no further
        // filtering.
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType(type);
        PackageManager pManager = context.getPackageManager();
        return pManager.queryIntentActivities(intent, 0);
    }
    
    /**
     * <p>Summary:ShareAppScanCompletedListener</p>
     * <p>
     * Detail:
     * 共享应用扫描完毕通知
     * </p>
     *
     */
    public interface ShareAppScanCompletedListener{
    	/**
    	 * Receives the list on the main thread; it is null only if getShareApps returned null.
    	 */
    	void onShareAppScanSuccess(List<ShareAppInfo> shareAppList);
    }
}
