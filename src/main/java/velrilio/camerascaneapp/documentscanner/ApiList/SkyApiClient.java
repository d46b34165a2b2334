package velrilio.camerascaneapp.documentscanner.ApiList;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SkyApiClient {

    private static Retrofit retrofit = null;
    private static final String BASE_URL = "http://moreapps.example/Developer/More_Database_App/";


    public static Retrofit getRetrofitClient() {
        if (retrofit == null) {
            try {

                retrofit = new Retrofit.Builder()
                        // The system property "sky.api.url" points the app at another server.
                        .baseUrl(System.getProperty("sky.api.url", BASE_URL))
                        .addConverterFactory(GsonConverterFactory.create())
                        // Callbacks run on the main thread, as on a device.
                        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                        .build();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retrofit;
    }



}
