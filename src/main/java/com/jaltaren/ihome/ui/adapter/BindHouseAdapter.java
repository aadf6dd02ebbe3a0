/*
 * Lists the user's bound houses, showing for each the community name, the address, the role label
 * taken from a string array and a mark when the house is the default. refreshData replaces the
 * list and loadData appends to it, and both redraw afterwards.
 */
package com.jaltaren.ihome.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.beans.house.HouseBean;
import com.jaltaren.ihome.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的房屋：小区、地址、身份和默认标记
 */
public class BindHouseAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and shared with callers; the list given to refreshData is stored as is, not copied.
     */
    public List<HouseBean> list = new ArrayList<>();

    public BindHouseAdapter(Context context) {
        this.context = context;
    }

    public void refreshData(List<HouseBean> list) {
        // A null list becomes an empty one, so getCount never meets null.
        this.list = list == null ? new ArrayList<HouseBean>() : list;
        notifyDataSetChanged();
    }

    public void loadData(List<HouseBean> list) {
        if (list != null) {
            // Appends to whatever list is current, which after refreshData is the caller's own
            // list object.
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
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
            convertView = View.inflate(context, R.layout.item_bind_house, null);
        }
        TextView tvUnit = ViewHolder.get(convertView, R.id.tv_bind_unit);
        TextView tvAddress = ViewHolder.get(convertView, R.id.tv_bind_address);
        TextView tvRole = ViewHolder.get(convertView, R.id.tv_bind_role);
        TextView tvDefault = ViewHolder.get(convertView, R.id.tv_bind_default);
        HouseBean house = list.get(position);
        // The role labels are read from resources again for every row.
        String[] roles = context.getResources().getStringArray(R.array.role_list);
        tvUnit.setText(house.unitName);
        tvAddress.setText(house.houseAddress);
        // 身份：0业主 1家属 2租客 3访客
        tvRole.setText(house.role >= 0 && house.role < roles.length ? roles[house.role] : "");
        // Any non-zero value shows the default mark.
        tvDefault.setVisibility(house.isDefault == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
