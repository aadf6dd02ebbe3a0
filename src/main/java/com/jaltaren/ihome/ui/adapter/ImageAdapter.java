/*
 * Backs a photo picker grid of up to three chosen images plus an add tile. bitmapList supplies the
 * thumbnails and picList the matching paths, and the two lists must stay index-aligned. Tapping
 * the add tile calls the ChoicePhoto callback, which must be set through action before the first
 * tap. Tapping a delete icon removes the same index from both lists and redraws.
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

public class ImageAdapter extends BaseAdapter {
    private Context context;
    public List<String> picList = new ArrayList<>();
    public List<Bitmap> bitmapList = new ArrayList<>();
    private ChoicePhoto choice;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    public void action(ChoicePhoto choice) {
        this.choice = choice;
    }

    /**
     * Keeps the given lists by reference, so later changes the caller makes to them show up on the
     * next redraw.
     */
    public void initData(List<Bitmap> bitmapList, List<String> picList) {
        this.bitmapList = bitmapList;
        this.picList = picList;
        notifyDataSetChanged();
    }

    /**
     * 获得图片路径
     */
    public String getPaths() {
        // Joins the paths with "|" between them and none at the end. For example, ["a","b","c"]
        // gives "a|b|c", while a null or empty list gives "".
        String paths = "";
        if (picList != null && picList.size() >= 1) {
            for (int i = 0; i < picList.size() - 1; i++) {
                paths = paths + picList.get(i) + "|";
            }
            paths = paths + picList.get(picList.size() - 1);
        }
        return paths;
    }

    @Override
    public int getCount() {
        // While fewer than three bitmaps exist, one extra cell serves as the add tile. So 0
        // bitmaps give 1 cell and 2 give 3; 3 or more give 3 cells with no add tile.
        return (bitmapList.size() < 3) ? bitmapList.size() + 1 : 3;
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
            convertView = View.inflate(context, R.layout.item_photo, null);
        }

        View photo = ViewHolder.get(convertView, R.id.rl_photo);
        final ImageView ivShow = (ImageView) ViewHolder.get(convertView, R.id.iv_photo);
        final ImageView ivDelete = (ImageView) ViewHolder.get(convertView, R.id.iv_delete);

        if (position > 3) {
            photo.setVisibility(View.GONE);
        } else {
            photo.setVisibility(View.VISIBLE);

            // The cell just past the last bitmap is the add tile, which hides the delete icon.
            if (position == bitmapList.size()) {
                ivShow.setImageResource(R.drawable.repair_image_ic_add);
                ivDelete.setVisibility(View.GONE);
                ivShow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback fires only when the path list has the same length as the
                        // bitmap list, that is, when the path count equals this tile's position.
                        if (picList.size() == position) {
                            choice.choice(ivShow);
                        }
                    }
                });
            } else {
                ivDelete.setVisibility(View.VISIBLE);
                ivShow.setImageBitmap(bitmapList.get(position));
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // These locals alias the fields, so the removals edit the lists in place
                        // and initData then redraws with the same lists.
                        List<Bitmap> bitmaps = bitmapList;
                        List<String> pics = picList;
                        pics.remove(position);
                        bitmaps.remove(position);
                        initData(bitmaps, pics);
                    }
                });
            }

        }
        return convertView;
    }


    /**
     * Implemented by the host to start picking a photo; the tapped add image is passed in.
     */
    public interface ChoicePhoto {
        void choice(ImageView imageView);
    }


}
