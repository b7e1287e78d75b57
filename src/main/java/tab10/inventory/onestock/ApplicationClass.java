/*
 * Application subclass that adds nothing to the default startup.
 */
package tab10.inventory.onestock;

import android.app.Application;

public class ApplicationClass extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
