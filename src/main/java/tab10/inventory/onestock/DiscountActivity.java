/*
 * Collects a discount amount on an on-screen keypad and passes it to PosActivity. onCreate binds
 * the views through init, shows the sale total taken from the "selltotal" intent extra, and wires
 * each button. Digit, dot and delete buttons edit etnum one character at a time. Pay checks that
 * the amount is present and does not exceed the shown total, then stores it with
 * PosActivity.setPosdiscount and closes; cancel closes without storing anything.
 */
package tab10.inventory.onestock;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DiscountActivity extends AppCompatActivity {
    EditText etnum;
    private TextView etdiscount;
    private TextView tvtotalsell;
    private  Button n1,n2,n3,n4,n5,n6,n7,n8,n9,n0,ndel,dot,btpay,btcancle;
    /**
     * Sale total from the launching intent; only its text copy in tvtotalsell is read back at pay.
     */
    private float selltotal;
    private  String billid;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that library can apply its custom fonts to
        // this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        // init must run after setContentView, because findViewById searches the layout set there,
        // and before the listeners below are attached to the buttons it fills in.
        init();
        // The activity stays open when the user touches outside its window, so only pay or cancel
        // can close it.
        setFinishOnTouchOutside(false);
        // With no input type, the soft keyboard does not edit etnum, so the keypad buttons are its
        // only source of text.
        etnum.setInputType(InputType.TYPE_NULL);
        // The caller must put a Float under "selltotal"; the cast unboxes it to a primitive float.
        selltotal = ((float) getIntent().getSerializableExtra("selltotal"));
        // Stores the total as text, for example 150.0f becomes "150.0"; pay parses this text back
        // for its comparison.
        tvtotalsell.setText(""+selltotal);

        n0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each digit button appends its digit at the end of the current text, so "12"
                // followed by a tap on 0 becomes "120".
                etnum.setText(etnum.getText().insert(etnum.getText().length(),"0"));
            }
        });

        n1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etnum.setText(etnum.getText().insert(etnum.getText().length(),"1"));
            }
        });
        n2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etnum.setText(etnum.getText().insert(etnum.getText().length(),"2"));
            }
        });
        n3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etnum.setText(etnum.getText().insert(etnum.getText().length(),"3"));
            }
        });
        n4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etnum.setText(etnum.getText().insert(etnum.getText().length(),"4"));
            }
        });
        n5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etnum.setText(etnum.getText().insert(etnum.getText().length(),"5"));
            }
        });
        n6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etnum.setText(etnum.getText().insert(etnum.getText().length(),"6"));
            }
        });
        n7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etnum.setText(etnum.getText().insert(etnum.getText().length(),"7"));
            }
        });
        n8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etnum.setText(etnum.getText().insert(etnum.getText().length(),"8"));
            }
        });
        n9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etnum.setText(etnum.getText().insert(etnum.getText().length(),"9"));
            }
        });
        dot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One dot at most, and a leading dot gets a 0, so the text always parses at pay.
                if (etnum.getText().toString().indexOf('.') < 0) {
                    etnum.setText(etnum.getText().insert(etnum.getText().length(), etnum.getText().length() == 0 ? "0." : "."));
                }
            }
        });
        ndel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips an empty field, where length-1 would give a negative start index for
                // delete.
                if (etnum.getText().length()!=0){
                    etnum.setText(etnum.getText().delete(etnum.getText().length()-1,etnum.getText().length()));
                }
            }
        });
        btcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling setPosdiscount, so whatever discount PosActivity already
                // holds is kept.
                finish();
            }
        });
        btpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etnum.getText().length() == 0){
                    Toast.makeText(getApplicationContext(), "กรุณากรอกส่วนลด", Toast.LENGTH_SHORT).show();
                }else {
                    // A discount equal to the total is accepted: "150" against "150.0" passes,
                    // while "150.5" is rejected with a toast and the activity stays open.
                    if (Float.valueOf(etnum.getText().toString()) > Float.valueOf(tvtotalsell.getText().toString())){
                        Toast.makeText(getApplicationContext(), "ส่วนลดมากกว่าราคาสินค้า กรุณาตรวจสอบ", Toast.LENGTH_SHORT).show();
                    }else{
                        // The discount reaches the POS screen through a static setter rather than
                        // a result intent, and the activity finishes right after.
                        PosActivity.setPosdiscount(Float.valueOf(etnum.getText().toString()));
                        finish();
                    }
                }
            }
        });
    }

    private void init() {
        etnum = (EditText) findViewById(R.id.etnum);
        etdiscount = (TextView) findViewById(R.id.etdiscount);
        tvtotalsell = (TextView) findViewById(R.id.tvtotalsell);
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
        dot = (Button) findViewById(R.id.dot);
        btpay = (Button) findViewById(R.id.btpay);
        btcancle = (Button) findViewById(R.id.btcancle);
    }
}
