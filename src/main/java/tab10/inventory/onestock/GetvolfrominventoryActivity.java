/*
 * Withdraws a quantity of one product from a chosen inventory lot and records it on a bill.
 * onCreate reads the "productcode" extra and shows the product name; each onResume lists that
 * product's lots and loads its price and small_unit_vol, or opens AddunitcontrolActivity when the
 * product has no unitcontrol row yet. Tapping a lot fills the shared fields (inventory_id, onhand,
 * venderno, cost, dateexpire, maxvol) and the amount boxes. The add button then creates a bill if
 * none exists, writes the item and the stock movement through StockDAO, and finishes.
 */
package tab10.inventory.onestock;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Inventory;
import tab10.inventory.onestock.data.models.Meterial;
import tab10.inventory.onestock.data.models.Product;

public class GetvolfrominventoryActivity extends AppCompatActivity {
    private ListView lvinventoryhistory;
    private TextView textView15,textView17,textView22,txtunitinventory,txtunit,textView2,txtunit2;
    private EditText etamount,etamount2,etamount3;
    private ImageView ivclose;
    private Button btnaddminventory;
    private InventoryhistoryminilistwiewAdapter adapter;
    /**
     * small_unit_vol converts whole units to small units and stays 0 until a unitcontrol row is
     * read, so conversions give 0 before then; maxvol stays 0 until a lot is tapped.
     */
    private int small_unit_vol = 0,maxvol = 0,onhand=0,getvolonhand = 0;
    /**
     * inventory_id "0" means no lot has been chosen yet, and the add button checks for it; billid
     * stays empty until createbill fills it.
     */
    private String productcode,venderno,billid = "",inventory_id="0";
    private long dateexpire;
    private float price=0,cost=0;
    public GetvolfrominventoryActivity() {
    }
    @Override
    public void onResume() {
        super.onResume();
        showlist();
        StockDAO stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();
        // productcode was set in onCreate, which the lifecycle runs before the first onResume.
        Product products = stockDAO.getoneproductdetail(productcode);
        Meterial meterials = stockDAO.getonemeterialdetail(productcode);
        price = products.getPrice();
        // After AddunitcontrolActivity closes, this activity resumes and this check runs again, so
        // small_unit_vol is read once the unitcontrol row exists.
        if (!stockDAO.checkunitcontrol(productcode)){
            Intent intent = new Intent(this,AddunitcontrolActivity.class);
            intent.putExtra("meterial_code",productcode); // รหัสสินค้า / รหัสวัตถุดิบ
            intent.putExtra("big_unit_id",products.getUnit_id());
            intent.putExtra("small_unit_id",meterials.getUnit_id());
            startActivity(intent);
        }else {
            small_unit_vol = stockDAO.getdataintfromtable(productcode, "unitcontrol", "meterial_code", "small_unit_vol");
        }
        stockDAO.close();
    }

    private void showlist() {
        StockDAO stockDAO=new StockDAO(getApplicationContext());
        stockDAO.open();
        // When checkinventory returns false, no adapter is set and the list stays as it was.
        if (stockDAO.checkinventory()){
            ArrayList<Inventory> values = stockDAO.getinventoryfromproductcode(productcode);
            adapter=new InventoryhistoryminilistwiewAdapter(this, values);
            lvinventoryhistory.setAdapter(adapter);
        }
        stockDAO.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getvolfrominventory);
        init();
        StockDAO stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();
        productcode = (String) getIntent().getSerializableExtra("productcode");
        textView22.setText("เบิกวัตถุดิบจากคลัง : "+stockDAO.getdatanamefromtable(productcode,"product","product_code","product_name"));
        stockDAO.close();
        etamount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The amount is checked when the field loses focus, or when the add button is
                // tapped while it has focus. Above maxvol, a dialog shows and etamount2, etamount3
                // and getvolonhand keep their last values; an empty field is left to the add button.
                if (!hasFocus && !etamount.getText().toString().equals("")){
                    // Example: with maxvol 10 and small_unit_vol 12, typing 4 sets etamount2 and
                    // etamount3 to "48" and getvolonhand to 4, while typing 11 only shows the
                    // dialog.
                    if (Integer.parseInt(etamount.getText().toString()) > maxvol){
                        AlertDialog("ไม่สามารเบิกจำนวนมากกว่าจำนวนคงคลังได้");
                    }else{
                        etamount2.setText(""+(Integer.parseInt(etamount.getText().toString())*small_unit_vol));
                        etamount3.setText(""+(Integer.parseInt(etamount.getText().toString())*small_unit_vol));
                        getvolonhand = Integer.parseInt(etamount.getText().toString());
                    }
                }
            }
        });
        lvinventoryhistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Inventory inventory=(Inventory) parent.getItemAtPosition(position);
                StockDAO stockDAO = new StockDAO(getApplicationContext());
                stockDAO.open();
                Product products = stockDAO.getoneproductdetail(productcode);
                Meterial meterials = stockDAO.getonemeterialdetail(productcode);
                // The vendor name is looked up in the vendor table by matching the lot's vender_no
                // against the bill_no column.
                textView17.setText("ซื้อมาจาก : "+stockDAO.getdatanamefromtable(inventory.getVender_no(),"vendor","bill_no","vendor_name"));
                inventory_id = inventory.getInventory_id();
                onhand = inventory.getOnhand();
                // Both values start at the lot's full on-hand quantity, so choosing a lot and
                // adding without editing withdraws the whole lot.
                getvolonhand = inventory.getOnhand();
                venderno = inventory.getVender_no();
                cost = inventory.getCost();
                dateexpire = inventory.getDate_expire();
                etamount.setText(""+inventory.getOnhand());
                // The lot's on-hand quantity is the upper limit checked by the focus listener and
                // by the add button.
                maxvol = inventory.getOnhand();
                String unit = stockDAO.getunit(products.getUnit_id());
                txtunitinventory.setText(unit);

                // The small-unit boxes show the full lot converted, for example 5 units times 12
                // gives "60".
                etamount2.setText(""+(inventory.getOnhand()*small_unit_vol));
                etamount3.setText(""+(inventory.getOnhand()*small_unit_vol));
                String unit2 = stockDAO.getunit(meterials.getUnit_id());
                txtunit.setText(unit2);
                txtunit2.setText(unit2);
                textView2.setText("ราคาที่รับมา : "+inventory.getCost()+" บาท / "+unit);

                long datex = inventory.getDate_expire();
                Calendar calex = Calendar.getInstance();
                calex.setTimeInMillis(datex);
                stockDAO.close();

            }
        });
        btnaddminventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button takes no focus, so an amount still being typed is applied here.
                etamount.clearFocus();
                // An empty amount or an unchosen lot shows the dialog and keeps the activity open.
                if (inventory_id.equals("0") || etamount.getText().toString().equals("")){
                    AlertDialog("กรุณากรอกข้อมูลก่อนบันทึก");
                }else if (Integer.parseInt(etamount.getText().toString()) <= maxvol){
                    if (billid == ""){
                        // The new bill id is stored in billid before additem uses it.
                        createbill();
                    }
                    // The activity finishes right after one item is added, so each opening adds a
                    // single withdrawal.
                    additem(billid,productcode, price);
                    finish();
                }
            }
        });
        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void  createbill(){
        StockDAO stockDAO=new StockDAO(this);
        stockDAO.open();
        // Resets the discount held by PosActivity to 0 before the bill row is created.
        PosActivity.setPosdiscount(0);
        billid=stockDAO.addnewbill(0,2);
        stockDAO.close();
    }
    private void additem(String billid,String product_code,float price) {
        StockDAO stockDAO=new StockDAO(this);
        stockDAO.open();
        // Passes the lot id, its quantity before the withdrawal (onhand) and the amount taken
        // (getvolonhand).
        stockDAO.additemtooutinven(billid,product_code,price,2,inventory_id,onhand,getvolonhand);
        // etamount3 must hold digits, which a lot tap or the focus listener always writes; it
        // supplies the small-unit amount, and the same lot's vendor, cost and expiry go with the
        // movement.
        stockDAO.addminventory(product_code,getvolonhand,Integer.valueOf(etamount3.getText().toString()),venderno,cost, 2,dateexpire,LoginActivity.getGlobalandroid_id());
        stockDAO.close();
    }
    /**
     * Shows a non-cancelable message whose only button just closes the dialog; callers continue
     * without waiting for it.
     */
    private  void AlertDialog(String Message){
        AlertDialog.Builder alertDlg;
        alertDlg = new AlertDialog.Builder(this);
        alertDlg.setMessage(Message);
        alertDlg.setCancelable(false);
        alertDlg.setPositiveButton("ตกลง",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDlg.create().show();
    }
    /**
     * Must run after setContentView in onCreate and before any listener or showlist uses these
     * views.
     */
    private void init() {
        lvinventoryhistory = findViewById(R.id.lvinventoryhistory);
        textView15 = findViewById(R.id.textView15);
        textView17 = findViewById(R.id.textView17);
        textView22 = findViewById(R.id.textView22);
        etamount = findViewById(R.id.etamount);
        txtunitinventory = findViewById(R.id.txtunitinventory);
        etamount2 = findViewById(R.id.etamount2);
        txtunit = findViewById(R.id.txtunit);
        txtunit2 = findViewById(R.id.txtunit2);
        textView2 = findViewById(R.id.textView2);
        etamount3 = findViewById(R.id.etamount3);
        ivclose = findViewById(R.id.ivclose);
        btnaddminventory = findViewById(R.id.btnaddminventory);
    }
}
