/*
 * Holds one picture of an item's atlas, both as an ActiveAndroid row and as a Parcelable so atlas
 * lists can travel inside a HotListBean parcel. Only img, desc and news_id cross the parcel; the
 * Model row id is not part of it.
 */
package com.zennorel.news.ui.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Stored in table "atlas", one row per picture; news_id holds the rows of one item together.
 */
@Table(name = AtlasBean.TABLE_ACCOUNT)
public class AtlasBean extends Model implements Parcelable {

    public static final String TABLE_ACCOUNT = "atlas";

    @Column
    public String img;
    @Column
    public String desc;
    @Column(name = "news_id")
    public String news_id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img);
        dest.writeString(this.desc);
        dest.writeString(this.news_id);
    }

    public AtlasBean() {
    }

    /**
     * Reads in the exact order writeToParcel writes, img then desc then news_id; changing one side
     * alone shifts every later value into the wrong field.
     */
    protected AtlasBean(Parcel in) {
        this.img = in.readString();
        this.desc = in.readString();
        this.news_id = in.readString();
    }

    public static final Parcelable.Creator<AtlasBean> CREATOR = new Parcelable.Creator<AtlasBean>() {
        @Override
        public AtlasBean createFromParcel(Parcel source) {
            return new AtlasBean(source);
        }

        @Override
        public AtlasBean[] newArray(int size) {
            return new AtlasBean[size];
        }
    };
}
