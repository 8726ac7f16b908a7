/*
 * Holds, in memory, the channel lists for a news module and a video module. Each module has a
 * selected list, an unselected regular list and an unselected area list. initNewsChannel and
 * initVideoChannel rebuild those lists from the server channel and area lists and a
 * comma-separated saved selection. onAddChannel and onRemoveChannel then move beans between the
 * lists and notify the module's listener. The remaining getters turn the selected list back into
 * comma-separated strings. All callers share one instance through instance, so init has to run
 * before the add, remove or string methods have anything to work on.
 */
package com.zennorel.news.manager

import android.text.TextUtils

import com.zennorel.core.ext.isNumeric
import com.zennorel.news.common.user.ChannelListBean
import com.zennorel.news.ui.news.listener.OnChannelListener

class ChannelManager {

    companion object {
        /**
         * Reading instance forces Holder.INSTANCE. The default lazy mode is synchronized, so every
         * access returns the same ChannelManager, and its lists are shared state for the whole
         * process.
         */
        val instance: ChannelManager by lazy {
            Holder.INSTANCE
        }
    }

    private object Holder {
        val INSTANCE = ChannelManager()
    }

    /**
     * The six lists are created empty on first access and only ever mutated in place. Outside code
     * therefore sees later changes through any reference it holds, including the one returned by
     * getSelectedNewsChannels.
     */
    val mNewsSelectedChannels: MutableList<ChannelListBean> by lazy {
        ArrayList<ChannelListBean>()
    }

    val mNewsUnSelectedChannels: MutableList<ChannelListBean> by lazy {
        ArrayList<ChannelListBean>()
    }

    val mNewsUnSelectedAreaChannels: MutableList<ChannelListBean> by lazy {
        ArrayList<ChannelListBean>()
    }

    val mVideoSelectedChannels: MutableList<ChannelListBean> by lazy {
        ArrayList<ChannelListBean>()
    }

    val mVideoUnSelectedChannels: MutableList<ChannelListBean> by lazy {
        ArrayList<ChannelListBean>()
    }

    val mVideoUnSelectedAreaChannels: MutableList<ChannelListBean> by lazy {
        ArrayList<ChannelListBean>()
    }

    /**
     * Both listeners may be null; every call to them goes through ?., so an unset listener just
     * skips the notification.
     */
    var mNewsChannelListener : OnChannelListener?= null
    var mVideoChannelListener : OnChannelListener?= null

    public fun initNewsChannel(
        newsChannelList: List<ChannelListBean>,
        area_list: List<ChannelListBean>,
        select_news_channel: String
    ) {
        // Clearing first keeps a second init call from appending onto the results of the previous
        // one.
        if (!mNewsSelectedChannels.isEmpty()) {
            mNewsSelectedChannels.clear()
        }

        if (!mNewsUnSelectedChannels.isEmpty()) {
            mNewsUnSelectedChannels.clear()
        }

        if (!mNewsUnSelectedAreaChannels.isEmpty()) {
            mNewsUnSelectedAreaChannels.clear()
        }

        // A null ids means there is no saved selection and defaults apply. A non-empty string is
        // split on commas, and trailing empty pieces are dropped. For example, "12,us,," splits to
        // ["12","us","",""], the last non-empty index is 1, and ids becomes ["12","us"]. A string
        // of only commas, such as ",", gives an empty list rather than null, so the
        // saved-selection branch runs and selects nothing.
        val ids: List<String>? =
            if (TextUtils.isEmpty(select_news_channel)) {
                null
            } else {
                select_news_channel.split(Regex(",")).run {
                    val lastNonEmptyIndex = this.indexOfLast { it.isNotEmpty() }
                    if (lastNonEmptyIndex < 0) {
                        emptyList<String>()
                    } else {
                        this.take(lastNonEmptyIndex + 1)
                    }
                }
            }

        // With no saved selection, a bean is selected when is_fix or is_default equals 1;
        // otherwise it goes to the matching unselected list. Regular channels are added before
        // area channels, each in input order.
        if (ids == null) {
            for (bean in newsChannelList) {
                if (bean.is_fix == 1) {
                    mNewsSelectedChannels.add(bean)
                } else if (bean.is_default == 1) {
                    mNewsSelectedChannels.add(bean)
                } else {
                    mNewsUnSelectedChannels.add(bean)
                }
            }

            for (bean in area_list) {
                if (bean.is_fix == 1) {
                    mNewsSelectedChannels.add(bean)
                } else if (bean.is_default == 1) {
                    mNewsSelectedChannels.add(bean)
                } else {
                    mNewsUnSelectedAreaChannels.add(bean)
                }
            }

        } else {
            // The selected list follows the order of ids. A numeric id is matched against channel
            // id through toInt, and any other entry is matched against an area's en_short_name.
            // Only the first match is taken, and entries with no match are skipped. is_fix and
            // is_default are not consulted in this branch.
            val idSize = ids.size
            val channelSize = newsChannelList.size
            val areaSize = area_list.size
            for (i in 0 until idSize) {
                if (ids[i].isNumeric()) {
                    for (j in 0 until channelSize) {
                        if (newsChannelList[j].id == ids[i].toInt()) {
                            mNewsSelectedChannels.add(newsChannelList[j])
                            break
                        }
                    }
                } else {
                    for (k in 0 until areaSize) {
                        if (ids[i] == area_list[k].en_short_name) {
                            mNewsSelectedChannels.add(area_list[k])
                            break
                        }
                    }
                }
            }

            // A channel goes to unselected unless some numeric entry in ids equals its id. For
            // example, channels 1, 2 and 3 with ids ["3","1"] give selected [3,1] and unselected
            // [2].
            for (i in 0 until channelSize) {
                var isNeed = false
                for (j in 0 until idSize) {
                    if (ids[j].isNumeric()) {
                        if (newsChannelList[i].id == ids[j].toInt()) {
                            isNeed = true
                            break
                        }
                    }
                }

                if (!isNeed) {
                    mNewsUnSelectedChannels.add(newsChannelList[i])
                }
            }

            // Areas are handled the same way: an area stays out of the unselected list only when
            // some non-numeric entry in ids equals its en_short_name.
            for (i in 0 until areaSize) {
                var isNeed = false
                for (j in 0 until idSize) {
                    if (!ids[j].isNumeric()) {
                        if (ids[j] == area_list[i].en_short_name) {
                            isNeed = true
                            break
                        }
                    }
                }

                if (!isNeed) {
                    mNewsUnSelectedAreaChannels.add(area_list[i])
                }
            }
        }
    }

    /**
     * This is the same algorithm as initNewsChannel, applied to the three video lists; the
     * parameter names are reused as they stand.
     */
    public fun initVideoChannel(
        newsChannelList: List<ChannelListBean>,
        area_list: List<ChannelListBean>,
        select_news_channel: String
    ) {
        if (!mVideoSelectedChannels.isEmpty()) {
            mVideoSelectedChannels.clear()
        }

        if (!mVideoUnSelectedChannels.isEmpty()) {
            mVideoUnSelectedChannels.clear()
        }

        if (!mVideoUnSelectedAreaChannels.isEmpty()) {
            mVideoUnSelectedAreaChannels.clear()
        }

        val ids: List<String>? =
            if (TextUtils.isEmpty(select_news_channel)) {
                null
            } else {
                select_news_channel.split(Regex(",")).run {
                    val lastNonEmptyIndex = this.indexOfLast { it.isNotEmpty() }
                    if (lastNonEmptyIndex < 0) {
                        emptyList<String>()
                    } else {
                        this.take(lastNonEmptyIndex + 1)
                    }
                }
            }

        if (ids == null) {
            for (bean in newsChannelList) {
                if (bean.is_fix == 1) {
                    mVideoSelectedChannels.add(bean)
                } else if (bean.is_default == 1) {
                    mVideoSelectedChannels.add(bean)
                } else {
                    mVideoUnSelectedChannels.add(bean)
                }
            }

            for (bean in area_list) {
                if (bean.is_fix == 1) {
                    mVideoSelectedChannels.add(bean)
                } else if (bean.is_default == 1) {
                    mVideoSelectedChannels.add(bean)
                } else {
                    mVideoUnSelectedAreaChannels.add(bean)
                }
            }
        } else {
            val idSize = ids.size
            val channelSize = newsChannelList.size
            val areaSize = area_list.size
            for (i in 0 until idSize) {
                if (ids[i].isNumeric()) {
                    for (j in 0 until channelSize) {
                        if (newsChannelList[j].id == ids[i].toInt()) {
                            mVideoSelectedChannels.add(newsChannelList[j])
                            break
                        }
                    }
                } else {
                    for (k in 0 until areaSize) {
                        if (ids[i] == area_list[k].en_short_name) {
                            mVideoSelectedChannels.add(area_list[k])
                            break
                        }
                    }
                }
            }

            for (i in 0 until channelSize) {
                var isNeed = false
                for (j in 0 until idSize) {
                    if (ids[j].isNumeric()) {
                        if (newsChannelList[i].id == ids[j].toInt()) {
                            isNeed = true
                            break
                        }
                    }
                }

                if (!isNeed) {
                    mVideoUnSelectedChannels.add(newsChannelList[i])
                }
            }

            for (i in 0 until areaSize) {
                var isNeed = false
                for (j in 0 until idSize) {
                    if (!ids[j].isNumeric()) {
                        if (ids[j] == area_list[i].en_short_name) {
                            isNeed = true
                            break
                        }
                    }
                }

                if (!isNeed) {
                    mVideoUnSelectedAreaChannels.add(area_list[i])
                }
            }
        }
    }

    fun getSelectedNewsChannels(): List<ChannelListBean> {
        return mNewsSelectedChannels
    }

    /**
     * Builds the string that the init methods parse. A bean with a non-empty en_short_name
     * contributes that name, and any other bean contributes its id. A comma goes after every entry
     * except the last, so selected [id 3, area "us"] gives "3,us".
     */
    fun getSelectNewsChannelId(): String {
        val sb = StringBuilder()
        for ((index, value) in mNewsSelectedChannels.withIndex()) {
            if (TextUtils.isEmpty(value.en_short_name)) {
                sb.append(value.id)
            } else {
                sb.append(value.en_short_name)
            }
            if (index != mNewsSelectedChannels.size - 1) {
                sb.append(",")
            }
        }

        return sb.toString()
    }

    /**
     * This is the video counterpart of getSelectNewsChannelId, producing the same format from
     * mVideoSelectedChannels.
     */
    fun getSelectVideoChannelId(): String {
        val sb = StringBuilder()
        for ((index, value) in mVideoSelectedChannels.withIndex()) {
            if (TextUtils.isEmpty(value.en_short_name)) {
                sb.append(value.id)
            } else {
                sb.append(value.en_short_name)
            }
            if (index != mVideoSelectedChannels.size - 1) {
                sb.append(",")
            }

        }

        return sb.toString()
    }

    /**
     * Only beans with an empty en_short_name contribute their id. A comma is added whenever the
     * bean is not last in the whole selected list, so other beans affect the separators. For
     * example, [id 3, area "us"] gives "3," while [area "us", id 3] gives "3".
     */
    private fun getNewsFilterChannels(): String {
        val sb: StringBuffer = StringBuffer()
        val size = mNewsSelectedChannels.size
        for (i in 0 until size) {
            if (TextUtils.isEmpty(mNewsSelectedChannels[i].en_short_name)) {
                sb.append(mNewsSelectedChannels[i].id)
                if (i != mNewsSelectedChannels.size - 1) {
                    sb.append(",")
                }
            }
        }
        return sb.toString()
    }

    /**
     * This mirrors getNewsFilterChannels for area names. The comma test again uses the full list
     * size, so [area "us", id 3] gives "us," and [id 3, area "us"] gives "us".
     */
    private fun getNewsFilterPlace(): String {
        val sb: StringBuffer = StringBuffer()
        val size = mNewsSelectedChannels.size
        for (i in 0 until size) {
            if (!TextUtils.isEmpty(mNewsSelectedChannels[i].en_short_name)) {
                sb.append(mNewsSelectedChannels[i].en_short_name)
                if (i != mNewsSelectedChannels.size - 1) {
                    sb.append(",")
                }
            }
        }
        return sb.toString()
    }

    /**
     * Uses the same id-only rule and comma placement as getNewsFilterChannels, applied to the
     * video selection.
     */
    private fun getVideoFilterChannels(): String {
        val sb: StringBuffer = StringBuffer()
        val size = mVideoSelectedChannels.size
        for (i in 0 until size) {
            if (TextUtils.isEmpty(mVideoSelectedChannels[i].en_short_name)) {
                sb.append(mVideoSelectedChannels[i].id)
                if (i != mVideoSelectedChannels.size - 1) {
                    sb.append(",")
                }
            }
        }
        return sb.toString()
    }

    /**
     * Uses the same name-only rule and comma placement as getNewsFilterPlace, applied to the video
     * selection.
     */
    private fun getVideoFilterPlace(): String {
        val sb: StringBuffer = StringBuffer()
        val size = mVideoSelectedChannels.size
        for (i in 0 until size) {
            if (!TextUtils.isEmpty(mVideoSelectedChannels[i].en_short_name)) {
                sb.append(mVideoSelectedChannels[i].en_short_name)
                if (i != mVideoSelectedChannels.size - 1) {
                    sb.append(",")
                }
            }
        }
        return sb.toString()
    }

    /**
     * Only the exact string "module_type_news" selects the news lists; any other type value,
     * whatever it is, reads the video lists.
     */
    fun getFilterChannels(type: String): String {
        if (type == "module_type_news") {
            return getNewsFilterChannels()
        } else {
            return getVideoFilterChannels()
        }
    }

    /**
     * Uses the same type test as getFilterChannels: "module_type_news" gives news places, and
     * anything else gives video places.
     */
    fun getFilterPlace(type: String): String {
        if (type == "module_type_news") {
            return getNewsFilterPlace()
        } else {
            return getVideoFilterPlace()
        }
    }

    /**
     * Replaces any earlier news listener; only one listener per module is held.
     */
    fun setNewsChannelListener(listener: OnChannelListener) {
        mNewsChannelListener = listener
    }

    fun setVideoChannelListener(listener: OnChannelListener) {
        mVideoChannelListener = listener

    }

    fun removeNewsChannelListener() {
        mNewsChannelListener = null
    }

    /**
     * Setting the field to null makes later video add and remove calls update the lists without
     * notifying anyone.
     */
    fun remoreVideoChannelListener() {
        mVideoChannelListener = null
    }

    /**
     * Type 1 goes to the news lists and every other value to the video lists. The first unselected
     * bean with the same id (or the same en_short_name, for area channels, which are taken from the
     * unselected area list) is removed, the given bean is appended to the end of the selected
     * list, and the listener is called only after both lists are updated.
     */
    fun onAddChannel(channel : ChannelListBean) {
        if (channel.type == 1) {
            val isArea = !TextUtils.isEmpty(channel.en_short_name)
            var iterator = (if (isArea) mNewsUnSelectedAreaChannels else mNewsUnSelectedChannels).iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (if (isArea) next.en_short_name == channel.en_short_name else next.id == channel.id) {
                    iterator.remove()
                    break
                }
            }

            // The bean passed in is appended, not the one taken out of the unselected list. It is
            // appended even when nothing matched, so calling this for a bean that is already
            // selected adds it a second time.
            mNewsSelectedChannels.add(channel)
            mNewsChannelListener?.onAddChannel(channel)
        } else {
            val isArea = !TextUtils.isEmpty(channel.en_short_name)
            var iterator = (if (isArea) mVideoUnSelectedAreaChannels else mVideoUnSelectedChannels).iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (if (isArea) next.en_short_name == channel.en_short_name else next.id == channel.id) {
                    iterator.remove()
                    break
                }
            }

            mVideoSelectedChannels.add(channel)
            mVideoChannelListener?.onAddChannel(channel)
        }
    }

    /**
     * Type 1 means news, and any other type means video. The first selected bean with the same id
     * is removed, and the match uses id even for area beans. The given bean is then appended to
     * the end of the unselected area list when its en_short_name is non-empty, or to the regular
     * unselected list otherwise. The listener runs last, after both lists are updated. Removed
     * beans therefore end up after the ones placed by init, not in their original position.
     */
    fun onRemoveChannel(channel : ChannelListBean) {
        if (channel.type == 1) {
            var iterator = mNewsSelectedChannels.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.id == channel.id) {
                    iterator.remove()
                    break
                }
            }

            (if (TextUtils.isEmpty(channel.en_short_name)) mNewsUnSelectedChannels else mNewsUnSelectedAreaChannels).add(channel)
            mNewsChannelListener?.onRemoveChannel(channel)
        } else {
            // This is the same id-based removal for the video selection; if nothing matches, the
            // bean is still added to an unselected video list.
            var iterator = mVideoSelectedChannels.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()

                if (next.id == channel.id) {
                    iterator.remove()
                    break
                }
            }

            (if (TextUtils.isEmpty(channel.en_short_name)) mVideoUnSelectedChannels else mVideoUnSelectedAreaChannels).add(channel)
            mVideoChannelListener?.onRemoveChannel(channel)
        }
    }
}
