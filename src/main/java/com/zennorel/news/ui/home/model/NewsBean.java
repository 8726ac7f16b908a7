/*
 * Holds one page of news: its list, a count and an entertainment ranking, plus two module name
 * constants.
 */
package com.zennorel.news.ui.home.model;

import java.util.List;

public class NewsBean {

    public static final String MODULE_NEWS = "module_news";
    public static final String MODULE_VIDEO = "module_video";

    public EntertainmentBean entertainment_rank_list;
    public List<NewsListBean> list;
    public int count;
}
