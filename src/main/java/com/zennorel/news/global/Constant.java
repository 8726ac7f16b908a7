/*
 * Shared string keys and integer codes used across the app: keys grouped under SP, keys for stored
 * channel JSON, Intent extra names, permission and request codes, and field names for a news item.
 * As interface fields they are implicitly public static final, so any class can read them, or
 * implement the interface and use them unqualified. A key must keep its value once data has been
 * stored under it, or the stored value can no longer be found.
 */
package com.zennorel.news.global;

public interface Constant {
    //#################### SP Start ####################
    String SP_USER_INFO = "sp_user_info";
    String SP_USER_ID = "sp_user_id";
    String SP_TOKEN = "sp_token";
    String SP_USERNAME = "sp_username";
    String SP_PASSWORD = "sp_password";
    String SP_AUTH_TYPE = "auth_type";
    String SP_OPEN_ID = "sp_open_id";
    String SP_COUNTRY = "sp_country";
    String SP_READ_MODE = "sp_read_mode";
    String SP_WEB_TEXT_SIZE = "sp_web_text_size";
    String SP_INDEX = "sp_index";
    //#################### SP End ####################

    //#################### SP Data Start ####################
    String COMMENT_TYPE = "comment_type";
    String DATA_SELECTED = "dataSelected";
    String DATA_UNSELECTED = "dataUnselected";
    String SELECTED_CHANNEL_JSON = "selected_channel_json";
    String UNSELECTED_CHANNEL_JSON = "unselected_channel_json";
    String SELECTED_VIDEO_CHANNEL_JSON = "selected_video_channel_json";
    String UNSELECTED_VIDEO_CHANNEL_JSON = "unselected_video_channel_json";
    String PLACE_CHANNEL_JSON = "place_channel_json";
    String PLACE_VIDEO_CHANNEL_JSON = "place_video_channel_json";
    String DATA_PLACE = "DATA_PLACE";
    String SP_SHOW_COUNTRY = "sp_show_country";
    String SP_USED_FACE = "sp_used_face";
    String SP_PUSH_REPLY = "sp_push_reply";
    //#################### SP Data End ####################

    //#################### EXTRA Start ####################
    String EXTRA_NEWS_TITLE = "extra_news_title";
    String EXTRA_NEWS_TYPE = "extra_news_type";
    String EXTRA_NEWS_MODULE = "extra_news_module";
    String EXTRA_NEWS_SUBTITLE = "extra_news_subtitle";
    String EXTRA_NEWS_COMMENT_LIST_BEAN = "extra_news_comment_list_bean";
    String EXTRA_COMMENT_LIST_BEAN = "extra_comment_list_bean";

    String EXTRA_POSITION = "extra_position";
    String EXTRA_USERNAME = "extra_username";
    String EXTRA_OPEN_ID = "extra_open_id";
    String EXTRA_AUTH_TYPE = "extra_auth_type";
    String EXTRA_NEWS = "extra_news";
    String EXTRA_NICKNAME = "extra_nickname";
    String EXTRA_PHONE = "extra_phone";
    String EXTRA_MEMBER_ID = "extra_open_id";
    String EXTRA_NEWS_IMGS = "extra_news_imgs";
    String EXTRA_NEWS_IMGS_INDEX = "extra_news_imgs_index";
    String EXTRA_CHANNEL = "extra_channel";
    String EXTRA_COMMENT_ID = "extra_comment_id";
    String EXTRA_DELETE_INDEX = "extra_delete_index";

    String EXTRA_NEWS_COPY_URL = "extra_news_copy_url";
    String EXTRA_URI_LIST = "extra_uri_list";
    String EXTRA_MEMBER_INFO = "extra_member_info";
    String EXTRA_LOSE_INTEREST = "extra_lose_interest";
    String EXTRA_CHANNEL_ID = "extra_channel_id";
    String EXTRA_CHANNEL_NAME = "extra_channel_name";
    String EXTRA_AUTO_LOAD_DATE = "extra_auto_load_date";
    //#################### EXTRA End ####################

    int PAGE_SIZE = 20;

    //#################### Permission Start ####################
    int PERMISSION_ALBUM = 1; // 相册 读写权限
    int PERMISSION_CAMERA = 2; // 相机 权限
    int PERMISSION_VOICE = 3; // 录音 权限
    int PERMISSION_STORAGE = 4; // 缓存存储 权限
    int PERMISSION_LOCATION = 5; // 定位 权限
    //#################### Permission End ####################

    //#################### Request Code Start ####################
    int REQUEST_ALBUM = 1;
    int REQUEST_CAMERA = 2;
    int REQUEST_PREVIEW = 3;
    int REQUEST_LOCATION_ACTIVITY = 161;
    int REQUEST_LOGIN = 4;
    int REQUEST_REGISTER = 5;
    int REQUEST_SETTING = 7;
    int REQUEST_NEWS_DETAIL = 8;
    int REQUEST_NEWS_COMMENT_DETAIL = 9;
    int REQUEST_NEWS_COMMENT_REPLY = 16;
    int REQUEST_MODIFICATION = 5;
    int REQUEST_MODIFICATION_NICKNAME = 6;
    int REQUEST_MODIFICATION_PASSWORD = 7;
    //#################### Request Code End ####################

    String APP_KEY = "YOUR_APP_KEY";

    int MESSAGE_HIDE_HEAD = 1;
    String MESSAGE_PARAM = "message.param";
    String MESSAGE_INDEX = "message.index";

    /**
     * Field keys for one news item; NEWS_TYPE is just the plain string type.
     */
    String NEWS_TYPE = "type";
    String NEWS_ID = "news_id";
    String NEWS_LOGO = "news_logo";
    String NEWS_SOURCE = "news_source";
    String NEWS_DATE = "news_date";
    String NEWS_COVER = "news_cover";
    String NEWS_TITLE = "news_title";
    String NEWS_URL = "news_url";

    /**
     * The two read modes: 1 for interest and 0 for classic.
     */
    int READ_MODE_INTEREST = 1;
    int READ_MODE_CLASSIC = 0;
    String MODE_NOGHT_TIME = "mode_noght_time";

    String FEEDBACK = "FEEDBACK";

    String HISTORY_OR_COLLECT = "history_or_collect";
    String NEWS_BEAN = "news";

    /**
     * Unlike the short keys above, this one is a dotted, package-style string.
     */
    String LOCATION_COUNTRY = "awesome.news.location.LOCATION_COUNTRY";

    String AREA_PARAM = "AREA_PARAM";
}
