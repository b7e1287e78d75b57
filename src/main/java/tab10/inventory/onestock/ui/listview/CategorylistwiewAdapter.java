/*
 * Feeds a ListView with one row per Category. For each row, getView inflates a new view, shows the
 * name and formats create_date through Globalfunction.formatDate. It then looks up the creator's
 * first and last name in the d2dcustommeruser table by create_user. A StockDAO is opened for each
 * row and closed before the view is returned, so every lookup runs inside that window. The
 * inflater and activity are static, and each new adapter replaces them.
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
import java.util.Calendar;
import java.util.GregorianCalendar;

import tab10.inventory.onestock.Globalfunction;
import tab10.inventory.onestock.R;
import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Category;

public class CategorylistwiewAdapter extends BaseAdapter {

    ArrayList<Category> categories;
    private static LayoutInflater inflater=null;
    private static Activity activity;

    public CategorylistwiewAdapter(Activity a, ArrayList<Category> data) {
        categories = data;
        activity = a;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the category's own id, not the row position.
        return categories.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused. Every call inflates a fresh row, so no text from an earlier
        // row can carry over.
        View vi = inflater.inflate(R.layout.item_cat_listview, null);
        TextView tvcatname = (TextView)vi.findViewById(R.id.tvcatname);
        TextView tvdetail = (TextView)vi.findViewById(R.id.tvdetail);
        TextView tvdetail1 = (TextView)vi.findViewById(R.id.tvdetail1);

        Category data = categories.get(position);

        // The stored value is used as epoch milliseconds when it is put into the calendar.
        long da = data.getCreate_date();
        Calendar cal1 = GregorianCalendar.getInstance();
        cal1.setTimeInMillis(da);

        StockDAO stockDAO = new StockDAO(vi.getContext());
        stockDAO.open();

        // String concatenation turns a null name into the text "null" instead of throwing.
        tvcatname.setText(""+data.getCat_name());
        tvdetail.setText(""+Globalfunction.formatDate(cal1.getTime()));
        // Creator's first and last name
        tvdetail1.setText(stockDAO.getdatafromtable(data.getCreate_user(),"d2dcustommeruser","firstname")+"  "+stockDAO.getdatafromtable(data.getCreate_user(),"d2dcustommeruser","lastname"));

        stockDAO.close();

        return vi;

    }

}
