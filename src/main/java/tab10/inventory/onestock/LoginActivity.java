/*
 * Runs the login screen for the stock app. It checks the typed credentials against the local
 * database through StockDAO and keeps the signed-in user, customer code, branch, key and device id
 * in static fields, read and written through the static getters and setters. A successful login
 * runs checkstatus3, which asks the server which local tables to empty and then opens PosActivity.
 * The branch-change control runs checkrow, which compares local row counts with the server's. It
 * then shows either a dialog that wipes customer data and restarts MainActivity or a warning that
 * offers ConfirmsyncActivity. Both background tasks share the progressDialog field and use the
 * customer, branch and key loaded in onCreate.
 */
package tab10.inventory.onestock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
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

import org.json.JSONException;
import org.json.JSONObject;

import tab10.inventory.onestock.data.dbhelper.StockDAO;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends AppCompatActivity {
    /**
     * Charset name used to decode both server responses into text before they are parsed as JSON.
     */
    private static final String ENCODEING = "UTF-8";

    private EditText txt_user, txt_password;
    private Button btn_login;
    private TextView button, textView31, textView34, txtonlinestatus, txtserverstatus;
    private ProgressDialog progressDialog;
    /**
     * These statics belong to the class rather than to one activity instance, so they keep their
     * values after this screen finishes until something overwrites them. onCreate fills customer,
     * branch, key and device id, and a successful login fills user name, type and id.
     */
    private static String Useruse;
    private static int Typeuser;
    private static String Custommer_no;
    private static String Branchno;
    private static String Key;
    private static String android_id;
    private static int user_id;
    /**
     * Starts true, and a successful login sets it to true again. getGlobalFlogin and
     * setGlobalFlogin expose it to other code.
     */
    private static boolean firstlogin = true;

    public static boolean getGlobalFlogin () {
        return firstlogin;
    }

    public static void setGlobalFlogin (boolean s_firstlogin) {
        LoginActivity.firstlogin = s_firstlogin;
    }

    public static int getGlobalTypeuser () {
        return Typeuser;
    }

    public static void setGlobalTypeuser (int s_Typeuser) {
        LoginActivity.Typeuser = s_Typeuser;
    }

    public static String getGlobalUseruse () {
        return Useruse;
    }

    public static void setGlobalUseruse (String s_Useruse) {
        LoginActivity.Useruse = s_Useruse;
    }

    public static String getGlobalCustommer_no () {
        return Custommer_no;
    }

    public static void setGlobalCustommer_no (String s_Custommer_no) {
        LoginActivity.Custommer_no = s_Custommer_no;
    }

    public static String getGlobalBranchno () {
        return Branchno;
    }

    public static void setGlobalBranchno (String s_Branchno) {
        LoginActivity.Branchno = s_Branchno;
    }

    public static String getGlobalKey () {
        return Key;
    }

    public static void setGlobalKey (String s_Key) {
        LoginActivity.Key = s_Key;
    }

    public static String getGlobalandroid_id () {
        return android_id;
    }

    public static void setGlobalandroid_id (String s_android_id) {
        LoginActivity.android_id = s_android_id;
    }

    public static int getGlobaluser_id () {
        return user_id;
    }

    public static void setGlobaluser_id (int s_user_id) {
        LoginActivity.user_id = s_user_id;
    }

    @Override
    protected void attachBaseContext (Context newBase) {
        // Wrapping the base context with Calligraphy lets that library apply its configured fonts
        // to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later, so only a
     * second press inside that window reaches super.onBackPressed and finish.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed () {
        // Example: a press at 0 s finds the flag false, sets it and shows the prompt. A press at
        // 1.5 s finds it true and finishes. A press at 2.5 s finds it already cleared by the
        // runnable and only shows the prompt again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            this.finish();
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "กรุณากดอีกครั้งเพื่อออกจากโปรแกรม", Toast.LENGTH_SHORT).show();
        // The Handler is created on the UI thread that calls onBackPressed, so the reset runs on
        // that same thread and needs no synchronization with the flag reads.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run () {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // init must run first because every view field used below is null until findViewById
        // assigns it.
        init();
        // In dev mode (getGlobalDev returns 1) the fields are prefilled with "admin" and the admin
        // password stored in the local database. TYPE_NULL stops the soft keyboard from being
        // offered for either field.
        if (MainActivity.getGlobalDev() == 1) {
            txt_user.setText("admin");
            StockDAO stockDAO = new StockDAO(getApplicationContext());
            stockDAO.open();
            txt_password.setText(stockDAO.getadminpass());
            stockDAO.close();
            txt_user.setInputType(InputType.TYPE_NULL);
            txt_password.setInputType(InputType.TYPE_NULL);
        }

        // Camera and external-storage write access are requested together under request code 0,
        // but only when camera permission is missing. If camera is already granted, storage access
        // is not requested here.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        // The device's ANDROID_ID is read on every onCreate. It is stored directly here and again
        // through setGlobalandroid_id below, and both write the same static field.
        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        textView31.setText("Program Version : " + MainActivity.getGlobalVersion() + " | Powered by softhouse.example");
        // Customer code, branch number and key come from the local database. checkrow and
        // checkstatus3 both put them into their request URLs, so they are loaded before the click
        // listeners that start those tasks are attached.
        StockDAO stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();
        textView34.setText("เข้าสู่ระบบ : " + stockDAO.getcustommertable("custommer_name"));
        setGlobalCustommer_no(stockDAO.getcustommercode());
        setGlobalBranchno(stockDAO.getbranchno());
        setGlobalKey(stockDAO.getkey());
        setGlobalandroid_id(android_id);
        stockDAO.close();
        // Both status labels are set once here and are not refreshed if connectivity or the server
        // flag changes while this screen stays open.
        if (InternetConnection.checkConnection(getApplicationContext())) {
            txtonlinestatus.setText("สถานะ Internet : Online");
        }else{
            txtonlinestatus.setText("สถานะ Internet : Offline");
        }
        if(MainActivity.getGlobalServerstatus()){
            txtserverstatus.setText("สถานะ Server : Online");
        }else{
            txtserverstatus.setText("สถานะ Server : Offilne");
        }
        // The text view bound as button starts the branch-change flow through checkrow.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                checkrow();
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // The user name must first exist (chkuser) and then match the password (chkpass).
                // Either failure shows the same toast, so the message does not tell the user which
                // of the two was wrong.
                StockDAO stockDAO = new StockDAO(getApplicationContext());
                stockDAO.open();
                if (stockDAO.chkuser(txt_user.getText().toString())) {
                    if (stockDAO.chkpass(txt_user.getText().toString(), txt_password.getText().toString())) {
                        // The session statics are filled before checkstatus3 starts, so they are
                        // already set when that task later opens PosActivity. user_type is read
                        // from a database column as text and converted with Integer.valueOf.
                        setGlobalUseruse(txt_user.getText().toString());
                        setGlobalTypeuser(Integer.valueOf(stockDAO.getcustommerusertable("user_type")));
                        setGlobaluser_id(stockDAO.getuser_id(txt_user.getText().toString(), txt_password.getText().toString()));
                        setGlobalFlogin(true);
                        checkstatus3();
                    } else {
                        Toast.makeText(getApplicationContext(), "ชื่อผู้ใช้งานหรือรหัสผ่านไม่ถูกต้อง", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "ชื่อผู้ใช้งานหรือรหัสผ่านไม่ถูกต้อง", Toast.LENGTH_LONG).show();
                }
                // This DAO is closed right after checkstatus3 is started. The task opens its own
                // StockDAO on the background thread and does not use this one.
                stockDAO.close();
            }
        });
    }

    /**
     * Confirmation shown before a branch switch. Choosing no only cancels the dialog. Choosing yes
     * calls clearcus on the local database, then replaces this activity with MainActivity. Reached
     * from checkrow when local data needs no sync, and from asksyncbill when the user accepts
     * losing unsent data.
     */
    private void ChangbranchDialog () {
        final Dialog ChangDialog;
        ChangDialog = new Dialog(LoginActivity.this);
        ChangDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ChangDialog.setContentView(R.layout.dialog_design);
        TextView title = (TextView) ChangDialog.findViewById(R.id.title);
        TextView body = (TextView) ChangDialog.findViewById(R.id.body);
        Button btnno = (Button) ChangDialog.findViewById(R.id.btnno);
        Button btnok = (Button) ChangDialog.findViewById(R.id.btnok);
        title.setText("ต้องการเปลี่ยนสาขา ?");
        body.setText("หากต้องการเปลี่ยนสาขา ข้อมูลโปรแกรมจะถูกลบออก กรุณาเตรียมการเชื่อมต่อข้อมูลใหม่");
        btnno.setText("ไม่");
        btnok.setText("ไช่");
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                ChangDialog.cancel();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                StockDAO stockDAO = new StockDAO(getApplicationContext());
                stockDAO.open();
                stockDAO.clearcus();
                stockDAO.close();
                Intent i = new Intent(LoginActivity.this, MainActivity.class);
                finish();
                startActivity(i);
            }
        });
        ChangDialog.show();
    }

    /**
     * Warning shown when checkrow finds local data that differs from the server or still has
     * unsent rows. btnno leads on to ChangbranchDialog, so deleting still needs a second
     * confirmation. btnok closes this screen and opens ConfirmsyncActivity to review the pending
     * bills.
     */
    private void asksyncbill() {
        final Dialog asksyncbill;
        asksyncbill = new Dialog(LoginActivity.this);
        asksyncbill.requestWindowFeature(Window.FEATURE_NO_TITLE);
        asksyncbill.setContentView(R.layout.dialog_design);
        TextView title = (TextView) asksyncbill.findViewById(R.id.title);
        TextView body = (TextView) asksyncbill.findViewById(R.id.body);
        Button btnno = (Button) asksyncbill.findViewById(R.id.btnno);
        Button btnok = (Button) asksyncbill.findViewById(R.id.btnok);
        title.setText("ตรวจพบข้อมูลที่ยังไม่ได้ส่ง ?");
        body.setText("หากต้องการเปลี่ยนสาขา โดยที่ไม่ได้ส่งข้อมูล ข้อมูลบิลของท่าน อาจจะสูยหายได้  ");
        btnno.setText("ยินยัน(ลบข้อมูลบิล)");
        btnok.setText("ดูรายการบิลคงค้าง");
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                asksyncbill.cancel();
                ChangbranchDialog();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                Intent i = new Intent(LoginActivity.this, ConfirmsyncActivity.class);
                finish();
                startActivity(i);
            }
        });
        asksyncbill.show();
    }

    /**
     * Binds all eight view fields from activity_login. The labels and listeners set up in onCreate
     * depend on these assignments.
     */
    private void init () {
        txt_user = (EditText) findViewById(R.id.txt_user);
        txt_password = (EditText) findViewById(R.id.txt_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        button = (TextView) findViewById(R.id.button);
        textView31 = (TextView) findViewById(R.id.textView31);
        textView34 = (TextView) findViewById(R.id.textView34);
        txtonlinestatus = (TextView) findViewById(R.id.txtonlinestatus);
        txtserverstatus = (TextView) findViewById(R.id.txtserverstatus);
    }

    /**
     * Per-table counts from countrowsyncstatusfromtable, filled by checkrow. Any non-zero value
     * among those it fills steers onPostExecute to asksyncbill.
     */
    private int local_row_update_bill, local_row_update_category, local_row_update_inventory, local_row_update_outinventory, local_row_update_product,
            local_row_update_shopcustommer, local_row_update_unit, local_row_update_vendor, local_row_update_user, local_row_update_user_type;
    /**
     * Total local row counts per table, filled by checkrow from countrowfromtable and compared
     * with the matching server counts.
     */
    int local_row_bill,
            local_row_category,
            local_row_inventory,
            local_row_outinventory,
            local_row_product,
            local_row_shopcustommer,
            local_row_unit,
            local_row_vendor,
            local_row_user_type,
            local_row_user;
    /**
     * Server row counts parsed from the getrtablerow response. As instance fields they start at 0
     * and keep their previous value whenever a request fails or its status is not "true".
     */
    int tablerow_server_bill,
            tablerow_server_category,
            tablerow_server_inventory,
            tablerow_server_outinventory,
            tablerow_server_product,
            tablerow_server_shopcustommer,
            tablerow_server_unit,
            tablerow_server_user,
            tablerow_server_user_type,
            tablerow_server_vendor;

    /**
     * Branch-change check: counts rows locally off the UI thread, fetches the server's counts over
     * HTTP GET, then picks a dialog on the UI thread. The progress dialog is not cancelable, so
     * the user cannot act while counting runs.
     */
    private void checkrow () {
        AsyncTask<Void, Void, Void> myTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute () {
                super.onPreExecute();
                progressDialog = new ProgressDialog(LoginActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("กำลังอัพเดทข้อมูล กรุณารอซักครู่.......");
                progressDialog.show();
            }

            @Override
            protected Void doInBackground (Void... voids) {
                // Local totals and pending counts are read before the network call, so they are
                // available even if the request below fails.
                StockDAO stockDAO = new StockDAO(getApplicationContext());
                stockDAO.open();
                local_row_bill = stockDAO.countrowfromtable("bill");
                local_row_category = stockDAO.countrowfromtable("category");
                local_row_inventory = stockDAO.countrowfromtable("inventory");
                local_row_outinventory = stockDAO.countrowfromtable("outinventory");
                local_row_product = stockDAO.countrowfromtable("product");
                local_row_shopcustommer = stockDAO.countrowfromtable("shopcustommer");
                local_row_unit = stockDAO.countrowfromtable("unit");
                local_row_vendor = stockDAO.countrowfromtable("vendor");
                local_row_update_bill = stockDAO.countrowsyncstatusfromtable("bill");
                local_row_update_category = stockDAO.countrowsyncstatusfromtable("category");
                local_row_update_inventory = stockDAO.countrowsyncstatusfromtable("inventory");
                local_row_update_outinventory = stockDAO.countrowsyncstatusfromtable("outinventory");
                local_row_update_product = stockDAO.countrowsyncstatusfromtable("product");
                local_row_update_shopcustommer = stockDAO.countrowsyncstatusfromtable("shopcustommer");
                local_row_update_unit = stockDAO.countrowsyncstatusfromtable("unit");
                local_row_update_vendor = stockDAO.countrowsyncstatusfromtable("vendor");
                try {
                    URL url = new URL(MainActivity.BaseURL + "getrtablerow&custommercode=" + Custommer_no + "&branchno=" + Branchno + "&key=" + Key);
                    URLConnection connection = url.openConnection();
                    // The logged copy swaps "&key=" plus the key for "&key=***", so the key value
                    // is not written to the log.
                    Log.d("TAG", "doInBackground: " + url.toString().replace("&key=" + Key, "&key=***"));
                    HttpURLConnection httpConnection = (HttpURLConnection) connection;
                    httpConnection.setDefaultAllowUserInteraction(false);
                    httpConnection.setInstanceFollowRedirects(true);
                    httpConnection.setRequestMethod("GET");
                    httpConnection.connect();
                    InputStream is = null;
                    // Only HTTP 200 yields a stream. Any other code leaves is null, and the
                    // IOException carries that code (for example "HTTP 404") to the catch below,
                    // which prints it and leaves the server counts unchanged.
                    if (httpConnection.getResponseCode() == httpConnection.HTTP_OK) {
                        is = httpConnection.getInputStream();
                    }
                    if (is == null) {
                        throw new IOException("HTTP " + httpConnection.getResponseCode());
                    }
                    // Reads the body line by line with an 8-character buffer and rejoins the lines
                    // with "\n", then parses the whole text as one JSON object.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, ENCODEING), 8);
                    StringBuilder sb = new StringBuilder();

                    String line = null;
                    while ((line = reader.readLine()) != null)
                        sb.append(line + "\n");
                    is.close();
                    Log.d("JSON Result", sb.toString());
                    JSONObject jObject = new JSONObject(sb.toString());
                    // The server sends counts as strings, and they are only taken when status is
                    // the string "true". Otherwise every server count keeps its earlier value.
                    if ("true".equals(jObject.getString("status"))) {
                        tablerow_server_bill = Integer.valueOf(jObject.getString("bill"));
                        tablerow_server_category = Integer.valueOf(jObject.getString("category"));
                        tablerow_server_inventory = Integer.valueOf(jObject.getString("inventory"));
                        tablerow_server_outinventory = Integer.valueOf(jObject.getString("outinventory"));
                        tablerow_server_product = Integer.valueOf(jObject.getString("product"));
                        tablerow_server_shopcustommer = Integer.valueOf(jObject.getString("shopcustommer"));
                        tablerow_server_unit = Integer.valueOf(jObject.getString("unit"));
                        tablerow_server_vendor = Integer.valueOf(jObject.getString("vendor"));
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

            @Override
            protected void onPostExecute (Void aVoid) {
                super.onPostExecute(aVoid);
                progressDialog.dismiss();
                // An empty local bill table offers the branch change at once, with no comparison.
                // Otherwise the totals for bill, category, inventory, outinventory, product, unit
                // and vendor must match the server, and all eight pending counts must be zero.
                // Example: local and server bill are both 12 and the other totals match, but
                // product has 3 pending rows, so this goes to asksyncbill. If the request failed
                // on a fresh activity, the server counts are still 0, so any non-zero local total
                // also goes to asksyncbill.
                if (local_row_bill == 0) {
                    ChangbranchDialog();
                    return;
                } else {
                    // Local data matches the server and nothing is waiting to be sent: safe to switch branch
                    if (local_row_bill == tablerow_server_bill &&
                            local_row_category == tablerow_server_category &&
                            local_row_inventory == tablerow_server_inventory &&
                            local_row_outinventory == tablerow_server_outinventory &&
                            local_row_product == tablerow_server_product &&
                            local_row_unit == tablerow_server_unit &&
                            local_row_vendor == tablerow_server_vendor &&
                            local_row_update_bill == 0 &&
                            local_row_update_category == 0 &&
                            local_row_update_inventory == 0 &&
                            local_row_update_outinventory == 0 &&
                            local_row_update_product == 0 &&
                            local_row_update_shopcustommer == 0 &&
                            local_row_update_unit == 0 &&
                            local_row_update_vendor == 0) {
                        ChangbranchDialog();
                        return;
                    } else {
                        asksyncbill();
                        return;
                    }
                }
            }
        };
        // Each click builds and runs a new task, which creates its own ProgressDialog and assigns
        // it to the shared field.
        myTask.execute();
    }


    /**
     * Runs after a successful login. It asks the server through checksyncstatus3 which local
     * tables to clear, clears them, and then always moves on to PosActivity.
     */
    private void checkstatus3 () {
        AsyncTask<Void, Void, Void> myTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute () {
                super.onPreExecute();
                progressDialog = new ProgressDialog(LoginActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("กำลังอัพเดทข้อมูล กรุณารอซักครู่.......");
                progressDialog.show();
            }

            @Override
            protected Void doInBackground (Void... voids) {
                StockDAO stockDAO = new StockDAO(getApplicationContext());
                stockDAO.open();
                try {
                    URL url = new URL(MainActivity.BaseURL + "checksyncstatus3&custommercode=" + Custommer_no + "&branchno=" + Branchno + "&key=" + Key);
                    URLConnection connection = url.openConnection();
                    HttpURLConnection httpConnection = (HttpURLConnection) connection;
                    httpConnection.setDefaultAllowUserInteraction(false);
                    httpConnection.setInstanceFollowRedirects(true);
                    httpConnection.setRequestMethod("GET");
                    httpConnection.connect();
                    InputStream is = null;
                    if (httpConnection.getResponseCode() == httpConnection.HTTP_OK) {
                        is = httpConnection.getInputStream();
                    }
                    if (is == null) {
                        throw new IOException("HTTP " + httpConnection.getResponseCode());
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, ENCODEING), 8);
                    StringBuilder sb = new StringBuilder();

                    String line = null;
                    while ((line = reader.readLine()) != null)
                        sb.append(line + "\n");
                    is.close();
                    Log.d("JSON Result", sb.toString());
                    JSONObject jObject = new JSONObject(sb.toString());
                    // Each of the eight keys is checked in turn, and cleartable runs only for
                    // those whose value is the string "true". Example: bill "true" and every other
                    // key "false" clears only bill. If product is missing from the response,
                    // getString throws JSONException after bill through outinventory have already
                    // been handled, and product, shopcustommer, unit and vendor are left
                    // untouched.
                    if ("true".equals(jObject.getString("bill"))) {
                        stockDAO.cleartable("bill");
                    }
                    if ("true".equals(jObject.getString("category"))) {
                        stockDAO.cleartable("category");
                    }
                    if ("true".equals(jObject.getString("inventory"))) {
                        stockDAO.cleartable("inventory");
                    }
                    if ("true".equals(jObject.getString("outinventory"))) {
                        stockDAO.cleartable("outinventory");
                    }
                    if ("true".equals(jObject.getString("product"))) {
                        stockDAO.cleartable("product");
                    }
                    if ("true".equals(jObject.getString("shopcustommer"))) {
                        stockDAO.cleartable("shopcustommer");
                    }
                    if ("true".equals(jObject.getString("unit"))) {
                        stockDAO.cleartable("unit");
                    }
                    if ("true".equals(jObject.getString("vendor"))) {
                        stockDAO.cleartable("vendor");
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                stockDAO.close();
                return null;
            }

            @Override
            protected void onPostExecute (Void aVoid) {
                super.onPostExecute(aVoid);
                // Navigation happens whether or not the server call succeeded. finish is called
                // before startActivity, so PosActivity replaces this screen rather than stacking
                // on top of it.
                progressDialog.dismiss();
                StockDAO stockDAO = new StockDAO(getApplicationContext());
                stockDAO.open();
                Intent intent = new Intent(LoginActivity.this, PosActivity.class);
                finish();
                startActivity(intent);
                stockDAO.close();
            }
        };
        myTask.execute();


    }


}
