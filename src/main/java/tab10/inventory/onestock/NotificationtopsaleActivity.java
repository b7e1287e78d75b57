/*
 * Lists the top-selling products returned by StockDAO.getproducttopsaler, shown through
 * TopsalerlistwiewAdapter, with a close icon that ends the activity. The list is loaded once in
 * onCreate and is not refreshed while the screen stays open.
 */
package tab10.inventory.onestock;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Outinventory;
import tab10.inventory.onestock.ui.listview.TopsalerlistwiewAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NotificationtopsaleActivity extends AppCompatActivity {
    private String TAG = "TAG";

    //Widget
    private ListView lvalert;
    private ImageView ivclose;
    TopsalerlistwiewAdapter adapter2;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its configured fonts to
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificationtopsale);
        // init must come after setContentView, because findViewById searches the layout set there.
        init();
        StockDAO dao = new StockDAO(this);
        dao.open();
        // Create the adapter to convert the array to views
        ArrayList<Outinventory> arItems = dao.getproducttopsaler();
        adapter2 = new TopsalerlistwiewAdapter(this, arItems);
        // Attach the adapter to a ListView
        lvalert.setAdapter(adapter2);
        // The DAO is closed only after getproducttopsaler has returned its rows as an ArrayList,
        // which the adapter keeps.
        dao.close();

        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    private void init() {
        lvalert = (ListView)findViewById(R.id.lvalert);
        ivclose = (ImageView)findViewById(R.id.ivclose);
    }
}
