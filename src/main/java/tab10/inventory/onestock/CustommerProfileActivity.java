/*
 * Shows the profile of the customer whose id PosActivity holds globally, and lets the user edit it
 * or detach it from the sale. onResume reloads every field from StockDAO each time the screen
 * comes forward, so changes saved in the edit screen appear on return. The remove button resets
 * that global id to 0 and closes the screen. The edit button forwards the current on-screen values
 * to AddnewCustommerActivity in "edit" mode. onCreate must bind the views in init before onResume
 * fills them.
 */
package tab10.inventory.onestock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import tab10.inventory.onestock.data.dbhelper.StockDAO;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CustommerProfileActivity extends AppCompatActivity {

    private EditText tvname;
    private EditText tvemail;
    private TextView tvcountvisit,tvdatelastvisit,tvcredit;
    private EditText tvphone;
    private Button btedit;
    private TextView tvpoint;
    private Button btremove;
    /**
     * The note has no view on this screen; it is kept only so the edit screen can receive it.
     */
    private String note;

    private EditText tvothername;
    private ImageView ivclose;

    @Override
    protected void onResume() {
        super.onResume();

        StockDAO stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();
        tvname.setText(stockDAO.getdatafromtable(PosActivity.getGlobalCustommerid(),"shopcustommer","name"));
        tvemail.setText(stockDAO.getdatafromtable(PosActivity.getGlobalCustommerid(),"shopcustommer","email"));
        tvphone.setText(stockDAO.getdatafromtable(PosActivity.getGlobalCustommerid(),"shopcustommer","phone"));
        // The visit count is the number of bill rows whose custommer_id matches this customer.
        tvcountvisit.setText(stockDAO.countdatafromtable2(PosActivity.getGlobalCustommerid(),"custommer_id","bill")+" ครั้ง");
        tvpoint.setText(stockDAO.getdatafromtable(PosActivity.getGlobalCustommerid(),"shopcustommer","custommer_point"));
        // The last-visit date is filled only when the customer has at least one bill; otherwise
        // the view keeps its layout text.
        if(stockDAO.countdatafromtable2(PosActivity.getGlobalCustommerid(),"custommer_id","bill")!=0){
            long billdate = stockDAO.getbillcustommerlastdate(PosActivity.getGlobalCustommerid());
            Calendar cal1 = GregorianCalendar.getInstance();
            cal1.setTimeInMillis(billdate);
            tvdatelastvisit.setText( Globalfunction.formatDateShowOnreciepts(cal1.getTime()) + "");
        }
        // The outstanding credit is summed by the DAO and shown with a baht label.
        tvcredit.setText(stockDAO.sumtotalcredit(PosActivity.getGlobalCustommerid())+" บาท");
        note = stockDAO.getdatafromtable(PosActivity.getGlobalCustommerid(),"shopcustommer","note");
        tvothername.setText(stockDAO.getdatafromtable(PosActivity.getGlobalCustommerid(),"shopcustommer","othername"));

        stockDAO.close();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context lets the Calligraphy default font set up at application start apply
        // to this screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custommer_profile);


        init();
        // Touching outside the window does not close it; only the close icon, remove or edit leave
        // the screen.
        setFinishOnTouchOutside(false);
        btremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the id to 0 detaches the customer from the current POS session before
                // closing.
                PosActivity.setGlobalCustommerid(0);
                finish();
            }
        });
        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are taken from the EditTexts rather than the database, so any unsaved
                // typing on this screen is passed along.
                Intent intent = new Intent(CustommerProfileActivity.this,AddnewCustommerActivity.class);
                intent.putExtra("popstatus","edit");
                intent.putExtra("userid",PosActivity.getGlobalCustommerid());
                intent.putExtra("othername",tvothername.getText().toString());
                intent.putExtra("name",tvname.getText().toString());
                intent.putExtra("email",tvemail.getText().toString());
                intent.putExtra("phone",tvphone.getText().toString());
                intent.putExtra("note",note);
                startActivity(intent );
            }
        });

    }

    /**
     * Binds every view field; it must run before onResume and before the listeners are attached,
     * or they would use null views.
     */
    private void init(){
        tvname = (EditText) findViewById(R.id.tvname);
        tvothername = (EditText) findViewById(R.id.tvothername);
        tvemail = (EditText) findViewById(R.id.tvemail);
        tvphone = (EditText) findViewById(R.id.tvphone);
        tvcountvisit = (TextView) findViewById(R.id.tvcountvisit);
        tvdatelastvisit = (TextView) findViewById(R.id.tvdatelastvisit);
        btedit = (Button) findViewById(R.id.btedit);
        btremove = (Button) findViewById(R.id.btremove);
        tvcredit = (TextView) findViewById(R.id.tvcredit);
        tvpoint = (TextView) findViewById(R.id.tvpoint);
        ivclose = (ImageView) findViewById(R.id.ivclose);
    }
}
