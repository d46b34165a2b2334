package velrilio.camerascaneapp.documentscanner.ApiList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SkyApiClient {

    private static Retrofit retrofit = null;
    private static final String BASE_URL = "http://moreapps.example/Developer/More_Database_App/";


    public static Retrofit getRetrofitClient() {
        if (retrofit == null) {
            try {

                retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retrofit;
    }



}
