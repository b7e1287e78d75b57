/*
 * Shows a dialog-style form that adds a new vendor or edits an existing one, chosen by the
 * "popstatus" extra, and saves it to the local database through StockDAO. onCreate reads the
 * extras, clears or fills the fields, and wires the buttons. A save first checks that code and
 * name are filled in, writes the row, then calls senddata. senddata reloads the rows StockDAO
 * returns for syncing and posts each row with sync status 2 to the server in a background task,
 * marking a row when the server answers "true". A short timer then closes the activity.
 */
package tab10.inventory.onestock;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Vendor;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PopvendorActivity extends AppCompatActivity {
    private TextView textView4;
    private ImageView ivclose;
    /**
     * The code field is checked against existing codes only when adding; together with the name
     * field it must be non-empty before any save.
     */
    private EditText etvendorcode,etvendorname,etvendoradddress,etvendorphone,etvendorfax;
    private EditText etvendoremail,etvendorline,etvendorfb;
    private Button btnaddvendor;
    private Button btncancle;
    /**
     * Values copied from the launching intent. In edit mode they prefill the form, and vendorid
     * picks the row that updatevendor changes.
     */
    private String popstatus,vendorname,Address,phone,Fax,email,line,bill_no;
    private int vendorid;
    private ProgressDialog progressDialog;
    /**
     * postParameters is rebuilt for every row inside the background loop, so after senddata it
     * holds only the last row's body.
     */
    private String postParameters,facebook;

    private static final String ENCODEING = "UTF-8";

    /**
     * Filled by senddata on the main thread and then read by its background task.
     */
    private ArrayList<Vendor> datavendor;
    private EditText btnaddnewvendor;

    /**
     * Wrapping the base context with Calligraphy lets that library apply its fonts to every view
     * this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popvendor);
        init();
        // Touches outside the window don't close it, so the form closes only through the close
        // icon, the cancel button or the timer after a save.
        this.setFinishOnTouchOutside(false);
        // popstatus must always be passed, because equals is called on it below and a missing
        // extra would throw.
        popstatus=(String)getIntent().getSerializableExtra("popstatus");
        // The Integer extra is unboxed to int, so callers must always put "vendorid", even as 0
        // for a new vendor, or this line throws.
        vendorid=(Integer)getIntent().getSerializableExtra("vendorid");
        bill_no=(String)getIntent().getSerializableExtra("bill_no");
        vendorname=(String)getIntent().getSerializableExtra("vendorname");
        Address=(String)getIntent().getSerializableExtra("Address");
        phone=(String)getIntent().getSerializableExtra("phone");
        Fax=(String)getIntent().getSerializableExtra("Fax");
        email=(String)getIntent().getSerializableExtra("email");
        line=(String)getIntent().getSerializableExtra("line");
        facebook=(String)getIntent().getSerializableExtra("facebook");


        // Any popstatus other than "new" or "edit" leaves the fields as the layout set them, and
        // the save button then does nothing.
        if (popstatus.equals("new")){
            etvendorcode.setText("");
            etvendorname.setText("");
            etvendoradddress.setText("");
            etvendorphone.setText("");
            etvendorfax.setText("");
            etvendoremail.setText("");
            etvendorline.setText("");
            etvendorfb.setText("");
        }else if (popstatus.equals("edit")){
            // Only edit mode retitles the form; in new mode the layout's title stays.
            textView4.setText("แก้ไขผู้จัดจำหน่าย");
            etvendorcode.setText(bill_no);
            etvendorname.setText(vendorname);
            etvendoradddress.setText(Address);
            etvendorphone.setText(phone);
            etvendorfax.setText(Fax);
            etvendoremail.setText(email);
            etvendorline.setText(line);
            etvendorfb.setText(facebook);
        }

            ivclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            btnaddvendor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popstatus.equals("new")){
                        // Code is checked before name, so with both empty only the alert asking
                        // for the code appears; the user fixes one field per tap.
                        if (etvendorcode.getText().toString().equals("")){
                            AlertDialog("กรุณากรอกรหัสก่อนบันทึก");
                        }else if (etvendorname.getText().toString().equals("")){
                            AlertDialog("กรุณากรอกชื่อผู้จำหน่ายก่อนบันทึก");
                        }else {
                            StockDAO stockDAO=new StockDAO(v.getContext());
                            stockDAO.open();
                            // A code that is already stored is refused with a toast, and nothing
                            // is written or sent.
                            if (stockDAO.checkvendorcodeexsit(etvendorcode.getText().toString())){
                                Toast.makeText(getApplicationContext(),"มีรหัสผู้จำหน่ายรายการนี้อยู่ในฐานข้อมูลอยู่แล้ว",Toast.LENGTH_SHORT).show();
                            }else {
                                // Besides the form fields, the new row also records the device id
                                // from LoginActivity; senddata then posts it at once.
                                stockDAO.addnewvendor(
                                        etvendorcode.getText().toString(),
                                        etvendorname.getText().toString(),
                                        etvendoradddress.getText().toString(),
                                        etvendorphone.getText().toString(),
                                        etvendorfax.getText().toString(),
                                        etvendoremail.getText().toString(),
                                        etvendorline.getText().toString(),
                                        etvendorfb.getText().toString(),
                                        LoginActivity.getGlobalandroid_id());
                                senddata("new");
                            }
                            // The DAO is closed before the timer starts. The timer runs in both
                            // the duplicate and the saved case, so the form closes about 300 ms
                            // after the tap either way.
                            stockDAO.close();
                            //////////////////Countdowntimer/////////////////
                            new CountDownTimer(300, 100) {
                                public void onTick(long millisUntilFinished) {
                                }
                                // The 100 ms ticks do nothing; only onFinish at 300 ms matters,
                                // and it closes the activity.
                                public void onFinish() {
                                    finish();
                                }
                            }.start();
                        }
                    }else if (popstatus.equals("edit")){
                        // The same two checks as in new mode, with the same order and alerts.
                        if (etvendorcode.getText().toString().equals("")){
                            AlertDialog("กรุณากรอกรหัสก่อนบันทึก");
                        }else if (etvendorname.getText().toString().equals("")){
                            AlertDialog("กรุณากรอกชื่อผู้จำหน่ายก่อนบันทึก");
                        }else {
                            StockDAO stockDAO=new StockDAO(v.getContext());
                            stockDAO.open();
                            // The update is keyed by vendorid from the intent, not by the code
                            // field, so the code itself can be changed here and no duplicate check
                            // is made.
                            stockDAO.updatevendor(
                                    vendorid,
                                    etvendorcode.getText().toString(),
                                    etvendorname.getText().toString(),
                                    etvendoradddress.getText().toString(),
                                    etvendorphone.getText().toString(),
                                    etvendorfax.getText().toString(),
                                    etvendoremail.getText().toString(),
                                    etvendorline.getText().toString(),
                                    etvendorfb.getText().toString());
                            stockDAO.close();
                            // senddata opens its own StockDAO, so it is called only after this one
                            // is closed.
                            senddata("edit");
                            //////////////////Countdowntimer/////////////////
                            new CountDownTimer(300, 100) {
                                public void onTick(long millisUntilFinished) {
                                }
                                public void onFinish() {
                                    finish();
                                }
                            }.start();
                        }
                    }

                }
            });

            btncancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    /**
     * Shows a message in a modal dialog that blocks the save until the user taps OK.
     */
    private void AlertDialog(String Message) {
        AlertDialog.Builder AddDialog = new AlertDialog.Builder(PopvendorActivity.this);
        AddDialog.setMessage(Message);
        AddDialog.setCancelable(false);
        // The empty listener is enough, because tapping a dialog button dismisses it. With
        // setCancelable(false), back or an outside tap can't, so OK is the only way out.
        AddDialog.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AddDialog.create().show();
    }

    /**
     * Binds the view fields by id. It must run after setContentView and before onCreate touches
     * any field. The code field is bound to R.id.etusername and the name field to R.id.etfname.
     */
    private void init() {
        etvendorcode=(EditText)findViewById(R.id.etusername);
        etvendorname=(EditText)findViewById(R.id.etfname);
        etvendoradddress=(EditText)findViewById(R.id.etvendoradddress);
        etvendorphone=(EditText)findViewById(R.id.etvendorphone);
        etvendorfax=(EditText)findViewById(R.id.etvendorfax);
        etvendoremail=(EditText)findViewById(R.id.etemail);
        etvendorline=(EditText)findViewById(R.id.etline);
        etvendorfb=(EditText)findViewById(R.id.etfacebook);
        btnaddvendor=(Button)findViewById(R.id.btnadduser);
        btncancle=(Button)findViewById(R.id.btncancle);
        textView4=(TextView)findViewById(R.id.textView22);
        ivclose=(ImageView)findViewById(R.id.ivclose);
    }

    /**
     * Reads the rows to sync on the calling thread, then posts each row in the background. status
     * names what the caller saved; each row sent carries its own status in the URL.
     */
    private void senddata(final String status){
        // The rows are read here on the calling thread before the task starts, so the background
        // loop works on this list and not on later database changes.
        StockDAO stockDAO=new StockDAO(PopvendorActivity.this);
        stockDAO.open();
        datavendor=stockDAO.getvendortosync();
        stockDAO.close();

        // execute() runs doInBackground off the main thread, so the network calls don't block the
        // form. All rows are sent one after another inside this single task.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                for (int i = 0; i < datavendor.size(); i++) {
                    Vendor vendor = datavendor.get(i);

                    // Rows whose sync status isn't 2 are skipped without any request.
                    if (vendor.getSync_status() == 2) {
                        // A row untouched since it was added here (create, edit and sync dates all
                        // one) is new; an edited one goes as an edit, each row with its own status.
                        final String rowstatus = vendor.getSync_date() == vendor.getCreate_date() && vendor.getEdit_date() == vendor.getCreate_date() ? "new" : "edit";
                        // Traced: create, edit and sync all at 1000 ms give "new"; edit at 2000
                        // ms, with create and sync at 1000 ms, gives "edit". Each stored
                        // millisecond value is then wrapped in its own Calendar, so formatDateTime
                        // receives a Date.
                        long createdate = vendor.getCreate_date();
                        Calendar cal = GregorianCalendar.getInstance();
                        cal.setTimeInMillis(createdate);

                        long editdate = vendor.getEdit_date();
                        Calendar cal2 = GregorianCalendar.getInstance();
                        cal2.setTimeInMillis(editdate);

                        long syncdate = vendor.getSync_date();
                        Calendar cal3 = GregorianCalendar.getInstance();
                        cal3.setTimeInMillis(syncdate);

                        // Form body fields. The key names must match what the sendvendor endpoint
                        // reads. The text fields are URL-encoded; the others are appended as they
                        // are.
                        postParameters =
                                "id=" + vendor.getId() +
                                        "&bill_no=" + Uri.encode(vendor.getBill_no()) +
                                        "&vendor_name=" + Uri.encode(vendor.getVendor_name()) +
                                        "&address=" + Uri.encode(vendor.getAddress()) +
                                        "&phone=" + Uri.encode(vendor.getPhone()) +
                                        "&fax=" + Uri.encode(vendor.getFax()) +
                                        "&email=" + Uri.encode(vendor.getEmail()) +
                                        "&line=" + Uri.encode(vendor.getLine()) +
                                        "&facebook=" + Uri.encode(vendor.getFacebook()) +
                                        "&create_date=" + Globalfunction.formatDateTime(cal.getTime()) +
                                        "&create_user=" + vendor.getCreate_user() +
                                        "&edit_date=" + Globalfunction.formatDateTime(cal2.getTime()) +
                                        "&edit_user=" + vendor.getEdit_user() +
                                        "&sync_status=" + vendor.getSync_status() +
                                        "&sync_type=" + vendor.getSync_type() +
                                        "&sync_date=" + Globalfunction.formatDateTime(cal3.getTime()) +
                                        "&device_id=" + vendor.getDevice_id() +
                                        "&vendor_id=" + vendor.getVendor_id();
                        // Logs the body for each row before the request is made.
                        Log.d("JSON Result", postParameters);

                        try {
                            // The endpoint name, customer, branch, key and the row's status travel
                            // in the URL. Only the vendor fields go in the body.
                            URL url = new URL(MainActivity.BaseURL + "sendvendor" + "&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey() + "&status=" + rowstatus);

                            // openConnection doesn't reach the server yet. The method, output
                            // flag, header and length below must all be set before
                            // getOutputStream, which opens the connection.
                            URLConnection urlConnection = url.openConnection();

                            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                            // This is a static setter, so it changes the default for every
                            // URLConnection created afterwards, not just this one.
                            HttpURLConnection.setDefaultAllowUserInteraction(false);
                            httpURLConnection.setInstanceFollowRedirects(true);
                            httpURLConnection.setRequestMethod("POST");
                            httpURLConnection.setDoOutput(true);


                            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                            // The fixed length must be set before getOutputStream and must equal
                            // the bytes actually written. getBytes() and the PrintWriter both
                            // encode with the platform default charset, so the two counts agree.
                            httpURLConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                            //send the POST out
                            PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
                            out.print(postParameters);
                            // Closing the writer flushes the body onto the connection; without it
                            // the declared length would not be reached.
                            out.close();

                            httpURLConnection.connect();
                            Log.d("JSON Result", "connect");
                            // the full URL carries the key, so only the endpoint is logged
                            Log.d("JSON Result", MainActivity.BaseURL + "sendvendor");
                            InputStream inputStream = null;
                            // Any code other than 200 leaves inputStream null and throws just
                            // below. The IOException catch logs that, and the loop moves on to the
                            // next row.
                            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
                                inputStream = httpURLConnection.getInputStream();
                            if (inputStream == null) {
                                throw new IOException("HTTP " + httpURLConnection.getResponseCode());
                            }
                            // Reads the whole reply line by line into one string, ending each line
                            // with "\n", with an 8-character read buffer.
                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, ENCODEING), 8);
                            StringBuilder stringBuilder = new StringBuilder();
                            Log.d("JSON Result", "Stringbuilder");
                            String line;
                            while ((line = reader.readLine()) != null) {
                                stringBuilder.append((line + "\n"));
                            }
                            inputStream.close();
                            httpURLConnection.disconnect();
                            Log.d("JSON Result", "disconnect");
                            // The reply must be a single JSON object with a "status" key. Anything
                            // else throws JSONException, which is logged, and the row is left
                            // unmarked.
                            JSONObject root = new JSONObject(stringBuilder.toString());

                            // Only the exact string "true" marks the row, found by its vendor_id
                            // in the vendor table; any other answer leaves it as it was.
                            if ("true".equals(root.getString("status"))){
                                StockDAO stockDAO1=new StockDAO(getApplicationContext());
                                stockDAO1.open();
                                stockDAO1.updateStatusbyfield("vendor","vendor_id",vendor.getVendor_id());
                            }

                        } catch (MalformedURLException e) {
                            // A malformed URL ends the whole task, so the rows after it are not
                            // sent in this run. The I/O and JSON errors below only skip the
                            // current row.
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
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();

    }
}
