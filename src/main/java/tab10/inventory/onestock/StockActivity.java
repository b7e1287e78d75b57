/*
 * Runs the stock screen, which has a navigation drawer and a row of floating buttons, and starts a
 * background task when the activity is created. The task first pushes locally changed category,
 * unit, product, vendor and inventory rows to the server, one POST per row. It then downloads the
 * full base data with a single GET and rewrites the local tables through StockDAO. A progress
 * dialog that cannot be cancelled covers the screen while the task runs, and the tab pager is
 * attached only in onPostExecute, so the tabs appear after the push and download have finished or
 * stopped. Most drawer choices finish this activity and open another one, several of them only
 * when InternetConnection reports a connection, and every server URL carries the login values read
 * from LoginActivity statics.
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
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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
import tab10.inventory.onestock.data.models.Category;
import tab10.inventory.onestock.data.models.Inventory;
import tab10.inventory.onestock.data.models.Product;
import tab10.inventory.onestock.data.models.Unit;
import tab10.inventory.onestock.data.models.Vendor;
import tab10.inventory.onestock.ui.main.SectionsPagerAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity that also serves as the drawer's item listener: this same instance is registered with
 * setNavigationItemSelectedListener at the end of onCreate, and onCreate also calls the handler
 * directly once before that.
 */
public class StockActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * These view fields stay null until init() runs after setContentView, so any code that touches
     * them has to come later in onCreate.
     */
    private NavigationView nav_view;
    private DrawerLayout navigationDrawer;
    private FloatingActionButton fab;
    private FloatingActionButton fabmin, fabnotrun, fabhotsale;
    private ImageView ivmenu;
    /**
     * Created in onPreExecute and dismissed in onPostExecute of the startup task, and both of
     * those run on the main thread.
     */
    private ProgressDialog progressDialog;
    /**
     * Scratch lists filled from StockDAO during the push phase, one per table; each run of the
     * task overwrites them, and only doInBackground reads them.
     */
    private ArrayList<Category> datacategory;
    private ArrayList<Unit> dataunit;
    private ArrayList<Vendor> datavendor;
    private ArrayList<Product> dataproduct;
    private ArrayList<Inventory> datainventory;
    /**
     * Body of the POST being sent right now; it is rebuilt for each row just before that row's
     * request, and its byte length sets the fixed streaming length.
     */
    private String postParameters;
    /**
     * Sent as the status query parameter for the category, unit, product and vendor pushes; when
     * it equals "new", the id the server returns replaces the local row id. Nothing in this class
     * assigns it again.
     */
    private String status="new";
    /**
     * Charset name used to decode every server response body in the task below.
     */
    private static final String ENCODEING = "utf-8";
    /**
     * Wraps the base context with CalligraphyContextWrapper before the activity uses it, so the
     * Calligraphy library can apply its font settings to the views this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Stays true for 2000 ms after a back press; a second press inside that window lets the
     * activity close.
     */
    boolean doubleBackToExitPressedOnce=false;
    /**
     * The first press only sets the flag and shows a toast, and a Handler clears the flag 2000 ms
     * later. Example: presses at 0 ms and 1500 ms close the activity, while presses at 0 ms and
     * 2500 ms just show the toast again, because the flag was reset at 2000 ms.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();

        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(StockActivity.this,"กรุณากดอีกครั้งเพื่อออกจากโปรแกรม",Toast.LENGTH_SHORT).show();
        // The Handler is created on the main thread, so the Runnable runs on the same thread as
        // onBackPressed and reads and writes the flag without any cross-thread access.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
    /**
     * Handles every drawer item. The navigating cases call finish() before startActivity so this
     * screen leaves the back stack; finish only marks the activity for closing, so the
     * startActivity that follows still runs. After the switch the drawer is closed and true is
     * returned, so the tapped item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected( MenuItem menuItem) {
        // The item is marked checked before any connection check, so it stays checked even when
        // the check below fails and no screen opens.
        menuItem.setChecked(true);

        switch (menuItem.getItemId()){
            // The sale screen opens with no connection check, unlike the printer, receipts, sync,
            // employee, setting and password entries.
            case R.id.nav_sale:{
                Log.d("sd", "onNavigationItemSelected: "+menuItem.getTitle());
                Intent intentpos = new Intent(StockActivity.this,PosActivity.class);
                finish();
                startActivity(intentpos);
            }
            break;
            case R.id.nav_report:{
                // The report URL is built from the customer number, branch number and key that
                // LoginActivity holds, appended as they are stored.
                String url = "https://www.shopportal.example/frontend/web/index.php?r=site/shoplogin&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // FLAG_ACTIVITY_NEW_TASK is required here because the intent is started from the
                // application context, which is not an Activity, and Android rejects such starts
                // without that flag.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Restricting the package makes startActivity throw ActivityNotFoundException when
                // that package is absent, and that exception is what sends control to the fallback
                // in the catch.
                i.setPackage("com.android.chrome");
                try {
                    // Unlike the other navigating cases, this one does not finish the activity, so
                    // the stock screen stays alive while the report opens.
                    getApplicationContext().startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // Chrome is probably not installed
                    // Try with the default browser
                    i.setPackage(null);
                    getApplicationContext().startActivity(i);
                }
            }
            break;

            case R.id.nav_printer:{

                Log.d("sd", "onNavigationItemSelected: "+menuItem.getTitle());
                // Printer setup opens only when InternetConnection.checkConnection returns true;
                // otherwise a short toast is shown, nothing is finished, and the drawer still
                // closes after the switch.
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentSetting = new Intent(StockActivity.this, SelectprinterActivity.class);
                    finish();
                    startActivity(intentSetting);
                }else{
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }

            }
            break;
            case R.id.nav_receipts:{

                Log.d("sd", "onNavigationItemSelected: "+menuItem.getTitle());
                // Uses the same connection gate as the printer entry: receipts open and this
                // activity finishes only when a connection is reported.
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentreceipts = new Intent(StockActivity.this, ReceiptsActivity.class);
                    finish();
                    startActivity(intentreceipts);
                }else{
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }

            }
            break;

            case R.id.nav_sync:{

                Log.d("sd", "onNavigationItemSelected: "+menuItem.getTitle());
                // The sync screen is gated the same way; with no connection the user stays here
                // with the toast.
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentSetting = new Intent(StockActivity.this, SyncActivity.class);
                    finish();
                    startActivity(intentSetting);
                }else{
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }

            }
            break;

            case R.id.nav_employee:{
                Log.d("sd", "onNavigationItemSelected: "+menuItem.getTitle());
                // The employee settings screen follows the same check, finish, start order as the
                // cases above.
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentEmployee = new Intent(StockActivity.this, UsersettingActivity.class);
                    finish();
                    startActivity(intentEmployee);
                }else{
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }

            }
            break;
            case R.id.nav_setting:{
                Log.d("sd", "onNavigationItemSelected: "+menuItem.getTitle());
                // The setting screen uses the same gate; reordering finish and startActivity would
                // not change the outcome, because finish only schedules the close.
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentSetting = new Intent(StockActivity.this, SettingActivity.class);
                    finish();
                    startActivity(intentSetting);
                }else{
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }

            }
            break;
            case R.id.nav_changpassword:{
                Log.d("sd", "onNavigationItemSelected: "+menuItem.getTitle());
                // The change-password screen is gated on the connection check like the other
                // account screens.
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentChangpassword = new Intent(StockActivity.this, ChangpasswordActivity.class);
                    finish();
                    startActivity(intentChangpassword);
                }else{
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }

            }
            break;
            case R.id.nav_exit:{
               // Closes this screen without starting another one.
               finish();
            }
        }
        // Runs after every case, including those that already called finish(). It needs
        // navigationDrawer from init(), which is why onCreate calls init() before the first direct
        // call to this method.
        navigationDrawer.closeDrawers();
        return true;
    }
    /**
     * Tracks whether the three secondary floating buttons are shown; each tap on the main fab
     * flips it.
     */
    private boolean showicon=false;
    /**
     * The order matters. setContentView must come before init() so findViewById can find the
     * views. init() must come before the direct onNavigationItemSelected call, because that call
     * closes the drawer. The background sync starts only after the button listeners are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);

        init();
        // Runs the handler for the item at menu position 2 as if it had been tapped, and checks it
        // in the drawer. Whatever that item's case does, including finishing and opening another
        // screen, happens during startup, so reordering the menu resource changes what the screen
        // does on launch.
        onNavigationItemSelected(nav_view.getMenu().getItem(2));

        // The three secondary buttons start hidden, and only the main fab reveals them.
        fabmin.hide();
        fabnotrun.hide();
        fabhotsale.hide();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expand: a StockDAO is opened just for checkminstock and closed again. fabmin
                // appears only when that check returns true, while fabnotrun and fabhotsale always
                // appear. The icon switches to a right arrow to show that the next tap collapses
                // the row.
                if (showicon==false) {
                    StockDAO stockDAO = new StockDAO(getApplicationContext());
                    stockDAO.open();
                    if(stockDAO.checkminstock()) {
                        fabmin.show();
                    }
                    stockDAO.close();
                    fabnotrun.show();
                    fabhotsale.show();
                    fab.setImageResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                    showicon = true;
                } else {
                    if (showicon = true) {
                        // Collapse: hides all three buttons and restores the left arrow. Resetting
                        // showicon means the next tap expands again and runs the minimum-stock
                        // check once more, so fabmin reflects the stock at that moment.
                        fabmin.hide();
                        fabnotrun.hide();
                        fabhotsale.hide();
                        fab.setImageResource(R.drawable.ic_keyboard_arrow_left_white_24dp);
                        showicon = false;
                    }
                }
            }
        });
        fabmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the notification screen on top of this one without finishing it, so back
                // returns to the stock screen.
                Intent intentnoti = new Intent(getApplicationContext(), NotificationActivity.class);
                startActivity(intentnoti);
            }
        });
        fabhotsale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the top-sale screen the same way, leaving this activity underneath.
                Intent intentnoti = new Intent(getApplicationContext(), NotificationtopsaleActivity.class);
                startActivity(intentnoti);
            }
        });
        fabnotrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }

        });
        ivmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the drawer from the left edge; this is the menu icon's only action.
                navigationDrawer.openDrawer(Gravity.LEFT);
            }
        });

        // Built on the main thread here and captured by the task as a final local. It is attached
        // to the ViewPager only in onPostExecute, so the tabs appear after the sync.
        final SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        // Runs the push-then-download sync off the main thread, with onPreExecute and
        // onPostExecute running on the main thread before and after it. The task is started once
        // per onCreate.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(StockActivity.this);
                // Cannot be cancelled, so the user cannot dismiss it with back; only onPostExecute
                // removes it.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Downloading.......");
                progressDialog.show();

            }

            // Pushes each table's pending rows in the order category, unit, product, vendor,
            // inventory, then downloads fresh base data. Returning null from an IOException catch
            // skips every later table and the download, but onPostExecute still runs and dismisses
            // the dialog.
            @Override
            protected Void doInBackground(Void... voids) {
                HttpURLConnection connection;
                URL url;

                // These locals are shared by every request in the method; each request reassigns
                // is, br and sb before reading, so nothing carries over between rows.
                InputStream is = null;

                StringBuilder sb = null;
                BufferedReader br = null;
                String result = null;
                String line;
                //Category
                Context context = getApplicationContext();
                // One DAO stays open for the whole push phase and is closed before the download,
                // which opens its own short-lived instances.
                StockDAO stockDAO = new StockDAO(context);
                stockDAO.open();
                // The category block runs only when checknotsync reports pending category rows,
                // and getcategorytosync then supplies them.
                if(stockDAO.checknotsync("category")){
                    datacategory = stockDAO.getcategorytosync();
                    for(int i=0;i<datacategory.size();i++) {
                        Category category = datacategory.get(i);
                        int sync_status = category.getSync_status();
                        // Only rows whose sync_status is 2 are sent; any other row is skipped but
                        // is still covered by the cleartable call after the loop.
                        if(sync_status==2) {
                            // The three timestamps are stored as epoch milliseconds. Each one
                            // passes through a Calendar to get a Date, which
                            // Globalfunction.formatDateTime turns into text for the form body.
                            long milis = category.getCreate_date();
                            Calendar calendar = GregorianCalendar.getInstance();
                            calendar.setTimeInMillis(milis);

                            long milis_edit = category.getEdit_date();
                            Calendar calendar_edit = GregorianCalendar.getInstance();
                            calendar_edit.setTimeInMillis(milis_edit);

                            long milis_sync = category.getSync_date();
                            Calendar calendar_sync = GregorianCalendar.getInstance();
                            calendar_sync.setTimeInMillis(milis_sync);
                            // Text fields go through Uri.encode so characters such as spaces and
                            // ampersands cannot break the form. For example, a name "Tea & Coffee"
                            // becomes "Tea%20%26%20Coffee" and stays a single cat_name value. Ids,
                            // users and status numbers are appended as they are.
                            postParameters = "id=" + category.getId() + "&cat_name=" + Uri.encode(category.getCat_name()) + "&create_date=" + Globalfunction.formatDateTime(calendar.getTime()) + "&create_user=" + category.getCreate_user() + "&edit_date=" + Globalfunction.formatDateTime(calendar_edit.getTime()) + "&edit_user=" + category.getEdit_user() + "&sync_status=" + category.getSync_status() + "&sync_type=" + category.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(calendar_sync.getTime()) + "&device_id=" + category.getDevice_id();
                            Log.d("JSON Result", postParameters);
                            try {
                                // The login values and status travel in the query string, while
                                // the row itself goes in the POST body built above.
                                String urlString = MainActivity.BaseURL + "sendcategory&custommercode=" +LoginActivity.getGlobalCustommer_no()+ "&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status="+status;
                                url = new URL(urlString);
                                URLConnection conn = url.openConnection();
                                connection = (HttpURLConnection) conn;
                                // setDefaultAllowUserInteraction is static, so it affects
                                // connections created after this point, not only this one.
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                connection.setInstanceFollowRedirects(true);
                                connection.setRequestMethod("POST");
                                connection.setDoOutput(true);
                                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                // The count is in bytes, not characters, because the body is
                                // streamed with a fixed Content-Length. getBytes() and
                                // PrintWriter(OutputStream) both use the platform default charset,
                                // so the counted bytes match what the writer sends. Example:
                                // "id=7&cat_name=Tea" is 17 bytes.
                                connection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                OutputStream os = connection.getOutputStream();
                                PrintWriter writer = new PrintWriter(os);
                                writer.print(postParameters);
                                // Closing the writer flushes the body and closes the request
                                // stream; the response is read only after the full fixed-length
                                // body has been written.
                                writer.close();
                                connection.connect();
                                Log.d("JSON Result", "connect");
                                // Logs the URL cut at "&key=". For BaseURL +
                                // "sendcategory&custommercode=C1&branchno=B1&key=K&status=new",
                                // only the part up to "branchno=B1" is logged, so neither the key
                                // nor the status reaches the log.
                                Log.d("JSON Result", url.toString().split("&key=")[0]);
                                // Any response code other than 200 leaves is null, which the next
                                // check turns into an IOException such as "HTTP 500"; the
                                // IOException catch then ends the whole task.
                                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    is = connection.getInputStream();
                                } else {
                                    is = null;
                                }
                                if (is == null) {
                                    throw new IOException("HTTP " + connection.getResponseCode());
                                }
                                // Decodes the reply with ENCODEING no matter what charset the
                                // server declares.
                                InputStreamReader isr = new InputStreamReader(is,ENCODEING);
                                // Uses an 8-character buffer, and the lines are joined again with
                                // "\n", so line breaks in the reply do not affect the JSON parse.
                                br = new BufferedReader(isr, 8);
                                sb = new StringBuilder();
                                Log.d("JSON Result", "Stringbuilder");
                                while ((line = br.readLine()) != null) {
                                    sb.append(line + "\n");
                                }

                                is.close();
                                // Disconnects only after the body has been read in full; the reply
                                // is parsed afterwards from the buffered string, so parsing does
                                // not need the connection.
                                connection.disconnect();
                                Log.d("JSON Result", "disconnect");
                                result = sb.toString();
                                // Throws JSONException if the reply is not a JSON object, for
                                // example an HTML page served with code 200. That row is then
                                // skipped with only a stack trace, and the loop moves on.
                                JSONObject jsonObj = new JSONObject(result);
                                // getString turns a JSON boolean into text, so both "status":true
                                // and "status":"true" pass the comparison below. A missing status
                                // key throws JSONException and skips just this row.
                                String message = jsonObj.getString("status");
                                if ("true".equals(message)) {
                                    if (status == "new") {//นำข้อมูลที่บันทึกไปอัพเดท
                                        String getid = jsonObj.getString("id");//ค่า ID ที่ Database
                                        int updateid = category.getId();// ค่า ID ที่ Local Device
                                        // Swaps the local id for the server id so the local row
                                        // matches the server record; this happens only when the
                                        // reply's status is "true".
                                        stockDAO.updateIdAndStatus(getid, updateid, "category");
                                    }
                                }
                            } catch (MalformedURLException e) {
                                // In the category block a MalformedURLException is only logged and
                                // the loop continues with the next row, while an IOException ends
                                // the task.
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                                return null;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Called once after the loop, whatever each row's outcome was, unless an
                    // earlier catch has already returned from doInBackground.
                    stockDAO.cleartable("category");
                }

                //Unit
                if(stockDAO.checknotsync("unit")){
                    dataunit = stockDAO.getunittosync();
                    for(int i=0;i<dataunit.size();i++) {
                        Unit unit = dataunit.get(i);
                        int sync_status = unit.getSync_status();
                        if(sync_status==2) {
                            long milis = unit.getCreate_date();
                            Calendar calendar = GregorianCalendar.getInstance();
                            calendar.setTimeInMillis(milis);

                            long milis_edit = unit.getEdit_date();
                            Calendar calendar_edit = GregorianCalendar.getInstance();
                            calendar_edit.setTimeInMillis(milis_edit);

                            long milis_sync = unit.getSync_date();
                            Calendar calendar_sync = GregorianCalendar.getInstance();
                            calendar_sync.setTimeInMillis(milis_sync);
                            // Carries the same audit fields as the category body (create, edit and
                            // sync dates and users, sync status and type, device id) in the same
                            // order.
                            postParameters = "id=" + unit.getId() + "&unit_name=" + Uri.encode(unit.getUnit_name()) + "&create_date=" + Globalfunction.formatDateTime(calendar.getTime()) + "&create_user=" + unit.getCreate_user() + "&edit_date=" + Globalfunction.formatDateTime(calendar_edit.getTime()) + "&edit_user=" + unit.getEdit_user() + "&sync_status=" + unit.getSync_status() + "&sync_type=" + unit.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(calendar_sync.getTime()) + "&device_id=" + unit.getDevice_id();
                            Log.d("JSON Result", postParameters);

                            try {
                                String urlString = MainActivity.BaseURL + "sendunit&custommercode=" +LoginActivity.getGlobalCustommer_no()+ "&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status="+status;
                                url = new URL(urlString);
                                URLConnection conn = url.openConnection();
                                connection = (HttpURLConnection) conn;
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                connection.setInstanceFollowRedirects(true);
                                connection.setRequestMethod("POST");
                                connection.setDoOutput(true);
                                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                // Uses the same byte-length rule as the category request; the body
                                // must be written in full before the response can be read.
                                connection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                OutputStream os = connection.getOutputStream();
                                PrintWriter writer = new PrintWriter(os);
                                writer.print(postParameters);
                                writer.close();
                                connection.connect();
                                Log.d("JSON Result", "connect");
                                // Like every push, it logs the URL without its key and status
                                // parts.
                                Log.d("JSON Result", url.toString().split("&key=")[0]);
                                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    is = connection.getInputStream();
                                } else {
                                    is = null;
                                }
                                if (is == null) {
                                    throw new IOException("HTTP " + connection.getResponseCode());
                                }
                                InputStreamReader isr = new InputStreamReader(is,ENCODEING);
                                br = new BufferedReader(isr, 8);
                                sb = new StringBuilder();
                                Log.d("JSON Result", "Stringbuilder");
                                while ((line = br.readLine()) != null) {
                                    sb.append(line + "\n");
                                }

                                is.close();
                                connection.disconnect();
                                Log.d("JSON Result", "disconnect");
                                result = sb.toString();
                                JSONObject jsonObj = new JSONObject(result);
                                String message = jsonObj.getString("status");
                                if ("true".equals(message)) {
                                    // A "true" reply with status "new" exchanges the unit's local
                                    // id for the server id through updateIdAndStatus.
                                    if (status == "new") {//นำข้อมูลที่บันทึกไปอัพเดท
                                        String getid = jsonObj.getString("id");//ค่า ID ที่ Database
                                        int updateid = unit.getId();// ค่า ID ที่ Local Device
                                        stockDAO.updateIdAndStatus(getid, updateid, "unit");
                                    }
                                }
                            } catch (MalformedURLException e) {
                                // Here both MalformedURLException and IOException end the task, so
                                // a bad URL stops the product, vendor, inventory and download
                                // steps as well.
                                e.printStackTrace();
                                return null;
                            } catch (IOException e) {
                                e.printStackTrace();
                                return null;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    stockDAO.cleartable("unit");
                }
                //product
                if(stockDAO.checknotsync("product")){
                    dataproduct = stockDAO.getproducttosync();
                    for(int i=0;i<dataproduct.size();i++) {
                        Product product = dataproduct.get(i);
                        int sync_status = product.getSync_status();
                        if(sync_status==2) {
                            long milis = product.getCreate_date();
                            Calendar calendar = GregorianCalendar.getInstance();
                            calendar.setTimeInMillis(milis);

                            long milis_edit = product.getEdit_date();
                            Calendar calendar_edit = GregorianCalendar.getInstance();
                            calendar_edit.setTimeInMillis(milis_edit);

                            long milis_sync = product.getSync_date();
                            Calendar calendar_sync = GregorianCalendar.getInstance();
                            calendar_sync.setTimeInMillis(milis_sync);
                            postParameters = "id=" + product.getId() + "&product_code=" + Uri.encode(product.getProduct_code()) + "&category_id=" + product.getCategory_id() + "&product_name=" + Uri.encode(product.getProduct_name()) + "&unit_id=" + product.getUnit_id() + "&price=" + product.getPrice() + "&product_image=" + product.getProduct_image() + "&amount_minimum=" + product.getAmount_minimum() + "&create_date=" + Globalfunction.formatDateTime(calendar.getTime()) + "&create_user=" + product.getCreate_user() + "&edit_date=" + Globalfunction.formatDateTime(calendar_edit.getTime()) + "&edit_user=" + product.getEdit_user() + "&sync_status=" + product.getSync_status() + "&sync_type=" + product.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(calendar_sync.getTime()) + "&device_id=" + product.getDevice_id()+ "&product_type=" + product.getProduct_type()+ "&barcode=" + Uri.encode(product.getBarcode())+ "&product_status=" + product.getProduct_status()+ "&product_promotion=" + product.getProduct_promotion()+ "&point=" + product.getPoint();
                            Log.d("JSON Result", postParameters);
                            try {
                                // Uses the sendproduct action with the same login values and
                                // status parameter as the other table pushes.
                                String urlString = MainActivity.BaseURL + "sendproduct&custommercode=" +LoginActivity.getGlobalCustommer_no()+ "&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status="+status;
                                url = new URL(urlString);
                                URLConnection conn = url.openConnection();
                                connection = (HttpURLConnection) conn;
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                connection.setInstanceFollowRedirects(true);
                                connection.setRequestMethod("POST");
                                connection.setDoOutput(true);
                                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                // The same fixed-length rule applies; because this body is longer,
                                // an encoded barcode or name adds three bytes for every escaped
                                // character. For example, one space becomes "%20".
                                connection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                OutputStream os = connection.getOutputStream();
                                PrintWriter writer = new PrintWriter(os);
                                writer.print(postParameters);
                                writer.close();
                                connection.connect();
                                Log.d("JSON Result", "connect");
                                Log.d("JSON Result", url.toString().split("&key=")[0]);
                                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    is = connection.getInputStream();
                                } else {
                                    is = null;
                                }
                                if (is == null) {
                                    throw new IOException("HTTP " + connection.getResponseCode());
                                }
                                InputStreamReader isr = new InputStreamReader(is,ENCODEING);
                                br = new BufferedReader(isr, 8);
                                sb = new StringBuilder();
                                Log.d("JSON Result", "Stringbuilder");
                                while ((line = br.readLine()) != null) {
                                    sb.append(line + "\n");
                                }

                                is.close();
                                connection.disconnect();
                                Log.d("JSON Result", "disconnect");
                                result = sb.toString();
                                JSONObject jsonObj = new JSONObject(result);
                                String message = jsonObj.getString("status");
                                if ("true".equals(message)) {
                                    // Successful new products take their server id here, just as
                                    // categories and units do.
                                    if (status == "new") {//นำข้อมูลที่บันทึกไปอัพเดท
                                        String getid = jsonObj.getString("id");//ค่า ID ที่ Database
                                        int updateid = product.getId();// ค่า ID ที่ Local Device
                                        stockDAO.updateIdAndStatus(getid, updateid, "product");
                                    }
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                // As in the unit block, a malformed URL ends the whole task here.
                                return null;
                            } catch (IOException e) {
                                e.printStackTrace();
                                return null;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    stockDAO.cleartable("product");
                }

                //vendor
                if(stockDAO.checknotsync("vendor")){
                    datavendor = stockDAO.getvendortosync();
                    for(int i=0;i<datavendor.size();i++) {
                        Vendor vendor = datavendor.get(i);
                        int sync_status = vendor.getSync_status();
                        if(sync_status==2) {
                            long milis = vendor.getCreate_date();
                            Calendar calendar = GregorianCalendar.getInstance();
                            calendar.setTimeInMillis(milis);

                            long milis_edit = vendor.getEdit_date();
                            Calendar calendar_edit = GregorianCalendar.getInstance();
                            calendar_edit.setTimeInMillis(milis_edit);

                            long milis_sync = vendor.getSync_date();
                            Calendar calendar_sync = GregorianCalendar.getInstance();
                            calendar_sync.setTimeInMillis(milis_sync);
                            postParameters = "id=" + vendor.getId() + "&bill_no=" + Uri.encode(vendor.getBill_no()) +"&vendor_name=" + Uri.encode(vendor.getVendor_name()) + "&address=" + Uri.encode(vendor.getAddress()) + "&phone=" + Uri.encode(vendor.getPhone()) + "&fax=" + Uri.encode(vendor.getFax()) + "&email=" + Uri.encode(vendor.getEmail()) + "&line=" + Uri.encode(vendor.getLine()) + "&facebook=" + Uri.encode(vendor.getFacebook()) + "&create_date=" + Globalfunction.formatDateTime(calendar.getTime()) + "&create_user=" + vendor.getCreate_user() + "&edit_date=" + Globalfunction.formatDateTime(calendar_edit.getTime()) + "&edit_user=" + vendor.getEdit_user() + "&sync_status=" + vendor.getSync_status() + "&sync_type=" + vendor.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(calendar_sync.getTime()) + "&device_id=" + vendor.getDevice_id();
                            Log.d("JSON Result", postParameters);
                            try {
                                // Built like the other pushes, through the sendvendor action.
                                String urlString = MainActivity.BaseURL + "sendvendor&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey() + "&status=" + status;
                                url = new URL(urlString);
                                URLConnection conn = url.openConnection();
                                connection = (HttpURLConnection) conn;
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                connection.setInstanceFollowRedirects(true);
                                connection.setRequestMethod("POST");
                                connection.setDoOutput(true);
                                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                // The vendor body can be long because of the address and contact
                                // fields; the length is still taken in bytes from the final
                                // encoded string.
                                connection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                OutputStream os = connection.getOutputStream();
                                PrintWriter writer = new PrintWriter(os);
                                writer.print(postParameters);
                                writer.close();
                                connection.connect();
                                Log.d("JSON Result", "connect");
                                Log.d("JSON Result", url.toString().split("&key=")[0]);
                                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    is = connection.getInputStream();
                                } else {
                                    is = null;
                                }
                                if (is == null) {
                                    throw new IOException("HTTP " + connection.getResponseCode());
                                }
                                InputStreamReader isr = new InputStreamReader(is,ENCODEING);
                                br = new BufferedReader(isr, 8);
                                sb = new StringBuilder();
                                Log.d("JSON Result", "Stringbuilder");
                                while ((line = br.readLine()) != null) {
                                    sb.append(line + "\n");
                                }

                                is.close();
                                connection.disconnect();
                                Log.d("JSON Result", "disconnect");
                                result = sb.toString();
                                JSONObject jsonObj = new JSONObject(result);
                                String message = jsonObj.getString("status");
                                if ("true".equals(message)) {
                                    if (status == "new") {//นำข้อมูลที่บันทึกไปอัพเดท
                                        String getid = jsonObj.getString("id");//ค่า ID ที่ Database
                                        int updateid = vendor.getId();// ค่า ID ที่ Local Device
                                        // Vendors also take the server id on a successful "new"
                                        // reply.
                                        stockDAO.updateIdAndStatus(getid, updateid, "vendor");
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
                            }
                        }
                    }
                    stockDAO.cleartable("vendor");
                }

                //inventory
                if(stockDAO.checknotsync("inventory")){
                    datainventory = stockDAO.getinventorytosync();
                    for(int i=0;i<datainventory.size();i++) {
                        Inventory inventory = datainventory.get(i);
                        int sync_status = inventory.getSync_status();
                        if(sync_status==2) {
                            long milis = inventory.getCreate_date();
                            Calendar calendar = GregorianCalendar.getInstance();
                            calendar.setTimeInMillis(milis);

                            long milis_edit = inventory.getEdit_date();
                            Calendar calendar_edit = GregorianCalendar.getInstance();
                            calendar_edit.setTimeInMillis(milis_edit);

                            long milis_sync = inventory.getSync_date();
                            Calendar calendar_sync = GregorianCalendar.getInstance();
                            calendar_sync.setTimeInMillis(milis_sync);
                            // dateadd and date_expire are sent as their getter values directly,
                            // not through formatDateTime like the three audit timestamps, and
                            // onhand is appended last.
                            postParameters = "id=" + inventory.getId() + "&product_code=" + Uri.encode(inventory.getProduct_code()) + "&dateadd=" + inventory.getDateadd() + "&vol=" + inventory.getVol() + "&vender_no=" + Uri.encode(inventory.getVender_no()) + "&cost=" + inventory.getCost() + "&date_expire=" + inventory.getDate_expire() + "&create_date=" + Globalfunction.formatDateTime(calendar.getTime()) + "&create_user=" + inventory.getCreate_user() + "&edit_date=" + Globalfunction.formatDateTime(calendar_edit.getTime()) + "&edit_user=" + inventory.getEdit_user() + "&sync_status=" + inventory.getSync_status() + "&sync_type=" + inventory.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(calendar_sync.getTime()) + "&device_id=" + inventory.getDevice_id()+ "&onhand=" + inventory.getOnhand();
                            Log.d("JSON Result", postParameters);
                            try {
                                // The fixed "uponhand" status replaces the status field only for
                                // this action.
                                String urlString = MainActivity.BaseURL + "sendinventory&custommercode=" +LoginActivity.getGlobalCustommer_no()+ "&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status=uponhand";
                                url = new URL(urlString);
                                URLConnection conn = url.openConnection();
                                connection = (HttpURLConnection) conn;
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                connection.setInstanceFollowRedirects(true);
                                connection.setRequestMethod("POST");
                                connection.setDoOutput(true);
                                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                connection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                OutputStream os = connection.getOutputStream();
                                PrintWriter writer = new PrintWriter(os);
                                writer.print(postParameters);
                                writer.close();
                                connection.connect();
                                Log.d("JSON Result", "connect");
                                Log.d("JSON Result", url.toString().split("&key=")[0]);
                                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    is = connection.getInputStream();
                                } else {
                                    is = null;
                                }
                                if (is == null) {
                                    throw new IOException("HTTP " + connection.getResponseCode());
                                }
                                InputStreamReader isr = new InputStreamReader(is,ENCODEING);
                                br = new BufferedReader(isr, 8);
                                sb = new StringBuilder();
                                Log.d("JSON Result", "Stringbuilder");
                                while ((line = br.readLine()) != null) {
                                    sb.append(line + "\n");
                                }

                                is.close();
                                connection.disconnect();
                                Log.d("JSON Result", "disconnect");
                                result = sb.toString();
                                JSONObject jsonObj = new JSONObject(result);
                                String message = jsonObj.getString("status");
                                if ("true".equals(message)) {
                                    int updateid = inventory.getId();// ค่า ID ที่ Local Device
                                    stockDAO.updateStatusonly(updateid, "inventory");
                                }
                            } catch (MalformedURLException e) {
                                // A malformed URL is logged here and the loop goes on, as in the
                                // category block.
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                                return null;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The inventory push ends the same way as the other blocks: with one
                    // cleartable call after the loop.
                    stockDAO.cleartable("inventory");
                }

                // Closes the push-phase DAO before the download; the download opens a short-lived
                // DAO for each step instead.
                stockDAO.close();
                try {
                    // The base download is a GET carrying only the login values with no body. It
                    // runs even when every push block was skipped because nothing was pending.
                    String urlString = MainActivity.BaseURL + "getbasedatanew&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey();
                    url = new URL(urlString);
                    URLConnection conn = url.openConnection();
                    connection = (HttpURLConnection) conn;
                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                    connection.setInstanceFollowRedirects(true);
                    connection.setRequestMethod("GET");
                    connection.connect();
                    Log.d("TAG", "doInBackground: url: "+url.toString().split("&key=")[0]);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        is = connection.getInputStream();
                    } else {
                        is = null;
                    }
                    // The same 200 rule applies. Here the IOException is caught at the bottom of
                    // the method, which still reaches the final return, so the dialog closes
                    // either way.
                    if (is == null) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    InputStreamReader isr = new InputStreamReader(is,ENCODEING);
                    br = new BufferedReader(isr, 8);
                    sb = new StringBuilder();

                    // Reads the whole reply into memory before parsing, so a large base-data reply
                    // is held as a single string.
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }

                    is.close();
                    Log.d("JSON Result", "disconnect");
                    Log.d("JSON Result", url.toString().split("&key=")[0]);

                    result = sb.toString();

                    JSONObject jsonObj = new JSONObject(result);
                    String message = jsonObj.getString("status");
                    // Nothing is cleared or inserted unless the reply's status is "true"; a false
                    // status leaves the local base tables as they were.
                    if ("true".equals(message)) {
                        // The old base data is cleared only once the server has sent the new.
                        stockDAO.open();
                        stockDAO.clearbasedb();
                        stockDAO.close();
                        //ดึงข้อมูลหน่วย
                        JSONArray jsonunit = jsonObj.getJSONArray("unit");
                        // Inserts one unit for each array element, and each element opens, uses
                        // and closes its own StockDAO. The arrays are imported in the order unit,
                        // vendor, category, product, inventory.
                        for (int i = 0; i < jsonunit.length(); i++) {
                            JSONObject c = jsonunit.getJSONObject(i);
                            Context context1 = getApplicationContext();
                            StockDAO stockDAO1 = new StockDAO(context1);
                            stockDAO1.open();
                            stockDAO1.addunitfromweb(c);
                            stockDAO1.close();
                        }
                        Log.d("JSON Result", "unit");
                        //ดึงข้อมูลผู้ขาย
                        JSONArray jsonvendor = jsonObj.getJSONArray("vendor");
                        // Vendors come next. A missing "vendor" key throws JSONException at
                        // getJSONArray, and the catch at the bottom ends the import there, keeping
                        // the units already inserted.
                        for (int i = 0; i < jsonvendor.length(); i++) {
                            JSONObject c = jsonvendor.getJSONObject(i);
                            Context context1 = getApplicationContext();
                            StockDAO stockDAO1 = new StockDAO(context1);
                            stockDAO1.open();
                            stockDAO1.addvendorfromweb(c);
                            stockDAO1.close();
                        }
                        Log.d("JSON Result", "vendor");
                        //ดึงข้อมูลหมวดหมู่สินค้า
                        JSONArray jsoncategory = jsonObj.getJSONArray("category");
                        // Categories are inserted before products, and products before inventory.
                        for (int i = 0; i < jsoncategory.length(); i++) {
                            JSONObject c = jsoncategory.getJSONObject(i);
                            Context context1 = getApplicationContext();
                            StockDAO stockDAO1 = new StockDAO(context1);
                            stockDAO1.open();
                            stockDAO1.addcategoryfromweb(c);
                            stockDAO1.close();
                        }
                        //ดึงข้อมูลสินค้า
                        JSONArray jsonproduct = jsonObj.getJSONArray("product");
                        // Each product element is handed whole to addproductfromweb, which reads
                        // its fields from the JSONObject.
                        for (int i = 0; i < jsonproduct.length(); i++) {
                            JSONObject c = jsonproduct.getJSONObject(i);
                            Context context1 = getApplicationContext();
                            StockDAO stockDAO1 = new StockDAO(context1);
                            stockDAO1.open();
                            stockDAO1.addproductfromweb(c);
                            stockDAO1.close();
                        }
                        Log.d("JSON Result", "product");
                        //ดึงข้อมูลคงคลังสินค้า
                        JSONArray jsoninventory = jsonObj.getJSONArray("inventory");
                        // Inventory is imported last, after the products it lists.
                        for (int i = 0; i < jsoninventory.length(); i++) {
                            JSONObject c = jsoninventory.getJSONObject(i);
                            Context context1 = getApplicationContext();
                            StockDAO stockDAO1 = new StockDAO(context1);
                            stockDAO1.open();
                            stockDAO1.addinventoryfromweb(c);
                            stockDAO1.close();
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
                // Always returns null; onPostExecute ignores the value and only dismisses the
                // dialog and builds the tabs.
                return null;
            }

       @Override
       protected void onPostExecute(Void aVoid) {
           super.onPostExecute(aVoid);
           // The dialog is dismissed first, so the screen is usable while the pager is being set
           // up.
           progressDialog.dismiss();

           // The pager and tabs are looked up here on the main thread, after the sync, and then
           // given the adapter created in onCreate.
           ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
           viewPager.setAdapter(sectionsPagerAdapter);
           TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
           // setupWithViewPager takes the tab titles from the adapter and keeps tab selection and
           // page swipes in step.
           tabs.setupWithViewPager(viewPager);

       }
   }.execute();

        if (LoginActivity.getGlobalTypeuser() == 1 || LoginActivity.getGlobalTypeuser() == 2) {
        } else if (LoginActivity.getGlobalTypeuser() == 3 ) {
        }
        // Registers the drawer listener; until this line, only the direct startup call has reached
        // onNavigationItemSelected.
        nav_view.setNavigationItemSelectedListener(this);
    }
    /**
     * Binds the view fields by id from activity_stock; it must run after setContentView, or every
     * lookup returns null.
     */
    private void init(){
        nav_view = (NavigationView)findViewById(R.id.nav_view);
        navigationDrawer = (DrawerLayout)findViewById(R.id.navigationDrawer);
        fab = (FloatingActionButton)findViewById(R.id.fab);
        fabmin = (FloatingActionButton)findViewById(R.id.fabmin);
        fabnotrun = (FloatingActionButton)findViewById(R.id.fabnotrun);
        fabhotsale = (FloatingActionButton)findViewById(R.id.fabhotsale);
        ivmenu=(ImageView)findViewById(R.id.ivmenu);
    }
}
