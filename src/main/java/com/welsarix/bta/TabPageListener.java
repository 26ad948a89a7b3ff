/*
 * Pager listener that keeps a SlidingTabLayout in step with its ViewPager. Scrolling moves the
 * strip's indicator and scroll position by the fraction swiped. A selection made while the pager
 * is idle snaps both to the new tab. Each event is then forwarded to the layout's outside
 * listener, if one is set.
 */
package com.welsarix.bta;

import android.support.v4.view.ViewPager;
import android.view.View;

final class TabPageListener implements ViewPager.OnPageChangeListener {
	final SlidingTabLayout tabLayout;
	/**
	 * Last state from onPageScrollStateChanged; it starts at 0, which is SCROLL_STATE_IDLE.
	 */
	private int scrollState;

	TabPageListener(final SlidingTabLayout tabLayout) {
		this.tabLayout = tabLayout;
	}

	@Override
	public final void onPageSelected(final int position) {
	    // only move the indicator here while the pager is idle
	    if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
	        // During a drag or settle, onPageScrolled already places the indicator, so snapping
	        // here as well is only needed for changes made while idle.
	        tabLayout.tabStrip.onViewPagerPageChanged(position, 0f);
	        tabLayout.scrollToTab(position, 0);
	    }
	    if (tabLayout.pageChangeListener != null) {
	        tabLayout.pageChangeListener.onPageSelected(position);
	    }
	}

	@Override
	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	    final int tabStripChildCount = tabLayout.tabStrip.getChildCount();
	    if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
	        return;
	    }

	    tabLayout.tabStrip.onViewPagerPageChanged(position, positionOffset);
	    final View selectedTitle = tabLayout.tabStrip.getChildAt(position);
	    // Converts the swipe fraction into pixels of the current tab's width; for example, offset
	    // 0.5 on a 200 px tab scrolls 100 px further.
	    final int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
	    tabLayout.scrollToTab(position, extraOffset);

	    if (tabLayout.pageChangeListener != null) {
	        tabLayout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    	}
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {
		scrollState = state;
		if (tabLayout.pageChangeListener != null) {
			tabLayout.pageChangeListener.onPageScrollStateChanged(state);
	    }
	}
}
