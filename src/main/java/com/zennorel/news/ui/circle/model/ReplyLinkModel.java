/*
 * Describes one inline link in comment text: the text shown, the target url and an optional @ user
 * id, usually read from a JSON object.
 */
package com.zennorel.news.ui.circle.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class ReplyLinkModel {
    String text;
    String url;
    String at;//用于@好友点击事件

    public ReplyLinkModel() {
    }

    public ReplyLinkModel(String text, String url) {
        this.text = text;
        this.url = url;
    }

    /**
     * A non-empty at value replaces the url with "at:<userid>-<at>", so userid "7" and at "42"
     * give "at:7-42"; otherwise the JSON url stays.
     */
    public ReplyLinkModel(JSONObject jsObject, String userid) {
        text = jsObject.optString("text");
        url = jsObject.optString("url");
        at = jsObject.optString("at");
        if (!TextUtils.isEmpty(at))
            url = "at:" +userid + "-" + at;
    }

    /**
     * Keeps the JSON url as it is even when at is set.
     */
    public ReplyLinkModel(JSONObject jsObject) {
        text = jsObject.optString("text");
        url = jsObject.optString("url");
        at = jsObject.optString("at");
    }

    public String getAt() {
        return at;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAt(String at) {
        this.at = at;
    }

    @Override
    public String toString() {
        return "ReplyLinkModel{" +
                "text='" + text + '\'' +
                ", url='" + url + '\'' +
                ", at='" + at + '\'' +
                '}';
    }
}
