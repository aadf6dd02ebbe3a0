/*
 * Lists the progress steps of a repair order, showing each step's status name, remark and
 * formatted time. initData swaps the list and redraws, and a null list shows no rows.
 */
package com.jaltaren.ihome.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.beans.pace.Pace;
import com.jaltaren.ihome.utils.TimeUtils;
import com.jaltaren.ihome.utils.ViewHolder;

import java.util.Date;
import java.util.List;

/**
 * 报修进度：状态、说明、时间
 */
public class PaceAdapter extends BaseAdapter {
    private Context context;
    private List<Pace> list;

    public PaceAdapter(Context context) {
        this.context = context;
    }

    public void initData(List<Pace> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so nothing is drawn before data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows reuse their views, and every field is set again below.
            convertView = View.inflate(context, R.layout.item_pace, null);
        }
        TextView tvStatus = ViewHolder.get(convertView, R.id.tv_pace_name);
        TextView tvRemark = ViewHolder.get(convertView, R.id.tv_pace_remark);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_pace_time);
        Pace pace = list.get(position);
        tvStatus.setText(pace.statusName);
        tvRemark.setText(pace.remark);
        // createDateTime是毫秒数
        tvTime.setText(TimeUtils.dateToString(new Date(pace.createDateTime), "yyyy-MM-dd HH:mm"));
        return convertView;
    }
}
