/*
 * On-screen numeric keypad that edits the digits in one text field. Each of the ten digit buttons
 * adds its digit at the end of the field, the delete button removes the last character, and the
 * clear button empties the field. init binds the field and all twelve buttons from the layout, so
 * it must run after setContentView and before the listeners are attached in onCreate.
 */
package tab10.inventory.onestock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class NumpadActivity extends AppCompatActivity {

    private EditText etnum;
    /**
     * n0 to n9 are bound to ids of the same names, while ndel and nclear use the ids del and
     * clear.
     */
    private Button n0,n1,n2,n3,n4,n5,n6,n7,n8,n9;
    private Button ndel,nclear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_numpad);
        init();

        // One listener per digit button, each differing only in the digit string it appends.
        n0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inserting at the current length appends to the field's Editable in place, and
                // that same Editable is then passed back to setText. For example, a tap on 0 turns
                // "12" into "120".
                etnum.setText( etnum.getText().insert(etnum.getText().length(),"0") );
            }
        });

        n1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etnum.setText( etnum.getText().insert(etnum.getText().length(),"1") );
            }
        });

        n2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etnum.setText( etnum.getText().insert(etnum.getText().length(),"2") );
            }
        });

        n3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etnum.setText( etnum.getText().insert(etnum.getText().length(),"3") );
            }
        });

        n4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etnum.setText( etnum.getText().insert(etnum.getText().length(),"4") );
            }
        });

        n5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etnum.setText( etnum.getText().insert(etnum.getText().length(),"5") );
            }
        });

        n6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etnum.setText( etnum.getText().insert(etnum.getText().length(),"6") );
            }
        });

        n7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etnum.setText( etnum.getText().insert(etnum.getText().length(),"7") );
            }
        });

        n8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etnum.setText( etnum.getText().insert(etnum.getText().length(),"8") );
            }
        });

        n9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etnum.setText( etnum.getText().insert(etnum.getText().length(),"9") );
            }
        });

        ndel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The length check stops delete from being called with a start of -1 on an empty
                // field, which would throw. For "120" the range 2 to 3 removes the final "0".
                if(etnum.getText().length() > 0) {
                    etnum.setText(etnum.getText().delete(etnum.getText().length() - 1, etnum.getText().length()));
                }
            }
        });

        nclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing replaces the whole text, while delete edits the existing Editable.
                etnum.setText("");
            }
        });

    }

    private void init() {
        etnum= (EditText) findViewById(R.id.etnum);
        n1=(Button) findViewById(R.id.n1);
        n2=(Button) findViewById(R.id.n2);
        n3=(Button) findViewById(R.id.n3);
        n4=(Button) findViewById(R.id.n4);
        n5=(Button) findViewById(R.id.n5);
        n6=(Button) findViewById(R.id.n6);
        n7=(Button) findViewById(R.id.n7);
        n8=(Button) findViewById(R.id.n8);
        n9=(Button) findViewById(R.id.n9);
        n0=(Button) findViewById(R.id.n0);
        ndel=(Button) findViewById(R.id.del);
        nclear=(Button) findViewById(R.id.clear);
    }
}
