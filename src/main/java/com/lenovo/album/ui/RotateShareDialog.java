/*
 * Uses the same overlay mechanism as RotateDialog, reduced to a title and one content container.
 * inflateDialogLayout builds and attaches the layout once, showAlertDialog sets the title and the
 * container's visibility and fades in, and a touch on the root outside the rotating layout runs
 * the stored action once or dismisses. Its ids are looked up under share-specific names, so the
 * layout passed in must provide views with those names.
 */
package com.lenovo.album.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.album.util.AlbumUtil;
import com.quararo.share.ui.RotateLayout;

public class RotateShareDialog implements Rotatable {

    private static final long ANIM_DURATION = 150;
    private TextView mRotateDialogTitle;
    private View mRotateDialogTitleLayout;
    private LinearLayout mDetailsParent;
    private RotateLayout mRotateDialog;
    private Animation mFadeInAnim;
    private Animation mFadeOutAnim;
    private Runnable mRunnable;
    private Activity mActivity;
    private ViewGroup mRotateDialogParentView;
    private View mDialogRootLayout;
    private View mViewParent;
    private ViewGroup mLayoutRoot;
    private int mLayoutResourceID;

    public RotateShareDialog(Activity activity, int layoutResourseID) {
        mActivity = activity;
        mLayoutResourceID = layoutResourseID;
    }

    /**
     * Returns at once whenever mDialogRootLayout is already set, so the lookups run only on the
     * first call.
     */
    private void inflateDialogLayout() {
        if (mDialogRootLayout == null) {
            mLayoutRoot = (ViewGroup) mActivity.getWindow().getDecorView();
            LayoutInflater layoutInflater = mActivity.getLayoutInflater();
            // Inflated without attaching and then added explicitly, so mViewParent is exactly the
            // view that dismissDialog removes from the decor view.
            mViewParent = layoutInflater.inflate(mLayoutResourceID, mLayoutRoot, false);
            mLayoutRoot.addView(mViewParent);
            mDialogRootLayout = mViewParent.findViewById(mActivity.getResources().getIdentifier("rotate_share_dialog_root_layout", "id", mActivity.getPackageName()));
            if (mDialogRootLayout != null) {
                mDialogRootLayout.setOnTouchListener(mListener);
            }
            mRotateDialogParentView = (ViewGroup) mViewParent
                    .findViewById(mActivity.getResources().getIdentifier("rotate_share_dialog_parent_view", "id", mActivity.getPackageName()));
            mRotateDialog = (RotateLayout) mViewParent.findViewById(mActivity.getResources().getIdentifier("rotate_share_dialog_layout", "id", mActivity.getPackageName()));
            mRotateDialogTitleLayout = mViewParent.findViewById(mActivity.getResources().getIdentifier("rotate_share_details_title_layout", "id", mActivity.getPackageName()));
            mRotateDialogTitle = (TextView) mViewParent.findViewById(mActivity.getResources().getIdentifier("rotate_share_dialog_title", "id", mActivity.getPackageName()));
            mDetailsParent = (LinearLayout) mViewParent.findViewById(mActivity.getResources().getIdentifier("share_layout", "id", mActivity.getPackageName()));
            mFadeInAnim = AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_in);
            mFadeOutAnim = AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_out);
            mFadeInAnim.setDuration(ANIM_DURATION);
            mFadeOutAnim.setDuration(ANIM_DURATION);
        }
    }

    @Override
    public void setOrientation(int orientation, boolean animation) {
        // Inflating first lets the rotation be set before the first show.
        inflateDialogLayout();
        mRotateDialog.setOrientation(orientation, animation);
    }

    public void resetRotateDialog() {
        inflateDialogLayout();
    }

    private View.OnTouchListener mListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // If mRotateDialog is null the rect stays empty and every touch on the root counts as
            // outside.
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            Rect rect = new Rect();
            if (mRotateDialog != null) {
                mRotateDialog.getHitRect(rect);
            }

            // A touch outside the dialog runs the pending action once, or dismisses
            if (!rect.contains(touchX, touchY)) {
                if (mRunnable != null) {
                    mRunnable.run();
                    mRunnable = null;
                } else {
                    dismissDialog();
                }
            }
            return false;
        }
    };

    private void fadeOutDialog() {
        mDialogRootLayout.startAnimation(mFadeOutAnim);
        mDialogRootLayout.setVisibility(View.GONE);
        isShowing = false;
    }

    private void fadeInDialog() {
        mDialogRootLayout.startAnimation(mFadeInAnim);
        mDialogRootLayout.setVisibility(View.VISIBLE);
        isShowing = true;
    }

    /**
     * Returns false if nothing was inflated or the root is already GONE; otherwise it fades out,
     * detaches the layout and returns true.
     */
    public boolean dismissDialog() {
        if (mDialogRootLayout == null || mDialogRootLayout.getVisibility() == View.GONE) {
            return false;
        }
        fadeOutDialog();
        mLayoutRoot.removeView(mViewParent);
        return true;
    }

    private boolean isShowing;

    /**
     * There are no buttons here: button1Runnable is kept only as the outside-touch action. The
     * title layout is only ever made visible, and showDetail alone decides whether the content
     * container shows.
     */
    public void showAlertDialog(String title, final Runnable button1Runnable, boolean showDetail) {
        resetRotateDialog();
        mRunnable = button1Runnable;

        if (!TextUtils.isEmpty(title)) {
            mRotateDialogTitle.setText(title);
            mRotateDialogTitleLayout.setVisibility(View.VISIBLE);
        }

        if (showDetail) {
            mDetailsParent.setVisibility(View.VISIBLE);
        } else {
            mDetailsParent.setVisibility(View.GONE);
        }
        fadeInDialog();
    }

    /**
     * Swaps out any previous content of the container for mView at the given size; does nothing
     * before inflation.
     */
    public void setView(View mView, int width, int height) {
        if (mView != null && mDetailsParent != null) {
            mDetailsParent.setVisibility(View.VISIBLE);
            mDetailsParent.removeAllViews();
            mDetailsParent.addView(mView, width, height);
        }
    }

    /**
     * Unlike RotateDialog, the outer parent's size is left alone; only the container changes, with
     * height less AlbumUtil.dpToPixel(55), so if that returns 165 a height of 1230 becomes 1065.
     */
    public void setDetailsParentWidthHeight(int width, int height) {
        LinearLayout.LayoutParams myLayoutParams = (LinearLayout.LayoutParams) mDetailsParent.getLayoutParams();
        myLayoutParams.width = width;
        myLayoutParams.height = height - AlbumUtil.dpToPixel(55);
        mDetailsParent.setLayoutParams(myLayoutParams);
    }


    /**
     * Both background overloads do nothing until the layout has been inflated.
     */
    public void setBackground(Drawable drawable) {
        if (mRotateDialogParentView != null) {
            mRotateDialogParentView.setBackground(drawable);
        }
    }

    public void setBackground(int color) {
        if (mRotateDialogParentView != null) {
            mRotateDialogParentView.setBackgroundColor(color);
        }
    }

    /**
     * Reflects the last fade or setShowing call, not a read of view visibility.
     */
    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }
}
