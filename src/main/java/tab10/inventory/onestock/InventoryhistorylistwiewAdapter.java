/*
 * Adapts a list of Inventory records into numbered history rows that show the date added, the
 * volume with its unit name, and the expiry date. The list is held by reference. Each getView
 * inflates a fresh row and opens a StockDAO to look up that record's product and the product's
 * unit name, then closes it again before filling the text views.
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

public class InventoryhistorylistwiewAdapter extends BaseAdapter {

    ArrayList<Inventory> inventories;
    /**
     * Static, so every instance of this adapter shares them, and the most recent constructor call
     * overwrites them.
     */
    private static LayoutInflater inflater = null;
    private static Activity activity;

    public InventoryhistorylistwiewAdapter(Activity a, ArrayList<Inventory> inventories) {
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
        // Row ids come from the Inventory record id, so AdapterView listeners receive that id
        // rather than the position.
        return inventories.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // convertView is not reused; every call inflates a new row.
        v = inflater.inflate(R.layout.item_inventory_his_listview, null);

        TextView tvproduct_code = (TextView) v.findViewById(R.id.tvproduct_code);
        TextView tvproduct_detail = (TextView) v.findViewById(R.id.tvproduct_detail);
        TextView tvproduct_detail1 = (TextView) v.findViewById(R.id.tvproduct_detail1);
        TextView tvproduct_detail2 = (TextView) v.findViewById(R.id.tvproduct_detail2);

        Inventory inventory = inventories.get(position);

        // Both timestamps are epoch milliseconds, loaded into Calendar values in the default time
        // zone so they can be formatted.
        long dateadd = inventory.getDateadd();
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeInMillis(dateadd);

        long datex = inventory.getDate_expire();
        Calendar calex = GregorianCalendar.getInstance();
        calex.setTimeInMillis(datex);

        StockDAO stockDAO = new StockDAO(v.getContext());
        stockDAO.open();
        // Each row needs two lookups: first the product by its code, then the unit name by that
        // product's unit id.
        Product products = stockDAO.getoneproductdetail(inventory.getProduct_code());
        String unit = stockDAO.getunit(products.getUnit_id());
        stockDAO.close();

        // Rows are numbered from 1: the addition runs before the string concatenation, so position
        // 0 becomes 0 + 1 = 1, which is then turned into the text "1".
        tvproduct_code.setText(position + 1 + "");
        tvproduct_detail.setText(Globalfunction.formatDateShowOnreciepts(cal.getTime()) + "");
        // The volume and the unit name are joined by a single space, so a volume of 5 shows as 5
        // followed by the unit.
        tvproduct_detail1.setText(inventory.getVol() + " " + unit);
        tvproduct_detail2.setText(Globalfunction.formatDateShowOnreciepts(calex.getTime()) + "");

        return v;
    }
}
