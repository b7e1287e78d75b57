/*
 * Drives the stock module end to end under Robolectric. Most tests log in through TestApp, seed
 * units, categories, products, materials and lots straight through StockDAO, and reopen
 * StockActivity so it picks that data up. They then click through the screens and check both the
 * rows read back through the DAO and the rows the TestApp fake server received. The helpers share
 * the current StockActivity controller in stock and the per-run tag suffix, so openStock or reopen
 * must run before tab is used. Each screen action is followed by an idle of the main looper so
 * queued work finishes before a check.
 */
package tab10.inventory.onestock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Inventory;
import tab10.inventory.onestock.data.models.Meterial;
import tab10.inventory.onestock.data.models.Meterialinventory;
import tab10.inventory.onestock.data.models.Outinventory;
import tab10.inventory.onestock.data.models.Product;

/** Stock-in lots, raw materials, material stock, recipes, stock alerts. */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {
    /**
     * Controller of the StockActivity built by the latest reopen; tab pauses and resumes it, and
     * the tests read the live activity from it.
     */
    private ActivityController<StockActivity> stock;
    /**
     * Remainder of System.nanoTime() modulo 100000000, appended to every code and name the tests
     * make so each run's rows stay apart; product("R", …) yields "R" followed by this tag.
     */
    private final String tag = Long.toString(System.nanoTime() % 100000000L);

    /** Logs in and opens the stock module from the POS drawer. */
    private void openStock() throws Exception {
        // login returns the POS screen, and the inventory drawer item is handed straight to its
        // listener instead of opening the drawer.
        PosActivity pos = TestApp.login("admin", "1234");
        pos.onNavigationItemSelected(((NavigationView) pos.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_inventory));
        // Robolectric only records the intent and does not launch it, so after checking the target
        // class reopen builds StockActivity itself.
        assertEquals(StockActivity.class.getName(), shadowOf(pos).getNextStartedActivity().getComponent().getClassName());
        reopen();
    }

    /** Opens the stock module again: it uploads the rows made through the DAO, then reloads its base data. */
    private StockActivity reopen() throws Exception {
        // setup() drives the activity through create, start and resume, so its loading has begun
        // when this returns.
        stock = Robolectric.buildActivity(StockActivity.class).setup();
        ViewPager pager = stock.get().findViewById(R.id.view_pager);
        // The pager getting an adapter is the signal the test waits on before touching any tab.
        TestApp.waitFor(() -> pager.getAdapter() != null);
        return stock.get();
    }

    /** The view of a stock tab (1 lots, 2 materials, 3 material stock, 4 produced) after the screen comes back. */
    private View tab(int pos) {
        // Cycling pause and resume mirrors returning from a child screen, so the tab shows what
        // the user would see after finishing one.
        stock.pause().resume();
        ((ViewPager) stock.get().findViewById(R.id.view_pager)).setCurrentItem(pos, false);
        idle();
        // The tag is the one FragmentPagerAdapter gives its pages, "android:switcher:<pager
        // id>:<position>". The page exists only after setCurrentItem and idle have run, which is
        // why they come first.
        return stock.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + pos).getView();
    }

    /**
     * Runs every task pending on the main looper so clicks, spinner selections and posted work
     * settle before a check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call opens a new DAO on the application context, and the caller must close it after
     * use.
     */
    private static StockDAO dao() {
        StockDAO d = new StockDAO(RuntimeEnvironment.getApplication());
        d.open();
        return d;
    }

    /**
     * Reads the code from whichever model the list holds: Product, Meterial and Outinventory
     * through their own getters. Any other item is cast to Meterialforproduct, so an item of some
     * other class throws ClassCastException.
     */
    private static Predicate<Object> code(String c) {
        return o -> c.equals(o instanceof Product ? ((Product) o).getProduct_code() : o instanceof Meterial ? ((Meterial) o).getMeterial_code()
                : o instanceof Outinventory ? ((Outinventory) o).getProduct_code() : ((Meterialforproduct) o).getMeterial_code());
    }

    /**
     * A linear scan returns the first match. A missing row fails the test with an AssertionError
     * instead of yielding -1.
     */
    private static int position(Adapter a, Predicate<Object> p) {
        for (int i = 0; i < a.getCount(); i++) {
            if (p.test(a.getItem(i))) return i;
        }
        throw new AssertionError("no such row");
    }

    /**
     * Selects the spinner entry whose item carries code c, then idles so the selection listener's
     * effects are visible.
     */
    private static void pick(Activity a, int spinner, String c) {
        Spinner s = a.findViewById(spinner);
        s.setSelection(position(s.getAdapter(), code(c)));
        idle();
    }

    /** The texts of a list row, joined by "|". */
    private static String row(AbsListView lv, Predicate<Object> p, int... ids) {
        // The row is built fresh from the adapter with no convert view, so it reflects adapter
        // data even if the list was never laid out.
        View v = lv.getAdapter().getView(position(lv.getAdapter(), p), null, lv);
        StringBuilder sb = new StringBuilder();
        // Every id must be a TextView. A "|" follows each text, trailing one included, which is
        // why the expected strings end with "|".
        for (int id : ids) sb.append(((TextView) v.findViewById(id)).getText()).append('|');
        return sb.toString();
    }

    private static void tap(ListView lv, Predicate<Object> p) {
        int i = position(lv.getAdapter(), p);
        // performItemClick with the adapter's own item id fires the list's OnItemClickListener as
        // a real tap would.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
    }

    /**
     * Takes the message of the most recent dialog and dismisses it, so the next call reads a newer
     * dialog and not this one.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        String s = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        d.dismiss();
        return s;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds the started activity from its intent so any extras reach it. The class check fails
     * fast if a different screen was started. Tests use this where they need the controller
     * itself, to pause and resume it.
     */
    private static <T extends Activity> ActivityController<T> build(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup();
    }

    /**
     * Returns the last row sent to the fake server for the table whose key column equals value, or
     * null if none. The last one wins, so an update sent after the insert is what gets checked.
     */
    private static Map<String, String> sent(String table, String key, String value) throws Exception {
        Map<String, String> row = null;
        for (Map<String, String> r : TestApp.server().rows(table)) if (value.equals(r.get(key))) row = r;
        return row;
    }

    /**
     * Records sales through the DAO: one new bill, then one out-inventory line per unit with
     * identical arguments, so sell(code, 3) adds three lines.
     */
    private static void sell(String code, int units) {
        StockDAO d = dao();
        String bill = d.addnewbill(0, 1);
        for (int k = 0; k < units; k++) d.additemtooutinven(bill, code, 20f, 0, "0", 0, 0);
        d.close();
    }

    /** Adds a unit, a category and a product through the DAO; returns the product code. */
    private String product(String prefix, int type, int min) {
        // Names follow one pattern: unit "u" + prefix + tag, category "c" + prefix + tag, code
        // prefix + tag, and product name "n" + code. type and min pass straight through.
        StockDAO d = dao();
        d.addnewunit("u" + prefix + tag, "dev");
        d.addnewcatalog("c" + prefix + tag, "dev");
        String code = prefix + tag;
        // The category and unit ids are looked up by name right after insertion, so the product
        // refers to the rows just created. The code is passed a second time further along.
        d.addnewproduct(code, d.getidfromtable("category", "cat_name", "c" + prefix + tag), "n" + code,
                d.getidfromtable("unit", "unit_name", "u" + prefix + tag), 20f, "", min, "dev", type, code, "0", "off", "on");
        d.close();
        return code;
    }

    @Test
    public void stockInLotIsReceivedSentAndCorrected() throws Exception {
        // Receives a lot of 10 at 7.5 with an expiry, checks the local and sent rows, sells 3,
        // then corrects the lot from its history.
        openStock();
        product("R", 0, 0);
        String code = product("P", 2, 5);
        reopen();
        StockDAO d = dao();
        // With the vendor table emptied, the vendor created by saving is the only one, and the
        // checks below expect exactly one, numbered A001.
        d.cleartable("vendor");
        d.close();
        tab(1).findViewById(R.id.btnadditem).performClick();
        AdditemtoinventoryActivity add = TestApp.next(stock.get(), AdditemtoinventoryActivity.class);
        pick(add, R.id.snproduct, code);
        // The per-unit label ends with this product's unit name, uP + tag.
        assertEquals(" บาท / uP" + tag, text(add, R.id.txtamountperunit));
        click(add, R.id.btnaddinventory);
        // The empty amount is reported before the empty cost, so the amount check runs first.
        assertEquals("กรุณากรอกจำนวนก่อนบันทึก", dialogText());
        TestApp.type(add, R.id.etamount, "10");
        click(add, R.id.btnaddinventory);
        assertEquals("กรุณากรอกราคาซื้อก่อนบันทึก", dialogText());
        TestApp.type(add, R.id.etcost, "7.5");
        click(add, R.id.btnpickdate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month indexes are zero-based in DatePicker and GregorianCalendar, so index 2 is shown as
        // month 3 in the field and sent as 03.
        picker.updateDate(2031, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("15/3/2031", text(add, R.id.etdateexpire));
        click(add, R.id.btnaddinventory);
        TestApp.waitFor(add::isFinishing);

        d = dao();
        assertEquals(1, d.getallvendor("").size());
        Inventory lot = d.getinventoryfromproductcode(code).get(0);
        d.close();
        // A fresh lot has vol and onhand both 10, and sync status 1 once uploaded.
        assertEquals("10|10|A001|1", lot.getVol() + "|" + lot.getOnhand() + "|" + lot.getVender_no() + "|" + lot.getSync_status());
        assertEquals(new GregorianCalendar(2031, 2, 15).getTimeInMillis(), lot.getDate_expire());
        assertTrue(sent("vendor", "bill_no", "A001") != null);
        Map<String, String> row = sent("inventory", "product_code", code);
        assertEquals("10|7.5|2031-03-15", row.get("vol") + "|" + row.get("cost") + "|" + row.get("date_expire").substring(0, 10));

        // Selling 3 of the 10 leaves 7 on hand, which is the figure the lot row shows below.
        sell(code, 3);
        ListView lv = tab(1).findViewById(R.id.lvinventory);
        assertEquals(code + " : n" + code + "|1|7 uP" + tag + "|", row(lv, code(code), R.id.tvproduct_code, R.id.tvproduct_detail, R.id.tvproduct_detail1));
        tap(lv, code(code));
        PopinstockhistoryActivity his = TestApp.next(stock.get(), PopinstockhistoryActivity.class);
        assertEquals("ประวัตินำสินค้าเข้าคลัง : n" + code, text(his, R.id.textView2));
        ListView hl = his.findViewById(R.id.lvinventoryhistory);
        assertEquals("1|10 uP" + tag + "|", row(hl, o -> true, R.id.tvproduct_code, R.id.tvproduct_detail1));
        tap(hl, o -> true);
        AdditemtoinventoryActivity edit = TestApp.next(his, AdditemtoinventoryActivity.class);
        // The edit screen reports that 3 units from this lot are already sold.
        assertEquals("สินค้าล๊อตนี้ถูกจำหน่ายออกไปแล้ว 3 ชิ้น", text(edit, R.id.txtsellamountlot));
        // 2 is below the 3 already sold, so it is refused with a toast and nothing is saved.
        TestApp.type(edit, R.id.etamount, "2");
        click(edit, R.id.btnaddinventory);
        assertEquals("ท่านไม่สามารถปรับจำนวนสินค้าให้น้อยกว่าสินค้าที่จำหน่ายออกไปได้", TestApp.toast());
        // 12 is accepted and on hand becomes 12 − 3 = 9. The expiry picked earlier survives the
        // edit, locally and on the server.
        TestApp.type(edit, R.id.etamount, "12");
        click(edit, R.id.btnaddinventory);
        TestApp.waitFor(edit::isFinishing);
        d = dao();
        assertEquals(code, d.getallinventory().get(0).getProduct_code());
        lot = d.getinventoryfromproductcode(code).get(0);
        d.close();
        assertEquals("12|9|" + new GregorianCalendar(2031, 2, 15).getTimeInMillis(), lot.getVol() + "|" + lot.getOnhand() + "|" + lot.getDate_expire());
        row = sent("inventory", "product_code", code);
        assertEquals("9|2031-03-15", row.get("onhand") + "|" + row.get("date_expire").substring(0, 10));
    }

    @Test
    public void rawMaterialsAreAddedByHandOrFromAProductAndEdited() throws Exception {
        // Adds one material by hand and one copied from a product, then edits the copy and checks
        // barcode and code uniqueness.
        openStock();
        String raw = product("R", 2, 4);
        reopen();
        tab(2).findViewById(R.id.btnaddmeterial).performClick();
        PopmeterialActivity pop = TestApp.next(stock.get(), PopmeterialActivity.class);
        // The checks run in order: code, then name, then price.
        click(pop, R.id.btnadd);
        assertEquals("กรุณากรอกรหัสวัตถุดิบก่อนบันทึก", dialogText());
        TestApp.type(pop, R.id.etmeterialcode, "M" + tag);
        click(pop, R.id.btnadd);
        assertEquals("กรุณากรอกชื่อวัตถุดิบก่อนบันทึก", dialogText());
        TestApp.type(pop, R.id.etmeterialname, "sugar");
        TestApp.type(pop, R.id.etprice, "");
        click(pop, R.id.btnadd);
        assertEquals("กรุณากรอกราคาขายก่อนบันทึก", dialogText());
        // A lone "." counts as a missing price, just like an empty field.
        TestApp.type(pop, R.id.etprice, ".");
        click(pop, R.id.btnadd);
        assertEquals("กรุณากรอกราคาขายก่อนบันทึก", dialogText());
        TestApp.type(pop, R.id.etprice, "3");
        TestApp.type(pop, R.id.etbarcode, "B" + tag);
        // The first save succeeds and the identical second one is refused for the barcode.
        click(pop, R.id.btnadd);
        click(pop, R.id.btnadd);
        assertEquals("บาร์โค้ดนี้มีการใช้งานอยู่แล้ว", dialogText());
        // With a fresh barcode the duplicate code is still refused, now by toast, so the barcode
        // check comes before the code check.
        TestApp.type(pop, R.id.etbarcode, "X" + tag);
        click(pop, R.id.btnadd);
        assertEquals("มีรหัสวัตถุดิบนี้อยู่ในฐานข้อมูลแล้ว", TestApp.toast());
        click(pop, R.id.btnclear);
        // Picking a product from the list copies its code into the form and locks the code field.
        tap(pop.findViewById(R.id.lvmeterialfrompro), code(raw));
        idle();
        assertEquals(raw, text(pop, R.id.etmeterialcode));
        assertFalse(pop.findViewById(R.id.etmeterialcode).isEnabled());
        click(pop, R.id.btnadd);

        StockDAO d = dao();
        Meterial hand = d.getonemeterialdetail("M" + tag);
        Meterial copy = d.getonemeterialdetail(raw);
        Product p = d.getoneproductdetail(raw);
        d.close();
        // howtoadd is 1 for a material typed by hand, and the hand-made one gets minimum 1.
        assertEquals("1|1|B" + tag, hand.getHowtoadd() + "|" + hand.getAmount_minimum() + "|" + hand.getBarcode());
        // The copy has howtoadd 2 and takes the product's minimum 4 and its name.
        assertEquals("2|4|n" + raw, copy.getHowtoadd() + "|" + copy.getAmount_minimum() + "|" + copy.getMeterial_name());
        // The copy also takes the product's unit and category ids.
        assertEquals(p.getUnit_id() + "|" + p.getCategory_id(), copy.getUnit_id() + "|" + copy.getCategory_id());

        pop.finish();
        ListView lv = tab(2).findViewById(R.id.lvmeterial);
        assertEquals("n" + raw + "|cR" + tag + "|20.0|uR" + tag + "|",
                row(lv, code(raw), R.id.tvproduct_code, R.id.tvproduct_detail1, R.id.tvproduct_detail2, R.id.tvproduct_detail3));
        tap(lv, code(raw));
        PopmeterialActivity edit = TestApp.next(stock.get(), PopmeterialActivity.class);
        // The edit title shows the material's row id and current name.
        assertEquals("แก้ไขสินค้า " + copy.getId() + " : n" + raw, text(edit, R.id.textView22));
        TestApp.type(edit, R.id.etmeterialname, "cane sugar");
        click(edit, R.id.btnadd);
        d = dao();
        Meterial edited = d.getonemeterialdetail(raw);
        d.close();
        // Renaming keeps howtoadd at 2, so an edit does not reset how the material was added.
        assertEquals("cane sugar|2", edited.getMeterial_name() + "|" + edited.getHowtoadd());
        edit.finish();
        tab(2).findViewById(R.id.btnaddmeterial).performClick();
        PopmeterialActivity blank = TestApp.next(stock.get(), PopmeterialActivity.class);
        for (String c : new String[]{"E" + tag, "G" + tag}) { // no barcode is no barcode in use
            TestApp.type(blank, R.id.etmeterialcode, c);
            TestApp.type(blank, R.id.etmeterialname, "plain");
            TestApp.type(blank, R.id.etprice, "1");
            TestApp.type(blank, R.id.etbarcode, "B" + tag);
            click(blank, R.id.btnadd);
            assertEquals("บาร์โค้ดนี้มีการใช้งานอยู่แล้ว", dialogText());
            TestApp.type(blank, R.id.etbarcode, "");
            click(blank, R.id.btnadd);
        }
        d = dao();
        // Both codes are stored after being saved without a barcode.
        assertTrue(d.checkmeterialcodeexsit("E" + tag) && d.checkmeterialcodeexsit("G" + tag));
        d.close();
    }

    @Test
    public void materialStockIsReceivedAndWithdrawnFromAProductLot() throws Exception {
        // Receives a hand-made material directly and withdraws a product-linked material from a
        // product lot through a unit conversion.
        openStock();
        String raw = product("R", 2, 0);
        StockDAO d = dao();
        d.addnewunit("g" + tag, "dev");
        d.addnewvendor("V" + tag, "farm" + tag, "-", "-", "-", "-", "-", "-", "dev");
        d.close();
        reopen();
        d = dao();
        int gram = d.getidfromtable("unit", "unit_name", "g" + tag);
        // A product lot of 5 units at 40 from vendor V + tag, which the withdrawal draws from.
        d.addinventory(raw, 5, "V" + tag, 40f, null, "dev");
        // The last argument 2 marks this material as linked to the product, and 1 on the next line
        // marks a hand-made one, matching howtoadd in the previous test.
        d.addnewmeterial(raw, 0, "n" + raw, gram, 0f, 1, "dev", raw, 2);
        d.addnewmeterial("H" + tag, 0, "hand", gram, 0f, 1, "dev", "H" + tag, 1);
        d.close();
        tab(3).findViewById(R.id.btnadditem).performClick();
        AdditemtominventoryActivity add = TestApp.next(stock.get(), AdditemtominventoryActivity.class);
        pick(add, R.id.snproduct, "H" + tag);
        // Both quantity fields are required: saving with neither or with only the first one filled
        // brings up the same dialog.
        click(add, R.id.btnaddinventory);
        assertEquals("กรุณากรอกข้อมูลก่อนบันทึก", dialogText());
        TestApp.type(add, R.id.etamount, "3");
        click(add, R.id.btnaddinventory);
        assertEquals("กรุณากรอกข้อมูลก่อนบันทึก", dialogText());
        TestApp.type(add, R.id.etamount2, "300");
        TestApp.type(add, R.id.etcost, "9");
        click(add, R.id.btnpickdate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2031, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(add, R.id.btnaddinventory);
        // A successful save clears the amount field and leaves the screen open for another entry.
        assertEquals("", text(add, R.id.etamount));
        // Withdrawing is refused for a material added by hand.
        click(add, R.id.getfrominventory);
        assertEquals("สินค้ารายการนี้เพิ่มเองไม่สามารถเบิกจากคลังได้", TestApp.toast());
        pick(add, R.id.snproduct, raw);
        click(add, R.id.getfrominventory);
        ActivityController<GetvolfrominventoryActivity> gc = build(add, GetvolfrominventoryActivity.class);
        GetvolfrominventoryActivity get = gc.get();
        assertEquals("เบิกวัตถุดิบจากคลัง : n" + raw, text(get, R.id.textView22));
        // The withdrawal screen immediately opens the conversion screen, pairing the product's
        // unit with grams. Entering 1000 sets 1 uR = 1000 g.
        AddunitcontrolActivity conv = TestApp.next(get, AddunitcontrolActivity.class);
        assertEquals("uR" + tag + "|g" + tag, text(conv, R.id.bigunit) + "|" + text(conv, R.id.smallunit));
        click(conv, R.id.btnaddunitcontrol);
        assertEquals("กรุณากรอกข้อมูลก่อนบันทึก", dialogText());
        TestApp.type(conv, R.id.etamount, "1000");
        click(conv, R.id.btnaddunitcontrol);
        assertTrue(conv.isFinishing());
        gc.pause().resume();
        // Saving before choosing a lot brings up the validation dialog.
        click(get, R.id.btnaddminventory); // no lot picked yet
        assertEquals("กรุณากรอกข้อมูลก่อนบันทึก", dialogText());
        tap(get.findViewById(R.id.lvinventoryhistory), o -> true);
        assertEquals("ซื้อมาจาก : farm" + tag, text(get, R.id.textView17));
        assertEquals("ราคาที่รับมา : 40.0 บาท / uR" + tag, text(get, R.id.textView2));
        // Choosing the lot fills in its 5 units on hand, which at 1000 g each is 5000.
        assertEquals("5|5000", text(get, R.id.etamount) + "|" + text(get, R.id.etamount2));
        EditText qty = get.findViewById(R.id.etamount);
        qty.setText("9");
        // The focus listener is called directly to simulate leaving the field. 9 exceeds the 5 on
        // hand and brings up a dialog.
        qty.getOnFocusChangeListener().onFocusChange(qty, false);
        assertEquals("ไม่สามารเบิกจำนวนมากกว่าจำนวนคงคลังได้", dialogText());
        qty.setText("");
        // Clearing the quantity leaves the converted total at 5000.
        qty.getOnFocusChangeListener().onFocusChange(qty, false);
        assertEquals("5000", text(get, R.id.etamount3));
        qty.requestFocus();
        qty.setText("2");
        click(get, R.id.btnaddminventory); // straight from the field, which keeps the focus
        // 2 units × 1000 = 2000 g, computed even though the field never lost focus. The screen
        // closes after saving.
        assertEquals("2000", text(get, R.id.etamount3));
        assertTrue(get.isFinishing());

        d = dao();
        // The product lot drops from 5 to 5 − 2 = 3.
        assertEquals(3, d.getinventoryfromproductcode(raw).get(0).getOnhand());
        ArrayList<Meterialinventory> in = d.getminventoryfrommeterialcode(raw);
        Meterialinventory hand = d.getminventoryfrommeterialcode("H" + tag).get(0);
        d.close();
        assertEquals(1, in.size());
        // The withdrawn lot keeps units and grams apart (vol 2, after-process 2000) with
        // add_stock_by 2, while the hand lot below has 3, 300 and 1.
        assertEquals("2|2000|2", in.get(0).getVol() + "|" + in.get(0).getVol_afterprocess() + "|" + in.get(0).getAdd_stock_by());
        assertEquals("3|300|1", hand.getVol() + "|" + hand.getVol_afterprocess() + "|" + hand.getAdd_stock_by());

        ListView lv = tab(3).findViewById(R.id.lvminventory);
        assertEquals(raw + " : n" + raw + "|1|2000 g" + tag + "|", row(lv, code(raw), R.id.tvproduct_code, R.id.tvproduct_detail, R.id.tvproduct_detail1));
        tap(lv, code(raw));
        PopminstockhistoryActivity his = TestApp.next(stock.get(), PopminstockhistoryActivity.class);
        assertEquals("ประวัตินำสินค้าเข้าคลัง : n" + raw, text(his, R.id.textView2));
        ListView hl = his.findViewById(R.id.lvinventoryhistory);
        assertEquals("1|2 g" + tag + "|2000 g" + tag + "|", row(hl, o -> true, R.id.tvproduct_code, R.id.tvproduct_detail1, R.id.tvproduct_detail2));
        // The tab list fetched earlier is still attached, so it is tapped again for the hand
        // material.
        tap(lv, code("H" + tag));
        his = TestApp.next(stock.get(), PopminstockhistoryActivity.class);
        assertEquals("ประวัตินำสินค้าเข้าคลัง : hand", text(his, R.id.textView2));
        hl = his.findViewById(R.id.lvinventoryhistory);
        assertEquals("1|3 g" + tag + "|300 g" + tag + "|", row(hl, o -> true, R.id.tvproduct_code, R.id.tvproduct_detail1, R.id.tvproduct_detail2));
        tap(hl, o -> true);
        AdditemtominventoryActivity lotEdit = TestApp.next(his, AdditemtominventoryActivity.class);
        Meterial picked = (Meterial) ((Spinner) lotEdit.findViewById(R.id.snproduct)).getSelectedItem();
        // The lot editor preloads the material, both quantities and the cost.
        assertEquals("H" + tag + "|3|300|9.0", picked.getMeterial_code() + "|" + text(lotEdit, R.id.etamount) + "|" + text(lotEdit, R.id.etamount2) + "|" + text(lotEdit, R.id.etcost));
        TestApp.type(lotEdit, R.id.etcost, "8");
        click(lotEdit, R.id.btnaddinventory);
        d = dao();
        hand = d.getminventoryfrommeterialcode("H" + tag).get(0);
        Inventory lot = d.getallinventory().get(0);
        d.close();
        // Only the cost changes. Quantities and expiry stay, and the row's sync status becomes 2.
        assertEquals("3|300|8.0|2", hand.getVol() + "|" + hand.getVol_afterprocess() + "|" + hand.getCost() + "|" + hand.getSync_status());
        assertEquals(new GregorianCalendar(2031, 2, 15).getTimeInMillis(), hand.getDate_expire());
        // Editing a material lot leaves the product lot untouched at 5 units and 40.
        assertEquals(raw + "|5|40.0", lot.getProduct_code() + "|" + lot.getVol() + "|" + lot.getCost());
    }

    @Test
    public void producedItemKeepsItsRecipeAndPosShowsMakeableQuantity() throws Exception {
        // Builds a recipe of 50 g flour plus a 3% salt line, then checks the stored recipe and the
        // POS tile.
        openStock();
        StockDAO d = dao();
        d.addnewunit("g" + tag, "dev");
        d.close();
        reopen();
        d = dao();
        int gram = d.getidfromtable("unit", "unit_name", "g" + tag);
        d.addnewmeterial("F" + tag, 0, "flour", gram, 0f, 1, "dev", "F" + tag, 1);
        d.addnewmeterial("S" + tag, 0, "salt", gram, 0f, 1, "dev", "S" + tag, 1);
        // 250 g of flour in stock, which is what limits the makeable count checked at the end.
        d.addminventory("F" + tag, 1, 250, "A001", 1f, 1, null, "dev");
        d.close();
        tab(4).findViewById(R.id.btnaddgenerrate).performClick();
        ActivityController<PopproductgenerateActivity> gc = build(stock.get(), PopproductgenerateActivity.class);
        PopproductgenerateActivity gen = gc.get();
        click(gen, R.id.btnaddmeterial);
        // Materials cannot be added until a product code is entered.
        assertEquals("กรุณากรอกรหัสสินค้าก่อนเลือกวัตถุดิบ", dialogText());
        String code = "G" + tag;
        TestApp.type(gen, R.id.etproductcode, code);
        TestApp.type(gen, R.id.etproductname, "bread" + tag);
        TestApp.type(gen, R.id.etprice, "25");
        click(gen, R.id.btnaddmeterial);
        Popaddmeterialdetail det = TestApp.next(gen, Popaddmeterialdetail.class);
        pick(det, R.id.snmeterial, "F" + tag);
        click(det, R.id.btnadd);
        assertEquals("กรุณากรอกจำนวนก่อนบันทึก", dialogText());
        TestApp.type(det, R.id.etvol, "50");
        click(det, R.id.btnadd);
        assertTrue(det.isFinishing());
        click(gen, R.id.btnaddmeterial);
        det = TestApp.next(gen, Popaddmeterialdetail.class);
        pick(det, R.id.snmeterial, "F" + tag);
        TestApp.type(det, R.id.etvol, "10");
        click(det, R.id.btnadd);
        // Adding flour a second time is refused by toast.
        assertEquals("มีวัตถุดิบนี้อยู่ในฐานข้อมูลแล้ว", TestApp.toast());
        pick(det, R.id.snmeterial, "S" + tag);
        // The percentage option turns the salt line into 3 with a "%" unit.
        click(det, R.id.radio_3per);
        click(det, R.id.btnadd);
        assertTrue(det.isFinishing());
        gc.pause().resume();
        ListView lines = gen.findViewById(R.id.lvmeterial);
        assertEquals("F" + tag + " : flour|50|g" + tag + "|", row(lines, code("F" + tag), R.id.tvproduct_code, R.id.tvproduct_detail1, R.id.tvproduct_detail2));
        assertEquals("3|%|", row(lines, code("S" + tag), R.id.tvproduct_detail1, R.id.tvproduct_detail2));
        click(gen, R.id.btnaddproducttoinventory);
        TestApp.waitFor(gen::isFinishing);

        d = dao();
        ArrayList<Meterialforproduct> recipe = d.getallmeterialforproduct(code);
        Product made = d.getallproduct(3, "bread" + tag).get(0);
        d.close();
        // Both recipe lines are stored with active 2.
        assertEquals("2|2|2", recipe.size() + "|" + recipe.get(0).getActive() + "|" + recipe.get(1).getActive());
        assertEquals(1, made.getSync_status());
        // The product goes to the server with product_type 3, the same type used to look it up
        // locally.
        assertEquals("3", sent("product", "product_code", code).get("product_type"));

        stock.get().onNavigationItemSelected(((NavigationView) stock.get().findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_sale));
        PosActivity pos = TestApp.next(stock.get(), PosActivity.class);
        // 250 g ÷ 50 g = 5 loaves. Salt has no stock at all, so the percentage line does not limit
        // the count.
        assertEquals("bread" + tag + " (5)|", row(pos.findViewById(R.id.gridproduct), code(code), R.id.tvproduct_name));
    }

    @Test
    public void stockAlertsListLowStockAndTopSellers() throws Exception {
        // low has minimum 5 and is stocked 8 then sold 4, leaving 4, below its minimum. ok has
        // minimum 2 and is stocked 10 then sold 1, leaving 9.
        openStock();
        String low = product("L", 0, 5);
        String ok = product("K", 0, 2);
        StockActivity s = reopen();
        StockDAO d = dao();
        d.addinventory(low, 8, "A001", 5f, null, "dev");
        d.addinventory(ok, 10, "A001", 5f, null, "dev");
        int id = d.getproducttableid(low);
        d.close();
        sell(low, 4);
        sell(ok, 1);
        click(s, R.id.fab);
        // The main button reveals the mini buttons, including the low-stock one.
        assertEquals(View.VISIBLE, s.findViewById(R.id.fabmin).getVisibility());
        click(s, R.id.fabmin);
        ListView lv = TestApp.next(s, NotificationActivity.class).findViewById(R.id.lvalert);
        // The alert row shows the product's table id, name, the 4 left and the minimum 5.
        assertEquals(id + "|n" + low + "|4 uL" + tag + "|5 uL" + tag + "|",
                row(lv, code(low), R.id.tvproduct_code, R.id.tvproduct_detail1, R.id.tvproduct_detail2, R.id.tvproduct_detail3));
        // ok is above its minimum and must not appear anywhere in the alert list.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) assertFalse(code(ok).test(lv.getAdapter().getItem(i)));
        click(s, R.id.fabhotsale);
        ListView tl = TestApp.next(s, NotificationtopsaleActivity.class).findViewById(R.id.lvalert);
        // The top-seller list shows low with its 4 units sold.
        assertEquals("n" + low + "|4 uL" + tag + "|", row(tl, code(low), R.id.tvproduct_detail1, R.id.tvproduct_detail2));
    }

    @Test
    public void posShowsNoneMakeableWhenTheFirstMaterialRunsShort() throws Exception {
        // E supplies 5 but the recipe needs 10, so 5 ÷ 10 rounds down to 0. F alone would allow
        // 250 ÷ 50 = 5, yet the tile must show 0.
        PosActivity pos = TestApp.login("admin", "1234");
        String code = product("M", 3, 0);
        StockDAO d = dao();
        for (String m : new String[] {"E", "F"}) {
            d.addnewmeterial(m + tag, 0, m, 0, 0f, 1, "dev", m + tag, 1);
            d.addminventory(m + tag, 1, m.equals("E") ? 5 : 250, "A001", 1f, 1, null, "dev");
            d.addnewmeterialforproduct(code, m + tag, m.equals("E") ? 10 : 50, 1, "dev", 2);
        }
        d.close();
        // onResume is called directly so the POS grid reloads the recipe and stock written above.
        pos.onResume();
        assertEquals("n" + code + " (0)|", row(pos.findViewById(R.id.gridproduct), code(code), R.id.tvproduct_name));
    }

    @Test
    public void producedItemKeepsItsChoicesChecksPriceAndBarcodeAndClosesWhenTheServerFails() throws Exception {
        // The first save runs on an empty shop. A later one runs with extra choices and bad
        // prices, survives a server error, and a final edit reuses a taken barcode.
        openStock();
        tab(4).findViewById(R.id.btnaddgenerrate).performClick();
        PopproductgenerateActivity gen = build(stock.get(), PopproductgenerateActivity.class).get();
        TestApp.type(gen, R.id.etproductcode, "G" + tag);
        // & and = reach the server unchanged in product_name.
        TestApp.type(gen, R.id.etproductname, "A&B=C");
        TestApp.type(gen, R.id.etprice, "25");
        click(gen, R.id.btnaddproducttoinventory); // empty shop: default unit, category and product all sync
        TestApp.waitFor(gen::isFinishing);
        // Saving left no dialog showing.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        assertEquals("A&B=C", sent("product", "product_code", "G" + tag).get("product_name"));

        // product() passes the code again in the position this test treats as the barcode, so
        // other is reused as a barcode at the end.
        String other = product("P", 0, 1);
        StockDAO d = dao();
        d.addnewunit("u2" + tag, "dev");
        d.addnewcatalog("c2" + tag, "dev");
        d.close();
        reopen();
        tab(4).findViewById(R.id.btnaddgenerrate).performClick();
        ActivityController<PopproductgenerateActivity> gc = build(stock.get(), PopproductgenerateActivity.class);
        gen = gc.get();
        TestApp.type(gen, R.id.etproductcode, "H" + tag);
        ((Spinner) gen.findViewById(R.id.sncategory)).setSelection(2);
        ((Spinner) gen.findViewById(R.id.snusertype)).setSelection(2);
        // Position 2 in each spinner is expected to be the c2 category and the u2 unit, as the
        // check after saving confirms.
        idle();
        gc.pause().resume(); // back from the add-material screen
        click(gen, R.id.btnaddproducttoinventory);
        assertEquals("กรุณากรอกราคาขายก่อนบันทึก", dialogText());
        TestApp.type(gen, R.id.etprice, ".");
        click(gen, R.id.btnaddproducttoinventory);
        assertEquals("กรุณากรอกราคาขายก่อนบันทึก", dialogText());
        TestApp.type(gen, R.id.etprice, "30");
        // With the server answering 500 the screen still closes and the product is kept locally.
        // Status 200 is restored so later steps upload normally.
        TestApp.server().setHttpStatus(500);
        click(gen, R.id.btnaddproducttoinventory);
        TestApp.waitFor(gen::isFinishing);
        TestApp.server().setHttpStatus(200);
        d = dao();
        Product h = d.getoneproductdetail("H" + tag);
        assertEquals(d.getidfromtable("category", "cat_name", "c2" + tag) + "|" + d.getidfromtable("unit", "unit_name", "u2" + tag),
                h.getCategory_id() + "|" + h.getUnit_id());
        d.close();

        tap(tab(4).findViewById(R.id.lvproduct), code("H" + tag));
        PopproductgenerateActivity edit = build(stock.get(), PopproductgenerateActivity.class).get();
        // Entering another product's barcode is refused before saving.
        TestApp.type(edit, R.id.etbarcode, other);
        click(edit, R.id.btnaddproducttoinventory);
        assertEquals("บาร์โค้ดนี้มีการใช้งานอยู่แล้ว", dialogText());
    }

    @Test
    public void rawMaterialEditKeepsCategoryAndUnitOverIdGapsAndAnEmptiedMinimum() throws Exception {
        // Categories and units get server-style ids, and editing a material must not shift its
        // category or unit even when the minimum field is cleared.
        openStock();
        StockDAO d = dao();
        for (String n : new String[]{"a", "b"}) {
            d.addnewcatalog(n + tag, "dev");
            d.addnewunit(n + tag, "dev");
        }
        d.updateIdAndStatus("7", 1, "category"); // ids as the server gave them
        d.updateIdAndStatus("9", 1, "unit");
        // The material starts with category 2, unit 2 and minimum 3.
        d.addnewmeterial("M" + tag, 2, "m", 2, 1f, 3, "dev", "", 1);
        d.close();
        reopen();
        tap(tab(2).findViewById(R.id.lvmeterial), code("M" + tag));
        PopmeterialActivity edit = TestApp.next(stock.get(), PopmeterialActivity.class);
        // After clearing the minimum and saving, category and unit stay 2 and the minimum is
        // stored as 1.
        TestApp.type(edit, R.id.etmin, "");
        click(edit, R.id.btnadd);
        d = dao();
        Meterial m = d.getonemeterialdetail("M" + tag);
        d.close();
        assertEquals("2|2|1", m.getCategory_id() + "|" + m.getUnit_id() + "|" + m.getAmount_minimum());
    }
}
