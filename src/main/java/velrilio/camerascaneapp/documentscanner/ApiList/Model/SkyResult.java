/*
 * One entry of the "result" list in SkyAdsModel: Gson fills the four string fields from the JSON
 * keys named in their @SerializedName annotations, and plain getters and setters expose them.
 */
package velrilio.camerascaneapp.documentscanner.ApiList.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SkyResult {

    @SerializedName("apps_id")
    @Expose
    private String appsId;
    @SerializedName("app_name")
    @Expose
    private String appName;
    /**
     * Gson matches the key "pakage_name" exactly as written here, so the annotation, not the field
     * name, decides which JSON value is read.
     */
    @SerializedName("pakage_name")
    @Expose
    private String packageName;
    @SerializedName("apps_image")
    @Expose
    private String appsImage;

    public String getAppsId() {
        return appsId;
    }

    public void setAppsId(String appsId) {
        this.appsId = appsId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppsImage() {
        return appsImage;
    }

    public void setAppsImage(String appsImage) {
        this.appsImage = appsImage;
    }

}
