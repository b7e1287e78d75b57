/*
 * Builds the Retrofit service from a base URL that is derived once, when the class loads.
 */
package tab10.inventory.onestock.data.remote;

import tab10.inventory.onestock.MainActivity;

public class ApiUtils {
     /**
      * Every "?r=" is replaced with "/", so a base ending in "index?r=" becomes one ending in
      * "index/".
      */
     public static final String BASE_URL = MainActivity.BaseURL.replace("?r=", "/");

    private ApiUtils() {
    }

    public static APIService getAPIService() {

        return HttpManager.getClient(BASE_URL).create(APIService.class);
    }
}
