/*
 * Configures the shared news list adapter to treat its items as news-module content and to hide
 * both the delete and top controls.
 */
package com.zennorel.news.ui.news.adapter;

import com.zennorel.news.ui.home.adapter.BaseNewsListAdapter;

public class HotListAdapter extends BaseNewsListAdapter {
    @Override
    public boolean isNewsMoudle() {
        return true;
    }

    @Override
    public boolean isShowDelete() {
        return false;
    }

    @Override
    public boolean isShowTop() {
        return false;
    }

}
