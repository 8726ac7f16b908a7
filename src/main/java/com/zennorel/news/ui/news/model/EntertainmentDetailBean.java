package com.zennorel.news.ui.news.model;

import com.zennorel.news.ui.home.model.RankListBean;

import java.util.List;

/**
 * The full ranking of one entertainment channel.
 */
public class EntertainmentDetailBean {

    public List<RankListBean> rank_list;
}
