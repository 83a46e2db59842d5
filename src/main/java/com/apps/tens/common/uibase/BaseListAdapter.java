/*
 * Skeleton ListAdapter that keeps its observers in a DataSetObservable, leaving subclasses to
 * provide the count, items and views. Every row is enabled.
 */
package com.apps.tens.common.uibase;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.widget.ListAdapter;

public abstract class BaseListAdapter implements ListAdapter {

    private final DataSetObservable dataSetObservable = new DataSetObservable();


    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }


    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id. Because hasStableIds reports true, a row's id moves with
        // its position when data changes.
        return position;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    /**
     * Subclasses call this after changing their data so every registered observer, such as an
     * attached ListView, refreshes.
     */
    public void notifyDataChanged() {
        dataSetObservable.notifyChanged();
    }


    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }
}
