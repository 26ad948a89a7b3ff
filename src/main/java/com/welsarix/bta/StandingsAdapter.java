/*
 * Backs the expandable standings list. The group cursor is the pools cursor given to the
 * constructor. For each group, getChildrenCursor reads that pool's pool_id and asks
 * Team.queryByPool for its teams, which come back most points first with Id aliased as _id. The
 * views are inflated once from two layouts and filled in the bind methods from named columns. A
 * column missing from either cursor throws IllegalArgumentException from getColumnIndexOrThrow.
 */
package com.welsarix.bta;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter of the standings list: each group is a pool of the Pool cursor, and its children are
 * the pool's teams.
 */
final class StandingsAdapter extends CursorTreeAdapter {
    private final LayoutInflater inflater;

    StandingsAdapter(final Context context, final Cursor pools) {
        super(pools, context);
        inflater= LayoutInflater.from(context);
    }

    @Override
    protected final Cursor getChildrenCursor(final Cursor pool) {
        // Called per group as it needs children; a pool cursor without a pool_id column throws
        // here.
        return Team.queryByPool(pool.getInt(pool.getColumnIndexOrThrow("pool_id")));
    }

    @Override
    protected final View newGroupView(final Context context, final Cursor cursor, final boolean isExpanded, final ViewGroup parent) {
        // Only inflates; the text is set in bindGroupView, so a recycled view gets its pool name
        // again there.
        return inflater.inflate(R.layout.standings_pool_layout, parent, false);
    }

    @Override
    protected final void bindGroupView(final View view, final Context context, final Cursor cursor, final boolean isExpanded) {
        ((TextView) view.findViewById(R.id.pool_name)).setText(cursor.getString(cursor.getColumnIndexOrThrow("pool_name")));
    }

    @Override
    protected final View newChildView(final Context context, final Cursor cursor, final boolean isLastChild, final ViewGroup parent) {
        // Inflated without attaching, since the list view adds the row itself.
        return inflater.inflate(R.layout.standings_team_layout, parent, false);
    }

    /**
     * The win, loss and point columns are shown with the prefixes W, L and P, so a team with 3
     * points shows "P 3".
     */
    @Override
    protected final void bindChildView(final View view, final Context context, final Cursor cursor, final boolean isLastChild) {
        // team_flag holds a drawable name, as the games' flag columns do.
        ((ImageView) view.findViewById(R.id.team_flag)).setImageResource(context.getResources().getIdentifier(
                cursor.getString(cursor.getColumnIndexOrThrow("team_flag")), "drawable", context.getPackageName()));
        ((TextView) view.findViewById(R.id.team_name)).setText(cursor.getString(cursor.getColumnIndexOrThrow("team_name")));
        ((TextView) view.findViewById(R.id.team_w)).setText("W " + cursor.getInt(cursor.getColumnIndexOrThrow("team_w")));
        ((TextView) view.findViewById(R.id.team_l)).setText("L " + cursor.getInt(cursor.getColumnIndexOrThrow("team_l")));
        ((TextView) view.findViewById(R.id.team_p)).setText("P " + cursor.getInt(cursor.getColumnIndexOrThrow("team_p")));
    }
}
