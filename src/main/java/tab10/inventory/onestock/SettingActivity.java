/*
 * Edits and syncs branch settings. It fills a form from the local StockDAO customer and branch
 * tables. A user of type 1 can save the form locally and push it to the server in two form-encoded
 * POSTs. A logo picked from the gallery or camera is resized, stored as Base64 and uploaded. A
 * reload action clears local data and downloads every record set again in one GET. Both background
 * tasks share the progressDialog field, and the bitmap field carries the picked image from
 * onActivityResult to uploadImage.
 */
package tab10.inventory.onestock;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.D2dbranch;
import tab10.inventory.onestock.data.models.D2dcustommer;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Settings screen that is also a drawer host: it implements the navigation listener itself, so
 * selecting a drawer item routes through onNavigationItemSelected here.
 */
public class SettingActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * Shared by loaddata and senddata: each task's onPreExecute replaces it and its onPostExecute
     * dismisses whatever instance the field holds at that moment.
     */
    private ProgressDialog progressDialog;
    /**
     * Request body for the POST currently being sent by senddata; it is overwritten between the
     * customer request and the branch request.
     */
    private String postParameters;
    private Button btnadduser;
    private EditText etorg,etbranchname,etsecuritycode,etphone,etfax,etaddress,etdatestartendprogram,etemailtime,
            etbahtperpiont;
    /**
     * Each switch's listener mirrors its checked state into the matching "on"/"off" string field
     * below; the strings, not the switches, are what get saved and sent.
     */
    private Switch swautosync,swbillsatatus,swpointsystem;
    private NavigationView nav_view;
    private DrawerLayout navigationDrawer;
    /**
     * Armed by the first back press and cleared again 2000 ms later by a delayed Handler callback.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Filled from StockDAO at the start of senddata, on the UI thread, before the background task
     * runs.
     */
    private ArrayList<D2dcustommer>datad2dcustommer;
    private ArrayList<D2dbranch>datad2dbranch;
    /**
     * Holds "on" or "off"; written to the branch table's autosync column on save and sent
     * unencoded in the branch POST, which is fine because both values need no escaping.
     */
    private String autosync = "off";
    private String billsatatus = "off";
    private String pointsystem = "off";
    private ImageView ivmenu,logoimg,ivreload;
    private EditText etbill1,etbill2,etbill3,etbill4,etuser,etvendorline,etvendorfb,etvendoremail,etposition;
    /**
     * Last image decoded from the gallery or camera in onActivityResult; uploadImage hands this
     * field to its background task.
     */
    private Bitmap bitmap;
    /**
     * Used both as the permission request code and as the gallery pick request code, so
     * onRequestPermissionsResult and onActivityResult share it.
     */
    private static final int REQUEST_CODE_GALLERY = 999;
    /**
     * Request code for the camera intent; it only has to differ from the other codes handled in
     * onActivityResult.
     */
    private static final int CAPTURE_IMAGE_REQUEST = 1111;
    /**
     * Charset name passed to URLEncoder in urlEncode.
     */
    private static final String ENCODEING = "UTF-8";
    /**
     * Content URI handed to the camera app as EXTRA_OUTPUT; set in captureImage.
     */
    private Uri photoURI = null;
    /**
     * File the camera app writes into; onActivityResult decodes it when CAPTURE_IMAGE_REQUEST
     * returns OK.
     */
    private File photoFile = null;
    String mCurrentPhotoPath;
    String TAG = "TAG";
    /**
     * True once an image has been picked or captured; the save handler writes and uploads the logo
     * only when this is set.
     */
    private boolean imageselect = false;
    /**
     * Set when a new image is picked and cleared when loadconfig shows the stored logo, marking
     * whether the displayed logo differs from the stored one.
     */
    private boolean changeimage = false;
    private boolean checkbarcodeex = false;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public void onBackPressed() {
        if(doubleBackToExitPressedOnce){
            super.onBackPressed();
            finish();
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "กรุณากดอีกครั้งเพื่อออกจากโปรแกรม", Toast.LENGTH_SHORT).show();
        // Example: a press at 0 s and another at 1.5 s exits; if the second press comes at 2.5 s,
        // the flag has already been reset, so that press only arms it again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        init();
        // Calls the handler directly for the item at index 4, before the listener is registered,
        // so that item is shown as checked. If its id matches a case, that case's action also
        // runs.
        onNavigationItemSelected(nav_view.getMenu().getItem(4));
        nav_view.setNavigationItemSelectedListener(this);
        ivmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigationDrawer.openDrawer(Gravity.LEFT);
            }
        });
        loadconfig();
        // TYPE_NULL keeps the soft keyboard from appearing, so these three fields are not typed
        // into; the email time is filled by the picker below.
        etsecuritycode.setInputType(InputType.TYPE_NULL);
        etdatestartendprogram.setInputType(InputType.TYPE_NULL);
        etemailtime.setInputType(InputType.TYPE_NULL);
        etemailtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current wall-clock hour and minute, in 24-hour mode.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(SettingActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Hour and minute are joined without zero-padding, so choosing 09:05
                        // stores "9:5"; this text is what the save handler writes to the emailtime
                        // column and what senddata posts.
                        etemailtime.setText( selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });
        btnadduser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only users whose global type is 1 may save; any other type just gets a toast and
                // nothing is written.
                if(LoginActivity.getGlobalTypeuser() == 1) {
                    StockDAO stockDAO = new StockDAO(getApplicationContext());
                    stockDAO.open();
                    // Each updatetable call writes one form value into the named column of the
                    // named table; the calls do not depend on each other's order.
                    stockDAO.updatetable("d2dcustommer", etorg.getText().toString(), "custommer_name");
                    stockDAO.updatetable("d2dbranch", etbranchname.getText().toString(), "branch_name");
                    stockDAO.updatetable("d2dcustommer", etemailtime.getText().toString(), "emailtime");
                    stockDAO.updatetable("d2dbranch", etphone.getText().toString(), "phone");
                    stockDAO.updatetable("d2dbranch", etfax.getText().toString(), "fax");
                    stockDAO.updatetable("d2dbranch", etaddress.getText().toString(), "address");
                    stockDAO.updatetable("d2dbranch", etbill1.getText().toString(), "billslip1");
                    stockDAO.updatetable("d2dbranch", etbill2.getText().toString(), "billslip2");
                    stockDAO.updatetable("d2dbranch", etbill3.getText().toString(), "billslip3");
                    stockDAO.updatetable("d2dbranch", etbill4.getText().toString(), "billslip4");
                    stockDAO.updatetable("d2dbranch", autosync, "autosync");
                    stockDAO.updatetable("d2dbranch", billsatatus, "billstatus");
                    stockDAO.updatetable("d2dbranch", etbahtperpiont.getText().toString(), "bahtperpoint");
                    stockDAO.updatetable("d2dbranch", pointsystem, "pointsystemstatus");
                    // Only a newly picked image is written. The bitmap is read back from the
                    // ImageView, encoded as PNG (lossless, so the quality argument has no effect),
                    // turned into Base64 without line breaks, shrunk by resizeBase64Image and
                    // stored in logo_img before the upload starts.
                    String base64Image = "";
                    if (imageselect) {
                        // The cast holds because the logo is always set through setImageBitmap,
                        // which installs a BitmapDrawable.
                        Bitmap bitmap = ((BitmapDrawable) logoimg.getDrawable()).getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                        byte[] image = stream.toByteArray();
                        base64Image = resizeBase64Image(Base64.encodeToString(image, Base64.NO_WRAP));
                        stockDAO.updatelogoimg("d2dbranch", base64Image, "logo_img");
                        uploadImage();
                    }
                    // The DAO is closed before senddata, which opens its own. loadconfig then
                    // reloads the form from the tables just written, while the POSTs are still
                    // running in the background.
                    stockDAO.close();
                    senddata();
                    loadconfig();
                } else {
                    Toast.makeText(getApplicationContext(),"ท่านไม่ได้รับสิทธ์ให้ดำเนินการรายการนี้",Toast.LENGTH_SHORT).show();
                }
            }
        });
        logoimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the logo only asks for storage read permission; the gallery picker is
                // opened from onRequestPermissionsResult once the grant comes back.
                ActivityCompat.requestPermissions(SettingActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_GALLERY);

            }
        });
        ivreload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload asks for confirmation first, because confirming wipes local data before
                // downloading it again.
                ChangbranchDialog();
            }
        });
        swautosync.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // isChecked() returns the same value as the listener's b argument here. Because
                // loadconfig calls setChecked, these listeners also fire during a reload and
                // assign the same value again.
                if(swautosync.isChecked()){
                    autosync = "on";
                } else {
                    autosync = "off";
                }
            }
        });
        swbillsatatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(swbillsatatus.isChecked()){
                    billsatatus = "on";
                } else {
                    billsatatus = "off";
                }
            }
        });
        swpointsystem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(swpointsystem.isChecked()){
                    pointsystem = "on";
                } else {
                    pointsystem = "off";
                }
            }
        });
    }
    /**
     * Uploads the logo on a background thread. doInBackground re-encodes the bitmap as JPEG,
     * shrinks it and posts it as logo_img, with customer code, branch number and status=edit in
     * the query string.
     */
    private void uploadImage(){
        // Local class so the task can reach the activity's fields and helpers; a new instance is
        // created for each call, as an AsyncTask may be executed only once.
        class UploadImage extends AsyncTask<Bitmap,Void,String> {
            ProgressDialog loading;
            RequestHandler rh = new RequestHandler();
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Indeterminate and cancelable, so the user can dismiss the spinner while the
                // upload continues.
                loading = ProgressDialog.show(SettingActivity.this, "อัพเดท Logo", "กรุณารอ กำลังอัพเดท Logo...", true, true);
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // The completion toast is shown whatever string postRequest returned.
                Toast.makeText(getApplicationContext(), "อัพเดท Logo เสร็จสิ้น", Toast.LENGTH_LONG).show();
            }
            @Override
            protected String doInBackground(Bitmap... params) {
                Bitmap bitmap = params[0];
                String uploadImage = resizeBase64Image(getStringImage(bitmap));
                HashMap<String,String> data = new HashMap<>();
                data.put("logo_img", uploadImage);
                Log.d("TAG",uploadImage);
                String result = rh.postRequest(MainActivity.BaseURL + "uploadlogo&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&status=edit", data);
                return result;
            }
        }
        UploadImage ui = new UploadImage();
        // Passes the field, which holds the image last picked in onActivityResult, matching the
        // image that the save handler read back from the ImageView.
        ui.execute(bitmap);
    }
    /**
     * Compresses at JPEG quality 100 and returns the bytes as a single-line Base64 string (NO_WRAP
     * adds no newlines).
     */
    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
        return encodedImage;
    }
    /**
     * Decodes the Base64 image; when both sides are at most 400 px it returns the input string
     * unchanged. Otherwise it scales to exactly 256x160 without keeping the aspect ratio and
     * re-encodes as PNG. Example: 300x200 comes back as is; 1024x768 and 401x100 both become
     * 256x160. The input must decode to an image.
     */
    public String resizeBase64Image(String base64image){
        int IMG_WIDTH = 256;
        int IMG_HEIGHT = 160;
        byte [] encodeByte= Base64.decode(base64image.getBytes(),Base64.NO_WRAP);
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inPurgeable = true;
        Bitmap image= BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length,options);

        // The limit is inclusive on both sides: 400x400 is kept, while 400x401 is resized.
        if(image.getHeight() <= 400 && image.getWidth() <= 400){
            return base64image;
        }
        image = Bitmap.createScaledBitmap(image, IMG_WIDTH, IMG_HEIGHT, false);
        ByteArrayOutputStream baos = new  ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG,100, baos);

        byte [] b=baos.toByteArray();
        // Requests a collection after the full-size and scaled bitmaps have been used.
        System.gc();
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }
    /**
     * Shows a long toast; used by captureImage for paths and errors.
     */
    private void displayMessage(Context context, String message)
    {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case REQUEST_CODE_GALLERY:
                // An empty grantResults array means the request was interrupted; it is treated
                // like a denial.
                if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent,REQUEST_CODE_GALLERY);
                }
                else {
                    Toast.makeText(getApplicationContext(), "You don't have permission to access file location!", Toast.LENGTH_SHORT).show();
                }
                return;
            case 0:
                // Index 1 refers to WRITE_EXTERNAL_STORAGE, the second permission requested with
                // code 0 in captureImage.
                if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED  && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    captureImage();
                }
        }
        // The gallery case returns before this line; code 0 and any other code reach the super
        // call.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    private void captureImage()
    {
        Log.d(TAG,"captureImage1");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},0);
        }
        else
        {

            // resolveActivity returns null when no installed app can take a picture, which leads
            // to the toast in the else branch.
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent

            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go

                Log.d(TAG,"Create the File where the photo should go");
                try {
                    photoFile = createImageFile();
                    // Shows the full path of the new file as a toast.
                    displayMessage(getBaseContext(),photoFile.getAbsolutePath());
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        Log.d(TAG,photoFile.toString());
                        // The authority string must match a FileProvider declared in the app
                        // manifest; otherwise getUriForFile throws, and the catch below shows the
                        // message.
                        photoURI = FileProvider.getUriForFile(this, "tab10.inventory.onestock.fileprovider",photoFile);
                        Log.d(TAG, "URI: " + photoURI);
                        // With EXTRA_OUTPUT the camera app writes the full-size photo into
                        // photoFile rather than returning a thumbnail in the result intent.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, CAPTURE_IMAGE_REQUEST);
                    }
                } catch (Exception ex) {
                    // Any failure while creating the file, building the URI or starting the camera
                    // ends up here as a toast plus a log line.
                    displayMessage(getBaseContext(),ex.getMessage().toString());
                    Log.d(TAG,ex.getMessage());
                }
            }
            else
            {
                displayMessage(getBaseContext(),"Nullll");
            }
        }
    }
    /**
     * Creates an empty .jpg in the app's external Pictures directory. Its name is "JPEG_", a
     * yyyyMMdd_HHmmss timestamp and "_", plus the random digits createTempFile adds, so two calls
     * in the same second still get different files. The path is also kept in mCurrentPhotoPath.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }
    /**
     * Decodes the image file and re-encodes it as JPEG quality 100. If anything fails, such as a
     * file that decodes to null, the exception is printed and null is returned.
     */
    public static byte[] getFileToByte(String filePath){
        Bitmap bmp = null;
        ByteArrayOutputStream bos = null;
        byte[] bt = null;
        try{

            bmp = BitmapFactory.decodeFile(filePath);
            bos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG,100, bos);
            bt = bos.toByteArray();
        }catch(Exception e){
            e.printStackTrace();
        }
        return bt;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == CAPTURE_IMAGE_REQUEST && resultCode == RESULT_OK)
        {
            if(requestCode== CAPTURE_IMAGE_REQUEST)
            {
                // Relies on photoFile from captureImage; the result intent carries no image data
                // because EXTRA_OUTPUT was set.
                bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                logoimg.setImageBitmap(bitmap);
                Log.d("TAG",getFileToByte(photoFile.getAbsolutePath()).toString());
                imageselect = true;
                changeimage = true;
            }
        } else if(requestCode == REQUEST_CODE_GALLERY && resultCode == RESULT_OK && data!= null){

            Uri uri = data.getData();
            try {
                // The picked image is read through the ContentResolver, because ACTION_PICK
                // returns a content URI rather than a file path.
                InputStream inputStream = getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(inputStream);
                logoimg.setImageBitmap(bitmap);
                imageselect = true;
                changeimage = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if(resultCode == RESULT_CANCELED)
        {
            // user cancelled Image capture
            Toast.makeText(getApplicationContext(),
                    "User cancelled image capture", Toast.LENGTH_SHORT)
                    .show();
        } else
        {
            // failed to capture image
            Toast.makeText(getApplicationContext(),
                    "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                    .show();
        }
    }
    /**
     * Builds a title-less confirmation dialog from dialog_design. "No" just cancels; "Yes" runs
     * clearfornewdata, closes that DAO and only then starts loaddata, so the download begins after
     * clearing has finished.
     */
    private void ChangbranchDialog() {
        final Dialog ChangDialog = new Dialog(this);
        ChangDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ChangDialog.setContentView(R.layout.dialog_design);
        TextView title = (TextView)ChangDialog.findViewById(R.id.title);
        TextView body = (TextView)ChangDialog.findViewById(R.id.body);
        Button btnno = (Button)ChangDialog.findViewById(R.id.btnno);
        Button btnok = (Button)ChangDialog.findViewById(R.id.btnok);
        title.setText("คุณต้องการโหลดข้อมูลทั้งหมดใหม่จาก server ใช่หรือไม่ ?");
        body.setText("การโหลดข้อมูลใหม่จะใช้เวลาพอประมาณ");
        btnno.setText("ไม่");
        btnok.setText("ไช่");
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangDialog.cancel();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StockDAO stockDAO = new StockDAO(getApplicationContext());
                stockDAO.open();
                // Runs synchronously on the UI thread, before the dialog closes.
                stockDAO.clearfornewdata();
                stockDAO.close();
                ChangDialog.cancel();
                loaddata();
            }
        });
        ChangDialog.show();
    }
    /**
     * Fills the form from the local customer and branch tables through one DAO, opened at the
     * start and closed at the end. The start/end field is always cleared, and a stored logo is
     * shown only when it has more than one byte. Each switch is checked only when its column
     * equals exactly "on"; any other value, including empty, turns it off.
     */
    private void loadconfig() {
        StockDAO stockDAO;
        stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();
        etorg.setText(stockDAO.getcustommertable("custommer_name"));
        etbranchname.setText(stockDAO.getbranchtable("branch_name"));
        etsecuritycode.setText(stockDAO.getbranchtable("safety_key"));
        etphone.setText(stockDAO.getbranchtable("phone"));
        etfax.setText(stockDAO.getbranchtable("fax"));
        etaddress.setText(stockDAO.getbranchtable("address"));
        etdatestartendprogram.setText("");
        etemailtime.setText(stockDAO.getcustommertable("emailtime"));
        etbahtperpiont.setText(stockDAO.getbranchtable("bahtperpoint"));
        etbill1.setText(stockDAO.getbranchtable("billslip1"));
        etbill2.setText(stockDAO.getbranchtable("billslip2"));
        etbill3.setText(stockDAO.getbranchtable("billslip3"));
        etbill4.setText(stockDAO.getbranchtable("billslip4"));
        byte[] logoBytes = stockDAO.getbytelogo();
        // With an empty or one-byte logo, the ImageView keeps whatever it showed before.
        if(logoBytes.length>1) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length);
            logoimg.setImageBitmap(bitmap);
            changeimage = false;
        }
        // The string fields are set explicitly as well as the switch, because on the first call
        // from onCreate the switch listeners that would mirror the value are not yet attached.
        if(stockDAO.getbranchtable("autosync").equals("on")){
            swautosync.setChecked(true);
            autosync = "on";
        } else {
            swautosync.setChecked(false);
            autosync = "off";
        }
        if(stockDAO.getbranchtable("billstatus").equals("on")){
            swbillsatatus.setChecked(true);
            billsatatus = "on";
        } else {
            swbillsatatus.setChecked(false);
            billsatatus = "off";
        }
        if(stockDAO.getbranchtable("pointsystemstatus").equals("on")){
            swpointsystem.setChecked(true);
            pointsystem = "on";
        } else {
            swpointsystem.setChecked(false);
            pointsystem = "off";
        }
        stockDAO.close();
    }
    /**
     * Binds every view field from activity_setting; every other method assumes this has run, which
     * onCreate ensures by calling it first.
     */
    private void init() {
        btnadduser = (Button)findViewById(R.id.btnadduser);
        etorg = (EditText)findViewById(R.id.etorg);
        etbranchname = (EditText)findViewById(R.id.etbranchname);
        etsecuritycode = (EditText)findViewById(R.id.etsecuritycode);
        etphone = (EditText)findViewById(R.id.etphone);
        etfax = (EditText)findViewById(R.id.etfax);
        etaddress = (EditText)findViewById(R.id.etaddress);
        etdatestartendprogram = (EditText)findViewById(R.id.etdatestartendprogram);
        etemailtime = (EditText)findViewById(R.id.etemailtime);
        nav_view = (NavigationView)findViewById(R.id.nav_view);
        navigationDrawer = (DrawerLayout) findViewById(R.id.navigationDrawer);
        swautosync = (Switch)findViewById(R.id.swautosync);
        swbillsatatus = (Switch)findViewById(R.id.swbillsatatus);
        etbahtperpiont = (EditText) findViewById(R.id.etbahtperpiont);
        swpointsystem = (Switch) findViewById(R.id.swpointsystem);
        etbill1 = (EditText)findViewById(R.id.etbill1);
        etbill2 = (EditText)findViewById(R.id.etbill2);
        etbill3 = (EditText)findViewById(R.id.etbill3);
        etbill4 = (EditText)findViewById(R.id.etbill4);
        ivmenu = (ImageView)findViewById(R.id.ivmenu);
        logoimg = (ImageView)findViewById(R.id.logoimg);
        ivreload = (ImageView)findViewById(R.id.ivreload);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        menuItem.setChecked(true);
        switch (menuItem.getItemId()){
            case R.id.nav_sale:
                Log.d("sd", "onNavigationItemSelected: " + menuItem.getTitle());
                Intent intentpos = new Intent(this,PosActivity.class);
                // finish() only schedules destruction, so the startActivity call after it still
                // launches the target.
                finish();
                startActivity(intentpos);
                break;
            case R.id.nav_sync:
                Log.d("sd", "onNavigationItemSelected: " + menuItem.getTitle());
                if(InternetConnection.checkConnection(getApplicationContext())){
                    Intent intentSetting = new Intent(this,SyncActivity.class);
                    finish();
                    startActivity(intentSetting);

                } else {
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_inventory:
                Log.d("sd", "onNavigationItemSelected: " + menuItem.getTitle());
                if(InternetConnection.checkConnection(getApplicationContext())){
                    Intent intentinventory = new Intent(this,StockActivity.class);
                    finish();
                    startActivity(intentinventory);

                } else {
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_printer:
                Log.d("sd", "onNavigationItemSelected: " + menuItem.getTitle());
                if(InternetConnection.checkConnection(getApplicationContext())){
                    Intent intentSetting = new Intent(this,SelectprinterActivity.class);
                    finish();
                    startActivity(intentSetting);

                } else {
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_changpassword:
                Log.d("sd", "onNavigationItemSelected: " + menuItem.getTitle());
                if(InternetConnection.checkConnection(getApplicationContext())){
                    Intent intentChangpassword = new Intent(this,ChangpasswordActivity.class);
                    finish();
                    startActivity(intentChangpassword);

                } else {
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_employee:
                Log.d("sd", "onNavigationItemSelected: " + menuItem.getTitle());
                if(InternetConnection.checkConnection(getApplicationContext())){
                    Intent intentEmployee = new Intent(this,UsersettingActivity.class);
                    finish();
                    startActivity(intentEmployee);

                } else {
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_report:
                // Opens the web report page for the logged-in customer and branch, passing the
                // global key in the query string.
                String urlString = "https://www.shop-server.example/frontend/web/index.php?r=site/shoplogin&custommercode="+ LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno() +"&key=" + LoginActivity.getGlobalKey();
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                // Needed because the activity is started from the application context rather than
                // from this activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Tries a fixed browser package first. If it is not installed,
                // ActivityNotFoundException is caught and the package is cleared, so any app that
                // handles ACTION_VIEW for the URL can open it.
                intent.setPackage("com.android.chrome");
                try {
                    getApplicationContext().startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    intent.setPackage(null);
                    getApplicationContext().startActivity(intent);
                }
                break;
            case R.id.nav_receipts:
                Log.d("sd", "onNavigationItemSelected: " + menuItem.getTitle());
                if(InternetConnection.checkConnection(getApplicationContext())){
                    Intent intentreceipts = new Intent(this,ReceiptsActivity.class);
                    finish();
                    startActivity(intentreceipts);

                } else {
                    Toast.makeText(getApplicationContext(),"ไม่ได้เชื่อมต่อ Internet",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_exit:
                finish();
                break;
        }

        navigationDrawer.closeDrawers();
        return true;
    }
    private void loaddata() {
        // Downloads all data for the branch in one GET and imports it on a background thread. Any
        // response code other than 200 becomes an IOException. The body is parsed as JSON, and
        // records are added only when "status" is the string "true". The import order is bills,
        // outgoing inventory, shop customers, categories, inventory, units, products and vendors.
        AsyncTask<Void,Void,Void> updateinventory = new AsyncTask<Void, Void, Void>() {
            // Set by IO and JSON errors and read in onPostExecute; a MalformedURLException leaves
            // it false.
            private boolean failed = false;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(SettingActivity.this);
                // Not cancelable, so the user waits until onPostExecute dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("กำลังอัพเดทข้อมูล กรุณารอซักครู่.......");
                progressDialog.show();
            }
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    URL url = new URL(MainActivity.BaseURL + "getallbilldata&custommercode="+ LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno() +"&key=" + LoginActivity.getGlobalKey());
                    URLConnection urlConnection = url.openConnection();
                    HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                    httpURLConnection.setDefaultAllowUserInteraction(false);
                    httpURLConnection.setInstanceFollowRedirects(true);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.connect();
                    InputStream inputStream = null;
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        inputStream = httpURLConnection.getInputStream();
                    }
                    // A non-200 response leaves inputStream null, and the thrown IOException sets
                    // failed below.
                    if (inputStream == null) {
                        throw new IOException("HTTP " + httpURLConnection.getResponseCode());
                    }
                    // Lines are joined again with "\n", which the JSON parser treats as
                    // whitespace; the 8 is the reader's buffer size in chars.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                    inputStream.close();
                    Log.d("JSON Result","disconnect");
                    // the query string carries the branch key, so only the path is logged
                    Log.d("JSON Result",url.getPath());
                    JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                    // getString throws JSONException when "status" is absent; any value other than
                    // "true" skips the import and shows no toast.
                    if("true".equals(jsonObject.getString("status"))) {
                        // getJSONArray throws when a key is missing, which stops the import there
                        // and sets failed; records already added from earlier arrays stay in the
                        // database.
                        JSONArray billArray = jsonObject.getJSONArray("bill");
                        for (int i = 0; i < billArray.length(); i++) {
                            JSONObject jsonObj = billArray.getJSONObject(i);
                            // Each record opens and closes its own DAO; with, say, 500 products
                            // that is 500 open/close pairs for that loop alone.
                            StockDAO stockDAO = new StockDAO(getApplicationContext());
                            stockDAO.open();
                            stockDAO.addbillfromweb(jsonObj);
                            stockDAO.close();
                        }
                        JSONArray outinventoryArray = jsonObject.getJSONArray("outinventory");
                        for (int i = 0; i < outinventoryArray.length(); i++) {
                            JSONObject jsonObj = outinventoryArray.getJSONObject(i);
                            StockDAO stockDAO = new StockDAO(getApplicationContext());
                            stockDAO.open();
                            stockDAO.addoutinventoryfromweb(jsonObj);
                            stockDAO.close();
                        }
                        JSONArray shopcus = jsonObject.getJSONArray("shopcustommer");
                        for (int i = 0; i < shopcus.length(); i++) {
                            JSONObject jsonObj = shopcus.getJSONObject(i);
                            StockDAO stockDAO = new StockDAO(getApplicationContext());
                            stockDAO.open();
                            stockDAO.addshopcustommerfromweb(jsonObj);
                            stockDAO.close();
                        }
                        Log.d("JSON Result", "shopcustommer");
                        JSONArray categoryArray = jsonObject.getJSONArray("category");
                        for (int i = 0; i < categoryArray.length(); i++) {
                            JSONObject jsonObj = categoryArray.getJSONObject(i);
                            StockDAO stockDAO = new StockDAO(getApplicationContext());
                            stockDAO.open();
                            stockDAO.addcategoryfromweb(jsonObj);
                            stockDAO.close();
                        }
                        JSONArray inventoryArray = jsonObject.getJSONArray("inventory");
                        for (int i = 0; i < inventoryArray.length(); i++) {
                            JSONObject jsonObj = inventoryArray.getJSONObject(i);
                            StockDAO stockDAO = new StockDAO(getApplicationContext());
                            stockDAO.open();
                            stockDAO.addinventoryfromweb(jsonObj);
                            stockDAO.close();
                        }
                        Log.d("JSON Result", "inventory");
                        JSONArray unitArray = jsonObject.getJSONArray("unit");
                        for (int i = 0; i < unitArray.length(); i++) {
                            JSONObject jsonObj = unitArray.getJSONObject(i);
                            StockDAO stockDAO = new StockDAO(getApplicationContext());
                            stockDAO.open();
                            stockDAO.addunitfromweb(jsonObj);
                            stockDAO.close();
                        }
                        Log.d("JSON Result", "unit");
                        JSONArray productArray = jsonObject.getJSONArray("product");
                        for (int i = 0; i < productArray.length(); i++) {
                            JSONObject jsonObj = productArray.getJSONObject(i);
                            StockDAO stockDAO = new StockDAO(getApplicationContext());
                            stockDAO.open();
                            stockDAO.addproductfromweb(jsonObj);
                            stockDAO.close();
                        }
                        Log.d("JSON Result", "product");
                        JSONArray vendorArray = jsonObject.getJSONArray("vendor");
                        for(int i=0;i<vendorArray.length();i++){
                            JSONObject jsonObj = vendorArray.getJSONObject(i);
                            StockDAO stockDAO = new StockDAO(getApplicationContext());
                            stockDAO.open();
                            stockDAO.addvendorfromweb(jsonObj);
                            stockDAO.close();
                            Log.d("JSON Result","vendor");
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }catch (IOException e) {
                    e.printStackTrace();
                    failed = true;
                }catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Dismisses whichever dialog the shared field holds now, which is the one created
                // in onPreExecute unless another task replaced it meanwhile.
                progressDialog.dismiss();
                if (failed) {
                    Toast.makeText(getApplicationContext(),"ไม่สามารถเชื่อต่อ Internet ได้",Toast.LENGTH_SHORT).show();
                }
            }
        };
        updateinventory.execute();
    }
    // encodes a user-entered value for an application/x-www-form-urlencoded body
    private static String urlEncode(String value) {
        // Example: "A & B" becomes "A+%26+B". UTF-8 is always supported on Android, so the catch
        // branch, which would send the raw text, is not reached in practice.
        try {
            return URLEncoder.encode(value, ENCODEING);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
    /**
     * Pushes the saved form in two sequential POSTs on one background thread: customer name and
     * email time first, then the branch fields. Each request is judged only by its HTTP code. A
     * failed first request sets failed, but the second request is still attempted.
     */
    private void senddata() {
        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        datad2dcustommer = stockDAO.getd2dcustommer();
        stockDAO.close();
        AsyncTask<Void,Void,Void> senddata = new AsyncTask<Void,Void,Void>(){
            private boolean failed = false;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(SettingActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait.......");
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Built on the background thread from the current EditText contents. User-typed
                // values go through urlEncode; edit_user is appended as is.
                postParameters = "custommer_name=" + urlEncode(etorg.getText().toString()) + "&emailtime=" + urlEncode(etemailtime.getText().toString()) + "&edit_user=" + LoginActivity.getGlobaluser_id();
                try {
                    URL url = new URL(MainActivity.BaseURL + "sendd2dcustommer&custommercode=" +LoginActivity.getGlobalCustommer_no()+ "&status=edit");
                    URLConnection urlConnection = url.openConnection();
                    HttpURLConnection httpURLConnection = (HttpURLConnection)urlConnection;
                    httpURLConnection.setDefaultAllowUserInteraction(false);
                    httpURLConnection.setInstanceFollowRedirects(true);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Fixed-length streaming needs the exact byte count before writing. Once the
                    // values are encoded the body is plain ASCII, so byte and char counts agree;
                    // for example, "custommer_name=A+%26+B" is 22 bytes.
                    httpURLConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                    PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
                    // PrintWriter buffers, so close() is what flushes the body to the connection
                    // before the response is read.
                    out.print(postParameters);
                    out.close();
                    // The output stream request above has already opened the connection, so this
                    // connect() call changes nothing.
                    httpURLConnection.connect();
                    Log.d("JSON Result", "connect");
                    Log.d("JSON Result",url.toString());
                    InputStream inputStream = null;
                    // The response body is read fully but never parsed; a 200 status is all that
                    // counts as success.
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        inputStream = httpURLConnection.getInputStream();
                    }
                    if (inputStream == null) {
                        throw new IOException("HTTP " + httpURLConnection.getResponseCode());
                    }
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                    StringBuilder stringBuilder = new StringBuilder();
                    Log.d("JSON Result", "Stringbuilder");
                    String line = null;
                    while((line = bufferedReader.readLine()) != null){
                        stringBuilder.append(line + "\n");
                    }
                    inputStream.close();
                    httpURLConnection.disconnect();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    failed = true;
                }
                // The switch strings are appended unencoded because they are always "on" or "off".
                postParameters = "phone=" + urlEncode(etphone.getText().toString()) + "&fax=" + urlEncode(etfax.getText().toString())
                        + "&address=" + urlEncode(etaddress.getText().toString()) + "&branch_name=" + urlEncode(etbranchname.getText().toString())  + "&billslip1=" + urlEncode(etbill1.getText().toString()) + "&billslip2=" + urlEncode(etbill2.getText().toString()) + "&billslip3=" + urlEncode(etbill3.getText().toString()) + "&billslip4=" + urlEncode(etbill4.getText().toString()) + "&autosync=" + autosync + "&billstatus=" + billsatatus + "&bahtperpoint=" + urlEncode(etbahtperpiont.getText().toString()) + "&pointsystemstatus=" + pointsystem + "&edit_user="+LoginActivity.getGlobaluser_id();
                try {
                    // Unlike the customer request, this URL also carries the branch number,
                    // identifying which branch row the server updates.
                    URL url = new URL(MainActivity.BaseURL + "sendd2dbranchnew&custommercode="+LoginActivity.getGlobalCustommer_no() +"&branchno="+LoginActivity.getGlobalBranchno() +"&status=edit");
                    URLConnection urlConnection = url.openConnection();
                    HttpURLConnection httpURLConnection = (HttpURLConnection)urlConnection;
                    httpURLConnection.setDefaultAllowUserInteraction(false);
                    httpURLConnection.setInstanceFollowRedirects(true);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    httpURLConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                    PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
                    out.print(postParameters);
                    out.close();
                    httpURLConnection.connect();
                    Log.d("JSON Result", "connect");
                    Log.d("JSON Result",url.toString());
                    InputStream inputStream = null;
                    // Same rule as the first request: anything but 200 throws, and the catch below
                    // sets failed.
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        inputStream = httpURLConnection.getInputStream();
                    }
                    if (inputStream == null) {
                        throw new IOException("HTTP " + httpURLConnection.getResponseCode());
                    }
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                    StringBuilder stringBuilder = new StringBuilder();
                    Log.d("JSON Result", "Stringbuilder");
                    String line = null;
                    while((line = bufferedReader.readLine()) != null){
                        stringBuilder.append(line + "\n");
                    }
                    inputStream.close();
                    httpURLConnection.disconnect();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    failed = true;
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // One toast covers both requests: failure if either threw an IOException, success
                // otherwise.
                progressDialog.dismiss();
                if (failed) {
                    Toast.makeText(getApplicationContext(),"ไม่สามารถเชื่อต่อ Internet ได้",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(),"อัพเดทข้อมูลเรียบร้อยแล้ว",Toast.LENGTH_SHORT).show();
                }
            }
        };
        senddata.execute();
    }

}
