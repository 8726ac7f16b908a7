package com.zennorel.news.ui.news.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The article body of one news item, kept in memory and on disk so a detail page opens without the
 * network. dataSource tells where this copy came from: 0 memory, 1 disk, 2 network.
 */
@Table(name = NewsSourceDetail.TABLE_NAME)
public class NewsSourceDetail extends Model {

    public static final String TABLE_NAME = "news_source_detail";

    @Column(name = "hot_list_news_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String news_id;
    @Column(name = "content")
    public String content;
    @Column(name = "update_time")
    public String update_time;

    public int dataSource;

    public NewsSourceDetail() {
    }
}
