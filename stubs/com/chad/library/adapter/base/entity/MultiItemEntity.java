package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (CymChad's adapter library, not on
 * Maven Central): an item of a multi-type list, whose item type picks its layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
