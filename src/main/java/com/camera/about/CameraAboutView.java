/*
 * A slide-in about panel that switches between a main section and a feedback input section, sends
 * typed feedback with two contact fields through the feedback agent's default conversation, and
 * runs a manual update check whose result is shown as a toast. The agent and conversation are
 * created in onFinishInflate, so the feedback path in onClick and sync() work only after
 * inflation. exitAbout detaches the panel, clears the update listener and then notifies the exit
 * listener. onBack lets the host close the input section on the back key before anything else.
 */
package com.camera.about;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvabex.scamera.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.List;
import java.util.Map;

public class CameraAboutView extends RelativeLayout implements View.OnClickListener{
	private Context mContext = null;
	/**
	 * Called by exitAbout once the panel has been hidden and removed from its parent.
	 */
	public static interface OnExitListener {
		void onExit();
	}
	private FeedbackAgent fb ;
	private Conversation mConversation;
	private EditText etQQ;
	private EditText etWeixin;
	List<Reply> mReplyList;
	private OnExitListener mListener = null;
	private final String TAG = "CameraAboutView";
	public CameraAboutView(Context context) {
		super(context, null);
		mContext = context;
	}
	public CameraAboutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public CameraAboutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	/**
	 * Only one listener is kept, and each call replaces it; with null, exitAbout notifies nobody.
	 */
	void setListener( OnExitListener listener ){
		mListener = listener;
	}
	@Override
	protected void onFinishInflate(){
		// The child lookups below need the inflated children, so they run here rather than in the
		// constructors.
		super.onFinishInflate();
		RelativeLayout rlCheck = (RelativeLayout)findViewById(R.id.rlCheckUpdate);
		rlCheck.setOnClickListener(this);
		RelativeLayout rlFeedback = (RelativeLayout)findViewById(R.id.rlfeedBack);
		rlFeedback.setOnClickListener(this);
		ImageView backButton = (ImageView)findViewById(R.id.imgBack);
		backButton.setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
		findViewById(R.id.btnOk).setOnClickListener(this);
		etQQ = (EditText)findViewById(R.id.etQQ);
		etWeixin = (EditText)findViewById(R.id.etWeixin);
		findViewById(R.id.btnCancel).setOnClickListener(this);
		findViewById(R.id.btnOk).setOnClickListener(this);
		fb = new FeedbackAgent(mContext);
		// The first sync runs as soon as the panel is inflated, and the default conversation is
		// taken afterwards for later replies.
		fb.sync();
		 mConversation = fb.getDefaultConversation();
		 
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack: 
	         exitAbout();
	         break;
		case R.id.rlCheckUpdate : 
			checkoutUpgrade();
			break;
		case R.id.rlfeedBack :
			// Opening feedback hides the main section; btnCancel, a sent message and onBack each
			// restore it.
			findViewById(R.id.rlMain).setVisibility(View.GONE);
			findViewById(R.id.llInputMsg).setVisibility(View.VISIBLE);
			break;
		case R.id.btnCancel :
			findViewById(R.id.rlMain).setVisibility(View.VISIBLE);
			findViewById(R.id.llInputMsg).setVisibility(View.GONE);
			break;
		case R.id.btnOk :
			EditText eText = (EditText)findViewById(R.id.etMsg);
			String sMsg = eText.getText().toString();
			sMsg = sMsg.trim();
			// The message is trimmed first, so input of only spaces counts as empty, sends nothing
			// and leaves the input section open.
			if (!TextUtils.isEmpty(sMsg)){
				findViewById(R.id.rlMain).setVisibility(View.VISIBLE);
				findViewById(R.id.llInputMsg).setVisibility(View.GONE);
				Toast.makeText(mContext, sMsg, Toast.LENGTH_LONG).show();
				
				UserInfo info = new UserInfo();
				// The contact map is filled in place.
				Map<String, String> contact = info.getContact();
		        // Only the first contact value is trimmed, and the reply text below appends the
		        // untrimmed text of both fields.
		        contact.put("qq", etQQ.getText().toString().trim());
		        contact.put("Weixin", etWeixin.getText().toString());
		        fb.setUserInfo(info);
				// For message "hi" with fields "123" and "ab", the reply reads "hi qq号：123 微信号
				// ：ab".
				mConversation.addUserReply(sMsg+" qq号：" + etQQ.getText() + " 微信号 ：" +etWeixin.getText());
				
				Log.d(TAG, mConversation.getReplyList().toString());
				sync();
				// Only the message box is cleared; the contact fields keep their text for the next
				// message.
				eText.setText(""); 
			}
			break;
		default:
			break;
		}
	}
	private void sync(){
	        // Both callbacks are empty, so the send and receive results are ignored here.
	        mConversation.sync(
	        new SyncListener() {
	            @Override
	            public void onSendUserReply(List<Reply> replyList) {
	            	
	            }
	            
	            @Override
	            public void onReceiveDevReply(List<Reply> replyList) {
	            	
	            }
	        } 
			);
	            
	            
	    }
	private void checkoutUpgrade() {
		// Defaults first, then auto popup off, so the result reaches updateListener and is
		// reported as a toast.
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setSlotId("YOUR_SLOT_ID");
        UmengUpdateAgent.forceUpdate(mContext);
        UmengUpdateAgent.setUpdateListener(updateListener);
	}
	/**
	 * Held in a field so checkoutUpgrade can register it and exitAbout can clear it; statuses
	 * other than 0 to 3 are only logged.
	 */
	UmengUpdateListener updateListener = new UmengUpdateListener() {
		
		@Override
		public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
			Log.d(TAG, "onUpdateReturned status = " + updateStatus + " updateInfo" + updateInfo);
			// 0: update available, 1: no update, 2: not on wifi, 3: timeout
			switch (updateStatus) {
			case 0:
				Toast.makeText(mContext, "更新", Toast.LENGTH_SHORT).show(); 
				break;
			case 1:
				Toast.makeText(mContext, "没有更新", Toast.LENGTH_SHORT).show(); 
				break;
			case 2:
				Toast.makeText(mContext, "非wifi", Toast.LENGTH_SHORT).show(); 
				break;
			case 3:
				Toast.makeText(mContext, "超时", Toast.LENGTH_SHORT).show(); 
				break;
			}
		}
	};
	
	public void exitAbout(){
		// The panel must be attached to a ViewGroup parent when this runs, because the parent is
		// cast and used without a check.
		setVisibility(View.GONE);
		ViewGroup vParent = (ViewGroup)getParent();
		vParent.removeView(this);
		// The update listener is global to the update agent, so it is cleared here; a check that
		// finishes after exit then shows no toast.
		UmengUpdateAgent.setUpdateListener(null);
		if (mListener != null){
	       	mListener.onExit();
	       }
	}
	public boolean isAboutVisible(){
		return (getVisibility() == View.VISIBLE);
	}
	public boolean onBack(){
		// Returns true only when it closed an open input section, so the caller can treat the back
		// key as handled; false means the main section was already showing.
		View v = findViewById(R.id.llInputMsg);
		boolean bRet = false;
		if (v.getVisibility() == View.VISIBLE){
			findViewById(R.id.rlMain).setVisibility(View.VISIBLE);
			findViewById(R.id.llInputMsg).setVisibility(View.GONE);
			bRet = true;
		}
		return bRet;
	}
}
