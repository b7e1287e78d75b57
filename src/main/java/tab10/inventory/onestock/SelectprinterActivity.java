/*
 * Lets the user pick a Bluetooth receipt printer, save it through StockDAO and send a test print
 * to it. Scanning asks to turn Bluetooth on if needed, then opens DeviceListActivity; the chosen
 * address comes back in onActivityResult, which starts a connect thread on this Runnable and saves
 * the printer. Tapping a saved printer asks for confirmation and marks it through updateprinter.
 * The print button connects to the stored printer, and a second thread waits for that connect
 * before writing to the socket the threads share.
 */
package tab10.inventory.onestock;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Sprinter;
import tab10.inventory.onestock.ui.listview.PrinterlistwiewAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is itself the Runnable, so each connect thread runs run() below against the device
 * held in mBluetoothDevice.
 */
public class SelectprinterActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, Runnable{
    protected static final String TAG = "TAG";
    /**
     * These request codes tell onActivityResult which of the two startActivityForResult calls is
     * returning.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private DrawerLayout navigationDrawer;
    private NavigationView nav_view;
    private Button btnscan;
    private Button mPrint;
    private ImageView ivmenu;
    private ListView lvprinter;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * This is set on the UI thread just before a connect thread starts, and run() connects to
     * whatever it holds at that moment.
     */
    BluetoothDevice mBluetoothDevice ;
    /**
     * run() creates and connects this socket on the connect thread; the print thread reads it
     * after joining that thread.
     */
    private BluetoothSocket mBluetoothSocket;
    private PrinterlistwiewAdapter adapter;
    private ProgressDialog mBluetoothConnectProgressDialog;
    /**
     * This holds the most recent connect thread, which the print thread joins so that the connect
     * attempt has finished before it writes.
     */
    private Thread mBlutoothConnectThread;
    private Button btdelallprint;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its font settings apply to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    /**
     * The first back press sets this flag and a posted task clears it 2000 ms later, so only a
     * second press inside that window leaves the screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {
        if(doubleBackToExitPressedOnce){
            super.onBackPressed();
            finish();
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this,"กรุณากดอีกครั้งเพื่อออกจากโปรแกรม",Toast.LENGTH_SHORT).show();
        // The Handler is created on the main thread, so the reset runs there after 2 seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        },2000);
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // The item is marked checked, the branch for its id runs, and the drawer is then closed;
        // returning true keeps the selection shown.
        menuItem.setChecked(true);
        switch(menuItem.getItemId()) {
            case R.id.nav_sale:
                Log.d("sd", "onNavigationItemSelected: " + menuItem.getTitle());
                Intent intentpos = new Intent(SelectprinterActivity.this, PosActivity.class);
                // Each screen-change branch finishes this activity before starting the next one,
                // so it is not left on the back stack.
                finish();
                startActivity(intentpos);
                break;
            case R.id.nav_report:
                // The report URL carries the logged-in customer number, branch number and key,
                // read from LoginActivity's static getters, as query parameters.
                String urlString = "https://www.pos-backoffice.example/frontend/web/index.php?r=site/shoplogin&custommercode="
                        +LoginActivity.getGlobalCustommer_no()
                        +"&branchno="+LoginActivity.getGlobalBranchno()
                        +"&key="+LoginActivity.getGlobalKey();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                // The intent is started from the application context rather than the activity, and
                // that needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The named package is tried first; if it has no matching activity, the package is
                // cleared so any app that views URLs can open the link.
                intent.setPackage("com.android.chrome");
                try {
                    getApplicationContext().startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    intent.setPackage(null);
                    getApplicationContext().startActivity(intent);
                }
                break;
            case R.id.nav_inventory:
                Log.d("sd", "onNavigationItemSelected: "+ menuItem.getTitle());
                // Most destinations first check for a connection; when offline the user stays on
                // this screen and only sees a toast.
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentinventory = new Intent(SelectprinterActivity.this, tab10.inventory.onestock.StockActivity.class);
                    finish();
                    startActivity(intentinventory);
                }else {
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_receipts:
                Log.d("sd", "onNavigationItemSelected: " + menuItem.getTitle());
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentreceipts = new Intent(SelectprinterActivity.this, ReceiptsActivity.class);
                    finish();
                    startActivity(intentreceipts);
                }else {
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_changpassword:
                Log.d("sd", "onNavigationItemSelected: " + menuItem.getTitle());
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentChangpassword = new Intent(SelectprinterActivity.this, ChangpasswordActivity.class);
                    finish();
                    startActivity(intentChangpassword);
                }else {
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_employee:
                Log.d("sd", "onNavigationItemSelected: " + menuItem.getTitle());
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentEmployee = new Intent(SelectprinterActivity.this, UsersettingActivity.class);
                    finish();
                    startActivity(intentEmployee);
                }else {
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_setting:
                Log.d("sd", "onNavigationItemSelected: " + menuItem.getTitle());
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentSetting = new Intent(SelectprinterActivity.this, SettingActivity.class);
                    finish();
                    startActivity(intentSetting);
                }else {
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_sync:
                Log.d("sd", "onNavigationItemSelected: " + menuItem.getTitle());
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intentSetting = new Intent(SelectprinterActivity.this, SyncActivity.class);
                    finish();
                    startActivity(intentSetting);
                }else {
                    Toast.makeText(getApplicationContext(), "ไม่ได้เชื่อมต่อ Internet", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_exit:
                finish();
                break;
            default:
                break;
        }
        // Closing the drawer runs after every branch, including those that have already finished
        // the activity.
        navigationDrawer.closeDrawers();
        return true;
    }
    /**
     * Each call reads every stored printer and replaces the adapter. The DAO is opened and closed
     * around the read, so the list always matches the table at that moment.
     */
    private void showlist(){
        StockDAO stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();
        ArrayList<Sprinter> printers = stockDAO.getallprinter();
        adapter = new PrinterlistwiewAdapter(SelectprinterActivity.this,printers);
        lvprinter.setAdapter(adapter);
        stockDAO.close();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume also picks up printers saved in onActivityResult while another
        // screen was in front.
        showlist();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectprinter);
        init();
        // Running the handler for menu item index 6 marks that item checked. The branch matching
        // its id also runs, and so does closeDrawers. This happens before the listener is
        // attached.
        onNavigationItemSelected(nav_view.getMenu().getItem(6));
        nav_view.setNavigationItemSelectedListener(this);
        ivmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationDrawer.openDrawer(Gravity.LEFT);
            }
        });
        btnscan.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: testclick");
                // The default adapter is fetched on every scan. When Bluetooth is off the user is
                // asked to turn it on, and onActivityResult continues to the device list if they
                // accept.
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                Log.d(TAG, mBluetoothAdapter.toString());
                if(!mBluetoothAdapter.isEnabled())
                {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

                }
                else
                {
                    // ListPairedDevices only logs the paired devices; the picking itself happens
                    // in DeviceListActivity.
                    ListPairedDevices();
                    Intent connectIntent = new Intent(SelectprinterActivity.this, DeviceListActivity.class);
                    startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
                }
            }

        });
        lvprinter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Sprinter sprinter = (Sprinter) parent.getItemAtPosition(position);
                StockDAO stockDAO = new StockDAO(getApplicationContext());
                stockDAO.open();
                selectprinterDialog(sprinter.getPrinter_name(),sprinter.getPrinter_address());

                stockDAO.close();
            }
        });
        btdelallprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockDAO stockDAO = new StockDAO(getApplicationContext());
                stockDAO.open();
                // Every row in the printer table is cleared, then the list is reloaded and shows
                // empty.
                stockDAO.cleartable("printer");
                stockDAO.close();
                showlist();
            }
        });
        mPrint.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick (View mView) {
                StockDAO stockDAO = new StockDAO(getApplicationContext());
                stockDAO.open();
                // A connect starts here only when checkprinyrtexist returns true and no adapter is
                // held yet. Once mBluetoothAdapter is set, by this path or by a scan, later
                // presses skip the connect and rely on the socket already in mBluetoothSocket.
                if (stockDAO.checkprinyrtexist()) {
                    if (mBluetoothAdapter == null) {
                        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        Log.d(TAG, mBluetoothAdapter.toString());
                        if(!mBluetoothAdapter.isEnabled())
                        {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

                        }else {
                            // The address read from the printer table with these arguments becomes
                            // a BluetoothDevice that the connect thread will use.
                            String mDeviceAddress = stockDAO.getdatanamefromtable("1", "printer", "setdefault", "printer_address");
                            mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(mDeviceAddress);
                            // The progress dialog is indeterminate and cannot be cancelled.
                            // mHandler dismisses it when the connect succeeds, and run() dismisses
                            // it when the connect fails.
                            mBluetoothConnectProgressDialog = ProgressDialog.show(SelectprinterActivity.this, "Connecting...", mBluetoothDevice.getName() + " : " + mBluetoothDevice.getAddress(), true, false);
                            mBlutoothConnectThread = new Thread(SelectprinterActivity.this);
                            mBlutoothConnectThread.start();

                        }
                    }
                }
                stockDAO.close();
                // This print thread starts on every press, whether or not a connect was started
                // above. Any missing or failed socket ends up in the catch below.
                Thread t = new Thread() {
                    public void run() {
                        try {
                            // The connect thread makes and connects the socket, so wait for it.
                            if (mBlutoothConnectThread != null) {
                                mBlutoothConnectThread.join();
                            }
                            OutputStream os = mBluetoothSocket.getOutputStream();
                            // The test text is a line framed by dashed rules, then five newlines
                            // and a space, so blank lines follow the message on paper.
                            String BILL = "";

                            BILL = "" +
                                    "------------------------------\n";
                            BILL = BILL + "Connect Printer Success\n"
                                    + "------------------------------\n";
                            BILL = BILL + "\n"+ "\n"+ "\n"+ "\n"+ "\n" + " ";
                            // The text is encoded as UTF-8 before it goes to the printer.
                            os.write(BILL.getBytes(Charset.forName("UTF-8")));
                            // Control bytes follow, each sent as one byte through intToByteArray,
                            // which keeps only the low 8 bits of its argument.
                            os.write(intToByteArray(0x1D));
                            os.write(intToByteArray(104));
                            os.write(intToByteArray(0xA2));
                            os.write(intToByteArray(0x1D));
                            os.write(intToByteArray(119));
                            os.write(intToByteArray(2));


                        } catch (Exception e) {
                            // Errors are only logged, so a null socket or a failed write ends the
                            // thread without telling the user.
                            Log.e("MainActivity", "Exe ", e);
                        }
                    }
                };
                t.start();
            }
        });

    }

    /**
     * The custom dialog asks the user to confirm the tapped printer. OK saves it through
     * updateprinter and refreshes the list. Cancel closes the dialog and also finishes the
     * activity.
     */
    private void selectprinterDialog(final String name, final String address) {
        final Dialog ChangDialog = new Dialog(SelectprinterActivity.this);
        ChangDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ChangDialog.setContentView(R.layout.dialog_design);
        TextView title = (TextView) ChangDialog.findViewById(R.id.title);
        TextView body = (TextView) ChangDialog.findViewById(R.id.body);
        Button btnno = (Button) ChangDialog.findViewById(R.id.btnno);
        Button btnok = (Button) ChangDialog.findViewById(R.id.btnok);
        title.setText("เลือกปริ้นเตอร์");
        body.setText("ท่านต้องการเลือกปริ้นเตอร์ "+name+" เพื่อใช้งานใช่หรือไม่");
        btnno.setText("ยกเลิก");
        btnok.setText("เลือก");
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangDialog.cancel();
                finish();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockDAO stockDAO = new StockDAO(getApplicationContext());
                stockDAO.open();
                stockDAO.updateprinter(name,address);
                stockDAO.close();
                showlist();
                ChangDialog.cancel();
            }
        });
        ChangDialog.show();
    }

    /**
     * The value is written big-endian into four bytes, and each byte is printed as hex to standard
     * output; the last byte is returned, which is the low 8 bits. For example, 104 gives 0x68,
     * 0xA2 gives (byte) -94, and any higher bits are dropped.
     */
    public static byte intToByteArray(int value) {
        byte[] b = ByteBuffer.allocate(4).putInt(value).array();

        for (int k = 0; k < b.length; k++) {
            System.out.println("Dario  [" + k + "] = " + "0x"
                    + UnicodeFormatter.byteToHex(b[k]));
        }

        return b[3];
    }

    /**
     * Each bonded device's name and address is logged at verbose level; nothing is returned or
     * stored.
     */
    private void ListPairedDevices()
    {
        Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter.getBondedDevices();
        if(mPairedDevices.size()>0)
        {
            for(BluetoothDevice mDevice : mPairedDevices)
            {
                Log.v(TAG, "PairedDevices: "+mDevice.getName()+"  "+mDevice.getAddress());
            }
        }
    }
    /**
     * This is the connect thread's body. It builds an RFCOMM socket to mBluetoothDevice for
     * applicationUUID and then blocks in connect(). On success it posts message 0 to mHandler; on
     * failure it dismisses the progress dialog and closes the half-made socket.
     */
    public void run()
    {
        try
        {
            mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(applicationUUID);
            // Any discovery still running is stopped before the connect, because discovery slows
            // Bluetooth connections down.
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            mHandler.sendEmptyMessage(0);
        }
        catch (IOException eConnectException)
        {
            Log.d(TAG, "CouldNotConnectToSocket", eConnectException);
            mBluetoothConnectProgressDialog.dismiss();
            closeSocket(mBluetoothSocket);
            return;
        }
    }
    /**
     * A failure while closing is only logged, so the caller always continues.
     */
    private void closeSocket(BluetoothSocket nOpenSocket)
    {
        try
        {
            nOpenSocket.close();
            Log.d(TAG, "SocketClosed");
        }
        catch (IOException ex)
        {
            Log.d(TAG, "CouldNotCloseSocket");
        }
    }
    /**
     * This is the standard Bluetooth Serial Port Profile UUID, which serial devices such as
     * printers accept for RFCOMM.
     */
    private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * The Handler is built during activity construction on the main thread, so handleMessage runs
     * there. That lets the connect thread's success message dismiss the dialog and show a toast.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            mBluetoothConnectProgressDialog.dismiss();
            Toast.makeText(SelectprinterActivity.this, "DeviceConnected", Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    public void onActivityResult(int mRequestCode, int mResultCode,Intent mDataIntent)
    {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);
        switch (mRequestCode)
        {
            case REQUEST_CONNECT_DEVICE:
                if (mResultCode == Activity.RESULT_OK)
                {
                    // The picked device's address comes back in the "DeviceAddress" extra.
                    // mBluetoothAdapter was already set by the scan path that opened the list.
                    Bundle mExtra = mDataIntent.getExtras();
                    String mDeviceAddress = mExtra.getString("DeviceAddress");
                    Log.v("TAG", "Coming incoming address " + mDeviceAddress);
                    mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(mDeviceAddress);
                    mBluetoothConnectProgressDialog = ProgressDialog.show(this,"Connecting...", mBluetoothDevice.getName() + " : "
                            + mBluetoothDevice.getAddress(), true, false);
                    // The connect thread starts, and without waiting for it the device's name and
                    // address are saved as a printer row; the list shows it on the next showlist.
                    mBlutoothConnectThread = new Thread(this);
                    mBlutoothConnectThread.start();

                    StockDAO stockDAO = new StockDAO(getApplicationContext());
                    stockDAO.open();
                    stockDAO.addprinter(mBluetoothDevice.getName(), mBluetoothDevice.getAddress());
                    stockDAO.close();

                }
                break;
            case REQUEST_ENABLE_BT:
                if (mResultCode == Activity.RESULT_OK)
                {
                    ListPairedDevices();
                    Intent connectIntent = new Intent(SelectprinterActivity.this, DeviceListActivity.class);
                    startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
                }
                else
                {
                    // Declining to turn Bluetooth on only shows a toast, and no device list opens.
                    Toast.makeText(SelectprinterActivity.this, "Message", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * The views are bound here, so this must run after setContentView and before any listener in
     * onCreate touches these fields.
     */
    private void init() {
        nav_view = (NavigationView) findViewById(R.id.nav_view);
        navigationDrawer = (DrawerLayout) findViewById(R.id.navigationDrawer);
        btnscan = (Button) findViewById(R.id.btnscan);
        mPrint = (Button)findViewById(R.id.mPrint);
        ivmenu = (ImageView) findViewById(R.id.ivmenu);
        lvprinter = (ListView) findViewById(R.id.lvprinter);
        btdelallprint = (Button) findViewById(R.id.btdelallprint);
    }


}
