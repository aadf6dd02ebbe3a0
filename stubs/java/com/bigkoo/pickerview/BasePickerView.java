/*
 * This stub is always a Dialog of its own, while the library by default adds its picker as a view
 * over the activity's content.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;

/**
 * Stand-in for the picker library (com.bigkoo.pickerview): the bottom dialog both pickers share,
 * a bar with 取消 and 确定 over a row of wheels. 确定 closes it and hands over the choice.
 */
abstract class BasePickerView extends Dialog implements View.OnClickListener {
    private final LinearLayout wheels;
    private final TextView sure;

    BasePickerView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button("取消"));
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        sure = button("确定");
        bar.addView(sure);
        root.addView(bar);
        wheels = new LinearLayout(context);
        root.addView(wheels);
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView button(String text) {
        TextView tv = new TextView(getContext());
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(16);
        tv.setText(text);
        tv.setOnClickListener(this);
        return tv;
    }

    WheelView addWheel() {
        WheelView wheel = new WheelView(getContext());
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == sure) {
            onSubmit();
        }
    }

    abstract void onSubmit();
}
