/*
 * A lazy MVP fragment that hosts a vlayout list. After onActivityCreated, unless autoInitAdapter
 * returns false, initAdapter attaches a VirtualLayoutManager, a shared view pool and a
 * DelegateAdapter to the recycler_view. refreshList then rebuilds the content: it clears the
 * adapters, lets setList add new ones, hands them to the DelegateAdapter and notifies it.
 */
package com.zennorel.business.mvp

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.zennorel.business.R
import java.util.LinkedList

abstract class BaseVLayoutFragment<V: BaseMvpView, T : BaseMvpPresenter<V>>: BaseLazyMvpFragment<V, T>() {

    protected var delegateAdapter: DelegateAdapter?=null
    protected val vLayoutManager: VirtualLayoutManager by lazy { VirtualLayoutManager(context) }
    /**
     * Resolved once on first use. If the fragment has no view yet, the null result fails the cast
     * and throws.
     */
    protected val mRecyclerView: RecyclerView by lazy { view?.findViewById<View>(R.id.recycler_view) as RecyclerView }
    protected val viewPool = RecyclerView.RecycledViewPool()
    protected val adapters: LinkedList<DelegateAdapter.Adapter<*>> = LinkedList<DelegateAdapter.Adapter<*>>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if(autoInitAdapter()) initAdapter()
    }

    protected open fun initAdapter(){
        mRecyclerView.layoutManager = vLayoutManager
        mRecyclerView.setRecycledViewPool(viewPool)
        // Keeps up to 20 recycled views of view type 0.
        viewPool.setMaxRecycledViews(0, 20)
        delegateAdapter = DelegateAdapter(vLayoutManager, false)
        mRecyclerView.adapter = delegateAdapter
        refreshList()
    }

    protected open fun refreshList(){
        adapters.clear()
        delegateAdapter?.clear()
        // When the fragment is not attached to an activity, setList is skipped and the list stays
        // empty.
        activity?.let { setList(it) }
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
    }

    /**
     * Subclasses return false to call initAdapter themselves later.
     */
    protected open fun autoInitAdapter():Boolean{
        return true
    }
    protected open fun setList(activity: FragmentActivity){

    }
}
