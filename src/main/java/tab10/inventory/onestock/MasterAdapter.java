/*
 * Binds Master records to rows showing the customer number, branch number, customer name and
 * safety key. MasterActivity calls getItem to recover the tapped Master and forward its fields.
 * Each getView inflates a fresh row instead of reusing convertView.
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
import tab10.inventory.onestock.data.models.Master;

public class MasterAdapter extends BaseAdapter {
    ArrayList<Master> masters;
    /**
     * Static, so every MasterAdapter shares these fields, and the latest constructor call
     * overwrites them.
     */
    private static LayoutInflater inflater = null;
    private static Activity activity;

    public MasterAdapter(Activity a, ArrayList<Master> masters) {
        this.masters = masters;
        activity = a;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return masters.size();
    }

    @Override
    public Object getItem(int position) {
        return masters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the Master record id rather than the position.
        return masters.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        v = inflater.inflate(R.layout.item_master_listview, null);

        TextView tvcusno = (TextView) v.findViewById(R.id.tvcusno);
        TextView tvbranchno = (TextView) v.findViewById(R.id.tvbranchno);
        TextView tvcusname = (TextView) v.findViewById(R.id.tvcusname);
        TextView tvsaftykey = (TextView) v.findViewById(R.id.tvsaftykey);

        Master master = masters.get(position);

        StockDAO stockDAO = new StockDAO(v.getContext());
        stockDAO.open();

        // Appending an empty string turns each value into text; a null String field is shown as
        // the word null instead of causing an exception.
        tvcusno.setText(master.getCustommer_no()+"");
        tvcusname.setText(master.getCustommer_name()+"");
        tvbranchno.setText(master.getBranch_no()+"");
        tvsaftykey.setText(master.getSafety_key()+"");

        stockDAO.close();

        return v;
    }
}
