package com.melvabex.scamera.wxapi;

/**
 * Starts the WeChat, Weibo and QQ SDKs of the share screen off the main thread.
 */
public class SdkInitThread extends Thread {
	private final WXEntryActivity activity;

	public SdkInitThread(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// These run on this thread, one after another in this order, not on the main thread.
		activity.initWxApi();
		activity.initWeiboSdk();
		activity.initTencent();
	}
}
