package com.jaltaren.ihome.ui.adapter;

import android.content.Context;

import com.jaltaren.ihome.beans.vido.Type;
import com.jaltaren.ihome.beans.vido.Vido;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表：用TypeAdapter的行显示标题(不高亮)
 */
public class VidoAdapter extends TypeAdapter {

    public VidoAdapter(Context context) {
        super(context);
        choice(-1);
    }

    public void initData(List<Vido> list) {
        List<Type> types = new ArrayList<>();
        for (Vido vido : list) {
            Type type = new Type();
            type.name = vido.title;
            types.add(type);
        }
        initDate(types);
    }
}
