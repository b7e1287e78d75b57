/*
 * Shows the sale lines of one bill and lets the user return them to stock. Lines can be returned
 * one at a time, returned or removed all at once, or the whole bill can be cancelled. Each action
 * opens its own StockDAO, writes, closes it, then calls showlistsell, which rebuilds the list and
 * header from the database. onCreate must read bill_id and discount from the Intent before the
 * first showlistsell, because the query and the shown total depend on both. updateserver posts
 * rows with sync_status 2 from the inventory, outinventory and bill tables as form data, marks
 * each row whose JSON reply has status "true", and then closes the activity.
 */
package tab10.inventory.onestock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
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

import org.json.JSONException;
import org.json.JSONObject;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Bill;
import tab10.inventory.onestock.data.models.Inventory;
import tab10.inventory.onestock.data.models.Outinventory;
import tab10.inventory.onestock.ui.listview.RefundlistviewAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The shared fields hold the current bill, its discount and the upload state; the view fields are
 * filled once by init.
 */
public class RefundActivity extends AppCompatActivity {

    /**
     * Filled by updateserver from getinventorytosync; the list is replaced on every call and read
     * only inside that pass.
     */
    private ArrayList<Inventory> datainventory;
    /**
     * Filled by updateserver from getoutinventorytosync for the second upload pass.
     */
    private ArrayList<Outinventory> dataoutinventory;
    /**
     * Filled by updateserver from getbilltosync for the third upload pass.
     */
    private ArrayList<Bill> databill;

    /**
     * Charset used to decode each server reply before it is parsed as JSON.
     */
    private static final String ENCODEING = "UTF-8";

    /**
     * Form body for the request in flight; each row overwrites it, and its byte length sets the
     * fixed streaming length of that request.
     */
    private String postParameters;
    private ListView lvsealdetail;
    /**
     * Header views written by showlistsell: the total, the bill title, the seller, the customer
     * and the sale date.
     */
    private TextView sealtotal, tvbillidtitle, tvsealer, tvcustommer, tvdatesale;
    /**
     * Discount label, written only when discount is non-zero.
     */
    private TextView dis;
    private ImageView ivback;
    private Button btnaddallitem, btnremoveallitem, btncanclebill;
    private RefundlistviewAdapter adapter2;
    private ProgressDialog progressDialog;

    /**
     * Bill whose lines are shown and changed; every DAO call in this class is keyed by it.
     */
    private String bill_id;
    /**
     * Latest result of sumtotalsell; it is shown only after discount is subtracted.
     */
    private float selltotal = 0;
    /**
     * Taken from the Intent and subtracted from selltotal for display, e.g. selltotal 500 and
     * discount 50 shows "450.0".
     */
    private float discount = 0;
    /**
     * Sent as the status query parameter of the outinventory and bill uploads; the inventory
     * upload sends "uponhand" instead.
     */
    private String status = "edit";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init finds every view by id in it.
        setContentView(R.layout.activity_refund);

        init();
        // A touch outside the window does not close the activity, so the user leaves only through
        // ivback or the cancel-bill flow.
        setFinishOnTouchOutside(false);

        // ดึงค่า bill_id และ discount ที่ส่งมาเพื่อแสดงรายการขายของบิลนี้
        bill_id = (String) getIntent().getSerializableExtra("bill_id");
        // The extra is cast to Float and then unboxed, so the caller must always put a Float under
        // "discount".
        discount = (Float) getIntent().getSerializableExtra("discount");

        // ทำการเรียกข้อมูลขึ้นมาแสดงใน listview
        showlistsell(bill_id);

        // ทำการ setOnItemClickListener ให้กับ listview ชนิด Outinventory
        // เพื่อทำการ add item กลับ Inventory ที่ละ item
        lvsealdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows come from RefundlistviewAdapter, which holds Outinventory objects, so the
                // cast matches the adapter's items.
                Outinventory data = (Outinventory) parent.getItemAtPosition(position);

                // This path only calls additemtorefundinven for the tapped line; it makes no
                // on-hand update and no bill status change, unlike the bulk buttons.
                additemrefund(bill_id, data.getProduct_num());  //เพิ่มรายการคืน Inventory ทีละ item
                // The list is read again so the row reflects the refund just written.
                showlistsell(bill_id);    // แสดงรายการ Product ใน Bill นี้ที่ยังเหลืออยู่
            }
        });

        // Click เพื่อเพิ่มกลับ Inventory ทั้งหมด
        btnaddallitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh DAO is opened per click and closed after the bill status change, so
                // every write of this action shares one open connection.
                StockDAO db = new StockDAO(getApplicationContext());
                db.open();

                ArrayList<Outinventory> data;
                // Lines returned by getoutinventoryallitemaddfrombillid for this bill; if there
                // are none, the loop is skipped and only the table and status updates run.
                data = db.getoutinventoryallitemaddfrombillid(bill_id);     //getitem

                for (int i = 0; i < data.size(); i++) {

                    Outinventory work = data.get(i);
                    Log.d("asd", "Befor : " + work.getInventory_id());
                    // Both branches write the refund entry. Only lines whose inventory_id is not
                    // the string "0" also get updateaddinventoryonhandfromrefund for that
                    // inventory row.
                    if(work.getInventory_id().equals("0")){        // ในกรณีที่ inventory_id = 0

                        Log.d("asd",work.getInventory_id());

                        db.additemtorefundinven(bill_id, work.getProduct_num());
                    }else{      // ในกรณีที่ inventory_id ไม่เป็น 0

                        db.additemtorefundinven(bill_id, work.getProduct_num());
                        db.updateaddinventoryonhandfromrefund(work.getInventory_id());  //Update OnHand
                    }
                }

                // After all lines are handled, updaterefusditem runs on the outinventory table for
                // this bill. Then bill_status becomes 4, so the status changes only after the line
                // writes.
                db.updaterefusditem("outinventory", bill_id);
                db.changtablestatusbybillon("bill", bill_id, "bill_status", 4);     // เพื่อเปลี่ยน status ใน Table Bill เป็น 4
                db.close();

                // The list and total are refreshed from the updated rows.
                showlistsell(bill_id);

            }
        });

        //ฟังชั่นในการยกเลิกการขาย
        btncanclebill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No data changes here; all writes happen only when the dialog's confirm button is
                // pressed.
                calcledialog(bill_id);
            }
        });

        btnremoveallitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirrors the add-all handler, using the "del" query, removeitemtorefundinven and
                // updatedelinventoryonhandfromrefund in place of their add counterparts.
                StockDAO db = new StockDAO(getApplicationContext());
                db.open();

                ArrayList<Outinventory> data;
                // Lines returned by getoutinventoryallitemdelfrombillid; an empty list skips
                // straight to the table and status updates.
                data = db.getoutinventoryallitemdelfrombillid(bill_id);     //getitem

                for (int i = 0; i < data.size(); i++) {

                    Outinventory work = data.get(i);
                    Log.d("asd", "Befor : " + work.getInventory_id());
                    // As in add-all, lines with inventory_id "0" only get the remove entry, and
                    // any other id also gets its on-hand changed.
                    if(work.getInventory_id().equals("0")){

                        db.removeitemtorefundinven(bill_id, work.getProduct_num());

                    }else{

                        db.removeitemtorefundinven(bill_id,  work.getProduct_num());
                        db.updatedelinventoryonhandfromrefund(work.getInventory_id());

                    }
                }

                // Sets the same bill_status 4 as add-all, so the stored status does not tell the
                // two bulk actions apart.
                db.updaterefusditem("outinventory", bill_id);
                db.changtablestatusbybillon("bill", bill_id, "bill_status", 4);
                db.close();

                showlistsell(bill_id);

            }
        });

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without calling updateserver, so changes made here stay local until some
                // other code uploads them.
                finish();
            }
        });
    }

    /**
     * Opens a DAO with the activity context only for this one write and closes it at once. The
     * caller must call showlistsell afterwards to see the result.
     */
    private void additemrefund(String id, int num) {

        StockDAO db = new StockDAO(this);
        db.open();

        db.additemtorefundinven(id, num);

        db.close();

    }

    /**
     * Rebuilds the adapter and header for bill_id. When checkoutinventory returns false, the list
     * keeps whatever adapter it already had, so it is not cleared. The header fields are still
     * rewritten.
     */
    private void showlistsell(String bill_id) {

        StockDAO db = new StockDAO(this);
        db.open();

        if (db.checkoutinventory(bill_id)) {
            ArrayList<Outinventory> workordering;
            workordering = db.getoutinventoryfrombillid(bill_id);
            adapter2 = new RefundlistviewAdapter(this, workordering);
            lvsealdetail.setAdapter(adapter2);

        }

        // The total is built by string concatenation of a float, so 450 displays as "450.0".
        selltotal = db.sumtotalsell(bill_id, 1);
        sealtotal.setText("" + (selltotal - discount));
        // When discount is zero, the label is left untouched and keeps whatever text it had.
        if (!(discount == 0)) {
            dis.setText("ส่วนลดทั้งหมด " + discount + " บาท");
        }

        tvbillidtitle.setText("รายการขายบิลเลขที่ " + bill_id + " ( คืนสินค้า )");

        // bill_date is read as milliseconds and turned into a Date through Calendar, because
        // formatDateShowOnreciepts takes a Date.
        long out_date = db.getdatefromtable2(bill_id, "bill", "bill_date");
        Calendar c = GregorianCalendar.getInstance();
        c.setTimeInMillis(out_date);

        tvdatesale.setText("วันที่ " + Globalfunction.formatDateShowOnreciepts(c.getTime()));

        // custommer_id is read as a string and parsed; a non-numeric value throws
        // NumberFormatException. The value 0 selects the cash-customer label, so no customer
        // lookup is made.
        int cid = Integer.valueOf(db.getdatafromtable2(bill_id, "bill", "custommer_id"));

        if (cid == 0) {
            tvcustommer.setText("ชื่อลูกค้า : ลูกค้าเงินสด");
        } else {
            // The id is read and parsed again here instead of reusing cid; the name comes from the
            // shopcustommer table.
            String Scustommer = db.getdatafromtable(Integer.valueOf(db.getdatafromtable2(bill_id, "bill", "custommer_id")), "shopcustommer", "name");
            tvcustommer.setText("ชื่อลูกค้า : " + Scustommer);
        }

        // The seller's first and last names are two separate reads from d2dcustommeruser, both
        // keyed by the bill's create_user.
        String firstname = db.getdatafromtable(Integer.valueOf(db.getdatafromtable2(bill_id, "bill", "create_user")), "d2dcustommeruser", "firstname");
        String lastname = db.getdatafromtable(Integer.valueOf(db.getdatafromtable2(bill_id, "bill", "create_user")), "d2dcustommeruser", "lastname");
        tvsealer.setText("พนักงานขาย : " + firstname + " " + lastname);

        // Closing last is fine because the adapter already holds its own list and every header
        // value has been read.
        db.close();

    }

    /**
     * Builds a confirmation dialog from dialog_design. bill_id and the dialog are final because
     * the click listeners below use them.
     */
    private void calcledialog(final String bill_id) {

        final Dialog ChangDialog = new Dialog(this);

        // ไม่แสดงหัว Dialog
        ChangDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ChangDialog.setContentView(R.layout.dialog_design);

        // สร้าง Object จาก Class
        TextView title = (TextView) ChangDialog.findViewById(R.id.title);
        TextView body = (TextView) ChangDialog.findViewById(R.id.body);

        final Button btnno = (Button) ChangDialog.findViewById(R.id.btnno);
        final Button btnok = (Button) ChangDialog.findViewById(R.id.btnok);

        // The title, body and both button captions are set in code, so the one layout can serve
        // several prompts.
        title.setText("!! ยืนยัน ยกเลิกบิล !!");
        body.setText("รายการบิลเลขที่ " + bill_id + " แล้ะรายการขายในบิลจะถูกยกเลิก");
        btnno.setText("ไม่");
        btnok.setText("ไช่");

        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog only; nothing is written to the database.
                ChangDialog.cancel();
            }
        });

        // Confirming runs the same per-line loop as the add-all button, but marks the bill status
        // 3 in place of 4.
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StockDAO db = new StockDAO(getApplicationContext());
                db.open();

                ArrayList<Outinventory> data;
                // Uses the same "add" query as the add-all button, so cancelling returns stock the
                // same way a full refund does.
                data = db.getoutinventoryallitemaddfrombillid(bill_id);

                for (int i = 0; i < data.size(); i++) {

                    Outinventory work = data.get(i);
                    Log.d("asd", "Befor : " + work.getInventory_id());
                    // Lines with inventory_id "0" get only the refund entry; any other id also
                    // raises that inventory row's on-hand.
                    if(work.getInventory_id().equals("0")){        // ในกรณีที่ inventory_id = 0


                        Log.d("asd",work.getInventory_id());

                        db.additemtorefundinven(bill_id, work.getProduct_num());
                    }else{      // ในกรณีที่ inventory_id ไม่เป็น 0

                        db.additemtorefundinven(bill_id, work.getProduct_num());
                        db.updateaddinventoryonhandfromrefund(work.getInventory_id());  //Update OnHand
                    }
                }

                // ยกเลิกบิล เปลี่ยน status ใน Table Bill เป็น 3
                db.updaterefusditem("outinventory", bill_id);
                // Status 3 marks a cancelled bill; the bulk buttons use 4.
                db.changtablestatusbybillon("bill", bill_id, "bill_status", 3);
                db.close();

                // The application context keeps the toast showing after this activity finishes.
                Toast.makeText(getApplicationContext(), "รายการบิลเลขที่ "+ bill_id +" ถูกยกเลิกแล้ว", Toast.LENGTH_SHORT).show();

                // The activity finishes first and the dialog is cancelled after.
                finish();
                ChangDialog.cancel();


            }

        });

        ChangDialog.show();

    }

    /**
     * Must run after setContentView. Each cast must match the view type declared for that id in
     * activity_refund.
     */
    private void init() {

        tvbillidtitle = (TextView) findViewById(R.id.tvbillidtitle);
        lvsealdetail = (ListView) findViewById(R.id.lvsealdetail);
        sealtotal = (TextView) findViewById(R.id.sealtotal);
        tvdatesale = (TextView) findViewById(R.id.tvdatesale);
        tvcustommer = (TextView) findViewById(R.id.tvcustommer);
        tvsealer = (TextView) findViewById(R.id.tvsealer);
        ivback = (ImageView) findViewById(R.id.ivback);
        btnaddallitem = (Button) findViewById(R.id.btnaddallitem);
        btnremoveallitem = (Button) findViewById(R.id.btnremoveallitem);
        btncanclebill = (Button) findViewById(R.id.btncanclebill);
        dis = (TextView) findViewById(R.id.dis);

    }

    /**
     * Three passes run in order: inventory, then outinventory, then bill. Within a pass, any URL,
     * network or JSON error on a row is printed and the loop moves to the next row, so that row
     * keeps its unsynced state.
     */
    private void updateserver() {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is not cancelable so the user cannot leave while the upload runs.
                // onPostExecute dismisses it.
                progressDialog = new ProgressDialog(RefundActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("กำลังอัพเดทข้อมูล กรุณารอซักครู่.......");
                progressDialog.show();

            }

            @Override
            protected Void doInBackground(Void... params) {

                // Reused across all three passes; each row builds a new URL.
                URL url = null;
                String line;

                Context context = getApplicationContext();
                // One DAO serves the whole background run and is closed only after the bill pass.
                StockDAO db = new StockDAO(context);
                db.open();

                Log.d("JSON Result","start inventory");

                // checknotsync gates each pass, so a table with nothing pending is never queried
                // for rows.
                if (db.checknotsync("inventory")) {

                    datainventory = db.getinventorytosync();

                    for (int i = 0; i < datainventory.size(); i++) {

                        Inventory work = datainventory.get(i);
                        int sync_status = work.getSync_status();
                        // Only rows with sync_status 2 are posted; any other value is skipped
                        // without a request.
                        if(sync_status == 2) {
                            int id = work.getId();

                            // For a row with id 7 and onhand 12, the body is "id=7&onhand=12".
                            postParameters = "id=" + id + "&" + "onhand=" + work.getOnhand();
                            Log.d("JSON Result", postParameters);

                            BufferedReader reader = null;
                            try {

                                //Setup send to server
                                String urls = MainActivity.BaseURL + "sendinventory" + "&" + "custommercode=" + LoginActivity.getGlobalCustommer_no() + "&" + "branchno=" + LoginActivity.getGlobalBranchno() + "&" + "key=" + LoginActivity.getGlobalKey() + "&" + "status=" + "uponhand";
                                // The action name "sendinventory" and the query parameters are
                                // appended straight to BaseURL. The login values are not encoded,
                                // so they must not contain '&' or '='.
                                url = new URL(urls);
                                URLConnection conn = url.openConnection();

                                // Setup HttpURLConnection class to send and receive data
                                HttpURLConnection httpURLConnection = (HttpURLConnection) conn;
                                // This static setter changes the default for all later
                                // URLConnections, not only this one.
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                httpURLConnection.setInstanceFollowRedirects(true);
                                httpURLConnection.setRequestMethod("POST");
                                httpURLConnection.setDoOutput(true);
                                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                // The fixed length must equal the bytes the writer sends; both
                                // getBytes and PrintWriter use the platform default charset, so
                                // they agree.
                                httpURLConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);

                                //Send request
                                OutputStream os = httpURLConnection.getOutputStream();
                                PrintWriter writer1 = new PrintWriter(os);
                                writer1.print(postParameters);
                                // Closing the writer flushes the body and completes the request
                                // before the response is read.
                                writer1.close();

                                // Read Server Response
                                httpURLConnection.connect();
                                Log.d("JSON Result", "connect");
                                // the query carries the key, so only host and path are logged
                                Log.d("JSON Result", url.getHost() + url.getPath());

                                InputStream is = null;
                                // Any code other than 200 leaves is null. The IOException below is
                                // then caught, so the row is not marked.
                                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    //HTTP_OK มีค่าเป็น 200 หมายถึง การตอบกลับจาก Server ถูกต้อง
                                    is = httpURLConnection.getInputStream();
                                }
                                if (is == null) {
                                    throw new IOException("HTTP " + httpURLConnection.getResponseCode());
                                }
                                InputStreamReader esr = new InputStreamReader(is, ENCODEING);
                                // The 8-character buffer only makes reads smaller; readLine still
                                // returns every line.
                                reader = new BufferedReader(esr, 8);

                                StringBuilder builder = new StringBuilder();
                                Log.d("JSON Result", "Stringbuilder");
                                while ((line = reader.readLine()) != null) {
                                    // The newlines added here are whitespace to the JSON parser
                                    // and do not affect parsing.
                                    builder.append(line + "\n");
                                }

                                is.close();
                                httpURLConnection.disconnect();
                                Log.d("JSON Result", "disconnect");

                                // Receive Json Data
                                String jsonText = builder.toString();
                                JSONObject jsonObj = new JSONObject(jsonText);

                                String TAG_STATUS = "status";
                                // getString throws JSONException when "status" is absent; the row
                                // is then left unmarked.
                                String status = jsonObj.getString(TAG_STATUS);

                                if ("true".equals(status)) {

                                    // This pass marks rows through a second DAO opened alongside
                                    // the outer one; the other two passes use the outer db.
                                    Context context1 = getApplicationContext();
                                    StockDAO db1 = new StockDAO(context1);
                                    db1.open();

                                    db1.updateStatusonly(work.getId(), "inventory");
                                    db1.close();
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

                // The second pass uploads sale lines with every column, including four timestamps.
                String SyncTable_outinventory = "outinventory";
                if (db.checknotsync(SyncTable_outinventory)) {
                    dataoutinventory = db.getoutinventorytosync();

                    for (int i = 0; i < dataoutinventory.size(); i++) {

                        String Tagstatus = "status";
                        String status ;

                        Outinventory work = dataoutinventory.get(i);
                        int sync_status = work.getSync_status();
                        if(sync_status == 2) {

                            // Each stored millisecond timestamp is turned into a Date so
                            // formatDateTime can render it for the form body.
                            long out_date = work.getOut_date();
                            Calendar out_datec = GregorianCalendar.getInstance();
                            out_datec.setTimeInMillis(out_date);

                            long create_date = work.getCreate_date();
                            Calendar create_datec = GregorianCalendar.getInstance();
                            create_datec.setTimeInMillis(create_date);

                            long edit_date = work.getEdit_date();
                            Calendar edit_datec = GregorianCalendar.getInstance();
                            edit_datec.setTimeInMillis(edit_date);

                            long sync_date = work.getSync_date();
                            Calendar sync_datec = GregorianCalendar.getInstance();
                            sync_datec.setTimeInMillis(sync_date);

                            // The product code is encoded. Dates from formatDateTime and device
                            // ids must not contain '&' or '='.
                            postParameters = "id=" + work.getId() + "&" +
                                    "bill_id=" + work.getBill_id() + "&" +
                                    "product_code=" + Uri.encode(work.getProduct_code()) + "&" +
                                    "out_date=" + Globalfunction.formatDateTime(out_datec.getTime()) + "&" +
                                    "qty=" + work.getQty() + "&" +
                                    "price=" + work.getPrice() + "&" +
                                    "refund_status=" + work.getRefund_status() + "&" +
                                    "create_date=" + Globalfunction.formatDateTime(create_datec.getTime()) + "&" +
                                    "create_user=" + work.getCreate_user() + "&" +
                                    "edit_date=" + Globalfunction.formatDateTime(edit_datec.getTime())  + "&" +
                                    "edit_user=" + work.getEdit_user() + "&" +
                                    "sync_status=" + work.getSync_status() + "&" +
                                    "sync_type=" + work.getSync_type() + "&" +
                                    "sync_date=" + Globalfunction.formatDateTime(sync_datec.getTime()) + "&" +
                                    "device_id=" + work.getDevice_id();
                            // The whole form body is logged. The key is not in it, because the key
                            // travels in the URL query.
                            Log.d("JSON Result", postParameters);

                            BufferedReader reader = null;
                            try {

                                //Setup send to server
                                String urls = MainActivity.BaseURL + "sendoutinventory" + "&" + "custommercode=" + LoginActivity.getGlobalCustommer_no() + "&" + "branchno=" + LoginActivity.getGlobalBranchno() + "&" + "key=" + LoginActivity.getGlobalKey() + "&" + "status=" + RefundActivity.this.status;
                                // The status parameter takes the activity field status, which is
                                // "edit" unless other code changes it.
                                url = new URL(urls);
                                URLConnection conn = url.openConnection();

                                // Setup HttpURLConnection class to send and receive data
                                HttpURLConnection httpURLConnection = (HttpURLConnection) conn;
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                httpURLConnection.setInstanceFollowRedirects(true);
                                httpURLConnection.setRequestMethod("POST");
                                httpURLConnection.setDoOutput(true);
                                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                httpURLConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);

                                //Send request
                                OutputStream os = httpURLConnection.getOutputStream();
                                PrintWriter writer1 = new PrintWriter(os);
                                writer1.print(postParameters);
                                writer1.close();

                                // Read Server Response
                                httpURLConnection.connect();
                                Log.d("JSON Result", "connect");
                                // the query carries the key, so only host and path are logged
                                Log.d("JSON Result", url.getHost() + url.getPath());

                                InputStream is = null;
                                // Non-200 replies throw the IOException below and leave the line
                                // unmarked.
                                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    //HTTP_OK มีค่าเป็น 200 หมายถึง การตอบกลับจาก Server ถูกต้อง
                                    is = httpURLConnection.getInputStream();
                                }
                                if (is == null) {
                                    throw new IOException("HTTP " + httpURLConnection.getResponseCode());
                                }
                                InputStreamReader esr = new InputStreamReader(is, ENCODEING);
                                reader = new BufferedReader(esr, 8);

                                StringBuilder builder = new StringBuilder();
                                Log.d("JSON Result", "Stringbuilder");
                                while ((line = reader.readLine()) != null) {
                                    builder.append(line + "\n");
                                }

                                is.close();
                                httpURLConnection.disconnect();

                                // Receive Json Data
                                String jsonText = builder.toString();
                                JSONObject jsonObj = new JSONObject(jsonText);

                                // A missing "status" key throws JSONException; only the exact
                                // string "true" marks the line as synced.
                                status = jsonObj.getString(Tagstatus);
                                if ("true".equals(status)) {
                                    // The outer db marks the line here, unlike the inventory pass.
                                    db.updateStatusonly(work.getId(), SyncTable_outinventory);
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

                }

                // The third pass uploads bill headers, including any status 3 or 4 set by this
                // screen.
                if (db.checknotsync("bill")) {
                    databill = db.getbilltosync();

                    for (int i = 0; i < databill.size(); i++) {

                        String TAG_STATUS = "status";
                        String status ;

                        Bill work = databill.get(i);
                        int sync_status = work.getSync_status();
                        if(sync_status == 2) {

                            long bill_date = work.getBill_date();
                            Calendar bill_datec = GregorianCalendar.getInstance();
                            bill_datec.setTimeInMillis(bill_date);

                            long create_date = work.getCreate_date();
                            Calendar create_datec = GregorianCalendar.getInstance();
                            create_datec.setTimeInMillis(create_date);

                            long edit_date = work.getEdit_date();
                            Calendar edit_datec = GregorianCalendar.getInstance();
                            edit_datec.setTimeInMillis(edit_date);

                            long sync_date = work.getSync_date();
                            Calendar sync_datec = GregorianCalendar.getInstance();
                            sync_datec.setTimeInMillis(sync_date);

                            // No field in this body is encoded, so bill_no and device_id must not
                            // contain '&' or '='.
                            postParameters = "id=" + work.getId() + "&" +
                                    "bill_no=" + work.getBill_no() + "&" +
                                    "bill_date=" + Globalfunction.formatDateTime(bill_datec.getTime()) + "&" +
                                    "custommer_id=" + work.getCustommer_id() + "&" +
                                    "bill_status=" + work.getBill_status() + "&" +
                                    "bill_type=" + work.getBill_type() + "&" +
                                    "create_date=" + Globalfunction.formatDateTime(create_datec.getTime()) + "&" +
                                    "create_user=" + work.getCreate_user() + "&" +
                                    "edit_date=" + Globalfunction.formatDateTime(edit_datec.getTime())  + "&" +
                                    "edit_user=" + work.getEdit_user() + "&" +
                                    "sync_status=" + work.getSync_status() + "&" +
                                    "sync_type=" + work.getSync_type() + "&" +
                                    "sync_date=" + Globalfunction.formatDateTime(sync_datec.getTime()) + "&" +
                                    "device_id=" + work.getDevice_id();
                            Log.d("JSON Result", postParameters);

                            BufferedReader reader = null;
                            try {

                                String urls = MainActivity.BaseURL + "sendbill" + "&" + "custommercode=" + LoginActivity.getGlobalCustommer_no() + "&" + "branchno=" + LoginActivity.getGlobalBranchno() + "&" + "key=" + LoginActivity.getGlobalKey() + "&" + "status=" + RefundActivity.this.status;
                                // Same URL pattern as the other passes, with the action name
                                // "sendbill".
                                url = new URL(urls);
                                URLConnection conn = url.openConnection();


                                // Setup HttpURLConnection class to send and receive data
                                HttpURLConnection httpURLConnection = (HttpURLConnection) conn;
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                httpURLConnection.setInstanceFollowRedirects(true);
                                httpURLConnection.setRequestMethod("POST");
                                httpURLConnection.setDoOutput(true);
                                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                httpURLConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);

                                //Send request
                                OutputStream os = httpURLConnection.getOutputStream();
                                PrintWriter writer1 = new PrintWriter(os);
                                writer1.print(postParameters);
                                writer1.close();

                                // Read Server Response
                                httpURLConnection.connect();
                                Log.d("JSON Result", "connect");
                                // the query carries the key, so only host and path are logged
                                Log.d("JSON Result", url.getHost() + url.getPath());

                                InputStream is = null;
                                // Non-200 replies leave is null, and the throw below skips marking
                                // this bill.
                                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    //HTTP_OK มีค่าเป็น 200 หมายถึง การตอบกลับจาก Server ถูกต้อง
                                    is = httpURLConnection.getInputStream();
                                }
                                if (is == null) {
                                    throw new IOException("HTTP " + httpURLConnection.getResponseCode());
                                }
                                InputStreamReader esr = new InputStreamReader(is, ENCODEING);
                                reader = new BufferedReader(esr, 8);

                                StringBuilder builder = new StringBuilder();
                                Log.d("JSON Result", "Stringbuilder");
                                while ((line = reader.readLine()) != null) {
                                    builder.append(line + "\n");
                                }

                                is.close();
                                httpURLConnection.disconnect();
                                Log.d("JSON Result", "disconnect");

                                // Receive Json Data
                                String jsonText = builder.toString();
                                JSONObject jsonObj = new JSONObject(jsonText);

                                // A reply without "status" throws JSONException, which is caught
                                // below, so the bill stays unsynced.
                                status = jsonObj.getString(TAG_STATUS);

                                if ("true".equals(status)) {
                                    db.updateStatusonly(work.getId(), "bill");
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

                // Closed only after all three passes, because the outinventory and bill passes
                // mark rows through this same DAO.
                db.close();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the UI thread after every pass; the dialog is dismissed even if some
                // rows failed.
                progressDialog.dismiss();

                // The activity closes once the upload ends, whether or not every row was marked as
                // synced.
                finish();
            }
        }.execute();
    }


}
