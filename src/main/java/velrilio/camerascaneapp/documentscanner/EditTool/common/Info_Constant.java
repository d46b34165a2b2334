package velrilio.camerascaneapp.documentscanner.EditTool.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import velrilio.camerascaneapp.documentscanner.EditTool.model.Info_Category;

/**
 * State shared by the scanner and the editor screens, and the folders they keep pages in.
 */
public class Info_Constant {

    /** Row id of the document being made or edited. */
    public static long Rec_id;
    /** Pager page last selected in the editor. */
    public static int SelectedPage;
    /** Date patterns with "/split" entries, parallel to the editor's list of dates. */
    public static ArrayList<String> ListOfOrders = new ArrayList<>();
    /** Text suggestion categories in display order; each has an entry in manageDetailList. */
    public static ArrayList<String> orderofcategory = new ArrayList<>();
    public static LinkedHashMap<String, ArrayList<Info_Category>> manageDetailList = new LinkedHashMap<>();
    public static String selectedCategory = "";
    /** Where new text is placed on the page. */
    public static float centreX;
    public static float centreY;
    public static boolean textSwitch;
    public static int otherCateHeight;
    public static int keyboardHeight;
    public static int deviceWidth;
    public static int deviceHeight;
    /** "1" when the user is subscribed. */
    public static String isSubscribed = "0";
    /** Page images of each document, relative to the files folder: files/Recent/<id>/Page_<n>.png. */
    public static String RecentPath = "/Recent/";
    /** Absolute folders under the files folder, each ending in "/"; set by init(). */
    public static String ExportPath;
    public static String ExportedPath;
    public static String sign_path;
    public static String gallery_path;
    public static String ExteraTempsPath;

    /** Called by MyApp at process start with the app's files folder. */
    public static void init(String root) {
        ExportPath = root + "/Export/";
        ExportedPath = root + "/Exported/";
        sign_path = root + "/Signature/";
        gallery_path = root + "/Gallery/";
        ExteraTempsPath = root + "/Temp/";
    }
}
