/*
 * Backs a grid of up to two chosen photos plus an add tile. Cells are counted from urlList, and
 * thumbnails come from bitmapList at the same index. Tapping the add tile calls the ChoicePhoto
 * callback set through action, and the caller updates both lists through initData. Delete icons
 * are always hidden in this grid.
 */
package com.jaltaren.ihome.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
    private Context context;
    public List<String> urlList = new ArrayList<>();
    public List<Bitmap> bitmapList = new ArrayList<>();
    private ChoicePhoto choice;

    public PhotoAdapter(Context context) {
        this.context = context;
    }

    public void action(ChoicePhoto choice) {
        this.choice = choice;
    }

    public void initData(List<Bitmap> bitmapList, List<String> picList) {
        this.bitmapList = bitmapList;
        this.urlList = picList;
        notifyDataSetChanged();
    }

    /**
     * 获得图片路径
     */
    public String getPaths() {
        // Joins the urls with "|" between them. For example, ["x","y"] gives "x|y", while a null
        // or empty list gives "".
        String paths = "";
        if (urlList != null && urlList.size() >= 1) {
            for (int i = 0; i < urlList.size() - 1; i++) {
                paths = paths + urlList.get(i) + "|";
            }
            paths = paths + urlList.get(urlList.size() - 1);
        }
        return paths;
    }

    @Override
    public int getCount() {
        // The add tile exists while fewer than two urls are present. So 0 urls give 1 cell, 1
        // gives 2, and 2 or more give 2 cells with no add tile.
        return (urlList.size() < 2) ? urlList.size() + 1 : 2;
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
            convertView = View.inflate(context, R.layout.item_image, null);
        }

        final ImageView ivPhoto = (ImageView) ViewHolder.get(convertView, R.id.iv_photo);
        ImageView ivDelete = (ImageView) ViewHolder.get(convertView, R.id.iv_delete);
        ivDelete.setVisibility(View.GONE);

        // bitmapList must hold an entry for every index below the size of urlList.
        if (position == urlList.size()) {
            ivPhoto.setImageResource(R.drawable.ic_add_to);
        }
        else {
            ivPhoto.setImageBitmap(bitmapList.get(position));
        }
        // Every cell gets a listener, but only a tap on the cell whose position equals the url
        // count calls the callback.
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position == urlList.size()){
                    choice.choice(ivPhoto);
                }

            }
        });

        return convertView;
    }

    public interface ChoicePhoto {
        void choice(ImageView imageView);
    }

}
