package com.zennorel.news.ui.news.model;

import com.zennorel.news.ui.home.model.NewsListBean;

import java.util.List;

/**
 * One section of a special topic with its first news and its own paging: is_have_data 1 means
 * more news can be loaded, page is the page the next load asks for.
 */
public class SpecialSectionListBean {

    public int id;
    public String title;
    public List<NewsListBean> news_list;
    public int is_have_data;
    public int page;

    public void addPage() {
        page++;
    }
}
