/*
 * Shows each bonded Bluetooth device as a two-line row, name then address. It hands the chosen
 * address back to the caller through the activity result. Only devices already paired appear,
 * because no scan is started here.
 */
package tab10.inventory.onestock;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lists the paired Bluetooth devices. A tap returns RESULT_OK with the device's MAC in extra
 * "DeviceAddress".
 */
public class DeviceListActivity extends AppCompatActivity {
    private ListView lvdevice;
    private BluetoothAdapter mBluetoothAdapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        lvdevice = (ListView) findViewById(R.id.lvdevice);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (BluetoothDevice mDevice : mBluetoothAdapter.getBondedDevices()) {
            // The row text is the name, a newline, then the address; the click handler relies on
            // the address being the last part.
            adapter.add(mDevice.getName() + "\n" + mDevice.getAddress());
        }
        lvdevice.setAdapter(adapter);
        lvdevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stops any discovery still running, since Android's documentation notes that
                // discovery slows a following Bluetooth connection.
                mBluetoothAdapter.cancelDiscovery();
                String info = (String) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                // The last 17 characters of the row are the MAC address.
                intent.putExtra("DeviceAddress", info.substring(info.length() - 17));
                // Leaving with back instead gives the caller RESULT_CANCELED and no address.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
