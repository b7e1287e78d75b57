/*
 * Shows products in a promotion list with their stock on hand, name and point value. Each getView
 * opens a StockDAO for the on-hand lookup and closes it before returning the row.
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

public class ProductpromotionlistviewAdapter extends BaseAdapter {

    private static Activity activity;
    private static LayoutInflater inflater;
    ArrayList<Product> products;

    public ProductpromotionlistviewAdapter(Activity a, ArrayList<Product> products) {
        this.products = products;
        activity = a;
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return products.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_product_promotion_listview, null);

        TextView tvproamount = (TextView) v.findViewById(R.id.tvproamount);
        TextView tvproname = (TextView) v.findViewById(R.id.tvproname);
        TextView tvpoint = (TextView) v.findViewById(R.id.tvpoint);

        Product product = products.get(position);

        StockDAO stockDAO = new StockDAO(v.getContext());
        stockDAO.open();

        // Type 1 products show a dash and make no on-hand query; every other type shows the count
        // from callinventoryonhand for the product code.
        if(product.getProduct_type() == 1){
            tvproamount.setText("-");
        }else{
            tvproamount.setText(stockDAO.callinventoryonhand(product.getProduct_code())+ "");
        }
        tvproname.setText(product.getProduct_name() + "");
        tvpoint.setText(product.getPoint() + "");

        stockDAO.close();

        return v;
    }
}
