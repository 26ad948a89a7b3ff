/*
 * Tests MainActivity under Robolectric. They cover the four tab titles, a full "all" download from
 * a local TestApi server into the store and the Info tab, a failed download that leaves stored
 * news in place, and a tab-title tap that moves both the pager and the strip's indicator.
 */
package com.welsarix.bta;

import static com.welsarix.bta.TestApi.data;
import static com.welsarix.bta.TestApi.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTheFourTabTitles() {
        SlidingTabLayout tabs = TestApi.start(0).findViewById(R.id.sliding_tabs);
        // tabStrip holds one title view per pager page.
        assertEquals(4, tabs.tabStrip.getChildCount());
        String[] titles = {"Info", "Schedules", "Scores", "Standings"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tabs.tabStrip.getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void downloadFillsTheStoreAndTheVisibleTabShowsIt() throws Exception {
        MainActivity activity = TestApi.start(0);
        try (TestApi api = new TestApi()) {
            // One row per section, linked by id: game_cat 1 and pool_cat 1 match category cid 1,
            // and team_pool 2 matches pool_id 2, so each query at the end finds exactly one row.
            api.bodies.put("all", data(
                    "news", row("id", 4, "title", "Finals on Sunday", "img", "http://127.0.0.1:1/n.png", "txt", "t"),
                    "categories", row("cid", 1, "cat", "Men", "pos", 1),
                    "games", row("id", 9, "player1", "Ann", "player1_flag", "flag_aruba", "player2", "Bea",
                            "player2_flag", "flag_curacao", "game_date", "d", "game_court", "2", "game_cat", 1,
                            "game_score", "21 - 3", "game_stamp", 5),
                    "pools", row("pool_id", 2, "pool_cat", 1, "pool_stat", 1, "pool_name", "Pool A", "pool_pos", 1),
                    "teams", row("team_id", 3, "team_name", "Ann", "team_pool", 2, "team_w", 1, "team_l", 0,
                            "team_p", 2, "team_stat", 1, "team_flag", "flag_aruba")));
            // get() waits for the background save; onPostExecute, which calls refreshAllTabs, runs
            // when the main looper is idled next.
            new ApiSyncTask(activity).execute(api.url(), "all").get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Finals on Sunday", ((TextView) activity.findViewById(R.id.news_hdr)).getText().toString());
        assertEquals("Men", GameCategory.getCategoryName("1"));
        assertEquals(1, Game.getResultGames(1).getCount());
        assertEquals(1, Pool.queryByCategory(1).getCount());
        assertEquals(1, Team.queryByPool(2).getCount());
    }

    @Test
    public void failedDownloadLeavesTheStoreAsItWas() throws Exception {
        // Saved before start, so the Info tab already shows it before the download.
        new News(1, "Draw published", "", "").save();
        MainActivity activity = TestApi.start(0);
        try (TestApi api = new TestApi()) {
            // No body is registered for "all", and the test expects this download to fail without
            // touching the saved row or the header.
            new ApiSyncTask(activity).execute(api.url(), "all").get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, News.queryById(1).getCount());
        assertEquals("Draw published", ((TextView) activity.findViewById(R.id.news_hdr)).getText().toString());
    }

    @Test
    public void tappingATabTitleSelectsItsPageAndTheIndicatorFollows() {
        MainActivity activity = TestApi.start(0);
        SlidingTabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        tabs.tabStrip.getChildAt(2).performClick();
        // the pager scrolls to the page as the screen draws its frames
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            // Sixty steps of 16 ms move the clock about 960 ms, drawing a frame each time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(2, tabs.tabStrip.selectedPosition);
        // An offset of 0 means the indicator sits under tab 2 alone, not partway toward tab 3.
        assertEquals(0f, tabs.tabStrip.selectionOffset, 0f);
    }
}
