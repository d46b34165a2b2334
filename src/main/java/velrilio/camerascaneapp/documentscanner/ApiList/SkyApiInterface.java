/*
 * Declares the two endpoints of the ads server, each sending one request value: a GET that Gson
 * maps to SkyAdsModel and a form-encoded POST that returns the raw body.
 */
package velrilio.camerascaneapp.documentscanner.ApiList;

import velrilio.camerascaneapp.documentscanner.ApiList.Model.SkyAdsModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SkyApiInterface {


    @GET("sky_database_app.php")
    Call<SkyAdsModel> getData(@Query("request") String strRequest);

    @FormUrlEncoded
    @POST("update_android_apps.php")
    Call<ResponseBody> getUpdate(@Field("request") String strRequest);
}
