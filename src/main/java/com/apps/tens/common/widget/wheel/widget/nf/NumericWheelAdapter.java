/*
 * Wheel adapter that lists the integers from minValue to maxValue inclusive, each shown either
 * plainly or through a format string.
 */
package com.apps.tens.common.widget.wheel.widget.nf;

import android.content.Context;

public class NumericWheelAdapter extends AbstractTextAdapter {

	private static final int DEFAULT_MIN_VALUE = 0;

	/**
	 * With the default minimum of 0, the default adapter has ten items, 0 to 9.
	 */
	public static final int DEFAULT_MAX_VALUE = 9;

	private int minValue;

	private int maxValue;

	private String format;

	public NumericWheelAdapter(Context context) {
		this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}

	public NumericWheelAdapter(Context context, int iminValue, int imaxValue) {
		this(context, iminValue, imaxValue, null);
	}

	public NumericWheelAdapter(Context context, int iminValue, int imaxValue,
			String iformat) {
		super(context);

		this.minValue = iminValue;
		this.maxValue = imaxValue;
		this.format = iformat;
	}

	@Override
	public CharSequence getItemText(int index) {
		CharSequence text = null;
		if (index >= 0 && index < getItemsCount()) {
			// The index maps linearly: min 5 and index 2 give 7, which shows as "07" with format
			// "%02d".
			int value = minValue + index;
			text = format != null ? String.format(format, value) : Integer
					.toString(value);
		}
		return text;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

}
