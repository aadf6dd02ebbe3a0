/*
 * Caches a row's child views in a SparseArray stored as the row's tag, so each id is looked up
 * with findViewById only once.
 */
package com.jaltaren.ihome.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 通用ViewHolder：子控件缓存在父控件的tag里
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The tag must be empty or a SparseArray, or this cast throws.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            // An id that is not found caches null, so the next call searches again.
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
