/*
 * Activity that only inflates the activity_additemtominvenfrominven layout when created and adds
 * no behaviour of its own.
 */
package tab10.inventory.onestock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AdditemtominvenfrominvenActivity extends AppCompatActivity {



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additemtominvenfrominven);



    }

}
