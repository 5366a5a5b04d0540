/*
 * Dialog-style activity with close, Weibo, QQ and phone buttons, whose layout, views, animations
 * and style are all looked up by resource name through getIdentifier. Every button shares one
 * LoginClickListener that is handed all four buttons. Results of the QQ and Weibo SSO flows are
 * relayed from onActivityResult, and leaving with back plays the dialog exit animation.
 */
package com.quararo.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.sina.weibo.sdk.auth.a;
import com.sina.weibo.sdk.auth.b;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.Tencent;

public class LoginActivity extends Activity {

	private Window window;
	Context context;

	// QQLogin & WeiboLogin
	Tencent tencent;
	UserInfo userInfo;
	QQToken qqToken;
	a weiboAuth;
	SsoHandler ssoHandler;
	QqLoginListener qqListener;
	LoginListener loginListener;
	b authListener;

	final void playDialogAnimation() {
		overridePendingTransition(this.getResources().getIdentifier("dialog_enter", "anim", this.getPackageName()),
				this.getResources().getIdentifier("dialog_exit", "anim", this.getPackageName()));
	}

	/**
	 * Any exception, not only NameNotFoundException, counts as not installed.
	 */
	final boolean isPackageInstalled(String packageName) {
		boolean result = true;
		try {
			this.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to Tencent's static handler together with qqListener, so a QQ reply
		// reaches that listener; the SSO handler receives it only when one is set.
		Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// overridePendingTransition must follow finish, so that the dialog_enter and dialog_exit
		// animations apply to this exit.
		finish();
		playDialogAnimation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touches outside the window do not finish the activity.
		setFinishOnTouchOutside(false);
		this.setContentView(this.getResources().getIdentifier("dialog_login", "layout", this.getPackageName()));
		window = getWindow();
		// The window is centered and given the animations of the style named dialog.
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(this.getResources().getIdentifier("dialog", "style", this.getPackageName()));

		ImageButton close = (ImageButton) findViewById(this.getResources().getIdentifier("dialog_close", "id", this.getPackageName()));
		ImageButton weiboLogin = (ImageButton) findViewById(this.getResources().getIdentifier("weibo_login", "id", this.getPackageName()));
		ImageButton qqLogin = (ImageButton) findViewById(this.getResources().getIdentifier("qq_login", "id", this.getPackageName()));
		Button phoneLogin = (Button) findViewById(this.getResources().getIdentifier("phone_login", "id", this.getPackageName()));

		context = this;
		LoginClickListener onClick = new LoginClickListener(this, close,weiboLogin, qqLogin,phoneLogin);
		close.setOnClickListener(onClick);
		weiboLogin.setOnClickListener(onClick);
		qqLogin.setOnClickListener(onClick);
		phoneLogin.setOnClickListener(onClick);
	}

	@Override
	protected void onPause() {
		window.setWindowAnimations(-1);
		super.onPause();
	}
}
