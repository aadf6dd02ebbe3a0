/*
 * Shows a five-item forecast row in a RecyclerView. Each item takes its week label, temperature
 * and weather icon from a FutureInfo entry. initData sets the list, and until then no items are
 * shown.
 */
package com.jaltaren.ihome.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.beans.weather.FutureInfo;
import com.jaltaren.ihome.utils.WeatherUtils;

import java.util.List;

public class WeatherAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FutureInfo> list;
    private LayoutInflater mInflater;

    public WeatherAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void initData(List<FutureInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_weather, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tvDate = (TextView) view.findViewById(R.id.tv_weather_date);
        viewHolder.ivWeather = (ImageView) view.findViewById(R.id.iv_weather);
        viewHolder.tvTemperature = (TextView) view.findViewById(R.id.tv_weather_temp);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Skips index 0, so item 0 shows the second entry. With five items, the list must hold at
        // least six entries.
        FutureInfo info = list.get(position + 1);
        viewHolder.tvDate.setText(info.week);
        viewHolder.tvTemperature.setText(info.temperature);
        // WeatherUtils sets the icon from the fa field of weather_id.
        WeatherUtils.initWeather(info.weather_id.fa, viewHolder.ivWeather);
    }

    @Override
    public int getItemCount() {
        // Once a list is set, the count is fixed at five whatever the list's length.
        return list == null ? 0 : 5;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvTemperature;
        ImageView ivWeather;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
