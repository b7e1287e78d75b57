/*
 * Robolectric tests that drive the receipts screens end to end: each test seeds two products
 * through shop, rings up bills with sell, then opens the receipts list from the POS drawer and
 * reads rows, bill detail, refund and daily-bill screens back by view id. The helpers chain in the
 * order the screens open: openDay taps the first day row, detail taps one bill in that day, and
 * refund opens the return screen from that detail. Stock and bill state are read straight from
 * StockDAO, and a sale counts as finished only once its bill row has reached the sync server.
 */
package tab10.inventory.onestock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import syncserver.SyncServer;
import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Product;

/** Receipts by day and bill detail, returns and cancelling a bill. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptsTest {

    /** Logs in and adds a product of price 50 and one of 100, with a lot of 10 each. */
    private static PosActivity shop() throws Exception {
        PosActivity pos = TestApp.login("admin", "1234");
        StockDAO db = new StockDAO(pos);
        db.open();
        // Both products get the same lot code and a lot of 10, so a sale of two pens leaves 8 on
        // hand.
        db.addnewproduct("P50", 0, "ปากกา", 0, 50f, "", 0, "dev", 0, "P50", "0", "off", "on");
        db.addinventory("P50", 10, "A001", 5f, null, "dev");
        Thread.sleep(2); // a lot's inventory_id is its insert time in ms
        db.addnewproduct("P100", 0, "สมุด", 0, 100f, "", 0, "dev", 0, "P100", "0", "off", "on");
        db.addinventory("P100", 10, "A001", 5f, null, "dev");
        db.close();
        // Resuming the POS makes it reload, so the grid that sell searches holds the two new
        // products.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(pos);
        return pos;
    }

    /** Sells the products through the POS grid and pays cash, with the discount if not empty. */
    private static String sell(PosActivity pos, String discount, String... codes) throws Exception {
        AdapterView<?> grid = pos.findViewById(R.id.gridproduct);
        for (String code : codes) {
            // Every grid position is checked and each match is clicked; one click adds one unit,
            // so repeating a code in codes sells that many units.
            for (int i = 0; i < grid.getCount(); i++) {
                if (((Product) grid.getItemAtPosition(i)).getProduct_code().equals(code)) {
                    grid.performItemClick(null, i, 0);
                }
            }
        }
        pos.findViewById(R.id.btpay).performClick();
        ActivityController<PayActivity> payc =
                Robolectric.buildActivity(PayActivity.class, shadowOf(pos).getNextStartedActivity()).setup();
        PayActivity pay = payc.get();
        String bill = pay.getIntent().getStringExtra("billid");
        if (!discount.isEmpty()) {
            pay.findViewById(R.id.etdiscount).performClick();
            DiscountActivity d = TestApp.next(pay, DiscountActivity.class);
            TestApp.type(d, R.id.etnum, discount);
            d.findViewById(R.id.btpay).performClick();
            // Pausing and resuming the pay screen makes it pick up the discount the discount
            // screen saved, before the cash amount is typed.
            payc.pause().resume();
        }
        // A cash amount of 1000 covers every sale these tests make, the largest being 200 less 20.
        TestApp.type(pay, R.id.etnum, "1000");
        pay.findViewById(R.id.btpay).performClick();
        SummaryActivity sum = TestApp.next(pay, SummaryActivity.class);
        SyncServer server = TestApp.server();
        // Waiting until the server holds this bill keeps the background upload from overlapping
        // later steps and assertions.
        TestApp.waitFor(() -> server.rows("bill").stream().anyMatch(r -> bill.equals(r.get("bill_no"))));
        sum.findViewById(R.id.btnclose).performClick();
        // Resuming the POS again lets the next sell call start from a reloaded screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(pos);
        return bill;
    }

    private static ReceiptsActivity receipts(PosActivity pos) throws Exception {
        NavigationView nav = pos.findViewById(R.id.nav_view);
        pos.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_receipts));
        return TestApp.next(pos, ReceiptsActivity.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row view straight from the list's adapter, so rows can be read without layout or
     * scrolling; a null convertView means a new view on each call.
     */
    private static View row(Activity a, int list, int i) {
        ListView lv = a.findViewById(list);
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String bill(StockDAO db, String bill) {
        return db.getdatafromtable2(bill, "bill", "bill_status");
    }

    /** Receipts screen from the POS drawer, its first day tapped. */
    private static ReceiptsActivity openDay(PosActivity pos) throws Exception {
        ReceiptsActivity rec = receipts(pos);
        ((ListView) rec.findViewById(R.id.lvdatereciept)).performItemClick(null, 0, 0);
        return rec;
    }

    /** Taps the day's bill with this number and returns the detail screen it opens. */
    private static RecieptsdetailActivity detail(ReceiptsActivity rec, String bill) throws Exception {
        ListView bills = rec.findViewById(R.id.lvrecieptdetail);
        for (int i = 0; i < bills.getCount(); i++) {
            // Bills are matched on their title line, a fixed label followed by the bill number.
            if (text(row(rec, R.id.lvrecieptdetail, i), R.id.tvdate).equals("บิลเลขที่ " + bill)) {
                bills.performItemClick(null, i, 0);
            }
        }
        return TestApp.next(rec, RecieptsdetailActivity.class);
    }

    private static RefundActivity refund(PosActivity pos, String bill) throws Exception {
        RecieptsdetailActivity det = detail(openDay(pos), bill);
        det.findViewById(R.id.tvrefush).performClick();
        return TestApp.next(det, RefundActivity.class);
    }

    @Test
    public void receiptsListSaleDaysBillsAndBillDetail() throws Exception {
        PosActivity pos = shop();
        // b1 is two pens and one notebook, 50 + 50 + 100 = 200, less a discount of 20, so 180 was
        // taken; b2 is one pen at 50.
        String b1 = sell(pos, "20", "P50", "P50", "P100");
        String b2 = sell(pos, "", "P50");
        ReceiptsActivity rec = receipts(pos);
        View day = row(rec, R.id.lvdatereciept, 0);
        // Both bills fall on today, so the first day row shows today's date at midnight, a count
        // of 2 and 180 + 50 = 230.
        assertEquals(Globalfunction.formatDate(new Date()) + " 00:00", text(day, R.id.tvdate));
        assertEquals("2 รายการ", text(day, R.id.tvdate1));
        assertEquals("230.0 บาท", text(day, R.id.tvdate2));

        ((ListView) rec.findViewById(R.id.lvdatereciept)).performItemClick(day, 0, 0);
        assertEquals(2, ((ListView) rec.findViewById(R.id.lvrecieptdetail)).getCount());
        View r = row(rec, R.id.lvrecieptdetail, 0);
        assertEquals("บิลเลขที่ " + b1, text(r, R.id.tvdate));
        assertEquals("จำนวนขายสินค้า 3 ชิ้น", text(r, R.id.tvdate1));
        // The bill row shows the amount taken after the discount, 180, with the 20 discount beside
        // it.
        assertEquals("จำนวนเงินรับมา 180.0 บาท มีส่วนลด ( 20.0 ) บาท", text(r, R.id.tvdate2));
        assertEquals("สถานะ ขาย", text(r, R.id.tvstatus));
        assertEquals("บิลเลขที่ " + b2, text(row(rec, R.id.lvrecieptdetail, 1), R.id.tvdate));

        RecieptsdetailActivity det = detail(rec, b1);
        View d = det.getWindow().getDecorView();
        assertEquals("รายการขายบิลเลขที่ " + b1, text(d, R.id.tvbillidtitle));
        assertEquals("180.0", text(d, R.id.sealtotal));
        assertEquals("ส่วนลดทั้งหมด 20.0 บาท", text(d, R.id.dis));
        assertEquals("ชื่อลูกค้า : ลูกค้าเงินสด", text(d, R.id.tvcustommer));
        assertEquals("พนักงานขาย : Admin ", text(d, R.id.tvsealer));
        assertEquals("ชำระเงินโดย : เงินสด", text(d, R.id.tvcash));
        View line = row(det, R.id.lvsealdetail, 1);
        // Row 1 of the detail list is the pen line, 2 × 50 = 100.
        assertEquals("ปากกา x 2 100.0 บาท", text(line, R.id.tvsell) + " " + text(line, R.id.tvmulti) + " " + text(line, R.id.tvpsum));
        det.findViewById(R.id.imgprintslip).performClick();
        PrintslipActivity slip = TestApp.next(det, PrintslipActivity.class);
        // With no printer set up the slip screen shows a toast and finishes at once.
        assertEquals("ยังไม่ได้เพิ่มปริ้นเตอร์ กรุณาเพิ่มปริ้นเตอร์ก่อน", TestApp.toast());
        assertTrue(slip.isFinishing());

        // The calendar icon on a day row opens that day's bill summary.
        day.findViewById(R.id.ivdatecarenda).performClick();
        assertEquals("สร้างบิล", TestApp.toast());
        DailybillActivity daily = TestApp.next(rec, DailybillActivity.class);
        // Cash adds up the gross sales, 200 + 50 = 250, and the 20 discount is taken off for a
        // total of 230 over 4 units.
        assertEquals("เงินสด 250.00\nโอนเงิน 0.00\nเครดิต 0.00\nจำนวนสินค้า 4 ชิ้น\nส่วนลด -20.00\nยอดรวม 230.00\n",
                text(daily.getWindow().getDecorView(), R.id.tvfoot));
        assertEquals(2, ((ListView) daily.findViewById(R.id.lvdaily)).getCount());
        daily.findViewById(R.id.btnprint).performClick();
        assertEquals("ยังไม่ได้เพิ่มปริ้นเตอร์ กรุณาเพิ่มปริ้นเตอร์ก่อน", TestApp.toast());
        // Printing the daily bill with no printer leaves this screen open, unlike the slip screen.
        assertFalse(daily.isFinishing());
    }

    @Test
    public void returnsMoveUnitsBackToTheLotAndUndoTakesThemOut() throws Exception {
        PosActivity pos = shop();
        // No discount here; after the sale the pen lot holds 10 - 2 = 8 and the notebook lot 9.
        String b1 = sell(pos, "", "P50", "P50", "P100");
        RefundActivity ref = refund(pos, b1);
        StockDAO db = new StockDAO(ref);
        db.open();
        View pen = row(ref, R.id.lvsealdetail, 1);
        assertEquals("ปากกา x 2", text(pen, R.id.tvsell) + " " + text(pen, R.id.tvmulti));
        pen.findViewById(R.id.btmplusitem).performClick();
        // One plus on the pen row returns one unit: the returned count from getallsellqty becomes
        // 1, the pen lot goes back to 9 and the bill status stays 2.
        assertEquals("1 9 2", db.getallsellqty(b1, "P50", 2) + " " + db.callinventoryonhand("P50") + " " + bill(db, b1));
        assertEquals("คืนสินค้า x1    50.0", text(row(ref, R.id.lvsealdetail, 1), R.id.tvrefund));
        row(ref, R.id.lvsealdetail, 1).findViewById(R.id.btndelitem).performClick();
        // Deleting the return undoes it: the returned count drops to 0 and the pen lot is back at
        // 8.
        assertEquals("0 8", db.getallsellqty(b1, "P50", 2) + " " + db.callinventoryonhand("P50"));

        ref.findViewById(R.id.btnaddallitem).performClick();
        // Returning all puts both products back to 10, counts 2 pens returned and moves the bill
        // to status 4.
        assertEquals("2 10 10 4", db.getallsellqty(b1, "P50", 2) + " " + db.callinventoryonhand("P50") + " "
                + db.callinventoryonhand("P100") + " " + bill(db, b1));
        assertEquals("0.0", text(ref.getWindow().getDecorView(), R.id.sealtotal));
        ReceiptsActivity rec = openDay(pos);
        View r = row(rec, R.id.lvrecieptdetail, 0);
        // The day's bill row then shows 0 sold and 3 returned.
        assertEquals("จำนวนขายสินค้า 0 ชิ้น คืนสินค้า 3 ชิ้น", text(r, R.id.tvdate1));
        assertEquals("สถานะ คืนสินค้า", text(r, R.id.tvstatus));
        assertEquals("ชำระเงินโดย : เงินสด (มีการคืนสินค้า)", text(detail(rec, b1).getWindow().getDecorView(), R.id.tvcash));

        ref.findViewById(R.id.btnremoveallitem).performClick();
        // Removing all returns takes the units out again, to 8 and 9, while the bill status stays
        // 4.
        assertEquals("0 8 9 4", db.getallsellqty(b1, "P50", 2) + " " + db.callinventoryonhand("P50") + " "
                + db.callinventoryonhand("P100") + " " + bill(db, b1));
        db.close();
    }

    @Test
    public void cancellingABillAfterConfirmationPutsAllStockBack() throws Exception {
        PosActivity pos = shop();
        // b1 is 200 less 20 and b2 sells one more pen, so the pen lot is at 10 - 2 - 1 = 7.
        String b1 = sell(pos, "20", "P50", "P50", "P100");
        sell(pos, "", "P50");
        RefundActivity ref = refund(pos, b1);
        ref.findViewById(R.id.btncanclebill).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        View v = dlg.getWindow().getDecorView();
        assertEquals("!! ยืนยัน ยกเลิกบิล !!", text(v, R.id.title));
        assertEquals("รายการบิลเลขที่ " + b1 + " แล้ะรายการขายในบิลจะถูกยกเลิก", text(v, R.id.body));
        // Answering no leaves stock and the bill as they were: 7 pens on hand and status 2.
        dlg.findViewById(R.id.btnno).performClick();
        StockDAO db = new StockDAO(ref);
        db.open();
        assertEquals("7 2", db.callinventoryonhand("P50") + " " + bill(db, b1));
        ref.findViewById(R.id.btncanclebill).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        assertEquals("รายการบิลเลขที่ " + b1 + " ถูกยกเลิกแล้ว", TestApp.toast());
        assertTrue(ref.isFinishing());
        // Confirming the cancel puts b1's two pens back, 7 + 2 = 9, its notebook back to 10, and
        // sets the bill status to 3.
        assertEquals("2 9 10 3", db.getallsellqty(b1, "P50", 2) + " " + db.callinventoryonhand("P50") + " "
                + db.callinventoryonhand("P100") + " " + bill(db, b1));

        // billstatus "on": the cancelled bill stays listed but leaves the day's count and total
        ReceiptsActivity rec = openDay(pos);
        View day = row(rec, R.id.lvdatereciept, 0);
        // Only b2 is counted in the day row now: 1 bill for 50.
        assertEquals("1 รายการ 50.0 บาท", text(day, R.id.tvdate1) + " " + text(day, R.id.tvdate2));
        assertEquals(2, ((ListView) rec.findViewById(R.id.lvrecieptdetail)).getCount());
        assertEquals("สถานะ ยกเลิกการขาย", text(row(rec, R.id.lvrecieptdetail, 0), R.id.tvstatus));
        // With billstatus set to "off" in d2dbranch, the cancelled bill no longer appears in the
        // day's list, so only b2 remains.
        db.updatetable("d2dbranch", "off", "billstatus");
        db.close();
        assertEquals(1, ((ListView) openDay(pos).findViewById(R.id.lvrecieptdetail)).getCount());
    }
}
