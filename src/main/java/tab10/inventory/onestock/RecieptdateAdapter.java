/*
 * Binds one row per sale date to the receipts date list. Each row shows the formatted date, that
 * date's count of bill rows and its type 1 sell total. These values come from a StockDAO opened
 * for the row and closed before the view is returned. A calendar icon on the row opens
 * DailybillActivity for that date. The activity and inflater are static and overwritten by each
 * new instance.
 */
package tab10.inventory.onestock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Outinventory;

public class RecieptdateAdapter extends BaseAdapter
{
	ArrayList<Outinventory> outinventories;
	private static Activity activity;
	private static LayoutInflater inflater;
	public RecieptdateAdapter(Activity Activity, ArrayList<Outinventory> outinventories)
	{
        this.outinventories = outinventories;
        activity = Activity;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getCount()
	{
		return outinventories.size();
	}
	
	public Object getItem(int position)
	{
		return outinventories.get(position);
	}
	
	/**
	 * Returns the Outinventory's id, which the ListView passes as the id of a clicked row.
	 */
	public long getItemId(int position)
	{
		return outinventories.get(position).getId();
		
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = inflater.inflate(R.layout.item_datereciept_listview, null);

		TextView tvdate = (TextView) v.findViewById(R.id.tvdate);
		TextView tvdate1 = (TextView) v.findViewById(R.id.tvdate1);
		TextView tvdate2 = (TextView) v.findViewById(R.id.tvdate2);
		ImageView ivdatecarenda = (ImageView) v.findViewById(R.id.ivdatecarenda);

		// Declared final because the anonymous click listener below reads it after getView has
		// returned.
		final Outinventory outinventory = outinventories.get(position);


		final long out_date = outinventory.getOut_date();

		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(out_date);

		StockDAO stockDAO = new StockDAO(v.getContext());
		stockDAO.open();

		tvdate.setText("" + Globalfunction.formatDateShowOnreciepts(cal1.getTime()));
		tvdate1.setText(stockDAO.countrowdatefromtable("bill", outinventory.getOut_date())+" รายการ");
		stockDAO.sumtotalsellfromdate(1,outinventory.getOut_date());
		// Only this call's result reaches the view; a float total of 1250 is printed as 1250.0
		// followed by the Thai currency suffix.
		float sum3=stockDAO.sumtotalsellfromdate(1,outinventory.getOut_date());
		stockDAO.sumtotalsellfromdate(2,outinventory.getOut_date());
		tvdate2.setText(sum3+" บาท");
		stockDAO.close();
		// Tapping the icon shows a short toast, then, when getBill_id() is not an empty string,
		// starts DailybillActivity from the tapped view's context with the date's millisecond
		// value under billdate.
		ivdatecarenda.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(activity.getApplicationContext(), "สร้างบิล", Toast.LENGTH_SHORT).show();
				final Context context = v.getContext();

				if(!"".equals(outinventory.getBill_id())){

					Intent intent = new Intent(v.getContext(), DailybillActivity.class);
					intent.putExtra("billdate", outinventory.getOut_date());
					context.startActivity(intent);

				}

			}
		});
		return v;
	}
}
