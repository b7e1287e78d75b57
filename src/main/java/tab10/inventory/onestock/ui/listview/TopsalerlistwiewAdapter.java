/*
 * Builds the rows of a ranked product list from Outinventory records, one row per record in list
 * order. getView looks up each record's product_code through a StockDAO that it opens and closes
 * within the same call, so no connection outlives a row. Each row shows its position, the product
 * name, and the quantity with its unit text.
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
import tab10.inventory.onestock.data.models.Outinventory;

public class TopsalerlistwiewAdapter extends BaseAdapter {

	ArrayList<Outinventory> outinventories;
	/**
	 * Static, so every instance shares it; each constructor call replaces it with one from the
	 * newest activity.
	 */
	private static LayoutInflater inflater = null;
	private static Activity activity;
	
	public TopsalerlistwiewAdapter(Activity a,ArrayList<Outinventory> outinventories) {
		super();
		this.outinventories = outinventories;
		this.activity = a;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.outinventories.size();
	}

	@Override
	public Object getItem(int position) {
		return this.outinventories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return this.outinventories.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi;
        vi = inflater.inflate(R.layout.item_product_topsaler_listview, null);
        TextView tvproduct_code = (TextView)vi.findViewById(R.id.tvproduct_code);
        TextView tvproduct_detail1 = (TextView)vi.findViewById(R.id.tvproduct_detail1);
        TextView tvproduct_detail2 = (TextView)vi.findViewById(R.id.tvproduct_detail2);
        
        //get data
        Outinventory outinventory = this.outinventories.get(position);

        StockDAO stockDAO = new StockDAO(vi.getContext());
		stockDAO.open();
		// only products of type 0 are shown; the row stays blank otherwise
		if(stockDAO.checkproduct2(outinventory.getProduct_code()) && Integer.parseInt(stockDAO.getdatanamefromtable(outinventory.getProduct_code(), "product", "product_code", "product_type")) == 0){
			String unit = "ไม่มีหน่วยสินค้า";
	        // A unit_id of 0 keeps the fallback text; any other value is passed to getunit to get
	        // the unit text.
	        if(Integer.parseInt(stockDAO.getdatanamefromtable(outinventory.getProduct_code(), "product", "product_code", "unit_id")) != 0){
	        	 unit = stockDAO.getunit(Integer.parseInt(stockDAO.getdatanamefromtable(outinventory.getProduct_code(), "product", "product_code", "unit_id")));
	        }
			// Shows the zero-based position, so the first row reads "0".
			tvproduct_code.setText(""+position);
			tvproduct_detail1.setText(""+stockDAO.getdatanamefromtable(outinventory.getProduct_code(), "product", "product_code", "product_name"));
			// Quantity and unit are joined by one space, e.g. qty 12 gives "12 " followed by the
			// unit text.
			tvproduct_detail2.setText(""+(outinventory.getQty())+" "+unit);
		}
		stockDAO.close();
		return vi;
	}

}
