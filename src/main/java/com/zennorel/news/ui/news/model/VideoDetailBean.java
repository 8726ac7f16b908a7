/*
 * A BaseListBean of NewsListBean items plus one extra NewsListBean in info.
 */
package com.zennorel.news.ui.news.model;

import com.zennorel.news.common.ui.BaseListBean;
import com.zennorel.news.ui.home.model.NewsListBean;

public class VideoDetailBean extends BaseListBean<NewsListBean> {
    public NewsListBean info;
}
