/*
 * Supplies Meterial objects to a selector, each shown as one line of "code : name". It keeps the
 * list passed in and builds every row from item_product_spinner.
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

import tab10.inventory.onestock.data.models.Meterial;

public class MeterialspinnerAdapter extends BaseAdapter {
    ArrayList<Meterial> Meterials;
    /**
     * Static, so all instances use the inflater from the latest constructor call.
     */
    private static LayoutInflater inflater=null;
    private  static Activity activity;

    public MeterialspinnerAdapter(Activity activity, ArrayList<Meterial> Meterials) {
        this.Meterials = Meterials;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return Meterials.size();
    }

    @Override
    public Object getItem(int i) {
        return Meterials.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the material's own id, not its position in the list.
        return Meterials.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v;

        // BaseAdapter's getDropDownView calls getView, so the open list uses this same layout.
        v = inflater.inflate(R.layout.item_product_spinner, null);
        TextView tvproduct_code = (TextView) v.findViewById(R.id.tvproduct_code);

        Meterial obj = Meterials.get(i);

        tvproduct_code.setText(obj.getMeterial_code()+" : "+obj.getMeterial_name());
        return v;
    }
}
