package com.welsarix.bta;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * App fragment which lists the upcoming games, soonest first, narrowed by category and player
 *
 */
public final class SchedulesFragment extends GamesListFragment {

    ScheduleCursorAdapter adapter;          //Schedules adapter

    public SchedulesFragment() {
        super(1);
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {

        View root= inflater.inflate(R.layout.fragment_schedules_layout, container, false);
        findList(root);
        listView.setEmptyView(root.findViewById(android.R.id.empty));
        loadSchedules();
        return root;
    }

    @Override
    final void load() {
        loadSchedules();
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Load the upcoming games of the selected category from DB, only the player's while one is
     * searched
     */
    public final void loadSchedules() {
        // listView is null until the view has been created, and then nothing is loaded.
        if(listView != null) {
            Cursor c= query().length() > 0 ? Game.findUpcomingByPlayer(query(), selectedCat)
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
