/*
 * Shows a dialog-style form for a stock lot (product, vendor, two quantities, cost and expiry),
 * then inserts a new lot or updates an existing one through StockDAO, depending on whether the
 * popstatus extra is "new" or "edit". onCreate binds the views, adds a vendor if none exist, reads
 * the launching intent and wires the listeners. onResume then fills both spinners and, in edit
 * mode, preselects the stored product and vendor. The spinner listeners keep productcode and
 * venderno in step with the selection, and the save and transfer buttons read those fields. Each
 * database step opens its own StockDAO and closes it when done.
 */
package tab10.inventory.onestock;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Inventory;
import tab10.inventory.onestock.data.models.Meterial;
import tab10.inventory.onestock.data.models.Vendor;
import tab10.inventory.onestock.ui.spinner.VendorspinnerAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AdditemtominventoryActivity extends AppCompatActivity {

    /**
     * productcode and venderno follow the current spinner selections and are what gets saved;
     * product_code and vendor hold the edit-mode extras and are used only to preselect the
     * spinners.
     */
    private String venderno,productcode,vendor,product_code;
    /**
     * dateexpire is the expiry that gets saved and changes when a date is picked; dateexpire2
     * keeps the value passed in for edit mode and only fills the date field.
     */
    private Long dateexpire,dateexpire2;
    private TextView txtunit,txtamountperunit,txtsellamountlot;
    private Spinner snproduct,snvendor;
    private EditText etamount, etamount2,etcost, etdateexpire;
    private MeterialspinnerAdapter adapter;
    private VendorspinnerAdapter adapter2;
    private Button btncancle,btnaddinventory,btnpickdate,getfrominventory;
    private ImageView ivclose;
    private float cost;
    private int amount,inventoryid;
    private ArrayList<Vendor> datavendor;
    private ArrayList<Inventory> datainventory;
    private String popstatus;
    private ProgressDialog progressDialog;
    private String postParameters;
    private static final String ENCODEING = "UTF-8";
    private DatePickerDialog.OnDateSetListener mDateSetListener;

    /**
     * Wraps the base context with Calligraphy so its font settings apply to this activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Spinners are rebuilt on every resume, so products or vendors added while this screen was
        // in the background show up; onCreate has already set popstatus by this point.
        loadspinner();
    }



    /**
     * Setting an adapter selects position 0, which fires the item listeners from onCreate and so
     * fills productcode, venderno and the unit labels.
     */
    private  void loadspinner() {
        StockDAO stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();

        if(stockDAO.checkmeterial()) {

            // Both branches load the same full material list.
            if(popstatus.equals("edit")) {

                ArrayList<Meterial> datameterial= stockDAO.getallmeterial();
                adapter = new MeterialspinnerAdapter(this,datameterial);
                snproduct.setAdapter(adapter);

            }else {

                ArrayList<Meterial> datameterial= stockDAO.getallmeterial();
                adapter = new MeterialspinnerAdapter(this,datameterial);
                snproduct.setAdapter(adapter);

            }//endif
        }//endcheckmeterial



        if(stockDAO.checkvendor()) {

            ArrayList<Vendor> vendors = stockDAO.getallvendor("");
            adapter2 = new VendorspinnerAdapter(this, vendors);
            snvendor.setAdapter(adapter2);

        }//endcheckvender

        // In edit mode the lot's product is selected and then locked, so an edit cannot move the
        // lot to another product; if several materials share the code, the last match stays
        // selected.
        if(popstatus.equals("edit")) {
            //check spinner
            for(int i = 0; i < adapter.getCount(); i++) if(((Meterial) adapter.getItem(i)).getMeterial_code().equals(product_code)) snproduct.setSelection(i);
            snproduct.setEnabled(false);

            // The vendor's spinner position is its id minus one, so id 3 selects position 2; this
            // matches only when the spinner lists vendors in id order starting at id 1.
            int venid = stockDAO.getvendorid(vendor);
            snvendor.setSelection(venid-1);
        }//end

        stockDAO.close();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additemtominventory);

        // init must run first, because every later step uses the views it binds.
        init();
        // Touching outside the dialog-style window does not close it; only the close icon and
        // cancel button do.
        setFinishOnTouchOutside(false);

        StockDAO stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();

      // When no vendor exists, a vendor with code A001 is added so the vendor spinner has an entry
      // to select.
      if(!stockDAO.checkvendor()) {
          stockDAO.addnewvendor("A001","ไม่ระบุ","-","-","-","-","-","-",LoginActivity.getGlobalandroid_id());
      }

        popstatus = (String) getIntent().getSerializableExtra("popstatus");
        // The inventoryid extra is unboxed in both modes, so callers must pass it even for "new".
        inventoryid = (int)  getIntent().getSerializableExtra("inventoryid");

        if(popstatus.equals("new")) {

            //new
            etamount.setText("");

        }else if(popstatus.equals("edit")) {
            //edit
            inventoryid = (int)  getIntent().getSerializableExtra("inventoryid");

            // Edit mode needs all six extras; a missing amount or cost fails on unboxing.
            amount =  (int) getIntent().getSerializableExtra("amount");
            cost =  (float) getIntent().getSerializableExtra("cost");
            // The lot keeps its expiry unless a new date is picked in onDateSet.
            dateexpire = dateexpire2 =  (Long) getIntent().getSerializableExtra("dateexpire");
            product_code =  (String) getIntent().getSerializableExtra("product_code");
            vendor =  (String) getIntent().getSerializableExtra("vendor");

            etamount.setText(""+amount);
            etamount2.setText(""+getIntent().getSerializableExtra("amount2"));
            etcost.setText(""+cost);

            // The stored epoch milliseconds go through a Calendar so formatDateex receives a Date.
            long out_date = dateexpire2;
            Calendar cal1 = GregorianCalendar.getInstance();
            cal1.setTimeInMillis(out_date);
            etdateexpire.setText("" + Globalfunction.formatDateex(cal1.getTime()));


            //getamount
            if(stockDAO.checklotamount(""+inventoryid)) {
                txtsellamountlot.setText("สินค้าล๊อตนี้ถูกจำหน่ายออกไปแล้ว " + stockDAO.getcountlotamount(""+inventoryid) + " ชิ้น");
            }
        }//end


        stockDAO.close();

        // Each selection looks up the material's unit name in a separate DAO session and shows it
        // beside the quantity and as the suffix of the per-unit price.
        snproduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {
                Meterial meterial = (Meterial) adapterView.getItemAtPosition(position);
                productcode = meterial.getMeterial_code();


               StockDAO stockDAO = new StockDAO(getApplicationContext());
               stockDAO.open();
               String unit = stockDAO.getunit(meterial.getUnit_id());
               txtunit.setText(unit);
               txtamountperunit.setText(" บาท / "+unit);
                stockDAO.close();


            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        snvendor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {
                // venderno takes the vendor's bill number, which is the value addminventory and
                // updateminventory receive.
                Vendor vendor = (Vendor) adapterView.getItemAtPosition(position);
                venderno = vendor.getBill_no();

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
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
        btnpickdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Getdate();
            }
        });
        etdateexpire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Getdate();
            }
        });
        // Assigned here in onCreate, before any click can reach Getdate, which hands it to the
        // picker.
        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picked day at local midnight becomes the new expiry in milliseconds.
                GregorianCalendar calendar = new GregorianCalendar(year, month, dayOfMonth);

                dateexpire = calendar.getTimeInMillis();

                // The picker's month is zero-based, so day 5 with month index 2 is shown as 5/3
                // followed by the year.
                String date = dayOfMonth + "/" + (month+1) +             "/" + year;
                etdateexpire.setText(date);

            }
        };
        // Saves according to popstatus; an empty field stops the save with a dialog before any
        // text is parsed as a number.
        btnaddinventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(popstatus.equals("new")) {

                    // etamount, etamount2 and etcost are all parsed below, so none may be empty.
                    if(etamount.getText().toString().equals("") || etamount2.getText().toString().equals("") || etcost.getText().toString().equals("")) {
                        AlertDialog("กรุณากรอกข้อมูลก่อนบันทึก");
                    }else {

                        StockDAO stockDAO = new StockDAO(v.getContext());
                        stockDAO.open();
                        // Status is passed as 1, and the device id from LoginActivity is recorded
                        // with the lot.
                        stockDAO.addminventory(productcode,Integer.valueOf(etamount.getText().toString()),Integer.valueOf(etamount2.getText().toString()),venderno,Float.valueOf(etcost.getText().toString()),1,dateexpire,LoginActivity.getGlobalandroid_id());
                        stockDAO.close();

                        // After an insert only quantity and cost are cleared and the screen stays
                        // open, so product, vendor, second amount and expiry carry over to the
                        // next entry.
                        etamount.setText("");
                        etcost.setText("");


                    }//endif


                }else if(popstatus.equals("edit")) {

                  //edit

                    if(etamount.getText().toString().equals("") || etamount2.getText().toString().equals("") || etcost.getText().toString().equals("")) {
                        AlertDialog("กรุณากรอกข้อมูลก่อนบันทึก");
                    }else {

                        StockDAO stockDAO = new StockDAO(v.getContext());
                        stockDAO.open();

                        //etamount ห้ามน้อยกว่า =stockDAO.getcountlotamount(inventoryid)

                        if(Integer.valueOf(etamount.getText().toString()) < stockDAO.getcountlotamount(""+inventoryid)) {

                            Toast.makeText(getApplicationContext(),"ท่านไม่สามารถปรับจำนวนสินค้าให้น้อยกว่าสินค้าที่จำหน่ายออกไปได้",Toast.LENGTH_LONG).show();

                        }else {
                                //ได้เฉพาะ = กับ >
                                stockDAO.updateminventory(inventoryid,Integer.valueOf(etamount.getText().toString()),Integer.valueOf(etamount2.getText().toString()),venderno,Float.valueOf(etcost.getText().toString()),dateexpire,LoginActivity.getGlobalandroid_id());

                        }



                        stockDAO.close();


                    }//endif


                }//enif edit




            }
        });



        // Products whose howtoadd value is 1 only get a toast; for any other value
        // GetvolfrominventoryActivity opens with the selected product code and this screen
        // finishes.
        getfrominventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockDAO stockDAO = new StockDAO(v.getContext());
                stockDAO.open();

                int value = stockDAO.getdataintfromtable(productcode,"meterial","meterial_code","howtoadd");

                if(value == 1) {
                    Toast.makeText(getApplicationContext(),"สินค้ารายการนี้เพิ่มเองไม่สามารถเบิกจากคลังได้",Toast.LENGTH_LONG).show();
                }else {

                    Intent intent = new Intent(AdditemtominventoryActivity.this,GetvolfrominventoryActivity.class);
                    intent.putExtra("productcode",productcode);
                    startActivity(intent);
                    finish();
                }


                // The DAO can still be closed after finish(), because finish only schedules the
                // activity's end.
                stockDAO.close();
            }
        });
    }

    private void Getdate() {

        // The picker always opens on today's date, not on the lot's current expiry.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(

                this,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                mDateSetListener,
                year,month,day);

        dialog.getWindow().setBackgroundDrawable
                (new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
    }
    /**
     * Shows a modal message that back or an outside touch cannot dismiss; its single button only
     * closes it.
     */
    private void AlertDialog(String Message) {
        final AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setMessage(Message);
        alertDlg.setCancelable(false);
        alertDlg.setPositiveButton("ตกลง",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDlg.create().show();
    }
    /**
     * Must run after setContentView and before any listener or spinner code touches these fields.
     */
    private void init() {
        etamount = (EditText) findViewById(R.id.etamount);
        etamount2 = (EditText) findViewById(R.id.etamount2);
        etcost = (EditText) findViewById(R.id.etcost);
        etdateexpire = (EditText) findViewById(R.id.etdateexpire);
        txtunit = (TextView) findViewById(R.id.txtunit);
        txtamountperunit = (TextView) findViewById(R.id.txtamountperunit);
        snproduct = (Spinner) findViewById(R.id.snproduct);
        snvendor = (Spinner) findViewById(R.id.snvendor);
        btncancle = (Button) findViewById(R.id.btncancle);
        btnaddinventory = (Button) findViewById(R.id.btnaddinventory);
        btnpickdate = (Button) findViewById(R.id.btnpickdate);
        txtsellamountlot = (TextView)  findViewById(R.id.txtsellamountlot);
        ivclose = (ImageView)  findViewById(R.id.ivclose);
        getfrominventory = (Button) findViewById(R.id.getfrominventory);

    }



}
