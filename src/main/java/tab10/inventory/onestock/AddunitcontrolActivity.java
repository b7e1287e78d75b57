/*
 * Form that records how many small units make up one big unit for a material. The material code
 * and both unit ids arrive as intent extras, and their names are looked up through StockDAO for
 * display. Saving requires an amount, writes one unit-control row with this device's id, and
 * closes the form. The close icon leaves without saving.
 */
package tab10.inventory.onestock;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import tab10.inventory.onestock.data.dbhelper.StockDAO;

public class AddunitcontrolActivity extends AppCompatActivity {

    private EditText etamount;
    private TextView bigunit,smallunit;
    private ImageView ivclose;
    private String meterial_code;
    private int big_unit_id,small_unit_id;
    private Button btnaddunitcontrol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addunitcontrol);

        init();

        meterial_code = (String) getIntent().getSerializableExtra("meterial_code");
        big_unit_id = (int) getIntent().getSerializableExtra("big_unit_id");
        small_unit_id = (int) getIntent().getSerializableExtra("small_unit_id");

        StockDAO stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();
        // getunit turns each unit id into the text shown beside the amount field.
        String tbigunit = stockDAO.getunit(big_unit_id);
        String tsmallunit = stockDAO.getunit(small_unit_id);
        bigunit.setText(tbigunit);
        smallunit.setText(tsmallunit);
        btnaddunitcontrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty amount is rejected with a dialog, and the form stays open.
                if(etamount.getText().toString().equals("")){
                    AlertDialog("กรุณากรอกข้อมูลก่อนบันทึก");
                }else {
                    StockDAO stockDAO = new StockDAO(v.getContext());
                    stockDAO.open();
                    // The text must be a whole number within int range, since it goes through
                    // Integer.parseInt. For example, "12" is stored as 12.
                    stockDAO.addnewunitcontrol(meterial_code,big_unit_id,small_unit_id,Integer.parseInt(etamount.getText().toString()),LoginActivity.getGlobalandroid_id());
                    stockDAO.close();
                    finish();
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
     * Message that can't be cancelled; the empty button handler only closes it.
     */
    private void AlertDialog(String Message) {
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setMessage(Message);
        alertDlg.setCancelable(false);
        alertDlg.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDlg.create().show();
    }

    private void init() {
        etamount = (EditText) findViewById(R.id.etamount);
        bigunit = (TextView) findViewById(R.id.bigunit);
        smallunit = (TextView) findViewById(R.id.smallunit);
        ivclose = (ImageView) findViewById(R.id.ivclose);
        btnaddunitcontrol = (Button) findViewById(R.id.btnaddunitcontrol);
    }
}
