/*
 * Shows the category list in a ListView and lets users of type 1 or 2 open PopcategoryActivity to
 * add or edit a category. onCreateView binds the views and wires the search box, the add button
 * and row clicks. Both a change to the search text and a resume reload the list through showlist,
 * which opens a StockDAO, fetches categories matching the text and swaps in a new adapter.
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
import tab10.inventory.onestock.data.models.Category;
import tab10.inventory.onestock.ui.listview.CategorylistwiewAdapter;

/**
 * A simple {@link Fragment} subclass.
 */
public class CatalogFragment extends Fragment {

    private ListView lvcatalog;
    private EditText etsearch;
    private Button btnaddnewcatalog;
    /**
     * Replaced by a new instance on each reload rather than updated in place.
     */
    private CategorylistwiewAdapter adapter;


    @Override
    public void onResume() {
        super.onResume();
        showlist("");
    }

    /**
     * Opens the DAO and, only when checkcat returns true, builds a fresh adapter from
     * getallcategorynoid0(search); otherwise the ListView keeps its previous adapter, or none. The
     * DAO is closed in both cases.
     */
    private void showlist(String search){
        StockDAO stockDAO = new StockDAO(this.getActivity());
        stockDAO.open();
        if (stockDAO.checkcat()) {
            ArrayList<Category> list;
            list = stockDAO.getallcategorynoid0(search);
            adapter = new CategorylistwiewAdapter(getActivity(), list);
            lvcatalog.setAdapter(adapter);
        }
        stockDAO.close();
    }

    public CatalogFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_catalog, container, false);
        init(view);
       // Each edit re-queries the database with the full current text, so typing "ab" runs two
       // queries, first for "a" and then for "ab".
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
        btnaddnewcatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only user types 1 and 2 may add; anyone else gets a toast and nothing opens.
                if (LoginActivity.getGlobalTypeuser()==1 ||
                        LoginActivity.getGlobalTypeuser()==2) {
                    Intent intent = new Intent(getContext(), PopcategoryActivity.class);
                    // The add path sends mode "new" with id 0 and an empty name, where the edit
                    // path below sends "edit" with the row's id and name.
                    intent.putExtra("popstatus","new");
                    intent.putExtra("catid",0);
                    intent.putExtra("catname","");
                    startActivity(intent);
                }else{
                    Toast.makeText(CatalogFragment.this.getContext(), "ท่านไม่ได้รับสิทธ์ให้ดำเนินการรายการนี้", Toast.LENGTH_SHORT).show();
                }
            }
        });
        lvcatalog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the current adapter, so it is the Category shown at that
                // position in the filtered list.
                Category category= (Category) parent.getItemAtPosition(position);
                if (LoginActivity.getGlobalTypeuser()==1 ||
                        LoginActivity.getGlobalTypeuser()==2) {
                    Intent intent = new Intent(getContext(), PopcategoryActivity.class);
                    intent.putExtra("popstatus","edit");
                    intent.putExtra("catid", category.getId());
                    intent.putExtra("catname",category.getCat_name());
                    startActivity(intent);
                }else{
                    Toast.makeText(CatalogFragment.this.getContext(), "ท่านไม่ได้รับสิทธ์ให้ดำเนินการรายการนี้", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    /**
     * Must run before the listeners are attached in onCreateView, which use these fields straight
     * away.
     */
    private  void init(View view){
        btnaddnewcatalog=view.findViewById(R.id.btnaddnewcatalog);
        lvcatalog=(ListView)view.findViewById(R.id.lvcatalog);
        etsearch=(EditText)view.findViewById(R.id.etsearch);
    }
}
