/*
 * Pushes locally pending rows of eight tables to a web server, pulls the server's copy back into
 * the local store, and shows per-table row counts with a check icon for each table that matches.
 * onCreate binds the views and runs getrec, which counts local rows and pending rows through
 * StockDAO and fetches the server's row counts. The sync button runs syncbill, whose background
 * task posts each table's rows in a fixed order, downloads all server data and hands each record
 * to StockDAO, then calls getrec again. Both tasks share the progressDialog field and the count
 * fields: the background thread writes them and onPostExecute reads them.
 */
package tab10.inventory.onestock;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Bill;
import tab10.inventory.onestock.data.models.Category;
import tab10.inventory.onestock.data.models.Inventory;
import tab10.inventory.onestock.data.models.Outinventory;
import tab10.inventory.onestock.data.models.Product;
import tab10.inventory.onestock.data.models.Shopcustommer;
import tab10.inventory.onestock.data.models.Unit;
import tab10.inventory.onestock.data.models.Vendor;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is its own drawer listener, so every drawer selection goes through
 * onNavigationItemSelected, including the programmatic one in onCreate.
 */
public class SyncActivity extends AppCompatActivity implements  NavigationView.OnNavigationItemSelectedListener  {

    private DrawerLayout navigationDrawer;
    private NavigationView nav_view;
    /**
     * Three labels per table. txt_sev_* show the server's row count, txt_cli_* the local row
     * count, and txt_cli_update_* the local count returned by countrowsyncstatusfromtable. The
     * suffixes cat, pro, unt, ven, in, bill, out and cus pair with category, product, unit,
     * vendor, inventory, bill, outinventory and shopcustommer, as getrec's onPostExecute assigns
     * them.
     */
    private TextView txt_sev_cat,txt_sev_pro,txt_sev_unt,txt_sev_ven,txt_sev_in,txt_sev_bill,txt_sev_out,txt_sev_cus,txt_cli_cat,txt_cli_pro,txt_cli_unt,txt_cli_ven,txt_cli_in,txt_cli_bill,txt_cli_out,txt_cli_cus
            ,txt_cli_update_cat,txt_cli_update_pro,txt_cli_update_unt,txt_cli_update_ven,txt_cli_update_in,txt_cli_update_bill,txt_cli_update_out,txt_cli_update_cus;
    /**
     * ivmenu opens the drawer. Each *_status image gets the green check drawable in getrec only
     * when that table's server and local totals are equal and its pending count is 0.
     */
    private ImageView ivmenu,cat_status,pro_status,unit_status,ven_status,in_status,bill_status,out_status,cus_status;
    private Button btnsync;
    /**
     * These working lists are filled from StockDAO's ...tosync queries on syncbill's background
     * thread. They are fields rather than locals, so each sync run overwrites the previous run's
     * list.
     */
    private ArrayList<Category> datacategory;
    private ArrayList<Vendor> datavendor;
    private ArrayList<Unit> dataunit;
    private ArrayList<Product> dataproduct;
    private ArrayList<Inventory> datainventory;
    private ArrayList<Bill> databill;
    private ArrayList<Outinventory> dataoutinventory;
    private ArrayList<Shopcustommer> shopcustommersdata;

    /**
     * Holds the form body of the request being built. It is rebuilt for every row before posting
     * and also sizes the fixed-length stream, so it must be complete before
     * setFixedLengthStreamingMode reads its byte length.
     */
    private String postParameters;
    /**
     * Sent as the status query parameter for shopcustommer, category, unit, product and vendor
     * uploads. The category, unit, product and vendor loops also test it to decide whether to
     * write back the server's returned id. Nothing in this class reassigns it, so those requests
     * always carry new and the write-back runs on every accepted row.
     */
    private String status = "new";


    /**
     * Shared by both tasks. Each onPreExecute replaces it with a new dialog, and each
     * onPostExecute dismisses whichever dialog the field points to at that moment.
     * setCancelable(false) keeps the user from dismissing it while background work runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Local total row counts per table. getrec's background thread writes them and its
     * onPostExecute reads them on the main thread. The user_type and user entries are not assigned
     * anywhere in this class.
     */
    private int local_row_category, local_row_vendor, local_row_unit, local_row_product, local_row_inventory, local_row_bill, local_row_outinventory, local_row_shopcustommer,
            local_row_user_type, local_row_user;
    /**
     * Server row counts parsed from the getrtablerow response. They start at 0 and keep their
     * previous value when the request or parsing fails, so a failed first load shows 0 in every
     * server column.
     */
    private int tablerow_server_category, tablerow_server_vendor, tablerow_server_unit, tablerow_server_product, tablerow_server_inventory, tablerow_server_bill, tablerow_server_outinventory,
            tablerow_server_shopcustommer,tablerow_server_user_type, tablerow_server_user;
    /**
     * Per-table counts from countrowsyncstatusfromtable. A table's check icon is set only when its
     * count here is 0.
     */
    private int local_row_update_category, local_row_update_vendor, local_row_update_unit, local_row_update_product, local_row_update_inventory, local_row_update_bill, local_row_update_outinventory,
            local_row_update_shopcustommer,local_row_update_user_type, local_row_update_user;


    private static final String ENCODEING = "UTF-8";

    /**
     * Wraps the base context with Calligraphy before the activity uses it, so views this activity
     * inflates get the library's font handling. This has to happen in attachBaseContext: by
     * onCreate the base context is already attached and cannot be replaced.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    /**
     * Armed by the first back press and cleared by a delayed runnable 2000 ms later. It is only
     * read and written on the main thread.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {

        // Two-press exit. A press while the flag is set calls super.onBackPressed and finishes the
        // activity; otherwise the press only arms the flag and shows a toast. Example: presses at
        // t=0 and t=1500 ms exit, while presses at t=0 and t=2500 ms do not, because the runnable
        // cleared the flag at 2000 ms.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "กรุณากดอีกครั้งเพื่อออกจากโปรแกรม", Toast.LENGTH_SHORT).show();

        // The no-argument Handler binds to the looper of the calling thread, here the main thread,
        // so the reset runs on the UI thread. It cannot race with the flag check in onBackPressed.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


    /**
     * Binds every view field from activity_sync. It must run after setContentView, because
     * findViewById returns null before the layout is set. It must also run before getrec or any
     * listener, since those dereference the fields without null checks.
     */
    private void init() {
        navigationDrawer = findViewById(R.id.navigationDrawer);
        nav_view = findViewById(R.id.nav_view);
        txt_sev_cat = findViewById(R.id.txt_sev_cat);
        txt_sev_pro = findViewById(R.id.txt_sev_pro);
        txt_sev_unt = findViewById(R.id.txt_sev_unt);
        txt_sev_ven = findViewById(R.id.txt_sev_ven);
        txt_sev_in = findViewById(R.id.txt_sev_in);
        txt_sev_bill = findViewById(R.id.txt_sev_bill);
        txt_sev_out = findViewById(R.id.txt_sev_out);
        txt_sev_cus = findViewById(R.id.txt_sev_cus);
        ivmenu = findViewById(R.id.ivmenu);
        txt_cli_cat = findViewById(R.id.txt_cli_cat);
        txt_cli_pro = findViewById(R.id.txt_cli_pro);
        txt_cli_unt = findViewById(R.id.txt_cli_unt);
        txt_cli_ven = findViewById(R.id.txt_cli_ven);
        txt_cli_in = findViewById(R.id.txt_cli_in);
        txt_cli_bill = findViewById(R.id.txt_cli_bill);
        txt_cli_out = findViewById(R.id.txt_cli_out);
        txt_cli_cus = findViewById(R.id.txt_cli_cus);
        txt_cli_update_cat = findViewById(R.id.txt_cli_update_cat);
        txt_cli_update_pro = findViewById(R.id.txt_cli_update_pro);
        txt_cli_update_unt = findViewById(R.id.txt_cli_update_unt);
        txt_cli_update_ven = findViewById(R.id.txt_cli_update_ven);
        txt_cli_update_in = findViewById(R.id.txt_cli_update_in);
        txt_cli_update_bill = findViewById(R.id.txt_cli_update_bill);
        txt_cli_update_out = findViewById(R.id.txt_cli_update_out);
        txt_cli_update_cus = findViewById(R.id.txt_cli_update_cus);
        cat_status = findViewById(R.id.cat_status);
        pro_status = findViewById(R.id.pro_status);
        unit_status = findViewById(R.id.unit_status);
        ven_status = findViewById(R.id.ven_status);
        in_status = findViewById(R.id.in_status);
        bill_status = findViewById(R.id.bill_status);
        out_status = findViewById(R.id.out_status);
        cus_status = findViewById(R.id.cus_status);
        btnsync = findViewById(R.id.btnsync);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init so the findViewById calls inside init can resolve the
        // ids.
        setContentView(R.layout.activity_sync);
        init();
        // Starts the first count refresh. The task is asynchronous, so the labels fill in only
        // when its onPostExecute runs, after onCreate has returned.
        getrec();
        // Runs the sixth drawer item (index 5) through the selection handler, which checks it and
        // closes the drawer. If that item's id matches one of the switch cases, that case's action
        // runs as well.
        onNavigationItemSelected(nav_view.getMenu().getItem(5));
        nav_view.setNavigationItemSelectedListener(this);
        ivmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gravity.LEFT names the drawer edge, so the drawer in the layout must be attached
                // on that side for openDrawer to find it.
                navigationDrawer.openDrawer(Gravity.LEFT);
            }
        });

        // The button starts the full upload-then-download cycle. While it runs, the non-cancelable
        // progress dialog its task shows sits over the screen.
        btnsync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncbill();
            }
        });


    }

    //เมนู
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // The item is checked before the switch, so the drawer shows the selection even for
        // branches that only show a toast. Every branch reaches closeDrawers and returns true, so
        // each selection is consumed.
        menuItem.setChecked(true);
        switch (menuItem.getItemId()) {
            // The sale screen opens without the connectivity check that most other branches use.
            // Calling finish before startActivity takes this screen off the back stack, so
            // pressing back on the new screen does not return here.
            case R.id.nav_sale:

                Log.d("sd", "onNavigationItemSelected: "+menuItem.getTitle());
                Intent intentpos = new Intent(this, PosActivity.class);
                finish();
                startActivity(intentpos);
                break;
            case R.id.nav_printer:

                Log.d("sd", "onNavigationItemSelected: "+menuItem.getTitle());
                // Printer, stock, receipts, employee, setting and change-password navigation all
                // go through InternetConnection.checkConnection. When it returns false, only a
                // toast appears and this screen stays open with the drawer closed.
                if(  InternetConnection.checkConnection(getApplicationContext())){
                    Intent intentSetting = new Intent(this, SelectprinterActivity.class);
                    finish();
                    startActivity(intentSetting);
                }else{
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_inventory:

                Log.d("sd", "onNavigationItemSelected: "+menuItem.getTitle());
                if(  InternetConnection.checkConnection(getApplicationContext())){
                    Intent intentinventory = new Intent(this, StockActivity.class);
                    finish();
                    startActivity(intentinventory);
                }else{
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_receipts:

                Log.d("sd", "onNavigationItemSelected: "+menuItem.getTitle());
                if(  InternetConnection.checkConnection(getApplicationContext())){
                    Intent intentreceipts = new Intent(this, ReceiptsActivity.class);
                    finish();
                    startActivity(intentreceipts);
                }else{
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_report:
                // Builds the report address from LoginActivity's customer number, branch number
                // and key, concatenated straight into the query string.
                String address = "https://www.shop-portal.example/frontend/web/index.php?r=site/shoplogin&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey();
                Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
                // FLAG_ACTIVITY_NEW_TASK is required here because the intent is started from the
                // application context, which is not an activity and has no task of its own.
                intentWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Pins the intent to one browser package first. The catch below clears the package
                // so the system can resolve any handler for ACTION_VIEW.
                intentWeb.setPackage("com.android.chrome");
                try {
                    getApplicationContext().startActivity(intentWeb);
                } catch (ActivityNotFoundException ex) {
                    // Chrome not installed, let the system choose a browser
                    intentWeb.setPackage(null);
                    // The retry uses the same application context, so the new-task flag set above
                    // still applies. If no handler exists at all, this second call throws out of
                    // the handler.
                    getApplicationContext().startActivity(intentWeb);
                }
                break;
            case R.id.nav_employee:
                Log.d("sd", "onNavigationItemSelected: "+menuItem.getTitle());
                if(  InternetConnection.checkConnection(getApplicationContext())){
                    Intent intentemployee = new Intent(this, UsersettingActivity.class);
                    finish();
                    startActivity(intentemployee);
                }else{
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_setting:
                Log.d("sd", "onNavigationItemSelected: "+menuItem.getTitle());

                if(  InternetConnection.checkConnection(getApplicationContext())){
                    Intent intentSetting = new Intent(this, SettingActivity.class);
                    finish();
                    startActivity(intentSetting);
                }else{
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.nav_changpassword:

                Log.d("sd", "onNavigationItemSelected: "+menuItem.getTitle());
                if(  InternetConnection.checkConnection(getApplicationContext())){
                    Intent intentChangpassword = new Intent(this, ChangpasswordActivity.class);
                    finish();
                    startActivity(intentChangpassword);
                }else{
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                break;
            // Exit only finishes this activity; other activities already in the task stay as they
            // are.
            case R.id.nav_exit:
                finish();
                break;
        }

        navigationDrawer.closeDrawers();
        return true;
    }

    /**
     * Runs one full sync cycle on an AsyncTask. It uploads pending rows table by table in the
     * order bill, outinventory, shopcustommer, category, inventory, unit, product, vendor, then
     * downloads the server's data into the local store, and finally refreshes the counts through
     * getrec. Each table's upload loop runs before that table's cleartable call.
     */
    private void syncbill() {

        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread before doInBackground starts, so the dialog is showing
                // for the whole background run.
                progressDialog = new ProgressDialog(SyncActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("กำลังอัพเดทข้อมูล กรุณารอซักครู่.......");
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {

                // The application context outlives this activity, so the DAO built on it stays
                // usable even if the screen is finished while the background thread runs.
                Context applicationContext = SyncActivity.this.getApplicationContext();
                StockDAO stockDAO = new StockDAO(applicationContext);
                // This single DAO connection serves every upload loop and is closed just before
                // the download step. The catch blocks that return null leave through that return
                // instead.
                stockDAO.open();

                //บิล
                if(stockDAO.checknotsync("bill")){


                    // Fetches the rows to send. The list is walked by index, and each row makes
                    // its own HTTP round trip.
                    databill = stockDAO.getbilltosync();
                    for (int i = 0; i < databill.size(); i++) {
                        Bill bill = databill.get(i);

                        //กรณียังไม่ได้บันทึก
                        if(bill.getSync_status()==2){


                            //convert timestamp to date
                            long bill_datets = bill.getBill_date();
                            // Each stored date is a millisecond timestamp. Loading it into a
                            // Calendar and taking getTime gives a Date for the same instant, which
                            // Globalfunction.formatDateTime turns into text. Example: a bill_date
                            // of 0 becomes the Date for the epoch instant.
                            final Calendar bill_getDateNow = GregorianCalendar.getInstance();
                            bill_getDateNow.setTimeInMillis(bill_datets);

                            long create_datets = bill.getCreate_date();
                            final Calendar create_getDateNow = GregorianCalendar.getInstance();
                            create_getDateNow.setTimeInMillis(create_datets);


                            long edit_datets = bill.getEdit_date();
                            final Calendar edit_getDateNow = GregorianCalendar.getInstance();
                            edit_getDateNow.setTimeInMillis(edit_datets);

                            long sync_datets = bill.getSync_date();
                            final Calendar sync_getDateNow = GregorianCalendar.getInstance();
                            sync_getDateNow.setTimeInMillis(sync_datets);

                            // Carries every bill column, including the formatted dates and the
                            // sync metadata. Each value is appended as its getter returns it.
                            postParameters = "&bill_no=" + bill.getBill_no() +
                                    "&bill_date=" + Globalfunction.formatDateTime(bill_getDateNow.getTime()) +
                                    "&custommer_id=" + bill.getCustommer_id() +
                                    "&bill_status=" + bill.getBill_status() +
                                    "&bill_type=" + bill.getBill_type() +
                                    "&create_date=" + Globalfunction.formatDateTime(create_getDateNow.getTime()) +
                                    "&create_user=" + bill.getCreate_user() +
                                    "&edit_date=" + Globalfunction.formatDateTime(edit_getDateNow.getTime()) +
                                    "&edit_user=" + bill.getEdit_user() +
                                    "&sync_status=" + bill.getSync_status() +
                                    "&sync_type=" + bill.getSync_type() +
                                    "&sync_date=" + Globalfunction.formatDateTime(sync_getDateNow.getTime()) +
                                    "&device_id=" + bill.getDevice_id() +
                                    "&discount=" + bill.getDiscount() +
                                    "&credit_status=" + bill.getCredit_status() +
                                    "&pay=" + bill.getPay() +
                                    "&pay_type=" + bill.getPay_type();
                            Log.d("JSON Result", postParameters);
                            try {
                                {

                                    URL url = null;
                                    ////// ส่ง อัพเดท
                                    url = new URL(MainActivity.BaseURL + "sendbillt&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status=" + "new");

                                    URLConnection urlConnection = url.openConnection();
                                    HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConnection;

                                    // setDefaultAllowUserInteraction is static, so it sets the
                                    // default for every URLConnection created afterwards in the
                                    // process, not just this one.
                                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                                    httpUrlConnection.setInstanceFollowRedirects(true);

                                    // POST with doOutput true is what allows getOutputStream
                                    // below. Without setDoOutput, getOutputStream throws.
                                    httpUrlConnection.setRequestMethod("POST");
                                    httpUrlConnection.setDoOutput(true);
                                    httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                    // Fixed-length mode needs the exact byte count before writing.
                                    // getBytes and the PrintWriter below both use the platform
                                    // default charset, so the counts agree. Uri.encode turns
                                    // non-ASCII text into %XX ASCII; for example, one three-byte
                                    // UTF-8 character in an encoded field adds 9 bytes.
                                    httpUrlConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);

                                    //send the post data
                                    OutputStream str =  httpUrlConnection.getOutputStream();
                                    // PrintWriter encodes with the default charset. close flushes
                                    // the body and closes the request stream; the full body has to
                                    // be written before the response is read, or the fixed-length
                                    // request is incomplete.
                                    PrintWriter out = new PrintWriter(str);
                                    out.print(postParameters);
                                    out.close();

                                    httpUrlConnection.connect();
                                    Log.d("JSON Result", "connect");
                                    Log.d("JSON Result", url.getPath());

                                    InputStream in = null;
                                    // getResponseCode completes the exchange. Only 200 yields a
                                    // body stream; any other code becomes an IOException carrying
                                    // that code, which the catch below turns into an early return.
                                    if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                        in = httpUrlConnection.getInputStream();
                                    }
                                    if (in == null) {
                                        throw new IOException("HTTP " + httpUrlConnection.getResponseCode());
                                    }
                                    // readLine strips line terminators, so each line is
                                    // re-terminated with \n. The JSON parser treats the added
                                    // newlines as whitespace.
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);

                                    StringBuilder sb = new StringBuilder();
                                    String line;
                                    Log.d("JSON Result", "Stringbuilder");
                                    while ((line = reader.readLine()) != null) {
                                        sb.append(line + "\n");
                                    }
                                    in.close();
                                    httpUrlConnection.disconnect();
                                    Log.d("JSON Result", "disconnect");
                                    String result = sb.toString();
                                    // The response must be a JSON object with a status key. If the
                                    // key is absent, getString throws JSONException, which ends
                                    // the background run.
                                    JSONObject jsonObject  = new JSONObject(result);
                                    // A status other than true moves on to the next bill. The
                                    // continue leaves the try block before updateBillStatus, so
                                    // that row is not passed to it.
                                    if(!"true".equals(jsonObject.getString("status"))){
                                        continue;
                                    }
                                    String bill_no=bill.getBill_no();
                                    // On success, the row passed to updateBillStatus is identified
                                    // by its bill number, not by a local numeric id.
                                    stockDAO.updateBillStatus(bill_no,"bill");
                                }


                            } catch (MalformedURLException e) {
                                // A malformed URL only logs here, and the loop goes on to the next
                                // bill. IO and JSON failures instead return null, which skips
                                // every later table and the download; onPostExecute still runs.
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                                return null;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return null;
                            }



                        }
                    }
                }
                // Reached after the bill loop unless an exception caused an early return. It runs
                // whether individual bills were accepted or not.
                stockDAO.cleartable("bill");

                // The outinventory upload runs only when checknotsync reports rows. cleartable for
                // outinventory follows either way.
                if(stockDAO.checknotsync("outinventory")){

                    dataoutinventory = stockDAO.getoutinventorytosync();
                    for (int i = 0; i < dataoutinventory.size(); i++) {
                        Outinventory outinventory = dataoutinventory.get(i);


                        //กรณียังไม่ได้บันทึก
                        if(outinventory.getSync_status()==2){
                            //convert timestamp to date
                            long out_datets = outinventory.getOut_date();
                            final Calendar out_getDateNow = GregorianCalendar.getInstance();
                            out_getDateNow.setTimeInMillis(out_datets);

                            long create_datets = outinventory.getCreate_date();
                            final Calendar create_getDateNow = GregorianCalendar.getInstance();
                            create_getDateNow.setTimeInMillis(create_datets);


                            long edit_datets = outinventory.getEdit_date();
                            final Calendar edit_getDateNow = GregorianCalendar.getInstance();
                            edit_getDateNow.setTimeInMillis(edit_datets);

                            long sync_datets = outinventory.getSync_date();
                            final Calendar sync_getDateNow = GregorianCalendar.getInstance();
                            sync_getDateNow.setTimeInMillis(sync_datets);

                            // product_code goes through Uri.encode, so characters such as & or =
                            // in it cannot split the form body. The ids, quantities, prices and
                            // formatted dates are appended directly.
                            postParameters = "id=" + outinventory.getId() +
                                    "&bill_id=" + outinventory.getBill_id() +
                                    "&product_code=" + Uri.encode(outinventory.getProduct_code()) +
                                    "&out_date=" + Globalfunction.formatDateTime(out_getDateNow.getTime()) +
                                    "&qty=" + outinventory.getQty() +
                                    "&price=" + outinventory.getPrice() +
                                    "&refund_status=" + outinventory.getRefund_status() +
                                    "&create_date=" + Globalfunction.formatDateTime(create_getDateNow.getTime()) +
                                    "&create_user=" + outinventory.getCreate_user() +
                                    "&edit_date=" + Globalfunction.formatDateTime(edit_getDateNow.getTime()) +
                                    "&edit_user=" + outinventory.getEdit_user() +
                                    "&sync_status=" + outinventory.getSync_status() +
                                    "&sync_type=" + outinventory.getSync_type() +
                                    "&sync_date=" + Globalfunction.formatDateTime(sync_getDateNow.getTime()) +
                                    "&device_id=" + outinventory.getDevice_id() +
                                    "&inventory_id=" +outinventory.getInventory_id() +
                                    "&product_num=" + outinventory.getProduct_num();

                            Log.d("JSON Result", postParameters);
                            try {
                                {

                                    URL url = null;
                                    ////// ส่ง อัพเดท
                                    if(outinventory.getRecoed_status()==1){
                                        url = new URL(MainActivity.BaseURL + "sendoutinventory&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status=" + "edit");
                                    }else {
                                        url = new URL(MainActivity.BaseURL + "sendoutinventory&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status=" + "new");
                                    }

                                    URLConnection urlConnection = url.openConnection();
                                    HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConnection;

                                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                                    httpUrlConnection.setInstanceFollowRedirects(true);

                                    httpUrlConnection.setRequestMethod("POST");
                                    httpUrlConnection.setDoOutput(true);
                                    httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                    httpUrlConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);

                                    //send the post data
                                    OutputStream str =  httpUrlConnection.getOutputStream();
                                    PrintWriter out = new PrintWriter(str);
                                    out.print(postParameters);
                                    out.close();

                                    httpUrlConnection.connect();
                                    Log.d("JSON Result", "connect");
                                    Log.d("JSON Result", url.getPath());

                                    InputStream in = null;
                                    // Same response handling as the bill upload: any code other
                                    // than 200 becomes an IOException, and the whole background
                                    // run returns early.
                                    if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                        in = httpUrlConnection.getInputStream();
                                    }
                                    if (in == null) {
                                        throw new IOException("HTTP " + httpUrlConnection.getResponseCode());
                                    }

                                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);

                                    StringBuilder sb = new StringBuilder();
                                    String line;
                                    Log.d("JSON Result", "Stringbuilder");
                                    while ((line = reader.readLine()) != null) {
                                        sb.append(line + "\n");
                                    }
                                    in.close();
                                    httpUrlConnection.disconnect();
                                    String result = sb.toString();
                                    JSONObject jsonObject  = new JSONObject(result);
                                    // On success, the row's id goes to updateStatusonly. A
                                    // non-true status just falls through to the log line, and the
                                    // loop continues.
                                    if("true".equals(jsonObject.getString("status"))){
                                        stockDAO.updateStatusonly(outinventory.getId(),"outinventory");
                                    }
                                    Log.d("JSON Result", "disconnect");

                                }


                            } catch (MalformedURLException e) {
                                // A malformed URL only logs here and the loop continues. IO and
                                // JSON failures return null, ending the run.
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                                return null;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return null;
                            }

                        }

                    }
                }
                // Reached only when no exception returned early from the outinventory loop.
                stockDAO.cleartable("outinventory");

                //////////// ร้านค้า
                shopcustommersdata = stockDAO.getshopcustommertosync();
                databill = stockDAO.getbilltosync();
                for (int i = 0; i < shopcustommersdata.size(); i++) {
                    Shopcustommer shopcustommer = shopcustommersdata.get(i);

                    //กรณียังไม่ได้บันทึก
                    if(shopcustommer.getSync_status()==2){

                        //convert timestamp to date
                        long create_datets = shopcustommer.getCreate_date();
                        final Calendar create_getDateNow = GregorianCalendar.getInstance();
                        create_getDateNow.setTimeInMillis(create_datets);


                        long edit_datets = shopcustommer.getEdit_date();
                        final Calendar edit_getDateNow = GregorianCalendar.getInstance();
                        edit_getDateNow.setTimeInMillis(edit_datets);

                        long sync_datets = shopcustommer.getSync_date();
                        final Calendar sync_getDateNow = GregorianCalendar.getInstance();
                        sync_getDateNow.setTimeInMillis(sync_datets);

                        // The free-text fields (name, othername, email, phone and note) pass
                        // through Uri.encode. Dates, user ids, points and status values are
                        // appended directly.
                        postParameters = "id=" + shopcustommer.getId() +
                                "&name=" + Uri.encode(shopcustommer.getName()) +
                                "&othername=" + Uri.encode(shopcustommer.getOthername()) +
                                "&email=" + Uri.encode(shopcustommer.getEmail()) +
                                "&phone=" + Uri.encode(shopcustommer.getPhone()) +
                                "&note=" + Uri.encode(shopcustommer.getNote()) +
                                "&create_date=" + Globalfunction.formatDateTime(create_getDateNow.getTime()) +
                                "&create_user=" + shopcustommer.getCreate_user() +
                                "&edit_date=" + Globalfunction.formatDateTime(edit_getDateNow.getTime()) +
                                "&edit_user=" + shopcustommer.getEdit_user() +
                                "&sync_status=" + shopcustommer.getSync_status() +
                                "&sync_type=" + shopcustommer.getSync_type() +
                                "&sync_date=" + Globalfunction.formatDateTime(sync_getDateNow.getTime()) +
                                "&device_id=" + shopcustommer.getDevice_id() +
                                "&custommer_status=" + shopcustommer.getCustommer_status() +
                                "&custommer_point=" + shopcustommer.getCustommer_point();

                        Log.d("JSON Result", postParameters);
                        try {
                            {

                                URL url = null;
                                ////// ส่ง อัพเดท

                                url = new URL(MainActivity.BaseURL + "sendshopcustommernew&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status=" + status);

                                URLConnection urlConnection = url.openConnection();
                                HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConnection;

                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                httpUrlConnection.setInstanceFollowRedirects(true);

                                httpUrlConnection.setRequestMethod("POST");
                                httpUrlConnection.setDoOutput(true);
                                httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                httpUrlConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);

                                //send the post data
                                OutputStream str =  httpUrlConnection.getOutputStream();
                                PrintWriter out = new PrintWriter(str);
                                out.print(postParameters);
                                out.close();

                                httpUrlConnection.connect();
                                Log.d("JSON Result", "connect");
                                Log.d("JSON Result", url.getPath());

                                InputStream in = null;
                                if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    in = httpUrlConnection.getInputStream();
                                }
                                if (in == null) {
                                    throw new IOException("HTTP " + httpUrlConnection.getResponseCode());
                                }
                                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);

                                StringBuilder sb = new StringBuilder();
                                String line;
                                Log.d("JSON Result", "Stringbuilder");
                                while ((line = reader.readLine()) != null) {
                                    sb.append(line + "\n");
                                }
                                in.close();
                                httpUrlConnection.disconnect();
                                Log.d("JSON Result", "disconnect");
                                String result = sb.toString();
                                JSONObject jsonObject  = new JSONObject(result);
                                // A true status updates the row through a second StockDAO that is
                                // opened and closed just for this call, while the outer stockDAO
                                // stays open.
                                if("true".equals(jsonObject.getString("status"))){
                                    Context mContext = getApplicationContext();
                                    StockDAO db = new StockDAO(mContext);
                                    db.open();

                                    db.updateStatusonly(shopcustommer.getId(),"shopcustommer");
                                    db.close();
                                }

                            }


                        } catch (MalformedURLException e) {
                            // Every failure type here, a malformed URL included, returns null.
                            // That skips the category, inventory, unit, product and vendor uploads
                            // as well as the download.
                            e.printStackTrace();
                            return null;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return null;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return null;
                        }

                    }
                }

                // The category upload loop runs only when checknotsync reports rows for the table.
                if(stockDAO.checknotsync("category")){

                    datacategory = stockDAO.getcategorytosync();
                    for (int i = 0; i < datacategory.size(); i++) {
                        Category category = datacategory.get(i);

                        //กรณียังไม่ได้บันทึก
                        if(category.getSync_status()==2){

                            //convert timestamp to date
                            long create_datets = category.getCreate_date();
                            final Calendar create_getDateNow = GregorianCalendar.getInstance();
                            create_getDateNow.setTimeInMillis(create_datets);


                            long edit_datets = category.getEdit_date();
                            final Calendar edit_getDateNow = GregorianCalendar.getInstance();
                            edit_getDateNow.setTimeInMillis(edit_datets);

                            long sync_datets = category.getSync_date();
                            final Calendar sync_getDateNow = GregorianCalendar.getInstance();
                            sync_getDateNow.setTimeInMillis(sync_datets);

                            // cat_name is the only text column and is encoded. The rest are ids,
                            // user ids, sync values and formatted dates.
                            postParameters = "id=" + category.getId() +
                                    "&cat_name=" + Uri.encode(category.getCat_name()) +
                                    "&create_date=" + Globalfunction.formatDateTime(create_getDateNow.getTime()) +
                                    "&create_user=" + category.getCreate_user() +
                                    "&edit_date=" + Globalfunction.formatDateTime(edit_getDateNow.getTime()) +
                                    "&edit_user=" + category.getEdit_user() +
                                    "&sync_status=" + category.getSync_status() +
                                    "&sync_type=" + category.getSync_type() +
                                    "&sync_date=" + Globalfunction.formatDateTime(sync_getDateNow.getTime()) +
                                    "&device_id=" + category.getDevice_id();

                            Log.d("JSON Result", postParameters);
                            try {
                                {
                                    URL url = null;
                                    ////// ส่ง อัพเดท

                                    url = new URL(MainActivity.BaseURL + "sendcategory&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status=" + status);


                                    URLConnection urlConnection = url.openConnection();
                                    HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConnection;

                                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                                    httpUrlConnection.setInstanceFollowRedirects(true);

                                    httpUrlConnection.setRequestMethod("POST");
                                    httpUrlConnection.setDoOutput(true);
                                    httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                    httpUrlConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);

                                    //send the post data
                                    OutputStream str =  httpUrlConnection.getOutputStream();
                                    PrintWriter out = new PrintWriter(str);
                                    out.print(postParameters);
                                    out.close();

                                    httpUrlConnection.connect();
                                    Log.d("JSON Result", "connect");
                                    Log.d("JSON Result", url.getPath());

                                    InputStream in = null;
                                    if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                        in = httpUrlConnection.getInputStream();
                                    }
                                    if (in == null) {
                                        throw new IOException("HTTP " + httpUrlConnection.getResponseCode());
                                    }
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);

                                    StringBuilder sb = new StringBuilder();
                                    String line;
                                    Log.d("JSON Result", "Stringbuilder");
                                    while ((line = reader.readLine()) != null) {
                                        sb.append(line + "\n");
                                    }
                                    in.close();
                                    httpUrlConnection.disconnect();
                                    Log.d("JSON Result", "disconnect");
                                    String result = sb.toString();
                                    JSONObject jsonObject  = new JSONObject(result);
                                    // Rows the server did not accept skip the id write-back below.
                                    if(!"true".equals(jsonObject.getString("status"))){
                                        continue;
                                    }
                                    //เช็คว่าเป็น new หรือไม่
                                    if("new".equals(status)){
                                        String newidgen=jsonObject.getString("id");
                                        int id = category.getId();
                                        stockDAO.updateIdAndStatus(newidgen,id,"category");
                                    }
                                }


                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                                return null;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return null;
                            }

                        }
                    }
                }
                // Reached only when no exception returned early from the category loop.
                stockDAO.cleartable("category");

                // The inventory upload loop runs only when checknotsync reports rows for the
                // table.
                if(stockDAO.checknotsync("inventory")){
                    datainventory = stockDAO.getinventorytosync();
                    for (int i = 0; i < datainventory.size(); i++) {
                        Inventory inventory = datainventory.get(i);


                        //กรณียังไม่ได้บันทึก
                        if(inventory.getSync_status()==2){

                            //convert timestamp to date

                            long create_datets = inventory.getCreate_date();
                            final Calendar create_getDateNow = GregorianCalendar.getInstance();
                            create_getDateNow.setTimeInMillis(create_datets);


                            long edit_datets = inventory.getEdit_date();
                            final Calendar edit_getDateNow = GregorianCalendar.getInstance();
                            edit_getDateNow.setTimeInMillis(edit_datets);

                            long sync_datets = inventory.getSync_date();
                            final Calendar sync_getDateNow = GregorianCalendar.getInstance();
                            sync_getDateNow.setTimeInMillis(sync_datets);

                            // dateadd and date_expire are sent as their getters return them,
                            // without formatDateTime. edit_user is fixed at 0 for every row.
                            postParameters = "id=" + inventory.getId() +
                                    "&product_code=" + Uri.encode(inventory.getProduct_code()) +
                                    "&dateadd=" + inventory.getDateadd() +
                                    "&vol=" + inventory.getVol() +
                                    "&vender_no=" + Uri.encode(inventory.getVender_no()) +
                                    "&cost=" + inventory.getCost() +
                                    "&date_expire=" + inventory.getDate_expire() +
                                    "&create_date=" + Globalfunction.formatDateTime(create_getDateNow.getTime()) +
                                    "&create_user=" + inventory.getCreate_user() +
                                    "&edit_date=" + Globalfunction.formatDateTime(edit_getDateNow.getTime()) +
                                    "&edit_user=0" +
                                    "&sync_status=" + inventory.getSync_status() +
                                    "&sync_type=" + inventory.getSync_type() +
                                    "&sync_date=" + Globalfunction.formatDateTime(sync_getDateNow.getTime()) +
                                    "&device_id=" + inventory.getDevice_id() +
                                    "&inventory_id=" + inventory.getInventory_id() +
                                    "&onhand=" + inventory.getOnhand();

                            Log.d("JSON Result", postParameters);
                            try {
                                {

                                    URL url = null;
                                    ////// ส่ง อัพเดท

                                    url = new URL(MainActivity.BaseURL + "sendinventory&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status=" + "uponhand");

                                    URLConnection urlConnection = url.openConnection();
                                    HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConnection;

                                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                                    httpUrlConnection.setInstanceFollowRedirects(true);

                                    httpUrlConnection.setRequestMethod("POST");
                                    httpUrlConnection.setDoOutput(true);
                                    httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                    httpUrlConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);

                                    //send the post data
                                    OutputStream str =  httpUrlConnection.getOutputStream();
                                    PrintWriter out = new PrintWriter(str);
                                    out.print(postParameters);
                                    out.close();

                                    httpUrlConnection.connect();
                                    Log.d("JSON Result", "connect");
                                    Log.d("JSON Result", url.getPath());

                                    InputStream in = null;
                                    if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                        in = httpUrlConnection.getInputStream();
                                    }
                                    if (in == null) {
                                        throw new IOException("HTTP " + httpUrlConnection.getResponseCode());
                                    }
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);

                                    StringBuilder sb = new StringBuilder();
                                    String line;
                                    Log.d("JSON Result", "Stringbuilder");
                                    while ((line = reader.readLine()) != null) {
                                        sb.append(line + "\n");
                                    }
                                    in.close();
                                    httpUrlConnection.disconnect();
                                    Log.d("JSON Result", "disconnect");
                                    String result = sb.toString();
                                    JSONObject jsonObject  = new JSONObject(result);
                                    if(!"true".equals(jsonObject.getString("status"))){
                                        continue;
                                    }
                                    // Success is recorded by inventory_id through
                                    // updateStatusbyfield, not by the local id sent in the body's
                                    // id field.
                                    stockDAO.updateStatusbyfield("inventory","inventory_id",inventory.getInventory_id());
                                }


                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                                return null;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return null;
                            }
                        }
                    }
                }
                stockDAO.cleartable("inventory");
                // The unit upload loop runs only when checknotsync reports rows for the table.
                if(stockDAO.checknotsync("unit")) {

                    dataunit = stockDAO.getunittosync();
                    for (int i = 0; i < dataunit.size(); i++) {
                        Unit unit = dataunit.get(i);

                        //กรณียังไม่ได้บันทึก
                        if (unit.getSync_status() == 2) {


                            //convert timestamp to date

                            long create_datets = unit.getCreate_date();
                            final Calendar create_getDateNow = GregorianCalendar.getInstance();
                            create_getDateNow.setTimeInMillis(create_datets);


                            long edit_datets = unit.getEdit_date();
                            final Calendar edit_getDateNow = GregorianCalendar.getInstance();
                            edit_getDateNow.setTimeInMillis(edit_datets);

                            long sync_datets = unit.getSync_date();
                            final Calendar sync_getDateNow = GregorianCalendar.getInstance();
                            sync_getDateNow.setTimeInMillis(sync_datets);

                            // unit_name is the only encoded field. The layout matches the category
                            // body apart from the name column.
                            postParameters = "id=" + unit.getId() +
                                    "&unit_name=" + Uri.encode(unit.getUnit_name()) +
                                    "&create_date=" + Globalfunction.formatDateTime(create_getDateNow.getTime()) +
                                    "&create_user=" + unit.getCreate_user() +
                                    "&edit_date=" + Globalfunction.formatDateTime(edit_getDateNow.getTime()) +
                                    "&edit_user=" + unit.getEdit_user() +
                                    "&sync_status=" + unit.getSync_status() +
                                    "&sync_type=" + unit.getSync_type() +
                                    "&sync_date=" + Globalfunction.formatDateTime(sync_getDateNow.getTime()) +
                                    "&device_id=" + unit.getDevice_id();

                            Log.d("JSON Result", postParameters);
                            try {
                                {
                                    URL url = null;
                                    ////// ส่ง อัพเดท

                                    url = new URL(MainActivity.BaseURL + "sendunit&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status=" + status);

                                    URLConnection urlConnection = url.openConnection();
                                    HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConnection;

                                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                                    httpUrlConnection.setInstanceFollowRedirects(true);

                                    httpUrlConnection.setRequestMethod("POST");
                                    httpUrlConnection.setDoOutput(true);
                                    httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                    httpUrlConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);

                                    //send the post data
                                    OutputStream str =  httpUrlConnection.getOutputStream();
                                    PrintWriter out = new PrintWriter(str);
                                    out.print(postParameters);
                                    out.close();

                                    httpUrlConnection.connect();
                                    Log.d("JSON Result", "connect");
                                    Log.d("JSON Result", url.getPath());

                                    InputStream in = null;
                                    if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                        in = httpUrlConnection.getInputStream();
                                    }
                                    if (in == null) {
                                        throw new IOException("HTTP " + httpUrlConnection.getResponseCode());
                                    }
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);

                                    StringBuilder sb = new StringBuilder();
                                    String line;
                                    Log.d("JSON Result", "Stringbuilder");
                                    while ((line = reader.readLine()) != null) {
                                        sb.append(line + "\n");
                                    }
                                    in.close();
                                    httpUrlConnection.disconnect();
                                    Log.d("JSON Result", "disconnect");
                                    String result = sb.toString();
                                    JSONObject jsonObject  = new JSONObject(result);
                                    if(!"true".equals(jsonObject.getString("status"))){
                                        continue;
                                    }
                                    //เช็คว่าเป็น new หรือไม่
                                    if("new".equals(status)){
                                        String newidgen=jsonObject.getString("id");
                                        int id = unit.getId();
                                        stockDAO.updateIdAndStatus(newidgen,id,"unit");
                                    }
                                }


                            } catch (MalformedURLException e) {
                                // In this loop a malformed URL also returns null, so the product
                                // and vendor uploads and the download are skipped.
                                e.printStackTrace();
                                return null;
                            } catch (IOException e) {
                                e.printStackTrace();
                                return null;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return null;
                            }

                        }
                    }
                }
                stockDAO.cleartable("unit");

                // The product upload loop runs only when checknotsync reports rows for the table.
                if(stockDAO.checknotsync("product")) {

                    dataproduct = stockDAO.getproducttosync();
                    for (int i = 0; i < dataproduct.size(); i++) {
                        Product product = dataproduct.get(i);

                        //กรณียังไม่ได้บันทึก
                        if (product.getSync_status() == 2) {

                            //convert timestamp to date
                            long create_datets = product.getCreate_date();
                            final Calendar create_getDateNow = GregorianCalendar.getInstance();
                            create_getDateNow.setTimeInMillis(create_datets);


                            long edit_datets = product.getEdit_date();
                            final Calendar edit_getDateNow = GregorianCalendar.getInstance();
                            edit_getDateNow.setTimeInMillis(edit_datets);

                            long sync_datets = product.getSync_date();
                            final Calendar sync_getDateNow = GregorianCalendar.getInstance();
                            sync_getDateNow.setTimeInMillis(sync_datets);

                            // product_code, product_name and barcode are encoded. product_image
                            // and the numeric fields are appended as their getters return them.
                            postParameters = "id=" + product.getId() +
                                    "&product_code=" + Uri.encode(product.getProduct_code()) +
                                    "&category_id=" + product.getCategory_id() +
                                    "&product_name=" + Uri.encode(product.getProduct_name()) +
                                    "&unit_id=" + product.getUnit_id() +
                                    "&price=" + product.getPrice() +
                                    "&product_image=" + product.getProduct_image() +
                                    "&amount_minimum=" + product.getAmount_minimum() +
                                    "&create_date=" + Globalfunction.formatDateTime(create_getDateNow.getTime()) +
                                    "&create_user=" + product.getCreate_user() +
                                    "&edit_date=" + Globalfunction.formatDateTime(edit_getDateNow.getTime()) +
                                    "&edit_user=" + product.getEdit_user() +
                                    "&sync_status=" + product.getSync_status() +
                                    "&sync_type=" + product.getSync_type() +
                                    "&sync_date=" + Globalfunction.formatDateTime(sync_getDateNow.getTime()) +
                                    "&device_id=" + product.getDevice_id() +
                                    "&product_type=" + product.getProduct_type() +
                                    "&barcode=" + Uri.encode(product.getBarcode()) +
                                    "&product_status=" + product.getProduct_status() +
                                    "&product_promotion=" + product.getProduct_promotion() +
                                    "&point=" + product.getPoint();

                            Log.d("JSON Result", postParameters);
                            try {
                                {
                                    URL url = null;
                                    ////// ส่ง อัพเดท
                                    url = new URL(MainActivity.BaseURL + "sendproduct&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status=" + status);

                                    URLConnection urlConnection = url.openConnection();
                                    HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConnection;

                                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                                    httpUrlConnection.setInstanceFollowRedirects(true);

                                    httpUrlConnection.setRequestMethod("POST");
                                    httpUrlConnection.setDoOutput(true);
                                    httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                    httpUrlConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);

                                    //send the post data
                                    OutputStream str =  httpUrlConnection.getOutputStream();
                                    PrintWriter out = new PrintWriter(str);
                                    out.print(postParameters);
                                    out.close();

                                    httpUrlConnection.connect();
                                    Log.d("JSON Result", "connect");
                                    Log.d("JSON Result", url.getPath());

                                    InputStream in = null;
                                    if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                        in = httpUrlConnection.getInputStream();
                                    }
                                    if (in == null) {
                                        throw new IOException("HTTP " + httpUrlConnection.getResponseCode());
                                    }
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);

                                    StringBuilder sb = new StringBuilder();
                                    String line;
                                    Log.d("JSON Result", "Stringbuilder");
                                    while ((line = reader.readLine()) != null) {
                                        sb.append(line + "\n");
                                    }
                                    in.close();
                                    httpUrlConnection.disconnect();
                                    Log.d("JSON Result", "disconnect");
                                    String result = sb.toString();
                                    JSONObject jsonObject  = new JSONObject(result);
                                    if(!"true".equals(jsonObject.getString("status"))){
                                        continue;
                                    }
                                    //เช็คว่าเป็น new หรือไม่
                                    if ("new".equals(status)) {
                                        String newidgen = jsonObject.getString("id");
                                        int id = product.getId();
                                        stockDAO.updateIdAndStatus(newidgen, id, "product");
                                    }
                                }


                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                return null;
                            } catch (IOException e) {
                                e.printStackTrace();
                                return null;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return null;
                            }

                        }
                    }
                }
                stockDAO.cleartable("product");

                // The vendor upload loop runs only when checknotsync reports rows for the table.
                if(stockDAO.checknotsync("vendor")){

                    datavendor = stockDAO.getvendortosync();
                    for (int i = 0; i < datavendor.size(); i++) {
                        Vendor vendor = datavendor.get(i);

                        //กรณียังไม่ได้บันทึก
                        if(vendor.getSync_status()==2){

                            //convert timestamp to date
                            long create_datets = vendor.getCreate_date();
                            final Calendar create_getDateNow = GregorianCalendar.getInstance();
                            create_getDateNow.setTimeInMillis(create_datets);


                            long edit_datets = vendor.getEdit_date();
                            final Calendar edit_getDateNow = GregorianCalendar.getInstance();
                            edit_getDateNow.setTimeInMillis(edit_datets);

                            long sync_datets = vendor.getSync_date();
                            final Calendar sync_getDateNow = GregorianCalendar.getInstance();
                            sync_getDateNow.setTimeInMillis(sync_datets);

                            // bill_no and every contact field are encoded. vendor_id is sent
                            // alongside the local id.
                            postParameters = "id=" + vendor.getId() +
                                    "&bill_no=" + Uri.encode(vendor.getBill_no()) +
                                    "&vendor_name=" + Uri.encode(vendor.getVendor_name()) +
                                    "&address=" + Uri.encode(vendor.getAddress()) +
                                    "&phone=" + Uri.encode(vendor.getPhone()) +
                                    "&fax=" + Uri.encode(vendor.getFax()) +
                                    "&email=" + Uri.encode(vendor.getEmail()) +
                                    "&line=" + Uri.encode(vendor.getLine()) +
                                    "&facebook=" + Uri.encode(vendor.getFacebook()) +
                                    "&create_date=" + Globalfunction.formatDateTime(create_getDateNow.getTime()) +
                                    "&create_user=" + vendor.getCreate_user() +
                                    "&edit_date=" + Globalfunction.formatDateTime(edit_getDateNow.getTime()) +
                                    "&edit_user=" + vendor.getEdit_user() +
                                    "&sync_status=" + vendor.getSync_status() +
                                    "&sync_type=" + vendor.getSync_type() +
                                    "&sync_date=" + Globalfunction.formatDateTime(sync_getDateNow.getTime()) +
                                    "&device_id=" + vendor.getDevice_id() +
                                    "&vendor_id=" + vendor.getVendor_id() ;

                            Log.d("JSON Result", postParameters);
                            try {
                                {
                                    URL url = null;
                                    ////// ส่ง อัพเดท

                                    url = new URL(MainActivity.BaseURL + "sendvendor&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status=" + status);

                                    URLConnection urlConnection = url.openConnection();
                                    HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConnection;

                                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                                    httpUrlConnection.setInstanceFollowRedirects(true);

                                    httpUrlConnection.setRequestMethod("POST");
                                    httpUrlConnection.setDoOutput(true);
                                    httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                    httpUrlConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);

                                    //send the post data
                                    OutputStream str =  httpUrlConnection.getOutputStream();
                                    PrintWriter out = new PrintWriter(str);
                                    out.print(postParameters);
                                    out.close();

                                    httpUrlConnection.connect();
                                    Log.d("JSON Result", "connect");
                                    Log.d("JSON Result", url.getPath());

                                    InputStream in = null;
                                    if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                        in = httpUrlConnection.getInputStream();
                                    }
                                    if (in == null) {
                                        throw new IOException("HTTP " + httpUrlConnection.getResponseCode());
                                    }
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);

                                    StringBuilder sb = new StringBuilder();
                                    String line;
                                    Log.d("JSON Result", "Stringbuilder");
                                    while ((line = reader.readLine()) != null) {
                                        sb.append(line + "\n");
                                    }
                                    in.close();
                                    httpUrlConnection.disconnect();
                                    Log.d("JSON Result", "disconnect");
                                    String result = sb.toString();
                                    JSONObject jsonObject  = new JSONObject(result);
                                    if(!"true".equals(jsonObject.getString("status"))){
                                        continue;
                                    }
                                    //เช็คว่าเป็น new หรือไม่
                                    if("new".equals(status)){
                                        String newidgen=jsonObject.getString("id");
                                        int id = vendor.getId();
                                        stockDAO.updateIdAndStatus(newidgen,id,"vendor");
                                    }



                                }


                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                return null;
                            } catch (IOException e) {
                                e.printStackTrace();
                                return null;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return null;
                            }

                        }



                    }
                }
                stockDAO.cleartable("vendor");

                // Closes the upload DAO before the download. The import opens its own DAO, and
                // only after the server reports success.
                stockDAO.close();
                try {
                    {
                        // A single GET with no body. The response is one JSON object with a status
                        // key and one array per table name.
                        URL url = new URL(MainActivity.BaseURL + "getallbilldatanew&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey());

                        URLConnection urlConnection = url.openConnection();
                        HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConnection;

                        HttpURLConnection.setDefaultAllowUserInteraction(false);
                        httpUrlConnection.setInstanceFollowRedirects(true);

                        httpUrlConnection.setRequestMethod("GET");
                        httpUrlConnection.connect();

                        InputStream in = null;
                        if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            in = httpUrlConnection.getInputStream();
                        }
                        if (in == null) {
                            throw new IOException("HTTP " + httpUrlConnection.getResponseCode());
                        }
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);

                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line + "\n");
                        }
                        in.close();
                        Log.d("JSON Result", "disconnect");
                        Log.d("JSON Result", url.getPath());
                        String result = sb.toString();
                        JSONObject jsonObject  = new JSONObject(result);
                        // Any status other than true skips the whole import without a message.
                        if("true".equals(jsonObject.getString("status"))){
                            Context mContext = getApplicationContext();
                            StockDAO dao = new StockDAO(mContext);
                            dao.open();
                            // Arrays are imported in the order bill, outinventory, shopcustommer,
                            // category, inventory, unit, product, vendor, one element at a time
                            // into that table's add...fromweb method. A missing array key throws
                            // JSONException, which stops the import there; tables already
                            // processed keep the rows that were added.
                            JSONArray billjsonarray = jsonObject.getJSONArray("bill");
                            for(int i=0;i<billjsonarray.length();i++ ){
                                JSONObject jsondata = billjsonarray.getJSONObject(i);
                                dao.addbillfromweb(jsondata);
                            }
                            //foreach outinventory
                            JSONArray outinventoryarray = jsonObject.getJSONArray("outinventory");
                            for(int i=0;i<outinventoryarray.length();i++ ){
                                JSONObject jsondata = outinventoryarray.getJSONObject(i);
                                dao.addoutinventoryfromweb(jsondata);
                            }
                            //foreach shopcustommer
                            JSONArray shopcustommer = jsonObject.getJSONArray("shopcustommer");
                            for(int i=0;i<shopcustommer.length();i++ ){
                                JSONObject jsondata = shopcustommer.getJSONObject(i);
                                dao.addshopcustommerfromweb(jsondata);
                            }
                            Log.d("JSON Result", "shopcustommer");
                            //foreach category
                            JSONArray categoryarray = jsonObject.getJSONArray("category");
                            for(int i=0;i<categoryarray.length();i++ ){
                                JSONObject jsondata = categoryarray.getJSONObject(i);
                                dao.addcategoryfromweb(jsondata);
                            }
                            //foreach inventory
                            JSONArray inventory = jsonObject.getJSONArray("inventory");
                            for(int i=0;i<inventory.length();i++ ){
                                JSONObject jsondata = inventory.getJSONObject(i);
                                dao.addinventoryfromweb(jsondata);
                                Log.d("JSON Result", "asdd   "+"inventory");
                            }
                            Log.d("JSON Result", "inventory");
                            //foreach unit
                            JSONArray unit = jsonObject.getJSONArray("unit");
                            for(int i=0;i<unit.length();i++ ){
                                JSONObject jsondata = unit.getJSONObject(i);
                                dao.addunitfromweb(jsondata);
                            }
                            Log.d("JSON Result", "unit");
                            //foreach product
                            JSONArray product = jsonObject.getJSONArray("product");
                            for(int i=0;i<product.length();i++ ){
                                JSONObject jsondata = product.getJSONObject(i);
                                dao.addproductfromweb(jsondata);
                            }
                            Log.d("JSON Result", "product");
                            //foreach vendor
                            JSONArray vendor = jsonObject.getJSONArray("vendor");
                            for(int i=0;i<vendor.length();i++ ){
                                JSONObject jsondata = vendor.getJSONObject(i);
                                dao.addvendorfromweb(jsondata);
                            }
                            Log.d("JSON Result", "vendor");
                            // Closed only after every array has been processed.
                            dao.close();
                        }

                    }


                } catch (MalformedURLException e) {
                    // Download failures are only logged. The method still returns normally, so
                    // onPostExecute dismisses the dialog and refreshes the counts.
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
                // Runs on the main thread after doInBackground returns, whether early or at the
                // end. It dismisses the sync dialog before getrec creates and shows its own.
                progressDialog.dismiss();
                getrec();
            }
        }.execute();
    }

    /**
     * Refreshes the per-table counts. The background part reads local totals and pending counts
     * from StockDAO and fetches the server's counts. onPostExecute then writes all 24 labels and
     * sets the check icons.
     */
    private void getrec(){
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Replaces the shared dialog field. When called from syncbill's onPostExecute, the
                // previous dialog has already been dismissed.
                progressDialog = new ProgressDialog(SyncActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("กำลังอัพเดทข้อมูล กรุณารอซักครู่.......");
                progressDialog.show();
            }

            protected Void doInBackground(Void... passing) {


                {
                    Context context = getApplicationContext();
                    StockDAO stockDAO = new StockDAO(context);
                    stockDAO.open();


                    // countrowfromtable gives each table's total rows. countrowsyncstatusfromtable
                    // gives the number shown in the update column, which decides the check icon.
                    // Both are read before the network call, so they are set even when the server
                    // request fails.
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
                            {

                                URL url = null;

                                // Ask the server for its row count per table
                                url = new URL(MainActivity.BaseURL + "getrtablerow&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey());

                                URLConnection urlConnection = url.openConnection();
                                HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConnection;

                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                httpUrlConnection.setInstanceFollowRedirects(true);

                                httpUrlConnection.setRequestMethod("GET");
                                httpUrlConnection.connect();

                                InputStream in = null;

                                // Same handling as the upload requests: any code other than 200
                                // becomes an IOException, caught below.
                                if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    in = httpUrlConnection.getInputStream();
                                }
                                if (in == null) {
                                    throw new IOException("HTTP " + httpUrlConnection.getResponseCode());
                                }
                                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);

                                StringBuilder sb = new StringBuilder();
                                String line;
                                while ((line = reader.readLine()) != null) {
                                    sb.append(line + "\n");
                                }
                                in.close();
                                Log.d("JSON Result", sb.toString()   );
                                JSONObject jsonObject  = new JSONObject(sb.toString());
                                // Counts are taken only when status is true. Each one arrives as a
                                // string and is parsed with Integer.valueOf; for example, "12"
                                // becomes 12.
                                if("true".equals(jsonObject.getString("status"))){

                                    tablerow_server_bill = Integer.valueOf(jsonObject.getString("bill"));
                                    tablerow_server_category = Integer.valueOf(jsonObject.getString("category"));
                                    tablerow_server_inventory = Integer.valueOf(jsonObject.getString("inventory"));
                                    tablerow_server_outinventory= Integer.valueOf(jsonObject.getString("outinventory"));
                                    tablerow_server_product= Integer.valueOf(jsonObject.getString("product"));
                                    tablerow_server_shopcustommer = Integer.valueOf(jsonObject.getString("shopcustommer"));
                                    tablerow_server_unit = Integer.valueOf(jsonObject.getString("unit"));
                                    tablerow_server_vendor = Integer.valueOf(jsonObject.getString("vendor"));

                                }

                            }

                        } catch (MalformedURLException e) {
                            // Any failure here only logs. The server fields keep their previous
                            // values, and the local counts above are already set.
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }




                return null;

            }
            // Runs on the main thread, the only place these views are touched. AsyncTask
            // guarantees that writes made in doInBackground are visible here.
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                progressDialog.dismiss();

                // Appending "" converts each int to its decimal text, so setText gets a
                // CharSequence rather than an int, which it would treat as a resource id.
                txt_sev_cat.setText(tablerow_server_category+"");
                txt_sev_pro.setText(tablerow_server_product+"");
                txt_sev_unt.setText(tablerow_server_unit+"");
                txt_sev_ven.setText(tablerow_server_vendor+"");
                txt_sev_in.setText(tablerow_server_inventory+"");
                txt_sev_bill.setText(tablerow_server_bill+"");
                txt_sev_out.setText(tablerow_server_outinventory+"");
                txt_sev_cus.setText(tablerow_server_shopcustommer+"");

                txt_cli_cat.setText(local_row_category+"");
                txt_cli_pro.setText(local_row_product+"");
                txt_cli_unt.setText(local_row_unit+"");
                txt_cli_ven.setText(local_row_vendor+"");
                txt_cli_in.setText(local_row_inventory+"");
                txt_cli_bill.setText(local_row_bill+"");
                txt_cli_out.setText(local_row_outinventory+"");
                txt_cli_cus.setText(local_row_shopcustommer+"");


                txt_cli_update_cat.setText(local_row_update_category+"");
                txt_cli_update_pro.setText(local_row_update_product+"");
                txt_cli_update_unt.setText(local_row_update_unit+"");
                txt_cli_update_ven.setText(local_row_update_vendor+"");
                txt_cli_update_in.setText(local_row_update_inventory+"");
                txt_cli_update_bill.setText(local_row_update_bill+"");
                txt_cli_update_out.setText(local_row_update_outinventory+"");
                txt_cli_update_cus.setText(local_row_update_shopcustommer+"");

                // A table gets the green check only when the server and local totals are equal and
                // nothing is pending. Example: server 12, local 12, pending 0 gives the check;
                // local 11, or pending 1, leaves the icon as it was, since no branch sets any
                // other drawable.
                if(tablerow_server_category == local_row_category && local_row_update_category==0){
                    cat_status.setImageDrawable( getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                if(tablerow_server_product == local_row_product && local_row_update_product==0){
                    pro_status.setImageDrawable( getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                if(tablerow_server_unit == local_row_unit && local_row_update_unit==0){
                    unit_status.setImageDrawable( getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                if(tablerow_server_vendor == local_row_vendor && local_row_update_vendor==0){
                    ven_status.setImageDrawable( getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                if(tablerow_server_inventory == local_row_inventory  && local_row_update_inventory==0){
                    in_status.setImageDrawable( getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                if(tablerow_server_bill == local_row_bill && local_row_update_bill==0){
                    bill_status.setImageDrawable( getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                if(tablerow_server_outinventory == local_row_outinventory && local_row_update_outinventory==0){
                    out_status.setImageDrawable( getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                if(tablerow_server_shopcustommer == local_row_shopcustommer && local_row_update_shopcustommer==0){
                    cus_status.setImageDrawable( getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }

            }

        };

        // execute uses AsyncTask's default serial executor, so this task runs after any AsyncTask
        // already queued in the process, never alongside it.
        asyncTask.execute();
    }



}
