/*
 * Shows a popup for adding or renaming one stock category, saves it in the local database through
 * StockDAO, then uploads pending category rows to the server. onCreate reads popstatus, catid and
 * catname from the intent. popstatus ("new" or "edit") picks the title and which save path the add
 * button runs. After a save, senddata reads the rows to sync on the UI thread and posts each one
 * from an AsyncTask, while a 300 ms timer closes the popup; the upload keeps running after the
 * popup finishes. On a successful reply it calls updateIdAndStatus with the server's id for a new
 * row, or updateStatusonly for an edited one.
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
import tab10.inventory.onestock.data.models.Category;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PopcategoryActivity extends AppCompatActivity {

    private EditText etcategory;
    private Button btnaddcat,ctncancle;
    private TextView textView13;
    /**
     * Holds "new" or "edit" from the intent; any other value leaves the title as laid out and
     * makes the add button do nothing.
     */
    private String popstatus;

    private ImageView ivclose;
    /**
     * Local id of the category being renamed; only the edit path passes it to updatecatalog.
     */
    private int catid;
    private String catname;

    /**
     * Charset used to decode the server's reply.
     */
    private static final String ENCODEING = "UTF-8";

    /**
     * Form body rebuilt for each pending row inside the background loop, so it only ever holds the
     * row being sent.
     */
    private String postParameters;
    /**
     * Filled by senddata on the calling thread before the task starts, then read only by the
     * background loop.
     */
    private ArrayList<Category> datacategory;

    private ProgressDialog progressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popcategory);
        // Must follow setContentView, because findViewById only finds views in the inflated
        // layout, and the listeners below use these fields.
        init();
        // Touching outside the popup does not close it; only the close icon, cancel or a save
        // does.
        setFinishOnTouchOutside(false);
        popstatus = (String) getIntent().getSerializableExtra("popstatus");
        catid = (Integer) getIntent().getSerializableExtra("catid");
        catname = (String) getIntent().getSerializableExtra("catname");

        // "new" starts with an empty field; "edit" also changes the title and pre-fills the
        // current name.
        if (popstatus.equals("new")){
            etcategory.setText("");
        }
        else if (popstatus.equals("edit")){
            textView13.setText("แก้ไขหมวดหมู่");
            etcategory.setText(catname);
        }

        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnaddcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popstatus.equals("new")){

                    // An empty name shows a message and keeps the popup open, because no timer
                    // starts in this branch. A name of only spaces is not empty and passes.
                    if (etcategory.getText().toString().equals("")){
                        AlertDialog("กรุณากรอกชื่อหมวดก่อนบันทึก");

                    }
                    else {
                        StockDAO stockDAO = new StockDAO(v.getContext());
                        stockDAO.open();

                        // A duplicate name shows a toast and saves nothing, but the timer below
                        // still closes the popup.
                        if (stockDAO.checkcatexist(etcategory.getText().toString())){
                            Toast.makeText(getApplicationContext(),"มีหมวดหมู่รายการนี้อยู่ในฐานข้อมูลอยู่แล้ว",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // The new row records the device id from LoginActivity. senddata then
                            // uploads it together with any other pending rows.
                            stockDAO.addnewcatalog(etcategory.getText().toString(),LoginActivity.getGlobalandroid_id());
                            senddata("new");
                        }
                        // Safe to close here: senddata opens its own DAO and has already read its
                        // list before returning.
                        stockDAO.close();
                        // Closes the popup after 300 ms; the 100 ms ticks do nothing. The upload
                        // task is not stopped by finish.
                        new CountDownTimer(300,100) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                finish();
                            }
                        }.start();
                    }
                }
                else if (popstatus.equals("edit")){

                    if (etcategory.getText().toString().equals("")){
                        AlertDialog("กรุณากรอกชื่อหมวดก่อนบันทึก");

                    }
                    else {
                        StockDAO stockDAO = new StockDAO(v.getContext());
                        stockDAO.open();
                        // The edit path has no duplicate check, so any non-empty name replaces the
                        // name of catid.
                        stockDAO.updatecatalog(catid,etcategory.getText().toString());
                        senddata("edit");
                        stockDAO.close();
                        new CountDownTimer(300,100) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                finish();
                            }
                        }.start();
                    }
                }
            }
        });



        ctncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Shows a message that cannot be dismissed by back or outside touch; its single button only
     * closes the dialog.
     */
    private void AlertDialog(String Message){
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setMessage(Message);
        alertDlg.setCancelable(false);
        alertDlg.setPositiveButton("ตกลง",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                    }
                });
        alertDlg.create().show();
    }

    private void init() {
        etcategory = (EditText) findViewById(R.id.etcategory);
        btnaddcat = (Button) findViewById(R.id.btnaddcat);
        ctncancle = (Button) findViewById(R.id.btncancle);
        textView13 = (TextView) findViewById(R.id.textView13);
        ivclose = (ImageView) findViewById(R.id.ivclose);
    }
    /**
     * Uploads every row from getcategorytosync whose sync_status is 2, one POST per row. status
     * names what the caller saved; each row's own status ("new" or "edit") goes to the server in
     * the query string and picks how the local row is updated after a success.
     */
    private void senddata(final String status) {
        // Reads pending rows before the task starts, so the background loop works on a fixed list.
        StockDAO stockDAO = new StockDAO(PopcategoryActivity.this);
        stockDAO.open();
        datacategory = stockDAO.getcategorytosync();
        stockDAO.close();
        new AsyncTask<Void,Void,Void>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {


                //send data
                for (int i = 0; i<datacategory.size();i++){
                    Category category = datacategory.get(i);
                    // Rows whose sync_status is not 2 are skipped. Example for the status chosen
                    // below: create, edit and sync dates all 1000 give "new"; edit 2000 with the
                    // others 1000 gives "edit".
                    if (category.getSync_status()==2 ){
                        // A row untouched since it was added here (create, edit and sync dates all
                        // one) is new; an edited one goes as an edit, each row with its own status.
                        final String rowstatus = category.getSync_date() == category.getCreate_date() && category.getEdit_date() == category.getCreate_date() ? "new" : "edit";

                        // Epoch milliseconds go through a Calendar to get a Date for
                        // Globalfunction.formatDateTime.
                        long createdate = category.getCreate_date();
                        Calendar cal = GregorianCalendar.getInstance();
                        cal.setTimeInMillis(createdate);

                        long editdate = category.getEdit_date();
                        Calendar cal2 = GregorianCalendar.getInstance();
                        cal2.setTimeInMillis(editdate);

                        long syncdate = category.getSync_date();
                        Calendar cal3 = GregorianCalendar.getInstance();
                        cal3.setTimeInMillis(syncdate);

                        // Only cat_name is URL-encoded; the other values are inserted as they are.
                        postParameters =
                                "id"+"="+category.getId()+
                                        "&cat_name"+"="+Uri.encode(category.getCat_name())+
                                        "&create_date"+"="+ Globalfunction.formatDateTime(cal.getTime())+
                                        "&create_user"+"="+category.getCreate_user()+
                                        "&edit_date"+"="+Globalfunction.formatDateTime(cal2.getTime())+
                                        "&edit_user"+"="+category.getEdit_user()+
                                        "&sync_status"+"="+category.getSync_status()+
                                        "&sync_type"+"="+category.getSync_type()+
                                        "&sync_date"+"="+Globalfunction.formatDateTime(cal3.getTime())+
                                        "&device_id"+"="+category.getDevice_id();

                        Log.d("JSON Result",postParameters);
                        try {
                            // Customer, branch, key and the row's status travel in the URL query
                            // string; the row itself travels in the POST body.
                            URL url = new URL(MainActivity.BaseURL +"sendcategory"+"&custommercode="+ LoginActivity.getGlobalCustommer_no()+"&branchno="+ LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status="+rowstatus);
                            URLConnection urlConnection = url.openConnection();

                            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                            // This static setter changes the default for later URLConnection
                            // objects, not only this one.
                            HttpURLConnection.setDefaultAllowUserInteraction(false);
                            httpURLConnection.setInstanceFollowRedirects(true);
                            httpURLConnection.setRequestMethod("POST");
                            httpURLConnection.setDoOutput(true);
                            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            // The length is counted in the platform default charset, the same one
                            // PrintWriter uses, so the declared length matches the bytes written.
                            httpURLConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                            PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
                            out.print(postParameters);
                            out.close();

                            httpURLConnection.connect();
                            Log.d("JSON Result","connect");
                            // the key parameter is left out of the log
                            Log.d("JSON Result",url.toString().split("&key=")[0]);

                            InputStream inputStream = null;

                            // Any status other than 200 leaves the stream null and throws. The
                            // catch below then skips the row, and its local record is left as it
                            // was.
                            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                                inputStream = httpURLConnection.getInputStream();
                            }
                            if (inputStream == null) {
                                throw new IOException("HTTP " + httpURLConnection.getResponseCode());
                            }

                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, ENCODEING), 8);
                            StringBuilder sb = new StringBuilder();
                            String line = "";

                            Log.d("JSON Result","Stringbuilder");

                            // Reads the whole body. The added newlines do not affect the JSON
                            // parse.
                            while ((line = reader.readLine()) != null) {
                                sb.append(line + "\n");
                            }
                            inputStream.close();
                            httpURLConnection.disconnect();

                            Log.d("JSON Result","disconnect");

                            JSONObject jsonObject = new JSONObject(sb.toString());
                            // The reply must be a JSON object with a "status" field. A missing
                            // field or bad JSON throws JSONException, which skips the row. Any
                            // value other than "true" leaves the row untouched.
                            if ("true".equals(jsonObject.getString("status"))){
                                // Opens a fresh DAO for each successful row, on the application
                                // context.
                                StockDAO stockDAO1 = new StockDAO(getApplicationContext());

                               stockDAO1.open();
                               if("new".equals(rowstatus)){
                                   // Passes the server's id together with the local id, for table
                                   // "category".
                                   stockDAO1.updateIdAndStatus(jsonObject.getString("id"), category.getId(),"category");
                               }

                               else if("edit".equals(rowstatus)){
                                   stockDAO1.updateStatusonly( category.getId(),"category" );
                               }
                               stockDAO1.close();
                           }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            // A malformed URL ends the whole loop, so no later rows are sent. IO
                            // and JSON errors only skip the current row.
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
