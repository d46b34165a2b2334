/*
 * Reads the intent once in onCreate and either forwards a folder path or builds the viewer. The
 * File created there is captured by the share listener, so shareFile sends the same file that is
 * shown. Sharing passes a FileProvider content URI and grants read access to the app the user
 * picks.
 */
package velrilio.camerascaneapp.documentscanner.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import velrilio.camerascaneapp.documentscanner.PushDownAnimations.PushDownAnim;
import velrilio.camerascaneapp.documentscanner.R;

import java.io.File;
import java.util.Locale;

/**
 * Shows one saved file from the "path" extra, titled with the "Title" extra or else the file name,
 * with back and share. A folder path goes on to DisplayImageActivity, which lists the folder.
 */
public class ShareImageActivity extends AppCompatActivity {

    ImageView iv_back, iv_share, iv_image;
    TextView tv_title;
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        path = getIntent().getStringExtra("path");
        // Without a path there is nothing to show. The return keeps the rest of onCreate from
        // running on a finishing activity.
        if (path == null) {
            finish();
            return;
        }
        final File file = new File(path);
        String title = getIntent().getStringExtra("Title");
        if (title == null) {
            title = file.getName();
        }
        // A folder is never shown here. Its path and the resolved title (the folder name when no
        // Title extra came) go to DisplayImageActivity, and this activity ends so that back skips
        // it.
        if (file.isDirectory()) {
            Intent intent = new Intent(this, DisplayImageActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("Title", title);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_share_image);
        iv_back = findViewById(R.id.iv_back);
        iv_share = findViewById(R.id.iv_share);
        iv_image = findViewById(R.id.iv_image);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);
        // Text files get the same icon as in the QR list.
        if (path.contains(".txt")) {
            // The test matches ".txt" anywhere in the path string. Such files show the icon and
            // are not decoded by Glide.
            Glide.with(this).load(R.drawable.ic_txt).into(iv_image);
        } else {
            Glide.with(this).load(file).into(iv_image);
        }
        iv_back.setOnClickListener(v -> finish());
        iv_share.setOnClickListener(v -> shareFile(file));
        PushDownAnim.setPushDownAnimTo(iv_back, iv_share);
    }

    /**
     * Sends the file through a chooser, typed by its extension (image/* when unknown).
     */
    private void shareFile(File file) {
        try {
            String name = file.getName();
            // Takes the text after the last dot, lowercased, so "scan.JPG" looks up "jpg". A name
            // without a dot gives lastIndexOf -1, so the whole name is looked up; when that yields
            // null, the type falls back below.
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType(type != null ? type : "image/*");
            share.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths. The catch below only logs it, so no chooser opens.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "velrilio.camerascaneapp.documentscanner.provider", file));
            // Without this grant the receiving app cannot open the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share image by..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
