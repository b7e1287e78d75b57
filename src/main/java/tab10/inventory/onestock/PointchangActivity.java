/*
 * Runs a points-for-products exchange for one customer whose id, balance, phone and name come in
 * by intent. The top list shows products that can be redeemed and the lower list shows the items
 * picked on the current bill. additem and delitemeach change the customer's balance and stock as
 * each item goes in or out, and both end by calling showlistsell, which reloads the picked list
 * and totals from the database. billid is the shared state: it holds "" until the first pick
 * creates a bill and goes back to "" when the picked list empties, and save, cancel and back all
 * branch on it.
 */
package tab10.inventory.onestock;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Outinventory;
import tab10.inventory.onestock.data.models.Product;
import tab10.inventory.onestock.ui.listview.ExchangedAdapter;
import tab10.inventory.onestock.ui.listview.ProductpromotionlistviewAdapter;

/**
 * Screen for exchanging a customer's points for products. Each pick or removal writes the
 * customer's new point balance to shopcustommer immediately, so saving only prints and cancelling,
 * by the cancel button or back, has to refund.
 */
public class PointchangActivity extends AppCompatActivity {
    /**
     * Adapter for the top list of redeemable products, set only by showlist.
     */
    private ProductpromotionlistviewAdapter adapter;
    private ExchangedAdapter adapter2;
    private ListView lvchang;
    private Button btncancle,btnsave;
    private String phone;
    private String name;
    private TextView tvcusphone, tvavaliablepoint,tvamount,tvpoint;
    private ListView lvexchanged;
    /**
     * Live point balance, lowered on each pick and raised on each removal or cancel; each of those
     * changes is also written to shopcustommer, so memory, screen and table stay in step.
     */
    private int point;
    private int shopcustommerid;
    private int usepoint = 0;
    /**
     * Bill number returned by addnewbillpromotion; every pick reuses it so all items land on one
     * bill.
     */
    private String billid = "";

    /**
     * Fills the top list with getallproduct(5, "") only when checkoutinventoryempty returns true;
     * otherwise no adapter is set and the list shows nothing.
     */
    private void showlist(){
        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        if(stockDAO.checkoutinventoryempty()){
            ArrayList<Product> data = stockDAO.getallproduct(5,"");
            adapter = new ProductpromotionlistviewAdapter(this, data);
            lvchang.setAdapter(adapter);
        }
        stockDAO.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pointchang);
        init();
        setFinishOnTouchOutside(false);

        // The caller must supply these extras; a missing shopcustommerid or point is cast to
        // Integer and unboxed, which throws.
        shopcustommerid = (Integer) getIntent().getSerializableExtra("shopcustommerid");
        point = (Integer) getIntent().getSerializableExtra("point");
        phone = (String) getIntent().getSerializableExtra("phone");
        name = (String) getIntent().getSerializableExtra("name");

        tvcusphone.setText(phone + " ( " + name + " )");
        tvavaliablepoint.setText(point + "");

        showlist();

        lvchang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Product itemValue = (Product) parent.getItemAtPosition(position);
                StockDAO stockDAO = new StockDAO(getApplicationContext());
                stockDAO.open();
                // Type 1 products need only enough points, type 4 products also need stock on hand
                // above zero, and any other type does nothing. Example: with a balance of 50, an
                // item costing 60 shows the not-enough-points toast and nothing is written.
                if(itemValue.getProduct_type()==1){
                    if (itemValue.getPoint() <= point) {
                        // The item's point cost is passed as the price, so additem subtracts it
                        // from the balance.
                        additem(itemValue.getProduct_code(),itemValue.getPoint(),itemValue.getProduct_type(),"0",0,0);
                    }else{
                        Toast.makeText(getApplicationContext(),"แต้มไม่พอสำหรับรายการนี้",Toast.LENGTH_SHORT).show();
                    }
                }else if (itemValue.getProduct_type()==4) {
                    int volonhand = stockDAO.callinventoryonhand(itemValue.getProduct_code());
                    if(volonhand>0){
                        if (itemValue.getPoint() <= point) {
                            additem(itemValue.getProduct_code(),itemValue.getPoint(),itemValue.getProduct_type(),"0",0,0);
                        }else{
                            Toast.makeText(getApplicationContext(),"แต้มไม่พอสำหรับรายการนี้",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getApplicationContext(),"จำนวนสินค้าไม่พอแลก",Toast.LENGTH_SHORT).show();
                    }
                }
                stockDAO.close();
            }
        });

        // Tapping a picked row removes just that row, and its price, cast to int, is the number of
        // points given back.
        lvexchanged.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Outinventory itemValue = (Outinventory) parent.getItemAtPosition(position);
                delitemeach(itemValue.getId(), itemValue.getInventory_id(), itemValue.getProduct_code(), (int) itemValue.getPrice());
            }
        });

        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancledialog();
            }
        });

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no bill, nothing has been picked, so there is nothing to print.
                if(billid == ""){
                    Toast.makeText(getApplicationContext(),"ไม่มีรายการแลกของอยู่",Toast.LENGTH_SHORT).show();
                }else{
                    StockDAO stockDAO = new StockDAO(getApplicationContext());
                    stockDAO.open();
                    // Printing needs at least one configured printer; without one the screen stays
                    // open and the picks stay recorded, since their points were already deducted.
                    int count = stockDAO.countprinter();
                    if (count >= 1) {
                        stockDAO.close();
                        Intent intent = new Intent(getBaseContext(), PrintslipActivity.class);
                        intent.putExtra("billid", billid);
                        // The slip total is read back from tvpoint, which showlistsell filled from
                        // the bill's point sum.
                        intent.putExtra("selltotal", Float.valueOf(tvpoint.getText().toString()));
                        // เครดิต
                        intent.putExtra("credit_status", 0);
                        intent.putExtra("pay_type", 4);
                        startActivity(intent);
                        // Finishing here refunds nothing: the deductions made on each pick stand
                        // as the completed exchange.
                        finish();
                    } else {
                        stockDAO.close();
                        Toast.makeText(PointchangActivity.this, "ยังไม่ได้เพิ่มปริ้นเตอร์ กรุณาเพิ่มปริ้นเตอร์ก่อน สามารถย้อนกลับไปปริ้น" +
                                "ได้ที่หน้าบิล", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Creates the bill on the first pick only, adds one outinventory row, then deducts price from
     * point and writes both the new balance and sync_status 2 for the customer. Example: a balance
     * of 100 and an item worth 30 leave 70 in memory, on screen and in shopcustommer. The list
     * refresh comes last so it reads the row just inserted.
     */
    private void additem(String productcode,int price,int producttype,String inven_id,int vol,int volonhand){
        StockDAO stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();
        if (billid ==""){
            billid = stockDAO.addnewbillpromotion(shopcustommerid,3);
        }
        stockDAO.additemtooutinven(billid,productcode,price,producttype,inven_id,vol,volonhand);
        point = point - price;
        stockDAO.updatetablecondition("shopcustommer","custommer_point",point,"id",String.valueOf(shopcustommerid));
        stockDAO.updatetablecondition("shopcustommer","sync_status",2,"id",String.valueOf(shopcustommerid));
        tvavaliablepoint.setText(point+"");
        stockDAO.close();
        showlistsell(billid);
    }

    /**
     * Reverses one pick: a type 4 product gets its unit returned to the lot named by inventory_id,
     * the row is deleted and outpoint is added back. Example: with a balance of 70, removing a
     * 30-point row restores 100. The product type is looked up in the product table by code, not
     * taken from the row.
     */
    private void delitemeach(int id,String inventory_id,String procode,int outpoint){
        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        int type = stockDAO.getdataintfromtable(procode,"product","product_code","product_type");
        if(type==4){
            stockDAO.getbackonhand(inventory_id);
        }

        stockDAO.cleardatafromoutinventoryid(id);

        point = point + outpoint;
        stockDAO.updatetablecondition("shopcustommer","custommer_point",point,"id",String.valueOf(shopcustommerid));
        tvavaliablepoint.setText(point+"");
        stockDAO.close();
        showlistsell(billid);
    }

    /**
     * Reads rows and totals by the billid field rather than the bill_id argument, so billid must
     * already be set. When the reloaded list is empty, billid goes back to "", so the next pick
     * opens a new bill and save and back treat the screen as empty.
     */
    private void showlistsell(String bill_id) {
        StockDAO stockDB = new StockDAO(this);
        stockDB.open();

        Log.d("TAG", "showlistsell: ");

        ArrayList<Outinventory> data = stockDB.getoutinventoryfrombillid(billid);
        adapter2 = new ExchangedAdapter(this, data);
        lvexchanged.setAdapter(adapter2);

        // tvpoint shows sumtotalsell(billid, 1), the points on the bill, and tvamount shows
        // getitemonoutinventory(billid, 1); save later parses tvpoint as a float.
        tvpoint.setText(stockDB.sumtotalsell(billid, 1) + "");// sell_total
        tvamount.setText(stockDB.getitemonoutinventory(billid, 1) + "");
        stockDB.close();

        if (lvexchanged.getAdapter().getCount() == 0) {
            billid = "";
        }
    }

    /**
     * Shows a yes/no dialog: no only dismisses it, while yes refunds and undoes the whole bill and
     * then closes the screen.
     */
    private void cancledialog() {
        final Dialog ChangDialog = new Dialog(this);
        // กำหนดให้เป็น Dialog Popup แบบไม่มี title
        ChangDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ChangDialog.setContentView(R.layout.dialog_design);
        // กำหนดตัวแปร รับค่าจาก xml

        TextView title = (TextView) ChangDialog.findViewById(R.id.title);
        TextView body = (TextView) ChangDialog.findViewById(R.id.body);
        Button btnno = (Button) ChangDialog.findViewById(R.id.btnno);
        Button btnok = (Button) ChangDialog.findViewById(R.id.btnok);

        title.setText("ยกเลิกการแลกสินค้า ?");
        body.setText("รายการทั้งหมดละถูกลบออก");
        btnno.setText("ไม่");
        btnok.setText("ไช่");

        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ให้ Dialog ยกเลิก
                ChangDialog.cancel();
            }
        });

        // คืนแต้มและลบบิลที่แลกไว้ทั้งหมด
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockDAO stockDAO = new StockDAO(getApplicationContext());
                stockDAO.open();
                // The refund is the bill's point total, added back and each type 4 item's unit
                // returned to its lot before the bill and its outinventory rows are deleted. With
                // no bill, the screen simply closes.
                if(billid != ""){
                    for (Outinventory outinventory : stockDAO.getalloutinventoryfronbillid(billid)) {
                        if (stockDAO.getdataintfromtable(outinventory.getProduct_code(),"product","product_code","product_type")==4) {
                            stockDAO.getbackonhand(outinventory.getInventory_id());
                        }
                    }
                    // Example: a balance of 40 after picking items worth 60 gets the bill sum of
                    // 60 added back, giving 100.
                    point = (int) (point + stockDAO.sumtotalsell(billid,1));
                    // The toast shows the refunded balance.
                    Toast.makeText(getApplicationContext(),point+"",Toast.LENGTH_SHORT).show();
                    stockDAO.updatetablecondition("shopcustommer","custommer_point",point,"id",String.valueOf(shopcustommerid));
                    // Deletes the bill row by bill_no and its items by bill_id, so no record of
                    // the cancelled exchange is left.
                    stockDAO.cleardatafromvalue("bill","bill_no",billid);
                    stockDAO.cleardatafromvalue("outinventory","bill_id",billid);
                }
                stockDAO.close();
                ChangDialog.cancel();
                PointchangActivity.this.finish();
            }
        });

        ChangDialog.show();

    }

    // Back with items picked cancels the exchange as the cancel button does, so points and stock come back.
    @Override
    public void onBackPressed() {
        if(billid == ""){
            super.onBackPressed();
        }else {
            cancledialog();
        }
    }

    /**
     * Must run right after setContentView, because onCreate writes the customer text and balance
     * into these views straight away.
     */
    private void init(){
        tvcusphone = (TextView) findViewById(R.id.tvcusphone);
        tvavaliablepoint = (TextView) findViewById(R.id.tvavaliablepoint);
        lvexchanged = (ListView) findViewById(R.id.lvexchanged);
        tvamount = (TextView) findViewById(R.id.tvamount);
        tvpoint = (TextView) findViewById(R.id.tvpoint);
        lvchang = (ListView) findViewById(R.id.lvchang);
        btncancle = (Button) findViewById(R.id.btncancle);
        btnsave = (Button) findViewById(R.id.btnsave);
    }
}
