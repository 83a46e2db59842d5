/*
 * Base wheel adapter that keeps the registered DataSetObserver instances and lets subclasses
 * notify every one of them of a data change or an invalidation; subclasses still supply the item
 * count and the views.
 */
package com.apps.tens.common.widget.wheel.widget.nf;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractWheelAdapter implements WheelAdapter {

	/**
	 * Created on the first registration; until then both notify methods and unregister do nothing.
	 */
	private List<DataSetObserver> dataObservers;

	protected void notifyDataChanged() {
		if (dataObservers != null) {
			for (DataSetObserver observer : dataObservers) {
				observer.onChanged();
			}
		}
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (dataObservers == null) {
			dataObservers = new LinkedList<DataSetObserver>();
		}
		// There is no duplicate check, so an observer added twice is notified twice and needs two
		// unregister calls.
		dataObservers.add(observer);
	}

	protected void notifyInvalidated() {
		if (dataObservers != null) {
			for (DataSetObserver observer : dataObservers) {
				observer.onInvalidated();
			}
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (dataObservers != null) {
			dataObservers.remove(observer);
		}
	}

	@Override
	public View getDropDownView(View convertView, ViewGroup parent) {
		return null;
	}
	
	
}
