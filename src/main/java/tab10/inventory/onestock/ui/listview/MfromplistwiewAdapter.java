/*
 * Lists products by name, with their unit name, inflating a fresh row on each call. A StockDAO is
 * opened only to read the unit name, is skipped when the unit id is 0, and is closed before the
 * row is returned.
 */
package tab10.inventory.onestock.ui.listview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tab10.inventory.onestock.R;
import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Product;

public class MfromplistwiewAdapter extends BaseAdapter {

    ArrayList<Product> products;
    private static LayoutInflater inflater=null;
    private static Activity activity;

    public MfromplistwiewAdapter(Activity a, ArrayList<Product> data) {
        products = data;
        activity = a;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        return products.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a new row and ignores convertView, so no text from an earlier row can
        // remain.
        View vi = inflater.inflate(R.layout.item_meterialfrompro_listview, null);

        TextView tvname = (TextView)vi.findViewById(R.id.tvname);
        TextView tvproduct_detail2 = (TextView)vi.findViewById(R.id.tvproduct_detail2);

        Product data = products.get(position);
        // The "" prefix makes a null name display as "null".
        tvname.setText("" +data.getProduct_name());

        StockDAO stockDAO = new StockDAO(vi.getContext());
        stockDAO.open();

        // Unit name, or a placeholder when none is set
        String unit = "ไม่มีหน่วยสินค้า";
        // Only non-zero ids reach the DAO, and the lookup reads unit_name from the unit table.
        if(data.getUnit_id() != 0) {
            unit = stockDAO.getdatafromtable(data.getUnit_id(), "unit", "unit_name");
        }

        tvproduct_detail2.setText(""+unit);

        stockDAO.close();

        return vi;

    }

}
