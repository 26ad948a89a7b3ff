package com.welsarix.bta;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

/**
 * App fragment which lists the upcoming games, soonest first, narrowed by category and player
 *
 */
public final class SchedulesFragment extends Fragment implements AdapterView.OnItemSelectedListener, SearchView.OnQueryTextListener {

    OnDataLoaded listener;                   //Callback listener
    ScheduleCursorAdapter adapter;          //Schedules adapter
    SearchView searchView;                  //Player search, null until the menu is created
    int selectedCat= 0;                     //Current selected category: 0 = all
    private ListView listView;
    private SharedPreferences prefs;        //Stores selected category
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {

        View root= inflater.inflate(R.layout.fragment_schedules_layout, container, false);

        //Retrieve last selected category, as StandingsFragment keeps it
        prefs= getActivity().getSharedPreferences("MyCat", 0);
        selectedCat= prefs.getInt("intcat", 0);

        listView= (ListView) root.findViewById(android.R.id.list);
        listView.setEmptyView(root.findViewById(android.R.id.empty));
        loadSchedules();
        return root;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener= (OnDataLoaded) activity;
            // 1 is the Schedules position in MainPagerAdapter.
            listener.setTab(1);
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
        loadSchedules();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}

    @Override
    public final boolean onQueryTextChange(String query) {
        loadSchedules();
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Load the upcoming games of the selected category from DB, only the player's while one is
     * searched
     */
    public final void loadSchedules() {
        // listView is null until the view has been created, and then nothing is loaded.
        if(listView != null) {
            String query= searchView == null ? "" : searchView.getQuery().toString();
            Cursor c= query.length() > 0 ? Game.findUpcomingByPlayer(query, selectedCat)
                    : Game.getUpcomingGames(selectedCat);
            if(adapter == null) {
                adapter= new ScheduleCursorAdapter(getActivity(), c);
                listView.setAdapter(adapter);
            }else {
                adapter.changeCursor(c);
            }
        }
    }
}
