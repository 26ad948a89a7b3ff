package com.welsarix.bta;

import android.database.Cursor;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a simple AsyncTask class that pulls tournament standings from server
 *
 */
public final class StandingsTask extends AsyncTask<String, Void, Boolean> {

    /**
     * The fragment whose refresh layout, adapter, list and selected category the result updates.
     */
    final StandingsFragment fragment;
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public StandingsTask(StandingsFragment f) {
        
        fragment= f;    
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Fetches pools and teams from server
     * 
     * @param data {url, api_command}
     */
    private static Boolean fetchStandings(String...data) {
        
        // A non-200 status and each caught exception all end in false.
        try {
            // data[0] is the endpoint URL and data[1] the command, so callers must pass at least
            // two strings.
            // The body is one form-encoded field, for example cmd=standings.
            JSONObject respObj= ApiSyncTask.post(data[0], data[1]);
            
            // Only status 200 counts; any other code returns false without reading the body.
            if(respObj != null) {
                
                saveStandings(respObj);
                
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
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Saves the pool and team rows of a response's data object; ApiSyncTask saves its standings
     * here too
     */
    static void saveStandings(JSONObject respObj) throws JSONException {
        
        //Get array of Pool rows inside data object
        JSONArray jPoolsArray= respObj.getJSONObject("data").getJSONArray("pools");
        
        //Cycle through array and save each Pools object to db
        for(int i= 0; i < jPoolsArray.length(); i++) {
                                
            // pool_id is unique with REPLACE, so a re-fetched pool overwrites its row. All
            // pools are saved before any team, and if the teams array fails, the saved
            // pools stay while the method returns false.
            JSONObject pObj= jPoolsArray.getJSONObject(i);
            
            //Save Pool to Sqlite database using an Active Record model
            new Pool(
                    Integer.parseInt(pObj.getString("pool_id")),
                    Integer.parseInt(pObj.getString("pool_cat")),
                    Integer.parseInt(pObj.getString("pool_stat")),
                    pObj.getString("pool_name"),
                    Integer.parseInt(pObj.getString("pool_pos"))
                    ).save();
        }
        
        //Get array of Team rows inside data object
        JSONArray jTeamsArray= respObj.getJSONObject("data").getJSONArray("teams");
        
        //Cycle through array and save each Teams object to db
        for(int i= 0; i < jTeamsArray.length(); i++) {
                                
            // Every numeric team field arrives as a JSON string and is parsed to int.
            JSONObject tObj= jTeamsArray.getJSONObject(i);
            
            //Save Team to Sqlite database using an Active Record model
            new Team(   Integer.parseInt(tObj.getString("team_id")),
                        tObj.getString("team_name"),
                        Integer.parseInt(tObj.getString("team_pool")),
                        Integer.parseInt(tObj.getString("team_w")),
                        Integer.parseInt(tObj.getString("team_l")),
                        Integer.parseInt(tObj.getString("team_p")),
                        Integer.parseInt(tObj.getString("team_stat")),
                        tObj.getString("team_flag")
                    ).save();
        }
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////    
    /**
     * doInBackground() takes an array of two strings, and is run by passing args into execute()
     * [0] = API service url
     * [1] = api_command to retrieve standings data
     */
    @Override
    protected final Boolean doInBackground(String... args) {
    
        return fetchStandings(args);
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        
        try{
            //Turn off refreshing indicator and fill data card
            fragment.refreshLayout.setRefreshing(false);
            
            // Unboxing cannot meet null here, because fetchStandings returns only true or false.
            if(!result) {
                fragment.showToast("Could not update standings, try again shortly.");
            }else if(fragment.adapter != null) {
                    
                    //Update standings info
                    Cursor c= Pool.queryByCategory(fragment.selectedCat);
                    // The list is updated only when an adapter already exists; otherwise the rows
                    // wait until loadStandings runs.
                    if(c != null) {
                        fragment.adapter.changeCursor(c);
                        //Expand all groups after changing cursor
                        for(int i= 0; i < fragment.adapter.getGroupCount(); i++) {
                            // Groups are expanded again after every cursor swap so that all teams
                            // show.
                            fragment.listView.expandGroup(i);
                        }
                    }
            }
        }catch(Exception e){           
            e.printStackTrace();
        }
    }
}
