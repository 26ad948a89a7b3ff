package com.welsarix.bta;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

/**
 * What the Schedules and Scores tabs share: a list of games narrowed by the menu's category
 * spinner and player search
 *
 */
abstract class GamesListFragment extends Fragment implements AdapterView.OnItemSelectedListener,
        SearchView.OnQueryTextListener {

    OnDataLoaded listener;                   //Callback listener
    SearchView searchView;                  //Player search, null until the menu is created
    int selectedCat= 0;                     //Current selected category: 0 = all
    ListView listView;                      //List view that holds the games
    private SharedPreferences prefs;        //Stores selected category
    private final int tab;                  //Position in MainPagerAdapter

    GamesListFragment(int tab) {
        this.tab= tab;
    }

    /**
     * Reloads the list from DB
     */
    abstract void load();
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Finds the list in the fragment's view and restores the last selected category, as
     * StandingsFragment keeps it
     */
    final void findList(View root) {
        prefs= getActivity().getSharedPreferences("MyCat", Context.MODE_PRIVATE);
        selectedCat= prefs.getInt("intcat", 0);
        listView= (ListView) root.findViewById(android.R.id.list);
    }

    /**
     * The player searched for, empty while none is
     */
    final String query() {
        return searchView == null ? "" : searchView.getQuery().toString();
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener= (OnDataLoaded) activity;
            listener.setTab(tab);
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
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        Cursor tmpcat= (Cursor) parent.getItemAtPosition(position);
        selectedCat= tmpcat.getInt(tmpcat.getColumnIndexOrThrow("cid"));
        prefs.edit().putInt("intcat", selectedCat).commit();
        load();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}

    @Override
    public final boolean onQueryTextChange(String query) {
        load();
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }
}
