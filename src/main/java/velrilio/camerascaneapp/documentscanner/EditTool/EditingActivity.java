/*
 * Shows one image whose path arrives in the "file_path" extra, loaded into iv_image with Glide,
 * under a four-entry bottom bar whose selection look is kept by loadView. The edit tap opens
 * EdiToolActivity, and the save button opens SaveAsPdfActvity with that path as a one-item list
 * plus the incoming idcardSelect flag. Share, add page and crop only change which icon and label
 * appear selected.
 */
package velrilio.camerascaneapp.documentscanner.EditTool;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

import velrilio.camerascaneapp.documentscanner.Activity.SaveAsPdfActvity;
import velrilio.camerascaneapp.documentscanner.R;

public class EditingActivity extends AppCompatActivity {
    ImageView iv_edit,iv_crop,iv_share,iv_add_page;
    TextView tv_edit,tv_crop,tv_share,tv_add_page;
    LinearLayout ll_edit,ll_crop,ll_share,ll_add_page;
    String mPath;
    ImageView iv_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Not checked; whatever the extra holds, null included, goes unchanged both to Glide and
        // to the PDF screen.
        mPath = getIntent().getStringExtra("file_path");
        Log.e("Tag","mPath "+mPath);
        iv_image = findViewById(R.id.iv_image);


        iv_edit = findViewById(R.id.iv_edit);
        iv_crop = findViewById(R.id.iv_crop);
        iv_share = findViewById(R.id.iv_share);
        iv_add_page = findViewById(R.id.iv_add_page);

        tv_add_page = findViewById(R.id.tv_add_page);
        tv_share = findViewById(R.id.tv_share);
        tv_crop = findViewById(R.id.tv_crop);
        tv_edit = findViewById(R.id.tv_edit);

        ImageView ivBack = findViewById(R.id.ivBack);
        // Closes this screen and returns to the one that started it.
        ivBack.setOnClickListener(view -> 
            finish()
        );

        ll_edit = findViewById(R.id.ll_edit);
        ll_share = findViewById(R.id.ll_share);
        ll_crop = findViewById(R.id.ll_crop);
        ll_add_page = findViewById(R.id.ll_add_page);
        // Marks edit as selected, then opens the tool screen; no path or extra is passed to
        // EdiToolActivity.
        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView(iv_edit,tv_edit,R.drawable.ic_edit_selected);
                startActivity(new Intent(getApplicationContext(), EdiToolActivity.class));
            }
        });
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView(iv_share,tv_share,R.drawable.ic_share_edit_selected);
            }
        });
        ll_add_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView(iv_add_page,tv_add_page,R.drawable.ic_page_add_selected);
            }
        });
        ll_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView(iv_crop,tv_crop,R.drawable.ic_crop_selected);
            }
        });


        // Glide loads the file in the background and sets it on iv_image when ready; the
        // application context ties the request to the application rather than to this activity.
        Glide.with(getApplicationContext())
                .load(mPath)
                .into(iv_image);

        TextView tv_click_here = findViewById(R.id.saveButton);
        tv_click_here.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // putStringArrayListExtra needs an ArrayList, so the immutable single-item list is
                // copied into one; idcardSelect is read from this activity's own intent,
                // defaulting to false when absent.
                startActivity(new Intent(getApplicationContext(), SaveAsPdfActvity.class)
                        .putStringArrayListExtra("selectionStrings", new ArrayList<>(Collections.singletonList(mPath)))
                        .putExtra("idcardSelect", getIntent().getBooleanExtra("idcardSelect", false)));
            }
        });

    }
    /**
     * Same reset-then-mark scheme as the tool screen over four entries: e.g. a share tap sets all
     * icons plain and all labels white, then paints tv_share yellow and sets
     * ic_share_edit_selected.
     */
    private void loadView(ImageView imageView, TextView textView, int images) {
        iv_edit.setImageResource(R.drawable.ic_edit);
        iv_crop.setImageResource(R.drawable.ic_crop);
        iv_share.setImageResource(R.drawable.ic_share_edit);
        iv_add_page.setImageResource(R.drawable.ic_page_add);

        tv_add_page.setTextColor(getResources().getColor(R.color.white));
        tv_crop.setTextColor(getResources().getColor(R.color.white));
        tv_share.setTextColor(getResources().getColor(R.color.white));
        tv_edit.setTextColor(getResources().getColor(R.color.white));

        textView.setTextColor(getResources().getColor(R.color.yellow));
        imageView.setImageResource(images);
    }
}
