/*
 * Lists invitation records showing a head image, user name and phone, valid time and address. Each
 * row keeps a holder in its tag, so child views are looked up only when the row is first inflated.
 * setRecource replaces the data with a copy, and addRecource appends a page. Tapping the phone
 * text passes that number to TipHelper together with this adapter's context.
 */
package com.jaltaren.ihome.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.invita.InvitationBean;
import com.jaltaren.ihome.window.TipHelper;

import java.util.ArrayList;
import java.util.List;

public class InviteAdapter extends BaseAdapter {
    private Context context;
    public List<InvitationBean> recource = new ArrayList<>();

    /**
     * Clears the current list before copying, so any list previously returned by getRecource is
     * emptied. Passing null leaves the adapter with no rows.
     */
    public void setRecource(List<InvitationBean> recource) {
        this.recource.clear();
        if (recource != null) {
            this.recource = new ArrayList<>(recource);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy. Changes made to it alter the rows after the next redraw.
     */
    public List<InvitationBean> getRecource() {
        return recource;
    }

    /**
     * Appends in place and redraws only when something was added; null and empty pages are
     * ignored.
     */
    public void addRecource(List<InvitationBean> recource) {
        if (recource != null) {
            if (!recource.isEmpty()) {
                this.recource.addAll(recource);
                notifyDataSetChanged();
            }
        }
    }

    public InviteAdapter(Context context) {
        this.context = context;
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

            convertView = View.inflate(context, R.layout.item_invite, null);

            viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            viewHolder.textPhone = (TextView) convertView.findViewById(R.id.textPhone);
            viewHolder.textTime = (TextView) convertView.findViewById(R.id.textTime);
            viewHolder.textAddress = (TextView) convertView.findViewById(R.id.textAddress);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips all binding, so the row keeps whatever its inflated or recycled views
        // already show.
        final InvitationBean bean = recource.get(position);
        if (bean != null) {
            BaseApplication.getInstance().loadImage(1, bean.headImg, viewHolder.ivHead);
            viewHolder.textPhone.setText(bean.userName + "\t" + bean.phoneNum);
            // Puts a localized label and a tab in front of the valid time.
            viewHolder.textTime.setText(context.getString(R.string.tip_valid_time) + "\t" + bean.validTime);
            viewHolder.textAddress.setText(bean.address);

            // A new listener is attached on every bind so that it captures this row's bean.
            viewHolder.textPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TipHelper.getInstance().showTip(context,bean.phoneNum);
                }
            });

        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivHead;
        TextView textPhone, textTime, textAddress;
    }

}
