package velrilio.camerascaneapp.documentscanner.Utils;

/**
 * One scanned code in the scan history: the decoded text and when it was scanned.
 */
public class InfoHistory {

    private String context;
    private String date;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
