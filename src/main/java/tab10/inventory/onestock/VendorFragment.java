/*
 * Lists vendors from the local database inside a fragment, filters them as the user types in a
 * search box, and opens PopvendorActivity to add or edit a vendor. showlist opens a StockDAO,
 * swaps in a new adapter built from getallvendor only when checkvendor returns true, and closes
 * the DAO. It runs with an empty search on every resume and with the box's text on every change to
 * it. Adding and editing are allowed only for user types 1 and 2 from LoginActivity, and
 * onCreateView must call init before it attaches any listener.
 */
package tab10.inventory.onestock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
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
import tab10.inventory.onestock.data.models.Vendor;
import tab10.inventory.onestock.ui.listview.VendorlistwiewAdapter;

public class VendorFragment extends Fragment {

    private Button btnaddnewvendor;
    private ListView lvvendor;
    private EditText etsearch;
    private EditText etvendorcode;
    private EditText etvendorname;
    private EditText etvendoradddress;
    private EditText etvendorphone;
    private EditText etvendorfax;
    private EditText etvendoremail;
    private EditText etvendorline;
    private EditText etvendorfb;
    private VendorlistwiewAdapter adapter;
    public VendorFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with an empty search string on every resume, whatever text is still in etsearch.
        showlist("");
    }
    private void showlist(String search)
    {
        StockDAO stockDAO = new StockDAO(getActivity());
        stockDAO.open();

        // When checkvendor returns false no adapter is set, so lvvendor keeps whatever adapter it
        // already had.
        if (stockDAO.checkvendor()) {
            ArrayList<Vendor>  mylist;
            mylist = stockDAO.getallvendor(search);
            adapter = new VendorlistwiewAdapter(getActivity(), mylist);
            lvvendor.setAdapter(adapter);
        }

        stockDAO.close();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_vendor, container, false);
        init(view);

        etsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit: typing "abc" runs three queries, for "a", "ab" and "abc",
                // and each one opens and closes its own DAO.
                showlist(etsearch.getText().toString());
            }
        });
        btnaddnewvendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only user types 1 and 2 may add; any other type gets a toast and
                // PopvendorActivity is not opened.
                if(LoginActivity.getGlobalTypeuser()!=1&&LoginActivity.getGlobalTypeuser()!=2){
                    Toast.makeText(getContext(),"ท่านไม่ได้รับสิทธ์ให้ดำเนินการรายการนี้",Toast.LENGTH_SHORT).show();
                }
                else{
                    // Extra keys are case-sensitive, so "Address" and "Fax" must be read with
                    // exactly this spelling; new mode sends a zero ID and empty strings so the
                    // form starts blank.
                    Intent intent = new Intent(getContext(), PopvendorActivity.class);
                    intent.putExtra("popstatus","new");
                    intent.putExtra("vendorid",0);
                    intent.putExtra("bill_no","");
                    intent.putExtra("vendorname","");
                    intent.putExtra("Address","");
                    intent.putExtra("phone","");
                    intent.putExtra("Fax","");
                    intent.putExtra("email","");
                    intent.putExtra("line","");
                    intent.putExtra("facebook","");
                    startActivity(intent);
                }

            }
        });
        lvvendor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The row item is cast to Vendor before the permission check, and the edit branch
                // copies its fields into the same keys the add branch fills with blanks.
                final Vendor vendor = (Vendor) parent.getItemAtPosition(position);
                if(LoginActivity.getGlobalTypeuser()!=1&&LoginActivity.getGlobalTypeuser()!=2){
                    Toast.makeText(getContext(),"ท่านไม่ได้รับสิทธ์ให้ดำเนินการรายการนี้",Toast.LENGTH_SHORT).show();
                }
                else{
                    Intent intent = new Intent(getContext(), PopvendorActivity.class);
                    intent.putExtra("popstatus","edit");
                    intent.putExtra("vendorid",vendor.getId());
                    intent.putExtra("bill_no",vendor.getBill_no());
                    intent.putExtra("vendorname",vendor.getVendor_name());
                    intent.putExtra("Address",vendor.getAddress());
                    intent.putExtra("phone",vendor.getPhone());
                    intent.putExtra("Fax",vendor.getFax());
                    intent.putExtra("email",vendor.getEmail());
                    intent.putExtra("line",vendor.getLine());
                    intent.putExtra("facebook",vendor.getFacebook());
                    startActivity(intent);
                }

            }
        });
        return view;
    }
    /**
     * Views are looked up in the freshly inflated fragment view rather than through the activity,
     * because that view is not yet attached when onCreateView runs.
     */
    private void init(View view){
        etvendorcode = (EditText)view.findViewById(R.id.etusername);
        etvendorname = (EditText)view.findViewById(R.id.etfname);
        etvendoradddress = (EditText)view.findViewById(R.id.etvendoradddress);
        etvendorphone = (EditText)view.findViewById(R.id.etfirstname);
        etvendorfax = (EditText)view.findViewById(R.id.etlastname);
        etvendoremail = (EditText)view.findViewById(R.id.etemail);
        etvendorline = (EditText)view.findViewById(R.id.etline);
        etvendorfb = (EditText)view.findViewById(R.id.etfacebook);
        btnaddnewvendor = (Button)view.findViewById(R.id.btnaddnewvendor);
        lvvendor = (ListView)view.findViewById(R.id.lvvendor);
        etsearch = (EditText)view.findViewById(R.id.etsearch);
    }
}
