/*
 * Builds a bill slip from intent extras and StockDAO reads, shows it on screen, and prints it.
 * showslip fills the head, lines, totals and foot lists, and slip() later turns those same lists
 * into fixed-width text. Printing therefore has to follow showslip. The print thread sends the
 * slip over Bluetooth, then returns to the UI thread to reset PosActivity's discount and close.
 * The static row, printer, width and send helpers are also called by DailybillActivity.
 */
package tab10.inventory.onestock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import tab10.inventory.onestock.data.dbhelper.StockDAO;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the slip of one bill and prints it on the default Bluetooth printer, then closes.
 */
public class PrintslipActivity extends AppCompatActivity {
    /**
     * Log tag used when a send fails.
     */
    protected static final String TAG = "TAG";
    // standard serial port profile UUID
    private static final UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private TextView tvhead, tvfoot;
    private ListView lvslip;
    private String billid;
    private float selltotal, discount;
    private int credit_status, pay_type;
    // head: shop, branch, seller (centred), then bill, date, payment, customer id, customer name
    private ArrayList<String> head = new ArrayList<>();
    /**
     * Left and right texts of each bill line, copied from the adapter's rows.
     */
    private ArrayList<String[]> lines = new ArrayList<>();
    private ArrayList<String[]> totals = new ArrayList<>();
    /**
     * Thank-you line first, which slip() centres, then the four branch slip lines.
     */
    private ArrayList<String> foot = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printslip);
        tvhead = (TextView) findViewById(R.id.tvhead);
        lvslip = (ListView) findViewById(R.id.lvslip);
        tvfoot = (TextView) findViewById(R.id.tvfoot);
        // All four extras must be present; the casts unbox, so a missing one throws here.
        billid = (String) getIntent().getSerializableExtra("billid");
        selltotal = (Float) getIntent().getSerializableExtra("selltotal");
        credit_status = (Integer) getIntent().getSerializableExtra("credit_status");
        pay_type = (Integer) getIntent().getSerializableExtra("pay_type");
        // Taken from PosActivity rather than the intent, and reset to 0 there once printing
        // finishes.
        discount = PosActivity.getPosdiscount();
        showslip();
        if (!printer(this)) {
            finish();
            return;
        }
        new Thread() {
            public void run() {
                print();
                // finish() and the shared discount reset are done on the UI thread after send
                // returns.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PosActivity.setPosdiscount(0);
                        finish();
                    }
                });
            }
        }.start();
    }

    private void showslip() {
        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        // The bill's user and customer ids come back as text and are parsed, so a non-numeric
        // value throws NumberFormatException.
        int user = Integer.valueOf(stockDAO.getdatafromtable2(billid, "bill", "create_user"));
        int custommer = Integer.valueOf(stockDAO.getdatafromtable2(billid, "bill", "custommer_id"));
        head.add(stockDAO.getcustommertable("custommer_name"));
        head.add("สาขาหลัก");
        head.add("พนักงานขาย : " + stockDAO.getdatafromtable(user, "d2dcustommeruser", "firstname") + " " + stockDAO.getdatafromtable(user, "d2dcustommeruser", "lastname"));
        head.add("บิลเลขที่ " + billid);
        head.add("วันที่ : " + Globalfunction.formatDateShowOnreciepts(new Date(stockDAO.getbilldate(billid))));
        // Same payment wording as RecieptsdetailActivity.
        String pay = "ชำระเงินโดย : ";
        // A refund on the bill picks the second wording set; credit_status 1 wins over pay_type.
        // Example: no refund, credit_status 0, pay_type 2 gives the transfer label. pay_type 4 has
        // a label only without a refund, and any other value leaves just the prefix.
        if (stockDAO.checkrefund2(billid, 2)) {
            if (credit_status == 1) {
                pay = pay + "เครดิต (มีการคืนสินค้า)";
            } else if (pay_type == 1) {
                pay = pay + "เงินสด (มีการคืนสินค้า)";
            } else if (pay_type == 2) {
                pay = pay + "โอนเงิน (มีการคืนสินค้า)";
            }
        } else {
            if (credit_status == 1) {
                pay = pay + "เครดิต";
            } else if (pay_type == 1) {
                pay = pay + "เงินสด";
            } else if (pay_type == 2) {
                pay = pay + "โอนเงิน";
            } else if (pay_type == 4) {
                pay = pay + "ใช้แต้ม";
            }
        }
        head.add(pay);
        // Customer id 0 stands for the walk-in cash customer, printed with a dash in place of a
        // code.
        if (custommer == 0) {
            head.add("รหัสลูกค้า : -");
            head.add("ชื่อลูกค้า : ลูกค้าเงินสด");
        } else {
            head.add("รหัสลูกค้า : " + stockDAO.getdatafromtable(custommer, "shopcustommer", "id"));
            head.add("ชื่อลูกค้า : " + stockDAO.getdatafromtable(custommer, "shopcustommer", "name"));
        }
        BillslipAdapter adapter = new BillslipAdapter(this, stockDAO.getoutinventoryfrombillid(billid));
        lvslip.setAdapter(adapter);
        // The printed lines are the adapter's own row texts.
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row, so the texts can be read
            // without the list being laid out.
            View row = adapter.getView(i, null, lvslip);
            lines.add(new String[]{((TextView) row.findViewById(R.id.tv1)).getText().toString(),
                    ((TextView) row.findViewById(R.id.tv2)).getText().toString()});
        }
        totals.add(new String[]{"จำนวนสินค้า", stockDAO.getitemonoutinventory(billid, 1) + " ชิ้น"});
        totals.add(new String[]{"ส่วนลด", "-" + String.format("%1.2f", discount)});
        // Example: selltotal 250 and discount 20 show "-20.00" and "230.00".
        totals.add(new String[]{"ยอดรวม", String.format("%1.2f", selltotal - discount)});
        foot.add("ขอบคุณที่มาใช้บริการ");
        foot.add(stockDAO.getbranchtable("billslip1"));
        foot.add(stockDAO.getbranchtable("billslip2"));
        foot.add(stockDAO.getbranchtable("billslip3"));
        foot.add(stockDAO.getbranchtable("billslip4"));
        stockDAO.close();

        tvhead.setText(TextUtils.join("\n", head));
        StringBuilder sb = new StringBuilder();
        for (String[] t : totals) {
            sb.append(t[0]).append(" ").append(t[1]).append("\n");
        }
        tvfoot.setText(sb.append(TextUtils.join("\n", foot)).toString());
    }

    /**
     * The slip as plain text, w characters wide (48 on 80 mm paper, 32 on 58 mm).
     */
    private String slip(int w) {
        // Exactly w dashes, as the new char array starts zero-filled.
        String dash = new String(new char[w]).replace('\0', '-') + "\n";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < head.size(); i++) {
            sb.append(i < 3 ? center(head.get(i), w) : head.get(i) + "\n");
            if (i == 2 || i == 5) {
                sb.append(dash);
            }
        }
        sb.append(dash);
        for (String[] l : lines) {
            sb.append(row(l[0], l[1], w));
        }
        sb.append(dash);
        for (String[] t : totals) {
            sb.append(row(t[0], t[1], w));
        }
        sb.append(center(foot.get(0), w));
        for (int i = 1; i < foot.size(); i++) {
            sb.append(foot.get(i)).append("\n");
        }
        return sb.append("\n\n\n\n").toString();
    }

    // Thai vowel and tone marks take no column of their own on the printer.
    private static int cols(String s) {
        // Only base characters count, so a word of 5 letters carrying 2 marks takes 5 columns.
        return s.replaceAll("[\u0E31\u0E34-\u0E3A\u0E47-\u0E4E]", "").length();
    }

    private static String pad(int n) {
        // Negative widths give an empty string instead of throwing.
        return new String(new char[Math.max(n, 0)]).replace('\0', ' ');
    }

    private static String center(String s, int w) {
        // Integer division floors the margin; a 10-column text on 32 columns gets 11 spaces in
        // front.
        return pad((w - cols(s)) / 2) + s + "\n";
    }

    static String row(String left, String right, int w) {
        // Keeps at least one space between columns; left 20 and right 6 on 32 columns get 6
        // spaces, and text wider than w still gets one.
        return left + pad(Math.max(1, w - cols(left) - cols(right))) + right + "\n";
    }

    private void print() {
        send(getApplicationContext(), slip(width(getApplicationContext())));
    }

    /**
     * False, after telling the user to add one, when no printer has been added yet.
     */
    static boolean printer(Context context) {
        StockDAO stockDAO = new StockDAO(context);
        stockDAO.open();
        int count = stockDAO.countprinter();
        stockDAO.close();
        if (count < 1) {
            Toast.makeText(context, "ยังไม่ได้เพิ่มปริ้นเตอร์ กรุณาเพิ่มปริ้นเตอร์ก่อน", Toast.LENGTH_SHORT).show();
        }
        // Any count of one or more passes; the Toast appears only when there are none.
        return count >= 1;
    }

    /**
     * Columns of the default printer's paper: 48 on 80 mm (size 2), 32 on 58 mm.
     */
    static int width(Context context) {
        StockDAO stockDAO = new StockDAO(context);
        stockDAO.open();
        // Reads the size column of the printer row whose setdefault is "1"; any value but "2",
        // including null, gives 32.
        String size = stockDAO.getdatanamefromtable("1", "printer", "setdefault", "size");
        stockDAO.close();
        return "2".equals(size) ? 48 : 32;
    }

    /**
     * Writes the text to the default printer over its SPP socket.
     */
    static void send(Context context, String text) {
        try {
            StockDAO stockDAO = new StockDAO(context);
            stockDAO.open();
            String address = stockDAO.getdatanamefromtable("1", "printer", "setdefault", "printer_address");
            stockDAO.close();
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // An RFCOMM socket to the stored address, using the SPP UUID above.
            BluetoothSocket mBluetoothSocket = mBluetoothAdapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(applicationUUID);
            mBluetoothAdapter.cancelDiscovery();
            // connect() blocks until the link is up or fails, which is why callers run send on a
            // background thread.
            mBluetoothSocket.connect();
            OutputStream os = mBluetoothSocket.getOutputStream();
            // The text goes out as UTF-8 bytes, so the printer must decode UTF-8 for Thai to
            // print.
            os.write(text.getBytes(Charset.forName("UTF-8")));
            // Same trailing GS h / GS w bytes as the test print in SelectprinterActivity.
            os.write(new byte[]{0x1D, 104, (byte) 0xA2, 0x1D, 119, 2});
            os.flush();
            // Give the printer time to take the data before the link drops.
            Thread.sleep(1000);
            mBluetoothSocket.close();
        } catch (Exception e) {
            // Every failure, from a missing address to a dropped link, is only logged; callers get
            // no result.
            Log.e(TAG, "Exe ", e);
        }
    }
}
