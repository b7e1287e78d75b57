/*
 * Runs a dialog-style screen that either creates a new product or edits an existing one in the
 * local stock database, then pushes pending rows to a remote server. onCreate reads the product's
 * fields from intent extras, fills the form according to the "popstatus" extra and wires the
 * listeners; onResume then reloads the category and unit spinners and reselects the stored ids.
 * The save button validates the form, writes through StockDAO and calls senddata, which posts
 * every product row with sync status 2 on a background thread; when a picture was chosen,
 * uploadImage posts it as well. Exactly one of those two tasks closes the screen: senddata when no
 * picture was picked, the upload otherwise. Pictures come from the camera, through a file the
 * camera app writes into, or from the gallery after a storage permission grant, and end up in the
 * image view and the imageselect and changeimage flags.
 */
package tab10.inventory.onestock;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Category;
import tab10.inventory.onestock.data.models.Product;
import tab10.inventory.onestock.data.models.Unit;
import tab10.inventory.onestock.ui.spinner.CategorySpinnerAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Form state lives in fields shared by the listeners set up in onCreate, the activity result
 * callbacks and the background tasks. product_type is 0 for radio_product, 1 for radio_service, 2
 * for radio_meterial and 4 for radio_free; no radio maps to 3.
 */
public class PopproductActivity extends AppCompatActivity {
    /**
     * Subfolder of the public Pictures directory that createImageFile4 writes camera shots into on
     * the pre-Lollipop path.
     */
    private static final String IMAGE_DIRECTORY_NAME = "productphotos";
    /**
     * Request code that both camera paths pass to startActivityForResult and that onActivityResult
     * matches.
     */
    private static final int CAPTURE_IMAGE_REQUEST = 1111;
    /**
     * Absolute path of the last temp file made by createImageFile.
     */
    String mCurrentPhotoPath;
    /**
     * Content URI from FileProvider that is handed to the camera app on the Lollipop-and-later
     * path.
     */
    private Uri photoURI;
    private EditText etproductcode, etproductname, etprice, etmin,etbarcode,etpoint;
    private Button btnaddproducttoinventory, btncancle, btselectimage;
    private TextView textView22;
    private Spinner sncategory, snunit;
    private CategorySpinnerAdapter adapter2;
    private UnitSpinnerAdapter adapter3;
    private RadioButton radio_product, radio_service, radio_meterial,radio_free;
    private RadioGroup producttpye;
    private ImageView ivproductimage,ivclose;
    private Switch swpromotion,swprostatus;
    private ProgressDialog progressDialog;

    private ArrayList<Category> datacategory;
    private ArrayList<Unit> dataunit;
    private ArrayList<Product> dataproduct;

    /**
     * promotion and prostatus hold "on" or "off" to mirror the two switches; the defaults here are
     * replaced by intent extras in onCreate, and the edit branch maps any value other than "on" to
     * "off".
     */
    private String pid,popstatus,productcode,productname,price,min,barcode,promotion = "off",prostatus = "off";
    /**
     * These start from intent extras; the spinner and radio listeners then overwrite cat_id,
     * unit_id and product_type whenever the user changes the matching control.
     */
    private int productid,product_type = 0,cat_id, unit_id,point;

    /**
     * Last picture taken or picked. uploadImage sends this bitmap, not the drawable that the save
     * handler reads from the image view.
     */
    private Bitmap bitmap;
    /**
     * One request code serves both the storage permission request and the gallery pick, so
     * onRequestPermissionsResult and onActivityResult both route on it.
     */
    private static final int REQUEST_CODE_GALLERY = 999;
    /**
     * Set once a picture is captured or picked. It decides whether save encodes an image, whether
     * uploadImage runs, and whether senddata leaves the screen open for the upload to close.
     */
    private boolean imageselect = false;
    /**
     * Passed to updateproduct so an edit only replaces the stored picture when a new one was
     * chosen; loading the existing picture keeps it false.
     */
    private boolean changeimage = false;
    /**
     * Result of the duplicate-barcode lookup; it is reset to false before each save attempt.
     */
    private boolean checkbarcodeex =false;
    /**
     * File the camera app writes into. onActivityResult decodes this path, so it has to stay set
     * from launching the camera until the result arrives.
     */
    private File photoFile = null;

    private static final String ENCODEING = "UTF-8";
    /**
     * Form body shared by the three sync tasks; each task rebuilds it for every row just before
     * posting that row.
     */
    private String postParameters;
    String TAG = "TAG";

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with Calligraphy so its font handling applies to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs after onCreate and again on every return to this screen, for example back from the
        // camera or gallery. Each time it rebuilds both spinners from the database and reselects
        // cat_id and unit_id.
        loadspinner();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popproduct);

        // Views have to be bound before anything below reads or configures them.
        init();

        // A touch outside the dialog-style window does not finish the activity, so the form stays
        // open until the close or cancel control is used.
        setFinishOnTouchOutside(false);

        // popstatus picks the mode, "new" or "edit". It must not be null. With any other value the
        // form stays as laid out, and the save button encodes nothing and writes nothing.
        popstatus = (String) getIntent().getSerializableExtra("popstatus");

        // Every extra is cast directly from getSerializableExtra, so the caller has to supply all
        // of them, even in new mode. A missing int extra unboxes null and throws
        // NullPointerException.
        productid = (int) getIntent().getSerializableExtra("productid");
        productcode = (String) getIntent().getSerializableExtra("productcode");
        productname = (String) getIntent().getSerializableExtra("productname");
        price = (String) getIntent().getSerializableExtra("price");
        min = (String) getIntent().getSerializableExtra("min");
        product_type = (int) getIntent().getSerializableExtra("product_type");
        cat_id = (int) getIntent().getSerializableExtra("category_id");
        unit_id = (int) getIntent().getSerializableExtra("unit_id");
        barcode = (String) getIntent().getSerializableExtra("barcode");
        promotion = (String) getIntent().getSerializableExtra("promotion");
        prostatus = (String) getIntent().getSerializableExtra("prostatus");
        point = (int) getIntent().getSerializableExtra("point");

        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Keeps cat_id in step with the selected Category row; the value comes from the row
        // object, not from the spinner position.
        sncategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View v, int i, long l) {
                Category category = (Category) adapterView.getItemAtPosition(i);
                cat_id = category.getId() ;
                Log.d("TAG", "cat_id: " + i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Keeps unit_id in step with the selected Unit row in the same way.
        snunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View v, int i, long l) {
                Unit unit = (Unit) adapterView.getItemAtPosition(i);
                unit_id = unit.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Each type resets price, minimum and point to its own defaults and sets which fields can
        // be typed in. radio_service fixes the minimum at "0". radio_free fixes the price at "0"
        // and disables the promotion switch. Only radio_service and radio_free leave the point
        // field editable. This listener also fires on setChecked from code, which matters for the
        // edit prefill below.
        producttpye.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(i == radio_product.getId()){
                    product_type = 0;
                    etprice.setText("");
                    etprice.setEnabled(true);

                    etmin.setText("");
                    etmin.setEnabled(true);

                    etpoint.setText("0");
                    etpoint.setEnabled(false);

                    swpromotion.setEnabled(true);
                }else if(i == radio_service.getId()) {
                    product_type = 1;
                    etprice.setText("");
                    etprice.setEnabled(true);

                    etmin.setText("0");
                    etmin.setEnabled(false);

                    etpoint.setText("0");
                    etpoint.setEnabled(true);

                    swpromotion.setEnabled(true);
                }else if(i == radio_meterial.getId()) {
                    product_type = 2;
                    etprice.setText("");
                    etprice.setEnabled(true);

                    etmin.setText("");
                    etmin.setEnabled(true);

                    etpoint.setText("0");
                    etpoint.setEnabled(false);

                    swpromotion.setEnabled(true);
                }else if(i == radio_free.getId()) {
                    product_type = 4;
                    etprice.setText("0");
                    etprice.setEnabled(false);

                    etmin.setText("");
                    etmin.setEnabled(true);

                    etpoint.setText("");
                    etpoint.setEnabled(true);

                    swpromotion.setEnabled(false);
                }
            }
        });

        // Opened for the product code generator in new mode and for the stored-image lookup in
        // edit mode.
        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        // New mode: the product code comes from gennewproductcode and is copied into the barcode
        // field as its default. Point starts at "0" and disabled, matching the radio_product
        // layout.
        if(popstatus.equals("new")){
            etproductcode.setEnabled(true);
            etproductcode.setText(stockDAO.gennewproductcode());
            etbarcode.setText(etproductcode.getText());
            etproductname.setText("");
            etprice.setText("");
            etprice.setEnabled(true);
            etmin.setText("");
            etmin.setEnabled(true);
            etpoint.setText("0");
            etpoint.setEnabled(false);

        }else if(popstatus.equals("edit")){
            etproductcode.setEnabled(false);
            textView22.setText("แก้ไขสินค้า "+productid);
            etproductname.setText(productname);
            etproductcode.setText(productcode);
            // Checking a radio here fires the type listener, which clears price and minimum and
            // resets point. The stored values are written back after this block, so this block has
            // to run first or the listener would wipe them.
            if(product_type == 0)
            {
                radio_product.setChecked(true);
                etpoint.setEnabled(false);
            }else if(product_type == 1)
                radio_service.setChecked(true);
            else if(product_type == 2)
                radio_meterial.setChecked(true);
            else if(product_type == 4)
                radio_free.setChecked(true);

            radio_product.setEnabled(false);
            radio_service.setEnabled(false);
            radio_meterial.setEnabled(false);
            radio_free.setEnabled(false);
            etmin.setText(min);
            etprice.setText(price);
            etbarcode.setText(barcode);
            etpoint.setText(point+"");

            // The switch listeners are registered only after this block, so these setChecked calls
            // do not reach them. The branch therefore sets the strings itself, and any value other
            // than "on" becomes "off".
            if(promotion.equals("on")){
                swpromotion.setChecked(true);
                promotion = "on";
            }
            else {
                swpromotion.setChecked(false);
                promotion = "off";
            }

            if(prostatus.equals("on")){
                swprostatus.setChecked(true);
                prostatus = "on";
            }
            else{
                swprostatus.setChecked(false);
                prostatus = "off";
            }


            // Loads the stored picture blob. Only a blob longer than one byte is decoded and
            // shown; anything shorter leaves the layout's default picture. changeimage stays
            // false, so saving without picking a new picture keeps the stored one.
            byte[] pi = stockDAO.getbytefromtable(productid,"product","product_image");
            if (pi.length > 1){
                Bitmap bitmap = BitmapFactory.decodeByteArray(pi, 0, pi.length);
                ivproductimage.setImageBitmap(bitmap);
                changeimage = false;
            }
            stockDAO.close();
        }

        // Registered after the edit prefill; from here on these keep promotion and prostatus in
        // step with the switches.
        swpromotion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(swpromotion.isChecked())
                    promotion = "on";
                else
                    promotion = "off";
            }
        });

        swprostatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(swprostatus.isChecked())
                    prostatus = "on";
                else
                    prostatus = "off";
            }
        });

        // Validation runs in a fixed order and stops at the first failure with a modal alert:
        // empty code, then empty name, then an empty price or a lone ".", then a barcode already
        // in use. Only a form that passes every check reaches the database write and the sync.
        btnaddproducttoinventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-reads the type from the radios. If none is checked, product_type keeps its
                // earlier value from the intent or the listener.
                if(radio_product.isChecked())
                    product_type = 0;
                else if (radio_service.isChecked())
                    product_type = 1;
                else if (radio_meterial.isChecked())
                    product_type = 2;
                else if (radio_free.isChecked())
                    product_type = 4;
                // Stays empty when no picture was chosen, and in that case the empty string is
                // what the DAO receives as the image.
                String img = "";
                // Reads whatever bitmap the image view currently shows and encodes it as PNG,
                // where the 90 quality hint has no effect because PNG is lossless. The bytes are
                // then Base64-encoded without line breaks and passed through resizeBase64Image.
                if(imageselect) {
                    //convert the image in bitmap
                    Bitmap image = ((BitmapDrawable) ivproductimage.getDrawable()).getBitmap();

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    image.compress(Bitmap.CompressFormat.PNG, 90, baos);
                    byte[] array = baos.toByteArray();
                    img = Base64.encodeToString(array, Base64.NO_WRAP);
                    img = resizeBase64Image(img);

                }

                if(popstatus.equals("new")){
                    StockDAO stockDAOc = new StockDAO(v.getContext());
                    stockDAOc.open();

                    //ุคังอ้างอิง ถ้าไม่มี = 1 ความหมายว่า ไม่มีหน่วยสินค้า
                    if(!stockDAOc.checkproduct())
                    {
                        // Reached only when checkproduct returned false. If checkunit also returns
                        // false, a placeholder unit is added and unit_id is pointed at 1 before
                        // the product is written; the same is done for the category when checkcat
                        // returns false. Each seeded table is then posted through its own sync
                        // task.
                        if(!stockDAOc.checkunit()){
                            stockDAOc.addnewunit("ไม่มีหน่วยสินค้า", LoginActivity.getGlobalandroid_id());
                            unit_id = 1;
                            // Starts a background post of the unit rows that getunittosync
                            // returns.
                            senddataunit("new");
                        }
                        if(!stockDAOc.checkcat()){
                            stockDAOc.addnewcatalog("ไม่มีหมวดสินค้า",LoginActivity.getGlobalandroid_id());
                            cat_id = 1;
                            senddatacat("new");
                        }
                    }

                    // Only a non-empty barcode is looked up, so an empty barcode is never rejected
                    // as a duplicate here.
                    checkbarcodeex = false;
                    if(!etbarcode.getText().toString().equals("")){
                        checkbarcodeex = stockDAOc.checkbarcodeex(etbarcode.getText().toString());
                    }
                    stockDAOc.close();

                    if(etproductcode.getText().toString().equals("")){
                        AlertDialog("กรุณากรอกรหัสสินค้าก่อนบันทึก");
                    }else if(etproductname.getText().toString().equals("")){
                        AlertDialog("กรุณากรอกชื่อสินค้าก่อนบันทึก");
                    }else if(etprice.getText().toString().equals("") || etprice.getText().toString().equals(".")){
                        AlertDialog("กรุณากรอกราคาขายก่อนบันทึก");
                    }else if(checkbarcodeex){

                        AlertDialog("บาร์โค้ดนี้มีการใช้งานอยู่แล้ว");
                    }else{

                        StockDAO stockDAO = new StockDAO(v.getContext());
                        stockDAO.open();
                        // If the product code already exists, the handler only shows a toast and
                        // keeps the screen open; nothing is written or sent.
                        if(stockDAO.checkproductcodeexsit(etproductcode.getText().toString())){
                            Toast.makeText(getApplicationContext(),"มีรหัสสินค้ารายการนี้อยู่ในฐานข้อมูลแล้ว",Toast.LENGTH_SHORT).show();
                        }else{
                            // Values depend on the type. Type 0 stores the typed minimum, with an
                            // empty one defaulting to 1, and point "0". Types 1 and 4 store
                            // minimum 0 and the typed point. Any other type, such as 2, stores
                            // minimum 0 and point "0". Example: a type 1 row with "5" in the point
                            // field is saved with minimum 0 and point "5".
                            if(product_type == 0){
                                if (etmin.getText().length()==0){
                                    etmin.setText("1");
                                }
                                // Price and minimum must hold parseable numbers at this point,
                                // because Float.valueOf and Integer.valueOf throw
                                // NumberFormatException on anything else.
                                stockDAO.addnewproduct(
                                        etproductcode.getText().toString(),
                                        cat_id,
                                        etproductname.getText().toString(),
                                        unit_id,
                                        Float.valueOf(etprice.getText().toString()),
                                        img,
                                        Integer.valueOf(etmin.getText().toString()),
                                        LoginActivity.getGlobalandroid_id(),
                                        product_type,
                                        etbarcode.getText().toString(),
                                        "0",
                                        promotion,
                                        prostatus);
                            }else if (product_type == 4 || product_type == 1){
                                stockDAO.addnewproduct(
                                        etproductcode.getText().toString(),
                                        cat_id,
                                        etproductname.getText().toString(),
                                        unit_id,
                                        Float.valueOf(etprice.getText().toString()),
                                        img,
                                        0,
                                        LoginActivity.getGlobalandroid_id(),
                                        product_type,
                                        etbarcode.getText().toString(),
                                        etpoint.getText().toString(),
                                        promotion,
                                        prostatus);
                            }
                            else{

                                stockDAO.addnewproduct(
                                        etproductcode.getText().toString(),
                                        cat_id,
                                        etproductname.getText().toString(),
                                        unit_id,
                                        Float.valueOf(etprice.getText().toString()),
                                        img,
                                        0,
                                        LoginActivity.getGlobalandroid_id(),
                                        product_type,
                                        etbarcode.getText().toString(),
                                        "0",
                                        promotion,
                                        prostatus);
                            }

                            // senddata posts all pending products and closes the screen itself
                            // only when no picture was chosen. Otherwise uploadImage, keyed by the
                            // product code stored in pid, closes the screen after its own post.
                            senddata("new");
                            if(imageselect) {
                                pid = etproductcode.getText().toString();
                                uploadImage();
                            }
                        }
                        stockDAO.close();
                    }
                }else if(popstatus.equals("edit")){

                    // Edit mode runs its barcode check through checkbarcodeex1, which also
                    // receives productid; new mode uses checkbarcodeex with the barcode alone.
                    StockDAO stockDAOc2 = new StockDAO(v.getContext());
                    stockDAOc2.open();

                    checkbarcodeex = false;
                    if(!etbarcode.getText().toString().equals("")){
                        checkbarcodeex = stockDAOc2.checkbarcodeex1(productid,etbarcode.getText().toString());
                    }
                    stockDAOc2.close();

                    if(etproductcode.getText().toString().equals("")){
                        AlertDialog("กรุณากรอกรหัสสินค้าก่อนบันทึก");
                    }else if(etproductname.getText().toString().equals("")){
                        AlertDialog("กรุณากรอกชื่อสินค้าก่อนบันทึก");
                    }else if(etprice.getText().toString().equals("") || etprice.getText().toString().equals(".")){
                        AlertDialog("กรุณากรอกราคาขายก่อนบันทึก");
                    }else if(checkbarcodeex){

                        AlertDialog("บาร์โค้ดนี้มีการใช้งานอยู่แล้ว");
                    }else {
                        StockDAO stockDAO = new StockDAO(v.getContext());
                        stockDAO.open();
                        // An empty minimum becomes "1" for type 0 and "0" for every other type
                        // before it is parsed. Example: a type 2 product with a blank minimum is
                        // saved with 0.
                        if (etmin.getText().length()==0){
                            etmin.setText(product_type == 0 ? "1" : "0");
                        }
                        // changeimage tells updateproduct whether img carries a new picture. With
                        // no new picture, img is empty and changeimage is false.
                        stockDAO.updateproduct(
                                productid,
                                etproductcode.getText().toString(),
                                cat_id,
                                etproductname.getText().toString(),
                                unit_id,
                                Float.valueOf(etprice.getText().toString()),
                                changeimage,
                                img,
                                Integer.valueOf(etmin.getText().toString()),
                                product_type,
                                etbarcode.getText().toString(),
                                etpoint.getText().toString(),
                                promotion,
                                prostatus
                        );

                        // Posts the pending products with status "edit". The upload key is the
                        // code from the intent, which the locked code field still shows.
                        senddata("edit");
                        if(imageselect) {
                            pid = String.valueOf(productcode);
                            uploadImage();
                        }
                        stockDAO.close();
                    }
                }
            }
        });

        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivproductimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lollipop and later use a runtime camera permission check and a FileProvider URI.
                // Older versions write to a plain file URI in public storage.
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    captureImage();
                }else{
                    captureImage2();
                }


            }
        });

        btselectimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The gallery opens only from onRequestPermissionsResult, once this grant comes
                // back. The request is made on every tap, whether or not the permission was
                // granted before.
                ActivityCompat.requestPermissions(PopproductActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_GALLERY
                );
            }
        });

    }

    private void captureImage2(){
        Log.d(TAG, "captureImage2 ");

        try{
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoFile = createImageFile4();
            if (photoFile != null) {
                displayMessage(getBaseContext(), photoFile.getAbsolutePath());
                Uri photoURI = Uri.fromFile(photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(cameraIntent, CAPTURE_IMAGE_REQUEST);
            }
        } catch (Exception e) {
            displayMessage(getBaseContext(),"Camera is not available." + e.toString());
        }
    }


    /**
     * Without the camera permission, this only requests camera and external-storage write under
     * request code 0, and onRequestPermissionsResult calls it again once both are granted. With
     * the permission, the photo target is a temp file from createImageFile, exposed through the
     * app's FileProvider authority so the camera app can write to it. If no activity can handle
     * the capture intent, a toast appears instead.
     */
    private void captureImage() {
        Log.d(TAG, "captureImage1" );
        if(ContextCompat.checkSelfPermission(PopproductActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(PopproductActivity.this,
                    new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        }else{

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null){
                Log.d(TAG, "Create the File where the photo should go" );
                try {
                    photoFile = createImageFile();
                    displayMessage(getBaseContext(), photoFile.getAbsolutePath());
                    if (photoFile != null) {
                        Log.d(TAG, photoFile.toString() );
                        photoURI = FileProvider.getUriForFile(this,
                                "tab10.inventory.onestock.fileprovider",
                                photoFile);
                        Log.d(TAG, "URI: " + photoURI );
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, CAPTURE_IMAGE_REQUEST);
                    }
                } catch (Exception ex) {
                    displayMessage(getBaseContext(),ex.getMessage().toString());
                    Log.d(TAG, ex.getMessage() );
                }
            }else
            {displayMessage(getBaseContext(),"Nullll");}
        }
    }


    /**
     * Decodes the file and re-encodes it as JPEG at quality 100. If the file cannot be decoded,
     * decodeFile returns null, the compress call throws, the catch prints the trace, and the
     * method returns null.
     */
    public static byte[] getFileToByte(String filePath){
        byte[] imagebyte = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            imagebyte = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagebyte;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and returns Base64 without line breaks, which is
     * the form resizeBase64Image decodes.
     */
    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        return encodedImage;
    }

    /**
     * Returns the input unchanged when the decoded image is at most 400 pixels in both height and
     * width. Anything larger in either dimension is stretched to exactly 256 by 160, ignoring its
     * aspect ratio, and re-encoded as PNG. Example: 300x380 comes back as is, while 401x200 and
     * 1200x900 both become 256x160. Input and output are both Base64 without line breaks.
     */
    public String resizeBase64Image(String base64image){
        int IMG_WIDTH = 256;
        int IMG_HEIGHT = 160;

        byte [] encodeByte = Base64.decode(base64image.getBytes(),Base64.NO_WRAP);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        Bitmap image = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length,options);


        if (image.getHeight() <= 400 && image.getWidth() <= 400){
            return base64image;
        }
        image = Bitmap.createScaledBitmap(image, IMG_WIDTH, IMG_HEIGHT, false);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte [] b=baos.toByteArray();
        System.gc();
        return Base64.encodeToString(b, Base64.NO_WRAP);

    }

    /**
     * A camera or gallery result replaces the image view and sets imageselect and changeimage. A
     * camera result is read from photoFile, because the capture intent was given an output
     * location rather than returning the picture in data. Any result that is neither OK nor
     * cancelled shows the failure toast, whatever its request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CAPTURE_IMAGE_REQUEST && resultCode == RESULT_OK) {
            if (requestCode == CAPTURE_IMAGE_REQUEST) {
                bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                ivproductimage.setImageBitmap(bitmap);

                // These bytes are only logged; the picture used later comes from the image view
                // and the bitmap field.
                byte[] b = getFileToByte(photoFile.getAbsolutePath());
                Log.d("TAG", b.toString());

                imageselect = true;
                changeimage = true;

            }
        } else if (requestCode == REQUEST_CODE_GALLERY && resultCode == RESULT_OK && data != null) {
            // The picked content URI is opened and decoded. If the file is not found, the
            // exception is printed and both flags stay as they were.
            Uri uri = data.getData();

            try {
                InputStream inputStream = getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(inputStream);
                ivproductimage.setImageBitmap(bitmap);
                imageselect = true;
                changeimage = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }else if (resultCode == RESULT_CANCELED) {
            // user cancelled Image capture
            Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
        } else {
            // failed to capture image
            Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null when the folder cannot be created, and captureImage2 then launches no camera.
     * Otherwise it returns a path under the folder named IMG_ plus a date-time stamp with seconds
     * and the .jpg extension; the file itself is not created here.
     */
    private File createImageFile4() {
        // External sdcard location
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                displayMessage(getBaseContext(),"Unable to create directory.");
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile = new File(
                mediaStorageDir.getPath() + File.separator
                        + "IMG_" + timeStamp + ".jpg");

        return mediaFile;
    }

    /**
     * Uses the app-specific external Pictures directory. createTempFile adds a unique part after
     * the JPEG_ timestamp prefix and creates the file, so repeated shots never reuse a path. An
     * IOException here is caught by captureImage.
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
     * Shows a long toast; both camera paths and the image-file helpers report through this.
     */
    private void displayMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Routes on the request code. REQUEST_CODE_GALLERY opens the image picker when permission is
     * granted, or shows a toast when it is denied, and returns without calling super. Code 0, the
     * camera request, re-enters captureImage only when the first two results, camera and storage,
     * are both granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == REQUEST_CODE_GALLERY){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
            } else
                Toast.makeText(getApplicationContext(), "You don't have permission to access file location!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PermissionChecker.PERMISSION_GRANTED && grantResults[1] == PermissionChecker.PERMISSION_GRANTED)
            captureImage();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * A spinner gets a fresh adapter from the database only when its table check returns true;
     * otherwise the spinner keeps whatever adapter it already had. Selection happens after the
     * adapters are set, so the chosen rows are the ones matching the stored ids.
     */
    private void loadspinner(){

        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        if(stockDAO.checkcat())
        {
            ArrayList<Category> data2 = stockDAO.getallcategorynoid0("");
            adapter2 = new CategorySpinnerAdapter(this, data2);
            sncategory.setAdapter(adapter2);
        }
        if(stockDAO.checkunit())
        {
            ArrayList<Unit> data3 = stockDAO.getallunit("");
            adapter3 = new UnitSpinnerAdapter(this, data3);
            snunit.setAdapter(adapter3);
        }
        stockDAO.close();

        // Select the rows by id, so a choice survives the reload on resume and gaps in the ids
        // do not shift it.
        for (int i = 0; i < sncategory.getCount(); i++) {
            // The loop does not stop at the first match, so if several rows share the id, the last
            // one is selected.
            if (sncategory.getItemIdAtPosition(i) == cat_id) sncategory.setSelection(i);
        }
        for (int i = 0; i < snunit.getCount(); i++) {
            if (snunit.getItemIdAtPosition(i) == unit_id) snunit.setSelection(i);
        }

    }

    /**
     * Shows a modal message that only its single positive button can close; the empty click
     * handler is enough because the dialog dismisses itself when that button is pressed. The
     * method shares its name with the AlertDialog class, which still resolves as a type in the
     * Builder calls below.
     */
    private void AlertDialog(String Message) {

        final AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setMessage(Message);
        alertDlg.setCancelable(false);
        alertDlg.setPositiveButton("ตกลง",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        alertDlg.create().show();

    }

    /**
     * Binds every view the listeners use. The unit spinner is the view with the snusertype id.
     */
    private void init(){
        etproductcode = (EditText)findViewById(R.id.etproductcode);
        etproductname = (EditText)findViewById(R.id.etproductname);
        etprice = (EditText)findViewById(R.id.etprice);
        etmin = (EditText)findViewById(R.id.etmin);
        btnaddproducttoinventory = (Button)findViewById(R.id.btnaddproducttoinventory);
        btncancle = (Button)findViewById(R.id.btncancle);
        textView22 = (TextView)findViewById(R.id.textView22);
        sncategory = (Spinner)findViewById(R.id.sncategory);
        snunit = (Spinner)findViewById(R.id.snusertype);
        btselectimage = (Button)findViewById(R.id.btselectimage);
        ivproductimage = (ImageView)findViewById(R.id.ivproductimage);

        radio_product = (RadioButton)findViewById(R.id.radio_product);
        radio_service = (RadioButton)findViewById(R.id.radio_service);
        radio_meterial = (RadioButton)findViewById(R.id.radio_meterial);
        radio_free = (RadioButton)findViewById(R.id.radio_free);
        producttpye = (RadioGroup)findViewById(R.id.producttpye);
        ivclose = (ImageView)findViewById(R.id.ivclose);
        etbarcode = (EditText)findViewById(R.id.etbarcode);
        etpoint = (EditText)findViewById(R.id.etpoint);
        swpromotion = (Switch)findViewById(R.id.swpromotion);
        swprostatus = (Switch)findViewById(R.id.swprostatus);


    }

    /**
     * Runs a one-shot AsyncTask that shows a cancelable progress dialog, posts the picture
     * together with the product code in pid, and then dismisses the dialog, finishes the activity
     * and shows a toast, whatever the server returned.
     */
    private void uploadImage(){
        class UploadImage extends AsyncTask<Bitmap,Void,String>{

            ProgressDialog loading;
            RequestHandler rh = new RequestHandler();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(PopproductActivity.this, "อัพเดทรายการสินค้า", "กรุณารอ กำลังอัพเดมสินค้า...", true, true);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                finish();
                Toast.makeText(getApplicationContext(), "อัพเดทสินค้าเสร็จสิ้น", Toast.LENGTH_LONG).show();
            }

            @Override
            protected String doInBackground(Bitmap... params) {
                // The bitmap field at launch time is the argument. It goes through JPEG encoding
                // and then the same 400-pixel resize rule that the save handler's copy went
                // through.
                Bitmap bitmap = params[0];
                String uploadImage = getStringImage(bitmap);
                uploadImage = resizeBase64Image(uploadImage);

                HashMap<String,String> data = new HashMap<>();
                data.put("product_image", uploadImage);
                data.put("product_code",pid);

                Log.d("TAG", uploadImage);

                // The status query parameter is always "edit" for this upload, for new and edited
                // products alike; the login values come from LoginActivity's static getters.
                String result = rh.postRequest(MainActivity.BaseURL + "uploadimage&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status=edit", data);

                return result;
            }
        }

        UploadImage ui = new UploadImage();
        ui.execute(bitmap);
    }

    /**
     * Fetches the pending products on the calling thread, then posts them in the background to the
     * sendproduct endpoint with the same status for every row. A row is marked synced, by product
     * code, only when the JSON reply's status is the string "true".
     */
    private void senddata(final String status){
        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        dataproduct = stockDAO.getproducttosync();
        stockDAO.close();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {

                // If one row hits an HTTP error or unparseable JSON, the error is printed, that
                // row stays pending, and the loop moves to the next row. A malformed URL ends the
                // whole task, since every row uses the same URL.
                for(int i=0;i<dataproduct.size();i++){
                    final Product product = dataproduct.get(i);

                    // Only rows with sync status 2 are posted; other rows in the list are skipped.
                    if(product.getSync_status() == 2){

                        // Each epoch-millisecond date goes through a Calendar only to produce the
                        // Date that Globalfunction.formatDateTime takes.
                        long creatdate = product.getCreate_date();
                        Calendar cal = GregorianCalendar.getInstance();
                        cal.setTimeInMillis(creatdate);

                        long editdate = product.getEdit_date();
                        Calendar cal2 = GregorianCalendar.getInstance();
                        cal2.setTimeInMillis(editdate);

                        long syncdate = product.getSync_date();
                        Calendar cal3 = GregorianCalendar.getInstance();
                        cal3.setTimeInMillis(syncdate);

                        // Text fields are percent-encoded with Uri.encode, while ids, numbers and
                        // statuses are appended as they are.
                        postParameters = "id="+product.getId()+
                                "&product_code="+Uri.encode(product.getProduct_code())+
                                "&category_id="+product.getCategory_id()+
                                "&product_name="+Uri.encode(product.getProduct_name())+
                                "&unit_id="+product.getUnit_id()+
                                "&price="+product.getPrice()+
                                "&amount_minimum="+product.getAmount_minimum()+
                                "&create_date="+ Globalfunction.formatDateTime(cal.getTime())+
                                "&create_user="+product.getCreate_user()+
                                "&edit_date="+Globalfunction.formatDateTime(cal2.getTime())+
                                "&edit_user="+product.getEdit_user()+
                                "&sync_status="+product.getSync_status()+
                                "&sync_type="+product.getSync_type()+
                                "&sync_date="+Globalfunction.formatDateTime(cal3.getTime())+
                                "&device_id="+product.getDevice_id()+
                                "&product_type="+product.getProduct_type()+
                                "&barcode="+Uri.encode(product.getBarcode())+
                                "&product_status="+product.getProduct_status()+
                                "&product_promotion="+product.getProduct_promotion()+
                                "&point="+product.getPoint();

                        Log.d("JSON Result", postParameters);

                        try {

                            URL url = new URL(MainActivity.BaseURL + "sendproduct&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status="+status);
                            URLConnection con = url.openConnection();
                            HttpURLConnection http = (HttpURLConnection) con;
                            HttpURLConnection.setDefaultAllowUserInteraction(false);
                            http.setInstanceFollowRedirects(true);
                            http.setRequestMethod("POST");
                            http.setDoOutput(true);
                            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            // Fixed-length streaming needs the exact body size in advance. The
                            // length here and the PrintWriter below both use the platform default
                            // charset, so the declared length matches the bytes written.
                            http.setFixedLengthStreamingMode(postParameters.getBytes().length);

                            //Send request
                            PrintWriter out = new PrintWriter(http.getOutputStream());
                            out.print(postParameters);
                            out.close();

                            //Get Response
                            http.connect();
                            Log.d("JSON Result", "connect");
                            Log.d("JSON Result", url.getPath());

                            //get response data
                            InputStream is = null;
                            // Only HTTP 200 gives a body to read; any other code is turned into an
                            // IOException, which the catch below handles as a per-row failure.
                            if (http.getResponseCode() == HttpURLConnection.HTTP_OK){
                                is = http.getInputStream();
                            }
                            if (is == null) {
                                throw new IOException("HTTP " + http.getResponseCode());
                            }
                            // Every line is appended with a newline; the JSON parser treats that
                            // trailing whitespace as insignificant.
                            BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"),8);
                            StringBuilder sb = new StringBuilder();
                            String line = null;

                            //Read data
                            Log.d("JSON Result", "Stringbuilder");
                            while ((line = reader.readLine()) != null){
                                //append the data to string builder
                                sb.append(line + "\n");
                            }
                            is.close();
                            //Disconnect
                            http.disconnect();
                            Log.d("JSON Result", "disconnect");

                            JSONObject jObject = new JSONObject(sb.toString());
                            String statusstring = jObject.getString("status");

                            // getString returns the text form of the value, so a JSON boolean true
                            // also passes this comparison.
                            if("true".equals(statusstring)) {
                                StockDAO stockDAOup = new StockDAO(getApplicationContext());
                                stockDAOup.open();
                                stockDAOup.updateStatusbyfield("product","product_code", product.getProduct_code());
                                stockDAOup.close();
                            }

                        }catch (MalformedURLException e){
                            e.printStackTrace();
                            return null;
                        }catch (IOException e){
                            e.printStackTrace();

                        }catch (JSONException e){
                            e.printStackTrace();

                        }

                    }

                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if(!imageselect)
                    finish();

            }
        }.execute();
    }

    /**
     * Uses the same posting loop as senddata, against the sendcategory endpoint, but each row gets
     * its own status. On success, a new row goes through updateIdAndStatus with the id from the
     * reply, and an edited row only has its status updated.
     */
    private void senddatacat(final String status){
        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        datacategory = stockDAO.getcategorytosync();
        stockDAO.close();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {

                for(int i=0;i<datacategory.size();i++){
                    final Category category = datacategory.get(i);

                    if(category.getSync_status() == 2){
                        // A row untouched since it was added here (create, edit and sync dates all
                        // one) is new; an edited one goes as an edit, each row with its own status.
                        final String rowstatus = category.getSync_date() == category.getCreate_date() && category.getEdit_date() == category.getCreate_date() ? "new" : "edit";

                        // Example of the rule above: create, edit and sync dates of 1000, 1000 and
                        // 1000 give "new"; an edit date of 2000 gives "edit".
                        long creatdate = category.getCreate_date();
                        Calendar cal = GregorianCalendar.getInstance();
                        cal.setTimeInMillis(creatdate);

                        long editdate = category.getEdit_date();
                        Calendar cal2 = GregorianCalendar.getInstance();
                        cal2.setTimeInMillis(editdate);

                        long syncdate = category.getSync_date();
                        Calendar cal3 = GregorianCalendar.getInstance();
                        cal3.setTimeInMillis(syncdate);

                        // Category body: the name is percent-encoded and the dates are formatted
                        // as for products.
                        postParameters = "id="+category.getId()+
                                "&cat_name="+Uri.encode(category.getCat_name())+
                                "&create_date="+ Globalfunction.formatDateTime(cal.getTime())+
                                "&create_user="+category.getCreate_user()+
                                "&edit_date="+Globalfunction.formatDateTime(cal2.getTime())+
                                "&edit_user="+category.getEdit_user()+
                                "&sync_status="+category.getSync_status()+
                                "&sync_type="+category.getSync_type()+
                                "&sync_date="+Globalfunction.formatDateTime(cal3.getTime())+
                                "&device_id="+category.getDevice_id();

                        Log.d("JSON Result", postParameters);

                        try {

                            // The status in this URL is the row's own rowstatus.
                            URL url = new URL(MainActivity.BaseURL + "sendcategory&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status="+rowstatus);
                            URLConnection con = url.openConnection();
                            HttpURLConnection http = (HttpURLConnection) con;
                            HttpURLConnection.setDefaultAllowUserInteraction(false);
                            http.setInstanceFollowRedirects(true);
                            http.setRequestMethod("POST");
                            http.setDoOutput(true);
                            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            http.setFixedLengthStreamingMode(postParameters.getBytes().length);

                            //Send request
                            PrintWriter out = new PrintWriter(http.getOutputStream());
                            out.print(postParameters);
                            out.close();

                            //Get Response
                            http.connect();
                            Log.d("JSON Result", "connect");
                            Log.d("JSON Result", url.getPath());

                            //get response data
                            InputStream is = null;
                            if (http.getResponseCode() == HttpURLConnection.HTTP_OK){
                                is = http.getInputStream();
                            }
                            if (is == null) {
                                throw new IOException("HTTP " + http.getResponseCode());
                            }
                            BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"),8);
                            StringBuilder sb = new StringBuilder();
                            String line = null;

                            //Read data
                            Log.d("JSON Result", "Stringbuilder");
                            while ((line = reader.readLine()) != null){
                                //append the data to string builder
                                sb.append(line + "\n");
                            }
                            is.close();
                            //Disconnect
                            http.disconnect();
                            Log.d("JSON Result", "disconnect");



                            JSONObject jObject = new JSONObject(sb.toString());
                            String statusstring = jObject.getString("status");

                            if("true".equals(statusstring)) {
                                StockDAO stockDAOup = new StockDAO(getApplicationContext());
                                stockDAOup.open();
                                // A new row also needs an "id" in the reply. If it is missing,
                                // getString throws JSONException, which is printed, and the row
                                // stays pending.
                                if ("new".equals(rowstatus)) {
                                    stockDAOup.updateIdAndStatus(jObject.getString("id"), category.getId(), "category");
                                } else if ("edit".equals(rowstatus)) {
                                    stockDAOup.updateStatusonly(category.getId(), "category");
                                }
                                stockDAOup.close();
                            }

                        }catch (MalformedURLException e){
                            e.printStackTrace();
                            return null;
                        }catch (IOException e){
                            e.printStackTrace();

                        }catch (JSONException e){
                            e.printStackTrace();

                        }

                    }

                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

            }
        }.execute();
    }

    /**
     * Same flow as senddatacat, for units, against the sendunit endpoint, with the same per-row
     * choice between "new" and "edit".
     */
    private void senddataunit(final String status){
        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        dataunit = stockDAO.getunittosync();
        stockDAO.close();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {

                for(int i=0;i<dataunit.size();i++){
                    final Unit unit = dataunit.get(i);

                    if(unit.getSync_status() == 2){
                        // A row untouched since it was added here (create, edit and sync dates all
                        // one) is new; an edited one goes as an edit, each row with its own status.
                        final String rowstatus = unit.getSync_date() == unit.getCreate_date() && unit.getEdit_date() == unit.getCreate_date() ? "new" : "edit";

                        // Example of the rule above: dates of 1000, 1000 and 1000 give "new"; a
                        // later sync date of 3000 alone already gives "edit".
                        long creatdate = unit.getCreate_date();
                        Calendar cal = GregorianCalendar.getInstance();
                        cal.setTimeInMillis(creatdate);

                        long editdate = unit.getEdit_date();
                        Calendar cal2 = GregorianCalendar.getInstance();
                        cal2.setTimeInMillis(editdate);

                        long syncdate = unit.getSync_date();
                        Calendar cal3 = GregorianCalendar.getInstance();
                        cal3.setTimeInMillis(syncdate);

                        // Unit body: the name is percent-encoded and the other fields mirror the
                        // category body.
                        postParameters = "id="+unit.getId()+
                                "&unit_name="+Uri.encode(unit.getUnit_name())+
                                "&create_date="+ Globalfunction.formatDateTime(cal.getTime())+
                                "&create_user="+unit.getCreate_user()+
                                "&edit_date="+Globalfunction.formatDateTime(cal2.getTime())+
                                "&edit_user="+unit.getEdit_user()+
                                "&sync_status="+unit.getSync_status()+
                                "&sync_type="+unit.getSync_type()+
                                "&sync_date="+Globalfunction.formatDateTime(cal3.getTime())+
                                "&device_id="+unit.getDevice_id();

                        Log.d("JSON Result", postParameters);

                        try {

                            URL url = new URL(MainActivity.BaseURL + "sendunit&custommercode="+LoginActivity.getGlobalCustommer_no()+"&branchno="+LoginActivity.getGlobalBranchno()+"&key="+LoginActivity.getGlobalKey()+"&status="+rowstatus);
                            URLConnection con = url.openConnection();
                            HttpURLConnection http = (HttpURLConnection) con;
                            HttpURLConnection.setDefaultAllowUserInteraction(false);
                            http.setInstanceFollowRedirects(true);
                            http.setRequestMethod("POST");
                            http.setDoOutput(true);
                            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            http.setFixedLengthStreamingMode(postParameters.getBytes().length);

                            //Send request
                            PrintWriter out = new PrintWriter(http.getOutputStream());
                            out.print(postParameters);
                            out.close();

                            //Get Response
                            http.connect();
                            Log.d("JSON Result", "connect");
                            Log.d("JSON Result", url.getPath());

                            //get response data
                            InputStream is = null;
                            if (http.getResponseCode() == HttpURLConnection.HTTP_OK){
                                is = http.getInputStream();
                            }
                            if (is == null) {
                                throw new IOException("HTTP " + http.getResponseCode());
                            }
                            BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"),8);
                            StringBuilder sb = new StringBuilder();
                            String line = null;

                            //Read data
                            Log.d("JSON Result", "Stringbuilder");
                            while ((line = reader.readLine()) != null){
                                //append the data to string builder
                                sb.append(line + "\n");
                            }
                            is.close();
                            //Disconnect
                            http.disconnect();
                            Log.d("JSON Result", "disconnect");



                            JSONObject jObject = new JSONObject(sb.toString());
                            String statusstring = jObject.getString("status");

                            if("true".equals(statusstring)) {
                                StockDAO stockDAOup = new StockDAO(getApplicationContext());
                                stockDAOup.open();
                                // As for categories, a new row needs the server's "id" in the
                                // reply before updateIdAndStatus runs; without it, JSONException
                                // leaves the row pending.
                                if ("new".equals(rowstatus)) {
                                    stockDAOup.updateIdAndStatus(jObject.getString("id"), unit.getId(), "unit");
                                } else if ("edit".equals(rowstatus)) {
                                    stockDAOup.updateStatusonly(unit.getId(), "unit");
                                }
                                stockDAOup.close();
                            }

                        }catch (MalformedURLException e){
                            e.printStackTrace();
                            return null;
                        }catch (IOException e){
                            e.printStackTrace();

                        }catch (JSONException e){
                            e.printStackTrace();

                        }

                    }

                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

            }
        }.execute();
    }

}
