/*
 * Runs a one-time, two-phase sync in the background when the menu screen opens. First, local
 * category, unit, product, vendor and inventory rows are posted to the server one HTTP request per
 * row, in that table order. Then a base-data snapshot is downloaded and written back into the
 * local database through StockDAO. An anonymous AsyncTask drives the work: onPreExecute shows a
 * blocking progress dialog on the UI thread, doInBackground does all database and network I/O, and
 * onPostExecute dismisses the dialog. Every request URL is built from MainActivity.BaseURL plus
 * whatever LoginActivity's static customer, branch and key getters return when the request is
 * made.
 */
package tab10.inventory.onestock;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Category;
import tab10.inventory.onestock.data.models.Inventory;
import tab10.inventory.onestock.data.models.Product;
import tab10.inventory.onestock.data.models.Unit;
import tab10.inventory.onestock.data.models.Vendor;

/**
 * The activity only sets its layout and starts the sync task. The list fields are assigned from
 * the background thread, and the progress dialog is touched only from UI-thread callbacks.
 */
public class MenuActivity extends AppCompatActivity {
    /**
     * postParameters is rebuilt for every uploaded row and reused across all five upload sections.
     * status is private, set to "new" here, and never reassigned in this class. So every upload
     * URL carries status=new, and the "new" check after a successful response always passes.
     */
    private String postParameters,status="new";
    /**
     * This is the charset name used to decode every server response. InputStreamReader throws
     * UnsupportedEncodingException, which is an IOException, if the name is unknown; that would
     * end the task like any other I/O failure.
     */
    private static final String ENCODEING="UTF-8";
    /**
     * Each list holds the rows returned by the matching get...tosync call. Each one is replaced,
     * not appended to, when its section runs. They are fields only so the anonymous task can
     * assign them.
     */
    private ArrayList< Category > datacategory;
    private ArrayList< Product > dataproduct;
    private ArrayList< Unit > dataunit;
    private ArrayList< Vendor > datavendor;
    private ArrayList< Inventory > datainventory;
    /**
     * The dialog is created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
     * Because it is not cancelable, the screen stays blocked until doInBackground returns by any
     * path.
     */
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the task starts. The task itself touches no view other than the
        // progress dialog.
        setContentView(R.layout.activity_menu);


        // The type arguments are all Void, so the task takes no input, publishes no progress and
        // returns null. That null only marks the end of the work. The anonymous class keeps an
        // implicit reference to this activity while it runs.
        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The dialog is built with the activity context rather than the application
                // context, because a dialog needs an activity window to attach to.
                progressDialog = new ProgressDialog(MenuActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Downloading.......");
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
//---------------------------------Category-------------------------------------------//
                Context con=getApplicationContext();
                // One DAO, opened once, serves all five upload sections and is closed after
                // clearbasedb. It is built on the application context, so it does not hold the
                // activity.
                StockDAO sdao = new StockDAO(con);
                sdao.open();

                // A table is uploaded only when checknotsync returns true for its name. When it
                // returns false, neither the rows nor the table's cleartable call are touched, and
                // the next table is checked.
                if(sdao.checknotsync("category")) {
                    datacategory = sdao.getcategorytosync();
                    // Rows are sent one request at a time in list order. A row whose sync status
                    // is anything other than 2 is skipped without a request, yet it still goes
                    // through the cleartable call after the loop.
                    for(int i=0;i<datacategory.size();i++){
                            Category category=datacategory.get(i);
                            if(category.getSync_status()==2) {

                                // Each Calendar only turns a stored millisecond value into a Date
                                // for Globalfunction.formatDateTime. getTime returns the same
                                // instant that was set; for example, 0 millis gives the epoch
                                // instant.
                                long createdate=category.getCreate_date();
                                final Calendar calendar = GregorianCalendar.getInstance();
                                calendar.setTimeInMillis(createdate);
                                String create_date=Globalfunction.formatDateTime(calendar.getTime());

                                long editdate=category.getEdit_date();
                                final Calendar calendar2 = GregorianCalendar.getInstance();
                                calendar2.setTimeInMillis(editdate);
                                String edit_date=Globalfunction.formatDateTime(calendar2.getTime());


                                // The sync date is converted to a Calendar here but formatted only
                                // while the body is built below, unlike the create and edit dates,
                                // which are formatted straight away.
                                long Syncdate=category.getSync_date();
                                final Calendar calendar3 = GregorianCalendar.getInstance();
                                calendar3.setTimeInMillis(Syncdate);

                                // Only the category name is percent-encoded, with Uri.encode, so
                                // an '&', '=' or space in it cannot split or corrupt a field. For
                                // example, "Tea & Milk" is sent as "Tea%20%26%20Milk". The id,
                                // user and sync fields and the formatted dates are appended
                                // exactly as their getters or formatDateTime return them.
                                postParameters = "id=" + category.getId()+
                                        "&cat_name=" + Uri.encode(category.getCat_name())+
                                        "&create_date=" + create_date+
                                        "&create_user=" + category.getCreate_user()+
                                        "&edit_date=" + edit_date+
                                        "&edit_user=" + category.getEdit_user()+
                                        "&sync_status=" + category.getSync_status()+
                                        "&sync_type=" + category.getSync_type()+
                                        "&sync_date=" + Globalfunction.formatDateTime(calendar3.getTime())+
                                        "&device_id=" + category.getDevice_id()
                                ;
                                URL url;
                                String response = "";
                                Log.d("JSON Result",postParameters);

                                try{
                                    // The action name is joined directly onto BaseURL. The
                                    // customer number, branch number and key travel in the query
                                    // string without encoding, while the row data travels in the
                                    // POST body.
                                    url = new URL(MainActivity.BaseURL+"sendcategory&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status="+status);
                                    //open connection
                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                                    // This is a static, process-wide default, not a setting on
                                    // conn. It applies to URLConnection objects created after the
                                    // call.
                                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                                    // HttpURLConnection follows redirects only within the same
                                    // protocol. A redirect from http to https, for example, comes
                                    // back as a non-200 code and fails the check below.
                                    conn.setInstanceFollowRedirects(true);
                                    conn.setRequestMethod("POST");
                                    // setDoOutput(true) must be set before getOutputStream;
                                    // otherwise getOutputStream throws ProtocolException.
                                    conn.setDoOutput(true);
                                    conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                                    // This must be set before getOutputStream, and the count must
                                    // equal the bytes actually written, or the request fails with
                                    // an IOException. It counts bytes in the default charset, the
                                    // same one PrintWriter uses. The name is percent-encoded, so
                                    // one Thai letter goes out as 9 ASCII bytes.
                                    conn.setFixedLengthStreamingMode(postParameters.getBytes().length);

                                    //send the POST out
                                    PrintWriter out = new PrintWriter(conn.getOutputStream());
                                    // PrintWriter does not throw on write errors; it only records
                                    // them for checkError. A failed send therefore surfaces later,
                                    // through getResponseCode or getInputStream.
                                    out.print(postParameters);
                                    // Closing the writer flushes the body and closes the
                                    // connection's output stream, which completes the fixed-length
                                    // request.
                                    out.close();
                                    // getOutputStream has already connected, so this connect call
                                    // does nothing further.
                                    conn.connect();


                                    //start listening to the stream
                                    Log.d("JSON Result","connect");
                                    // the query string carries the login key, so only the path is logged
                                    Log.d("JSON Result",url.getPath());
                                    InputStream is=null;
                                    // Any code other than exactly 200 leaves is null, including
                                    // other 2xx codes such as 201. The throw below then turns it
                                    // into an IOException carrying the code, for example "HTTP
                                    // 201".
                                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                        is = conn.getInputStream();
                                    }
                                    if (is == null) {
                                        throw new IOException("HTTP " + conn.getResponseCode());
                                    }
                                    InputStreamReader streamReader = new InputStreamReader(is,ENCODEING);
                                    // The 8-character buffer only limits how much is read per
                                    // refill. readLine still returns whole lines, so the response
                                    // text is unaffected.
                                    BufferedReader reader = new BufferedReader(streamReader,8);
                                    StringBuilder sb = new StringBuilder();

                                    String line=null;
                                    Log.d("JSON Result","Stringbuilder");
                                    while ((line = reader.readLine()) != null)
                                    {
                                        // readLine strips line terminators, so a newline is added
                                        // back after each line. The JSON parser treats it as
                                        // whitespace.
                                        sb.append(line + "\n");

                                    }
                                    // The response stream is closed before disconnect, and both
                                    // happen only on the success path. After an exception, neither
                                    // runs.
                                    is.close();
                                    conn.disconnect();
                                    Log.d("JSON Result","disconnect");
                                    response = sb.toString();
                                    //parse json data
                                    JSONObject jObj = new JSONObject(response);
                                    // Android's org.json getString coerces values, so a status of
                                    // either JSON true or the string "true" matches. A missing
                                    // status key throws JSONException. Any other value leaves the
                                    // row as it is and moves on to the next row.
                                    if("true".equals(jObj.getString("status"))) {
                                        if("new".equals(status)) {
                                            // The server's id and the row's local id are passed to
                                            // updateIdAndStatus with the table name. A response
                                            // that is missing "id" throws JSONException here.
                                            String id = jObj.getString("id");
                                            int vid = category.getId();
                                            sdao.updateIdAndStatus(id, vid, "category");
                                        }
                                    }
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                } catch (IOException a) {
                                    a.printStackTrace();
                                    return null;
                                } catch (JSONException j) {
                                    j.printStackTrace();
                                    return null;
                                }
                            }
                    }
                    // cleartable runs only when the loop completes without an early return. It
                    // runs even when some rows were skipped for their sync status or got a
                    // response without status "true".
                    sdao.cleartable("category");
                }
//-----------------------------------Units-------------------------------------------------//
                if(sdao.checknotsync("unit")) {
                    dataunit = sdao.getunittosync();
                    for(int i=0;i<dataunit.size();i++){
                            Unit unit=dataunit.get(i);
                            // Only units whose sync status equals 2 are posted. Others are left
                            // for the cleartable call below.
                            if(unit.getSync_status()==2) {

                                long createdate = unit.getCreate_date();
                                final Calendar calendar = GregorianCalendar.getInstance();
                                calendar.setTimeInMillis(createdate);
                                String create_date = Globalfunction.formatDateTime(calendar.getTime());

                                long editdate = unit.getEdit_date();
                                final Calendar calendar2 = GregorianCalendar.getInstance();
                                calendar2.setTimeInMillis(editdate);
                                String edit_date = Globalfunction.formatDateTime(calendar2.getTime());


                                long Syncdate = unit.getSync_date();
                                final Calendar calendar3 = GregorianCalendar.getInstance();
                                calendar3.setTimeInMillis(Syncdate);

                                // Only unit_name is percent-encoded. Every other field is appended
                                // as-is, in the same order as the category body apart from the
                                // name field.
                                postParameters = "id=" + unit.getId() +
                                        "&unit_name=" + Uri.encode(unit.getUnit_name()) +
                                        "&create_date=" + create_date +
                                        "&create_user=" + unit.getCreate_user() +
                                        "&edit_date=" + edit_date +
                                        "&edit_user=" + unit.getEdit_user() +
                                        "&sync_status=" + unit.getSync_status() +
                                        "&sync_type=" + unit.getSync_type() +
                                        "&sync_date=" + Globalfunction.formatDateTime(calendar3.getTime()) +
                                        "&device_id=" + unit.getDevice_id();
                                URL url;
                                String response = "";
                                Log.d("JSON Result", postParameters);

                                try {
                                    // The unit upload uses the "sendunit" action with the same
                                    // credential and status query parameters as the category
                                    // upload.
                                    url = new URL(MainActivity.BaseURL + "sendunit&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey()+"&status="+status);
                                    //open connection
                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                                    conn.setInstanceFollowRedirects(true);
                                    conn.setRequestMethod("POST");
                                    conn.setDoOutput(true);
                                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                    // The body length is counted with getBytes() in the default
                                    // charset, following the same rule as the category request.
                                    conn.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                    //send the POST out
                                    PrintWriter out = new PrintWriter(conn.getOutputStream());
                                    out.print(postParameters);
                                    out.close();
                                    conn.connect();


                                    //start listening to the stream
                                    Log.d("JSON Result", "connect");
                                    Log.d("JSON Result", url.getPath());
                                    InputStream is = null;
                                    // A response code other than 200 leaves is null and is turned
                                    // into an IOException below, which ends the task.
                                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                        is = conn.getInputStream();
                                    }
                                    if (is == null) {
                                        throw new IOException("HTTP " + conn.getResponseCode());
                                    }
                                    InputStreamReader streamReader = new InputStreamReader(is, ENCODEING);
                                    BufferedReader reader = new BufferedReader(streamReader, 8);
                                    StringBuilder sb = new StringBuilder();

                                    String line = null;
                                    Log.d("JSON Result", "Stringbuilder");
                                    while ((line = reader.readLine()) != null) {
                                        sb.append(line + "\n");

                                    }
                                    is.close();
                                    conn.disconnect();
                                    Log.d("JSON Result", "disconnect");
                                    response = sb.toString();
                                    //parse json data
                                    JSONObject jObj = new JSONObject(response);
                                    // On status "true", the local unit row gets the server's id
                                    // through updateIdAndStatus with the table name "unit".
                                    if ("true".equals(jObj.getString("status"))) {
                                        if("new".equals(status)) {
                                            String id = jObj.getString("id");
                                            int vid = unit.getId();
                                            sdao.updateIdAndStatus(id, vid, "unit");

                                        }
                                    }
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                    return null;
                                } catch (IOException a) {
                                    a.printStackTrace();
                                    return null;
                                } catch (JSONException j) {
                                    j.printStackTrace();
                                    return null;
                                }
                            }

                    }
                    // The unit table is cleared only after every unit row was processed without an
                    // early return.
                    sdao.cleartable("unit");
                }
//------------------------------------------Product-------------------------------------------------//
                if(sdao.checknotsync("product")) {
                    dataproduct = sdao.getproducttosync();
                    for(int i=0;i<dataproduct.size();i++){
                        Product product=dataproduct.get(i);
                        // As in the other sections, only rows with sync status 2 produce a
                        // request.
                        if(product.getSync_status()==2) {

                            long createdate = product.getCreate_date();
                            final Calendar calendar = GregorianCalendar.getInstance();
                            calendar.setTimeInMillis(createdate);

                            long editdate = product.getEdit_date();
                            final Calendar calendar2 = GregorianCalendar.getInstance();
                            calendar2.setTimeInMillis(editdate);


                            long Syncdate = product.getSync_date();
                            final Calendar calendar3 = GregorianCalendar.getInstance();
                            calendar3.setTimeInMillis(Syncdate);

                            // product_code and product_name are percent-encoded. category_id,
                            // unit_id, price and amount_minimum use Java's default string
                            // conversion. The three dates are formatted inline rather than into
                            // locals first.
                            postParameters = "id=" + product.getId() +
                                    "&product_code=" + Uri.encode(product.getProduct_code()) +
                                    "&category_id=" + product.getCategory_id() +
                                    "&product_name=" + Uri.encode(product.getProduct_name()) +
                                    "&unit_id=" + product.getUnit_id() +
                                    "&price=" + product.getPrice() +
                                    "&amount_minimum=" + product.getAmount_minimum() +
                                    "&create_date=" + Globalfunction.formatDateTime(calendar.getTime()) +
                                    "&create_user=" + product.getCreate_user() +
                                    "&edit_date=" + Globalfunction.formatDateTime(calendar2.getTime()) +
                                    "&edit_user=" + product.getEdit_user() +
                                    "&sync_status=" + product.getSync_status() +
                                    "&sync_type=" + product.getSync_type() +
                                    "&sync_date=" + Globalfunction.formatDateTime(calendar3.getTime()) +
                                    "&device_id=" + product.getDevice_id()
                            ;
                            URL url;
                            String response = "";
                            Log.d("JSON Result", postParameters);

                            try {
                                // The product upload uses the "sendproduct" action and has the
                                // same query layout as the other uploads.
                                url = new URL(MainActivity.BaseURL + "sendproduct&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey()+"&status="+status);
                                //open connection
                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                conn.setInstanceFollowRedirects(true);
                                conn.setRequestMethod("POST");
                                conn.setDoOutput(true);
                                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                conn.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                //send the POST out
                                PrintWriter out = new PrintWriter(conn.getOutputStream());
                                out.print(postParameters);
                                out.close();
                                conn.connect();


                                //start listening to the stream
                                Log.d("JSON Result", "connect");
                                Log.d("JSON Result", url.getPath());
                                InputStream is = null;
                                // A non-200 code leaves is null and becomes an IOException below.
                                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    is = conn.getInputStream();
                                }
                                if (is == null) {
                                    throw new IOException("HTTP " + conn.getResponseCode());
                                }
                                InputStreamReader streamReader = new InputStreamReader(is, ENCODEING);
                                BufferedReader reader = new BufferedReader(streamReader, 8);
                                StringBuilder sb = new StringBuilder();

                                String line = null;
                                Log.d("JSON Result", "Stringbuilder");
                                while ((line = reader.readLine()) != null) {
                                    sb.append(line + "\n");

                                }
                                is.close();
                                conn.disconnect();
                                Log.d("JSON Result", "disconnect");
                                response = sb.toString();
                                //parse json data
                                JSONObject jObj = new JSONObject(response);
                                // Only a response whose status is "true" updates the local product
                                // id. Any other status leaves the row unchanged.
                                if ("true".equals(jObj.getString("status"))) {
                                    if("new".equals(status)) {
                                        String id = jObj.getString("id");
                                        int vid = product.getId();
                                        sdao.updateIdAndStatus(id, vid, "product");

                                    }
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                return null;
                            } catch (IOException a) {
                                a.printStackTrace();
                                return null;
                            } catch (JSONException j) {
                                j.printStackTrace();
                                return null;
                            }
                        }

                    }
                    // The product table is cleared only when its loop completed.
                    sdao.cleartable("product");
                }
//-------------------------------------------Venders-------------------------------------------------//
                if(sdao.checknotsync("vendor")) {
                    datavendor = sdao.getvendortosync();
                    for(int i=0;i<datavendor.size();i++){
                        Vendor vendor=datavendor.get(i);
                        // Only vendors with sync status 2 are posted.
                        if(vendor.getSync_status()==2) {

                            long createdate = vendor.getCreate_date();
                            final Calendar calendar = GregorianCalendar.getInstance();
                            calendar.setTimeInMillis(createdate);

                            long editdate = vendor.getEdit_date();
                            final Calendar calendar2 = GregorianCalendar.getInstance();
                            calendar2.setTimeInMillis(editdate);


                            long Syncdate = vendor.getSync_date();
                            final Calendar calendar3 = GregorianCalendar.getInstance();
                            calendar3.setTimeInMillis(Syncdate);

                            postParameters = "id=" + vendor.getId() +
                                    "&bill_no=" + Uri.encode(vendor.getBill_no()) +
                                    "&vendor_name=" + Uri.encode(vendor.getVendor_name()) +
                                    "&address=" + Uri.encode(vendor.getAddress()) +
                                    "&phone=" + Uri.encode(vendor.getPhone()) +
                                    "&fax=" + Uri.encode(vendor.getFax()) +
                                    "&email=" + Uri.encode(vendor.getEmail()) +
                                    "&line=" + Uri.encode(vendor.getLine()) +
                                    "&facebook=" + Uri.encode(vendor.getFacebook()) +
                                    "&create_date=" + Globalfunction.formatDateTime(calendar.getTime()) +
                                    "&create_user=" + vendor.getCreate_user() +
                                    "&edit_date=" + Globalfunction.formatDateTime(calendar2.getTime()) +
                                    "&edit_user=" + vendor.getEdit_user() +
                                    "&sync_status=" + vendor.getSync_status() +
                                    "&sync_type=" + vendor.getSync_type() +
                                    "&sync_date=" + Globalfunction.formatDateTime(calendar3.getTime()) +
                                    "&device_id=" + vendor.getDevice_id();
                            URL url;
                            String response = "";
                            Log.d("JSON Result", postParameters);

                            try {
                                // The vendor upload uses the "sendvendor" action with the same
                                // credentials and status parameter.
                                url = new URL(MainActivity.BaseURL + "sendvendor&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey()+"&status="+status);
                                //open connection
                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                conn.setInstanceFollowRedirects(true);
                                conn.setRequestMethod("POST");
                                conn.setDoOutput(true);
                                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                conn.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                //send the POST out
                                PrintWriter out = new PrintWriter(conn.getOutputStream());
                                out.print(postParameters);
                                out.close();
                                conn.connect();


                                //start listening to the stream
                                Log.d("JSON Result", "connect");
                                Log.d("JSON Result", url.getPath());
                                InputStream is = null;
                                // A non-200 code leaves is null and becomes an IOException below.
                                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    is = conn.getInputStream();
                                }
                                if (is == null) {
                                    throw new IOException("HTTP " + conn.getResponseCode());
                                }
                                InputStreamReader streamReader = new InputStreamReader(is, ENCODEING);
                                BufferedReader reader = new BufferedReader(streamReader, 8);
                                StringBuilder sb = new StringBuilder();

                                String line = null;
                                Log.d("JSON Result", "Stringbuilder");
                                while ((line = reader.readLine()) != null) {
                                    sb.append(line + "\n");

                                }
                                is.close();
                                conn.disconnect();
                                Log.d("JSON Result", "disconnect");
                                response = sb.toString();
                                //parse json data
                                JSONObject jObj = new JSONObject(response);
                                // On status "true", the vendor row's local id is updated with the
                                // server's id.
                                if ("true".equals(jObj.getString("status"))) {
                                    if("new".equals(status)) {
                                        String id = jObj.getString("id");
                                        int vid = vendor.getId();
                                        sdao.updateIdAndStatus(id, vid, "vendor");

                                    }
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                return null;
                            } catch (IOException a) {
                                a.printStackTrace();
                                return null;
                            } catch (JSONException j) {
                                j.printStackTrace();
                                return null;
                            }
                        }

                    }
                    // The vendor table is cleared only after a completed loop.
                    sdao.cleartable("vendor");
                }
//-----------------------------------Inventory-------------------------------------------------//
                if(sdao.checknotsync("inventory")) {
                    datainventory = sdao.getinventorytosync();
                    for(int i=0;i<datainventory.size();i++){
                            Inventory inventory=datainventory.get(i);
                            // Only inventory rows with sync status 2 are posted.
                            if(inventory.getSync_status()==2) {

                                long createdate = inventory.getCreate_date();
                                final Calendar calendar = GregorianCalendar.getInstance();
                                calendar.setTimeInMillis(createdate);

                                long editdate = inventory.getEdit_date();
                                final Calendar calendar2 = GregorianCalendar.getInstance();
                                calendar2.setTimeInMillis(editdate);


                                long Syncdate = inventory.getSync_date();
                                final Calendar calendar3 = GregorianCalendar.getInstance();
                                calendar3.setTimeInMillis(Syncdate);

                                // product_code and vender_no are percent-encoded. dateadd and
                                // date_expire are appended exactly as their getters return them,
                                // not passed through formatDateTime like the create, edit and sync
                                // dates. vol and cost use default string conversion.
                                postParameters = "id=" + inventory.getId() +
                                        "&product_code=" + Uri.encode(inventory.getProduct_code()) +
                                        "&dateadd=" + inventory.getDateadd() +
                                        "&vol=" + inventory.getVol() +
                                        "&vender_no=" + Uri.encode(inventory.getVender_no()) +
                                        "&cost=" + inventory.getCost() +
                                        "&date_expire=" + inventory.getDate_expire() +
                                        "&create_date=" + Globalfunction.formatDateTime(calendar.getTime()) +
                                        "&create_user=" + inventory.getCreate_user() +
                                        "&edit_date=" + Globalfunction.formatDateTime(calendar2.getTime()) +
                                        "&edit_user=" + inventory.getEdit_user() +
                                        "&sync_status=" + inventory.getSync_status() +
                                        "&sync_type=" + inventory.getSync_type() +
                                        "&sync_date=" + Globalfunction.formatDateTime(calendar3.getTime()) +
                                        "&device_id=" + inventory.getDevice_id()
                                ;
                                URL url;
                                String response = "";
                                Log.d("JSON Result", postParameters);

                                try {
                                    // The inventory upload uses the "sendinventory" action with
                                    // the same credentials and status parameter.
                                    url = new URL(MainActivity.BaseURL + "sendinventory&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey()+"&status="+status);
                                    //open connection
                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                                    conn.setInstanceFollowRedirects(true);
                                    conn.setRequestMethod("POST");
                                    conn.setDoOutput(true);
                                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                    conn.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                    //send the POST out
                                    PrintWriter out = new PrintWriter(conn.getOutputStream());
                                    out.print(postParameters);
                                    out.close();
                                    conn.connect();


                                    //start listening to the stream
                                    Log.d("JSON Result", "connect");
                                    Log.d("JSON Result", url.getPath());
                                    InputStream is = null;
                                    // A non-200 code leaves is null and becomes an IOException
                                    // below.
                                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                        is = conn.getInputStream();
                                    }
                                    if (is == null) {
                                        throw new IOException("HTTP " + conn.getResponseCode());
                                    }
                                    InputStreamReader streamReader = new InputStreamReader(is, ENCODEING);
                                    BufferedReader reader = new BufferedReader(streamReader, 8);
                                    StringBuilder sb = new StringBuilder();

                                    String line = null;
                                    Log.d("JSON Result", "Stringbuilder");
                                    while ((line = reader.readLine()) != null) {
                                        sb.append(line + "\n");

                                    }
                                    is.close();
                                    conn.disconnect();
                                    Log.d("JSON Result", "disconnect");
                                    response = sb.toString();
                                    //parse json data
                                    JSONObject jObj = new JSONObject(response);
                                    if ("true".equals(jObj.getString("status"))) {
                                        if("new".equals(status)) {
                                            // This is the same id update as the other sections,
                                            // written inline.
                                            sdao.updateIdAndStatus(jObj.getString("id"), inventory.getId(), "inventory");
                                        }
                                    }
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                } catch (IOException a) {
                                    a.printStackTrace();
                                    return null;
                                } catch (JSONException j) {
                                    j.printStackTrace();
                                    return null;
                                }
                            }

                    }
                    // The inventory table is cleared only after a completed loop.
                    sdao.cleartable("inventory");
                }
                // clearbasedb runs once every gated section has finished, whether or not any table
                // was uploaded. The DAO is then closed, and the download phase opens its own DAOs.
                sdao.clearbasedb();
                sdao.close();

//-------------------------------------Download------------------------------------------------//
                try {
                    URL url;
                        String response = "";
                        // The "getbasedata2" request sends no body and no status parameter; only
                        // the customer number, branch number and key are in the query.
                        url = new URL(MainActivity.BaseURL+"getbasedata2&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey());
                        //open connection
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                        HttpURLConnection.setDefaultAllowUserInteraction(false);
                        conn.setInstanceFollowRedirects(true);
                        // GET needs no output stream, so connect sends the request directly.
                        conn.setRequestMethod("GET");
                        conn.connect();


                        //start listening to the stream
                        InputStream is=null;
                        // As with the uploads, any code other than 200 leaves is null and is
                        // turned into an IOException below.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            is = conn.getInputStream();
                        }
                        if (is == null) {
                            throw new IOException("HTTP " + conn.getResponseCode());
                        }
                        InputStreamReader streamReader = new InputStreamReader(is,ENCODEING);
                        BufferedReader reader = new BufferedReader(streamReader,8);
                        StringBuilder sb = new StringBuilder();

                        String line=null;
                        while ((line = reader.readLine()) != null)
                        {
                            sb.append(line + "\n");

                        }
                        // Only the stream is closed here; the download phase has no disconnect
                        // call.
                        is.close();
                        Log.d("JSON Result","disconnect");
                        Log.d("JSON Result",url.getPath());
                        response = sb.toString();
                        //parse json data

                        JSONObject jObj = new JSONObject(response);
                        // If status is not "true", nothing is written locally and the task ends
                        // normally through the final return.
                        if("true".equals(jObj.getString("status"))){
                            // Arrays are stored in the order unit, vendor, category, product,
                            // inventory. getJSONArray throws JSONException if a key is missing or
                            // is not an array. Rows from earlier arrays then stay written, and
                            // later arrays are not processed.
                            JSONArray unit = jObj.getJSONArray("unit");
                            for(int i = 0; i < unit.length(); i++) {
                                JSONObject c = unit.getJSONObject(i);
                                Context appContext=getApplicationContext();
                                // A new DAO is opened and closed for every row; for example, 50
                                // units mean 50 open and close pairs. The next row is not written
                                // until the previous row's insert returns.
                                StockDAO stdao = new StockDAO(appContext);
                                stdao.open();
                                stdao.addunitfromweb(c);
                                stdao.close();
                            }
                            Log.d("JSON Result","unit");
                            JSONArray vendor = jObj.getJSONArray("vendor");
                            for(int i = 0; i < vendor.length(); i++) {
                                JSONObject c = vendor.getJSONObject(i);
                                Context appContext=getApplicationContext();
                                StockDAO stdao = new StockDAO(appContext);
                                stdao.open();
                                stdao.addvendorfromweb(c);
                                stdao.close();
                            }
                            Log.d("JSON Result","vendor");
                            JSONArray category = jObj.getJSONArray("category");
                            for(int i = 0; i < category.length(); i++) {
                                JSONObject c = category.getJSONObject(i);
                                Context appContext=getApplicationContext();
                                StockDAO stdao = new StockDAO(appContext);
                                stdao.open();
                                stdao.addcategoryfromweb(c);
                                stdao.close();
                            }
                            JSONArray product = jObj.getJSONArray("product");
                            for(int i = 0; i < product.length(); i++) {
                                JSONObject c = product.getJSONObject(i);
                                Context appContext=getApplicationContext();
                                StockDAO stdao = new StockDAO(appContext);
                                stdao.open();
                                stdao.addproductfromweb(c);
                                stdao.close();
                            }
                            Log.d("JSON Result","product");
                            JSONArray inventory = jObj.getJSONArray("inventory");
                            for(int i = 0; i < inventory.length(); i++) {
                                JSONObject c = inventory.getJSONObject(i);
                                Context appContext=getApplicationContext();
                                StockDAO stdao = new StockDAO(appContext);
                                stdao.open();
                                stdao.addinventoryfromweb(c);
                                stdao.close();
                            }
                            Log.d("JSON Result","inventory");
                        }


                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return null;
                } catch (IOException a) {
                    a.printStackTrace();
                } catch (JSONException j) {
                    j.printStackTrace();
                }

                // The result is always null, and onPostExecute ignores it.
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // The dialog is dismissed after every return from doInBackground, including the
                // early returns in the catch blocks.
                progressDialog.dismiss();
            }
        }.execute();


        if (LoginActivity.getGlobalTypeuser()==1 || LoginActivity.getGlobalTypeuser()==2) {

        } else if(LoginActivity.getGlobalTypeuser()!=3){

        }

    }
}
