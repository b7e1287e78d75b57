/*
 * Lets the user pick an unpaid or held bill for the point-of-sale screen. Bills with status 5 fill
 * one list and bills with status 1 fill the other, and both are reloaded in onResume. Tapping a
 * row in either list passes the same three values (a bill-stack flag, the customer id and the bill
 * number) to PosActivity's static setters and closes this screen.
 */
package tab10.inventory.onestock;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Bill;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SelectBillnotpay extends AppCompatActivity {

    private ImageView ivclose;
    private ListView lvbillstack,lvbillother;
    private BillstackAdapter adapter;
    private RecieptfromdateAdapter adapter2;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public void onResume() {
        super.onResume();
        showlist ();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_billnotpay);
        init();
        lvbillstack.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row item is a Bill, since both adapters are built from the Bill lists that
                // showlist loads.
                Bill bill = (Bill) parent.getItemAtPosition(position);
                PosActivity.setGlobalBillstack (true);
                PosActivity.setGlobalCustommerid(bill.getCustommer_id());
                PosActivity.setGlobalBillformbillstack (  bill.getBill_no());
                finish();

            }
        });
        // Behaves the same as the status-5 list, so a status-1 bill is handed to PosActivity the
        // same way.
        lvbillother.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bill bill = (Bill) parent.getItemAtPosition(position);
                PosActivity.setGlobalBillstack (true);
                PosActivity.setGlobalCustommerid(bill.getCustommer_id());
                PosActivity.setGlobalBillformbillstack (  bill.getBill_no());
                finish();

            }
        });
        ivclose .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * One DAO session runs both status queries, and the DAO is closed after both adapters are set.
     */
    private  void showlist (){
        StockDAO dao=new StockDAO(this);
        dao.open();
        ArrayList<Bill> temps= dao.getbillfromstatus(5);
        adapter = new BillstackAdapter(this, temps);
        lvbillstack.setAdapter(adapter);

        ArrayList<Bill> others= dao.getbillfromstatus(1);
        adapter2 = new RecieptfromdateAdapter(this, others);
        lvbillother.setAdapter(adapter2);

        dao.close();
    }
    /**
     * Must run after setContentView in onCreate, before the listeners are attached and before
     * onResume calls showlist.
     */
    private void init() {
        ivclose = (ImageView)findViewById(R.id.ivclose);
        lvbillstack = (ListView)findViewById(R.id.lvbillstack);
        lvbillother = (ListView)findViewById(R.id.lvbillother);
    }

}
