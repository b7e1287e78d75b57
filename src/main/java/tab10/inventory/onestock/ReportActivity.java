/*
 * Shows every bill and every out-inventory row in two lists, loaded once in onCreate through a
 * single StockDAO session. The lists are not reloaded later, so data changed elsewhere shows only
 * when the screen is created again.
 */
package tab10.inventory.onestock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.util.ArrayList;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Bill;
import tab10.inventory.onestock.data.models.Outinventory;
import tab10.inventory.onestock.ui.listview.BilllistwiewAdapter;

public class ReportActivity extends AppCompatActivity {
    private ListView lvbill,lvout;
    private BilllistwiewAdapter adapter;
    private OutinvenlistwiewAdapter adapter2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        init();
        showlist();
    }

    /**
     * Both queries share one open DAO, which is closed after both adapters are set.
     */
    private void showlist() {
        StockDAO stockDAO = new StockDAO (this);
        stockDAO.open();

        ArrayList<Bill> bills = stockDAO.getallbill();
        adapter = new BilllistwiewAdapter(this, bills);
        lvbill.setAdapter(adapter);
        ArrayList<Outinventory> outs = stockDAO.getalloutinventory();
        adapter2 = new OutinvenlistwiewAdapter(this,outs);
        lvout.setAdapter(adapter2);
        stockDAO.close();
    }

    private void init() {
        lvbill = (ListView)findViewById(R.id.lvbill);
        lvout = (ListView)findViewById(R.id.lvout);
    }
}
