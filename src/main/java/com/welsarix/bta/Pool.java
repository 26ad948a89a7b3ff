package com.welsarix.bta;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/*
 * This is a simple ORM model class which creates table and holds pool data
 * 
 */
@Table(name= "Pools")
public class Pool extends Model{

    /**
     * A re-fetched pool with the same id overwrites its row.
     */
    @Column(name= "pool_id", unique= true, onUniqueConflict= Column.ConflictAction.REPLACE)
    private int poolId;
    
    @Column(name= "pool_cat")
    private int catId;
    
    /**
     * Only pools with status 1 are returned by queryByCategory.
     */
    @Column(name= "pool_stat")
    private int status;
    
    @Column(name= "pool_name")
    private String name;
    
    @Column(name= "pool_pos")
    private int position;
    
    //Required Default Contructor
    public Pool() {
    }
    
    public Pool(int id, int catId, int stat, String name, int pos)
    {  
        super();
        this.poolId= id;
        this.catId= catId;
        this.status= stat;
        this.name= name;
        this.position= pos;
    }
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * This method returns a cursor for all active pools (pool_stat = 1) in the
     * given category, ordered by position
     * 
     * @return Cursor
     */
    public static Cursor queryByCategory(int cid) {
        
        //Get table name to avoid potential collisions between column fields
        String tableName= Cache.getTableInfo(Pool.class).getTableName();
        
        //Create an SQL string that contains the active pools of the category ordered by position
        String catSQL= new Select(tableName + ".*, " + tableName + ".Id as " + "_id").from(
                Pool.class).where("pool_cat = " + cid + " AND pool_stat = 1").orderBy("pool_pos" + " ASC").toSql();
        
        //Get a readable db connection, execute SQL query and return resulting cursor
        SQLiteDatabase db= Cache.openDatabase();
        // With cid 0 only pools whose pool_cat is 0 match, and a query with no matches gives an
        // empty cursor. The caller owns the cursor, and the _id alias serves the adapter.
        Cursor c = db.rawQuery(catSQL, null);
        return c;
    }
}
