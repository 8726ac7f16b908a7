/*
 * Publishes a circle post in the background. onHandleIntent reads the text and local image paths
 * and stamps a creation time in seconds. addPublish first builds a local CircleModel for the
 * signed-in account and broadcasts it through CircleCreateEvent, and only then sends the upload
 * and post request. On success the saved draft is cleared and CircleCreateServiceEvent reports
 * true with the server model. On failure the text is saved back as a draft and false is reported.
 * createTime links the local entry to the server result, and both outcomes stop the service.
 */
package com.zennorel.news.ui.circle.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import com.zennorel.core.util.UIUtil
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.common.ResultBean
import com.zennorel.news.ext.upload
import com.zennorel.news.global.Global
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.circle.event.CircleCreateEvent
import com.zennorel.news.ui.circle.event.CircleCreateServiceEvent
import com.zennorel.news.ui.circle.ext.initContent
import com.zennorel.news.ui.circle.model.CircleImageModel
import com.zennorel.news.ui.circle.model.CircleModel
import com.zennorel.news.ui.circle.model.MemberInfoModel
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import top.zibin.luban.Luban

/**
 * 发表朋友圈Service
 *
 */
class CircleCreateService : IntentService(CircleCreateService::class.java.name) {

    private var mDisposable: Disposable? = null

    override fun onHandleIntent(intent: Intent?) {
        // Missing extras become empty text and an empty list, and the post still goes ahead with
        // them.
        val content = intent?.getStringExtra(CONTENT) ?: ""
        val imageList = intent?.getStringArrayListExtra(IMAGE_LIST) ?: ArrayList()
        LogUtils.d("circlelog", "CircleCreateService#onHandleIntent=$content")
        // Seconds, not milliseconds: 123456789 ms becomes 123456 s, and this same value is later
        // written into the server model.
        addPublish(content, imageList, System.currentTimeMillis() / 1000L)
    }

    private fun addPublish(content: String, imageList: List<String>, createTime: Long) {
        // This block runs only when the chain is subscribed, on the io thread because of
        // subscribeOn, so the image compression in toMineCircleModel stays off the main thread.
        val mineCircleObservable = Observable.create<CircleModel> {
            val circleModel = toMineCircleModel(content, imageList, createTime) //将信息传递进来
            // With no account only onComplete is emitted, so the flatMap never subscribes to the
            // request: nothing is sent and neither handler below runs.
            if (circleModel != null) {
                CircleCreateEvent.post(circleModel)
                it.onNext(circleModel)
            }
            it.onComplete()
        }
        val serviceObservable: Observable<ResultBean<CircleModel>>
        // Building serviceObservable sends nothing yet. The upload and the post start only when
        // the flatMap subscribes after the local model is emitted. Without images the post is sent
        // with an empty string.
        if (imageList.isNotEmpty()) {
            serviceObservable = imageList.upload().flatMap {
                ApiManager.awesomeService.addPublish(content, it)
            }
        } else {
            serviceObservable = ApiManager.awesomeService.addPublish(content, "")
        }
        mDisposable = mineCircleObservable
                .flatMap {
                    serviceObservable
                }.map {
                    // The server's create_time is replaced with the local one so that listeners
                    // can match the result to the entry already shown from CircleCreateEvent.
                    it.data.create_time = createTime
                    it.data.initContent()
                    it.data
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LogUtils.d("circlelog", "服务成功发表======")
                    SPUtils.getInstance().put(Global.CIRCLE_CREATE_CONTENT, "")
                    CircleCreateServiceEvent.post(true, createTime, it)
                    stopSelf()
                }, {
                    LogUtils.d("circlelog", "服务发表失败======")
                    ToastUtils.showShort("圈子发表失败，请稍后重试！")
                    //发表失败
                    SPUtils.getInstance().put(Global.CIRCLE_CREATE_CONTENT, content)
                    CircleCreateServiceEvent.post(false, createTime)
                    it.printStackTrace()
                    stopSelf()
                })

    }

    /**
     * 转换成我的朋友圈数据
     */
    private fun toMineCircleModel(content: String, imageList: List<String>, createTime: Long): CircleModel? {
        FYNewsApplication.instance.account?.let {
            val imageModelList = ArrayList<CircleImageModel>()
            // A single image is compressed with Luban and decoded so its real height and width go
            // into the model. Two or more images get 0 for both sizes, and an empty list gives no
            // image models.
            if (imageList.size == 1) {
                val localPath = imageList[0]
                val compressFile = File(localPath)//本地图片文件
                val bitmap = Luban.with(UIUtil.getContext())//用Luban压缩这张图片
                        .load(compressFile)
                        .get(compressFile.path)
                val bitmapUse =BitmapFactory.decodeFile(bitmap.path)
                LogUtils.d("circlelog","bitmap.height=${bitmapUse.height}, bitmap.width=${bitmapUse.width}")
                imageModelList.add(CircleImageModel(bitmapUse.height, bitmapUse.width, imageList[0]))
            } else if(imageList.size >1){
                imageList.forEach {
                    imageModelList.add(CircleImageModel(0, 0, it))
                }
            }
            val memberInfoModel = MemberInfoModel(
                    it.member_info.memberId,
                    it.member_info.level_id,
                    it.member_info.sex,
                    it.member_info.nickname,
                    it.member_info.head_img)
            val mineCircleModel = CircleModel(
                    "",
                    it.memberId,
                    "",
                    content,
                    "",
                    "0",
                    0,
                    imageModelList,
                    0,
                    createTime,
                    0,
                    0,
                    0,
                    memberInfoModel)
            mineCircleModel.initContent()
            return mineCircleModel
        }
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d("circlelog", "服务发表 onDestroy======")
    }


    companion object {
        private const val CONTENT = "content"
        private const val IMAGE_LIST = "image_list"

        /**
         * 后台发表的Service
         * @param context
         * @param content
         * @param imageList
         */
        fun startService(context: Context, content: String, imageList: List<String>) {
            // The literal keys equal CONTENT and IMAGE_LIST, which onHandleIntent reads.
            val serviceIntent = Intent(context, CircleCreateService::class.java)
            serviceIntent.putExtra("content", content)
            // The cast needs the caller to pass an ArrayList; any other List implementation throws
            // ClassCastException here.
            serviceIntent.putStringArrayListExtra("image_list", imageList as ArrayList<String>)
            context.startService(serviceIntent)
        }
    }
}
