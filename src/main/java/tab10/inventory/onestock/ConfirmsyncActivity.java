/*
 * Shows, for each of eight tables, the server's row count, the device's row count and the count
 * returned by countrowsyncstatusfromtable, then uploads local rows to the server and reloads the
 * local tables from it. onCreate binds the views and starts getrec. getrec's onPostExecute starts
 * syncbill, and syncbill's onPostExecute starts getrec2, so the three background tasks never
 * overlap. They share the progressDialog field, the count fields, the upload lists and
 * postParameters. Only getrec2 re-enables the sync button, whose handler calls clearcus on the
 * store and returns to MainActivity.
 */
package tab10.inventory.onestock;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
 * Each screen row pairs four views for one table: a server count (txt_sev_*), a local count
 * (txt_cli_*), a count from countrowsyncstatusfromtable (txt_cli_update_*) and a status icon. The
 * eight tables are category, product, unit, vendor, inventory, bill, outinventory and
 * shopcustommer. The views are bound once in init and written only from the count tasks'
 * onPostExecute, which runs on the main thread.
 */
public class ConfirmsyncActivity extends AppCompatActivity {

    /**
     * Server-side counts for the eight tables, written from the tablerow_server_* fields after
     * each getrtablerow request.
     */
    private TextView txt_sev_cat;
    private TextView txt_sev_pro;
    private TextView txt_sev_unt;
    private TextView txt_sev_ven;
    private TextView txt_sev_in;
    private TextView txt_sev_bill;
    private TextView txt_sev_out;
    private TextView txt_sev_cus;

    /**
     * Device-side counts, written from the local_row_* fields that countrowfromtable fills in the
     * background step of each count task.
     */
    private TextView txt_cli_cat;
    private TextView txt_cli_pro;
    private TextView txt_cli_unt;
    private TextView txt_cli_ven;
    private TextView txt_cli_in;
    private TextView txt_cli_bill;
    private TextView txt_cli_out;
    private TextView txt_cli_cus;

    /**
     * A count task swaps in the green check only when a table's server count equals its local
     * count and its pending count is zero. Nothing in this class puts the old image back, so a
     * check shown once stays for the life of the activity.
     */
    private ImageView cat_status;
    private ImageView pro_status;
    private ImageView unit_status;
    private ImageView ven_status;
    private ImageView in_status;
    private ImageView bill_status;
    private ImageView out_status;
    private ImageView cus_status;

    /**
     * Counts from countrowsyncstatusfromtable, shown next to the plain row counts so both figures
     * appear side by side.
     */
    private TextView txt_cli_update_cat;
    private TextView txt_cli_update_pro;
    private TextView txt_cli_update_unt;
    private TextView txt_cli_update_ven;
    private TextView txt_cli_update_in;
    private TextView txt_cli_update_bill;
    private TextView txt_cli_update_out;
    private TextView txt_cli_update_cus;

    /**
     * Disabled in onCreate and enabled only at the end of getrec2, so it can be pressed only after
     * the whole count, sync and recount chain has finished.
     */
    private Button btnsync;

    /**
     * Sent as the status query parameter for the shopcustommer, category, unit, product and vendor
     * uploads, and tested before a server id is taken for category, unit, product and vendor.
     * Nothing in this class reassigns it, so those requests always carry status=new and that test
     * always passes.
     */
    private String status = "new";

    /**
     * Counts parsed from the getrtablerow response. They are fields, not locals, so a failed
     * request or a reply whose status is not "true" leaves the previous values in place; on a new
     * activity that previous value is 0.
     */
    private int tablerow_server_category;
    private int tablerow_server_user;
    private int tablerow_server_product;
    private int tablerow_server_unit;
    private int tablerow_server_vendor;
    private int tablerow_server_inventory;
    private int tablerow_server_bill;
    private int tablerow_server_outinventory;
    private int tablerow_server_shopcustommer;
    private int tablerow_server_user_type;


    /**
     * Filled in doInBackground and read in onPostExecute. AsyncTask makes fields set in the
     * background step visible to onPostExecute on the main thread, which is why plain fields are
     * enough here.
     */
    private int local_row_category;
    private int local_row_user;
    private int local_row_product;
    private int local_row_unit;
    private int local_row_vendor;
    private int local_row_inventory;
    private int local_row_bill;
    private int local_row_outinventory;
    private int local_row_shopcustommer;
    private int local_row_user_type;

    /**
     * A zero here is one of the two conditions for a table's check icon, alongside equal server
     * and local counts.
     */
    private int local_row_update_category;
    private int local_row_update_user;
    private int local_row_update_product;
    private int local_row_update_unit;
    private int local_row_update_vendor;
    private int local_row_update_inventory;
    private int local_row_update_bill;
    private int local_row_update_outinventory;
    private int local_row_update_shopcustommer;
    private int local_row_update_user_type;

    /**
     * Shared by all three tasks. Each task's onPreExecute stores a new dialog here and its
     * onPostExecute dismisses it. Each task is started from the previous task's onPostExecute,
     * right after the dismiss, so this field holds only one showing dialog at a time.
     */
    private ProgressDialog progressDialog;

    /**
     * Form body of the record being uploaded. Each upload rebuilds it, declares its byte length
     * and writes it within the same loop pass, so a body built for one record is never sent with
     * another.
     */
    private String postParameters;
    /**
     * Charset name used to decode every response in syncbill; the two count tasks pass the same
     * name as a literal.
     */
    private static final String ENCODEING = "UTF-8";

    /**
     * Upload lists for bill, outinventory and shopcustommer, read from the store inside syncbill's
     * background step and replaced on each run.
     */
    private ArrayList<Bill> databill;
    private ArrayList<Outinventory> dataoutinventory;
    private ArrayList<Shopcustommer> shopcustommersdata;

    /**
     * Upload lists for the other tables. Each is read only when checknotsync lets that table's
     * loop run, so a skipped table leaves its list unchanged.
     */
    private ArrayList<Category> datacategory;
    private ArrayList<Inventory> datainventory;
    private ArrayList<Product> dataproduct;
    private ArrayList<Vendor> datavendor;
    private ArrayList<Unit> dataunit;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its font injection reaches every view this
        // activity inflates. This has to happen here because attachBaseContext runs before
        // onCreate calls setContentView.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because findViewById looks up ids in the view tree
        // this call creates.
        setContentView(R.layout.activity_confirmsync);

        // Every view field stays null until init fills it, so init must run before the button is
        // touched or any task writes to a view.
        init();
        // Kept off until getrec2 finishes, so the button's handler, which clears customers and
        // leaves the screen, cannot run in the middle of an upload or download.
        btnsync.setEnabled(false);

        // Starts the chain. getrec counts and shows the tables, syncbill uploads, clears and
        // downloads, and getrec2 counts again and enables the button.
        getrec();

        btnsync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler opens a fresh store, calls clearcus, closes it, then leaves for
                // MainActivity. clearcus runs only on this button press, never inside the sync
                // chain.
                StockDAO stockDAO = new StockDAO(getApplicationContext());
                stockDAO.open();
                stockDAO.clearcus();
                stockDAO.close();
                Intent i = new Intent(ConfirmsyncActivity.this, MainActivity.class);
                // finish and startActivity both only schedule work, so MainActivity still starts.
                // Once finished, this screen is not left behind MainActivity for the back key to
                // return to.
                finish();
                startActivity(i);
            }
        });
    }

    /**
     * Binds every view field from activity_confirmsync. It is called once from onCreate, before
     * any task reads or writes a view.
     */
    private void init() {
        txt_sev_cat = (TextView) findViewById(R.id.txt_sev_cat);
        txt_sev_pro = (TextView) findViewById(R.id.txt_sev_pro);
        txt_sev_unt = (TextView) findViewById(R.id.txt_sev_unt);
        txt_sev_ven = (TextView) findViewById(R.id.txt_sev_ven);
        txt_sev_in = (TextView) findViewById(R.id.txt_sev_in);
        txt_sev_bill = (TextView) findViewById(R.id.txt_sev_bill);
        txt_sev_out = (TextView) findViewById(R.id.txt_sev_out);
        txt_sev_cus = (TextView) findViewById(R.id.txt_sev_cus);

        txt_cli_cat = (TextView) findViewById(R.id.txt_cli_cat);
        txt_cli_pro = (TextView) findViewById(R.id.txt_cli_pro);
        txt_cli_unt = (TextView) findViewById(R.id.txt_cli_unt);
        txt_cli_ven = (TextView) findViewById(R.id.txt_cli_ven);
        txt_cli_in = (TextView) findViewById(R.id.txt_cli_in);
        txt_cli_bill = (TextView) findViewById(R.id.txt_cli_bill);
        txt_cli_out = (TextView) findViewById(R.id.txt_cli_out);
        txt_cli_cus = (TextView) findViewById(R.id.txt_cli_cus);

        cat_status = (ImageView) findViewById(R.id.cat_status);
        pro_status = (ImageView) findViewById(R.id.pro_status);
        unit_status = (ImageView) findViewById(R.id.unit_status);
        ven_status = (ImageView) findViewById(R.id.ven_status);
        in_status = (ImageView) findViewById(R.id.in_status);
        bill_status = (ImageView) findViewById(R.id.bill_status);
        out_status = (ImageView) findViewById(R.id.out_status);
        cus_status = (ImageView) findViewById(R.id.cus_status);

        txt_cli_update_cat = (TextView) findViewById(R.id.txt_cli_update_cat);
        txt_cli_update_pro = (TextView) findViewById(R.id.txt_cli_update_pro);
        txt_cli_update_unt = (TextView) findViewById(R.id.txt_cli_update_unt);
        txt_cli_update_ven = (TextView) findViewById(R.id.txt_cli_update_ven);
        txt_cli_update_in = (TextView) findViewById(R.id.txt_cli_update_in);
        txt_cli_update_bill = (TextView) findViewById(R.id.txt_cli_update_bill);
        txt_cli_update_out = (TextView) findViewById(R.id.txt_cli_update_out);
        txt_cli_update_cus = (TextView) findViewById(R.id.txt_cli_update_cus);

        btnsync = (Button) findViewById(R.id.btnsync);

    }

    /**
     * Uploads local changes one record at a time in a fixed table order: bill, outinventory,
     * shopcustommer, category, inventory, unit, product, vendor. It clears each of those tables
     * except shopcustommer, then downloads every table from getallbilldata and inserts the rows
     * again. A network or JSON error on an upload ends the run before the next clear, so pending
     * rows stay. Finally it runs getrec2.
     */
    private void syncbill() {
        // A local AsyncTask class, so the uploads, clears and download run off the main thread
        // while onPreExecute and onPostExecute show and dismiss the dialog on it. As a local class
        // it reads and writes the activity's fields directly: the upload lists, postParameters,
        // status and progressDialog.
        class syncServer extends AsyncTask<Void, Void, Void> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // A new dialog replaces the one getrec dismissed just before calling syncbill.
                // setCancelable(false) keeps the back key and outside touches from closing it
                // while requests run.
                progressDialog = new ProgressDialog(ConfirmsyncActivity.this);
                progressDialog.setCancelable(false);
                // All three tasks show this same message.
                progressDialog.setMessage("\u0e01\u0e33\u0e25\u0e31\u0e07\u0e2d\u0e31\u0e1e\u0e40\u0e14\u0e17\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e23\u0e2d\u0e0b\u0e31\u0e01\u0e04\u0e23\u0e39\u0e48.......");
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... arg0) {
                Context context = getApplicationContext();

                // One store connection serves every upload loop and every clear below. It is
                // closed just before the download, which opens its own.
                StockDAO stockDAO = new StockDAO(context);
                stockDAO.open();
                // When checknotsync returns false for bill, no bill request is made, but execution
                // still goes on to the clear after the if.
                if (stockDAO.checknotsync("bill")) {
                    databill = stockDAO.getbilltosync();
                    for (int i = 0; i < databill.size(); i++) {
                        Bill curBill = databill.get(i);
                        // Only rows whose sync status is 2 are sent. Any other row in the list is
                        // skipped without a request and without a store call.
                        if(curBill.getSync_status() == 2) {
                            // Each stored date is a millisecond value. It is put into a Calendar
                            // in the default time zone so its Date can be passed to
                            // Globalfunction.formatDateTime. There are four Calendars because the
                            // four dates are formatted independently.
                            long bill_date = curBill.getBill_date();
                            Calendar calendar1 = GregorianCalendar.getInstance();
                            calendar1.setTimeInMillis(bill_date);

                            long create_date = curBill.getCreate_date();
                            Calendar calendar2 = GregorianCalendar.getInstance();
                            calendar2.setTimeInMillis(create_date);

                            long edit_date = curBill.getEdit_date();
                            Calendar calendar3 = GregorianCalendar.getInstance();
                            calendar3.setTimeInMillis(edit_date);

                            long synct_date = curBill.getSync_date();
                            Calendar calendar4 = GregorianCalendar.getInstance();
                            calendar4.setTimeInMillis(synct_date);

                            // None of the bill fields goes through Uri.encode, so each is sent as
                            // its getter's string form. The tables below encode their text fields.
                            postParameters = "id="+curBill.getId()+"&bill_no=" + curBill.getBill_no() + "&bill_date=" + Globalfunction.formatDateTime(calendar1.getTime()) + "&custommer_id=" + curBill.getCustommer_id() + "&bill_status=" + curBill.getBill_status() + "&bill_type=" + curBill.getBill_type() + "&create_date=" + Globalfunction.formatDateTime(calendar2.getTime()) + "&create_user=" + curBill.getCreate_user() + "&edit_date=" + Globalfunction.formatDateTime(calendar3.getTime()) + "&edit_user=" + curBill.getEdit_user() + "&sync_status=" + curBill.getSync_status() + "&sync_type=" + curBill.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(calendar4.getTime()) + "&device_id=" + curBill.getDevice_id() + "&discount=" + curBill.getDiscount() + "&credit_status=" + curBill.getCredit_status() + "&pay=" + curBill.getPay() + "&pay_type=" + curBill.getPay_type();
                            Log.d("JSON Result", postParameters);
                            try {
                                // Customer number, branch number and key from LoginActivity go
                                // into the query string of every request in this class, while the
                                // record itself travels in the POST body.
                                URL url;
                                // record status 1 is sent as a new record, anything else as an edit
                                if(curBill.getRecoed_status()==1){
                                    url = new URL(MainActivity.BaseURL + "sendbillt&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey() + "&status=new");
                                } else {
                                    url = new URL(MainActivity.BaseURL + "sendbillt&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey() + "&status=edit");
                                }
                                // The cast needs BaseURL to be an http or https address, because
                                // openConnection returns an HttpURLConnection only for those
                                // schemes.
                                URLConnection urlConnection = url.openConnection();
                                HttpURLConnection httpurlconnection = (HttpURLConnection) urlConnection;
                                // setDefaultAllowUserInteraction is static: it sets the default
                                // for connections created after this call, not just for this one.
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                httpurlconnection.setInstanceFollowRedirects(true);
                                httpurlconnection.setRequestMethod("POST");
                                httpurlconnection.setDoOutput(true);
                                httpurlconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                // Fixed-length streaming sends exactly this many bytes without
                                // buffering the body. The length is counted in the platform
                                // default charset, which is also what a PrintWriter over a bare
                                // OutputStream encodes with, so the declared size and the written
                                // size agree.
                                httpurlconnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                // Getting the output stream opens the connection. Closing the
                                // writer ends the body, and the request has to be complete before
                                // the response code below can be read.
                                PrintWriter out = new PrintWriter(httpurlconnection.getOutputStream());
                                out.print(postParameters);
                                out.close();
                                httpurlconnection.connect();
                                Log.d("JSON Result", "connect");
                                // The key's value is masked before the URL is logged. For example,
                                // ...&key=abc&status=new is logged as ...&key=***&status=new,
                                // because [^&]* stops at the next ampersand.
                                Log.d("JSON Result", url.toString().replaceAll("key=[^&]*", "key=***"));
                                InputStream is = null;
                                // The input stream is taken only for HTTP 200. Any other
                                // status is thrown as an IOException.
                                if (httpurlconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    is = httpurlconnection.getInputStream();
                                }
                                if (is == null) {
                                    throw new IOException("HTTP " + httpurlconnection.getResponseCode());
                                }

                                // The reply is decoded as UTF-8 through a reader with an
                                // 8-character buffer. Each line is appended with a newline, so the
                                // text handed to JSONObject ends in whitespace, which the parser
                                // accepts.
                                BufferedReader reader = new BufferedReader(new InputStreamReader(is, ConfirmsyncActivity.ENCODEING), 8);
                                StringBuilder sb = new StringBuilder();
                                Log.d("JSON Result", "Stringbuilder");

                                while (true) {
                                    String line = reader.readLine();
                                    if (line == null) {
                                        break;
                                    } else {
                                        sb.append(line + "\n");
                                    }
                                }
                                is.close();
                                httpurlconnection.disconnect();
                                Log.d("JSON Result", "disconnect");
                                String result = sb.toString();
                                // The reply must be one JSON object with a status key, or
                                // getString throws JSONException. A status other than "true" leads
                                // to no store call for this record.
                                JSONObject jsonRootObject = new JSONObject(result);
                                if("true".equals(jsonRootObject.getString("status"))){
                                    // For a new bill, updateIdAndStatus puts the server's id in
                                    // place of the local one. updatebillid then gets the server
                                    // id, the local id and the device id for the outinventory
                                    // table. This runs before the outinventory loop reads its
                                    // rows, so whatever updatebillid changes there is in place
                                    // before those rows are sent.
                                    if(curBill.getRecoed_status()==1) {
                                        stockDAO.updateIdAndStatus(jsonRootObject.getString("id"), curBill.getId(), "bill");
                                        stockDAO.updatebillid(jsonRootObject.getString("id"), curBill.getId(), "outinventory", curBill.getDevice_id());
                                    }
                                    else {
                                        // An edited bill keeps its local id; only updateStatusonly
                                        // is called for it.
                                        stockDAO.updateStatusonly(curBill.getId(), "bill");
                                    }
                                }

                            } catch (MalformedURLException e) {
                                // A malformed URL is only logged, and the loop moves on to
                                // the next record. A network or JSON error ends the run before
                                // the table clear below, so the record stays pending.
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Returning null from doInBackground still lets onPostExecute
                                // dismiss the dialog and start getrec2, so the screen shows fresh
                                // counts even after an early return.
                                return null;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return null;
                            }
                        }
                    }
                }
                // Reached only when no upload above hit a network or JSON error. The download
                // at the end of this method fills the table again from the server.
                stockDAO.cleartable("bill");
                // This list is read only after the bill loop has finished, so any bill ids changed
                // by updatebillid are already in the outinventory rows when they are read.
                if (stockDAO.checknotsync("outinventory")) {
                    dataoutinventory = stockDAO.getoutinventorytosync();
                    for (int i = 0; i < dataoutinventory.size(); i++) {
                        Outinventory curOutinventory = dataoutinventory.get(i);
                        // The same gate as for bills: only sync status 2 is uploaded.
                        if(curOutinventory.getSync_status() == 2) {
                            // As for bills, each millisecond date becomes a Calendar in the
                            // default time zone before formatting.
                            long out_date = curOutinventory.getOut_date();
                            Calendar calendar1 = GregorianCalendar.getInstance();
                            calendar1.setTimeInMillis(out_date);

                            long create_date = curOutinventory.getCreate_date();
                            Calendar calendar2 = GregorianCalendar.getInstance();
                            calendar2.setTimeInMillis(create_date);

                            long edit_date = curOutinventory.getEdit_date();
                            Calendar calendar3 = GregorianCalendar.getInstance();
                            calendar3.setTimeInMillis(edit_date);

                            long synct_date = curOutinventory.getSync_date();
                            Calendar calendar4 = GregorianCalendar.getInstance();
                            calendar4.setTimeInMillis(synct_date);

                            // Only product_code is encoded; the ids, numbers and formatted dates
                            // are appended as they are. bill_id is whatever the row holds after
                            // the bill step above.
                            postParameters = "id=" + curOutinventory.getId() + "&bill_id=" + curOutinventory.getBill_id() + "&product_code=" + Uri.encode(curOutinventory.getProduct_code()) + "&out_date=" + Globalfunction.formatDateTime(calendar1.getTime()) + "&qty=" + curOutinventory.getQty() + "&price=" + curOutinventory.getPrice() + "&refund_status=" + curOutinventory.getRefund_status() + "&create_date=" + Globalfunction.formatDateTime(calendar2.getTime()) + "&create_user=" + curOutinventory.getCreate_user() + "&edit_date=" + Globalfunction.formatDateTime(calendar3.getTime()) + "&edit_user=" + curOutinventory.getEdit_user() + "&sync_status=" + curOutinventory.getSync_status() + "&sync_type=" + curOutinventory.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(calendar4.getTime()) + "&device_id=" + curOutinventory.getDevice_id() + "&inventory_id=" + curOutinventory.getInventory_id();
                            Log.d("JSON Result", postParameters);
                            try {
                                URL url;
                                // The same new-or-edit choice as for bills: record status 1 is
                                // sent with status=new, anything else with status=edit.
                                if(curOutinventory.getRecoed_status()==1){
                                    url = new URL(MainActivity.BaseURL + "sendoutinventory&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey() + "&status=new");
                                } else {
                                    url = new URL(MainActivity.BaseURL + "sendoutinventory&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey() + "&status=edit");
                                }
                                URLConnection urlConnection = url.openConnection();
                                HttpURLConnection httpurlconnection = (HttpURLConnection) urlConnection;
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                httpurlconnection.setInstanceFollowRedirects(true);
                                httpurlconnection.setRequestMethod("POST");
                                httpurlconnection.setDoOutput(true);
                                httpurlconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                // The body length is declared just before writing, for the same
                                // reason as in the bill loop.
                                httpurlconnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                PrintWriter out = new PrintWriter(httpurlconnection.getOutputStream());
                                out.print(postParameters);
                                out.close();
                                httpurlconnection.connect();
                                Log.d("JSON Result", "connect");
                                Log.d("JSON Result", url.toString().replaceAll("key=[^&]*", "key=***"));
                                InputStream is = null;
                                if (httpurlconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    is = httpurlconnection.getInputStream();
                                }
                                if (is == null) {
                                    throw new IOException("HTTP " + httpurlconnection.getResponseCode());
                                }

                                BufferedReader reader = new BufferedReader(new InputStreamReader(is, ConfirmsyncActivity.ENCODEING), 8);
                                StringBuilder sb = new StringBuilder();
                                Log.d("JSON Result", "Stringbuilder");

                                while (true) {
                                    String line = reader.readLine();
                                    if (line == null) {
                                        break;
                                    } else {
                                        sb.append(line + "\n");
                                    }
                                }
                                is.close();
                                httpurlconnection.disconnect();
                                String result = sb.toString();
                                JSONObject jsonRootObject = new JSONObject(result);
                                if("true".equals(jsonRootObject.getString("status"))){
                                    // Only a new row takes the server's values; an edited row
                                    // keeps its local id and out_date.
                                    if(curOutinventory.getRecoed_status()==1){
                                        // A new outinventory row takes both the server id and
                                        // the out_date returned by the server, so the server's
                                        // response must contain an "out_date" key. Without it,
                                        // getString throws, and the run ends with the row pending.
                                        stockDAO.updateIdAndStatusAndDate(jsonRootObject.getString("id"),curOutinventory.getId(),"outinventory",jsonRootObject.getString("out_date"));
                                        Log.d("TAG","add outinventory id : "+jsonRootObject.getString("id"));
                                    }
                                    else {
                                        // An edited outinventory row keeps its id and out_date;
                                        // only updateStatusonly runs.
                                        stockDAO.updateStatusonly(curOutinventory.getId(), "outinventory");
                                    }
                                }
                                Log.d("JSON Result", "disconnect");

                            } catch (MalformedURLException e) {
                                // As in the bill loop, a malformed URL neither returns nor stops
                                // the clear below; the loop moves on to the next row.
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
                // Cleared once its uploads are done and reloaded from the outinventory array in
                // the download.
                stockDAO.cleartable("outinventory");
                // Customer rows are read without a checknotsync check, so this loop always runs
                // over whatever getshopcustommertosync returns. An empty list gives zero passes
                // and no requests.
                shopcustommersdata = stockDAO.getshopcustommertosync();
                databill = stockDAO.getbilltosync();
                for (int i = 0; i < shopcustommersdata.size(); i++) {
                    Shopcustommer curShopcustommer = shopcustommersdata.get(i);
                    // The same status-2 gate as the other tables.
                    if(curShopcustommer.getSync_status() == 2) {

                        long create_date = curShopcustommer.getCreate_date();
                        Calendar calendar1 = GregorianCalendar.getInstance();
                        calendar1.setTimeInMillis(create_date);

                        long edit_date = curShopcustommer.getEdit_date();
                        Calendar calendar2 = GregorianCalendar.getInstance();
                        calendar2.setTimeInMillis(edit_date);

                        long synct_date = curShopcustommer.getSync_date();
                        Calendar calendar3 = GregorianCalendar.getInstance();
                        calendar3.setTimeInMillis(synct_date);

                        // Every text field of a customer goes through Uri.encode, so characters
                        // such as & or = in a name or note don't split the form body. For example,
                        // a name A&B is sent as A%26B.
                        postParameters="id="+curShopcustommer.getId()+"&name=" + Uri.encode(curShopcustommer.getName()) + "&othername=" + Uri.encode(curShopcustommer.getOthername()) + "&email=" + Uri.encode(curShopcustommer.getEmail()) + "&phone=" + Uri.encode(curShopcustommer.getPhone()) + "&note=" + Uri.encode(curShopcustommer.getNote())  + "&create_date=" + Globalfunction.formatDateTime(calendar1.getTime()) + "&create_user=" + curShopcustommer.getCreate_user() + "&edit_date=" + Globalfunction.formatDateTime(calendar2.getTime()) + "&edit_user=" + curShopcustommer.getEdit_user() + "&sync_status=" + curShopcustommer.getSync_status() + "&sync_type=" + curShopcustommer.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(calendar3.getTime()) + "&device_id=" + curShopcustommer.getDevice_id() +  "&custommer_status=" + curShopcustommer.getCustommer_status() + "&custommer_point=" + curShopcustommer.getCustommer_point();
                        Log.d("JSON Result", postParameters);
                        try {
                            // The status parameter comes from the status field, not from the
                            // record, so new and edited customers are sent with the same value.
                            URL url = new URL(MainActivity.BaseURL + "sendshopcustommernew&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey() + "&status=" + status);
                            URLConnection urlConnection = url.openConnection();
                            HttpURLConnection httpurlconnection = (HttpURLConnection) urlConnection;
                            HttpURLConnection.setDefaultAllowUserInteraction(false);
                            httpurlconnection.setInstanceFollowRedirects(true);
                            httpurlconnection.setRequestMethod("POST");
                            httpurlconnection.setDoOutput(true);
                            httpurlconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            httpurlconnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                            PrintWriter out = new PrintWriter(httpurlconnection.getOutputStream());
                            out.print(postParameters);
                            out.close();
                            httpurlconnection.connect();
                            Log.d("JSON Result", "connect");
                            Log.d("JSON Result", url.toString().replaceAll("key=[^&]*", "key=***"));
                            InputStream is = null;
                            if (httpurlconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                is = httpurlconnection.getInputStream();
                            }
                            if (is == null) {
                                throw new IOException("HTTP " + httpurlconnection.getResponseCode());
                            }

                            BufferedReader reader = new BufferedReader(new InputStreamReader(is, ConfirmsyncActivity.ENCODEING), 8);
                            StringBuilder sb = new StringBuilder();
                            Log.d("JSON Result", "Stringbuilder");

                            while (true) {
                                String line = reader.readLine();
                                if (line == null) {
                                    break;
                                } else {
                                    sb.append(line + "\n");
                                }
                            }

                            is.close();
                            httpurlconnection.disconnect();
                            Log.d("JSON Result", "disconnect");
                            String result = sb.toString();
                            JSONObject jsonRootObject = new JSONObject(result);
                            if("true".equals(jsonRootObject.getString("status"))){

                                // A second store is opened just for this update while the outer
                                // one stays open, and it is closed again after each successful
                                // customer.
                                Context context2 = getApplicationContext();
                                StockDAO stockDAO2 = new StockDAO(context2);
                                stockDAO2.open();

                                // Only the uploaded row is marked, by its id.
                                stockDAO2.updateStatusonly(curShopcustommer.getId(),"shopcustommer");

                                stockDAO2.close();
                            }

                        } catch (MalformedURLException e) {
                            // Here even a malformed URL ends the run, unlike in the bill and
                            // outinventory loops.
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

                // Categories are sent after customers and before inventory. A checknotsync result
                // of false skips the requests but not the clear that follows.
                if (stockDAO.checknotsync("category")) {
                    datacategory = stockDAO.getcategorytosync();
                    for (int i = 0; i < datacategory.size(); i++) {
                        Category curCategory = datacategory.get(i);
                        // Only sync status 2 is sent, as for the other tables.
                        if(curCategory.getSync_status() == 2) {

                            long create_date = curCategory.getCreate_date();
                            Calendar calendar1 = GregorianCalendar.getInstance();
                            calendar1.setTimeInMillis(create_date);

                            long edit_date = curCategory.getEdit_date();
                            Calendar calendar2 = GregorianCalendar.getInstance();
                            calendar2.setTimeInMillis(edit_date);

                            long synct_date = curCategory.getSync_date();
                            Calendar calendar3 = GregorianCalendar.getInstance();
                            calendar3.setTimeInMillis(synct_date);


                            // cat_name is the only encoded field; the rest are ids, user fields,
                            // status values and formatted dates.
                            postParameters = "id="+curCategory.getId()+"&cat_name=" + Uri.encode(curCategory.getCat_name()) + "&create_date=" + Globalfunction.formatDateTime(calendar1.getTime()) + "&create_user=" + curCategory.getCreate_user() + "&edit_date=" + Globalfunction.formatDateTime(calendar2.getTime()) + "&edit_user=" + curCategory.getEdit_user() + "&sync_status=" + curCategory.getSync_status() + "&sync_type=" + curCategory.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(calendar3.getTime()) + "&device_id=" + curCategory.getDevice_id();
                            Log.d("JSON Result", postParameters);
                            try {
                                // The same request shape as the customer upload, with status taken
                                // from the status field.
                                URL url = new URL(MainActivity.BaseURL + "sendcategory&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey() + "&status=" + status);
                                URLConnection urlConnection = url.openConnection();
                                HttpURLConnection httpurlconnection = (HttpURLConnection) urlConnection;
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                httpurlconnection.setInstanceFollowRedirects(true);
                                httpurlconnection.setRequestMethod("POST");
                                httpurlconnection.setDoOutput(true);
                                httpurlconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                httpurlconnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                PrintWriter out = new PrintWriter(httpurlconnection.getOutputStream());
                                out.print(postParameters);
                                out.close();
                                httpurlconnection.connect();
                                Log.d("JSON Result", "connect");
                                Log.d("JSON Result", url.toString().replaceAll("key=[^&]*", "key=***"));
                                InputStream is = null;
                                if (httpurlconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    is = httpurlconnection.getInputStream();
                                }
                                if (is == null) {
                                    throw new IOException("HTTP " + httpurlconnection.getResponseCode());
                                }

                                BufferedReader reader = new BufferedReader(new InputStreamReader(is, ConfirmsyncActivity.ENCODEING), 8);
                                StringBuilder sb = new StringBuilder();
                                Log.d("JSON Result", "Stringbuilder");

                                while (true) {
                                    String line = reader.readLine();
                                    if (line == null) {
                                        break;
                                    } else {
                                        sb.append(line + "\n");
                                    }
                                }

                                is.close();
                                httpurlconnection.disconnect();
                                Log.d("JSON Result", "disconnect");
                                String result = sb.toString();
                                JSONObject jsonRootObject = new JSONObject(result);
                                // A successful reply must also contain an id key, because
                                // getString("id") throws JSONException otherwise and the run ends
                                // here.
                                if("true".equals(jsonRootObject.getString("status")) && "new".equals(status)){
                                    stockDAO.updateIdAndStatus(jsonRootObject.getString("id"), curCategory.getId(), "category");
                                }

                            } catch (MalformedURLException e) {
                                // A malformed URL is logged and the next category is tried, as in
                                // the bill loop.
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
                // Cleared once its uploads are done and reloaded from the category array in the
                // download.
                stockDAO.cleartable("category");
                // Inventory is sent after categories; its loop is gated by checknotsync in the
                // same way.
                if (stockDAO.checknotsync("inventory")) {
                    datainventory = stockDAO.getinventorytosync();

                    for (int i = 0; i < datainventory.size(); i++) {
                        Inventory curInventory = datainventory.get(i);
                        if(curInventory.getSync_status() == 2) {

                            long create_date = curInventory.getCreate_date();
                            Calendar calendar1 = GregorianCalendar.getInstance();
                            calendar1.setTimeInMillis(create_date);

                            long edit_date = curInventory.getEdit_date();
                            Calendar calendar2 = GregorianCalendar.getInstance();
                            calendar2.setTimeInMillis(edit_date);

                            long synct_date = curInventory.getSync_date();
                            Calendar calendar3 = GregorianCalendar.getInstance();
                            calendar3.setTimeInMillis(synct_date);

                            // dateadd and date_expire are appended as their getters return them,
                            // not through formatDateTime like the other three dates. product_code
                            // and vender_no are encoded.
                            postParameters = "id="+curInventory.getId()+"&product_code=" + Uri.encode(curInventory.getProduct_code()) + "&dateadd=" + curInventory.getDateadd() + "&vol=" + curInventory.getVol() + "&vender_no=" + Uri.encode(curInventory.getVender_no()) + "&cost=" + curInventory.getCost() + "&date_expire=" + curInventory.getDate_expire() + "&create_date=" + Globalfunction.formatDateTime(calendar1.getTime()) + "&create_user=" + curInventory.getCreate_user() + "&edit_date=" + Globalfunction.formatDateTime(calendar2.getTime()) + "&edit_user=" + curInventory.getEdit_user() + "&sync_status=" + curInventory.getSync_status() + "&sync_type=" + curInventory.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(calendar3.getTime()) + "&device_id=" + curInventory.getDevice_id() + "&onhand=" + curInventory.getOnhand();
                            Log.d("JSON Result", postParameters);
                            try {
                                // Inventory sends its own status value, uponhand, instead of the
                                // status field. The reply's id is never read: a successful upload
                                // only calls updateStatusonly.
                                URL url = new URL(MainActivity.BaseURL + "sendinventory&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey() + "&status=uponhand");
                                URLConnection urlConnection = url.openConnection();
                                HttpURLConnection httpurlconnection = (HttpURLConnection) urlConnection;
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                httpurlconnection.setInstanceFollowRedirects(true);
                                httpurlconnection.setRequestMethod("POST");
                                httpurlconnection.setDoOutput(true);
                                httpurlconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                httpurlconnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                PrintWriter out = new PrintWriter(httpurlconnection.getOutputStream());
                                out.print(postParameters);
                                out.close();
                                httpurlconnection.connect();
                                Log.d("JSON Result", "connect");
                                Log.d("JSON Result", url.toString().replaceAll("key=[^&]*", "key=***"));
                                InputStream is = null;
                                if (httpurlconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    is = httpurlconnection.getInputStream();
                                }
                                if (is == null) {
                                    throw new IOException("HTTP " + httpurlconnection.getResponseCode());
                                }

                                BufferedReader reader = new BufferedReader(new InputStreamReader(is, ConfirmsyncActivity.ENCODEING), 8);
                                StringBuilder sb = new StringBuilder();
                                Log.d("JSON Result", "Stringbuilder");

                                while (true) {
                                    String line = reader.readLine();
                                    if (line == null) {
                                        break;
                                    } else {
                                        sb.append(line + "\n");
                                    }
                                }

                                is.close();
                                httpurlconnection.disconnect();
                                Log.d("JSON Result", "disconnect");
                                String result = sb.toString();
                                JSONObject jsonRootObject = new JSONObject(result);
                                if("true".equals(jsonRootObject.getString("status"))){
                                    stockDAO.updateStatusonly(curInventory.getId(), "inventory");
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
                // Cleared once its uploads are done and reloaded from the inventory array in
                // the download.
                stockDAO.cleartable("inventory");
                Log.d("JSON Result", "cleartable inventory");
                // Units are sent after inventory and before products.
                if (stockDAO.checknotsync("unit")) {
                    dataunit = stockDAO.getunittosync();
                    for (int i = 0; i < dataunit.size(); i++) {
                        Unit curUnit = dataunit.get(i);
                        if(curUnit.getSync_status() == 2) {

                            long create_date = curUnit.getCreate_date();
                            Calendar calendar1 = GregorianCalendar.getInstance();
                            calendar1.setTimeInMillis(create_date);

                            long edit_date = curUnit.getEdit_date();
                            Calendar calendar2 = GregorianCalendar.getInstance();
                            calendar2.setTimeInMillis(edit_date);

                            long synct_date = curUnit.getSync_date();
                            Calendar calendar3 = GregorianCalendar.getInstance();
                            calendar3.setTimeInMillis(synct_date);

                            // unit_name is the only encoded field.
                            postParameters = "id="+curUnit.getId()+"&unit_name=" + Uri.encode(curUnit.getUnit_name()) + "&create_date=" + Globalfunction.formatDateTime(calendar1.getTime()) + "&create_user=" + curUnit.getCreate_user() + "&edit_date=" + Globalfunction.formatDateTime(calendar2.getTime()) + "&edit_user=" + curUnit.getEdit_user() + "&sync_status=" + curUnit.getSync_status() + "&sync_type=" + curUnit.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(calendar3.getTime()) + "&device_id=" + curUnit.getDevice_id();
                            Log.d("JSON Result", postParameters);
                            try {
                                // The same request shape as categories, with status taken from the
                                // status field.
                                URL url = new URL(MainActivity.BaseURL + "sendunit&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey() + "&status=" + status);
                                URLConnection urlConnection = url.openConnection();
                                HttpURLConnection httpurlconnection = (HttpURLConnection) urlConnection;
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                httpurlconnection.setInstanceFollowRedirects(true);
                                httpurlconnection.setRequestMethod("POST");
                                httpurlconnection.setDoOutput(true);
                                httpurlconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                httpurlconnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                PrintWriter out = new PrintWriter(httpurlconnection.getOutputStream());
                                out.print(postParameters);
                                out.close();
                                httpurlconnection.connect();
                                Log.d("JSON Result", "connect");
                                Log.d("JSON Result", url.toString().replaceAll("key=[^&]*", "key=***"));
                                InputStream is = null;
                                if (httpurlconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    is = httpurlconnection.getInputStream();
                                }
                                if (is == null) {
                                    throw new IOException("HTTP " + httpurlconnection.getResponseCode());
                                }

                                BufferedReader reader = new BufferedReader(new InputStreamReader(is, ConfirmsyncActivity.ENCODEING), 8);
                                StringBuilder sb = new StringBuilder();
                                Log.d("JSON Result", "Stringbuilder");

                                while (true) {
                                    String line = reader.readLine();
                                    if (line == null) {
                                        break;
                                    } else {
                                        sb.append(line + "\n");
                                    }
                                }

                                is.close();
                                httpurlconnection.disconnect();
                                Log.d("JSON Result", "disconnect");
                                String result = sb.toString();
                                JSONObject jsonRootObject = new JSONObject(result);
                                // As for categories, a successful reply must also contain an id
                                // key. That id replaces the local unit id through
                                // updateIdAndStatus.
                                if("true".equals(jsonRootObject.getString("status")) && "new".equals(status)){
                                    stockDAO.updateIdAndStatus(jsonRootObject.getString("id"), curUnit.getId(), "unit");
                                }

                            } catch (MalformedURLException e) {
                                // Unit, product and vendor end the run on every caught error, a
                                // malformed URL included.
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
                // Cleared once its uploads are done and reloaded from the unit array in the
                // download.
                stockDAO.cleartable("unit");
                // Products are sent after units and before vendors.
                if (stockDAO.checknotsync("product")) {
                    dataproduct = stockDAO.getproducttosync();
                    for (int i = 0; i < dataproduct.size(); i++) {
                        Product curProduct = dataproduct.get(i);

                        // Only sync status 2 is sent.
                        if(curProduct.getSync_status() == 2) {
                            long create_date = curProduct.getCreate_date();
                            Calendar calendar1 = GregorianCalendar.getInstance();
                            calendar1.setTimeInMillis(create_date);

                            long edit_date = curProduct.getEdit_date();
                            Calendar calendar2 = GregorianCalendar.getInstance();
                            calendar2.setTimeInMillis(edit_date);

                            long synct_date = curProduct.getSync_date();
                            Calendar calendar3 = GregorianCalendar.getInstance();
                            calendar3.setTimeInMillis(synct_date);
                            // product_code, product_name and barcode are encoded; product_image is
                            // appended without encoding, like the numeric fields.
                            postParameters = "id="+curProduct.getId()+"&product_code=" + Uri.encode(curProduct.getProduct_code()) + "&category_id=" + curProduct.getCategory_id() + "&product_name=" + Uri.encode(curProduct.getProduct_name()) + "&unit_id=" + curProduct.getUnit_id() + "&price=" + curProduct.getPrice() + "&product_image=" + curProduct.getProduct_image()  + "&amount_minimum=" + curProduct.getAmount_minimum()  + "&create_date=" + Globalfunction.formatDateTime(calendar1.getTime()) + "&create_user=" + curProduct.getCreate_user() + "&edit_date=" + Globalfunction.formatDateTime(calendar2.getTime()) + "&edit_user=" + curProduct.getEdit_user() + "&sync_status=" + curProduct.getSync_status() + "&sync_type=" + curProduct.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(calendar3.getTime()) + "&device_id=" + curProduct.getDevice_id() + "&product_type=" + curProduct.getProduct_type() + "&barcode=" + Uri.encode(curProduct.getBarcode())+ "&product_status=" + curProduct.getProduct_status()+ "&product_promotion=" + curProduct.getProduct_promotion()+ "&point=" + curProduct.getPoint();
                            Log.d("JSON Result", postParameters);
                            try {
                                URL url = new URL(MainActivity.BaseURL + "sendproduct&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey() + "&status=" + status);
                                URLConnection urlConnection = url.openConnection();
                                HttpURLConnection httpurlconnection = (HttpURLConnection) urlConnection;
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                httpurlconnection.setInstanceFollowRedirects(true);
                                httpurlconnection.setRequestMethod("POST");
                                httpurlconnection.setDoOutput(true);
                                httpurlconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                httpurlconnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                PrintWriter out = new PrintWriter(httpurlconnection.getOutputStream());
                                out.print(postParameters);
                                out.close();
                                httpurlconnection.connect();
                                Log.d("JSON Result", "connect");
                                Log.d("JSON Result", url.toString().replaceAll("key=[^&]*", "key=***"));
                                InputStream is = null;
                                if (httpurlconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    is = httpurlconnection.getInputStream();
                                }
                                if (is == null) {
                                    throw new IOException("HTTP " + httpurlconnection.getResponseCode());
                                }

                                BufferedReader reader = new BufferedReader(new InputStreamReader(is, ConfirmsyncActivity.ENCODEING), 8);
                                StringBuilder sb = new StringBuilder();
                                Log.d("JSON Result", "Stringbuilder");

                                while (true) {
                                    String line = reader.readLine();
                                    if (line == null) {
                                        break;
                                    } else {
                                        sb.append(line + "\n");
                                    }
                                }

                                is.close();
                                httpurlconnection.disconnect();
                                Log.d("JSON Result", "disconnect");
                                String result = sb.toString();
                                JSONObject jsonRootObject = new JSONObject(result);
                                // A successful reply must carry an id, which replaces the local
                                // product id.
                                if("true".equals(jsonRootObject.getString("status")) && "new".equals(status)){
                                    stockDAO.updateIdAndStatus(jsonRootObject.getString("id"), curProduct.getId(), "product");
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
                // Cleared once its uploads are done and reloaded from the product array in the
                // download.
                stockDAO.cleartable("product");
                // Vendors are the last table uploaded.
                if (stockDAO.checknotsync("vendor")) {
                    datavendor = stockDAO.getvendortosync();
                    for (int i = 0; i < datavendor.size(); i++) {
                        Vendor curVendor = datavendor.get(i);

                        // Only sync status 2 is sent.
                        if(curVendor.getSync_status() == 2) {
                            long create_date = curVendor.getCreate_date();
                            Calendar calendar1 = GregorianCalendar.getInstance();
                            calendar1.setTimeInMillis(create_date);

                            long edit_date = curVendor.getEdit_date();
                            Calendar calendar2 = GregorianCalendar.getInstance();
                            calendar2.setTimeInMillis(edit_date);

                            long synct_date = curVendor.getSync_date();
                            Calendar calendar3 = GregorianCalendar.getInstance();
                            calendar3.setTimeInMillis(synct_date);

                            // All eight text fields of a vendor, from bill_no to facebook, are
                            // encoded; only ids, user fields, status values and dates are appended
                            // as they are.
                            postParameters = "id="+curVendor.getId()+"&bill_no=" + Uri.encode(curVendor.getBill_no()) + "&vendor_name=" + Uri.encode(curVendor.getVendor_name()) + "&address=" + Uri.encode(curVendor.getAddress()) + "&phone=" + Uri.encode(curVendor.getPhone()) + "&fax=" + Uri.encode(curVendor.getFax()) + "&email=" + Uri.encode(curVendor.getEmail()) + "&line=" + Uri.encode(curVendor.getLine()) + "&facebook=" + Uri.encode(curVendor.getFacebook()) + "&create_date=" + Globalfunction.formatDateTime(calendar1.getTime()) + "&create_user=" + curVendor.getCreate_user() + "&edit_date=" + Globalfunction.formatDateTime(calendar2.getTime()) + "&edit_user=" + curVendor.getEdit_user() + "&sync_status=" + curVendor.getSync_status() + "&sync_type=" + curVendor.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(calendar3.getTime()) + "&device_id=" + curVendor.getDevice_id();
                            Log.d("JSON Result", postParameters);
                            try {
                                URL url = new URL(MainActivity.BaseURL + "sendvendor&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey() + "&status=" + status);
                                URLConnection urlConnection = url.openConnection();
                                HttpURLConnection httpurlconnection = (HttpURLConnection) urlConnection;
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                httpurlconnection.setInstanceFollowRedirects(true);
                                httpurlconnection.setRequestMethod("POST");
                                httpurlconnection.setDoOutput(true);
                                httpurlconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                httpurlconnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                PrintWriter out = new PrintWriter(httpurlconnection.getOutputStream());
                                out.print(postParameters);
                                out.close();
                                httpurlconnection.connect();
                                Log.d("JSON Result", "connect");
                                Log.d("JSON Result", url.toString().replaceAll("key=[^&]*", "key=***"));
                                InputStream is = null;
                                if (httpurlconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    is = httpurlconnection.getInputStream();
                                }
                                if (is == null) {
                                    throw new IOException("HTTP " + httpurlconnection.getResponseCode());
                                }

                                BufferedReader reader = new BufferedReader(new InputStreamReader(is, ConfirmsyncActivity.ENCODEING), 8);
                                StringBuilder sb = new StringBuilder();
                                Log.d("JSON Result", "Stringbuilder");

                                while (true) {
                                    String line = reader.readLine();
                                    if (line == null) {
                                        break;
                                    } else {
                                        sb.append(line + "\n");
                                    }
                                }

                                is.close();
                                httpurlconnection.disconnect();
                                Log.d("JSON Result", "disconnect");
                                String result = sb.toString();
                                JSONObject jsonRootObject = new JSONObject(result);
                                // A successful reply must carry an id, which replaces the local
                                // vendor id.
                                if("true".equals(jsonRootObject.getString("status")) && "new".equals(status)){
                                    stockDAO.updateIdAndStatus(jsonRootObject.getString("id"), curVendor.getId(), "vendor");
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
                // After this, cleartable has been called for every table the download fills: bill,
                // outinventory, category, inventory, unit, product and vendor.
                stockDAO.cleartable("vendor");
                // The upload store is closed here because the download opens its own.
                stockDAO.close();

                // A single GET to getallbilldata returns every table at once. Its errors are only
                // logged, so a failed download leads to no insert calls and still reaches
                // onPostExecute and getrec2.
                try {
                    URL url;
                    url = new URL(MainActivity.BaseURL + "getallbilldata&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey());

                    URLConnection urlConnection = url.openConnection();
                    HttpURLConnection httpurlconnection = (HttpURLConnection) urlConnection;
                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                    httpurlconnection.setInstanceFollowRedirects(true);
                    // A GET with no body: only the query-string login values are sent.
                    httpurlconnection.setRequestMethod("GET");
                    httpurlconnection.connect();
                    InputStream is = null;
                    // Only HTTP 200 is read; any other code is thrown as IOException and logged
                    // below.
                    if (httpurlconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        is = httpurlconnection.getInputStream();
                    }
                    if (is == null) {
                        throw new IOException("HTTP " + httpurlconnection.getResponseCode());
                    }

                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, ConfirmsyncActivity.ENCODEING), 8);
                    StringBuilder sb = new StringBuilder();
                    String temp;
                    while ( (temp =  reader.readLine()) != null) {
                        sb.append(temp + "\n");
                    }

                    is.close();
                    Log.d("JSON Result", "disconnect");
                    Log.d("JSON Result", url.toString().replaceAll("key=[^&]*", "key=***"));
                    String result = sb.toString();
                    // The whole reply is parsed in one go, so a body that isn't a single JSON
                    // object throws JSONException and no table is filled.
                    JSONObject jsonRootObject = new JSONObject(result);

                    // A status other than "true" skips every insert below.
                    if("true".equals(jsonRootObject.getString("status"))) {

                        // A fresh store is opened because the upload store was closed before the
                        // request.
                        Context context2 = getApplicationContext();
                        StockDAO stockDAO2 = new StockDAO(context2);
                        stockDAO2.open();

                        // bill
                        JSONArray jsonArray = jsonRootObject.getJSONArray("bill");
                        // The arrays are read in a fixed order. getJSONArray throws JSONException
                        // when a key is missing, so a missing array stops the inserts there: the
                        // arrays before it are already added and the later ones are not.
                        JSONObject jsonObject;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            // Each element goes to addbillfromweb as a whole JSONObject; picking
                            // fields out of it is left to the store.
                            stockDAO2.addbillfromweb(jsonObject);
                        }

                        // outinventory
                        jsonArray = jsonRootObject.getJSONArray("outinventory");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            // The outinventory rows come after the bills in the same reply.
                            stockDAO2.addoutinventoryfromweb(jsonObject);
                        }

                        // category
                        jsonArray = jsonRootObject.getJSONArray("category");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            // Each category object goes to addcategoryfromweb, filling the table
                            // that was cleared after the category uploads.
                            stockDAO2.addcategoryfromweb(jsonObject);
                        }

                        // inventory
                        jsonArray = jsonRootObject.getJSONArray("inventory");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            // One inventory object is handed over per pass, with a log line for
                            // each.
                            stockDAO2.addinventoryfromweb(jsonObject);
                            Log.d("JSON Result", "asdd   inventory");
                        }
                        Log.d("JSON Result", "inventory");

                        // unit
                        jsonArray = jsonRootObject.getJSONArray("unit");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            // Units are inserted after inventory, in the same order as the keys
                            // are read from the reply.
                            stockDAO2.addunitfromweb(jsonObject);
                        }
                        Log.d("JSON Result", "unit");

                        // product
                        jsonArray = jsonRootObject.getJSONArray("product");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            // Each product object goes to addproductfromweb, filling the table
                            // cleared after the product uploads.
                            stockDAO2.addproductfromweb(jsonObject);
                        }
                        Log.d("JSON Result", "product");
                        //vendor
                        jsonArray = jsonRootObject.getJSONArray("vendor");
                        // Vendors are the last array read. The download reads no shopcustommer
                        // array, just as syncbill never clears that table.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            stockDAO2.addvendorfromweb(jsonObject);
                        }
                        Log.d("JSON Result", "vendor");

                        // Closed only after all seven arrays were read; the early exits through
                        // the catch blocks below skip this call.
                        stockDAO2.close();

                    }


                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The Void result carries nothing, so onPostExecute runs the same way whether the
                // run finished or returned early.
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // The dialog is dismissed before getrec2 starts, and getrec2's onPreExecute shows
                // a new one at once.
                progressDialog.dismiss();

                // getrec2 recounts every table, so the screen shows the state after the uploads,
                // clears and download.
                getrec2();

            }
        }

        // execute is called on the main thread from getrec's onPostExecute, so onPreExecute runs
        // inside this call, before doInBackground is queued.
        new syncServer().execute();

    }

    // get record of client and server
    private void getrec() {
        // Counts the local rows on a background thread, fetches the server's counts, shows both
        // with the status icons, then starts syncbill from onPostExecute.
        class getrecord extends AsyncTask<Void, Void, Void> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Each task shows its own dialog; this one is dismissed in onPostExecute just
                // before syncbill shows the next.
                progressDialog = new ProgressDialog(ConfirmsyncActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("\u0e01\u0e33\u0e25\u0e31\u0e07\u0e2d\u0e31\u0e1e\u0e40\u0e14\u0e17\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e23\u0e2d\u0e0b\u0e31\u0e01\u0e04\u0e23\u0e39\u0e48.......");
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... arg0) {

                Context context = getApplicationContext();

                // The local counts are taken before the request, so they are shown even when the
                // server cannot be reached.
                StockDAO stockDAO = new StockDAO(context);
                stockDAO.open();
                local_row_bill = stockDAO.countrowfromtable("bill");
                local_row_category = stockDAO.countrowfromtable("category");
                local_row_inventory = stockDAO.countrowfromtable("inventory");
                local_row_outinventory = stockDAO.countrowfromtable("outinventory");
                local_row_product = stockDAO.countrowfromtable("product");
                local_row_shopcustommer = stockDAO.countrowfromtable("shopcustommer");
                local_row_unit = stockDAO.countrowfromtable("unit");
                local_row_vendor = stockDAO.countrowfromtable("vendor");

                // Counted from the same store connection as the plain row counts.
                local_row_update_bill = stockDAO.countrowsyncstatusfromtable("bill");
                local_row_update_category = stockDAO.countrowsyncstatusfromtable("category");
                local_row_update_inventory = stockDAO.countrowsyncstatusfromtable("inventory");
                local_row_update_outinventory = stockDAO.countrowsyncstatusfromtable("outinventory");
                local_row_update_product = stockDAO.countrowsyncstatusfromtable("product");
                local_row_update_shopcustommer = stockDAO.countrowsyncstatusfromtable("shopcustommer");
                local_row_update_unit = stockDAO.countrowsyncstatusfromtable("unit");
                local_row_update_vendor = stockDAO.countrowsyncstatusfromtable("vendor");

                try {
                    // getrtablerow is a plain GET carrying only the login query parameters. It
                    // returns one count per table, under keys named after the tables.
                    URL url = new URL(MainActivity.BaseURL + "getrtablerow&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey());
                    URLConnection urlConnection = url.openConnection();
                    HttpURLConnection httpurlconnection = (HttpURLConnection) urlConnection;
                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                    httpurlconnection.setInstanceFollowRedirects(true);
                    httpurlconnection.setRequestMethod("GET");
                    httpurlconnection.connect();
                    InputStream is = null;
                    // Only HTTP 200 is read; other codes are thrown as IOException and, like every
                    // error here, only logged, so onPostExecute still runs.
                    if (httpurlconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        is = httpurlconnection.getInputStream();
                    }
                    if (is == null) {
                        throw new IOException("HTTP " + httpurlconnection.getResponseCode());
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        } else {
                            sb.append(line + "\n");
                        }
                    }
                    is.close();

                    Log.d("JSON Result", sb.toString());

                    JSONObject jsonRootObject = new JSONObject(sb.toString());
                    // When status is not "true", the server counts keep their earlier values,
                    // which are 0 on a new activity. In that case a table with no local rows and
                    // nothing pending still gets a check.
                    if ("true".equals(jsonRootObject.getString("status"))) {

                        // Each count is read with getString and parsed with Integer.valueOf, so
                        // "12" becomes 12. A non-numeric value throws NumberFormatException, which
                        // is not among the exceptions caught below.
                        tablerow_server_bill = Integer.valueOf(jsonRootObject.getString("bill"));
                        tablerow_server_category = Integer.valueOf(jsonRootObject.getString("category"));
                        tablerow_server_inventory = Integer.valueOf(jsonRootObject.getString("inventory"));
                        tablerow_server_outinventory = Integer.valueOf(jsonRootObject.getString("outinventory"));
                        tablerow_server_product = Integer.valueOf(jsonRootObject.getString("product"));
                        tablerow_server_shopcustommer = Integer.valueOf(jsonRootObject.getString("shopcustommer"));
                        tablerow_server_unit = Integer.valueOf(jsonRootObject.getString("unit"));
                        tablerow_server_vendor = Integer.valueOf(jsonRootObject.getString("vendor"));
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
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
                // The fields are written to the views here, on the main thread, after
                // doInBackground has set them.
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

                // For example, 40 categories on the server, 40 on the device and 0 pending gives a
                // check. The same counts with 1 pending give none, and the icon keeps whatever
                // drawable it already had.
                if(tablerow_server_category == local_row_category && local_row_update_category==0){
                    cat_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                if(tablerow_server_product == local_row_product && local_row_update_product==0){
                    pro_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                if(tablerow_server_unit == local_row_unit && local_row_update_unit==0){
                    unit_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                if(tablerow_server_vendor == local_row_vendor && local_row_update_vendor==0){
                    ven_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                if(tablerow_server_inventory == local_row_inventory && local_row_update_inventory==0){
                    in_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                if(tablerow_server_bill == local_row_bill && local_row_update_bill==0){
                    bill_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                if(tablerow_server_outinventory == local_row_outinventory && local_row_update_outinventory==0){
                    out_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                if(tablerow_server_shopcustommer == local_row_shopcustommer && local_row_update_shopcustommer==0){
                    cus_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }

                // syncbill starts only after these counts are shown, so this first display is the
                // state before any upload or clear.
                syncbill();
            }
        }
        // Started from onCreate; the later tasks are started from each previous task's
        // onPostExecute.
        new getrecord().execute();
    }

    // get record of client and server
    private void getrec2() {
        // The same counting and display as getrecord, run after syncbill. It ends by enabling the
        // sync button instead of starting another sync, which stops the chain.
        class getrecord2 extends AsyncTask<Void, Void, Void> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog replaces the one syncbill's onPostExecute dismissed just before
                // calling getrec2.
                progressDialog = new ProgressDialog(ConfirmsyncActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("\u0e01\u0e33\u0e25\u0e31\u0e07\u0e2d\u0e31\u0e1e\u0e40\u0e14\u0e17\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e23\u0e2d\u0e0b\u0e31\u0e01\u0e04\u0e23\u0e39\u0e48.......");
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... arg0) {

                Context context = getApplicationContext();

                StockDAO stockDAO = new StockDAO(context);
                stockDAO.open();
                // These counts now show the tables after syncbill's clears and inserts.
                local_row_bill = stockDAO.countrowfromtable("bill");
                local_row_category = stockDAO.countrowfromtable("category");
                local_row_inventory = stockDAO.countrowfromtable("inventory");
                local_row_outinventory = stockDAO.countrowfromtable("outinventory");
                local_row_product = stockDAO.countrowfromtable("product");
                local_row_shopcustommer = stockDAO.countrowfromtable("shopcustommer");
                local_row_unit = stockDAO.countrowfromtable("unit");
                local_row_vendor = stockDAO.countrowfromtable("vendor");

                // Rows whose upload failed were kept, so they still count as pending here.
                local_row_update_bill = stockDAO.countrowsyncstatusfromtable("bill");
                local_row_update_category = stockDAO.countrowsyncstatusfromtable("category");
                local_row_update_inventory = stockDAO.countrowsyncstatusfromtable("inventory");
                local_row_update_outinventory = stockDAO.countrowsyncstatusfromtable("outinventory");
                local_row_update_product = stockDAO.countrowsyncstatusfromtable("product");
                local_row_update_shopcustommer = stockDAO.countrowsyncstatusfromtable("shopcustommer");
                local_row_update_unit = stockDAO.countrowsyncstatusfromtable("unit");
                local_row_update_vendor = stockDAO.countrowsyncstatusfromtable("vendor");

                try {
                    // The same getrtablerow request as in getrecord. A failure keeps the server
                    // counts from getrecord on screen.
                    URL url = new URL(MainActivity.BaseURL + "getrtablerow&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey());
                    URLConnection urlConnection = url.openConnection();
                    HttpURLConnection httpurlconnection = (HttpURLConnection) urlConnection;
                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                    httpurlconnection.setInstanceFollowRedirects(true);
                    httpurlconnection.setRequestMethod("GET");
                    httpurlconnection.connect();
                    InputStream is = null;
                    if (httpurlconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        is = httpurlconnection.getInputStream();
                    }
                    if (is == null) {
                        throw new IOException("HTTP " + httpurlconnection.getResponseCode());
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        } else {
                            sb.append(line + "\n");
                        }
                    }
                    is.close();

                    Log.d("JSON Result", sb.toString());

                    JSONObject jsonRootObject = new JSONObject(sb.toString());
                    // A status other than "true" again leaves the server counts from the earlier
                    // request in place.
                    if ("true".equals(jsonRootObject.getString("status"))) {

                        // Parsed the same way as in getrecord, with the same NumberFormatException
                        // case for a non-numeric value.
                        tablerow_server_bill = Integer.valueOf(jsonRootObject.getString("bill"));
                        tablerow_server_category = Integer.valueOf(jsonRootObject.getString("category"));
                        tablerow_server_inventory = Integer.valueOf(jsonRootObject.getString("inventory"));
                        tablerow_server_outinventory = Integer.valueOf(jsonRootObject.getString("outinventory"));
                        tablerow_server_product = Integer.valueOf(jsonRootObject.getString("product"));
                        tablerow_server_shopcustommer = Integer.valueOf(jsonRootObject.getString("shopcustommer"));
                        tablerow_server_unit = Integer.valueOf(jsonRootObject.getString("unit"));
                        tablerow_server_vendor = Integer.valueOf(jsonRootObject.getString("vendor"));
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
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
                // The counts shown after the sync replace the values getrecord wrote.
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

                // This only adds checks. An icon checked by getrecord keeps its check here even if
                // its counts no longer match.
                if(tablerow_server_category == local_row_category && local_row_update_category==0){
                    cat_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                if(tablerow_server_product == local_row_product && local_row_update_product==0){
                    pro_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                if(tablerow_server_unit == local_row_unit && local_row_update_unit==0){
                    unit_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                if(tablerow_server_vendor == local_row_vendor && local_row_update_vendor==0){
                    ven_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                if(tablerow_server_inventory == local_row_inventory && local_row_update_inventory==0){
                    in_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                if(tablerow_server_bill == local_row_bill && local_row_update_bill==0){
                    bill_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                if(tablerow_server_outinventory == local_row_outinventory && local_row_update_outinventory==0){
                    out_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                if(tablerow_server_shopcustommer == local_row_shopcustommer && local_row_update_shopcustommer==0){
                    cus_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_check_green_24));
                }
                // Set last, after every count and icon is written. This is the only place the
                // button is turned on.
                btnsync.setEnabled(true);
            }
        }
        new getrecord2().execute();
    }

    /**
     * Set by the first back press and reset by a Runnable posted for 2000 ms later. A second press
     * while it is set takes the exit branch.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // A second press within the window runs the default back handling and finishes the
        // activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
        }

        // A first press, or any press after the window has lapsed, sets the flag and shows a
        // toast.
        this.doubleBackToExitPressedOnce = true;

        Toast.makeText(this,"กรุณากดอีกครั้งเพื่อออกจากโปรแกรม",Toast.LENGTH_SHORT).show();

        // The Handler is created on the main thread, so the reset runs there too and cannot
        // interleave with onBackPressed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000); //delay 2 sec
    }
}
