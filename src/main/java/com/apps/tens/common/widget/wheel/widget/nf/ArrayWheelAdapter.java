/*
 * Wheel adapter that shows the elements of an array as text.
 */
package com.apps.tens.common.widget.wheel.widget.nf;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractTextAdapter {
 
    private T items[];
 
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        this.items = items;
    }
 
    @Override
    public CharSequence getItemText(int index) {
    	CharSequence text=null;
        // An index outside the array gives null; CharSequence elements are returned as they are,
        // keeping any styling, and other objects go through toString().
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                text = (CharSequence) item;
            } else {
                text = item.toString();
            }
        }
        return text;
    }
 
    @Override
    public int getItemsCount() {
        return items.length;
    }
}
