/*
 * Turns Meterial records into list rows that show the code and name, a count, and the current
 * stock with its unit. Each getView opens its own StockDAO to compute these figures, so the
 * numbers reflect the database when the row is drawn rather than fields stored on the Meterial
 * object.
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
import tab10.inventory.onestock.data.models.Meterial;

public class InventorymeteriallistwiewAdapter extends BaseAdapter {

    ArrayList<Meterial> meterials;
    private static LayoutInflater inflater = null;
    /**
     * Static, so they are shared by all instances and overwritten by each new constructor call.
     */
    private static Activity activity;

    public InventorymeteriallistwiewAdapter(Activity a, ArrayList<Meterial> meterials) {
        this.meterials = meterials;
        activity = a;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return meterials.size();
    }

    @Override
    public Object getItem(int position) {
        return meterials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return meterials.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // Uses the same row layout as the product inventory list, but fills only three of its text
        // views.
        v = inflater.inflate(R.layout.item_inventory_listview, null);

        TextView tvproduct_code = (TextView) v.findViewById(R.id.tvproduct_code);
        TextView tvproduct_detail = (TextView) v.findViewById(R.id.tvproduct_detail);
        TextView tvproduct_detail1 = (TextView) v.findViewById(R.id.tvproduct_detail1);

        Meterial meterial = meterials.get(position);

        StockDAO stockDAO = new StockDAO(v.getContext());
        stockDAO.open();

        tvproduct_code.setText(meterial.getMeterial_code() + " : " + meterial.getMeterial_name());
        // The stock figure is requested by material code, with vol_afterprocess passed as the
        // second argument, and is shown with the unit name below.
        int callstock = stockDAO.callmstock(meterial.getMeterial_code(),"vol_afterprocess");
        String unit = stockDAO.getunit(meterial.getUnit_id());
        // tvproduct_detail shows the count that getcountminventoryfromproductcode returns for this
        // material code, converted to text.
        tvproduct_detail.setText(stockDAO.getcountminventoryfromproductcode(meterial.getMeterial_code())+"");
        tvproduct_detail1.setText(callstock + " " +unit);

        // Closed only after all three queries, because each of them uses the open DAO.
        stockDAO.close();
        return v;
    }
}
