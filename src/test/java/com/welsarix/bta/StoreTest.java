/*
 * Robolectric checks of the model queries that the tabs read: replacing news by id, the games
 * split and filter, category names and the latest news. Each test saves rows through the models
 * and reads the cursors that their static queries return.
 */
package com.welsarix.bta;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;

/** The store's rules that the tabs rest on. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void savingTheSameUniqueIdAgainLeavesOneRowWithTheNewerValues() {
        // Both rows carry id 7; the second save is expected to replace the first, not add a row.
        new News(7, "Draw soon", "a.png", "old").save();
        new News(7, "Draw published", "b.png", "new").save();
        // Read without moveToFirst, so the cursor is expected to be on its row already; the same
        // holds for queryLatest below.
        Cursor c = News.queryById(7);
        assertEquals(1, c.getCount());
        assertEquals("Draw published", c.getString(c.getColumnIndexOrThrow("title")));
        assertEquals("new", c.getString(c.getColumnIndexOrThrow("txt")));
    }

    @Test
    public void gamesSplitIntoUpcomingAndResultsByScoreAndFilterByCategory() {
        // The eighth argument is the category the filters match, and the last one sets the order;
        // 0 - 0 counts as upcoming. Upcoming runs ascending (10, 30 gives 2, 1), results run
        // descending (40, 20 gives 4, 3), and category 0 takes all.
        new Game(1, "Ann", "f", "Bea", "f", "d", "1", "1", "0 - 0", 30).save();
        new Game(2, "Cid", "f", "Dan", "f", "d", "1", "2", "0 - 0", 10).save();
        new Game(3, "Eve", "f", "Fay", "f", "d", "1", "1", "21 - 15", 20).save();
        new Game(4, "Gus", "f", "Hal", "f", "d", "1", "2", "3 - 21", 40).save();
        assertEquals(Arrays.asList(2, 1), gids(Game.getUpcomingGames(0)));
        assertEquals(Arrays.asList(1), gids(Game.getUpcomingGames(1)));
        assertEquals(Arrays.asList(4, 3), gids(Game.getResultGames(0)));
        assertEquals(Arrays.asList(4), gids(Game.getResultGames(2)));
    }

    @Test
    public void categoryNameOfAKnownAndAnUnknownId() {
        new GameCategory(2, "Women", 2).save();
        // Counts the close-guard reports before the lookups, so only reports they add fail the
        // last assertion.
        int open = ShadowCloseGuard.getErrors().size();
        assertEquals("Women", GameCategory.getCategoryName("2"));
        // An unknown id gives an empty string.
        assertEquals("", GameCategory.getCategoryName("9"));
        assertEquals("each lookup closes its cursor", open, ShadowCloseGuard.getErrors().size());
    }

    @Test
    public void latestNewsIsTheHighestId() {
        // Id 12 is saved between 3 and 5, so the latest is the highest id, not the last one saved.
        new News(3, "Third", "", "").save();
        new News(12, "Twelfth", "", "").save();
        new News(5, "Fifth", "", "").save();
        Cursor c = News.queryLatest();
        assertEquals("Twelfth", c.getString(c.getColumnIndexOrThrow("title")));
    }

    /**
     * Steps from before the first row through each row, collecting gid.
     */
    static List<Integer> gids(Cursor c) {
        List<Integer> ids = new ArrayList<>();
        while (c.moveToNext()) {
            ids.add(c.getInt(c.getColumnIndexOrThrow("gid")));
        }
        return ids;
    }
}
