package com.zennorel.news.ui.home.model;

/**
 * A hot search keyword; type is its badge: 0 none, 1 new, 2 hot, 3 fire.
 */
public class KeywordListBean {

    public int type;
    public String name;

    public KeywordListBean(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
