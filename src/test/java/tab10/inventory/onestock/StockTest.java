/*
 * Robolectric tests that log in through the POS screen, open the stock module from its navigation
 * drawer and drive its tabs and pop-up activities by tapping views. Each test then checks both the
 * local database through StockDAO and the rows held by the test server from TestApp.server(). The
 * field ctl holds the controller of the stock activity under test: open sets it, and tab, add and
 * back read it, so a stock activity must be built before any of them runs. The query helpers
 * synced, product, units, categories and vendors each open their own StockDAO and close it before
 * returning. Background work is waited on by idling the main looper or by polling with
 * TestApp.waitFor.
 */
package tab10.inventory.onestock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Category;
import tab10.inventory.onestock.data.models.Product;
import tab10.inventory.onestock.data.models.Unit;
import tab10.inventory.onestock.data.models.Vendor;

/** The stock module, its products, categories, units and vendors. */
@RunWith(RobolectricTestRunner.class)
public class StockTest {
    /**
     * Controller of the stock activity currently under test. open sets it, and the failing-server
     * test replaces it with activities built without an intent; tab, add and back always use the
     * latest one.
     */
    private ActivityController<StockActivity> ctl;

    /**
     * Selecting the inventory item in the POS drawer starts the stock activity. That started
     * intent is then built with setup(), which runs create, start and resume, and the method waits
     * until the pager has an adapter.
     */
    private StockActivity open(PosActivity pos) throws Exception {
        pos.onNavigationItemSelected(((NavigationView) pos.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_inventory));
        // getNextStartedActivity consumes the intent, so the stock activity receives exactly the
        // extras the POS screen put in it.
        ctl = Robolectric.buildActivity(StockActivity.class, shadowOf(pos).getNextStartedActivity()).setup();
        ViewPager pager = ctl.get().findViewById(R.id.view_pager);
        // The adapter is set after the activity has already resumed, so the helper polls for it
        // instead of asserting straight away.
        TestApp.waitFor(() -> pager.getAdapter() != null);
        return ctl.get();
    }

    /** Shows tab i of the stock module and returns its fragment's view. */
    private View tab(int i) {
        ((ViewPager) ctl.get().findViewById(R.id.view_pager)).setCurrentItem(i);
        // Runs pending main-looper work so the fragment for the chosen page is attached before its
        // view is looked up.
        idle();
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // so tab 5 is found under that tag ending in ":5". The lookup only works for a page the
        // pager has instantiated.
        return ctl.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i).getView();
    }

    /** Taps the tab's add button and returns the pop-up it opens. */
    private <T extends Activity> T add(int tab, int button, Class<T> cls) throws Exception {
        // The tab is shown first so its button exists. TestApp.next is then given the stock
        // activity and the expected pop-up class, and its result is returned as that pop-up.
        tab(tab).findViewById(button).performClick();
        return TestApp.next(ctl.get(), cls);
    }

    /** Back on the stock screen: its tabs reload on resume. */
    private ListView back(int tab, int list) {
        // A pause followed by a resume replays the resume path, which is the path that reloads the
        // tab lists. The list is looked up only after that reload.
        ctl.pause().resume();
        return tab(tab).findViewById(list);
    }

    private static void idle() {
        // Runs every main-looper task that is due now, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void closes(Activity a) throws Exception {
        // Each poll advances the main looper's clock by 100 ms, so finish calls posted with a
        // delay get to run. Polling stops once the activity is finishing.
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return a.isFinishing();
        });
    }

    /** Taps the button and returns the message of the dialog it shows. */
    private static String dialog(Activity a, int button) {
        // The tap is expected to show a dialog. The message is read from android.R.id.message, the
        // standard message view of an AlertDialog.
        a.findViewById(button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        String m = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        // Dismissing the dialog keeps it off screen for the next tap, whose dialog then becomes
        // the latest one.
        d.dismiss();
        return m;
    }

    private static void type(Activity a, int id, String text) {
        TestApp.type(a, id, text);
    }

    private Map<String, String> row(String table, String key, String value) {
        // Server rows are maps of strings, so ids are compared as text, as in String.valueOf(id).
        // The scan returns the first match, or null when no row matches.
        for (Map<String, String> r : TestApp.server().rows(table)) if (value.equals(r.get(key))) return r;
        return null;
    }

    private static StockDAO dao() {
        StockDAO d = new StockDAO(RuntimeEnvironment.getApplication());
        d.open();
        return d;
    }

    private static boolean synced(String table) {
        StockDAO d = dao();
        // synced treats a true result from checknotsync as rows still pending for the table, and
        // inverts it.
        boolean pending = d.checknotsync(table);
        d.close();
        return !pending;
    }

    private static Product product(String code) {
        StockDAO d = dao();
        try {
            // Scans the whole product list for an exact code match and returns null when no
            // product has that code. The finally block closes the DAO on both paths.
            for (Product p : d.getallproduct(97, "")) if (p.getProduct_code().equals(code)) return p;
            return null;
        } finally {
            d.close();
        }
    }

    private static List<Unit> units(String name) {
        StockDAO d = dao();
        // The name is passed straight through. Tests pass an exact name to find one row, or "" to
        // get the list whose first row they check.
        List<Unit> l = d.getallunit(name);
        d.close();
        return l;
    }

    private static List<Category> categories(String name) {
        StockDAO d = dao();
        List<Category> l = d.getallcategorynoid0(name);
        d.close();
        return l;
    }

    private static List<Vendor> vendors(String name) {
        StockDAO d = dao();
        List<Vendor> l = d.getallvendor(name);
        d.close();
        return l;
    }

    /**
     * Encodes a blank width-by-30 bitmap as PNG; PNG is lossless, so the quality argument of 100
     * has no effect. Different widths give different bytes, so the 40-wide gallery image and the
     * 60-wide camera image can be told apart on the server.
     */
    private static byte[] png(int width) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, b);
        return b.toByteArray();
    }

    @Test
    public void stockModuleSendsPendingRowsReloadsAndOpensAlerts() throws Exception {
        PosActivity pos = TestApp.login("admin", "1234");
        StockDAO d = dao();
        // Rows are written straight through the DAO before the module opens, so opening it has
        // rows to send. The vendor name and address contain &, =, + and %, which carry meaning in
        // form-encoded data, so the server row shows whether they arrive unchanged.
        d.addnewunit("ชิ้น", "dev");
        d.addnewproduct("S001", 0, "สบู่", 1, 10f, "", 5, "dev", 0, "S001", "0", "off", "on");
        d.addnewvendor("V1", "A&B=C", "1+1 50%", "", "", "", "", "", "dev");
        d.close();
        long created = units("ชิ้น").get(0).getCreate_date();
        StockActivity stock = open(pos);

        // Eight tabs. The tests use index 0 for products, 1 for adding stock, 5 for categories, 6
        // for units and 7 for vendors.
        assertEquals(8, ((TabLayout) stock.findViewById(R.id.tabs)).getTabCount());
        Unit unit = units("ชิ้น").get(0);
        // A sync status of 1 right after open shows that the pending unit was sent while the
        // module loaded.
        assertEquals(1, unit.getSync_status());
        assertEquals(created / 1000, unit.getCreate_date() / 1000);
        assertEquals(String.valueOf(unit.getId()), row("unit", "unit_name", "ชิ้น").get("id"));
        assertEquals(1, product("S001").getSync_status());
        assertEquals("สบู่", row("product", "product_code", "S001").get("product_name"));
        assertEquals("A&B=C|1+1 50%", row("vendor", "bill_no", "V1").get("vendor_name") + "|" + row("vendor", "bill_no", "V1").get("address"));

        // The first floating button expands the others; the idle lets that change run before
        // visibility is checked.
        stock.findViewById(R.id.fab).performClick();
        idle();
        assertEquals(View.VISIBLE, stock.findViewById(R.id.fabmin).getVisibility());
        stock.findViewById(R.id.fabmin).performClick();
        // Each getNextStartedActivity call consumes one intent, so every assertion sees only the
        // screen started by the tap just before it.
        assertEquals(NotificationActivity.class.getName(), shadowOf(stock).getNextStartedActivity().getComponent().getClassName());
        stock.findViewById(R.id.fabhotsale).performClick();
        assertEquals(NotificationtopsaleActivity.class.getName(), shadowOf(stock).getNextStartedActivity().getComponent().getClassName());
        stock.onNavigationItemSelected(((NavigationView) stock.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_report));
        assertTrue(shadowOf(stock).getNextStartedActivity().getDataString().startsWith("https://"));
    }

    @Test
    public void productsAddWithGalleryPhotoListSearchAndEditWithCamera() throws Exception {
        StockActivity stock = open(TestApp.login("admin", "1234"));
        PopproductActivity pop = add(0, R.id.btnaddproducttoinventory, PopproductActivity.class);
        // The first product code is filled in for the user as K001.
        assertEquals("K001", ((EditText) pop.findViewById(R.id.etproductcode)).getText().toString());
        type(pop, R.id.etproductname, "กาแฟ");
        type(pop, R.id.etprice, "45");
        pop.findViewById(R.id.btselectimage).performClick();
        // The grant result 0 equals PackageManager.PERMISSION_GRANTED.
        pop.onRequestPermissionsResult(999, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{0});
        Uri photo = Uri.parse("content://gallery/1");
        // The content URI is given PNG bytes first, so the pop-up can read the picture when the
        // pick result arrives.
        shadowOf(pop.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png(40)));
        // receiveResult finds the activity started for a result whose intent equals this pick
        // intent, so the action and type must match what the pop-up sent.
        shadowOf(pop).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK, new Intent().setData(photo));
        pop.findViewById(R.id.btnaddproducttoinventory).performClick();
        TestApp.waitFor(pop::isFinishing);
        assertEquals("อัพเดทสินค้าเสร็จสิ้น", TestApp.toast());

        Product p = product("K001");
        assertEquals(1, p.getSync_status());
        // No minimum amount was typed, and the saved product gets 1.
        assertEquals(1, p.getAmount_minimum());
        // Saving the first product also created a default unit and a default category. Each comes
        // first in its list, and the product points at them.
        assertEquals("ไม่มีหน่วยสินค้า", units("").get(0).getUnit_name());
        assertEquals(p.getUnit_id(), units("").get(0).getId());
        assertEquals("ไม่มีหมวดสินค้า", categories("").get(0).getCat_name());
        assertEquals(p.getCategory_id(), categories("").get(0).getId());
        String image = row("product", "product_code", "K001").get("product_image");
        assertTrue(image.length() > 0);
        // The server gave both default rows the id 1.
        assertEquals("1", row("unit", "unit_name", "ไม่มีหน่วยสินค้า").get("id"));
        assertEquals("1", row("category", "cat_name", "ไม่มีหมวดสินค้า").get("id"));

        ListView lv = back(0, R.id.lvproduct);
        assertEquals("กาแฟ", ((Product) lv.getAdapter().getItem(0)).getProduct_name());
        ((EditText) tab(0).findViewById(R.id.etsearch)).setText("ชา");
        assertEquals(0, lv.getAdapter().getCount());
        ((EditText) tab(0).findViewById(R.id.etsearch)).setText("กา");
        assertEquals(1, lv.getAdapter().getCount());

        // A list click with a null view is enough to open the product in edit mode, where the code
        // can no longer be changed.
        lv.performItemClick(null, 0, 0);
        PopproductActivity edit = TestApp.next(stock, PopproductActivity.class);
        assertFalse(edit.findViewById(R.id.etproductcode).isEnabled());
        // Registers a fake camera activity for ACTION_IMAGE_CAPTURE with the default category, so
        // the pop-up's capture intent resolves to it.
        ComponentName camera = new ComponentName("camera", "camera.Capture");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(edit.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(edit.getPackageManager()).addIntentFilterForActivity(camera, filter);
        edit.findViewById(R.id.ivproductimage).performClick();
        // Tapping the image made the pop-up create its capture file in the Pictures folder. Each
        // file there is filled with a 60-wide PNG, as a camera would fill it.
        for (File f : edit.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(png(60));
            }
        }
        // The capture result carries no data, so the pop-up has to read the file it created.
        shadowOf(edit).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
        type(edit, R.id.etprice, "50");
        edit.findViewById(R.id.btnaddproducttoinventory).performClick();
        TestApp.waitFor(edit::isFinishing);
        // The server stores the price as the float's string form, so 50 appears as "50.0". The
        // edit reaches the server after the pop-up closes, which is why this polls.
        TestApp.waitFor(() -> "50.0".equals(row("product", "product_code", "K001").get("price")));
        assertEquals(50f, product("K001").getPrice(), 0);
        // The new picture replaced the gallery one on the server.
        assertFalse(image.equals(row("product", "product_code", "K001").get("product_image")));
    }

    @Test
    public void productChecksTypesSpinnersAndOffline() throws Exception {
        PosActivity pos = TestApp.login("admin", "1234");
        StockDAO d = dao();
        // Two categories, two units and two vendors are added to choose from, plus product K777
        // with barcode 885001 for the duplicate checks.
        d.addnewcatalog("ของใช้", "dev");
        d.addnewcatalog("เครื่องดื่ม", "dev");
        d.addnewunit("ขวด", "dev");
        d.addnewunit("แก้ว", "dev");
        d.addnewproduct("K777", 1, "น้ำ", 1, 10f, "", 1, "dev", 0, "885001", "0", "off", "on");
        d.addnewvendor("V05", "ร้านหนึ่ง", "", "", "", "", "", "", "dev");
        d.addnewvendor("V06", "ร้านสอง", "", "", "", "", "", "", "dev");
        d.close();
        StockActivity stock = open(pos);
        PopproductActivity pop = add(0, R.id.btnaddproducttoinventory, PopproductActivity.class);
        // Checks run in a fixed order: code, name, price, then barcode. Each failing check shows a
        // dialog, so every step fills in one more field.
        type(pop, R.id.etproductcode, "");
        assertEquals("กรุณากรอกรหัสสินค้าก่อนบันทึก", dialog(pop, R.id.btnaddproducttoinventory));
        type(pop, R.id.etproductcode, "K778");
        assertEquals("กรุณากรอกชื่อสินค้าก่อนบันทึก", dialog(pop, R.id.btnaddproducttoinventory));
        type(pop, R.id.etproductname, "ชาเย็น");
        assertEquals("กรุณากรอกราคาขายก่อนบันทึก", dialog(pop, R.id.btnaddproducttoinventory));
        // A lone "." counts as a missing price.
        type(pop, R.id.etprice, ".");
        assertEquals("กรุณากรอกราคาขายก่อนบันทึก", dialog(pop, R.id.btnaddproducttoinventory));
        type(pop, R.id.etprice, "25");
        type(pop, R.id.etbarcode, "885001");
        assertEquals("บาร์โค้ดนี้มีการใช้งานอยู่แล้ว", dialog(pop, R.id.btnaddproducttoinventory));
        type(pop, R.id.etbarcode, "");
        type(pop, R.id.etproductcode, "K777");
        // A duplicate product code is reported by a toast, not a dialog.
        pop.findViewById(R.id.btnaddproducttoinventory).performClick();
        assertEquals("มีรหัสสินค้ารายการนี้อยู่ในฐานข้อมูลแล้ว", TestApp.toast());
        type(pop, R.id.etproductcode, "K778");
        ((Spinner) pop.findViewById(R.id.sncategory)).setSelection(1);
        ((Spinner) pop.findViewById(R.id.snusertype)).setSelection(1);
        // Lets the spinner selection callbacks run before saving.
        idle();
        pop.findViewById(R.id.btnaddproducttoinventory).performClick();
        TestApp.waitFor(pop::isFinishing);
        Product p = product("K778");
        assertEquals(categories("เครื่องดื่ม").get(0).getId(), p.getCategory_id());
        assertEquals(units("แก้ว").get(0).getId(), p.getUnit_id());
        assertEquals("เครื่องดื่ม", row("category", "id", String.valueOf(p.getCategory_id())).get("cat_name"));

        // Pairs each type radio button with the product_type the saved product must have.
        int[][] types = {{R.id.radio_service, 1}, {R.id.radio_meterial, 2}, {R.id.radio_free, 4}};
        for (int[] t : types) {
            pop = add(0, R.id.btnaddproducttoinventory, PopproductActivity.class);
            pop.findViewById(t[0]).performClick();
            type(pop, R.id.etproductcode, "T" + t[1]);
            type(pop, R.id.etproductname, "แบบ" + t[1]);
            // The price is typed only when its field is enabled; for type 4 it is not, and that
            // product is saved with price 0.
            if (pop.findViewById(R.id.etprice).isEnabled()) type(pop, R.id.etprice, "30");
            pop.findViewById(R.id.btnaddproducttoinventory).performClick();
            TestApp.waitFor(pop::isFinishing);
            assertEquals(t[1], product("T" + t[1]).getProduct_type());
        }
        // A type 1 product gets a minimum amount of 0, not the 1 that a product with the default
        // type gets.
        assertEquals(0, product("T1").getAmount_minimum());
        assertEquals(0f, product("T4").getPrice(), 0);
        assertEquals("4", row("product", "product_code", "T4").get("product_type"));

        AdditemtoinventoryActivity in = add(1, R.id.btnadditem, AdditemtoinventoryActivity.class);
        Spinner sp = in.findViewById(R.id.snproduct);
        // Five entries match the five products existing at this point: K777, K778, T1, T2 and T4.
        assertEquals(5, sp.getAdapter().getCount());
        // Position 1 is K778, as the inventory lookup below shows, and vendor position 1 is V06,
        // the second vendor added.
        sp.setSelection(1);
        ((Spinner) in.findViewById(R.id.snvendor)).setSelection(1);
        idle();
        type(in, R.id.etamount, "3");
        type(in, R.id.etcost, "8");
        in.findViewById(R.id.btnaddinventory).performClick();
        TestApp.waitFor(in::isFinishing);
        d = dao();
        assertEquals("V06", d.getinventoryfromproductcode("K778").get(0).getVender_no());
        d.close();

        // With no active network the stock module counts as offline. The add button then shows a
        // toast and sends the user to the login screen.
        shadowOf(stock.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tab(0).findViewById(R.id.btnaddproducttoinventory).performClick();
        assertEquals("ไม่สามารถเชื่องต่อ Internet ได้", TestApp.toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(stock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoriesAddEditAndList() throws Exception {
        StockActivity stock = open(TestApp.login("admin", "1234"));
        // Categories are on tab 5. The pop-up closes only after the send, so the test first waits
        // for no pending category rows, then for the pop-up to finish.
        PopcategoryActivity pop = add(5, R.id.btnaddnewcatalog, PopcategoryActivity.class);
        type(pop, R.id.etcategory, "ขนม");
        pop.findViewById(R.id.btnaddcat).performClick();
        TestApp.waitFor(() -> synced("category"));
        closes(pop);
        // The local id and the server id of the new category match.
        assertEquals(String.valueOf(categories("ขนม").get(0).getId()), row("category", "cat_name", "ขนม").get("id"));

        ListView lv = back(5, R.id.lvcatalog);
        assertEquals("ขนม", ((Category) lv.getAdapter().getItem(0)).getCat_name());
        lv.performItemClick(null, 0, 0);
        PopcategoryActivity edit = TestApp.next(stock, PopcategoryActivity.class);
        // Opening from the list switches the pop-up title to edit mode.
        assertEquals("แก้ไขหมวดหมู่", ((TextView) edit.findViewById(R.id.textView13)).getText().toString());
        type(edit, R.id.etcategory, "ขนมไทย");
        edit.findViewById(R.id.btnaddcat).performClick();
        TestApp.waitFor(() -> synced("category"));
        closes(edit);
        // The server row with the same id now has the new name, so the edit updated that row and
        // did not add a new one.
        assertEquals("ขนมไทย", row("category", "id", String.valueOf(categories("ขนมไทย").get(0).getId())).get("cat_name"));
        assertEquals("ขนมไทย", ((Category) back(5, R.id.lvcatalog).getAdapter().getItem(0)).getCat_name());
    }

    @Test
    public void unitsAddEditAndList() throws Exception {
        StockActivity stock = open(TestApp.login("admin", "1234"));
        PopunitActivity pop = add(6, R.id.btnaddnewunit, PopunitActivity.class);
        type(pop, R.id.etunit, "กล่อง");
        pop.findViewById(R.id.btnaddunit).performClick();
        TestApp.waitFor(() -> synced("unit"));
        closes(pop);
        assertEquals(String.valueOf(units("กล่อง").get(0).getId()), row("unit", "unit_name", "กล่อง").get("id"));

        ListView lv = back(6, R.id.lvunit);
        assertEquals("กล่อง", ((Unit) lv.getAdapter().getItem(0)).getUnit_name());
        lv.performItemClick(null, 0, 0);
        PopunitActivity edit = TestApp.next(stock, PopunitActivity.class);
        // In edit mode the unit title ends with the unit's id.
        assertEquals("แก้ไขหน่วย " + units("กล่อง").get(0).getId(), ((TextView) edit.findViewById(R.id.textView11)).getText().toString());
        type(edit, R.id.etunit, "ลัง");
        edit.findViewById(R.id.btnaddunit).performClick();
        TestApp.waitFor(() -> synced("unit"));
        closes(edit);
        // The server row with the unit's id carries the new name, so the edit changed the row in
        // place.
        assertEquals("ลัง", row("unit", "id", String.valueOf(units("ลัง").get(0).getId())).get("unit_name"));
        assertEquals("ลัง", ((Unit) back(6, R.id.lvunit).getAdapter().getItem(0)).getUnit_name());
    }

    @Test
    public void vendorsAddEditAndList() throws Exception {
        StockActivity stock = open(TestApp.login("admin", "1234"));
        PopvendorActivity pop = add(7, R.id.btnaddnewvendor, PopvendorActivity.class);
        // The field etusername holds the vendor code, which is stored as bill_no.
        type(pop, R.id.etusername, "V01");
        type(pop, R.id.etfname, "ร้านส่ง");
        type(pop, R.id.etvendorphone, "021234567");
        pop.findViewById(R.id.btnadduser).performClick();
        TestApp.waitFor(() -> synced("vendor"));
        closes(pop);
        Map<String, String> r = row("vendor", "bill_no", "V01");
        assertEquals(String.valueOf(vendors("ร้านส่ง").get(0).getId()), r.get("id"));
        assertEquals("021234567", r.get("phone"));

        ListView lv = back(7, R.id.lvvendor);
        assertEquals("V01", ((Vendor) lv.getAdapter().getItem(0)).getBill_no());
        lv.performItemClick(null, 0, 0);
        PopvendorActivity edit = TestApp.next(stock, PopvendorActivity.class);
        assertEquals("ร้านส่ง", ((EditText) edit.findViewById(R.id.etfname)).getText().toString());
        // The new name contains &, = and +, so the server row shows whether the update body keeps
        // them intact.
        type(edit, R.id.etfname, "ร้านส่ง & ใหม่=1+1");
        edit.findViewById(R.id.btnadduser).performClick();
        TestApp.waitFor(() -> synced("vendor"));
        closes(edit);
        assertEquals("ร้านส่ง & ใหม่=1+1", row("vendor", "bill_no", "V01").get("vendor_name"));
        assertEquals("ร้านส่ง & ใหม่=1+1", ((Vendor) back(7, R.id.lvvendor).getAdapter().getItem(0)).getVendor_name());
    }

    @Test
    public void categoryUnitVendorChecksAndRights() throws Exception {
        PosActivity pos = TestApp.login("admin", "1234");
        StockDAO d = dao();
        // Existing rows that the duplicate checks below must reject.
        d.addnewcatalog("ผลไม้", "dev");
        d.addnewunit("ถุง", "dev");
        d.addnewvendor("V09", "ตลาด", "", "", "", "", "", "", "dev");
        d.close();
        StockActivity stock = open(pos);
        // Opening the module already sent the vendor added through the DAO.
        assertEquals("ตลาด", row("vendor", "bill_no", "V09").get("vendor_name"));

        PopcategoryActivity cat = add(5, R.id.btnaddnewcatalog, PopcategoryActivity.class);
        // An empty name gives a dialog, and a duplicate name gives a toast.
        assertEquals("กรุณากรอกชื่อหมวดก่อนบันทึก", dialog(cat, R.id.btnaddcat));
        type(cat, R.id.etcategory, "ผลไม้");
        cat.findViewById(R.id.btnaddcat).performClick();
        assertEquals("มีหมวดหมู่รายการนี้อยู่ในฐานข้อมูลอยู่แล้ว", TestApp.toast());

        PopunitActivity unit = add(6, R.id.btnaddnewunit, PopunitActivity.class);
        assertEquals("กรุณากรอกชื่อหน่วยก่อนบันทึก", dialog(unit, R.id.btnaddunit));
        type(unit, R.id.etunit, "ถุง");
        unit.findViewById(R.id.btnaddunit).performClick();
        assertEquals("มีหน่วยรายการนี้อยู่ในฐานข้อมูลอยู่แล้ว", TestApp.toast());

        PopvendorActivity vendor = add(7, R.id.btnaddnewvendor, PopvendorActivity.class);
        // Vendor checks ask for the code first, then the name.
        assertEquals("กรุณากรอกรหัสก่อนบันทึก", dialog(vendor, R.id.btnadduser));
        type(vendor, R.id.etusername, "V09");
        assertEquals("กรุณากรอกชื่อผู้จำหน่ายก่อนบันทึก", dialog(vendor, R.id.btnadduser));
        type(vendor, R.id.etfname, "อื่น");
        vendor.findViewById(R.id.btnadduser).performClick();
        assertEquals("มีรหัสผู้จำหน่ายรายการนี้อยู่ในฐานข้อมูลอยู่แล้ว", TestApp.toast());
        // The rejected entries wrote nothing: each table still holds only the row added at the
        // start.
        assertEquals(1, categories("ผลไม้").size());
        assertEquals(1, units("ถุง").size());
        assertEquals(1, vendors("").size());

        // With global user type 3, each add button shows a toast starting with a no-rights message
        // and starts no activity.
        LoginActivity.setGlobalTypeuser(3);
        int[][] adds = {{5, R.id.btnaddnewcatalog}, {6, R.id.btnaddnewunit}, {7, R.id.btnaddnewvendor}};
        for (int[] a : adds) {
            tab(a[0]).findViewById(a[1]).performClick();
            assertTrue(TestApp.toast().startsWith("ท่านไม่ได้รับสิทธ"));
            assertNull(shadowOf(stock).getNextStartedActivity());
        }
    }

    @Test
    public void failingServerKeepsPendingRowsAndBaseData() throws Exception {
        PosActivity pos = TestApp.login("admin", "1234");
        StockDAO d = dao();
        d.addnewunit("ชิ้น", "dev");
        d.addnewproduct("S001", 0, "สบู่", 1, 10f, "", 5, "dev", 0, "S001", "0", "off", "on");
        d.close();
        // The first open, with a working server, sends S001.
        open(pos);
        // From here on the test server answers 500.
        TestApp.server().setHttpStatus(500);
        ctl = Robolectric.buildActivity(StockActivity.class).setup(); // nothing pending: only the download fails
        TestApp.waitFor(() -> ((ViewPager) ctl.get().findViewById(R.id.view_pager)).getAdapter() != null);
        // The failed download leaves the product's sync status at 1.
        assertEquals(1, product("S001").getSync_status());
        d = dao();
        // A category added while the server fails stays in the database and stays pending.
        d.addnewcatalog("ขนม", "dev");
        d.close();
        ctl = Robolectric.buildActivity(StockActivity.class).setup();
        TestApp.waitFor(() -> ((ViewPager) ctl.get().findViewById(R.id.view_pager)).getAdapter() != null);
        assertEquals(1, categories("ขนม").size());
        assertFalse(synced("category"));

        AdditemtoinventoryActivity in = add(1, R.id.btnadditem, AdditemtoinventoryActivity.class);
        idle();
        type(in, R.id.etamount, "3");
        type(in, R.id.etcost, "8");
        in.findViewById(R.id.btnaddinventory).performClick();
        TestApp.waitFor(in::isFinishing);
        d = dao();
        // The stock entry saved while the server fails keeps status 2, not the 1 that rows reach
        // after a send.
        assertEquals(2, d.getinventoryfromproductcode("S001").get(0).getSync_status());
        d.close();
    }

    @Test
    public void productEditKeepsCategoryAndUnitOverIdGapsAndClosesWhenTheServerFails() throws Exception {
        PosActivity pos = TestApp.login("admin", "1234");
        StockDAO d = dao();
        // Two categories and two units, named ก and ข, so category 2 and unit 2 exist for the
        // product below.
        for (String n : new String[]{"ก", "ข"}) {
            d.addnewcatalog(n, "dev");
            d.addnewunit(n, "dev");
        }
        // The final assertion checks that the edit keeps category 2 and unit 2 after these id
        // updates.
        d.updateIdAndStatus("7", 1, "category"); // ids as the server gave them
        d.updateIdAndStatus("9", 1, "unit");
        d.addnewproduct("K900", 2, "น้ำ", 2, 10f, "", 5, "dev", 0, "", "0", "off", "on");
        d.close();
        StockActivity stock = open(pos);
        ListView lv = back(0, R.id.lvproduct);
        lv.performItemClick(null, 0, 0);
        PopproductActivity edit = TestApp.next(stock, PopproductActivity.class);
        type(edit, R.id.etproductname, "A&B=C");
        // An emptied minimum amount is saved as 1.
        type(edit, R.id.etmin, "");
        edit.findViewById(R.id.btnaddproducttoinventory).performClick();
        TestApp.waitFor(edit::isFinishing);
        Product p = product("K900");
        // Joining the three values compares category, unit and minimum amount in a single
        // assertion.
        assertEquals("2|2|1", p.getCategory_id() + "|" + p.getUnit_id() + "|" + p.getAmount_minimum());
        assertEquals("A&B=C", row("product", "product_code", "K900").get("product_name"));

        // A second edit made while the server answers 500 must still close its pop-up; the wait
        // for finishing is the only check here.
        back(0, R.id.lvproduct).performItemClick(null, 0, 0);
        edit = TestApp.next(stock, PopproductActivity.class);
        TestApp.server().setHttpStatus(500);
        edit.findViewById(R.id.btnaddproducttoinventory).performClick();
        TestApp.waitFor(edit::isFinishing);
    }
}
