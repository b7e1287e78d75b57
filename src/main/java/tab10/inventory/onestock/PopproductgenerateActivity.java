/*
 * Creates or edits one product row in the local stock database, together with its category, unit,
 * barcode, picture and the list of meterialforproduct rows tied to its product code, then pushes
 * pending rows to the server. onCreate reads the intent extras, where "popstatus" picks the new or
 * edit path, and wires the listeners. onResume reloads the spinners and the material list each
 * time the screen comes back, including after returning from Popaddmeterialdetail. The save button
 * validates the form and writes through StockDAO, then queues senddata and, when a picture was
 * chosen, uploadImage. Both are AsyncTasks that POST to MainActivity.BaseURL and mark rows as
 * synced on a "true" status, and whichever of them runs last closes the screen. A picture comes
 * from the camera or the gallery through onActivityResult into ivproductimage and the bitmap
 * field; cat_id, unit_id, pid, imageselect and postParameters are shared between the listeners and
 * the tasks.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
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

public class PopproductgenerateActivity extends AppCompatActivity {
    /**
     * The text of etproductcode is the key that ties this product to its meterialforproduct rows,
     * both when listing them and when launching the material screen. All four fields are read
     * fresh at save time.
     */
    private EditText etproductcode, etproductname, etprice,etbarcode;
    private Spinner sncategory, snunit;
    /**
     * adapter2 and adapter3 are rebuilt by loadspinner on each resume. adapter is rebuilt by
     * showlist, and only when the product code has material rows.
     */
    private CategorySpinnerAdapter adapter2;
    private UnitSpinnerAdapter adapter3;
    private MeterialforproductlistwiewAdapter adapter;

    private Button btnaddproducttoinventory, btncancle, btselectimage, btnaddmeterial;
    private ListView lvmeterial;
    /**
     * popstatus holds "new" or "edit" and picks the branch in onCreate and in the save handler.
     * pid is the id that uploadImage sends with the picture: the local row id first, replaced by
     * the server id when senddata gets one for that row.
     */
    private String productcode, productname, price, min, popstatus, popstatusgen, pid, barcode;
    /**
     * cat_id and unit_id start from the intent extras and then follow the spinner listeners.
     * product_type's initial 3 is overwritten by the "product_type" extra in onCreate. productid
     * is the local row id used on the edit path.
     */
    private int cat_id, unit_id, product_type = 3, productid;
    private TextView textView22;
    private ImageView ivproductimage, ivclose;
    /**
     * imageselect becomes true once a camera or gallery picture is loaded. It decides whether save
     * encodes a picture, whether uploadImage runs, and which task finishes the activity.
     * changeimage is passed to updateproduct on edit. checkbarcodeex is reset before each save's
     * barcode lookup.
     */
    private boolean imageselect = false, changeimage = false,checkbarcodeex=false;

    /**
     * photoFile is set before the camera app is launched and is read back in onActivityResult, so
     * it must survive until the result arrives.
     */
    private File photoFile = null;
    private Uri photoURI;
    /**
     * CAPTURE_IMAGE_REQUEST tags the camera result. REQUEST_CODE_GALLERY is used both for the
     * storage permission request and for the picker result. The camera permission request uses the
     * code 0.
     */
    private static final int CAPTURE_IMAGE_REQUEST = 1111;
    /**
     * createImageFile4 uses this as the subfolder name under the public Pictures directory.
     */
    private static final String IMAGE_DIRECTORY_NAME = "d2dpos";
    private static final String ENCODEING = "UTF-8";
    private static final int REQUEST_CODE_GALLERY = 999;
    // File url to store image
    String mCurrentPhotoPath;

    /**
     * Holds the last picture decoded in onActivityResult. uploadImage passes this field, not the
     * ImageView's drawable, to its task.
     */
    private Bitmap bitmap;
    /**
     * One shared field that each send task overwrites with the form body of the row it is
     * currently posting.
     */
    private String postParameters;

    /**
     * Snapshots loaded from StockDAO on the UI thread just before each send task starts. The
     * background loops read only these lists.
     */
    private ArrayList<Product> dataproduct;
    private ArrayList<Unit> dataunit;
    private ArrayList<Category> datacategory;

    /**
     * Log tag used by the capture and upload code.
     */
    String TAG = "TAG";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with CalligraphyContextWrapper so that views inflated by this
        // activity go through that library's wrapper.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void onResume() {
        // onResume runs after onCreate and again after Popaddmeterialdetail closes, so spinner
        // contents and material rows added or edited there show up without restarting this screen.
        super.onResume();
        loadspinner();
        showlist();
    }

    private void showlist() {
        // Opens and closes its own StockDAO. Each query goes through a short-lived DAO instance,
        // as elsewhere in this class.
        StockDAO stockDAO = new StockDAO(this);
        stockDAO.open();
        // Uses the code currently typed, so on the new path materials appear only once a code is
        // entered and a material has been added under it. When checkmeterialinproduct is false,
        // the list keeps whatever adapter it had.
        if (stockDAO.checkmeterialinproduct(etproductcode.getText().toString())) {
            ArrayList<Meterialforproduct> data = stockDAO.getallmeterialforproduct(etproductcode.getText().toString());
            adapter = new MeterialforproductlistwiewAdapter(this, data);
            lvmeterial.setAdapter(adapter);
        }
        stockDAO.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popproductgenerate);
        // init must run first, because everything below touches the views it looks up.
        init();
        // Touches outside the activity's window do not close it, so a stray tap cannot drop
        // unsaved input.
        this.setFinishOnTouchOutside(false);
        // popstatus must be present, since equals is called on it below without a null check.
        popstatus = (String) getIntent().getSerializableExtra("popstatus");
        // These Integer extras are unboxed into int fields, so a missing extra throws
        // NullPointerException. Callers must pass productid, product_type, category_id and unit_id
        // even when opening the screen as new.
        productid = (Integer) getIntent().getSerializableExtra("productid");
        productcode = (String) getIntent().getSerializableExtra("productcode");
        productname = (String) getIntent().getSerializableExtra("productname");
        price = (String) getIntent().getSerializableExtra("price");
        min = (String) getIntent().getSerializableExtra("min");
        product_type = (Integer) getIntent().getSerializableExtra("product_type");
        cat_id = (Integer) getIntent().getSerializableExtra("category_id");
        unit_id = (Integer) getIntent().getSerializableExtra("unit_id");
        barcode = (String) getIntent().getSerializableExtra("barcode");

        // Closes without saving. Material rows already written by Popaddmeterialdetail stay in the
        // database.
        ivclose.setOnClickListener(new View.OnClickListener() {
                                       public void onClick(View arg0) {
                                           finish();
                                       }

                                   }
        );
        // Every selection, including the one the spinner reports after a new adapter is set,
        // copies the chosen Category's id into cat_id. The save handler reads that value.
        sncategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos, long id) {
                Category category = (Category) parent.getItemAtPosition(pos);
                cat_id = category.getId();
                Log.d("TAG", "cat_id: " + pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // Like the category listener, this keeps unit_id equal to the id of the selected Unit.
        snunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos, long id) {

                Unit unit = (Unit) parent.getItemAtPosition(pos);
                unit_id = unit.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // On the new path the code stays editable and the name, code and price are cleared; the
        // barcode field is not cleared.
        if (popstatus.equals("new")) {

            etproductcode.setEnabled(true);
            etproductcode.setText("");
            etproductname.setText("");
            etprice.setText("");

        } else if (popstatus.equals("edit")) {
            // On the edit path the code is locked, because the material rows and the later lookups
            // are keyed by it.
            etproductcode.setEnabled(false);
            // The title shows the local product id after the edit caption.
            textView22.setText("แก้ไขสินค้าผลิต " + productid);
            etproductname.setText(productname);
            etproductcode.setText(productcode);
            etprice.setText(price);
            etbarcode.setText(barcode);

//        block image
            StockDAO StockDAO = new StockDAO(this);
            StockDAO.open();
            // Loads the stored picture bytes for this product id. Only an array longer than one
            // byte is decoded and shown; otherwise the ImageView keeps its layout image.
            byte[] imageInByte = StockDAO.getbytefromtable(productid, "product", "product_image");
            if (imageInByte.length > 1) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length);
                ivproductimage.setImageBitmap(bitmap);
                // changeimage stays false until onActivityResult delivers a new picture, and
                // updateproduct receives that flag on save.
                changeimage = false;
            }
            StockDAO.close();
        }

        btnaddproducttoinventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays the empty string when no new picture was chosen, and that is what
                // addnewproduct or updateproduct receive.
                String img = "";
                if (imageselect) {
                    // Reads the bitmap back from the ImageView, encodes it as PNG (the quality
                    // value is ignored for PNG), then Base64 without line breaks.
                    // resizeBase64Image then shrinks it when either side exceeds 400 pixels.
                    Bitmap bitmap = ((BitmapDrawable) ivproductimage.getDrawable()).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                    byte[] image = stream.toByteArray();
                    img = android.util.Base64.encodeToString(image, android.util.Base64.NO_WRAP);
                    img = resizeBase64Image(img);

                }

                if (popstatus.equals("new")) {

                    // This first DAO serves the setup checks and the barcode lookup only. It is
                    // closed before any alert is shown.
                    StockDAO StockDAO = new StockDAO(v.getContext());
                    StockDAO.open();

//----------------------------------------------------------------------------------------------------------- check unit and category in database
                    boolean c1, c2;
                    // Only when checkproduct reports false are the unit and category tables
                    // checked. For each one that reports false, a default row is added, the
                    // matching id is forced to 1 and a sync task is queued for that table. These
                    // tasks start before senddata, so on the serial AsyncTask queue they run
                    // first.
                    c1 = StockDAO.checkproduct();
                    if (c1 == false) {
                        c2 = StockDAO.checkunit();
                        if (c2 == false) {
                            StockDAO.addnewunit("ไม่มีหน่วยสินค้า", LoginActivity.getGlobalandroid_id());
                            unit_id = 1;
                            senddataunit("new");
                        }
                        c2 = StockDAO.checkcat();
                        if (c2 == false) {
                            StockDAO.addnewcatalog("ไม่มีหมวดสินค้า", LoginActivity.getGlobalandroid_id());
                            cat_id = 1;
                            senddatacat("new");
                        }
                    }

                    checkbarcodeex=false;
                    // An empty barcode is never looked up, so several products may be saved
                    // without one.
                    if (!etbarcode.getText().toString().equals("")) {
                        checkbarcodeex=StockDAO.checkbarcodeex(etbarcode.getText().toString());
                    }
                    StockDAO.close();
                    // Checks run in the order code, then price, then barcode, and the first
                    // failure shows a non-cancelable alert and saves nothing. The product name is
                    // not checked and may be empty.
                    if (etproductcode.getText().toString().equals("")) {
                        AlertDialog("กรุณากรอกข้อมูลก่อนบันทึก");
                    } else if (etprice.getText().toString().equals("") || etprice.getText().toString().equals(".")) {
                        AlertDialog("กรุณากรอกราคาขายก่อนบันทึก");
                    } else if (checkbarcodeex){
                        AlertDialog("บาร์โค้ดนี้มีการใช้งานอยู่แล้ว");
                    } else {
                        // A fresh DAO is opened for the write path, because the earlier one was
                        // closed before validation.
                        StockDAO = new StockDAO(v.getContext());
                        StockDAO.open();
                        boolean checkexsit = StockDAO.checkproductcodeexsit(etproductcode.getText().toString());
                        // A code that already exists only shows a toast. Nothing is written, no
                        // task starts and the screen stays open.
                        if (checkexsit) {
                            Toast.makeText(getApplicationContext(), "มีรหัสสินค้าราย" +
                                    "การนี้อยู่ในฐานข้อมูลแล้ว", Toast.LENGTH_SHORT).show();
                        } else {
                            // The price field takes decimal numbers only; an empty one or a lone dot
                            // is stopped above.
                            StockDAO.addnewproduct(etproductcode.getText().toString(), cat_id, etproductname.getText().toString(), unit_id, Float.valueOf(etprice.getText().toString()),
                                    img, 0, LoginActivity.getGlobalandroid_id(), product_type,etbarcode.getText().toString(),"0","off","on");
                            // Runs on the meterialforproduct rows whose product_code equals the
                            // saved code, with the active column and the value 2. Those rows
                            // already carry this code, because the add-material button passes the
                            // typed code to Popaddmeterialdetail.
                            StockDAO.updatetablecondition("meterialforproduct", "active", 2, "product_code", etproductcode.getText().toString());
                            // senddata and uploadImage both start through AsyncTask.execute, which
                            // runs tasks one at a time in the order they were started. pid starts
                            // as this product's local id, and senddata replaces it with the server
                            // id of this product only, before the upload reads it. Keep this call
                            // before uploadImage.
                            pid = String.valueOf(StockDAO.getproducttableid(etproductcode.getText().toString()));
                            senddata("new");
                            if (imageselect) {
                                uploadImage();
                            }
                        }
                        StockDAO.close();
                    }
                }

                else if (popstatus.equals("edit")) {

                    StockDAO StockDAO = new StockDAO(v.getContext());
                    StockDAO.open();
                    checkbarcodeex=false;
                    if (!etbarcode.getText().toString().equals("")) {
                        // Unlike the new path, this barcode lookup also receives productid along
                        // with the barcode text.
                        checkbarcodeex=StockDAO.checkbarcodeex1(productid,etbarcode.getText().toString());
                    }
                    StockDAO.close();
                    if (etproductcode.getText().toString().equals("")) {
                        AlertDialog("กรุณากรอกข้อมูลก่อนบันทึก");
                    } else if (etprice.getText().toString().equals("") || etprice.getText().toString().equals(".")) {
                        AlertDialog("กรุณากรอกราคาขายก่อนบันทึก");
                    } else if (checkbarcodeex){
                        AlertDialog("บาร์โค้ดนี้มีการใช้งานอยู่แล้ว");
                    } else {
                        StockDAO = new StockDAO(v.getContext());
                        StockDAO.open();
                        // changeimage and img go to updateproduct together. When no picture was
                        // picked, img is empty and changeimage is whatever onCreate or
                        // onActivityResult last set.
                        StockDAO.updateproduct(productid, etproductcode.getText().toString(), cat_id, etproductname.getText().toString(), unit_id, Float.valueOf(etprice.getText().toString()),
                                changeimage, img, 0, product_type,etbarcode.getText().toString(),"0","off","on");
                        // The same material update as on the new path, run with the locked product
                        // code.
                        StockDAO.updatetablecondition("meterialforproduct", "active", 2, "product_code", etproductcode.getText().toString());
                        // senddata("edit") sends every pending product row as an edit, not only
                        // this one.
                        senddata("edit");
                        if (imageselect) {
                            // On edit, pid is the local productid. The edit branch of senddata
                            // never replaces it, so the upload sends this id.
                            pid = String.valueOf(productid);
                            uploadImage();
                        }
                        StockDAO.close();

                    }
                }
            }
        });
        lvmeterial.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Meterialforproduct data = (Meterialforproduct) parent.getItemAtPosition(position);
                // Only user types 1 and 2 may open a material row for editing; any other type gets
                // a toast and nothing opens.
                if (LoginActivity.getGlobalTypeuser() == 1 || LoginActivity.getGlobalTypeuser() == 2) {
                    Intent intent = new Intent(PopproductgenerateActivity.this, Popaddmeterialdetail.class);
                    // The detail screen receives the row's product code, material code, vol and
                    // vol_type so that it can show the existing entry.
                    intent.putExtra("popstatus", "edit");
                    intent.putExtra("product_code", data.getProduct_code());
                    intent.putExtra("meterial_code", data.getMeterial_code());
                    intent.putExtra("vol", data.getVol());
                    intent.putExtra("vol_type", data.getVol_type());
                    PopproductgenerateActivity.this.startActivity(intent);
                }else {
                    Toast.makeText(PopproductgenerateActivity.this,"ท่านไม่ได้รับสิทธ์ให้ดำเนินการรายการนี้", Toast.LENGTH_SHORT).show();
                }

            }

        });
        btnaddmeterial.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockDAO StockDAO = new StockDAO(v.getContext());
                StockDAO.open();
                // A material can only be added once a product code is typed, because the new
                // material row is stored under that code.
                if (etproductcode.getText().toString().equals("")) {

                    AlertDialog("กรุณากรอกรหัสสินค้าก่อนเลือกวัตถุดิบ");

                } else {
                    Intent intent = new Intent(PopproductgenerateActivity.this, Popaddmeterialdetail.class);
                    // The detail screen opens in new mode with an empty material code, vol 0 and
                    // vol_type 1, and popstatusgen carries this screen's own popstatus.
                    intent.putExtra("popstatus", "new");
                    intent.putExtra("popstatusgen", popstatus);
                    intent.putExtra("product_code", etproductcode.getText().toString());
                    intent.putExtra("meterial_code", "");
                    intent.putExtra("vol", 0);
                    intent.putExtra("vol_type", 1);
                    PopproductgenerateActivity.this.startActivity(intent);
                }
                StockDAO.close();
            }
        });
        btncancle.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving, the same as the close icon.
                finish();
            }
        });
        /**
         * Capturing Camera Image will lauch camera app requrest image capture
         */
        ivproductimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On Lollipop and newer, captureImage checks the camera permission and shares the
                // file through FileProvider. Older versions use captureImage2 with a plain file
                // Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    captureImage();
                else
                    captureImage2();

            }
        });
        btselectimage.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // The gallery picker is not opened here. onRequestPermissionsResult opens it once
                // the READ_EXTERNAL_STORAGE result arrives under REQUEST_CODE_GALLERY.
                ActivityCompat.requestPermissions(
                        PopproductgenerateActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_GALLERY
                );
            }
        });

    }

    /**
     * Capturing Camera Image will lauch camera app requrest image capture
     */
    private void captureImage2() {

        Log.d(TAG, "captureImage2 ");
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // createImageFile4 returns null when the Pictures subfolder cannot be created; in that
            // case no camera intent is started.
            photoFile = createImageFile4();
            if (photoFile != null) {
                // The target path is shown as a long toast before the camera opens.
                displayMessage(getBaseContext(), photoFile.getAbsolutePath());
                // A file Uri is used only below Lollipop, because the click handler routes newer
                // versions to captureImage.
                Uri photoURI = Uri.fromFile(photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, CAPTURE_IMAGE_REQUEST);
            }
        } catch (Exception e) {
            displayMessage(getBaseContext(), "Camera is not available." + e.toString());
        }
    }

    /**
     * Capturing Camera Image will lauch camera app requrest image capture
     */
    private void captureImage() {
        Log.d(TAG, "captureImage1");
        // Only CAMERA is checked, but both CAMERA and WRITE_EXTERNAL_STORAGE are requested under
        // code 0. onRequestPermissionsResult calls captureImage again when both are granted, and
        // that second call reaches the branch below.
        if (ContextCompat.checkSelfPermission(PopproductgenerateActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(PopproductgenerateActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }

        else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(this.getPackageManager()) != null) {
                Log.d(TAG, "Create the File where the photo should go");
                // Create the File where the photo should go
                try {
                    // createImageFile throws IOException when the temp file cannot be created. The
                    // catch below turns that into a toast and a log line.
                    photoFile = createImageFile();
                    displayMessage(getBaseContext(), photoFile.getAbsolutePath());

                    if (photoFile != null) {
                        Log.d(TAG, photoFile.toString());

                        // FileProvider only grants access for an authority and path that the app
                        // declares for its provider, so this authority string must match that
                        // declaration.
                        photoURI = FileProvider.getUriForFile(this,
                                "tab10.inventory.onestock.fileprovider",
                                photoFile);

                        Log.d(TAG, "URI: " + photoURI);

                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        // The camera app writes the full-size picture into photoFile, and
                        // onActivityResult decodes it from there.
                        startActivityForResult(takePictureIntent, CAPTURE_IMAGE_REQUEST);
                    }
                } catch (Exception ex) {
                    displayMessage(getBaseContext(), ex.getMessage().toString());
                    Log.d(TAG, ex.getMessage());
                }
            } else {
                displayMessage(getBaseContext(), "Nullll");
            }
        }

    }

    /**
     * Decodes the file and re-encodes it as JPEG at quality 100. When decoding fails, bmp is null,
     * the compress call throws, the exception is printed and null is returned.
     */
    public static byte[] getFileToByte(String filePath) {
        Bitmap bmp = null;
        ByteArrayOutputStream bos = null;
        byte[] bt = null;
        try {

            bmp = BitmapFactory.decodeFile(filePath);
            bos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bt = bos.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bt;
    }

    public String getStringImage(Bitmap bmp) {
        // Encodes at JPEG quality 100. uploadImage's task uses this result as its starting point
        // before resizing.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // With NO_WRAP the string carries no line breaks, like the other encoders
        // here.
        String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        return encodedImage;
    }

    public String resizeBase64Image(String base64image) {
        // The output size is fixed at 256 by 160, whatever the input's aspect ratio.
        int IMG_WIDTH = 256;
        int IMG_HEIGHT = 160;
        // The input must be Base64 without line breaks, matching the encoders in this class.
        byte[] encodeByte = Base64.decode(base64image.getBytes(), Base64.NO_WRAP);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        Bitmap image = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length, options);


        // A picture up to 400 by 400 is returned unchanged in its original encoding. For example,
        // 400×300 passes through, while 401×100 or 3000×4000 is scaled to 256×160, so the aspect
        // ratio is not kept.
        if (image.getHeight() <= 400 && image.getWidth() <= 400) {
            return base64image;
        }
        image = Bitmap.createScaledBitmap(image, IMG_WIDTH, IMG_HEIGHT, false);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The scaled picture is always returned as PNG, even when the input was JPEG.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte[] b = baos.toByteArray();
        System.gc();

        return android.util.Base64.encodeToString(b, android.util.Base64.NO_WRAP);

    }

    /**
     * Activity result method will be called after closing the camera
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image
        if (requestCode == CAPTURE_IMAGE_REQUEST && resultCode == PopproductgenerateActivity.this.RESULT_OK) {
            // The camera result carries no data of its own. The picture is read from photoFile,
            // which was set before launch.
            if (requestCode == CAPTURE_IMAGE_REQUEST) {

                bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                ivproductimage.setImageBitmap(bitmap);
                // This logs the byte array's object identity, not its content, and it decodes the
                // file a second time.
                Log.d(TAG, getFileToByte(photoFile.getAbsolutePath()).toString());
                // Both flags are set so that save encodes the picture, updateproduct is told it
                // changed, and uploadImage runs.
                imageselect = true;
                changeimage = true;
            }
        } else if (requestCode == REQUEST_CODE_GALLERY && resultCode == RESULT_OK && data != null) {
            // The gallery returns a content Uri, which is opened through the ContentResolver and
            // decoded as a stream.
            Uri filePath = data.getData();
            try {
                // When the Uri cannot be opened, the catch prints the trace and the flags and the
                // ImageView stay as they were.
                InputStream inputStream = getContentResolver().openInputStream(filePath);
                bitmap = BitmapFactory.decodeStream(inputStream);
                ivproductimage.setImageBitmap(bitmap);
                imageselect = true;
                changeimage = true;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_CANCELED) {
            // user cancelled Image capture
            Toast.makeText(getApplicationContext(),
                    "User cancelled image capture", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // failed to capture image
            Toast.makeText(getApplicationContext(),
                    "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                    .show();
        }

    }


    /*
         * returning image file
         */
    private File createImageFile4() {

        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // When the directory cannot be made, a toast is shown and null is returned, which
            // captureImage2 checks before launching the camera.
            if (!mediaStorageDir.mkdirs()) {
                displayMessage(getBaseContext(),
                        "Unable to create directory.");
                return null;
            }
        }


        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The name is IMG_ followed by a yyyyMMdd_HHmmss stamp, so two captures within the same
        // second get the same path. Only the File object is built here; the camera app creates the
        // file.
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");


        return mediaFile;
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // This is the app's own directory on external storage. If it is unavailable,
        // getExternalFilesDir returns null and createTempFile falls back to the default temp
        // directory.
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
     * Display Toast message
     */
    private void displayMessage(Context context, String message) {
        // Every toast from the capture helpers goes through here with LENGTH_LONG.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A storage grant under the gallery code opens an image picker, whose result comes back to
        // onActivityResult under the same code. The early return skips the super call for this
        // code.
        if (requestCode == REQUEST_CODE_GALLERY) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
            } else {
                Toast.makeText(getApplicationContext(), "You don't have permission to access file location!", Toast.LENGTH_SHORT).show();
            }
            return;
        } else if (requestCode == 0) {
            // For the camera request, captureImage is retried only when both the camera and the
            // storage results are granted. grantResults[1] exists because that request asks for
            // two permissions.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    captureImage();
                }
            }

        }
        // Request codes other than the gallery code are handed on to the superclass after being
        // handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Called from onResume, so the lists refresh when returning from another screen. The rows of
     * cat_id and unit_id are selected again; when none matches (a new product not yet set), a fresh
     * adapter reports its first item through onItemSelected, so cat_id and unit_id take the first
     * listed ids.
     */
    private void loadspinner() {

        StockDAO StockDAO = new StockDAO(this);
        StockDAO.open();
        boolean c1, c2;

        // A spinner gets a new adapter only when its table check passes. Otherwise it keeps the
        // previous adapter, which may be none on the first run.
        c2 = StockDAO.checkcat();
        if (c2 == true) {
            // Categories come from getallcategorynoid0 while units come from getallunit, each with
            // an empty string argument.
            ArrayList<Category> cat = StockDAO.getallcategorynoid0("");
            adapter2 = new CategorySpinnerAdapter(this, cat);
            sncategory.setAdapter(adapter2);
        }

        c2 = StockDAO.checkunit();
        if (c2 == true) {
            ArrayList<Unit> unit = StockDAO.getallunit("");
            adapter3 = new UnitSpinnerAdapter(this, unit);
            snunit.setAdapter(adapter3);
        }
        StockDAO.close();

        // Rows are found by id, so gaps in the ids do not shift the choice. The item listeners
        // write the chosen id back into cat_id and unit_id, so reselecting here on each resume
        // keeps the user's last choice.
        for (int i = 0; i < sncategory.getCount(); i++) {
            // Matching uses the adapter's item id, so this relies on CategorySpinnerAdapter and
            // UnitSpinnerAdapter returning each row's id from getItemId.
            if (sncategory.getItemIdAtPosition(i) == cat_id) sncategory.setSelection(i);
        }
        for (int i = 0; i < snunit.getCount(); i++) {
            if (snunit.getItemIdAtPosition(i) == unit_id) snunit.setSelection(i);
        }
    }


    private void AlertDialog(String Massage) {
        // The alert is non-cancelable, and its only button just closes it. The caller returns
        // right after showing it, so the form stays open with its input kept.
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setMessage(Massage);
        alertDlg.setCancelable(false);
        alertDlg.setPositiveButton("ตกลง",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDlg.create().show();
    }


    private void init() {
//-------------------------------------------------------------
        etproductcode = (EditText) findViewById(R.id.etproductcode);
        etproductname = (EditText) findViewById(R.id.etproductname);
        etprice = (EditText) findViewById(R.id.etprice);

//-------------------------------------------------------------
        btnaddproducttoinventory = (Button) findViewById(R.id.btnaddproducttoinventory);
        btncancle = (Button) findViewById(R.id.btncancle);
        textView22 = (TextView) findViewById(R.id.textView22);


//-------------------------------------------------------------
        sncategory = (Spinner) findViewById(R.id.sncategory);
        // The unit spinner is the view with the id snusertype.
        snunit = (Spinner) findViewById(R.id.snusertype);
//-------------------------------------------------------------
        btselectimage = (Button) findViewById(R.id.btselectimage);
        ivproductimage = (ImageView) findViewById(R.id.ivproductimage);
        ivclose = (ImageView) findViewById(R.id.ivclose);
        etbarcode = (EditText) findViewById(R.id.etbarcode);
        btnaddmeterial = (Button) findViewById(R.id.btnaddmeterial);
        lvmeterial = (ListView) findViewById(R.id.lvmeterial);


    }

    private void uploadImage() {
        // A local AsyncTask that takes a Bitmap parameter and returns the server reply as a
        // String, which is not inspected before the screen closes.
        class UploadImage extends AsyncTask<Bitmap, Void, String> {

            ProgressDialog loading;
            RequestHandler rh = new RequestHandler();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress dialog is indeterminate and cancelable, unlike the send tasks'
                // dialogs.
                loading = ProgressDialog.show(PopproductgenerateActivity.this, "อัพเดทรายการสินค้า", "กรุณารอ กำลังอัพเดมสินค้า...", true, true);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // The activity finishes once the upload returns, whatever the server replied. On
                // the image path this is the task that closes the screen, because senddata skips
                // finish when imageselect is true.
                finish();
                //Showing toast message
                Toast.makeText(getApplicationContext(), "อัพเดทสินค้าเสร็จสิ้น", Toast.LENGTH_LONG).show();
            }

            @Override
            protected String doInBackground(Bitmap... params) {
                // params[0] is the bitmap field as it was when execute was called, meaning the
                // last picture from onActivityResult.
                Bitmap bitmap = params[0];

                String uploadImage = getStringImage(bitmap);
                // The picture is encoded again here as JPEG, then scaled to 256 by 160 when either
                // side exceeds 400 pixels.
                uploadImage = resizeBase64Image(uploadImage);

                //Creating parameters
                HashMap<String, String> data = new HashMap<>();

                //Adding parameters
                data.put("product_image", uploadImage);
                // pid is read on the background thread when this task runs. On the new path
                // senddata's task has finished by then, so pid already holds the server id when
                // one was returned.
                data.put("id", pid);
                Log.d(TAG, uploadImage);
                //returing the response
                String result = rh.postRequest(MainActivity.BaseURL + "uploadimage&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey() + "&status=edit", data);
                return result;
            }
        }

        UploadImage ui = new UploadImage();
        ui.execute(bitmap);
    }


    private void senddata(final String status) {
        StockDAO StockDAO = new StockDAO(this);
        StockDAO.open();
        // All rows returned by getproducttosync are loaded before the task starts. The task then
        // sends only those with sync_status 2.
        dataproduct = StockDAO.getproducttosync();
        StockDAO.close();
        new AsyncTask<Void, Void, Void>() {
            // Each task keeps its own dialog, so it dismisses the one it showed.
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(PopproductgenerateActivity.this);
                progressDialog.setCancelable(false); // set cancelable to false
                progressDialog.setMessage("Please wait.......");
                // The dialog cannot be cancelled, so the user waits until every pending row has
                // been tried.
                progressDialog.show();

            }

            @Override
            protected Void doInBackground(Void... params) {
                for (int i = 0; i < dataproduct.size(); i++) {
                    Product model = dataproduct.get(i);
                    // Rows whose sync_status is not 2 are skipped, and each pending row is sent as
                    // a separate POST.
                    if (model.getSync_status() == 2) {
                        // The three millisecond timestamps are turned into Calendars only so that
                        // Globalfunction.formatDateTime can format them for the request body.
                        long createdate = model.getCreate_date();
                        Calendar cal = GregorianCalendar.getInstance();
                        cal.setTimeInMillis(createdate);
                        long editdate = model.getEdit_date();
                        Calendar cal2 = GregorianCalendar.getInstance();
                        cal2.setTimeInMillis(editdate);
                        long syncdate = model.getSync_date();
                        Calendar cal3 = GregorianCalendar.getInstance();
                        cal3.setTimeInMillis(syncdate);

                        // Text fields go through Uri.encode, which percent-encodes them as UTF-8;
                        // numeric fields are concatenated as they are. The status passed in
                        // applies to every row sent in this run.
                        postParameters = "id=" + model.getId() + "&product_code=" + Uri.encode(model.getProduct_code()) + "&category_id=" + model.getCategory_id() + "&product_name=" + Uri.encode(model.getProduct_name()) + "&unit_id=" + model.getUnit_id() + "&price=" + model.getPrice() +
                                "&amount_minimum=" + model.getAmount_minimum() + "&create_date=" + Globalfunction.formatDateTime(cal.getTime()) + "&create_user=" + model.getCreate_user() + "&edit_date=" + Globalfunction.formatDateTime(cal2.getTime()) + "&edit_user=" + model.getEdit_user() +
                                "&sync_status=" + model.getSync_status() + "&sync_type=" + model.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(cal3.getTime()) + "&device_id=" + model.getDevice_id() + "&product_type=" + model.getProduct_type() + "&barcode=" + Uri.encode(model.getBarcode()) +
                                "&product_status=" + model.getProduct_status() + "&product_promotion=" + model.getProduct_promotion() + "&point=" + model.getPoint();
                        Log.d("JSON Result", postParameters);
                        try {
                            // The endpoint and its query, including this run's status, are the
                            // same for every row.
                            URL url = new URL(MainActivity.BaseURL + "sendproduct&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey() + "&status=" + status);
                            URLConnection urlConnection = url.openConnection();
                            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                            HttpURLConnection.setDefaultAllowUserInteraction(false);
                            httpURLConnection.setInstanceFollowRedirects(true);
                            httpURLConnection.setRequestMethod("POST");
                            httpURLConnection.setDoOutput(true);
                            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            // The declared length is the byte count in the platform default
                            // charset, which is also the charset PrintWriter uses, so the body
                            // written matches the length announced.
                            httpURLConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                            PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
                            out.print(postParameters);
                            out.close();
                            // getOutputStream has already opened the connection, so this connect
                            // call has no further effect.
                            httpURLConnection.connect();
                            Log.d("JSON Result", "connect");
                            Log.d("JSON Result", url.getHost() + url.getPath());
                            InputStream inputStream = null;
                            String result = "";
                            // Any reply other than 200 leaves inputStream null and raises an
                            // IOException, which the catch below logs. The loop then moves on, and
                            // the row stays pending for a later run.
                            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
                                inputStream = httpURLConnection.getInputStream();
                            if (inputStream == null) {
                                throw new IOException("HTTP " + httpURLConnection.getResponseCode());
                            }
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream
                                    , "UTF-8"), 8);
                            StringBuilder stringBuilder = new StringBuilder();
                            Log.d("JSON Result", "Stringbuilder");
                            String bufferedStrChunk = null;
                            while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                                stringBuilder.append(bufferedStrChunk + "\n");
                            }
                            inputStream.close();
                            result = stringBuilder.toString();
                            httpURLConnection.disconnect();
                            Log.d("JSON Result", "disconnect");

                            // The reply must be a JSON object with a "status" key. If it is not, a
                            // JSONException is logged and the row stays pending.
                            JSONObject jsondataobject = new JSONObject(result);
                            String strStatusCode = jsondataobject.getString("status");
                            // Only a "true" status marks the local row as sent. For "new", the
                            // server id is passed with the local id, and kept in pid for the image
                            // upload when this is the product just saved.
                            if ("true".equals(strStatusCode)) {
                                StockDAO stockDAO1 = new StockDAO(getApplicationContext());
                                stockDAO1.open();
                                if ("new".equals(status)) {
                                    // updateIdAndStatus receives the server id, the local id and
                                    // the table name "product".
                                    stockDAO1.updateIdAndStatus(jsondataobject.getString("id"), model.getId(), "product");
                                    // pid is replaced only when this row is the product just
                                    // saved, so the upload never gets another row's id.
                                    if (String.valueOf(model.getId()).equals(pid)) {
                                        pid = jsondataobject.getString("id");
                                    }
                                } else if ("edit".equals(status)) {
                                    stockDAO1.updateStatusonly(model.getId(), "product");
                                }
                                stockDAO1.close();

                            }
                        } catch (MalformedURLException exception) {
                            exception.printStackTrace();
                            return null;
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressDialog.dismiss();
                // When a picture was chosen, the screen stays open so that uploadImage's task can
                // finish it after the upload.
                if (imageselect){}else {finish();}

            }
        }.execute();
    }

    /**
     * Works the same way as senddata but for the category table, using getcategorytosync and the
     * sendcategory endpoint.
     */
    private void senddatacat(final String status) {
        StockDAO StockDAO = new StockDAO(this);
        StockDAO.open();
        datacategory = StockDAO.getcategorytosync();
        StockDAO.close();
        new AsyncTask<Void, Void, Void>() {
            // Each task keeps its own dialog, so it dismisses the one it showed.
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(PopproductgenerateActivity.this);
                progressDialog.setCancelable(false); // set cancelable to false
                progressDialog.setMessage("Please wait.......");
                progressDialog.show();

            }

            @Override
            protected Void doInBackground(Void... params) {
                for (int i = 0; i < datacategory.size(); i++) {
                    Category model = datacategory.get(i);
                    if (model.getSync_status() == 2) {
                        // A row untouched since it was added here (create, edit and sync dates all
                        // one) is new; an edited one goes as an edit, each row with its own status.
                        final String rowstatus = model.getSync_date() == model.getCreate_date() && model.getEdit_date() == model.getCreate_date() ? "new" : "edit";
                        long createdate = model.getCreate_date();
                        Calendar cal = GregorianCalendar.getInstance();
                        cal.setTimeInMillis(createdate);
                        long editdate = model.getEdit_date();
                        Calendar cal2 = GregorianCalendar.getInstance();
                        cal2.setTimeInMillis(editdate);
                        long syncdate = model.getSync_date();
                        Calendar cal3 = GregorianCalendar.getInstance();
                        cal3.setTimeInMillis(syncdate);

                        postParameters = "id=" + model.getId() + "&cat_name=" + Uri.encode(model.getCat_name()) + "&create_date=" + Globalfunction.formatDateTime(cal.getTime()) + "&create_user=" + model.getCreate_user() + "&edit_date=" + Globalfunction.formatDateTime(cal2.getTime()) +
                                "&edit_user=" + model.getEdit_user() + "&sync_status=" + model.getSync_status() + "&sync_type=" + model.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(cal3.getTime()) + "&device_id=" + model.getDevice_id();
                        Log.d("JSON Result", postParameters);
                        try {
                            // The status in the query is the row's own, not the one passed in by
                            // the caller.
                            URL url = new URL(MainActivity.BaseURL + "sendcategory&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey() + "&status=" + rowstatus);
                            URLConnection urlConnection = url.openConnection();
                            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                            HttpURLConnection.setDefaultAllowUserInteraction(false);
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
                            Log.d("JSON Result", url.getHost() + url.getPath());
                            InputStream inputStream = null;
                            String result = "";
                            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
                                inputStream = httpURLConnection.getInputStream();
                            // A non-200 reply raises IOException and leaves this category pending;
                            // the loop continues with the next row.
                            if (inputStream == null) {
                                throw new IOException("HTTP " + httpURLConnection.getResponseCode());
                            }
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream
                                    , "UTF-8"), 8);
                            StringBuilder stringBuilder = new StringBuilder();
                            Log.d("JSON Result", "Stringbuilder");
                            String bufferedStrChunk = null;
                            while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                                stringBuilder.append(bufferedStrChunk + "\n");
                            }
                            inputStream.close();
                            result = stringBuilder.toString();
                            httpURLConnection.disconnect();
                            Log.d("JSON Result", "disconnect");

                            JSONObject jsondataobject = new JSONObject(result);
                            String strStatusCode = jsondataobject.getString("status");
                            if ("true".equals(strStatusCode)) {
                                StockDAO stockDAO1 = new StockDAO(getApplicationContext());
                                stockDAO1.open();
                                if ("new".equals(rowstatus)) {

                                    // A "new" category takes the server id through
                                    // updateIdAndStatus with the table name "category".
                                    stockDAO1.updateIdAndStatus(jsondataobject.getString("id"), model.getId(), "category");

                                } else if ("edit".equals(rowstatus)) {
                                    stockDAO1.updateStatusonly(model.getId(), "category");
                                }
                                stockDAO1.close();

                            }
                        } catch (MalformedURLException exception) {
                            // As in senddata, only a malformed URL ends the loop early.
                            exception.printStackTrace();
                            return null;
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // This task never finishes the activity. It only dismisses its dialog, so the save
                // flow continues with the tasks queued after it.
                progressDialog.dismiss();

            }
        }.execute();
    }

    /**
     * Works the same way as senddatacat but for the unit table, using getunittosync and the
     * sendunit endpoint.
     */
    private void senddataunit(final String status) {
        StockDAO StockDAO = new StockDAO(this);
        StockDAO.open();
        dataunit = StockDAO.getunittosync();
        StockDAO.close();
        new AsyncTask<Void, Void, Void>() {
            // Each task keeps its own dialog, so it dismisses the one it showed.
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(PopproductgenerateActivity.this);
                progressDialog.setCancelable(false); // set cancelable to false
                progressDialog.setMessage("Please wait.......");
                progressDialog.show();

            }

            @Override
            protected Void doInBackground(Void... params) {
                for (int i = 0; i < dataunit.size(); i++) {
                    Unit model = dataunit.get(i);
                    if (model.getSync_status() == 2) {
                        // A row untouched since it was added here (create, edit and sync dates all
                        // one) is new; an edited one goes as an edit, each row with its own status.
                        final String rowstatus = model.getSync_date() == model.getCreate_date() && model.getEdit_date() == model.getCreate_date() ? "new" : "edit";
                        long createdate = model.getCreate_date();
                        Calendar cal = GregorianCalendar.getInstance();
                        cal.setTimeInMillis(createdate);
                        long editdate = model.getEdit_date();
                        Calendar cal2 = GregorianCalendar.getInstance();
                        cal2.setTimeInMillis(editdate);
                        long syncdate = model.getSync_date();
                        Calendar cal3 = GregorianCalendar.getInstance();
                        cal3.setTimeInMillis(syncdate);

                        postParameters = "id=" + model.getId() + "&unit_name=" + Uri.encode(model.getUnit_name()) + "&create_date=" + Globalfunction.formatDateTime(cal.getTime()) + "&create_user=" + model.getCreate_user() + "&edit_date=" + Globalfunction.formatDateTime(cal2.getTime()) +
                                "&edit_user=" + model.getEdit_user() + "&sync_status=" + model.getSync_status() + "&sync_type=" + model.getSync_type() + "&sync_date=" + Globalfunction.formatDateTime(cal3.getTime()) + "&device_id=" + model.getDevice_id();
                        Log.d("JSON Result", postParameters);
                        try {
                            // The status in the query is this row's own, so a single run can mix
                            // new and edited units.
                            URL url = new URL(MainActivity.BaseURL + "sendunit&custommercode=" + LoginActivity.getGlobalCustommer_no() + "&branchno=" + LoginActivity.getGlobalBranchno() + "&key=" + LoginActivity.getGlobalKey() + "&status=" + rowstatus);
                            URLConnection urlConnection = url.openConnection();
                            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                            HttpURLConnection.setDefaultAllowUserInteraction(false);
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
                            Log.d("JSON Result", url.getHost() + url.getPath());
                            InputStream inputStream = null;
                            String result = "";
                            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
                                inputStream = httpURLConnection.getInputStream();
                            // A non-200 reply leaves this unit pending and moves on to the next
                            // row.
                            if (inputStream == null) {
                                throw new IOException("HTTP " + httpURLConnection.getResponseCode());
                            }
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream
                                    , "UTF-8"), 8);
                            StringBuilder stringBuilder = new StringBuilder();
                            Log.d("JSON Result", "Stringbuilder");
                            String bufferedStrChunk = null;
                            while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                                stringBuilder.append(bufferedStrChunk + "\n");
                            }
                            inputStream.close();
                            result = stringBuilder.toString();
                            httpURLConnection.disconnect();
                            Log.d("JSON Result", "disconnect");

                            JSONObject jsondataobject = new JSONObject(result);
                            String strStatusCode = jsondataobject.getString("status");
                            if ("true".equals(strStatusCode)) {
                                StockDAO stockDAO1 = new StockDAO(getApplicationContext());
                                stockDAO1.open();
                                if ("new".equals(rowstatus)) {

                                    // A "new" unit takes the server id through updateIdAndStatus
                                    // with the table name "unit".
                                    stockDAO1.updateIdAndStatus(jsondataobject.getString("id"), model.getId(), "unit");

                                } else if ("edit".equals(rowstatus)) {
                                    stockDAO1.updateStatusonly(model.getId(), "unit");
                                }
                                stockDAO1.close();

                            }
                        } catch (MalformedURLException exception) {
                            // Only a malformed URL ends the loop; other failures leave single rows
                            // pending.
                            exception.printStackTrace();
                            return null;
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Like the category task, this only dismisses its own dialog and leaves closing
                // the screen to the product and image tasks.
                progressDialog.dismiss();

            }
        }.execute();
    }

}
