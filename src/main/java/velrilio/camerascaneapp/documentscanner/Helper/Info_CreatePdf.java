/*
 * Builds the PDF with PDFBox on a background thread, then on the main thread hides the loader and
 * either shows the failure in a toast or passes the path to the activity and restarts at the file
 * list. doInBackground reads each setting once from the options and then, for every image, fills
 * the page background, draws the image and adds an optional page number. After the pages it
 * encrypts if asked, saves, and writes the thumbnail. Any exception deletes the output file and
 * leaves its message in mError for onPostExecute. A thumbnail failure is only logged and does not
 * fail the run.
 */
package velrilio.camerascaneapp.documentscanner.Helper;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import velrilio.camerascaneapp.documentscanner.Activity.AllFileActivity;
import velrilio.camerascaneapp.documentscanner.Activity.SaveAsPdfActvity;
import velrilio.camerascaneapp.documentscanner.R;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Writes <folder>/<name>.pdf with one page per image of the options, in list order, plus the
 * list thumbnail <folder>/data/<name>.jpg, then shows the file list on the tab given as page
 * (0 Document, 2 ID Card). The page files may hold any image format whatever their extension, so
 * the format is taken from the bytes.
 */
public class Info_CreatePdf extends AsyncTask<Void, Void, String> {
    /**
     * Points per millimetre: a PDF point is 1/72 inch and an inch is 25.4 mm, so 250 mm times MM
     * is about 708.7 points.
     */
    private static final float MM = 72f / 25.4f;
    /**
     * Longest side of the thumbnail in pixels; images already smaller keep their size.
     */
    private static final int THUMBNAIL_SIZE = 300;

    private final SaveAsPdfActvity mActivity;
    private final Info_ImageToPDFOptions mOptions;
    private final String mFolderPath;
    private final int mPage;
    /**
     * Written by doInBackground on failure and read by onPostExecute, which AsyncTask runs only
     * after doInBackground has returned.
     */
    private String mError;

    /**
     * page becomes the redirectPage extra, which picks the file list tab that opens.
     */
    public Info_CreatePdf(SaveAsPdfActvity activity, Info_ImageToPDFOptions options, String folderPath, int page) {
        this.mActivity = activity;
        this.mOptions = options;
        this.mFolderPath = folderPath;
        this.mPage = page;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Created before the try so that the catch can delete it.
        File pdfFile = new File(mFolderPath, mOptions.getOutFileName() + ".pdf");
        try {
            ArrayList<String> images = mOptions.getImagesUri();
            PDRectangle pageSize = getPageSize(mOptions.getPageSize());
            // parseInt throws on a non-numeric string; the catch turns that into a failed run.
            int quality = Integer.parseInt(mOptions.getQualityString());
            float top = mOptions.getMarginTop();
            float bottom = mOptions.getMarginBottom();
            float right = mOptions.getMarginRight();
            float left = mOptions.getMarginLeft();
            int color = mOptions.getPageColor();
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);

            try (PDDocument document = new PDDocument()) {
                for (int i = 0; i < images.size(); i++) {
                    byte[] bytes = Files.readAllBytes(new File(images.get(i)).toPath());
                    PDImageXObject image;
                    // Below 100 the image is decoded and re-encoded as JPEG at quality/100, so 70
                    // gives 0.7; at 100 the original bytes are embedded and PDFBox picks the image
                    // type from their content.
                    if (quality < 100) {
                        image = JPEGFactory.createFromImage(document, readImage(bytes), quality / 100f);
                    } else {
                        image = PDImageXObject.createFromByteArray(document, bytes, images.get(i));
                    }
                    PDPage page = new PDPage(new PDRectangle(pageSize.getWidth(), pageSize.getHeight()));
                    document.addPage(page);
                    float pageWidth = pageSize.getWidth();
                    float pageHeight = pageSize.getHeight();
                    // The margin box: an A4 page of about 595×842 points with 20-point margins on
                    // every side leaves 555×802.
                    float boxWidth = pageWidth - left - right;
                    float boxHeight = pageHeight - top - bottom;
                    try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                        // Android colour channels run from 0 to 255 and PDF expects 0 to 1, hence
                        // the division; alpha is dropped. The rectangle covers the whole page and
                        // is filled first, so the image is drawn over it.
                        content.setNonStrokingColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f);
                        content.addRect(0, 0, pageWidth, pageHeight);
                        content.fill();

                        float width = boxWidth;
                        float height = boxHeight;
                        // Every scale type except stretch keeps proportions; stretch fills the
                        // margin box exactly.
                        if (!SaveAsPdfActvity.IMAGE_SCALE_TYPE_STRETCH.equals(mOptions.getImageScaleType())) {
                            // fit inside the margin box, keeping the image's proportions
                            float scale = Math.min(boxWidth / image.getWidth(), boxHeight / image.getHeight());
                            // A 1000×2000 image in a 555×802 box: scale = min(0.555, 0.401) =
                            // 0.401, which gives 401×802.
                            width = image.getWidth() * scale;
                            height = image.getHeight() * scale;
                        }
                        // The PDF origin is bottom-left, so y starts at the bottom margin; the
                        // spare space is split evenly, giving x = 20 + (555 − 401) / 2 = 97 in the
                        // example above.
                        content.drawImage(image, left + (boxWidth - width) / 2f, bottom + (boxHeight - height) / 2f, width, height);

                        // i counts from 0, so the first page is numbered 1.
                        String number = getPageNumber(i + 1, images.size());
                        if (number != null) {
                            float fontSize = 10f;
                            // Type 1 widths are in thousandths of an em, so the width is divided
                            // by 1000 and multiplied by the font size to give points, which are
                            // used to centre the text.
                            float textWidth = font.getStringWidth(number) / 1000f * fontSize;
                            content.setNonStrokingColor(0f, 0f, 0f);
                            content.beginText();
                            content.setFont(font, fontSize);
                            // The baseline sits halfway into the bottom margin but no lower than
                            // 10 points: a bottom margin of 40 gives 20, and 0 gives 10.
                            content.newLineAtOffset((pageWidth - textWidth) / 2f, Math.max(bottom / 2f, 10f));
                            content.showText(number);
                            content.endText();
                        }
                    }
                }

                // Encryption needs both the flag and a non-empty user password; the owner password
                // is passed to the policy unchanged.
                if (mOptions.isPasswordProtected() && mOptions.getPassword() != null && !mOptions.getPassword().isEmpty()) {
                    // every permission off (the reserved bits on), then print and copy allowed
                    AccessPermission permission = new AccessPermission(0xFFFFF0C0);
                    permission.setCanPrint(true);
                    permission.setCanExtractContent(true);
                    StandardProtectionPolicy policy = new StandardProtectionPolicy(mOptions.getMasterPwd(), mOptions.getPassword(), permission);
                    // protect must run before save for the written file to be encrypted.
                    policy.setEncryptionKeyLength(128);
                    policy.setPreferAES(true);
                    document.protect(policy);
                }
                document.save(pdfFile);
            }
            // An exception in the page loop or in save skips this line, so a failed PDF gets no
            // thumbnail.
            writeThumbnail(images);
            return pdfFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            mError = e.getMessage();
            // Removes a partly written file from the output path; the result of delete is ignored.
            pdfFile.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        super.onPostExecute(path);
        // The loader view may not be in the activity's layout, hence the null check.
        View loader = mActivity.findViewById(R.id.rv_loader);
        if (loader != null) {
            loader.setVisibility(View.GONE);
        }
        if (path == null) {
            Toast.makeText(mActivity, "Pdf File Not Created " + (mError == null ? "" : mError), Toast.LENGTH_SHORT).show();
            return;
        }
        mActivity.pdfCreateSucess(path);
        Intent intent = new Intent(mActivity, AllFileActivity.class).putExtra("redirectPage", mPage).putExtra("isBackpress", true);
        mActivity.startActivity(intent);
        // Closes this activity and the ones below it in the task, so back from the file list does
        // not return to the save screen.
        mActivity.finishAffinity();
    }

    /**
     * The text under a page for the chosen style, or null when the pages carry no numbers.
     */
    private String getPageNumber(int page, int count) {
        // For page 3 of 10 the styles give "Page 3 of 10", "3 of 10" or "3". Because the constant
        // is the receiver of equals, a null style matches nothing and gives null.
        String style = mOptions.getPageNumStyle();
        if (SaveAsPdfActvity.PG_NUM_STYLE_PAGE_X_OF_N.equals(style)) {
            return "Page " + page + " of " + count;
        } else if (SaveAsPdfActvity.PG_NUM_STYLE_X_OF_N.equals(style)) {
            return page + " of " + count;
        } else if (SaveAsPdfActvity.PG_NUM_STYLE_X.equals(style)) {
            return String.valueOf(page);
        }
        return null;
    }

    /**
     * The size names offered by Info_PageSizeUtils; an unknown name gives A4.
     */
    private static PDRectangle getPageSize(String name) {
        // Null becomes "", which falls to A4. Upper-casing with Locale.US lets "letter" and
        // "Letter" match on any device language.
        switch (name == null ? "" : name.toUpperCase(Locale.US)) {
            case "A3":
                return PDRectangle.A3;
            case "A5":
                return PDRectangle.A5;
            case "A6":
                return PDRectangle.A6;
            case "B4":
                // B4 and B5 are built from millimetres: 250×353 mm is about 708.7×1000.6 points.
                return new PDRectangle(250 * MM, 353 * MM);
            case "B5":
                return new PDRectangle(176 * MM, 250 * MM);
            case "LETTER":
                return PDRectangle.LETTER;
            case "LEGAL":
                return PDRectangle.LEGAL;
            default:
                return PDRectangle.A4;
        }
    }

    private static BufferedImage readImage(byte[] bytes) throws IOException {
        // ImageIO returns null when no reader recognises the bytes; throwing sends the case to the
        // caller's catch.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        if (image == null) {
            throw new IOException("Unknown image format");
        }
        return image;
    }

    /**
     * The lists show data/<name>.jpg beside each PDF: the first page image scaled down.
     */
    private void writeThumbnail(ArrayList<String> images) {
        if (images.isEmpty()) {
            return;
        }
        try {
            BufferedImage source = readImage(Files.readAllBytes(new File(images.get(0)).toPath()));
            // The scale is at most 1: a 3000×4000 image gives 300/4000 = 0.075, so the thumbnail
            // is 225×300.
            float scale = Math.min(1f, (float) THUMBNAIL_SIZE / Math.max(source.getWidth(), source.getHeight()));
            // The minimum of 1 keeps a very thin image from rounding to a zero size, which
            // BufferedImage rejects.
            int width = Math.max(1, Math.round(source.getWidth() * scale));
            int height = Math.max(1, Math.round(source.getHeight() * scale));
            // JPEG has no alpha, so the thumbnail is RGB and is filled white first; transparent
            // areas come out white.
            BufferedImage thumbnail = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = thumbnail.createGraphics();
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            graphics.setColor(java.awt.Color.WHITE);
            graphics.fillRect(0, 0, width, height);
            graphics.drawImage(source, 0, 0, width, height, null);
            graphics.dispose();
            File dataDir = new File(mFolderPath, "data");
            // The return value of mkdirs is ignored; if the folder is missing, the write below
            // fails and is caught.
            dataDir.mkdirs();
            ImageIO.write(thumbnail, "jpg", new File(dataDir, mOptions.getOutFileName() + ".jpg"));
        } catch (Exception e) {
            // The PDF is already saved at this point, so the run still reports success.
            Log.e("Info_CreatePdf", "thumbnail: " + e.getMessage());
        }
    }
}
