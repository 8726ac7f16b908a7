/*
 * Declares the app's Retrofit HTTP API as one interface. Each method's path is only a query string
 * of ct and ac values, so under standard relative-URL resolution every call goes to the base URL's
 * own path and the server picks the action from those two parameters. POST methods send
 * form-encoded fields, except the two multipart uploads, and GET methods send query parameters.
 * Most results come back wrapped in ResultBean inside an RxJava Observable, but a few return a
 * bare String or Any. With Retrofit's RxJava adapter, no request is sent until the Observable is
 * subscribed, and each new subscription sends it again.
 */
package com.zennorel.news.api

import com.zennorel.news.common.ResultBean
import com.zennorel.news.common.UploadModel
import com.zennorel.news.common.index.CountryBean
import com.zennorel.news.common.index.IndexBean
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.common.user.ChannelListBean
import com.zennorel.news.common.user.MemberInfoBean
import com.zennorel.news.common.user.UserBean
import com.zennorel.news.global.Global
import com.zennorel.news.ui.circle.model.CircleFansModel
import com.zennorel.news.ui.circle.model.CircleModel
import com.zennorel.news.ui.home.model.CheckVersionModel
import com.zennorel.news.ui.home.model.FilterBean
import com.zennorel.news.ui.home.model.KeywordResultBean
import com.zennorel.news.ui.home.model.NewsBean
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.home.model.SearchListBean
import com.zennorel.news.ui.home.model.SearchNoticeBean
import com.zennorel.news.ui.login.model.AdvertiseModel
import com.zennorel.news.ui.news.model.AdmireListBean
import com.zennorel.news.ui.news.model.CommentDetailBean
import com.zennorel.news.ui.news.model.EntertainmentDetailBean
import com.zennorel.news.ui.news.model.NewsCommentListBean
import com.zennorel.news.ui.news.model.NewsDetailBean
import com.zennorel.news.ui.news.model.NewsDetailState
import com.zennorel.news.ui.news.model.NewsSourceDetail
import com.zennorel.news.ui.news.model.UserCommentCenterBean
import com.zennorel.news.ui.news.model.VideoDetailBean
import com.zennorel.news.ui.news.model.WeekHotDetailModel
import com.zennorel.news.ui.news.model.WeekIssueModel
import com.zennorel.news.ui.setting.model.FeedbackDetailModel
import com.zennorel.news.ui.setting.model.MessageModel
import com.zennorel.news.ui.setting.model.ReportDetailModel
import com.zennorel.news.ui.setting.model.SystemDetailModel

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit builds the implementation of this interface at runtime. Only the annotation names reach
 * the server, never the Kotlin parameter names, so a renamed parameter is harmless but a changed
 * annotation string changes the request.
 */
interface AwesomeService {

    /**
     * Sends country along with the credentials. tokenLogin sends the same country field and yields
     * the same UserBean type.
     */
    @FormUrlEncoded
    @POST("?ct=member&ac=login")
    fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("country") country: String
    ): Observable<ResultBean<UserBean>>

    /**
     * The login name goes as account here, while login sends it as username.
     */
    @FormUrlEncoded
    @POST("?ct=member&ac=register")
    fun register(
        @Field("account") account: String,
        @Field("password") password: String,
        @Field("email") email: String
    ): Observable<ResultBean<UserBean>>

    /**
     * The result type is Any, so callers get nothing typed back beyond the ResultBean wrapper.
     */
    @FormUrlEncoded
    @POST("?ct=member&ac=send_email")
    fun getEmailCode(@Field("email") email: String): Observable<ResultBean<Any>>

    /**
     * Email, new password and code all go in one request, and nothing here checks them on the
     * client side.
     */
    @FormUrlEncoded
    @POST("?ct=member&ac=forget_password")
    fun forgetPassword(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("code") code: String
    ): Observable<ResultBean<Any>>

    /* **************************** Main *************************/
    @GET("?ct=index&ac=init")
    fun getChannelAndArea(@Query("country") country: String): Observable<ResultBean<IndexBean>>

    /**
     * The channel order travels as one caller-formatted string in sort_channels, next to an
     * integer type.
     */
    @FormUrlEncoded
    @POST("?ct=member&ac=change_select_channel")
    fun changeSelectChannel(
        @Field("type") type: Int,
        @Field("sort_channels") sort_channels: String
    ): Observable<ResultBean<Any>>

    /**
     * Pages by page_no alone, and no page size is sent.
     */
    @GET("?ct=week_hot&ac=get_list")
    fun getWeekHot(@Query("page_no") page_no: Int): Observable<ResultBean<BaseListBean<WeekIssueModel>>>

    /**
     * Both coordinates default to empty strings, so callers without a location can call it with no
     * arguments. Retrofit still sends both parameters, just with empty values.
     */
    @GET("?ct=index&ac=get_country")
    fun getCountry(@Query("lng") lng: String = "", @Query("lat") lat: String = ""): Observable<ResultBean<CountryBean>>


    /* **************************** News *************************/

    @GET("?ct=index&ac=keyword_list")
    fun keywordList(): Observable<ResultBean<KeywordResultBean>>

    @GET("?ct=advertisement&ac=startup_list")
    fun getAdvertisement(@Query("width") width: Int, @Query("height") height: Int): Observable<ResultBean<BaseListBean<AdvertiseModel>>>

    /**
     * Each map entry becomes one query parameter, so the caller alone decides which filter and
     * paging keys are sent.
     */
    @GET("?ct=news&ac=get_list")
    fun getNewsList(@QueryMap map: Map<String, String>): Observable<ResultBean<NewsBean>>

    @GET("?ct=week_hot&ac=detail")
    fun getWeekHotDetailList(@Query("id") id: String): Observable<ResultBean<WeekHotDetailModel>>

    @GET("?ct=news&ac=detail")
    fun getNewsDetail(@Query("id") id: String): Observable<ResultBean<NewsDetailBean>>

    /**
     * The Kotlin parameter news_id goes on the wire as id, and screen_width goes with it as an
     * integer.
     */
    @GET("?ct=news&ac=news_content")
    fun getNewsSourceDetail(@Query("id") news_id: String, @Query("screen_width") screen_width: Int): Observable<ResultBean<NewsSourceDetail>>

    /**
     * Each map entry becomes one form field of the POST body.
     */
    @FormUrlEncoded
    @POST("?ct=news&ac=uninterest")
    fun uninterest(@FieldMap map: Map<String, String>): Observable<ResultBean<Any>>

    /**
     * Several ids travel in the single ids parameter. The reply is a plain List rather than a
     * paged BaseListBean.
     */
    @GET("?ct=news&ac=filter_app_local_cache")
    fun getFilterNewsList(@Query("ids") ids: String): Observable<ResultBean<List<FilterBean>>>

    /**
     * Sends the article id together with the update_time the caller already holds. NewsDetailState
     * carries the server's answer.
     */
    @GET("?ct=news&ac=judge_content_update")
    fun getNewsDetailState(@Query("id") id: String, @Query("update_time") update_time: String): Observable<ResultBean<NewsDetailState>>

    /**
     * The levels value is posted as one string under the member_center module.
     */
    @FormUrlEncoded
    @POST("?ct=member_center&ac=add_show_levels")
    fun changeNewsFilterLevel(@Field("levels") levels: String): Observable<ResultBean<Any>>


    /* **************************** Special News List && Search News List **************** */
    @GET("?ct=news&ac=section_news_list")
    fun sectionNewsList(@Query("special_id") special_id: String, @Query("section_id") section_id: Int, @Query("page_no") page_no: Int): Observable<ResultBean<BaseListBean<NewsListBean>>>

    /**
     * Unlike sectionNewsList, section_id is a String here, and the parent id is sent as
     * week_hot_id instead of special_id.
     */
    @GET("?ct=week_hot&ac=section_news_list")
    fun getSectionNewsList(@Query("week_hot_id") week_hot_id: String, @Query("section_id") section_id: String, @Query("page_no") page_no: Int): Observable<ResultBean<BaseListBean<NewsListBean>>>

    /**
     * Returns SearchListBean rather than BaseListBean, and page_size has no default, so callers
     * must pass it.
     */
    @GET("?ct=news&ac=search_list")
    fun searchList(@Query("keyword") keyword: String, @Query("page_no") page_no: Int, @Query("page_size") page_size: Int): Observable<ResultBean<SearchListBean>>

    /**
     * The location integer is the only input.
     */
    @GET("?ct=index&ac=search_notice")
    fun searchNotice(@Query("location") location: Int): Observable<ResultBean<SearchNoticeBean>>

    @GET("?ct=news&ac=hot_list")
    fun hotList(@Query("page_no") page_no: Int, @Query("page_size") page_size: Int): Observable<ResultBean<BaseListBean<NewsListBean>>>

    @GET("?ct=news&ac=video_detail")
    fun videoDetail(@Query("id") id: String, @Query("page_no") page_no: Int, @Query("page_size") page_size: Int): Observable<ResultBean<VideoDetailBean>>

    /**
     * Takes an integer channel_id, not a string id like the other detail calls.
     */
    @GET("?ct=entertainment&ac=detail")
    fun entertainmentDetail(@Query("channel_id") channel_id: Int): Observable<ResultBean<EntertainmentDetailBean>>

    /**
     * All four values are required form fields, and type is an integer.
     */
    @FormUrlEncoded
    @POST("?ct=news&ac=complaint")
    fun complaintNews(@Field("id") id: String, @Field("type") type: Int, @Field("title") title: String, @Field("content") content: String): Observable<ResultBean<Any>>

    /**
     * The status integer is passed through unchecked, and the reply is untyped.
     */
    @FormUrlEncoded
    @POST("?ct=news&ac=collect")
    fun collectNews(@Field("id") id: String, @Field("status") status: Int): Observable<ResultBean<Any>>

    /* **************************** Comment *************************/

    @GET("?ct=comment&ac=get_list")
    fun getCommentList(@Query("foreign_id") news_id: String, @Query("page_no") page_no: Int, @Query("page_size") page_size: Int = 20): Observable<ResultBean<BaseListBean<NewsCommentListBean>>>

    /**
     * Uses the same endpoint as getCommentDetail but sends no message_id or page_size. The body
     * comes back as a String, which the caller must parse, and a converter able to produce String
     * has to be registered.
     */
    @GET("?ct=comment&ac=detail")
    fun commentDetail(@Query("comment_id") comment_id: Int, @Query("page_no") page_no: Int): Observable<String>

    /**
     * Needs messageId in addition to the comment id, and page_size has no default here.
     */
    @GET("?ct=comment&ac=detail")
    fun getCommentDetail(@Query("comment_id") comment_id: Int, @Query("message_id") messageId: String, @Query("page_no") page_no: Int, @Query("page_size") page_size: Int): Observable<ResultBean<CommentDetailBean>>

    /**
     * The caller builds the whole form as a mutable map, and every entry becomes a field.
     */
    @FormUrlEncoded
    @POST("?ct=comment&ac=add_comment")
    fun addComment(@FieldMap map: MutableMap<String, String>): Observable<ResultBean<NewsCommentListBean>>

    /**
     * This map form and the three-field overload below post to the same endpoint, but this one
     * parses the reply into NewsCommentListBean.
     */
    @FormUrlEncoded
    @POST("?ct=comment&ac=reply_comment")
    fun replyComment(@FieldMap map: MutableMap<String, String>): Observable<ResultBean<NewsCommentListBean>>

    /**
     * Always sends comment_id, content and image, with the Kotlin parameter img going out as
     * image. The reply is the raw response text.
     */
    @FormUrlEncoded
    @POST("?ct=comment&ac=reply_comment")
    fun replyComment(@Field("comment_id") comment_id: Int, @Field("content") content: String, @Field("image") img: String): Observable<String>


    /**
     * Returns Observable<Any> with no ResultBean, so the reply is not unwrapped into typed fields.
     */
    @FormUrlEncoded
    @POST("?ct=comment&ac=report_comment")
    fun reportComment(@Field("comment_id") comment_id: Int, @Field("type") type: Int): Observable<Any>

    @FormUrlEncoded
    @POST("?ct=comment&ac=del_comment")
    fun deleteComment(@Field("comment_id") comment_id: Int): Observable<ResultBean<Any>>

    /**
     * The paging values go as form fields of a POST, not as query parameters.
     */
    @FormUrlEncoded
    @POST("?ct=comment&ac=admire_list")
    fun admireList(@Field("comment_id") comment_id: Int, @Field("message_id") messageId: String, @Field("page_no") page_no: Int, @Field("page_size") page_size: Int): Observable<ResultBean<BaseListBean<AdmireListBean>>>

    /**
     * Admiring and cancelling use separate endpoints that take the same single comment_id field.
     */
    @FormUrlEncoded
    @POST("?ct=comment&ac=admire")
    fun admireComment(@Field("comment_id") comment_id: Int): Observable<ResultBean<Any>>

    @FormUrlEncoded
    @POST("?ct=comment&ac=cancel_admire")
    fun cancelAdmireComment(@Field("comment_id") comment_id: Int): Observable<ResultBean<Any>>

    /**
     * page_size has no default here, unlike the neighbouring comment lists.
     */
    @GET("?ct=comment&ac=member_comment")
    fun memberComment(@Query("member_id") member_id: String, @Query("page_no") page_no: Int, @Query("page_size") page_size: Int): Observable<ResultBean<BaseListBean<NewsCommentListBean>>>

    /**
     * Defaults page_size to Global.PAGE_SIZE, while wonderComment and getCommentList default to a
     * literal 20. Changing one default does not change the others.
     */
    @GET("?ct=comment&ac=reply_my_comment")
    fun getMyComment(@Query("page_no") page_no: Int, @Query("page_size") page_size: Int = Global.PAGE_SIZE): Observable<ResultBean<BaseListBean<NewsCommentListBean>>>

    @GET("?ct=comment&ac=wonder_comment")
    fun wonderComment(@Query("page_no") page_no: Int, @Query("page_size") page_size: Int = 20): Observable<ResultBean<BaseListBean<NewsCommentListBean>>>

    @GET("?ct=comment&ac=index")
    fun commentCenterIndex(@Query("member_id") member_id: String): Observable<ResultBean<UserCommentCenterBean>>

    /* **************************** User Center *************************/
    @FormUrlEncoded
    @POST("?ct=member_center&ac=edit_nickname")
    fun editNickname(@Field("name") name: String): Observable<Any>

    /**
     * The sex value is sent as an integer.
     */
    @FormUrlEncoded
    @POST("?ct=member_center&ac=edit_sex")
    fun editGender(@Field("sex") sex: Int): Observable<Any>

    /**
     * The old and new passwords go in one request, and the reply is untyped Any.
     */
    @FormUrlEncoded
    @POST("?ct=member_center&ac=edit_password")
    fun editPassword(@Field("old_password") old_password: String, @Field("new_password") new_password: String): Observable<Any>

    /**
     * img defaults to an empty string, so text-only feedback still sends an img field.
     */
    @FormUrlEncoded
    @POST("?ct=member_center&ac=add_feedback")
    fun addFeedback(@Field("content") content: String, @Field("img") img: String = ""): Observable<ResultBean<Any>>

    /**
     * Each call carries one file part plus guid, chunk and chunks values. editHeadImg takes the
     * same parts, so the same part-building code can feed either endpoint.
     */
    @Multipart
    @POST("?ct=upload&ac=index")
    fun uploadPhoto(
        @Part("guid") guid: String,
        @Part("chunk") chunk: Int,
        @Part("chunks") chunks: Int,
        @Part file: MultipartBody.Part
    ): Observable<ResultBean<UploadModel>>

    /**
     * Posts to the member_center module instead of upload, yet yields the same UploadModel.
     */
    @Multipart
    @POST("?ct=member_center&ac=edit_head_img")
    fun editHeadImg(
        @Part("guid") guid: String,
        @Part("chunk") chunk: Int,
        @Part("chunks") chunks: Int,
        @Part file: MultipartBody.Part
    ): Observable<ResultBean<UploadModel>>

    /**
     * The complaint, system and feedback detail calls each take an id plus a message_id.
     */
    @GET("?ct=member_center&ac=complaint_detail")
    fun getComplaintDetail(@Query("id") id: String, @Query("message_id") messageId: String): Observable<ResultBean<ReportDetailModel>>

    @GET("?ct=member_center&ac=system_detail")
    fun getMessageDetail(@Query("id") id: String, @Query("message_id") messageId: String): Observable<ResultBean<SystemDetailModel>>

    @GET("?ct=member_center&ac=feedback_detail")
    fun getFeedbackDetail(@Query("id") id: String, @Query("message_id") messageId: String): Observable<ResultBean<FeedbackDetailModel>>

    /**
     * Like admireList, it sends its paging as POST form fields. page_size defaults to 20.
     */
    @FormUrlEncoded
    @POST("?ct=member_center&ac=message_list")
    fun getMessageList(@Field("page_no") page_no: Int, @Field("page_size") page_size: Int = 20): Observable<ResultBean<BaseListBean<MessageModel>>>

    /**
     * The endpoint is set_message_notice and takes one integer set_notice value.
     */
    @FormUrlEncoded
    @POST("?ct=member_center&ac=set_message_notice")
    fun setReplyNotice(@Field("set_notice") set_notice: Int): Observable<ResultBean<Any>>

    /**
     * Sends only country, with no username or password, and returns the same UserBean as login.
     */
    @FormUrlEncoded
    @POST("?ct=member_center&ac=token_user_info")
    fun tokenLogin(@Field("country") country: String): Observable<ResultBean<UserBean>>

    /**
     * Takes no parameters and yields MemberInfoBean rather than UserBean.
     */
    @GET("?ct=member_center&ac=index")
    fun refreshUserInfo(): Observable<ResultBean<MemberInfoBean>>

    @GET("?ct=member_center&ac=get_collect")
    fun getCollectNews(@Query("page_no") page_no: Int, @Query("page_size") page_size: Int): Observable<ResultBean<BaseListBean<NewsListBean>>>

    /**
     * Several ids go packed into the single ids field, and the caller sets the separator.
     */
    @FormUrlEncoded
    @POST("?ct=member_center&ac=del_collect")
    fun delCollect(@Field("ids") ids: String): Observable<ResultBean<Any>>

    /* **************************** Circle *************************/

    @GET("?ct=member_publish&ac=dynamic_list")
    fun dynamicList(@Query("page_no") page_no: Int, @Query("page_size") page_size: Int = 20): Observable<ResultBean<BaseListBean<CircleModel>>>

    /**
     * Unlike dynamicList, it is scoped by member_id. page_size defaults to 20.
     */
    @GET("?ct=member_publish&ac=member_dynamic")
    fun memberDynamic(@Query("member_id") member_id: String, @Query("page_no") page_no: Int, @Query("page_size") page_size: Int = 20): Observable<ResultBean<BaseListBean<CircleModel>>>

    /**
     * Follow and fan lists page by page_no only, for the given member_id.
     */
    @GET("?ct=member_focus&ac=my_focus")
    fun getFollowList(@Query("member_id") member_id: String, @Query("page_no") page_no: Int): Observable<ResultBean<BaseListBean<CircleFansModel>>>

    @GET("?ct=member_focus&ac=my_fans")
    fun getFansList(@Query("member_id") member_id: String, @Query("page_no") page_no: Int): Observable<ResultBean<BaseListBean<CircleFansModel>>>

    @FormUrlEncoded
    @POST("?ct=member_focus&ac=add_focus")
    fun addFocus(@Field("member_id") member_id: String): Observable<ResultBean<Any>>

    @FormUrlEncoded
    @POST("?ct=member_focus&ac=del_focus")
    fun delFocus(@Field("member_id") member_id: String): Observable<ResultBean<Any>>

    /**
     * poor_quality and repeat are integer fields sent next to the publish id and a source string.
     */
    @FormUrlEncoded
    @POST("?ct=member_publish&ac=uninterest")
    fun uninterestCircle(
        @Field("publish_id") publish_id: String,
        @Field("poor_quality") poor_quality: Int,
        @Field("repeat") repeat: Int,
        @Field("source") source: String
    ): Observable<ResultBean<Any>>

    @FormUrlEncoded
    @POST("?ct=member_publish&ac=complaint")
    fun reportCircle(
        @Field("id") id: String,
        @Field("content") content: String
    ): Observable<ResultBean<Any>>

    @GET("?ct=member_publish&ac=search_list")
    fun searchDynamic(
        @Query("keyword") keyword: String,
        @Query("page_no") page_no: Int,
        @Query("page_size") page_size: Int = 20
    ): Observable<ResultBean<BaseListBean<CircleModel>>>

    /**
     * video defaults to an empty string, so an image-only post needs just content and image.
     */
    @FormUrlEncoded
    @POST("?ct=member_publish&ac=add_publish")
    fun addPublish(
        @Field("content") content: String,
        @Field("image") image: String,
        @Field("video") video: String = ""
    ): Observable<ResultBean<CircleModel>>

    @GET("?ct=member_publish&ac=detail")
    fun getCircleDetail(@Query("id") id: String): Observable<ResultBean<CircleModel>>

    /**
     * Paging goes as POST form fields, and page_size defaults to Global.PAGE_SIZE.
     */
    @FormUrlEncoded
    @POST("?ct=member_publish&ac=admire_list")
    fun getCircleAdmireList(@Field("id") id: String, @Field("message_id") messageId: String, @Field("page_no") page_no: Int, @Field("page_size") page_size: Int = Global.PAGE_SIZE): Observable<ResultBean<BaseListBean<AdmireListBean>>>

    @FormUrlEncoded
    @POST("?ct=member_publish&ac=add_admire")
    fun addCircleAdmire(@Field("id") id: String): Observable<ResultBean<Any>>

    @FormUrlEncoded
    @POST("?ct=member_publish&ac=del_publish")
    fun delPublish(@Field("id") id: String): Observable<ResultBean<Any>>


    /* *************************** Common Api ****************************/

    @FormUrlEncoded
    @POST("?ct=index&ac=update_app")
    fun updateApp(@Field("version") version: String, @Field("type") type: String = "android"): Observable<ResultBean<CheckVersionModel>>

    /**
     * The reply is a plain List of channels, not wrapped in BaseListBean.
     */
    @GET("?ct=index&ac=first_entry_channel_list")
    fun firstEntryChannelList(): Observable<ResultBean<List<ChannelListBean>>>
}
