package com.welsarix.bta;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * This is a simple ORM model class which creates table and holds category data
 *
 */
@Table(name = "GameCat")
public class GameCategory extends Model {

  //Category Table Columns
  @Column(name = "cat")
  public String catName;

  /**
   * The category spinner is ordered by pos ascending.
   */
  @Column(name = "pos")
  public int position;

  /**
   * Saving a category with an existing cid replaces that row instead of adding a duplicate.
   */
  @Column(name = "cid", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
  public int catId;

  //Required Default Constructor
  public GameCategory() {
  }

  public GameCategory(int cat_id, String cat_name, int pos) {
      super();
      this.catId= cat_id;
      this.catName= cat_name;
      this.position= pos;
  }
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  /**
   * This method returns a cursor for all categories for use in a Spinner
   *
   * @return Cursor
   */
  public static Cursor queryAll() {
      //Get table name to avoid potential collisions between column fields    
      String tableName = Cache.getTableInfo(GameCategory.class).getTableName();

      //Create an SQL string that contains all stored category results ordered by position ASC
      String getFullResultsSQL = new Select(tableName + ".*, " + tableName + ".Id as "
              + "_id").from(GameCategory.class)
              .orderBy("pos" +" ASC").toSql();

      //Get a readable db connection, execute SQL query and return resulting cursor
      SQLiteDatabase db = Cache.openDatabase();
      // Id is aliased as _id because cursor adapters such as the spinner's need a column of that
      // name. The caller owns the returned cursor.
      return db.rawQuery(getFullResultsSQL, null);
  }
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  /**
   * This method returns a single category name in string format based on
   * the id passed in as a parameter
   *
   * @return the category name, or an empty string if none matches
   */
  public static String getCategoryName(String CatId) {

      //Get table name to avoid potential collisions between column fields
      String tableName = Cache.getTableInfo(GameCategory.class).getTableName();

      //Create an SQL string that contains the Category name for a given cat id
      String getCategorySQL = new Select(tableName + ".*, " + tableName + ".Id as "
              + "_id").from(GameCategory.class)
              .where("cid" +" = " + CatId).toSql();

      //Get a readable db connection and execute SQL query
      SQLiteDatabase db = Cache.openDatabase();
      // CatId is placed into the where clause exactly as given, so it must be a numeric id string.
      Cursor c = db.rawQuery(getCategorySQL, null);

      // With no matching cid the method returns "" rather than null.
      if(c.getCount() > 0){
          c.moveToFirst();
      }else{
          c.close();
          return "";
      }
      //Return the category name in string format
      String name = c.getString(c.getColumnIndexOrThrow("cat"));
      c.close();
      return name;
  }
}
