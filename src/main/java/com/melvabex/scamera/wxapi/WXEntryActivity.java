/*
 * Share screen for the image that PostProcessActivity produced. onCreate takes the result bitmap,
 * shows it as the background, appends the saved path to a tip, starts an SdkInitThread and wires
 * the buttons. Each click goes through onClick to one target: Weibo or WeChat chat or timeline
 * with the bitmap, QQ with the saved file path, or the ProtocolActivity page. Replies arrive
 * asynchronously: WeChat replies through onResp, Weibo replies through a(...), and QQ results are
 * relayed from onActivityResult; each reply ends in a toast.
 */
package com.melvabex.scamera.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvabex.activity.CameraOriActivity;
import com.melvabex.activity.PostProcessActivity;
import com.melvabex.activity.ProtocolActivity;
import com.melvabex.camera.view.RotateImageView;
import com.melvabex.scamera.R;
import com.melvabex.util.BitmapUtil;
import com.quararo.share.ui.RotateLayout;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.h;
import com.sina.weibo.sdk.api.i;
import com.sina.weibo.sdk.api.share.f;
import com.sina.weibo.sdk.api.share.g;
import com.sina.weibo.sdk.api.share.j;
import com.sina.weibo.sdk.api.share.p;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;

public class WXEntryActivity extends CameraOriActivity implements
		f,IWXAPIEventHandler, View.OnClickListener {
	Context context;
	private IWXAPI wxApi;
	private SsoHandler ssoHandler;
	private Tencent tencent;
	private g weiboShareApi = null;

	private String qqPackageName = "com.tencent.mobileqq";

	private RotateLayout sinaWeiboButton;
	private RotateLayout qqButton;
	private RotateLayout wechatFriendsButton;
	private RotateLayout wechatButton;
	private RotateImageView backButton;
	private RotateLayout savedViewTip;
	private RelativeLayout savedViewTipLayout;
	private LinearLayout protocolView;
	private TextView savedViewTipText;
	private String savePath;

	private ImageView backgroundImage;

	private Bitmap bitmap;

	/**
	 * The id is the prefix followed by the current time in milliseconds: for example, "img" at
	 * 12345 gives "img12345". A null prefix yields the bare number. Two calls in the same
	 * millisecond give the same id.
	 */
	private String buildUniqueId(String prefix) {
		if (prefix == null)
			return String.valueOf(System.currentTimeMillis());
		else
			return (prefix + System.currentTimeMillis());
	}

	final void initTencent() {
		this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.context);
	}

	final void initWeiboSdk() {
		this.weiboShareApi = p.a(this, "YOUR_WEIBO_APP_KEY");
		this.weiboShareApi.d();
		this.weiboShareApi.a(getIntent(), this);
	}

	/**
	 * Hands the WeChat client the intent that started this activity, so that a reply carried by
	 * that intent reaches onReq or onResp, and then registers the app id.
	 */
	final void initWxApi() {
		this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		this.wxApi.handleIntent(getIntent(), this);
		this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	private boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void initViews() {
		backgroundImage = (ImageView) findViewById(R.id.backgroung_image);
		backgroundImage.setImageBitmap(bitmap);

		backButton = (RotateImageView) findViewById(R.id.btn_back_to_save);
		backButton.setOnClickListener(this);
		sinaWeiboButton = (RotateLayout) findViewById(R.id.btn_sinaweibo_share);
		sinaWeiboButton.setOnClickListener(this);
		qqButton = (RotateLayout) findViewById(R.id.btn_qq_share);
		qqButton.setOnClickListener(this);
		wechatFriendsButton = (RotateLayout) findViewById(R.id.btn_wechat_friends_share);
		wechatFriendsButton.setOnClickListener(this);
		wechatButton = (RotateLayout) findViewById(R.id.btn_wechat_share);
		wechatButton.setOnClickListener(this);
		protocolView = (LinearLayout) findViewById(R.id.protocol_view);
		protocolView.setOnClickListener(this);

		savedViewTip = (RotateLayout) findViewById(R.id.saved_view_tip_rotate);
		savedViewTipLayout = (RelativeLayout) findViewById(R.id.saved_view_tip);
		savedViewTipText = (TextView) findViewById(R.id.saved_view_tip_text);
		savePath = PostProcessActivity.getSavedPath();
		// Keeps the tip's layout text and appends the saved path from its "DCIM" segment onward,
		// so a path ending in /DCIM/Camera/a.jpg adds "DCIM/Camera/a.jpg".
		savedViewTipText.setText(savedViewTipText.getText()
				+ savePath.substring(savePath.indexOf("DCIM")));

	}

	private void shareToWechat(Bitmap bitmap, boolean isGroupShare) {
		// Sharing goes ahead only when the client exists, WeChat is installed and the installed
		// version supports the API; otherwise a toast reports WeChat as unavailable.
		if ((this.wxApi == null) || (!this.wxApi.isWXAppInstalled())
				|| (!this.wxApi.isWXAppSupportAPI())) {
			Toast.makeText(this, R.string.wechat_uninstalled,
					Toast.LENGTH_SHORT).show();
		} else {
			WXImageObject imageObject = new WXImageObject(bitmap);
			WXMediaMessage message = new WXMediaMessage();
			message.mediaObject = imageObject;
			// The thumbnail is the result of BitmapUtil.scaleBitmap(bitmap, 80), PNG-encoded by
			// compressBitmap, which then recycles that scaled bitmap; the full-size bitmap goes in
			// the WXImageObject.
			message.thumbData = compressBitmap(
					BitmapUtil.scaleBitmap(bitmap, 80), true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildUniqueId("img");
			req.message = message;
			// True posts to the WeChat timeline and false to a chat session; onClick passes true
			// for btn_wechat_share and false for btn_wechat_friends_share.
			req.scene = (isGroupShare ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession);
			this.wxApi.sendReq(req);
		}
	}

	private void shareToWeiboNewSdk(Bitmap bitmap) {
		i weiboMessage = new i();
		weiboMessage.b = createImageObject(bitmap);
		j request = new j();
		request.a = String.valueOf(System.currentTimeMillis());
		request.b = weiboMessage;
		this.weiboShareApi.a(this, request);
	}

	private void shareToWeiboOldSdk(Bitmap bitmap) {
		h weiboMessage = new h();
		weiboMessage.a = createImageObject(bitmap);
		com.sina.weibo.sdk.api.share.h request = new com.sina.weibo.sdk.api.share.h();
		request.a = String.valueOf(System.currentTimeMillis());
		request.b = weiboMessage;
		this.weiboShareApi.a(this, request);

	}

	/**
	 * Encodes the bitmap as lossless PNG, so the quality argument of 100 has no effect. When
	 * isNeedRecycled is true, the bitmap passed in is recycled after encoding and must not be
	 * drawn again.
	 */
	private static byte[] compressBitmap(Bitmap bitmap, boolean isNeedRecycled) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		if (isNeedRecycled)
			bitmap.recycle();
		byte[] results = stream.toByteArray();
		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return results;
	}

	/**
	 * The source is scaled with 500 as BitmapUtil's size argument, and that single scaled bitmap
	 * goes to both setters; the log line prints its buffer size as row bytes times height.
	 */
	private ImageObject createImageObject(Bitmap srcBitmap) {
		ImageObject imageObject = new ImageObject();
		Bitmap thumbBmp = BitmapUtil.scaleBitmap(srcBitmap, 500);
		Log.i("tester1","thumbBmp = " + thumbBmp.getRowBytes() * thumbBmp.getHeight());
		imageObject.b(thumbBmp);
		imageObject.a(thumbBmp);
		return imageObject;
	}

	public void shareToQq() {
		// Installation is checked by package name before the Tencent client is touched; if the
		// client is still null after that check, the call ends without any message.
		if (!isAppInstalled(this.context, this.qqPackageName)) {
			Toast.makeText(this, R.string.qq_iqonz_uninstalled,
					Toast.LENGTH_SHORT).show();
			return;
		}

		Bundle bundle = new Bundle();
		// Unlike the other targets, which send the in-memory bitmap, QQ is given
		// PostProcessActivity's saved path as the local image.
		bundle.putString("imageLocalUrl", PostProcessActivity.getSavedPath());
		bundle.putString("appName", this.context.getResources().getString(
				R.string.app_name));
		bundle.putInt("req_type", 5);
		bundle.putInt("cflag", 1);
		if (this.tencent != null) {
			this.tencent.shareToQQ(this, bundle, new QqShareListener(this));
		}
	}

	public void shareToWeibo(Bitmap bitmap) {
		// All three checks on weiboShareApi must pass, otherwise a toast reports Weibo as
		// unavailable; after that, the value of c() compared with 10351 picks which request shape
		// is built.
		if ((this.weiboShareApi == null) || (!this.weiboShareApi.a())
				|| (!this.weiboShareApi.b())) {
			Toast.makeText(this, R.string.sina_weibo_uninstalled,
					Toast.LENGTH_SHORT).show();
		} else {
			if (this.weiboShareApi.c() >= 10351) { // 新版sdk
				shareToWeiboNewSdk(bitmap);
			} else { // 旧版sdk
				shareToWeiboOldSdk(bitmap);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (tencent != null) {
			tencent.onActivityResult(requestCode, resultCode, data);
		}

		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_to_save:
			finish();
			break;
		case R.id.btn_sinaweibo_share:
			shareToWeibo(bitmap);
			break;
		case R.id.btn_qq_share:
			shareToQq();
			break;
		case R.id.btn_wechat_friends_share:
			shareToWechat(bitmap, false);
			break;
		case R.id.btn_wechat_share:
			shareToWechat(bitmap, true);
			break;
		case R.id.protocol_view:
			startActivity(new Intent(context, ProtocolActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shares);
		context = this;

		bitmap = PostProcessActivity.getResultBitmap();
		
		// SdkInitThread runs off the UI thread and initViews does not wait for it; each share
		// method tests its SDK field for null before using it.
		new SdkInitThread(this).start();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current, and the new intent then goes to both SDKs, so a reply
		// that arrives while this activity is already running reaches its callbacks.
		setIntent(intent);
		this.wxApi.handleIntent(intent, this);
		this.weiboShareApi.a(intent, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		// The initial value is replaced in every branch: ERR_OK gives share_success, user cancel
		// and auth denied give share_deny, and any other code gives share_unknown.
		int messageRes = R.string.share_deny;
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			messageRes = R.string.share_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			messageRes = R.string.share_deny;
			break;
		default:
			messageRes = R.string.share_unknown;
		}
		Toast.makeText(this, messageRes, Toast.LENGTH_LONG).show();
	}

	@Override
	public void a(com.sina.weibo.sdk.api.share.c response) {
		// Codes 0, 1 and 2 show success, cancel, and the deny text followed by " : " and
		// response.c; any other code shows nothing.
		switch (response.b) {
		case 0:
			Toast.makeText(this, R.string.share_success, Toast.LENGTH_LONG)
					.show();
			break;
		case 1:
			Toast.makeText(this, R.string.share_cancel, Toast.LENGTH_LONG)
					.show();
			break;
		case 2:
			Toast.makeText(
					this,
					context.getResources().getString(R.string.share_deny)
							+ " : " + response.c, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onOrientationChanged(int o) {
		if (backButton != null) {
			backButton.setOrientation(o, true);
		}
	}
}
