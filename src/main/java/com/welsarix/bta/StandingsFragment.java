package com.welsarix.bta;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/**
 * App fragment which displays category, standings, and status information
 *
 */
public final class StandingsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemSelectedListener{
   
    /**
     * This is the root view returned by the view-creation method, so the list and empty views are
     * looked up inside it.
     */
    SwipeRefreshLayout refreshLayout;       //Swipe-to-refresh layout
    OnDataLoaded listener;                   //Callback listener
    StandingsAdapter adapter;               //Main standings adapter 
    private MenuItem catMenuItem= null;      //Reference to the Category menu option
    /**
     * 0 means no category. The value is restored from and written to preferences under "intcat".
     */
    int selectedCat= 0;                     //Current selected category: 0 = none
    private TextView emptyView;             //Default view if no standings are available
    ExpandableListView listView;            //List view that will hold the pools
    private SharedPreferences prefs;        //Stores selected category 
    
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Creates the fragment's view
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
                
        //Inflate the xml layout containing SwipeLayout->Listview
        refreshLayout= (SwipeRefreshLayout) inflater.inflate(
                R.layout.fragment_standings_layout, container, false);
        
        //Set listener for swipe action
        refreshLayout.setOnRefreshListener(this);
        
        //Show refresh arrow while loading
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        
        //Retrieve App Preferences
        prefs= getActivity().getSharedPreferences("MyCat", Context.MODE_PRIVATE);
        
        //Retrieve last selected category, default= 0 (none selected)
        if(prefs.contains("intcat")) {
              // A missing key leaves the field at its initial 0.
              selectedCat= prefs.getInt("intcat", 0);
        }
        
        //Get reference to empty view within the layout
        emptyView= (TextView) refreshLayout.findViewById(android.R.id.empty);
        //Set default text for empty view
        emptyView.setText("No standings found");
        
        //Get reference to list view that expands each group to show teams
        listView= (ExpandableListView) refreshLayout.findViewById(android.R.id.list);
        //Set default view to empty view
        listView.setEmptyView(emptyView);
        
        //Load standings based on selectedCat from local DB
        loadStandings();
        
        // The swipe layout is the root view; StandingsTask and the scroll listener reach it
        // through the refreshLayout field.
        return refreshLayout;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Refresh the standings list
     */
    @Override
    public final void onRefresh() {
        
        // The indicator stays on until StandingsTask.onPostExecute turns it off, on success or
        // failure.
        refreshLayout.setRefreshing(true);
        new StandingsTask(this).execute(new String[] {"http://tournament.example/api/", "standings"});
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Called when the fragment is attached to its activity
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        //Save listener and set active tab to standings
        try {
            // The host activity must implement OnDataLoaded; otherwise attaching throws, with the
            // activity named in the message.
            listener= (OnDataLoaded) activity;
            // 3 is the Standings position in MainPagerAdapter.
            listener.setTab(3);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnDataLoaded");
        }
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onActivityCreated(Bundle saved) {
        super.onActivityCreated(saved);
        setHasOptionsMenu(true);
        
        //Register for the onScroll event in order to prevent activation of Swipe refresh layout
        //if listView is scrolled
        listView.setOnScrollListener(new StandingsScrollListener(this));    
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Inflates the app menu and sets up the custom action button menu for the category
     * spinner
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.datamenu, menu);
        
        //Get reference to the menu item button for category group
        catMenuItem= menu.findItem(R.id.menu_spinner_cat);
        //Hide the unused Action Search menu item
        menu.findItem(R.id.action_search).setVisible(false);
        
        setUpCategorySpinner(catMenuItem, getActivity(), this, selectedCat);
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Fills the menu's category spinner from the stored categories, selects the saved one and
     * sets the listener; SchedulesFragment and ScoresFragment set up their spinners here too
     */
    static void setUpCategorySpinner(MenuItem catMenuItem, Context context,
            AdapterView.OnItemSelectedListener listener, int selectedCat) {
        
        // findItem returns null when the inflated menu has no such id, so the spinner setup is
        // skipped.
        if(catMenuItem != null) {
        
            //Get reference to the View used for creating the menu category action button
            View catView= catMenuItem.getActionView();
            
            //If action button view is in fact a spinner
            if(catView instanceof Spinner) {
                
                Spinner spinner= (Spinner) catView;
                //Setup the adapter for the spinner to fill data from cursor, and set listener
                String[] from= new String[] {"cat", "cat"};
                // Both entries map the "cat" column, so the closed view (text1) and the dropdown
                // rows (text1_dd) show the same name.
                int[] to= new int[] {R.id.text1, R.id.text1_dd};
                // Each menu inflation builds the adapter on a new cursor of all categories,
                // ordered by pos.
                SimpleCursorAdapter catAdapter= new SimpleCursorAdapter
                        (context, R.layout.spinner_item, GameCategory.queryAll(), from, to, 0);
                catAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                spinner.setAdapter(catAdapter);
                spinner.setOnItemSelectedListener(listener);
                
                //Loop through categories and set selection for spinner to previous value saved
                for(int i= 0; i < catAdapter.getCount(); i++){
                        //Get category cursor for current loop position
                        Cursor c= (Cursor) catAdapter.getItem(i);
                        // Compares the saved cid with each row. If nothing matches, no selection
                        // is set here.
                        if(selectedCat == c.getInt(c.getColumnIndexOrThrow("cid"))) {
                            //If selectedCat already saved, update spinner and break out of loop
                            spinner.setSelection(i);
                            // cid is unique in GameCategory, so at most one row can match.
                            break;
                        }
                }
            }
        }
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////    
    /**
     * Show a toast message
     */
    public final void showToast(String msg) {
        
        showToast(getActivity(), refreshLayout, msg);
    }
    
    /**
     * Shows msg in the toast_msg layout; NewsFragment and ScoresFragment show their toasts here too
     */
    static void showToast(FragmentActivity context, ViewGroup root, String msg) {
        
        LayoutInflater inflater= context.getLayoutInflater();
        // Passing the root with attachToRoot false gives the toast view its layout params
        // without adding it to the list layout.
        View layout= inflater.inflate(R.layout.toast_msg, root ,false);

        TextView emsg= (TextView)layout.findViewById(R.id.emsg_toast);
        emsg.setText(msg);

        Toast toast= new Toast(context);
        toast.setView(layout);
        // The toast is centered with no offset and shown for the long duration.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        
        return super.onOptionsItemSelected(item);
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////    
    @Override
    public final void onResume() {
        super.onResume();
    }
///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Listener for drop down category menu
     * Get new category cursor, save the selection and load new standings cursor to adapter
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        
        // The spinner is cursor-backed, so the item is the Cursor moved to the selected row.
        Cursor tmpcat= (Cursor)parent.getItemAtPosition(position);
        selectedCat= tmpcat.getInt(tmpcat.getColumnIndexOrThrow("cid"));
        SharedPreferences.Editor ed= prefs.edit();
        ed.putInt("intcat", selectedCat);
        // commit() writes synchronously on the UI thread. The value is read back the next time the
        // view is created.
        ed.commit();
        
        //Get the cursor based on the new selected category id
        Cursor c= Pool.queryByCategory(selectedCat);
        
        //If empty nothing is selected, display hint instead of 'not found'
        if(selectedCat == 0) {
            // cid 0 means no category, so an empty list shows a hint instead of "not found".
            emptyView.setText("Please select a category");
        }else {
            emptyView.setText("No standings found");
        }
        
        //Change adapter data with new cursor and expand all groups
        adapter.changeCursor(c);
        // Every group is expanded after each cursor change so that all teams stay visible.
        for(int i= 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }
///////////////////////////////////////////////////////////////////////////////////////////////////////////////    
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Load standings from DB to view
     */
    public final void loadStandings() {
        try{
            // listView is null until the view has been created, and then nothing is loaded.
            if(listView != null) {
                
                Cursor c= Pool.queryByCategory(selectedCat);
                
                // If no cursor comes back, adapter stays null and both tasks skip updating the
                // list.
                if(c != null) {
                    // Each load builds a new adapter that replaces the previous one on the list,
                    // whose cursors are closed first.
                    if(adapter != null) {
                        adapter.changeCursor(null);
                    }
                    adapter= new StandingsAdapter(getActivity(), c);
                    
                    //If empty nothing is selected, display hint instead of 'not found'
                    if(selectedCat == 0) {
                        emptyView.setText("Please select a category");
                    }else {
                        emptyView.setText("No standings found");
                    }
                    
                    listView.setAdapter(adapter);
                    //Expand all groups upon loading, thus displaying each team
                    for(int i= 0; i < adapter.getGroupCount(); i++) {
                        listView.expandGroup(i);
                    }               
                }
            }
        }
        catch(Exception ex) {
            //nothing
        }    
    }
}
