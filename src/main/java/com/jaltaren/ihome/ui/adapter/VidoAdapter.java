/*
 * Shows video titles as rows of the parent type list and opens the tapped video in a web screen.
 * initData turns each video into a Type that carries only its title and hands these to the parent
 * through initDate. It also keeps the original list, so the click handler built in getView can
 * read the title and url at the same position.
 */
package com.jaltaren.ihome.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jaltaren.ihome.beans.base.ResBean;
import com.jaltaren.ihome.beans.vido.Type;
import com.jaltaren.ihome.beans.vido.Vido;
import com.jaltaren.ihome.ui.activity.html.WebV2Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表：用TypeAdapter的行显示标题(不高亮)，点击在网页中打开视频
 */
public class VidoAdapter extends TypeAdapter {
    private Context context;
    private List<Vido> list;

    public VidoAdapter(Context context) {
        super(context);
        this.context = context;
        choice(-1);
    }

    /**
     * Must run before any row is clicked, since the handler reads this list. Types are built in
     * the same order as the videos, so adapter position n is always list entry n.
     */
    public void initData(List<Vido> list) {
        this.list = list;
        List<Type> types = new ArrayList<>();
        for (Vido vido : list) {
            Type type = new Type();
            type.name = vido.title;
            types.add(type);
        }
        initDate(types);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        // A new listener is set on each getView call, so a recycled row view always opens the
        // video for the position it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResBean resBean = new ResBean();
                resBean.title = list.get(position).title;
                resBean.url = list.get(position).url;
                Intent intent = new Intent(context, WebV2Activity.class);
                intent.putExtra(WebV2Activity.RESBEAN, resBean);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
