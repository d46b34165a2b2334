/*
 * Mutable value holder for one annotation's style and content: a type string, bold, italic and
 * underline flags, a colour int, text and an image int, all set together by the sole constructor
 * and then read or changed field by field.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.model;

public class Info_RecentAnnotationModel {

    /**
     * These empty-string and false defaults are always overwritten by the constructor, so a null
     * passed to it still ends up stored.
     */
    String annotation_type = "";

    boolean isBold = false;
    boolean isItalic = false;
    boolean isUnderline = false;
    /**
     * Held as given; nothing here checks or converts the colour value.
     */
    int selectedColor;

    String text = "";
    /**
     * Stored as a plain int with no lookup done here.
     */
    int resourceImage;


    public Info_RecentAnnotationModel(String annotation_type, boolean isBold, boolean isItalic, boolean isUnderline, int selectedColor, String text, int resourceImage) {
        this.annotation_type = annotation_type;
        this.isBold = isBold;
        this.isItalic = isItalic;
        this.isUnderline = isUnderline;
        this.selectedColor = selectedColor;
        this.text = text;
        this.resourceImage = resourceImage;
    }

    public String getAnnotation_type() {
        return annotation_type;
    }

    public void setAnnotation_type(String annotation_type) {
        this.annotation_type = annotation_type;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }

    public boolean isUnderline() {
        return isUnderline;
    }

    public void setUnderline(boolean underline) {
        isUnderline = underline;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getResourceImage() {
        return resourceImage;
    }

    public void setResourceImage(int resourceImage) {
        this.resourceImage = resourceImage;
    }
}
