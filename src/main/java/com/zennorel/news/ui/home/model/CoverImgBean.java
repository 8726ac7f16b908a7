/*
 * Stores one cover image url per row, tied to its news item by news_id, for HotListBean to save
 * and reload.
 */
package com.zennorel.news.ui.home.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

public class CoverImgBean extends Model {
	
	@Column(name = "news_id", onUniqueConflict = Column.ConflictAction.REPLACE)
	public String newsId;
	
	@Column
	public String url;
	
	public CoverImgBean() {}

	public CoverImgBean(String newsId, String url) {
		this.newsId = newsId;
		this.url = url;
	}
}
