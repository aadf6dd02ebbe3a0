package com.bigkoo.pickerview.adapter;

import java.util.List;

/**
 * Stand-in for the picker library (com.bigkoo.pickerview): the items of a wheel, shown with
 * toString().
 */
public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        return items.get(index);
    }
}
