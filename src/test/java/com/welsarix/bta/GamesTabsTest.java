/*
 * Drives the Schedules and Scores tabs under Robolectric. Before each test, the store is seeded
 * with three categories and four games. Each test starts the activity on one tab and reads row
 * texts through that list's adapter. The tests check ordering, narrowing by the category spinner
 * and the player search, and GamesTask refreshes against a local TestApi server, both successful
 * and failed.
 */
package com.welsarix.bta;

import static com.welsarix.bta.TestApi.data;
import static com.welsarix.bta.TestApi.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Schedules and Scores tabs. */
@RunWith(RobolectricTestRunner.class)
public class GamesTabsTest {

    @Before
    public void store() {
        new GameCategory(0, "All", 0).save();
        new GameCategory(1, "Men", 1).save();
        new GameCategory(2, "Women", 2).save();
        // The games 1 to 3 expected on Schedules run Fri 09:00, Sat 09:00, Sat 10:00, which is the
        // ascending order of their last arguments 10, 30, 40.
        new Game(1, "Ann", "flag_aruba", "Bea", "flag_bonaire", "Sat 09:00", "1", "1", "0 - 0", 30).save();
        new Game(2, "Cid", "flag_aruba", "Dan", "flag_bonaire", "Fri 09:00", "2", "2", "0 - 0", 10).save();
        new Game(3, "Ann", "flag_aruba", "Eve", "flag_bonaire", "Sat 10:00", "3", "1", "0 - 0", 40).save();
        new Game(4, "Fay", "flag_aruba", "Gus", "flag_bonaire", "Thu 09:00", "1", "2", "21 - 15", 5).save();
    }

    /** The texts of view id in the list's rows, as its adapter binds them. */
    static List<String> rows(MainActivity activity, int tab, int id) {
        // Reads the list inside the fragment's own view, so it needs that tab's view to have been
        // created.
        ListView list = ((android.support.v4.app.Fragment) TestApi.tab(activity, tab)).getView().findViewById(android.R.id.list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView binds a fresh row each time, so the text is what the
            // adapter binds and not what is on screen.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void schedulesListUnplayedGamesSoonestFirstNarrowedByCategoryAndPlayer() {
        MainActivity activity = TestApi.start(1);
        assertEquals(Arrays.asList("Fri 09:00", "Sat 09:00", "Sat 10:00"), rows(activity, 1, R.id.gamedate));
        assertEquals(Arrays.asList("Court 2", "Court 1", "Court 3"), rows(activity, 1, R.id.gamecourt));
        ((Spinner) activity.findViewById(R.id.menu_spinner_cat)).setSelection(1);
        // The spinner's selection callback runs on the main looper; idling it lets onItemSelected
        // reload the list before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Category 1 holds games 1 and 3, and Ann is player1 in both.
        assertEquals(Arrays.asList("Ann", "Ann"), rows(activity, 1, R.id.player1));
        ((SearchView) activity.findViewById(R.id.action_search)).setQuery("eve", false);
        // setQuery triggers onQueryTextChange, which reloads at once. The lower-case "eve" still
        // finds Eve within category 1.
        assertEquals(Arrays.asList("Eve"), rows(activity, 1, R.id.player2));
    }

    @Test
    public void scoresListPlayedGamesWithTheirCategorysName() {
        MainActivity activity = TestApi.start(2);
        assertEquals(Arrays.asList("21 - 15"), rows(activity, 2, R.id.score));
        assertEquals(Arrays.asList("Women"), rows(activity, 2, R.id.gamecat));
    }

    @Test
    public void scoresRefreshAddsTheNewResult() throws Exception {
        MainActivity activity = TestApi.start(2);
        ScoresFragment scores = TestApi.tab(activity, 2);
        try (TestApi api = new TestApi()) {
            // Game 1 comes back with the score 21 - 19 and stamp 30, so the expected list shows it
            // before game 4's 21 - 15 with stamp 5.
            api.bodies.put("games", data("games", row("id", 1, "player1", "Ann", "player1_flag", "flag_aruba",
                    "player2", "Bea", "player2_flag", "flag_bonaire", "game_date", "Sat 09:00", "game_court", "1",
                    "game_cat", 1, "game_score", "21 - 19", "game_stamp", 30)));
            // get() waits only for the background work; onPostExecute is still queued on the main
            // looper, which is idled below.
            new GamesTask(scores).execute(new String[] {api.url(), "games"}).get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("21 - 19", "21 - 15"), rows(activity, 2, R.id.score));
    }

    @Test
    public void failedScoresRefreshStopsTheSpinnerAndShowsTheToast() throws Exception {
        ScoresFragment scores = TestApi.tab(TestApi.start(2), 2);
        // onRefresh posts to the fixed server URL in ScoresFragment, and the test expects that
        // request to fail.
        scores.onRefresh();
        TestApi.await(() -> !scores.refreshLayout.isRefreshing());
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("Could not update scores, try again shortly.", ((TextView) toast.findViewById(R.id.emsg_toast)).getText().toString());
        assertFalse(scores.refreshLayout.isRefreshing());
        // Clears the first toast, so the second check can only pass on a new one.
        ShadowToast.reset();
        try (TestApi api = new TestApi()) {
            // The test expects a row with an empty game_stamp to fail the refresh with the same
            // toast as an unreachable server.
            api.bodies.put("games", data("games", row("id", 5, "player1", "Ann", "player1_flag", "flag_aruba", "player2", "Bea", "player2_flag",
                    "flag_bonaire", "game_date", "Sat", "game_court", "1", "game_cat", 1, "game_score", "0 - 0", "game_stamp", "")));
            // Set by hand because the task is started directly, not through onRefresh, and the
            // await below needs a spinner to wait on.
            scores.refreshLayout.setRefreshing(true);
            new GamesTask(scores).execute(new String[] {api.url(), "games"});
            TestApi.await(() -> !scores.refreshLayout.isRefreshing());
        }
        toast = ShadowToast.getLatestToast().getView();
        assertEquals("Could not update scores, try again shortly.", ((TextView) toast.findViewById(R.id.emsg_toast)).getText().toString());
    }
}
