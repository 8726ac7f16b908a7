/*
 * Bundles an article's detail with a list of its comments into one result.
 */
package com.zennorel.news.ui.news.model;

import com.zennorel.news.common.ui.BaseListBean;

public class NewsInitBean {
    public NewsDetailBean detail;
    public BaseListBean<NewsCommentListBean> comment;
}
