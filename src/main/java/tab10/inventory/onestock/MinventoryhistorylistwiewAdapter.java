/*
 * Renders each material inventory record as a history row. A row holds a running number, the date
 * added, the volume before and after processing with the material's unit, the ratio of the two
 * times 100, and the expiry date. Both dates are epoch-millisecond longs, turned into Date objects
 * for Globalfunction.formatDateShowOnreciepts. The unit comes from a StockDAO session for each
 * row, which loads the material by code, reads its unit_id and turns that into text.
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
import java.util.Calendar;
import java.util.GregorianCalendar;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Meterialinventory;
import tab10.inventory.onestock.data.models.Meterial;

public class MinventoryhistorylistwiewAdapter extends BaseAdapter {
    ArrayList<Meterialinventory> meterialinventories;
    private static LayoutInflater inflater=null;
    private  static Activity activity;

    public MinventoryhistorylistwiewAdapter(Activity activity, ArrayList<Meterialinventory> meterialinventories) {
        this.meterialinventories = meterialinventories;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return meterialinventories.size();
    }

    @Override
    public Object getItem(int i) {
        return meterialinventories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return meterialinventories.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v;

        v = inflater.inflate(R.layout.item_minventory_history_listview, null);

        TextView tvproduct_code = (TextView) v.findViewById(R.id.tvproduct_code);
        TextView tvproduct_detail = (TextView) v.findViewById(R.id.tvproduct_detail);
        TextView tvproduct_detail1 = (TextView) v.findViewById(R.id.tvproduct_detail1);
        TextView tvproduct_detail2 = (TextView) v.findViewById(R.id.tvproduct_detail2);
        TextView tvproduct_detail3 = (TextView) v.findViewById(R.id.tvproduct_detail3);
        TextView tvproduct_detail4 = (TextView) v.findViewById(R.id.tvproduct_detail4);

        Meterialinventory meterialinventory = meterialinventories.get(i);

        // setTimeInMillis treats the stored long as epoch milliseconds and uses the device's
        // default time zone.
        long dateadd = meterialinventory.getDateadd();
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeInMillis(dateadd);

        long datex = meterialinventory.getDate_expire();
        Calendar calex = GregorianCalendar.getInstance();
        calex.setTimeInMillis(datex);

        // The DAO is opened and closed inside each getView call, so every row that is drawn makes
        // its own material and unit lookups.
        StockDAO stockDAO = new StockDAO(v.getContext());
        stockDAO.open();
        Meterial meterial = stockDAO.getonemeterialdetail(meterialinventory.getMeterial_code());
        String unit = stockDAO.getunit(meterial.getUnit_id());
        stockDAO.close();

        // The number shown is the position plus one, so the first row reads "1".
        tvproduct_code.setText(""+(i+1));
        tvproduct_detail.setText(""+Globalfunction.formatDateShowOnreciepts(cal.getTime()));
        tvproduct_detail1.setText(meterialinventory.getVol()+" "+unit);
        tvproduct_detail2.setText(meterialinventory.getVol_afterprocess()+" "+unit);
        // Divides vol by vol_afterprocess first, then multiplies by 100, evaluated left to right.
        tvproduct_detail3.setText(""+meterialinventory.getVol() / meterialinventory.getVol_afterprocess() *100);
        tvproduct_detail4.setText(""+Globalfunction.formatDateShowOnreciepts(calex.getTime()));

        return v;
    }
}
