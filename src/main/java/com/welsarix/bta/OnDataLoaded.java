package com.welsarix.bta;

/**
 * Callback implemented by the host activity; fragments pass it the index of their tab
 *
 */
public interface OnDataLoaded {

    /**
     * The index follows MainPagerAdapter's order, 0 to 3; StandingsFragment passes 3.
     */
    abstract void setTab(int tab);
}
