/*
 * Lets a WheelItems source feed the text-adapter hierarchy by forwarding the count and the item
 * text to it.
 */
package com.apps.tens.common.widget.wheel.widget.nf;

import android.content.Context;

import com.apps.tens.common.widget.wheel.widget.WheelItems;

public class WheelAdapterWrapper extends AbstractTextAdapter{

	private WheelItems items;
	
	public WheelAdapterWrapper(Context context, WheelItems iitems) {
		super(context);
		this.items=iitems;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// The index is passed on unchecked, so handling of out-of-range values is up to the
		// wrapped source.
		return items.getItem(index);
	}

	@Override
	public int getItemsCount() {
		return items.getItemsCount();
	}

	public WheelItems getWrappedItems() {
		return items;
	}

}
