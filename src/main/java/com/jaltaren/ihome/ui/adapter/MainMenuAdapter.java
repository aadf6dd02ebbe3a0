/*
 * Renders a menu of ResBean entries, each with an icon, a title and a title colour. A dot on the
 * first entry is switched on and off through setNewMsg. The list is kept by reference and handed
 * back as is by getList.
 */
package com.jaltaren.ihome.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.beans.base.ResBean;
import com.jaltaren.ihome.utils.ViewHolder;

import java.util.List;

public class MainMenuAdapter extends BaseAdapter {
    private Context context;
    private List<ResBean> list;
    private boolean isNewMsg = false;

    public MainMenuAdapter(Context context, List<ResBean> list) {
        this.context = context;
        this.list= list;
    }

    /**
     * Redraws every row so the dot on position 0 updates at once.
     */
    public void setNewMsg(boolean isNewMsg){
        this.isNewMsg = isNewMsg;
        notifyDataSetChanged();
    }

    public List<ResBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_main_menu, null);
        }
        ImageView ivLab = (ImageView) ViewHolder.get(convertView, R.id.iv_pay_lab);
        TextView tvLab = (TextView) ViewHolder.get(convertView, R.id.tv_pay_lab);
        ImageView ivDot = (ImageView) ViewHolder.get(convertView, R.id.ivDot);

        // The image field must be a drawable resource id. The color field must be a packed colour
        // value, since setTextColor does not resolve colour resource ids.
        ivLab.setImageResource(list.get(position).image);
        tvLab.setText(list.get(position).title);
        tvLab.setTextColor(list.get(position).color);

        // Only position 0 shows the dot, and only with a new message. Every row sets it, since
        // a recycled view may come from position 0.
        if(position == 0 && isNewMsg){
            ivDot.setVisibility(View.VISIBLE);
        }else{
            ivDot.setVisibility(View.GONE);
        }
        return convertView;
    }

}
