/*
 * Adapts one PhotoAibum to a grid view, where each cell loads the photo's file into a thumbnail
 * and shows a mark when the photo is selected. The adapter reads the album's live list on every
 * call, so a selection change shows once notifyDataSetChanged is called.
 */
package com.jaltaren.ihome.ui.activity.aibum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.utils.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 相册网格：缩略图和选中标记，options为null时用默认显示参数
 */
public class PhotoAdappter extends BaseAdapter {
    private Context context;
    private PhotoAibum aibum;
    private DisplayImageOptions options;

    public PhotoAdappter(Context context, PhotoAibum aibum, DisplayImageOptions options) {
        this.context = context;
        this.aibum = aibum;
        this.options = options;
    }

    @Override
    public int getCount() {
        // The count and the items come straight from the album's list and are not copied.
        return aibum.getBitList().size();
    }

    @Override
    public Object getItem(int position) {
        return aibum.getBitList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell keeps its inflated views, and only the image and the mark are reset
            // below.
            convertView = View.inflate(context, R.layout.item_photo_aibum, null);
        }
        ImageView ivPhoto = ViewHolder.get(convertView, R.id.iv_aibum_photo);
        ImageView ivSelect = ViewHolder.get(convertView, R.id.iv_aibum_select);
        PhotoItem item = aibum.getBitList().get(position);
        ImageLoader.getInstance().displayImage("file://" + item.getPath(), ivPhoto, options);
        // GONE is set as well as VISIBLE, so a recycled cell doesn't keep the mark of an earlier
        // photo.
        ivSelect.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
