/*
 * Base adapter for a pinned-header list, built from an ordered list of section keys and a map from
 * each key to its items. Subclasses fill mSections and mListMap, supply the header and item
 * layouts, and bind views in renderHeaderView and renderItemView. Every key in mSections needs a
 * list in mListMap, or the count and item lookups throw.
 */
package com.zennorel.business.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennorel.business.view.pinnedlistview.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseSectionedAdapter<T> extends SectionedBaseAdapter{
    protected Context mContext;
    protected List<String> mSections;
    protected Map<String, List<T>> mListMap;
    private LayoutInflater mInflater;
    protected boolean isInit = false;

    public BaseSectionedAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mSections = new ArrayList<String>();
        mListMap = new HashMap<String, List<T>>();
    }

    /**
     * 通过一个字符，判断对应section第一次出现的index
     */
    public int getFirstCharIndex(String firstLetter) {
        int index = -1;
        for (int i = 0; i < getSectionCount(); i++) {
            String key = mSections.get(i);
            if (firstLetter.equalsIgnoreCase(key)) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return index;
        }
        int postionIndex = 0;//同级前面，合计多少个
        for (int i = 0; i < index; i++) {
            int countForSection = getCountForSection(i);
            postionIndex += countForSection + 1;
        }

        return postionIndex;
    }

    @Override
    public T getItem(int section, int position) {
        section = section >= 0 ? section : 0;
        section = section < mSections.size() ? section : mSections.size() - 1;
        String key = mSections.get(section);
        List<T> list = mListMap.get(key);
        position = position >= 0 ? position : 0;
        position = position < list.size() ? position : list.size() - 1;
        return list.get(position);
    }

    @Override
    public int getSectionCount() {
        return mSections.size();
    }

    @Override
    public int getCountForSection(int section) {
        return mListMap.get(mSections.get(section)).size();
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        int layoutResId = getItemLayoutResId();
        // While isInit is true a new view is always inflated and the recycled convertView is
        // ignored, for example after the layout has changed.
        if (convertView == null || isInit) {
            convertView = mInflater.inflate(layoutResId, null);
        }
        renderItemView(section, position, convertView, parent);
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

        int layoutResId = getHeaderLayoutResId();
        if (convertView == null || isInit) {
            convertView = mInflater.inflate(layoutResId, null);
        }
        renderHeaderView(section, convertView, parent);
        return convertView;
    }

    protected abstract void renderItemView(int section, int position, View convertView, ViewGroup parent);

    protected abstract void renderHeaderView(int section, View convertView, ViewGroup parent);

    protected abstract int getHeaderLayoutResId();

    protected abstract int getItemLayoutResId();

    public List<String> getSections() {
        return mSections;
    }

    /**
     * notifyDataSetChanged makes the list redraw as empty at once.
     */
    public void clear() {
        if( mSections!=null) {
            mSections.clear();
        }
        if( mListMap!=null) {
            mListMap.clear();
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
