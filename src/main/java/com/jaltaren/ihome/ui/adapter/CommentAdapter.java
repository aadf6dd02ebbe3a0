/*
 * Lists the comments on a repair order, showing the avatar, nickname, time and content of each.
 * initData swaps in a new list and redraws.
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
import com.jaltaren.ihome.beans.comment.Comment;
import com.jaltaren.ihome.utils.ViewHolder;

import java.util.List;

/**
 * 报修评论：头像、昵称、时间、内容
 */
public class CommentAdapter extends BaseAdapter {
    private Context context;
    private List<Comment> list;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void initData(List<Comment> list) {
        // The list is kept by reference, and null is allowed because getCount treats it as zero
        // rows.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
            convertView = View.inflate(context, R.layout.item_comment, null);
        }
        ImageView ivHead = ViewHolder.get(convertView, R.id.iv_comment_head);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_comment_name);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_comment_time);
        TextView tvContent = ViewHolder.get(convertView, R.id.tv_comment_content);
        Comment comment = list.get(position);
        // The avatar goes through the application's image loader, with the first argument passed
        // as given.
        BaseApplication.getInstance().loadImage(2, comment.headImg, ivHead);
        tvName.setText(comment.nickName);
        // The time is shown exactly as the server sent it, without any formatting.
        tvTime.setText(comment.createDateTime);
        tvContent.setText(comment.content);
        return convertView;
    }
}
