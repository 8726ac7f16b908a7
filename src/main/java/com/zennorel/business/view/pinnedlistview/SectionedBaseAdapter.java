/*
 * Every flat-position call goes through locate, which walks the sections from the first and asks
 * the subclass for each count, so each lookup takes time linear in the number of sections. Header
 * rows report a null item, id -1 and view type 0. Item rows delegate to the subclass with their
 * position within the section.
 */
package com.zennorel.business.view.pinnedlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A ListView adapter over sections: each section is one header row followed by its item rows, and
 * the flat list positions are mapped onto (section, position in section).
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // One extra row per section holds its header, so an empty section still takes one row.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    /**
     * {section, position in section}; the position is -1 on a header row.
     */
    private int[] locate(int flatPosition) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // end is one past the section's last row.
            int end = start + getCountForSection(section) + 1;
            if (flatPosition < end) {
                // With sections of 2 and 3 items, rows 0–2 and 3–6 belong to them. Flat 4 gives
                // section 1 and 4 − 3 − 1 = 0, its first item; flat 3 gives −1, the header.
                return new int[]{section, flatPosition - start - 1};
            }
            start = end;
        }
        // A position at or past the total, such as 7 in that example, throws.
        throw new IndexOutOfBoundsException("position " + flatPosition + " of " + start);
    }

    @Override
    public final Object getItem(int position) {
        int[] at = locate(position);
        return at[1] == -1 ? null : getItem(at[0], at[1]);
    }

    @Override
    public final long getItemId(int position) {
        int[] at = locate(position);
        return at[1] == -1 ? -1 : getItemId(at[0], at[1]);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two type constants, so ListView recycles header views only into header rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] == -1 ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        if (at[1] == -1) {
            return getSectionHeaderView(at[0], convertView, parent);
        }
        return getItemView(at[0], at[1], convertView, parent);
    }
}
