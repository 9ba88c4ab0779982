/*
 * Builds the Retrofit client for the endpoint that returns the caller's location, authenticated by
 * a key passed in the query map. createService assembles a new OkHttp client with ten-second
 * connect and read timeouts, a Gson converter and an RxJava 2 adapter.
 */
package app.weather.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface IpFinderService {
    @GET("me")
    Call<ResponseBody> getMyLocation(@QueryMap Map<String, String> params);

    class IpFinderServiceFactory {
        public static Retrofit createService() {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // Level NONE keeps the interceptor in the chain but logs nothing, so the auth key in
            // the query is not written to the log.
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();

            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:SSS'Z'")
                    .create();

            // As in the other factories, the shared weather.backend.url property replaces the
            // default base URL when it is set.
            return new Retrofit.Builder()
                    .baseUrl(System.getProperty("weather.backend.url", "https://ipfind.co/"))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }
    }
}
