/*
 * Material counterpart of the product stock screen: it lists materials, gates adding a new
 * material stock entry on the user type, and opens a material's stock history when a row is
 * tapped. onCreateView inflates the layout and binds the views through init before it attaches the
 * listeners. onResume reloads the list through showlist from StockDAO, which needs lvminventory to
 * be bound already. newInstance builds the fragment with an empty arguments Bundle.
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
import tab10.inventory.onestock.data.models.Meterial;

public class InvenmeterialFragment extends Fragment {
    private ListView lvminventory;
    private Button btnadditem;
    private InventorymeteriallistwiewAdapter adapter;


    /**
     * The adapter is swapped only when checkinventory returns true; if it returns false, the list
     * keeps whatever adapter it had, which is none the first time. Unlike the product query,
     * getallmeterial takes no filter arguments.
     */
    private void showlist(){
        StockDAO stockDAO = new StockDAO(getActivity());
        stockDAO.open();
        if (stockDAO.checkinventory()) {
            ArrayList<Meterial> meterials = stockDAO.getallmeterial();
            adapter = new InventorymeteriallistwiewAdapter(getActivity(), meterials);
            lvminventory.setAdapter(adapter);
        }
        stockDAO.close();
    }

    /**
     * Reloading here rather than in onCreateView refreshes the list after returning from the add
     * activity or the history activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Refresh your stuff here
        showlist();
    }

    private void init(View view) {
        lvminventory = (ListView) view.findViewById(R.id.lvminventory);
        btnadditem = (Button) view.findViewById(R.id.btnadditem);

    }

    // TODO: Rename and change types and number of parameters
    public static InvenmeterialFragment newInstance(String param1, String param2) {
        InvenmeterialFragment fragment = new InvenmeterialFragment();
        // param1 and param2 are never read; the Bundle is attached empty, so the fragment carries
        // no arguments.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invenmeterial, container, false);
        init(view);

        btnadditem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same gate as the product screen: any user type other than 1 and 2 gets only a
                // toast.
                if (LoginActivity.getGlobalTypeuser() != 1 && LoginActivity.getGlobalTypeuser() != 2){
                    Toast.makeText(getContext(), "\u0e17\u0e48\u0e32\u0e19\u0e44\u0e21\u0e48\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a\u0e2a\u0e34\u0e17\u0e18\u0e4c\u0e43\u0e2b\u0e49\u0e14\u0e33\u0e40\u0e19\u0e34\u0e19\u0e01\u0e32\u0e23\u0e23\u0e32\u0e22\u0e01\u0e32\u0e23\u0e19\u0e35\u0e49", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(getContext(), AdditemtominventoryActivity.class);
                    // Opens the material add screen in new-entry mode with inventory id 0.
                    intent.putExtra("popstatus", "new");
                    intent.putExtra("inventoryid", 0);
                    startActivity(intent);
                }
            }
        });

        lvminventory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the adapter set in showlist, whose getItem returns Meterial
                // entries.
                Meterial meterial = (Meterial) parent.getItemAtPosition(position);

                Intent intent = new Intent(getContext(), PopminstockhistoryActivity.class);
                // The history screen receives the material code under the key meterial_code.
                intent.putExtra("meterial_code",meterial.getMeterial_code());
                startActivity(intent);
            }
        });

        return view;
    }
}
