/*
 * Describes one channel entry that can be shown in a multi-type list adapter and passed between
 * Android components as a Parcelable. itemType picks the row kind among the TYPE_ constants and is
 * what getItemType reports to the adapter, while type separately marks video or news list
 * channels. writeToParcel and the Parcel constructor must write and read the same ten fields in
 * the same order, or every later field shifts when the bean is rebuilt.
 */
package com.zennorel.news.common.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ChannelListBean implements MultiItemEntity, Parcelable {


    /**
     * Values for itemType, one per row kind in the numbered list of the field comment below.
     */
    public static final int TYPE_MY = 1;
    public static final int TYPE_HANDPICK = 2;
    public static final int TYPE_MY_CHANNEL = 3;
    public static final int TYPE_HANDPICK_CHANNEL = 4;
    public static final int TYPE_PLACE_CHANNEL = 5;
    public static final int TYPE_CHANNEL_RULES = 6;

    /**
     * id : 67
     * is_fix : 1
     * name : 台湾
     * itemType : 1  # 1 我的频道   2 频道推介  3默认新闻频道 4 默认视频频道 5 地区频道 6频道推荐规则
     * en_short_name : tw // 后台英文缩写字段
     */
    public int id;
    public int is_fix;
    public  String name;
    public int itemType;
    public String en_short_name;
    public int is_default;//频道推介项 等于1 是默认选中
    public String weather_icon;
    public String weather_desc;

    /**
     * 0 视频频道 1 新闻列表
     */
    public int type;
    public String image_url;

    public ChannelListBean() {

    }

    /**
     * Sets only these six fields; type, image_url and both weather fields stay at their defaults
     * of 0 or null.
     */
    public ChannelListBean(int id, int is_default, int is_fix, String name, int itemType, String en_short_name) {
        this.id = id;
        this.is_default = is_default;
        this.is_fix = is_fix;
        this.name = name;
        this.itemType = itemType;
        this.en_short_name = en_short_name;
    }

    public String getWeather_icon() {
        return weather_icon;
    }

    public void setWeather_icon(String weather_icon) {
        this.weather_icon = weather_icon;
    }

    public String getWeather_desc() {
        return weather_desc;
    }

    public void setWeather_desc(String weather_desc) {
        this.weather_desc = weather_desc;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    /**
     * Reports itemType, not type, so a multi-type adapter chooses the row view from itemType.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_fix() {
        return is_fix;
    }

    public void setIs_fix(int is_fix) {
        this.is_fix = is_fix;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEn_short_name() {
        return en_short_name;
    }

    public void setEn_short_name(String en_short_name) {
        this.en_short_name = en_short_name;
    }

    /**
     * Always returns TYPE_MY, which is 1.
     */
    public static int getTypeMy() {
        return TYPE_MY;
    }

    /**
     * Leaves out type and image_url, so two beans that differ only in those print the same.
     */
    @Override
    public String toString() {
        return "ChannelListBean{" +
                "id=" + id +
                ", is_fix=" + is_fix +
                ", name='" + name + '\'' +
                ", itemType=" + itemType +
                ", en_short_name='" + en_short_name + '\'' +
                ", is_default=" + is_default +
                ", weather_icon='" + weather_icon + '\'' +
                ", weather_desc='" + weather_desc + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: id, is_fix, name, itemType, en_short_name, is_default,
        // weather_icon, weather_desc, type, image_url; the Parcel constructor reads in exactly
        // this order.
        dest.writeInt(this.id);
        dest.writeInt(this.is_fix);
        dest.writeString(this.name);
        dest.writeInt(this.itemType);
        dest.writeString(this.en_short_name);
        dest.writeInt(this.is_default);
        dest.writeString(this.weather_icon);
        dest.writeString(this.weather_desc);
        dest.writeInt(this.type);
        dest.writeString(this.image_url);
    }

    /**
     * Mirrors writeToParcel field for field, so any new field must be added at the same position
     * in both.
     */
    protected ChannelListBean(Parcel in) {
        this.id = in.readInt();
        this.is_fix = in.readInt();
        this.name = in.readString();
        this.itemType = in.readInt();
        this.en_short_name = in.readString();
        this.is_default = in.readInt();
        this.weather_icon = in.readString();
        this.weather_desc = in.readString();
        this.type = in.readInt();
        this.image_url = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild beans from a Parcel; newArray returns an
     * array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<ChannelListBean> CREATOR = new Parcelable.Creator<ChannelListBean>() {
        @Override
        public ChannelListBean createFromParcel(Parcel source) {
            return new ChannelListBean(source);
        }

        @Override
        public ChannelListBean[] newArray(int size) {
            return new ChannelListBean[size];
        }
    };
}
