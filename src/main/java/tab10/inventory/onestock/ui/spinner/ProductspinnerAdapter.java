/*
 * Feeds a Spinner with products from a list the caller owns. Each row is labelled with the
 * product's code and name, and the product id is the item id.
 */
package tab10.inventory.onestock.ui.spinner;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tab10.inventory.onestock.R;
import tab10.inventory.onestock.data.models.Product;

/**
 * Spinner adapter showing each product as "code : name", in DAO order.
 */
public class ProductspinnerAdapter extends BaseAdapter {
    ArrayList<Product> products;
    private static LayoutInflater inflater=null;
    private  static Activity activity;

    public ProductspinnerAdapter(Activity activity, ArrayList<Product> products) {
        this.products = products;
        this.activity = activity;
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
        // Selection listeners receive this id rather than the position.
        return products.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflated fresh on each call. With no getDropDownView override, it is also used for the
        // dropdown rows.
        View v = inflater.inflate(R.layout.item_product_spinner, null);
        TextView tvproduct_code = (TextView) v.findViewById(R.id.tvproduct_code);
        Product obj = products.get(i);
        // Code A1 and name Tea show as A1 : Tea. A null part prints as the word null through
        // string concatenation.
        tvproduct_code.setText(obj.getProduct_code()+" : "+obj.getProduct_name());
        return v;
    }
}
