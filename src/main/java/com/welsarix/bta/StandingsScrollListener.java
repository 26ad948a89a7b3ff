package com.welsarix.bta;

import android.widget.AbsListView;

/**
 * This class acts as a work around on a ListView used for displaying standings in an
 * app fragment. Whenever a swipe layout is active, it will prevent the swipe refresh
 * process if the listview is not scrolled to the top first
 * 
 *
 */
final class StandingsScrollListener implements AbsListView.OnScrollListener{

    /**
     * Kept to read the fragment's listView and refreshLayout on every scroll callback.
     */
    final StandingsFragment fragment;

    /**
     * Constructor takes a StandingsFragment argument to obtain reference of the listView
     * and swipelayout
     */
    StandingsScrollListener(StandingsFragment f) {
        
        fragment= f;
    }

    @Override
    public final void onScrollStateChanged(AbsListView v, int state) {
        
        //Not used
    }
    /**
     * Enables the swipe layout only while the first list row is at the top
     */
    @Override
    public final void onScroll(AbsListView v, int first, int visible, int total) {
        
        // A missing or empty list counts as top 0. Once the first visible child is scrolled even
        // partly off screen, its top is negative.
        int top= (fragment.listView == null || fragment.listView.getChildCount() == 0) ? 0 : fragment.listView.getChildAt(0).getTop();
        fragment.refreshLayout.setEnabled(first == 0 && top >= 0);
    }

}
