/*
 * Shows receipts in two linked lists: one row per sale date, and, after a date is tapped, the
 * bills of that date. Tapping a bill opens RecieptsdetailActivity with that bill's number,
 * discount, credit status and pay type. onCreate finds the views, empties the Pictures/posapp
 * folder, runs the navigation handler for the menu item at index 1 and wires the click listeners.
 * onResume then loads the date list, so it is rebuilt each time the screen returns, and each query
 * opens a fresh StockDAO and closes it afterwards. A navigation drawer switches to other screens,
 * and the back key must be pressed twice within two seconds to leave.
 */
package tab10.inventory.onestock;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Bill;
import tab10.inventory.onestock.data.models.Outinventory;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ReceiptsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private NavigationView nav_view;
    private DrawerLayout navigationDrawer;
    private ListView lvrecieptdetail, lvdatereciept;
    private ImageView ivmenu;
    private RecieptfromdateAdapter adapter2;
    private RecieptdateAdapter adapter;
    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later; a second press
     * while it is still true lets the activity close.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Wraps the base context with Calligraphy so its custom fonts apply to the views this activity
     * inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {

        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();

            finish();
        }


        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "กรุณากดอีกครั้งเพื่อออกจากโปรแกรม", Toast.LENGTH_SHORT).show();
        // The Handler is created on the main thread, so the reset runs there after 2000 ms;
        // presses at 0 ms and 1500 ms close the screen, while presses at 0 ms and 2500 ms only
        // show the toast again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Fills the date list only when checkoutinventoryempty returns true; otherwise the list keeps
     * the adapter it already had. Each fill builds a new RecieptdateAdapter from the rows grouped
     * by date.
     */
    private void showlist() {


        StockDAO stockDAO = new StockDAO(ReceiptsActivity.this);
        stockDAO.open();
        if (stockDAO.checkoutinventoryempty()) {
            ArrayList<Outinventory> outinventories = stockDAO.getalloutinventorygroupdate();
            adapter = new RecieptdateAdapter(ReceiptsActivity.this, outinventories);
            lvdatereciept.setAdapter(adapter);
        }
        stockDAO.close();

    }

    /**
     * Replaces the bill list's adapter with the bills whose date matches out_date, the millisecond
     * value carried by the tapped date row.
     */
    private void selectdatereciepts(long out_date) {

        StockDAO stockDAO = new StockDAO(ReceiptsActivity.this);
        stockDAO.open();
        ArrayList<Bill> bills = stockDAO.getbillfromdate(out_date);
        adapter2 = new RecieptfromdateAdapter(ReceiptsActivity.this, bills);
        lvrecieptdetail.setAdapter(adapter2);
        stockDAO.close();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the date list whenever the activity
        // returns to the foreground, such as after the bill detail screen closes.
        showlist();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipts);
        init();
        // Runs before any list is shown, so files left from earlier sessions are removed each time
        // this screen is created.
        clearbillfile();
        // Calls the handler directly for the menu item at index 1, which marks it checked, runs
        // its case and closes the drawer; this happens before the listener is registered.
        onNavigationItemSelected(nav_view.getMenu().getItem(1));
        nav_view.setNavigationItemSelectedListener(this);

        ivmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationDrawer.openDrawer(Gravity.LEFT);
            }
        });

        lvdatereciept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Outinventory outinventory = (Outinventory) parent.getItemAtPosition(position);
                // The date of the tapped group row selects which bills fill the second list.
                selectdatereciepts(outinventory.getOut_date());

            }
        });
        lvrecieptdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bill bill = (Bill) adapterView.getItemAtPosition(i);
                Intent intent = new Intent(ReceiptsActivity.this.getBaseContext(), RecieptsdetailActivity.class);

                // The bill number travels under the key bill_id, alongside discount, credit_status
                // and pay_type.
                intent.putExtra("bill_id", bill.getBill_no());
                intent.putExtra("discount", bill.getDiscount());
                intent.putExtra("credit_status", bill.getCredit_status());
                intent.putExtra("pay_type", bill.getPay_type());
                startActivity(intent);

            }
        });
    }
    /**
     * Deletes each entry directly inside the posapp folder under the shared Pictures directory,
     * creating the folder first if it is absent. Only top-level entries are touched; File.delete
     * returns false for a subfolder that still holds files, and that result is ignored.
     */
    private void clearbillfile() {
        String name = "posapp";
        File appDirectory = new File( Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), name);
        Log.i("TAG",appDirectory.toString());

        // have the object build the directory structure, if needed.
        if (!appDirectory.exists()) {
            boolean success = appDirectory.mkdirs();
            if (!success) {
                Log.i("TAG","Can't create directory to save the image");
            }
        }

        // list returns null when the path is not a directory or cannot be read, for instance after
        // mkdirs failed, so the method stops instead of looping.
        String[] fileNames = appDirectory.list();
        if (fileNames == null) {
            return;
        }
        File myFile;

        for (int x=0;x<fileNames.length;x++){
            myFile = new File(appDirectory, fileNames[x]);
            myFile.delete();
        }
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        item.setChecked(true);
        switch (item.getItemId()) {

            case R.id.nav_changpassword:
                Log.d("sd", "onNavigationItemSelected: " + item.getTitle());
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentChangpassword = new Intent(ReceiptsActivity.this, ChangpasswordActivity.class);
                    ReceiptsActivity.this.finish();
                    startActivity(intentChangpassword);
                } else {
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet", Toast.LENGTH_SHORT).show();

                }

                break;
            case R.id.nav_employee:
                Log.d("sd", "onNavigationItemSelected: " + item.getTitle());
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentEmployee = new Intent(ReceiptsActivity.this, UsersettingActivity.class);
                    ReceiptsActivity.this.finish();
                    startActivity(intentEmployee);
                } else {
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet", Toast.LENGTH_SHORT).show();

                }
                break;
            // Closes this screen without starting another one.
            case R.id.nav_exit:

                ReceiptsActivity.this.finish();
                break;
            case R.id.nav_inventory:
                Log.d("sd", "onNavigationItemSelected: " + item.getTitle());
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentinventory = new Intent(ReceiptsActivity.this, StockActivity.class);
                    ReceiptsActivity.this.finish();
                    startActivity(intentinventory);
                } else {
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet", Toast.LENGTH_SHORT).show();

                }

                break;

            case R.id.nav_printer:
                Log.d("sd", "onNavigationItemSelected: " + item.getTitle());
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentSetting = new Intent(ReceiptsActivity.this, SelectprinterActivity.class);
                    ReceiptsActivity.this.finish();
                    startActivity(intentSetting);
                } else {
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet", Toast.LENGTH_SHORT).show();

                }

                break;
            case R.id.nav_report:
                // Builds the report address from the customer number, branch number and key held
                // statically by LoginActivity.
                String url = "https://www.posapp.example/frontend/web/index.php?r=site/shoplogin&custommercode=" + LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey();
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                // The intent is started from the application context rather than an activity,
                // which Android allows only with FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // First targets a single browser package; if that app is absent, startActivity
                // throws ActivityNotFoundException and the catch clears the package so the system
                // picks any app that can view the address.
                intent.setPackage("com.android.chrome");
                try {
                    getApplicationContext().startActivity(intent);

                } catch (ActivityNotFoundException ex) {

                    intent.setPackage(null);
                    getApplicationContext().startActivity(intent);
                }

                break;
            case R.id.nav_sale:
                Log.d("sd", "onNavigationItemSelected: " + item.getTitle());
                Intent intentpos = new Intent(ReceiptsActivity.this, PosActivity.class);
                ReceiptsActivity.this.finish();
                startActivity(intentpos);
                break;
            case R.id.nav_setting:
                Log.d("sd", "onNavigationItemSelected: " + item.getTitle());
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentSetting = new Intent(ReceiptsActivity.this, SettingActivity.class);
                    ReceiptsActivity.this.finish();
                    startActivity(intentSetting);
                } else {
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet", Toast.LENGTH_SHORT).show();

                }

                break;
            case R.id.nav_sync:
                Log.d("sd", "onNavigationItemSelected: " + item.getTitle());

                if (InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentSetting = new Intent(ReceiptsActivity.this, SyncActivity.class);
                    ReceiptsActivity.this.finish();
                    startActivity(intentSetting);
                } else {
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet", Toast.LENGTH_SHORT).show();

                }

                break;
            default:
                break;
        }
        navigationDrawer.closeDrawers();
        return true;
    }

    /**
     * Must run before anything else in onCreate touches these fields, since each is null until
     * looked up here from activity_receipts.
     */
    private void init() {
        nav_view = (NavigationView) findViewById(R.id.nav_view);
        navigationDrawer = (DrawerLayout) findViewById(R.id.navigationDrawer);

        lvrecieptdetail = (ListView) findViewById(R.id.lvrecieptdetail);
        lvdatereciept = (ListView) findViewById(R.id.lvdatereciept);
        ivmenu = (ImageView) findViewById(R.id.ivmenu);
    }

}
