package com.welsarix.bta;

import android.database.Cursor;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a simple AsyncTask class that pulls game results from server
 *
 */
public final class GamesTask extends AsyncTask<String, Void, Boolean>{
    
    /**
     * The fragment that started the fetch; onPostExecute reads its refresh layout, adapter, search
     * query and selected category.
     */
    final ScoresFragment host;
///////////////////////////////////////////////////////////////////////////////////////////////////////////////        
    public GamesTask(ScoresFragment fragment) {
    
        host= fragment;    
    }
///////////////////////////////////////////////////////////////////////////////////////////////////////////////
/**
 * Fetches game results from server
 * 
 * @param data {url, api_command}
 */
    private static Boolean fetchGames(String...data) {
        
        // A non-200 status and each caught exception all end in false, so the caller sees one flag
        // for every kind of failure.
        try {
            // data[0] is the endpoint URL and data[1] the command, so callers must pass at least
            // two strings.
            // The body is one form-encoded field, for example cmd=games.
            JSONObject respObj= ApiSyncTask.post(data[0], data[1]);
            
            // Only status 200 counts; any other code, including other 2xx codes, returns false
            // without reading the body.
            if(respObj != null) {
                
                saveGames(respObj);
                
                //Fetch was successful, return true
                return true;
            }
            
        } catch (ClientProtocolException e) {      
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        //If any issues occured during fetch, return false
        return false;
    }
///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Saves each game row of a response's data object; ApiSyncTask saves its games here too
     */
    static void saveGames(JSONObject respObj) throws JSONException {
        
        //Get array of Game rows inside data object
        JSONArray jarray= respObj.getJSONObject("data").getJSONArray("games");
        
        //Cycle through array and save each game to db
        for(int i= 0; i < jarray.length(); i++) {
                                
            // Rows are saved one by one, so if a later row throws a JSONException, the
            // earlier rows stay in the database while the method returns false.
            JSONObject gObj= jarray.getJSONObject(i);
            
            //Save Game to Sqlite database using an Active Record model
            new Game(
                    Integer.parseInt(gObj.getString("id")),
                    gObj.getString("player1"),
                    gObj.getString("player1_flag"),
                    gObj.getString("player2"),
                    gObj.getString("player2_flag"),
                    gObj.getString("game_date"),
                    gObj.getString("game_court"),
                    gObj.getString("game_cat"),
                    gObj.getString("game_score"),
                    Integer.parseInt(gObj.getString("game_stamp"))
                    ).save();
        }
    }
///////////////////////////////////////////////////////////////////////////////////////////////////////////////    
    /**
     * doInBackground() takes an array of two strings, and is run by passing args into execute()
     * [0] = API service url
     * [1] = api_command to retrieve game data
     */
    @Override
    protected final Boolean doInBackground(String... args) {
    
        return fetchGames(args);
    }
///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * Receives the result of doInBackground() on the UI thread
     * 
     */
    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        
        try{   
            
            //Turn off refreshing indicator and fill data card
            host.refreshLayout.setRefreshing(false);
            
            // Unboxing cannot meet null here, because fetchGames returns only true or false.
            if(!result) {
                host.showToast("Could not update scores, try again shortly.");
            }else if(host.adapter != null) {
                    //If Fetch was successful then get a new cursor from
                    //db and swap it with the adapter's data cursor
                    Cursor c= Game.findResultsByPlayer(host.query(), host.selectedCat);
                    // The list is swapped only when an adapter already exists. Otherwise the saved
                    // rows wait in the database until the fragment loads them.
                    if(c != null) {
                        host.adapter.changeCursor(c);
                    }
            }
        }catch(Exception e){           
            e.printStackTrace();
        }
    }
}
