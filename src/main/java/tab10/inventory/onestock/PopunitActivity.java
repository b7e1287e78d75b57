/*
 * Shows a dialog-style screen that either adds a unit or renames an existing one, depending on the
 * "popstatus" intent extra, and writes the change to the local database through StockDAO. After
 * each save, senddata reads the rows that StockDAO returns for syncing and posts each row with
 * sync status 2 to the server on a background AsyncTask. A reply whose "status" is "true" updates
 * that row locally. The screen closes 300 ms after a save whether or not the upload has finished,
 * so the task can outlive the visible activity.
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
import tab10.inventory.onestock.data.models.Unit;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PopunitActivity extends AppCompatActivity {
    /**
     * unitid, unitname and popstatus are read once from the intent in onCreate, and popstatus
     * decides which save path the button takes; postParameters is rewritten for each row by the
     * background loop.
     */
    private int unitid;
    private String unitname, popstatus, postParameters;
    /**
     * Charset used to decode the server's reply body.
     */
    private static final String ENCODEING = "UTF-8";
    private EditText etunit;
    private Button btnaddunit, btncancle;
    private TextView textView11;
    private ImageView ivclose;
    private ProgressDialog progressDialog;
    /**
     * Snapshot filled by senddata on the calling thread and then only read by the background loop.
     */
    private ArrayList<Unit> dataunit;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its font handling to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popunit);
        // Must follow setContentView, because findViewById searches the layout just set and would
        // return null views before it.
        init();
        // Taps outside the dialog do not close it, so only the close icon, the cancel button or
        // the timed finish after a save can end the screen.
        setFinishOnTouchOutside(false);
        // Both modes need these extras: equals is called on popstatus, and unboxing unitid throws
        // if that extra is absent.
        popstatus = (String) getIntent().getSerializableExtra("popstatus");
        unitid = (Integer) getIntent().getSerializableExtra("unitid");
        unitname = (String) getIntent().getSerializableExtra("unitname");
        // Any popstatus other than "new" or "edit" leaves the field as the layout set it, and the
        // save button then does nothing.
        if (popstatus.equals("new")) {
            etunit.setText("");
        } else if (popstatus.equals("edit")) {
            textView11.setText("แก้ไขหน่วย " + unitid);
            etunit.setText(unitname);
        }

        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnaddunit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popstatus.equals("new")) {
                    // Only an exactly empty field is rejected; text made only of spaces is
                    // accepted as a name.
                    if (etunit.getText().toString().equals("")) {
                        AlertDialog("กรุณากรอกชื่อหน่วยก่อนบันทึก");
                    } else {
                        final StockDAO stockDAO = new StockDAO(view.getContext());
                        stockDAO.open();
                        // A name already in the table shows a toast and skips both the insert and
                        // the upload, but the timer below still closes the screen.
                        if (!stockDAO.checkunitexist(etunit.getText().toString())) {
                            stockDAO.addnewunit(etunit.getText().toString(), LoginActivity.getGlobalandroid_id());
                            // The insert happens before senddata, so the new row is already in the
                            // snapshot that senddata reads.
                            senddata("new");
                        } else {
                            Toast.makeText(getApplicationContext(), "มีหน่วยรายการนี้อยู่ในฐานข้อมูลอยู่แล้ว", Toast.LENGTH_SHORT).show();
                        }
                        stockDAO.close();
                        // The 100 ms ticks do nothing; after 300 ms the activity finishes, even
                        // when a toast was shown instead of a save.
                        new CountDownTimer(300, 100) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                finish();
                            }
                        }.start();
                    }
                } else if (popstatus.equals("edit"))

                {
                    if (etunit.getText().toString().equals("")) {
                        AlertDialog("กรุณากรอกชื่อหน่วยก่อนบันทึก");
                    } else {
                        final StockDAO stockDAO = new StockDAO(view.getContext());
                        stockDAO.open();
                        // Unlike the add path, a rename runs no duplicate-name check before
                        // updating the row.
                        stockDAO.updateunit(unitid, etunit.getText().toString());
                        senddata("edit");
                        stockDAO.close();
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
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Shows a modal message with one button that only dismisses it; setCancelable(false) stops the
     * back key from closing it.
     */
    private void AlertDialog(String Message) {

        AlertDialog.Builder alertDlg = new AlertDialog.Builder(PopunitActivity.this);
        alertDlg.setMessage(Message);
        alertDlg.setCancelable(false);
        alertDlg.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alertDlg.create().show();
    }

    private void init() {
        etunit = (EditText) findViewById(R.id.etunit);
        btnaddunit = (Button) findViewById(R.id.btnaddunit);
        btncancle = (Button) findViewById(R.id.btncancle);
        textView11 = (TextView) findViewById(R.id.textView11);
        ivclose = (ImageView) findViewById(R.id.ivclose);
    }

    /**
     * Loads every row from getunittosync on the calling thread before the task starts, so the
     * background loop works on that fixed list. "status" names what the caller saved; each row's
     * own status is sent in the query and decides which local update follows a successful reply.
     */
    private void senddata(final String status) {
        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        dataunit = stockDAO.getunittosync();
        stockDAO.close();

        // onPreExecute and onPostExecute only call super, so the UI gets no progress or result
        // feedback from the upload.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Each row is sent independently. An IOException or JSONException on one row is
                // logged and the loop moves on, but a MalformedURLException returns at once and
                // skips every remaining row.
                for (int i = 0; i < dataunit.size(); i++) {
                    final Unit unitinfo = dataunit.get(i);
                    if (unitinfo.getSync_status() == 2) {
                        // A row untouched since it was added here (create, edit and sync dates all
                        // one) is new; an edited one goes as an edit, each row with its own status.
                        final String rowstatus = unitinfo.getSync_date() == unitinfo.getCreate_date() && unitinfo.getEdit_date() == unitinfo.getCreate_date() ? "new" : "edit";
                        // The stored millisecond timestamps are turned into Calendars only so
                        // their Date can be formatted by Globalfunction.formatDateTime.
                        long date = unitinfo.getCreate_date();
                        Calendar mCalendar = GregorianCalendar.getInstance();
                        mCalendar.setTimeInMillis(date);

                        long edit_date = unitinfo.getEdit_date();
                        Calendar mCalendar_edit = GregorianCalendar.getInstance();
                        mCalendar_edit.setTimeInMillis(edit_date);

                        long sync_date = unitinfo.getSync_date();
                        Calendar mCalendar_sync = GregorianCalendar.getInstance();
                        mCalendar_sync.setTimeInMillis(sync_date);

                        // Only unit_name goes through Uri.encode; every other value is joined into
                        // the form body as it stands.
                        postParameters = "id=" + unitinfo.getId()
                                + "&unit_name=" + Uri.encode(unitinfo.getUnit_name())
                                + "&create_date=" + Globalfunction.formatDateTime(mCalendar.getTime())
                                + "&create_user=" + unitinfo.getCreate_user()
                                + "&edit_date=" + Globalfunction.formatDateTime(mCalendar_edit.getTime())
                                + "&edit_user=" + unitinfo.getEdit_user()
                                + "&sync_status=" + unitinfo.getSync_status()
                                + "&sync_type=" + unitinfo.getSync_type()
                                + "&sync_date=" + Globalfunction.formatDateTime(mCalendar_sync.getTime())
                                + "&device_id=" + unitinfo.getDevice_id();
                        Log.d("JSON Result", postParameters);

                        try {

                            // Account values and the per-row status travel in the query string,
                            // while the row's data travels in the POST body.
                            URL url = new URL(MainActivity.BaseURL + "sendunit"
                                    + "&custommercode=" + LoginActivity.getGlobalCustommer_no()
                                    + "&branchno=" + LoginActivity.getGlobalBranchno()
                                    + "&key=" + LoginActivity.getGlobalKey()
                                    + "&status=" + rowstatus);
                            URLConnection urlConnection = url.openConnection();
                            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                            httpURLConnection.setDefaultAllowUserInteraction(false);
                            httpURLConnection.setInstanceFollowRedirects(true);
                            httpURLConnection.setRequestMethod("POST");
                            httpURLConnection.setDoOutput(true);
                            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            // The declared length is the byte count of postParameters, so the
                            // connection streams the body without buffering it, and the bytes
                            // written below must match that count.
                            httpURLConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                            //Send request
                                PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
                                out.print(postParameters);
                                out.close();
                            // getOutputStream has already opened the connection, so this call is
                            // ignored.
                            httpURLConnection.connect();
                            Log.d("JSON Result", "connect");
                            InputStream inputStream = null;
                            // Any response other than 200 leaves inputStream null and raises the
                            // IOException below, so that row's local sync state is left unchanged.
                            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                inputStream = httpURLConnection.getInputStream();
                            }
                            if (inputStream == null) {
                                throw new IOException("HTTP " + httpURLConnection.getResponseCode());
                            }

                            // The reader uses a buffer of 8 characters, and the lines are rejoined
                            // with "\n" before the text is parsed.
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, ENCODEING), 8);
                            StringBuilder stringBuilder = new StringBuilder();
                            String line = null;
                            Log.d("JSON Result", "Stringbuilder");
                            while ((line = bufferedReader.readLine()) != null) {
                                stringBuilder.append(line + "\n");
                            }
                            inputStream.close();
                            httpURLConnection.disconnect();
                            Log.d("JSON Result", "disconnect");
                            String data = stringBuilder.toString();

                            // The reply must be a JSON object with a "status" key; a missing key
                            // or non-JSON text throws JSONException, which is logged, and the row
                            // is left as it was.
                            JSONObject js = new JSONObject(data);

                            if (js.getString("status").equals("true")) {
                                // The application context is used because the activity may already
                                // have finished through the 300 ms timer by the time this runs.
                                StockDAO stockDAO = new StockDAO(getApplicationContext());
                                stockDAO.open();
                                String unittable = "unit";
                                // A new row takes the server's "id" as well as the status update.
                                // For example, local row 5 with the reply
                                // {"status":"true","id":"120"} calls updateIdAndStatus("120", 5,
                                // "unit"), while an edited row only gets updateStatusonly.
                                if ("new".equals(rowstatus)) {
                                    stockDAO.updateIdAndStatus(js.getString("id"), unitinfo.getId(), unittable);
                                } else if ("edit".equals(rowstatus)) {
                                    stockDAO.updateStatusonly(unitinfo.getId(), unittable);
                                }
                                stockDAO.close();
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
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        };
        // The task runs once for this snapshot, and another save starts a separate task with a
        // freshly read list.
        task.execute();
    }
}
