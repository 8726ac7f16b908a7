package com.zennorel.business.view.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title (a View) that shows how much of it is selected, 0 to 1; the selected part grows from
 * its left edge when clipFromLeft, else from its right edge.
 */
public interface IPagerTitleView {
    void setSelectedPercent(float percent, boolean clipFromLeft);
}
