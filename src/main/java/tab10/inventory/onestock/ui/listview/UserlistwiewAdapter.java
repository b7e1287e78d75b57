/*
 * Fills a user list from D2dcustommeruser records. Each row shows the full name, the user-type
 * name, and an email-report marker. The type name comes from a StockDAO lookup keyed on the user's
 * type, and the DAO is opened and closed inside each getView call.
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
import tab10.inventory.onestock.data.models.D2dcustommeruser;

public class UserlistwiewAdapter extends BaseAdapter {

	ArrayList<D2dcustommeruser> d2dcustommerusers;
	private static LayoutInflater inflater = null;
	private static Activity activity;
	
	public UserlistwiewAdapter(Activity a,ArrayList<D2dcustommeruser> d2dcustommerusers) {
		super();
		this.d2dcustommerusers = d2dcustommerusers;
		this.activity = a;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.d2dcustommerusers.size();
	}

	@Override
	public Object getItem(int position) {
		return this.d2dcustommerusers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the user's own id, not the position.
		return this.d2dcustommerusers.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi;
        // A fresh row is inflated on each call.
        vi = inflater.inflate(R.layout.item_user_listview, null);
        TextView tvcatname = (TextView)vi.findViewById(R.id.tvcatname);
        TextView tvposition = (TextView)vi.findViewById(R.id.tvposition);
        TextView tvsendmail = (TextView)vi.findViewById(R.id.tvsendmail);
        
        //get data
        D2dcustommeruser d2dcustommeruser = this.d2dcustommerusers.get(position);

        StockDAO stockDAO = new StockDAO(vi.getContext());
		stockDAO.open();
		// Stays empty unless email_send_status is exactly 1, so 0, 2 or any other value leaves the
		// third column blank; only 1 shows a fixed label.
		String showsend = "";
		if(d2dcustommeruser.getEmail_send_status() == 1){
			showsend = "ส่งรายงาน";
		}
		// First and last name are joined by a single space.
		tvcatname.setText(""+d2dcustommeruser.getFirstname()+" "+d2dcustommeruser.getLastname());
		// getdatafromtable receives the user_type value, the d2dcustommerusertype table name and
		// the name column.
		tvposition.setText(""+stockDAO.getdatafromtable(d2dcustommeruser.getUser_type(), "d2dcustommerusertype", "name"));
		tvsendmail.setText(""+showsend);
		stockDAO.close();
		return vi;
	}

}
