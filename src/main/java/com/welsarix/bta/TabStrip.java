package com.welsarix.bta;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tab views inside SlidingTabLayout. It draws a divider between tabs and, under the
 * selected tab, an indicator that slides toward the next tab while the pager is swiped.
 */
final class TabStrip extends LinearLayout {
    private final int indicatorThickness;
    private final Paint indicatorPaint= new Paint();
    private final Paint dividerPaint= new Paint();
    private final ColorCycle defaultColorizer= new ColorCycle();
    private TabColorizer customColorizer;
    int selectedPosition;
    float selectionOffset;

    TabStrip(final Context context) {
        super(context);
        setWillNotDraw(false);
        final float density= getResources().getDisplayMetrics().density;
        indicatorThickness= (int) (3 * density);
        dividerPaint.setStrokeWidth(density);
    }

    void setCustomTabColorizer(final TabColorizer tabColorizer) {
        customColorizer= tabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(final int... colors) {
        customColorizer= null;
        defaultColorizer.indicatorColors= colors;
        invalidate();
    }

    void setDividerColors(final int... colors) {
        customColorizer= null;
        defaultColorizer.dividerColors= colors;
        invalidate();
    }

    /**
     * Puts the indicator under the tab at position, moved by offset (0 to 1) toward the next one
     */
    void onViewPagerPageChanged(final int position, final float offset) {
        selectedPosition= position;
        selectionOffset= offset;
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final int height= getHeight();
        final int childCount= getChildCount();
        final TabColorizer colorizer= customColorizer != null ? customColorizer : defaultColorizer;

        if (childCount > 0) {
            final View selected= getChildAt(selectedPosition);
            float left= selected.getLeft();
            float right= selected.getRight();
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                final View next= getChildAt(selectedPosition + 1);
                left+= selectionOffset * (next.getLeft() - left);
                right+= selectionOffset * (next.getRight() - right);
            }
            indicatorPaint.setColor(colorizer.getIndicatorColor(selectedPosition));
            canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
        }

        // Dividers span the middle half of the strip's height.
        for (int i= 0; i < childCount - 1; i++) {
            final int x= getChildAt(i).getRight();
            dividerPaint.setColor(colorizer.getDividerColor(i));
            canvas.drawLine(x, height / 4, x, height - height / 4, dividerPaint);
        }
    }

    /**
     * Gives each tab position the colours set on the strip in turn
     */
    private static final class ColorCycle implements TabColorizer {
        int[] indicatorColors= {0xFF33B5E5};
        int[] dividerColors= {0x40FFFFFF};

        @Override
        public int getIndicatorColor(final int position) {
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public int getDividerColor(final int position) {
            return dividerColors[position % dividerColors.length];
        }
    }
}
