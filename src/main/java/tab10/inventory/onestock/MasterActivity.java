/*
 * Downloads the customer and branch list from the web service, stores it in the local master
 * table, and lets the user pick one entry to continue configuration. onCreate empties the master
 * table, then callallcus runs the HTTP request in an AsyncTask behind a progress dialog that
 * cannot be cancelled. Each branch object in the JSON is written through addmasterfromweb, and
 * onPostExecute reads the table back with showlist. Tapping a row passes its customer number,
 * branch number and safety key to Config1Activity and finishes this activity, so Back does not
 * return here.
 */
package tab10.inventory.onestock;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Master;
import tab10.inventory.onestock.data.remote.APIService;

public class MasterActivity extends AppCompatActivity {

    /**
     * Charset used to decode the HTTP response body.
     */
    private static final String ENCODEING = "UTF-8";

    private ListView lvmaster;
    private MasterAdapter adapter;
    /**
     * Created in onPreExecute and dismissed in onPostExecute; it blocks interaction until the
     * download finishes or fails.
     */
    private ProgressDialog progressDialog;

    //calling allcustommer
    private APIService mAPIService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master);
        init();

        //clear table for new data
        StockDAO stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();
        // Because the table is emptied first, it holds only rows from this run's response; if the
        // request fails, the list shows whatever was stored before the failure, possibly nothing.
        stockDAO.cleartable("master");
        stockDAO.close();

        // Runs asynchronously, so the list is filled later by onPostExecute, not here.
        callallcus();

        lvmaster.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // MasterAdapter.getItem returns the Master at that position, so the cast holds.
                Master master = (Master) parent.getItemAtPosition(position);

                Intent intent = new Intent(MasterActivity.this,Config1Activity.class);
                intent.putExtra("custommer_no",master.getCustommer_no());
                intent.putExtra("branch_no",master.getBranch_no());
                intent.putExtra("safety_key",master.getSafety_key());
                startActivity(intent);
                // finish removes this activity from the back stack once the chosen entry has been
                // handed on.
                finish();
            }
        });
    }

    /**
     * Reads every stored master and sets a new MasterAdapter; it is called on the UI thread from
     * onPostExecute. The chkmaster result is only logged.
     */
    private void showlist(){
        StockDAO stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();
        Log.d("TAG",stockDAO.chkmaster()+"");
        ArrayList<Master> masters = stockDAO.getallmaster();
        adapter = new MasterAdapter(this, masters);
        lvmaster.setAdapter(adapter);
        stockDAO.close();
    }

    private void init() {
        lvmaster = (ListView) findViewById(R.id.lvmaster);
    }

    private void callallcus_new(){
        mAPIService.callallcus("YOUR_API_KEY").enqueue(new Callback<List<Master>>() {
            @Override
            public void onResponse(Call<List<Master>> call, Response<List<Master>> response) {

                if (response.isSuccessful()){
                    List<Master> masterList = response.body();
                    for (int i=0; i< masterList.size(); i++){
                        Master master = masterList.get(i);

                        StockDAO stockDAO = new StockDAO(getApplicationContext());
                        stockDAO.open();
                        stockDAO.close();
                    }
                }else {

                    int sc = response.code();
                    // Unsuccessful responses are only logged: 400 and 404 get their own messages,
                    // and any other code gets the generic one.
                    switch (sc) {
                        case 400:
                            Log.e("Error 400", "Bad Request");
                            break;
                        case 404:
                            Log.e("Error 404", "Not Found");
                            break;
                        default:
                            Log.e("Error", "Generic Error");
                    }
                }

            }
            @Override
            public void onFailure(Call<List<Master>> call, Throwable t) {
                Log.e("TAG", "Unable to submit post to API.");
            }
        });
    }

    private void callallcus(){
        new AsyncTask<Void, Void, Void>() {

            // Runs on the UI thread before doInBackground, so the dialog is visible before the
            // request starts.
            protected void onPreExecute() {
                super.onPreExecute();
                // Showing progress dialog before making http request
                progressDialog = new ProgressDialog(MasterActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Downloading.......");
                progressDialog.show();
            }

            // Runs off the UI thread. Every listed exception is caught and printed, and the method
            // returns null in all of those cases, so onPostExecute still runs and shows the table.
            protected Void doInBackground(Void... arg0) {
                HttpURLConnection conn;
                URL url;

                try {

                    String key = "YOUR_API_KEY";
                    // The key is appended as a query parameter after allcus on
                    // MainActivity.BaseURL.
                    url = new URL(MainActivity.BaseURL+"allcus&key="+key);
                    // log the endpoint without the key
                    Log.d("TAG",MainActivity.BaseURL+"allcus");
                    URLConnection urlConnection = url.openConnection();
                    conn = (HttpURLConnection) urlConnection ;
                    conn.setDefaultAllowUserInteraction(false);
                    conn.setInstanceFollowRedirects(true);
                    conn.setRequestMethod("GET");
                    conn.connect();
                    InputStream inputStream = null;
                    int response = conn.getResponseCode();
                    // Any status other than 200 leaves inputStream null and raises an IOException
                    // carrying the code; for example, a 500 produces the message HTTP 500, which
                    // the catch below prints.
                    if (response == HttpURLConnection.HTTP_OK){
                        inputStream = conn.getInputStream();
                    }
                    if (inputStream == null) {
                        throw new IOException("HTTP " + response);
                    }
                    // readLine strips line terminators, so a newline is appended back after each
                    // line; the JSON parser ignores that whitespace.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, ENCODEING), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    inputStream.close();
                    String result = sb.toString();
                    // parsing data
                    JSONObject jObj = new JSONObject(result);
                    // Only a status of true leads to storing rows; any other value stores nothing,
                    // and showlist then displays the table as cleared in onCreate.
                    if ("true".equals(jObj.getString("status"))) {
                        // Entries are read from the branch array, and each JSON object is passed
                        // whole to addmasterfromweb.
                        JSONArray custommerArray = jObj.getJSONArray("branch");
                        for (int i = 0; i < custommerArray.length(); i++) {
                            JSONObject jsonObj = custommerArray.getJSONObject(i);

                            // A DAO is opened and closed for each entry, so a JSONException
                            // partway through the array leaves the earlier entries already stored.
                            StockDAO stockDAO = new StockDAO(getApplicationContext());
                            stockDAO.open();

                            stockDAO.addmasterfromweb(jsonObj);
                            stockDAO.close();
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }
            // Back on the UI thread: the dialog is dismissed first, then the list is loaded from
            // the table that doInBackground filled.
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
                showlist();
            }

        }.execute();
    }

}
