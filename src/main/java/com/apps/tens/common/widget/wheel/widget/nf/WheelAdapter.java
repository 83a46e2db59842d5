/*
 * Contract a wheel uses to get its item count and views, and to subscribe to data changes through
 * DataSetObserver.
 */
package com.apps.tens.common.widget.wheel.widget.nf;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelAdapter {

	int getItemsCount();

	View getView(int index, View convertView, ViewGroup parent);

	View getDropDownView(View convertView, ViewGroup parent); 

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
	
}
