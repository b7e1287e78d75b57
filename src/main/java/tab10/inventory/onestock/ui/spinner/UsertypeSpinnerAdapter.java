/*
 * Supplies user-type choices to a spinner, one entry per D2dcustommerusertype showing its name.
 * BaseAdapter's getDropDownView defaults to getView, so the closed spinner and its dropdown use
 * the same row.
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
import tab10.inventory.onestock.data.models.D2dcustommerusertype;

public class UsertypeSpinnerAdapter extends BaseAdapter {

	ArrayList<D2dcustommerusertype> d2dcustommerusertypes;
	/**
	 * Static and shared by every instance; each constructor call overwrites it.
	 */
	private static LayoutInflater inflater = null;
	private static Activity activity;
	
	public UsertypeSpinnerAdapter(Activity a,ArrayList<D2dcustommerusertype> d2dcustommerusertypes) {
		super();
		this.d2dcustommerusertypes = d2dcustommerusertypes;
		this.activity = a;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.d2dcustommerusertypes.size();
	}

	@Override
	public Object getItem(int position) {
		return this.d2dcustommerusertypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the type's own id, so a selection can be matched back to a record by id.
		return this.d2dcustommerusertypes.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi;
        vi = inflater.inflate(R.layout.item_cat_spinner, null);
        TextView tvcatname = (TextView)vi.findViewById(R.id.tvcatname);
        
        //get data
        D2dcustommerusertype d2dcustommerusertype = this.d2dcustommerusertypes.get(position);

		// Sets the name directly, and no other field of the type is shown.
		tvcatname.setText(d2dcustommerusertype.getName());
		return vi;
	}

}
