/*
 * Persists the current user through ActiveAndroid, linked to one MemberInfoBean row by the memeber
 * column. The channel lists and selection strings are not columns, so they live only in memory.
 * getUserCache reads one row, clearDiskCache deletes every user and member row, and save writes
 * the member first.
 */
package com.zennorel.news.common.user;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "user")
public class UserBean extends Model {

    /**
     * When the linked member row is deleted, this link is set to null and the user row is kept.
     */
    @Column(name = "memeber", onDelete = Column.ForeignKeyAction.SET_NULL)
    public MemberInfoBean member_info;

    public List<ChannelListBean> area_list;
    public List<ChannelListBean> news_channel_list;
    public List<ChannelListBean> video_channel_list;

    @Column(name = "userid", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public String userid;
    public String select_news_channel;
    public String select_video_channel;
    public String version;

    public static UserBean getUserCache() {
        // executeSingle gives one row, or null when the table is empty.
        return new Select().from(UserBean.class).executeSingle();
    }

    public static void clearDiskCache() {
        List<UserBean> list = new Select().from(UserBean.class).execute();
        if (list != null && list.size() > 0) {
            for (UserBean bean : list) {
                bean.delete();
            }
        }
        List<MemberInfoBean> memberBeans = new Select().from(MemberInfoBean.class).execute();
        if (memberBeans != null && memberBeans.size() > 0) {
            for (MemberInfoBean bean : memberBeans) {
                bean.delete();
            }
        }
    }

    public String getMemberId() {
        // Returns an empty string, not null, when no member is attached; getToken does the same.
        return null != member_info ? member_info.memberId : "";
    }

    public boolean isVipUser() {
        return null != member_info && member_info.level_id > 0;
    }

    public boolean isOnwer(String memberId) {
        return null != member_info && member_info.memberId.equals(memberId);
    }

    public String getToken() {
        return null != member_info ? member_info.token : "";
    }


    @Override
    public Long save() {
        // The member is saved first so it has a row id before this user's foreign key column is
        // written.
        if(this.member_info != null) {
            this.member_info.save();
        }
        return super.save();
    }
}
