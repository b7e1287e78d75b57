/*
 * List adapter that shows one row per Bill, with the customer name, the item counts and the total
 * due. Each getView call inflates a new row and opens StockDAO. It reads the name by customer id
 * and the counts and sales sum by bill number, then closes the DAO.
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
import tab10.inventory.onestock.data.models.Bill;

public class BillstackAdapter extends BaseAdapter{
    ArrayList<Bill> bills ;
    /**
     * Static, so they are shared by every instance and replaced by each new constructor call.
     */
    private static LayoutInflater inflater=null;
    private static Activity activity;

    public BillstackAdapter(Activity a, ArrayList<Bill> bills) {
        this.bills = bills;
        activity = a;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return bills.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View vi=inflater.inflate(R.layout.item_billnotpay_listview, null);
        TextView tv1 = (TextView) vi.findViewById(R.id.tvcusname);
        TextView tv2 = (TextView) vi.findViewById(R.id.tvamount);
        TextView tv3 = (TextView) vi.findViewById(R.id.tvtotalpay);

        Bill bill = bills.get(i);

        StockDAO stockDAO = new StockDAO(vi.getContext());
        stockDAO.open();

        tv1.setText(""+stockDAO.getdatafromtable(bill.getCustommer_id(),"shopcustommer","name"));
        // When checkrefund2 reports type 2 entries for the bill, the returned-item count is
        // appended. It uses the same count query with 2 in place of 1.
        if(stockDAO.checkrefund2(bill.getBill_no(),2)){
            tv2.setText("จำนวนสินค้า "+stockDAO.getitemonoutinventory(bill.getBill_no(),1)+" ชิ้น คืนสินค้า "+stockDAO.getitemonoutinventory(bill.getBill_no(),2)+" ชิ้น");
        }else {
            tv2.setText("จำนวนสินค้า "+stockDAO.getitemonoutinventory(bill.getBill_no(),1)+" ชิ้น");
        }

        // The total without discount is set first and replaced below only when the bill has a
        // discount.
        tv3.setText("ยอดเงินรวม "+stockDAO.sumtotalsell(bill.getBill_no(),1)+" บาท");
        // The non-zero check reads the discount by bill number through getdatafromtable2, while
        // the value subtracted and shown is read by bill id. For example, a sum of 500 with a
        // discount of 50 shows 450.0 and a discount of (50.0).
        if(Float.valueOf(stockDAO.getdatafromtable2(bill.getBill_no(),"bill","discount"))!=0){
            tv3.setText("ยอดเงินรวม "+(stockDAO.sumtotalsell(bill.getBill_no(),1)-Float.valueOf(stockDAO.getdatafromtable(bill.getId(),"bill","discount")))+ " บาท มีส่วนลด ( " +Float.valueOf(stockDAO.getdatafromtable(bill.getId(),"bill","discount"))+" ) บาท");
        }

        stockDAO.close();

        return vi;
    }
}
