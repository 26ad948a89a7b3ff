package com.welsarix.bta;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * This is a simple ORM model class which creates table and holds news data
 * 
 *
 */
@Table(name = "News")
public class News extends Model {

    //News Table Columns
    @Column(name = "rid", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public int newsId;

    @Column(name = "title")
    public String title;

    @Column(name = "img")
    public String imageUrl;

    @Column(name = "txt")
    public String body;

    // Required Default Constructor
    public News() {
    }

    /**
     * rid is unique with REPLACE, so saving an item with an existing id overwrites that row.
     */
    public News(int id, String title, String img_url, String text) {
        
        super();

        this.newsId= id;
        this.title= title;
        this.imageUrl= img_url;
        this.body= text;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static Cursor queryLatest() {

        // Get table name to avoid potential collisions between column fields
        String tableName = Cache.getTableInfo(News.class).getTableName();

        // Create an SQL string that contains the most recent result ordered by rid
        String getFullResultsSQL = new Select(tableName + ".*, " + tableName + ".Id as "
                + "_id").from(News.class).orderBy("rid" + " DESC LIMIT 1")
                .toSql();

        // Get a readable db connection and execute SQL query
        SQLiteDatabase db = Cache.openDatabase();
        // LIMIT 1 is appended through the orderBy text, so at most the item with the highest rid
        // is returned.
        Cursor cr = db.rawQuery(getFullResultsSQL, null);
        // On an empty table this leaves the cursor with no row, so callers must check getCount
        // before reading columns.
        cr.moveToFirst();
        return cr;
    }
///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * This method returns a cursor moved to the news item with the id
     * passed in as a parameter
     * 
     * @return Cursor
     */
    public static Cursor queryById(int id) {

        // Get table name to avoid potential collisions between column fields
        String tableName = Cache.getTableInfo(News.class).getTableName();

        // Create an SQL string that selects the news item for a given id
        String getNewsSQL = new Select(tableName + ".*, " + tableName + ".Id as "
                + "_id").from(News.class).where("rid" + " = " + id).toSql();

        // Get a readable db connection and execute SQL query
        SQLiteDatabase db = Cache.openDatabase();
        // The id is an int, so the where clause is always numeric. The _id alias serves cursor
        // adapters.
        Cursor c = db.rawQuery(getNewsSQL, null);

        // Correct cursor position
        c.moveToFirst();
        // Return the news results
        return c;
    }
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
}
