package com.welsarix.bta;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads all tournament data at start up (news, categories, games, pools and teams), then
 * reloads every tab. On failure the store keeps what it held.
 */
public final class ApiSyncTask extends AsyncTask<String, Void, Boolean> {

    final MainActivity activity;
///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public ApiSyncTask(MainActivity activity) {

        this.activity= activity;
    }
///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * POSTs the form field cmd to the API and returns the response's JSON object, or null for
     * any status but 200; the news, games and standings refreshes post here too
     */
    static JSONObject post(String url, String cmd) throws IOException, JSONException {

        HttpClient httpclient= new DefaultHttpClient();
        try {
            HttpPost httppost= new HttpPost(url);

            List<NameValuePair> pairs= new ArrayList<NameValuePair>(1);
            pairs.add(new BasicNameValuePair("cmd", cmd));
            httppost.setEntity(new UrlEncodedFormEntity(pairs));

            HttpResponse resp= httpclient.execute(httppost);
            if(resp.getStatusLine().getStatusCode() != 200) {
                return null;
            }
            return new JSONObject(EntityUtils.toString(resp.getEntity()));
        } finally {
            // Releases the client's connection, read or not.
            httpclient.getConnectionManager().shutdown();
        }
    }
///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * [0] = API service url
     * [1] = api_command, "all"
     */
    @Override
    protected final Boolean doInBackground(String... data) {

        try {
            JSONObject respObj= post(data[0], data[1]);
            if(respObj == null) {
                return false;
            }
            NewsRefreshTask.saveNews(respObj);

            //Save each category row; cid 0 is the "all" entry
            JSONArray jCatArray= respObj.getJSONObject("data").getJSONArray("categories");
            for(int i= 0; i < jCatArray.length(); i++) {
                JSONObject cObj= jCatArray.getJSONObject(i);
                new GameCategory(
                        Integer.parseInt(cObj.getString("cid")),
                        cObj.getString("cat"),
                        Integer.parseInt(cObj.getString("pos"))
                        ).save();
            }

            GamesTask.saveGames(respObj);
            StandingsTask.saveStandings(respObj);
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }
///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected final void onPostExecute(Boolean result) {

        if(result) {
            activity.refreshAllTabs();
        }
    }
}
