/*
 * Shows the stored units in a searchable list and opens PopunitActivity to add a unit or edit one.
 * The list reloads on every resume and after each edit of the search box, passing the search text
 * to getallunit. Adding and editing are allowed only for user types 1 and 2 from LoginActivity;
 * any other type sees a toast instead.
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
import tab10.inventory.onestock.data.models.Unit;
import tab10.inventory.onestock.ui.listview.UnitlistwiewAdapter;

public class UnitFragment extends Fragment {
    private Button btnaddnewunit;
    private UnitlistwiewAdapter adapter;
    private ListView lvunit;
    private EditText etsearch;
    @Override
    public void onResume() {
        super.onResume();
        // Resume reloads with an empty search, even after returning from PopunitActivity, so the
        // text left in the search box is not applied again.
        showlist("");
    }
    /**
     * The adapter is rebuilt only when checkunit returns true; otherwise the previous adapter and
     * its rows stay on screen.
     */
    private void showlist(String search){
        StockDAO stockDAO = new StockDAO(getActivity());
        stockDAO.open();
        if (stockDAO.checkunit()) {
            ArrayList<Unit> unit = stockDAO.getallunit(search);
            adapter = new UnitlistwiewAdapter(getActivity(), unit);
            lvunit.setAdapter(adapter);
        }
        stockDAO.close();
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unit, container, false);
        init(view);
        // Only afterTextChanged does any work: it reloads once per edit using the box's full
        // current text.
        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showlist(etsearch.getText().toString());
            }
        });
        btnaddnewunit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only user types 1 and 2 may add units; every other value gets a toast.
                if (LoginActivity.getGlobalTypeuser() == 1
                        || LoginActivity.getGlobalTypeuser() == 2) {
                    Intent intent = new Intent(getContext(), PopunitActivity.class);
                    // A new unit is sent with status "new", id 0 and an empty name. The edit path
                    // below sends the tapped row's id and name with status "edit".
                    intent.putExtra("popstatus", "new");
                    intent.putExtra("unitid", 0);
                    intent.putExtra("unitname","");
                    startActivity(intent);
                }else {
                    Toast.makeText(getContext(),
                            "ท่านไม่ได้รับสิทธิ์ให้ดำเนินการรายการนี้",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        lvunit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Unit unit = (Unit) parent.getItemAtPosition(position);
                if (LoginActivity.getGlobalTypeuser() == 1
                        || LoginActivity.getGlobalTypeuser() == 2) {
                    Intent intent = new Intent(getContext(), PopunitActivity.class);
                    intent.putExtra("popstatus", "edit");
                    intent.putExtra("unitid", unit.getId());
                    intent.putExtra("unitname",unit.getUnit_name());
                    startActivity(intent);
                }else {
                    Toast.makeText(getContext(),
                            "ท่านไม่ได้รับสิทธิ์ให้ดำเนินการรายการนี้",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
    /**
     * The views must be found on the inflated view before onCreateView attaches any listener to
     * them.
     */
    private void init(View view) {
        btnaddnewunit = (Button) view.findViewById(R.id.btnaddnewunit);
        lvunit = (ListView) view.findViewById(R.id.lvunit);
        etsearch = (EditText) view.findViewById(R.id.etsearch);
    }
}
