package com.melvabex.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stops the terms page's loading animation once the page has loaded.
 */
public class ProtocolWebViewClient extends WebViewClient {
	private final ProtocolActivity activity;

	public ProtocolWebViewClient(ProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// loadingView is read at each call, and this runs for every page that finishes loading.
		activity.stopLoadingAnimation(activity.loadingView);
	}
}
