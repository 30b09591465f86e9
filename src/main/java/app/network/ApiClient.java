/*
 * Lazily builds one shared Retrofit instance that every login callback gets its API service from.
 * It points at a decoded default base URL unless a system property overrides it. The OkHttp client
 * caps a whole call at two minutes, the connect step at one second, and each read or write at one
 * minute.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;


import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static byte[] baseUrlBytes = Base64.decode("aHR0cHM6Ly93d3cudmlkZW9zdGF0dXNtYXJrZXQuY29tLw==", Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    /** The system property hindistatus.baseUrl points the app at another server, such as a local one. */
    public static final String baseUrl = System.getProperty("hindistatus.baseUrl", new String(baseUrlBytes));

    public static Retrofit retrofit = null;

    public static Retrofit getRetrofit() {

        // If building throws, the trace is printed and null is returned, but the field stays null
        // so the next call tries again. Retrofit's builder throws this way for a base URL that
        // does not end in "/".
        if (retrofit == null) {
            try {
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .callTimeout(2L, TimeUnit.MINUTES)
                        .connectTimeout(1L, TimeUnit.SECONDS)
                        .readTimeout(1L, TimeUnit.MINUTES)
                        .writeTimeout(1L, TimeUnit.MINUTES)
                        .build();
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(okHttpClient)
                        // Callbacks touch views, so they run on the main thread as on a device.
                        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return retrofit;
    }
}
