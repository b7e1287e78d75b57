/*
 * Lists credit bills as rows and lets the user settle one from its row. For each Bill, getView
 * reads the item count, sale total and discount from StockDAO and disables the pay button when the
 * bill already has a payment. Pressing pay opens confirmpay, which records the payment locally
 * first and then posts it to the server in an AsyncTask. If the server answers with status "true",
 * the bill's status is updated locally as well. The progress dialog and request body live in
 * instance fields shared by these callbacks, while the activity and inflater are static and so
 * shared by every instance.
 */
package tab10.inventory.onestock;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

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
import tab10.inventory.onestock.data.models.Bill;

public class CreditlistAdapter extends BaseAdapter {
    /**
     * Static, so constructing a new adapter replaces the activity and inflater for every existing
     * instance too.
     */
    private static Activity activity;
    /**
     * Holds the caller's list by reference, so the adapter reads whatever that list contains at
     * the time of each call.
     */
    ArrayList<Bill> bills;
    private static LayoutInflater inflater = null;
    /**
     * Created in onPreExecute and dismissed in onPostExecute of the payment task, so overlapping
     * payments share this one field.
     */
    private ProgressDialog progressDialog;
    private static final String ENCODEING = "UTF-8";
    /**
     * Written on the background thread just before the request, then used both as the body and to
     * size the fixed-length stream.
     */
    private String postParameters;
    private String status = "new";


    public CreditlistAdapter(Activity a, ArrayList<Bill> data) {
        bills = data;
        activity = a;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public Object getItem(int i) {
        return bills.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the bill's database id, which is also the key for the discount lookups below, as
        // opposed to the bill number.
        return bills.get(i).getId();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view argument is ignored, so each
        // call also opens its own StockDAO.
        View v = inflater.inflate(R.layout.item_lvcreditlist,
                null);
        final TextView tvcol1 = (TextView) v.findViewById(R.id.tvcol1);
        TextView tvcol2 = (TextView) v.findViewById(R.id.tvcol2);
        TextView tvcol3 = (TextView) v.findViewById(R.id.tvcol3);
        TextView tvcol4 = (TextView) v.findViewById(R.id.tvcol4);
        TextView tvcol5 = (TextView) v.findViewById(R.id.tvcol5);
        final Button btnpay = (Button) v.findViewById(R.id.btnpay);


        final Bill bill = bills.get(i);
        final StockDAO stockDAO = new StockDAO(v.getContext());
        stockDAO.open();
        // Shows a 1-based position, so the row at index 0 reads "1".
        tvcol1.setText(i + 1 + "");
        tvcol2.setText(bill.getBill_no() + "");

         // The bill date is treated as epoch milliseconds and formatted for display as on
         // receipts.
         long billdate = bill.getBill_date();
        Calendar cal1 = GregorianCalendar.getInstance();
        cal1.setTimeInMillis(billdate);
        tvcol3.setText(Globalfunction.formatDateShowOnreciepts(cal1.getTime()) + "");

        // Both lookups are keyed by bill number and get a Thai unit label appended.
        tvcol4.setText(stockDAO.getitemonoutinventory(bill.getBill_no(), 1)+" ชิ้น");
        tvcol5.setText(stockDAO.sumtotalsell(bill.getBill_no(),1)+" บาท");
        // The discount comes back as a string and is parsed with Float.valueOf, so a null value
        // throws NullPointerException and a non-numeric one throws NumberFormatException. With a
        // total of 500 and a discount of 50, the text becomes 450 followed by the discount 50 in
        // parentheses.
        if(Float.valueOf(stockDAO.getdatafromtable2(bill.getBill_no(),"bill","discount"))!=0){
            tvcol5.setText(stockDAO.sumtotalsell(bill.getBill_no(),1)
                    - Float.valueOf(stockDAO.getdatafromtable(bill.getId(),"bill","discount"))
                    +" ลด ("+ Float.valueOf(stockDAO.getdatafromtable(bill.getId(),"bill","discount")) +") บาท");
        }
        // Only a pay amount above zero counts as paid; a pay of 0 leaves the button enabled.
        if(bill.getPay()>0f){
            btnpay.setEnabled(false);
            btnpay.setText("ชำระเงินแล้ว");
            btnpay.setBackgroundColor(5395026);

        }
        // The DAO is closed before the listener is attached, so the click handler opens its own
        // connection.
        stockDAO.close();
        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StockDAO stockDAO = new StockDAO(view.getContext());
                stockDAO.open();
                // The amount paid is the net the row shows, the total less the bill's discount.
                confirmpay(view.getContext(), bill.getBill_no(),stockDAO.sumtotalsell(bill.getBill_no(),1)
                        - Float.valueOf(stockDAO.getdatafromtable(bill.getId(),"bill","discount")),bill.getId(),btnpay);
                stockDAO.close();
            }
        });

        return v;
    }

    private void confirmpay(Context context, String bill, final float amount, final int billid, final Button btnpay){
        // Builds the confirmation dialog from a custom layout with no title bar; the local update,
        // upload and button change happen only through the OK handler.
        final Dialog ChangDialog = new Dialog(context);
        ChangDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ChangDialog.setContentView(R.layout.dialog_design);
        TextView title = (TextView) ChangDialog.findViewById(R.id.title);
        TextView body = (TextView) ChangDialog.findViewById(R.id.body);
        Button btnno = (Button) ChangDialog.findViewById(R.id.btnno);
        Button btnok = (Button) ChangDialog.findViewById(R.id.btnok);
        title.setText("ยืนยันการชำระเงิน");
        body.setText("ยืนยันการชำระเงินบิลเลขที่ "+bill+" จำนวนเงิน "+amount+" บาท ใช่หรือไม่");
        btnno.setText("ยกเลิก");
        btnok.setText("ชำระเงิน");
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling leaves both the local database and the server untouched.
                ChangDialog.cancel();

            }
        });

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                StockDAO stockDAO = new StockDAO(view.getContext());
                stockDAO.open();
                // The local credit payment is written before any network call, so it stays
                // recorded even if the upload below fails.
                stockDAO.updateStatusCredit(billid,amount);
                stockDAO.close();

                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog = new ProgressDialog(view.getContext());
                        // Not cancellable, so the user cannot dismiss it while the request runs;
                        // only onPostExecute closes it.
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("กำลังอัพเดทข้อมูล กรุณารอซักครู่.......");
                        progressDialog.show();
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        Log.d("JSON Result", "start");

                        // The body carries the bill id, the editing user, the device id and the
                        // paid amount; each value comes from a LoginActivity global.
                        postParameters = "id=" + billid + "&edit_user=" + LoginActivity.getGlobaluser_id() +
                                "&device_id=" + LoginActivity.getGlobalandroid_id() + "&pay=" + amount;

                        Log.d("JSON Result", postParameters);
                        try {
                            // The endpoint name and the customer, branch and key values are
                            // appended to BaseURL as query text, while the payment details go in
                            // the POST body.
                            URL url = new URL(MainActivity.BaseURL + "paycredit" + "&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" +
                                    LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey());
                            URLConnection urlConnection = url.openConnection();
                            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                            httpURLConnection.setDefaultAllowUserInteraction(false);
                            httpURLConnection.setInstanceFollowRedirects(true);
                            httpURLConnection.setRequestMethod("POST");
                            httpURLConnection.setDoOutput(true);
                            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            // The declared length counts bytes in the platform default charset,
                            // which matches what PrintWriter writes, so the two must change
                            // together.
                            httpURLConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                            PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
                            out.print(postParameters);
                            out.close();
                            httpURLConnection.connect();
                            Log.d("JSON Result", "connect");
                            // Log without the query string so the key stays out of the log
                            Log.d("JSON Result", url.getHost() + url.getPath());
                            InputStream inputStream = null;
                            // Only HTTP 200 yields a stream; any other code throws below, and the
                            // catch then skips the local status update.
                            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                                inputStream = httpURLConnection.getInputStream();
                            }
                            if (inputStream == null) {
                                throw new IOException("HTTP " + httpURLConnection.getResponseCode());
                            }
                            // The 8-character buffer only sets the read chunk size; lines are
                            // joined back with newlines.
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                            StringBuilder stringBuilder = new StringBuilder();
                            String line = null;
                            Log.d("JSON Result", "Stringbuilder");
                            while ((line = bufferedReader.readLine()) != null) {
                                stringBuilder.append(line + "\n");
                            }
                            inputStream.close();

                            httpURLConnection.disconnect();
                            Log.d("JSON Result", "disconnect");

                            // The reply must be a JSON object whose "status" string is exactly
                            // "true". A missing key or bad JSON throws JSONException, so the bill
                            // status is then left unchanged.
                            if("true".equals(new JSONObject(stringBuilder.toString()).getString("status"))){
                                StockDAO stockDAO = new StockDAO(view.getContext());
                                stockDAO.open();
                                stockDAO.updateStatusonly(billid,"bill");
                                stockDAO.close();
                            }

                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // Runs after every attempt, so the row button is marked as paid and the
                        // dialog closed even when the server step failed.
                        progressDialog.dismiss();
                        btnpay.setEnabled(false);
                        btnpay.setText("ชำระเงินแล้ว");
                        btnpay.setBackgroundColor(5395026);
                        ChangDialog.cancel();

                    }
                }.execute();

            }
        });
        ChangDialog.show();
    }





}
