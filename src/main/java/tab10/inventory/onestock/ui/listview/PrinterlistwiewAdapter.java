/*
 * Builds one ListView row per saved printer, showing its name, address, whether it is the default,
 * and its paper width. A switch on each row changes the width and writes it straight to the
 * database. The list passed to the constructor backs count, item and id lookups. getView reads a
 * Sprinter from that list by position and opens a StockDAO only inside the switch listener,
 * closing it after the single update.
 */
package tab10.inventory.onestock.ui.listview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

import tab10.inventory.onestock.R;
import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Sprinter;

public class PrinterlistwiewAdapter extends BaseAdapter {

    /**
     * Static, so constructing any adapter of this class replaces the inflater used by every
     * instance; it is taken from the activity given to the constructor.
     */
    private static Activity activity;
    private static LayoutInflater inflater;
    ArrayList<Sprinter> printers;

    public PrinterlistwiewAdapter(Activity a, ArrayList<Sprinter> printers) {
        this.printers = printers;
        activity = a;
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return printers.size();
    }

    @Override
    public Object getItem(int position) {
        return printers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the printer's own id, so a ListView click handler receives that id
        // rather than the position.
        return printers.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so each row gets fresh
        // widgets and a fresh listener.
        View v = inflater.inflate(R.layout.item_printer_listview, null);

        TextView tvname = (TextView) v.findViewById(R.id.tvname);
        TextView tvaddress = (TextView) v.findViewById(R.id.tvaddress);
        TextView tvstatus = (TextView) v.findViewById(R.id.tvstatus);
        TextView tvsize = (TextView) v.findViewById(R.id.tvsize);
        ImageView ivcheck = (ImageView) v.findViewById(R.id.ivcheck);
        Switch swps = v.findViewById(R.id.swps);

        final Sprinter sprinter = printers.get(position);
        tvname.setText(sprinter.getPrinter_name() + "");
        tvaddress.setText(sprinter.getPrinter_address() + "");
        // Only a setdefault of exactly 1 marks the row; otherwise the status text and check icon
        // keep whatever the layout gives them.
        if (sprinter.getSetdefault() == 1){
            tvstatus.setText("ใช้งาน");
            ivcheck.setVisibility(View.VISIBLE);
        }

        // Size code 2 means 80 mm paper; any other code, including 0 or an unknown value, is shown
        // as 58 mm with the switch off.
        if (sprinter.getSize() == 2){
            swps.setChecked(true);
            tvsize.setText("กระดาษ 80 mm");
        }else{
            swps.setChecked(false);
            tvsize.setText("กระดาษ 58 mm");
        }

        final View finalV = v;
        CompoundButton.OnCheckedChangeListener sizelistener;
        // Switching on stores size code 2 and switching off stores 1, matching the codes read
        // above; a DAO is opened and closed around each single update.
        sizelistener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StockDAO stockDAO = new StockDAO(finalV.getContext());
                stockDAO.open();
                if(swps.isChecked()) {
                    tvsize.setText("กระดาษ 80 mm");
                    stockDAO.updateprintersize(sprinter.getId(),2);
                } else {
                    tvsize.setText("กระดาษ 58 mm");
                    stockDAO.updateprintersize(sprinter.getId(),1);
                }
                stockDAO.close();
            }
        };
        // The listener is attached after setChecked, so setting the initial state from the data
        // does not itself write to the database.
        swps.setOnCheckedChangeListener(sizelistener);

        return v;
    }
}
