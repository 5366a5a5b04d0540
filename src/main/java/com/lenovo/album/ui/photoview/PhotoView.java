package com.lenovo.album.ui.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture a PhotoViewAttacher can zoom and move; the attacher fits each new
 * picture to the view again.
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Package-private, so only PhotoViewAttacher hooks itself in.
     */
    void setAttacher(PhotoViewAttacher attacher) {
        mAttacher = attacher;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call this before any attacher is set, which is why the null
        // check is needed.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}
