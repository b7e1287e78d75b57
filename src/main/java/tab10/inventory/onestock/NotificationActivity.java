/*
 * Opens the DAO, fetches the low-stock products once, binds them through ProductminlistwiewAdapter
 * and closes the DAO. Nothing reloads the list while the screen stays open, so stock changed
 * elsewhere shows only after reopening.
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
import tab10.inventory.onestock.data.models.Product;
import tab10.inventory.onestock.ui.listview.ProductminlistwiewAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Read-only list of products at or below their minimum stock, loaded once and closed with ivclose.
 */
public class NotificationActivity extends AppCompatActivity {
    private ListView lvalert;
    private ImageView ivclose;
    /**
     * Package-private, holding the adapter bound in onCreate.
     */
    ProductminlistwiewAdapter adapter2;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        lvalert = (ListView) findViewById(R.id.lvalert);
        ivclose = (ImageView) findViewById(R.id.ivclose);
        StockDAO dao = new StockDAO(this);
        dao.open();
        // The whole result is read into this list before the DAO is closed below.
        ArrayList<Product> arItems = dao.getproductminstock();
        adapter2 = new ProductminlistwiewAdapter(this, arItems);
        lvalert.setAdapter(adapter2);
        dao.close();

        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
