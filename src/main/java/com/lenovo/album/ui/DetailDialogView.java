package com.lenovo.album.ui;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lenovo.album.R;
import com.lenovo.album.util.AlbumUtil;

import java.util.ArrayList;

/**
 * Shows a file's detail lines in a rotating overlay, titled with its place in the album ("n/N"),
 * with a Close button.
 */
public class DetailDialogView {
    private RotateDialog mRotateDialog;

    public DetailDialogView(Activity activity, ArrayList<String> lines, int index, int count,
            int orientation) {
        mRotateDialog = new RotateDialog(activity, R.layout.rotate_details_dialog);
        // details_title must take two format arguments. index is shown as passed, so a caller who
        // wants the first file shown as "1/10" passes 1.
        mRotateDialog.showAlertDialog(activity.getString(R.string.details_title, index, count),
                activity.getString(R.string.close), new Runnable() {
                    @Override
                    public void run() {
                        mRotateDialog.dismissDialog();
                    }
                }, null, null, true, false);
        // Inflated without a root, so the layout's own parameters are dropped; setView then gives
        // it MATCH_PARENT.
        ListView list = (ListView) activity.getLayoutInflater().inflate(R.layout.details_list, null, false);
        // Each string becomes one row. An empty list shows no rows.
        list.setAdapter(new ArrayAdapter<String>(activity, R.layout.details, lines));
        mRotateDialog.setView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only one bottom shape is given, because there is only one button.
        mRotateDialog.setBottomBg(activity.getResources().getDrawable(R.drawable.shape_album_dialog_bottom), null);
        mRotateDialog.setBackground(activity.getResources().getDrawable(R.drawable.shape_album_dialog));
        setOrientationIndicator(orientation, false);
    }

    public boolean isShowing() {
        return mRotateDialog.isShowing();
    }

    /**
     * Sizes the dialog for the orientation, as the share list is sized but leaving room for the
     * title and the Close button, and turns it.
     */
    public void setOrientationIndicator(int orientation, boolean animation) {
        if (orientation == 90 || orientation == 270) {
            // Example: on a 1080x1920 screen at density 3, landscape gives 1280 wide and 810 high,
            // and portrait gives 990 wide and 1230 high. Multiplying before dividing keeps 1920 *
            // 2 / 3 at 1280.
            mRotateDialog.setDetailsParentWidthHeight(AlbumUtil.getScreenHeight() * 2 / 3,
                    AlbumUtil.getScreenWidth() - AlbumUtil.dpToPixel(90));
        } else {
            mRotateDialog.setDetailsParentWidthHeight(AlbumUtil.getScreenWidth() - AlbumUtil.dpToPixel(30),
                    AlbumUtil.getScreenHeight() * 3 / 4 - AlbumUtil.dpToPixel(70));
        }
        mRotateDialog.setOrientation(orientation, animation);
    }
}
