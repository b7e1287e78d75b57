/*
 * Lists products from the local database, filtered by the search box, and reloads the list on
 * every resume and on every text change. Tapping a product opens PopproductActivity in edit mode
 * with that product's values. The add button opens it in new mode with default values. Both
 * actions need user type 1 or 2; adding also needs an internet connection, and without one the
 * user is sent to LoginActivity.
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
import tab10.inventory.onestock.data.models.Product;
import tab10.inventory.onestock.ui.listview.ProductlistwiewAdapter;
import tab10.inventory.onestock.ui.spinner.CategorySpinnerAdapter;

/**
 * A simple {@link Fragment} subclass.
 */
public class ProductFragment extends Fragment {
    private Button btnaddnewproduct;
    private ListView lvproduct;
    /**
     * Replaced with a new adapter on every showlist call.
     */
    private ProductlistwiewAdapter adapter;
    private CategorySpinnerAdapter adapter2;
    private UnitSpinnerAdapter adapter3;
    private EditText etsearch;

    /**
     * onResume runs after onCreateView, so lvproduct is already bound. Reloading here unfiltered
     * also shows changes saved in PopproductActivity once it closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        showlist("");
    }

    /**
     * Opens and closes its own DAO on each call. When checkproduct returns false, the adapter
     * isn't replaced, so the list keeps whatever it showed before.
     */
    private void showlist(String search) {
        StockDAO stockDAO=new StockDAO(getActivity());
        stockDAO.open();
        if (stockDAO.checkproduct()) {
            ArrayList<Product> lstProduct=stockDAO.getallproduct(97,search);
            adapter= new ProductlistwiewAdapter(getActivity(),lstProduct);
            lvproduct.setAdapter(adapter);
        }
        stockDAO.close();
    }


    /**
     * The system re-creates fragments through this public no-argument constructor, so any state
     * has to come from arguments or the layout, not constructor parameters.
     */
    public ProductFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_product, container, false);

        // Views must be bound before the listeners below are attached to them.
        init(view);

        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit runs a new database query with the full current text, so each
                // keystroke rebuilds the adapter.
                showlist(etsearch.getText().toString());
            }
        });

        lvproduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item is the Product object the adapter holds at that position.
                final Product products = (Product) parent.getItemAtPosition(position);
                // Only user types 1 and 2 may edit; any other type gets a toast and nothing opens.
                if (LoginActivity.getGlobalTypeuser()==1 || LoginActivity.getGlobalTypeuser()==2) {
                    Intent intent = new Intent(getContext(), PopproductActivity.class);
                    intent.putExtra("popstatus", "edit");
                    intent.putExtra("productid", products.getId());
                    intent.putExtra("productcode", products.getProduct_code());
                    intent.putExtra("productname", products.getProduct_name());
                    // Price and minimum are sent as strings by concatenation, e.g. a price of 25.5
                    // becomes "25.5". The other values keep their own types.
                    intent.putExtra("price", "" + products.getPrice());
                    intent.putExtra("min", "" + products.getAmount_minimum());
                    intent.putExtra("product_type", products.getProduct_type());
                    intent.putExtra("category_id", products.getCategory_id());
                    intent.putExtra("unit_id", products.getUnit_id());
                    intent.putExtra("barcode", products.getBarcode());
                    intent.putExtra("promotion", products.getProduct_promotion());
                    intent.putExtra("prostatus", products.getProduct_status());
                    intent.putExtra("point", products.getPoint());
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "ท่านไม่ได้รับสิทธ์ให้ดำเนินการรายการนี้", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnaddnewproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same user-type check as for editing, plus a connection check before the form
                // opens.
                if (LoginActivity.getGlobalTypeuser()==1 || LoginActivity.getGlobalTypeuser()==2) {
                    if (InternetConnection.checkConnection(getContext())){
                        Intent intent = new Intent(getContext(), PopproductActivity.class);
                        intent.putExtra("popstatus", "new");
                        // New-mode defaults: id, type, category, unit and point are 0, the texts
                        // are empty, promotion is "off" and status is "on".
                        intent.putExtra("productid", 0);
                        intent.putExtra("productcode", "");
                        intent.putExtra("productname", "");
                        intent.putExtra("price", "");
                        intent.putExtra("min", "");
                        intent.putExtra("product_type", 0);
                        intent.putExtra("category_id", 0);
                        intent.putExtra("unit_id", 0);
                        intent.putExtra("promotion","off");
                        intent.putExtra("prostatus","on");
                        intent.putExtra("point",0);
                        startActivity(intent);
                    }else {
                        Toast.makeText(getContext(),"ไม่สามารถเชื่องต่อ Internet ได้",Toast.LENGTH_LONG).show();
                        // Without a connection the user is sent to LoginActivity after the toast.
                        Intent intent=new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(getContext(), "ท่านไม่ได้รับสิทธ์ให้ดำเนินการรายการนี้", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /**
     * Binds the views from the inflated layout; it must run before any listener is set on them.
     */
    private void init(View view) {
        btnaddnewproduct=(Button)view.findViewById(R.id.btnaddproducttoinventory);
        lvproduct=(ListView)view.findViewById(R.id.lvproduct);
        etsearch=(EditText)view.findViewById(R.id.etsearch);
        etsearch=(EditText)view.findViewById(R.id.etsearch);
    }

}
