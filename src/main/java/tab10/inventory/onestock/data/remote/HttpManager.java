/*
 * Each call builds a new Retrofit with a Gson converter for the given base URL. Retrofit rejects a
 * base URL whose path lacks a trailing slash.
 */
package tab10.inventory.onestock.data.remote;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for ApiUtils.
 */
public class HttpManager {

    public static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
