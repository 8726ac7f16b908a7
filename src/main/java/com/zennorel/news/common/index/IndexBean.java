/*
 * Plain data holder for the index payload: the selected news and video channel keys, the user id,
 * a version string, and three lists of ChannelListBean for areas, news channels and video
 * channels. Each private field has a plain getter and setter; the two HTML strings are public with
 * no accessors. Its field names match those on UserBean.
 */
package com.zennorel.news.common.index;

import com.zennorel.news.common.user.ChannelListBean;

import java.util.List;

public class IndexBean {

    /**
     * Stored as text; nothing in this class ties it to an entry of news_channel_list.
     */
    private String select_news_channel;
    private String select_video_channel;
    private String userid;
    private String version;
    private List<ChannelListBean>  area_list;
    private List<ChannelListBean>  news_channel_list;
    private List<ChannelListBean>  video_channel_list;
    /**
     * Public with no accessors, so callers read and write it directly, unlike the private fields
     * above.
     */
    public String html_header;
    public String html_footer;
    public String getSelect_news_channel() {
        return select_news_channel;
    }

    public void setSelect_news_channel(String select_news_channel) {
        this.select_news_channel = select_news_channel;
    }

    public String getSelect_video_channel() {
        return select_video_channel;
    }

    public void setSelect_video_channel(String select_video_channel) {
        this.select_video_channel = select_video_channel;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the stored list itself, so changes by the caller show in this bean; null until set.
     */
    public List<ChannelListBean> getArea_list() {
        return area_list;
    }

    public void setArea_list(List<ChannelListBean> area_list) {
        this.area_list = area_list;
    }

    public List<ChannelListBean> getNews_channel_list() {
        return news_channel_list;
    }

    public void setNews_channel_list(List<ChannelListBean> news_channel_list) {
        this.news_channel_list = news_channel_list;
    }

    public List<ChannelListBean> getVideo_channel_list() {
        return video_channel_list;
    }

    public void setVideo_channel_list(List<ChannelListBean> video_channel_list) {
        this.video_channel_list = video_channel_list;
    }




}
