/*
 * Plain holder whose defaults let a run work with only the images and output name set: A4,
 * proportional scaling, white pages, quality 100, zero margins, no page numbers and no password.
 * Setters store what they are given unchanged. getImagesUri returns the list held in the field
 * itself, so later changes by the caller show up in the run. The four margins can be set only
 * together, through setMargins.
 */
package velrilio.camerascaneapp.documentscanner.Helper;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * The settings of one image-to-PDF run, filled by SaveAsPdfActvity and read by Info_CreatePdf.
 * Margins are PDF points; the quality is a percentage kept as a string ("100" embeds the images
 * as they are).
 */
public class Info_ImageToPDFOptions {
    /**
     * Info_CreatePdf opens each entry as a file path; each entry becomes one page, in list order.
     */
    private ArrayList<String> mImagesUri = new ArrayList<>();
    private String mPageSize = "A4";
    /**
     * Any value other than the stretch constant keeps the image's proportions.
     */
    private String mImageScaleType = "maintain_aspect_ratio";
    private String mPageNumStyle;
    /**
     * Owner password for the encryption policy; it is used only when protection is on.
     */
    private String mMasterPwd;
    private String mOutFileName;
    /**
     * An Android ARGB int; only the red, green and blue channels reach the page.
     */
    private int mPageColor = Color.WHITE;
    private String mPassword;
    /**
     * Takes effect only together with a non-empty user password.
     */
    private boolean mPasswordProtected;
    /**
     * Must parse as an integer, or the run fails; below 100 the images are re-encoded as JPEG.
     */
    private String mQualityString = "100";
    private int mMarginTop;
    private int mMarginBottom;
    private int mMarginRight;
    private int mMarginLeft;

    public Info_ImageToPDFOptions() {
    }

    public ArrayList<String> getImagesUri() {
        return mImagesUri;
    }

    public void setImagesUri(ArrayList<String> imagesUri) {
        this.mImagesUri = imagesUri;
    }

    public String getPageSize() {
        return mPageSize;
    }

    public void setPageSize(String pageSize) {
        this.mPageSize = pageSize;
    }

    public String getImageScaleType() {
        return mImageScaleType;
    }

    public void setImageScaleType(String imageScaleType) {
        this.mImageScaleType = imageScaleType;
    }

    /**
     * Null means the pages get no numbers.
     */
    public String getPageNumStyle() {
        return mPageNumStyle;
    }

    public void setPageNumStyle(String pageNumStyle) {
        this.mPageNumStyle = pageNumStyle;
    }

    public String getMasterPwd() {
        return mMasterPwd;
    }

    public void setMasterPwd(String masterPwd) {
        this.mMasterPwd = masterPwd;
    }

    public String getOutFileName() {
        return mOutFileName;
    }

    public void setOutFileName(String outFileName) {
        this.mOutFileName = outFileName;
    }

    public int getPageColor() {
        return mPageColor;
    }

    public void setPageColor(int pageColor) {
        this.mPageColor = pageColor;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public boolean isPasswordProtected() {
        return mPasswordProtected;
    }

    public void setPasswordProtected(boolean passwordProtected) {
        this.mPasswordProtected = passwordProtected;
    }

    public String getQualityString() {
        return mQualityString;
    }

    public void setQualityString(String qualityString) {
        this.mQualityString = qualityString;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public int getMarginBottom() {
        return mMarginBottom;
    }

    public int getMarginRight() {
        return mMarginRight;
    }

    public int getMarginLeft() {
        return mMarginLeft;
    }

    /**
     * The argument order is top, bottom, right, left, which is not clockwise; callers must pass
     * the values in exactly this order.
     */
    public void setMargins(int top, int bottom, int right, int left) {
        this.mMarginTop = top;
        this.mMarginBottom = bottom;
        this.mMarginRight = right;
        this.mMarginLeft = left;
    }
}
