/*
 * Models one news list entry that arrives as JSON with its id mapped to news_id, is cached in the
 * hot_list table, is passed between screens as a Parcelable, and is shown through a multi-type
 * list adapter. Only cover_img and atlas have no column; save writes them to their own tables
 * keyed by news_id before saving the row itself, and findCoverImg and findAtlas load them back.
 * delete clears cover rows by news_id and, for type 4, the atlas beans held in memory. getItemType
 * maps style_num and type to layout codes, and readNewsBean marks the matching NewsListBean as
 * read.
 */
package com.zennorel.news.ui.home.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zennorel.core.util.GsonUtil;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Table(name = HotListBean.TABLE_ACCOUNT)
public class HotListBean extends Model implements MultiItemEntity, Parcelable {

    public static final String TABLE_ACCOUNT = "hot_list";
    public static final int ITEM_TYPE_HOT = 0;
    public static final int ITEM_TYPE_BANNER = 1;

    /**
     * Unique with REPLACE on conflict, so saving an item whose news_id is already stored replaces
     * that row instead of adding a second one.
     */
    @Column(name = "news_id", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    @SerializedName(value = "id")
    public String news_id;
    @Column
    public String title;
    //是否置顶
    @Column(name = "is_top")
    public int is_top;
    //是否热门
    @Column(name = "is_hot")
    public int is_hot;
    //类型
    @Column
    public int type;
    @Column(name = "browse_total")
    public int browse_total;
    @Column(name = "browse_total_str")
    public String browse_total_str;
    @Column
    public String source;
    @Column(name = "issue_time")
    public long issue_time;
    @Column(name = "issue_date")
    public String issue_date;
    @Column(name = "style_num")
    public int style_num;

    /**
     * No column; kept as CoverImgBean rows by saveCoverImg and read back by findCoverImg, so a
     * bean loaded from hot_list has no urls until findCoverImg runs.
     */
    public List<String> cover_img;

    /**
     * No column; kept as AtlasBean rows by saveAtlas and reloaded by findAtlas.
     */
    public List<AtlasBean> atlas;

    @Column
    public String video;

    @Column(name = "is_collect")
    public int is_collect;

    @Column
    public int read;

    @Column(name = "logo_url")
    public String logo_url;

    @Column(name = "detail_url")
    public String detail_url;

    @Column(name = "copy_url")
    public String copy_url;

    @Column
    public String content;

    /**
     * New beans start at 00:00, but a bean rebuilt from a parcel takes whatever was written, null
     * included.
     */
    @Column
    public String video_time = "00:00";

    @Column
    public long readTime;

    @Column
    public String describe;

    @Column(name = "collect_id")
    public int collect_id;

    @Column
    public String subtitle;

    @Column(name = "level_id")
    public int level_id;


    @Column(name = "video_size")
    public String video_size;

    @Column(name = "video_size_unit")
    public String video_size_unit;

    @Column(name = "comment_count")
    public int comment_count;

    @Column(name = "source_url")
    public String source_url;

    @Column(name = "is_show_source")
    public String is_show_source;

    @Column(name = "news_desc")
    public String news_desc;

    @Column(name = "img_url")
    public String img_url;

    @Column(name = "item_type")
    public int item_type;

    @Column(name = "channelName")
    public String channelName;

    @Column(name = "moduleName")
    public String moduleName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here must match the Parcel constructor exactly; a new field has to be added
        // at the same position in both.
        dest.writeString(this.news_id);
        dest.writeString(this.title);
        dest.writeInt(this.is_top);
        dest.writeInt(this.is_hot);
        dest.writeInt(this.type);
        dest.writeInt(this.browse_total);
        dest.writeString(this.browse_total_str);
        dest.writeString(this.source);
        dest.writeLong(this.issue_time);
        dest.writeString(this.issue_date);
        dest.writeInt(this.style_num);
        // For a null list these write a null marker, which createStringArrayList and
        // createTypedArrayList turn back into null rather than an empty list.
        dest.writeStringList(this.cover_img);
        dest.writeTypedList(this.atlas);
        dest.writeString(this.video);
        dest.writeInt(this.is_collect);
        dest.writeInt(this.read);
        dest.writeString(this.logo_url);
        dest.writeString(this.detail_url);
        dest.writeString(this.copy_url);
        dest.writeString(this.content);
        dest.writeString(this.video_time);
        dest.writeLong(this.readTime);
        dest.writeString(this.describe);
        dest.writeInt(this.collect_id);
        dest.writeString(this.subtitle);
        dest.writeInt(this.level_id);
        dest.writeString(this.video_size);
        dest.writeString(this.video_size_unit);
        dest.writeInt(this.comment_count);
        dest.writeString(this.source_url);
        dest.writeString(this.is_show_source);
        dest.writeString(this.news_desc);
        dest.writeString(this.img_url);
        dest.writeInt(this.item_type);
        dest.writeString(this.channelName);
        dest.writeString(this.moduleName);
    }

    public HotListBean() {
    }

    protected HotListBean(Parcel in) {
        this.news_id = in.readString();
        this.title = in.readString();
        this.is_top = in.readInt();
        this.is_hot = in.readInt();
        this.type = in.readInt();
        this.browse_total = in.readInt();
        this.browse_total_str = in.readString();
        this.source = in.readString();
        this.issue_time = in.readLong();
        this.issue_date = in.readString();
        this.style_num = in.readInt();
        this.cover_img = in.createStringArrayList();
        this.atlas = in.createTypedArrayList(AtlasBean.CREATOR);
        this.video = in.readString();
        this.is_collect = in.readInt();
        this.read = in.readInt();
        this.logo_url = in.readString();
        this.detail_url = in.readString();
        this.copy_url = in.readString();
        this.content = in.readString();
        this.video_time = in.readString();
        this.readTime = in.readLong();
        this.describe = in.readString();
        this.collect_id = in.readInt();
        this.subtitle = in.readString();
        this.level_id = in.readInt();
        this.video_size = in.readString();
        this.video_size_unit = in.readString();
        this.comment_count = in.readInt();
        this.source_url = in.readString();
        this.is_show_source = in.readString();
        this.news_desc = in.readString();
        this.img_url = in.readString();
        this.item_type = in.readInt();
        this.channelName = in.readString();
        this.moduleName = in.readString();
    }

    public static final Parcelable.Creator<HotListBean> CREATOR = new Parcelable.Creator<HotListBean>() {
        @Override
        public HotListBean createFromParcel(Parcel source) {
            return new HotListBean(source);
        }

        @Override
        public HotListBean[] newArray(int size) {
            return new HotListBean[size];
        }
    };

    /**
     * Appends the stored urls to whatever cover_img already holds, so each call adds the stored
     * set again; nothing happens when news_id is empty.
     */
    public void findCoverImg() {
        if (!TextUtils.isEmpty(news_id)) {
            if (cover_img == null) {
                cover_img = new ArrayList<>();
            }
            List<CoverImgBean> coverImgBeans = new Select().from(CoverImgBean.class).where("news_id = ?", news_id).execute();
            for (CoverImgBean coverImgBean : coverImgBeans) {
                cover_img.add(coverImgBean.url);
            }
        }
    }

    /**
     * Inserts one row per url. Rows already stored for this news_id are removed first.
     */
    private void saveCoverImg() {
        if (!TextUtils.isEmpty(news_id) && cover_img != null) {
            deleteCoverImg();
            for (String url : cover_img) {
                new CoverImgBean(news_id, url).save();
            }
        }
    }

    /**
     * Only type 5 items store an atlas. Rows already stored for this news_id are removed first,
     * then each bean takes this item's news_id.
     */
    private void saveAtlas() {
        if (type == 5 && !TextUtils.isEmpty(news_id) && atlas != null) {
            new Delete().from(AtlasBean.class).where("news_id = ?", news_id).execute();
            for (AtlasBean bean : atlas) {
                bean.news_id = news_id;
                bean.save();
            }
        }
    }

    public void findAtlas() {
        if (!TextUtils.isEmpty(news_id)) {
            // Replaces atlas outright with the stored rows, unlike findCoverImg, which appends.
            atlas = new Select().from(AtlasBean.class).where("news_id = ?", news_id).execute();
        }
    }

    private void deleteCoverImg() {
        if (!TextUtils.isEmpty(news_id)) {
            new Delete().from(CoverImgBean.class).where("news_id = ?", news_id).execute();
        }
    }

    private void deleteAtlas() {
        // Works on the beans in the atlas list rather than a query by news_id, so only rows loaded
        // into that list are removed.
        if (type == 4 && atlas != null) {
            for (AtlasBean bean : atlas) {
                bean.delete();
            }
        }
    }


    @Override
    public Long save() {
        // Child tables are written before this row. When cover_img or atlas is null, the rows
        // already stored for this news_id are left untouched instead of being cleared.
        saveCoverImg();
        saveAtlas();
        return super.save();
    }

    @Override
    public void delete() {
        deleteCoverImg();
        deleteAtlas();
        // Child rows are removed first, while news_id and the atlas list are still on this object;
        // super.delete then removes the hot_list row.
        super.delete();
    }

    public String getVideo_size_unit() {
        return video_size_unit;
    }

    @Override
    public int getItemType() {
        // style_num takes precedence over type when choosing the list layout
        if (style_num == 6) {
            return 200;
        } else if (style_num == 8) {
            return 101;
        }

        // Reached only when style_num is neither 6 nor 8. For example type 1 with style_num 3
        // gives 400, type 1 with style_num 5 gives 600, the same as any type 2.
        switch (type){
            case 3:
                return 100;

            case 4:
                return 500;

            case 1:
                switch (style_num){
                    case 2:
                        return 300;

                    case 3:
                        return 400;

                    default:
                        return 600;
                }

            case 2:
                return 600;
        }

        // Types with no case fall through unchanged, so type 5 with style_num 0 gives 5.
        return type;
    }

    /**
     * Converts by serializing this bean with GsonUtil and parsing that string as a NewsListBean,
     * so only fields the two classes share carry across.
     */
    public NewsListBean toNewsBean() {
        String sNews = GsonUtil.GsonString(this);
        return GsonUtil.GsonToBean(sNews, NewsListBean.class);
    }

    public void readNewsBean() {
        // Prefers the stored NewsListBean with the same news_id; when none exists it builds one
        // from this item, so read() runs in both cases unless that conversion returns null.
        NewsListBean bean = new Select().from(NewsListBean.class).where("news_id = ?", news_id).executeSingle();
        if (bean == null) {
            bean = toNewsBean();
            if (bean != null) {
                bean.read();
            }
        } else {
            bean.read();
        }
    }

}
