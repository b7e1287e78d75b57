package tab10.inventory.onestock.data.remote;

public class ApiUtils {
     /**
      * Needs the trailing "/" so Retrofit resolves relative paths under sync/.
      */
     public static final String BASE_URL = "http://www.test.stockapp.example/frontend/web/sync/";

    private ApiUtils() {
    }

    public static APIService getAPIService() {

        return HttpManager.getClient(BASE_URL).create(APIService.class);
    }
}
