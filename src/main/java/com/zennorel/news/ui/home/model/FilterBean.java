package com.zennorel.news.ui.home.model;

import java.util.List;

/**
 * The server's verdict on one listed news item: type 1 deleted, 2 new title, 3 new cover,
 * 4 new title and cover.
 */
public class FilterBean {

    public String id;
    public int is_del;
    public int type;
    public String title;
    public List<String> cover_img;
}
