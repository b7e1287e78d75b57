/*
 * Lists products with their current stock beside their minimum amount, both followed by the unit
 * name. For each row, getView opens a StockDAO and computes stock as callstock minus calloutstock
 * for the product code. It then looks up the unit name and closes the DAO before returning the
 * row.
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

public class ProductminlistwiewAdapter extends BaseAdapter
{

    private static Activity activity;
    private static LayoutInflater inflater;
    ArrayList<Product> products;

    public ProductminlistwiewAdapter(Activity a, ArrayList<Product> products) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_product_min_listview, null);

        TextView tvproduct_code = (TextView) v.findViewById(R.id.tvproduct_code);
        TextView tvproduct_detail1 = (TextView) v.findViewById(R.id.tvproduct_detail1);
        TextView tvproduct_detail2 = (TextView) v.findViewById(R.id.tvproduct_detail2);
        TextView tvproduct_detail3 = (TextView) v.findViewById(R.id.tvproduct_detail3);

        Product product = products.get(position);

        StockDAO stockDAO = new StockDAO(v.getContext());
        stockDAO.open();
        // For example, if callstock gives 10 and calloutstock gives 3 for the product code, the
        // row shows 7; the result goes negative whenever the second total is larger.
        int checkcallstock = stockDAO.callstock(product.getProduct_code()) - stockDAO.calloutstock(product.getProduct_code());

        // This first column shows the product's numeric id, not its product code.
        tvproduct_code.setText(product.getId() + "");
        tvproduct_detail1.setText(product.getProduct_name() + "");

        String unit = "ไม่มีหน่วยสินค้า";
        // A unit id of 0 skips the lookup and keeps the fixed no-unit text, which is then appended
        // to both quantities.
        if(product.getUnit_id() != 0){
            unit = stockDAO.getdatafromtable(product.getUnit_id(),"unit","unit_name");
        }

        tvproduct_detail2.setText(checkcallstock + " " + unit);
        tvproduct_detail3.setText(product.getAmount_minimum() + " " + unit);

        stockDAO.close();

        return v;
    }
}
