package velrilio.camerascaneapp.documentscanner.EditTool;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.util.MinimalPrettyPrinter;
import com.google.gson.Gson;

import velrilio.camerascaneapp.documentscanner.EditTool.KeyboardListeners.Info_KeyboardHeightObserver;
import velrilio.camerascaneapp.documentscanner.EditTool.Stickerview.Info_StickerView;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_DateListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_EditPDFAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_SignatureListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_TextListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_TextSuggestionAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.ThumbnailAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_CustomGridLayoutManager;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_CustomRecyclerView;
import velrilio.camerascaneapp.documentscanner.EditTool.freedrawview.Info__BrushDrawingView;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.FilterListFragmentListener;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_ImageCapture;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_OnItemClickListener;
import velrilio.camerascaneapp.documentscanner.EditTool.model.Info_DocumentDetail;
import velrilio.camerascaneapp.documentscanner.EditTool.model.Info_RecentAnnotationModel;
import velrilio.camerascaneapp.documentscanner.R;
import velrilio.camerascaneapp.documentscanner.database.Fill_DBAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class Info_EditDocument extends AppCompatActivity implements View.OnClickListener, Info_OnItemClickListener, Info_DateListAdapter.onItemclick, Info_TextListAdapter.OnItemclick, Info_KeyboardHeightObserver, Info_TextSuggestionAdapter.ItemSuggestionClick, Info_ImageCapture, FilterListFragmentListener {
    /**
     * These are static, so only one editor's page list can be referenced at a time. The click
     * handlers read the current page through these fields.
     */
    public static Info_CustomGridLayoutManager customGridLayoutManager;
    public static Info_CustomRecyclerView pdfrecyclverview;
    ThumbnailAdapter adapter;
    Info_SignatureListAdapter signatureListAdapter;
    public LinearLayout bottomController;
    Fill_DBAdapter db;
    public Info_EditPDFAdapter editPDFAdapter;
    LinkedList<String> ListOfDates = new LinkedList();
    public LinkedList<String> ListOfText = new LinkedList();
    public Info_DocumentDetail documentDetail;
    private RelativeLayout overlay;
    public boolean isSaveText = false;
    public boolean isChooseCategory = false;
    public LinearLayout othersaveCate;
    public TextView othercate;

    /**
     * Stays 0 until updateTextScale is called.
     */
    public float textScale = 0.0f;

    RecyclerView recyclerView;
    Info_TextListAdapter textListAdapter;
    int selectedcolor = 0;
    int editedPage = 0;
    boolean isBold = false;
    boolean isItalic = false;
    boolean isUnderline = false;
    boolean isFromsignature = false;
    private boolean resultAllGone = false;
    SharedPreferences sharedPreferences;
    /**
     * Newest first, with at most 10 entries. It is mirrored to shared preferences on every change.
     */
    public ArrayList<Info_RecentAnnotationModel> listRecentAnnotation = new ArrayList();

    private List<String> strList = new ArrayList();

    /**
     * Dispatches on request code, where -1 is RESULT_OK. Every exception in here is swallowed, so
     * a failing branch leaves the screen unchanged without any message.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        Log.e("Tag", "onActivityResult  i " + i + " i2 " + i2);
        try {


            // Replacing the adapter resets the scroll. The page index is therefore kept first so
            // the same page can be shown again.
            if (i == 341 && i2 == -1) {
                int i4 = this.editedPage;
                this.editPDFAdapter.notifyDataSetChanged();
                this.pdfrecyclverview.setAdapter(this.editPDFAdapter);
                ((LinearLayoutManager) this.pdfrecyclverview.getLayoutManager()).scrollToPosition(i4);
                return;
            }
            if (i == 101) {
                if (i2 == -1 && this.recyclerView != null) {
                    getAllSignature();
                    this.signatureListAdapter = new Info_SignatureListAdapter(this, this.strList);
                    this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
                    this.recyclerView.setAdapter(this.signatureListAdapter);
                    this.signatureListAdapter.setOnItemClickListener(this);
                }
            } else if (i == 102 && this.recyclerView != null) {
                getAllText();
                this.textListAdapter = new Info_TextListAdapter(this, this.ListOfText, this.selectedcolor, this.isBold, this.isItalic, this.isUnderline, this.editPDFAdapter);
                this.recyclerView.setAdapter(this.textListAdapter);
                this.textListAdapter.setOnTextItemClickListener(this);
            }
            if (i == 103) {
                if (i2 == -1) {
                    if (Info_Constant.orderofcategory.contains(Info_Constant.selectedCategory)) {
                        this.othercate.setText(Info_Constant.selectedCategory);
                    } else {
                        this.othercate.setText("Other");
                    }
                }
                // The text popup is shown again even when category selection was cancelled.
                this.editPDFAdapter.headup_popup(this.editPDFAdapter.addTextEdittext);
            }
            if (i == 201) {
                hideLoadingView();
                // A finished export closes the editor with result 11 when resultAllGone is set,
                // and with RESULT_OK otherwise. A cancelled export leaves the editor open.
                if (this.resultAllGone && i2 == -1) {
                    setResult(11);
                    finish();
                } else if (i2 == -1) {
                    setResult(-1);
                    finish();
                }
            }
            if (i == 505 && i2 == -1) {
                String stringExtra = intent.getStringExtra("ImageSticker");
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                int i5 = options.outHeight;
                int i6 = options.outWidth;
                // Sides of 150 px or more are halved. For example, a 400 x 300 sticker is saved at
                // 200 x 150.
                if (i5 >= 150) {
                    i5 /= 2;
                }
                if (i6 >= 150) {
                    i6 /= 2;
                }
                Bitmap decodeFile = BitmapFactory.decodeFile(stringExtra, new BitmapFactory.Options());
                if (decodeFile.getHeight() >= 150) {
                    i5 = decodeFile.getHeight() / 2;
                }
                if (decodeFile.getWidth() >= 150) {
                    i6 = decodeFile.getWidth() / 2;
                }
                // mkdirs also creates any missing parent folders of gallery_path.
                if (!new File(Info_Constant.gallery_path).exists()) {
                    new File(Info_Constant.gallery_path).mkdirs();
                    new File(Info_Constant.gallery_path).mkdir();
                }


                try {
                    Bitmap createScaledBitmap = Bitmap.createScaledBitmap(decodeFile, i6, i5, true);
                    // gallery_path is joined with no separator, so it must end with one. The
                    // millisecond timestamp keeps names distinct across picks.
                    File file = new File(Info_Constant.gallery_path + new Date().getTime() + ".png");
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    createScaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // Passes an absolute path. Entries in strList are instead joined onto
                    // sign_path.
                    OnGalleryItem(file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        } catch (Exception unused) {
        }
    }

    private void signaturedialog() {
        try {
            this.isFromsignature = true;
            View inflate = getLayoutInflater().inflate(R.layout.info_signature_bottom, null);
            this.recyclerView = (RecyclerView) inflate.findViewById(R.id.list);
            this.signatureListAdapter = new Info_SignatureListAdapter(this, this.strList);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
            this.recyclerView.setAdapter(this.signatureListAdapter);
            this.signatureListAdapter.setOnItemClickListener(this);
            addBottomView(inflate);
        } catch (Exception unused) {
        }
    }

    /**
     * Keeps the list newest first with at most 10 entries by dropping the last one before
     * inserting at index 0. Only a size of exactly 10 triggers the drop, so the cap holds only if
     * the list never exceeds 10 beforehand.
     */
    public void storeRecentList(Info_RecentAnnotationModel info_RecentAnnotationModel) {
        try {
            if (this.listRecentAnnotation.size() == 10) {
                ArrayList<Info_RecentAnnotationModel> arrayList = this.listRecentAnnotation;
                arrayList.remove(arrayList.size() - 1);
            }
            this.listRecentAnnotation.add(0, info_RecentAnnotationModel);
            setRecentListInPref();
        } catch (Exception unused) {
        }
    }

    /**
     * Stores the whole list as JSON under "recent_annotation". Readers must parse it back as a
     * list of Info_RecentAnnotationModel.
     */
    public void setRecentListInPref() {
        String json = new Gson().toJson(this.listRecentAnnotation);
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.putString("recent_annotation", json);
        edit.apply();
        edit.commit();
    }

    /**
     * Besides answering the question, a match moves the existing entry to the front and persists
     * the list. Callers therefore store the model only when this returns false. Type and text
     * compare ignoring case, while the style flags, colour and resource image must be equal.
     */
    public boolean isAnnoAvailableInRecent(Info_RecentAnnotationModel info_RecentAnnotationModel) {
        int i = 0;
        try {


            while (true) {
                try {
                    if (i >= this.listRecentAnnotation.size()) {
                        return false;
                    }
                    try {
                        // If an entry has a null type or text, this throws. The catch below then
                        // skips that entry as a non-match rather than ending the search.
                        if (this.listRecentAnnotation.get(i).getAnnotation_type().equalsIgnoreCase(info_RecentAnnotationModel.getAnnotation_type()) && this.listRecentAnnotation.get(i).isBold() == info_RecentAnnotationModel.isBold() && this.listRecentAnnotation.get(i).isItalic() == info_RecentAnnotationModel.isItalic() && this.listRecentAnnotation.get(i).isUnderline() == info_RecentAnnotationModel.isUnderline() && this.listRecentAnnotation.get(i).getSelectedColor() == info_RecentAnnotationModel.getSelectedColor() && this.listRecentAnnotation.get(i).getText().equalsIgnoreCase(info_RecentAnnotationModel.getText()) && this.listRecentAnnotation.get(i).getResourceImage() == info_RecentAnnotationModel.getResourceImage()) {
                            try {
                                this.listRecentAnnotation.remove(i);
                                this.listRecentAnnotation.add(0, info_RecentAnnotationModel);
                                setRecentListInPref();
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    i++;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return false;
                }
            }
        } catch (Exception e4) {
            e4.printStackTrace();
            return false;
        }
    }

    @Override
    public void onItemClick(View view, int i) {
        try {
            removeSelection(2);
            removeBottomView();


            // strList holds names relative to Info_Constant.sign_path, which are joined below when
            // placing the signature.
            Info_RecentAnnotationModel info_RecentAnnotationModel = new Info_RecentAnnotationModel("sign", false, false, false, -1, this.strList.get(i), -1);
            if (!isAnnoAvailableInRecent(info_RecentAnnotationModel)) {
                storeRecentList(info_RecentAnnotationModel);
            }
            // The view comes from the first fully visible page, while the index passed comes from
            // the first partly visible one. The two differ when a page is cut off at the top.
            View findViewByPosition = Info_EditDocument.customGridLayoutManager.findViewByPosition(Info_EditDocument.customGridLayoutManager.findFirstCompletelyVisibleItemPosition());
            Info_EditPDFAdapter info_EditPDFAdapter = this.editPDFAdapter;
            info_EditPDFAdapter.isSignAdded(Info_Constant.sign_path + this.strList.get(i), findViewByPosition, Info_EditDocument.customGridLayoutManager.findFirstVisibleItemPosition());
        } catch (Exception unused) {
        }
    }

    public void OnGalleryItem(String str) {
        try {
            removeSelection(2);
            removeBottomView();

            Info_RecentAnnotationModel info_RecentAnnotationModel = new Info_RecentAnnotationModel("sign", false, false, false, -1, str, -1);
            if (!isAnnoAvailableInRecent(info_RecentAnnotationModel)) {
                storeRecentList(info_RecentAnnotationModel);
            }
            View findViewByPosition = Info_EditDocument.customGridLayoutManager.findViewByPosition(Info_EditDocument.customGridLayoutManager.findFirstCompletelyVisibleItemPosition());
            Info_EditPDFAdapter info_EditPDFAdapter = this.editPDFAdapter;
            info_EditPDFAdapter.isSignAdded(str, findViewByPosition, Info_EditDocument.customGridLayoutManager.findFirstVisibleItemPosition());
        } catch (Exception unused) {
        }
    }

    @Override
    public void ItemClick(View view, int i) {
        try {
            removeSelection(3);
            removeBottomView();


            Info_RecentAnnotationModel info_RecentAnnotationModel = new Info_RecentAnnotationModel("date", this.isBold, this.isItalic, this.isUnderline, this.selectedcolor, this.ListOfDates.get(i), -1);
            if (!isAnnoAvailableInRecent(info_RecentAnnotationModel)) {
                storeRecentList(info_RecentAnnotationModel);
            }
            View findViewByPosition = Info_EditDocument.customGridLayoutManager.findViewByPosition(Info_EditDocument.customGridLayoutManager.findFirstCompletelyVisibleItemPosition());
            Info_EditPDFAdapter info_EditPDFAdapter = this.editPDFAdapter;
            info_EditPDFAdapter.isDateAdded(this.ListOfDates.get(i), findViewByPosition, Info_EditDocument.customGridLayoutManager.findFirstVisibleItemPosition(), this.selectedcolor, this.isBold, this.isItalic, this.isUnderline);
        } catch (Exception unused) {
        }
    }

    /**
     * Flattens one page into a single bitmap. The page image is at the bottom, the sticker layer
     * goes above it, and the brush layer, when present, goes on top. Both overlay layers are
     * created at the base image's size. Returns null when the view is null, the image or sticker
     * view is missing, memory runs out, or any step throws.
     */
    public Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = null;
        if (view != null) {
            try {
                Info_StickerView info_StickerView = (Info_StickerView) view.findViewById(R.id.sticker_view);
                Info__BrushDrawingView info__BrushDrawingView = (Info__BrushDrawingView) view.findViewById(R.id.drawing_view);
                ImageView imageView = (ImageView) view.findViewById(R.id.imgDisplay);
                imageView.buildDrawingCache(true);
                Bitmap drawingCache = imageView.getDrawingCache(true);
                // The drawing cache can be null, for example when the view has not been laid out.
                // The drawable's own bitmap is used instead, and a copy of it is tried if that
                // access throws.
                if (drawingCache == null) {
                    try {
                        drawingCache = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    } catch (Exception e) {
                        try {
                            drawingCache = Bitmap.createBitmap(((BitmapDrawable) imageView.getDrawable()).getBitmap());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return null;
                        }
                        e.printStackTrace();
                    }
                }

                Bitmap createBitmap;
                try {
                    if (info_StickerView == null || imageView == null || imageView.getDrawable() == null || drawingCache == null) {
                        return null;
                    }
                    createBitmap = info_StickerView.createBitmap(drawingCache.getWidth(), drawingCache.getHeight());
                } catch (Exception e) {
                    return null;
                }
                if (createBitmap == null) {
                    return null;
                }

                // A page without a drawing view is still exported, with only the image and its
                // stickers.
                if (info__BrushDrawingView == null) {
                    return overlay(drawingCache, createBitmap);
                }
                Bitmap createBitmap2 = info__BrushDrawingView.createBitmap(drawingCache.getWidth(), drawingCache.getHeight());
                if (createBitmap2 != null) {
                    return overlay(drawingCache, createBitmap, createBitmap2);
                }
                return overlay(drawingCache, createBitmap);
            } catch (OutOfMemoryError e3) {
                e3.printStackTrace();
                return bitmap;
            } catch (Exception e4) {
                e4.printStackTrace();
                return bitmap;
            }
        }
        Log.e("stickerView", "Null");
        return bitmap;
    }

    /**
     * The result takes the base's size and config. Layers are drawn unscaled at the origin, so any
     * part outside the base is clipped.
     */
    public Bitmap overlay(Bitmap bitmap, Bitmap bitmap2) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        try {
            Canvas canvas = new Canvas(createBitmap);
            canvas.drawBitmap(bitmap, new Matrix(), null);
            canvas.drawBitmap(bitmap2, 0.0f, 0.0f, null);
            return createBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Bitmap overlay(Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        try {
            Canvas canvas = new Canvas(createBitmap);
            canvas.drawBitmap(bitmap, new Matrix(), null);
            canvas.drawBitmap(bitmap2, 0.0f, 0.0f, null);
            canvas.drawBitmap(bitmap3, 0.0f, 0.0f, null);
            return createBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Scales to exactly the requested size without keeping the aspect ratio. For example, 1000 x
     * 500 resized to 500 x 500 halves only the width.
     */
    public Bitmap getResizedBitmap(Bitmap bitmap, int i, int i2) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) i) / ((float) width), ((float) i2) / ((float) height));
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    @Override
    public void clicklistner(View view, int i) {
        try {

            removeSelection(1);
            removeBottomView();


            View findViewByPosition = Info_EditDocument.customGridLayoutManager.findViewByPosition(Info_EditDocument.customGridLayoutManager.findFirstCompletelyVisibleItemPosition());
            // Guards against a tapped position beyond the current text list.
            if (this.ListOfText.size() > i) {
                Info_RecentAnnotationModel info_RecentAnnotationModel = new Info_RecentAnnotationModel("text", this.isBold, this.isItalic, this.isUnderline, this.selectedcolor, this.ListOfText.get(i), -1);
                if (!isAnnoAvailableInRecent(info_RecentAnnotationModel)) {
                    storeRecentList(info_RecentAnnotationModel);
                }
                Info_EditPDFAdapter info_EditPDFAdapter = this.editPDFAdapter;
                // Text snippets are placed through the same call as dates, with the current colour
                // and style.
                info_EditPDFAdapter.isDateAdded(this.ListOfText.get(i), findViewByPosition, Info_EditDocument.customGridLayoutManager.findFirstVisibleItemPosition(), this.selectedcolor, this.isBold, this.isItalic, this.isUnderline);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * A positive height means the keyboard is showing. While it shows, the bottom toolbar is
     * hidden and the category save bar is visible. When it closes they swap back.
     */
    @Override
    public void onKeyboardHeightChanged(int i, int i2) {
        int i3 = 0;
        // An orientation of 1 is Configuration.ORIENTATION_PORTRAIT. Any other value is logged as
        // landscape.
        String str = i2 == 1 ? "portrait" : "landscape";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onKeyboardHeightChanged in pixels: ");
        stringBuilder.append(i);
        stringBuilder.append(MinimalPrettyPrinter.DEFAULT_ROOT_VALUE_SEPARATOR);
        stringBuilder.append(str);
        Log.i("", stringBuilder.toString());
        Log.e("Keyboard_Height", "" + i);
        if (i > 0) {
            this.isChooseCategory = false;
            if (this.bottomController.getVisibility() != 8) {
                try {
                    this.bottomController.setVisibility(8);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.othersaveCate.getVisibility() != 0) {
                this.othersaveCate.setVisibility(0);
            }
        } else {
            if (this.bottomController.getVisibility() != 0) {
                this.bottomController.setVisibility(0);
            }
            if (this.othersaveCate.getVisibility() != 8) {
                this.othersaveCate.setVisibility(8);
                // isChooseCategory holds back save/cancel when the keyboard closed because the
                // category picker opened. It is cleared each time the keyboard shows again.
                if (!this.isChooseCategory) {
                    Info_EditPDFAdapter info_EditPDFAdapter = this.editPDFAdapter;
                    if (this.isSaveText) {
                        i3 = 1;
                    }
                    // isSaveText decides whether the pending text is kept or discarded.
                    info_EditPDFAdapter.eventOfText(i3 != 0 ? "save" : "cancel");
                }
            }
        }
        // Only positive heights are stored, so the last real keyboard height survives the keyboard
        // closing.
        if (i > 0) {
            Info_Constant.keyboardHeight = i;
        }
    }

    public void updateTextScale(float f) {
        this.textScale = f;
    }

    @Override
    public void isImageCaptured(int i, int i2) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("index:");
        stringBuilder.append(i);
        stringBuilder.append(" rec_id:");
        stringBuilder.append(i2);
        Log.e("Recycler_View", stringBuilder.toString());
    }

    /**
     * Treats the input as a percentage around 100. Above 100 it lays white over the image and
     * below 100 it darkens the existing pixels with black. Alpha scales by 255/100 with
     * truncation, so 150 gives white at alpha 127 and 50 gives black at alpha 127. Alpha stays
     * within 0..255 only for inputs from 0 to 200.
     */
    public static PorterDuffColorFilter setBrightness(int i) {
        if (i >= 100) {
            int i2 = (((i - 100) * 255) / 100);
            return new PorterDuffColorFilter(Color.argb(i2, 255, 255, 255), PorterDuff.Mode.SRC_OVER);
        }
        int i3 = (((100 - i) * 255) / 100);
        return new PorterDuffColorFilter(Color.argb(i3, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
    }


    private void instanceExport() {

        try {
            new File(documentDetail.filePath);

            // Rec_id is cast to int, so any fractional part is dropped from the folder name.
            File file2 = new File(Info_Constant.ExportedPath + (int) Info_Constant.Rec_id + "/" + documentDetail.filename + ".pdf");
            // Creates the folder for this record first, because createNewFile fails when the
            // parent is missing.
            if (!file2.getParentFile().exists()) {
                file2.getParentFile().mkdirs();
            }
            if (!file2.exists()) {
                file2.createNewFile();
            }

            manipulatePdf(documentDetail.filename);


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void manipulatePdf(String filename) {
        Thread thread = new Thread() {
            public void run() {

            }
        };
        thread.start();

    }

    /**
     * Flags the record as exported only for a document whose isOwner is "0", or when the user is
     * subscribed. Otherwise nothing is written.
     */
    public void readyToExport() {
        if (this.documentDetail.isOwner.equalsIgnoreCase("0")) {
            this.db.open();
            this.db.updateExport((int) Info_Constant.Rec_id, 1);
            this.db.close();
        } else if (Info_Constant.isSubscribed.equalsIgnoreCase("1")) {
            this.db.open();
            this.db.updateExport((int) Info_Constant.Rec_id, 1);
            this.db.close();
        }
    }
}
