/*
 * Feeds a Spinner with vendors from a caller-owned list, labelled by vendor name, with the
 * vendor's int id as the item id.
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
import tab10.inventory.onestock.data.models.Vendor;

/**
 * Spinner adapter showing vendors by name, in DAO order.
 */
public class VendorspinnerAdapter extends BaseAdapter {

    ArrayList<Vendor> vendors;
    private static LayoutInflater inflater = null;
    private static Activity activity;

    public VendorspinnerAdapter(Activity a, ArrayList<Vendor> vendors) {
        this.vendors = vendors;
        this.activity = a;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return vendors.size();
    }

    @Override
    public Object getItem(int position) {
        return vendors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the int id, not the String vendor_id, so listeners get the numeric key.
        return vendors.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row per call. It reuses the category spinner's row layout and its
        // tvcatname view, so a change to that layout affects both spinners.
        View vi = inflater.inflate(R.layout.item_cat_spinner, null);
        TextView tvcatname = (TextView) vi.findViewById(R.id.tvcatname);
        // A null vendor name leaves the row empty.
        tvcatname.setText(vendors.get(position).getVendor_name());
        return vi;
    }
}
