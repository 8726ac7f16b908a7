/*
 * Holds the KeywordListBean entries found under keyword_list in one result.
 */
package com.zennorel.news.ui.home.model;

import java.util.List;

public class KeywordResultBean {

    public List<KeywordListBean> keyword_list;
}
