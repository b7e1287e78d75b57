/*
 * Pop-up screen that adds, changes or removes one material line of a product's recipe: a material
 * chosen in a spinner plus a quantity rule. The caller passes popstatus to pick add ("new") or
 * edit mode, popstatusgen to pick the flag stored with a new line, and the product code, material
 * code, vol and vol_type. onCreate reads the extras and wires the controls, and onResume, which
 * runs after it, fills the spinner, so loadspinner always sees popstatus already set. Each button
 * that writes through StockDAO then finishes, returning to the caller.
 */
package tab10.inventory.onestock;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Meterial;

public class Popaddmeterialdetail extends AppCompatActivity {
    private Spinner snmeterial;
    private MeterialspinnerAdapter adapter;
    /**
     * vol_type 1 means a fixed amount typed in etvol; 2 and 3 come from the other two radio
     * buttons and are saved with vol 0.
     */
    private int vol_type,vol;
    /**
     * meterialcode starts from the intent and is replaced whenever the spinner selects a material,
     * so the code that is saved is the spinner's.
     */
    private String meterialcode,popstatus,productcode,popstatusgen;
    private TextView txtunit,textView14;
    private RadioGroup voltype;
    private RadioButton radio_fix,radio_3per,radio_5per;
    private EditText etvol;
    private ImageView ivclose;
    private Button btncancle,btnadd,btnremove;

    @Override
    public void onResume() {
        super.onResume();
        loadspinner();
    }

    /**
     * Runs from onResume, so the list is rebuilt each time the screen comes back, and nothing is
     * loaded when checkmeterial is false. In edit mode the stored material is selected at position
     * id minus one, which presumes getallmeterial lists rows in id order from 1 with no gaps, and
     * the spinner is locked so the edited line keeps its material.
     */
    private void loadspinner(){
        StockDAO stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();
        if(stockDAO.checkmeterial()){
            if(popstatus.equals("edit")){
                ArrayList<Meterial> data = stockDAO.getallmeterial();
                adapter = new MeterialspinnerAdapter(this, data);
                snmeterial.setAdapter(adapter);
                snmeterial.setSelection(stockDAO.getidfromtable("meterial","meterial_code",meterialcode)-1);
                snmeterial.setEnabled(false);
            }else {
                ArrayList<Meterial> data = stockDAO.getallmeterial();
                adapter = new MeterialspinnerAdapter(this, data);
                snmeterial.setAdapter(adapter);
            }
        }
        stockDAO.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popaddmeterialdetail);
        init();
        setFinishOnTouchOutside(false);

        popstatus = (String) getIntent().getSerializableExtra("popstatus");
        popstatusgen = (String) getIntent().getSerializableExtra("popstatusgen");
        productcode = (String) getIntent().getSerializableExtra("product_code");
        meterialcode = (String) getIntent().getSerializableExtra("meterial_code");
        // vol and vol_type must be sent even in new mode, because unboxing a missing Integer extra
        // throws.
        vol = (Integer) getIntent().getSerializableExtra("vol");
        vol_type = (Integer) getIntent().getSerializableExtra("vol_type");

        snmeterial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Also fires for the selection made in loadspinner, so meterialcode and the unit
                // label follow whichever row the spinner shows.
                Meterial meterial = (Meterial)adapterView.getItemAtPosition(i);
                meterialcode = meterial.getMeterial_code();
                StockDAO stockDAO = new StockDAO(getApplicationContext());
                stockDAO.open();
                String unit = stockDAO.getunit(meterial.getUnit_id());
                txtunit.setText(unit+"");
                stockDAO.close();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // In new mode the amount is cleared and remove is disabled because no line is saved yet;
        // in edit mode the radio for the stored vol_type is checked, and vol is shown only for the
        // fixed type 1.
        if(popstatus.equals("new")){
            etvol.setText("");
            btnremove.setEnabled(false);
        }else if(popstatus.equals("edit")){
            textView14.setText("แก้ไขสินค้าผลิต "+productcode);
            if(vol_type==1){
                radio_fix.setChecked(true);
                etvol.setText(vol+"");
            }else if(vol_type==2){
                radio_3per.setChecked(true);
            }else if(vol_type==3){
                radio_5per.setChecked(true);
            }
        }


        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the checked radio button to vol_type; if none is checked, vol and vol_type
                // keep their intent values. Example: radio_fix with 12 typed gives vol_type 1 and
                // vol 12, and radio_5per gives 3 and 0.
                if(radio_fix.isChecked()){
                    vol_type = 1;
                    if(etvol.getText().toString().equals("")){
                        vol = 0;
                    }else {
                        vol = Integer.parseInt(etvol.getText().toString());
                    }
                }else if(radio_3per.isChecked()){
                    vol_type = 2;
                    vol = 0;
                }else if(radio_5per.isChecked()){
                    vol_type = 3;
                    vol = 0;
                }

                if(popstatus.equals("new")){

                    // A new fixed line needs an amount; edit mode has no such check, so a blank
                    // amount saves vol 0.
                    if(radio_fix.isChecked() && etvol.getText().toString().equals("")){
                        AlertDialog("กรุณากรอกจำนวนก่อนบันทึก");
                    }else {
                        StockDAO stockDAO = new StockDAO(v.getContext());
                        stockDAO.open();
                        // Refuses a material already linked to this product, which keeps one line
                        // per product and material.
                        boolean productexsit = stockDAO.checkmeterialforproductexsit(productcode,meterialcode);
                        if (productexsit) {
                            Toast.makeText(getApplicationContext(), "มีวัตถุดิบนี้อยู่ในฐานข้อมูลแล้ว", Toast.LENGTH_SHORT).show();
                        } else {
                            // The last argument is 1 when popstatusgen is "new" and 2 when it is
                            // "edit"; any other value writes nothing, but the screen still
                            // finishes.
                            if(popstatusgen.equals("new")){
                                stockDAO.addnewmeterialforproduct(productcode, meterialcode, vol, vol_type, LoginActivity.getGlobalandroid_id(),1);
                            }else if(popstatusgen.equals("edit")){
                                stockDAO.addnewmeterialforproduct(productcode, meterialcode, vol, vol_type, LoginActivity.getGlobalandroid_id(),2);
                            }
                            finish();
                        }
                        stockDAO.close();
                    }
                }else if(popstatus.equals("edit")){
                    StockDAO stockDAO = new StockDAO(v.getContext());
                    stockDAO.open();
                    // Updates the line keyed by product and material code, and the material
                    // matches the stored one because the spinner is locked in edit mode.
                    stockDAO.updatemeterialforproduct(productcode, meterialcode, vol, vol_type, LoginActivity.getGlobalandroid_id());
                    finish();
                    stockDAO.close();
                }
            }
        });

        btnremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockDAO stockDAO = new StockDAO(v.getContext());
                stockDAO.open();
                    // Remove is enabled only in edit mode and deletes the line for this product
                    // and material.
                    stockDAO.deletemeterialfromproduct(productcode,meterialcode);
                stockDAO.close();
                finish();
            }
        });

        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
     * Modal message whose single OK button only dismisses it; setCancelable(false) means the user
     * must tap that button.
     */
    private void AlertDialog(String Message) {
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setMessage(Message);
        alertDlg.setCancelable(false);
        alertDlg.setPositiveButton("ตกลง",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDlg.create().show();
    }

    /**
     * Must run before the extras are applied, because onCreate sets text and radio state on these
     * views.
     */
    private void init() {
        snmeterial = (Spinner) findViewById(R.id.snmeterial);
        ivclose = (ImageView) findViewById(R.id.ivclose);
        btnadd = (Button) findViewById(R.id.btnadd);
        btncancle = (Button) findViewById(R.id.btncancle);
        etvol = (EditText) findViewById(R.id.etvol);
        voltype = (RadioGroup) findViewById(R.id.voltype);
        radio_fix = (RadioButton) findViewById(R.id.radio_fix);
        radio_3per = (RadioButton) findViewById(R.id.radio_3per);
        radio_5per = (RadioButton) findViewById(R.id.radio_5per);
        txtunit = (TextView) findViewById(R.id.txtunit);
        textView14 = (TextView) findViewById(R.id.textView14);
        btnremove = (Button) findViewById(R.id.btnremove);
    }
}
