/*
 * Horizontally scrolling strip of tab titles linked to a ViewPager. setViewPager rebuilds the tabs
 * inside a TabStrip child from the adapter's page titles. It installs a TabPageListener, which
 * moves the indicator and scroll position as pages change, and a shared TabClickListener, which
 * maps a tapped tab back to its page. scrollToTab keeps the current tab in view with a fixed left
 * margin. The outside listener stored here is not registered on the pager; TabPageListener calls
 * it after doing its own work.
 */
package com.welsarix.bta;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * Only direct child; it holds one view per tab, so a child's index equals its page index.
     */
    final TabStrip tabStrip;
    /**
     * When 0, setViewPager builds a plain TextView for each tab instead of inflating a custom
     * layout.
     */
    private int tabViewResId;
    private int tabTitleResId;
    /**
     * Left margin kept between the strip's edge and a tab scrolled into view.
     */
    private int titleOffset;
    ViewPager viewPager;
    /**
     * Outside listener that TabPageListener forwards every pager event to; may be null.
     */
    ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(final Context context) {
        this(context, null);
    }

    public SlidingTabLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the strip to at least this view's width, so a few tabs still
        // span the screen.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // 24dp in pixels; for example, at density 2.0 this is 48 px.
        titleOffset = (int) (24 * getResources().getDisplayMetrics().density);
        tabStrip = new TabStrip(context);
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    void scrollToTab(final int tabIndex, final int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Ignores calls made before any tabs exist or with an out-of-range index, such as index 4
        // when there are four tabs.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        final View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // The margin is skipped only for the first tab at rest, so that tab stays flush left.
            // For example, tab 2 at left 300 px with no offset and density 2 scrolls to 300 - 48 =
            // 252.
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Restores the scroll position for the pager's current page when the view is attached
            // again.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    public void setCustomTabColorizer(final TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setDividerColors(final int... colors) {
        tabStrip.setDividerColors(colors);
    }

    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setSelectedIndicatorColors(final int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setViewPager(final ViewPager viewPager) {
        // Clears the old tabs, so calling this again, or with null, leaves no stale ones.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            // Replaces any listener already set on the pager with one that drives this strip.
            viewPager.setOnPageChangeListener(new TabPageListener(this));
            final PagerAdapter adapter = this.viewPager.getAdapter();
            final TabClickListener tabClickListener = new TabClickListener(this);
            // Always builds four tabs, whatever the adapter's page count, so getPageTitle must
            // accept indexes 0 to 3.
            for (int index = 0; index < 4; index++) {
                View tabView = null;
                TextView tabTitleView = null;
                if (this.tabViewResId != 0) {
                    tabView = LayoutInflater.from(this.getContext()).inflate(this.tabViewResId, this.tabStrip, false);
                    tabTitleView = (TextView) tabView.findViewById(this.tabTitleResId);
                }
                // Default tab: centered, bold, 12sp white text with 16dp padding on every side.
                if (tabView == null) {
                	final Context context = getContext();
            		final TextView textView = new TextView(context);
            		tabView = textView;
            		textView.setGravity(Gravity.CENTER);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setTextColor(getResources().getColor(android.R.color.white));
                    // The touch-feedback background is resolved from the theme only on API 11 and
                    // later, and all caps is applied only on API 14 and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						TypedValue outValue = new TypedValue();
				        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
				        textView.setBackgroundResource(outValue.resourceId);
					}
            		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            			textView.setAllCaps(true);
            		}
            		final int padding = (int) (16 * getResources().getDisplayMetrics().density);
            		textView.setPadding(padding, padding, padding, padding);
                }

                // For the default tab, the view itself is the title view.
                if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                    tabTitleView = (TextView) tabView;
                }

                // A custom tab layout must contain a TextView at tabTitleResId or be a TextView
                // itself, or this call throws.
                tabTitleView.setText(adapter.getPageTitle(index));
                // One shared listener serves every tab and finds the page from the tapped view's
                // position in the strip.
                tabView.setOnClickListener(tabClickListener);
                tabStrip.addView(tabView);
            }
        }
    }
}
