package com.welsarix.bta;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

/**
 * App fragment which lists the played games, newest first, narrowed by category and player
 *
 */
public final class ScoresFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemSelectedListener, SearchView.OnQueryTextListener {

    SwipeRefreshLayout refreshLayout;       //Swipe-to-refresh layout, the root view
    OnDataLoaded listener;                   //Callback listener
    ScoresAdapter adapter;                  //Results adapter, read by GamesTask
    SearchView searchView;                  //Player search, null until the menu is created
    int selectedCat= 0;                     //Current selected category: 0 = all
    private ListView listView;
    private SharedPreferences prefs;        //Stores selected category
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {

        refreshLayout= (SwipeRefreshLayout) inflater.inflate(
                R.layout.fragment_scores_layout, container, false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        //Retrieve last selected category, as StandingsFragment keeps it
        prefs= getActivity().getSharedPreferences("MyCat", 0);
        selectedCat= prefs.getInt("intcat", 0);

        listView= (ListView) refreshLayout.findViewById(android.R.id.list);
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
        new GamesTask(this).execute(new String[] {"http://tournament.example/api/", "games"});
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener= (OnDataLoaded) activity;
            // 2 is the Scores position in MainPagerAdapter.
            listener.setTab(2);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnDataLoaded");
        }
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onActivityCreated(Bundle saved) {
        super.onActivityCreated(saved);
        setHasOptionsMenu(true);
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Inflates the menu with the category spinner and the player search
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.datamenu, menu);
        StandingsFragment.setUpCategorySpinner(menu.findItem(R.id.menu_spinner_cat), getActivity(), this, selectedCat);
        searchView= (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(this);
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public final void showToast(String msg) {

        StandingsFragment.showToast(getActivity(), refreshLayout, msg);
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        Cursor tmpcat= (Cursor) parent.getItemAtPosition(position);
        selectedCat= tmpcat.getInt(tmpcat.getColumnIndexOrThrow("cid"));
        prefs.edit().putInt("intcat", selectedCat).commit();
        loadScores();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}

    @Override
    public final boolean onQueryTextChange(String query) {
        loadScores();
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Load the played games of the selected category from DB, only the player's while one is
     * searched
     */
    public final void loadScores() {
        // listView is null until the view has been created, and then nothing is loaded.
        if(listView != null) {
            String query= searchView == null ? "" : searchView.getQuery().toString();
            Cursor c= query.length() > 0 ? Game.findResultsByPlayer(query, selectedCat)
                    : Game.getResultGames(selectedCat);
            if(adapter == null) {
                adapter= new ScoresAdapter(getActivity(), c);
                listView.setAdapter(adapter);
            }else {
                adapter.changeCursor(c);
            }
        }
    }
}
