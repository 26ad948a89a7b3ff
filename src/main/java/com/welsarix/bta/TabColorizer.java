/*
 * Supplies an indicator color and a divider color for each tab position.
 */
package com.welsarix.bta;

public interface TabColorizer {
    public int getIndicatorColor(int position);
    public int getDividerColor(int position);
}
