package tab10.inventory.onestock;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import syncserver.SyncServer;

/** Test helpers: the sync-server stand-in the app is pointed at, and the app's own start chain. */
final class TestApp {
    static final String SHOP = "C001", BRANCH = "B01", KEY = "K7Q2X";
    private static final String ACCOUNT = "stubs/account.properties";
    private static SyncServer server;
    private static Application testApp;

    private TestApp() {
    }

    /**
     * Starts the stand-in once per test JVM on a free loopback port, as new for each test, and points
     * the app at it. The device has granted the camera and has an ANDROID_ID (bill numbers start with it).
     */
    static synchronized SyncServer server() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            if (server == null) {
                server = SyncServer.start(0, ACCOUNT);
                System.setProperty("onestock.baseurl", server.baseUrl());
            } else if (app != testApp) {
                server.reset(ACCOUNT);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (app != testApp) {
            testApp = app;
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        }
        MainActivity.BaseURL = server.baseUrl();
        return server;
    }

    /** Runs the main looper until the condition holds (background AsyncTasks finish on their own). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The activity the given one started next, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", i);
        if (!i.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("started " + i.getComponent().getClassName());
        }
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Waits until the activity starts another one, then builds that one. */
    static <T extends Activity> T awaitNext(Activity from, Class<T> cls) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, cls);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Launcher to the login screen: registers this branch through Config1Activity. */
    static LoginActivity register() throws Exception {
        server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Config1Activity config = next(main, Config1Activity.class);
        type(config, R.id.txt_custommer_no, SHOP);
        type(config, R.id.txt_branch_no, BRANCH);
        type(config, R.id.txt_key, KEY);
        config.findViewById(R.id.btn_ok).performClick();
        return awaitNext(config, LoginActivity.class);
    }

    /** Registers, logs in as the given user and returns the POS screen login opens. */
    static PosActivity login(String user, String password) throws Exception {
        LoginActivity login = register();
        type(login, R.id.txt_user, user);
        type(login, R.id.txt_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return awaitNext(login, PosActivity.class);
    }
}
