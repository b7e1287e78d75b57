/*
 * Shows a form for adding a new stock lot or editing an existing one, stores it through StockDAO,
 * then posts pending rows to the server. The "popstatus" extra ("new" or "edit") picks the mode.
 * onCreate reads it along with the edit-mode extras, and onResume, which Android runs after
 * onCreate, uses it to fill and preselect the product and vendor spinners. Spinner and date
 * listeners store productcode, venderno and dateexpire in fields that the save button later reads.
 * After a local write, senddata uploads each unsynced inventory row on a background thread and
 * closes the screen when it ends.
 */
package tab10.inventory.onestock;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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
import tab10.inventory.onestock.data.models.Inventory;
import tab10.inventory.onestock.data.models.Product;
import tab10.inventory.onestock.data.models.Vendor;
import tab10.inventory.onestock.ui.spinner.ProductspinnerAdapter;
import tab10.inventory.onestock.ui.spinner.VendorspinnerAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AdditemtoinventoryActivity extends AppCompatActivity {
    /**
     * Charset used to decode server replies in both upload tasks.
     */
    private static final String ENCODEING = "UTF-8";
    /**
     * popstatus is the mode taken from the intent. product_code and vendor are the edited lot's
     * original values and are used only to preselect the spinners.
     */
    private String popstatus,product_code,vendor;
    private int inventoryid,amount;
    private String lotid;
    private float cost;
    /**
     * dateexpire is the expiry saved on submit, and each picker choice replaces it. dateexpire2
     * holds the expiry that came with the intent and only feeds the initial text. In new mode both
     * start null, so dateexpire stays null until a date is picked.
     */
    private Long dateexpire,dateexpire2;
    /**
     * Snapshots of rows waiting for upload. Each is read on the UI thread just before its
     * background task starts, so the task walks a fixed list.
     */
    private ArrayList<Inventory> datainventory;
    private ArrayList<Vendor> datavendor;
    private EditText etamount;
    private EditText etcost;
    private EditText etdateexpire;
    private ImageView ivclose;
    private ImageView btnpickdate;
    private TextView txtunit;
    private TextView txtsellamountlot;
    private TextView txtamountperunit;
    private Spinner snproduct;
    private Spinner snvendor;
    /**
     * Codes of the currently selected product and vendor. The spinner listeners set them, and save
     * passes them to addinventory or updateinventory.
     */
    private String productcode;
    private String venderno;
    private Button btnaddinventory;
    private Button btncancle;
    /**
     * Form-encoded request body, rebuilt for each row inside both upload loops.
     */
    private String postParameters;
    private ProductspinnerAdapter adapter;
    private VendorspinnerAdapter adapter2;
    private ProgressDialog progressDialog;
    /**
     * Both date triggers share this listener. It is created in onCreate, so Getdate relies on
     * onCreate having run.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private String TAG = "TAG";



    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onResume(){
        // The spinners are rebuilt on every resume, so products or vendors added on another screen
        // appear when the user comes back.
        super.onResume();
        loadspinner();
    }

    /**
     * Fills both spinners from the local database and, in edit mode, points them at the lot being
     * edited. It relies on popstatus having been set in onCreate and on init having found the
     * spinners. Each spinner gets an adapter only when the matching check reports stored rows.
     */
    private void loadspinner() {
        StockDAO stockDao = new StockDAO(getApplicationContext());
        stockDao.open();
        if(stockDao.checkproduct()){
            // Both modes load the same product list with the same arguments.
            if(popstatus.equals("edit")){
                ArrayList<Product> data = stockDao.getallproduct(97,"");
                adapter = new ProductspinnerAdapter(AdditemtoinventoryActivity.this,data);
                snproduct.setAdapter(adapter);
            }else{
                ArrayList<Product> data = stockDao.getallproduct(97,"");
                adapter = new ProductspinnerAdapter(AdditemtoinventoryActivity.this,data);
                snproduct.setAdapter(adapter);
            }
        }
        if(stockDao.checkvendor()){
            ArrayList<Vendor> data = stockDao.getallvendor("");
            adapter2 = new VendorspinnerAdapter(AdditemtoinventoryActivity.this,data);
            snvendor.setAdapter(adapter2);
        }

        // Edit mode selects the lot's product by its table id and the vendor by id minus one. The
        // product is locked so an edit cannot move stock to another product.
        if(popstatus.equals("edit")){
            // getproducttableid maps the lot's code to a row id, which is compared with each
            // adapter item id. If several items match, the last one stays selected because the
            // loop does not stop early.
            int proid = stockDao.getproducttableid(product_code);
            Log.d(TAG, "proid: "+proid);
            for(int i = 0; i < adapter.getCount(); i++) if(adapter.getItemId(i) == proid) snproduct.setSelection(i);
            snproduct.setEnabled(false);
            // Example: a vendor id of 3 selects position 2, so this relies on vendors sitting in
            // the spinner in id order starting at 1.
            int venid = stockDao.getvendorid(vendor);
            snvendor.setSelection(venid-1);
        }

        stockDao.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additemtoinventory);
        init();
        // Keeps a touch outside the window from closing the form and losing typed values.
        this.setFinishOnTouchOutside(false);
        StockDAO stockDao = new StockDAO(getApplicationContext());
        stockDao.open();

        // When no vendor is stored, a placeholder vendor with code A001 and dash fields is
        // inserted so the vendor spinner has an entry. It is then pushed to the server with status
        // "new".
        if(!stockDao.checkvendor()){
            stockDao.addnewvendor("A001","ไม่ระบุ","-","-","-","-","-","-", LoginActivity.getGlobalandroid_id());
            senddatavendor("new");
        }

        // inventoryid is unboxed in both modes, so callers must always send an Integer
        // "inventoryid" extra. Unboxing a missing extra throws a NullPointerException.
        popstatus = (String)getIntent().getSerializableExtra("popstatus");
        inventoryid = (Integer)getIntent().getSerializableExtra("inventoryid");
        // Only "new" and "edit" are handled. Any other value leaves the form empty and makes the
        // save button do nothing.
        if(popstatus.equals("new")){
            etamount.setText("");
        }else if(popstatus.equals("edit")){
            inventoryid = (Integer)getIntent().getSerializableExtra("inventoryid");
            lotid = (String)getIntent().getSerializableExtra("inventory_id");
            amount = (Integer)getIntent().getSerializableExtra("amount");
            cost = (Float)getIntent().getSerializableExtra("cost");
            // The lot keeps its expiry unless a new date is picked in onDateSet.
            dateexpire = dateexpire2 = (Long)getIntent().getSerializableExtra("dateexpire");
            product_code = (String)getIntent().getSerializableExtra("product_code");
            vendor = (String)getIntent().getSerializableExtra("vendor");
            // Concatenating with an empty string turns the numbers into text. A cost of 12.5 shows
            // as "12.5", and a whole cost of 10 shows as "10.0".
            etamount.setText(amount+"");
            etcost.setText(cost+"");

            // The stored expiry is in epoch milliseconds and is turned back into a Date for the
            // shared formatter.
            long out_date = dateexpire2;
            Calendar cal1 = GregorianCalendar.getInstance();
            cal1.setTimeInMillis(out_date);
            etdateexpire.setText(Globalfunction.formatDateex(cal1.getTime())+"");
            // If part of this lot has already been sold, the sold count is shown so the user sees
            // the lower bound that save enforces.
            if(stockDao.checklotamount(lotid)){
                txtsellamountlot.setText("สินค้าล๊อตนี้ถูกจำหน่ายออกไปแล้ว "+stockDao.getcountlotamount(lotid)+" ชิ้น");
            }

        }
        stockDao.close();

        snproduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each product change also looks up the product's unit name, so the amount label
                // and the per-unit cost label follow the selected product.
                Product data = (Product) parent.getItemAtPosition(position);
                productcode = data.getProduct_code();
                // A fresh DAO is opened and closed for each selection, because the one from
                // onCreate is already closed when the listener fires.
                StockDAO stockDao = new StockDAO(getApplicationContext());
                stockDao.open();
                String unit = stockDao.getunit(data.getUnit_id());
                txtunit.setText(unit);
                txtamountperunit.setText(" บาท / "+unit);
                stockDao.close();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        snvendor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Vendor data = (Vendor) parent.getItemAtPosition(position);
                // The vendor's bill number, not its row id, is what gets stored with the lot.
                venderno = data.getBill_no();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Both close controls finish the screen without saving or syncing.
        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnpickdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Getdate();
            }
        });
        etdateexpire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Getdate();
            }
        });


        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's month is zero-based. Day 5 of month index 0 is stored as local
                // midnight on that day and shown as 5/1/ followed by the year, hence the plus one.
                Calendar calendar = new GregorianCalendar(year,month,day);
                dateexpire = calendar.getTimeInMillis();
                String date = day+"/"+(month+1)+"/"+year;
                etdateexpire.setText(date);
            }
        };

        btnaddinventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both modes check only for empty text. Integer.valueOf and Float.valueOf below
                // still throw NumberFormatException for text they cannot parse.
                if(popstatus.equals("new")){
                    if(etamount.getText().toString().equals("")){
                        AlertDialog("กรุณากรอกจำนวนก่อนบันทึก");
                    }else if(etcost.getText().toString().equals("")){
                        AlertDialog("กรุณากรอกราคาซื้อก่อนบันทึก");
                    }else{
                        StockDAO stockDao = new StockDAO(v.getContext());
                        stockDao.open();
                        // The lot is written locally first. senddata then uploads every pending
                        // row, and its task finishes the activity when done.
                        stockDao.addinventory(productcode,Integer.valueOf(etamount.getText().toString()),venderno,Float.valueOf(etcost.getText().toString()),dateexpire,LoginActivity.getGlobalandroid_id());
                        senddata("new");

                        stockDao.close();
                        // The fields are cleared right away, and the screen closes once the upload
                        // task ends.
                        etamount.setText("");
                        etcost.setText("");
                    }
                }else if(popstatus.equals("edit")){
                    if(etamount.getText().toString().equals("")){
                        AlertDialog("กรุณากรอกจำนวนก่อนบันทึก");
                    }else if(etcost.getText().toString().equals("")){
                        AlertDialog("กรุณากรอกราคาซื้อก่อนบันทึก");
                    }else{
                        StockDAO stockDao = new StockDAO(v.getContext());
                        stockDao.open();

                        // Example: if 3 units from this lot were sold, entering 2 is refused with
                        // a toast, while entering 5 is saved.
                        if(Integer.valueOf(etamount.getText().toString()) < stockDao.getcountlotamount(lotid) ){
                            Toast.makeText(getApplicationContext(),"ท่านไม่สามารถปรับจำนวนสินค้าให้น้อยกว่าสินค้าที่จำหน่ายออกไปได้",Toast.LENGTH_LONG).show();
                        }else {
                            // The last argument is the new amount minus the sold count, so in the
                            // example above 5 minus 3 gives an on-hand of 2.
                            stockDao.updateinventory(inventoryid,productcode,Integer.valueOf(etamount.getText().toString()),venderno,Float.valueOf(etcost.getText().toString()),dateexpire,LoginActivity.getGlobalandroid_id(),Integer.valueOf(etamount.getText().toString())-stockDao.getcountlotamount(lotid));
                            senddata("edit");
                        }
                        stockDao.close();
                    }
                }
            }
        });
    }

    private void Getdate() {
        // The dialog always opens on today's date, not on the lot's current expiry.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(
                this,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                mDateSetListener,
                year,month,day);
        // A transparent window background leaves only the themed dialog frame visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Shows a message that can be closed only with its single button. The empty handler is enough
     * because the builder dismisses the dialog when a button is pressed.
     */
    private void AlertDialog(String Message) {
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setMessage(Message);
        alertDlg.setCancelable(false);

        alertDlg.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDlg.create().show();
    }

    /**
     * Must run right after setContentView, since every listener and spinner call in this class
     * uses these views.
     */
    private void init() {
        etamount = (EditText)findViewById(R.id.etamount);
        etcost = (EditText)findViewById(R.id.etcost);
        etdateexpire = (EditText)findViewById(R.id.etdateexpire);
        txtunit =(TextView)findViewById(R.id.txtunit);
        txtamountperunit = (TextView)findViewById(R.id.txtamountperunit);
        snproduct = (Spinner)findViewById(R.id.snproduct);
        snvendor = (Spinner)findViewById(R.id.snvendor);
        btncancle = (Button)findViewById(R.id.btncancle);
        btnaddinventory = (Button)findViewById(R.id.btnaddinventory);
        btnpickdate = (ImageView)findViewById(R.id.btnpickdate);
        txtsellamountlot = (TextView)findViewById(R.id.txtsellamountlot);
        ivclose = (ImageView)findViewById(R.id.ivclose);
    }

    /**
     * status is sent as a query parameter with every row, telling the server whether the save that
     * started the upload was an insert or an edit.
     */
    private void senddata(final String status){
        StockDAO stockDao = new StockDAO(this);
        stockDao.open();
        // Pending rows are read on the UI thread. Only rows with sync status 2 are uploaded below,
        // one request per row.
        datainventory = stockDao.getinventorytosync();
        stockDao.close();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }
            @Override
            protected Void doInBackground(Void... voids) {
                for(int i = 0;i < datainventory.size();i++){
                    Inventory data = datainventory.get(i);
                    if(data.getSync_status() == 2){
                        // Each stored timestamp is in epoch milliseconds and goes through a
                        // Calendar into a Date for formatDateTime. dateadd and create_date come
                        // from the same value.
                        long dateadd = data.getCreate_date();
                        Calendar cal0 = GregorianCalendar.getInstance();
                        cal0.setTimeInMillis(dateadd);

                        Calendar cal1 = GregorianCalendar.getInstance();
                        cal1.setTimeInMillis(data.getDate_expire());

                        long createdate = data.getCreate_date();
                        Calendar cal = GregorianCalendar.getInstance();
                        cal.setTimeInMillis(createdate);

                        long editdate = data.getEdit_date();
                        Calendar cal2 = GregorianCalendar.getInstance();
                        cal2.setTimeInMillis(editdate);

                        long syncdate = data.getSync_date();
                        Calendar cal3 = GregorianCalendar.getInstance();
                        cal3.setTimeInMillis(syncdate);

                        // Product and vendor codes go through Uri.encode. Numbers, formatted
                        // dates, and the user and device fields are appended as they are.
                        postParameters = "id="+data.getId()+
                                "&product_code="+Uri.encode(data.getProduct_code())+
                                "&dateadd="+Globalfunction.formatDateTime(cal0.getTime())+
                                "&vol="+data.getVol()+
                                "&vender_no="+Uri.encode(data.getVender_no())+
                                "&cost="+data.getCost()+
                                "&date_expire="+Globalfunction.formatDateTime(cal1.getTime())+
                                "&create_date="+Globalfunction.formatDateTime(cal.getTime())+
                                "&create_user="+data.getCreate_user()+
                                "&edit_date="+Globalfunction.formatDateTime(cal2.getTime())+
                                "&edit_user="+data.getEdit_user()+
                                "&sync_status="+data.getSync_status()+
                                "&sync_type="+data.getSync_type()+
                                "&sync_date="+ Globalfunction.formatDateTime(cal3.getTime())+
                                "&device_id="+data.getDevice_id()+"&onhand="+data.getOnhand()+"&inventory_id="+data.getInventory_id();
                        Log.d("JSON Result", postParameters);


                        URL url = null;
                        try {
                            // The account, branch and key come from static LoginActivity getters,
                            // so a login must have filled them before this runs.
                            url = new URL(MainActivity.BaseURL+"sendinventory&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status="+status);
                            URLConnection urlConnection = url.openConnection();// Open Our connection
                            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                            HttpURLConnection.setDefaultAllowUserInteraction(false);
                            httpURLConnection.setInstanceFollowRedirects(true);
                            httpURLConnection.setRequestMethod("POST");
                            httpURLConnection.setDoOutput(true);
                            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            // The declared length is the body's byte count in the platform default
                            // charset. PrintWriter writes in that same charset, so the declared
                            // and written lengths agree.
                            httpURLConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);


                            PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
                            out.print(postParameters);
                            out.close();

                            httpURLConnection.connect();
                            Log.d("JSON Result", "connect");

                            InputStream in = null;
                            BufferedReader bufferedReader = null;
                            // Only an HTTP 200 reply is read. Any other code raises an IOException
                            // that the catch below logs, and the loop moves on to the next row,
                            // which keeps its sync status.
                            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                in = httpURLConnection.getInputStream();
                            }
                            if (in == null) {
                                throw new IOException("HTTP " + httpURLConnection.getResponseCode());
                            }
                            bufferedReader = new BufferedReader(new InputStreamReader(in, ENCODEING), 8);
                            StringBuilder sb = new StringBuilder();
                            Log.d("JSON Result", "Stringbuilder");
                            String line = null;
                            while ((line = bufferedReader.readLine()) != null) {
                                sb.append(line + "\n");
                            }
                            in.close();
                            httpURLConnection.disconnect();
                            Log.d("JSON Result", "disconnect");

                            // The reply must be a JSON object with a "status" string. Only "true"
                            // marks the row as synced by its inventory_id.
                            JSONObject jObj = new JSONObject(sb.toString());
                            String status = jObj.getString("status");
                            if ("true".equals(status)) {
                                StockDAO stockDao = new StockDAO(getApplicationContext());
                                stockDao.open();
                                stockDao.updateStatusbyfield("inventory","inventory_id",data.getInventory_id());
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
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // The activity closes here, after every pending row has been tried. The user
                // returns to the previous screen once the upload ends, whether or not the rows
                // succeeded.
                finish();
            }
        }.execute();
    }

    /**
     * Follows the same upload pattern as senddata, but for vendor rows: it posts to the sendvendor
     * endpoint and marks rows by vendor_id. onCreate calls it when the placeholder vendor is
     * created.
     */
    private void senddatavendor(final String status){
        StockDAO stockDao = new StockDAO(this);
        stockDao.open();
        datavendor = stockDao.getvendortosync();
        stockDao.close();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }
            @Override
            protected Void doInBackground(Void... voids) {
                for(int i = 0;i < datavendor.size();i++){
                    Vendor data = datavendor.get(i);
                    // Uses the same status-2 filter as the inventory loop, so other vendor rows
                    // are skipped.
                    if(data.getSync_status() == 2){

                        long createdate = data.getCreate_date();
                        Calendar cal = GregorianCalendar.getInstance();
                        cal.setTimeInMillis(createdate);

                        long editdate = data.getEdit_date();
                        Calendar cal2 = GregorianCalendar.getInstance();
                        cal2.setTimeInMillis(editdate);

                        long syncdate = data.getSync_date();
                        Calendar cal3 = GregorianCalendar.getInstance();
                        cal3.setTimeInMillis(syncdate);

                        postParameters = "id="+data.getId()+
                                "&bill_no="+Uri.encode(data.getBill_no())+
                                "&vendor_name="+Uri.encode(data.getVendor_name())+
                                "&address="+Uri.encode(data.getAddress())+
                                "&phone="+Uri.encode(data.getPhone())+
                                "&fax="+Uri.encode(data.getFax())+
                                "&email="+Uri.encode(data.getEmail())+
                                "&line="+Uri.encode(data.getLine())+
                                "&facebook="+Uri.encode(data.getFacebook())+
                                "&create_date="+Globalfunction.formatDateTime(cal.getTime())+
                                "&create_user="+data.getCreate_user()+
                                "&edit_date="+Globalfunction.formatDateTime(cal2.getTime())+
                                "&edit_user="+data.getEdit_user()+
                                "&sync_status="+data.getSync_status()+
                                "&sync_type="+data.getSync_type()+
                                "&sync_date="+ Globalfunction.formatDateTime(cal3.getTime())+
                                "&device_id="+data.getDevice_id()+"&vendor_id="+data.getVendor_id();
                        Log.d("JSON Result", postParameters);


                        URL url = null;
                        try {
                            url = new URL(MainActivity.BaseURL+"sendvendor&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status="+status);
                            URLConnection urlConnection = url.openConnection();// Open Our connection
                            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                            HttpURLConnection.setDefaultAllowUserInteraction(false);
                            httpURLConnection.setInstanceFollowRedirects(true);
                            httpURLConnection.setRequestMethod("POST");
                            httpURLConnection.setDoOutput(true);
                            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            httpURLConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);


                            PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
                            out.print(postParameters);
                            out.close();

                            httpURLConnection.connect();
                            Log.d("JSON Result", "connect");

                            InputStream in = null;
                            BufferedReader bufferedReader = null;
                            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                in = httpURLConnection.getInputStream();
                            }
                            if (in == null) {
                                throw new IOException("HTTP " + httpURLConnection.getResponseCode());
                            }
                            bufferedReader = new BufferedReader(new InputStreamReader(in, ENCODEING), 8);
                            StringBuilder sb = new StringBuilder();
                            Log.d("JSON Result", "Stringbuilder");
                            String line = null;
                            while ((line = bufferedReader.readLine()) != null) {
                                sb.append(line + "\n");
                            }
                            in.close();
                            httpURLConnection.disconnect();
                            Log.d("JSON Result", "disconnect");

                            JSONObject jObj = new JSONObject(sb.toString());
                            String status = jObj.getString("status");
                            if ("true".equals(status)) {
                                StockDAO stockDao = new StockDAO(getApplicationContext());
                                stockDao.open();
                                stockDao.updateStatusbyfield("vendor","vendor_id",data.getVendor_id());
                            }

                        } catch (MalformedURLException e) {
                            // A malformed URL ends the whole vendor loop at once. An I/O or JSON
                            // failure only skips the current vendor.
                            e.printStackTrace();
                            return null;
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
            protected void onPostExecute(Void result) {
                // Unlike senddata, this task leaves the activity open when it ends.
                super.onPostExecute(result);
            }
        }.execute();
    }
}
