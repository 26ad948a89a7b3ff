/*
 * Main screen that hosts four tab fragments in a ViewPager, with a SlidingTabLayout strip above
 * it, and starts a full data download from the tournament API when created. It acts as the
 * OnDataLoaded callback. setTab reloads the single fragment at a given index, and refreshAllTabs
 * reloads every fragment, each by calling the reload method that matches its type. ApiSyncTask
 * receives this activity, and NewsFragment calls setTab(0) when it attaches. The pager adapter
 * must be set before the tabs are linked, because SlidingTabLayout reads the page titles from it.
 */
package com.welsarix.bta;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

public class MainActivity extends FragmentActivity implements AdapterView.OnItemSelectedListener, OnDataLoaded {
	private ViewPager pager;
	private MainPagerAdapter pagerAdapter;
	private ActionBar actionBar;
	private SlidingTabLayout slidingTabs;

	@Override 
    protected void onNewIntent(Intent intent) { 
        handleIntent(intent); 
    }

    /**
     * Recognizes search intents but takes no action for them; onCreate calls it with the launch
     * intent and onNewIntent with later ones.
     */
    private static void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
        }
    }

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
		setContentView(R.layout.activity_main);
		
		final ApiSyncTask task = new ApiSyncTask(this);
		// Download all data on start up
		task.execute("http://tournament.example/api/", "all");
		pager = (ViewPager) findViewById(R.id.pager);
		// setTab and refreshAllTabs read fragments through this adapter, and until it is assigned
		// both methods do nothing.
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());

		actionBar = this.getActionBar();
		// setDisplayOptions with one flag replaces every other display flag, so only the home icon
		// is shown.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME);
		actionBar.setDisplayShowTitleEnabled(false);

		pager.setAdapter(pagerAdapter);
		
		// Give the SlidingTabLayout the ViewPager
		slidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
	    // Builds one tab per page from the adapter's titles and keeps the strip and the pager
	    // moving together.
	    slidingTabs.setViewPager(pager);
	}

	/**
	 * Returns true without adding items, so the options menu exists but is empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Spinner selection callbacks required by the implemented interface; both are no-ops.
	 */
	@Override
	public void onItemSelected(AdapterView parent, View view, int position,	long id) {}

	@Override
	public void onNothingSelected(AdapterView parent) {}

	/**
	 * Reloads the fragment at tabIndex only if it has the type expected for that slot (0 news, 1
	 * schedules, 2 scores, 3 standings). Any other index, a null fragment or a mismatched type
	 * does nothing. Exceptions from the reload are printed and swallowed, so a failed reload does
	 * not reach the caller.
	 */
	@Override
	public final void setTab(final int tabIndex) {
		Fragment cFragment;
		try {
			if(pagerAdapter != null) {
				switch(tabIndex) {
				case 0: // News
					cFragment = pagerAdapter.getFragment(0);
					if(cFragment != null && cFragment instanceof NewsFragment) {
						((NewsFragment) cFragment).refreshNews();
					}
					break;
				case 1: // Schedules
					cFragment = pagerAdapter.getFragment(1);
					if(cFragment != null && cFragment instanceof SchedulesFragment) {
						((SchedulesFragment) cFragment).loadSchedules();
					}
					break;
				case 2: // scores
					cFragment = pagerAdapter.getFragment(2);
					if(cFragment != null && cFragment instanceof ScoresFragment) {
						((ScoresFragment) cFragment).loadScores();
					}
					break;
				case 3: // Standings
					cFragment = pagerAdapter.getFragment(3);
					if(cFragment != null && cFragment instanceof StandingsFragment) {
						((StandingsFragment) cFragment).loadStandings();
					}
					break;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	// Reloads the data shown in every tab
	public final void refreshAllTabs() {
		Fragment cFragment;
		if(pagerAdapter != null) {
			// The tab count is fixed at 4. Each fragment is reloaded according to its own
			// type, whatever slot it occupies, and one that fails leaves the others to reload.
			for(int i = 0; i < 4; i++) {
				try {
					cFragment = pagerAdapter.getFragment(i);
					if(cFragment != null && cFragment instanceof NewsFragment) {
						((NewsFragment) cFragment).refreshNews();
					}
					
					if(cFragment != null && cFragment instanceof SchedulesFragment) {
						((SchedulesFragment) cFragment).loadSchedules();
					}
					
					if(cFragment != null && cFragment instanceof ScoresFragment) {
						((ScoresFragment) cFragment).loadScores();
					}
					
					if(cFragment != null && cFragment instanceof StandingsFragment) {
						((StandingsFragment) cFragment).loadStandings();
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
