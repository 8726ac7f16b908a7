/*
 * ActiveAndroid row for a member profile: account, counts, contact, level, login token and related
 * settings, stored in the table named memeber. memberId is filled from the JSON key id through
 * Gson and is unique with REPLACE on conflict, so saving a member whose id already exists replaces
 * that row. getArray turns comma-separated text into a sorted int array.
 */
package com.zennorel.news.common.user;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

@Table(name = "memeber")
public class MemberInfoBean extends Model {

    @Column
    public String account;
    @Column
    public int admire_count;
    @Column
    public int comment_count;
    @Column
    public String email;
    @Column
    public String head_img;

    /**
     * 用户兴趣
     */
    @Column
    public String interest;
    @Column
    public int is_bind_potato;
    /**
     * Any value above 0 makes UserBean.isVipUser return true.
     */
    @Column
    public int level_id;
    /**
     * 1=Only Level3,2=Level2 And Level3
     */

    @Column
    public String show_level_ids;
    @Column
    public String nickname;

    @Column
    public int sex;
    @Column
    public String profession;

    /**
     * Parses a comma separated list of ints and returns it sorted ascending,
     * or null if the input is null or contains a non-number.
     */
    public int[] getArray(String showLevelIds) {
        if (showLevelIds == null) {
            return null;
        }
        // With non-null input, split gives at least one element: "2,1" gives "2" and "1", while an
        // empty string gives one empty element that then fails to parse, making the method return
        // null.
        String[] datas = null;
        try {
            datas = showLevelIds.split(",");
        } catch (Exception e) {
        }
        if (datas != null) {
            int[] values = new int[datas.length];
            try {
                for (int i = 0; i < datas.length; i++) {
                    // trim lets " 2, 1" parse; a blank entry, as in "1,,2", throws, and the whole
                    // call returns null.
                    values[i] = Integer.valueOf(datas[i].trim()).intValue();
                }
            } catch (Exception e2) {
                return null;
            }
            return orderArray(values);
        }
        return null;
    }

    /**
     * Sorts the array in place by pairwise swaps and returns that same array, so [2,1,3] becomes
     * [1,2,3].
     */
    private int[] orderArray(int[] arr) {
        if (arr == null) {
            return arr;
        }
        for (int i = 0; i < arr.length - 1; i++) {
            for (int j = i + 1; j < arr.length; j++) {
                if (arr[i] > arr[j]) {
                    int temp1 = arr[i];
                    arr[i] = arr[j];
                    arr[j] = temp1;
                }
            }
        }
        return arr;
    }


    @Column
    public String potato_username;
    @Column
    public int reply_msg_notice;
    @Column
    public String token;
    @Column
    public int unread_msg_count;
    @Column(name = "memberId", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    @SerializedName("id")
    public String memberId;
}
