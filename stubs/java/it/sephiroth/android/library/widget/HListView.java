/*
 * Stand-in for HListView (the library is not served, see README): it lays out every view of its
 * adapter in one horizontal row that scrolls; a click on a view reaches the item click listener.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderDividersEnabled(boolean enabled) {
    }

    public void setFooterDividersEnabled(boolean enabled) {
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View view = adapter.getView(i, null, this);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(v, position, HListView.this.adapter.getItemId(position));
                }
            });
            row.addView(view);
        }
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Always 0 here, with no choice mode; HListView counts checked items.
     */
    public int getCheckedItemCount() {
        return 0;
    }

    public SparseBooleanArray getCheckedItemPositions() {
        return new SparseBooleanArray();
    }
}
