/*
 * Builds the Retrofit client for the backend endpoint that takes one query map and returns the raw
 * response body. Each createService call assembles a new OkHttp client with full body logging and
 * ten-second connect and read timeouts, plus a Gson converter and an RxJava 2 adapter. Passing
 * this interface to Retrofit.create on the result yields its implementation.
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

public interface ApiService {
    /**
     * With encoded = true Retrofit sends the values unchanged, so the URL encoding from
     * PayloadCodec.encodePayload is the only encoding applied.
     */
    @GET("api.php")
    Call<ResponseBody> callApi(@QueryMap(encoded = true) Map<String, String> params);

    class ApiServiceFactory {
        public static Retrofit createService() {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();

            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:SSS'Z'")
                    .create();

            // When the weather.backend.url system property is set, it replaces the default base
            // URL.
            return new Retrofit.Builder()
                    .baseUrl(System.getProperty("weather.backend.url", "https://api.weather-backend.example/"))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }
    }
}
