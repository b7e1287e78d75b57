/*
 * Shows the totals of a finished checkout and lets the cashier either close the summary or go on
 * to slip printing. When a connection is available and the branch setting "autosync" is "on", it
 * also starts a background upload of local records. onCreate reads the sale values from the
 * launching Intent and computes change for cash sales using the shared discount held by
 * PosActivity. It then fills the read-only fields and wires the close and print buttons. syncbill
 * uploads customers, inventory, bills and bill lines in that order on a worker thread through
 * StockDAO, marking each row synced when the server answers with status "true". generatePDF draws
 * a one-page slip from StockDAO data and writes it to external storage under the bill number.
 */
package tab10.inventory.onestock;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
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
import tab10.inventory.onestock.data.models.Billslip;
import tab10.inventory.onestock.data.models.Inventory;
import tab10.inventory.onestock.data.models.Outinventory;
import tab10.inventory.onestock.data.models.Shopcustommer;

/**
 * SummaryActivity Class extending AppCompatActivity
 * This activity used to show details of each bill after checkout
 * It shows sell total, pay and change if customer pay cash
 * At this activity, user could print slip or close dialog
 */

public class SummaryActivity extends AppCompatActivity {

    /**
     * etpoint shows the customer's point balance, or "-" when the sale has no customer; etdiscount
     * shows the PosActivity discount that is subtracted before change is computed.
     */
    private EditText etpoint, etpay, etdiscount;
    private TextView etchange, tvtitle, textView3,textViewpoint;
    private Button btnclose, btncloseprint;
    /**
     * selltotal and pay come from the Intent; change is computed only for cash sales
     * (credit_status 0) and stays 0 for credit sales.
     */
    private float selltotal, pay, change;
    /**
     * credit_status 1 marks a credit sale and is checked before pay_type, which distinguishes cash
     * (1) from transfer (2); custommerid 0 means the sale has no stored customer.
     */
    private int credit_status, pay_type, custommerid ;
    private ProgressDialog progressDialog;
    /**
     * Sent as the status query parameter of the customer upload; the other three uploads write
     * their status value directly into the URL.
     */
    private String status = "new";
    /**
     * These lists are refilled by syncbill on its worker thread from StockDAO and are read only
     * inside that same task.
     */
    private ArrayList<Shopcustommer> shopcustommersdata;
    private ArrayList<Inventory> datainventory;
    private ArrayList<Bill> databill;
    private ArrayList<Outinventory> dataoutinventory;
    private ArrayList<Billslip> getdatabillslip;
    /**
     * Rebuilt for every row before its POST; the fixed streaming length of each request is taken
     * from this same string, so the body must not change between the two uses.
     */
    private String postParameters;
    private EditText ettotalsell;
    Bitmap bmp, scaledbmp;
    /**
     * Page size handed to PdfDocument.PageInfo, in PostScript points (1/72 inch); the largest y
     * used by generatePDF is 580, so the layout fits within the 700-point height.
     */
    int pageHeight = 700;
    int pagewidth = 227;

    protected static final String TAG = "TAG";

    /**
     * Charset used to decode every server response body in syncbill.
     */
    private final static String ENCODEING = "UTF-8";
    /**
     * Bill key from the Intent; it is forwarded to PrintslipActivity and used by generatePDF for
     * every bill lookup.
     */
    private String billid;

    /**
     * Builds the summary from the Intent extras. It may start a background sync first and then
     * sets the two button handlers; it does not wait for the sync to finish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        init();
        // A touch outside the activity's window no longer finishes it, so it stays open until a
        // button or the system ends it.
        setFinishOnTouchOutside(false);

        //Disable keyboard if click on fields
        ettotalsell.setInputType(InputType.TYPE_NULL);
        // TYPE_NULL keeps the soft keyboard from opening, which makes these fields display-only.
        etpay.setInputType(InputType.TYPE_NULL);
        etchange.setInputType(InputType.TYPE_NULL);
        etpoint.setInputType(InputType.TYPE_NULL);

        //Check data connection
        if (InternetConnection.checkConnection(getApplicationContext())) {

            //If active and autosync is on, sync data to server
            StockDAO stockDAO = new StockDAO(getApplicationContext());
            stockDAO.open();
            // syncbill opens its own StockDAO on the worker thread, so closing this one right
            // after starting the task does not affect the upload.
            if(stockDAO.getbranchtable("autosync").equals("on")) {
                syncbill();
            }
            stockDAO.close();
        }

        //get Data from a previous activity
        selltotal = (Float) getIntent().getSerializableExtra("selltotal");
        // Each extra is unboxed from a cast, so the launching activity must supply selltotal and
        // pay as Float, and credit_status, pay_type and custommerid as Integer; a missing numeric
        // extra unboxes null and throws NullPointerException.
        pay = (Float) getIntent().getSerializableExtra("pay");
        credit_status = (Integer) getIntent().getSerializableExtra("credit_status");
        pay_type = (Integer) getIntent().getSerializableExtra("pay_type");
        billid = (String) getIntent().getSerializableExtra("billid");
        custommerid = (Integer) getIntent().getSerializableExtra("custommerid");

        //If it's cash sell
        if(credit_status==0) {
            //Calculate change
            change = pay - (selltotal - PosActivity.getPosdiscount());

            //Set data to show on fields
            ettotalsell.setText("" + String.format("%1.2f", selltotal));
            // Change is pay minus the discounted total, while the total field shows the
            // undiscounted amount. Example: pay 500, selltotal 430, discount 30 gives change 500 -
            // (430 - 30) = 100.00. %1.2f rounds every value to two decimals.
            etdiscount.setText("" + String.format("%1.2f", PosActivity.getPosdiscount()));
            etpay.setText("" + String.format("%1.2f", pay));
            etchange.setText("" + String.format("%1.2f", change));

            //If it's transfer sell
            if(pay_type==2) {
                // Only pay_type 2 replaces the title; for cash the title from the layout is kept.
                tvtitle.setText("โอนเงิน");
            }

            //Show customer point if possible
            if(custommerid!=0) {
                // Phone and point balance are read from the shopcustommer row whose id is
                // custommerid, through a DAO opened and closed just for these two reads.
                StockDAO stockDAO = new StockDAO(getApplicationContext());
                stockDAO.open();
                textViewpoint.setText("แต้ม ลูกค้าเบอร์ : " + stockDAO.getdatafromtable(custommerid, "shopcustommer", "phone"));
                etpoint.setText(""+stockDAO.getdatafromtable(custommerid, "shopcustommer", "custommer_point"));
                stockDAO.close();
            }else {
                // A sale without a customer gets a blank label and a dash, so no values from an
                // earlier sale remain in these fields.
                textViewpoint.setText(" ");
                etpoint.setText("-");
            }
        }else {
            //If it's credit sell

            //Set data to show on fields
            ettotalsell.setText(""+String.format("%1.2f", selltotal));
            etdiscount.setText("" + String.format("%1.2f", PosActivity.getPosdiscount()));
            // For credit sales, the pay and change fields show a text label instead of numbers,
            // and textView3 is emptied.
            etpay.setText("เครดิต");
            etchange.setText("เครดิต");
            tvtitle.setText("ชำระเครดิต");
            textView3.setText("");
        }

        //When click on close button
        btnclose.setOnClickListener(new View.OnClickListener() {
            // Close resets the static discount in PosActivity to 0 before finishing, so the next
            // sale does not inherit this one's discount.
            @Override
            public void onClick(View v) {
                PosActivity.setPosdiscount((float)0);
                finish();
            }
        });

        //When click on print button
        btncloseprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Check if at least exist 1 printer
                StockDAO stockDAO = new StockDAO(getApplicationContext());
                stockDAO.open();
                // Printing needs at least one stored printer. With none, a toast is shown and the
                // summary stays open.
                if(stockDAO.countprinter()>=1){
                    stockDAO.close();

                    //Goto print activity
                    Intent i = new Intent(SummaryActivity.this.getBaseContext(), PrintslipActivity.class);
                    // Only the bill key, total, credit flag and pay type are forwarded; pay,
                    // change and custommerid are not passed on to PrintslipActivity.
                    i.putExtra("billid", billid);
                    i.putExtra("selltotal", Float.valueOf(selltotal));
                    i.putExtra("credit_status", credit_status);
                    i.putExtra("pay_type", pay_type);
                    startActivity(i);
                    // Unlike the close button, this path finishes without resetting the
                    // PosActivity discount, so it is still set when PrintslipActivity runs.
                    finish();
                }else {
                    Toast.makeText(SummaryActivity.this,"ยังไม่ได้เพิ่มปริ้นเตอร์ กรุณาเพิ่มปริ้นเตอร์ก่อน",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * init method used to set findviewbyid value for all view
     */
    private void init(){
        // Must run after setContentView, because findViewById looks up views in the inflated
        // activity_summary layout; onCreate calls it right after that.
        ettotalsell = (EditText) findViewById(R.id.ettotalsell);
        etpay = (EditText) findViewById(R.id.etpay);
        etdiscount = (EditText) findViewById(R.id.etdiscount);
        etchange = (TextView) findViewById(R.id.etchange);
        btnclose = (Button) findViewById(R.id.btnclose);
        btncloseprint = (Button) findViewById(R.id.btncloseprint);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        textView3 = (TextView) findViewById(R.id.textView3);
        textViewpoint = (TextView) findViewById(R.id.textViewpoint);
        etpoint = (EditText) findViewById(R.id.etpoint);
    }

    /**
     * Generate pdf slip of the bill and save it to external storage
     */
    private void generatePDF() {

        //create page to add text on bill
        PdfDocument pdfDocument = new PdfDocument();
        // All text is drawn with myText; each block resets typeface, size, alignment and color
        // because alignment switches between CENTER and LEFT from block to block.
        Paint myPaint = new Paint();
        Paint myText = new Paint();
        // Page number 1 of a single-page document; anything drawn outside 227 by 700 points falls
        // off the page.
        PdfDocument.PageInfo mypageInfo = new PdfDocument.PageInfo.Builder(pagewidth, pageHeight, 1).create();
        PdfDocument.Page myPage = pdfDocument.startPage(mypageInfo);
        Canvas canvas = myPage.getCanvas();

        // One DAO stays open for the whole layout and is closed only after the bill number has
        // been read again for the file name.
        StockDAO stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();

        //Add custommer name at x,y coordinates
        myText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        myText.setTextSize(10);
        // With CENTER alignment the x coordinate is the middle of the text; pagewidth / 2 is
        // integer division, so 227 / 2 = 113.
        myText.setTextAlign(Paint.Align.CENTER);
        myText.setColor(ContextCompat.getColor(this, R.color.colorฺBlack));
        // The y arguments are text baselines, so successive lines are spaced by 20 points (80,
        // 100, then 140 after a skipped slot).
        canvas.drawText(stockDAO.getcustommertable("custommer_name"), pagewidth / 2, 80, myText);

        //Add สาขาหลัก
        canvas.drawText("สาขาหลัก", pagewidth / 2, 100, myText);

        //Add พนักงานขาย
        canvas.drawText("พนักงานขาย : " + stockDAO.getdatafromtable(LoginActivity.getGlobaluser_id() , "d2dcustommeruser", "firstname") + "  " + stockDAO.getdatafromtable(LoginActivity.getGlobaluser_id() , "d2dcustommeruser", "lastname"), pagewidth / 2, 140, myText);

        //Add -----------------
        canvas.drawText("-----------------------------------", pagewidth / 2, 160, myText);

        //Add เลขที่บิล
        myText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        myText.setTextSize(10);
        myText.setTextAlign(Paint.Align.LEFT);
        myText.setColor(ContextCompat.getColor(this, R.color.colorฺBlack));
        // LEFT alignment puts the text start at x 10; the bill number comes from the bill table
        // row keyed by billid.
        canvas.drawText("บิลเลขที่ " +
                stockDAO.getdatafromtable2(billid, "bill", "bill_no") +
                "", 10, 180, myText);
        // The bill date is stored as epoch milliseconds and is converted through a Calendar so
        // Globalfunction can format it as a Date.
        long billdate = stockDAO.getbilldate(billid);
        Calendar cal1 = GregorianCalendar.getInstance();
        cal1.setTimeInMillis(billdate);

        //Add วันที่ทำรายการ
        canvas.drawText("วันที่ : " + Globalfunction.formatDateShowOnreciepts(cal1.getTime()), 10, 200, myText);

        //Add payment method
        if(stockDAO.checkrefund2(billid,2)){
            //if credit sell
            if (credit_status == 1) {
                // checkrefund2(billid, 2) only adds a suffix to the label. credit_status 1 prints
                // the credit label whatever pay_type is; otherwise pay_type 1 or 2 picks the
                // label, and any other pay_type draws nothing at y 220.
                canvas.drawText("ชำระเงินโดย : เครดิต (มีการคืนสินค้า)", 10, 220, myText);
            } else {
                if (pay_type == 1) {
                    canvas.drawText("ชำระเงินโดย : เงินสด (มีการคืนสินค้า)", 10, 220, myText);
                } else if (pay_type == 2) {
                    canvas.drawText("ชำระเงินโดย :  โอนเงิน (มีการคืนสินค้า)", 10, 220, myText);
                }
            }
        }else{
            //If no refund
            if (credit_status == 1) {
                canvas.drawText("ชำระเงินโดย : เครดิต", 10, 220, myText);
            } else {
                if (pay_type == 1) {
                    canvas.drawText("ชำระเงินโดย : เงินสด", 10, 220, myText);
                } else if (pay_type == 2) {
                    canvas.drawText("ชำระเงินโดย : โอนเงิน", 10, 220, myText);
                }
            }
        }

        //Add ------------------------------------------------
        myText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        myText.setTextSize(10);
        myText.setTextAlign(Paint.Align.CENTER);
        myText.setColor(ContextCompat.getColor(this, R.color.colorฺBlack));
        canvas.drawText("-----------------------------------", pagewidth / 2, 240, myText);

        //add custommer id and name
        myText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        myText.setTextSize(10);
        myText.setTextAlign(Paint.Align.LEFT);
        myText.setColor(ContextCompat.getColor(this, R.color.colorฺBlack));
        // custommer_id is read as a string and parsed; a non-numeric value throws
        // NumberFormatException. 0 prints placeholder text at x 10, while a real customer has id
        // and name looked up in shopcustommer and drawn from x 80.
        if(Integer.valueOf(stockDAO.getdatafromtable2(billid, "bill", "custommer_id"))==0) {
            canvas.drawText("รหัสลูกค้า : -", 10, 260, myText);
            canvas.drawText("ชื่อลูกค้า : ลูกค้าเงินสด", 10, 280, myText);
        }else {
            canvas.drawText("รหัสลูกค้า : " + stockDAO.getdatafromtable(Integer.valueOf(stockDAO.getdatafromtable2(billid, "bill", "custommer_id")), "shopcustommer", "id"), 80, 260, myText);
            canvas.drawText("ชื่อลูกค้า : " + stockDAO.getdatafromtable(Integer.valueOf(stockDAO.getdatafromtable2(billid, "bill", "custommer_id")), "shopcustommer", "name"), 80, 280, myText);
        }

        //Add ------------------------------------------------
        myText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        myText.setTextSize(10);
        myText.setTextAlign(Paint.Align.CENTER);
        myText.setColor(ContextCompat.getColor(this, R.color.colorฺBlack));
        // Together with the separator at y 400, this leaves the 300–400 band blank between the two
        // lines.
        canvas.drawText("-----------------------------------", pagewidth / 2, 300, myText);

        //Add ------------------------------------------------
        myText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        myText.setTextSize(10);
        myText.setTextAlign(Paint.Align.CENTER);
        myText.setColor(ContextCompat.getColor(this, R.color.colorฺBlack));
        canvas.drawText("-----------------------------------", pagewidth / 2, 400, myText);

        //Add จำนวนสินค้า
        myText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        myText.setTextSize(10);
        myText.setTextAlign(Paint.Align.LEFT);
        myText.setColor(ContextCompat.getColor(this, R.color.colorฺBlack));
        // The item count comes from getitemonoutinventory with billid and the flag 1.
        canvas.drawText("จำนวนสินค้า " + stockDAO.getitemonoutinventory(billid, 1) + " ชิ้น", 10, 420, myText);

        //Add ส่วนลด
        myText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        myText.setTextSize(10);
        myText.setTextAlign(Paint.Align.LEFT);
        myText.setColor(ContextCompat.getColor(this, R.color.colorฺBlack));
        // The discount is printed with a leading minus at x 113 + 50 = 163, left aligned.
        canvas.drawText("-" + String.format("%1.2f", PosActivity.getPosdiscount()), (pagewidth / 2) + 50, 440, myText);

        //Add ยอดรวม
        canvas.drawText(String.format("%1.2f", (selltotal - PosActivity.getPosdiscount())), (pagewidth / 2) + 50, 460, myText);

        //Add -----------ขอบคุณที่มาใช้บริการ----------
        myText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        myText.setTextSize(10);
        myText.setTextAlign(Paint.Align.CENTER);
        myText.setColor(ContextCompat.getColor(this, R.color.colorฺBlack));
        canvas.drawText("-----------ขอบคุณที่มาใช้บริการ----------", pagewidth / 2, 480, myText);

        //Add message
        myText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        myText.setTextSize(10);
        myText.setTextAlign(Paint.Align.LEFT);
        myText.setColor(ContextCompat.getColor(this, R.color.colorฺBlack));
        // Four free-text lines come from branch settings and are drawn at y 500, 540, 560 and 580,
        // leaving a 40-point gap after the first line.
        String msg1 = stockDAO.getbranchtable("billslip1");
        String msg2 = stockDAO.getbranchtable("billslip2");
        String msg3 = stockDAO.getbranchtable("billslip3");
        String msg4 = stockDAO.getbranchtable("billslip4");
        canvas.drawText(msg1, 10, 500, myText);
        canvas.drawText(msg2, 10, 540, myText);
        canvas.drawText(msg3, 10, 560, myText);
        canvas.drawText(msg4, 10, 580, myText);

        // The page must be finished before writeTo, because PdfDocument only writes finished
        // pages.
        pdfDocument.finishPage(myPage);
        // The file sits in the external storage root and is named bill_no + ".pdf";
        // FileOutputStream truncates any existing file, so regenerating a bill replaces its slip.
        File file = new File(Environment.getExternalStorageDirectory(), stockDAO.getdatafromtable2(billid, "bill", "bill_no") + ".pdf");
        stockDAO.close();

        try {
            // The toast appears only when writing succeeds; an IOException is only printed, and
            // the document is closed in either case.
            pdfDocument.writeTo(new FileOutputStream(file));
            Toast.makeText(this, "สร้าง bill สำเร็จ", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
        pdfDocument.close();
    }

    /**
     * private syncbill method used to sync data to server
     * there are 4 jobs, each sends rows not yet synced and marks them synced on success
     * shopcustomer: send customers to server
     * inventory: send onhand of inventory to server
     * bill: send bills to server
     * outinventory: send products of each bill to server
     */
    private void syncbill(){
        // Runs as an anonymous AsyncTask; doInBackground does all the work, and the pre and post
        // hooks add nothing beyond their super calls. The four jobs run in sequence; a failure on
        // one row is caught per row, so the remaining rows and jobs still run.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... voids) {

                // The application context is used instead of the activity, so the DAOs created
                // here do not depend on this activity staying alive.
                Context act = getApplicationContext();

                // This DAO serves the whole run: checks, row queries, and the bill and bill-line
                // status updates. It is closed only after all four jobs.
                StockDAO stockDAO = new StockDAO(act);
                stockDAO.open();

                // ---- sync shopcustommer to server ----
                if(stockDAO.checknotsync("shopcustommer")){

                    // get data that not sync from phone
                    shopcustommersdata = stockDAO.getshopcustommertosync();

                    // Rows returned by getshopcustommertosync are sent only when their sync_status
                    // is 2; any other value is skipped without a request.
                    for(int i = 0; i < shopcustommersdata.size(); i++) {
                        Shopcustommer shopcustommer = shopcustommersdata.get(i);
                        int sync_status = shopcustommer.getSync_status();
                        if (sync_status == 2){

                            // Stored times are epoch milliseconds; each one is wrapped in a
                            // Calendar so Globalfunction.formatDateTime can format it.
                            long create_date = shopcustommer.getCreate_date();
                            Calendar Calcreate = GregorianCalendar.getInstance();
                            Calcreate.setTimeInMillis(create_date);

                            long edit_date = shopcustommer.getEdit_date();
                            Calendar Caledit = GregorianCalendar.getInstance();
                            Caledit.setTimeInMillis(edit_date);

                            long sync_date = shopcustommer.getSync_date();
                            Calendar Calsync = GregorianCalendar.getInstance();
                            Calsync.setTimeInMillis(sync_date);

                            // Free-text fields go through Uri.encode, which percent-encodes '&',
                            // '=', spaces and non-ASCII characters as UTF-8 so they cannot split
                            // the form body. Numeric and id fields are appended as they are.
                            postParameters = "id=" + shopcustommer.getId() +
                                    "&name=" + Uri.encode(shopcustommer.getName()) +
                                    "&othername=" + Uri.encode(shopcustommer.getOthername()) +
                                    "&email=" + Uri.encode(shopcustommer.getEmail()) +
                                    "&phone=" + Uri.encode(shopcustommer.getPhone()) +
                                    "&note=" + Uri.encode(shopcustommer.getNote()) +
                                    "&create_date=" + Globalfunction.formatDateTime(Calcreate.getTime()) +
                                    "&create_user=" + shopcustommer.getCreate_user() +
                                    "&edit_date=" + Globalfunction.formatDateTime(Caledit.getTime()) +
                                    "&edit_user=" + shopcustommer.getEdit_user() +
                                    "&sync_status=" + shopcustommer.getSync_status() +
                                    "&sync_type=" + shopcustommer.getSync_type() +
                                    "&sync_date=" + Globalfunction.formatDateTime(Calsync.getTime()) +
                                    "&device_id=" + shopcustommer.getDevice_id() +
                                    "&custommer_status=" + shopcustommer.getCustommer_status() +
                                    "&custommer_point=" + shopcustommer.getCustommer_point();

                            Log.d("JSON Result", postParameters);

                            URL url = null;
                            try {
                                // The endpoint name is appended directly to MainActivity.BaseURL,
                                // followed by the login's customer number, branch number and key
                                // as query parameters.
                                url = new URL(MainActivity.BaseURL +
                                        "sendshopcustommernew" +
                                        "&custommercode=" + LoginActivity.getGlobalCustommer_no() +
                                        "&branchno=" + LoginActivity.getGlobalBranchno() +
                                        "&key=" + LoginActivity.getGlobalKey() +
                                        "&status=" + status);

                                URLConnection urlConnection = url.openConnection();

                                HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                                // setDefaultAllowUserInteraction is static, so it sets the default
                                // for every URLConnection created afterwards, not only this one.
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                httpURLConnection.setInstanceFollowRedirects(true);
                                httpURLConnection.setRequestMethod("POST");
                                httpURLConnection.setDoOutput(true);
                                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                // Fixed-length mode requires exactly this many bytes to be
                                // written. getBytes() and the PrintWriter both use the platform
                                // default charset, so the count matches what out.print sends.
                                httpURLConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                OutputStream os = httpURLConnection.getOutputStream();
                                PrintWriter out = new PrintWriter(os);
                                out.print(postParameters);
                                // Closing the writer flushes the body. getOutputStream has already
                                // opened the connection, so the connect() call that follows has no
                                // further effect.
                                out.close();

                                httpURLConnection.connect();

                                Log.d("JSON Result", "connect");

                                // log without the query, which holds the key
                                Log.d("JSON Result", url.getPath());

                                InputStream in = null;
                                // Only HTTP 200 gives a stream to read. Any other code throws an
                                // IOException that the catch below prints, so the row keeps its
                                // unsynced state and is retried on a later sync.
                                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    in = httpURLConnection.getInputStream();
                                }
                                if (in == null) {
                                    throw new IOException("HTTP " + httpURLConnection.getResponseCode());
                                }
                                InputStreamReader isr = new InputStreamReader(in,ENCODEING);
                                // Lines are joined back with "\n", which does not affect JSON
                                // parsing; the 8-character buffer only sets how much is read per
                                // chunk.
                                BufferedReader br = new BufferedReader(isr, 8);
                                StringBuilder stringBuilder = new StringBuilder();
                                String line;
                                Log.d("JSON Result", "Stringbuilder");
                                while ((line = br.readLine()) != null) {
                                    stringBuilder.append(line + "\n");
                                }
                                in.close();
                                httpURLConnection.disconnect();
                                Log.d("JSON Result", "disconnect");
                                String JSONResultString = stringBuilder.toString();

                                // The response must be a JSON object with a "status" key; a
                                // missing key or non-JSON text throws JSONException. Only the
                                // exact string "true" marks the row.
                                JSONObject jObject = new JSONObject(JSONResultString);
                                String statusjsonResult = jObject.getString("status");

                                if ("true".equals(statusjsonResult)) {

                                    // update sync data in phone

                                    StockDAO stockDAO1 = new StockDAO(act);
                                    stockDAO1.open();

                                    // Only the uploaded customer row is marked, by its id.
                                    stockDAO1.updateStatusonly(shopcustommer.getId(), "shopcustommer");

                                    stockDAO1.close();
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
                }// End sync custommer

                // ---- sync inventory to server ----
                if(stockDAO.checknotsync("inventory")) {

                    // get data that not sync from phone
                    datainventory = stockDAO.getinventorytosync();

                    for (int i = 0; i < datainventory.size(); i++) {
                        Inventory inventory = datainventory.get(i);
                        int i_status = inventory.getSync_status();
                        if (i_status == 2) {

                            // The inventory body carries only id, inventory_id and the on-hand
                            // quantity, and none of them is URL-encoded. The server action is told
                            // "uponhand" in the query.
                            postParameters = "id=" + inventory.getId() +
                                    "&inventory_id=" + inventory.getInventory_id() +
                                    "&onhand=" + inventory.getOnhand();

                            Log.d("JSON Result", postParameters);

                            URL url = null;
                            try {

                                url = new URL(MainActivity.BaseURL +
                                        "sendinventory" +
                                        "&custommercode=" + LoginActivity.getGlobalCustommer_no() +
                                        "&branchno=" + LoginActivity.getGlobalBranchno() +
                                        "&key=" + LoginActivity.getGlobalKey() +
                                        "&status=uponhand");
                                URLConnection urlConnection = url.openConnection();

                                HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                httpURLConnection.setInstanceFollowRedirects(true);
                                httpURLConnection.setRequestMethod("POST");
                                httpURLConnection.setDoOutput(true);
                                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                httpURLConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                OutputStream os = httpURLConnection.getOutputStream();
                                PrintWriter out = new PrintWriter(os);
                                out.print(postParameters);
                                out.close();

                                httpURLConnection.connect();

                                Log.d("JSON Result", "connect");

                                // log without the query, which holds the key
                                Log.d("JSON Result", url.getPath());

                                InputStream in = null;
                                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    in = httpURLConnection.getInputStream();
                                }
                                if (in == null) {
                                    throw new IOException("HTTP " + httpURLConnection.getResponseCode());
                                }
                                InputStreamReader isr = new InputStreamReader(in,ENCODEING);
                                BufferedReader br = new BufferedReader(isr, 8);
                                StringBuilder stringBuilder = new StringBuilder();
                                String line;
                                Log.d("JSON Result", "Stringbuilder");
                                while ((line = br.readLine()) != null) {
                                    stringBuilder.append(line + "\n");
                                }
                                in.close();
                                httpURLConnection.disconnect();
                                Log.d("JSON Result", "disconnect");
                                String JSONResultString = stringBuilder.toString();

                                JSONObject jObject = new JSONObject(JSONResultString);
                                String statusjsonResult = jObject.getString("status");

                                if ("true".equals(statusjsonResult)) {

                                    // update sync data in phone

                                    StockDAO stockDAO1 = new StockDAO(act);
                                    stockDAO1.open();

                                    // Unlike the customer job, the synced mark is applied by
                                    // matching the inventory_id column rather than the row id.
                                    stockDAO1.updateStatusbyfield("inventory", "inventory_id", inventory.getInventory_id());

                                    stockDAO1.close();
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
                }// End sync inventory

                // ---- sync bill to server ----
                if(stockDAO.checknotsync("bill")){

                    // Bills are filtered the same way: only sync_status 2 is posted.
                    databill = stockDAO.getbilltosync();

                    for (int i = 0; i < databill.size(); i++) {

                        Bill bill = databill.get(i);
                        if (bill.getSync_status() == 2) {

                            long bill_date = bill.getBill_date();
                            Calendar Calbill = GregorianCalendar.getInstance();
                            Calbill.setTimeInMillis(bill_date);

                            long create_date = bill.getCreate_date();
                            Calendar Calcreate = GregorianCalendar.getInstance();
                            Calcreate.setTimeInMillis(create_date);

                            long edit_date = bill.getEdit_date();
                            Calendar Caledit = GregorianCalendar.getInstance();
                            Caledit.setTimeInMillis(edit_date);

                            long sync_date = bill.getSync_date();
                            Calendar Calsync = GregorianCalendar.getInstance();
                            Calsync.setTimeInMillis(sync_date);

                            // Bills are identified to the server by bill_no, not by a local id.
                            // pay, discount and payment flags travel as their raw values.
                            postParameters = "&bill_no=" + bill.getBill_no() +
                                    "&bill_date=" + Globalfunction.formatDateTime(Calbill.getTime()) +
                                    "&custommer_id=" + bill.getCustommer_id() +
                                    "&bill_status=" + bill.getBill_status() +
                                    "&bill_type=" + bill.getBill_type() +
                                    "&create_date=" + Globalfunction.formatDateTime(Calcreate.getTime()) +
                                    "&create_user=" + bill.getCreate_user() +
                                    "&edit_date=" + Globalfunction.formatDateTime(Caledit.getTime()) +
                                    "&edit_user=" + bill.getEdit_user() +
                                    "&sync_status=" + bill.getSync_status() +
                                    "&sync_type=" + bill.getSync_type() +
                                    "&sync_date=" + Globalfunction.formatDateTime(Calsync.getTime()) +
                                    "&device_id=" + bill.getDevice_id() +
                                    "&discount=" + bill.getDiscount() +
                                    "&credit_status=" + bill.getCredit_status() +
                                    "&pay=" + bill.getPay() +
                                    "&pay_type=" + bill.getPay_type();

                            Log.d("JSON Result", postParameters);

                            URL url = null;
                            try {

                                // Bills always go to the "sendbillt" action with status new.
                                url = new URL(MainActivity.BaseURL +
                                        "sendbillt" +
                                        "&custommercode=" + LoginActivity.getGlobalCustommer_no() +
                                        "&branchno=" + LoginActivity.getGlobalBranchno() +
                                        "&key=" + LoginActivity.getGlobalKey() +
                                        "&status=new");
                                URLConnection urlConnection = url.openConnection();

                                HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                httpURLConnection.setInstanceFollowRedirects(true);
                                httpURLConnection.setRequestMethod("POST");
                                httpURLConnection.setDoOutput(true);
                                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                httpURLConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                OutputStream os = httpURLConnection.getOutputStream();
                                PrintWriter out = new PrintWriter(os);
                                out.print(postParameters);
                                out.close();

                                httpURLConnection.connect();

                                Log.d("JSON Result", "connect");

                                // log without the query, which holds the key
                                Log.d("JSON Result", url.getPath());

                                InputStream in = null;
                                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    in = httpURLConnection.getInputStream();
                                }
                                if (in == null) {
                                    throw new IOException("HTTP " + httpURLConnection.getResponseCode());
                                }
                                InputStreamReader isr = new InputStreamReader(in,ENCODEING);
                                BufferedReader br = new BufferedReader(isr, 8);
                                StringBuilder stringBuilder = new StringBuilder();
                                String line;
                                Log.d("JSON Result", "Stringbuilder");
                                while ((line = br.readLine()) != null) {
                                    stringBuilder.append(line + "\n");
                                }
                                in.close();
                                httpURLConnection.disconnect();
                                Log.d("JSON Result", "disconnect");
                                String JSONResultString = stringBuilder.toString();

                                JSONObject jObject = new JSONObject(JSONResultString);
                                String statusjsonResult = jObject.getString("status");

                                // On success the bill is marked synced by bill_no through the
                                // run's shared DAO, not a fresh one as in the first two jobs.
                                if ("true".equals(statusjsonResult)) {

                                    // update sync data in phone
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
                    }// End sync bill
                }

                // ---- sync outinventery to server ----
                if(stockDAO.checknotsync("outinventory")){

                    // get data that not sync from phone
                    dataoutinventory = stockDAO.getoutinventorytosync();

                    for(int i = 0; i < dataoutinventory.size(); i++){

                        Outinventory outinventory = dataoutinventory.get(i);
                        int i_status = outinventory.getSync_status();
                        if(i_status==2){

                            long out_date = outinventory.getOut_date();
                            Calendar Calout = GregorianCalendar.getInstance();
                            Calout.setTimeInMillis(out_date);

                            long create_date = outinventory.getCreate_date();
                            Calendar Calcreate = GregorianCalendar.getInstance();
                            Calcreate.setTimeInMillis(create_date);

                            long edit_date = outinventory.getEdit_date();
                            Calendar Caledit = GregorianCalendar.getInstance();
                            Caledit.setTimeInMillis(edit_date);

                            long sync_date = outinventory.getSync_date();
                            Calendar Calsync = GregorianCalendar.getInstance();
                            Calsync.setTimeInMillis(sync_date);

                            // Bill lines carry both bill_id and inventory_id; only product_code is
                            // URL-encoded among the text-like fields.
                            postParameters = "id="+ outinventory.getId() +
                                    "&bill_id="+ outinventory.getBill_id() +
                                    "&product_code="+ Uri.encode(outinventory.getProduct_code()) +
                                    "&out_date="+ Globalfunction.formatDateTime(Calout.getTime()) +
                                    "&qty="+ outinventory.getQty() +
                                    "&price="+ outinventory.getPrice() +
                                    "&refund_status="+ outinventory.getRefund_status() +
                                    "&create_date="+ Globalfunction.formatDateTime(Calcreate.getTime()) +
                                    "&create_user="+ outinventory.getCreate_user() +
                                    "&edit_date="+ Globalfunction.formatDateTime(Caledit.getTime()) +
                                    "&edit_user="+ outinventory.getEdit_user() +
                                    "&sync_status="+ outinventory.getSync_status() +
                                    "&sync_type="+ outinventory.getSync_type() +
                                    "&sync_date="+ Globalfunction.formatDateTime(Calsync.getTime()) +
                                    "&device_id="+ outinventory.getDevice_id() +
                                    "&inventory_id="+ outinventory.getInventory_id() +
                                    "&product_num="+ outinventory.getProduct_num();

                            Log.d("JSON Result",postParameters);

                            URL url = null;
                            try {
                                // getRecoed_status picks the server status: 1 sends "new", and any
                                // other value, such as 0 or 2, sends "edit". The rest of the
                                // request is identical.
                                if(outinventory.getRecoed_status()!=1) {
                                    url = new URL(MainActivity.BaseURL +
                                            "sendoutinventory" +
                                            "&custommercode=" + LoginActivity.getGlobalCustommer_no() +
                                            "&branchno=" + LoginActivity.getGlobalBranchno() +
                                            "&key=" + LoginActivity.getGlobalKey() +
                                            "&status=edit");
                                }else{
                                    url = new URL(MainActivity.BaseURL +
                                            "sendoutinventory" +
                                            "&custommercode=" + LoginActivity.getGlobalCustommer_no() +
                                            "&branchno=" + LoginActivity.getGlobalBranchno() +
                                            "&key=" + LoginActivity.getGlobalKey() +
                                            "&status=new");
                                }

                                URLConnection urlConnection = url.openConnection();

                                HttpURLConnection httpURLConnection = (HttpURLConnection)urlConnection;
                                HttpURLConnection.setDefaultAllowUserInteraction(false);
                                httpURLConnection.setInstanceFollowRedirects(true);
                                httpURLConnection.setRequestMethod("POST");
                                httpURLConnection.setDoOutput(true);
                                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                httpURLConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                                OutputStream os = httpURLConnection.getOutputStream();
                                PrintWriter out = new PrintWriter(os);
                                out.print(postParameters);
                                out.close();
                                httpURLConnection.connect();
                                Log.d("JSON Result", "connect");
                                // log without the query, which holds the key
                                Log.d("JSON Result", url.getPath());

                                InputStream in = null;
                                if(httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
                                    in = httpURLConnection.getInputStream();
                                }
                                if (in == null) {
                                    throw new IOException("HTTP " + httpURLConnection.getResponseCode());
                                }
                                InputStreamReader isr = new InputStreamReader(in,ENCODEING);
                                BufferedReader br = new BufferedReader(isr, 8);
                                StringBuilder stringBuilder = new StringBuilder();
                                String line;
                                Log.d("JSON Result", "Stringbuilder");
                                while ((line = br.readLine()) != null) {
                                    stringBuilder.append(line + "\n");
                                }
                                in.close();
                                httpURLConnection.disconnect();
                                String JSONResultString = stringBuilder.toString();

                                JSONObject jObject = new JSONObject(JSONResultString);
                                String statusjsonResult = jObject.getString("status");
                                // The line is marked synced by its id, through the shared DAO.
                                if("true".equals(statusjsonResult)){

                                    // update sync data in phone
                                    stockDAO.updateStatusonly(outinventory.getId(), "outinventory");
                                }
                                Log.d("JSON Result","disconnect");

                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }// End sync outinventory

                // Closed only after the last job, since the bill and bill-line updates above reuse
                // this DAO.
                stockDAO.close();

                // The task returns no result, so the activity gets no report of which rows were
                // uploaded.
                return null;
            }

            // Nothing is shown to the user when the sync finishes; results appear only in the log.
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

            }

        }.execute();
    }//End syncbill()
}
