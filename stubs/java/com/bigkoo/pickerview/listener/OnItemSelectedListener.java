package com.bigkoo.pickerview.listener;

/**
 * Stand-in for the picker library (com.bigkoo.pickerview): told the index a wheel settles on
 * after the user drags or flings it.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
