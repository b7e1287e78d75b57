/*
 * Binds a list of Product records to rows of a ListView, inflating a new row on every getView
 * call. Each row shows the product name and price from the model. The category name, unit name and
 * material count come from a StockDAO opened for that row and closed once the text is set. The
 * activity and inflater are static, so every instance uses those of the adapter built most
 * recently.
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

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Product;

public class ProductgeneratelistwiewAdapter extends BaseAdapter
{
	ArrayList<Product> products;
	private static Activity activity;
	private static LayoutInflater inflater;
	public ProductgeneratelistwiewAdapter(Activity Activity,ArrayList<Product> products)
	{
        this.products = products;
        activity = Activity;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getCount()
	{
		return products.size();
	}
	
	public Object getItem(int position)
	{
		return products.get(position);
	}
	
	/**
	 * Returns the product's own id rather than the position, so a ListView click listener receives
	 * the product id as its id argument.
	 */
	public long getItemId(int position)
	{
		return products.get(position).getId();
		
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = inflater.inflate(R.layout.item_product_listview,null);
		TextView tvproduct_code = (TextView) v.findViewById(R.id.tvproduct_code);
		TextView tvproduct_detail1 = (TextView) v.findViewById(R.id.tvproduct_detail1);
		TextView tvproduct_detail2 = (TextView) v.findViewById(R.id.tvproduct_detail2);
		TextView tvproduct_detail3 = (TextView) v.findViewById(R.id.tvproduct_detail3);
		TextView tvproduct_detail4 = (TextView) v.findViewById(R.id.tvproduct_detail4);


		Product product = products.get(position);

		tvproduct_code.setText(""+product.getProduct_name());
		String cat="";
		String unit="";

		// The DAO is built from the row view's context and must be opened before any lookup; it
		// stays open until all four values are read.
		StockDAO stockDAO = new StockDAO(v.getContext());
		stockDAO.open();

		if(product.getProduct_type()==1||product.getProduct_type()==2||product.getProduct_type()==3){
		}

        // A category_id of 0 keeps the fixed placeholder label and skips the lookup; any other id
        // reads cat_name from the category row with that id.
        cat="ไม่มีหมวดสินค้า";
		if(product.getCategory_id()!=0) {
            cat = stockDAO.getdatafromtable(product.getCategory_id(), "category", "cat_name");
        }

		 unit="ไม่มีหน่วยสินค้า";
		// Same rule as the category: unit_id 0 keeps the placeholder, otherwise unit_name is read
		// from the unit table.
		if(product.getUnit_id()!=0) {
            unit=stockDAO.getdatafromtable(product.getUnit_id(), "unit", "unit_name");
        }

       // Counts the materials linked to this product's code; the number is shown with a fixed Thai
       // suffix.
       int countmeterial = stockDAO.getcountmeterialinproduct(product.getProduct_code());

		tvproduct_detail1.setText(""+cat);
		tvproduct_detail2.setText(""+product.getPrice());
		  tvproduct_detail3.setText(""+unit);

		tvproduct_detail4.setText(countmeterial+" ชนิด");
		stockDAO.close();
		return v;
	}

}
