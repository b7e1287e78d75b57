/*
 * Lists materials with their name, category name, price and unit name. getView opens a StockDAO
 * only for the category and unit lookups. Each lookup is skipped when its id is 0, and a
 * placeholder is shown instead. The DAO is then closed before the freshly inflated row is
 * returned.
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
import tab10.inventory.onestock.data.models.Meterial;

public class MeteriallistwiewAdapter extends BaseAdapter {

    ArrayList<Meterial> meterials;
    private static LayoutInflater inflater=null;
    private static Activity activity;

    public MeteriallistwiewAdapter(Activity a, ArrayList<Meterial> data) {
        meterials = data;
        activity = a;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return meterials.size();
    }

    @Override
    public Object getItem(int i) {
        return meterials.get(i);
    }

    @Override
    public long getItemId(int i) {
        return meterials.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses the product row layout for material rows.
        View vi = inflater.inflate(R.layout.item_product_listview, null);
        TextView tvproduct_code = (TextView)vi.findViewById(R.id.tvproduct_code);
        TextView tvproduct_detail1 = (TextView)vi.findViewById(R.id.tvproduct_detail1);
        TextView tvproduct_detail2 = (TextView)vi.findViewById(R.id.tvproduct_detail2);
        TextView tvproduct_detail3 = (TextView)vi.findViewById(R.id.tvproduct_detail3);
        TextView tvproduct_detail4 = (TextView)vi.findViewById(R.id.tvproduct_detail4);

        Meterial data = meterials.get(position);

        tvproduct_code.setText(""+data.getMeterial_name());

        StockDAO stockDAO = new StockDAO(vi.getContext());
        stockDAO.open();

        // Category name, or a placeholder when none is set
        String cat = "ไม่มีหมวดสินค้า";
        // An id of 0 means no category, so the DAO is not queried. Any other id is looked up for
        // cat_name.
        if(data.getCategory_id() != 0) {
            cat = stockDAO.getdatafromtable(data.getCategory_id(), "category", "cat_name");
        }

        // Unit name, or a placeholder when none is set
        String unit = "ไม่มีหน่วยสินค้า";
        // The same rule applies to the unit: 0 keeps the placeholder, and any other id reads
        // unit_name from the unit table.
        if(data.getUnit_id() != 0) {
            unit = stockDAO.getdatafromtable(data.getUnit_id(), "unit", "unit_name");
        }

        tvproduct_detail1.setText(""+cat);
        // Prefixing "" converts the price to text before it is displayed.
        tvproduct_detail2.setText(""+data.getPrice());
        tvproduct_detail3.setText(""+unit);

        stockDAO.close();

        return vi;

    }

}
