/*
 * Builds product tiles for point-of-sale selection: a name label, sometimes followed by an
 * available count in brackets, and the product's stored image. The count depends on the product
 * type and is read through a StockDAO opened and closed within each getView call. The image is
 * decoded from the product's byte array after the DAO is closed.
 */
package tab10.inventory.onestock.ui.listview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import tab10.inventory.onestock.R;
import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Product;

public class ProductposlistwiewAdapter extends BaseAdapter {

    private static Activity activity;
    private static LayoutInflater inflater;
    ArrayList<Product> products;

    public ProductposlistwiewAdapter(Activity a, ArrayList<Product> products) {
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
        // A fresh row is inflated per call; convertView is ignored.
        View v = inflater.inflate(R.layout.item_product_pos_listview, null);

        TextView tvproduct_name = (TextView) v.findViewById(R.id.tvproduct_name);
        ImageView ivproduct = (ImageView) v.findViewById(R.id.ivproduct);

        Product product = products.get(position);

        StockDAO stockDAO = new StockDAO(v.getContext());
        stockDAO.open();
        if(product.getCategory_id() != 0){
            stockDAO.getdatafromtable(product.getUnit_id(),"unit","unit_name");
        }

        // Type 0 shows on-hand stock from callinventoryonhand and type 3 shows the count from
        // calproductfrommeterial, for example the name followed by (5); every other type shows
        // only the name.
        if(product.getProduct_type() == 0){
            int onhand = stockDAO.callinventoryonhand(product.getProduct_code());

            tvproduct_name.setText( product.getProduct_name()+ " (" + onhand + ")");
        }else if(product.getProduct_type() == 3){
            int multi = stockDAO.calproductfrommeterial(product.getProduct_code());
            tvproduct_name.setText( product.getProduct_name()+ " (" + multi + ")");
        }else{
            tvproduct_name.setText(product.getProduct_name() + "");
        }
        stockDAO.close();

        // An image array of length 0 or 1 counts as no image and leaves the layout's own picture;
        // longer arrays are decoded into a Bitmap.
        if(product.getProduct_image().length > 1){
            byte[] outImage=product.getProduct_image();

            Bitmap bitmap = BitmapFactory.decodeByteArray(outImage, 0, outImage.length);

            ivproduct.setImageBitmap(bitmap);
        }

        return v;
    }
}
