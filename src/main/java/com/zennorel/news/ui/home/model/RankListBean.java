package com.zennorel.news.ui.home.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One entry of an entertainment ranking. The top three are shown with a border (type 1), the rest
 * plainly (type 2).
 */
public class RankListBean implements MultiItemEntity {

    public int rank;
    public String name;
    public String score;
    public String head_img;

    @Override
    public int getItemType() {
        return rank <= 3 ? 1 : 2;
    }
}
