/*
 * Lets the signed-in user see their username and name and set a new password, inside a navigation
 * drawer that also leads to the other screens. onCreate binds the views, routes the ninth drawer
 * item through onNavigationItemSelected, fills the fields from the customer user table through
 * StockDAO, and wires the menu icon and the save button. Most drawer choices finish this activity
 * and start another, many of them only when InternetConnection reports a connection. Saving writes
 * the password through StockDAO when both entries match, then finishes.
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
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import tab10.inventory.onestock.data.dbhelper.StockDAO;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ChangpasswordActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    ImageView imageView;
    /**
     * Set by a back press and cleared by a delayed task 2000 ms later; a second press inside that
     * window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    private ImageView ivmenu;
    private EditText etusername,etfname,etlname,etpassword,etrepassword;
    private Button btnsave;
    private NavigationView nav_view;
    private DrawerLayout navigationDrawer;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its fonts to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // A first press only arms the flag and shows a toast; a second press within two seconds
        // runs the default back handling and finishes.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            this.finish();
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "กรุณากดอีกครั้งเพื่อออกจากโปรแกรม", Toast.LENGTH_SHORT).show();
        // The Handler is created on the main thread, so the reset runs there after 2000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        item.setChecked(true);
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        switch (id){
            case R.id.nav_inventory:
                Log.d("sd", "onNavigationItemSelected: "+item.getTitle());
                // Inventory, printer, employee, setting, sync and receipts all check for a
                // connection first and show a toast without one; sale opens PosActivity with no
                // check.
                if(InternetConnection.checkConnection(getApplicationContext())) {
                    Intent mainintent = new Intent(ChangpasswordActivity.this, StockActivity.class);
                    // Calling finish before startActivity drops this screen from the back stack,
                    // so going back from the new screen does not return here.
                    finish();
                    startActivity(mainintent);
                }else{
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_sale:
                Log.d("sd", "onNavigationItemSelected: "+item.getTitle());
                Intent intentpos = new Intent(ChangpasswordActivity.this, PosActivity.class);
                finish();
                startActivity(intentpos);
                break;
            case R.id.nav_printer:
                Log.d("sd", "onNavigationItemSelected: "+item.getTitle());
                if(InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentSetting = new Intent(ChangpasswordActivity.this, SelectprinterActivity.class);
                    finish();
                    startActivity(intentSetting);
                }else{
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_employee:
                Log.d("sd", "onNavigationItemSelected: "+item.getTitle());
                if(InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentEmployee = new Intent(ChangpasswordActivity.this, UsersettingActivity.class);
                    finish();
                    startActivity(intentEmployee);
                }else{
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_setting:
                Log.d("sd", "onNavigationItemSelected: "+item.getTitle());
                if(InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentSetting = new Intent(ChangpasswordActivity.this, SettingActivity.class);
                    finish();
                    startActivity(intentSetting);
                }else{
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_report:
                // The report link carries the customer number, branch number and key held
                // statically by LoginActivity as query parameters.
                String url="https://www.shopreports.example/frontend/web/index.php?r=site/shoplogin&custommercode="
                        +LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey();
                Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is needed because the start goes through the application context rather
                // than this Activity.
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // First aims at one browser package; if that throws ActivityNotFoundException, the
                // package is cleared so any app that handles the link can open it. A failure on
                // the second attempt is not caught.
                web.setPackage("com.android.chrome");
                try {
                    getApplicationContext().startActivity(web);
                } catch (ActivityNotFoundException ex) {
                    // Chrome is probably not installed
                    // Try with the default browser
                    web.setPackage(null);
                    getApplicationContext().startActivity(web);
                }
                break;
            case R.id.nav_exit:
                this.finish();
                break;
            case R.id.nav_sync:
                Log.d("sd", "onNavigationItemSelected: "+item.getTitle());
                if(InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentSetting = new Intent(ChangpasswordActivity.this, SyncActivity.class);
                    finish();
                    startActivity(intentSetting);
                }else{
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_receipts:
                Log.d("sd", "onNavigationItemSelected: "+item.getTitle());
                if(InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentreceipts = new Intent(ChangpasswordActivity.this, ReceiptsActivity.class);
                    finish();
                    startActivity(intentreceipts);
                }else{
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // The drawer is closed after every selection, including ids matched by no case.
        navigationDrawer.closeDrawers();
        return true;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changpassword);

        init();
        // init must come first because the dispatcher uses navigationDrawer; passing the menu's
        // ninth item marks it checked and closes the drawer, and would also navigate if its id
        // matches a handled case.
        onNavigationItemSelected(nav_view.getMenu().getItem(8));
        loadconfig();
        // TYPE_NULL gives the username field no soft keyboard input, so the loaded value is shown
        // but not typed into.
        etusername.setInputType(InputType.TYPE_NULL);
        nav_view.setNavigationItemSelectedListener(this);
        ivmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationDrawer.openDrawer(Gravity.LEFT);
            }
        });
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two new-password fields are compared, by exact string equality, so two
                // empty entries also match and are saved.
                if(etpassword.getText().toString().equals(etrepassword.getText().toString())){
                    StockDAO stockDAO =new StockDAO(v.getContext());
                    stockDAO.open();
                    // Only the new text is passed; which row changes is decided inside StockDAO.
                    stockDAO.updatepassword(etpassword.getText().toString());
                    stockDAO.close();
                    finish();
                }else{
                    Toast.makeText(getApplicationContext(),"รหัสผ่านไม่ตรงกัน",Toast.LENGTH_LONG).show();
                }

            }
        });


    }

    /**
     * Reads three columns by name from the customer user table, one call per field, between a
     * single open and close.
     */
    private void loadconfig() {
        StockDAO stockDAO= new StockDAO(getApplicationContext());
        stockDAO.open();
        etusername.setText(stockDAO.getcustommerusertable("username"));
        etfname.setText(stockDAO.getcustommerusertable("firstname"));
        etlname.setText(stockDAO.getcustommerusertable("lastname"));
        stockDAO.close();
        
    }

    /**
     * Binds every view field; onCreate calls it before anything else touches them.
     */
    private void init() {

        etusername=(EditText)findViewById(R.id.etusername);
        etfname=(EditText)findViewById(R.id.etfname);
        etlname=(EditText)findViewById(R.id.etlname);
        etpassword=(EditText)findViewById(R.id.etpassword);
        etrepassword=(EditText)findViewById(R.id.etrepassword) ;
        btnsave =(Button)findViewById(R.id.btnsave);
        ivmenu = (ImageView) findViewById(R.id.ivmenu);
        nav_view = (NavigationView) findViewById(R.id.nav_view);
        navigationDrawer = (DrawerLayout) findViewById(R.id.navigationDrawer);
        imageView = (ImageView) findViewById(R.id.imageView);
    }
}
