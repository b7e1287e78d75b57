/*
 * Shows the shop users stored on the device in a list, and moves the user to other screens through
 * a side navigation drawer. Each time the activity resumes, showlist opens a StockDAO, loads every
 * user into a new UserlistwiewAdapter and closes the DAO, so changes made in PopuserActivity
 * appear on return. The add button opens PopuserActivity in "new" mode and a tapped row opens it
 * in "edit" mode, but only for user types 1 and 2, read from LoginActivity's static getters.
 * onCreate must call init before any listener is attached, because every view field stays null
 * until then.
 */
package tab10.inventory.onestock;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.D2dcustommeruser;
import tab10.inventory.onestock.ui.listview.UserlistwiewAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UsersettingActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    private ListView lvuser;
    private UserlistwiewAdapter adapter;
    private Button btnaddnewuser;
    private ImageView ivmenu;
    private NavigationView nav_view;
    private DrawerLayout navigationDrawer;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with Calligraphy here so that its font handling applies to
        // every view this activity inflates afterwards, which is why this cannot wait until
        // onCreate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Set to true by a first back press and reset 2000 ms later, so a second press inside that
     * window is what exits the screen.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s sets the flag and shows the toast, a press at 1.5 s reaches this
        // branch and exits, and a press at 2.5 s counts as a first press again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "กรุณากดอีกครั้งเพื่ออกจากโปรแกรม", Toast.LENGTH_SHORT).show();

        // The Handler is created on the UI thread, so the reset runs on the main thread and cannot
        // race with onBackPressed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt on every resume rather than once in onCreate, so users added or
        // edited in PopuserActivity show up when the user comes back.
        showlist();
    }


    /**
     * A new StockDAO is opened for each refresh and closed only after the adapter is built and
     * attached to lvuser.
     */
    private void showlist()
    {
        StockDAO stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();

        ArrayList<D2dcustommeruser> mylist;
        mylist = stockDAO.getd2dcustommeruser();

        adapter = new UserlistwiewAdapter(this, mylist);
        lvuser.setAdapter(adapter);

        stockDAO.close();
    }
    /**
     * Marks the chosen item as checked, runs its case, then always closes the drawer and returns
     * true so the drawer shows the item as selected; every case except nav_exit, nav_report and
     * nav_sale first checks connectivity with InternetConnection.checkConnection and shows a toast
     * instead of navigating when it fails.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        menuItem.setChecked(true);
        switch (menuItem.getItemId()){
            // Java matches case labels whatever their order, so having default first changes
            // nothing; an unknown item ID only reaches the closing of the drawer.
            default:
                break;
            case R.id.nav_changpassword:
                Log.d("sd","onNavigationItemSelected: "+menuItem.getTitle());

                if(!InternetConnection.checkConnection(getApplicationContext())){
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                else{
                    Intent intentChangpassword = new Intent(UsersettingActivity.this, ChangpasswordActivity.class);
                    // finish is called before startActivity so this screen leaves the back stack
                    // and back from the target does not return here; a finishing activity can
                    // still start another.
                    finish();
                    startActivity(intentChangpassword);
                }
                break;
            case R.id.nav_exit:
                finish();

                break;
            case R.id.nav_inventory:
                Log.d("sd","onNavigationItemSelected: "+menuItem.getTitle());

                if(!InternetConnection.checkConnection(getApplicationContext())){
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                else{

                Intent intentinventory = new Intent(UsersettingActivity.this,StockActivity.class);
                finish();
                    startActivity(intentinventory);
                }
                break;
            case R.id.nav_printer:
                Log.d("sd","onNavigationItemSelected: "+menuItem.getTitle());

                if(!InternetConnection.checkConnection(getApplicationContext())){
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                else{

                Intent intentSetting = new Intent(UsersettingActivity.this,SelectprinterActivity.class);
                finish();
                    startActivity(intentSetting);
                }
                break;
            case R.id.nav_receipts:
                Log.d("sd","onNavigationItemSelected: "+menuItem.getTitle());

                if(!InternetConnection.checkConnection(getApplicationContext())){
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intentreceipts = new Intent(UsersettingActivity.this, ReceiptsActivity.class);
                    finish();
                    startActivity(intentreceipts);
                }
                break;
            case R.id.nav_report:

                // Each value from LoginActivity goes through String.valueOf and then Uri.encode,
                // so a null becomes the text "null" and reserved characters such as & or = are
                // percent-escaped instead of breaking the query string.
                final String urlString = "https://www.shop-portal.example/frontend/web/index.php?r=site/shoplogin&custommercode="+Uri.encode(String.valueOf(LoginActivity.getGlobalCustommer_no()))+"&branchno="+Uri.encode(String.valueOf(LoginActivity.getGlobalBranchno()))+"&key="+Uri.encode(String.valueOf(LoginActivity.getGlobalKey()));
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                // NEW_TASK is needed because the intent is started from the application context
                // rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The intent is pinned to the com.android.chrome package; when that package is
                // absent, startActivity throws ActivityNotFoundException and the catch block
                // retries without it.
                intent.setPackage("com.android.chrome");
                try {
                    getApplicationContext().startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // Chrome not available, let the system pick a browser
                    intent.setPackage(null);
                    // This second call is outside the try, so if no app at all can view the URL,
                    // its ActivityNotFoundException propagates out of this method.
                    getApplicationContext().startActivity(intent);
                }
                break;
            case R.id.nav_sync:
                Log.d("sd","onNavigationItemSelected: "+menuItem.getTitle());

                if(!InternetConnection.checkConnection(getApplicationContext())){
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                else{

                    Intent intentSetting = new Intent(UsersettingActivity.this,SyncActivity.class);
                    finish();
                    startActivity(intentSetting);
                }
                break;
            case R.id.nav_setting:
                Log.d("sd","onNavigationItemSelected: "+menuItem.getTitle());

                if(!InternetConnection.checkConnection(getApplicationContext())){
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intentSetting = new Intent(UsersettingActivity.this, SettingActivity.class);
                    finish();
                    startActivity(intentSetting);
                }
                break;
            case R.id.nav_sale:
                Log.d("sd","onNavigationItemSelected: "+menuItem.getTitle());

                // Unlike the other screen changes, opening PosActivity does not check connectivity
                // first.
                Intent intentpos = new Intent(UsersettingActivity.this,PosActivity.class);
                finish();
                startActivity(intentpos);
                break;
        }

        navigationDrawer.closeDrawers();
        return true;
    }
    /**
     * setContentView and init come first so the views exist; the menu item at index 3 is then run
     * through onNavigationItemSelected exactly as a tap would be, including its case and the
     * drawer closing, before this activity is registered as the listener.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usersetting);
        init();

        onNavigationItemSelected(nav_view.getMenu().getItem(3));

        nav_view.setNavigationItemSelectedListener(this);
        ivmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationDrawer.openDrawer(Gravity.LEFT);
            }
        });
        btnaddnewuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only user types 1 and 2 pass; any other value, such as 0 or 3, gets a toast and
                // no screen opens.
                if(LoginActivity.getGlobalTypeuser()!=1&&LoginActivity.getGlobalTypeuser()!=2){
                    Toast.makeText(getApplicationContext(),"ท่านไม่ได้รับสิทธ์ให้ดำเนินการรายการนี้",Toast.LENGTH_SHORT).show();
                }
                else {
                    // Uses the same extra keys as the edit branch below, filled with zeros and
                    // empty strings so PopuserActivity starts from a blank form.
                    Intent intent = new Intent(UsersettingActivity.this.getApplicationContext(), PopuserActivity.class);
                    intent.putExtra("popstatus", "new");
                    intent.putExtra("userid", 0);
                    intent.putExtra("username", "");
                    intent.putExtra("password", "");
                    intent.putExtra("user_type", 0);
                    intent.putExtra("firstname", "");
                    intent.putExtra("lastname", "");
                    intent.putExtra("email", "");
                    intent.putExtra("email_send_status", 0);
                    intent.putExtra("line", "");
                    intent.putExtra("facebook", "");
                    intent.putExtra("user_status", 0);
                    startActivity(intent);
                }
            }
        });
        lvuser.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The row item is read before the permission check and cast to D2dcustommeruser;
                // any other item type would throw ClassCastException here.
                D2dcustommeruser d2dcustommeruser = (D2dcustommeruser) parent.getItemAtPosition(position);

                if(LoginActivity.getGlobalTypeuser()!=1&&LoginActivity.getGlobalTypeuser()!=2){
                    Toast.makeText(getApplicationContext(),"ท่านไม่ได้รับสิทธ์ให้ดำเนินการรายการนี้",Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent = new Intent(UsersettingActivity.this.getApplicationContext(), PopuserActivity.class);
                    intent.putExtra("popstatus", "edit");
                    // Edit mode copies every field of the tapped user, password included, under
                    // the same keys that the new-user branch fills with blanks.
                    intent.putExtra("userid", d2dcustommeruser.getId());
                    intent.putExtra("username", d2dcustommeruser.getUsername());
                    intent.putExtra("password", d2dcustommeruser.getPassword());
                    intent.putExtra("user_type", d2dcustommeruser.getUser_type());
                    intent.putExtra("firstname", d2dcustommeruser.getFirstname());
                    intent.putExtra("lastname", d2dcustommeruser.getLastname());
                    intent.putExtra("email", d2dcustommeruser.getEmail());
                    intent.putExtra("email_send_status", d2dcustommeruser.getEmail_send_status());
                    intent.putExtra("line", d2dcustommeruser.getLine());
                    intent.putExtra("facebook", d2dcustommeruser.getFacebook());
                    intent.putExtra("user_status", d2dcustommeruser.getUser_status());
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Binds every view field from the activity layout; onCreate calls it before anything reads
     * these fields.
     */
    private void init(){
        btnaddnewuser = (Button)findViewById(R.id.btnaddnewuser);
        lvuser = (ListView)findViewById(R.id.lvuser);
        ivmenu = (ImageView)findViewById(R.id.ivmenu);
        nav_view = (NavigationView)findViewById(R.id.nav_view);
        navigationDrawer = (DrawerLayout)findViewById(R.id.navigationDrawer);
    }

}
