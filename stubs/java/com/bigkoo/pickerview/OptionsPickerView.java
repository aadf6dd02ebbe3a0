package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * Stand-in for the picker library (com.bigkoo.pickerview): an options picker dialog with one to
 * three wheels. With linkage, the second and third wheels show the lists under the items chosen
 * to their left.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView first, second, third;
    private ArrayList<ArrayList<T>> items2;
    private ArrayList<ArrayList<ArrayList<T>>> items3;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        first = addWheel();
        second = addWheel();
        third = addWheel();
        first.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillSecond();
            }
        });
        second.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillThird();
            }
        });
    }

    public void setPicker(ArrayList<T> options1) {
        setPicker(options1, null, null, false);
    }

    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
            ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        items2 = options2;
        items3 = options3;
        this.linkage = linkage;
        first.setAdapter(new ArrayWheelAdapter<T>(options1));
        second.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        third.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        fillSecond();
    }

    private void fillSecond() {
        if (items2 != null) {
            second.setAdapter(new ArrayWheelAdapter<T>(items2.get(linkage ? first.getCurrentItem() : 0)));
            fillThird();
        }
    }

    private void fillThird() {
        if (items3 != null) {
            ArrayList<ArrayList<T>> lists = items3.get(linkage ? first.getCurrentItem() : 0);
            int i = linkage ? second.getCurrentItem() : 0;
            third.setAdapter(new ArrayWheelAdapter<T>(i < lists.size() ? lists.get(i) : new ArrayList<T>()));
        }
    }

    public void setCyclic(boolean cyclic) {
        first.setCyclic(cyclic);
        second.setCyclic(cyclic);
        third.setCyclic(cyclic);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    void onSubmit() {
        if (listener != null) {
            listener.onOptionsSelect(first.getCurrentItem(), second.getCurrentItem(), third.getCurrentItem());
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
