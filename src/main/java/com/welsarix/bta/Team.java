package com.welsarix.bta;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/*
 * This is a simple ORM model class which creates table and holds team data
 * 
 */
@Table(name= "Teams")
public class Team extends Model{

    /**
     * A re-fetched team with the same id overwrites its row.
     */
    @Column(name= "team_id", unique= true, onUniqueConflict= Column.ConflictAction.REPLACE)
    private int teamId;
    
    @Column(name= "team_name")
    private String name;
    
    /**
     * The pool_id of the team's pool.
     */
    @Column(name= "team_pool")
    private int poolId;
    
    @Column(name= "team_w")
    private int wins;
    
    @Column(name= "team_l")
    private int losses;
    
    @Column(name= "team_p")
    private int points;
    
    @Column(name= "team_stat")
    private int status;
    
    /**
     * A drawable name.
     */
    @Column(name= "team_flag")
    private String flag;
    
    //Required Default Contructor
    public Team() {
    }
    
    public Team(int id, String name, int poolId, int wins, int losses, int points, int stat, String flag)
    {  
        super();
        this.teamId= id;
        this.name= name;
        this.poolId= poolId;
        this.wins= wins;
        this.losses= losses;
        this.points= points;
        this.status= stat;
        this.flag= flag;
    }
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * This method returns a cursor for the teams of the given pool, most points first
     * 
     * @return Cursor
     */
    public static Cursor queryByPool(int poolId) {
        
        //Get table name to avoid potential collisions between column fields
        String tableName= Cache.getTableInfo(Team.class).getTableName();
        
        //Create an SQL string that selects the pool's teams ordered by points
        String poolSQL= new Select(tableName + ".*, " + tableName + ".Id as " + "_id").from(
                Team.class).where("team_pool = ?").orderBy("team_p" + " DESC").toSql();
        
        //Get a readable db connection, execute SQL query and return resulting cursor
        SQLiteDatabase db= Cache.openDatabase();
        return db.rawQuery(poolSQL, new String[] {String.valueOf(poolId)});
    }
}
