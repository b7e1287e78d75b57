/*
 * Shows each sold line of a bill with its sold quantity, line total and refunded quantity, plus
 * two buttons that move one unit into or out of the refund. Quantities are recomputed from the
 * database on every getView, with a mode argument of 1 for sales and 2 for refunds. The product's
 * type chooses between the stock and service query variants. The buttons write through StockDAO
 * and then call notifyDataSetChanged, so the ListView calls getView again and reads the new counts
 * back from the database rather than from the adapter.
 */
package tab10.inventory.onestock.ui.listview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import tab10.inventory.onestock.R;
import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Outinventory;

public class RefundlistviewAdapter extends BaseAdapter {

    private static Activity activity;
    private static LayoutInflater inflater;
    ArrayList<Outinventory> outinventories;

    public RefundlistviewAdapter(Activity a, ArrayList<Outinventory> outinventories) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_refund_listview, null);

        TextView tvsell = (TextView) v.findViewById(R.id.tvsell);
        TextView tvprice = (TextView) v.findViewById(R.id.tvprice);
        TextView tvmulti = (TextView) v.findViewById(R.id.tvmulti);
        TextView tvpsum = (TextView) v.findViewById(R.id.tvpsum);
        TextView tvrefund = (TextView) v.findViewById(R.id.tvrefund);

        Button btmplusitem = (Button) v.findViewById(R.id.btmplusitem);
        Button btndelitem = (Button) v.findViewById(R.id.btndelitem);

        final Outinventory outinventory = outinventories.get(position);

        // Both totals start at 0 and are replaced by the query results below.
        int allqty = 0;
        int allrefundqty = 0;

        StockDAO stockDAO = new StockDAO(v.getContext());
        stockDAO.open();
        // The product type is looked up by product_code in the product table; type 0 uses
        // getallsellqty, and any other type uses getallsellqtyservice.
        if(stockDAO.getdataintfromtable(outinventory.getProduct_code(),"product","product_code", "product_type") == 0){
            allqty = stockDAO.getallsellqty(outinventory.getBill_id(), outinventory.getProduct_code(), 1);
        }else{
            allqty = stockDAO.getallsellqtyservice(outinventory.getBill_id(), outinventory.getProduct_code(), 1);
        }

        // The same type check is repeated with mode 2 to get the refunded quantity.
        if(stockDAO.getdataintfromtable(outinventory.getProduct_code(),"product","product_code", "product_type") == 0){
            allrefundqty = stockDAO.getallsellqty(outinventory.getBill_id(), outinventory.getProduct_code(), 2);
        }else{
            allrefundqty = stockDAO.getallsellqtyservice(outinventory.getBill_id(), outinventory.getProduct_code(), 2);
        }

        tvsell.setText(stockDAO.getproducttable(outinventory.getProduct_code(),"product_name"));
        tvmulti.setText("x " + allqty + "");
        tvprice.setText(outinventory.getPrice() + "");
        // Totals use the line's own price: a price of 50 with 3 sold shows 150, and 1 refunded
        // shows 50 after the refund label.
        tvpsum.setText((outinventory.getPrice() * allqty) + "");
        tvrefund.setText("คืนสินค้า x" + allrefundqty + "    " + (outinventory.getPrice() * allrefundqty) + "");

        stockDAO.close();

        // Copied into a final local because the click listener captures it; the value is the count
        // at render time and is refreshed only when getView runs again.
        final int finalAllqty = allqty;
        btmplusitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("asd", "Befor : " + outinventory.getInventory_id());
                    // An inventory id of "0" takes the service path, which calls only
                    // getpidfromoutinventoryforservice; any other id calls getpidfromoutinventory
                    // and also updateaddinventoryonhandfromrefund for that inventory id.
                    if(outinventory.getInventory_id().equals("0")){
                        // Nothing happens when no units were counted as sold on this line.
                        if (finalAllqty > 0) {
                            Log.d("asd", outinventory.getInventory_id() + "");
                            StockDAO stockDAO = new StockDAO(v.getContext());
                            stockDAO.open();
                            stockDAO.getpidfromoutinventoryforservice(outinventory.getBill_id(), outinventory.getProduct_code(), 1, 1);
                            stockDAO.close();
                            // Triggers a redraw, so the counts shown are read again from the
                            // updated database.
                            notifyDataSetChanged();
                        }
                    }else {
                        if (finalAllqty > 0) {
                            StockDAO stockDAO = new StockDAO(v.getContext());
                            stockDAO.open();
                            stockDAO.getpidfromoutinventory(outinventory.getBill_id(), outinventory.getProduct_code(), 1, 1);
                            stockDAO.updateaddinventoryonhandfromrefund(outinventory.getInventory_id());
                            stockDAO.close();
                            notifyDataSetChanged();
                        }
                    }
            }
        });

        // Captured for the same reason as the sold count: it holds the refund count from when this
        // row was drawn.
        final int finalAllrefundqty = allrefundqty;
        btndelitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the plus button with mode arguments 2 and needs a refund count above
                // zero; for an inventory id other than "0" it also calls
                // updatedelinventoryonhandfromrefund for that id.
                if(outinventory.getInventory_id().equals("0")){
                    if (finalAllrefundqty > 0) {
                        Log.d("asd", outinventory.getInventory_id() + "");
                        StockDAO stockDAO = new StockDAO(v.getContext());
                        stockDAO.open();
                        stockDAO.getpidfromoutinventoryforservice(outinventory.getBill_id(), outinventory.getProduct_code(), 2, 2);
                        stockDAO.close();
                        notifyDataSetChanged();
                    }
                }else {
                    if (finalAllrefundqty > 0) {
                        StockDAO stockDAO = new StockDAO(v.getContext());
                        stockDAO.open();
                        stockDAO.getpidfromoutinventory(outinventory.getBill_id(), outinventory.getProduct_code(), 2, 2);
                        stockDAO.updatedelinventoryonhandfromrefund(outinventory.getInventory_id());
                        stockDAO.close();
                        notifyDataSetChanged();
                    }
                }
            }
        });
        return v;
    }
}
