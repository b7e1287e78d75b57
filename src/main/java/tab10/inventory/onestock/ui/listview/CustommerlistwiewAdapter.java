/*
 * Feeds a ListView with one row per Shopcustommer. Each row shows the name with a credit or
 * open-bill note, the phone number and the points, plus a button that opens PointchangActivity.
 * getView opens a StockDAO, runs the bill and credit queries and closes it, then fills the
 * remaining text from the model alone. The click handler reads the customer captured when the row
 * was bound, so it sees the point count from that snapshot.
 */
package tab10.inventory.onestock.ui.listview;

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

import tab10.inventory.onestock.PointchangActivity;
import tab10.inventory.onestock.R;
import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Shopcustommer;

public class CustommerlistwiewAdapter extends BaseAdapter {

    ArrayList<Shopcustommer> shopcustommers;
    private static LayoutInflater inflater = null;
    private static Activity activity;

    public CustommerlistwiewAdapter(Activity a, ArrayList<Shopcustommer> data) {
        shopcustommers = data;
        activity = a;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return shopcustommers.size();
    }

    @Override
    public Object getItem(int i) {
        return shopcustommers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return shopcustommers.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = inflater.inflate(R.layout.item_custommer_listview, null);
        TextView tvname = (TextView) vi.findViewById(R.id.tvname);
        TextView tvemail = (TextView) vi.findViewById(R.id.tvemail);
        TextView tvpoint = (TextView) vi.findViewById(R.id.tvpoint);
        ImageView pointchang = (ImageView) vi.findViewById(R.id.pointchang);

        // Declared final so the click listener below can capture it.
        final Shopcustommer data = shopcustommers.get(position);

        StockDAO stockDAO = new StockDAO(vi.getContext());
        stockDAO.open();

        // Show outstanding credit, or mark customers with an open bill
        if(!stockDAO.checkcustommerstackbill(5,data.getId())) {
            // The test uses gross credit, but the amount shown subtracts discounts. Credit 500
            // with discount 50 shows 450, and credit 100 with discount 100 shows 0.
            if (stockDAO.sumtotalcredit(data.getId()) > 0) {
                tvname.setText(data.getName() + " ค้างชำระเครดิต " + (stockDAO.sumtotalcredit(data.getId())-stockDAO.sumdiscount(data.getId())) + " บาท");
            } else {
                tvname.setText(data.getName());
            }
        }else {
            if (stockDAO.sumtotalcredit(data.getId()) > 0) {
                tvname.setText(data.getName() + " ค้างชำระเครดิต " + (stockDAO.sumtotalcredit(data.getId())-stockDAO.sumdiscount(data.getId())) + " บาท");
            } else {
                tvname.setText(data.getName() + " มีบิลเปิดอยู่");
            }
        }

        stockDAO.close();

        // These fields need no database access, so they are filled after the DAO is closed.
        tvemail.setText("เบอร์โทร : " + data.getPhone());
        tvpoint.setText("แต้มสะสม : " + data.getCustommer_point() + " แต้ม");

        pointchang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                // Only a positive point balance opens the exchange screen, passing the id, phone,
                // point and name extras. Zero or fewer points shows a short toast instead.
                if(data.getCustommer_point() > 0) {
                    Intent intent = new Intent(view.getContext(), PointchangActivity.class);
                    intent.putExtra("shopcustommerid", data.getId());
                    intent.putExtra("phone",data.getPhone());
                    intent.putExtra("point",data.getCustommer_point());
                    intent.putExtra("name",data.getName());
                    context.startActivity(intent);
                }else{
                    Toast.makeText(context, "ยังไม่มีแต้มให้แลก", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return vi;

    }

}
