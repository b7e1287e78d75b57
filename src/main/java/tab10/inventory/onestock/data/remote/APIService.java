/*
 * Retrofit endpoints resolved against the base URL from ApiUtils. getversion posts a form field
 * named version and returns Information. allcus sends key as a query parameter and returns a list
 * of Master records.
 */
package tab10.inventory.onestock.data.remote;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import tab10.inventory.onestock.data.models.Information;
import tab10.inventory.onestock.data.models.Master;

public interface APIService {
    @FormUrlEncoded
    @POST("getversion")
    Call<Information> callversion(@Field("version") String version);

    @GET("allcus")
    Call<List<Master>> callallcus(@Query("key") String key);

}
