/*
 * A news feed item that serves three roles: a Gson-mapped row of the "news_list" table
 * (ActiveAndroid), a multi-type adapter entry whose view type comes from style_num, and a
 * Parcelable passed between components. Cover images, atlas pictures and hot-list/banner entries
 * live in separate tables, CoverImgBean, AtlasBean and HotListBean. save() writes those child rows
 * only on a bean's first save, and delete() clears them before the main row. The find* methods
 * reload them from the database. The static query helpers page through module history and the
 * current member's read history.
 */
package com.zennorel.news.ui.home.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zennorel.news.manager.UserManeger;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Table(name = NewsListBean.TABLE_ACCOUNT)
public class NewsListBean extends Model implements MultiItemEntity, Parcelable {
    /**
     * Unique with REPLACE: inserting a row whose news_id already exists replaces the old row
     * instead of failing. The JSON key is "id".
     */
    @Column(name = "news_id", unique = true,onUniqueConflict = Column.ConflictAction.REPLACE)
    @SerializedName(value = "id")
    public String newsId;
    @Column(name = "title")
    public String title;
    @Column(name = "is_top")
    public int is_top;
    @Column(name = "is_hot")
    public int is_hot;
    @Column(name = "type")
    public int type;
    @Column(name = "browse_total")
    public int browse_total;
    @Column(name = "browse_total_str")
    public String browse_total_str;
    @Column(name = "source")
    public String source;
    @Column(name = "issue_time")
    public long issue_time;
    @Column(name = "issue_date")
    public String issue_date;
    @Column(name = "style_num")
    public int style_num;
    /**
     * These three lists have no column. They are kept in child tables keyed by news_id (or by
     * item_type/channel/module for list) and are reloaded by findCoverImg, findAtlas and
     * findHotList.
     */
    public List<String> cover_img;
    public List<AtlasBean> atlas;
    public List<HotListBean> list;
    @Column(name = "video")
    public String video;

    @Column(name = "is_collect")
    public int is_collect;
    @Column(name = "read")
    public int read;
    public int status;
    @Column(name = "logo_url")
    public String logo_url;
    @Column(name = "detail_url")
    public String detail_url;
    @Column(name = "copy_url")
    public String copy_url;
    @Column(name = "content")
    public String content;
    @Column(name = "video_time")
    public String video_time = "00:00";
    @Column(name = "readTime")
    public long readTime;
    @Column(name = "describe")
    public String describe;
    @Column(name = "collect_id")
    public int collect_id;
    @Column(name = "subtitle")
    public String subtitle;

    @Column(name = "level_id")
    public int level_id;
    @Column(name = "video_size")
    public String video_size;
    @Column(name = "video_size_unit")
    public String video_size_unit;

    // 评论总数
    @Column(name = "comment_count")
    public int comment_count;
    @Column(name = "channelName")
    public String channelName;
    @Column(name = "module")
    public String module;
    @Column(name = "refreshTime")
    public long refreshTime;
    @Column(name = "source_url")
    public String source_url;
    @Column(name = "is_show_source")
    public String is_show_source;
    @Column(name = "member_id")
    public String member_id;
    /**
     * These fields have no column and exist only in memory for display. highlight_title_spannable
     * is not written to the Parcel either.
     */
    public String issue_format_time;
    public boolean isVideoHead;
    public String highlight_title;
    public Spannable highlight_title_spannable;
    public int line_count;
    public static final String TABLE_ACCOUNT = "news_list";
    public static final int STYLE_SUBJECT_NEWS = 1;/// style_num = 1,专题栏目
    public static final int STYLE_IMAGE_TEXT_NEWS_SINGLE = 2;/// style_num = 2,图文资讯-单行
    public static final int STYLE_IMAGE_TEXT_NEWS_THREE = 3;/// style_num = 3 ,图文资讯-3图
    public static final int STYLE_ATLAS = 5;/// style_num = 5 ,图集
    public static final int STYLE_VOIDE = 4;/// style_num = 4,视频
    public static final int STYLE_HOT_LIST = 6;/// style_num = 6 模块：（今日热榜）
    public static final int STYLE_WORLD_CUP = 7;/// style_num = 7 模块：（世界杯）-世界杯
    public static final int STYLE_BANNER = 8;// style_num = 8 模块：(频道Banner）

    public static final int NEWS_UNREAD = 0;/// 阅读状态：未阅读
    public static final int NEWS_READED = 1;/// 阅读状态：已阅读
    public static final int NEWS_DEFAULT = -100;/// 默认类型
    public static final int NEWS_SUBJECT = 100;/// 专题栏目
    public static final int NEWS_BANNER = 101;/// 首页Banner
    public static final int NEWS_HOT_LIST = 200;/// 热点榜--模块：（今日热榜-移动到最上面时展示样式）
    public static final int NEWS_HOT_TEXT = 201;/// 热点榜--模块：（今日热榜移动到新闻距离-列表滑动时展示样式）
    public static final int NEWS_SIMPLE_PHOTO = 300;/// 单图列表
    public static final int NEWS_SIMPLE_PHOTO_THREE = 302;/// 3行及以上的单图列表
    public static final int NEWS_ONE_BIG_PHOTO = 301;/// 大幅图
    /**
     * Shared by every bean and keyed by channelName. getItemType only checks that a key is
     * present, so even a stored false switches that channel's hot list to NEWS_HOT_TEXT.
     */
    public static  Map<String,Boolean> HOT_STYLE_SCROLL = new HashMap<>();


    public static final String HOT_LIST_NEWS_ID = "hot_list_news_id";
    public static final String BANNER_NEWS_ID = "hot_list_news_id";
    public static final int NEWS_THREE_PHOTO = 400;/// 三图列表--模块：（单图文列表）
    public static final int NEWS_ALBUM_PHOTO = 500;/// 图集列表--样式（图集）
    public static final int NEWS_VIDEO = 600;/// 视频列表--（视频栏目列表-带视频样式的图文新闻）
    public static final int NEWS_WORLD_CAP = 700;/// 世界杯--（模块：世界杯）

    public static final int TYPE_TEXT_IMAGE = 1;//纯文本和纯图
    public static final int TYPE_VIDEO = 2;                //视频
    public static final int TYPE_SUBJECT = 3;              //专题
    public static final int TYPE_ATLAS = 4;                //图集
    public static final int TYPE_HOT = 6;                  //热点
    public static final int TYPE_BANNER = 8;               //Banner

    public NewsListBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
     * one method without the other misreads every later field. The row id is not restored here.
     */
    protected NewsListBean(Parcel in) {
        newsId = in.readString();
        title = in.readString();
        is_top = in.readInt();
        is_hot = in.readInt();
        type = in.readInt();
        browse_total = in.readInt();
        browse_total_str = in.readString();
        source = in.readString();
        issue_time = in.readLong();
        issue_date = in.readString();
        style_num = in.readInt();
        cover_img = in.createStringArrayList();
        atlas = in.createTypedArrayList(AtlasBean.CREATOR);
        list = in.createTypedArrayList(HotListBean.CREATOR);
        video = in.readString();
        is_collect = in.readInt();
        read = in.readInt();
        logo_url = in.readString();
        detail_url = in.readString();
        copy_url = in.readString();
        content = in.readString();
        video_time = in.readString();
        readTime = in.readLong();
        describe = in.readString();
        collect_id = in.readInt();
        subtitle = in.readString();
        level_id = in.readInt();
        video_size = in.readString();
        video_size_unit = in.readString();
        comment_count = in.readInt();
        channelName = in.readString();
        module = in.readString();
        refreshTime = in.readLong();
        source_url = in.readString();
        is_show_source = in.readString();
        member_id = in.readString();
        issue_format_time = in.readString();
        isVideoHead = in.readByte() != 0;
        highlight_title = in.readString();
        line_count = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Loads atlas rows only for TYPE_ATLAS items, tested on type and not on style_num, matching
     * saveAtlas.
     */
    public void findAtlas() {
        if (!TextUtils.isEmpty(this.newsId) && this.type == TYPE_ATLAS) {
            this.atlas = new Select().from(AtlasBean.class).where("news_id = ?", this.newsId).execute();
        }
    }


    /**
     * The hot list rows (item_type 0) are one global set shared by all channels, and each of them
     * also gets its own atlas and covers loaded. Banner rows (item_type 1) are filtered by this
     * bean's channelName and module. For any other style_num, list is left unchanged.
     */
    public void findHotList() {
        if (style_num == STYLE_HOT_LIST) {
            list = new Select().from(HotListBean.class)
                    .where("item_type = ?", 0)
                    .execute();
            for (HotListBean bean : list) {
                bean.findAtlas();
                bean.findCoverImg();
            }
        } else if (style_num == STYLE_BANNER) {
            list = new Select().from(HotListBean.class)
                    .where("item_type = ?", 1)
                    .and("channelName = ?", channelName)
                    .and("moduleName = ?", module)
                    .execute();
        }
    }

    /**
     * Queries only while cover_img is null, so a list already filled from JSON or an earlier call
     * is kept. The URLs keep the order the query returns.
     */
    public void findCoverImg() {
        if (!TextUtils.isEmpty(this.newsId) && this.cover_img == null) {
            this.cover_img = new ArrayList<>();
            List<CoverImgBean> list = new Select().from(CoverImgBean.class).where("news_id = ?", this.newsId).execute();
            for (CoverImgBean item : list) {
                this.cover_img.add(item.url);
            }
        }
    }

    /**
     * Writes atlas rows only when none exist yet for this newsId, so a second save never
     * duplicates or updates them.
     */
    private void saveAtlas() {
        if (this.type == TYPE_ATLAS && !TextUtils.isEmpty(this.newsId) && this.atlas != null) {
            List<AtlasBean> list = new Select()
                    .from(AtlasBean.class)
                    .where("news_id = ?", this.newsId)
                    .execute();
            if (list.isEmpty()) {
                for (AtlasBean bean : this.atlas) {
                    bean.news_id = this.newsId;
                    bean.save();
                }
            }
        }
    }

    /**
     * Rewrites newsId before super.save() so that the unique news_id holds one row per hot list:
     * "hot_list_news_id" for all channels, or channelName + "hot_list_news_id" for a banner
     * (channel "tech" gives "techhot_list_news_id"). The old child rows are deleted first, so the
     * table then holds only the entries in list.
     */
    private void saveHotList() {
        if ((this.style_num == STYLE_HOT_LIST || this.style_num == STYLE_BANNER) && list != null) {
            int itemType;
            if (this.style_num == STYLE_HOT_LIST) {
                itemType = 0;
                newsId = HOT_LIST_NEWS_ID;
                new Delete().from(HotListBean.class)
                        .where("item_type = ?", 0)
                        .execute();
            } else {
                itemType = 1;
                newsId = channelName + HOT_LIST_NEWS_ID;
                new Delete().from(HotListBean.class)
                        .where("item_type = ?", 1)
                        .and("channelName = ?", channelName)
                        .and("moduleName = ?", module)
                        .execute();
            }
            for (HotListBean bean : list) {
                bean.item_type = itemType;
                bean.channelName = channelName;
                bean.moduleName = module;
                bean.save();
            }
        }
    }

    /**
     * Replaces the stored cover rows with cover_img for any non-empty newsId and non-null cover_img.
     */
    private void saveCoverImg() {
        // An empty list still passes this check, so saving with an empty cover_img clears the
        // stored covers.
        if (TextUtils.isEmpty(this.newsId) || this.cover_img == null) {
            return;
        }
        deleteCoverImg();
        for (String item : this.cover_img) {
            CoverImgBean bean = new CoverImgBean(this.newsId, item);
            bean.save();
        }
    }

    /**
     * Deletes only the entries currently held in list; if list was never loaded (null), the stored
     * hot-list rows stay.
     */
    private void deleteHotList() {
        if ((style_num == STYLE_HOT_LIST || style_num == STYLE_BANNER)
        && list != null) {
            for (HotListBean bean : list) {
                bean.delete();
            }
        }
    }

    /**
     * Like deleteHotList, this removes only in-memory atlas entries, so call findAtlas first to
     * clear stored ones.
     */
    private void deleteAtlas() {
        if (this.type == TYPE_ATLAS && this.atlas != null) {
            for (AtlasBean bean : this.atlas) {
                bean.delete();
            }
        }
    }

    /**
     * Deletes by query, so it works even when cover_img was never loaded.
     */
    private void deleteCoverImg() {
        if (TextUtils.isEmpty(this.newsId)) {
            return;
        }
        new Delete().from(CoverImgBean.class)
                .where("news_id = ?", this.newsId)
                .execute();
    }

    public boolean isRead(){
        return read == NEWS_READED;
    }

    /**
     * Marks the item read under the current member and saves it. A bean that already has a row
     * updates only its own columns here, because save() skips the child tables.
     */
    public void read() {
        this.read = NEWS_READED;
        this.readTime = System.currentTimeMillis();
        this.member_id = UserManeger.Companion.getInstance().getMemberId();
        this.save();
    }

    /**
     * Returns at most 20 rows for this module and channel, newest refreshTime first.
     */
    public static List<NewsListBean> findModuleHistory(String module,String channelname){
        return new Select()
                .from(NewsListBean.class)
                .where("module = ?",module)
                .and("channelName = ?",channelname)
                .limit(20)
                .orderBy("refreshTime desc")
                .execute();
    }

    /**
     * page is zero-based with 20 rows per page, for the current member only; page 2 skips 40 rows
     * and returns rows 41–60.
     */
    public static List<NewsListBean> findReadedHistory(int page) {
        return new Select()
                .from(NewsListBean.class)
                .where("read = ?", NEWS_READED)
                .and("member_id = ?",UserManeger.Companion.getInstance().getMemberId())
                .offset(page * 20).limit(20)
                .orderBy("readTime desc")
                .execute();
    }

    /**
     * only save newlistbean
     */
    public void onlySave(){
        super.save();
    }

    /**
     * Does nothing when the current cover_img is null or empty. Otherwise it replaces the list
     * contents, rewrites the cover rows and then saves the main row.
     */
    public void updataCoverImg(List<String> item){
        if (this.cover_img == null || this.cover_img.isEmpty()){
            return;
        }
        this.cover_img.clear();
        this.cover_img.addAll(item);
        saveCoverImg();
        save();
    }

    /**
     * True once this bean has its own row (read from the database or saved before).
     */
    public boolean isSave() {
        return getId() != null;
    }

    @Override
    public Long save() {
        // Child rows are written only before the first insert; later saves update only the main
        // row's columns. Covers are saved before saveHotList rewrites newsId, so hot-list and
        // banner covers stay under the original id.
        if(!isSave()) {
            saveCoverImg();
            saveAtlas();
            saveHotList();
        }
        return super.save();
    }

    @Override
    public void delete() {
        // Children are removed before the row itself, while newsId and the loaded lists are still
        // at hand.
        deleteCoverImg();
        deleteHotList();
        deleteAtlas();
        super.delete();
    }

    @Override
    public int getItemType() {
        // Any style_num without a case, such as 0 or 9, falls through to NEWS_DEFAULT (-100).
        int result = NEWS_DEFAULT;
        switch (style_num) {
            case STYLE_SUBJECT_NEWS:// style_num = 1,专题栏目
                result = NEWS_SUBJECT;
                break;
            case STYLE_BANNER:
                result = NEWS_BANNER;
                break;
            case STYLE_IMAGE_TEXT_NEWS_SINGLE:// style_num = 2,图文资讯-单行
                // line_count of 0–2 gives NEWS_SIMPLE_PHOTO (300); 3 or more, for example 3, gives
                // NEWS_SIMPLE_PHOTO_THREE (302).
                if(line_count < 3){
                    result =  NEWS_SIMPLE_PHOTO;
                    break;
                }else {
                    result =  NEWS_SIMPLE_PHOTO_THREE;
                    break;
                }
            case STYLE_HOT_LIST:// style_num = 6 模块：（今日热榜）
                // With no entry for this channel the full hot-list layout (200) is used; once any
                // value is stored for the channel, the text layout (201) is used.
                if (HOT_STYLE_SCROLL.get(channelName) == null) {
                    result =  NEWS_HOT_LIST;
                    break;
                } else {
                    result =  NEWS_HOT_TEXT;
                    break;
                }
            case STYLE_IMAGE_TEXT_NEWS_THREE:// style_num = 3 ,图文资讯-3图
                result =  NEWS_THREE_PHOTO;
                break;
            case STYLE_VOIDE:// style_num = 4,视频
                result =  NEWS_VIDEO;
                break;
            case STYLE_ATLAS:// style_num = 5 ,图集
                result =  NEWS_ALBUM_PHOTO;
                break;
            case STYLE_WORLD_CUP:// style_num = 7 模块：（世界杯）
                result =  NEWS_WORLD_CAP;
                break;
        }
        return result;
    }

    public int getType() {
        return type;
    }

    @NotNull
    public String getIssue_date() {
        return issue_date;
    }

    @NotNull
    public String getSource() {
        return source;
    }

    @NotNull
    public String getTitle() {
        return title;
    }

    @NotNull
    public String getNewsId() {
        return newsId;
    }

    @Nullable
    public List<String> getCover_img() {
        return cover_img;
    }

    @NotNull
    public String getVideo() {
        return video;
    }

    @NotNull
    public String getVideo_time() {
        return video_time;
    }

    @NotNull
    public String getVideo_size() {
        return video_size;
    }

    @Nullable
    public List<AtlasBean> getAtlas() {
        return atlas;
    }

    @NotNull
    public String getBrowse_total_str() {
        return browse_total_str;
    }

    public long issue_time() {
        return issue_time;
    }

    @NotNull
    public String getVideo_size_unit() {
        return video_size_unit;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(newsId);
        dest.writeString(title);
        dest.writeInt(is_top);
        dest.writeInt(is_hot);
        dest.writeInt(type);
        dest.writeInt(browse_total);
        dest.writeString(browse_total_str);
        dest.writeString(source);
        dest.writeLong(issue_time);
        dest.writeString(issue_date);
        dest.writeInt(style_num);
        dest.writeStringList(cover_img);
        dest.writeTypedList(atlas);
        dest.writeTypedList(list);
        dest.writeString(video);
        dest.writeInt(is_collect);
        dest.writeInt(read);
        dest.writeString(logo_url);
        dest.writeString(detail_url);
        dest.writeString(copy_url);
        dest.writeString(content);
        dest.writeString(video_time);
        dest.writeLong(readTime);
        dest.writeString(describe);
        dest.writeInt(collect_id);
        dest.writeString(subtitle);
        dest.writeInt(level_id);
        dest.writeString(video_size);
        dest.writeString(video_size_unit);
        dest.writeInt(comment_count);
        dest.writeString(channelName);
        dest.writeString(module);
        dest.writeLong(refreshTime);
        dest.writeString(source_url);
        dest.writeString(is_show_source);
        dest.writeString(member_id);
        dest.writeString(issue_format_time);
        dest.writeByte((byte) (isVideoHead ? 1 : 0));
        dest.writeString(highlight_title);
        dest.writeInt(line_count);
    }

    public static final Creator<NewsListBean> CREATOR = new Creator<NewsListBean>() {
        @Override
        public NewsListBean createFromParcel(Parcel in) {
            return new NewsListBean(in);
        }

        @Override
        public NewsListBean[] newArray(int size) {
            return new NewsListBean[size];
        }
    };
}
