package com.melvabex.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stops the terms page's loading animation once the page has loaded.
 */
public class ProtocolWebViewClient extends WebViewClient {
	private final ProtocolActivity activity;

	public ProtocolWebViewClient(Activity activity) {
		this.activity = (ProtocolActivity) activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.stopLoadingAnimation(activity.loadingView);
	}
}
