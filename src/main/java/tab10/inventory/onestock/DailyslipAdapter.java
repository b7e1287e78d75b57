/*
 * Shows one row per Dialyreport with its quantity, product name and sales sum, using the supplied
 * list only for reading.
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

import tab10.inventory.onestock.data.models.Dialyreport;

public class DailyslipAdapter extends BaseAdapter {
    /**
     * Static, so the last adapter constructed sets the activity and inflater for all instances.
     */
    private static Activity activity;
    ArrayList<Dialyreport> dialyreports;
    private static LayoutInflater inflater = null;

    public DailyslipAdapter(Activity a, ArrayList<Dialyreport> data) {
        dialyreports = data;
        activity = a;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dialyreports.size();
    }

    @Override
    public Object getItem(int i) {
        return dialyreports.get(i);
    }

    @Override
    public long getItemId(int i) {
        return dialyreports.get(i).getId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored. Values are joined
        // with "" so a null field shows as the text "null".
        View v = inflater.inflate(R.layout.item_dailyslip_listview, null);

        TextView tv1 = (TextView) v.findViewById(R.id.tv1);
        TextView tv11 = (TextView) v.findViewById(R.id.tv11);
        TextView tv2 = (TextView) v.findViewById(R.id.tv2);
        Dialyreport dialyreport = dialyreports.get(position);
        tv1.setText(dialyreport.getProductqty() + "");
        tv11.setText(dialyreport.getProductname() + "");
        tv2.setText(dialyreport.getSumsale() + "");

        return v;
    }
}
