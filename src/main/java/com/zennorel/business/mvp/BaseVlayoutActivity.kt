/*
 * The activity form of the vlayout list. initView attaches a VirtualLayoutManager, a shared view
 * pool and a DelegateAdapter to the recycler_view, then refreshList rebuilds the adapters through
 * the setVLayoutList hook.
 */
package com.zennorel.business.mvp

import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.zennorel.business.R
import java.util.LinkedList

abstract class BaseVlayoutActivity<V: BaseMvpView, T : BaseMvpPresenter<V>>: BaseMvpActivity<V, T>(){
    protected var delegateAdapter: DelegateAdapter?=null
    val vLayoutManager: VirtualLayoutManager by lazy { VirtualLayoutManager(this) }
    /**
     * Looked up once on first access, so the content view must already be set when initView runs.
     */
    protected val mRecyclerView: RecyclerView by lazy { findViewById<View>(R.id.recycler_view) as RecyclerView }
    protected val viewPool = RecyclerView.RecycledViewPool()
    protected val adapters: LinkedList<DelegateAdapter.Adapter<*>> = LinkedList<DelegateAdapter.Adapter<*>>()

    override fun initView() {
        mRecyclerView.layoutManager = vLayoutManager
        mRecyclerView.setRecycledViewPool(viewPool)
        viewPool.setMaxRecycledViews(0, 20)
        delegateAdapter = DelegateAdapter(vLayoutManager, false)
        mRecyclerView.adapter = delegateAdapter
        refreshList()
    }

    protected open fun refreshList(){
        adapters.clear()
        delegateAdapter?.clear()
        // Subclasses add their adapters to the adapters list here; the empty default leaves the
        // list blank.
        setVLayoutList()
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
    }

    protected open fun setVLayoutList(){

    }
}
