/*
 * Shows repair records in a RecyclerView. Each row shows the first picture (or a default image
 * when there is none), the remark and the creation time. refreshList replaces the backing list and
 * loadList appends a page to it. Tapping a row opens RepairDetailActivity with the tapped Repair
 * as the "repair_bean" extra, which requires Repair to be Parcelable or Serializable.
 */
package com.jaltaren.ihome.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.repair.Repair;
import com.jaltaren.ihome.ui.activity.repair.RepairDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class RepairAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater mInflater;
    public List<Repair> list = new ArrayList<>();

    public RepairAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Takes the list by reference, and loadList later appends to that same object. The caller's
     * list therefore grows too, so it must be mutable and not null.
     */
    public void refreshList(List<Repair> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * A null or empty page adds nothing but still triggers a full redraw.
     */
    public void loadList(List<Repair> list) {
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Looks up the four child views once per inflated row, so binding only has to set their
        // content.
        View view = mInflater.inflate(R.layout.item_repair, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.ivDef = (ImageView) view.findViewById(R.id.iv_pic_def);
        viewHolder.ivPic = (ImageView) view.findViewById(R.id.iv_pic);
        viewHolder.tvDepict = (TextView) view.findViewById(R.id.tv_depict);
        viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_time);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The listener captures the position of this bind, and notifyDataSetChanged rebinds every
        // row, so a tap opens the entry currently at that index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOtherActivity(RepairDetailActivity.class, position);
            }
        });
        ViewHolder viewHolder = (ViewHolder) holder;

        List<String> pics = list.get(position).picUrls;
        // A null list, an empty list or a blank first URL all fall back to the default image;
        // otherwise only the first URL is loaded.
        if (pics == null || pics.size() < 1 || TextUtils.isEmpty(pics.get(0))) {
            viewHolder.ivDef.setVisibility(View.VISIBLE);
            viewHolder.ivPic.setVisibility(View.GONE);
        } else {
            viewHolder.ivDef.setVisibility(View.GONE);
            viewHolder.ivPic.setVisibility(View.VISIBLE);
            BaseApplication.getInstance().loadImage(0, pics.get(0), viewHolder.ivPic);
        }

        viewHolder.tvDepict.setText(list.get(position).remark);
        viewHolder.tvTime.setText(list.get(position).createDateTime);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDef, ivPic;
        TextView tvTime, tvDepict;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Puts the Repair at the given index into the intent and starts the given activity class with
     * this adapter's context.
     */
    private void gotoOtherActivity(Class<?> cls, int postion) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("repair_bean", list.get(postion));
        context.startActivity(intent);
    }

}
