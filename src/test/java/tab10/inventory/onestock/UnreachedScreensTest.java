package tab10.inventory.onestock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import tab10.inventory.onestock.data.dbhelper.StockDAO;

/** Screens nothing in the app starts, each started directly after login. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {

    @Test
    public void menuSendsPendingBaseDataAndReloadsIt() throws Exception {
        String name = "menu&+" + System.nanoTime() % 1000000;
        StockDAO dao = new StockDAO(TestApp.login("admin", "1234"));
        dao.open();
        dao.addnewcatalog(name, "dev");
        dao.close();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        TestApp.waitFor(() -> !progress.isShowing());
        assertTrue(TestApp.server().rows("category").stream().anyMatch(r -> name.equals(r.get("cat_name"))));
        dao.open();
        assertEquals(0, dao.countrowsyncstatusfromtable("category"));
        assertEquals(TestApp.server().rows("category").size(), dao.countrowfromtable("category"));
        assertEquals(name, dao.getallcategorynoid0(name).get(0).getCat_name());
        dao.close();
    }

    @Test
    public void reportListsBillTablesAndKeepsThem() throws Exception {
        StockDAO dao = new StockDAO(TestApp.login("admin", "1234"));
        dao.open();
        dao.addnewbill(0, 1);
        assertEquals(1, dao.countrowfromtable("bill"));
        dao.close();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        assertEquals(1, ((ListView) report.findViewById(R.id.lvbill)).getAdapter().getCount());
        assertEquals(0, ((ListView) report.findViewById(R.id.lvout)).getAdapter().getCount());
        dao.open();
        assertEquals(1, dao.countrowfromtable("bill"));
        dao.close();
    }

    @Test
    public void numpadKeysBuildTheNumber() {
        NumpadActivity pad = Robolectric.buildActivity(NumpadActivity.class).setup().get();
        TextView num = pad.findViewById(R.id.etnum);
        for (int id : new int[]{R.id.n1, R.id.n2, R.id.n0, R.id.n9}) {
            pad.findViewById(id).performClick();
        }
        assertEquals("1209", num.getText().toString());
        pad.findViewById(R.id.del).performClick();
        assertEquals("120", num.getText().toString());
        pad.findViewById(R.id.clear).performClick();
        pad.findViewById(R.id.del).performClick();
        assertEquals("", num.getText().toString());
    }

    @Test
    public void additemFromInventoryShowsItsLayout() {
        AdditemtominvenfrominvenActivity a = Robolectric.buildActivity(AdditemtominvenfrominvenActivity.class).setup().get();
        assertFalse(a.isFinishing());
        assertTrue(a.findViewById(android.R.id.content).isShown());
    }

    @Test
    public void menuKeepsPendingBaseDataWhenServerFails() throws Exception {
        StockDAO dao = new StockDAO(TestApp.login("admin", "1234"));
        dao.open();
        dao.addnewcatalog("keep", "dev");
        dao.close();
        TestApp.server().setHttpStatus(500);
        Robolectric.buildActivity(MenuActivity.class).setup();
        Dialog progress = ShadowDialog.getLatestDialog();
        TestApp.waitFor(() -> !progress.isShowing());
        dao.open();
        assertEquals(1, dao.countrowsyncstatusfromtable("category"));
        dao.close();
    }
}
