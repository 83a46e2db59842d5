package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 3.x MultiItemEntity (not served by a registry): a row
 * that tells its view type.
 */
public interface MultiItemEntity {
    int getItemType();
}
