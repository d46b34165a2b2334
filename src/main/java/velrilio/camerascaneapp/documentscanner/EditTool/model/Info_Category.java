package velrilio.camerascaneapp.documentscanner.EditTool.model;

/**
 * One text suggestion: its category name, the text it puts in, and the key that tells entries of
 * one category apart.
 */
public class Info_Category {

    private String catName;
    private String catValue;
    private String subCatKey;

    public Info_Category(String catName, String catValue) {
        this.catName = catName;
        this.catValue = catValue;
    }

    public String getCatName() {
        return catName;
    }

    public String getCatValue() {
        return catValue;
    }

    public String getSubCatKey() {
        return subCatKey;
    }

    public void setSubCatKey(String subCatKey) {
        this.subCatKey = subCatKey;
    }
}
