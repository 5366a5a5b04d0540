/*
 * Shows a web page in a WebView with a rotating loading icon, a refresh button that reloads the
 * page and a close button that finishes the activity. onCreate inflates the layout, wires the
 * views and then turns off the WebView cache. onResume loads the page each time the activity comes
 * to the front and installs a ProtocolWebViewClient bound to this activity.
 */
package com.melvabex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.melvabex.scamera.R;

public class ProtocolActivity extends Activity implements View.OnClickListener {
	private static final String TAG = ProtocolActivity.class.getSimpleName();
	ImageView loadingView;
	private Animation loadingAnimation;
	private ImageView refreshButton;
	private ImageView closeButton;
	
	private WebView webView;

	private void startLoadingAnimation(ImageView iv) {
		// The animation is loaded once and reused on later calls.
		if (loadingAnimation == null) {
			loadingAnimation = AnimationUtils.loadAnimation(getBaseContext(),
					R.anim.rotate_anim);
		}
		if (iv != null) {
			iv.startAnimation(loadingAnimation);
		}
	}

	final void stopLoadingAnimation(ImageView iv) {
		if (iv != null) {
			iv.clearAnimation();
		}
	}

	public void initViews() {
		webView = (WebView) findViewById(R.id.protocol_show_page);
		loadingView = (ImageView) findViewById(R.id.protocol_show_loading);
		startLoadingAnimation(loadingView);

		refreshButton = (ImageView) findViewById(R.id.refresh_protocol_page);
		closeButton = (ImageView) findViewById(R.id.destroy_protocol_page);
		
		refreshButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.destroy_protocol_page:
			finish();
			break;
		case R.id.refresh_protocol_page:
			webView.reload();
			break;
		default:
			break;
		}

	}

	/**
	 * Must run after initViews, because it reads the webView field that initViews assigns; with
	 * LOAD_NO_CACHE, every load and reload goes to the network.
	 */
	private void configureWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protocol_activity);
		
		initViews();
		configureWebView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed and its field cleared, so the destroyed instance is not used
		// again.
		if(webView!=null){
			webView.destroy();
			webView = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.loadUrl("http://photoapp.example/clause/clause.html");
		webView.setWebViewClient(new ProtocolWebViewClient(this));
	}

}
