/*
 * Robolectric tests for selling on the POS screen: ringing up items by grid tap, cart tap and
 * keyboard scan, the checks that refuse a sale, paying by cash, transfer and credit, holding and
 * resuming a bill, the Bluetooth slip and the background upload to the sync server. Each test
 * calls start, which registers, logs in, seeds one category with three products and then resumes
 * the POS, so start must come first. The POS controller and activity are shared fields that the
 * later helpers tap and read, and bill fields and on-hand stock are read back through short-lived
 * StockDAO instances.
 */
package tab10.inventory.onestock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import syncserver.SyncServer;
import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Bill;
import tab10.inventory.onestock.data.models.Inventory;
import tab10.inventory.onestock.data.models.Outinventory;
import tab10.inventory.onestock.data.models.Product;

/** Sale, payment, hold and resume, bill slip, from the POS screen login opens. */
@RunWith(RobolectricTestRunner.class)
public class SaleTest {
    /**
     * The tag gives each test instance its own product codes, names and barcode, so one test's
     * seeded rows are not matched by another.
     */
    private final String tag = Long.toString(System.nanoTime() % 1000000000L);
    private final String goods = "G" + tag, service = "S" + tag, none = "N" + tag, barcode = "7" + tag;
    private ActivityController<PosActivity> posCtl;
    private PosActivity pos;

    /** Logs in as admin, then adds a unit, a category and in it goods with lots of 1 and 5 at 40,
     *  a service at 15 with a barcode and goods with no stock, and shows them on the POS. */
    private void start() throws Exception {
        LoginActivity login = TestApp.register();
        TestApp.type(login, R.id.txt_user, "admin");
        TestApp.type(login, R.id.txt_password, "1234");
        login.findViewById(R.id.btn_login).performClick();
        // Login starts its next activity asynchronously, so the test waits for it before building
        // that activity as the POS.
        TestApp.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        posCtl = open(login, PosActivity.class);
        pos = posCtl.get();
        StockDAO d = dao();
        d.addnewunit("u" + tag, "dev");
        d.addnewcatalog("c" + tag, "dev");
        // The new unit and category ids are looked up by name so the products can refer to them.
        int unit = d.getdataintfromtable("u" + tag, "unit", "unit_name", "id");
        int cat = d.getdataintfromtable("c" + tag, "category", "cat_name", "id");
        d.addnewproduct(goods, cat, "P" + goods, unit, 40, "", 0, "dev", 0, "1" + tag, "0", "off", "on");
        // The service is given no lot, yet the ring-up test sells it by scanning this barcode.
        d.addnewproduct(service, cat, "P" + service, unit, 15, "", 0, "dev", 1, barcode, "0", "off", "on");
        d.addnewproduct(none, cat, "P" + none, unit, 9, "", 0, "dev", 0, "2" + tag, "0", "off", "on");
        // Two lots of goods, 1 and 5, give an on-hand total of 6.
        d.addinventory(goods, 1, "", 30, 0L, "dev");
        // The pause gives the two lots different insert times, which become their inventory_id
        // values.
        Thread.sleep(5);
        d.addinventory(goods, 5, "", 30, 0L, "dev");
        d.close();
        // Pausing and resuming makes the POS reload so the new products appear.
        posCtl.pause().resume();
    }

    /**
     * Each caller must close the DAO it gets; the helpers below open one per read.
     */
    private StockDAO dao() {
        StockDAO d = new StockDAO(pos);
        d.open();
        return d;
    }

    private String bill(String no, String field) {
        StockDAO d = dao();
        String v = d.getdatafromtable2(no, "bill", field);
        d.close();
        return v;
    }

    private int onhand() {
        StockDAO d = dao();
        int v = d.callinventoryonhand(goods);
        d.close();
        return v;
    }

    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Fails with a clear message if the started activity is not the expected screen, before
        // building it.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
        }
    }

    /** Taps the grid (or cart) row holding this product code. */
    private void tap(int list, String code) {
        AdapterView<?> v = pos.findViewById(list);
        for (int p = 0; p < v.getCount(); p++) {
            Object o = v.getItemAtPosition(p);
            // Grid items are Product and cart items are Outinventory; both are matched on product
            // code, and only the first match is clicked.
            if (code.equals(o instanceof Product ? ((Product) o).getProduct_code() : ((Outinventory) o).getProduct_code())) {
                v.performItemClick(null, p, 0);
                return;
            }
        }
        // A missing code fails the test instead of silently tapping nothing.
        throw new AssertionError(code + " not listed");
    }

    private void scan(String code) {
        for (char c : (code + "\n").toCharArray()) {
            // Only digits and the newline are mapped: digit c becomes KEYCODE_0 + (c - '0'), e.g.
            // '7' gives KEYCODE_7, and the newline becomes ENTER, which ends the scan.
            pos.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, c == '\n' ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_0 + c - '0'));
        }
    }

    private static void dialogOk() {
        // Confirms whichever dialog was shown last.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
    }

    /** Sells goods x2 and opens payment. */
    private ActivityController<PayActivity> pay() {
        // Two taps add two units of goods, 2 × 40 = 80.
        tap(R.id.gridproduct, goods);
        tap(R.id.gridproduct, goods);
        click(pos, R.id.btpay);
        return open(pos, PayActivity.class);
    }

    @Test
    public void ringUpSaleByCategoryAndScannerThenRemoveAndCancel() throws Exception {
        start();
        Spinner sp = pos.findViewById(R.id.sncategory);
        // The last category is the one start added, holding the three products.
        sp.setSelection(sp.getCount() - 1);
        TestApp.waitFor(() -> ((AdapterView<?>) pos.findViewById(R.id.gridproduct)).getCount() == 3);
        AdapterView<?> grid = pos.findViewById(R.id.gridproduct);
        // The name label carries the total on hand, 1 + 5 = 6.
        assertEquals("P" + goods + " (6)", ((TextView) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.tvproduct_name)).getText().toString());
        tap(R.id.gridproduct, goods);
        tap(R.id.gridproduct, goods);
        scan(barcode);
        // The total view holds the open bill's number, which is used below to read the bill.
        String no = text(pos, R.id.tvtotal);
        StockDAO d = dao();
        // The first lot row read for goods is empty: the two units sold leave 6 - 2 = 4 on hand.
        assertEquals(0, d.getdataintfromtable(goods, "inventory", "product_code", "onhand"));
        d.close();
        assertEquals(4, onhand());
        assertEquals("ทั้งหมด (3 รายการ)", text(pos, R.id.tvcountitem));
        // 2 × 40 + 15 = 95, and the open bill has status 1.
        assertEquals("95.0 บาท ชำระเงิน", text(pos, R.id.btpay));
        assertEquals("1", bill(no, "bill_status"));

        // Tapping a cart row takes one unit off: stock goes back to 5 and the total to 95 - 40 =
        // 55.
        tap(R.id.lvselllist, goods);
        assertEquals(5, onhand());
        assertEquals("55.0 บาท ชำระเงิน", text(pos, R.id.btpay));

        // Cancelling after confirmation returns the remaining unit, 6 on hand, and sets the bill
        // status to 3.
        click(pos, R.id.btcancle);
        dialogOk();
        assertEquals(6, onhand());
        assertEquals("3", bill(no, "bill_status"));
        assertEquals("ทั้งหมด (0 รายการ)", text(pos, R.id.tvcountitem));
    }

    @Test
    public void saleAndHoldChecks() throws Exception {
        start();
        // With no bill open, both cancel and new bill are refused.
        click(pos, R.id.btcancle);
        assertEquals("ไม่มีรายการบิลเปิดอยู่", TestApp.toast());
        click(pos, R.id.addnewbill);
        assertEquals("ไม่มีรายการบิลเปิดอยู่", TestApp.toast());
        // An unknown code and a product with no stock are refused, and pay then starts nothing.
        scan("999");
        assertEquals("ไม่พบสินค้านี้ในระบบ กรุณาลองใหม่", TestApp.toast());
        tap(R.id.gridproduct, none);
        assertEquals("ไม่สามารถขายสินค้าชนิดนี้ได้เนื่องจาก ไม่มีสินค้าในสต๊อก", TestApp.toast());
        click(pos, R.id.btpay);
        assertEquals(null, shadowOf(pos).getNextStartedActivity());
        // A new bill is refused while the default customer is selected; the hold test chooses a
        // customer first.
        click(pos, R.id.addnewbill);
        assertEquals("กรุณาเลือกลูกค้าก่อนเปิดบิลใหม่", TestApp.toast());
        tap(R.id.gridproduct, goods);
        // One unit added and then removed leaves a bill with an empty cart, which pay treats as no
        // open bill.
        tap(R.id.lvselllist, goods);
        shadowOf(Looper.getMainLooper()).idle(); // the cart is drawn again before pay is pressed
        click(pos, R.id.btpay);
        assertEquals(0, ((AdapterView<?>) pos.findViewById(R.id.lvselllist)).getCount());
        assertEquals("ไม่มีรายการบิลเปิดอยู่", TestApp.toast());
        assertEquals(null, shadowOf(pos).getNextStartedActivity());
    }

    @Test
    public void payCashWithDiscountShowsChangeAndUploads() throws Exception {
        start();
        ActivityController<PayActivity> payCtl = pay();
        PayActivity pay = payCtl.get();
        String no = text(pos, R.id.tvtotal);
        click(pay, R.id.etdiscount);
        DiscountActivity disc = open(pay, DiscountActivity.class).get();
        // Keys 1 and 0 enter a discount of 10, so the 80 owed becomes 70.
        click(disc, R.id.n1, R.id.n0, R.id.btpay);
        assertTrue(disc.isFinishing());
        // Resuming the pay screen picks up the discount just saved.
        payCtl.pause().resume();
        assertEquals("70.0", text(pay, R.id.tvtotalsell));
        assertEquals("ราคาสินค้าจริง 80.0 บาท", text(pay, R.id.textView20));
        // Paying 100 on 70 gives change 30; the summary shows the full 80 and the 10 discount
        // separately.
        click(pay, R.id.n1, R.id.n0, R.id.n0, R.id.btpay);
        SummaryActivity sum = open(pay, SummaryActivity.class).get();
        assertEquals("80.00", text(sum, R.id.ettotalsell));
        assertEquals("10.00", text(sum, R.id.etdiscount));
        assertEquals("100.00", text(sum, R.id.etpay));
        assertEquals("30.00", text(sum, R.id.etchange));
        // This cash payment stores status 2 and pay type 1, and the two units sold leave 6 - 2 =
        // 4.
        assertEquals("2", bill(no, "bill_status"));
        assertEquals("1", bill(no, "pay_type"));
        assertEquals(100f, Float.parseFloat(bill(no, "pay")), 0);
        assertEquals(10f, Float.parseFloat(bill(no, "discount")), 0);
        assertEquals(4, onhand());

        // Upload runs in the background, so the test waits for sync_status 1 before reading the
        // server.
        TestApp.waitFor(() -> "1".equals(bill(no, "sync_status")));
        Map<String, String> up = TestApp.server().rows("bill").stream()
                .filter(r -> no.equals(r.get("bill_no"))).findFirst().get();
        assertEquals("2", up.get("bill_status"));
        assertEquals("100.0", up.get("pay"));
        // Sale lines upload separately; once no outinventory row is left unsynced, the server
        // holds both lines at price 40.
        TestApp.waitFor(() -> {
            StockDAO d = dao();
            boolean done = !d.checknotsync("outinventory");
            d.close();
            return done;
        });
        assertEquals(2, TestApp.server().rows("outinventory").stream()
                .filter(r -> no.equals(r.get("bill_id")) && "40.0".equals(r.get("price"))).count());

        click(sum, R.id.btnclose);
        // Closing the summary sets the POS discount back to 0, and after a resume the total view
        // shows 0 because no bill is open.
        assertEquals(0f, PosActivity.getPosdiscount(), 0);
        posCtl.pause().resume();
        assertEquals("0", text(pos, R.id.tvtotal));
    }

    @Test
    public void paymentChecksAndTransfer() throws Exception {
        start();
        PayActivity pay = pay().get();
        // Pay with no amount is refused, and 79 by transfer is below the 80 owed.
        click(pay, R.id.btpay);
        assertEquals("กรุณากรอกจำนวนเงิน", TestApp.toast());
        click(pay, R.id.n7, R.id.n9, R.id.bttranfer);
        assertEquals("ลูกค้าชำระเงินน้อยกว่ามูลค่าสินค้า กรุณาตรวจสอบ", TestApp.toast());
        // Credit is refused for the default cash customer.
        click(pay, R.id.btcredit);
        assertEquals("ลูกค้าเงินสดไม่สามารถเครดิตได้", TestApp.toast());
        click(pay, R.id.etdiscount);
        DiscountActivity disc = open(pay, DiscountActivity.class).get();
        click(disc, R.id.btpay);
        assertEquals("กรุณากรอกส่วนลด", TestApp.toast());
        // A discount of 80.5 exceeds the 80 owed and is refused; cancelling leaves no discount
        // set.
        click(disc, R.id.n8, R.id.n0, R.id.dot, R.id.n5, R.id.btpay);
        assertEquals("ส่วนลดมากกว่าราคาสินค้า กรุณาตรวจสอบ", TestApp.toast());
        click(disc, R.id.btcancle);
        // Two deletes clear 79, then 125 by transfer on 80 gives change 45 and stores pay type 2.
        click(pay, R.id.del, R.id.del, R.id.n1, R.id.n2, R.id.n5, R.id.bttranfer);
        SummaryActivity sum = open(pay, SummaryActivity.class).get();
        assertEquals("โอนเงิน", text(sum, R.id.tvtitle));
        assertEquals("45.00", text(sum, R.id.etchange));
        assertEquals("2", bill(text(pos, R.id.tvtotal), "pay_type"));
        click(sum, R.id.btncloseprint);
        assertEquals("ยังไม่ได้เพิ่มปริ้นเตอร์ กรุณาเพิ่มปริ้นเตอร์ก่อน", TestApp.toast());
    }

    @Test
    public void holdBillForCustomerResumeItAndPayOnCredit() throws Exception {
        start();
        StockDAO d = dao();
        // A customer is added and made current through the static customer id, and the POS is
        // reloaded to show it.
        d.addnewshopcustommer("Cust" + tag, "", "", "08" + tag, "", "dev", 1, 0);
        int cid = d.getdataintfromtable("08" + tag, "shopcustommer", "phone", "id");
        d.close();
        PosActivity.setGlobalCustommerid(cid);
        posCtl.pause().resume();
        tap(R.id.gridproduct, goods);
        String no = text(pos, R.id.tvtotal);
        // Holding the bill after confirmation gives it status 5 and resets the POS to the cash
        // customer with no bill.
        click(pos, R.id.addnewbill);
        dialogOk();
        assertEquals("5", bill(no, "bill_status"));
        assertEquals("ลูกค้า(เงินสด)", text(pos, R.id.tvcustommer));
        assertEquals("0", text(pos, R.id.tvtotal));

        click(pos, R.id.ivbillnotpay);
        // The held-bill list holds just this bill; choosing it closes the list, and on resume the
        // POS reloads its number, customer and the 40 total.
        SelectBillnotpay held = open(pos, SelectBillnotpay.class).get();
        AdapterView<?> list = held.findViewById(R.id.lvbillstack);
        assertEquals(1, list.getCount());
        assertEquals(no, ((Bill) list.getItemAtPosition(0)).getBill_no());
        list.performItemClick(null, 0, 0);
        assertTrue(held.isFinishing());
        posCtl.pause().resume();
        assertEquals(no, text(pos, R.id.tvtotal));
        assertEquals("Cust" + tag, text(pos, R.id.tvcustommer));
        assertEquals("40.0 บาท ชำระเงิน", text(pos, R.id.btpay));

        click(pos, R.id.btpay);
        PayActivity pay = open(pos, PayActivity.class).get();
        // Credit is allowed for this customer: pay 0, pay type 3, credit_status 1 and the customer
        // id stored on the bill.
        click(pay, R.id.btcredit);
        SummaryActivity sum = open(pay, SummaryActivity.class).get();
        assertEquals("ชำระเครดิต", text(sum, R.id.tvtitle));
        assertEquals("เครดิต", text(sum, R.id.etpay));
        assertEquals("40.00", text(sum, R.id.ettotalsell));
        assertEquals("2", bill(no, "bill_status"));
        assertEquals("1", bill(no, "credit_status"));
        assertEquals("3", bill(no, "pay_type"));
        assertEquals(0f, Float.parseFloat(bill(no, "pay")), 0);
        assertEquals(String.valueOf(cid), bill(no, "custommer_id"));
    }

    @Test
    public void paidBillSlipReachesDefaultPrinter() throws Exception {
        start();
        // A bonded shadow device saved with addprinter gives the slip screen a printer to send to.
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = bt.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(bt).setBondedDevices(Collections.singleton(printer));
        StockDAO d = dao();
        d.addprinter("Slip printer", printer.getAddress());
        d.close();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        // The socket the app opens for this UUID writes into got; overriding write(byte[], int,
        // int) copies the bytes there without connecting the pipe.
        shadowOf(printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
                .setOutputStream(new PipedOutputStream() {
                    @Override
                    public synchronized void write(byte[] b, int off, int len) {
                        got.write(b, off, len);
                    }
                });
        PayActivity pay = pay().get();
        String no = text(pos, R.id.tvtotal);
        click(pay, R.id.n1, R.id.n0, R.id.n0, R.id.btpay);
        SummaryActivity sum = open(pay, SummaryActivity.class).get();
        click(sum, R.id.btncloseprint);
        PrintslipActivity slip = open(sum, PrintslipActivity.class).get();
        // Printing runs in the background and the slip screen finishes when it is done.
        TestApp.waitFor(slip::isFinishing);
        String out = got.toString("UTF-8");
        assertTrue(out, out.contains("บิลเลขที่ " + no));
        // The slip must list goods x 2 at 80.00 and a total of 80.00; (?s) lets .* cross line
        // breaks.
        assertTrue(out, out.matches("(?s).*P" + goods + " x 2 +80\\.00\n.*ยอดรวม +80\\.00\n.*"));
        assertTrue(out, out.contains("ชำระเงินโดย : เงินสด"));
    }

    @Test
    public void discountSetBackToZeroAndDotKey() throws Exception {
        start();
        ActivityController<PayActivity> payCtl = pay();
        PayActivity pay = payCtl.get();
        String no = text(pos, R.id.tvtotal);
        click(pay, R.id.etdiscount);
        click(open(pay, DiscountActivity.class).get(), R.id.n1, R.id.n0, R.id.btpay);
        payCtl.pause().resume();
        click(pay, R.id.etdiscount);
        click(open(pay, DiscountActivity.class).get(), R.id.n0, R.id.btpay);
        payCtl.pause().resume();
        // Entering 0 clears the discount: the field shows its label again, the total is back to 80
        // and 0 is stored on the bill.
        assertEquals("ส่วนลด 80.0", text(pay, R.id.etdiscount) + " " + text(pay, R.id.tvtotalsell));
        assertEquals(0f, Float.parseFloat(bill(no, "discount")), 0);
        click(pay, R.id.etdiscount);
        DiscountActivity disc = open(pay, DiscountActivity.class).get();
        // A second dot is ignored and a leading dot gets a zero, so dot, dot, 5 reads 0.5.
        click(disc, R.id.dot, R.id.dot, R.id.n5);
        assertEquals("0.5", text(disc, R.id.etnum));
        click(disc, R.id.btpay);
        // Confirming stores 0.5 as the POS discount.
        assertEquals(0.5f, PosActivity.getPosdiscount(), 0);
    }

    @Test
    public void autosyncSendsCustomerTextWholeAndGoesOnPastAFailingServer() throws Exception {
        start();
        StockDAO d = dao();
        // The name, email and note contain &, + and =, which must reach the server unchanged.
        d.addnewshopcustommer("Tom & Jerry", "", "a+b@x.th", "08" + tag, "x=1&y", "dev", 1, 0);
        d.close();
        SyncServer server = TestApp.server();
        server.setHttpStatus(500); // it still keeps what it is sent
        PayActivity pay = pay().get();
        String no = text(pos, R.id.tvtotal);
        click(pay, R.id.n1, R.id.n0, R.id.n0, R.id.btpay);
        open(pay, SummaryActivity.class);
        // Upload continues past the failing server: both sale lines still arrive, and the bill is
        // left at sync_status 2.
        TestApp.waitFor(() -> server.rows("outinventory").size() == 2);
        assertEquals("2", bill(no, "sync_status"));
        Map<String, String> c = server.rows("shopcustommer").get(0);
        assertEquals("Tom & Jerry|a+b@x.th|x=1&y", c.get("name") + "|" + c.get("email") + "|" + c.get("note"));
    }

    @Test
    public void autosyncMarksLotsWhoseOnhandWasSent() throws Exception {
        start();
        StockDAO d = dao();
        for (Inventory lot : d.getinventoryfromproductcode(goods)) { // the lots as stock-in sends them
            HttpURLConnection c = (HttpURLConnection) new URL(TestApp.server().baseUrl() + "sendinventory&custommercode="
                    + TestApp.SHOP + "&branchno=" + TestApp.BRANCH + "&key=" + TestApp.KEY + "&status=new").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("product_code=" + goods + "&inventory_id=" + lot.getInventory_id()).getBytes());
            c.getInputStream().close();
        }
        d.close();
        PayActivity pay = pay().get();
        click(pay, R.id.n1, R.id.n0, R.id.n0, R.id.btpay);
        open(pay, SummaryActivity.class);
        TestApp.waitFor(() -> {
            StockDAO x = dao();
            boolean done = !x.checknotsync("inventory");
            x.close();
            return done;
        });
        // After the sale, the lots' onhand on the server sums to 6 - 2 = 4.
        assertEquals(4, TestApp.server().rows("inventory").stream().mapToInt(r -> Integer.parseInt(r.get("onhand"))).sum());
    }
}
