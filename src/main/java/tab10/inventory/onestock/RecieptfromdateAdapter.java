/*
 * Binds the bills of one date to the receipts bill list, inflating one row per bill. Each row
 * shows the bill number and the count of items sold, plus returned items when the bill has a
 * refund. It also shows a status label derived from the stored bill_status and the amount received
 * net of any discount. All values come from a StockDAO opened for the row and closed at the end,
 * with some fields looked up by bill id and others by bill number.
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
import java.util.Calendar;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Bill;

public class RecieptfromdateAdapter extends BaseAdapter
{
	ArrayList<Bill> bills;
	private static Activity activity;
	private static LayoutInflater inflater;
	public RecieptfromdateAdapter(Activity Activity, ArrayList<Bill> bills)
	{
        this.bills = bills;
        activity = Activity;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getCount()
	{
		return bills.size();
	}
	
	public Object getItem(int position)
	{
		return bills.get(position);
	}
	
	/**
	 * Returns the Bill's database id, not its bill number.
	 */
	public long getItemId(int position)
	{
		return bills.get(position).getId();
		
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = inflater.inflate(R.layout.item_datereciept_frombill_d_listview, null);

		TextView tvdate = (TextView) v.findViewById(R.id.tvdate);
		TextView tvdate1 = (TextView) v.findViewById(R.id.tvdate1);
		TextView tvdate2 = (TextView) v.findViewById(R.id.tvdate2);
		TextView tvstatus = (TextView) v.findViewById(R.id.tvstatus);

		Bill bill = bills.get(position);


		long out_date = bill.getBill_date();

		Calendar cal1 =	Calendar.getInstance();
		cal1.setTimeInMillis(out_date);

		tvdate.setText("บิลเลขที่ "+bill.getBill_no());

		StockDAO stockDAO = new StockDAO(v.getContext());
		stockDAO.open();
		// checkrefund2 with type 2 decides whether the row also lists returned items;
		// getitemonoutinventory counts sold items with type 1 and returned items with type 2.
		if(stockDAO.checkrefund2(bill.getBill_no(),2)) {
			tvdate1.setText("จำนวนขายสินค้า " + stockDAO.getitemonoutinventory(bill.getBill_no(), 1) + " ชิ้น"+" "+"คืนสินค้า " +stockDAO.getitemonoutinventory(bill.getBill_no(), 2) + " ชิ้น");
		}else{
			tvdate1.setText("จำนวนขายสินค้า " + stockDAO.getitemonoutinventory(bill.getBill_no(), 1) + " ชิ้น");
		}

		String status="";
		// bill_status comes back as a string and is parsed with Integer.valueOf, which throws
		// NumberFormatException if it is not a whole number. Values 1, 2, 4 and 5 get their own
		// labels; any other value, such as 3, gets the last label.
		if(Integer.valueOf(stockDAO.getdatafromtable(bill.getId(), "bill","bill_status"))==1){
			status="กำลังขาย";
		}
		else if(Integer.valueOf(stockDAO.getdatafromtable(bill.getId(), "bill","bill_status"))==2){
			status="ขาย";
		}
		else if(Integer.valueOf(stockDAO.getdatafromtable(bill.getId(), "bill","bill_status"))==4){
			status="คืนสินค้า";
		}
		else if(Integer.valueOf(stockDAO.getdatafromtable(bill.getId(), "bill","bill_status"))==5){
			status="กำลังขาย(ยังไม่จบ)";
		}
		else{
			status="ยกเลิกการขาย";
		}
		// The plain total is set first and replaced below only when the stored discount is
		// non-zero; a type 1 total of 500.0 with a discount of 50 then shows 450.0 and the
		// discount 50.0.
		tvdate2.setText("จำนวนเงินรับมา "+stockDAO.sumtotalsell(bill.getBill_no(),1)+" บาท");
		// The discount test reads the bill by number through getdatafromtable2, while the
		// subtraction and label read it by bill id through getdatafromtable.
		if(Float.valueOf(stockDAO.getdatafromtable2(bill.getBill_no(), "bill", "discount"))!=0.0f){
			tvdate2.setText("จำนวนเงินรับมา "+ (stockDAO.sumtotalsell(bill.getBill_no(),1)-Float.valueOf(stockDAO.getdatafromtable(bill.getId(), "bill","discount"))) +" บาท มีส่วนลด ( "+Float.valueOf(stockDAO.getdatafromtable(bill.getId(), "bill","discount"))+" ) บาท");
		}
		tvstatus.setText("สถานะ "+status);
		stockDAO.close();
		return v;
	}
}
