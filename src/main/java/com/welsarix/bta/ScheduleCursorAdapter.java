/*
 * Fills each row of the schedule list from a Cursor returned by Game's queries. newView inflates a
 * schedules_layout row, and bindView copies the date, the court, both player names and both flags
 * into it. Columns are read by name, so the cursor must carry those six columns as well as _id.
 */
package com.welsarix.bta;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class ScheduleCursorAdapter extends CursorAdapter {

	private LayoutInflater inflater;

	/**
	 * Constructor
	 * 
	 * @param context The context
	 * @param c Cursor from which to get the data.
	 * @see android.support.v4.widget.CursorAdapter#CursorAdapter(android.content.Context, android.database.Cursor)
	 */	
	public ScheduleCursorAdapter(Context context, Cursor c) {
		super(context, c);
		// The inflater is fetched once here and reused by every newView call.
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Inflates a new row view; the data is bound to it in bindView().
	 */	
	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Passing false sizes the row with the parent's layout params without attaching it, since
		// the list attaches rows itself.
		return this.inflater.inflate(R.layout.schedules_layout, parent, false);
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		// A recycled row is rebound here, and every field is overwritten so no value from its
		// previous position remains.
		TextView dateView = (TextView) view.findViewById(R.id.gamedate);
		TextView courtView = (TextView) view.findViewById(R.id.gamecourt);
		TextView player1View = (TextView) view.findViewById(R.id.player1);
		ImageView player1FlagView = (ImageView) view.findViewById(R.id.player1_flag);
		TextView player2View = (TextView) view.findViewById(R.id.player2);
		ImageView player2FlagView = (ImageView) view.findViewById(R.id.player2_flag);
		
		// getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the named
		// column.
		final String gameDate = cursor.getString(cursor.getColumnIndexOrThrow("game_date"));
		final String gameCourt = cursor.getString(cursor.getColumnIndexOrThrow("game_court"));
		final String player1 = cursor.getString(cursor.getColumnIndexOrThrow("player1"));
		final String player1Flag = cursor.getString(cursor.getColumnIndexOrThrow("player1_flag"));
		final String player2 = cursor.getString(cursor.getColumnIndexOrThrow("player2"));
		final String player2Flag = cursor.getString(cursor.getColumnIndexOrThrow("player2_flag"));
		
		dateView.setText(gameDate);
		// The court value is shown after the localized court_txt label and a space.
		courtView.setText(context.getResources().getString(R.string.court_txt) + " " + gameCourt);
		player1View.setText(player1);	
		// flag values are drawable resource names
		player1FlagView.setImageResource(context.getResources().getIdentifier(
				player1Flag, "drawable", context.getPackageName()));
		player2View.setText(player2);
		player2FlagView.setImageResource(context.getResources().getIdentifier(
				player2Flag, "drawable", context.getPackageName()));
	}
}
