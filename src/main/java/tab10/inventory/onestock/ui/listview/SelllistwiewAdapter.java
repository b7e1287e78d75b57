/*
 * Renders the lines of a sale bill: product name, sold quantity and line total. Only when the bill
 * has refunds for that product does it add the refunded quantity and its value. Every figure is
 * queried through a StockDAO opened at the start of getView and closed before the row is returned,
 * using mode 1 for sales and 2 for refunds.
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

public class SelllistwiewAdapter extends BaseAdapter {

    private static Activity activity;
    private static LayoutInflater inflater;
    ArrayList<Outinventory> outinventories;

    public SelllistwiewAdapter(Activity a, ArrayList<Outinventory> outinventories) {
        this.outinventories = outinventories;
        activity = a;
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return outinventories.size();
    }

    @Override
    public Object getItem(int position) {
        return outinventories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return outinventories.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_sell_listview, null);

        TextView tvsell = (TextView) v.findViewById(R.id.tvsell);
        TextView tvmulti = (TextView) v.findViewById(R.id.tvmulti);
        TextView tvpsum = (TextView) v.findViewById(R.id.tvpsum);
        TextView tvmultirefund = (TextView) v.findViewById(R.id.tvmultirefund);

        Outinventory outinventory = outinventories.get(position);

        int allqty = 0;

        StockDAO stockDAO = new StockDAO(v.getContext());
        stockDAO.open();
        // Type 0 products are counted with getallsellqty and all other types with
        // getallsellqtyservice, the product type being read by product_code from the product
        // table.
        if(stockDAO.getdataintfromtable(outinventory.getProduct_code(),"product","product_code", "product_type") == 0){
            allqty = stockDAO.getallsellqty(outinventory.getBill_id(), outinventory.getProduct_code(), 1);
        }else{
            allqty = stockDAO.getallsellqtyservice(outinventory.getBill_id(), outinventory.getProduct_code(), 1);
        }

        // The name is read from the product table by product code rather than taken from the
        // outinventory line.
        tvsell.setText(stockDAO.getproducttable(outinventory.getProduct_code(),"product_name"));
        tvmulti.setText("x " + allqty + "");

        // When checkrefund returns false no refund text is written, so the field keeps what the
        // layout supplies.
        if(stockDAO.checkrefund(outinventory.getBill_id(), outinventory.getProduct_code(), 2)) {
            int allqtyrefund = 0;
            if(stockDAO.getdataintfromtable(outinventory.getProduct_code(),"product","product_code", "product_type") == 0){
                allqtyrefund = stockDAO.getallsellqty(outinventory.getBill_id(), outinventory.getProduct_code(), 2);
            }else{
                allqtyrefund = stockDAO.getallsellqtyservice(outinventory.getBill_id(), outinventory.getProduct_code(), 2);
            }
            // For example, 2 refunded at a price of 50 shows x 2 followed by 100 inside the
            // bracketed refund text.
            tvmultirefund.setText("x " + allqtyrefund + "    (คืนสินค้า " + (allqtyrefund * outinventory.getPrice()) + " บาท )");
        }

        // The line total is price times sold quantity, so a price of 50 with 3 sold gives 150
        // followed by the currency label.
        tvpsum.setText((outinventory.getPrice() * allqty) + " บาท");

        stockDAO.close();

        return v;
    }
}
