/*
 * Robolectric checks of the Standings tab, over a store that is filled before each test. Tests
 * pick a category through the menu spinner and idle the main looper so the tab reloads. They then
 * read the list back through its adapter's group and child views. Refreshes run StandingsTask
 * against a TestApi server whose body replaces rows, or against no server or a bad body to reach
 * the failure toast.
 */
package com.welsarix.bta;

import static com.welsarix.bta.TestApi.data;
import static com.welsarix.bta.TestApi.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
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

/** The Standings tab. */
@RunWith(RobolectricTestRunner.class)
public class StandingsTest {

    /**
     * Pool arguments follow pool_id, pool_cat, pool_stat, pool_name, pool_pos, and team arguments
     * follow the team_ keys in the same order, as in the refresh body below. Pool C has status 0
     * and Women A another category, so Men should show only Pool A (position 1), then Pool B
     * (position 2).
     */
    @Before
    public void store() {
        new GameCategory(0, "All", 0).save();
        new GameCategory(1, "Men", 1).save();
        new Pool(10, 1, 1, "Pool B", 2).save();
        new Pool(11, 1, 1, "Pool A", 1).save();
        new Pool(12, 1, 0, "Pool C", 3).save();
        new Pool(13, 2, 1, "Women A", 1).save();
        new Team(1, "Ann", 11, 0, 2, 0, 1, "flag_aruba").save();
        new Team(2, "Bea", 11, 2, 0, 4, 1, "flag_bonaire").save();
        // Twelve identical teams in Pool B make the Men list far longer than Pool A's two rows.
        for (int i = 3; i < 15; i++) {
            new Team(i, "Team " + i, 10, 1, 1, 2, 1, "flag_curacao").save();
        }
    }

    /**
     * Position 1 is the second category, Men after All; the idle lets the selection reach the tab
     * before it is read.
     */
    static StandingsFragment chooseMen(MainActivity activity) {
        ((Spinner) activity.findViewById(R.id.menu_spinner_cat)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        return TestApi.tab(activity, 3);
    }

    /** Each pool's name, the first pool followed by its teams' texts, as the adapter binds them. */
    static List<String> rows(StandingsFragment standings) {
        List<String> rows = new ArrayList<>();
        for (int g = 0; g < standings.adapter.getGroupCount(); g++) {
            // Views are asked for with no view to reuse, so each call binds fresh ones.
            rows.add(((TextView) standings.adapter.getGroupView(g, true, null, standings.listView)).getText().toString());
            // The g == 0 condition stops child rows after the first pool, so later pools add only
            // their names.
            for (int c = 0; c < standings.adapter.getChildrenCount(g) && g == 0; c++) {
                View team = standings.adapter.getChildView(g, c, false, null, standings.listView);
                // The W, L and P views carry their own labels, so Bea's row reads "Bea W 2 L 0 P
                // 4".
                rows.add(text(team, R.id.team_name) + " " + text(team, R.id.team_w) + " " + text(team, R.id.team_l) + " " + text(team, R.id.team_p));
            }
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void choosingACategoryShowsItsActivePoolsWithTheirTeamsAndKeepsTheChoice() {
        MainActivity activity = TestApi.start(3);
        StandingsFragment standings = chooseMen(activity);
        // Bea, with 4 points, comes before Ann with 0, and Pool C and Women A are absent.
        assertEquals(Arrays.asList("Pool A", "Bea W 2 L 0 P 4", "Ann W 0 L 2 P 0", "Pool B"), rows(standings));
        // Pool B, the second group, is open as well, though rows lists only the first pool's
        // teams.
        assertTrue(standings.listView.isGroupExpanded(1));
        // The choice is kept in the MyCat preferences under intcat, here 1 for Men.
        assertEquals(1, activity.getSharedPreferences("MyCat", Context.MODE_PRIVATE).getInt("intcat", 0));
    }

    @Test
    public void noCategoryChosenShowsTheHint() {
        StandingsFragment standings = TestApi.tab(TestApi.start(3), 3);
        // The hint is the list's empty view, which sits inside the refresh layout.
        TextView empty = standings.refreshLayout.findViewById(android.R.id.empty);
        assertEquals("Please select a category", empty.getText().toString());
        assertTrue(empty.isShown());
    }

    @Test
    public void refreshShowsTheChangedTeam() throws Exception {
        StandingsFragment standings = chooseMen(TestApi.start(3));
        try (TestApi api = new TestApi()) {
            // Ann now has 6 points, above Bea's 4, so she moves to the first row of Pool A.
            api.bodies.put("standings", data("pools", row("pool_id", 11, "pool_cat", 1, "pool_stat", 1, "pool_name", "Pool A", "pool_pos", 1),
                    "teams", row("team_id", 1, "team_name", "Ann", "team_pool", 11, "team_w", 3, "team_l", 2, "team_p", 6,
                            "team_stat", 1, "team_flag", "flag_aruba")));
            // The server answers this body only to a request body of cmd=standings; get() waits
            // for the download.
            new StandingsTask(standings).execute(new String[] {api.url(), "standings"}).get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ann W 3 L 2 P 6", rows(standings).get(1));
    }

    @Test
    public void failedRefreshStopsTheSpinnerAndShowsTheToast() throws Exception {
        StandingsFragment standings = TestApi.tab(TestApi.start(3), 3);
        standings.onRefresh();
        TestApi.await(() -> !standings.refreshLayout.isRefreshing());
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("Could not update standings, try again shortly.", text(toast, R.id.emsg_toast));
        // Cleared so the second assertion cannot pass on the first toast.
        ShadowToast.reset();
        try (TestApi api = new TestApi()) {
            // Here pool_stat is an empty string and teams is an empty array; the test expects this
            // body to fail the same way as the missing server.
            api.bodies.put("standings", data("pools", row("pool_id", 11, "pool_cat", 1, "pool_stat", "", "pool_name", "Pool A", "pool_pos", 1), "teams", ""));
            // Set by hand so the wait below ends only when the task clears it.
            standings.refreshLayout.setRefreshing(true);
            // No get() here: await idles the looper until the task's result has run.
            new StandingsTask(standings).execute(new String[] {api.url(), "standings"});
            TestApi.await(() -> !standings.refreshLayout.isRefreshing());
        }
        assertEquals("Could not update standings, try again shortly.", text(ShadowToast.getLatestToast().getView(), R.id.emsg_toast));
    }

    @Test
    public void pullIsOffWhileTheListIsScrolledOffItsTop() {
        StandingsFragment standings = chooseMen(TestApi.start(3));
        // Scrolling 30 pixels off the top disables pulling, and scrolling back re-enables it.
        standings.listView.scrollListBy(30);
        assertFalse(standings.refreshLayout.isEnabled());
        standings.listView.scrollListBy(-30);
        assertTrue(standings.refreshLayout.isEnabled());
    }
}
