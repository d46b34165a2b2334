/*
 * Lets the user draw a signature on a FreeDrawView, choosing a stroke colour from a palette, with
 * undo, redo and clear. Save asks the view for a screenshot, and the view answers through the
 * DrawCreatorListener methods; onDrawCreated writes the bitmap as a PNG into
 * Info_Constant.sign_path and records it through Fill_DBAdapter before returning RESULT_OK. When
 * launched with a signatureFileName extra, that file is overwritten and its database row updated;
 * otherwise a new file and row are added.
 */
package velrilio.camerascaneapp.documentscanner.EditTool;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.freedrawview.FreeDrawView;
import com.rm.freedrawview.PathDrawnListener;
import com.rm.freedrawview.PathRedoUndoCountChangeListener;
import com.rm.freedrawview.ResizeBehaviour;

import velrilio.camerascaneapp.documentscanner.Adapter.ColorAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.EditTool.utils.Info_Utils;
import velrilio.camerascaneapp.documentscanner.Helper.GoogleAds;
import velrilio.camerascaneapp.documentscanner.R;
import velrilio.camerascaneapp.documentscanner.database.Fill_DBAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class SignatureActivity extends AppCompatActivity implements FreeDrawView.DrawCreatorListener {
    RecyclerView rv_color;
    TextView saveBtn;
    /**
     * Filled from R.array.rainbow in order, so a position clicked in ColorAdapter indexes straight
     * into this list.
     */
    ArrayList<Integer> arr_color = new ArrayList<>();
    ImageView undo, redo;
    TextView tv_clear_all;
    FreeDrawView mSignatureView;
    /**
     * mFontFamily and mTextColor stay 0 in this activity and are only passed through to the
     * database.
     */
    int mFontFamily = 0;
    /**
     * True when the intent names an existing signature file; SaveMainSign then updates instead of
     * inserting.
     */
    boolean isfromedit = false;
    int mTextColor = 0;
    String fileName;
    Bitmap signatureBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.create_signature_layout);
        fileName=getIntent().getStringExtra("signatureFileName");
        isfromedit = fileName != null;
        initView();
    }
    private void initView() {

        GoogleAds.showGoogleNativeAds(this, (LinearLayout)findViewById(R.id.lv_nativeads),true);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SignatureActivity.this.finish();
            }
        });
        this.saveBtn = findViewById(R.id.saveButton);

        this.saveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SignatureActivity.this.loadBitmap();
            }
        });
        this.rv_color = findViewById(R.id.rv_color);
        this.undo = findViewById(R.id.iv_back_word_icon);
        this.redo = findViewById(R.id.iv_next_icon);
        this.tv_clear_all = findViewById(R.id.tv_clear_all);
        this.tv_clear_all.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SignatureActivity.this.mSignatureView.clearDraw();
            }
        });
        undo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mSignatureView.undoLast();
            }
        });
        redo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mSignatureView.redoLast();
            }
        });
        int[] rainbow = getResources().getIntArray(R.array.rainbow);
        for (int color : rainbow) {
            arr_color.add(color);
        }
        final ColorAdapter mColorAdapter = new ColorAdapter(arr_color, this);
        // One horizontal span gives a single scrolling row of colour swatches.
        this.rv_color.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, RecyclerView.HORIZONTAL, false));
        mColorAdapter.setClickListener(new ColorAdapter.ItemClickListener() {
            public void onItemClick(View view, int position) {
                // Sets the paint to the tapped swatch's colour and passes the position to the
                // adapter.
                SignatureActivity.this.mSignatureView.setPaintColor(arr_color.get(position));
                mColorAdapter.changeValue(position);
            }
        });
        this.rv_color.setAdapter(mColorAdapter);
        this.mSignatureView = findViewById(R.id.your_id);
        // Drawing starts in black at full opacity, alpha 255.
        this.mSignatureView.setPaintColor(Color.BLACK);
        this.mSignatureView.setPaintAlpha(255);
        this.mSignatureView.setResizeBehaviour(ResizeBehaviour.CROP);
        this.mSignatureView.setPathRedoUndoCountChangeListener(new PathRedoUndoCountChangeListener() {
            public void onRedoCountChanged(int count) {
            }

            public void onUndoCountChanged(int count) {
            }
        });
        this.mSignatureView.setOnPathDrawnListener(new PathDrawnListener() {
            public void onNewPathDrawn() {
            }

            public void onPathStart() {
            }
        });
    }

    private void loadBitmap() {
        // The view reports back to this activity, which is passed as the listener, through
        // onDrawCreated or onDrawCreationError.
        this.mSignatureView.getDrawScreenshot(this);
    }

    private void SaveMainSign(Bitmap bm) {
        // mkdirs creates the signature folder and any missing parents before a PNG is written
        // there.
        if (!new File(Info_Constant.sign_path).exists()) {
            new File(Info_Constant.sign_path).mkdirs();
            new File(Info_Constant.sign_path).mkdir();
        }
        // Edit mode writes over the file at sign_path plus the given name and updates its row; the
        // stream is opened before the database update and the bitmap is compressed after it.
        if (isfromedit) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(Info_Constant.sign_path + this.fileName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Fill_DBAdapter dbAdapter=new Fill_DBAdapter(this);
            dbAdapter.open();
            dbAdapter.updateSignature(this.fileName, 2, "", this.mTextColor, this.mFontFamily);
            dbAdapter.close();
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            return;
        }
        try {

            // A new file is named by the Math.random() value followed by _Signature.png, for
            // example 0.4213_Signature.png; the same name is stored in the row, which is added
            // before the file stream is opened.
            double random = Math.random();
            Fill_DBAdapter dbAdapter=new Fill_DBAdapter(this);
            dbAdapter.open();
            dbAdapter.addSignature(random + "_Signature.png", 2, "", this.mTextColor, this.mFontFamily);
            dbAdapter.close();

            bm.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(Info_Constant.sign_path + random + "_Signature.png"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void onDrawCreated(Bitmap draw) {
        Log.e("Tag", "draw   " + draw);
        // The unprocessed screenshot is kept here and that is what SaveMainSign writes; the copy
        // from removeTransparentColor is only used for the white scan below.
        this.signatureBitmap = draw;
        if (draw != null) {
            draw = Info_Utils.removeTransparentColor(draw);
            // empty ends as the number of leading pure-white pixels in row-major order: if the
            // first three pixels are white and the fourth is not it is 3, and an all-white 10x10
            // image gives 100.
            int empty = 0;
            int[] pixels = new int[(draw.getHeight() * draw.getWidth())];
            draw.getPixels(pixels, 0, draw.getWidth(), 0, 0, draw.getWidth(), draw.getHeight());
            // The loop stops at the first non-white pixel or at the end.
            while (empty < pixels.length && pixels[empty] == Color.WHITE) {
                empty++;
            }

            SaveMainSign(this.signatureBitmap);

            // RESULT_OK is set without an intent, so no file name is returned with it.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Only a toast is shown and the activity stays open, so saving can be tried again.
     */
    public void onDrawCreationError() {
        Toast.makeText(this, "Error, cannot create signature..", Toast.LENGTH_SHORT).show();
    }
}
