/*
 * Maps rows of the Games table to Game objects through ActiveAndroid and offers static queries
 * that return raw Cursors for list display. Upcoming queries keep games whose score is still "0 -
 * 0", sorted by game_stamp ascending. Result queries keep the rest, sorted descending. The player
 * variants add a substring match on either player column, and every query aliases Id as _id so the
 * cursor can back a CursorAdapter.
 */
package com.welsarix.bta;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name = "Games")
public class Game extends Model {

  /**
   * Because gid is unique with REPLACE on conflict, saving a Game whose gameId already exists
   * overwrites the stored row instead of adding a second one.
   */
  @Column(name = "gid", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
  public int gameId;

  @Column(name = "player1")
  public String player1;

  @Column(name = "player1_flag")
  public String player1Flag;

  @Column(name = "player2")
  public String player2;

  @Column(name = "player2_flag")
  public String player2Flag;

  @Column(name = "game_date")
  public String gameDate;

  @Column(name = "game_court")
  public String gameCourt;

  @Column(name = "game_cat")
  public String gameCat;

  @Column(name = "game_score")
  public String gameScore;

  /**
   * This is the sort key for every query: ascending for upcoming games, descending for results.
   */
  @Column(name = "game_stamp")
  public int gameStamp;

  public Game() {
    super();
  }

  public Game(int gid, String player1, String player1Flag, String player2, String player2Flag,
      String gameDate, String gameCourt, String gameCat, String gameScore, int gameStamp) {

    super();
    this.gameId = gid;
    this.player1 = player1;
    this.player1Flag = player1Flag;
    this.player2 = player2;
    this.player2Flag = player2Flag;
    this.gameDate = gameDate;
    this.gameCourt = gameCourt;
    this.gameCat = gameCat;
    this.gameScore = gameScore;
    this.gameStamp = gameStamp;
  }

  // Category 0 means all categories; unplayed games have the score "0 - 0"
  public static Cursor getUpcomingGames(int queryCat) {

    String cmp = "=";
    String lim = "";

    // For category 0 the test becomes game_cat <> 0 and the rows are capped at 150; for queryCat 3
    // the clause reads game_cat = 3 with no cap.
    if (queryCat == 0) {
      cmp = "<>";
      lim = " LIMIT 150";
    }

    String table = Cache.getTableInfo(Game.class).getTableName();

    // lim is appended to the ORDER BY text, so the cap ends the generated SQL, as in ORDER BY
    // game_stamp ASC LIMIT 150.
    String sql = new Select(table + ".*, " + table + ".Id as _id").from(Game.class)
        .where("game_cat " + cmp + " " + String.valueOf(queryCat) + " "
            + " AND (game_score = '0 - 0')").orderBy("game_stamp ASC" + lim).toSql();

    return Cache.openDatabase().rawQuery(sql, null);
  }

  public static Cursor findUpcomingByPlayer(String playerName, int queryCat) {

    String cmp = "";
    String lim = "";
    // Here category 0 adds no category test at all, and only then is the 150-row cap appended.
    if (queryCat != 0) {
      cmp = " AND (game_cat = " + queryCat + ")";
    }
    else {
      lim = " LIMIT 150";
    }

    final String selection = "(player1 LIKE ? OR player2 LIKE ?)" + cmp
        + " AND (game_score = '0 - 0') ORDER BY game_stamp ASC";

    // The % wildcards make LIKE match the name anywhere in player1 or player2, and the same value
    // fills both ? placeholders, so the name is passed as a bound argument rather than as SQL
    // text.
    String name = "%" + playerName + "%";

    String table = Cache.getTableInfo(Game.class).getTableName();

    return Cache.openDatabase().rawQuery(
        "SELECT *, Id as _id FROM " + table + " WHERE " + selection + lim, new String[] {
            name, name
        });
  }

  public static Cursor getResultGames(int queryCat) {

    String cmp = "<>";

    // Category 0 keeps the <> test, so every game outside category 0 is returned, with no row cap
    // on results.
    if (queryCat != 0) {
      cmp = "=";
    }

    String table = Cache.getTableInfo(Game.class).getTableName();

    String sql = new Select(table + ".*, " + table + ".Id as _id").from(Game.class)
        .where("game_cat " + cmp + " " + String.valueOf(queryCat) + " "
            + " AND (game_score <> '0 - 0')").orderBy("game_stamp DESC").toSql();

    return Cache.openDatabase().rawQuery(sql, null);
  }

  public static Cursor findResultsByPlayer(String playerName, int queryCat) {

    // Unlike the upcoming search, no LIMIT is added for category 0.
    String cmp = "";
    if (queryCat != 0) {
      cmp = " AND (game_cat = " + queryCat + ")";
    }

    final String selection = "(player1 LIKE ? OR player2 LIKE ?)" + cmp
        + " AND (game_score <> '0 - 0') ORDER BY game_stamp DESC";

    String name = "%" + playerName + "%";

    String table = Cache.getTableInfo(Game.class).getTableName();

    return Cache.openDatabase().rawQuery(
        "SELECT *, Id as _id FROM " + table + " WHERE " + selection, new String[] {
            name, name
        });
  }
}
