package app.network;

import android.util.Base64;

import g.f0.c_2;
import g.w;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static byte[] baseUrlBytes = Base64.decode("aHR0cHM6Ly93d3cudmlkZW9zdGF0dXNtYXJrZXQuY29tLw==", 11);
    public static final String baseUrl = new String(baseUrlBytes);

    public static Retrofit retrofit = null;

    public static Retrofit getRetrofit() {

        if (retrofit == null) {
            try {
                w.b_2 builder = new w.b_2();
                builder.s = c_2.d("timeout", 2L, TimeUnit.MINUTES);
                builder.t = c_2.d("timeout", 1L, TimeUnit.SECONDS);
                builder.u = c_2.d("timeout", 1L, TimeUnit.MINUTES);
                builder.v = c_2.d("timeout", 1L, TimeUnit.MINUTES);
                w okHttpClient = new w(builder);
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(okHttpClient)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return retrofit;
    }
}
