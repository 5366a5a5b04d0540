/*
 * Presents a list of share targets in a RotateShareDialog and, when one is tapped, sends the given
 * file to that app with an explicit ACTION_SEND intent. The constructor builds and shows the
 * dialog at once through setDetails, which fills a ListView through the inner adapter.
 * setOrientationIndicator then sizes the content for the current rotation. mRotateDialog is the
 * shared handle: dismiss, the outside-touch runnable and a launch set it to null, after which
 * isShowing reports false and orientation calls do nothing.
 */
package com.lenovo.album.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.album.mode.ShareAppInfo;
import com.lenovo.album.util.AlbumUtil;

import java.util.List;

public class ShareDialogView implements AdapterView.OnItemClickListener {

    private Activity mActivity;

    private RotateShareDialog mRotateDialog;

    private ShareAdapter mAdapter;

    private List<ShareAppInfo> shareAppList;

    private int orientation;

    /**
     * MIME type and content Uri placed into every share intent built in onItemClick.
     */
    private String intentType;
    private Uri fileUri;

    public interface OnActionSendListener {
        void onActionSend();
    }

    public ShareDialogView(Activity mActivity, List<ShareAppInfo> shareAppList,int orientation,String intentType,Uri fileUri) {
        this.mActivity = mActivity;
        this.shareAppList = shareAppList;
        this.orientation=orientation;
        this.intentType=intentType;
        this.fileUri=fileUri;
        setDetails();
    }

    /**
     * Clearing the reference makes a second call, and later orientation calls, do nothing.
     */
    public void dismiss() {
        if (mRotateDialog != null) {
            mRotateDialog.dismissDialog();
            mRotateDialog = null;
        }
    }

    public boolean isShowing() {
        return mRotateDialog !=null && mRotateDialog.isShowing();
    }

    /**
     * Order matters: showAlertDialog inflates the dialog's layout, and setView and the sizing in
     * setOrientationIndicator need those views, so they come after it. Runnable r becomes the
     * outside-touch action, so the first touch outside the dialog dismisses it and drops the
     * reference.
     */
    private void setDetails() {
        String str = mActivity.getString(mActivity.getResources().getIdentifier("album_txt_share", "string", mActivity.getPackageName()));

        // Inflated with no parent; setView later adds it to the content container at MATCH_PARENT
        // size.
        ListView shareListView = (ListView)LayoutInflater.from(mActivity).inflate(mActivity.getResources().getIdentifier("popup_share_list", "layout", mActivity.getPackageName()), null, false);
        mAdapter = new ShareAdapter();
        shareListView.setOnItemClickListener(this);
        shareListView.setAdapter(mAdapter);
        mRotateDialog = new RotateShareDialog(mActivity, mActivity.getResources().getIdentifier("rotate_share_dialog", "layout", mActivity.getPackageName()));
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (mRotateDialog != null) {
                    mRotateDialog.dismissDialog();
                }
                mRotateDialog = null;
            }
        };
        mRotateDialog.showAlertDialog(str, r, true);
        mRotateDialog.setView(shareListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRotateDialog.setBackground(mActivity.getResources().getDrawable(mActivity.getResources().getIdentifier("shape_album_dialog", "drawable", mActivity.getPackageName())));
        setOrientationIndicator(orientation,true);
    }

    /**
     * Rotations 0 and 180 use a portrait box, and 90 and 270 swap the roles of screen width and
     * height. Example on a 1080x1920 screen, if dpToPixel(30) is 90 and dpToPixel(70) is 210:
     * portrait gives 990 by 1440-210=1230, landscape gives width 1280 and height 990. Any other
     * value leaves both at 0.
     */
    public void setOrientationIndicator(int orientation,boolean animation) {
        if (mRotateDialog != null) {
            int width=0;
            int height=0;
            switch (orientation) {
                case 0:
                case 180:
                    width=AlbumUtil.getScreenWidth()-AlbumUtil.dpToPixel(30);
                    height=AlbumUtil.getScreenHeight()*3/4-AlbumUtil.dpToPixel(70);
                    break;
                case 90:
                case 270:
                    height=AlbumUtil.getScreenWidth()-AlbumUtil.dpToPixel(30);
                    width=AlbumUtil.getScreenHeight()*2/3;
                    break;
                default:
                    break;
            }
            mRotateDialog.setDetailsParentWidthHeight(width, height);
            mRotateDialog.setOrientation(orientation, animation);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mRotateDialog != null) {
            mRotateDialog.dismissDialog();
        }
        ShareAppInfo info=shareAppList.get(position);
        Log.d("ShareDialogView", "ShareAppInfo:" + info);
        if(info!=null){
            String pkg=info.getAppPkgName();
            String cls=info.getAppLauncherClassName();
            if(!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(cls)){
                // The explicit component sends the intent only to the chosen app, and
                // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                Intent intent=new Intent(Intent.ACTION_SEND);
                ComponentName componentName = new ComponentName(pkg,cls);
                intent.setComponent(componentName);
                intent.setType(intentType);
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
                mRotateDialog=null;
            }

        }
    }

    /**
     * Reads shareAppList directly, so the list must not change while shown; positions double as
     * item ids.
     */
    class ShareAdapter extends BaseAdapter {
        public ShareAdapter() {
        }

        @Override
        public int getCount() {
            return shareAppList == null ? 0 : shareAppList.size();
        }

        @Override
        public Object getItem(int position) {
            return shareAppList==null ? null : shareAppList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused when the ListView supplies one, and LViewHolder.get
            // finds the icon and name inside it by id. A null or empty app name is shown as empty
            // text.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(mActivity.getResources().getIdentifier("popup_share_item", "layout", mActivity.getPackageName()), parent, false);
            }
            ImageView icon = (ImageView) LViewHolder.get(convertView, mActivity.getResources().getIdentifier("share_item_icon", "id", mActivity.getPackageName()));
            TextView text = (TextView) LViewHolder.get(convertView, mActivity.getResources().getIdentifier("share_item_name", "id", mActivity.getPackageName()));
            ShareAppInfo info=shareAppList.get(position);
            String str=info.getAppName();
            Drawable drawable=info.getAppIcon();

            icon.setImageDrawable(drawable);
            if (TextUtils.isEmpty(str)) {
                str = "";
            }
            text.setText(str);
            return convertView;
        }
    }
}
