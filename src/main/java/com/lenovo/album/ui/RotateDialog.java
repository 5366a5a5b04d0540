/*
 * Shows an overlay dialog by inflating a layout into the activity window's decor view, finding its
 * parts by resource-id name, and fading its root in and out. Every entry that needs the views goes
 * through inflateDialogLayout, which builds them only while mDialogRootLayout is still null.
 * showAlertDialog fills the title, up to two buttons and the details area, then fades in. A touch
 * on the root outside the rotating layout either runs the stored first-button action once or calls
 * dismissDialog. isShowing is a flag kept by the fade methods and setShowing, not read from view
 * visibility.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.album.util.AlbumUtil;
import com.quararo.share.ui.RotateLayout;

public class RotateDialog implements Rotatable {

    /**
     * Length in milliseconds given to both fade animations, replacing the framework animations'
     * own duration.
     */
    private static final long ANIM_DURATION = 150;
    private TextView mRotateDialogTitle;
    private TextView mRotateDialogButton;
    private TextView mRotateDialogOkBtn;
    private View mRotateDialogTitleLayout;
    private LinearLayout mDetailsParent;
    private ImageView mDetailsDevider;
    private RotateLayout mRotateDialog;
    private Animation mFadeInAnim;
    private Animation mFadeOutAnim;
    /**
     * Action for the first outside touch after showAlertDialog; it is cleared after running, so
     * the next outside touch dismisses instead.
     */
    private Runnable mRunnable;
    private Activity mActivity;
    private ViewGroup mRotateDialogParentView;
    private View mDialogRootLayout;
    private View mViewParent;
    private ViewGroup mLayoutRoot;
    /**
     * Layout inflated on first use; every view inside it is found by id name, so a name missing
     * from this layout leaves its field null.
     */
    private int mLayoutResourceID;
    private static final String TAG = "RotateDialogController";

    public RotateDialog(Activity activity, int layoutResourseID) {
        mActivity = activity;
        mLayoutResourceID = layoutResourseID;
    }

    /**
     * The null check on mDialogRootLayout makes repeat calls return at once, so callers can invoke
     * this before every use. Each id is resolved with getIdentifier in the app's package, and the
     * casts require the found views to have the listed types.
     */
    private void inflateDialogLayout() {
        if (mDialogRootLayout == null) {
            mLayoutRoot = (ViewGroup) mActivity.getWindow().getDecorView();
            LayoutInflater layoutInflater = mActivity.getLayoutInflater();
            // The layout is inflated on its own and then attached, so the lookups below search
            // only this dialog's copy and dismissDialog can detach it.
            mViewParent = layoutInflater.inflate(mLayoutResourceID, mLayoutRoot, false);
            mLayoutRoot.addView(mViewParent);
            mDialogRootLayout = mViewParent.findViewById(mActivity.getResources().getIdentifier("rotate_details_dialog_root_layout", "id", mActivity.getPackageName()));
            if (mDialogRootLayout != null) {
                mDialogRootLayout.setOnTouchListener(mListener);
            }
            mRotateDialogParentView = (ViewGroup) mViewParent
                    .findViewById(mActivity.getResources().getIdentifier("rotate_details_dialog_parent_view", "id", mActivity.getPackageName()));
            mRotateDialog = (RotateLayout) mViewParent.findViewById(mActivity.getResources().getIdentifier("rotate_details_dialog_layout", "id", mActivity.getPackageName()));
            mRotateDialogTitleLayout = mViewParent.findViewById(mActivity.getResources().getIdentifier("rotate_dialog_details_title_layout", "id", mActivity.getPackageName()));
            mRotateDialogTitle = (TextView) mViewParent.findViewById(mActivity.getResources().getIdentifier("rotate_dialog_details_title", "id", mActivity.getPackageName()));
            mRotateDialogButton = (TextView) mViewParent
                    .findViewById(mActivity.getResources().getIdentifier("rotate_dialog_details_button", "id", mActivity.getPackageName()));
            mRotateDialogOkBtn = (TextView) mViewParent.findViewById(mActivity.getResources().getIdentifier("rotate_dialog_ok_button", "id", mActivity.getPackageName()));
            mDetailsParent = (LinearLayout) mViewParent.findViewById(mActivity.getResources().getIdentifier("details_layout", "id", mActivity.getPackageName()));
            mDetailsDevider = (ImageView) mViewParent.findViewById(mActivity.getResources().getIdentifier("details_devider", "id", mActivity.getPackageName()));
            mFadeInAnim = AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_in);
            mFadeOutAnim = AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_out);
            mFadeInAnim.setDuration(ANIM_DURATION);
            mFadeOutAnim.setDuration(ANIM_DURATION);
        }
    }

    @Override
    public void setOrientation(int orientation, boolean animation) {
        // Inflating first lets the orientation be set before the dialog is ever shown; this also
        // attaches the layout to the window.
        inflateDialogLayout();
        mRotateDialog.setOrientation(orientation, animation);
    }

    /**
     * Only ensures the views exist; text, visibility and listeners left by an earlier
     * showAlertDialog stay as they were.
     */
    public void resetRotateDialog() {
        inflateDialogLayout();
    }

    /**
     * A background is applied only to a button that exists and is VISIBLE, so this takes effect
     * only after showAlertDialog has shown that button; a null drawable leaves the current
     * background.
     */
    public void setBottomBg(Drawable leftDrawable, Drawable rightDrawable) {
        if (leftDrawable != null && mRotateDialogButton != null
                && mRotateDialogButton.getVisibility() == View.VISIBLE) {
            mRotateDialogButton.setBackground(leftDrawable);
        }
        if (rightDrawable != null && mRotateDialogOkBtn != null
                && mRotateDialogOkBtn.getVisibility() == View.VISIBLE) {
            mRotateDialogOkBtn.setBackground(rightDrawable);
        }
    }

    private View.OnTouchListener mListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The coordinates are relative to the root view that owns this listener. If
            // mRotateDialog is null the rect stays empty, contains returns false, and every touch
            // counts as outside.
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
     * Returns false when nothing was inflated or the root is already GONE, so repeat calls do
     * nothing; otherwise it fades out, detaches the inflated layout from the decor view and
     * returns true.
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
     * The first outside touch runs button1Runnable, the same action as the first button. The title
     * layout is only ever made visible here, so an empty title keeps its earlier state. Example:
     * title "Share", button1Text "Cancel", button2Text null shows the title and first button and
     * sets the OK button GONE.
     */
    public void showAlertDialog(String title, String button1Text, final Runnable button1Runnable,
            String button2Text, final Runnable button2Runnable, boolean showDetail, boolean show) {
        resetRotateDialog();
        mRunnable = button1Runnable;

        if (!TextUtils.isEmpty(title)) {
            mRotateDialogTitle.setText(title);
            mRotateDialogTitleLayout.setVisibility(View.VISIBLE);
        }

        // Both buttons, the details area and the divider are configured only when button1Text is
        // non-empty; otherwise they keep their previous state and only the title and fade-in
        // apply.
        if (!TextUtils.isEmpty(button1Text)) {
            mRotateDialogButton.setText(button1Text);
            mRotateDialogButton.setContentDescription(button1Text);
            mRotateDialogButton.setVisibility(View.VISIBLE);
            // The click only runs the action; it does not dismiss, so the runnable must do that if
            // needed.
            mRotateDialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (button1Runnable != null) {
                        button1Runnable.run();
                    }
                }
            });

            if (!TextUtils.isEmpty(button2Text)) {
                mRotateDialogOkBtn.setText(button2Text);
                mRotateDialogOkBtn.setContentDescription(button2Text);
                mRotateDialogOkBtn.setVisibility(View.VISIBLE);
                mRotateDialogOkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (button2Runnable != null) {
                            button2Runnable.run();
                        }
                    }
                });
            } else {
                mRotateDialogOkBtn.setVisibility(View.GONE);
            }

            if (showDetail) {
                mDetailsParent.setVisibility(View.VISIBLE);
            } else {
                mDetailsParent.setVisibility(View.GONE);
            }

            // The divider follows the show flag, independent of showDetail, and may be absent from
            // the layout.
            if (mDetailsDevider != null && show) {
                mDetailsDevider.setVisibility(View.VISIBLE);
            } else if (mDetailsDevider != null) {
                mDetailsDevider.setVisibility(View.GONE);
            }
        }
        fadeInDialog();
    }

    /**
     * Replaces any earlier content of the details container and forces it visible; does nothing
     * before inflation, while mDetailsParent is null.
     */
    public void setView(View mView, int width, int height) {
        if (mView != null && mDetailsParent != null) {
            mDetailsParent.setVisibility(View.VISIBLE);
            mDetailsParent.removeAllViews();
            mDetailsParent.addView(mView, width, height);
        }
    }

    /**
     * Resets the outer parent to full width and content height, then gives the details container
     * the width and the height less AlbumUtil.dpToPixel(55); if that returns 165, a height of 1000
     * becomes 835. Needs prior inflation, and the cast needs the container's parent to be a
     * LinearLayout.
     */
    public void setDetailsParentWidthHeight(int width, int height) {
        ViewGroup.LayoutParams mLayoutParams = mRotateDialogParentView.getLayoutParams();
        mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRotateDialogParentView.setLayoutParams(mLayoutParams);
        LinearLayout.LayoutParams myLayoutParams = (LinearLayout.LayoutParams) mDetailsParent.getLayoutParams();
        myLayoutParams.width = width;
        myLayoutParams.height = height - AlbumUtil.dpToPixel(55);
        mDetailsParent.setLayoutParams(myLayoutParams);
    }

    /**
     * Sets an exact outer size, overriding what setDetailsParentWidthHeight set; whichever runs
     * last wins.
     */
    public void setParentWidthHeight(int width, int height) {
        ViewGroup.LayoutParams mLayoutParams = mRotateDialogParentView.getLayoutParams();
        mLayoutParams.width = width;
        mLayoutParams.height = height;
        mRotateDialogParentView.setLayoutParams(mLayoutParams);
    }

    /**
     * Hides only the first button and the divider; the OK button is untouched, and showButtonText
     * reverses just these two.
     */
    public void hideButtonText() {
        if (mRotateDialogButton != null) {
            mRotateDialogButton.setVisibility(View.GONE);
        }
        if (mDetailsDevider != null) {
            mDetailsDevider.setVisibility(View.GONE);
        }
    }

    public void showButtonText() {
        if (mRotateDialogButton != null) {
            mRotateDialogButton.setVisibility(View.VISIBLE);
        }
        if (mDetailsDevider != null) {
            mDetailsDevider.setVisibility(View.VISIBLE);
        }
    }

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

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }
}
