/*
 * Shared tab click handler: finds the tapped view's index among the strip's children and shows
 * that page in the linked ViewPager; views not in the strip are ignored.
 */
package com.welsarix.bta;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
	final SlidingTabLayout tabLayout;

	TabClickListener(final SlidingTabLayout tabLayout) {
		this.tabLayout = tabLayout;
	}
	
	@Override
	public final void onClick(final View v) {
        for (int i = 0; i < tabLayout.tabStrip.getChildCount(); i++) {
            if (v == tabLayout.tabStrip.getChildAt(i)) {
            	tabLayout.viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
