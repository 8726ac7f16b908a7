package com.zennorel.news.ui.home.model;

import java.util.List;

/**
 * The entertainment ranking header of a news list: one entry per ranking channel.
 */
public class EntertainmentBean {

    public String channel_icon_url;
    public List<ChannelListBean> channel_list;

    public static class ChannelListBean {
        public int id;
        public String title;
        public List<RankListBean> rank_list;
    }
}
