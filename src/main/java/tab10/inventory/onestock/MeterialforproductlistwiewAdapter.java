/*
 * Turns a list of product-material links into list rows that show the material code and name, plus
 * an amount and a unit. Each row comes from a fresh inflate and its own StockDAO session. That
 * session looks up the material name and its unit text by material code, and the DAO is closed
 * before the row's text is set.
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

public class MeterialforproductlistwiewAdapter extends BaseAdapter {
    ArrayList<Meterialforproduct> meterialforproducts;
    /**
     * Static, so every instance shares the inflater and activity set by the most recently
     * constructed adapter.
     */
    private static LayoutInflater inflater=null;
    private  static Activity activity;

    public MeterialforproductlistwiewAdapter(Activity activity, ArrayList<Meterialforproduct> meterialforproducts) {
        this.meterialforproducts = meterialforproducts;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return meterialforproducts.size();
    }

    @Override
    public Object getItem(int i) {
        return meterialforproducts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are the link's own id, not the list position.
        return meterialforproducts.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v;

        // Inflates a new row on every call rather than reusing the recycled view passed in.
        v = inflater.inflate(R.layout.item_meterial_for_product_listview, null);

        TextView tvproduct_code = (TextView) v.findViewById(R.id.tvproduct_code);
        TextView tvproduct_detail1 = (TextView) v.findViewById(R.id.tvproduct_detail1);
        TextView tvproduct_detail2 = (TextView) v.findViewById(R.id.tvproduct_detail2);


        Meterialforproduct obj = meterialforproducts.get(i);

        StockDAO sdao = new StockDAO(v.getContext());
        sdao.open();

        tvproduct_code.setText(obj.getMeterial_code()+" : "+sdao.getmeterialname(obj.getMeterial_code()));

        // Reads the unit_id column of the meterial row whose meterial_code matches, then turns
        // that id into display text.
        int untiid = sdao.getdataintfromtable(obj.getMeterial_code(),"meterial", "meterial_code", "unit_id");
        String unitshow = sdao.getunit(untiid);

        sdao.close();

        // For example, vol 250 with vol_type 1 shows "250" and the unit text; types 2 and 3 show
        // fixed numbers whatever vol holds.
        if(obj.getVol_type() == 1){
            tvproduct_detail1.setText(""+obj.getVol());
            tvproduct_detail2.setText(unitshow);
        }else if(obj.getVol_type() == 2){
            tvproduct_detail1.setText("3");
            tvproduct_detail2.setText("%");
        }else if(obj.getVol_type() == 3){
            tvproduct_detail1.setText("5");
            tvproduct_detail2.setText("%");
        }

        return v;
    }
}
