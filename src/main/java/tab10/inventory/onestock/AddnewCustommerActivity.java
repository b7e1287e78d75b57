/*
 * Form that creates a new shop customer or edits an existing one, depending on the "popstatus"
 * extra, and saves the result through StockDAO. onCreate reads the extras and fills the fields,
 * and the OK button checks the input and then writes to the local database. A new customer is
 * inserted only when no stored row has the entered phone, and the form closes after that check
 * either way. An edit updates the row whose id comes from PosActivity. senddata then posts each
 * pending customer row to the server on a background task and closes the form once every row has
 * been tried.
 */
package tab10.inventory.onestock;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Shopcustommer;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddnewCustommerActivity extends AppCompatActivity {

    /**
     * Charset name used both to URL-encode the request values and to decode the server's reply.
     */
    private static final String ENCODEING = "UTF-8";

    private Button btok;
    /**
     * Expected to be "new" or "edit". onCreate and the OK handler both branch on it, so any other
     * value leaves the layout as inflated and makes the button do nothing.
     */
    private String popstatus;
    private int userid;
    private String name,othername,email,phone,note;

    private ProgressDialog progressDialog;
    /**
     * Form body, rebuilt for each row in the upload loop and written only from the background
     * thread.
     */
    private String postParameters;
    private TextView tvtitle;
    private TextView tv1;
    private EditText etname,etothername,etemail,etphone,etnote;
    /**
     * Rows loaded by senddata on the calling thread before the task starts; doInBackground only
     * reads this list.
     */
    private ArrayList<Shopcustommer> shopcustommersdata;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addnew_custommer);
        // init must run after setContentView, because findViewById searches the inflated layout;
        // called earlier, every view field would be null.
        init();
        // Keeps a tap outside a dialog-styled window from closing the form and losing the typed
        // data.
        this.setFinishOnTouchOutside(false);

        popstatus = (String) getIntent().getSerializableExtra("popstatus");
        // Extras arrive as Serializable, so the cast unboxes an Integer into userid.
        userid = (int) getIntent().getSerializableExtra("userid");
        name = (String) getIntent().getSerializableExtra("name");
        othername = (String) getIntent().getSerializableExtra("othername");
        email = (String) getIntent().getSerializableExtra("email");
        phone = (String) getIntent().getSerializableExtra("phone");
        note = (String) getIntent().getSerializableExtra("note");

        // Back label; its listener below finishes without saving anything.
        tvtitle.setText("< กลับ");

        // New mode starts with empty fields and an editable phone, because the phone is what the
        // duplicate check compares.
        if(popstatus.equals("new")){
            etname.setText("");
            etothername.setText("");
            etemail.setText("");
            etphone.setText("");
            etphone.setEnabled(true);
            etnote.setText("");
        }else if(popstatus.equals("edit")){
            tv1.setText("แก้ไขรายละเอียดลูกค้า");
            etname.setText(name);
            etothername.setText(othername);
            etemail.setText(email);
            etphone.setText(phone);
            // Phone cannot be changed in edit mode. It is the key for the duplicate check on
            // insert.
            etphone.setEnabled(false);
            etnote.setText(note);
            btok.setText("แก้ไข");
        }

        tvtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popstatus.equals("new")){

                    // A new customer needs both a name and a phone. Only the first missing one is
                    // reported, and the form stays open so it can be filled in.
                    if(etname.getText().toString().equals("")){
                        AlertDialog("กรุณากรอกชื่อลูกค้า");
                    }else if(etphone.getText().toString().equals("")){
                        AlertDialog("กรุณากรอกเบอร์โทรลูกค้า");
                    }else {
                        // The DAO is opened and closed around this one operation only.
                        StockDAO stockDAO = new StockDAO(v.getContext());
                        stockDAO.open();
                        // The phone text is what is passed, so two customers may share a name but
                        // not a phone.
                        if(stockDAO.checknamecustommerexsit(etphone.getText().toString())){
                            // A toast is used because it stays visible after the finish() below
                            // closes the activity.
                            Toast.makeText(getApplicationContext(),"ลูกค้าที่ใช้เบบอร์ "+etphone.getText().toString()+" อยู่ในฐานข้อมูลอยู่แล้ว", Toast.LENGTH_SHORT).show();
                        }else {
                            // A new row is stored with this device's id from LoginActivity. Unlike
                            // an edit, it is not uploaded from here.
                            stockDAO.addnewshopcustommer(etname.getText().toString(),etothername.getText().toString(),etemail.getText().toString(),etphone.getText().toString(),etnote.getText().toString(),LoginActivity.getGlobalandroid_id(),1,0);
                        }
                        stockDAO.close();
                        finish();
                    }

                }else if(popstatus.equals("edit")){
                    // An edit only requires the name.
                    if(etname.getText().toString().equals("")){
                        AlertDialog("กรุณากรอกข้อมูลก่อนบันทึก");
                    }else {
                        StockDAO stockDAO = new StockDAO(v.getContext());
                        stockDAO.open();
                        // The row id comes from PosActivity's global, so the caller must have set
                        // it before opening this form. The phone comes from the disabled field, so
                        // it keeps the value that was passed in.
                        stockDAO.updateshopcustommer(PosActivity.getGlobalCustommerid(),etname.getText().toString(),etothername.getText().toString(),etemail.getText().toString(),etphone.getText().toString(),etnote.getText().toString());
                        stockDAO.close();
                        // finish() is left to senddata's onPostExecute, so the form stays open
                        // behind a progress dialog until the upload ends.
                        senddata("edit");
                    }
                }
            }
        });
    }

    /**
     * Shows a message that can't be cancelled. The button's handler is empty, so pressing it only
     * closes the dialog.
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

    private void init() {
        btok   = (Button) findViewById(R.id.btok);
        etname  = (EditText) findViewById(R.id.etname);
        etothername  = (EditText) findViewById(R.id.etothername);
        etemail  = (EditText) findViewById(R.id.etemail);
        etphone  = (EditText) findViewById(R.id.etphone);
        etnote  = (EditText) findViewById(R.id.etnote);
        tvtitle  = (TextView) findViewById(R.id.tvtitle);
        tv1  = (TextView) findViewById(R.id.tv1);
    }

    // Form-encodes a single parameter value so it cannot break the request body
    private static String encode(Object value){
        try {
            // URLEncoder turns spaces into '+' and reserved or non-ASCII characters into %XX UTF-8
            // bytes. For example, "A&B C" becomes "A%26B+C", so an ampersand inside a name cannot
            // start a new parameter.
            return URLEncoder.encode(String.valueOf(value),ENCODEING);
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * The rows are read synchronously before the task starts, so the list is complete by the time
     * doInBackground runs.
     */
    private void senddata(final String status){
        StockDAO stockDAO = new StockDAO(AddnewCustommerActivity.this);
        stockDAO.open();
        shopcustommersdata = stockDAO.getshopcustommertosync();
        stockDAO.close();
        // AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
        // worker thread.
        new AsyncTask<Void,Void,Void>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog   = new ProgressDialog(AddnewCustommerActivity.this);
                // The dialog can't be cancelled, which blocks input until onPostExecute dismisses
                // it.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait.......");
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                for(int i= 0;i<shopcustommersdata.size();i++){
                    Shopcustommer shopcustommer =shopcustommersdata.get(i);
                    // Only rows with sync_status 2 are posted; all other rows are skipped.
                    if(shopcustommer.getSync_status()==2){
                        // Stored dates are epoch milliseconds. Each one goes through a Calendar to
                        // get the Date that formatDateTime takes.
                        long create_date = shopcustommer.getCreate_date();
                        Calendar cal = GregorianCalendar.getInstance();
                        cal.setTimeInMillis(create_date);
                        long edit_date = shopcustommer.getEdit_date();
                        Calendar cal2 = GregorianCalendar.getInstance();
                        cal2.setTimeInMillis(edit_date);
                        long sync_date = shopcustommer.getSync_date();
                        Calendar cal3 = GregorianCalendar.getInstance();
                        cal3.setTimeInMillis(sync_date);
                        // Every value, numbers included, goes through encode, so each field is one
                        // safe name=value pair.
                        postParameters    =   "id="+encode(shopcustommer.getId())+"&name="+encode(shopcustommer.getName())+"&othername="+encode(shopcustommer.getOthername())+"&email="+encode(shopcustommer.getEmail())+"&phone="+encode(shopcustommer.getPhone())+"&note="+encode(shopcustommer.getNote())+
                                "&create_date="+encode(Globalfunction.formatDateTime(cal.getTime()))+"&create_user="+encode(shopcustommer.getCreate_user())+"&edit_date="+encode(Globalfunction.formatDateTime(cal2.getTime()))+
                                "&edit_user="+encode(shopcustommer.getEdit_user())+"&sync_status="+encode(shopcustommer.getSync_status())+"&sync_type="+encode(shopcustommer.getSync_type())+
                                "&sync_date="+encode(Globalfunction.formatDateTime(cal3.getTime()))+ "&device_id="+encode(shopcustommer.getDevice_id())+ "&custommer_status="+encode(shopcustommer.getCustommer_status())+ "&custommer_point="+encode(shopcustommer.getCustommer_point());
                        Log.d("JSON Result",postParameters);
                        try {
                            // This status is senddata's own argument, such as "edit", sent as a
                            // query parameter. The status declared further down is a different
                            // variable holding the server's reply.
                            URL url = new URL(MainActivity.BaseURL+"sendshopcustommernew"+"&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status="+status);
                            URLConnection urlConnection = url.openConnection();
                            HttpURLConnection httpURLConnection = (HttpURLConnection)urlConnection;
                            httpURLConnection.setDefaultAllowUserInteraction(false);
                            httpURLConnection.setInstanceFollowRedirects(true);
                            httpURLConnection.setRequestMethod("POST");
                            httpURLConnection.setDoOutput(true);
                            httpURLConnection.setRequestProperty ( "Content-Type", "application/x-www-form-urlencoded");
                            // Every value is URL-encoded, so the body is pure ASCII and its byte
                            // count equals the number of characters PrintWriter writes.
                            // Fixed-length mode needs those two counts to match exactly.
                            httpURLConnection.setFixedLengthStreamingMode (postParameters.getBytes().length);
                            PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
                            out.print(postParameters);
                            // Closing the writer flushes the whole body before the response is
                            // requested.
                            out.close();
                            httpURLConnection.connect();
                            Log.d("JSON Result","connect");
                            // the full URL carries the key, so only the path is logged
                            Log.d("JSON Result",url.getPath());
                            InputStream inputStream =null;
                            // Only HTTP 200 yields a stream. Any other code throws an IOException,
                            // which is caught below, so that row stays unmarked and the loop moves
                            // on.
                            if(httpURLConnection.getResponseCode()==HttpURLConnection.HTTP_OK){
                                inputStream = httpURLConnection.getInputStream();
                            }
                            if(inputStream==null){
                                throw new IOException("HTTP "+httpURLConnection.getResponseCode());
                            }
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,ENCODEING),8);
                            StringBuilder stringBuilder = new StringBuilder();
                            Log.d("JSON Result","Stringbuilder");

                            String debug =null;
                            // Lines are joined again with newlines; JSONObject ignores whitespace
                            // between tokens.
                            while ((debug=bufferedReader.readLine())!=null){
                                stringBuilder.append(debug+"\n");
                            }
                            inputStream.close();
                            httpURLConnection.disconnect();
                            Log.d("JSON Result","disconnect");
                            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                            // The reply's status is compared as the string "true". A missing key
                            // throws JSONException, which is caught below.
                            String status =jsonObject.getString("status");
                            if("true".equals(status)){
                                StockDAO stockDAO2 = new StockDAO(getApplicationContext());
                                stockDAO2.open();
                                // Only the uploaded row is marked, by its id.
                                stockDAO2.updateStatusonly(shopcustommer.getId(),"shopcustommer");
                                stockDAO2.close();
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
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressDialog.dismiss();
                finish();
            }
        }.execute();

    }

}
