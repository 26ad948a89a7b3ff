/*
 * CursorAdapter that turns each score row into a scores_layout item. newView only inflates the
 * layout. bindView fills it from the cursor's current row with the score, a readable category name
 * from GameCategory, both player names and each player's flag drawable, looked up by name.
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

public final class ScoresAdapter extends CursorAdapter {
	private LayoutInflater inflater;
	
	public ScoresAdapter(final Context context, final Cursor c) {
		super(context, c);
		// The inflater is fetched once here and reused for every new row view.
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public final View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		// attachToRoot is false because the list attaches the view itself; passing parent still
		// lets the layout params apply.
		return inflater.inflate(R.layout.scores_layout, parent, false);
	}
	
	@Override
	public final void bindView(final View view, final Context context, final Cursor cursor) {
		final TextView score = (TextView)view.findViewById(R.id.score);
		final TextView gamecat = (TextView)view.findViewById(R.id.gamecat);
		final TextView player1_name = (TextView)view.findViewById(R.id.player1);
		final ImageView player1_flag = (ImageView)view.findViewById(R.id.player1_flag);
		final TextView player2_name = (TextView)view.findViewById(R.id.player2);
		final ImageView player2_flag = (ImageView)view.findViewById(R.id.player2_flag);
		
		final String sc = cursor.getString(cursor.getColumnIndexOrThrow("game_score"));
		final String ca = cursor.getString(cursor.getColumnIndexOrThrow("game_cat"));
		final String p1 = cursor.getString(cursor.getColumnIndexOrThrow("player1"));
		final String f1 = cursor.getString(cursor.getColumnIndexOrThrow("player1_flag"));
		final String p2 = cursor.getString(cursor.getColumnIndexOrThrow("player2"));
		final String f2 = cursor.getString(cursor.getColumnIndexOrThrow("player2_flag"));
		
		score.setText(sc);
		gamecat.setText(GameCategory.getCategoryName(ca));
		player1_name.setText(p1);
		// The flag column holds a drawable resource name, which is resolved to an id at bind time;
		// an unknown name resolves to 0.
		player1_flag.setImageResource(context.getResources().getIdentifier(
				f1, "drawable", context.getPackageName()));
		player2_name.setText(p2);
		player2_flag.setImageResource(context.getResources().getIdentifier(
				f2, "drawable", context.getPackageName()));
	}
}
