/*
 * Gson fills this model from a JSON object whose "result" array maps to a list of SkyResult
 * entries; the list stays null until it is parsed or set.
 */
package velrilio.camerascaneapp.documentscanner.ApiList.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SkyAdsModel {

    @SerializedName("result")
    @Expose
    private List<SkyResult> result = null;

    public List<SkyResult> getResult() {
        return result;
    }

    public void setResult(List<SkyResult> result) {
        this.result = result;
    }

}
