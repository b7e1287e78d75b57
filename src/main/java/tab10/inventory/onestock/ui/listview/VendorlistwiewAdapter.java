/*
 * Fills a vendor list directly from Vendor records, with no database access. There is one row per
 * record, showing the bill number, vendor name, address, phone and fax.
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
import tab10.inventory.onestock.data.models.Vendor;

public class VendorlistwiewAdapter extends BaseAdapter{

	/**
	 * getCount, getItem, getItemId and getView all read this list by index, and it is kept by
	 * reference.
	 */
	ArrayList<Vendor> vendors;
	private static LayoutInflater inflater = null;
	private static Activity activity;
	
	public VendorlistwiewAdapter(Activity a,ArrayList<Vendor> vendors) {
		super();
		this.vendors = vendors;
		this.activity = a;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.vendors.size();
	}

	@Override
	public Object getItem(int position) {
		return this.vendors.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id comes from the vendor's id, not its position.
		return this.vendors.get(position).getId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi;
        // Each call inflates a new row from the vendor layout.
        vi = inflater.inflate(R.layout.item_vendor_listview, null);
        TextView tvbill_no = (TextView)vi.findViewById(R.id.tvbill_no);
        TextView tvvendor_name = (TextView)vi.findViewById(R.id.tvvendor_name);
        TextView tvaddress = (TextView)vi.findViewById(R.id.tvaddress);
        TextView tvphone = (TextView)vi.findViewById(R.id.tvphone);
        TextView tvfax = (TextView)vi.findViewById(R.id.tvfax);
        
        //get data
        Vendor vendor = this.vendors.get(position);

		// Prefixing "" converts each value to a String whatever its type, so a null field shows as
		// the text "null".
		tvbill_no.setText(""+vendor.getBill_no());
		tvvendor_name.setText(""+vendor.getVendor_name());
		tvaddress.setText(""+vendor.getAddress());
		tvphone.setText(""+vendor.getPhone());
		tvfax.setText(""+vendor.getFax());
		return vi;
	}

}
