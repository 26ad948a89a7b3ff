package com.welsarix.bta;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * This is a helper class that provides the main pager tab fragments
 * and position titles
 *
 */
public final class MainPagerAdapter extends FragmentPagerAdapter{

    /**
     * Holds only the fragments that are currently instantiated, keyed by tab position.
     */
    SparseArray<Fragment> fragments= new SparseArray<Fragment>();
    
/////////////////////////////////////////////////////////////////////////////////////////////    
    /**
     * Simple constructor which passes the manager on to the superclass
     * 
     * @param manager
     */
    public MainPagerAdapter(FragmentManager manager) {
        super(manager);
    }
/////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Returns type of fragment for given tab position (index)
     */
    @Override
    public final Fragment getItem(int position) {
        Fragment f;
        
        // Positions 0 to 3 must match the titles in getPageTitle() and the indexes fragments pass to setTab,
        // for example 3 for Standings.
        switch(position) {
       
            case 0:
                f= new NewsFragment();
                break;
            case 1:
                f= new SchedulesFragment();
                break;
            case 2:
                f= new ScoresFragment();
                break;
            case 3:
                f= new StandingsFragment();
                break;
            default:
                
                // Any position outside 0 to 3 yields no fragment.
                f= null;
            break;
        }            
        return f;
    }
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Instantiates the fragment for the given position and keeps a reference to it
     * in a sparse array
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        Fragment frag= (Fragment) super.instantiateItem(container, position);
        // Cached so that getFragment can reach the live fragment for a position.
        fragments.put(position, frag);

        return frag;
    }
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Destroy fragment and remove from sparse array
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the superclass destroys the fragment, so getFragment never
        // returns one being torn down.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Return title (CharSequence) for each Tab based on position specified
     */
    @Override
    public final CharSequence getPageTitle(int position) {
        
        String title;
        
        switch(position) {
     
            case 0:
                title= "Info";
                break;
            case 1:
                title= "Schedules";
                break;
            case 2:
                title= "Scores";
                break;
            case 3:
                title= "Standings";
                break;
            default:
                // Out-of-range positions are titled "Info", although getItem() returns null for them.
                title= "Info";
                break;
        }        
        return title;        
    }
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Four tabs: Info, Schedules, Scores and Standings
     */
    @Override
    public final int getCount() {
        return 4;
    }
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Returns the instantiated fragment at the given index, or null if none is held
     * 
     * @param viewIndex
     * 
     * @return Fragment
     */
    public final Fragment getFragment(int viewIndex) {
        // Returns null for a position that was never instantiated or has been destroyed.
        return fragments.get(viewIndex);
    }
}
