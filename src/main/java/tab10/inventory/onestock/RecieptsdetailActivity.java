/*
 * Shows one sale's bill: its item lines, the total after discount, the bill number, date,
 * customer, seller and payment type, all read from StockDAO in one pass. The starting intent
 * supplies the bill id, discount and pay type; showlistsell needs those values and the views bound
 * by init before it runs. Its buttons open the refund screen, open the print-slip screen or close
 * this one. Those screens receive the bill id and discount, and the print-slip screen also gets
 * the stored sum, credit status and pay type.
 */
package tab10.inventory.onestock;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Outinventory;
import tab10.inventory.onestock.ui.listview.SelllistwiewAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RecieptsdetailActivity extends AppCompatActivity {
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    protected static final String TAG = "TAG";
    private ListView lvsealdetail;
    private TextView sealtotal,tvdatesale,tvcustommer,tvsealer,tvcash;
    private TextView tv1,tv2;
    private SelllistwiewAdapter adapter2;
    private TextView tvbillidtitle;
    private Button tvrefush;
    private String bill_id;
    private float selltotal=0;
    private String billid;
    private int credit_status;
    private ImageView ivclose;
    private Button imgprintslip;
    private float discount=0;
    private int pay_type;
    private TextView dis;
    InputStream inputStream;
    private BluetoothAdapter mBluetoothAdapter;
    private ProgressDialog mBluetoothConnectProgressDialog;
    BluetoothDevice mBluetoothDevice;
    private BluetoothSocket mBluetoothSocket;
    // standard serial port profile UUID
    private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Each message dismisses the Bluetooth connect progress dialog and shows a short toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mBluetoothConnectProgressDialog.dismiss();
            Toast.makeText(RecieptsdetailActivity.this, "DeviceConnected", Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recieptsdetail);
        init();
        // When the activity is shown as a dialog, a touch outside it does not close it, so only
        // the close icon or an action ends it.
        this.setFinishOnTouchOutside(false);
        bill_id = (String) getIntent().getSerializableExtra("bill_id");
        billid = (String) getIntent().getSerializableExtra("bill_id");
        // The extras are unboxed from Float and Integer, so the starting intent must carry both; a
        // missing discount or pay_type makes the unboxing fail.
        discount = (Float)getIntent().getSerializableExtra("discount");
        pay_type = (Integer)getIntent().getSerializableExtra("pay_type");
        // Runs after the extras are read, because the total, discount line and payment label
        // depend on discount and pay_type.
        showlistsell(bill_id);
        tvrefush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting the refund screen keeps this detail, whose totals may
                // change after a refund, off the back stack.
                Intent intent = new Intent(getBaseContext(), RefundActivity.class);
                intent.putExtra("bill_id", bill_id);
                intent.putExtra("discount",discount);
                startActivity(intent);
                finish();

            }
        });
        imgprintslip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The discount is pushed into PosActivity's static state before the print-slip
                // screen starts.
                PosActivity.setPosdiscount(discount);
                Intent intent = new Intent(getBaseContext(), PrintslipActivity.class);
                intent.putExtra("billid",billid);
                // selltotal is the sum stored by showlistsell before the discount is taken off;
                // credit_status comes from the same pass.
                intent.putExtra("selltotal",Float.valueOf(selltotal));
                intent.putExtra("credit_status",credit_status);
                intent.putExtra("pay_type",pay_type);
                startActivity(intent);
            }
        });
        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }

    /**
     * Opens one DAO for every lookup and closes it only at the end. An exception thrown midway
     * skips the close. The list adapter gets the bill's out-inventory rows. The total text is the
     * stored sum minus the discount: a sum of 500 with a discount of 50 shows "450.0", because a
     * float concatenated to "" keeps its decimal.
     */
    private void showlistsell (String billid){
        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        ArrayList<Outinventory> outs = stockDAO.getoutinventoryfrombillid(billid);
        adapter2 = new SelllistwiewAdapter(this, outs);
        lvsealdetail.setAdapter(adapter2);
        selltotal = stockDAO.sumtotalsell(billid,1);
        credit_status = stockDAO.getcredit(billid);

        sealtotal.setText(""+(selltotal-discount));
        // A discount of zero leaves the discount line and PosActivity's discount untouched.
        if (discount!=0){
            dis.setText("ส่วนลดทั้งหมด "+discount+" บาท");
            PosActivity.setPosdiscount(discount);
        }
        tvbillidtitle.setText("รายการขายบิลเลขที่ "+stockDAO.getdatafromtable2(billid,"bill","bill_no"));
        // bill_date is stored as epoch milliseconds and goes through a Calendar before formatting.
        long out_date = stockDAO.getdatefromtable2(bill_id,"bill","bill_date");
        Calendar cal1 = GregorianCalendar.getInstance();
        cal1.setTimeInMillis(out_date);
        tvdatesale.setText("วันที่ "+Globalfunction.formatDateShowOnreciepts(cal1.getTime()));
        // A custommer_id of 0 gets a fixed cash-customer label; any other id is looked up in
        // shopcustommer. A bill column value that is not numeric makes Integer.valueOf throw.
        if (Integer.valueOf(stockDAO.getdatafromtable2(bill_id,"bill","custommer_id"))==0){
            tvcustommer.setText("ชื่อลูกค้า : ลูกค้าเงินสด");
        }else{
            tvcustommer.setText("ชื่อลูกค้า : "+stockDAO.getdatafromtable(Integer.valueOf(stockDAO.getdatafromtable2(bill_id,"bill","custommer_id")),"shopcustommer","name"));
        }

        // The seller's first and last names come from d2dcustommeruser through the bill's
        // create_user id, which is looked up twice.
        tvsealer.setText("พนักงานขาย : "+stockDAO.getdatafromtable(Integer.valueOf(stockDAO.getdatafromtable2(bill_id,"bill","create_user")),"d2dcustommeruser","firstname")+" "+stockDAO.getdatafromtable(Integer.valueOf(stockDAO.getdatafromtable2(bill_id,"bill","create_user")),"d2dcustommeruser","lastname"));
        //--------set paytype ; cash or credit

        if (stockDAO.checkrefund2(billid,2)){
            // Bills with a refund get labels that carry a refund suffix. A credit_status of 1
            // takes priority over pay_type. In this branch only pay types 1 and 2 have labels, so
            // any other value leaves tvcash as the layout set it.
            if (credit_status==1){
                tvcash.setText("ชำระเงินโดย : เครดิต (มีการคืนสินค้า)");
            }else{
                if (pay_type==1){
                    tvcash.setText("ชำระเงินโดย : เงินสด (มีการคืนสินค้า)");
                }else if (pay_type==2){
                    tvcash.setText("ชำระเงินโดย :  โอนเงิน (มีการคืนสินค้า)");
                }
            }
        }else{
            // Without a refund, pay type 4 also has its own label, and credit still takes priority
            // over pay type.
            if (credit_status==1){
                tvcash.setText("ชำระเงินโดย : เครดิต");
            }else{
                if (pay_type==1){
                    tvcash.setText("ชำระเงินโดย : เงินสด");
                }else if (pay_type==2){
                    tvcash.setText("ชำระเงินโดย : โอนเงิน");
                }else if (pay_type==4){
                    tvcash.setText("ชำระเงินโดย : ใช้แต้ม");
                }
            }
        }

        stockDAO.close();

    }

    /**
     * Must run after setContentView, or findViewById returns null and later setText or setAdapter
     * calls fail.
     */
    private  void init (){
        tvbillidtitle = (TextView)findViewById(R.id.tvbillidtitle);
        lvsealdetail = (ListView)findViewById(R.id.lvsealdetail);
        sealtotal = (TextView)findViewById(R.id.sealtotal);
        tvdatesale = (TextView)findViewById(R.id.tvdatesale);
        tvcustommer = (TextView)findViewById(R.id.tvcustommer);
        tvsealer = (TextView)findViewById(R.id.tvsealer);
        tvrefush = (Button)findViewById(R.id.tvrefush);
        tvcash = (TextView)findViewById(R.id.tvcash);
        dis = (TextView)findViewById(R.id.dis);
        imgprintslip = (Button)findViewById(R.id.imgprintslip);
        ivclose = (ImageView)findViewById(R.id.ivclose);

    }

}
