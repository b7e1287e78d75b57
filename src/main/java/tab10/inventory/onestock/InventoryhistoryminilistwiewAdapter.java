/*
 * Builds compact history rows from Inventory records using the mini layout. Each row shows a
 * 1-based number, the added date, the volume with its unit, and the expiry date. For every row,
 * getView opens a StockDAO to resolve the product by its code and then the unit name, and closes
 * the DAO before returning. The Inventory list passed to the constructor is read directly, so
 * changes to it appear on the next redraw.
 */
package tab10.inventory.onestock;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Inventory;
import tab10.inventory.onestock.data.models.Product;

public class InventoryhistoryminilistwiewAdapter extends BaseAdapter {

    ArrayList<Inventory> inventories;
    /**
     * Static fields are shared across every instance of this adapter; each new constructor call
     * replaces them.
     */
    private static LayoutInflater inflater = null;
    private static Activity activity;

    public InventoryhistoryminilistwiewAdapter(Activity a, ArrayList<Inventory> inventories) {
        this.inventories = inventories;
        activity = a;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return inventories.size();
    }

    @Override
    public Object getItem(int position) {
        return inventories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // getItemId returns the Inventory id, which click listeners receive as their id argument.
        return inventories.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // A new row is inflated on each call because convertView is ignored.
        v = inflater.inflate(R.layout.item_minventory_history_mini_listview, null);

        TextView tvproduct_code = (TextView) v.findViewById(R.id.tvproduct_code);
        TextView tvproduct_detail = (TextView) v.findViewById(R.id.tvproduct_detail);
        TextView tvproduct_detail1 = (TextView) v.findViewById(R.id.tvproduct_detail1);
        TextView tvproduct_detail2 = (TextView) v.findViewById(R.id.tvproduct_detail2);

        Inventory inventory = inventories.get(position);

        // The two timestamps are converted separately from epoch milliseconds so each one can be
        // formatted with the shared date formatter.
        long dateadd = inventory.getDateadd();
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeInMillis(dateadd);

        long datex = inventory.getDate_expire();
        Calendar calex = GregorianCalendar.getInstance();
        calex.setTimeInMillis(datex);

        StockDAO stockDAO = new StockDAO(v.getContext());
        stockDAO.open();
        // The unit name comes in two steps: the product record supplies the unit id, which getunit
        // then turns into the name.
        Product products = stockDAO.getoneproductdetail(inventory.getProduct_code());
        String unit = stockDAO.getunit(products.getUnit_id());
        stockDAO.close();

        // The row number is position plus one, added before it is made text, so the third row
        // (position 2) shows 3.
        tvproduct_code.setText(position + 1 + "");
        tvproduct_detail.setText(Globalfunction.formatDateShowOnreciepts(cal.getTime()) + "");
        tvproduct_detail1.setText(inventory.getVol() + " " + unit);
        // The expiry date uses the same formatter as the added date, so both columns read alike.
        tvproduct_detail2.setText(Globalfunction.formatDateShowOnreciepts(calex.getTime()) + "");

        return v;
    }
}
