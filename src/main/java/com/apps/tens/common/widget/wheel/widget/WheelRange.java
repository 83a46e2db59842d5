/*
 * Describes a run of consecutive integers by its first value and its length.
 */
package com.apps.tens.common.widget.wheel.widget;

public class WheelRange {

    private int minValue;
    private int count;

    public WheelRange() {
        this(0, 0);
    }

    public WheelRange(int minValue, int count) {
        this.minValue = minValue;
        this.count = count;
    }

    public int getMinValue() {
        return minValue;
    }

    /**
     * Inclusive upper end: minValue 5 with count 3 gives 7, while count 0 gives minValue - 1, so
     * contains() then matches nothing.
     */
    public int getMaxValue(){
    	return getMinValue()+getCount()-1;
    }

    public int getCount() {
        return count;
    }

    public boolean contains(int i){
    	return i>=getMinValue() && i<=getMaxValue();
    }
}
