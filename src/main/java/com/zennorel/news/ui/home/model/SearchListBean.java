/*
 * Search result page of news items plus returned keyword list.
 */
package com.zennorel.news.ui.home.model;

import com.zennorel.news.common.ui.BaseListBean;

import java.util.List;

public class SearchListBean extends BaseListBean<NewsListBean> {
    public List<String> key_word_list;
}
