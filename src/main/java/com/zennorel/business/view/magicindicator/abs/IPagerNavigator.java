package com.zennorel.business.view.magicindicator.abs;

/**
 * What a MagicIndicator shows: it hears the pager's scroll events and is told when it is put in.
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();
}
