/*
 * Payment screen for one bill: it takes the pre-discount total and the bill id from its starting
 * intent, takes a tendered amount from an on-screen digit keypad, and settles the bill through
 * StockDAO with one of three buttons. Each settling path writes bill_status 2 and a pay_type and
 * pay value to the bill row, then opens SummaryActivity with the same values. It then resets
 * PosActivity's global customer id to 0 and finishes. The discount lives in PosActivity's static
 * state. It is edited in DiscountActivity and applied to the display and the bill row in onResume.
 * Each StockDAO use opens and closes its own instance around its reads and writes.
 */
package tab10.inventory.onestock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import tab10.inventory.onestock.data.dbhelper.StockDAO;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PayActivity extends AppCompatActivity {
    /**
     * Shows either the current discount or a label, and also acts as the button that opens
     * DiscountActivity.
     */
    private TextView etdiscount;
    EditText etnum;
    private Button n0,n1,n2,n3,n4,n5,n6,n7,n8,n9,ndel,btpay,btcredit,bttranfer;
    private TextView nclear,tvtotalsell,textView20;
    /**
     * Gross bill total before any discount, taken unchanged from the intent. The net total is only
     * ever held as the text of tvtotalsell.
     */
    private float selltotal;
    /**
     * Key of the bill row that every StockDAO write on this screen updates.
     */
    private String billid;
    private ImageView btcancle;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so a discount set in DiscountActivity takes effect when that
        // screen closes. A zero discount shows the plain total and writes 0 to the bill, so a
        // discount set back to zero replaces the earlier one.
        if (PosActivity.getPosdiscount()!=0) {
            etdiscount.setText(""+PosActivity.getPosdiscount());
            StockDAO stockDAO = new StockDAO(getApplicationContext());
            stockDAO.open();
            stockDAO.changtablestatus3("bill",billid,"discount",PosActivity.getPosdiscount());
            stockDAO.close();
            // Shows the net total, which the pay and transfer buttons later parse back as the
            // smallest payment they accept. For example, selltotal 250 with discount 30 shows
            // 220.0.
            tvtotalsell.setText(""+(selltotal-PosActivity.getPosdiscount()));
            textView20.setText("ราคาสินค้าจริง "+selltotal+" บาท");
        }else {
            etdiscount.setText("ส่วนลด");
            StockDAO stockDAO = new StockDAO(getApplicationContext());
            stockDAO.open();
            stockDAO.changtablestatus3("bill",billid,"discount",0);
            stockDAO.close();
            tvtotalsell.setText(""+selltotal);}
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Views must be bound here before any listener is attached or onResume reads them.
        this.init();
        setFinishOnTouchOutside(false);
        // TYPE_NULL keeps the system keyboard from appearing, so etnum only gets digits from the
        // keypad buttons below and never holds a decimal point.
        etnum.setInputType(InputType.TYPE_NULL);

        // The (float) cast unboxes the serialized Float, so a missing extra would throw a
        // NullPointerException here.
        selltotal = (float)getIntent().getSerializableExtra("selltotal");
        billid = (String) getIntent().getSerializableExtra("billid");

        n0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each digit button appends its digit at the end of the current text. Leading
                // zeros are kept, so typing 0, 0, 7 gives "007", which parses as 7.
                etnum.setText(etnum.getText().insert(etnum.getText().length(),"0"));
            }
        });
        n1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etnum.setText(etnum.getText().insert(etnum.getText().length(),"1"));
            }
        });n2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etnum.setText(etnum.getText().insert(etnum.getText().length(),"2"));
            }
        });n3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etnum.setText(etnum.getText().insert(etnum.getText().length(),"3"));
            }
        });n4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etnum.setText(etnum.getText().insert(etnum.getText().length(),"4"));
            }
        });n5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etnum.setText(etnum.getText().insert(etnum.getText().length(),"5"));
            }
        });n6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etnum.setText(etnum.getText().insert(etnum.getText().length(),"6"));
            }
        });n7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etnum.setText(etnum.getText().insert(etnum.getText().length(),"7"));
            }
        });n8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etnum.setText(etnum.getText().insert(etnum.getText().length(),"8"));
            }
        });n9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etnum.setText(etnum.getText().insert(etnum.getText().length(),"9"));
            }
        });

        ndel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this guard, an empty field would ask delete for the range -1..0.
                if(etnum.getText().length()!=0) {
                    etnum.setText(etnum.getText().delete(etnum.getText().length()-1, etnum.getText().length()));
                }
            }
        });

        nclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etnum.setText("");
            }
        });
        btcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        btcredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Credit needs a selected customer. An id of 0 only shows a toast and writes
                // nothing to the bill.
                if(PosActivity.getGlobalCustommerid()==0){
                    Toast.makeText(getApplicationContext(),"ลูกค้าเงินสดไม่สามารถเครดิตได้",Toast.LENGTH_SHORT).show();
                }else {



                    StockDAO stockDAO = new StockDAO(getApplicationContext());
                    stockDAO.open();
                    // The credit path writes credit_status 1, pay_type 3 and a pay of 0, and skips
                    // the point calculation that the other two paths run.
                    stockDAO.changtablestatusbybillon("bill", billid, "bill_status", 2);
                    stockDAO.changtablestatusbybillon("bill", billid, "credit_status", 1);
                    stockDAO.changtablestatusbybillon("bill", billid, "pay_type", 3);
                    stockDAO.changtablestatus3("bill", billid, "pay",0);
                    stockDAO.close();
                    Intent intent = new Intent(getBaseContext(), SummaryActivity.class);
                    intent.putExtra("selltotal", Float.valueOf(selltotal));
                    intent.putExtra("pay", Float.valueOf(0));
                    intent.putExtra("credit_status", 1);
                    intent.putExtra("pay_type", 3);
                    intent.putExtra("billid", billid);
                    intent.putExtra("custommerid", PosActivity.getGlobalCustommerid());
                    startActivity(intent);
                    PosActivity.setGlobalCustommerid(0);
                    finish();
                }
            }
        });


        etdiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), DiscountActivity.class);
                // DiscountActivity gets the gross total. Its result comes back through
                // PosActivity's static discount, which onResume reads when this screen returns.
                intent.putExtra("selltotal", selltotal);
                startActivity(intent);
            }
        });


        btpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check comes first so Float.valueOf never receives an empty string.
                if(etnum.getText().length()==0){
                    Toast.makeText(getApplicationContext(),"กรุณากรอกจำนวนเงิน",Toast.LENGTH_SHORT).show();
                }else if(Float.valueOf(etnum.getText().toString())<Float.valueOf(tvtotalsell.getText().toString())){
                    Toast.makeText(getApplicationContext(),"ลูกค้าชำระเงินน้อยกว่ามูลค่าสินค้า กรุณาตรวจสอบ",Toast.LENGTH_SHORT).show();
                              }else {

                    StockDAO stockDAO = new StockDAO(getApplicationContext());
                    stockDAO.open();
                    //pointsystem//
                    if((stockDAO.getbranchtable("pointsystemstatus").equals("on"))){
                        stockDAO.calpoint(billid);}
                    stockDAO.changtablestatusbybillon("bill", billid, "bill_status", 2);
                    stockDAO.changtablestatusbybillon("bill", billid, "pay_type", 1);
                    // Stores the full tendered amount, which may exceed the net total. No change
                    // is worked out here.
                    stockDAO.changtablestatus3("bill", billid, "pay", Float.valueOf(etnum.getText().toString()));
                    stockDAO.close();
                    Intent intent = new Intent(getBaseContext(), SummaryActivity.class);
                    intent.putExtra("selltotal", Float.valueOf(selltotal));
                    intent.putExtra("pay", Float.valueOf(etnum.getText().toString()));
                    intent.putExtra("credit_status", 0);
                    intent.putExtra("pay_type", 1);
                    intent.putExtra("billid", billid);
                    intent.putExtra("custommerid", PosActivity.getGlobalCustommerid());
                    startActivity(intent);
                    PosActivity.setGlobalCustommerid(0);
                    finish();
                }
            }
        });

        bttranfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same two checks as btpay. It differs only in writing pay_type 2 and
                // sending pay_type 2 to SummaryActivity.
                if(etnum.getText().length()==0){
                    Toast.makeText(getApplicationContext(),"กรุณากรอกจำนวนเงิน",Toast.LENGTH_SHORT).show();
                }else if(Float.valueOf(etnum.getText().toString())<Float.valueOf(tvtotalsell.getText().toString())){
                    Toast.makeText(getApplicationContext(),"ลูกค้าชำระเงินน้อยกว่ามูลค่าสินค้า กรุณาตรวจสอบ",Toast.LENGTH_SHORT).show();
                } else {

                    StockDAO stockDAO= new StockDAO(getApplicationContext());
                    stockDAO.open();
                    //pointsystem//
                    if((stockDAO.getbranchtable("pointsystemstatus").equals("on"))){
                        stockDAO.calpoint(billid);}
                    stockDAO.changtablestatusbybillon("bill",billid,"bill_status",2);
                    stockDAO.changtablestatusbybillon("bill",billid,"pay_type",2);
                    stockDAO.changtablestatus3("bill",billid,"pay",Float.valueOf(etnum.getText().toString()));
                    stockDAO.close();
                    Intent intent = new Intent( getBaseContext(), SummaryActivity.class );
                    intent.putExtra( "selltotal",Float.valueOf(selltotal));
                    intent.putExtra( "pay",Float.valueOf(etnum.getText().toString()));
                    intent.putExtra( "credit_status",0);
                    intent.putExtra( "pay_type",2);
                    intent.putExtra( "billid",billid);
                    intent.putExtra( "custommerid",PosActivity.getGlobalCustommerid());
                    startActivity(intent);
                    PosActivity.setGlobalCustommerid(0);
                    finish();

                }
            }
        });

    }

    private void init() {
        // Every view field, including nclear as a plain TextView and btcancle as an ImageView, is
        // bound here by id.
        etnum = (EditText) findViewById(R.id.etnum);
        etdiscount = (TextView) findViewById(R.id.etdiscount);
        tvtotalsell =  (TextView) findViewById(R.id.tvtotalsell);
        n1 = (Button) findViewById(R.id.n1);
        n2 = (Button) findViewById(R.id.n2);
        n3 = (Button) findViewById(R.id.n3);
        n4 = (Button) findViewById(R.id.n4);
        n5 = (Button) findViewById(R.id.n5);
        n6 = (Button) findViewById(R.id.n6);
        n7 = (Button) findViewById(R.id.n7);
        n8 = (Button) findViewById(R.id.n8);
        n9 = (Button) findViewById(R.id.n9);
        n0 = (Button) findViewById(R.id.n0);
        ndel = (Button) findViewById(R.id.del);
        nclear= (TextView) findViewById(R.id.clear);
        btpay = (Button) findViewById(R.id.btpay);
        btcancle = (ImageView) findViewById(R.id.btcancle);
        btcredit = (Button) findViewById(R.id.btcredit);
        bttranfer = (Button) findViewById(R.id.bttranfer);
        textView20 =(TextView) findViewById(R.id.textView20);
    }
}
