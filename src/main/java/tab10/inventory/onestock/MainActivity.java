package tab10.inventory.onestock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tab10.inventory.onestock.data.dbhelper.StockDAO;
import tab10.inventory.onestock.data.models.Information;
import tab10.inventory.onestock.data.remote.ApiUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Launcher. Holds the app-wide settings, probes the sync server, then opens set-up when no shop is
 * registered on this device (MasterActivity in dev mode) or the login screen when one is.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Sync server route prefix; every call appends "<action>&custommercode=...". The system property
     * onestock.baseurl points the app at another server.
     */
    public static String BaseURL = System.getProperty("onestock.baseurl",
            "https://www.sync-server.example/frontend/web/index.php?r=sync/");
    private static volatile boolean serverstatus = false;

    public static int getGlobalDev() {
        return Integer.getInteger("onestock.dev", 0);
    }

    public static String getGlobalVersion() {
        return com.example.onestock.BuildConfig.VERSION_NAME;
    }

    public static boolean getGlobalServerstatus() {
        return serverstatus;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiUtils.getAPIService().callversion(getGlobalVersion()).enqueue(new Callback<Information>() {
            @Override
            public void onResponse(Call<Information> call, Response<Information> response) {
                serverstatus = response.isSuccessful();
            }

            @Override
            public void onFailure(Call<Information> call, Throwable t) {
                serverstatus = false;
            }
        });
        StockDAO stockDAO = new StockDAO(getApplicationContext());
        stockDAO.open();
        boolean registered = stockDAO.checkd2dcustommer();
        stockDAO.close();
        Intent i;
        if (registered) {
            i = new Intent(MainActivity.this, LoginActivity.class);
        } else if (getGlobalDev() == 1) {
            i = new Intent(MainActivity.this, MasterActivity.class);
        } else {
            i = new Intent(MainActivity.this, Config1Activity.class);
        }
        startActivity(i);
        finish();
    }
}
