/*
 * Shows the stored materials in a list and opens PopmeterialActivity either to edit a tapped row
 * or to add a new material. Both actions are allowed only when the user type held by LoginActivity
 * is 1 or 2; any other user gets a toast. onCreateView inflates the layout and wires the views and
 * listeners, then onResume reloads the list from StockDAO, so returning from the popup activity
 * shows current data. Adding also needs an internet connection, and without one the user is sent
 * to LoginActivity.
 */
package tab10.inventory.onestock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Meterial;
import tab10.inventory.onestock.ui.listview.MeteriallistwiewAdapter;

public class MeterialFragment extends Fragment  {
    private MeteriallistwiewAdapter adapter;
    private ListView lvmeterial;
    private Button btnaddmeterial;
    private EditText etsearch;
    public MeterialFragment(){
    }

    @Override
    public void onResume() {
        super.onResume();
        showlist();
    }

    /**
     * Opens a StockDAO and replaces the adapter with all materials only when checkmeterial reports
     * true, then closes the DAO. When it reports false the list keeps whatever adapter it already
     * had, so a list shown earlier is not cleared. lvmeterial is already set by init at this
     * point, because onCreateView runs before onResume.
     */
    private void showlist() {
        StockDAO stockDAO = new StockDAO(getActivity());
        stockDAO.open();
        if(stockDAO.checkmeterial()){
            ArrayList<Meterial> meterials = stockDAO.getallmeterial();
            adapter = new MeteriallistwiewAdapter(getActivity(), meterials);
            lvmeterial.setAdapter(adapter);
        }
        stockDAO.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_outstock, container, false);
        init(v);

        // TYPE_NULL keeps the soft keyboard from opening for the search field.
        etsearch.setInputType(InputType.TYPE_NULL);

        lvmeterial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItemAtPosition goes to the adapter's getItem, so the row object is a
                // Meterial.
                Meterial obj = (Meterial) adapterView.getItemAtPosition(i);

                if(LoginActivity.getGlobalTypeuser() == 1 || LoginActivity.getGlobalTypeuser() == 2 ) {
                    Intent in = new Intent(getContext(), PopmeterialActivity.class);
                    in.putExtra("popstatus", "edit");
                    in.putExtra("materialtid", obj.getId());
                    in.putExtra("materialcode", obj.getMeterial_code());
                    in.putExtra("materialname", obj.getMeterial_name());
                    // Price and minimum amount are sent as strings built by concatenation, the
                    // same type as the empty strings sent for a new material.
                    in.putExtra("price", ""+obj.getPrice());
                    in.putExtra("min", ""+obj.getAmount_minimum());
                    in.putExtra("category_id", obj.getCategory_id());
                    in.putExtra("unit_id", obj.getUnit_id());
                    in.putExtra("barcode", obj.getBarcode());
                    in.putExtra("howtoadd", obj.getHowtoadd());
                    startActivity(in);
                }else{
                    Toast.makeText(getContext(),"ท่านไม่ได้รับสิทธิ์ให้ดำเนินการรายการนี้",Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnaddmeterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(LoginActivity.getGlobalTypeuser() == 1 || LoginActivity.getGlobalTypeuser() == 2 ) {
                    // Only adding checks connectivity; editing a row opens the popup without this
                    // check.
                    boolean isonline = InternetConnection.checkConnection(getContext());
                    if (!isonline) {
                        Toast.makeText(getContext(), "ไม่สามารถเชื่องต่อ Internet ได้", Toast.LENGTH_LONG).show();
                        Intent in2 = new Intent(getContext(), LoginActivity.class);
                        startActivity(in2);
                    } else {
                        Intent in = new Intent(getContext(), PopmeterialActivity.class);
                        // A new entry sends id 0, empty text fields, zero ids and a product_type,
                        // and leaves out the barcode and howtoadd extras that the edit path sends.
                        in.putExtra("popstatus", "new");
                        in.putExtra("materialtid", 0);
                        in.putExtra("materialcode", "");
                        in.putExtra("materialname", "");
                        in.putExtra("price", "");
                        in.putExtra("min", "");
                        in.putExtra("product_type", 0);
                        in.putExtra("category_id", 0);
                        in.putExtra("unit_id", 0);
                        startActivity(in);
                    }
                }else{
                    Toast.makeText(getContext(),"ท่านไม่ได้รับสิทธิ์ให้ดำเนินการรายการนี้",Toast.LENGTH_SHORT).show();
                }
            }
        });

        return v;
    }

    private void init(View v) {
        btnaddmeterial = (Button) v.findViewById(R.id.btnaddmeterial);
        lvmeterial = (ListView) v.findViewById(R.id.lvmeterial);
        etsearch = (EditText)v.findViewById(R.id.etsearch);
    }

}
