/*
 * Lets the user pick a customer for the point-of-sale screen from a searchable list read from the
 * local StockDAO store, and uploads locally changed customer rows to the server. Tapping a row
 * stores the customer id in PosActivity's global and, when a bill id was passed in, writes it onto
 * that bill. The tap is refused if the DAO reports a held bill for that customer. The OK button
 * then checks the customer's outstanding credit before closing, and may offer PaycreditActivity.
 * Each onResume reloads the list and runs an AsyncTask that POSTs every row with sync status 2,
 * then marks that row synced on a "true" reply.
 */
package tab10.inventory.onestock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Shopcustommer;
import tab10.inventory.onestock.ui.listview.CustommerlistwiewAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SelectCustommerActivity extends AppCompatActivity {
    private ImageView ivclose;
    private TextView btnaddcustommer;
    private ListView lvcustommer;
    private ArrayList<Shopcustommer> shopcustommersdata;
    private CustommerlistwiewAdapter adapter;
    private EditText etsearch;
    private ProgressDialog progressDialog;
    /**
     * Request body built by the background loop; it is rebuilt for each uploaded row before it is
     * sent.
     */
    private String postParameters;
    private static final String ENCODEING = "UTF-8";
    private Button btok;
    private String billid;
    /**
     * Becomes true only after a list tap passes the held-bill check; the OK button will not close
     * the screen while it is false.
     */
    private boolean checkcustommerid=false;
    /**
     * Passed to senddata and sent as the "status" query parameter; nothing in this class changes
     * it from "new".
     */
    private String status="new";
    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with Calligraphy so that its font handling applies to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs on first show and again when returning from AddnewCustommerActivity, so a customer
        // added there shows in the list and is uploaded straight away.
        showlist("");
        senddata(status);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_custommer);
        // Must run before the listeners below, because they are attached to the views that init
        // looks up.
        init();
        // Touching outside the window does not close the activity, so it can only be left through
        // the close, OK or dialog buttons.
        this.setFinishOnTouchOutside(false);
        // An empty bill id means a selection only sets the global customer id and no bill row is
        // updated.
        billid = (String) getIntent().getSerializableExtra("billid");
        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-queries the DAO and builds a new adapter on every edit, so the list always
                // matches the current text.
                showlist(etsearch.getText().toString());
            }
        });
        etsearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                // Returning false lets the touch continue to the EditText's own handling, which
                // places the cursor and opens the keyboard.
                return false;
            }
        });
        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkcustommerid=false;
                // Closing clears any earlier choice by resetting the global id to 0.
                PosActivity.setGlobalCustommerid(0);
                finish();
            }
        });
        btnaddcustommer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SelectCustommerActivity.this, AddnewCustommerActivity.class);
                // Blank fields and user id 0 open the add form in "new" mode rather than edit
                // mode.
                i.putExtra("popstatus","new");
                i.putExtra("userid",0);
                i.putExtra("name","");
                i.putExtra("othername","");
                i.putExtra("email","");
                i.putExtra("phone","");
                i.putExtra("note","");
                startActivity(i);
            }
        });
        btok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StockDAO db = new StockDAO(getApplicationContext());
                db.open();
                if(checkcustommerid) {
               if(db.sumtotalcredit(PosActivity.getGlobalCustommerid())>0){
                   // The amount shown is total credit minus total discount, e.g. 500 credit and 50
                   // discount show 450.0. The dialog opens whenever credit alone is above 0.
                   CreditfoundDialog(db.sumtotalcredit(PosActivity.getGlobalCustommerid())-db.sumdiscount(PosActivity.getGlobalCustommerid()));

               }else {
                   finish();
               }
                }else {
                    // No customer accepted yet, so a toast is shown and the activity stays open.
                    Toast.makeText(getApplicationContext(), "ยังไม่ได้เลือกลูกค้า", Toast.LENGTH_SHORT).show();
                }
                db.close();
            }
        });
        lvcustommer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Shopcustommer data = (Shopcustommer) parent.getItemAtPosition(position);
                StockDAO db = new StockDAO(getApplicationContext());
                db.open();
                // A true result from this check blocks the selection; only otherwise are the
                // global id and the bill updated.
                if(!db.checkcustommerstackbill(5,data.getId())){
                    PosActivity.setGlobalCustommerid(data.getId());
                    if(!"".equals(billid)) {
                        db.updatebillcustommer(billid, data.getId());
                    }
                    db.close();
                    checkcustommerid=true;
                }else{
                    // A refused tap also clears the flag, so OK stays blocked even if an earlier
                    // tap had succeeded. The global id still holds that earlier customer.
                    checkcustommerid=false;
                    Toast.makeText(getApplicationContext(), "ไม่สามารถเลือกลูกค้ารายนี้ได้เนื่องจากมีรายการบิลคงค้างอยู่", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Builds a custom dialog over the activity for a customer with unpaid credit. Either button
     * ends this activity and leaves the chosen id in PosActivity.
     */
    private void CreditfoundDialog(final float credit) {
        final Dialog ChangDialog = new Dialog(this);
        ChangDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ChangDialog.setContentView(R.layout.dialog_design);
        TextView title = (TextView) ChangDialog.findViewById(R.id.title);
        TextView body = (TextView) ChangDialog.findViewById(R.id.body);
        Button btnno = (Button) ChangDialog.findViewById(R.id.btnno);
        Button btnok = (Button) ChangDialog.findViewById(R.id.btnok);
        title.setText("แจ้งเตือนลูกค้าค้างชำระเงิน");
        // The float is concatenated directly, so 450 shows as "450.0".
        body.setText("ลูกค้ารายนี้ค้างชำระเงินอยู่จำนวน "+credit+" บาท");
        btnno.setText("ปิด");
        btnok.setText("ดูรายการค้างชำระ");
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangDialog.cancel();
                // Closing the dialog also closes the activity, and the selection is kept.
                finish();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectCustommerActivity.this,PaycreditActivity.class);
                // The activity finishes first and PaycreditActivity opens in its place. The
                // selected customer is still available through PosActivity's global.
                finish();
                startActivity(intent);
            }
        });
        ChangDialog.show();
    }
    private void showlist(String search) {
        StockDAO db = new StockDAO(getApplicationContext());
        db.open();
            // The search text goes straight to the DAO. The empty string is what onResume passes.
            ArrayList<Shopcustommer> data = db.getallshopcustommer(search);
            adapter = new CustommerlistwiewAdapter(SelectCustommerActivity.this, data);
            lvcustommer.setAdapter(adapter);
        db.close();

    }

    private void init() {
        ivclose=findViewById(R.id.ivclose);
        btnaddcustommer=findViewById(R.id.btnaddcustommer);
        lvcustommer=findViewById(R.id.lvcustommer);
        etsearch=findViewById(R.id.etsearch);
        btok=findViewById(R.id.btok);
    }
    /**
     * Reads the rows to upload on the UI thread, then sends them one by one on a background thread
     * while a progress dialog blocks input.
     */
    private void senddata(final String status){
        StockDAO db = new StockDAO(this);
        db.open();
        // Loaded before the task starts. doInBackground reads this field, not a local copy.
        shopcustommersdata = db.getshopcustommertosync();
        db.close();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(SelectCustommerActivity.this);
                // The dialog cannot be dismissed by the user; only onPostExecute closes it, after
                // every row has been tried.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait.......");
                progressDialog.show();
            }
            @Override
            protected Void doInBackground(Void... voids) {
                for (int i = 0; i < shopcustommersdata.size(); i++) {
                    Shopcustommer data = shopcustommersdata.get(i);
                    // Only rows with sync status 2 are sent; all others are skipped in this pass.
                    if (data.getSync_status() == 2) {
                        // Dates are stored as epoch milliseconds and go through a Calendar only so
                        // that Globalfunction.formatDateTime can format them.
                        long create_date = data.getCreate_date();
                        Calendar cal = GregorianCalendar.getInstance();
                        cal.setTimeInMillis(create_date);
                        long edit_date = data.getEdit_date();
                        Calendar cal2 = GregorianCalendar.getInstance();
                        cal2.setTimeInMillis(edit_date);
                        long sync_date = data.getSync_date();
                        Calendar cal3 = GregorianCalendar.getInstance();
                        cal3.setTimeInMillis(sync_date);
                        // Free-text fields are Uri.encode'd so that a "&" or "=" in a name cannot
                        // split the form fields. Ids and numeric fields are appended as they are.
                        postParameters =
                                "id=" + data.getId() +
                                        "&name=" + Uri.encode(data.getName()) +
                                        "&othername=" + Uri.encode(data.getOthername()) +
                                        "&email=" + Uri.encode(data.getEmail()) +
                                        "&phone=" + Uri.encode(data.getPhone()) +
                                        "&note=" + Uri.encode(data.getNote()) +
                                        "&create_date=" + Globalfunction.formatDateTime(cal.getTime()) +
                                        "&create_user=" + data.getCreate_user() +
                                        "&edit_date=" + Globalfunction.formatDateTime(cal2.getTime()) +
                                        "&edit_user=" + data.getEdit_user() +
                                        "&sync_status=" + data.getSync_status() +
                                        "&sync_type=" + data.getSync_type() +
                                        "&sync_date=" + Globalfunction.formatDateTime(cal3.getTime()) +
                                        "&device_id=" + data.getDevice_id() +
                                        "&custommer_status=" + data.getCustommer_status() +
                                        "&custommer_point=" + data.getCustommer_point();
                        Log.d("JSON Result", postParameters);
                        try {
                            // Account, branch and key travel in the query string, while the
                            // customer data goes in the POST body.
                            URL url = new URL(MainActivity.BaseURL + "sendshopcustommernew" + "&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey()+"&status="+status);
                            URLConnection urlConnection = url.openConnection();
                            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                            HttpURLConnection.setDefaultAllowUserInteraction(false);
                            httpURLConnection.setInstanceFollowRedirects(true);
                            httpURLConnection.setRequestMethod("POST");
                            httpURLConnection.setDoOutput(true);
                            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            // Uri.encode output is ASCII, so this byte count matches what the
                            // PrintWriter writes below.
                            httpURLConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                            PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
                            out.print(postParameters);
                            // Closing the writer flushes the body; the fixed length must match
                            // exactly or the request fails.
                            out.close();
                            httpURLConnection.connect();
                            Log.d("JSON Result", "connect");
                            // The full URL carries the key, so only host and path are logged
                            Log.d("JSON Result", url.getHost() + url.getPath());
                            InputStream inputStream = null;
                            String result = "";
                            // Any non-200 reply leaves inputStream null and raises the IOException
                            // below. The catch then skips that row, which stays unsynced.
                            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                inputStream = httpURLConnection.getInputStream();
                            }
                            if (inputStream == null) {
                                throw new IOException("HTTP " + httpURLConnection.getResponseCode());
                            }
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, ENCODEING), 8);
                            StringBuilder stringBuilder = new StringBuilder();
                            String line = null;
                            Log.d("JSON Result", "Stringbuilder");
                            while ((line = bufferedReader.readLine()) != null) {
                                // A newline is appended after each line, which JSON parsing
                                // ignores.
                                stringBuilder.append(line + "\n");


                            }
                            inputStream.close();
                            result = stringBuilder.toString();

                            httpURLConnection.disconnect();
                            Log.d("JSON Result", "disconnect");
                            // The reply must be a JSON object with a "status" string. Otherwise a
                            // JSONException is thrown, and that row is not marked.
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("status");
                            // Only the exact string "true" marks the row. Any other reply leaves
                            // it at status 2 for the next onResume.
                            if ("true".equals(status)) {
                                StockDAO db = new StockDAO(getApplicationContext());
                                db.open();
                                // Only the uploaded row is marked, by its id.
                                db.updateStatusonly(data.getId(), "shopcustommer");
                                db.close();
                            }

                        } catch (MalformedURLException e) {
                            // Each failure is logged only, and the loop moves on to the next row.
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs once after the whole loop, whether or not any upload succeeded.
                progressDialog.dismiss();
            }
        }.execute();
    }
}
