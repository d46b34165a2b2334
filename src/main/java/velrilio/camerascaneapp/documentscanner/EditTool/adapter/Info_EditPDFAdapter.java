package velrilio.camerascaneapp.documentscanner.EditTool.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import velrilio.camerascaneapp.documentscanner.EditTool.Info_EditDocument;
import velrilio.camerascaneapp.documentscanner.EditTool.Stickerview.Info_StickerView;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_PDFAnnotation;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_ZoomView;
import velrilio.camerascaneapp.documentscanner.EditTool.freedrawview.Info__BrushDrawingView;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_ImageCapture;
import velrilio.camerascaneapp.documentscanner.R;
import velrilio.camerascaneapp.documentscanner.database.Fill_DBAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The editor's pages, one per item: the page image from files/RecentPath/id/Page_n.png with its
 * sticker layer (texts, dates, signatures, images, stamps, icons) and drawing layer in a zoomable
 * frame. Every annotation is kept in the AnnotationDetail table (type, property JSON and
 * placement matrix) and in the editor's page map, so a page shows its annotations again whenever
 * it is bound. Text and date rows carry the style JSON {color, bold, italic, underline} that the
 * editor reads back when it starts.
 */
public class Info_EditPDFAdapter extends RecyclerView.Adapter<Info_EditPDFAdapter.PageHolder> {

    /**
     * AnnotationDetail.annoType values. The editor reads the latest row of type 2 or 3 as the
     * last text style.
     */
    static final int TYPE_SIGN = 1;
    static final int TYPE_TEXT = 2;
    static final int TYPE_DATE = 3;
    static final int TYPE_ICON = 4;
    static final int TYPE_STAMP = 5;

    private final Info_EditDocument act;
    private final int pageCount;
    private final long recId;
    private final HashMap<Integer, ArrayList<Info_PDFAnnotation>> annotations;
    private final Info_ImageCapture imageCapture;
    private final Fill_DBAdapter db;
    private final float density;
    /**
     * Read by Info_EditPDFAdapter_ShowSoftInput when it shows the keyboard.
     */
    InputMethodManager imm;
    /**
     * The text being typed on a page, or null when no text is being typed.
     */
    public EditText addTextEdittext;
    private int editingPage = RecyclerView.NO_POSITION;

    public Info_EditPDFAdapter(Info_EditDocument act, int pageCount, long recId, HashMap<Integer, ArrayList<Info_PDFAnnotation>> annotations, Info_ImageCapture imageCapture) {
        this.act = act;
        this.pageCount = pageCount;
        this.recId = recId;
        this.annotations = annotations;
        this.imageCapture = imageCapture;
        this.density = act.getResources().getDisplayMetrics().density;
        this.imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.db = new Fill_DBAdapter(act);
        loadAnnotations();
    }

    /**
     * Fills the page map with the document's saved annotations.
     */
    private void loadAnnotations() {
        annotations.clear();
        db.open();
        Cursor cursor = db.getAllAnno(recId);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                do {
                    Info_PDFAnnotation annotation = new Info_PDFAnnotation(
                            cursor.getInt(cursor.getColumnIndex(Fill_DBAdapter.COLUMN_ID)),
                            recId,
                            cursor.getInt(cursor.getColumnIndex(Fill_DBAdapter.pdfPageNumber)),
                            cursor.getString(cursor.getColumnIndex(Fill_DBAdapter.pdfMatrix)),
                            cursor.getInt(cursor.getColumnIndex(Fill_DBAdapter.annotationType)),
                            cursor.getString(cursor.getColumnIndex(Fill_DBAdapter.annotationProperty)));
                    pageList(annotation.getPage()).add(annotation);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();
    }

    private ArrayList<Info_PDFAnnotation> pageList(int page) {
        ArrayList<Info_PDFAnnotation> list = annotations.get(page);
        if (list == null) {
            list = new ArrayList<>();
            annotations.put(page, list);
        }
        return list;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Every page keeps its view, and with it its drawing and adjustments, until it is saved.
        recyclerView.setItemViewCacheSize(Math.max(2, pageCount));
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item_edit_page, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final PageHolder holder, final int position) {
        if (holder.boundPage != position) {
            // A view that showed another page drops that page's drawing and adjustment.
            holder.drawingView.clearDrawing();
            holder.imgDisplay.clearColorFilter();
        }
        holder.boundPage = position;
        holder.zoom.setIsZoomMoveEnable(true);
        holder.drawingView.setBrushDrawingMode(false);
        // Decoded again on every bind, so a cropped page shows its new content.
        String pagePath = act.getFilesDir().getAbsolutePath() + Info_Constant.RecentPath + (int) recId + "/Page_" + position + ".png";
        holder.imgDisplay.setImageBitmap(decodePage(pagePath));
        if (imageCapture != null) {
            imageCapture.isImageCaptured(position, (int) recId);
        }
        holder.stickerView.removeAllStickers();
        holder.stickerView.setOnStickerOperationListener(new Info_StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerChanged(Info_StickerView.Sticker sticker) {
                saveMatrix(holder.stickerView, sticker);
            }

            @Override
            public void onStickerDeleted(Info_StickerView.Sticker sticker) {
                deleteAnnotation(sticker);
            }
        });
        // Stickers are sized and placed against the laid-out page.
        holder.stickerView.post(new Runnable() {
            @Override
            public void run() {
                if (holder.boundPage != position) {
                    return;
                }
                Info_Constant.centreX = holder.stickerView.getWidth() / 2f;
                Info_Constant.centreY = holder.stickerView.getHeight() / 2f;
                ArrayList<Info_PDFAnnotation> list = annotations.get(position);
                if (list == null) {
                    return;
                }
                for (Info_PDFAnnotation annotation : list) {
                    placeSticker(holder.stickerView, annotation, -1, -1);
                }
                holder.stickerView.removeBorder();
            }
        });
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }

    /**
     * Decodes a page image sampled down to about the screen size.
     */
    private Bitmap decodePage(String path) {
        DisplayMetrics metrics = act.getResources().getDisplayMetrics();
        int maxWidth = Info_Constant.deviceWidth > 0 ? Info_Constant.deviceWidth : metrics.widthPixels;
        int maxHeight = Info_Constant.deviceHeight > 0 ? Info_Constant.deviceHeight : metrics.heightPixels;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            Log.e("EditPDFAdapter", "page image missing: " + path);
        }
        return bitmap;
    }

    // ---------------------------------------------------------------- placing annotations

    /**
     * Places a text with the text style of the text sheet (colour, opacity, font and size from
     * the preferences) at (x, y) on the current page.
     */
    public void addText(float x, float y, String text) {
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        int page = Info_Constant.SelectedPage;
        addAnnotation(pageView(null, page), page, TYPE_TEXT, textProperty(text), x, y);
    }

    /**
     * Starts typing a new text at (x, y) on the current page. The text is placed by eventOfText
     * ("save"), or dropped by eventOfText("cancel").
     */
    public void addText(float x, float y) {
        int page = Info_Constant.SelectedPage;
        View pageView = pageView(null, page);
        if (pageView == null) {
            return;
        }
        if (addTextEdittext != null) {
            eventOfText("cancel");
        }
        SharedPreferences prefs = act.getPrefs();
        final EditText editText = new EditText(act);
        editText.setHint(R.string.fill_entertext);
        editText.setMinWidth(Math.round(120 * density));
        editText.setTextColor(prefs.getInt("selectedTextColor", Color.RED));
        editText.setAlpha(prefs.getFloat("selectedTextOpacity", 1f));
        editText.setTypeface(font(prefs.getString("selectedTextFile", "font_file_1.ttf")));
        editText.setBackgroundResource(R.drawable.info_editer_tools_select_bg);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.leftMargin = Math.max(0, Math.round(x - 60 * density));
        params.topMargin = Math.max(0, Math.round(y - 24 * density));
        ((FrameLayout) pageView.findViewById(R.id.page_frame)).addView(editText, params);
        // The suggestions narrow to what is typed.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (act.textSuggestionAdapter != null) {
                    act.textSuggestionAdapter.getFilter().filter(s.toString());
                }
            }
        });
        if (act.textSuggestionAdapter != null) {
            act.textSuggestionAdapter.getFilter().filter("");
        }
        addTextEdittext = editText;
        editingPage = page;
        act.isSaveText = false;
        act.showAddtext();
        // The first time, the coach mark explains typing; its done button calls requestfocus.
        if (!PreferenceManager.getDefaultSharedPreferences(act).getBoolean("addtext", false)) {
            act.showAddTextcoach();
        } else {
            headup_popup(editText);
        }
    }

    /**
     * Puts a suggestion into the text being typed.
     */
    public void textAddedInEditText(String text) {
        if (addTextEdittext != null && text != null) {
            addTextEdittext.setText(text.trim());
            addTextEdittext.setSelection(addTextEdittext.getText().length());
        }
    }

    /**
     * Ends typing: "save" places the typed text where it was typed, anything else drops it.
     */
    public void eventOfText(String event) {
        if (addTextEdittext == null) {
            return;
        }
        EditText editText = addTextEdittext;
        addTextEdittext = null;
        boolean save = "save".equalsIgnoreCase(event);
        String text = editText.getText().toString();
        float x = editText.getX() + editText.getWidth() / 2f;
        float y = editText.getY() + editText.getHeight() / 2f;
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        if (editText.getParent() != null) {
            ((ViewGroup) editText.getParent()).removeView(editText);
        }
        if (save && !text.trim().isEmpty()) {
            addAnnotation(pageView(null, editingPage), editingPage, TYPE_TEXT, textProperty(text), x, y);
        }
        editingPage = RecyclerView.NO_POSITION;
        act.hideAddtext(save);
    }

    /**
     * Shows the keyboard for the given text field.
     */
    public void headup_popup(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        editText.postDelayed(new Info_EditPDFAdapter_ShowSoftInput(this, editText), 200);
    }

    /**
     * Gives the keyboard back to the text being typed, if any.
     */
    public void requestfocus() {
        headup_popup(addTextEdittext);
    }

    /**
     * Closes the keyboard and ends typing, keeping the text when the editor's isSaveText is set.
     */
    public void hideKeyBoard() {
        View focused = addTextEdittext != null ? addTextEdittext : act.getCurrentFocus();
        if (focused != null && imm != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
        eventOfText(act.isSaveText ? "save" : "cancel");
    }

    /**
     * Places a date (or a recent text) in the given colour and style, with the font of the text
     * sheet and the last text size.
     */
    public void isDateAdded(String text, View page, int pos, int color, boolean bold, boolean italic, boolean underline) {
        if (text == null) {
            return;
        }
        JSONObject property = new JSONObject();
        try {
            property.put("text", text.trim());
            property.put("color", color);
            property.put("bold", bold);
            property.put("italic", italic);
            property.put("underline", underline);
            property.put("font", act.getPrefs().getString("selectedTextFile", "font_file_1.ttf"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addAnnotation(page, pos, TYPE_DATE, property.toString(), -1, -1);
    }

    /**
     * Places the image file at path (a signature or a picture).
     */
    public void isSignAdded(String path, View page, int pos) {
        if (path == null || !new File(path).exists()) {
            Log.e("EditPDFAdapter", "image missing: " + path);
            return;
        }
        JSONObject property = new JSONObject();
        try {
            property.put("path", path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addAnnotation(page, pos, TYPE_SIGN, property.toString(), -1, -1);
    }

    /**
     * Places the stamp at index in the editor's stampArray, in the stamp sheet's colour and
     * opacity.
     */
    public void isStampAdded(View page, int pos, int index) {
        SharedPreferences prefs = act.getPrefs();
        addAnnotation(page, pos, TYPE_STAMP, drawableProperty(index, prefs.getInt("selectedStampColor", Color.RED),
                prefs.getFloat("selectedStampAlpha", 1.0f)), -1, -1);
    }

    /**
     * Places the icon at index in the editor's iconsArray, in the icon sheet's colour and
     * opacity.
     */
    public void isIconAdded(View page, int pos, int index) {
        SharedPreferences prefs = act.getPrefs();
        addAnnotation(page, pos, TYPE_ICON, drawableProperty(index, prefs.getInt("selectedIconColor", Color.BLACK),
                prefs.getFloat("selectedIconAlpha", 1.0f)), -1, -1);
    }

    private String textProperty(String text) {
        SharedPreferences prefs = act.getPrefs();
        JSONObject property = new JSONObject();
        try {
            property.put("text", text);
            property.put("color", prefs.getInt("selectedTextColor", Color.RED));
            property.put("bold", false);
            property.put("italic", false);
            property.put("underline", false);
            property.put("alpha", prefs.getFloat("selectedTextOpacity", 1f));
            property.put("font", prefs.getString("selectedTextFile", "font_file_1.ttf"));
            property.put("size", prefs.getInt("selectedTextSize", 50));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return property.toString();
    }

    private String drawableProperty(int index, int color, float alpha) {
        JSONObject property = new JSONObject();
        try {
            property.put("index", index);
            property.put("color", color);
            property.put("alpha", alpha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return property.toString();
    }

    /**
     * The page view to place on: the one given, else the laid-out view of page pos.
     */
    private View pageView(View page, int pos) {
        if (page == null && pos != RecyclerView.NO_POSITION && Info_EditDocument.customGridLayoutManager != null) {
            page = Info_EditDocument.customGridLayoutManager.findViewByPosition(pos);
        }
        return page;
    }

    /**
     * Stores a new annotation and shows it on its page, centred at (x, y) or, when that is not on
     * the page, at the page centre. A page that is not laid out shows it when it is bound.
     */
    private void addAnnotation(View page, int pos, int type, String property, float x, float y) {
        page = pageView(page, pos);
        if (page != null && Info_EditDocument.customGridLayoutManager != null) {
            // The page the user sees decides where the annotation belongs.
            int shown = Info_EditDocument.customGridLayoutManager.getPosition(page);
            if (shown != RecyclerView.NO_POSITION) {
                pos = shown;
            }
        }
        if (pos == RecyclerView.NO_POSITION) {
            pos = Info_Constant.SelectedPage;
        }
        db.open();
        if (type == TYPE_SIGN) {
            db.addSignatureAnno(recId, pos, type, property);
        } else if (type == TYPE_ICON) {
            db.addIconAnno(recId, pos, type, property);
        } else if (type == TYPE_STAMP) {
            db.addStampAnno(recId, pos, type, property);
        } else {
            db.addDateAnno(recId, pos, type, property);
        }
        int id = -1;
        Cursor cursor = db.getLastID();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                id = cursor.getInt(0);
            }
            cursor.close();
        }
        db.close();
        Info_PDFAnnotation annotation = new Info_PDFAnnotation(id, recId, pos, "", type, property);
        pageList(pos).add(annotation);
        if (page == null) {
            notifyItemChanged(pos);
            return;
        }
        Info_StickerView stickerView = page.findViewById(R.id.sticker_view);
        Info_StickerView.Sticker sticker = placeSticker(stickerView, annotation, x, y);
        if (sticker != null) {
            saveMatrix(stickerView, sticker);
        }
    }

    /**
     * Builds the annotation's sticker and adds it to the sticker view, placed by the saved matrix
     * or, for a new one, centred at (x, y) or, when that is not on the page, the page centre.
     */
    private Info_StickerView.Sticker placeSticker(Info_StickerView stickerView, Info_PDFAnnotation annotation, float x, float y) {
        Info_StickerView.Sticker sticker;
        try {
            sticker = buildSticker(stickerView, annotation);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (sticker == null) {
            return null;
        }
        sticker.setTag(annotation);
        Matrix saved = parseMatrix(annotation.getMatrix());
        if (saved != null) {
            // Saved in page widths, so it fits the page at any size it is shown.
            saved.postScale(stickerView.getWidth(), stickerView.getWidth());
            sticker.getMatrix().set(saved);
        } else {
            // A point off this page (such as another page's centre) falls back to the centre.
            float cx = x > 0 && x < stickerView.getWidth() ? x : stickerView.getWidth() / 2f;
            float cy = y > 0 && y < stickerView.getHeight() ? y : stickerView.getHeight() / 2f;
            sticker.centerAt(cx, cy);
            if (annotation.getType() == TYPE_DATE) {
                // Dates start at the last size the user gave a text.
                float scale = act.getTextScale();
                if (scale > 0) {
                    sticker.getMatrix().postScale(scale, scale, cx, cy);
                }
            }
        }
        stickerView.addSticker(sticker);
        return sticker;
    }

    private Info_StickerView.Sticker buildSticker(Info_StickerView stickerView, Info_PDFAnnotation annotation) throws JSONException {
        JSONObject property = new JSONObject(annotation.getProperty());
        int pageWidth = stickerView.getWidth() > 0 ? stickerView.getWidth() : Math.round(360 * density);
        switch (annotation.getType()) {
            case TYPE_TEXT:
            case TYPE_DATE: {
                float size;
                if (property.has("size")) {
                    size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Math.max(6, property.getInt("size")) / 2f, act.getResources().getDisplayMetrics());
                } else {
                    size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, act.getResources().getDisplayMetrics());
                }
                return new Info_StickerView.TextSticker(property.getString("text"), property.getInt("color"),
                        (float) property.optDouble("alpha", 1.0), font(property.optString("font", "font_file_1.ttf")), size,
                        property.optBoolean("bold"), property.optBoolean("italic"), property.optBoolean("underline"));
            }
            case TYPE_SIGN: {
                Bitmap bitmap = decodeSticker(property.getString("path"), pageWidth / 3);
                return bitmap == null ? null : new Info_StickerView.BitmapSticker(bitmap);
            }
            case TYPE_ICON:
            case TYPE_STAMP: {
                int[] drawables = annotation.getType() == TYPE_ICON ? act.iconsArray : act.stampArray;
                int index = property.getInt("index");
                if (index < 0 || index >= drawables.length) {
                    return null;
                }
                Bitmap bitmap = tintedDrawable(drawables[index], property.getInt("color"), (float) property.optDouble("alpha", 1.0), pageWidth / 4);
                return bitmap == null ? null : new Info_StickerView.BitmapSticker(bitmap);
            }
            default:
                return null;
        }
    }

    /**
     * Decodes an image for a sticker, scaled so its wider side is about width pixels.
     */
    private Bitmap decodeSticker(String path, int width) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= width) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return null;
        }
        float scale = width / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Draws a drawable resource in one colour and opacity on a bitmap about size pixels wide.
     */
    private Bitmap tintedDrawable(int resId, int color, float alpha, int size) {
        Drawable drawable = ContextCompat.getDrawable(act, resId);
        if (drawable == null) {
            return null;
        }
        drawable = drawable.mutate();
        int width = size;
        int height = size;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            height = Math.max(1, Math.round(size * drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth()));
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        drawable.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        drawable.draw(canvas);
        return bitmap;
    }

    private Typeface font(String file) {
        try {
            return Typeface.createFromAsset(act.getAssets(), "fonts/" + file);
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    // ---------------------------------------------------------------- keeping annotations

    private static String matrixToString(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(values[i]);
        }
        return builder.toString();
    }

    private static Matrix parseMatrix(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        String[] parts = text.split(",");
        if (parts.length != 9) {
            return null;
        }
        float[] values = new float[9];
        try {
            for (int i = 0; i < 9; i++) {
                values[i] = Float.parseFloat(parts[i]);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
    }

    /**
     * Stores where the sticker now is on the page, in page widths. A resized text also becomes
     * the document's text size.
     */
    private void saveMatrix(Info_StickerView stickerView, Info_StickerView.Sticker sticker) {
        if (!(sticker.getTag() instanceof Info_PDFAnnotation) || stickerView.getWidth() == 0) {
            return;
        }
        Info_PDFAnnotation annotation = (Info_PDFAnnotation) sticker.getTag();
        Matrix matrix = new Matrix(sticker.getMatrix());
        matrix.postScale(1f / stickerView.getWidth(), 1f / stickerView.getWidth());
        annotation.setMatrix(matrixToString(matrix));
        db.open();
        db.updateAnnotation(annotation.getMatrix(), annotation.getId());
        if (annotation.getType() == TYPE_DATE) {
            db.updateTextSize(sticker.getUserScale(), (int) recId);
            act.updateTextScale(sticker.getUserScale());
        }
        db.close();
    }

    private void deleteAnnotation(Info_StickerView.Sticker sticker) {
        if (!(sticker.getTag() instanceof Info_PDFAnnotation)) {
            return;
        }
        Info_PDFAnnotation annotation = (Info_PDFAnnotation) sticker.getTag();
        db.open();
        db.deleteAnno(annotation.getId());
        db.close();
        ArrayList<Info_PDFAnnotation> list = annotations.get(annotation.getPage());
        if (list != null) {
            Iterator<Info_PDFAnnotation> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getId() == annotation.getId()) {
                    iterator.remove();
                }
            }
        }
    }

    public class PageHolder extends RecyclerView.ViewHolder {
        Info_ZoomView zoom;
        ImageView imgDisplay;
        Info_StickerView stickerView;
        Info__BrushDrawingView drawingView;
        int boundPage = RecyclerView.NO_POSITION;

        public PageHolder(View itemView) {
            super(itemView);
            zoom = itemView.findViewById(R.id.zoom);
            imgDisplay = itemView.findViewById(R.id.imgDisplay);
            stickerView = itemView.findViewById(R.id.sticker_view);
            drawingView = itemView.findViewById(R.id.drawing_view);
        }
    }
}
