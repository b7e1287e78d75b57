/*
 * Backs a ListView of bills from a list the caller owns. The adapter keeps the list reference, so
 * count, items and ids always follow that list's current contents.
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
import tab10.inventory.onestock.data.models.Bill;

/**
 * Lists bills as a single line of text per row, with the id used as the row id.
 */
public class BilllistwiewAdapter extends BaseAdapter {
    ArrayList<Bill> bills;
    private static LayoutInflater inflater=null;
    private  static Activity activity;

    public BilllistwiewAdapter(Activity activity, ArrayList<Bill> bills) {
        this.bills = bills;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public Object getItem(int i) {
        return bills.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the bill's id, not its position, so an item-click listener receives the database
        // id as its id argument.
        return bills.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a fresh row on every call instead of reusing the view argument.
        View v = inflater.inflate(R.layout.item_bill_listview, null);
        TextView tv1 = (TextView) v.findViewById(R.id.tv1);
        Bill obj = bills.get(i);
        // For id 5, bill number B001 and status 3, the text starts with #5, then shows B001 and 3
        // after their Thai labels.
        tv1.setText("#"+obj.getId()+" บิลเลขที่ : "+obj.getBill_no()+" สถานะ : "+obj.getBill_status());
        return v;
    }
}
