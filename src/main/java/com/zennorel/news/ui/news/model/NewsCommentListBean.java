/*
 * One news comment with its author's details, like and reply counters, attached images and an
 * optional article. It is a multi-type list item: is_head picks TYPE_HEAD or TYPE_LIST for the
 * adapter. admire and cancelAdmire change the count and the flag together, so a like toggle shows
 * at once without reloading. As a Parcelable, writeToParcel and the Parcel constructor share one
 * field order, and any change must be made in both.
 */
package com.zennorel.news.ui.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennorel.news.ui.home.model.NewsListBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 新闻评论
 */
public class NewsCommentListBean implements Parcelable, MultiItemEntity {

    private int id;
    private String news_id;
    private String member_id;
    private int reply_total;
    private String content;
    private int admire_num;
    private long create_time;
    private String create_date;
    private String member_head_img;
    private String member_nickname;
    private int member_level_id;
    /**
     * Stored as an int; isAdmire counts only the value 1 as liked.
     */
    private int is_admire;
    private NewsListBean news_info;
    private List<String> image;

    /**
     * is_head only changes what getItemType returns, and it is also written into parcels.
     */
    public boolean isIs_head() {
        return is_head;
    }

    public void setIs_head(boolean is_head) {
        this.is_head = is_head;
    }

    private boolean is_head;

    public boolean isAdmire() {
        // Only 1 counts as liked, so 0, 2 or -1 all give false.
        return is_admire == 1;
    }

    public NewsListBean getNews_info() {
        return news_info;
    }

    public void setNews_info(NewsListBean news_info) {
        this.news_info = news_info;
    }

    public int getIs_admire() {
        return is_admire;
    }

    public void setIs_admire(int is_admire) {
        this.is_admire = is_admire;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public int getReply_total() {
        return reply_total;
    }

    public void setReply_total(int reply_total) {
        this.reply_total = reply_total;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAdmire_num() {
        return admire_num;
    }

    /**
     * There is no check of the current state: calling twice from a count of 5 gives 7 while
     * is_admire stays 1, so callers choose admire or cancelAdmire from isAdmire.
     */
    public void admire() {
        addAdmire();
        is_admire = 1;
    }

    /**
     * The count is not clamped, so cancelling at 0 leaves admire_num at -1.
     */
    public void cancelAdmire() {
        minusAdmire();
        is_admire = 0;
    }

    public void addAdmire() {
        admire_num++;
    }

    /**
     * Moves the reply counter by one, for example after a reply is posted; minReply lowers it the
     * same way and can go below zero.
     */
    public void addReply() {
        reply_total++;
    }

    public void minReply() {
        reply_total--;
    }

    public void minusAdmire() {
        admire_num--;
    }

    public void setAdmire_num(int admire_num) {
        this.admire_num = admire_num;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getMember_head_img() {
        return member_head_img;
    }

    public void setMember_head_img(String member_head_img) {
        this.member_head_img = member_head_img;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public void setMember_nickname(String member_nickname) {
        this.member_nickname = member_nickname;
    }

    public int getMember_level_id() {
        return member_level_id;
    }

    public void setMember_level_id(int member_level_id) {
        this.member_level_id = member_level_id;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    /**
     * Values returned by getItemType; the multi-type adapter links a layout to each value.
     */
    public final static int TYPE_HEAD = 1;
    public final static int TYPE_LIST = 2;//观点列表

    public NewsCommentListBean() {

    }

    @Override
    public int getItemType() {
        // is_head defaults to false, so a comment is a list row unless setIs_head(true) has been
        // called.
        return is_head ? TYPE_HEAD : TYPE_LIST;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.news_id);
        dest.writeString(this.member_id);
        dest.writeInt(this.reply_total);
        dest.writeString(this.content);
        dest.writeInt(this.admire_num);
        dest.writeLong(this.create_time);
        dest.writeString(this.create_date);
        dest.writeString(this.member_head_img);
        dest.writeString(this.member_nickname);
        dest.writeInt(this.member_level_id);
        dest.writeInt(this.is_admire);
        // writeStringList records a null list as null, and createStringArrayList in the
        // constructor returns null for it.
        dest.writeStringList(this.image);
        // writeParcelable stores the class name with the data, so NewsListBean must be Parcelable;
        // a null news_info reads back as null.
        dest.writeParcelable(this.news_info, flags);
        // A Parcel has no boolean writer, so the flag goes out as byte 1 or 0 and is read back as
        // not equal to 0.
        dest.writeByte(this.is_head ? (byte) 1 : (byte) 0);
    }

    protected NewsCommentListBean(Parcel in) {
        this.id = in.readInt();
        this.news_id = in.readString();
        this.member_id = in.readString();
        this.reply_total = in.readInt();
        this.content = in.readString();
        this.admire_num = in.readInt();
        this.create_time = in.readLong();
        this.create_date = in.readString();
        this.member_head_img = in.readString();
        this.member_nickname = in.readString();
        this.member_level_id = in.readInt();
        this.is_admire = in.readInt();
        this.image = in.createStringArrayList();
        // NewsListBean's class loader lets the Parcel find that class and its CREATOR from the
        // stored name.
        this.news_info = in.readParcelable(NewsListBean.class.getClassLoader());
        this.is_head = in.readByte() != 0;
    }


    public static final Parcelable.Creator<NewsCommentListBean> CREATOR = new Parcelable.Creator<NewsCommentListBean>() {
        @Override
        public NewsCommentListBean createFromParcel(Parcel source) {
            return new NewsCommentListBean(source);
        }

        @Override
        public NewsCommentListBean[] newArray(int size) {
            return new NewsCommentListBean[size];
        }
    };
}
