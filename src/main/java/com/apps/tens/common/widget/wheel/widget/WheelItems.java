/*
 * Supplies wheel entries by index, together with their count and a maximum length.
 */
package com.apps.tens.common.widget.wheel.widget;

public interface WheelItems {

    int getItemsCount();

    String getItem(int index);
    
    int getMaximumLength();
}
