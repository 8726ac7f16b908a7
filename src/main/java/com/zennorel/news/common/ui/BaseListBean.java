/*
 * Generic page wrapper for a list response: the items of type T, an optional total count, and an
 * integer flag for whether data is present.
 */
package com.zennorel.news.common.ui;

import java.util.List;

public class BaseListBean<T> {

    public int is_have_data;
    private Long count;
    public List<T> list;

    /**
     * Only the value 1 counts as having data; 0, 2 or any other value gives false.
     */
    public boolean isHaveData() {
        return 1 == is_have_data;
    }

    public List<T> getList() {
        return this.list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getIs_have_data() {
        return this.is_have_data;
    }

    public void setIs_have_data(int is_have_data) {
        this.is_have_data = is_have_data;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }
}
