/*
 * Drives the admin screens end to end under Robolectric. Each test logs in through TestApp, opens
 * a screen by passing a drawer item to the activity, and acts through clicks and typed text. It
 * then checks three places: the views on screen, the local database through StockDAO, and the fake
 * server through TestApp.server(). The helpers follow launched intents, flatten list rows to
 * pipe-joined text, read the latest dialog, and call the server with the shop's customer code,
 * branch and key. Background work is awaited with TestApp.waitFor, and toasts are reset where an
 * earlier one could match.
 */
package tab10.inventory.onestock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.D2dcustommeruser;
import tab10.inventory.onestock.data.models.D2dcustommerusertype;

/** Staff, password, settings, reload, sync, web reports and printers, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {

    /**
     * Takes the next intent the given activity started and asserts that it targets cls. It then
     * builds that activity from the same intent and runs it through setup, so extras set by the
     * caller reach it. Fails with a NullPointerException if nothing was started.
     */
    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup();
    }

    /**
     * Simulates a drawer tap by passing the menu item straight to the activity's own listener,
     * then expects cls to be launched.
     */
    private static <T extends Activity> ActivityController<T> nav(Activity from, int item, Class<T> cls) {
        ((NavigationView.OnNavigationItemSelectedListener) from).onNavigationItemSelected(
                ((NavigationView) from.findViewById(R.id.nav_view)).getMenu().findItem(item));
        return started(from, cls);
    }

    /** Every text the list's rows show. */
    private static String shown(ListView lv) {
        // Rows come from getView with a null recycled view, so each row is built fresh from
        // current data rather than read off the screen.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            texts(lv.getAdapter().getView(i, null, lv), sb);
        }
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // CompoundButton is a TextView, so a switch in a row adds its own text, often empty, to
        // the joined string. TextViews are never descended into.
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /**
     * Reads the message of the most recent dialog. It works for AlertDialog messages and fails on
     * any dialog without android.R.id.message.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static String get(String action) throws Exception {
        // The same customer code, branch and key end the report URL checked in
        // reportItemOpensShopLoginInBrowser. The body is read whole and decoded as UTF-8 so Thai
        // text compares correctly.
        try (InputStream in = new URL(TestApp.server().baseUrl() + action + "&custommercode=C001&branchno=B01&key=K7Q2X").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int row(ListView lv, String username) {
        int i = 0;
        // There is no bound check: an absent username walks past the last row, and the adapter's
        // getItem decides how that fails.
        while (!username.equals(((D2dcustommeruser) lv.getAdapter().getItem(i)).getUsername())) {
            i++;
        }
        return i;
    }

    /**
     * Resolves an id from its resource name, which lets the sync test build names such as
     * txt_sev_cat in a loop.
     */
    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Turns the checked IOException into an AssertionError so the call can sit inside waitFor
     * lambdas.
     */
    private static int available(InputStream in) {
        try {
            return in.available();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void post(String action, String body) throws Exception {
        // status=edit is added only on posts. The body is sent as given, so callers pass it
        // already in key=value form.
        HttpURLConnection c = (HttpURLConnection) new URL(TestApp.server().baseUrl() + action + "&custommercode=C001&branchno=B01&key=K7Q2X&status=edit").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // Opening the input stream sends the request and throws on an HTTP error status, so a
        // rejected post fails the calling test. Closing the stream releases the connection.
        c.getInputStream().close();
    }

    private static boolean onServer(String table, String col, String value) throws Exception {
        // True if any row of the table holds value in col. value.equals tolerates rows where that
        // column is null.
        return TestApp.server().rows(table).stream().anyMatch(r -> value.equals(r.get(col)));
    }

    @Test
    public void staffAddedAndEditedReachServer() throws Exception {
        // A suffix of up to six digits from nanoTime keeps this username apart from the seeded
        // admin and staff users.
        String name = "u" + System.nanoTime() % 1000000;
        ActivityController<UsersettingActivity> c = nav(TestApp.login("admin", "1234"), R.id.nav_employee, UsersettingActivity.class);
        UsersettingActivity users = c.get();
        assertTrue(shown((ListView) users.findViewById(R.id.lvuser)).contains("Admin"));
        users.findViewById(R.id.btnaddnewuser).performClick();
        PopuserActivity pop = started(users, PopuserActivity.class).get();
        // etfname takes the password: the server config later shows pw plus the name under
        // password.
        TestApp.type(pop, R.id.etusername, name);
        TestApp.type(pop, R.id.etfname, "pw" + name);
        TestApp.type(pop, R.id.etfirstname, "First" + name);
        pop.findViewById(R.id.btnadduser).performClick();
        // Saving finishes the editor in the background, so the test waits for it to finish rather
        // than asserting at once.
        TestApp.waitFor(pop::isFinishing);
        // The list assertions that follow rely on the users screen refreshing its list on resume.
        c.pause().resume();
        ListView lv = (ListView) users.findViewById(R.id.lvuser);
        assertTrue(shown(lv).contains("First" + name));
        // The server's checkconfig1 JSON must include an entry for the new username, which shows
        // the add was sent.
        assertTrue(get("checkconfig1").contains("\"username\":\"" + name + "\""));

        // Clicking the row found by username must open the editor again. The view argument can be
        // null.
        lv.performItemClick(null, row(lv, name), 0);
        pop = started(users, PopuserActivity.class).get();
        TestApp.type(pop, R.id.etfirstname, "Edited" + name);
        ((CompoundButton) pop.findViewById(R.id.swuse)).setChecked(false);
        // With the active switch off, saving is expected to drop the user from the list.
        pop.findViewById(R.id.btnadduser).performClick();
        TestApp.waitFor(pop::isFinishing);
        c.pause().resume();
        // Checks for the bare name, which the edited first name also contains, so the whole row
        // must be gone, not just renamed.
        assertFalse(shown(lv).contains(name));
        String config = get("checkconfig1");
        // The username directly followed by the old password shows that an edit which leaves the
        // password field alone keeps the password on the server.
        assertTrue(config, config.contains("\"username\":\"" + name + "\",\"password\":\"pw" + name));
        assertTrue(config.contains("\"firstname\":\"Edited" + name));
    }

    @Test
    public void staffFormChecks() throws Exception {
        UsersettingActivity users = nav(TestApp.login("admin", "1234"), R.id.nav_employee, UsersettingActivity.class).get();
        users.findViewById(R.id.btnaddnewuser).performClick();
        PopuserActivity pop = started(users, PopuserActivity.class).get();
        // Saving an empty form must raise a dialog, not a toast.
        pop.findViewById(R.id.btnadduser).performClick();
        assertEquals("กรุณากรอกข้อมูลก่อนบันทึก", dialogText());
        TestApp.type(pop, R.id.etusername, "staff");
        TestApp.type(pop, R.id.etfname, "x");
        ((CompoundButton) pop.findViewById(R.id.swemail)).setChecked(true);
        // With swemail on and etemail empty, a separate dialog blocks the save.
        pop.findViewById(R.id.btnadduser).performClick();
        assertEquals("ถ้าเปิดการส่งรายงานกรุณากรอกอีเมลล์ด้วย", dialogText());
        TestApp.type(pop, R.id.etemail, "x@shop.example");
        pop.findViewById(R.id.btnadduser).performClick();
        // staff already exists, so this third save is refused by toast and the editor stays open.
        assertEquals("username ซ้ำ", TestApp.toast());
        assertFalse(pop.isFinishing());

        ListView lv = (ListView) users.findViewById(R.id.lvuser);
        lv.performItemClick(null, row(lv, "admin"), 0);
        pop = started(users, PopuserActivity.class).get();
        Spinner types = (Spinner) pop.findViewById(R.id.snusertype);
        // Admin's editor offers a single user type, with id 1.
        assertEquals(1, types.getAdapter().getCount());
        assertEquals(1, ((D2dcustommerusertype) types.getAdapter().getItem(0)).getId());
        CompoundButton active = (CompoundButton) pop.findViewById(R.id.swuse);
        active.setChecked(false);
        // Switching admin's active switch off raises a dialog at once, before any save.
        assertEquals("สิทธิ์ Admin ไม่สามารถยกเลิกได้", dialogText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the pending main-thread work from the OK click before the switch is checked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(active.isChecked());
    }

    @Test
    public void passwordChangeTakesAtNextLogin() throws Exception {
        ChangpasswordActivity ch = nav(TestApp.login("admin", "1234"), R.id.nav_changpassword, ChangpasswordActivity.class).get();
        assertEquals("admin", text(ch, R.id.etusername));
        TestApp.type(ch, R.id.etpassword, "4321");
        TestApp.type(ch, R.id.etrepassword, "4322");
        ch.findViewById(R.id.btnsave).performClick();
        // Mismatched entries are refused by toast.
        assertEquals("รหัสผ่านไม่ตรงกัน", TestApp.toast());
        TestApp.type(ch, R.id.etrepassword, "4321");
        ch.findViewById(R.id.btnsave).performClick();
        assertTrue(ch.isFinishing());

        // A fresh MainActivity must launch LoginActivity. The old password is then refused, while
        // the new one reaches PosActivity.
        LoginActivity login = started(Robolectric.buildActivity(MainActivity.class).setup().get(), LoginActivity.class).get();
        TestApp.type(login, R.id.txt_user, "admin");
        TestApp.type(login, R.id.txt_password, "1234");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("ชื่อผู้ใช้งานหรือรหัสผ่านไม่ถูกต้อง", TestApp.toast());
        TestApp.type(login, R.id.txt_password, "4321");
        login.findViewById(R.id.btn_login).performClick();
        TestApp.awaitNext(login, PosActivity.class);
    }

    @Test
    public void settingsSavedWithLogoAndSent() throws Exception {
        SettingActivity set = nav(TestApp.login("admin", "1234"), R.id.nav_setting, SettingActivity.class).get();
        StockDAO dao = new StockDAO(set);
        dao.open();
        // addnewbill returns the bill number, which is then used to set that bill's bill_status to
        // 3.
        dao.updatetablecondition("bill", "bill_status", 3, "bill_no", dao.addnewbill(0, 1));
        // Today's date as a yyyy-MM-dd string, turned into the day timestamp that getbillfromdate
        // is queried with. One bill matches before saving.
        long today = Globalfunction.convertdateonlytotimestamp(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        assertEquals(1, dao.getbillfromdate(today).size());
        dao.close();
        assertEquals("ร้านตัวอย่าง", text(set, R.id.etorg));
        // The preloaded shop name and key are shown before any edit, and the key matches the one
        // the request helpers send.
        assertEquals("K7Q2X", text(set, R.id.etsecuritycode));
        TestApp.type(set, R.id.etorg, "ร้านใหม่");
        TestApp.type(set, R.id.etbranchname, "สาขาสอง");
        TestApp.type(set, R.id.etphone, "021234567");
        TestApp.type(set, R.id.etbill1, "ขอบคุณที่ใช้บริการ");
        ((CompoundButton) set.findViewById(R.id.swpointsystem)).setChecked(true);
        ((CompoundButton) set.findViewById(R.id.swautosync)).setChecked(false);
        ((CompoundButton) set.findViewById(R.id.swbillsatatus)).setChecked(false);
        // The switches just set give point system on, auto sync off and swbillsatatus off. The
        // checks below expect these as on, off and no bills for today.
        set.findViewById(R.id.logoimg).performClick();
        // Feeds a granted read-storage result as if the permission dialog had answered, after
        // which the activity must start an ACTION_PICK for a result.
        set.onRequestPermissionsResult(999, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 20 PNG registered under the content uri lets the activity read real image bytes
        // when the pick result arrives.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(set.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        set.findViewById(R.id.btnadduser).performClick();
        // The server and database checks below run only after the success toast appears.
        TestApp.waitFor(() -> "อัพเดทข้อมูลเรียบร้อยแล้ว".equals(TestApp.toast()));

        assertEquals("ร้านใหม่", TestApp.server().rows("custommer").get(0).get("custommer_name"));
        Map<String, String> b = TestApp.server().rows("branch").get(0);
        // Joined with pipes so one assertion covers the branch name, phone, first slip line and
        // the two switches, stored as on and off.
        assertEquals("สาขาสอง|021234567|ขอบคุณที่ใช้บริการ|on|off", b.get("branch_name") + "|" + b.get("phone") + "|"
                + b.get("billslip1") + "|" + b.get("pointsystemstatus") + "|" + b.get("autosync"));
        // Only checks that a logo string of some length was sent.
        assertTrue(b.get("logo_img").length() > 20);
        dao.open();
        // After this save the day's bill query returns none, although a bill with status 3 existed
        // before.
        assertEquals(0, dao.getbillfromdate(today).size());
        assertEquals("ร้านใหม่|on|off", dao.getcustommertable("custommer_name") + "|" + dao.getbranchtable("pointsystemstatus") + "|" + dao.getbranchtable("autosync"));
        assertTrue(dao.getbytelogo().length > 20);
        dao.close();

        // A second settings screen that saves only a new phone must keep the earlier logo, both on
        // the server and locally.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestApp.type(again, R.id.etphone, "029999999");
        // Clears the earlier success toast so waitFor cannot match it.
        ShadowToast.reset();
        again.findViewById(R.id.btnadduser).performClick();
        TestApp.waitFor(() -> "อัพเดทข้อมูลเรียบร้อยแล้ว".equals(TestApp.toast()));
        assertEquals("029999999", TestApp.server().rows("branch").get(0).get("phone"));
        dao.open();
        assertTrue(dao.getbytelogo().length > 20);
        dao.close();
    }

    @Test
    public void staffCannotSaveSettings() throws Exception {
        // The staff login reaches settings, but saving is refused by toast and the server's shop
        // name keeps its seeded value.
        SettingActivity set = nav(TestApp.login("staff", "5678"), R.id.nav_setting, SettingActivity.class).get();
        TestApp.type(set, R.id.etorg, "ร้านของพนักงาน");
        set.findViewById(R.id.btnadduser).performClick();
        assertEquals("ท่านไม่ได้รับสิทธ์ให้ดำเนินการรายการนี้", TestApp.toast());
        assertEquals("ร้านตัวอย่าง", TestApp.server().rows("custommer").get(0).get("custommer_name"));
    }

    @Test
    public void reloadReplacesLocalDataWithServers() throws Exception {
        String name = "srv" + System.nanoTime() % 1000000;
        // Puts a category straight on the server, so only a reload can bring it to the device.
        post("sendcategory", "cat_name=" + name);
        SettingActivity set = nav(TestApp.login("admin", "1234"), R.id.nav_setting, SettingActivity.class).get();
        StockDAO dao = new StockDAO(set);
        dao.open();
        // A local-only category that must be gone after the reload.
        dao.addnewcatalog("local" + name, "dev");
        dao.close();
        set.findViewById(R.id.ivreload).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The confirm dialog uses a custom layout, so its text is read from R.id.title rather than
        // from an AlertDialog message.
        assertEquals("คุณต้องการโหลดข้อมูลทั้งหมดใหม่จาก server ใช่หรือไม่ ?", ((TextView) ask.findViewById(R.id.title)).getText().toString());
        ask.findViewById(R.id.btnok).performClick();
        // Taken right after OK, the latest dialog is the progress dialog, and its closing marks
        // the end of the reload.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestApp.waitFor(() -> !progress.isShowing());
        dao.open();
        assertEquals(1, dao.getallcategorynoid0(name).size());
        // No category with the local prefix survives, so the reload replaces local rows rather
        // than merging them.
        assertEquals(0, dao.getallcategorynoid0("local").size());
        dao.close();
    }

    @Test
    public void syncUploadsPendingAndEndsEqual() throws Exception {
        String name = "sync" + System.nanoTime() % 1000000;
        PosActivity pos = TestApp.login("admin", "1234");
        StockDAO dao = new StockDAO(pos);
        dao.open();
        dao.addnewcatalog(name, "dev");
        // addnewbill returns the bill number. The row id looked up from it feeds
        // updateStatusCredit with 20.5, which the server must later hold as pay.
        String bill = dao.addnewbill(0, 1);
        dao.updateStatusCredit(dao.getidfromtable("bill", "bill_no", bill), 20.5f);
        dao.close();
        SyncActivity sync = nav(pos, R.id.nav_sync, SyncActivity.class).get();
        // The sync screen counts pending rows in the background; one bill and one category are
        // pending before syncing.
        TestApp.waitFor(() -> "1".equals(text(sync, R.id.txt_cli_update_bill)));
        assertEquals("1", text(sync, R.id.txt_cli_update_cat));
        sync.findViewById(R.id.btnsync).performClick();
        // The category count reaching 0 is taken as the end of the sync run.
        TestApp.waitFor(() -> "0".equals(text(sync, R.id.txt_cli_update_cat)));
        // For each of eight table keys, the server and client totals must match, nothing may stay
        // pending, and the status icon must be the green check.
        for (String t : "cat pro unt ven in bill out cus".split(" ")) {
            assertEquals(t, text(sync, id(sync, "txt_sev_" + t)), text(sync, id(sync, "txt_cli_" + t)));
            assertEquals("0", text(sync, id(sync, "txt_cli_update_" + t)));
            // Status icons are named by key, except unt, whose icon id uses unit.
            ImageView check = sync.findViewById(id(sync, (t.equals("unt") ? "unit" : t) + "_status"));
            assertEquals(R.drawable.ic_baseline_check_green_24, shadowOf(check.getDrawable()).getCreatedFromResId());
        }
        assertTrue(onServer("category", "cat_name", name));
        // The float 20.5 must arrive as the text 20.5 in the bill's pay column.
        assertTrue(TestApp.server().rows("bill").stream().anyMatch(r -> bill.equals(r.get("bill_no")) && "20.5".equals(r.get("pay"))));
    }

    @Test
    public void printerRowChoicePaperAndBluetoothOff() throws Exception {
        PosActivity pos = TestApp.login("admin", "1234");
        StockDAO dao = new StockDAO(pos);
        dao.open();
        dao.addprinter("P1", "AA:BB:CC:DD:EE:01");
        dao.addprinter("P2", "AA:BB:CC:DD:EE:02");
        dao.close();
        SelectprinterActivity printers = nav(pos, R.id.nav_printer, SelectprinterActivity.class).get();
        ListView lv = (ListView) printers.findViewById(R.id.lvprinter);
        // After two addprinter calls, the later one, P2, is marked in use, and both rows show 80
        // mm. Each row ends with an empty text.
        assertEquals("P1|AA:BB:CC:DD:EE:01||กระดาษ 80 mm||P2|AA:BB:CC:DD:EE:02|ใช้งาน|กระดาษ 80 mm||", shown(lv));
        lv.performItemClick(null, 0, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        // Tapping a row asks for confirmation in a custom dialog whose body names the printer.
        assertEquals("ท่านต้องการเลือกปริ้นเตอร์ P1 เพื่อใช้งานใช่หรือไม่", ((TextView) ask.findViewById(R.id.body)).getText().toString());
        ask.findViewById(R.id.btnok).performClick();
        // Confirming moves the in-use mark to P1 and clears it from P2, so only one of the two is
        // chosen.
        assertEquals("P1|AA:BB:CC:DD:EE:01|ใช้งาน|กระดาษ 80 mm||P2|AA:BB:CC:DD:EE:02||กระดาษ 80 mm||", shown(lv));
        View row = lv.getAdapter().getView(0, null, lv);
        ((CompoundButton) row.findViewById(R.id.swps)).setChecked(false);
        // Toggling the switch on a freshly built row changes its size label to 58 mm at once and
        // writes size 1 to the database.
        assertEquals("กระดาษ 58 mm", ((TextView) row.findViewById(R.id.tvsize)).getText());
        dao.open();
        assertEquals("1", dao.getdatanamefromtable("AA:BB:CC:DD:EE:01", "printer", "printer_address", "size"));
        dao.close();

        // With Bluetooth off, scanning must request that it be enabled, and a cancelled answer
        // shows a toast reading Message.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        printers.findViewById(R.id.btnscan).performClick();
        Intent enable = shadowOf(printers).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(printers).receiveResult(enable, Activity.RESULT_CANCELED, null);
        assertEquals("Message", TestApp.toast());
        printers.findViewById(R.id.btdelallprint).performClick();
        // Delete-all empties the list's adapter without a restart.
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void reportItemOpensShopLoginInBrowser() throws Exception {
        PosActivity pos = TestApp.login("admin", "1234");
        pos.onNavigationItemSelected(((NavigationView) pos.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_report));
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The report link opens in a browser on the shop login page over https, with the same
        // customer code, branch and key the helpers send.
        assertTrue(web.getDataString(), web.getDataString().endsWith("index.php?r=site/shoplogin&custommercode=C001&branchno=B01&key=K7Q2X"));
        assertTrue(web.getDataString(), web.getDataString().startsWith("https://"));
        // Five other screens must also handle the report item. ChangpasswordActivity is built
        // directly instead of through the drawer.
        for (Activity a : new Activity[]{nav(pos, R.id.nav_printer, SelectprinterActivity.class).get(), nav(pos, R.id.nav_receipts, ReceiptsActivity.class).get(),
                nav(pos, R.id.nav_sync, SyncActivity.class).get(), nav(pos, R.id.nav_setting, SettingActivity.class).get(),
                Robolectric.buildActivity(ChangpasswordActivity.class).setup().get()}) {
            ((NavigationView.OnNavigationItemSelectedListener) a).onNavigationItemSelected(((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_report));
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString().startsWith("https://"));
        }
    }

    @Test
    public void pickedDeviceBecomesDefaultPrinter() throws Exception {
        // BLUETOOTH_CONNECT is granted, PT-210 is bonded and Bluetooth is on, so the device list
        // can show it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice dev = bt.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(dev).setName("PT-210");
        shadowOf(bt).setBondedDevices(Collections.singleton(dev));
        shadowOf(bt).setEnabled(true);
        ActivityController<SelectprinterActivity> c = nav(TestApp.login("admin", "1234"), R.id.nav_printer, SelectprinterActivity.class);
        SelectprinterActivity printers = c.get();
        printers.findViewById(R.id.btnscan).performClick();
        Intent scan = shadowOf(printers).getNextStartedActivityForResult().intent;
        // DeviceListActivity is built from the scan intent, as the system would start it for a
        // result.
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, scan).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.lvdevice);
        assertTrue(shown(lv).contains("PT-210"));
        lv.performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        // Pause, deliver the result, then resume: this keeps Android's order, where
        // onActivityResult comes before onResume.
        c.pause();
        shadowOf(printers).receiveResult(scan, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        c.resume();
        // The connection is made in the background. DeviceConnected marks it done, after which the
        // picked device is the first row and is in use.
        TestApp.waitFor(() -> "DeviceConnected".equals(TestApp.toast()));
        assertTrue(shown((ListView) printers.findViewById(R.id.lvprinter)).startsWith("PT-210|00:11:22:33:44:55|ใช้งาน|กระดาษ 80 mm|"));
        StockDAO dao = new StockDAO(printers);
        dao.open();
        // The setdefault=1 row now holds the picked device's address.
        assertEquals("00:11:22:33:44:55", dao.getdatanamefromtable("1", "printer", "setdefault", "printer_address"));
        dao.close();

        printers.findViewById(R.id.mPrint).performClick();
        // Makes a socket for the same device and UUID. The test relies on the shadow returning the
        // socket the app wrote through, whose output sink holds the printed bytes.
        InputStream sink = shadowOf(dev.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
        // Waits until more than 70 bytes have arrived, then reads them all and looks for the
        // success text.
        TestApp.waitFor(() -> available(sink) > 70);
        byte[] b = new byte[sink.available()];
        sink.read(b);
        assertTrue(new String(b, StandardCharsets.UTF_8).contains("Connect Printer Success"));
    }

    @Test
    public void staffNeedsNameAndPasswordAndKeepsSwitchOff() throws Exception {
        UsersettingActivity users = nav(TestApp.login("admin", "1234"), R.id.nav_employee, UsersettingActivity.class).get();
        users.findViewById(R.id.btnaddnewuser).performClick();
        PopuserActivity pop = started(users, PopuserActivity.class).get();
        TestApp.type(pop, R.id.etusername, "nopw");
        // A username alone is not enough: without a password the empty-form dialog appears.
        pop.findViewById(R.id.btnadduser).performClick();
        assertEquals("กรุณากรอกข้อมูลก่อนบันทึก", dialogText());
        TestApp.type(pop, R.id.etfname, "pw");
        ((CompoundButton) pop.findViewById(R.id.swemail)).setChecked(true);
        // This click with swemail on and no email is not checked. Both switches are then turned
        // off for the real save.
        pop.findViewById(R.id.btnadduser).performClick();
        ((CompoundButton) pop.findViewById(R.id.swemail)).setChecked(false);
        ((CompoundButton) pop.findViewById(R.id.swuse)).setChecked(false);
        pop.findViewById(R.id.btnadduser).performClick();
        TestApp.waitFor(pop::isFinishing);
        StockDAO dao = new StockDAO(pop);
        dao.open();
        // The active switch turned off is stored as user_status 0.
        assertEquals(0, dao.getdataintfromtable("nopw", "d2dcustommeruser", "username", "user_status"));
        dao.close();

        ListView lv = (ListView) users.findViewById(R.id.lvuser);
        lv.performItemClick(null, row(lv, "staff"), 0);
        pop = started(users, PopuserActivity.class).get();
        // Clearing an existing user's password must also be refused, keeping the editor open.
        TestApp.type(pop, R.id.etfname, "");
        pop.findViewById(R.id.btnadduser).performClick();
        assertEquals("กรุณากรอกข้อมูลก่อนบันทึก", dialogText());
        assertFalse(pop.isFinishing());
    }

    @Test
    public void settingsSaveAndReloadShowServerFailure() throws Exception {
        SettingActivity set = nav(TestApp.login("admin", "1234"), R.id.nav_setting, SettingActivity.class).get();
        // Every server answer is now HTTP 500, and both save and reload must end in the same
        // connection toast.
        TestApp.server().setHttpStatus(500);
        set.findViewById(R.id.btnadduser).performClick();
        TestApp.waitFor(() -> "ไม่สามารถเชื่อต่อ Internet ได้".equals(TestApp.toast()));
        // Reset so that the save's toast is not mistaken for the reload's.
        ShadowToast.reset();
        set.findViewById(R.id.ivreload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        TestApp.waitFor(() -> "ไม่สามารถเชื่อต่อ Internet ได้".equals(TestApp.toast()));
    }

    @Test
    public void syncSendsTextAsTypedAndKeepsPendingWhenServerFails() throws Exception {
        PosActivity pos = TestApp.login("admin", "1234");
        StockDAO dao = new StockDAO(pos);
        dao.open();
        // The name, note and email hold &, +, = and % to check that sync sends the text without
        // altering it.
        dao.addnewshopcustommer("A&B+C", "", "a@b.example", "0891112222", "x=1 50%", "dev", 1, 0);
        dao.close();
        SyncActivity sync = nav(pos, R.id.nav_sync, SyncActivity.class).get();
        TestApp.waitFor(() -> "1".equals(text(sync, R.id.txt_cli_update_cus)));
        sync.findViewById(R.id.btnsync).performClick();
        TestApp.waitFor(() -> "0".equals(text(sync, R.id.txt_cli_update_cus)));
        assertTrue(onServer("shopcustommer", "name", "A&B+C"));
        assertTrue(onServer("shopcustommer", "note", "x=1 50%"));

        dao.open();
        dao.addnewcatalog("keep", "dev");
        dao.close();
        // With the server failing, the sync of a new category must leave it pending.
        TestApp.server().setHttpStatus(500);
        SyncActivity again = Robolectric.buildActivity(SyncActivity.class).setup().get();
        again.findViewById(R.id.btnsync).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog closing marks the end of the failed run.
        TestApp.waitFor(() -> !progress.isShowing());
        dao.open();
        // One category is still pending, so the failed upload did not clear its status.
        assertEquals(1, dao.countrowsyncstatusfromtable("category"));
        dao.close();
    }

    @Test
    public void printWaitsForItsConnectionAndAFailedOneClosesTheDialog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        BluetoothSocket sock = bt.getRemoteDevice("00:11:22:33:44:55").createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // connect() on this socket now blocks until unblockConnect is called.
        shadowOf(sock).blockConnect();
        PosActivity pos = TestApp.login("admin", "1234");
        StockDAO dao = new StockDAO(pos);
        dao.open();
        dao.addprinter("PT-210", "00:11:22:33:44:55");
        dao.close();
        nav(pos, R.id.nav_printer, SelectprinterActivity.class).get().findViewById(R.id.mPrint).performClick();
        InputStream sink = shadowOf(sock).getOutputStreamSink();
        // 300 ms with nothing written shows that printing waits for its own connection.
        Thread.sleep(300);
        assertEquals(0, available(sink));
        shadowOf(sock).unblockConnect();
        // Once the connection is released, the print data arrives.
        TestApp.waitFor(() -> available(sink) > 70);

        sock.close(); // printer off: the next connection fails
        nav(pos, R.id.nav_printer, SelectprinterActivity.class).get().findViewById(R.id.mPrint).performClick();
        // Right after the click the latest dialog is the connecting one, and the test passes only
        // if the failed connection closes it.
        Dialog connecting = ShadowDialog.getLatestDialog();
        assertTrue(connecting.isShowing());
        TestApp.waitFor(() -> !connecting.isShowing());
    }
}
