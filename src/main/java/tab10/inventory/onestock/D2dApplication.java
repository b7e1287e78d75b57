/*
 * Sets Calligraphy's default font, once when the application starts, to the bundled Thai Noto Sans
 * file, read through the fontPath attribute, for activities that wrap their context with
 * Calligraphy.
 */
package tab10.inventory.onestock;

import android.app.Application;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class D2dApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initfonts();
    }

    private void initfonts(){
        CalligraphyConfig.initDefault(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/notosansthairegular.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()
        );
    }
}
