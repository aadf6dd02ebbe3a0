/*
 * Wraps another BaseAdapter, forwards every data and type query to it, and animates rows in
 * getView. A row slides up from one list height below into place the first time its position goes
 * past the largest position shown so far. Changes in the wrapped adapter are relayed through a
 * registered observer, so the list view only needs to watch this wrapper.
 */
package com.jaltaren.ihome.ui.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * 列表动画：逐项交给被包装的adapter，每一行第一次出现时从列表底部滑入
 */
public class SwingBottomInAnimationAdapter extends BaseAdapter {
    private BaseAdapter adapter;
    private AbsListView listView;
    /**
     * 已经滑入过的最大位置
     */
    private int lastPosition = -1;

    public SwingBottomInAnimationAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // 被包装的adapter刷新时，本adapter也刷新
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /**
     * Must be called before the first getView, which reads this list's height.
     */
    public void setAbsListView(AbsListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        // Forwarding the view types keeps recycled views matched to the wrapped adapter's own
        // layouts.
        return adapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = adapter.getView(position, convertView, parent);
        // Example: the first screen shows positions 0 to 5 and all of them animate. Scrolling back
        // to 3 does not animate, while reaching 6 does. The value is never lowered when the data
        // changes.
        if (position > lastPosition) {
            lastPosition = position;
            view.setTranslationY(listView.getHeight());
            // The row slides from one list height below back to its place over 300 ms.
            view.animate().translationY(0).setDuration(300).start();
        }
        return view;
    }
}
