/*
 * Shows stock-out records as single-line rows built from item_bill_listview. Each row joins the
 * record's id, product code, bill id and quantity into one string with fixed labels.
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

import tab10.inventory.onestock.data.models.Outinventory;

public class OutinvenlistwiewAdapter extends BaseAdapter {
    ArrayList<Outinventory> outinventories;
    /**
     * Static, so the inflater and activity are shared by all instances and replaced by each
     * constructor call.
     */
    private static LayoutInflater inflater=null;
    private  static Activity activity;

    public OutinvenlistwiewAdapter(Activity activity, ArrayList<Outinventory> outinventories) {
        this.outinventories = outinventories;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return outinventories.size();
    }

    @Override
    public Object getItem(int i) {
        return outinventories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return outinventories.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v;

        v = inflater.inflate(R.layout.item_bill_listview, null);

        TextView tv1 = (TextView) v.findViewById(R.id.tv1);
        Outinventory obj = outinventories.get(i);
        // For id 12, product code P01, bill 5 and quantity 3, the text starts "#12", then shows
        // the labelled product code P01, then " billid : 5", then the labelled quantity 3.
        tv1.setText("#"+obj.getId()+" รหัสสินค้า : "+obj.getProduct_code()+" billid : "+obj.getBill_id()+" จำนวน : "+obj.getQty());
        return v;
    }
}
