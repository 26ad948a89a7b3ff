/*
 * Detail screen for one news item. It reads news_id from the launching intent and looks the row up
 * through News.queryById. From the row's title, txt and img columns it fills the header, the HTML
 * body, the Picasso-loaded cover image and the window title. Without extras, the views stay empty
 * and only the Up button is set up.
 */
package com.welsarix.bta;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class NewsActivity extends Activity {
	private int newsId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity);
		TextView newsHdr = (TextView)findViewById(R.id.news_hdr);
		TextView newsTxt = (TextView)findViewById(R.id.news_txt);
		ImageView newsCover = (ImageView)findViewById(R.id.news_cover);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Bundle.getInt returns 0 when the key is absent, so extras without news_id lead to a
			// query for id 0.
			newsId = extras.getInt("news_id");
			Cursor news = News.queryById(newsId);
			newsHdr.setText(news.getString(news.getColumnIndexOrThrow("title")));
			// The txt column holds HTML, which is rendered as styled text rather than shown as raw
			// markup.
			newsTxt.setText(Html.fromHtml(news.getString(news.getColumnIndexOrThrow("txt"))));
			Picasso.with(this.getBaseContext()).load(news.getString(news.getColumnIndexOrThrow("img"))).fit().centerCrop().into(newsCover);
			setTitle(news.getString(news.getColumnIndexOrThrow("title")));
			// The cursor is closed only after all four column reads, because each value is copied
			// into a view first.
			news.close();
		}
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Back/Up button
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
