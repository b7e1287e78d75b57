/*
 * Robolectric tests of the app's start flow against the TestApp sync server: registering a branch,
 * the dev-mode shop list, logging in, switching branch with and without unsent data, and moving
 * from the POS drawer to other screens. Most tests start from launch, which builds MainActivity,
 * and follow the chain of started activities with TestApp helpers. The dialog helper waits for a
 * titled dialog because several appear only after background work. Stored state is checked through
 * a StockDAO opened on the application context and closed after each read.
 */
package tab10.inventory.onestock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import tab10.inventory.onestock.data.dbhelper.StockDAO;

/** Register the branch, log in, switch branch, move between modules. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the latest dialog has this title and is showing, then returns it.
     */
    private static Dialog dialog(String title) throws InterruptedException {
        TestApp.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null ? null : (TextView) d.findViewById(R.id.title);
            return t != null && title.equals(t.getText().toString()) && d.isShowing();
        });
        return ShadowDialog.getLatestDialog();
    }

    private static StockDAO dao(Activity a) {
        StockDAO d = new StockDAO(a.getApplicationContext());
        d.open();
        return d;
    }

    private static Activity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void opens(Activity from, Class<?> cls) {
        assertEquals(cls.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static PosActivity select(PosActivity pos, int item) {
        pos.onNavigationItemSelected(((NavigationView) pos.findViewById(R.id.nav_view)).getMenu().findItem(item));
        return pos;
    }

    @Test
    public void registerChecksEachFieldAndStoresTheBranch() throws Exception {
        // Calls server first so registration has a server to reach.
        TestApp.server();
        Config1Activity config = TestApp.next(launch(), Config1Activity.class);
        String[][] steps = {{"", "กรุณาระบุรหัสร้านค้า"}, {TestApp.SHOP, "กรุณาระบุรหัสสาขา"},
            {TestApp.BRANCH, "กรุณาระบุรหัสความปลอดภัย"}};
        int[] fields = {R.id.txt_custommer_no, R.id.txt_branch_no, R.id.txt_key};
        // On each pass the previous field is filled before OK is pressed, so the toast names the
        // first field still empty: shop code, then branch, then key.
        for (int i = 0; i < 3; i++) {
            if (i > 0) TestApp.type(config, fields[i - 1], steps[i][0]);
            config.findViewById(R.id.btn_ok).performClick();
            assertEquals(steps[i][1], TestApp.toast());
        }
        TestApp.type(config, R.id.txt_key, "WRONG");
        config.findViewById(R.id.btn_ok).performClick();
        // The server check runs in the background, so the toast is polled; a wrong key starts no
        // activity.
        TestApp.waitFor(() -> "ข้อมูลไม่ถูกต้องกรุณาตรวจสอบ".equals(TestApp.toast()));
        assertNull(shadowOf(config).getNextStartedActivity());

        TestApp.type(config, R.id.txt_key, TestApp.KEY);
        config.findViewById(R.id.btn_ok).performClick();
        LoginActivity login = TestApp.awaitNext(config, LoginActivity.class);
        StockDAO d = dao(login);
        // Registration stores the shop name, branch and key, and loads the server's 2 users and 2
        // user types.
        assertEquals("ร้านตัวอย่าง", d.getcustommertable("custommer_name"));
        assertEquals(TestApp.BRANCH, d.getbranchno());
        assertEquals(TestApp.KEY, d.getkey());
        assertEquals(2, d.countrowfromtable("d2dcustommeruser"));
        assertEquals(2, d.countrowfromtable("d2dcustommerusertype"));
        d.close();
    }

    @Test
    public void devModeListsShopsAndPrefillsSetup() throws Exception {
        TestApp.server();
        // The dev property makes MainActivity open the shop list; it is cleared in finally so that
        // later tests start normally.
        System.setProperty("onestock.dev", "1");
        try {
            MasterActivity master = TestApp.next(launch(), MasterActivity.class);
            ListView list = master.findViewById(R.id.lvmaster);
            TestApp.waitFor(() -> list.getAdapter() != null);
            assertEquals(1, list.getAdapter().getCount());
            list.performItemClick(null, 0, 0);
            Config1Activity config = TestApp.next(master, Config1Activity.class);
            // Tapping the single listed shop fills all three setup fields.
            assertEquals(TestApp.SHOP, text(config, R.id.txt_custommer_no));
            assertEquals(TestApp.BRANCH, text(config, R.id.txt_branch_no));
            assertEquals(TestApp.KEY, text(config, R.id.txt_key));
        } finally {
            System.clearProperty("onestock.dev");
        }
    }

    @Test
    public void loginOpensPosAndEmptiesTablesTheServerFlags() throws Exception {
        TestApp.register();
        // Waits for the server status check so the login screen shows both statuses as Online.
        TestApp.waitFor(MainActivity::getGlobalServerstatus);
        LoginActivity login = TestApp.next(launch(), LoginActivity.class);
        assertEquals("เข้าสู่ระบบ : ร้านตัวอย่าง", text(login, R.id.textView34));
        assertEquals("Program Version : " + MainActivity.getGlobalVersion() + " | Powered by softhouse.example",
                text(login, R.id.textView31));
        assertEquals("สถานะ Internet : Online", text(login, R.id.txtonlinestatus));
        assertEquals("สถานะ Server : Online", text(login, R.id.txtserverstatus));

        // A wrong password, an unknown user and another wrong password all give the same toast and
        // stay on login.
        for (String[] bad : new String[][]{{"staff", "1234"}, {"nobody", "1234"}, {"staff", "0000"}}) {
            TestApp.type(login, R.id.txt_user, bad[0]);
            TestApp.type(login, R.id.txt_password, bad[1]);
            login.findViewById(R.id.btn_login).performClick();
            assertEquals("ชื่อผู้ใช้งานหรือรหัสผ่านไม่ถูกต้อง", TestApp.toast());
            assertNull(shadowOf(login).getNextStartedActivity());
        }

        StockDAO d = dao(login);
        // A unit and a product are stored locally, then the server is told to flag the unit table
        // for wiping.
        d.addunitfromweb(new JSONObject("{id:1,unit_name:'u',create_date:'2024-01-01 00:00:00',create_user:1,"
                + "edit_user:1,sync_status:1,sync_type:1,sync_date:'2024-01-01 00:00:00',device_id:'d'}"));
        d.addnewproduct("LOGINP", 0, "LOGINP", 0, 10f, "", 0, "d", 1, "", "0", "off", "on");
        d.close();
        TestApp.server().setWipe("unit", true);
        TestApp.type(login, R.id.txt_user, "staff");
        TestApp.type(login, R.id.txt_password, "5678");
        login.findViewById(R.id.btn_login).performClick();
        TestApp.awaitNext(login, PosActivity.class);
        // This login resolves to user type 2 and user id 2; it empties unit but leaves product.
        assertEquals(2, LoginActivity.getGlobalTypeuser());
        assertEquals(2, LoginActivity.getGlobaluser_id());
        d = dao(login);
        assertEquals(0, d.countrowfromtable("unit"));
        assertEquals(1, d.countrowfromtable("product"));
        d.close();
    }

    @Test
    public void switchBranchWithNothingPendingClearsAndReturnsToSetup() throws Exception {
        LoginActivity login = TestApp.register();
        // The change-branch button asks first; with nothing unsent, confirming clears the shop and
        // branch rows and returns to setup.
        login.findViewById(R.id.button).performClick();
        dialog("ต้องการเปลี่ยนสาขา ?").findViewById(R.id.btnok).performClick();
        Activity main = TestApp.next(login, MainActivity.class);
        TestApp.next(main, Config1Activity.class);
        StockDAO d = dao(login);
        assertFalse(d.checkd2dcustommer());
        assertEquals(0, d.countrowfromtable("d2dbranch"));
        d.close();
    }

    @Test
    public void switchBranchWithPendingBillUploadsItFirst() throws Exception {
        LoginActivity login = TestApp.register();
        StockDAO d = dao(login);
        // An unsynced bill and a customer whose name contains & and + make the app ask about
        // unsent data.
        String billNo = d.addnewbill(0, 1);
        d.addnewshopcustommer("A&B+C", "", "", "0891112222", "", "dev", 1, 0);
        d.close();
        login.findViewById(R.id.button).performClick();
        dialog("ตรวจพบข้อมูลที่ยังไม่ได้ส่ง ?").findViewById(R.id.btnok).performClick();
        ConfirmsyncActivity sync = TestApp.next(login, ConfirmsyncActivity.class);
        // The sync button is enabled once the upload ends; by then the server holds both rows,
        // sync_status is 1 and a green check is shown.
        TestApp.waitFor(() -> sync.findViewById(R.id.btnsync).isEnabled());
        assertTrue(TestApp.server().rows("bill").stream().anyMatch(r -> billNo.equals(r.get("bill_no"))));
        assertTrue(TestApp.server().rows("shopcustommer").stream().anyMatch(r -> "A&B+C".equals(r.get("name"))));
        d = dao(login);
        assertEquals(1, d.getdataintfromtable(billNo, "bill", "bill_no", "sync_status"));
        d.close();
        assertEquals(R.drawable.ic_baseline_check_green_24,
                shadowOf(((ImageView) sync.findViewById(R.id.bill_status)).getDrawable()).getCreatedFromResId());

        // Syncing then clears the bill table and returns to setup.
        sync.findViewById(R.id.btnsync).performClick();
        TestApp.next(TestApp.next(sync, MainActivity.class), Config1Activity.class);
        d = dao(login);
        assertEquals(0, d.countrowfromtable("bill"));
        d.close();
    }

    @Test
    public void drawerOpensEachModuleAndRefusesOffline() throws Exception {
        PosActivity pos = TestApp.login("admin", "1234");
        int[] items = {R.id.nav_receipts, R.id.nav_inventory, R.id.nav_employee, R.id.nav_setting, R.id.nav_sync,
            R.id.nav_printer, R.id.nav_changpassword};
        List<Class<?>> targets = Arrays.asList(ReceiptsActivity.class, StockActivity.class,
                UsersettingActivity.class, SettingActivity.class, SyncActivity.class, SelectprinterActivity.class,
                ChangpasswordActivity.class);
        SelectprinterActivity printers = null;
        for (int i = 0; i < items.length; i++) {
            // Each item finishes the POS it was chosen on, so every pass after the first builds a
            // new POS.
            PosActivity p = select(i == 0 ? pos : Robolectric.buildActivity(PosActivity.class).setup().get(), items[i]);
            assertTrue(p.isFinishing());
            // The printer screen is kept so its own exit item can be checked below.
            if (items[i] == R.id.nav_printer) printers = TestApp.next(p, SelectprinterActivity.class);
            else opens(p, targets.get(i));
        }
        printers.onNavigationItemSelected(((NavigationView) printers.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_exit));
        assertTrue(printers.isFinishing());
        // Exit from the POS drawer finishes the POS as well.
        assertTrue(select(Robolectric.buildActivity(PosActivity.class).setup().get(), R.id.nav_exit).isFinishing());

        // With no active network, inventory is refused with a toast and the POS stays open.
        shadowOf(pos.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PosActivity p = select(Robolectric.buildActivity(PosActivity.class).setup().get(), R.id.nav_inventory);
        assertEquals("ไม่ได้เชื่อมต่อ Internet", TestApp.toast());
        assertFalse(p.isFinishing());
        assertNull(shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void leavingPosWithAnOpenBillAsksFirst() throws Exception {
        PosActivity pos = TestApp.login("admin", "1234");
        StockDAO d = dao(pos);
        d.addnewproduct("MODULEP", 0, "MODULEP", 0, 25f, "", 0, "d", 1, "", "0", "off", "on");
        d.close();
        // The POS is built again so its grid shows the new product; tapping it opens a bill.
        pos = Robolectric.buildActivity(PosActivity.class).setup().get();
        GridView grid = pos.findViewById(R.id.gridproduct);
        grid.performItemClick(null, 0, 0);
        select(pos, R.id.nav_inventory);
        assertFalse(pos.isFinishing());
        // Leaving asks first; confirming opens stock and leaves the bill open at status 1.
        dialog("มีรายการสินค้าเปิดบิลค้างอยู่ ต้องการเปลี่ยนหน้าหรือไม่ ?").findViewById(R.id.btnok).performClick();
        assertTrue(pos.isFinishing());
        opens(pos, StockActivity.class);
        d = dao(pos);
        assertEquals(1, d.getallbill().get(0).getBill_status());
        d.close();
    }

    @Test
    public void registerLoadsBaseDataAndServerErrorsKeepPendingBills() throws Exception {
        TestApp.server();
        // A category is posted to the server before registering, so registration has to load it.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(TestApp.server().baseUrl()
                + "sendcategory&custommercode=C001&branchno=B01&key=K7Q2X&status=new").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("cat_name=SETUPCAT".getBytes());
        c.getInputStream().close();
        LoginActivity login = TestApp.register();
        StockDAO d = dao(login);
        assertEquals(1, d.getallcategorynoid0("SETUPCAT").size());
        String billNo = d.addnewbill(0, 1);
        d.close();

        // With the server failing, switching branch still runs the upload: one bill is counted,
        // left at sync_status 2, and the category is kept only once.
        TestApp.server().setHttpStatus(500);
        login.findViewById(R.id.button).performClick();
        dialog("ตรวจพบข้อมูลที่ยังไม่ได้ส่ง ?").findViewById(R.id.btnok).performClick();
        ConfirmsyncActivity sync = TestApp.next(login, ConfirmsyncActivity.class);
        TestApp.waitFor(() -> sync.findViewById(R.id.btnsync).isEnabled());
        assertEquals("1", text(sync, R.id.txt_cli_update_bill));
        d = dao(login);
        assertEquals(2, d.getdataintfromtable(billNo, "bill", "bill_no", "sync_status"));
        assertEquals(1, d.getallcategorynoid0("SETUPCAT").size());
        d.close();

        // Logging in afterwards still reaches the POS.
        LoginActivity again = TestApp.next(launch(), LoginActivity.class);
        TestApp.type(again, R.id.txt_user, "admin");
        TestApp.type(again, R.id.txt_password, "1234");
        again.findViewById(R.id.btn_login).performClick();
        TestApp.awaitNext(again, PosActivity.class);
    }

    @Test
    public void devModeListIsEmptyWhenServerFails() throws Exception {
        // A failing server leaves the dev shop list with an adapter set but empty.
        TestApp.server().setHttpStatus(500);
        System.setProperty("onestock.dev", "1");
        try {
            ListView list = TestApp.next(launch(), MasterActivity.class).findViewById(R.id.lvmaster);
            TestApp.waitFor(() -> list.getAdapter() != null);
            assertEquals(0, list.getAdapter().getCount());
        } finally {
            System.clearProperty("onestock.dev");
        }
    }
}
