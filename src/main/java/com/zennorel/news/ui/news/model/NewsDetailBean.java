/*
 * Detail result for one news article: the article itself plus its special sections, a hot list and
 * a recommended list. There are only accessors, and any list left unset stays null.
 */
package com.zennorel.news.ui.news.model;

import com.zennorel.news.ui.home.model.NewsListBean;

import java.util.List;

public class NewsDetailBean {

    private NewsListBean info;

    private List<SpecialSectionListBean> special_section_list;


    /**
     * The hot and recommended lists reuse NewsListBean, the same type as the main article in info.
     */
    private List<NewsListBean> hot_list;


    private List<NewsListBean> recom_list;

    public NewsListBean getInfo() {
        return info;
    }

    public void setInfo(NewsListBean info) {
        this.info = info;
    }

    public List<SpecialSectionListBean> getSpecial_section_list() {
        return special_section_list;
    }

    public void setSpecial_section_list(List<SpecialSectionListBean> special_section_list) {
        this.special_section_list = special_section_list;
    }

    public List<NewsListBean> getHot_list() {
        return hot_list;
    }

    public void setHot_list(List<NewsListBean> hot_list) {
        this.hot_list = hot_list;
    }

    public List<NewsListBean> getRecom_list() {
        return recom_list;
    }

    public void setRecom_list(List<NewsListBean> recom_list) {
        this.recom_list = recom_list;
    }
}
