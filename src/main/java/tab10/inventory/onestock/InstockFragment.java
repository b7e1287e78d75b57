/*
 * Lists the products held in stock and lets the user either open an add-item screen or open one
 * product's stock history. onCreateView inflates the layout, binds the list and button through
 * init, and attaches both listeners. onResume then rebuilds the list from StockDAO each time the
 * fragment returns to the front, so an item added in the launched activity shows up on return. The
 * add button is gated on the user type that LoginActivity holds.
 */
package tab10.inventory.onestock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Product;
import tab10.inventory.onestock.ui.listview.InventorylistwiewAdapter;

public class InstockFragment extends Fragment {

    private ListView lvinventory;
    private Button btnadditem;
    /**
     * Replaced with a new instance on every successful showlist call rather than updated in place.
     */
    private InventorylistwiewAdapter adapter;

    

    /**
     * Runs after onCreateView, so lvinventory is already bound when showlist uses it.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Refresh your stuff here
        showlist();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_instock, container, false);
        init(view);

        btnadditem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only user types 1 and 2 may add stock; any other value shows a denial toast and
                // starts nothing.
                if (LoginActivity.getGlobalTypeuser() != 1 && LoginActivity.getGlobalTypeuser() != 2){
                    Toast.makeText(getContext(), "\u0e17\u0e48\u0e32\u0e19\u0e44\u0e21\u0e48\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a\u0e2a\u0e34\u0e17\u0e18\u0e4c\u0e43\u0e2b\u0e49\u0e14\u0e33\u0e40\u0e19\u0e34\u0e19\u0e01\u0e32\u0e23\u0e23\u0e32\u0e22\u0e01\u0e32\u0e23\u0e19\u0e35\u0e49", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(getContext(), AdditemtoinventoryActivity.class);
                    // These extras mark the add screen as creating a new entry, with 0 as the
                    // inventory id because no entry exists yet.
                    intent.putExtra("popstatus", "new");
                    intent.putExtra("inventoryid", 0);
                    startActivity(intent);
                }
            }
        });

        lvinventory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the list's adapter holds Product items, as the adapter set in
                // showlist does.
                Product product = (Product) parent.getItemAtPosition(position);

                Intent intent = new Intent(getContext(), PopinstockhistoryActivity.class);
                // History is keyed by product code, not by row position or row id.
                intent.putExtra("product_code",product.getProduct_code());
                startActivity(intent);
            }
        });



        return view;
    }

    /**
     * The adapter is replaced only when checkinventory returns true; otherwise the list keeps its
     * previous adapter, which is none on the first run. The DAO is closed after either branch.
     */
    private void showlist(){
        StockDAO stockDAO = new StockDAO(getActivity());
        stockDAO.open();
        if (stockDAO.checkinventory()) {
            ArrayList<Product> products = stockDAO.getallproduct(97,"");
            adapter = new InventorylistwiewAdapter(getActivity(), products);
            lvinventory.setAdapter(adapter);
        }

        stockDAO.close();
    }

    private void init(View view) {
        lvinventory = (ListView) view.findViewById(R.id.lvinventory);
        btnadditem = (Button) view.findViewById(R.id.btnadditem);
    }
}
