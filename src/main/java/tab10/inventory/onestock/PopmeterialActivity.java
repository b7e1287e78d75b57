/*
 * A dialog-style form creates or edits a material in the local stock database through StockDAO.
 * onCreate reads the mode ("new" or "edit") and the material's fields from intent extras, binds
 * listeners and fills the form. onResume then reloads the product list and both spinners,
 * reselecting the stored cat_id and unit_id. Picking a product copies its values into the form and
 * locks the identifying fields, and the add button validates the inputs before inserting or
 * updating. When no products exist yet, a missing default unit or category is created and pending
 * rows are pushed to the server on background tasks that mark each row synced after a "true"
 * reply.
 */
package tab10.inventory.onestock;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import tab10.inventory.onestock.data.models.Category;
import tab10.inventory.onestock.data.models.Product;
import tab10.inventory.onestock.data.models.Unit;
import tab10.inventory.onestock.ui.listview.MfromplistwiewAdapter;
import tab10.inventory.onestock.ui.spinner.CategorySpinnerAdapter;

public class PopmeterialActivity extends AppCompatActivity {

    private static final String ENCODEING = "UTF-8";
    private ListView lvmeterialfrompro;
    private EditText etmeterialcode,etmeterialname,etbarcode,etmin,etprice;
    private Button btnadd,btncancle,btnclear;
    private Spinner sncategory,snunit;
    private ImageView ivclose;
    private ProgressDialog progressDialog;

    /**
     * All three adapters are rebuilt with fresh rows on every resume, so edits made in other
     * screens show when the form returns to the foreground.
     */
    private MfromplistwiewAdapter adapter;
    private CategorySpinnerAdapter adapter2;
    private UnitSpinnerAdapter adapter3;
    /**
     * Hold the category and unit ids saved with the material. They are set from the intent extras,
     * the spinner listeners, a picked product, or the default rows, and they are also used to
     * reselect spinner rows.
     */
    private int cat_id,unit_id;

    /**
     * Id of the material being edited. It is shown in the header, passed to the barcode check in
     * edit mode, and is the key for updatemeterial.
     */
    private int materialtid;
    private String materialcode;
    private String materialname;
    private String min;
    private String price;
    /**
     * Either "new" or "edit". With any other value the form keeps its layout contents and the add
     * button does nothing, because both onCreate and the click handler only branch on these two
     * strings.
     */
    private String popstatus;
    private TextView textView22;
    private String barcode;
    /**
     * Sent unchanged to addnewmeterial and updatemeterial. It starts at 1, becomes 2 once a
     * product is picked from the list, and in edit mode comes from the "howtoadd" extra.
     */
    private int howtoadd=1;
    /**
     * Result of the latest barcode lookup. It is reset to false before each check, so an empty
     * barcode never blocks a save.
     */
    private boolean checkbarcodeex=false;

    @Override
    public void onResume(){
        // The product list and spinners are reloaded here rather than in onCreate, so they run
        // after the views and listeners exist and again each time the form is resumed.
        super.onResume();
        showlist();
        loadspinner();
    }

    /**
     * Fills the list of products the user can copy from. getallproduct is called with 4 and an
     * empty string.
     */
    private void showlist(){
        StockDAO stockDAO=new StockDAO(this);
        stockDAO.open();
        // With no products in the database, no adapter is set and the list stays as it was, which
        // is empty on first display.
        if(stockDAO.checkproduct()){
            ArrayList<Product> dataproduct=stockDAO.getallproduct(4,"");
            adapter=new MfromplistwiewAdapter(this,dataproduct);
            lvmeterialfrompro.setAdapter(adapter);
        }
        stockDAO.close();
    }

    /**
     * Loads categories with getallcategorynoid0("") and units with getallunit(""). Each spinner is
     * only given an adapter when its table has rows.
     */
    private void loadspinner(){
        StockDAO stockDAO=new StockDAO(this);
        stockDAO.open();
        if(stockDAO.checkcat()){
            ArrayList<Category> datacategory=stockDAO.getallcategorynoid0("");
            adapter2=new CategorySpinnerAdapter(this,datacategory);
            sncategory.setAdapter(adapter2);
        }

        if (stockDAO.checkunit()){
            ArrayList<Unit> dataunit=stockDAO.getallunit("");
            adapter3=new UnitSpinnerAdapter(this,dataunit);
            snunit.setAdapter(adapter3);
        }
        stockDAO.close();

        // The rows of cat_id and unit_id are found by id, so gaps in the ids do not shift them,
        // and a choice survives the reload on resume.
        for(int i=0;i<sncategory.getCount();i++){
            if(sncategory.getItemIdAtPosition(i)==cat_id) sncategory.setSelection(i);
        }
        for(int i=0;i<snunit.getCount();i++){
            if(snunit.getItemIdAtPosition(i)==unit_id) snunit.setSelection(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popmeterial);
        init();
        // Touching outside this window does not close it. Only ivclose and btncancle call finish.
        this.setFinishOnTouchOutside(false);
        // Each extra is read as a Serializable and cast. The int casts unbox an Integer, so the
        // caller must supply materialtid, category_id and unit_id, or a NullPointerException
        // follows.
        popstatus=(String) getIntent().getSerializableExtra("popstatus");
        materialtid=(int) getIntent().getSerializableExtra("materialtid");
        materialcode=(String) getIntent().getSerializableExtra("materialcode");
        materialname=(String) getIntent().getSerializableExtra("materialname");
        price=(String) getIntent().getSerializableExtra("price");
        min=(String) getIntent().getSerializableExtra("min");
        cat_id=(int) getIntent().getSerializableExtra("category_id");
        unit_id=(int) getIntent().getSerializableExtra("unit_id");
        barcode=(String) getIntent().getSerializableExtra("barcode");


        // Keeps cat_id in step with the visible row by reading the Category object at the selected
        // position. The log line prints the row position i.
        sncategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Category category=(Category) adapterView.getItemAtPosition(i);
                cat_id=category.getId();
                Log.d("TAG","cat_id: "+i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The unit spinner works the same way: unit_id is read from the Unit object at the
        // selected row.
        snunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Unit unit=(Unit) adapterView.getItemAtPosition(i);
                unit_id=unit.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // New mode enables the code field, blanks the code, name and minimum, and sets the price
        // to "0". The barcode field keeps whatever the layout gives it.
        if(popstatus.equals("new")){
            etmeterialcode.setEnabled(true);
            etmeterialcode.setText("");
            etmeterialname.setText("");
            etmin.setText("");
            etprice.setText("0");
        }else if(popstatus.equals("edit")){
            etmeterialcode.setEnabled(false);
            textView22.setText("แก้ไขสินค้า "+materialtid+" : "+materialname);
            etmeterialname.setText(materialname);
            etmeterialcode.setText(materialcode);
            etmin.setText(min);
            etprice.setText(price);
            etbarcode.setText(barcode);
            howtoadd=(int) getIntent().getSerializableExtra("howtoadd");
        }

        // Picking a product copies its name, barcode, minimum, code, price, unit and category into
        // the form. It then locks the code, barcode and name fields and sets howtoadd to 2, so the
        // material is saved as a copy of that product until btnclear unlocks the fields.
        lvmeterialfrompro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Product product=(Product) adapterView.getItemAtPosition(i);
                etmeterialname.setText(product.getProduct_name());
                etbarcode.setText(product.getBarcode());
                etmin.setText(""+product.getAmount_minimum());
                etmeterialcode.setText(""+product.getProduct_code());
                unit_id=product.getUnit_id();
                cat_id=product.getCategory_id();
                etprice.setText(""+product.getPrice());
                // Reselects the spinner rows by id, as in loadspinner. The selection listeners
                // then set unit_id and cat_id again from the chosen rows.
                for(int n=0;n<snunit.getCount();n++){
                    if(snunit.getItemIdAtPosition(n)==unit_id) snunit.setSelection(n);
                }
                for(int n=0;n<sncategory.getCount();n++){
                    if(sncategory.getItemIdAtPosition(n)==cat_id) sncategory.setSelection(n);
                }
                howtoadd=2;
                etmeterialcode.setEnabled(false);
                etbarcode.setEnabled(false);
                etmeterialname.setEnabled(false);
            }
        });

        // Unlocks and blanks the three identifying fields only. The minimum, price, spinners and
        // howtoadd are left as they are, so after a product pick a later save still sends howtoadd
        // 2.
        btnclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etmeterialcode.setEnabled(true);
                etbarcode.setEnabled(true);
                etmeterialname.setEnabled(true);
                etbarcode.setText("");
                etmeterialcode.setText("");
                etmeterialname.setText("");
            }
        });

        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(popstatus.equals("new")) {

                    // This first DAO handles the default rows and the barcode check. It is closed
                    // before validation, and a second DAO is opened only if validation passes.
                    StockDAO stockDAO=new StockDAO(view.getContext());
                    stockDAO.open();
                    // With no products yet, a default unit and category are created if missing,
                    // then pushed as "new". The ids are set to 1 on the expectation that these are
                    // the first rows.
                    if(!stockDAO.checkproduct()){
                        if(!stockDAO.checkunit()){
                            stockDAO.addnewunit("ไม่มีหน่วยสินค้า",LoginActivity.getGlobalandroid_id());
                            unit_id=1;
                            // senddataunit reads every unit row waiting to sync, not only the one
                            // just added, and posts it on a background thread while this click
                            // continues.
                            senddataunit("new");
                        }
                        if(!stockDAO.checkcat()){
                            stockDAO.addnewcatalog("ไม่มีหมวดสินค้า",LoginActivity.getGlobalandroid_id());
                            cat_id=1;
                            senddatacat("new");
                        }
                    }
                    checkbarcodeex=false;
                    // The barcode is looked up only when one is typed. A blank barcode skips the
                    // lookup and leaves checkbarcodeex false.
                    if(!etbarcode.getText().toString().equals("")){
                        checkbarcodeex= stockDAO.checkbarcodemeterialex(etbarcode.getText().toString());
                   }
                    stockDAO.close();

                    // Checks run in order: code, name, price, then barcode. The first failure
                    // shows a modal alert and nothing is written. A price of "." is rejected
                    // separately because Float.valueOf(".") throws NumberFormatException.
                    if (etmeterialcode.getText().toString().equals("")) {
                            AlertDialog("กรุณากรอกรหัสวัตถุดิบก่อนบันทึก");
                    }else if (etmeterialname.getText().toString().equals("")) {
                        AlertDialog("กรุณากรอกชื่อวัตถุดิบก่อนบันทึก");
                    }else if(etprice.getText().toString().equals("") || etprice.getText().toString().equals("."))
                    {
                        AlertDialog("กรุณากรอกราคาขายก่อนบันทึก");
                    }else if(checkbarcodeex==true)
                    {
                        AlertDialog("บาร์โค้ดนี้มีการใช้งานอยู่แล้ว");
                    } else {
                        StockDAO stockDAO2 = new StockDAO(view.getContext());
                        stockDAO2.open();
                        // A code that already exists only shows a short toast, with no insert.
                        // Unlike validation failures, this case does not use the modal alert.
                        if (stockDAO2.checkmeterialcodeexsit(etmeterialcode.getText().toString())) {
                            Toast.makeText(getApplicationContext(), "มีรหัสวัตถุดิบนี้อยู่ในฐานข้อมูลแล้ว", Toast.LENGTH_SHORT).show();
                        } else {

                            // A blank minimum is written back into the field as "1" before
                            // parsing, so Integer.valueOf always gets a number here. For example,
                            // an empty field is saved as a minimum of 1.
                            if(etmin.getText().length()==0){
                                etmin.setText("1");
                            }

                            // The price is parsed as a float (for example "12.5" becomes 12.5f)
                            // and the minimum as an int. The activity stays open after saving,
                            // since nothing here calls finish.
                            stockDAO2.addnewmeterial(etmeterialcode.getText().toString(), cat_id, etmeterialname.getText().toString(), unit_id,
                                    Float.valueOf(etprice.getText().toString()), Integer.valueOf(etmin.getText().toString()), LoginActivity.getGlobalandroid_id(),etbarcode.getText().toString(),howtoadd);

                        }
                        stockDAO2.close();
                    }
                }else if(popstatus.equals("edit")) {

                    // In edit mode the barcode check uses checkbarcodemeterial1 and passes
                    // materialtid with the barcode. This branch has no code-existence check.
                    StockDAO stockDAO3=new StockDAO(view.getContext());
                    stockDAO3.open();
                    checkbarcodeex=false;
                    if(!etbarcode.getText().toString().equals("")){
                        checkbarcodeex= stockDAO3.checkbarcodemeterial1(materialtid,etbarcode.getText().toString());
                    }
                    stockDAO3.close();

                    // Uses the same validation order and alerts as new mode.
                    if (etmeterialcode.getText().toString().equals("")) {
                        AlertDialog("กรุณากรอกรหัสวัตถุดิบก่อนบันทึก");
                    }else if (etmeterialname.getText().toString().equals("")) {
                        AlertDialog("กรุณากรอกชื่อวัตถุดิบก่อนบันทึก");
                    }else if(etprice.getText().toString().equals("") || etprice.getText().toString().equals("."))
                    {
                        AlertDialog("กรุณากรอกราคาขายก่อนบันทึก");
                    }else if(checkbarcodeex==true)
                    {
                        AlertDialog("บาร์โค้ดนี้มีการใช้งานอยู่แล้ว");
                    } else {

                        StockDAO stockDAO = new StockDAO(view.getContext());
                        stockDAO.open();
                        // An empty minimum defaults to 1, as for a new material.
                        if(etmin.getText().length()==0){
                            etmin.setText("1");
                        }
                        // Overwrites the row keyed by materialtid with the form's current values,
                        // the current cat_id and unit_id, and howtoadd.
                        stockDAO.updatemeterial(materialtid, etmeterialcode.getText().toString(), cat_id, etmeterialname.getText().toString(), unit_id,
                                Float.valueOf(etprice.getText().toString()), Integer.valueOf(etmin.getText().toString()), LoginActivity.getGlobalandroid_id(),etbarcode.getText().toString(),howtoadd);
                        stockDAO.close();
                    }
                }
            }
        });

        // The close icon and the cancel button both just finish the activity, without saving.
        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Shows Message in a modal dialog that cannot be dismissed with back or outside touches. Its
     * single button only closes the dialog.
     */
    private void AlertDialog(String Message) {
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);

        alertDlg.setMessage(Message);
        alertDlg.setCancelable(false);
        alertDlg.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDlg.create().show();
    }

    /**
     * Binds the view fields and must run after setContentView and before any listener is attached.
     * The unit spinner is bound to the view with id snusertype.
     */
    private void init() {
        lvmeterialfrompro=findViewById(R.id.lvmeterialfrompro);
        snunit=findViewById(R.id.snusertype);
        etmeterialname=(EditText) findViewById(R.id.etmeterialname);
        etbarcode=(EditText) findViewById(R.id.etbarcode);
        etmin=(EditText) findViewById(R.id.etmin);
        btncancle=(Button) findViewById(R.id.btncancle);
        btnadd=(Button) findViewById(R.id.btnadd);
        btnclear=(Button) findViewById(R.id.btnclear);
        etmeterialcode=(EditText) findViewById(R.id.etmeterialcode);
        ivclose=(ImageView) findViewById(R.id.ivclose);
        sncategory=(Spinner) findViewById(R.id.sncategory);
        textView22=(TextView) findViewById(R.id.textView22);
        etprice=(EditText) findViewById(R.id.etprice);
    }

    //ส่งข้อมูลไปที่ตาราง หมวดสินค้า
    private ArrayList<Category> datacategory;
    /**
     * Rows are read on the calling thread before the task starts. The background loop then posts
     * each pending category to the "sendcategory" endpoint with that row's own status.
     */
    private void senddatacat(final String status){
        StockDAO stockDAO=new StockDAO(this);
        stockDAO.open();
        datacategory=stockDAO.getcategorytosync();
        stockDAO.close();

        // The task works on the datacategory list captured just above, so rows added after this
        // call wait for a later sync.
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... arg0){
                // Only rows with sync status 2 are posted. All other rows are skipped without a
                // request.
                for(int i=0;i<datacategory.size();i++){
                    Category category=datacategory.get(i);
                    //ถ้า Sync Status = 2 ซิงค์ยังไม่เสร็จ
                    if(category.getSync_status()==2) {
                        // A row untouched since it was added here (create, edit and sync dates all
                        // one) is new; an edited one goes as an edit, each row with its own status.
                        final String rowstatus = category.getSync_date() == category.getCreate_date() && category.getEdit_date() == category.getCreate_date() ? "new" : "edit";
                        //แปลง Time stamp to Date
                        long createdate=category.getCreate_date();
                        // The create, edit and sync timestamps are in milliseconds. They are
                        // turned into Dates through Calendar and formatted by
                        // Globalfunction.formatDateTime for the form body.
                        Calendar c = GregorianCalendar.getInstance();
                        c.setTimeInMillis(createdate);

                        long editdate=category.getEdit_date();
                        Calendar c2 = GregorianCalendar.getInstance();
                        c2.setTimeInMillis(editdate);

                        long syncdate=category.getSync_date();
                        Calendar c3 = GregorianCalendar.getInstance();
                        c3.setTimeInMillis(syncdate);

                        //ข้อมูลที่ต้องการ POST
                        postParameters = ("id=" + category.getId() + "&cat_name=" + Uri.encode(category.getCat_name()) + "&create_date=" + Globalfunction.formatDateTime(c.getTime())+
                                "&create_user=" + category.getCreate_user() + "&edit_date=" +  Globalfunction.formatDateTime(c2.getTime())  + "&edit_user=" + category.getEdit_user() + "&sync_status="+category.getSync_status() + "&sync_type=" + category.getSync_type()+
                                "&sync_date=" +   Globalfunction.formatDateTime(c3.getTime())+ "&device_id=" + category.getDevice_id());

                        Log.d("JSON Result", postParameters);

                        URL url = null;
                        try {
                            // The customer number, branch, key and this row's new/edit status go
                            // in the query string, and the row itself goes in the form-encoded
                            // body.
                            url = new URL(MainActivity.BaseURL + "sendcategory&custommercode="+ LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status="+rowstatus);
                            URLConnection con = url.openConnection();
                            HttpURLConnection http = (HttpURLConnection) con;
                            http.setDefaultAllowUserInteraction(false);
                            http.setInstanceFollowRedirects(true);
                            http.setRequestMethod("POST");
                            http.setDoOutput(true);
                            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            // The body length is counted with the platform default charset, which
                            // is the same charset the PrintWriter uses to write it. The category
                            // name is Uri-encoded, which keeps it ASCII.
                            http.setFixedLengthStreamingMode(postParameters.getBytes().length);
                            PrintWriter out = new PrintWriter(http.getOutputStream());

                            out.print(postParameters);
                            out.close();

                            http.connect();

                            Log.d("JSON Result", "connect");
                            Log.d("JSON Result", url.getPath());

                            InputStream inputStream = null;
                            String result = "";

                            // Any reply other than 200 leaves inputStream null and is turned into
                            // an IOException. That exception is caught below, so the row is
                            // skipped and the loop moves on.
                            if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                inputStream = http.getInputStream();
                            }
                            if (inputStream == null) {
                                throw new IOException("HTTP " + http.getResponseCode());
                            }
                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                            final StringBuilder builder = new StringBuilder();
                            String line = "";

                            Log.d("JSON Result", "Stringbuilder");

                            while ((line = reader.readLine()) != null) {
                                builder.append(line + "\n");
                            }

                            inputStream.close();
                            http.disconnect();
                            result = builder.toString();

                            Log.d("JSON Result", "disconnect");

                            //ได้ค่าตอบกลับ JSONObject เอาไป Update Sync_status

                            JSONObject jObj = new JSONObject(result);

                            // Local state changes only when the server answers "true". A new row
                            // takes the id returned by the server through updateIdAndStatus, and
                            // an edited row only has its status updated.
                            if("true".equals(jObj.getString("status"))){
                                StockDAO stockDAO1=new StockDAO(getApplicationContext());
                                stockDAO1.open();
                                if("new".equals(rowstatus)){
                                    stockDAO1.updateIdAndStatus(jObj.getString("id"), category.getId(), "category");
                                }else if("edit".equals(rowstatus)){
                                    stockDAO1.updateStatusonly(category.getId(), "category");
                                }
                                stockDAO1.close();
                            }
                        } catch (MalformedURLException e) {
                            // A malformed URL ends the whole task, leaving later rows unsent. IO
                            // and JSON failures below only skip the current row.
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
                super.onPostExecute(result);
            }
        }.execute();

    }

    /**
     * Holds the request body being built. Both sync tasks assign it just before posting.
     */
    private  String postParameters;
    private ArrayList<Unit> dataunit;
    /**
     * Mirrors senddatacat for units: it uses the getunittosync rows, the "sendunit" endpoint, the
     * unit_name field and the "unit" table name in the status updates.
     */
    private void senddataunit(final String status){
        StockDAO stockDAO=new StockDAO(this);
        stockDAO.open();
        dataunit=stockDAO.getunittosync();
        stockDAO.close();

        new AsyncTask<Void, Void, Void>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... arg0){
                // Like the category loop, this iterates over the snapshot taken before the task
                // started and posts only rows whose sync status is 2.
                for(int i=0;i<dataunit.size();i++){
                    Unit unit=dataunit.get(i);
                    //ถ้า Sync Status = 2 ซิงค์ยังไม่เสร็จ
                    if(unit.getSync_status()==2) {
                        // A row untouched since it was added here (create, edit and sync dates all
                        // one) is new; an edited one goes as an edit, each row with its own status.
                        final String rowstatus = unit.getSync_date() == unit.getCreate_date() && unit.getEdit_date() == unit.getCreate_date() ? "new" : "edit";
                        //แปลง Time stamp to Date
                        long createdate=unit.getCreate_date();
                        Calendar c = GregorianCalendar.getInstance();
                        c.setTimeInMillis(createdate);

                        long editdate=unit.getEdit_date();
                        Calendar c2 = GregorianCalendar.getInstance();
                        c2.setTimeInMillis(editdate);

                        long syncdate=unit.getSync_date();
                        Calendar c3 = GregorianCalendar.getInstance();
                        c3.setTimeInMillis(syncdate);

                        //ข้อมูลที่ต้องการ POST
                        postParameters = ("id=" + unit.getId() + "&unit_name=" + Uri.encode(unit.getUnit_name()) + "&create_date=" + Globalfunction.formatDateTime(c.getTime())+
                                "&create_user=" + unit.getCreate_user() + "&edit_date=" +  Globalfunction.formatDateTime(c2.getTime())  + "&edit_user=" + unit.getEdit_user() + "&sync_status="+unit.getSync_status() + "&sync_type=" + unit.getSync_type()+
                                "&sync_date=" +   Globalfunction.formatDateTime(c3.getTime())+ "&device_id=" + unit.getDevice_id());

                        Log.d("JSON Result", postParameters);

                        URL url = null;
                        try {
                            // Uses the same query parameters as the category request, with this
                            // unit row's own new/edit status.
                            url = new URL(MainActivity.BaseURL + "sendunit&custommercode="+ LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status="+rowstatus);
                            URLConnection con = url.openConnection();
                            HttpURLConnection http = (HttpURLConnection) con;
                            http.setDefaultAllowUserInteraction(false);
                            http.setInstanceFollowRedirects(true);
                            http.setRequestMethod("POST");
                            http.setDoOutput(true);
                            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            http.setFixedLengthStreamingMode(postParameters.getBytes().length);
                            PrintWriter out = new PrintWriter(http.getOutputStream());

                            out.print(postParameters);
                            out.close();

                            http.connect();

                            Log.d("JSON Result", "connect");
                            Log.d("JSON Result", url.getPath());

                            InputStream inputStream = null;
                            String result = "";

                            if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                inputStream = http.getInputStream();
                            }
                            // A non-200 reply is raised as an IOException, so this unit is skipped
                            // and the remaining units are still tried.
                            if (inputStream == null) {
                                throw new IOException("HTTP " + http.getResponseCode());
                            }
                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                            final StringBuilder builder = new StringBuilder();
                            String line = "";

                            Log.d("JSON Result", "Stringbuilder");

                            while ((line = reader.readLine()) != null) {
                                builder.append(line + "\n");
                            }

                            inputStream.close();
                            http.disconnect();
                            result = builder.toString();

                            Log.d("JSON Result", "disconnect");

                            //ได้ค่าตอบกลับ JSONObject เอาไป Update Sync_status

                            JSONObject jObj = new JSONObject(result);

                            // A "true" reply either stores the server id for a new unit or just
                            // updates the status of an edited one.
                            if("true".equals(jObj.getString("status"))){
                                StockDAO stockDAO1=new StockDAO(getApplicationContext());
                                stockDAO1.open();
                                if("new".equals(rowstatus)){
                                    stockDAO1.updateIdAndStatus(jObj.getString("id"), unit.getId(), "unit");
                                }else if("edit".equals(rowstatus)){
                                    stockDAO1.updateStatusonly(unit.getId(), "unit");
                                }
                                stockDAO1.close();
                            }
                        } catch (MalformedURLException e) {
                            // As in the category task, a malformed URL stops the loop for all
                            // remaining units.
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
                super.onPostExecute(result);
            }
        }.execute();

    }
}
