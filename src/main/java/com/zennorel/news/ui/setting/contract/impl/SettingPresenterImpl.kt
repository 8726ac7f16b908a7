/*
 * Handles the settings screen's actions: it sends the reply-notice switch to the server and logs
 * the user out. Logging out also restores the saved default news and video channels. Each action
 * is wrapped in an observable and passed to bridgeSubscribe, whose success and error callbacks
 * update the attached view.
 */
package com.zennorel.news.ui.setting.contract.impl

import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.common.user.UserBean
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.manager.ChannelManager
import com.zennorel.news.manager.UserManeger
import com.zennorel.news.ui.setting.contract.SettingContract
import com.blankj.utilcode.util.SPUtils
import io.reactivex.Observable

class SettingPresenterImpl : BaseMvpBridgePresenterImpl<SettingContract.View>(), SettingContract.Presenter {


	override fun setReplyNotice(set_notice: Int) {
		mView?.loading()
		val observable = ApiManager
				.awesomeService
				.setReplyNotice(set_notice)
				.map{
					// This map step runs only after the request emits, so a failed call leaves the
					// local member_info unchanged; with no account, the update is skipped.
					val account = FYNewsApplication.instance.account
					account?.member_info?.reply_msg_notice = set_notice
					account?.member_info?.save()
				}
				.compose(applyNetworkSchedulers())
		bridgeSubscribe(observable, {
			// Only the value 1 is reported as on; any other value reports off.
			mView?.setReplyNoticeSuccess(set_notice == 1)
			mView?.unloading()
		}, {
			mView?.showError(it.message)
			mView?.unloading()
		})
	}

	override fun logout() {
		val observable = Observable.create<Any> {
			UserManeger.instance.logout()
			// Reads the default channel set saved under sp_default_channel, so a logged-out user
			// sees the default channels again.
			val bean: UserBean = GsonUtil.GsonToBean(SPUtils.getInstance().getString("sp_default_channel"), UserBean::class.java)//恢复默认频道
			// A null or empty list is skipped, leaving that channel type as it was.
			bean.news_channel_list?.let {
				if (it.isNotEmpty()){
					ChannelManager.instance.initNewsChannel(bean.news_channel_list, bean.area_list, bean.select_news_channel)
				}
			}

			bean.video_channel_list?.let {
				if (it.isNotEmpty()){
					ChannelManager.instance.initVideoChannel(bean.video_channel_list, bean.area_list, bean.select_video_channel)
				}
			}
			// Emits one dummy value, so the success callback runs once.
			it.onNext(1)
			it.onComplete()
		}
		bridgeSubscribe(observable, {
			ChannelManager.instance.mNewsChannelListener?.initViewPager()
			ChannelManager.instance.mVideoChannelListener?.initViewPager()
			mView?.onLogoutSuccess()
		},{
			// Mirrors the success path, so the pagers are rebuilt and the view is told logout
			// succeeded even when restoring the channels throws.
			ChannelManager.instance.mNewsChannelListener?.initViewPager()
			ChannelManager.instance.mVideoChannelListener?.initViewPager()
			mView?.onLogoutSuccess()
		})

	}

}
