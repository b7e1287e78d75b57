/*
 * List adapter that shows one row per Outinventory line of a bill, with the product name times the
 * quantity and the line total. Each getView call inflates a new row view and opens StockDAO. It
 * reads the product type, the quantity and the name from the database, then closes the DAO before
 * returning the view.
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
import tab10.inventory.onestock.data.models.Outinventory;

public class BillslipAdapter  extends BaseAdapter {
    ArrayList<Outinventory> outinventories ;
    private static LayoutInflater inflater=null;
    /**
     * Static, so every instance shares them, and each constructor call replaces them with the
     * newest activity.
     */
    private static Activity activity;

    public BillslipAdapter(Activity a, ArrayList<Outinventory> outinventories) {
        this.outinventories = outinventories;
        activity = a;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // A new view is inflated on each call instead of reusing the passed-in view.
        View vi=inflater.inflate(R.layout.item_billslip_listview, null);
        TextView tv1 = (TextView) vi.findViewById(R.id.tv1);
        TextView tv2 = (TextView) vi.findViewById(R.id.tv2);

        Outinventory outinventory = outinventories.get(i);

        StockDAO stockDAO = new StockDAO(vi.getContext());
        stockDAO.open();

        int amount = 0;
        // A product_type of 0 takes the product quantity query and any other value takes the
        // service one. Both queries take the bill id, the product code and 1.
        if(stockDAO.getdataintfromtable(outinventory.getProduct_code(),"product","product_code","product_type")==0){
            //product
            amount  = stockDAO.getallsellqty(outinventory.getBill_id(),outinventory.getProduct_code(),1);
        }else {
            //service
            amount  = stockDAO.getallsellqtyservice(outinventory.getBill_id(),outinventory.getProduct_code(),1);
        }

        tv1.setText(stockDAO.getproducttable(outinventory.getProduct_code(),"product_name")+" x "+amount);
        // Unit price times quantity with two decimals, e.g. 12.5 × 3 gives "37.50".
        tv2.setText(""+String.format("%1.2f", outinventory.getPrice()*amount));

        stockDAO.close();

        return vi;
    }
}
