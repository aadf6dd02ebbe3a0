/*
 * Shows a list of Type names. The position set through choice is highlighted with a background
 * drawable and white text, and the rest get a white background and dark grey text. Position 0 is
 * highlighted until choice is called. Before initDate the list is null and no rows are shown.
 */
package com.jaltaren.ihome.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.beans.vido.Type;
import com.jaltaren.ihome.utils.ViewHolder;

import java.util.List;

public class TypeAdapter extends BaseAdapter {
    private Context context;
    private List<Type> list;
    private int choice = 0;

    public TypeAdapter(Context context) {
        this.context = context;
    }

    public void initDate(List<Type> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Any int is accepted; a value outside the list's range highlights no row.
     */
    public void choice(int position) {
        this.choice = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_type, null);
        }

        TextView tvType = (TextView) ViewHolder.get(convertView, R.id.tv_type_name);
        tvType.setText(list.get(position).name);
        // Both branches set the background and the text colour because a recycled row may carry
        // the other style.
        if (position == choice) {
            tvType.setBackgroundResource(R.drawable.ic_bg_choice);
            tvType.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            tvType.setBackgroundColor(context.getResources().getColor(R.color.white));
            tvType.setTextColor(context.getResources().getColor(R.color.gray_dark));
        }

        return convertView;
    }

}
