/*
 * Robolectric checks of the Info tab, the news reader, the zooming image viewer and the venue
 * buttons. Tests save News rows before starting MainActivity, or serve a JSON body from a TestApi
 * server and run the refresh task against it. Whatever the task posts to the main looper shows
 * only after the looper is idled. Taps are recorded by the activity's shadow rather than launched,
 * so each test reads the started intent and builds the target activity from it. ZoomImageView is
 * driven directly: pinch feeds it synthetic two-finger events, and Screen records where onDraw
 * places the bitmap.
 */
package com.welsarix.bta;

import static com.welsarix.bta.TestApi.data;
import static com.welsarix.bta.TestApi.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Info tab, the news reader and the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Text of the news_hdr view, which holds the headline both on the Info tab and in the reader.
     */
    static String header(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.news_hdr)).getText().toString();
    }

    @Test
    public void infoTabShowsTheHighestIdHeadline() {
        // Id 2 is saved before id 1, so the expected headline shows the tab picks by id, not by
        // save order.
        new News(2, "Court 3 moved", "", "").save();
        new News(1, "Draw published", "", "").save();
        assertEquals("Court 3 moved", header(TestApi.start(0)));
    }

    @Test
    public void refreshShowsTheNewHeadline() throws Exception {
        MainActivity activity = TestApi.start(0);
        NewsFragment news = TestApi.tab(activity, 0);
        // Turned on by hand so that the last assertion proves the task turns the spinner off.
        news.swipeRefresh.setRefreshing(true);
        try (TestApi api = new TestApi()) {
            // data and row give {"data":{"news":[{"id":"5",...}]}}; the image URL points at port 1
            // of the loopback address, not at this server.
            api.bodies.put("news", data("news", row("id", 5, "title", "Finals on Sunday", "img", "http://127.0.0.1:1/n.png", "txt", "t")));
            // get() waits for the background work, but what it posts for the main thread stays
            // queued until the looper is idled below.
            new NewsRefreshTask(news).execute(api.url()).get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Finals on Sunday", header(activity));
        assertFalse(news.swipeRefresh.isRefreshing());
    }

    @Test
    public void failedRefreshStopsTheSpinnerAndShowsTheToast() throws Exception {
        NewsFragment news = TestApi.tab(TestApi.start(0), 0);
        // No TestApi server is running here, and the test expects this refresh to fail.
        news.onRefresh();
        assertTrue(news.swipeRefresh.isRefreshing());
        // Polls every 10 ms, idling the looper each time, for up to 1000 rounds before the
        // assertion fails.
        TestApi.await(() -> !news.swipeRefresh.isRefreshing());
        // The toast carries a custom view whose emsg_toast text holds the message.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.emsg_toast);
        assertEquals("Could not update news, try again shortly.", message.getText().toString());
    }

    @Test
    public void tappingTheImageOpensTheNewsItemWithItsRenderedText() {
        // The text is HTML; the reader is expected to show it rendered, without tags.
        new News(4, "Finals on Sunday", "http://127.0.0.1:1/n.png", "<p>Entry is <b>free</b>.</p>").save();
        MainActivity activity = TestApi.start(0);
        activity.findViewById(R.id.news_img).performClick();
        // The shadow records the intent instead of starting NewsActivity, which is then built from
        // it below.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        // news_id carries the saved row's id, 4; the 0 default would show up only if the extra
        // were missing.
        assertEquals(4, intent.getIntExtra("news_id", 0));
        NewsActivity reader = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        assertEquals("Finals on Sunday", ((TextView) reader.findViewById(R.id.news_hdr)).getText().toString());
        // trim ignores any whitespace the rendering leaves around the paragraph.
        assertEquals("Entry is free.", ((TextView) reader.findViewById(R.id.news_txt)).getText().toString().trim());
    }

    @Test
    public void venueOpensTheImageViewerOnTheVenueImage() {
        MainActivity activity = TestApi.start(0);
        activity.findViewById(R.id.venue_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageScroller.class.getName(), intent.getComponent().getClassName());
        ImageScroller viewer = Robolectric.buildActivity(ImageScroller.class, intent).setup().get();
        assertEquals("Venue", viewer.getTitle().toString());
        // imageSrc is a static field, so the check reads it from the class rather than from the
        // viewer.
        assertEquals(R.drawable.venue, ImageScroller.imageSrc);
        assertTrue(viewer.findViewById(R.id.ImageScroller) instanceof ZoomImageView);
    }

    @Test
    public void pinchingPastTheLimitsLeavesTheScaleAtTwoOrOne() {
        // Starts the viewer directly, with the image and the title passed in the img_src and
        // act_name extras.
        Intent intent = new Intent().putExtra("img_src", R.drawable.sponsors).putExtra("act_name", "Sponsors");
        ZoomImageView view = Robolectric.buildActivity(ImageScroller.class, intent).setup().get().findViewById(R.id.ImageScroller);
        // Spreading from 100 to 600 pixels would be a sixfold zoom; the scale is expected to stop
        // at 2, and the reverse pinch at 1.
        pinch(view, 100, 600);
        assertEquals(2f, view.scale, 0f);
        pinch(view, 600, 100);
        assertEquals(1f, view.scale, 0f);
    }

    @Test
    public void theViewerFitsAPortraitImageWhollyOnThePortraitScreenAndCentresIt() {
        // Set directly because the view is created here without ImageScroller, and these static
        // fields must be set before it is built.
        ImageScroller.imageSrc = R.drawable.sponsors;
        ImageScroller.rotation = Surface.ROTATION_0;
        ZoomImageView view = new ZoomImageView(RuntimeEnvironment.getApplication());
        Screen narrow = new Screen(500, 1000);
        view.onDetachedFromWindow();
        view.onDraw(narrow);
        // On 500x1000 the width limits: the image is scaled to 500x800, leaving 200 pixels of
        // height, split as 100 above and 100 below.
        assertEquals("500x800 at 0,100", narrow.drawn);
        Screen wide = new Screen(1000, 1200);
        view.onDetachedFromWindow();
        view.onDraw(wide);
        // On 1000x1200 the height limits: 1200 tall gives 750 wide, and (1000 - 750) / 2 = 125 on
        // each side.
        assertEquals("750x1200 at 125,0", wide.drawn);
    }

    /** A screen of the given size that records the size and place of the bitmap drawn on it. */
    static final class Screen extends Canvas {
        final int width;
        final int height;
        /**
         * Only the last drawBitmap call is kept; null until a bitmap is drawn.
         */
        String drawn;

        Screen(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            // Offsets are cast to int, so any fraction is dropped from the recorded place.
            drawn = bitmap.getWidth() + "x" + bitmap.getHeight() + " at " + (int) left + "," + (int) top;
        }
    }

    /** Two fingers around x = 400 whose distance goes from one span to the other. */
    static void pinch(ZoomImageView view, int from, int to) {
        // Every event in the gesture shares this down time, while event times step on by 10 ms.
        long down = SystemClock.uptimeMillis();
        view.onTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 400 - from / 2));
        // Second finger down: pointer index 1 goes into the action's index bits; for from = 100
        // the fingers sit at 350 and 450.
        view.onTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400 - from / 2, 400 + from / 2));
        for (int step = 1; step <= 5; step++) {
            // Multiplying before dividing keeps the integer steps exact: 100 to 600 gives spans
            // 200, 300, 400, 500, 600.
            int span = from + (to - from) * step / 5;
            view.onTouchEvent(touch(down + step * 10, MotionEvent.ACTION_MOVE, 400 - span / 2, 400 + span / 2));
        }
        // The second finger lifts at the final span, then the first lifts alone.
        view.onTouchEvent(touch(down + 60, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400 - to / 2, 400 + to / 2));
        view.onTouchEvent(touch(down + 70, MotionEvent.ACTION_UP, 400 - to / 2));
    }

    /**
     * One pointer per x, with ids 0, 1 and so on, all at y = 200, so only the horizontal distance
     * changes.
     */
    static MotionEvent touch(long time, int action, int... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        // The arguments after coords are: meta and button state 0, x and y precision 1, and
        // device, edge flags, source and flags 0.
        return MotionEvent.obtain(time, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void directionsOpensAChooserForTheVenuesGeoUri() {
        MainActivity activity = TestApi.start(0);
        activity.findViewById(R.id.venue_dir_btn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The geo URI carries the venue's coordinates and a label in parentheses.
        assertEquals("geo:0,0?q=12.547793,-70.058704(Tournament Venue)", view.getData().toString());
    }
}
