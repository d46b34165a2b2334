/*
 * Holds one update-server answer. The message, status, download url and version code are fixed by
 * the constructor. The new app's logo and title start null and change only through their setters.
 */
package velrilio.camerascaneapp.documentscanner;

/**
 * The update server's answer, kept in MyApp.updateModel for the process.
 */
public class SkyUpdateModel {

    private String message;
    private int status;
    private String url;
    private int version_code;
    private String new_app_logo;
    private String new_app_title;

    public SkyUpdateModel(String message, int status, String url, int version_code) {
        this.message = message;
        this.status = status;
        this.url = url;
        this.version_code = version_code;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion_code() {
        return version_code;
    }

    /**
     * Null until setNew_app_logo is called, since the constructor does not set it; the same holds
     * for the title.
     */
    public String getNew_app_logo() {
        return new_app_logo;
    }

    public void setNew_app_logo(String new_app_logo) {
        this.new_app_logo = new_app_logo;
    }

    public String getNew_app_title() {
        return new_app_title;
    }

    public void setNew_app_title(String new_app_title) {
        this.new_app_title = new_app_title;
    }
}
