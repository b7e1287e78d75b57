package tab10.inventory.onestock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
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
import tab10.inventory.onestock.ui.listview.ProductposlistwiewAdapter;
import tab10.inventory.onestock.ui.listview.SelllistwiewAdapter;
import tab10.inventory.onestock.ui.spinner.CategorySpinnerAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is its own drawer listener. onCreate registers it on nav_view after the first menu
 * item has already been routed through onNavigationItemSelected by a direct call.
 */
public class PosActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private GridView gridproduct;
    /**
     * Grid adapter holding Product rows. showlist replaces it on each category change, on each
     * resume and whenever clearfrom runs, so it is never reused across loads.
     */
    private ProductposlistwiewAdapter adapter;
    /**
     * Adapter for the open bill's Outinventory lines. showlistsell rebuilds it after every add or
     * delete, and the list gets a null adapter instead when checkoutinventory finds no lines for
     * the bill.
     */
    private SelllistwiewAdapter adapter2;
    /**
     * Charset name handed to InputStreamReader for every server response body that syncbill reads.
     */
    private static final String ENCODEING       = "UTF-8";
    /**
     * These lists are scratch buffers for syncbill: each is overwritten with one table's rows to
     * upload on every sync run and is not kept between runs.
     */
    private ArrayList<Bill>         databill     ;
    private ArrayList<Outinventory> dataoutinventory;
    private ArrayList<Inventory>    datainventory;
    private ArrayList<Product>      dataproduct;
    private ArrayList<Vendor>       datavendor;
    private ArrayList<Shopcustommer> shopcustommersdata;
    private ArrayList<Category> datacategory;
    private ArrayList<Unit> dataunit;
    /**
     * Created in syncbill's onPreExecute and dismissed in onPostExecute. It is non-cancelable, so
     * the user cannot dismiss it while the background task runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Form body of the upload currently being built in syncbill. One field is shared by all tables
     * and rebuilt before each POST, so its byte length is recomputed for every request.
     */
    private String postParameters;
    /**
     * Chosen customer id, where 0 is treated as the cash customer: onResume shows the cash label
     * and add-customer icon for 0 and the customer's name otherwise. It is static with public
     * accessors, so it outlives this instance and is read back on every resume.
     */
    private static int Custommerid =0;
    /**
     * Billstack and Billstackid form a one-shot hand-off for reopening a parked bill: onResume
     * loads the bill named by Billstackid when the flag is true, then clears the flag so the
     * reload happens once.
     */
    private static boolean Billstack =false;
    private static String Billstackid ="";
    /**
     * Discount kept statically for the current bill; createbill sets it back to 0 each time a new
     * bill row is created, so no value carries into the next bill.
     */
    private static float posdiscount=0;
    private Spinner        sncategory;
    private CategorySpinnerAdapter adapter3;
    private ListView               lvselllist;
    /**
     * tvtotal receives the bill's bill_no column from showlistsell, not a money amount; btcancle
     * is a plain TextView used as the cancel button.
     */
    private TextView tvcountitem,btcancle,tvtotal,tvcustommer;
    /**
     * ivcustommer switches between the add-customer drawable when Custommerid is 0 and the person
     * drawable for a chosen customer.
     */
    private ImageView              ivcustommer,ivmenu,ivsync,addnewbill,ivbillnotpay;
    private Button btpay ;
    /**
     * Id of the open bill. It holds the empty literal while no bill is open: the initializer and
     * clearfrom assign that literal. The == "" checks across the class compare against it, and
     * createbill replaces it with the id returned by addnewbill.
     */
    private String billid ="";
    /**
     * Total of the open bill as last computed by sumtotalsell in showlistsell; btpay hands it to
     * PayActivity as the selltotal extra.
     */
    private float selltotal = 0;
    private TextView tvname,tvemail;
    private DrawerLayout navigationDrawer;
    private NavigationView nav_view;
    /**
     * Characters gathered from key-down events by dispatchKeyEvent. They are trimmed and looked up
     * when Enter arrives and reset to empty afterwards, whether or not a product matched.
     */
    private String barcode = "";
    /**
     * Sent as the status query parameter on the outinventory, shop customer, category, unit,
     * product and vendor uploads. Those branches update ids or flags after success only while it
     * equals "new".
     */
    private String status ="new";
    /**
     * Local row counts per table, filled at the start of syncbill's background work and compared
     * with the matching server counts below.
     */
    int local_row_bill,local_row_category,local_row_inventory,local_row_outinventory,local_row_product,local_row_shopcustommer;
    int local_row_unit,local_row_vendor,local_row_user,local_row_user_type;
    /**
     * Server row counts parsed from the getrtablerow response. A table other than bill is uploaded
     * and re-downloaded only when its server count differs from its local one. If parsing fails,
     * the previous values stay, which are 0 on a first run.
     */
    int tablerow_server_bill,tablerow_server_category,tablerow_server_inventory,tablerow_server_outinventory,tablerow_server_product;
    int tablerow_server_shopcustommer,tablerow_server_unit,tablerow_server_vendor,tablerow_server_user,tablerow_server_user_type;
    /**
     * Set by the first back press and cleared by a Handler 2000 ms later; only a second press
     * inside that window leaves the screen.
     */
    boolean doubleBackToExitPressedOnce = false;

    public static int getGlobalCustommerid() {
        return Custommerid;
    }

    public static void setGlobalCustommerid(int s_Custommerid) {
        PosActivity.Custommerid = s_Custommerid;
    }
    /**
     * The field is a primitive boolean, so the boxed Boolean returned here is never null.
     */
    public static Boolean getGlobalBillstack() {
        return Billstack;
    }

    /**
     * The Boolean argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public static void setGlobalBillstack(Boolean s_Billstack) {
        PosActivity.Billstack = s_Billstack;
    }
    /**
     * Returns the parked bill id that onResume loads when the Billstack flag is true.
     */
    public static String getGlobalBillifformbillstack() {
        return Billstackid;
    }

    public static void setGlobalBillformbillstack(String s_Billstackid) {
        PosActivity.Billstackid = s_Billstackid;
    }
    public static float getPosdiscount() {
        return posdiscount;
    }

    /**
     * Stores the discount for the current bill; createbill overwrites it with 0 when the next bill
     * starts.
     */
    public static void setPosdiscount(float s_Posdiscount) {
        PosActivity.posdiscount = s_Posdiscount;
    }

    /**
     * Wraps the base context with Calligraphy so the library's font substitution applies to views
     * inflated in this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public void onResume(){
        super.onResume();
        // Spinner and grid are rebuilt from the database on every resume; showlist(0) loads the
        // unfiltered product list before any category filter is reapplied.
        loadspinner();
        showlist(0);
        // With no open bill the total is zeroed; otherwise selltotal keeps the value showlistsell
        // last computed.
        if(billid == ""){
            selltotal = 0;
        }
        StockDAO stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();
        // When checkbillsell returns true for the current billid, clearfrom resets the screen to
        // no open bill. This happens before the customer checks below, so they see billid as
        // empty.
        if(stockDAO.checkbillsell(billid)) {
            clearfrom();
        }
       // Customer id 0 takes the cash-customer branch. Any bill still open at this point brings up
       // the cancel dialog, and the label, which reads "Customer (cash)", and the add-customer
       // icon are restored.
       if(getGlobalCustommerid() == 0){
           if(billid != ""){
               // false keeps the activity running after the user confirms the cancellation.
               cancledialog(false);
           }
           tvcustommer.setText("ลูกค้า(เงินสด)");
           ivcustommer.setImageDrawable(getResources().getDrawable(R.drawable.addcustommer));
       }else{

           // For a chosen customer, a bill of theirs with status 5, the value stackedbilldialog
           // writes when parking, replaces billid and is redrawn. Parked bills therefore come back
           // as soon as their customer is selected again.
           if(stockDAO.checkcustommerstackbill(5,getGlobalCustommerid())){
               billid  = stockDAO.selectbillnoforbillstack(5,getGlobalCustommerid());
               showlistsell(billid);
           }
           // The customer's display name is read from the name column of shopcustommer by the
           // static id.
           tvcustommer.setText(stockDAO.getdatafromtable(Custommerid,"shopcustommer", "name"));
           ivcustommer.setImageDrawable(getResources().getDrawable(R.drawable.ic_person_black_24dp));
       }
        // Runs after the customer branch, so a bill handed over through setGlobalBillformbillstack
        // takes precedence over one found above. Clearing the flag stops a later resume from
        // reloading the same bill.
        if(Billstack == true) {
            billid = getGlobalBillifformbillstack();
            showlistsell(billid);
            Billstack = false;
        }
        stockDAO.close();
    }
    @Override
    public void onBackPressed() {
        // Second press within the window: the back navigation runs, clearbillactive returns stock
        // and sets the open bill's status to 3, and the activity finishes.
        if(doubleBackToExitPressedOnce){
            super.onBackPressed();
            clearbillactive();
            finish();
        }
        // Arms the exit window and shows a toast asking for a second press. With presses at 0 s
        // and 1.5 s the screen exits; with presses at 0 s and 2.5 s the flag has already been
        // reset and the second press only rearms it.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "กรุณากดอีกครั้งเพื่ออกจากโปรแกรม", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
    /**
     * Walks every outinventory row of the current billid and removes each through delitem, which
     * gives stock back first for product type 0. It reads billid at call time, so callers must run
     * it before clearfrom empties billid.
     */
    private void returnonhand(){
        StockDAO stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();
        // This DAO is used only for the read; each delitem call opens its own StockDAO for the
        // stock return and delete.
        ArrayList<Outinventory> reonhandoutinventory = stockDAO.getalloutinventoryfronbillid(billid);
        for (int i = 0; i < reonhandoutinventory.size(); i++) {
            Outinventory outinventory = reonhandoutinventory.get(i);
            delitem(outinventory.getId(),outinventory.getInventory_id(),outinventory.getBill_id(),outinventory.getProduct_code(),outinventory.getProduct_num());
        }
        stockDAO.close();
    }
    /**
     * Used on exit by back press: stock comes back first, then bill_status 3 is written for billid
     * through changtablestatusbybillon. The order matters because returnonhand finds the bill's
     * lines by the same billid, which this method leaves unchanged.
     */
    private void clearbillactive(){
        StockDAO stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();
        returnonhand();
        stockDAO.changtablestatusbybillon("bill",billid,"bill_status",3);
        stockDAO.close();
    }
    /**
     * Checks the tapped item, runs its case, then closes the drawer and returns true so the item
     * shows as selected. Every destination except report and exit needs a connection, and with an
     * open bill they go through cancledialogactivity instead of starting directly.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        item.setChecked(true);
        switch (item.getItemId()){

            // Each screen case follows the same pattern. Without a connection, a toast reports no
            // Internet. With an open bill, a confirmation is requested for that screen by name.
            // Otherwise the target starts and this activity finishes, so it is recreated through
            // onCreate on return.
            case R.id.nav_setting:
                Log.d("sd", "onNavigationItemSelected: " + item.getTitle());
                if(InternetConnection.checkConnection(getApplicationContext())) {
                    if(billid != ""){
                        // The name passed here must match one of the literals tested in
                        // cancledialogactivity, or confirming only finishes this activity without
                        // starting anything.
                        cancledialogactivity("SettingActivity");
                    }else{
                        Intent k = new Intent(PosActivity.this,SettingActivity.class);
                        startActivity(k);
                        finish();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_inventory:
                Log.d("sd", "onNavigationItemSelected: " + item.getTitle());
                if(InternetConnection.checkConnection(getApplicationContext())) {
                    if(billid != ""){
                        cancledialogactivity("StockActivity");
                    }else{
                        Intent k = new Intent(PosActivity.this,StockActivity.class);
                        startActivity(k);
                        finish();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_receipts:
                Log.d("sd", "onNavigationItemSelected: " + item.getTitle());
                if(InternetConnection.checkConnection(getApplicationContext())) {
                    if (billid != "") {
                        cancledialogactivity("ReceiptsActivity");
                    } else {
                        Intent l = new Intent(PosActivity.this,ReceiptsActivity.class);
                        startActivity(l);
                        finish();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_employee:
                Log.d("sd", "onNavigationItemSelected: " + item.getTitle());
                if(InternetConnection.checkConnection(getApplicationContext())) {
                    if (billid != "") {
                        cancledialogactivity("UsersettingActivity");
                    } else {
                        Intent i = new Intent(PosActivity.this,UsersettingActivity.class);
                        startActivity(i);
                        finish();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_printer:
                Log.d("sd", "onNavigationItemSelected: " + item.getTitle());
                if(InternetConnection.checkConnection(getApplicationContext())) {
                    if (billid != "") {
                        cancledialogactivity("SelectprinterActivity");
                    } else {
                        Intent m = new Intent(PosActivity.this,SelectprinterActivity.class);
                        startActivity(m);
                        finish();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_sync:
                Log.d("sd", "onNavigationItemSelected: " + item.getTitle());
                if(InternetConnection.checkConnection(getApplicationContext())) {
                    if (billid != "") {
                        cancledialogactivity("SyncActivity");
                    } else {
                        Intent m = new Intent(PosActivity.this,SyncActivity.class);
                        startActivity(m);
                        finish();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_report:
                // Opens the shop's web report with the login's customer number, branch number and
                // key as query parameters taken from LoginActivity's static getters.
                String createurl = "https://www.shopportal.example/frontend/web/index.php?r=site/shoplogin&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(createurl));
                // NEW_TASK is required because the intent is started from the application context
                // rather than from this activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Chrome is tried first; if no activity handles the pinned package,
                // ActivityNotFoundException clears the package and the plain ACTION_VIEW intent
                // goes to whatever browser can handle it.
                intent.setPackage("com.android.chrome");
                try {
                    getApplicationContext().startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    intent.setPackage(null);
                    getApplicationContext().startActivity(intent);
                }
                break;
            case R.id.nav_exit:
                // With an open bill, cancledialog(true) finishes the activity only after the user
                // confirms; with none it finishes at once. No connection check is made on this
                // path.
                if(billid != ""){
                    cancledialog(true);
                }else{
                    finish();
                }
                break;
            case R.id.nav_changpassword:
                Log.d("sd", "onNavigationItemSelected: " + item.getTitle());
                if(InternetConnection.checkConnection(getApplicationContext())) {
                    if(billid != ""){
                        cancledialogactivity("ChangpasswordActivity");
                    }else{
                        Intent k = new Intent(PosActivity.this,ChangpasswordActivity.class);
                        startActivity(k);
                        finish();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet", Toast.LENGTH_SHORT).show();
                }
                break;


        }
        // Runs after every case, including those that only opened a confirmation dialog, so the
        // drawer never stays open behind it.
        navigationDrawer.closeDrawers();
        return true;
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        if (event.getAction()==KeyEvent.ACTION_DOWN) {
            Log.i("TAG", "dispatchKeyEvent: "+event.toString());
            char pressedKey = (char) event.getUnicodeChar();
            barcode += pressedKey;

        }
        // Enter ends a scan. For example, keys 1, 2, 3 and Enter build "123\n", and trim reduces
        // it to "123" before checkbarcode looks it up.
        if (event.getAction()==KeyEvent.ACTION_DOWN && event.getKeyCode()== KeyEvent.KEYCODE_ENTER) {
            StockDAO stockDAO =new StockDAO(getApplicationContext());
            stockDAO.open();
            barcode = barcode.trim();
            // A bill is created lazily on the first matched code, so an unknown code leaves no
            // empty bill behind and only shows a toast saying the product is not in the system.
            if(stockDAO.checkbarcode(barcode)) {
                if(billid == ""){
                    createbill();
                }
                // product_type chooses the path: 0 goes through additem's stock check, 3 through
                // addprogen, and any other type is added as a service line without a stock check.
                // Each condition reads the type from the product table by barcode again.
                if (stockDAO.getdataintfromtable(barcode, "product", "barcode", "product_type") == 0) {
                    additem(billid, stockDAO.getdatanamefromtable(barcode, "product", "barcode", "product_code"), stockDAO.getfloatfromtable(barcode, "product", "barcode", "price"));
                } else if (stockDAO.getdataintfromtable(barcode, "product", "barcode", "product_type") == 3) {
                    addprogen(billid, stockDAO.getdatanamefromtable(barcode, "product", "barcode", "product_code"), stockDAO.getfloatfromtable(barcode, "product", "barcode", "price"));
                } else {
                    additemservice(billid, stockDAO.getdatanamefromtable(barcode, "product", "barcode", "product_code"), stockDAO.getfloatfromtable(barcode, "product", "barcode", "price"));

                }
                // The sale list is redrawn from the database so the new line, count and total
                // appear together.
                showlistsell(billid);
            }else{
                Toast.makeText(getApplicationContext(),"ไม่พบสินค้านี้ในระบบ กรุณาลองใหม่",Toast.LENGTH_SHORT).show();
            }
            stockDAO.close();
            // Reset after every Enter, matched or not, so the next scan starts from an empty
            // buffer.
            barcode ="";
        }
        // The event is passed on in all cases, so focused views such as the grid still receive the
        // keys this method recorded.
        return super.dispatchKeyEvent(event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init looks the views up in this layout, so it must follow setContentView.
        setContentView(R.layout.activity_pos);

        init();
        // Routes the first menu item through the normal handler so it is marked checked; whatever
        // its case does also runs here, before the listener itself is registered.
        onNavigationItemSelected(nav_view.getMenu().getItem(0));
        // Clears LoginActivity's Flogin flag if it is still set when this screen is created.
        if(LoginActivity.getGlobalFlogin() == true){
            LoginActivity.setGlobalFlogin(false);
        }
        // Each creation starts with customer id 0, so a customer chosen before the activity was
        // finished does not carry over.
        setGlobalCustommerid(0);
        nav_view.setNavigationItemSelectedListener(this);
        StockDAO stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();
        // Draws the sale panel for the empty bill id so the counters and pay button start from the
        // DAO's results for no bill.
        showlistsell("");
        stockDAO.close();
        // Consumes every key event on the grid except Enter key-down, which is left to the grid's
        // default handling. dispatchKeyEvent has already recorded the key before the view sees it.
        gridproduct.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    return false;
                }
                return true;
            }
        });
        // Tapping a product opens a bill if none is open, then adds one line. Type 0 goes through
        // additem's stock check, and every other type, type 3 included, becomes a service line.
        gridproduct.setOnItemClickListener(new GridView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id){
                if(billid == ""){
                    createbill();
                }
                Product product =(Product)parent.getItemAtPosition(position);
                if(product.getProduct_type() == 0) {
                    additem(billid, product.getProduct_code(),product.getPrice());
                }
                else {
                    additemservice(billid, product.getProduct_code(), product.getPrice());
                }
                showlistsell(billid);
            }
        });
        // Tapping a sale line removes only that line by its outinventory id, returning its stock
        // first when the product type is 0.
        lvselllist.setOnItemClickListener(new ListView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id){
                Outinventory outinventory =(Outinventory) parent.getItemAtPosition(position);
                Log.d("TAG", "outinventory id : " + outinventory.getId());
                Log.d("TAG", "outinventory inventory id : " + outinventory.getInventory_id());
                delitemeach(outinventory.getId(),outinventory.getInventory_id(),outinventory.getProduct_code());
                showlistsell(billid);

            }
        });
        // Reloads the grid for the chosen category's id. The Spinner also reports the initial
        // selection once loadspinner installs an adapter, so the grid can be refiltered right
        // after onResume's showlist(0).
        sncategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,long id){
                Category category =(Category)parent.getItemAtPosition(position);
                showlist(category.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Payment needs an open bill that has at least one line in the list. The total and bill id
        // travel to PayActivity as extras, and the bill stays open here until onResume finds
        // checkbillsell true for it.
        btpay.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View v)
            {
                if(billid == "" || lvselllist.getCount() == 0){
                    Toast.makeText(getApplicationContext(),"ไม่มีรายการบิลเปิดอยู่",Toast.LENGTH_SHORT).show();
                }else {
                    int countlist = lvselllist.getCount();
                    if (countlist > 0) {
                        Intent intent = new Intent(getBaseContext(), PayActivity.class);
                        intent.putExtra("selltotal", selltotal);
                        intent.putExtra("billid", billid);
                        startActivity(intent);

                    }
                }
            }
        });

        // Without a chosen customer, the picker opens with the current bill id, which may be
        // empty; otherwise the chosen customer's profile opens. onResume reads Custommerid again
        // when this screen returns.
        ivcustommer.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                if(InternetConnection.checkConnection(getApplicationContext())){
                    if(getGlobalCustommerid()==0){
                        Intent i = new Intent(PosActivity.this,SelectCustommerActivity.class);
                        i.putExtra("billid",billid);
                        startActivity(i);

                    }else {
                        Intent i = new Intent(PosActivity.this,CustommerProfileActivity.class);
                        startActivity(i);
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"ไม่สามารถเชื่อต่อ Internet ได้",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Opens SelectBillnotpay when online; onResume loads a parked bill if the Billstack flag
        // and id have been set by the time this screen resumes.
        ivbillnotpay.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v)
            {
                if(InternetConnection.checkConnection(getApplicationContext())){
                    StockDAO stockDAO = new StockDAO(getApplicationContext());
                    stockDAO.open();
                    Intent j = new Intent(PosActivity.this,SelectBillnotpay.class);
                    startActivity(j);
                    stockDAO.close();
                }else{
                    Toast.makeText(getApplicationContext(),"ไม่สามารถเชื่อต่อ Internet ได้",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Parking needs an open bill and a chosen customer, because onResume later finds parked
        // bills only through the customer id with status 5. The toasts read "no bill is open" and
        // "please select a customer before opening a new bill".
        addnewbill.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v)
            {
                if(billid == ""){
                    Toast.makeText(getApplicationContext(),"ไม่มีรายการบิลเปิดอยู่",Toast.LENGTH_SHORT).show();
                } else {
                    if (Custommerid == 0) {
                        Toast.makeText(getApplicationContext(), "กรุณาเลือกลูกค้าก่อนเปิดบิลใหม่", Toast.LENGTH_SHORT).show();
                    } else {
                        stackedbilldialog();
                    }
                }
            }
        });
        // Asks whether to update bill data. Confirming swaps the sync icon drawable and Cancel
        // only closes the dialog; setCancelable(false) means only the two buttons can dismiss it.
        ivsync.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v)
            {

                if(InternetConnection.checkConnection(getApplicationContext())){
                    AlertDialog.Builder alertDlg = new AlertDialog.Builder(PosActivity.this);
                    alertDlg.setMessage("ต้องการอัพเดทข้อมูลบิลหรือไม่");
                    alertDlg.setCancelable(false);
                    alertDlg.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ivsync.setImageDrawable(getResources().getDrawable(R.drawable.ic_sync_white_24dp));
                        }
                    });
                    alertDlg.setNegativeButton("ยกเลิก", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDlg.create().show();



                }else{
                    Toast.makeText(getApplicationContext(),"ไม่สามารถเชื่อต่อ Internet ได้",Toast.LENGTH_SHORT).show();
                }
            }
        });
        ivmenu.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                navigationDrawer.openDrawer(Gravity.LEFT);
            }
        });
        // Cancelling from this button keeps the activity open after confirmation, unlike the
        // drawer's exit item, which passes true.
        btcancle.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                if(billid == ""){
                    Toast.makeText(getApplicationContext(),"ไม่มีรายการบิลเปิดอยู่",Toast.LENGTH_SHORT).show();
                }else{
                    cancledialog(false);
                }
            }
        });
    }
    /**
     * Confirms cancelling the open bill with a custom title-less dialog built from dialog_design.
     * Confirming returns stock, writes status 3, clears the screen and the customer, and finishes
     * the activity only when finish is true.
     */
    private void cancledialog(boolean finish){


        final Dialog ChangDialog = new Dialog(PosActivity.this);
        final TextView title,body;
        final Button btnno,btnok;
        // requestWindowFeature must be called before setContentView; Android throws if the feature
        // is requested after content has been added.
        ChangDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ChangDialog.setContentView(R.layout.dialog_design);
        title = (TextView) ChangDialog.findViewById(R.id.title);
        body = (TextView) ChangDialog.findViewById(R.id.body);
        btnno = (Button) ChangDialog.findViewById(R.id.btnno);
        btnok = (Button) ChangDialog.findViewById(R.id.btnok);
        title.setText("ต้องการยกเลิกการขายบิลนี้หรือไม่ ?");
        body.setText("เมื่อยกเลิกใบเสร็จ สินค้าทั้งหมดจะถูกยกเลิก");
        btnno.setText("ไม่");
        btnok.setText("ไช่");
        btnno.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ChangDialog.cancel();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                StockDAO stockDAO = new StockDAO(getApplicationContext());
                stockDAO.open();
                // Stock is returned and the status written while billid still names the bill;
                // clearfrom below empties it.
                returnonhand();
                // Writes the status through changtablebillstatus, whereas clearbillactive writes
                // the same value through changtablestatusbybillon.
                stockDAO.changtablebillstatus("bill",billid,"bill_status",3);
                stockDAO.close();
                clearfrom();
                // The customer goes back to 0, so the next bill is a cash bill unless a customer
                // is picked again.
                setGlobalCustommerid(0);
                ChangDialog.cancel();
                if(finish){
                    finish();
                }
            }
        });
        ChangDialog.show();
    }
    /**
     * Confirms leaving for another screen while a bill is open. Confirming starts the screen named
     * by page and finishes this activity; unlike cancledialog, this path does not call
     * returnonhand or change the bill's status.
     */
    private void cancledialogactivity(final String page ){


        final Dialog ChangDialog = new Dialog(PosActivity.this);
        final TextView title,body;
        final Button btnno,btnok;
        ChangDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ChangDialog.setContentView(R.layout.dialog_design);
        title = (TextView) ChangDialog.findViewById(R.id.title);
        body = (TextView) ChangDialog.findViewById(R.id.body);
        btnno = (Button) ChangDialog.findViewById(R.id.btnno);
        btnok = (Button) ChangDialog.findViewById(R.id.btnok);
        title.setText("มีรายการสินค้าเปิดบิลค้างอยู่ ต้องการเปลี่ยนหน้าหรือไม่ ?");
        body.setText("ถ้าต้องการออกจากหน้า สินค้าทั้งหมดจะถูกยกเลิก");
        btnno.setText("ไม่");
        btnok.setText("ไช่");
        btnno.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ChangDialog.cancel();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // page is compared by reference with string literals. onNavigationItemSelected
                // passes the same literals, which Java interns, so the matching branch runs and
                // the others fall through.
                if(page == "ReceiptsActivity") {
                    Intent l = new Intent(PosActivity.this,ReceiptsActivity.class);
                    startActivity(l);
                    finish();
                }if(page == "StockActivity") {
                    Intent t = new Intent(PosActivity.this,StockActivity.class);
                    startActivity(t);
                    finish();


                }if(page == "UsersettingActivity") {
                    Intent u = new Intent(PosActivity.this,UsersettingActivity.class);
                    startActivity(u);
                    finish();


                }if(page == "SettingActivity") {
                    Intent h = new Intent(PosActivity.this,SettingActivity.class);
                    startActivity(h);
                    finish();


                }if(page == "SyncActivity") {
                    Intent g = new Intent(PosActivity.this,SyncActivity.class);
                    startActivity(g);
                    finish();


                }if(page == "SelectprinterActivity") {
                    Intent g = new Intent(PosActivity.this,SelectprinterActivity.class);
                    startActivity(g);
                    finish();


                }if(page == "ChangpasswordActivity") {
                    Intent i = new Intent(PosActivity.this,ChangpasswordActivity.class);
                    startActivity(i);
                    finish();


                }
                finish();
                ChangDialog.cancel();
            }
        });
        ChangDialog.show();
    }
    /**
     * Parks the open bill: confirming writes bill_status 5 for billid, resets the customer and
     * clears the screen. The bill's lines and stock are left as they are, so onResume can reload
     * the bill unchanged when that customer is chosen again.
     */
    private void stackedbilldialog(){


        final Dialog ChangDialog = new Dialog(PosActivity.this);
        final TextView title,body;
        final Button btnno,btnok;
        ChangDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ChangDialog.setContentView(R.layout.dialog_design);
        title = (TextView) ChangDialog.findViewById(R.id.title);
        body = (TextView) ChangDialog.findViewById(R.id.body);
        btnno = (Button) ChangDialog.findViewById(R.id.btnno);
        btnok = (Button) ChangDialog.findViewById(R.id.btnok);
        title.setText("ต้องการเปิดบิลใหม่ ?");
        body.setText("เมื่อเปิดบิลใหม่ รายการบิลจะคงค้างสถานะดำเนินการขายสินค้า");
        btnno.setText("ไม่");
        btnok.setText("ไช่");
        btnno.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ChangDialog.cancel();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                StockDAO stockDAO = new StockDAO(getApplicationContext());
                stockDAO.open();
                // Status 5 is the value onResume passes to checkcustommerstackbill and
                // selectbillnoforbillstack to find this bill again by customer.
                stockDAO.changtablebillstatus("bill",billid,"bill_status",5);
                stockDAO.close();
                setGlobalCustommerid(0);
                // clearfrom runs after the status write because it empties billid, which the write
                // needs.
                clearfrom();
                ChangDialog.cancel();
            }
        });
        ChangDialog.show();
    }
    /**
     * Installs a new category adapter only when checkcat reports categories; otherwise the spinner
     * keeps whatever adapter it already had.
     */
    private void  loadspinner()
    {
        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        if(stockDAO.checkcat()) {
            ArrayList<Category> categories = stockDAO.getallcategory();
            adapter3 = new CategorySpinnerAdapter(this, categories);
            sncategory.setAdapter(adapter3);
        }
        stockDAO.close();
    }
    /**
     * Category 0 loads the grid through getallproduct(98, ""), and any other id through
     * getallproductfromcatagory, so 0 serves as the unfiltered view.
     */
    private void showlist(int catagory){
        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        if(catagory == 0){
                ArrayList<Product> products = stockDAO.getallproduct(98,"");
                adapter = new ProductposlistwiewAdapter(this, products);
                gridproduct.setAdapter(adapter);
        } else {
            ArrayList<Product> products = stockDAO.getallproductfromcatagory(catagory);
            adapter = new ProductposlistwiewAdapter(this, products);
            gridproduct.setAdapter(adapter);
        }
        stockDAO.close();

    }
    /**
     * Redraws every sale-panel widget from the database for the given id, which shadows the billid
     * field. With an empty id the list is blanked and the count and total come from the DAO's
     * answers for that id.
     */
    private void showlistsell(String billid){
        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        // When checkoutinventory finds no lines, the adapter is removed rather than set to an
        // empty list, so lvselllist.getCount() returns 0 and btpay refuses to pay.
        if(stockDAO.checkoutinventory(billid)) {
            ArrayList<Outinventory> outinventories = stockDAO.getoutinventoryfrombillid(billid);
            adapter2 = new SelllistwiewAdapter(this, outinventories);
            lvselllist.setAdapter(adapter2);
        } else {
            lvselllist.setAdapter(null);
        }
        // The total is recomputed from the database instead of summed in memory, so it follows
        // adds and deletes made through any method above.
        selltotal = stockDAO.sumtotalsell(billid,1);
        if(billid != ""){
            tvtotal.setText( stockDAO.getdatafromtable2(billid,"bill","bill_no"));
        }else{
            tvtotal.setText( "");
        }
        tvcountitem.setText("ทั้งหมด ("+stockDAO.getitemonoutinventory(billid,1)+" รายการ)");
        // The float is concatenated with Java's default formatting; a total of 150 shows as "150.0
        // บาท ชำระเงิน", meaning "150.0 baht, pay".
        btpay.setText(selltotal +" บาท ชำระเงิน");
        stockDAO.close();

    }
    /**
     * Binds the activity views. tvname and tvemail come from header 0 of the NavigationView, not
     * from the activity layout, so the header must exist when this runs.
     */
    private void init(){
        gridproduct = (GridView) findViewById(R.id.gridproduct);
        lvselllist = (ListView) findViewById(R.id.lvselllist);
        tvcountitem = (TextView) findViewById(R.id.tvcountitem);
        btpay = (Button) findViewById(R.id.btpay);
        btcancle = (TextView) findViewById(R.id.btcancle);
        tvtotal = (TextView) findViewById(R.id.tvtotal);
        tvcustommer = (TextView) findViewById(R.id.tvcustommer);
        sncategory = (Spinner) findViewById(R.id.sncategory);
        ivcustommer = (ImageView) findViewById(R.id.ivcustommer);
        ivmenu = (ImageView) findViewById(R.id.ivmenu);
        ivsync = (ImageView) findViewById(R.id.ivsync);
        addnewbill = (ImageView) findViewById(R.id.addnewbill);
        ivbillnotpay = (ImageView) findViewById(R.id.ivbillnotpay);
        nav_view = (NavigationView) findViewById(R.id.nav_view);
        navigationDrawer = (DrawerLayout) findViewById(R.id.navigationDrawer);
        View nav_header = nav_view.getHeaderView(0);
        tvname = (TextView) nav_header.findViewById(R.id.tvname);
        tvemail = (TextView) nav_header.findViewById(R.id.tvemail);

    }
    /**
     * Inserts a new bill row for the current customer, 0 for cash, and takes its id as billid. The
     * static discount is reset first, so no discount from an earlier bill reaches this one.
     */
    private void createbill(){
        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        setPosdiscount(0);
        billid = stockDAO.addnewbill(Custommerid,1);
        stockDAO.close();


    }
    /**
     * Adds one stocked line. When callinventoryonhand returns 0, a toast says the product cannot
     * be sold because none is in stock, and nothing is added; otherwise additemtooutinven writes
     * the line with 0 as its fourth argument.
     */
    private void additem(String billid,String productcode,float price){
        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        if( stockDAO.callinventoryonhand(productcode) == 0)
        {
            Toast.makeText(this, "ไม่สามารถขายสินค้าชนิดนี้ได้เนื่องจาก ไม่มีสินค้าในสต๊อก", Toast.LENGTH_SHORT).show();
        }
        else  if( stockDAO.callinventoryonhand(productcode) == 0){
            Toast.makeText(this, "สินค้าถึงจำนวนสูงสุดแล้ว", Toast.LENGTH_SHORT).show();
        }  else {
             stockDAO.additemtooutinven(billid,productcode,price,0,"0",0,0);

        }

        stockDAO.close();
    }
    /**
     * Same stock check and insert as additem; the barcode path sends product type 3 here, while
     * the grid path sends it to additemservice.
     */
    private void addprogen(String billid,String productcode,float price){
        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        if( stockDAO.callinventoryonhand(productcode) == 0)
        {
            Toast.makeText(this, "ไม่สามารถขายสินค้าชนิดนี้ได้เนื่องจาก ไม่มีสินค้าในสต๊อก", Toast.LENGTH_SHORT).show();
        }
        else  if( stockDAO.callinventoryonhand(productcode) == 0){
            Toast.makeText(this, "สินค้าถึงจำนวนสูงสุดแล้ว", Toast.LENGTH_SHORT).show();
        }  else {
            stockDAO.additemtooutinven(billid,productcode,price,0,"0",0,0);

        }

        stockDAO.close();
    }
    /**
     * Inserts a line without any on-hand check, passing 1 where additem passes 0 as the fourth
     * argument.
     */
    private void additemservice(String billid,String productcode,float price){
        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        stockDAO.additemtooutinven(billid,productcode,price,1,"0",0,0);
        stockDAO.close();
    }
    /**
     * Removes the bill's lines for one product code and product_num through
     * cleardatafromoutinventory. getbackonhand restores the inventory row only when the product's
     * type is 0; other types have their lines deleted without a stock return.
     */
    private void delitem(int id ,String inventory_id  ,String Bill_id,String procode,int Product_num){
        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        if(stockDAO.getdataintfromtable(procode,"product","product_code","product_type")==0){
            stockDAO.getbackonhand(inventory_id);
        }
        stockDAO.cleardatafromoutinventory(Bill_id,procode,Product_num);
        stockDAO.close();
    }
    /**
     * Deletes a single line by its outinventory id, with the same type-0 stock return as delitem;
     * used when the user taps one line in the sale list.
     */
    private void delitemeach(int id ,String inventory_id  ,String procode){
        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        if(stockDAO.getdataintfromtable(procode,"product","product_code","product_type")==0){
            stockDAO.getbackonhand(inventory_id);
        }
        stockDAO.cleardatafromoutinventoryid(id);
        stockDAO.close();
    }
    /**
     * Resets the screen to no open bill. It leaves Custommerid alone, so callers that also want a
     * cash customer call setGlobalCustommerid(0) themselves, as both confirmation dialogs do.
     */
    private void clearfrom(){
        billid = "";
        lvselllist.setAdapter(null);
        lvselllist.setAdapter(null);
        tvtotal.setText("0");
        btpay.setText("0 บาท");
        tvcountitem.setText("ทั้งหมด (0 รายการ)");
        tvcustommer.setText("ลูกค้า(เงินสด)");
        ivcustommer.setImageDrawable(getResources().getDrawable(R.drawable.addcustommer));
        // Reloads the unfiltered grid; the spinner keeps its current selection, so the grid can
        // show all products while the spinner still names a category.
        showlist(0);
    }
    /**
     * Two-way sync in an AsyncTask. It compares row counts, uploads rows with sync status 2 table
     * by table, then downloads bills and, for tables whose counts differed, the other server rows.
     * Finally it reloads the spinner and grid on the UI thread.
     */
    private void syncbill(){

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(PosActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("กำลังอัพเดทข้อมูล กรุณารอซักครู่.......");
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // doInBackground runs off the UI thread, so it works only with the DAO and the
                // network; the screen is refreshed later in onPostExecute.
                Context context = getApplicationContext();
                StockDAO stockDAO = new StockDAO(context);
                stockDAO.open();
                // Local counts are taken before any upload or table clear, so the comparisons
                // below use the counts as they stood when the sync started.
                local_row_bill = stockDAO.countrowfromtable("bill");
                local_row_category = stockDAO.countrowfromtable("category");
                local_row_inventory = stockDAO.countrowfromtable("inventory");
                local_row_outinventory = stockDAO.countrowfromtable("outinventory");
                local_row_product = stockDAO.countrowfromtable("product");
                local_row_shopcustommer = stockDAO.countrowfromtable("shopcustommer");
                local_row_unit = stockDAO.countrowfromtable("unit");
                local_row_vendor = stockDAO.countrowfromtable("vendor");
                try {
                    URL url = null;
                    URLConnection conn = null;
                    HttpURLConnection connhttp = null;
                    // getrtablerow returns the server's row count per table; the URL is
                    // MainActivity.BaseURL plus the action name and the login's customer, branch
                    // and key.
                    String urlString =MainActivity.BaseURL+"getrtablerow&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey();
                    url = new URL(urlString);
                    conn = url.openConnection();
                    connhttp = (HttpURLConnection) conn;
                    // setDefaultAllowUserInteraction is static and sets the default for
                    // URLConnections created afterwards, not just this one.
                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                    connhttp.setInstanceFollowRedirects(true);
                    connhttp.setRequestMethod("GET");
                    connhttp.connect();
                    int response = connhttp.getResponseCode();
                    InputStream is = null;
                    // Only HTTP 200 yields a stream. Any other status becomes an IOException whose
                    // handler closes the DAO and returns null, skipping every upload and download;
                    // onPostExecute still dismisses the dialog.
                    if (response == HttpURLConnection.HTTP_OK) {
                        is = connhttp.getInputStream();
                    }
                    if (is == null) {
                        throw new IOException("HTTP " + response);
                    }
                    // readLine drops line endings, so each line gets "\n" appended back and the
                    // whole body is rebuilt before parsing.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, ENCODEING), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    is.close();

                    Log.d("JSON Result", sb.toString());

                    String myjson = sb.toString();
                    JSONObject obj = new JSONObject(myjson);
                    // When status is not "true", the server counts keep their previous values, 0
                    // on a first run. A table with 10 local rows then compares unequal and is
                    // synced, while an empty local table compares equal and is skipped.
                    if ("true".equals(obj.getString("status"))) {
                        tablerow_server_bill   = Integer.valueOf(obj.getString("bill"));
                        tablerow_server_category = Integer.valueOf(obj.getString("category"));
                        tablerow_server_inventory = Integer.valueOf(obj.getString("inventory"));
                        tablerow_server_outinventory = Integer.valueOf(obj.getString("outinventory"));
                        tablerow_server_product = Integer.valueOf(obj.getString("product"));
                        tablerow_server_shopcustommer = Integer.valueOf(obj.getString("shopcustommer"));
                        tablerow_server_unit = Integer.valueOf(obj.getString("unit"));
                        tablerow_server_vendor = Integer.valueOf(obj.getString("vendor"));

                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    stockDAO.close();
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Bills are uploaded regardless of the row counts, unlike the tables after them;
                // only bills whose sync status is 2 are posted.
                if(stockDAO.checknotsync("bill")){
                    databill = stockDAO.getbilltosync();
                    for (int i = 0; i < databill.size(); i++) {
                        Bill bill = databill.get(i);
                        int Sync_status = bill.getSync_status();
                        if (Sync_status == 2) {
                            long dv = bill.getBill_date();// its need to be in milisecond
                            Calendar cal = GregorianCalendar.getInstance();
                            cal.setTimeInMillis(dv);

                            long dv2 = bill.getCreate_date();// its need to be in milisecond
                            Calendar cal2 = GregorianCalendar.getInstance();
                            cal2.setTimeInMillis(dv2);

                            long dv3 = bill.getEdit_date();// its need to be in milisecond
                            Calendar cal3 = GregorianCalendar.getInstance();
                            cal3.setTimeInMillis(dv3);

                            long dv4 = bill.getSync_date();// its need to be in milisecond
                            Calendar cal4 = GregorianCalendar.getInstance();
                            cal4.setTimeInMillis(dv4);

                            // The four timestamps are formatted through
                            // Globalfunction.formatDateTime; the bill body starts with "&bill_no"
                            // where the later bodies start with "id=".
                            postParameters = "&bill_no=" + bill.getBill_no() + "&bill_date=" + Globalfunction.formatDateTime(cal.getTime())  + "&custommer_id=" + bill.getCustommer_id() + "&bill_status=" + bill.getBill_status() +
                                    "&bill_type=" + bill.getBill_type() + "&create_date=" + Globalfunction.formatDateTime(cal2.getTime()) + "&create_user=" + bill.getCreate_user() + "&edit_date=" + Globalfunction.formatDateTime(cal3.getTime()) +
                                    "&edit_user=" + bill.getEdit_user() + "&sync_status=" + bill.getSync_status() + "&sync_type=" + bill.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(cal4.getTime()) +
                                    "&device_id=" + bill.getDevice_id() + "&discount=" + bill.getDiscount() + "&credit_status=" + bill.getCredit_status() + "&pay=" + bill.getPay() + "&pay_type=" + bill.getPay_type();
                            Log.d("JSON Result", postParameters);
                            try {
                                URL url = null;
                                URLConnection conn = null;
                                HttpURLConnection connhttp = null;
                                // sendbillt is posted with status=new fixed in the URL rather than
                                // taken from the status field.
                                String urlString = MainActivity.BaseURL+"sendbillt&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status=new";
                                url = new URL(urlString);
                                conn = url.openConnection();
                                connhttp = (HttpURLConnection) conn;
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                connhttp.setInstanceFollowRedirects(true);
                                connhttp.setRequestMethod("POST");
                                connhttp.setDoOutput(true);
                                connhttp.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                                // Fixed-length streaming needs the exact byte count up front.
                                // getBytes() and PrintWriter(os) both use the platform default
                                // charset, so the declared length matches the bytes written.
                                connhttp.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                OutputStream os = connhttp.getOutputStream();
                                PrintWriter writer = new PrintWriter(os);
                                writer.print(postParameters);
                                // Closing the writer flushes the body and closes the request
                                // stream before the response code is read.
                                writer.close();
                                connhttp.connect();
                                Log.d("JSON Result", "connect");
                                // The query string carries the access key, so only the path is logged
                                Log.d("JSON Result", url.getPath());
                                InputStream is = null;
                                if (connhttp.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    is = connhttp.getInputStream();
                                }
                                if (is == null) {
                                    throw new IOException("HTTP " + connhttp.getResponseCode());
                                }
                                BufferedReader reader = new BufferedReader(new InputStreamReader(is, ENCODEING), 8);
                                StringBuilder sb = new StringBuilder();
                                String line = null;
                                Log.d("JSON Result", "Stringbuilder");
                                while ((line = reader.readLine()) != null) {
                                    sb.append(line + "\n");
                                }
                                is.close();
                                connhttp.disconnect();
                                Log.d("JSON Result", "disconnect");
                                String myjson = sb.toString();
                                JSONObject obj2 = new JSONObject(myjson);
                                // On success the bill is marked through updateBillStatus by
                                // bill_no; any failure is only logged, and the row's status is
                                // left unchanged here.
                                if ("true".equals(obj2.getString("status"))) {
                                    stockDAO.updateBillStatus(bill.getBill_no(), "bill");
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Outinventory is handled only when counts differ: 40 local against 38 on the
                // server runs this block, while 40 against 40 skips both this upload and the
                // matching download.
                if(tablerow_server_outinventory != local_row_outinventory) {
                    if (stockDAO.checknotsync("outinventory")) {
                        dataoutinventory = stockDAO.getoutinventorytosync();
                        for (int i = 0; i < dataoutinventory.size(); i++) {
                            Outinventory outinventory = dataoutinventory.get(i);
                            int Sync_status = outinventory.getSync_status();
                            if (Sync_status == 2) {
                                long dv = outinventory.getOut_date();// its need to be in milisecond
                                Calendar cal = GregorianCalendar.getInstance();
                                cal.setTimeInMillis(dv);

                                long dv2 = outinventory.getCreate_date();// its need to be in milisecond
                                Calendar cal2 = GregorianCalendar.getInstance();
                                cal2.setTimeInMillis(dv2);

                                long dv3 = outinventory.getEdit_date();// its need to be in milisecond
                                Calendar cal3 = GregorianCalendar.getInstance();
                                cal3.setTimeInMillis(dv3);

                                long dv4 = outinventory.getSync_date();// its need to be in milisecond
                                Calendar cal4 = GregorianCalendar.getInstance();
                                cal4.setTimeInMillis(dv4);

                                // Product code goes through Uri.encode so characters such as & or
                                // spaces cannot split the form fields; the numeric fields are
                                // appended as they are.
                                postParameters = "id=" + outinventory.getId() + "&bill_id=" + outinventory.getBill_id() + "&product_code=" + Uri.encode(outinventory.getProduct_code()) +
                                        "&out_date=" + Globalfunction.formatDateTime(cal.getTime()) + "&qty=" + outinventory.getQty() + "&price=" + outinventory.getPrice() +
                                        "&refund_status=" + outinventory.getRefund_status() + "&create_date=" + Globalfunction.formatDateTime(cal2.getTime()) + "&create_user=" + outinventory.getCreate_user() +
                                        "&edit_date=" + Globalfunction.formatDateTime(cal3.getTime()) + "&edit_user=" + outinventory.getEdit_user() + "&sync_status=" + outinventory.getSync_status() +
                                        "&sync_type=" + outinventory.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(cal4.getTime()) + "&device_id=" + outinventory.getDevice_id() +
                                        "&inventory_id=" + outinventory.getInventory_id() + "&product_num=" + outinventory.getProduct_num();
                                Log.d("JSON Result", postParameters);
                                try {
                                    URL url = null;
                                    URLConnection conn = null;
                                    HttpURLConnection connhttp = null;
                                    String urlString = MainActivity.BaseURL+"sendoutinventory&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status="+status;
                                    url = new URL(urlString);
                                    conn = url.openConnection();
                                    connhttp = (HttpURLConnection) conn;
                                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                                    connhttp.setInstanceFollowRedirects(true);
                                    connhttp.setRequestMethod("POST");
                                    connhttp.setDoOutput(true);
                                    connhttp.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                                    connhttp.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                    OutputStream os = connhttp.getOutputStream();
                                    PrintWriter writer = new PrintWriter(os);
                                    writer.print(postParameters);
                                    writer.close();
                                    connhttp.connect();
                                    Log.d("JSON Result", "connect");
                                    Log.d("JSON Result", url.getPath());
                                    InputStream is = null;
                                    if (connhttp.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                        is = connhttp.getInputStream();
                                    }
                                    if (is == null) {
                                        throw new IOException("HTTP " + connhttp.getResponseCode());
                                    }
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, ENCODEING), 8);
                                    StringBuilder sb = new StringBuilder();
                                    String line = null;
                                    Log.d("JSON Result", "Stringbuilder");
                                    while ((line = reader.readLine()) != null) {
                                        sb.append(line + "\n");
                                    }
                                    is.close();
                                    connhttp.disconnect();
                                    String myjson = sb.toString();
                                    JSONObject obj2 = new JSONObject(myjson);
                                    if ("true".equals(obj2.getString("status"))) {
                                        // The row is marked synced by id only while status is
                                        // "new".
                                        if ("new".equals(status)) {
                                            stockDAO.updateStatusonly(outinventory.getId(), "outinventory");
                                        }
                                    }
                                    Log.d("JSON Result", "disconnect");
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // When no unsynced outinventory rows remain, the local table is emptied,
                        // and the download further down refills it from the server under the same
                        // count condition.
                        if (!stockDAO.checknotsync("outinventory")) {
                            stockDAO.cleartable("outinventory");
                        }
                    }
                }
                // Shop customers are not gated by checknotsync, and their local table is not
                // emptied afterwards. This block also reloads databill, and uploaded rows are
                // marked through a separate StockDAO opened just for the update.
                if(tablerow_server_shopcustommer != local_row_shopcustommer){
                    shopcustommersdata = stockDAO.getshopcustommertosync();
                    databill = stockDAO.getbilltosync();
                    for (int i = 0; i < shopcustommersdata.size(); i++) {
                        Shopcustommer shopcustommer = shopcustommersdata.get(i);
                        int Sync_status = shopcustommer.getSync_status();
                        if (Sync_status == 2) {

                            long dv2 = shopcustommer.getCreate_date();// its need to be in milisecond
                            Calendar cal2 = GregorianCalendar.getInstance();
                            cal2.setTimeInMillis(dv2);

                            long dv3 = shopcustommer.getEdit_date();// its need to be in milisecond
                            Calendar cal3 = GregorianCalendar.getInstance();
                            cal3.setTimeInMillis(dv3);

                            long dv4 = shopcustommer.getSync_date();// its need to be in milisecond
                            Calendar cal4 = GregorianCalendar.getInstance();
                            cal4.setTimeInMillis(dv4);
                            postParameters = "id=" + shopcustommer.getId() + "&name=" +Uri.encode(shopcustommer.getName()) + "&othername=" +Uri.encode(shopcustommer.getOthername()) + "&email=" + Uri.encode(shopcustommer.getEmail()) + "&phone=" + Uri.encode(shopcustommer.getPhone()) +
                                    "&note=" + Uri.encode(shopcustommer.getNote()) + "&create_date=" + Globalfunction.formatDateTime(cal2.getTime()) + "&create_user=" + shopcustommer.getCreate_user()  +
                                    "&edit_date=" + Globalfunction.formatDateTime(cal3.getTime()) + "&edit_user=" + shopcustommer.getEdit_user()  + "&sync_status=" + shopcustommer.getSync_status() +
                                    "&sync_type=" + shopcustommer.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(cal4.getTime())  + "&device_id=" + shopcustommer.getDevice_id() +
                                    "&custommer_status=" + shopcustommer.getCustommer_status() + "&custommer_point=" + shopcustommer.getCustommer_point() ;
                            Log.d("JSON Result", postParameters);
                            try {
                                URL url = null;
                                URLConnection conn = null;
                                HttpURLConnection connhttp = null;
                                String urlString = MainActivity.BaseURL+"sendshopcustommernew&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status="+status;
                                url = new URL(urlString);
                                conn = url.openConnection();
                                connhttp = (HttpURLConnection) conn;
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                connhttp.setInstanceFollowRedirects(true);
                                connhttp.setRequestMethod("POST");
                                connhttp.setDoOutput(true);
                                connhttp.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                                connhttp.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                OutputStream os = connhttp.getOutputStream();
                                PrintWriter writer = new PrintWriter(os);
                                writer.print(postParameters);
                                writer.close();
                                connhttp.connect();
                                Log.d("JSON Result", "connect");
                                Log.d("JSON Result", url.getPath());
                                InputStream is = null;
                                if (connhttp.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    is = connhttp.getInputStream();
                                }
                                if (is == null) {
                                    throw new IOException("HTTP " + connhttp.getResponseCode());
                                }
                                BufferedReader reader = new BufferedReader(new InputStreamReader(is, ENCODEING), 8);
                                StringBuilder sb = new StringBuilder();
                                String line = null;
                                Log.d("JSON Result", "Stringbuilder");
                                while ((line = reader.readLine()) != null) {
                                    sb.append(line + "\n");
                                }
                                is.close();
                                connhttp.disconnect();
                                Log.d("JSON Result", "disconnect");
                                String myjson = sb.toString();
                                JSONObject obj2 = new JSONObject(myjson);
                                if ("true".equals(obj2.getString("status"))) {
                                    Context context1 = getApplicationContext();
                                    StockDAO stockDAO1 = new StockDAO(context1);
                                    stockDAO1.open();
                                    stockDAO1.updateStatusonly(shopcustommer.getId(),"shopcustommer");
                                    stockDAO1.close();
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                // A malformed URL here returns from the task, skipping the
                                // remaining tables and the download while the upload DAO stays
                                // open.
                                return null;
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Categories follow the outinventory pattern, but on success updateIdAndStatus
                // receives the id returned by the server together with the local id.
                if(tablerow_server_category != local_row_category) {
                    if (stockDAO.checknotsync("category")) {
                        datacategory = stockDAO.getcategorytosync();
                        for (int i = 0; i < datacategory.size(); i++) {
                            Category category = datacategory.get(i);
                            int Sync_status = category.getSync_status();
                            if (Sync_status == 2) {
                                long dv2 = category.getCreate_date();// its need to be in milisecond
                                Calendar cal2 = GregorianCalendar.getInstance();
                                cal2.setTimeInMillis(dv2);

                                long dv3 = category.getEdit_date();// its need to be in milisecond
                                Calendar cal3 = GregorianCalendar.getInstance();
                                cal3.setTimeInMillis(dv3);

                                long dv4 = category.getSync_date();// its need to be in milisecond
                                Calendar cal4 = GregorianCalendar.getInstance();
                                cal4.setTimeInMillis(dv4);
                                postParameters = "id=" + category.getId() + "&cat_name=" + Uri.encode(category.getCat_name()) + "&create_date=" + Globalfunction.formatDateTime(cal2.getTime()) + "&create_user=" +
                                        category.getCreate_user() + "&edit_date=" + Globalfunction.formatDateTime(cal3.getTime()) + "&edit_user=" + category.getEdit_user() + "&sync_status=" +
                                        category.getSync_status() + "&sync_type=" + category.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(cal4.getTime()) + "&device_id=" + category.getDevice_id();
                                Log.d("JSON Result", postParameters);
                                try {
                                    URL url = null;
                                    URLConnection conn = null;
                                    HttpURLConnection connhttp = null;
                                    String urlString = MainActivity.BaseURL+"sendcategory&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status="+status;
                                    url = new URL(urlString);
                                    conn = url.openConnection();
                                    connhttp = (HttpURLConnection) conn;
                                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                                    connhttp.setInstanceFollowRedirects(true);
                                    connhttp.setRequestMethod("POST");
                                    connhttp.setDoOutput(true);
                                    connhttp.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                                    connhttp.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                    OutputStream os = connhttp.getOutputStream();
                                    PrintWriter writer = new PrintWriter(os);
                                    writer.print(postParameters);
                                    writer.close();
                                    connhttp.connect();
                                    Log.d("JSON Result", "connect");
                                    Log.d("JSON Result", url.getPath());
                                    InputStream is = null;
                                    if (connhttp.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                        is = connhttp.getInputStream();
                                    }
                                    if (is == null) {
                                        throw new IOException("HTTP " + connhttp.getResponseCode());
                                    }
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, ENCODEING), 8);
                                    StringBuilder sb = new StringBuilder();
                                    String line = null;
                                    Log.d("JSON Result", "Stringbuilder");
                                    while ((line = reader.readLine()) != null) {
                                        sb.append(line + "\n");
                                    }
                                    is.close();
                                    connhttp.disconnect();
                                    Log.d("JSON Result", "disconnect");
                                    String myjson = sb.toString();
                                    JSONObject obj2 = new JSONObject(myjson);

                                    if ("true".equals(obj2.getString("status"))) {
                                        if ("new".equals(status)) {
                                            // Passes the response's id and the row's local id to
                                            // updateIdAndStatus, and only while status is "new".
                                            stockDAO.updateIdAndStatus(obj2.getString("id"), category.getId(), "category");
                                        }
                                    }

                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (!stockDAO.checknotsync("category")) {
                            stockDAO.cleartable("category");
                        }
                    }
                }
                // Inventory is posted with status=uponhand fixed in the URL and a literal
                // edit_user=0. Success is recorded by inventory_id through updateStatusbyfield
                // rather than by row id.
                if(tablerow_server_inventory != local_row_inventory) {
                    if (stockDAO.checknotsync("inventory")) {
                        datainventory = stockDAO.getinventorytosync();
                        for (int i = 0; i < datainventory.size(); i++) {
                            Inventory inventory = datainventory.get(i);
                            int Sync_status = inventory.getSync_status();
                            if (Sync_status == 2) {
                                long dv2 = inventory.getCreate_date();// its need to be in milisecond
                                Calendar cal2 = GregorianCalendar.getInstance();
                                cal2.setTimeInMillis(dv2);

                                long dv3 = inventory.getEdit_date();// its need to be in milisecond
                                Calendar cal3 = GregorianCalendar.getInstance();
                                cal3.setTimeInMillis(dv3);

                                long dv4 = inventory.getSync_date();// its need to be in milisecond
                                Calendar cal4 = GregorianCalendar.getInstance();
                                cal4.setTimeInMillis(dv4);
                                // dateadd and date_expire are appended as the model returns them,
                                // not through formatDateTime like the other three dates.
                                postParameters = "id=" + inventory.getId() + "&product_code=" + Uri.encode(inventory.getProduct_code()) + "&dateadd=" + inventory.getDateadd() + "&vol=" +
                                        inventory.getVol() + "&vender_no=" + Uri.encode(inventory.getVender_no()) + "&cost=" + inventory.getCost() + "&date_expire=" + inventory.getDate_expire() + "&create_date=" + Globalfunction.formatDateTime(cal2.getTime()) + "&create_user=" +
                                        inventory.getCreate_user() + "&edit_date=" + Globalfunction.formatDateTime(cal3.getTime()) + "&edit_user=0" + "&sync_status=" + inventory.getSync_status() +
                                        "&sync_type=" + inventory.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(cal4.getTime()) + "&device_id=" + inventory.getDevice_id() + "&inventory_id=" + inventory.getInventory_id() + "&onhand=" + inventory.getOnhand();
                                Log.d("JSON Result", postParameters);
                                try {
                                    URL url = null;
                                    URLConnection conn = null;
                                    HttpURLConnection connhttp = null;
                                    String urlString = MainActivity.BaseURL+"sendinventory&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status=uponhand";
                                    url = new URL(urlString);
                                    conn = url.openConnection();
                                    connhttp = (HttpURLConnection) conn;
                                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                                    connhttp.setInstanceFollowRedirects(true);
                                    connhttp.setRequestMethod("POST");
                                    connhttp.setDoOutput(true);
                                    connhttp.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                                    connhttp.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                    OutputStream os = connhttp.getOutputStream();
                                    PrintWriter writer = new PrintWriter(os);
                                    writer.print(postParameters);
                                    writer.close();
                                    connhttp.connect();
                                    Log.d("JSON Result", "connect");
                                    Log.d("JSON Result", url.getPath());
                                    InputStream is = null;
                                    if (connhttp.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                        is = connhttp.getInputStream();
                                    }
                                    if (is == null) {
                                        throw new IOException("HTTP " + connhttp.getResponseCode());
                                    }
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, ENCODEING), 8);
                                    StringBuilder sb = new StringBuilder();
                                    String line = null;
                                    Log.d("JSON Result", "Stringbuilder");
                                    while ((line = reader.readLine()) != null) {
                                        sb.append(line + "\n");
                                    }
                                    is.close();
                                    connhttp.disconnect();
                                    Log.d("JSON Result", "disconnect");
                                    String myjson = sb.toString();
                                    JSONObject obj2 = new JSONObject(myjson);
                                    if ("true".equals(obj2.getString("status"))) {
                                        stockDAO.updateStatusbyfield("inventory","inventory_id",inventory.getInventory_id());
                                    }
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (!stockDAO.checknotsync("inventory")) {
                            stockDAO.cleartable("inventory");
                        }
                    }
                }
                // Units follow the category pattern: server id written back through
                // updateIdAndStatus when status is "new", and the table emptied when nothing is
                // left unsynced.
                if(tablerow_server_unit != local_row_unit) {
                    if (stockDAO.checknotsync("unit")) {
                        dataunit = stockDAO.getunittosync();
                        for (int i = 0; i < dataunit.size(); i++) {
                            Unit unit = dataunit.get(i);
                            int Sync_status = unit.getSync_status();
                            if (Sync_status == 2) {
                                long dv2 = unit.getCreate_date();// its need to be in milisecond
                                Calendar cal2 = GregorianCalendar.getInstance();
                                cal2.setTimeInMillis(dv2);

                                long dv3 = unit.getEdit_date();// its need to be in milisecond
                                Calendar cal3 = GregorianCalendar.getInstance();
                                cal3.setTimeInMillis(dv3);

                                long dv4 = unit.getSync_date();// its need to be in milisecond
                                Calendar cal4 = GregorianCalendar.getInstance();
                                cal4.setTimeInMillis(dv4);
                                postParameters = "id=" + unit.getId() + "&unit_name=" + Uri.encode(unit.getUnit_name()) + "&create_date=" + Globalfunction.formatDateTime(cal2.getTime()) + "&create_user=" +
                                        unit.getCreate_user() + "&edit_date=" + Globalfunction.formatDateTime(cal3.getTime()) + "&edit_user=" + unit.getEdit_user() + "&sync_status=" +
                                        unit.getSync_status() + "&sync_type=" + unit.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(cal4.getTime()) + "&device_id=" + unit.getDevice_id();
                                Log.d("JSON Result", postParameters);
                                try {
                                    URL url = null;
                                    URLConnection conn = null;
                                    HttpURLConnection connhttp = null;
                                    String urlString = MainActivity.BaseURL+"sendunit&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status="+status;
                                    url = new URL(urlString);
                                    conn = url.openConnection();
                                    connhttp = (HttpURLConnection) conn;
                                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                                    connhttp.setInstanceFollowRedirects(true);
                                    connhttp.setRequestMethod("POST");
                                    connhttp.setDoOutput(true);
                                    connhttp.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                                    connhttp.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                    OutputStream os = connhttp.getOutputStream();
                                    PrintWriter writer = new PrintWriter(os);
                                    writer.print(postParameters);
                                    writer.close();
                                    connhttp.connect();
                                    Log.d("JSON Result", "connect");
                                    Log.d("JSON Result", url.getPath());
                                    InputStream is = null;
                                    if (connhttp.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                        is = connhttp.getInputStream();
                                    }
                                    if (is == null) {
                                        throw new IOException("HTTP " + connhttp.getResponseCode());
                                    }
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, ENCODEING), 8);
                                    StringBuilder sb = new StringBuilder();
                                    String line = null;
                                    Log.d("JSON Result", "Stringbuilder");
                                    while ((line = reader.readLine()) != null) {
                                        sb.append(line + "\n");
                                    }
                                    is.close();
                                    connhttp.disconnect();
                                    Log.d("JSON Result", "disconnect");
                                    String myjson = sb.toString();
                                    JSONObject obj2 = new JSONObject(myjson);
                                    if ("true".equals(obj2.getString("status"))) {
                                        if ("new".equals(status)) {
                                            stockDAO.updateIdAndStatus(obj2.getString("id"), unit.getId(), "unit");
                                        }
                                    }

                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                    return null;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (!stockDAO.checknotsync("unit")) {
                            stockDAO.cleartable("unit");
                        }
                    }
                }
                // Products follow the same pattern; product_code, product_name and barcode are
                // URL-encoded in the body, along with the type, status, promotion and point
                // fields.
                if(tablerow_server_product != local_row_product) {
                    if (stockDAO.checknotsync("product")) {
                        dataproduct  = stockDAO.getproducttosync();
                        for (int i = 0; i < dataproduct.size(); i++) {
                            Product product = dataproduct.get(i);
                            int Sync_status = product.getSync_status();
                            if (Sync_status == 2) {
                                long dv2 = product.getCreate_date();// its need to be in milisecond
                                Calendar cal2 = GregorianCalendar.getInstance();
                                cal2.setTimeInMillis(dv2);

                                long dv3 = product.getEdit_date();// its need to be in milisecond
                                Calendar cal3 = GregorianCalendar.getInstance();
                                cal3.setTimeInMillis(dv3);

                                long dv4 = product.getSync_date();// its need to be in milisecond
                                Calendar cal4 = GregorianCalendar.getInstance();
                                cal4.setTimeInMillis(dv4);
                                // product_type is sent with the rest of the row, so the server
                                // receives the same value that dispatchKeyEvent and the grid use
                                // to pick the add path.
                                postParameters = "id=" + product.getId() + "&product_code=" + Uri.encode(product.getProduct_code()) + "&category_id=" + product.getCategory_id() + "&product_name=" +
                                        Uri.encode(product.getProduct_name()) + "&unit_id=" + product.getUnit_id() + "&price=" + product.getPrice() + "&product_image=" + product.getProduct_image() + "&amount_minimum=" + product.getAmount_minimum() + "&create_date=" + Globalfunction.formatDateTime(cal2.getTime()) + "&create_user=" +
                                        product.getCreate_user() + "&edit_date=" + Globalfunction.formatDateTime(cal3.getTime()) + "&edit_user=" + product.getEdit_user() + "&sync_status=" +
                                        product.getSync_status() + "&sync_type=" + product.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(cal4.getTime()) + "&device_id=" + product.getDevice_id() + "&product_type=" +
                                        product.getProduct_type() + "&barcode=" + Uri.encode(product.getBarcode()) + "&product_status=" + product.getProduct_status() + "&product_promotion=" + product.getProduct_promotion() +
                                        "&point=" + product.getPoint();
                                Log.d("JSON Result", postParameters);
                                try {
                                    URL url = null;
                                    URLConnection conn = null;
                                    HttpURLConnection connhttp = null;
                                    String urlString = MainActivity.BaseURL+"sendproduct&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status="+status;
                                    url = new URL(urlString);
                                    conn = url.openConnection();
                                    connhttp = (HttpURLConnection) conn;
                                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                                    connhttp.setInstanceFollowRedirects(true);
                                    connhttp.setRequestMethod("POST");
                                    connhttp.setDoOutput(true);
                                    connhttp.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                                    connhttp.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                    OutputStream os = connhttp.getOutputStream();
                                    PrintWriter writer = new PrintWriter(os);
                                    writer.print(postParameters);
                                    writer.close();
                                    connhttp.connect();
                                    Log.d("JSON Result", "connect");
                                    Log.d("JSON Result", url.getPath());
                                    InputStream is = null;
                                    if (connhttp.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                        is = connhttp.getInputStream();
                                    }
                                    if (is == null) {
                                        throw new IOException("HTTP " + connhttp.getResponseCode());
                                    }
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, ENCODEING), 8);
                                    StringBuilder sb = new StringBuilder();
                                    String line = null;
                                    Log.d("JSON Result", "Stringbuilder");
                                    while ((line = reader.readLine()) != null) {
                                        sb.append(line + "\n");
                                    }
                                    is.close();
                                    connhttp.disconnect();
                                    Log.d("JSON Result", "disconnect");
                                    String myjson = sb.toString();
                                    JSONObject obj2 = new JSONObject(myjson);
                                    if ("true".equals(obj2.getString("status"))) {
                                        if ("new".equals(status)) {
                                            stockDAO.updateIdAndStatus(obj2.getString("id"), product.getId(), "product");
                                        }
                                    }

                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                    return null;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (!stockDAO.checknotsync("product")) {
                            stockDAO.cleartable("product");
                        }
                    }
                }
                // Vendors follow the same pattern, with every text field, bill_no included, passed
                // through Uri.encode.
                if(tablerow_server_vendor != local_row_vendor) {
                    if (stockDAO.checknotsync("vendor")) {
                        datavendor  = stockDAO.getvendortosync();
                        for (int i = 0; i < datavendor.size(); i++) {
                            Vendor vendor  = datavendor.get(i);
                            int Sync_status = vendor .getSync_status();
                            if (Sync_status == 2) {
                                long dv2 = vendor.getCreate_date();// its need to be in milisecond
                                Calendar cal2 = GregorianCalendar.getInstance();
                                cal2.setTimeInMillis(dv2);

                                long dv3 = vendor.getEdit_date();// its need to be in milisecond
                                Calendar cal3 = GregorianCalendar.getInstance();
                                cal3.setTimeInMillis(dv3);

                                long dv4 = vendor.getSync_date();// its need to be in milisecond
                                Calendar cal4 = GregorianCalendar.getInstance();
                                cal4.setTimeInMillis(dv4);
                                postParameters = "id=" + vendor.getId() + "&bill_no=" + Uri.encode(vendor.getBill_no()) + "&vendor_name=" +
                                        Uri.encode(vendor.getVendor_name()) + "&address=" + Uri.encode(vendor.getAddress()) + "&phone=" + Uri.encode(vendor.getPhone()) + "&fax=" + Uri.encode(vendor.getFax()) + "&email=" + Uri.encode(vendor.getEmail()) + "&line=" + Uri.encode(vendor.getLine()) + "&facebook=" +
                                        Uri.encode(vendor.getFacebook()) + "&create_date=" + Globalfunction.formatDateTime(cal2.getTime()) + "&create_user=" +vendor.getCreate_user() + "&edit_date=" +
                                        Globalfunction.formatDateTime(cal3.getTime()) + "&edit_user=" + vendor.getEdit_user() + "&sync_status=" + vendor.getSync_status() + "&sync_type=" +
                                        vendor.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(cal4.getTime()) + "&device_id=" + vendor.getDevice_id()+"&vendor_id="+vendor.getVendor_id();
                                Log.d("JSON Result", postParameters);
                                try {
                                    URL url = null;
                                    URLConnection conn = null;
                                    HttpURLConnection connhttp = null;
                                    String urlString = MainActivity.BaseURL+"sendvendor&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status="+status;
                                    url = new URL(urlString);
                                    conn = url.openConnection();
                                    connhttp = (HttpURLConnection) conn;
                                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                                    connhttp.setInstanceFollowRedirects(true);
                                    connhttp.setRequestMethod("POST");
                                    connhttp.setDoOutput(true);
                                    connhttp.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                                    connhttp.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                    OutputStream os = connhttp.getOutputStream();
                                    PrintWriter writer = new PrintWriter(os);
                                    writer.print(postParameters);
                                    writer.close();
                                    connhttp.connect();
                                    Log.d("JSON Result", "connect");
                                    Log.d("JSON Result", url.getPath());
                                    InputStream is = null;
                                    if (connhttp.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                        is = connhttp.getInputStream();
                                    }
                                    if (is == null) {
                                        throw new IOException("HTTP " + connhttp.getResponseCode());
                                    }
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, ENCODEING), 8);
                                    StringBuilder sb = new StringBuilder();
                                    String line = null;
                                    Log.d("JSON Result", "Stringbuilder");
                                    while ((line = reader.readLine()) != null) {
                                        sb.append(line + "\n");
                                    }
                                    is.close();
                                    connhttp.disconnect();
                                    Log.d("JSON Result", "disconnect");
                                    String myjson = sb.toString();
                                    JSONObject obj2 = new JSONObject(myjson);
                                    if ("true".equals(obj2.getString("status"))) {
                                        if ("new".equals(status)) {
                                            stockDAO.updateIdAndStatus(obj2.getString("id"), vendor.getId(), "vendor");
                                        }
                                    }

                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                    return null;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (!stockDAO.checknotsync("vendor")) {
                            stockDAO.cleartable("vendor");
                        }
                    }
                }
                // The upload DAO is closed before downloading; from here on, each downloaded row
                // gets its own short-lived StockDAO.
                stockDAO.close();
                try {
                    URL url = null;
                    URLConnection conn = null;
                    HttpURLConnection connhttp = null;
                    // getallbilldata returns one object holding an array per table. Bills are
                    // merged whenever its status is "true", and the other arrays only for tables
                    // whose counts differed before the upload.
                    String urlString =MainActivity.BaseURL+"getallbilldata&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey();
                    url = new URL(urlString);
                    conn = url.openConnection();
                    connhttp = (HttpURLConnection) conn;
                    HttpURLConnection.setDefaultAllowUserInteraction(false);
                    connhttp.setInstanceFollowRedirects(true);
                    connhttp.setRequestMethod("GET");
                    connhttp.connect();
                    int response = connhttp.getResponseCode();
                    InputStream is = null;
                    if (response == HttpURLConnection.HTTP_OK) {
                        is = connhttp.getInputStream();
                    }
                    if (is == null) {
                        throw new IOException("HTTP " + response);
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, ENCODEING), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    is.close();
                    Log.d("JSON Result", "disconnect");
                    Log.d("JSON Result", url.getPath());
                    String myjson = sb.toString();
                    JSONObject obj = new JSONObject(myjson);
                    if ("true".equals(obj.getString("status"))) {
                        // getJSONArray throws JSONException for a missing key. That aborts the
                        // rest of this download and is only logged, so the tables after the
                        // missing key are not merged.
                        JSONArray jsonarraybill = obj.getJSONArray("bill");
                        for (int i = 0; i < jsonarraybill.length(); i++) {
                            JSONObject objbill = jsonarraybill.getJSONObject(i);
                            // A StockDAO is opened and closed per row, so 200 downloaded bills
                            // mean 200 open and close pairs around addbillfromweb.
                            Context context1 = getApplicationContext();
                            StockDAO stockDAO1 = new StockDAO(context1);
                            stockDAO1.open();
                            stockDAO1.addbillfromweb(objbill);
                            stockDAO1.close();

                        }
                        // Uses the same count comparison as the upload block, so outinventory is
                        // downloaded only in a run where that block was entered.
                        if(tablerow_server_outinventory != local_row_outinventory) {
                            JSONArray jsonarrayoutinv = obj.getJSONArray("outinventory");
                            for (int i = 0; i < jsonarrayoutinv.length(); i++) {
                                JSONObject objoutinv = jsonarrayoutinv.getJSONObject(i);
                                Context context1 = getApplicationContext();
                                StockDAO stockDAO1 = new StockDAO(context1);
                                stockDAO1.open();
                                stockDAO1.addoutinventoryfromweb(objoutinv);
                                stockDAO1.close();

                            }
                        }
                        if(tablerow_server_shopcustommer != local_row_shopcustommer) {
                            JSONArray jsonarrayshopcustommer = obj.getJSONArray("shopcustommer");
                            for (int i = 0; i < jsonarrayshopcustommer.length(); i++) {
                                JSONObject objshopcustommer = jsonarrayshopcustommer.getJSONObject(i);
                                Context context1 = getApplicationContext();
                                StockDAO stockDAO1 = new StockDAO(context1);
                                stockDAO1.open();
                                stockDAO1.addshopcustommerfromweb(objshopcustommer);
                                stockDAO1.close();

                            }
                            Log.d("JSON Result","shopcustommer");
                        }
                        if(tablerow_server_category != local_row_category) {
                            JSONArray jsonarraycategory = obj.getJSONArray("category");
                            for (int i = 0; i < jsonarraycategory.length(); i++) {
                                JSONObject objcategory = jsonarraycategory.getJSONObject(i);
                                Context context1 = getApplicationContext();
                                StockDAO stockDAO1 = new StockDAO(context1);
                                stockDAO1.open();
                                stockDAO1.addcategoryfromweb(objcategory);
                                stockDAO1.close();

                            }
                        }
                        if(tablerow_server_inventory != local_row_inventory) {
                            JSONArray jsonarrayinventory = obj.getJSONArray("inventory");
                            for (int i = 0; i < jsonarrayinventory.length(); i++) {
                                JSONObject objinventory = jsonarrayinventory.getJSONObject(i);
                                Context context1 = getApplicationContext();
                                StockDAO stockDAO1 = new StockDAO(context1);
                                stockDAO1.open();
                                stockDAO1.addinventoryfromweb(objinventory);
                                stockDAO1.close();

                            }
                            Log.d("JSON Result","inventory");
                        }
                        if(tablerow_server_unit != local_row_unit) {
                            JSONArray jsonarrayunit = obj.getJSONArray("unit");
                            for (int i = 0; i < jsonarrayunit.length(); i++) {
                                JSONObject objunit = jsonarrayunit.getJSONObject(i);
                                Context context1 = getApplicationContext();
                                StockDAO stockDAO1 = new StockDAO(context1);
                                stockDAO1.open();
                                stockDAO1.addunitfromweb(objunit);
                                stockDAO1.close();

                            }
                            Log.d("JSON Result","unit");
                        }
                        if(tablerow_server_product != local_row_product) {
                            JSONArray jsonarrayproduct = obj.getJSONArray("product");
                            for (int i = 0; i < jsonarrayproduct.length(); i++) {
                                JSONObject objproduct = jsonarrayproduct.getJSONObject(i);
                                Context context1 = getApplicationContext();
                                StockDAO stockDAO1 = new StockDAO(context1);
                                stockDAO1.open();
                                stockDAO1.addproductfromweb(objproduct);
                                stockDAO1.close();

                            }
                            Log.d("JSON Result","product");
                        }
                        if(tablerow_server_vendor != local_row_vendor) {
                            JSONArray jsonarrayvendor = obj.getJSONArray("vendor");
                            for (int i = 0; i < jsonarrayvendor.length(); i++) {
                                JSONObject objvendor = jsonarrayvendor.getJSONObject(i);
                                Context context1 = getApplicationContext();
                                StockDAO stockDAO1 = new StockDAO(context1);
                                stockDAO1.open();
                                stockDAO1.addvendorfromweb(objvendor);
                                stockDAO1.close();

                            }
                            Log.d("JSON Result","vendor");
                        }
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returns null on every path; onPostExecute receives it but does not read it.
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressDialog.dismiss();
                // Reloads categories and the unfiltered grid from the tables the sync has just
                // changed.
                loadspinner();
                showlist(0);
            }
        };
        // AsyncTask.execute must be called on the UI thread so that onPreExecute shows the
        // progress dialog there.
        task.execute();
    }
}
