/*
 * Full-screen activity that shows one drawable, chosen by the launching intent, inside a
 * ZoomImageView. The intent's img_src and act_name extras and the current display rotation are
 * stored in static fields before the ZoomImageView is constructed. act_name then becomes the
 * window title, and the action bar's Up button returns to the parent activity.
 */
package com.welsarix.bta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

public class ImageScroller extends Activity {
	private static String actName = "";
	static int rotation = Surface.ROTATION_0;
	static int imageSrc;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle imgBundle = intent.getExtras();
		// The intent must carry extras; with none, getExtras() returns null and this line throws a
		// NullPointerException.
		imageSrc = imgBundle.getInt("img_src");
		actName = imgBundle.getString("act_name");
		// Rotation is read at creation, so it reflects the display orientation at the moment this
		// activity is built.
		rotation = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();

		setContentView(new ZoomImageView(this));
        
        // If the content has no view with this id, the background is simply left unset.
        View mainview = findViewById(R.id.ImageScroller);
        if(mainview != null) {
	        mainview.setBackgroundResource(R.drawable.bg);
        }
        setTitle(actName); // set the activity title
        getActionBar().setDisplayHomeAsUpEnabled(true); // show the back button in the title bar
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
