/*
 * Shows one module's saved search history as a list and keeps that list in step with a presenter.
 * In onActivityCreated it reads the module id from the arguments, wires the adapter to the
 * recycler view and asks the presenter for the history. The presenter's callbacks then refill the
 * list or trim it. Search events from the event bus are saved through the presenter, a row's child
 * view deletes that entry, and the footer clears all entries. The fragment registers on the bus in
 * onActivityCreated and unregisters in onDestroy.
 */
package com.zennorel.news.ui.circle.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.core.ext.networkConnected
import com.zennorel.core.ext.toSimpleLinearLayout
import com.zennorel.news.R
import com.zennorel.news.ui.circle.adapter.HistoryAdapter
import com.zennorel.news.ui.circle.contract.CircleHistoryContract
import com.zennorel.news.ui.circle.contract.CircleHistoryImpl
import com.zennorel.news.ui.circle.event.EventBusCompat
import com.zennorel.news.ui.circle.event.SearchEvent
import com.zennorel.news.ui.circle.model.HistoryModel
import com.chad.library.adapter.base.BaseQuickAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
 * 留痕
 */
class HistoryFragment : BaseMvpFragment<CircleHistoryContract.View, CircleHistoryContract.Presenter>(),CircleHistoryContract.View,
    BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener {
    private lateinit var mHistoryAdapter:HistoryAdapter

    private var mOnItemHistoryListener:OnItemHistoryListener? = null

    companion object {
        /**
         * The module id goes in the arguments bundle so that it comes back when the system
         * recreates the fragment; its default of 0 matches the field's default.
         */
        fun newInstance(moduleId:Int = 0): HistoryFragment {
            val fragment = HistoryFragment()
            val bundle = Bundle()
            bundle.putInt(MODULE_ID_KEY, moduleId)
            fragment.arguments = bundle
            return fragment
        }

        const val MODULE_ID_KEY = "module_id_key"
    }

    /**
     * Holds 0 until onActivityCreated reads the arguments; every presenter call and every new
     * HistoryModel uses this value.
     */
    private var moduleId = 0

    interface OnItemHistoryListener{
        fun onCliCkHistoryItem(model:HistoryModel)
    }

    override var mPresenter:CircleHistoryContract.Presenter = CircleHistoryImpl()

    // Looked up in the fragment's current view on each use; fails with a cast error if the view is missing
    private val recyclerview: RecyclerView get() =
        view?.findViewById<View>(R.id.recyclerview) as RecyclerView


    override fun getLayoutResource(): Int {
        return R.layout.fragment_base_list
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        EventBusCompat.register(this)
        //模块标识id
        arguments?.let {
            moduleId = it.getInt(MODULE_ID_KEY, moduleId)
        }
        // The adapter must exist before getHistory runs, because the success callback uses this
        // lateinit field.
        mHistoryAdapter = HistoryAdapter()
        mHistoryAdapter.onItemChildClickListener = this
        mHistoryAdapter.onItemClickListener = this

        recyclerview.run {
            toSimpleLinearLayout(activity!!)
            adapter = mHistoryAdapter
        }

        mPresenter.getHistory(moduleId)
    }



    override fun getHistorySuccess(list: List<HistoryModel>) {
        if(list.isNotEmpty()){
            // A footer is inflated for each non-empty result but added only when none is present,
            // so repeated loads never stack footers.
            val footer = LayoutInflater.from(activity!!).inflate(R.layout.item_history_footer,null)
            footer.setOnClickListener {
                mPresenter.cleanSearchHistory(moduleId)
            }
            if(mHistoryAdapter.footerLayoutCount == 0){
                mHistoryAdapter.addFooterView(footer)
            }
        }
        mHistoryAdapter.replaceData(list)
    }

    override fun saveSearchSuccess(searchHistory: HistoryModel) {
    }

    override fun cleanSearchHistorySuccess(list: List<HistoryModel>, position:Int) {
        // A position of -1 clears every row at once; any other value removes only that row.
        if(position == -1) {
            mHistoryAdapter.data.clear()
            mHistoryAdapter.notifyDataSetChanged()
        }
        else{
            mHistoryAdapter.remove(position)
        }

        updateUI()
    }

    private fun updateUI() {
        // With no rows left the footer is dropped, so an empty list shows no clear control. The
        // next non-empty load adds the footer back, because the footer count is then 0.
        if( mHistoryAdapter.data.isEmpty()){
            mHistoryAdapter.removeAllFooterView()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventSearch(event: SearchEvent) {
        // Empty text is ignored, but whitespace-only text is still saved.
        if(event.searchText.isNotEmpty()){
            val history = HistoryModel(moduleId)
            history.searchHistoryText = event.searchText
            mPresenter.saveSearchHistory(history)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unRegister(this)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // Passes both the text and the row position, so the stored entry is deleted and the
        // callback can remove the same row.
        mPresenter.cleanSearchHistory(moduleId, (adapter.getItem(position) as HistoryModel).searchHistoryText, position)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        activity?.networkConnected{
            mOnItemHistoryListener?.onCliCkHistoryItem(adapter.getItem(position) as HistoryModel)
        }

    }

    fun setOnItemHistoryListener(listener: OnItemHistoryListener) {
        mOnItemHistoryListener = listener

    }

    fun reSearch(){
        // Reloads only while the fragment is attached to an activity.
        if(isAdded){
            mPresenter.getHistory(moduleId)
        }
    }
}
