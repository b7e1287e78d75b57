/*
 * Shows a dialog-style form that creates or edits a customer user, saves it to the local database
 * through StockDAO, then posts pending user records to a server. onCreate reads the mode ("new" or
 * "edit") and the current values from the intent extras, fills the form and wires the listeners.
 * onResume then fills the user-type spinner, whose selection sets typeid. On save, the switches
 * become 1/0 flags, the input is checked, the row is inserted or updated, and senddata uploads
 * records on a background task before closing the activity. The username read from the intent is
 * shared by every handler and gates the admin-only behavior.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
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
import tab10.inventory.onestock.data.models.D2dcustommeruser;
import tab10.inventory.onestock.data.models.D2dcustommerusertype;
import tab10.inventory.onestock.ui.spinner.UsertypeSpinnerAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Expects the launching intent to carry popstatus, userid, user_type, email_send_status and
 * user_status, because onCreate casts the Integer extras and unboxes them into int fields.
 */
public class PopuserActivity extends AppCompatActivity {
    private EditText etusername,etpassword,etfirstname,etlastname,etemail,etline,etfacebook;
    private Spinner snusertype;
    private Switch swuse,swemail;
    private Button btnadduser,btncancle;
    private String popstatus,firstname,lastname,email,line,facebook,username,password;
    /**
     * typeid stays 0 until the spinner reports a selection. user_use and email_send_status are 1/0
     * flags written from the switches at save time, and email_send_status is first seeded from the
     * intent.
     */
    private int typeid,userid,user_use = 0, user_type, user_status, email_send_status;
    private UsertypeSpinnerAdapter adapter2;
    private TextView textView4;
    private ImageView ivclose;
    private ArrayList<D2dcustommeruser> datauser;
    /**
     * Charset name used both to form-encode the POST values and to decode the server's reply.
     */
    private static final String ENCODEING = "UTF-8";
    private ProgressDialog progressDialog;
    /**
     * Rebuilt for each record in the sync loop, so the streaming length and the body that is
     * written come from the same string.
     */
    private String postParameters;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so Calligraphy's font handling applies to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the spinner on every resume so it shows the types currently in the database;
        // onCreate has already run by now, so username is set.
        loadspinner();
    }

    /**
     * Chooses the comparison operator handed to StockDAO: "=" when the current username is exactly
     * "admin", "<>" otherwise; the DAO query decides what that operator compares.
     */
    private void loadspinner() {
        StockDAO stockDAO = new StockDAO(this);
        ArrayList<D2dcustommerusertype> custommerusertypes;
        stockDAO.open();
        if (username.equals("admin")) {
            custommerusertypes = stockDAO.getallcustommerusertype("=");
        } else {
            custommerusertypes = stockDAO.getallcustommerusertype("<>");
        }
        // A fresh adapter replaces any earlier one; the listener set in onCreate turns the
        // selected item into typeid.
        adapter2 = new UsertypeSpinnerAdapter(this, custommerusertypes);
        snusertype.setAdapter(adapter2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popuser);
        init();
        // Touches outside this dialog-styled window do not close it, so the form ends only through
        // the close icon, the cancel button or the end of a sync.
        setFinishOnTouchOutside(false);
        // Each extra is read as Serializable and cast to its type; the Integer ones are unboxed
        // into int fields.
        popstatus = (String) getIntent().getSerializableExtra("popstatus");
        userid = (Integer) getIntent().getSerializableExtra("userid");
        username = (String) getIntent().getSerializableExtra("username");
        password = (String) getIntent().getSerializableExtra("password");
        user_type = (Integer) getIntent().getSerializableExtra("user_type");
        firstname = (String) getIntent().getSerializableExtra("firstname");
        lastname = (String) getIntent().getSerializableExtra("lastname");
        email = (String) getIntent().getSerializableExtra("email");
        email_send_status = (Integer) getIntent().getSerializableExtra("email_send_status");
        line = (String) getIntent().getSerializableExtra("line");
        facebook = (String) getIntent().getSerializableExtra("facebook");
        user_status = (Integer) getIntent().getSerializableExtra("user_status");
        Log.d("TAG", "onCreate: " + email_send_status);
        snusertype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                D2dcustommerusertype typrid = (D2dcustommerusertype) adapterView.getItemAtPosition(i);
                // Stores the database id of the chosen type rather than its spinner position;
                // addnewuser and updateuser receive this value.
                typeid = typrid.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A new user starts with empty fields, the use switch on and the report switch off.
        if (popstatus.equals("new")) {
            etusername.setText("");
            etpassword.setText("");
            etfirstname.setText("");
            etlastname.setText("");
            etemail.setText("");
            etline.setText("");
            etfacebook.setText("");
            swuse.setChecked(true);
            swemail.setChecked(false);
        } else if (popstatus.equals("edit")) {
            textView4.setText("แก้ไขรายละเอียดผู้ใช้งาน");
            etusername.setText(username);
            // Username cannot be changed while editing; updateuser finds the row by userid.
            etusername.setEnabled(false);
            etpassword.setText(password);
            etfirstname.setText(firstname);
            etlastname.setText(lastname);
            etemail.setText(email);
            etline.setText(line);
            etfacebook.setText(facebook);
            // Only 1 means active or sending; any other stored value leaves the switch off.
            if (user_status == 1) {
                swuse.setChecked(true);
            } else {
                swuse.setChecked(false);
            }
            if (email_send_status == 1) {
                swemail.setChecked(true);
            } else {
                swemail.setChecked(false);
            }
        }
        // Listeners are attached after the initial setChecked calls, so filling the form does not
        // fire them or raise the admin dialog.
        swuse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (swuse.isChecked()) {
                    swuse.setText("ใช้งาน");
                } else {
                    // For admin the switch stays off and shows the off label until the dialog's
                    // button re-checks it; that re-check fires this listener again through the
                    // checked branch.
                    if (username.equals("admin")) {
                        Adminnotchang("สิทธิ์ Admin ไม่สามารถยกเลิกได้");
                    }
                    swuse.setText("ไม่ใช้งาน");
                }
            }
        });
        swemail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (swemail.isChecked()) {
                    swemail.setText("ส่งรายงาน");
                } else {
                    if (username.equals("admin")) {
                        Adminnotchang2("สิทธิ์ Admin ไม่สามารถยกเลิกได้");
                    }
                    swemail.setText("ไม่ส่งรายงาน");
                }
            }
        });
        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnadduser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags come from the switches at save time, not from the intent; for example, use
                // on and reports off give user_use 1 and email_send_status 0.
                if (swuse.isChecked()) {
                    user_use = 1;
                }else{
                    user_use = 0;
                }
                if (swemail.isChecked()){
                    email_send_status = 1;
                }else{
                    email_send_status = 0;
                }
                // The email check runs before the empty-field check, so with reports on and no
                // email, only this alert appears and nothing is saved.
                if (swemail.isChecked() == true && etemail.length() == 0) {
                    AlertDialog("ถ้าเปิดการส่งรายงานกรุณากรอกอีเมลล์ด้วย");
                }else {
                    if(popstatus.equals("new")) {
                        if (etusername.getText().toString().equals("") || etpassword.getText().toString().equals("")) {
                            AlertDialog("กรุณากรอกข้อมูลก่อนบันทึก");
                        } else {
                            StockDAO stockDAO = new StockDAO(v.getContext());
                            stockDAO.open();
                            // A duplicate username shows a toast and skips both the insert and the
                            // sync, leaving the form open for correction.
                            if (stockDAO.checkuserexist(etusername.getText().toString())) {
                                Toast.makeText(getApplicationContext(), "username ซ้ำ", Toast.LENGTH_SHORT).show();
                            } else {
                                stockDAO.addnewuser(etusername.getText().toString(), etpassword.getText().toString(), typeid, etfirstname.getText().toString(), etlastname.getText().toString(), etemail.getText().toString(), etline.getText().toString(), etfacebook.getText().toString(), user_use, LoginActivity.getGlobalandroid_id(), email_send_status);
                                // senddata starts its task and returns at once, so the close on
                                // the next line runs right away; senddata opens its own StockDAO.
                                senddata("new");
                            }
                            stockDAO.close();
                        }
                    }else if(popstatus.equals("edit")){
                        if (etusername.getText().toString().equals("") || etpassword.getText().toString().equals("")) {
                            AlertDialog("กรุณากรอกข้อมูลก่อนบันทึก");
                        } else {
                            StockDAO stockDAO = new StockDAO(v.getContext());
                            stockDAO.open();
                            // Updates the row identified by userid with the form values, the
                            // chosen typeid and the switch flags.
                            stockDAO.updateuser(userid, etusername.getText().toString(), etpassword.getText().toString(), typeid, etfirstname.getText().toString(), etlastname.getText().toString(), etemail.getText().toString(), etline.getText().toString(), etfacebook.getText().toString(), user_use, LoginActivity.getGlobalandroid_id(), email_send_status);
                            senddata("edit");
                            stockDAO.close();
                        }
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
     * Shows a one-button alert that cannot be dismissed with back; the button only closes the
     * alert, so the user stays on the form to correct input.
     */
    private void AlertDialog( String Message) {
        AlertDialog.Builder ald = new AlertDialog.Builder(this);

        ald.setMessage(Message);
        ald.setCancelable(false);
        ald.setPositiveButton("ตกลง",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        return;
                    }
                });
        ald.create().show();
    }
    /**
     * Non-cancelable alert whose button re-checks swuse and restores its active label, which
     * reverses an attempt to switch the admin account off.
     */
    private void Adminnotchang(String Message){
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setMessage(Message);
        alertDlg.setCancelable(false);
        alertDlg.setPositiveButton("ตกลง",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        swuse.setChecked(true);
                        swuse.setText("ใช้งาน");
                    }
                });
        alertDlg.create().show();
    }
    /**
     * Same as Adminnotchang but for swemail, turning report sending back on for admin.
     */
    private void Adminnotchang2(String Message){
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setMessage(Message);
        alertDlg.setCancelable(false);
        alertDlg.setPositiveButton("ตกลง",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        swemail.setChecked(true);
                        swemail.setText("ส่งรายงาน");
                    }
                });
        alertDlg.create().show();
    }

    private void init() {
        etusername = findViewById(R.id.etusername);
        etpassword = findViewById(R.id.etfname);
        snusertype = findViewById(R.id.snusertype);
        etfirstname = findViewById(R.id.etfirstname);
        etlastname = findViewById(R.id.etlastname);
        etemail = findViewById(R.id.etemail);
        etline = findViewById(R.id.etline);
        etfacebook = findViewById(R.id.etfacebook);
        swuse = findViewById(R.id.swuse);
        swemail = findViewById(R.id.swemail);
        btnadduser = findViewById(R.id.btnadduser);
        btncancle = findViewById(R.id.btncancle);
        // textView22 is the title that edit mode replaces.
        textView4 = findViewById(R.id.textView22);
        ivclose = findViewById(R.id.ivclose);
    }

    // Form-encodes a value so user input cannot inject extra POST parameters
    private String encodeParam(String value) {
        try {
            // String.valueOf turns null into "null" before encoding; as an example, "a b&c"
            // becomes "a+b%26c".
            return URLEncoder.encode(String.valueOf(value), ENCODEING);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback returns the
            // value unencoded only if that lookup fails.
            return String.valueOf(value);
        }
    }

    /**
     * Loads the records to sync on the calling thread, then posts each qualifying one in the
     * background; status is sent in the query string and selects which local update follows a
     * successful reply.
     */
    private void senddata(String status) {
        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        // Snapshot taken before the task starts; doInBackground iterates this field.
        datauser = stockDAO.getusertosync();
        stockDAO.close();
        new AsyncTask<Void,Void,Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress dialog cannot be cancelled and stays up until onPostExecute
                // dismisses it.
                progressDialog = new ProgressDialog(PopuserActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait.......");
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                for (int i = 0; i < datauser.size(); i++) {
                    D2dcustommeruser d2dcustommeruser = datauser.get(i);
                    // Only records with sync_status 2 are sent; all others are skipped silently.
                    if (d2dcustommeruser.getSync_status() == 2) {

                        // Each stored millisecond timestamp goes through a Calendar to a Date so
                        // Globalfunction.formatDateTime can format it.
                        long createdate = d2dcustommeruser.getCreate_date();
                        Calendar cal = GregorianCalendar.getInstance();
                        cal.setTimeInMillis(createdate);

                        long editdate = d2dcustommeruser.getEdit_date();
                        Calendar cal2 = GregorianCalendar.getInstance();
                        cal2.setTimeInMillis(editdate);

                        long syncdate = d2dcustommeruser.getSync_date();
                        Calendar cal3 = GregorianCalendar.getInstance();
                        cal3.setTimeInMillis(syncdate);
                        // Text fields go through encodeParam; ids, numeric flags, formatted dates,
                        // create_user, edit_user and device_id are appended as they are.
                        postParameters = "id=" + d2dcustommeruser.getId() + "&custommer_no=" + d2dcustommeruser.getCustommer_no()
                                + "&username=" + encodeParam(d2dcustommeruser.getUsername()) + "&password=" + encodeParam(d2dcustommeruser.getPassword())
                                + "&user_type=" + d2dcustommeruser.getUser_type() + "&firstname=" + encodeParam(d2dcustommeruser.getFirstname())
                                + "&lastname=" + encodeParam(d2dcustommeruser.getLastname()) + "&email=" + encodeParam(d2dcustommeruser.getEmail())
                                + "&email_send_status=" + d2dcustommeruser.getEmail_send_status() + "&line=" + encodeParam(d2dcustommeruser.getLine())
                                + "&facebook=" + encodeParam(d2dcustommeruser.getFacebook()) + "&user_status=" + d2dcustommeruser.getUser_status()
                                + "&create_date=" + Globalfunction.formatDateTime(cal.getTime()) + "&create_user=" + d2dcustommeruser.getCreate_user()
                                + "&edit_date=" + Globalfunction.formatDateTime(cal2.getTime()) + "&edit_user=" + d2dcustommeruser.getEdit_user()
                                + "&sync_status=" + d2dcustommeruser.getSync_status() + "&sync_type=" + d2dcustommeruser.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(cal3.getTime()) + "&device_id=" + d2dcustommeruser.getDevice_id();
                        URL url = null;
                        try {
                            // Customer code, key and status travel in the URL query string, while
                            // the record itself is the POST body.
                            url = new URL(MainActivity.BaseURL + "senduser&custommercode="+LoginActivity.getGlobalCustommer_no()+"&key="+LoginActivity.getGlobalKey()+"&status="+status);
                            URLConnection urlConnection = url.openConnection();
                            HttpURLConnection connection = (HttpURLConnection) urlConnection;
                            HttpURLConnection.setDefaultAllowUserInteraction(false);
                            connection.setInstanceFollowRedirects(true);
                            connection.setRequestMethod("POST");
                            connection.setDoOutput(true);
                            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            // The fixed length must equal the bytes written to the stream, so it
                            // is measured from the same postParameters that is printed below.
                            connection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                            //send the POST out
                            PrintWriter out = new PrintWriter(connection.getOutputStream());
                            out.print(postParameters);
                            out.close();
                            connection.connect();
                            Log.d("JSON Result", "connect");
                            //start listening to the stream
                            InputStream inputStream = null;
                            // Connection is established before testing for an input stream.
                            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)  //normal outcome
                            {
                                inputStream = connection.getInputStream();
                            }
                            // Any non-200 reply skips this record, leaving its local sync state
                            // unchanged, and the loop moves to the next one.
                            if (inputStream == null) {
                                connection.disconnect();
                                continue;
                            }
                            //process the stream and store it in StringBuilder
                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, ENCODEING), 8);
                            // The whole body is collected line by line, with newlines put back,
                            // before being parsed as a single JSON object.
                            StringBuilder builder = new StringBuilder();
                            Log.d("JSON Result", "Stringbuilder");
                            String line = null;
                            while ((line = reader.readLine()) != null) {
                                builder.append(line + "\n");
                            }

                            inputStream.close();
                            connection.disconnect();
                            Log.d("JSON Result", "disconnect");
                            JSONObject jsonObject = new JSONObject(builder.toString());
                            // Only the exact string "true" counts as success; a missing status key
                            // throws JSONException, caught below.
                            if ("true".equals(jsonObject.getString("status"))) {
                                StockDAO stockDAO = new StockDAO(getApplicationContext());
                                stockDAO.open();
                                String s= status;
                                if ("new".equals(s)) {
                                    // For a new user the server returns its own id, which is
                                    // passed with the local id so the DAO can rewrite the row and
                                    // its sync status.
                                    stockDAO.updateIdAndStatus(jsonObject.getString("id"), d2dcustommeruser.getId(), "d2dcustommeruser");
                                } else if ("edit".equals(s)) {
                                    // An edited user already has its id, so only the sync status
                                    // is updated.
                                    stockDAO.updateStatusonly(d2dcustommeruser.getId(), "d2dcustommeruser");
                                }
                                stockDAO.close();
                            }
                            } catch(MalformedURLException e){
                                // A malformed URL ends the whole loop, because the same base URL
                                // is used for every record.
                                e.printStackTrace();
                                return null;
                            } catch(IOException e){
                                // Network and stream errors skip only the current record; the loop
                                // continues with the next one.
                                e.printStackTrace();
                            } catch(JSONException e){
                                e.printStackTrace();
                            }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs whether or not any record synced, so the form always closes after a save
                // attempt reaches senddata.
                progressDialog.dismiss();
                finish();
            }
        }.execute();
        }
}
