/*
 * Checks where MainActivity sends the user: set-up when the device has only a fake server and no
 * registration, login once TestApp has registered it.
 */
package tab10.inventory.onestock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher routes an unregistered device to set-up and a registered one to login. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Builds MainActivity, prints the short name of the screen it asked for, and returns that
     * screen's full class name.
     */
    private static String launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("MainActivity opened " + next.getComponent().getShortClassName());
        return next.getComponent().getClassName();
    }

    @Test
    public void unregisteredDeviceOpensSetup() throws Exception {
        // Only starts the fake server, leaving the device unregistered.
        TestApp.server();
        assertEquals(Config1Activity.class.getName(), launch());
    }

    @Test
    public void registeredDeviceOpensLogin() throws Exception {
        TestApp.register();
        assertEquals(LoginActivity.class.getName(), launch());
    }
}
