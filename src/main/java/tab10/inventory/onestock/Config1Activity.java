/*
 * Collects a customer number, branch number and key, checks them against the server, and on
 * success stores the returned customer, user, user-type and branch rows locally, then downloads
 * the base stock data and opens the login screen. A click on the OK button runs two AsyncTasks in
 * turn. The first calls the checkconfig1 endpoint and leaves the response status in the
 * checkuseronline field, and its onPostExecute starts the second only when that status is "true".
 * The second clears the local base tables, fetches getbasedata2 and inserts units, vendors,
 * categories, products and inventory through StockDAO. Both tasks share the progressDialog field.
 */
package tab10.inventory.onestock;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tab10.inventory.onestock.data.dbhelper.StockDAO;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shown as a window sized to part of the display (set at the end of onCreate); it finishes itself
 * once the second download task completes.
 */
public class Config1Activity extends AppCompatActivity {
    private EditText txt_custommer_no, txt_branch_no, txt_key;
    private Button btn_ok;
    private TextView textView25;
    /**
     * Each task's onPreExecute assigns a new dialog here. The first task dismisses its own before
     * it starts the second, so at most one is shown at a time.
     */
    private ProgressDialog progressDialog;
    /**
     * Charset used to decode both server responses into text before JSON parsing.
     */
    private static final String ENCODEING="UTF-8";
    /**
     * Holds the status string of the last checkconfig1 response. It is written in doInBackground
     * on the worker thread and read in onPostExecute on the UI thread, which AsyncTask runs after
     * doInBackground returns. It is not cleared per click, so a request that fails before the
     * status is read leaves the earlier value in place, which is null on the first attempt.
     */
    private String checkuseronline;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets views inflated by this activity pick up
        // the library's custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    /**
     * Set by the first back press and cleared by a timer, so the screen closes only on a second
     * press within that window.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {
        // A second press while the flag is still set closes this activity and every activity below
        // it in the same task through finishAffinity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
            finishAffinity();
        }
        // A first press only arms the flag and shows a hint toast.
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e14\u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e2d\u0e01\u0e08\u0e32\u0e01\u0e42\u0e1b\u0e23\u0e41\u0e01\u0e23\u0e21", Toast.LENGTH_SHORT).show();
        // After 2000 ms the flag is cleared. A press at 1.5 s therefore exits, while one at 2.5 s
        // counts as a new first press.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config1);
        init();
        // In the mode where getGlobalDev returns 1, the three fields are filled from the launching
        // intent's extras. Setting TYPE_NULL stops the soft keyboard from opening for them.
        if (MainActivity.getGlobalDev()==1) {
            txt_custommer_no.setText((String) getIntent().getSerializableExtra("custommer_no"));
            txt_branch_no.setText((String) getIntent().getSerializableExtra("branch_no"));
            txt_key.setText((String) getIntent().getSerializableExtra("safety_key"));
            txt_custommer_no.setInputType(InputType.TYPE_NULL);
            txt_branch_no.setInputType(InputType.TYPE_NULL);
            txt_key.setInputType(InputType.TYPE_NULL);
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order (customer, branch, key). Only the first empty one
                // gets a toast, and no request is sent until all three are non-empty.
                if (txt_custommer_no.getText().toString().equals(""))
                    Toast.makeText(getApplicationContext(), "กรุณาระบุรหัสร้านค้า", Toast.LENGTH_SHORT).show();
                else if (txt_branch_no.getText().toString().equals(""))
                    Toast.makeText(getApplicationContext(), "กรุณาระบุรหัสสาขา", Toast.LENGTH_SHORT).show();
                else if (txt_key.getText().toString().equals(""))
                    Toast.makeText(getApplicationContext(), "กรุณาระบุรหัสความปลอดภัย", Toast.LENGTH_SHORT).show();
                else {
                    // First request: checks the entered codes and key and stores the account rows
                    // the server returns.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            progressDialog = new ProgressDialog(Config1Activity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Downloading.......");
                            progressDialog.show();
                        }
                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                // The three field values are appended to the query string exactly
                                // as typed.
                                URL url = new URL(MainActivity.BaseURL + "checkconfig1&custommercode=" + txt_custommer_no.getText().toString() + "&branchno=" + txt_branch_no.getText().toString() + "&key=" + txt_key.getText().toString() );
                                URLConnection urlConnection = url.openConnection();
                                HttpURLConnection httpConnection = (HttpURLConnection) urlConnection;
                                // This is a static setting, so it changes the default for every
                                // URLConnection created afterwards, not just this one.
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                httpConnection.setInstanceFollowRedirects(true);
                                httpConnection.setRequestMethod("GET");
                                httpConnection.connect();
                                InputStream in = null;
                                // The logged URL replaces the key with "***" so it does not reach
                                // the log.
                                Log.d("TAG",MainActivity.BaseURL + "checkconfig1&custommercode=" + txt_custommer_no.getText().toString() + "&branchno=" + txt_branch_no.getText().toString() + "&key=***");
                                // Any status other than 200 leaves in as null. The task then
                                // returns early and checkuseronline is not updated.
                                if(httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
                                    in = httpConnection.getInputStream();
                                }
                                if (in == null) {
                                    return null;
                                }
                                // Reads the whole body line by line into sb, adding "\n" after
                                // each line; the second argument sets an 8-character read buffer.
                                BufferedReader reader = new BufferedReader(new InputStreamReader(in, ENCODEING), 8);
                                StringBuilder sb = new StringBuilder();
                                String line= null;
                                while ((line = reader.readLine()) != null){
                                    sb.append(line +"\n");
                                }
                                in.close();
                                Log.d("JSON Result", "disconnect");
                                // Masking works by string replacement: the URL contains the
                                // literal "&key=" followed by the key text, which validation has
                                // already made non-empty.
                                Log.d("JSON Result", url.toString().replace("&key=" + txt_key.getText().toString(), "&key=***"));
                                JSONObject jsonObject = new JSONObject(sb.toString());
                                // Rows are stored only when status is exactly the string "true". A
                                // "false" status skips every insert but is still saved below.
                                if("true".equals(jsonObject.getString("status"))) {

                                    JSONArray jArrayCustommer = jsonObject.getJSONArray("custommer");
                                    for (int i = 0; i < jArrayCustommer.length(); i++) {
                                        JSONObject obj = jArrayCustommer.getJSONObject(i);
                                        // Each row opens a fresh StockDAO and closes it after the
                                        // insert, so no connection is held between rows.
                                        StockDAO dbHelper = new StockDAO(getApplicationContext());
                                        dbHelper.open();
                                        Log.d("JSON Result", obj.toString());
                                        dbHelper.addcustommer(obj);
                                        dbHelper.close();
                                    }
                                    Log.d("JSON Result", "custommer");
                                    // getJSONArray throws JSONException when a key is missing. The
                                    // catch below then skips the remaining arrays and the status
                                    // assignment, while rows already inserted stay in the
                                    // database.
                                    JSONArray jArrayCustommerUser = jsonObject.getJSONArray("custommer_user");
                                    for (int i = 0; i < jArrayCustommerUser.length(); i++) {
                                        JSONObject objUser = jArrayCustommerUser.getJSONObject(i);
                                        StockDAO dbHelper = new StockDAO(getApplicationContext());
                                        dbHelper.open();
                                        dbHelper.addcustommeruser(objUser);
                                        dbHelper.close();
                                    }
                                    Log.d("JSON Result", "custommer_user");
                                    JSONArray jArrayCustommerUserType = jsonObject.getJSONArray("custommer_user_type");
                                    for (int i = 0; i < jArrayCustommerUserType.length(); i++) {
                                        JSONObject objUserType = jArrayCustommerUserType.getJSONObject(i);
                                        StockDAO dbHelper = new StockDAO(getApplicationContext());
                                        dbHelper.open();
                                        dbHelper.addcustommerusertype(objUserType);
                                        dbHelper.close();
                                    }
                                    Log.d("JSON Result", "custommer_user_type");
                                    JSONArray jArrayBranch = jsonObject.getJSONArray("branch");
                                    for (int i = 0; i < jArrayBranch.length(); i++) {
                                        JSONObject objBranch = jArrayBranch.getJSONObject(i);
                                        StockDAO dbHelper = new StockDAO(getApplicationContext());
                                        dbHelper.open();
                                        dbHelper.addbranch(objBranch);
                                        dbHelper.close();
                                    }
                                    Log.d("JSON Result", "branch");
                                }
                                // Saved only after all four arrays were stored, or straight away
                                // when the status is not "true". getString throws if "status" is
                                // absent, which leaves the field unchanged.
                                checkuseronline=jsonObject.getString("status");
                                Log.d("JSON Result", jsonObject.getString("status"));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            progressDialog.dismiss();
                            // Three outcomes: "false" shows an error toast, "true" starts the base
                            // data download, and any other value, including null after a failed
                            // request, does nothing and leaves the form open.
                            if("false".equals(checkuseronline)) {
                                Toast.makeText(getApplicationContext(), "ข้อมูลไม่ถูกต้องกรุณาตรวจสอบ",Toast.LENGTH_SHORT).show();
                            }
                            else if ("true".equals(checkuseronline)) {
                                // The base data is downloaded once the branch is known to be
                                // valid; login opens when that download is done.
                                new AsyncTask<Void, Void, Void>() {
                                    // Reuses the shared field for a new dialog; the previous one
                                    // was dismissed just above.
                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        progressDialog = new ProgressDialog(Config1Activity.this);
                                        progressDialog.setCancelable(false);
                                        progressDialog.setMessage("Downloading.......");
                                        progressDialog.show();
                                    }

                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        // The local base tables are cleared before the request, so
                                        // a failed download leaves them empty rather than holding
                                        // the previous data.
                                        StockDAO dbHelperClearbasedb = new StockDAO(getApplicationContext());
                                        dbHelperClearbasedb.open();
                                        dbHelperClearbasedb.clearbasedb();
                                        dbHelperClearbasedb.close();
                                        try {
                                            // Sends the same customer, branch and key values that
                                            // checkconfig1 accepted.
                                            URL url = new URL(MainActivity.BaseURL + "getbasedata2" + "&custommercode=" + txt_custommer_no.getText().toString() + "&branchno=" + txt_branch_no.getText().toString() + "&key=" +txt_key.getText().toString());
                                            URLConnection urlConnection = url.openConnection();
                                            HttpURLConnection httpConnection = (HttpURLConnection) urlConnection;
                                            HttpURLConnection.setDefaultAllowUserInteraction(false);
                                            httpConnection.setInstanceFollowRedirects(true);
                                            httpConnection.setRequestMethod("GET");
                                            httpConnection.connect();
                                            InputStream in = null;
                                            // As in the first task, a non-200 response returns
                                            // early; the tables stay cleared and login still
                                            // opens.
                                            if(httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
                                                in = httpConnection.getInputStream();
                                            }
                                            if (in == null) {
                                                return null;
                                            }
                                            BufferedReader reader = new BufferedReader(new InputStreamReader(in, ENCODEING), 8);
                                            StringBuilder sb = new StringBuilder();
                                            String line= null;
                                            while ((line = reader.readLine()) != null){
                                                sb.append(line +"\n");
                                            }
                                            in.close();
                                            Log.d("JSON Result", "disconnect");
                                            Log.d("JSON Result", url.toString().replace("&key=" + txt_key.getText().toString(), "&key=***"));
                                            JSONObject jsonObject = new JSONObject(sb.toString());
                                            // Arrays are stored in the order unit, vendor,
                                            // category, product, inventory. A missing key stops at
                                            // that array, and earlier arrays stay stored.
                                            if("true".equals(jsonObject.getString("status"))) {
                                                JSONArray jArrayUnit = jsonObject.getJSONArray("unit");
                                                for (int i = 0; i < jArrayUnit.length(); i++) {
                                                    JSONObject objUnit = jArrayUnit.getJSONObject(i);
                                                    StockDAO dbHelper = new StockDAO(getApplicationContext());
                                                    dbHelper.open();
                                                    dbHelper.addunitfromweb(objUnit);
                                                    dbHelper.close();
                                                }
                                                Log.d("JSON Result", "unit");
                                                JSONArray jArrayVendor = jsonObject.getJSONArray("vendor");
                                                for (int i = 0; i < jArrayVendor.length(); i++) {
                                                    JSONObject objVendor = jArrayVendor.getJSONObject(i);
                                                    StockDAO dbHelper = new StockDAO(getApplicationContext());
                                                    dbHelper.open();
                                                    dbHelper.addvendorfromweb(objVendor);
                                                    dbHelper.close();
                                                }
                                                Log.d("JSON Result", "vendor");
                                                JSONArray jArrayCategory = jsonObject.getJSONArray("category");
                                                for (int i = 0; i < jArrayCategory.length(); i++) {
                                                    JSONObject objCategory = jArrayCategory.getJSONObject(i);
                                                    StockDAO dbHelper = new StockDAO(getApplicationContext());
                                                    dbHelper.open();
                                                    dbHelper.addcategoryfromweb(objCategory);
                                                    dbHelper.close();
                                                }
                                                JSONArray jArrayProduct = jsonObject.getJSONArray("product");
                                                for (int i = 0; i < jArrayProduct.length(); i++) {
                                                    JSONObject objProduct = jArrayProduct.getJSONObject(i);
                                                    StockDAO dbHelper = new StockDAO(getApplicationContext());
                                                    dbHelper.open();
                                                    dbHelper.addproductfromweb(objProduct);
                                                    dbHelper.close();
                                                }
                                                Log.d("JSON Result", "product");
                                                JSONArray jArrayInventory = jsonObject.getJSONArray("inventory");
                                                for (int i = 0; i < jArrayInventory.length(); i++) {
                                                    JSONObject obj = jArrayInventory.getJSONObject(i);
                                                    // Same pattern as the loops above: one DAO is opened
                                                    // and closed per inventory row.
                                                    StockDAO sqlHelper = new StockDAO(getApplicationContext());
                                                    sqlHelper.open();
                                                    sqlHelper.addinventoryfromweb(obj);
                                                    sqlHelper.close();
                                                }
                                                Log.d("JSON Result", "inventory");
                                            }
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Errors are printed only, and the task always returns
                                        // null, so onPostExecute cannot tell a successful download
                                        // from a failed one.
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void aVoid) {
                                        super.onPostExecute(aVoid);
                                        // Opens login and finishes this screen whether or not the
                                        // base data was stored.
                                        progressDialog.dismiss();
                                        Intent intent = new Intent(Config1Activity.this.getApplicationContext(),LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }.execute();
                            }
                        }
                    }.execute();
                }
            }
        });
        // Sizes the window from the display's pixel size: 40% of the width and 80% of the height.
        // For example, a 1280 x 800 display gives 512 x 640, with fractions cut off by the int
        // cast.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        getWindow().setLayout((int) ((width) * 0.4), (int) ((height)* 0.8));
    }
    /**
     * Binds the views from the layout. It must run right after setContentView and before onCreate
     * reads or fills any field.
     */
    private void init() {
        txt_custommer_no = (EditText) findViewById(R.id.txt_custommer_no);
        txt_branch_no = (EditText) findViewById(R.id.txt_branch_no);
        txt_key = (EditText) findViewById(R.id.txt_key);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        // textView25 is bound to the view with id tvversion.
        textView25 = findViewById(R.id.tvversion);

    }
}
