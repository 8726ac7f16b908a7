/*
 * Carries the url, title and icon of a link attached to a feed item. It is filled from JSON and
 * can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the three strings in the same order, url, title, icon, or values land in
 * the wrong fields.
 */
package com.zennorel.news.ui.circle.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class DynamicUrlInfoModel implements Parcelable{
    private String url;
    private String title;
    private String icon;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public static DynamicUrlInfoModel build2json(JSONObject json){
        // optString returns an empty string for a missing key, so no field is null after this
        // method.
        DynamicUrlInfoModel model = new DynamicUrlInfoModel();
        model.setUrl(json.optString("url"));
        model.setTitle(json.optString("title"));
        model.setIcon(json.optString("icon"));
        return model;
    }

    @Override
    public String toString() {
        return "DynamicUrlInfoModel{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.url);
        parcel.writeString(this.title);
        parcel.writeString(this.icon);
    }

    public DynamicUrlInfoModel() {
    }

    protected DynamicUrlInfoModel(Parcel in) {
        this.url = in.readString();
        this.title = in.readString();
        this.icon = in.readString();
    }

    /**
     * Used by the framework to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Creator<DynamicUrlInfoModel> CREATOR = new Creator<DynamicUrlInfoModel>() {
        @Override
        public DynamicUrlInfoModel createFromParcel(Parcel source) {
            return new DynamicUrlInfoModel(source);
        }

        @Override
        public DynamicUrlInfoModel[] newArray(int size) {
            return new DynamicUrlInfoModel[size];
        }
    };
}
