/*
 * Lists products with their code and name, a second figure from getcountinventoryfromproductcode,
 * and the on-hand stock followed by the unit name. A StockDAO is opened for each row, queried
 * three times and closed before the view is returned.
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

public class InventorylistwiewAdapter extends BaseAdapter {

    ArrayList<Product> products;
    private static LayoutInflater inflater=null;
    private static Activity activity;

    public InventorylistwiewAdapter(Activity a, ArrayList<Product> data) {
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

        View vi = inflater.inflate(R.layout.item_inventory_listview, null);
        TextView tvproduct_code = (TextView)vi.findViewById(R.id.tvproduct_code);
        TextView tvproduct_detail = (TextView)vi.findViewById(R.id.tvproduct_detail);
        TextView tvproduct_detail1 = (TextView)vi.findViewById(R.id.tvproduct_detail1);

        Product data = products.get(position);

        StockDAO stockDAO = new StockDAO(vi.getContext());
        stockDAO.open();

        // The on-hand quantity comes from callinventoryonhand, and the unit text comes from
        // getunit using the product's unit id. They are joined as "quantity unit", so 12 on hand
        // with a unit named box shows "12 box".
        int callstock  = stockDAO.callinventoryonhand(data.getProduct_code());
        String unit = stockDAO.getunit(data.getUnit_id());

        // Shows "code : name", for example "A01 : Soap".
        tvproduct_code.setText(data.getProduct_code()+" : " +data.getProduct_name());
        // The empty-string prefix turns the DAO's number into text. A bare int passed to setText
        // would be read as a resource id.
        tvproduct_detail.setText(""+stockDAO.getcountinventoryfromproductcode(data.getProduct_code()));
        tvproduct_detail1.setText(callstock + " " + unit);

        stockDAO.close();

        return vi;

    }

}
