/*
 * Lists the lines of an exchange as Outinventory rows. Each row shows the product name, the
 * quantity, a point total and, when there is one, a refunded quantity. getView opens a StockDAO
 * and reads product_type to choose between the goods and the service quantity queries. It runs the
 * chosen query once with 1 for the main quantity and again with 2 for the refund, then closes the
 * DAO before returning.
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
import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Outinventory;

public class ExchangedAdapter extends BaseAdapter {

    ArrayList<Outinventory> outinventories;
    private static LayoutInflater inflater=null;
    private static Activity activity;

    public ExchangedAdapter(Activity a, ArrayList<Outinventory> data) {
        outinventories = data;
        activity = a;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = inflater.inflate(R.layout.item_exchanged_listview, null);
        TextView tvsell = (TextView)vi.findViewById(R.id.tvsell);
        TextView tvmulti = (TextView)vi.findViewById(R.id.tvmulti);
        TextView tvpsum = (TextView)vi.findViewById(R.id.tvpsum);
        TextView tvmultirefund = (TextView)vi.findViewById(R.id.tvmultirefund);

        Outinventory data = outinventories.get(position);

        StockDAO stockDAO = new StockDAO(vi.getContext());
        stockDAO.open();

        // Product type 0 is stock goods, anything else is a service
        int allqty;
        // The same type lookup is repeated below for the refund, so both quantities come from the
        // same family of queries.
        if(stockDAO.getdataintfromtable(data.getProduct_code(),"product","product_code","product_type")==0){
            allqty = stockDAO.getallsellqty(data.getBill_id(), data.getProduct_code(),1);
        }else{
            allqty = stockDAO.getallsellqtyservice(data.getBill_id(), data.getProduct_code(),1);
        }

        tvsell.setText(stockDAO.getproducttable(data.getProduct_code(),"product_name"));
        tvmulti.setText("x " + allqty);

        // Refund text is set only when checkrefund reports a match. Otherwise tvmultirefund keeps
        // its layout default, which cannot be stale because each row is freshly inflated.
        if(stockDAO.checkrefund(data.getBill_id(), data.getProduct_code(),2)) {
            int allqtyrefund;
            if(stockDAO.getdataintfromtable(data.getProduct_code(),"product","product_code","product_type")==0){
                allqtyrefund = stockDAO.getallsellqty(data.getBill_id(), data.getProduct_code(),2);
            }else{
                allqtyrefund = stockDAO.getallsellqtyservice(data.getBill_id(), data.getProduct_code(),2);
            }
            // Refunded points are the quantity times the unit price. For example, 2 refunded at a
            // price of 30 show "x 2" with 60 points.
            tvmultirefund.setText("x " + allqtyrefund +"    (คืนสินค้า "+ allqtyrefund * data.getPrice() +" แต้ม )");
        }


        // The total uses the type-1 quantity only and is not reduced by refunds. For example, 5 at
        // a price of 30 shows 150 points.
        tvpsum.setText((data.getPrice()*allqty) + " แต้ม");

        stockDAO.close();

        return vi;

    }

}
