/*
 * One user who liked a comment: the comment id plus the member's id, avatar, nickname and level.
 * It travels between components as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same field order and types, because a Parcel is read by position, not by name.
 */
package com.zennorel.news.ui.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdmireListBean implements Parcelable {

    /**
     * Id of the comment that this like belongs to.
     */
    private int comment_id;
    private String member_id;
    private String member_head_img;
    private String member_nickname;
    private int member_level_id;

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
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

    public AdmireListBean() {
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as int, three strings, int. A field added here must be read at the same place in
        // the Parcel constructor, or every later field reads shifted data.
        dest.writeInt(this.comment_id);
        dest.writeString(this.member_id);
        dest.writeString(this.member_head_img);
        dest.writeString(this.member_nickname);
        dest.writeInt(this.member_level_id);
    }

    protected AdmireListBean(Parcel in) {
        this.comment_id = in.readInt();
        this.member_id = in.readString();
        this.member_head_img = in.readString();
        this.member_nickname = in.readString();
        this.member_level_id = in.readInt();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild instances from a Parcel. newArray
     * gives typed arrays of the requested size.
     */
    public static final Parcelable.Creator<AdmireListBean> CREATOR = new Parcelable.Creator<AdmireListBean>() {
        @Override
        public AdmireListBean createFromParcel(Parcel source) {
            return new AdmireListBean(source);
        }

        @Override
        public AdmireListBean[] newArray(int size) {
            return new AdmireListBean[size];
        }
    };
}
