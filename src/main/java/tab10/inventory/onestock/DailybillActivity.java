/*
 * Builds a one-day sales summary. onCreate reads the day's start from the intent and queries
 * StockDAO once for two things: the per-product rows, and the pay-type, item-count, discount and
 * grand totals. It then shows both. The rows and totals stay in fields, so the print button
 * formats the same figures without querying again. Printing first checks for a stored printer on
 * the UI thread. It then builds and sends the text on a new thread through PrintslipActivity's
 * static helpers.
 */
package tab10.inventory.onestock;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Dialyreport;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Sales summary of one day (extra billdate, the day's midnight in ms), printable on the default
 * Bluetooth printer.
 */
public class DailybillActivity extends AppCompatActivity {
    private TextView tvhead, tvfoot;
    private ListView lvdaily;
    private ImageView ivclose;
    private Button btnprint;
    /**
     * Zero when the intent carries no billdate extra; every daily query then runs with 0 as the
     * day.
     */
    private long billdate;
    private String shop, date;
    private ArrayList<Dialyreport> dialyreports;
    /**
     * Label and value pairs, filled once in onCreate; their order is the order of both the
     * on-screen footer and the printed totals.
     */
    private ArrayList<String[]> totals = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailybill);
        tvhead = (TextView) findViewById(R.id.tvhead);
        lvdaily = (ListView) findViewById(R.id.lvdaily);
        tvfoot = (TextView) findViewById(R.id.tvfoot);
        ivclose = (ImageView) findViewById(R.id.ivclose);
        btnprint = (Button) findViewById(R.id.btnprint);
        billdate = getIntent().getLongExtra("billdate", 0);

        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        shop = stockDAO.getcustommertable("custommer_name");
        date = "วันที่ : " + Globalfunction.formatDateShowOnreciepts(new Date(billdate));
        dialyreports = stockDAO.getoutinventoryfromdate(billdate);
        lvdaily.setAdapter(new DailyslipAdapter(this, dialyreports));
        // Cash, transfer and credit come from paysum while the DAO is still open, which is why
        // these lines come before close().
        totals.add(new String[]{"เงินสด", String.format("%1.2f", paysum(stockDAO, 1))});
        totals.add(new String[]{"โอนเงิน", String.format("%1.2f", paysum(stockDAO, 2))});
        totals.add(new String[]{"เครดิต", String.format("%1.2f", paysum(stockDAO, 3))});
        totals.add(new String[]{"จำนวนสินค้า", stockDAO.countrowoutinventory(billdate) + " ชิ้น"});
        // The minus sign is added as text, so a discount of 12.5 shows as "-12.50".
        totals.add(new String[]{"ส่วนลด", "-" + String.format("%1.2f", stockDAO.sumdiscountfromdate(1, billdate))});
        totals.add(new String[]{"ยอดรวม", String.format("%1.2f", stockDAO.sumtotalsellfromdate(1, billdate))});
        stockDAO.close();

        tvhead.setText(shop + "\n" + date);
        StringBuilder sb = new StringBuilder();
        for (String[] t : totals) {
            sb.append(t[0]).append(" ").append(t[1]).append("\n");
        }
        tvfoot.setText(sb.toString());

        btnprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // printer() reads the database and may show a Toast, so it runs on the UI thread;
                // only the Bluetooth send, which blocks on connect and a one-second wait, moves
                // off it.
                if (PrintslipActivity.printer(DailybillActivity.this)) {
                    new Thread() {
                        public void run() {
                            print();
                        }
                    }.start();
                }
            }
        });
        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sales of one pay type (1 cash, 2 transfer, 3 credit) over all product types.
     */
    private float paysum(StockDAO stockDAO, int paytype) {
        float sum = 0;
        // Sums the day's sales of product types 0 to 4 inclusive for one pay type; for example 100
        // in type 0 and 20.5 in type 3 give 120.5, shown as "120.50".
        for (int producttype = 0; producttype <= 4; producttype++) {
            sum += stockDAO.sumtotalsellfromdate2(producttype, paytype, billdate);
        }
        return sum;
    }

    private void print() {
        int w = PrintslipActivity.width(getApplicationContext());
        // A new char array is filled with '\0', so the replace yields exactly w dashes, e.g. 32 on
        // 58 mm paper.
        String dash = new String(new char[w]).replace('\0', '-') + "\n";
        StringBuilder sb = new StringBuilder(shop + "\n" + date + "\n" + dash);
        for (Dialyreport d : dialyreports) {
            // Left column is quantity then name, right column that product's sales for the day,
            // padded to the paper width by row().
            sb.append(PrintslipActivity.row(d.getProductqty() + " " + d.getProductname(), String.format("%1.2f", d.getSumsale()), w));
        }
        sb.append(dash);
        for (String[] t : totals) {
            sb.append(PrintslipActivity.row(t[0], t[1], w));
        }
        PrintslipActivity.send(getApplicationContext(), sb.append("\n\n\n\n").toString());
    }
}
