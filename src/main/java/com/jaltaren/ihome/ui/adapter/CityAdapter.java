/*
 * Binds a list of CityInfo to rows in an alphabetical index. Each row whose pinyin differs from
 * the row before shows that pinyin as a header, so the list must be sorted by pinyin for each
 * header to appear once. Tapping a row writes the city name into the host activity's own intent as
 * "cityName", sets result code 7777 and finishes that activity. The context must therefore be an
 * Activity that was started for a result.
 */
package com.jaltaren.ihome.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.beans.address.CityInfo;
import com.jaltaren.ihome.utils.ViewHolder;

import java.util.List;

public class CityAdapter extends BaseAdapter {
    private Context context;
    public List<CityInfo> list;

    public CityAdapter(Context context, List<CityInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps in the new list by reference, without copying, and redraws. The list must not be null,
     * since getCount calls size on it.
     */
    public void initList(List<CityInfo> list) {
        this.list = list;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_constant, null);
        }
        TextView tvIndex = (TextView) ViewHolder.get(convertView, R.id.tv_index);
        TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_name);
        View cityInfo = ViewHolder.get(convertView, R.id.item_city);
        CityInfo city = list.get(position);
        String currentLetter = city.pinyin;
        // A null index hides the header. For pinyin values A, A, B, row 0 shows A, row 1 shows no
        // header, and row 2 shows B.
        String indexStr = null;
        if (position == 0) {
            indexStr = currentLetter;
        } else {
            String preLetter = list.get(position - 1).pinyin;
            if (!TextUtils.equals(currentLetter, preLetter)) {
                indexStr = currentLetter;
            }
        }
        // Visibility is set on every bind because a recycled row may still be showing a header.
        tvIndex.setVisibility(indexStr == null ? View.GONE : View.VISIBLE);
        tvIndex.setText(indexStr);
        tvName.setText(city.name);

        cityInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result reuses the intent that started the activity, so any extras already on
                // it are returned as well.
                Intent intent = ((Activity) context).getIntent();
                intent.putExtra("cityName", list.get(position).name);
                ((Activity) context).setResult(7777, intent);
                ((Activity) context).finish();
            }
        });
        return convertView;
    }

}
