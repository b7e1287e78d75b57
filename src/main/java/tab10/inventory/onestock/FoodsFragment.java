/*
 * Shows the type-3 products from StockDAO in a list and opens PopproductgenerateActivity to edit
 * one of them or to add a new one. The list is rebuilt on every onResume, so changes saved in the
 * popup appear on return. Both tapping an item and tapping the add button require
 * LoginActivity.getGlobalTypeuser() to be 1 or 2; any other value only shows a toast. Adding also
 * needs an Internet connection, and without one the user is sent to LoginActivity instead.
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
import tab10.inventory.onestock.data.models.Product;

public class FoodsFragment extends Fragment {
    private  Button btnaddgenerrate;
    private ListView lvproduct;
    private EditText etsearch;
    private ProductgeneratelistwiewAdapter adapter;
    public FoodsFragment() {
        // Required empty public constructor
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, rather than once in onCreateView, picks up rows changed by the popup
        // activity when the fragment comes back into view.
        showlist();
    }

    private void showlist() {
        StockDAO stockDAO=new StockDAO(getActivity());
        stockDAO.open();
        // When checkproduct returns false, no adapter is set, and the list keeps whatever adapter
        // it already had.
        if (stockDAO.checkproduct()){
            int product_type = 3;
            // Type 3 matches the product_type that the add button sends for new entries, so
            // products created here show up in this list.
            ArrayList<Product> values = stockDAO.getallproduct(product_type,"");
            adapter=new ProductgeneratelistwiewAdapter(getActivity(), values);
            lvproduct.setAdapter(adapter);
        }
        // The DAO is opened and closed within each call, so no connection stays open between
        // resumes.
        stockDAO.close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_foods, container, false);
        init(view);
        // The search field gets no input type, so the soft keyboard does not edit it.
        etsearch.setInputType(InputType.TYPE_NULL);
        lvproduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Product product=(Product) parent.getItemAtPosition(position);
                // The user type is read at tap time, so a change of login takes effect without
                // rebuilding the list.
                if (LoginActivity.getGlobalTypeuser() == 1 || LoginActivity.getGlobalTypeuser() == 2){
                    Intent intent = new Intent(getContext(),PopproductgenerateActivity.class);
                    intent.putExtra("popstatus","edit");
                    intent.putExtra("productid",product.getId());
                    intent.putExtra("productcode",product.getProduct_code());
                    intent.putExtra("productname",product.getProduct_name());
                    // Price and minimum are sent as strings, matching the empty strings sent in
                    // new mode, so the popup reads these two extras as strings in both modes.
                    intent.putExtra("price",""+product.getPrice());
                    intent.putExtra("min",""+product.getAmount_minimum());
                    intent.putExtra("product_type",product.getProduct_type());
                    intent.putExtra("category_id",product.getCategory_id());
                    intent.putExtra("unit_id",product.getUnit_id());
                    intent.putExtra("barcode",product.getBarcode());
                    startActivity(intent);
                }else {
                    Toast.makeText(getContext(), "ท่านไม่ได้รับสิทธ์ให้ดำเนินการรายการนี้", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnaddgenerrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginActivity.getGlobalTypeuser() == 1 || LoginActivity.getGlobalTypeuser() == 2) {
                    StockDAO stockDAO = new StockDAO(getContext());
                    stockDAO.open();
                    // This clean-up runs before the connection check, so it happens even when the
                    // popup is not opened because the device is offline.
                    stockDAO.cleardatafromid("meterialforproduct", "active", 1);
                    stockDAO.close();
                    if (InternetConnection.checkConnection(getContext())) {
                        Intent intent = new Intent(getContext(), PopproductgenerateActivity.class);
                        // In "new" mode, id, category and unit are sent as 0 and no barcode extra
                        // is put, unlike the edit path.
                        intent.putExtra("popstatus", "new");
                        intent.putExtra("productid", 0);
                        intent.putExtra("productcode", "");
                        intent.putExtra("productname", "");
                        intent.putExtra("price", "");
                        intent.putExtra("min", "");
                        intent.putExtra("product_type", 3);
                        intent.putExtra("category_id", 0);
                        intent.putExtra("unit_id", 0);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), "ไม่สามารถเชื่องต่อ Internet ได้", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                }else{
                    Toast.makeText(getContext(), "ท่านไม่ได้รับสิทธ์ให้ดำเนินการรายการนี้", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
    /**
     * Must be called after inflation and before onCreateView attaches the listeners, which use
     * these fields.
     */
    private void init(View view) {
        btnaddgenerrate = view.findViewById(R.id.btnaddgenerrate);
        lvproduct = view.findViewById(R.id.lvproduct);
        etsearch = view.findViewById(R.id.etsearch);
    }
}
