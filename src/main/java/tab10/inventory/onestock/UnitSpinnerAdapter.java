/*
 * Binds a list of Unit objects to a spinner, showing each unit_name in a fresh item_cat_spinner
 * view. The list is used as given and never copied or sorted.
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

import tab10.inventory.onestock.data.models.Unit;

/**
 * Spinner adapter showing units by name, in DAO order; the item id is the unit id, which callers
 * select by.
 */
public class UnitSpinnerAdapter extends BaseAdapter {
    ArrayList<Unit> units;
    /**
     * Static, so each new adapter replaces the inflater and activity that all instances use.
     */
    private static LayoutInflater inflater=null;
    private  static Activity activity;

    public UnitSpinnerAdapter(Activity activity, ArrayList<Unit> units) {
        this.units = units;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return units.size();
    }

    @Override
    public Object getItem(int i) {
        return units.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the unit's own id, not the position, so callers look items up by that id.
        return units.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call; the passed-in view is not reused.
        View v = inflater.inflate(R.layout.item_cat_spinner, null);
        TextView tvcatname = (TextView) v.findViewById(R.id.tvcatname);
        tvcatname.setText(units.get(i).getUnit_name());
        return v;
    }
}
