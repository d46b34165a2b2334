package velrilio.camerascaneapp.documentscanner.EditTool.common;

/**
 * One annotation placed on a page, as kept in the AnnotationDetail table: its row id, document,
 * page, placement matrix (nine comma-separated values, empty until the annotation is moved), type
 * and property JSON.
 */
public class Info_PDFAnnotation {

    private int id;
    private long recId;
    private int page;
    private String matrix;
    private int type;
    private String property;

    public Info_PDFAnnotation(int id, long recId, int page, String matrix, int type, String property) {
        this.id = id;
        this.recId = recId;
        this.page = page;
        this.matrix = matrix;
        this.type = type;
        this.property = property;
    }

    public int getId() {
        return id;
    }

    public long getRecId() {
        return recId;
    }

    public int getPage() {
        return page;
    }

    public String getMatrix() {
        return matrix;
    }

    public void setMatrix(String matrix) {
        this.matrix = matrix;
    }

    public int getType() {
        return type;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }
}
