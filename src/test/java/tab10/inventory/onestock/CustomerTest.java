/*
 * Robolectric tests drive the POS screens through customer flows: creating, searching and editing
 * customers, blocking a pick while a bill is held, selling on credit and settling it later,
 * earning and redeeming points, and uploading pending customer rows. Helpers seed data through
 * StockDAO, each opening and closing its own connection, then click views and follow started
 * activities with TestApp.next. Server state is read by scanning TestApp.server() rows, and
 * background uploads are awaited by polling until no customer rows remain to sync. PosActivity's
 * static global customer id is shared state that picking sets and holding a bill resets to 0.
 */
package tab10.inventory.onestock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Bill;
import tab10.inventory.onestock.data.models.Outinventory;
import tab10.inventory.onestock.data.models.Product;
import tab10.inventory.onestock.data.models.Shopcustommer;

/** Customers on a sale, collecting credit, loyalty points. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    /**
     * Opens a DAO on the Robolectric application context; every caller here closes it right after
     * its query.
     */
    private static StockDAO db() {
        StockDAO db = new StockDAO(RuntimeEnvironment.getApplication());
        db.open();
        return db;
    }

    /**
     * Appends the nanosecond clock modulo 10^8 to "08", e.g. nanoTime 1234567890123 gives
     * "0867890123". A small remainder gives a shorter number, such as "085" for 5. Tests call it
     * once per customer so phone lookups find distinct rows.
     */
    private static String phone() {
        return "08" + (System.nanoTime() % 100000000L);
    }

    /** A product (type 0 with 5 in stock, or a service/freebie) and a customer row, made with the app's DAO. */
    private static void product(String code, float price, int type, String promotion, String point, int stock) {
        // The code is passed both as the product code and as a later argument. Stock is added only
        // when the stock argument is positive, so products seeded with 0 start with nothing on
        // hand.
        StockDAO db = db();
        db.addnewproduct(code, 0, "สินค้า " + code, 0, price, "", 0, "dev", type, code, point, promotion, "on");
        if (stock > 0) db.addinventory(code, stock, "", 1f, 0L, "dev");
        db.close();
    }

    private static Shopcustommer customer(String name, String phone) {
        StockDAO db = db();
        // Inserts the customer, then reads it back by phone and takes the first match. If two rows
        // share the phone, the DAO's order decides which one is returned, and an empty result
        // throws.
        db.addnewshopcustommer(name, "", "", phone, "", "dev", 1, 0);
        Shopcustommer c = db.getallshopcustommer(phone).get(0);
        db.close();
        return c;
    }

    /**
     * Returns the first server row whose field equals value, or null when none matches. Checked
     * exceptions become AssertionError so the calling test fails. The value must be non-null.
     */
    private static Map<String, String> serverRow(String table, String field, String value) {
        try {
            for (Map<String, String> r : TestApp.server().rows(table)) {
                if (value.equals(r.get(field))) return r;
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Text of a view in an activity, dialog or row. */
    private static String text(Object in, int id) {
        // Chooses findViewById by container type. Anything that is neither an Activity nor a
        // Dialog is cast to View, and the result must be a TextView, or a ClassCastException is
        // thrown.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static void click(AdapterView<?> list, int position) {
        // Builds a fresh row view from the adapter and passes it to performItemClick, so the
        // list's item listener runs as for a real tap, with id 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private static void tap(AdapterView<?> list, String code) {
        // Clicks every position whose product code matches, not only the first. Every item must be
        // a Product or the cast fails.
        for (int i = 0; i < list.getCount(); i++) {
            if (code.equals(((Product) list.getItemAtPosition(i)).getProduct_code())) click(list, i);
        }
    }

    private static void tap(PosActivity pos, String code) {
        tap(pos.findViewById(R.id.gridproduct), code);
    }

    /** POS pay button -> PayActivity. */
    private static PayActivity pay(PosActivity pos) throws Exception {
        pos.findViewById(R.id.btpay).performClick();
        return TestApp.next(pos, PayActivity.class);
    }

    private static Dialog dialog(int button) {
        // Clicks a button on the most recently shown dialog and returns that dialog, so callers
        // can still read its text afterwards.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(button).performClick();
        return d;
    }

    /** POS customer icon -> SelectCustommerActivity, waiting for its pending-customer upload. */
    private static SelectCustommerActivity select(PosActivity pos) throws Exception {
        pos.findViewById(R.id.ivcustommer).performClick();
        SelectCustommerActivity sel = TestApp.next(pos, SelectCustommerActivity.class);
        // Opening the selection screen starts an upload of pending customers. Waiting here lets
        // later server assertions see the synced rows.
        waitUploaded();
        return sel;
    }

    private static void waitUploaded() throws Exception {
        // Each poll opens a new DAO, so every check reads the current database.
        TestApp.waitFor(() -> {
            StockDAO db = db();
            boolean done = db.getshopcustommertosync().isEmpty();
            db.close();
            return done;
        });
    }

    /** Picks the customer whose phone is searched, presses OK. */
    private static SelectCustommerActivity pick(PosActivity pos, String phone) throws Exception {
        SelectCustommerActivity sel = select(pos);
        TestApp.type(sel, R.id.etsearch, phone);
        // Assumes the search leaves the wanted customer in row 0.
        click(sel.findViewById(R.id.lvcustommer), 0);
        sel.findViewById(R.id.btok).performClick();
        return sel;
    }

    @Test
    public void addPickAndEditCustomer() throws Exception {
        PosActivity pos = TestApp.login("admin", "1234");
        String phone = phone();
        // A second customer is seeded so the unfiltered list holds two rows before the search
        // narrows it to one.
        customer("ลูกค้าอื่น", phone());
        SelectCustommerActivity sel = select(pos);
        sel.findViewById(R.id.btnaddcustommer).performClick();
        AddnewCustommerActivity add = TestApp.next(sel, AddnewCustommerActivity.class);
        TestApp.type(add, R.id.etname, "สมชาย");
        TestApp.type(add, R.id.etphone, phone);
        add.findViewById(R.id.btok).performClick();
        assertTrue(add.isFinishing());
        // onResume is called directly so the list reloads and the new customer's pending upload
        // runs.
        sel.onResume();
        waitUploaded();
        assertEquals("สมชาย", serverRow("shopcustommer", "phone", phone).get("name"));
        ListView lv = sel.findViewById(R.id.lvcustommer);
        assertEquals(2, lv.getCount());
        // The search text drops the first three characters, e.g. "0867890123" becomes "7890123",
        // and must still match exactly one row.
        TestApp.type(sel, R.id.etsearch, phone.substring(3));
        assertEquals(1, lv.getCount());
        click(lv, 0);
        int id = ((Shopcustommer) lv.getItemAtPosition(0)).getId();
        // Clicking a row alone sets the static global customer id to that row's id, before OK is
        // pressed.
        assertEquals(id, PosActivity.getGlobalCustommerid());
        sel.findViewById(R.id.btok).performClick();
        assertTrue(sel.isFinishing());

        pos.onResume();
        assertEquals("สมชาย", text(pos, R.id.tvcustommer));
        // With a customer chosen, the same icon opens the profile instead of the selection screen.
        pos.findViewById(R.id.ivcustommer).performClick();
        CustommerProfileActivity profile = TestApp.next(pos, CustommerProfileActivity.class);
        assertEquals(phone, text(profile, R.id.tvphone));
        // A fresh customer shows zero visits, zero points and zero credit.
        assertEquals("0 ครั้ง", text(profile, R.id.tvcountvisit));
        assertEquals("0", text(profile, R.id.tvpoint));
        assertEquals("0.0 บาท", text(profile, R.id.tvcredit));
        profile.findViewById(R.id.btedit).performClick();
        AddnewCustommerActivity edit = TestApp.next(profile, AddnewCustommerActivity.class);
        assertEquals("แก้ไข", text(edit, R.id.btok));
        TestApp.type(edit, R.id.etname, "สมชาย ใจดี");
        edit.findViewById(R.id.btok).performClick();
        // The edit closes asynchronously, so the test polls rather than asserting isFinishing at
        // once.
        TestApp.waitFor(edit::isFinishing);
        assertEquals("สมชาย ใจดี", serverRow("shopcustommer", "phone", phone).get("name"));
        profile.onResume();
        assertEquals("สมชาย ใจดี", text(profile, R.id.tvname));
    }

    @Test
    public void customerChecks() throws Exception {
        PosActivity pos = TestApp.login("admin", "1234");
        String phone = phone();
        customer("สมหญิง", phone);
        SelectCustommerActivity sel = select(pos);
        // OK with nothing selected only shows a toast and leaves the screen open.
        sel.findViewById(R.id.btok).performClick();
        assertEquals("ยังไม่ได้เลือกลูกค้า", TestApp.toast());
        ListView lv = sel.findViewById(R.id.lvcustommer);
        // The points button on a row with no points toasts and starts no activity.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.pointchang).performClick();
        assertEquals("ยังไม่มีแต้มให้แลก", TestApp.toast());

        sel.findViewById(R.id.btnaddcustommer).performClick();
        AddnewCustommerActivity add = TestApp.next(sel, AddnewCustommerActivity.class);
        // Validation runs in order: name first, then phone, then duplicate phone. The duplicate is
        // refused, and the database still holds one row for the phone.
        add.findViewById(R.id.btok).performClick();
        assertEquals("กรุณากรอกชื่อลูกค้า", text(ShadowDialog.getLatestDialog(), android.R.id.message));
        TestApp.type(add, R.id.etname, "ซ้ำ");
        add.findViewById(R.id.btok).performClick();
        assertEquals("กรุณากรอกเบอร์โทรลูกค้า", text(ShadowDialog.getLatestDialog(), android.R.id.message));
        TestApp.type(add, R.id.etphone, phone);
        add.findViewById(R.id.btok).performClick();
        assertEquals("ลูกค้าที่ใช้เบบอร์ " + phone + " อยู่ในฐานข้อมูลอยู่แล้ว", TestApp.toast());
        StockDAO db = db();
        assertEquals(1, db.getallshopcustommer(phone).size());
        db.close();

        // A held bill (status 5) blocks picking that customer again.
        product("H1", 50f, 0, "off", "0", 5);
        // Picks the customer and puts H1 on the bill. addnewbill plus the confirm dialog then
        // holds the bill, which resets the global customer id to 0.
        click(sel.findViewById(R.id.lvcustommer), 0);
        sel.findViewById(R.id.btok).performClick();
        pos.onResume();
        tap(pos, "H1");
        pos.findViewById(R.id.addnewbill).performClick();
        dialog(R.id.btnok);
        assertEquals(0, PosActivity.getGlobalCustommerid());
        sel = select(pos);
        lv = sel.findViewById(R.id.lvcustommer);
        // The row's name now carries the open-bill marker. Clicking the row only toasts and leaves
        // the id at 0.
        assertEquals("สมหญิง มีบิลเปิดอยู่", text(lv.getAdapter().getView(0, null, lv), R.id.tvname));
        click(lv, 0);
        assertEquals("ไม่สามารถเลือกลูกค้ารายนี้ได้เนื่องจากมีรายการบิลคงค้างอยู่", TestApp.toast());
        assertEquals(0, PosActivity.getGlobalCustommerid());
    }

    @Test
    public void payCreditBill() throws Exception {
        PosActivity pos = TestApp.login("admin", "1234");
        product("C1", 250f, 0, "off", "0", 5);
        String phone = phone();
        int id = customer("ลูกหนี้", phone).getId();
        pick(pos, phone);
        pos.onResume();
        tap(pos, "C1");
        // The credit button records the 250 sale as unpaid credit against the customer, so
        // sumtotalcredit returns 250.
        pay(pos).findViewById(R.id.btcredit).performClick();
        StockDAO db = db();
        String no = db.getcusbillcredit(id).get(0).getBill_no();
        assertEquals(250f, db.sumtotalcredit(id), 0f);
        db.close();
        // The next cash sale's summary uploads the pending credit bill (autosync on).
        pos.onResume();
        tap(pos, "C1");
        PayActivity cash = pay(pos);
        TestApp.type(cash, R.id.etnum, "250");
        cash.findViewById(R.id.btpay).performClick();
        TestApp.next(cash, SummaryActivity.class);
        // Polls until the credit bill appears on the server, since the upload runs in the
        // background.
        TestApp.waitFor(() -> serverRow("bill", "bill_no", no) != null);

        pos.onResume();
        SelectCustommerActivity sel = pick(pos, phone);
        // Picking a customer with outstanding credit shows a dialog with the amount. Confirming it
        // opens the credit payment screen.
        assertEquals("ลูกค้ารายนี้ค้างชำระเงินอยู่จำนวน 250.0 บาท", text(dialog(R.id.btnok), R.id.body));
        PaycreditActivity paycredit = TestApp.next(sel, PaycreditActivity.class);
        assertEquals("รายการค้างชำระของ : ลูกหนี้", text(paycredit, R.id.textView22));
        ListView lv = paycredit.findViewById(R.id.lvcreditlist);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("250.0 บาท", text(row, R.id.tvcol5));
        // Paying a row asks for confirmation with the bill number and amount. After OK, the button
        // text changes asynchronously. Then the server's pay is 250, the local bill has pay 250
        // and sync_status 1, and the credit total drops to 0.
        row.findViewById(R.id.btnpay).performClick();
        assertEquals("ยืนยันการชำระเงินบิลเลขที่ " + no + " จำนวนเงิน 250.0 บาท ใช่หรือไม่", text(dialog(R.id.btnok), R.id.body));
        TestApp.waitFor(() -> "ชำระเงินแล้ว".equals(text(row, R.id.btnpay)));
        assertEquals("250.0", serverRow("bill", "bill_no", no).get("pay"));
        db = db();
        Bill bill = db.getcusbillcredit(id).get(0);
        assertEquals(250, bill.getPay(), 0);
        assertEquals(1, bill.getSync_status());
        assertEquals(0f, db.sumtotalcredit(id), 0f);
        db.close();

        pos.onResume();
        pos.findViewById(R.id.ivcustommer).performClick();
        CustommerProfileActivity profile = TestApp.next(pos, CustommerProfileActivity.class);
        assertEquals("1 ครั้ง", text(profile, R.id.tvcountvisit));
        // The last-visit date must equal the credit bill's date, formatted as on receipts.
        assertEquals(Globalfunction.formatDateShowOnreciepts(new java.util.Date(bill.getBill_date())), text(profile, R.id.tvdatelastvisit));
        assertEquals("0.0 บาท", text(profile, R.id.tvcredit));
    }

    @Test
    public void earnAndRedeemPoints() throws Exception {
        PosActivity pos = TestApp.login("admin", "1234");
        StockDAO db = db();
        // Turns the point system on before any sale by writing "on" to the pointsystemstatus
        // column of d2dbranch.
        db.updatetable("d2dbranch", "on", "pointsystemstatus");
        db.close();
        // P1 has promotion on and P2 has it off. F1 and F2 are type 1 with point costs 2 and 9 and
        // no stock. F3 is type 4 with cost 1 and no stock.
        product("P1", 300f, 0, "on", "0", 5);
        product("P2", 100f, 0, "off", "0", 5);
        product("F1", 0f, 1, "off", "2", 0);
        product("F2", 0f, 1, "off", "9", 0);
        product("F3", 0f, 4, "off", "1", 0);
        String phone = phone();
        int id = customer("สะสมแต้ม", phone).getId();
        pick(pos, phone);
        pos.onResume();
        tap(pos, "P1");
        tap(pos, "P2");
        PayActivity pay = pay(pos);
        TestApp.type(pay, R.id.etnum, "400");
        pay.findViewById(R.id.btpay).performClick();
        // Only the promotion item counts: 300 baht / 100 baht per point.
        assertEquals("3", text(TestApp.next(pay, SummaryActivity.class), R.id.etpoint));
        TestApp.waitFor(() -> "3".equals(serverRow("shopcustommer", "phone", phone).get("custommer_point")));

        pos.onResume();
        SelectCustommerActivity sel = select(pos);
        TestApp.type(sel, R.id.etsearch, phone);
        ListView lv = sel.findViewById(R.id.lvcustommer);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("แต้มสะสม : 3 แต้ม", text(row, R.id.tvpoint));
        // The points button opens the exchange screen only now that the customer holds points.
        row.findViewById(R.id.pointchang).performClick();
        PointchangActivity pc = TestApp.next(sel, PointchangActivity.class);
        // Saving with no exchanges yet only toasts.
        pc.findViewById(R.id.btnsave).performClick();
        assertEquals("ไม่มีรายการแลกของอยู่", TestApp.toast());
        AdapterView<?> items = pc.findViewById(R.id.lvchang);
        // F2 costs 9 points against the 3 available, so it is refused.
        tap(items, "F2");
        assertEquals("แต้มไม่พอสำหรับรายการนี้", TestApp.toast());
        // F3 has no stock and is refused for quantity, while F1, also without stock, goes through
        // below.
        tap(items, "F3");
        assertEquals("จำนวนสินค้าไม่พอแลก", TestApp.toast());
        // F1 costs 2 points, so 3 - 2 leaves 1 available.
        tap(items, "F1");
        assertEquals("1", text(pc, R.id.tvavaliablepoint));
        // The exchange is stored at once as a bill whose id starts with "pro-", with pay_type 4
        // and bill_status 2. The customer's stored points are already reduced to 1.
        String no = ((Outinventory) ((ListView) pc.findViewById(R.id.lvexchanged)).getItemAtPosition(0)).getBill_id();
        db = db();
        assertTrue(no.startsWith("pro-"));
        assertEquals("4", db.getdatafromtable2(no, "bill", "pay_type"));
        assertEquals("2", db.getdatafromtable2(no, "bill", "bill_status"));
        assertEquals("1", db.getdatafromtable(id, "shopcustommer", "custommer_point"));
        db.close();
        pc.findViewById(R.id.btnsave).performClick();
        // Saving tries to print; with no printer set up, it toasts and the points stay deducted.
        assertEquals("ยังไม่ได้เพิ่มปริ้นเตอร์ กรุณาเพิ่มปริ้นเตอร์ก่อน สามารถย้อนกลับไปปริ้นได้ที่หน้าบิล", TestApp.toast());
        sel.onResume();
        waitUploaded();
        assertEquals("1", serverRow("shopcustommer", "phone", phone).get("custommer_point"));
        // Back cancels the exchange: the points and the freebie's unit come back.
        db = db();
        // Gives F3 one unit so it can now be exchanged, taking the last point.
        db.addinventory("F3", 1, "", 1f, 0L, "dev");
        db.close();
        tap(items, "F3");
        pc.onBackPressed();
        // Confirming the back dialog reverts every exchange in the session. Points return from 0
        // to 3, covering both F1 and F3, and F3's unit goes back on hand.
        dialog(R.id.btnok);
        assertTrue(pc.isFinishing());
        db = db();
        assertEquals("3", db.getdatafromtable(id, "shopcustommer", "custommer_point"));
        assertEquals(1, db.callinventoryonhand("F3"));
        db.close();
    }

    @Test
    public void payDiscountedBillOnceWhileServerFails() throws Exception {
        PosActivity pos = TestApp.login("admin", "1234");
        product("C2", 250f, 0, "off", "0", 5);
        String phone = phone();
        int id = customer("ลูกหนี้ส่วนลด", phone).getId();
        pick(pos, phone);
        pos.onResume();
        tap(pos, "C2");
        pay(pos).findViewById(R.id.btcredit).performClick();
        StockDAO db = db();
        String no = db.getcusbillcredit(id).get(0).getBill_no();
        // Sets a discount of 50 on the credit bill, so the amount due becomes 250 - 50 = 200.
        db.changtablestatus3("bill", no, "discount", 50f);
        db.close();
        pos.onResume();
        SelectCustommerActivity sel = pick(pos, phone);
        dialog(R.id.btnok);
        PaycreditActivity paycredit = TestApp.next(sel, PaycreditActivity.class);
        // The server is set to fail only after the payment screen is open, so only the payment's
        // own upload fails.
        TestApp.server().setHttpStatus(500);
        ListView lv = paycredit.findViewById(R.id.lvcreditlist);
        TextView btn = lv.getAdapter().getView(0, null, lv).findViewById(R.id.btnpay);
        btn.performClick();
        assertEquals("ยืนยันการชำระเงินบิลเลขที่ " + no + " จำนวนเงิน 200.0 บาท ใช่หรือไม่", text(dialog(R.id.btnok), R.id.body));
        TestApp.waitFor(() -> "ชำระเงินแล้ว".equals(btn.getText().toString()));
        // Despite the failed upload, the button shows paid and is disabled, so it cannot be
        // pressed twice. Locally the bill records pay 200, the discounted amount.
        assertFalse(btn.isEnabled());
        db = db();
        assertEquals(200, db.getcusbillcredit(id).get(0).getPay(), 0);
        db.close();
    }

    @Test
    public void uploadSendsEachCustomerAsTyped() throws Exception {
        PosActivity pos = TestApp.login("admin", "1234");
        String phone = phone();
        // The name contains &, = and +, which have meaning in URL-encoded form data. The assertion
        // checks that the server stores them unchanged.
        customer("ส้ม & ส้มโอ=1+1", phone);
        List<Runnable> queued = new ArrayList<>();
        // Sends AsyncTask work into this list instead of running it, so the upload started by
        // opening the selection screen is held.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        pos.findViewById(R.id.ivcustommer).performClick();
        SelectCustommerActivity sel = TestApp.next(pos, SelectCustommerActivity.class);
        // Another customer with the same phone is saved while the upload runs.
        customer("คนที่สอง", phone);
        // Restores the default executor, then runs the held upload by hand after the second
        // customer exists.
        ShadowPausedAsyncTask.overrideExecutor(null);
        queued.get(0).run();
        sel.onResume();
        waitUploaded();
        assertEquals("ส้ม & ส้มโอ=1+1", serverRow("shopcustommer", "phone", phone).get("name"));
        // Both customers reach the server, each with its own name, even though they share a phone.
        assertEquals(phone, serverRow("shopcustommer", "name", "คนที่สอง").get("phone"));
    }

    @Test
    public void failingServerKeepsCustomerEditPending() throws Exception {
        PosActivity pos = TestApp.login("admin", "1234");
        String phone = phone();
        customer("เดิม", phone);
        pick(pos, phone);
        // The server fails before the edit is saved, yet the edit screen still finishes.
        TestApp.server().setHttpStatus(500);
        pos.onResume();
        pos.findViewById(R.id.ivcustommer).performClick();
        CustommerProfileActivity profile = TestApp.next(pos, CustommerProfileActivity.class);
        profile.findViewById(R.id.btedit).performClick();
        AddnewCustommerActivity edit = TestApp.next(profile, AddnewCustommerActivity.class);
        TestApp.type(edit, R.id.etname, "ใหม่");
        edit.findViewById(R.id.btok).performClick();
        TestApp.waitFor(edit::isFinishing);
        // Removing the selected customer makes the icon open the selection screen again.
        profile.findViewById(R.id.btremove).performClick();
        pos.onResume();
        pos.findViewById(R.id.ivcustommer).performClick();
        SelectCustommerActivity sel = TestApp.next(pos, SelectCustommerActivity.class);
        // The latest dialog is the upload's wait dialog. Its closing marks the end of the failed
        // attempt.
        Dialog wait = ShadowDialog.getLatestDialog();
        TestApp.waitFor(() -> !wait.isShowing());
        TestApp.server().setHttpStatus(200);
        // With the server answering 200 again, onResume retries the pending edit, and the server
        // ends up with the new name.
        sel.onResume();
        waitUploaded();
        assertEquals("ใหม่", serverRow("shopcustommer", "phone", phone).get("name"));
    }

}
