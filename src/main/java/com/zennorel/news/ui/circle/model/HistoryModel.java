/*
 * Persists one search-history entry as a row in the ActiveAndroid table search_history, recording
 * the searched text, user id, module and time. Entries from different parts of the app share the
 * table and are told apart by moduleID, which is set through the int constructor or the setter.
 */
package com.zennorel.news.ui.circle.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 搜索历史记录
 */

@Table(name = HistoryModel.TABLE_HISTORY)
public class HistoryModel extends Model {

    /**
     * Values for moduleID: 0 for the circle module, 1 for the news module.
     */
    public static final int CIRCLE_MODULE = 0;
    public static final int NEWS_MODULE = 1;

    /**
     * The name of the DB table for search history.
     */
    static final String TABLE_HISTORY = "search_history";

    /**
     * 搜索的文本
     */
    @Column(name = "search_text")
    private String searchHistoryText;

    /**
     * 用户ID
     */
    @Column(name = "user_id")
    private String userID;

    /**
     * 模块ID
     */
    @Column(name = "module_id")
    private int moduleID;

    /**
     * 添加搜索历史时间
     */
    @Column(name = "search_time")
    public long searchTime;

    /**
     * ActiveAndroid creates rows it loads through this no-argument constructor.
     */
    public HistoryModel() {
        super();
    }

    public HistoryModel(int module_id) {
        this.moduleID = module_id;
    }

    public String getSearchHistoryText() {
        return searchHistoryText;
    }

    public void setSearchHistoryText(String searchHistoryText) {
        this.searchHistoryText = searchHistoryText;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getModuleID() {
        return moduleID;
    }

    public void setModuleID(int moduleID) {
        this.moduleID = moduleID;
    }
}
