/*
 * Opens a PDF full screen with back, print and share actions. The source is either a file path in
 * the "position" string extra or, when that extra is missing, the intent's data URI. init reads
 * the extra before displayFromSdcard begins loading. Any failed load leads to passwordProtectPDF,
 * which asks for a password and loads the same source again with it. filepath and currentPage are
 * read by every load and button, so print and share use the loaded source, and a reload resumes at
 * the page last reported to onPageChanged.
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

public class PdfViewActivity extends AppCompatActivity implements OnLoadCompleteListener, OnPageChangeListener {

    /**
     * Looked up in init. The first load and every password retry configure this one view, so it
     * must exist before any load starts.
     */
    PDFView pdfView;
    /**
     * Page index last reported by onPageChanged. It begins at 0, the first page, and is passed as
     * the default page on every load.
     */
    Integer currentPage = 0;

    ImageView img_share, img_print;

    /**
     * Set once in init from the "position" extra. When null, loading, printing and sharing all use
     * the intent's data URI instead.
     */
    String filepath;
    /**
     * Display name of the document, refreshed by each load from the path or from the URI's path
     * part.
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

        // INVISIBLE keeps the strip's space in the layout while hiding it, unlike GONE.
        rl_remove.setVisibility(View.INVISIBLE);
        ImageView img_back = findViewById(R.id.img_back);

        img_back.setOnClickListener(v -> finish());
        img_print = findViewById(R.id.img_print);
        img_print.setOnClickListener(v -> {
            // Prints the file the document was loaded from, or else the intent's data URI.
            Uri uri = filepath != null ? Uri.fromFile(new File(filepath)) : getIntent().getData();
            ((PrintManager) getSystemService(PRINT_SERVICE)).print(uri.getLastPathSegment(), new Info_PrintPdfAdapter(getContentResolver(), uri), null);
        });

        // Only share gets the press animation; back and print have none.
        PushDownAnim.setPushDownAnimTo(img_share);
        img_share.setOnClickListener(view -> {
            String app_name = getString(R.string.app_name);
            // Shares the file the document was loaded from, or else the intent's data URI.
            Uri uri = filepath != null ? FileProvider.getUriForFile(PdfViewActivity.this, "velrilio.camerascaneapp.documentscanner.provider", new File(filepath)) : getIntent().getData();
            shareImageDialog(PdfViewActivity.this, uri, app_name, "All");
        });

        // Has to come after setContentView, since init finds the PDF view in this layout.
        init();

    }

    /**
     * Begins the first load. Without a path, the data URI is handed to PDFView, and both a thrown
     * exception and a later load error open the password dialog. With a path, a zero-length or
     * missing file raises an alert and returns. Otherwise the file must pass iText's parse before
     * PDFView loads it.
     */
    private void displayFromSdcard() {

        try {
            Log.i(TAG, "displayFromSdcard: "+filepath);
            if (filepath == null) {

                try {
                    // If the intent has no data URI, getData() is null and this throws, so the
                    // catch below shows the password dialog.
                    fileName = new File(getIntent().getData().getPath()).getName();
                    pdfView.fromUri(getIntent().getData())
                            .defaultPage(currentPage)
                            .enableSwipe(true)
                            .swipeHorizontal(false)
                            .onPageChange(PdfViewActivity.this)
                            .enableAnnotationRendering(true)
                            .onLoad(PdfViewActivity.this)
                            .scrollHandle(new DefaultScrollHandle(PdfViewActivity.this))
                            .onError(new OnErrorListener() {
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

                // A file that does not exist also reports length 0, so this alert covers both an
                // empty file and a bad path.
                if (new File(filepath).length() == 0) {
                    showNotificationMessage("Alert", "This file is empty or file path is not recognized.", this, R.drawable.ic_information_white);

                    return;
                }

                try {
                    // If iText cannot parse the file, PDFView is skipped and the password dialog
                    // opens. That dialog then reloads filepath with the password.
                    PdfReader reader = new PdfReader(String.valueOf(new File(filepath)));
                    // The result is ignored. Reaching the next line only shows that iText opened
                    // the file without a password.
                    reader.isEncrypted();

                    pdfView.fromFile(new File(filepath)).defaultPage(currentPage).enableSwipe(true).swipeHorizontal(false).onPageChange(PdfViewActivity.this).enableAnnotationRendering(true).onLoad(PdfViewActivity.this).scrollHandle(new DefaultScrollHandle(PdfViewActivity.this)).load();
                    fileName = new File(filepath).getName();
                } catch (Exception e) {
                    e.printStackTrace();
                    passwordProtectPDF();
                }
            }


        } catch (Exception e) {
            // Failures that escape the inner handlers are only logged, which leaves the viewer
            // empty.
            e.printStackTrace();
        }


    }


    /**
     * On confirm, the document reloads from filepath, or else from the intent's data URI, with the
     * typed password. An "incorrect password" error shows a fresh dialog, so the prompt
     * loops until the load succeeds or fails differently.
     */
    public void passwordProtectPDF() {

        PassWordDialog passWordDialog = new PassWordDialog(new PassWordDialog.OnPasswordListener() {
            @Override
            public void onPassword(View v, Dialog dialog, EditText passwordField) {


                try {
                    // Derives fileName from whichever source the reload on the next line uses.
                    fileName = filepath != null ? new File(filepath).getName() : new File(getIntent().getData().getPath()).getName();
                    (filepath != null ? pdfView.fromFile(new File(filepath)) : pdfView.fromUri(getIntent().getData()))
                            .defaultPage(currentPage)
                            .enableSwipe(true)
                            .swipeHorizontal(false)
                            .onPageChange(PdfViewActivity.this)
                            .password(passwordField.getText().toString())
                            .enableAnnotationRendering(true)
                            .onLoad(PdfViewActivity.this)
                            .scrollHandle(new DefaultScrollHandle(PdfViewActivity.this))
                            .onError(new OnErrorListener() {
                                @Override
                                public void onError(Throwable t) {
                                    // The prompt reopens only when the message contains this text.
                                    // The error is marked on the current dialog's field, and a
                                    // fresh dialog takes the next attempt.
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
        // The dialog receives an empty "filename" argument and is shown with the platform fragment
        // manager.
        Bundle bundle = new Bundle();
        bundle.putString("filename", "");
        passWordDialog.setArguments(bundle);
        passWordDialog.show(getFragmentManager(), "");
    }

    /**
     * filepath must be set before displayFromSdcard runs, because the load path depends on it.
     */
    private void init() {

        pdfView = findViewById(R.id.pdfView);
        filepath = getIntent().getStringExtra("position");
        displayFromSdcard();
    }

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

    @Override
    public void onPageChanged(int page, int pageCount) {
        currentPage = page;
    }

    /**
     * Recursive walk of the outline that adds one "-" per level. A root entry "Intro" at page 0
     * logs "- Intro, p 0", and its child "Part" at page 2 logs "-- Part, p 2".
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
     * Opens a chooser for the URI typed "application/pdf", with request code 108 and read
     * permission for the receiving app. A failure to start it is logged and otherwise ignored.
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
     * Builds a dialog without a title from the notification layout. With the OK button hidden,
     * only the close icon or the back key dismisses it; outside touches do not. An icon of 0 hides
     * the image view. The text scrolls, and the window is full width with a transparent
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
