/*
 * Fills each product row with the product name, its category name, price, unit name and a type
 * label. Category and unit names are looked up by id in the database. A StockDAO is opened at the
 * start of getView and closed once all lookups are done, so every lookup in between runs while it
 * is open.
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

public class ProductlistwiewAdapter extends BaseAdapter
{

    private static Activity activity;
    private static LayoutInflater inflater;
    ArrayList<Product> products;

    public ProductlistwiewAdapter(Activity a, ArrayList<Product> products) {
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
        // A fresh row is inflated per call; convertView is ignored.
        View v = inflater.inflate(R.layout.item_product_listview, null);

        TextView tvproduct_code = (TextView) v.findViewById(R.id.tvproduct_code);
        TextView tvproduct_detail1 = (TextView) v.findViewById(R.id.tvproduct_detail1);
        TextView tvproduct_detail2 = (TextView) v.findViewById(R.id.tvproduct_detail2);
        TextView tvproduct_detail3 = (TextView) v.findViewById(R.id.tvproduct_detail3);
        TextView tvproduct_detail4 = (TextView) v.findViewById(R.id.tvproduct_detail4);

        Product product = products.get(position);

        tvproduct_code.setText(product.getProduct_name()+"");

        StockDAO stockDAO = new StockDAO(v.getContext());
        stockDAO.open();

        // These defaults are shown when the product has no category or an unrecognised type.
        String cat = "ไม่มีหมวดสินค้า";
        String product_type = "สินค้า";

        // Type codes 0 to 4 each pick a fixed label; any other code keeps the default, which is
        // the same label as code 0.
        if(product.getProduct_type() == 0){
            product_type = "สินค้า";
        }else if(product.getProduct_type() == 1){
            product_type = "บริการ";
        }else if(product.getProduct_type() == 2){
            product_type = "วัตถุดิบ";
        }else if(product.getProduct_type() == 3){
            product_type = "สินค้าผลิต";
        }else if(product.getProduct_type() == 4){
            product_type = "ของแถม";
        }

        // A category id of 0 means no category, so no query is made and the fixed no-category text
        // stays; otherwise the cat_name column of the category row with that id is read.
        if(product.getCategory_id() != 0){
            cat = stockDAO.getdatafromtable(product.getCategory_id(),"category","cat_name");
        }

        String unit = "ไม่มีหน่วยสินค้า";
        // Units follow the same rule: a unit id of 0 skips the unit_name lookup and keeps the
        // fixed no-unit text.
        if(product.getUnit_id() != 0){
            unit = stockDAO.getdatafromtable(product.getUnit_id(),"unit","unit_name");
        }

        tvproduct_detail1.setText("" + cat);
        tvproduct_detail2.setText("" + product.getPrice());
        tvproduct_detail3.setText("" + unit);
        tvproduct_detail4.setText("" + product_type);

        // Closed only after both lookups; moving this above them would leave those queries without
        // an open database.
        stockDAO.close();

        return v;
    }
}
