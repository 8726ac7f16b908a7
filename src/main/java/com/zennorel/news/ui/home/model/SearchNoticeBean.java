/*
 * Search hint: a single keyword and a keyword list.
 */
package com.zennorel.news.ui.home.model;

import java.util.List;

public class SearchNoticeBean {

    public String key_word;
    public List<String> keyword_list;

}
