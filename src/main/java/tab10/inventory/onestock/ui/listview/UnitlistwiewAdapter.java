/*
 * Fills a list of Unit records, one row per unit, showing the unit name, its creation date, and
 * the creating user's first and last name. getView reads the date from the model and fetches both
 * name parts through a StockDAO that it opens and closes within the same call.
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
import java.util.Calendar;
import java.util.GregorianCalendar;

import tab10.inventory.onestock.Globalfunction;
import tab10.inventory.onestock.R;
import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Unit;

public class UnitlistwiewAdapter extends BaseAdapter {

	ArrayList<Unit> units;
	/**
	 * Static and shared by every instance; the latest constructor call sets it.
	 */
	private static LayoutInflater inflater = null;
	private static Activity activity;
	
	public UnitlistwiewAdapter(Activity a,ArrayList<Unit> units) {
		super();
		this.units = units;
		this.activity = a;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.units.size();
	}

	@Override
	public Object getItem(int position) {
		return this.units.get(position);
	}

	@Override
	public long getItemId(int position) {
		return this.units.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi;
        // A new row is inflated on every call, using the category row layout.
        vi = inflater.inflate(R.layout.item_cat_listview, null);
        TextView tvcatname = (TextView)vi.findViewById(R.id.tvcatname);
        TextView tvdetail = (TextView)vi.findViewById(R.id.tvdetail);
        TextView tvdetail1 = (TextView)vi.findViewById(R.id.tvdetail1);
        
        //get data
        Unit unit = this.units.get(position);
        // create_date holds epoch milliseconds; the Calendar turns it into a Date for
        // Globalfunction.formatDate.
        long date = unit.getCreate_date();
        Calendar cal1 = GregorianCalendar.getInstance();
        cal1.setTimeInMillis(date);
        
        StockDAO stockDAO = new StockDAO(vi.getContext());
		stockDAO.open();
		tvcatname.setText(""+unit.getUnit_name());
		tvdetail.setText(""+Globalfunction.formatDate(cal1.getTime()));
		// Two lookups keyed on create_user are joined by two spaces, so first name "A" and last
		// name "B" show as "A  B".
		tvdetail1.setText(""+stockDAO.getdatafromtable(unit.getCreate_user(), "d2dcustommeruser", "firstname")+"  "+ stockDAO.getdatafromtable(unit.getCreate_user(), "d2dcustommeruser", "lastname"));
		stockDAO.close();
		return vi;
	}

}
