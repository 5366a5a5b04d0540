package com.lenovo.album.ui;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches a row's child views in the row's tag, so a recycled row finds them without a search.
 */
public class LViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The row's tag must be unused or hold this SparseArray. Any other tag makes the cast
        // fail.
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            // An id that is not found is cached as null, so it is searched for again on every
            // call.
            holder.put(id, child);
        }
        // An unchecked cast: asking for the wrong view type fails at the caller with
        // ClassCastException.
        return (T) child;
    }
}
