/*
 * Lists played games from the local database and refreshes them from the API on a pull-down swipe.
 * GamesListFragment restores the saved category and calls load() whenever the category or search
 * text changes, and load() rebuilds the cursor here. onCreateView must run findList before
 * loadScores, because loadScores does nothing while listView is null.
 */
package com.welsarix.bta;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * App fragment which lists the played games, newest first, narrowed by category and player
 *
 */
public final class ScoresFragment extends GamesListFragment implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout refreshLayout;       //Swipe-to-refresh layout, the root view
    ScoresAdapter adapter;                  //Results adapter, read by GamesTask

    public ScoresFragment() {
        // Tab 2 of MainPagerAdapter, passed to the activity's setTab on attach.
        super(2);
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {

        // The inflated root is the SwipeRefreshLayout itself, so findList searches it for the
        // list.
        refreshLayout= (SwipeRefreshLayout) inflater.inflate(
                R.layout.fragment_scores_layout, container, false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        findList(refreshLayout);
        loadScores();
        return refreshLayout;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Refresh the games from the server
     */
    @Override
    public final void onRefresh() {

        refreshLayout.setRefreshing(true);
        // The URL comes first and the command second, the same order ApiSyncTask reads its
        // parameters in.
        new GamesTask(this).execute(new String[] {"http://tournament.example/api/", "games"});
    }

    public final void showToast(String msg) {

        StandingsFragment.showToast(getActivity(), refreshLayout, msg);
    }

    @Override
    final void load() {
        loadScores();
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Load the played games of the selected category from DB, only the player's while one is
     * searched
     */
    public final void loadScores() {
        // A category or search event that arrives before onCreateView finds the list is ignored.
        if(listView != null) {
            // query() is empty until the menu exists, so clearing the search text switches back to
            // all results of the category.
            Cursor c= query().length() > 0 ? Game.findResultsByPlayer(query(), selectedCat)
                    : Game.getResultGames(selectedCat);
            // changeCursor closes the previous cursor, so only the first load creates an adapter.
            if(adapter == null) {
                adapter= new ScoresAdapter(getActivity(), c);
                listView.setAdapter(adapter);
            }else {
                adapter.changeCursor(c);
            }
        }
    }
}
