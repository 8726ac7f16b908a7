package com.zennorel.business.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of a pinned-header list: item type 1 holds a header, item type 2 holds content.
 */
public class PinnedHeaderEntity<T> implements MultiItemEntity {
    public final T data;
    private final int itemType;

    public PinnedHeaderEntity(T data, int itemType) {
        this.data = data;
        this.itemType = itemType;
    }

    @SuppressWarnings("unchecked")
    public <D> D getData() {
        return (D) data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
