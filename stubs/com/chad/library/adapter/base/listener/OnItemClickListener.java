package com.chad.library.adapter.base.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 3.x OnItemClickListener (not served by a registry).
 */
public interface OnItemClickListener {
    void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position);
}
