/*
 * onCreate reads the material code, loads that material to title the popup, and sets up the row
 * tap and close handlers. onResume always follows onCreate, so the code is already set when it
 * builds the list. Each tap sends the chosen row's id, both amounts, cost, expiry, material code
 * and vendor to the editor.
 */
package tab10.inventory.onestock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Inventory;
import tab10.inventory.onestock.data.models.Meterialinventory;
import tab10.inventory.onestock.data.models.Meterial;

/**
 * Popup listing the stock-in history of one material, keyed by the intent extra "meterial_code".
 * Tapping a row opens AdditemtominventoryActivity in edit mode with that row's values.
 */
public class PopminstockhistoryActivity extends AppCompatActivity {

    private ListView lvinventoryhistory;
    /**
     * Replaced with a new instance on each showlist call that finds inventory.
     */
    private MinventoryhistorylistwiewAdapter adapter;
    private ImageView btncancle;
    private TextView textView2;
    /**
     * Set once in onCreate and read by each showlist call and the title lookup.
     */
    private String meterial_code;

    @Override
    public void onResume(){
        super.onResume();
        // Rebuilt on every resume so changes saved in AdditemtominventoryActivity show on return.
        showlist();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popminstockhistory);
        init();
        setFinishOnTouchOutside(false);

        meterial_code = (String) getIntent().getSerializableExtra("meterial_code");
        StockDAO stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();
        // The material is used only to read its name for the title.
        Meterial meterial = stockDAO.getonemeterialdetail(meterial_code);
        textView2.setText("ประวัตินำสินค้าเข้าคลัง : "+meterial.getMeterial_name());


        lvinventoryhistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds Meterialinventory objects, so this cast matches what showlist
                // loads.
                Meterialinventory selectinventory = (Meterialinventory) parent.getItemAtPosition(position);
                Intent intent = new Intent(PopminstockhistoryActivity.this, AdditemtominventoryActivity.class);
                intent.putExtra("popstatus","edit");
                intent.putExtra("inventoryid",selectinventory.getId());
                intent.putExtra("amount",selectinventory.getVol());
                // The second amount carries the row's volume after processing, next to the raw
                // volume in "amount".
                intent.putExtra("amount2",selectinventory.getVol_afterprocess());
                intent.putExtra("cost",selectinventory.getCost());
                intent.putExtra("dateexpire",selectinventory.getDate_expire());
                // The material code travels under the key "product_code".
                intent.putExtra("product_code",selectinventory.getMeterial_code());
                intent.putExtra("vendor",selectinventory.getVender_no());
                startActivity(intent);
            }
        });


        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void showlist() {

        StockDAO stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();


        // When checkinventory is false, no adapter is set and the list keeps what it showed
        // before, or stays empty on the first show.
        if (stockDAO.checkinventory()){
            ArrayList<Meterialinventory> meterialinventories = stockDAO.getminventoryfrommeterialcode(meterial_code);
            adapter = new MinventoryhistorylistwiewAdapter(this,meterialinventories);
            lvinventoryhistory.setAdapter(adapter);
        }
        stockDAO.close();


    }

    /**
     * Must run after setContentView; the view fields stay null until it does.
     */
    private void init() {

        lvinventoryhistory = (ListView) findViewById(R.id.lvinventoryhistory);
        btncancle = (ImageView) findViewById(R.id.btncancle);
        textView2 = (TextView) findViewById(R.id.textView2);

    }
}
