/*
 * RecyclerView subclass whose one-argument constructor delegates to the two-argument one with a
 * null attribute set.
 */
package com.jaltaren.ihome.views.grid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class StatusRecyclerView extends RecyclerView {

    public StatusRecyclerView(Context context) {
        this(context, null);
    }

    public StatusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
