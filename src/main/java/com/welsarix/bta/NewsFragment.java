/*
 * First pager tab. It shows the latest news headline and image from the local News table, plus
 * buttons that open the venue or sponsor image, or a maps chooser with directions to the venue.
 * Pulling down starts a NewsRefreshTask against the tournament API. On attach, the host activity,
 * which must implement OnDataLoaded, is told to reload tab 0. Tapping the news image opens
 * NewsActivity with the row id that loadNews stored in the image's tag; loadNews also attaches
 * that click listener, so the tag is always set first.
 */
package com.welsarix.bta;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public final class NewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	SwipeRefreshLayout swipeRefresh;
	/**
	 * Host activity seen as OnDataLoaded; assigned in onAttach.
	 */
	OnDataLoaded listener;
	private ImageView newsImage;
	private TextView newsHeader;
	
	@Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        swipeRefresh = (SwipeRefreshLayout)inflater.inflate(R.layout.fragment_news_layout, container, false);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Both views are kept so that later reloads through refreshNews can update them in place.
        newsImage = (ImageView)swipeRefresh.findViewById(R.id.news_img);
        newsHeader = (TextView)swipeRefresh.findViewById(R.id.news_hdr);
        ImageView btnVenue = (ImageView)swipeRefresh.findViewById(R.id.venue_btn);
        btnVenue.setOnClickListener(this);
        ImageView btnVenueDir = (ImageView)swipeRefresh.findViewById(R.id.venue_dir_btn);
        btnVenueDir.setOnClickListener(this);
        ImageView btnSponsor = (ImageView)swipeRefresh.findViewById(R.id.sponsor_btn);
        btnSponsor.setOnClickListener(this);
        loadNews();
        return swipeRefresh;
    }
	
	@Override
	public final void onRefresh() {
		// Shows the spinner explicitly, so it also appears when onRefresh is called directly
		// rather than from a swipe.
		swipeRefresh.setRefreshing(true);
		final NewsRefreshTask newsRefresh = new NewsRefreshTask(this);
		newsRefresh.execute("http://tournament.example/api/");
	}

	@Override
	public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnDataLoaded. Any other host fails at attach
            // time with a ClassCastException.
            listener = (OnDataLoaded) activity;
            // Runs before onCreateView, so the views may still be null if this leads back to
            // loadNews.
            listener.setTab(0);
        } catch (final ClassCastException e) {
            // The new exception's message names the host activity that lacks the interface.
            throw new ClassCastException(String.format("%s must implement OnDataLoaded", activity.toString()));
        }
    }

	public final void showToast(final String toastMsg) {
		// Delegates to StandingsFragment's static helper and passes this fragment's root layout as
		// the anchor view.
		StandingsFragment.showToast(getActivity(), swipeRefresh, toastMsg);
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onClick(final View v) {
		Intent i;
		switch(v.getId()) {
			case R.id.venue_btn:
				i = new Intent(this.getActivity(), ImageScroller.class);
				i.putExtra("img_src", R.drawable.venue);
				i.putExtra("act_name", "Venue");
				startActivity(i);
				break;
			case R.id.venue_dir_btn:
				// geo URI whose q parameter gives a fixed latitude and longitude, with a marker
				// label in parentheses; the chooser lets the user pick a maps app.
				i = new Intent(Intent.ACTION_VIEW,
				    Uri.parse("geo:0,0?q=12.547793,-70.058704(Tournament Venue)"));
				startActivity(Intent.createChooser(i, "Get directions"));
				break;
			case R.id.news_img:
				i = new Intent(this.getActivity(), NewsActivity.class);
				// The tag is the rid value that loadNews boxed as an Integer. This case is reached
				// only after loadNews has attached the listener to newsImage.
				i.putExtra("news_id", ((Integer)newsImage.getTag()).intValue());
				startActivity(i);
				break;
			case R.id.sponsor_btn:
				i = new Intent(this.getActivity(), ImageScroller.class);
				i.putExtra("img_src", R.drawable.sponsors);
				i.putExtra("act_name", "Sponsors");
				startActivity(i);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Public entry used by MainActivity's setTab and refreshAllTabs. It reloads from the local
	 * table only and makes no network request.
	 */
	public final void refreshNews() {
		loadNews();
	}
	
	public final void loadNews() {
		try {
			final Cursor n = News.queryLatest();
			int nRows = n.getCount();
			// An empty result leaves the previous headline and image in place; the cursor is still
			// closed below.
			if(nRows > 0) {
				// Null checks cover calls made before onCreateView, such as one reached from
				// onAttach.
				if(newsHeader != null) {
					newsHeader.setText(n.getString(n.getColumnIndexOrThrow("title")));
				}
				if(newsImage != null) {
					newsImage.setTag(n.getInt(n.getColumnIndexOrThrow("rid")));
					newsImage.setOnClickListener(this);
					Picasso.with(getActivity()).load(n.getString(n.getColumnIndexOrThrow("img"))).fit().centerCrop().into(newsImage);
				}
			}
			n.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
