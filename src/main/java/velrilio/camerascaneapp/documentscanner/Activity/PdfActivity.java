/*
 * Displays a PDF full screen with back, print and share buttons. The document comes from a file
 * path in the "position" string extra or, when that extra is absent, from the intent's data URI.
 * init reads the extra, and displayFromSdcard starts the first load. A failed load hands over to
 * passwordProtectPDF, which prompts for a password and reloads the same source with it. The
 * filepath and currentPage fields are shared by every load and button, so print and share act on
 * the source that was loaded, and any reload opens at the last page reported to onPageChanged.
 */
package velrilio.camerascaneapp.documentscanner.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.itextpdf.text.pdf.PdfReader;
import com.shockwave.pdfium.PdfDocument;

import velrilio.camerascaneapp.documentscanner.Helper.Info_PrintPdfAdapter;
import velrilio.camerascaneapp.documentscanner.Helper.PassWordDialog;
import velrilio.camerascaneapp.documentscanner.PushDownAnimations.PushDownAnim;
import velrilio.camerascaneapp.documentscanner.R;

import java.io.File;
import java.util.List;

public class PdfActivity extends AppCompatActivity implements OnLoadCompleteListener, OnPageChangeListener {

    /**
     * Found in init. The first load and each password reload configure this same view, so init
     * must run before any load.
     */
    PDFView pdfView;
    /**
     * Last page index reported by onPageChanged. It starts at 0, the first page, and every load
     * passes it as the default page.
     */
    Integer currentPage = 0;

    ImageView img_share, img_print;

    /**
     * Read once in init from the "position" extra. Null selects the intent's data URI for loading,
     * printing and sharing alike.
     */
    String filepath;
    /**
     * Name of the loaded document, taken on each load from the path or from the URI's path part.
     */
    String fileName;
    String TAG = "PdfActivity";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_pdf);
        img_share = findViewById(R.id.img_share);
        RelativeLayout rl_ads = findViewById(R.id.rl_ads);
        RelativeLayout rl_remove = findViewById(R.id.rl_remove);

        // INVISIBLE rather than GONE, so the hidden strip still takes its space in the layout.
        rl_remove.setVisibility(View.INVISIBLE);
        ImageView img_back = findViewById(R.id.img_back);

        img_back.setOnClickListener(v -> finish());
        img_print = findViewById(R.id.img_print);
        img_print.setOnClickListener(v -> {
            // Prints the file the document was loaded from, or else the intent's data URI.
            Uri uri = filepath != null ? Uri.fromFile(new File(filepath)) : getIntent().getData();
            ((PrintManager) getSystemService(PRINT_SERVICE)).print(uri.getLastPathSegment(), new Info_PrintPdfAdapter(getContentResolver(), uri), null);
        });

        // Adds the press animation to share and back; the print button has none.
        PushDownAnim.setPushDownAnimTo(img_share, img_back);
        img_share.setOnClickListener(view -> {
            String app_name = getString(R.string.app_name);
            // Shares the file the document was loaded from, or else the intent's data URI.
            Uri uri = filepath != null ? FileProvider.getUriForFile(PdfActivity.this, "velrilio.camerascaneapp.documentscanner.provider", new File(filepath)) : getIntent().getData();
            shareImageDialog(PdfActivity.this, uri, app_name, "All");
        });

        // Must follow setContentView, because init looks up the PDF view in this layout.
        init();

    }

    /**
     * Starts the first load. With no path, the data URI goes straight to PDFView, and any error
     * opens the password dialog, whether it is thrown here or reported later. With a path, an
     * empty or missing file shows an alert and stops. Otherwise iText must open the file first,
     * and only then is PDFView asked to load it.
     */
    private void displayFromSdcard() {


        try {

            Log.e(TAG, "displayFromSdcard: " + filepath);
            if (filepath == null) {

                try {
                    // With no data URI, getData() returns null and the path lookup throws; the
                    // catch below then opens the password dialog.
                    fileName = new File(getIntent().getData().getPath()).getName();
                    pdfView.fromUri(getIntent().getData())
                            .defaultPage(currentPage)
                            .enableSwipe(true)
                            .swipeHorizontal(false)
                            .onPageChange(PdfActivity.this)
                            .enableAnnotationRendering(true)
                            .onLoad(PdfActivity.this)
                            .scrollHandle(new DefaultScrollHandle(PdfActivity.this))
                            .onError(new OnErrorListener() {
                                // Fires for any asynchronous load failure, not only a locked file,
                                // so a damaged document also leads to the password prompt.
                                @Override
                                public void onError(Throwable t) {
                                    passwordProtectPDF();
                                }
                            })
                            .load();

                } catch (Exception e) {
                    e.printStackTrace();
                    passwordProtectPDF();
                }

            } else {
                if (filepath == null) {
                    return;
                }

                // File.length() returns 0 both for an empty file and for one that does not exist,
                // which is why the alert names both cases.
                if (new File(filepath).length() == 0) {

                    showNotificationMessage("Alert", "This file is empty or file path is not recognized.", this, R.drawable.ic_information_white);

                    return;
                }

                try {
                    // iText parses the file before PDFView is used. If it throws, the catch opens
                    // the password dialog, and that dialog reloads this path with the password.
                    PdfReader reader = new PdfReader(String.valueOf(new File(filepath)));
                    // The returned flag is discarded. Getting past this line only proves that
                    // iText could open the file without a password.
                    reader.isEncrypted();

                    pdfView.fromFile(new File(filepath)).defaultPage(currentPage).enableSwipe(true).swipeHorizontal(false).onPageChange(PdfActivity.this).enableAnnotationRendering(true).onLoad(PdfActivity.this).scrollHandle(new DefaultScrollHandle(PdfActivity.this)).load();
                    fileName = new File(filepath).getName();
                } catch (Exception e) {
                    e.printStackTrace();
                    passwordProtectPDF();
                }
            }


        } catch (Exception e) {
            // Anything the inner handlers do not catch is only logged, and the view stays blank.
            e.printStackTrace();
        }


    }


    /**
     * On confirm, the document is reloaded from filepath, or else from the intent's data URI, with
     * the typed password. An "incorrect password" error opens a new dialog, so the prompt repeats
     * until some other outcome. Other errors are only logged.
     */
    public void passwordProtectPDF() {

        PassWordDialog passWordDialog = new PassWordDialog(new PassWordDialog.OnPasswordListener() {
            @Override
            public void onPassword(View v, Dialog dialog, EditText passwordField) {


                try {
                    // Sets fileName from the same source chosen for the reload on the next line.
                    fileName = filepath != null ? new File(filepath).getName() : new File(getIntent().getData().getPath()).getName();
                    (filepath != null ? pdfView.fromFile(new File(filepath)) : pdfView.fromUri(getIntent().getData()))
                            .defaultPage(currentPage)
                            .enableSwipe(true)
                            .swipeHorizontal(false)
                            .onPageChange(PdfActivity.this)
                            .password(passwordField.getText().toString())
                            .enableAnnotationRendering(true)
                            .onLoad(PdfActivity.this)
                            .scrollHandle(new DefaultScrollHandle(PdfActivity.this))
                            .onError(new OnErrorListener() {
                                @Override
                                public void onError(Throwable t) {
                                    // Only this message text reopens the prompt. The error is set
                                    // on the field of the dialog just used, and a new dialog is
                                    // shown for the next try.
                                    if (t.getMessage().contains("incorrect password")) {
                                        passwordField.setError("incorrect password!");
                                        passwordProtectPDF();
                                        Toast.makeText(getApplicationContext(), "incorrect password!", Toast.LENGTH_SHORT).show();
                                    }
                                    t.printStackTrace();
                                }
                            })
                            .load();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The dialog gets an empty "filename" argument and is shown through the platform fragment
        // manager.
        Bundle bundle = new Bundle();
        bundle.putString("filename", "");
        passWordDialog.setArguments(bundle);
        passWordDialog.show(getFragmentManager(), "");
    }

    /**
     * The path must be read before displayFromSdcard, which branches on it.
     */
    private void init() {

        pdfView = findViewById(R.id.pdfView);
        filepath = getIntent().getStringExtra("position");
        displayFromSdcard();
    }

    /**
     * Called by PDFView once the document opens. Logs the document outline, starting at depth one.
     */
    @Override
    public void loadComplete(int nbPages) {
        PdfDocument.Meta meta = pdfView.getDocumentMeta();
        List<PdfDocument.Bookmark> bookmarks = pdfView.getTableOfContents();
        printBookmarksTree(bookmarks, "-");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Keeps currentPage in step with scrolling, so a password reload reopens at the page being
     * viewed.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        currentPage = page;
    }

    /**
     * Depth-first walk of the outline; each level adds one "-" to sep. A top bookmark "Intro" on
     * page 0 logs as "- Intro, p 0", and its child "Part" on page 2 logs as "-- Part, p 2".
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> bookmarks, String sep) {
        for (PdfDocument.Bookmark b : bookmarks) {
            Log.e(TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));
            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    /**
     * Sends the URI to a chooser as "application/pdf" with request code 108 and grants read access
     * to the chosen app. An exception while starting the chooser is only logged.
     */
    public static void shareImageDialog(Activity activity, Uri uri, String filename, String nameFilter) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(Intent.createChooser(intent, "Share image by..."), 108);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a title-less alert built from the notification layout. The OK button is hidden, so the
     * close icon or the back key dismisses it, while touches outside do not. An icon of 0 hides
     * the image. The message scrolls, and the window spans the screen width over a transparent
     * background.
     */
    public static void showNotificationMessage(String title, String message, Context context, int icon) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.notification_dailog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        TextView textView = dialog.findViewById(R.id.title);
        Button btn_ok = dialog.findViewById(R.id.ok);
        btn_ok.setVisibility(View.GONE);
        TextView txt = dialog.findViewById(R.id.notification_tv);
        ImageView imageView = dialog.findViewById(R.id.image);
        txt.setMovementMethod(new ScrollingMovementMethod());
        if (icon != 0) {
            imageView.setImageResource(icon);
        } else {
            imageView.setVisibility(View.GONE);
        }


        textView.setText(title);
        txt.setText(message);
        ImageView close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setAttributes(wlp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


}
