/*
 * Fetches the news through ApiSyncTask.post with the fixed command "news" on a background thread
 * and stores each row with saveNews, which ApiSyncTask's full download also calls. The result then
 * goes back to the main thread, where onPostExecute stops the fragment's refresh spinner and
 * either reloads the news views or shows a toast. Any I/O, JSON or number parsing failure makes
 * the task report false.
 */
package com.welsarix.bta;

import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pulls the news from the server when the Info tab is pulled down
 */
public final class NewsRefreshTask extends AsyncTask<String, Void, Boolean> {

    /**
     * The fragment whose spinner, toast and news views the result updates.
     */
    final NewsFragment fragment;
///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public NewsRefreshTask(NewsFragment fragment) {

        this.fragment= fragment;
    }
///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Saves each news row of a response's data object; ApiSyncTask saves its news here too
     */
    static void saveNews(JSONObject respObj) throws JSONException {

        // Throws JSONException when the response has no data object or no news array, and then no
        // row is saved.
        JSONArray jarray= respObj.getJSONObject("data").getJSONArray("news");
        for(int i= 0; i < jarray.length(); i++) {
            JSONObject nObj= jarray.getJSONObject(i);
            // Each row is saved as soon as it is parsed, so if a later id is not numeric, the
            // NumberFormatException leaves the earlier rows saved.
            new News(
                    Integer.parseInt(nObj.getString("id")),
                    nObj.getString("title"),
                    nObj.getString("img"),
                    nObj.getString("txt")
                    ).save();
        }
    }
///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * [0] = API service url
     */
    @Override
    protected final Boolean doInBackground(String... data) {

        try {
            // post returns null for any status other than 200, and that case falls through to
            // false.
            JSONObject respObj= ApiSyncTask.post(data[0], "news");
            if(respObj != null) {
                saveNews(respObj);
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Reached on a null response or after any of the three caught exceptions.
        return false;
    }
///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected final void onPostExecute(Boolean result) {

        // The spinner is stopped before the result is checked, so it stops on success and on
        // failure alike.
        try{
            //Turn off refreshing indicator
            fragment.swipeRefresh.setRefreshing(false);

            if(!result) {
                fragment.showToast("Could not update news, try again shortly.");
            }else {
                fragment.loadNews();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
