/*
 * Lists messages with a time and a title, showing a dot according to each message's isRead value.
 * Each row keeps a holder in its view tag, so child views are looked up once per inflated row.
 * setRecource replaces the data with a copy and addRecource appends a page, and each is followed
 * by a redraw.
 */
package com.jaltaren.ihome.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.beans.message.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class MessAdapter extends BaseAdapter {
    private Context context;
    public List<MessageBean> recource;

    public MessAdapter(Context context) {
        this.context = context;
        recource = new ArrayList<>();
    }

    /**
     * Clears the current list first, which also empties any list previously handed out by
     * getRecource. Passing null leaves the adapter empty.
     */
    public void setRecource(List<MessageBean> recource) {
        this.recource.clear();
        if (recource != null) {
            this.recource = new ArrayList<>(recource);
        }
        notifyDataSetChanged();
    }

    public List<MessageBean> getRecource() {
        return recource;
    }

    /**
     * Appends in place and redraws only for a non-empty page.
     */
    public void addRecource(List<MessageBean> recource) {
        if (recource != null) {
            if (!recource.isEmpty()) {
                this.recource.addAll(recource);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return recource.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_message, null);

            viewHolder.iv_mess_dot = (ImageView) convertView.findViewById(R.id.iv_mess_dot);
            viewHolder.tv_mess_time = (TextView) convertView.findViewById(R.id.tv_mess_time);
            viewHolder.tv_express = (TextView) convertView.findViewById(R.id.tv_express);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MessageBean messageBean = recource.get(position);
        if (messageBean != null) {
            // Only the exact string "0" in isRead shows the dot; null or any other value hides it.
            // The dot is set both ways because a recycled row may still be showing it.
            if (TextUtils.equals("0", messageBean.isRead)) {
                viewHolder.iv_mess_dot.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_mess_dot.setVisibility(View.GONE);
            }
            viewHolder.tv_mess_time.setText(messageBean.time);
            viewHolder.tv_express.setText(messageBean.title);
        }
        return convertView;
    }

    /**
     * Holds the three child views of one row so they are found only once.
     */
    class ViewHolder {
        ImageView iv_mess_dot;
        TextView tv_mess_time, tv_express;
    }

}
