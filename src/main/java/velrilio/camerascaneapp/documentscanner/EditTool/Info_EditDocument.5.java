package velrilio.camerascaneapp.documentscanner.EditTool;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import velrilio.camerascaneapp.documentscanner.EditTool.KeyboardListeners.Info_KeyboardHeightObserver;
import velrilio.camerascaneapp.documentscanner.EditTool.Stickerview.Info_StickerView;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_DateListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_EditPDFAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_TextListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_TextSuggestionAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_CommonFunction;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_CustomGridLayoutManager;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_ZoomView;
import velrilio.camerascaneapp.documentscanner.EditTool.freedrawview.ColorFilterGenerator;
import velrilio.camerascaneapp.documentscanner.EditTool.freedrawview.Info__BrushDrawingView;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.FilterListFragmentListener;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_ImageCapture;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_OnItemClickListener;
import velrilio.camerascaneapp.documentscanner.EditTool.model.Info_DocumentDetail;
import velrilio.camerascaneapp.documentscanner.EditTool.model.Info_RecentAnnotationModel;
import velrilio.camerascaneapp.documentscanner.Helper.EditBackDialog;
import velrilio.camerascaneapp.documentscanner.R;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class Info_EditDocument extends AppCompatActivity implements View.OnClickListener, Info_OnItemClickListener, Info_DateListAdapter.onItemclick, Info_TextListAdapter.OnItemclick, Info_KeyboardHeightObserver, Info_TextSuggestionAdapter.ItemSuggestionClick, Info_ImageCapture, FilterListFragmentListener {

    /**
     * adapter instances
     */
    public Info_EditPDFAdapter editPDFAdapter;
    public static Info_CustomGridLayoutManager customGridLayoutManager;

    /**
     * Layout Views
     */
    CardView cvApplyButton;
    TextView tvSendButton;

    /**
     * Bottom view
     */
    public LinearLayout layoutAction;

    /**
     * set once text has been added from the add text dialog
     */
    public boolean isSaveText = false;

    TextView textEdit, signatureEdit, galleryEdit, iconEdit, adjustEdit, filter, recent, crop;
    public TextView drawEdit;
    ImageView iv_crop, iv_textEdit, iv_signature, iv_dateEdit, iv_galleryEdit, iv_iconEdit, iv_adjustEdit, iv_drawEdit, iv_recent, iv_filter;
    public LinearLayout addTextView;
    TextView dateEdit;
    HorizontalScrollView lv_bottom_tools;

    /**
     * Document details
     */
    public Info_DocumentDetail documentDetail;
    public ArrayList<Info_RecentAnnotationModel> listRecentAnnotation = new ArrayList<>();

    Info_CommonFunction function;
    SharedPreferences sharedPreferences;

    private void loadAddText() {
        Dialog mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.add_text_layout);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();
        EditText edt_text = mDialog.findViewById(R.id.edt_text);
        TextView tv_cancel = mDialog.findViewById(R.id.tv_cancel);
        TextView tv_save = mDialog.findViewById(R.id.tv_save);

        // An empty string keeps the dialog open with a toast. Because the dialog cannot be
        // cancelled by back or an outside touch, Save and Cancel are the only ways out.
        tv_save.setOnClickListener(view -> {
            String mytxt = edt_text.getText().toString();
            if (!mytxt.isEmpty()) {
                hideKeyboardFrom(Info_EditDocument.this, view);
                // New text is placed at the stored centre point, Info_Constant.centreX and
                // Info_Constant.centreY.
                editPDFAdapter.addText(Info_Constant.centreX, Info_Constant.centreY, mytxt);
                mDialog.dismiss();
                isSaveText = true;
                addTextView.setVisibility(View.GONE);
                // The selection reset and the follow-up text dialog run 50 ms later on the main
                // thread, after this click handler and the dialog dismissal have been handled.
                new Handler().postDelayed(() -> {
                    setSelection(1);
                    setBold(1);
                    removeBottomView();
                    textDialog1();//call text dialog to change text field..
                }, 50);

            } else {
                Toast.makeText(Info_EditDocument.this, "Please enter text..", Toast.LENGTH_SHORT).show();
            }
        });
        tv_cancel.setOnClickListener(view -> {
            mDialog.dismiss();
            hideKeyboardFrom(Info_EditDocument.this, view);
        });
    }

    public static void hideKeyboardFrom(Context context, View view) {
        // Any view attached to the window that holds the focused field can supply the token; flags
        // 0 applies no extra conditions.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    LinearLayout colorLayout;
    ImageView iv_bright_ness, iv_constrart, iv_saturatuin, iv_hue;
    LinearLayout ll_brightness, ll_constrat, ll_saturation, ll_hue;
    private Animation slideDown;

    /**
     * All ten tool icons and labels are first reset to their white defaults, then only the given
     * pair is highlighted. yellow is a drawable resource id for the highlighted icon.
     */
    private void loadImageTint(ImageView img, int yellow, TextView txt) {
        iv_recent.setImageResource(R.drawable.info_bottom_recent);
        iv_crop.setImageResource(R.drawable.info_bottom_crop);
        iv_textEdit.setImageResource(R.drawable.info_bottom_text);
        iv_signature.setImageResource(R.drawable.ic_signature);
        iv_dateEdit.setImageResource(R.drawable.info_bottom_menu_date);
        iv_iconEdit.setImageResource(R.drawable.info_bottom_shape);
        iv_galleryEdit.setImageResource(R.drawable.info_bottom_gallery);
        iv_adjustEdit.setImageResource(R.drawable.ic_adjust);
        iv_drawEdit.setImageResource(R.drawable.info_bottom_menu_draw);
        iv_filter.setImageResource(R.drawable.ic_filter);

        recent.setTextColor(getResources().getColor(R.color.white));
        crop.setTextColor(getResources().getColor(R.color.white));
        textEdit.setTextColor(getResources().getColor(R.color.white));
        signatureEdit.setTextColor(getResources().getColor(R.color.white));
        dateEdit.setTextColor(getResources().getColor(R.color.white));
        iconEdit.setTextColor(getResources().getColor(R.color.white));
        galleryEdit.setTextColor(getResources().getColor(R.color.white));
        adjustEdit.setTextColor(getResources().getColor(R.color.white));
        drawEdit.setTextColor(getResources().getColor(R.color.white));
        filter.setTextColor(getResources().getColor(R.color.white));

        img.setImageResource(yellow);
        txt.setTextColor(getResources().getColor(R.color.yellow));

    }

    private void loadAdjustDialog() {
        // The adjust view is inflated with no parent and handed to addBottomView at the end, after
        // all listeners are attached.
        View view = getLayoutInflater().inflate(R.layout.adjust_loading_layout, null);

        iv_bright_ness = view.findViewById(R.id.iv_bright_ness);
        iv_constrart = view.findViewById(R.id.iv_constrart);
        iv_saturatuin = view.findViewById(R.id.iv_saturatuin);
        iv_hue = view.findViewById(R.id.iv_hue);

        ll_brightness = view.findViewById(R.id.ll_brightness);
        ll_constrat = view.findViewById(R.id.ll_constrat);
        ll_saturation = view.findViewById(R.id.ll_saturation);
        ll_hue = view.findViewById(R.id.ll_hue);

        SeekBar seek_brightness = view.findViewById(R.id.seekbar_brigh_ness);
        SeekBar seek_saturation = view.findViewById(R.id.seek_saturaion);
        SeekBar seek_hue = view.findViewById(R.id.seek_hue);
        SeekBar seek_constart = view.findViewById(R.id.seek_constart);


        seek_hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only the page at Info_Constant.SelectedPage is adjusted; if that page is not
                // laid out, findViewByPosition returns null and the change is dropped.
                View childView = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
                if (childView != null) {
                    int progress = seek_hue.getProgress() - 256;

                    ImageView imp_img_adjust = childView.findViewById(R.id.imgDisplay);
                    // The bar is centred on 256, so a progress of 384 gives 128, which scales to
                    // 128 * 360 / 256 = 180 degrees of hue shift, and 256 gives no shift.
                    imp_img_adjust.setColorFilter(ColorFilterGenerator.adjustHue((progress * 360.0f) / 256));

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_saturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                View childView = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
                if (childView != null) {
                    int progress_value = seek_saturation.getProgress() - 256;
                    ImageView imp_img_adjust = childView.findViewById(R.id.imgDisplay);
                    imp_img_adjust.setColorFilter(ColorFilterGenerator.adjustSaturation(progress_value / 256));

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                View childView = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
                if (childView != null) {
                    ImageView imp_img_adjust = childView.findViewById(R.id.imgDisplay);
                    // setColorFilter replaces the image's current filter, so moving one adjustment
                    // bar discards the effect of the others rather than combining with it.
                    imp_img_adjust.setColorFilter(setBrightness(i));

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_constart.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                View childView = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
                if (childView != null) {
                    int progress1 = seek_constart.getProgress() - 256;
                    ImageView imp_img_adjust = childView.findViewById(R.id.imgDisplay);
                    imp_img_adjust.setColorFilter(ColorFilterGenerator.adjustSaturation(progress1 / 256));

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The brightness panel is the one shown when the adjust view first opens.
        loadViewVisible(ll_brightness);
        iv_bright_ness.setImageResource(R.drawable.ic_brightness_selected);

        iv_bright_ness.setOnClickListener(view1 -> {
            loadViewVisible(ll_brightness);
            iv_bright_ness.setImageResource(R.drawable.ic_brightness_selected);
        });

        iv_saturatuin.setOnClickListener(view1 -> {
            loadViewVisible(ll_saturation);
            iv_saturatuin.setImageResource(R.drawable.ic_saturation_selected);
        });

        iv_constrart.setOnClickListener(view1 -> {
            loadViewVisible(ll_constrat);
            iv_constrart.setImageResource(R.drawable.ic_contrast_selected);
        });

        iv_hue.setOnClickListener(view1 -> {
            loadViewVisible(ll_hue);
            iv_hue.setImageResource(R.drawable.ic_hue_selected);
        });

        // Must come after the listeners and the initial brightness selection so the view is shown
        // fully set up.
        addBottomView(view);

    }

    /**
     * The parameter shadows the field of the same name: the "this." lines reset every panel and
     * icon, and the last line shows the panel passed in.
     */
    private void loadViewVisible(LinearLayout ll_brightness) {

        this.ll_brightness.setVisibility(View.GONE);
        this.ll_constrat.setVisibility(View.GONE);
        this.ll_saturation.setVisibility(View.GONE);
        this.ll_hue.setVisibility(View.GONE);

        // Every icon is reset to its unselected image, so callers must set the selected icon after
        // this call or it is overwritten.
        this.iv_bright_ness.setImageResource(R.drawable.ic_brightness);
        this.iv_constrart.setImageResource(R.drawable.ic_contrast);
        this.iv_saturatuin.setImageResource(R.drawable.ic_saturation);
        this.iv_hue.setImageResource(R.drawable.ic_hue);

        ll_brightness.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {

        // Back closes the innermost open layer first: the draw colour panel, then the action
        // sheet, then the exit prompt; the document is only left through the prompt's exit button.
        if (colorLayout.getVisibility() == View.VISIBLE) {

            colorLayout.setVisibility(View.GONE);
            lv_bottom_tools.setVisibility(View.VISIBLE);
            setSelection(12);
            // Leaving the colour panel turns brush drawing off and zoom/move back on for the
            // selected page, if that page is on screen.
            View view = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
            if (view != null) {
                ((Info__BrushDrawingView) view.findViewById(R.id.drawing_view)).setBrushDrawingMode(false);
                ((Info_ZoomView) view.findViewById(R.id.zoom)).setIsZoomMoveEnable(true);
            }
            return;
        }

        if (cvApplyButton.getVisibility() == View.GONE) {
            try {

                /**
                 * check the bottom sheet is gone or not
                 * if bottom sheet not gone, gone first then go back
                 * if bottom sheet already gone then go to back
                 */
                if (layoutAction.getVisibility() == View.VISIBLE) {
                    layoutAction.setVisibility(View.GONE);
                    layoutAction.startAnimation(slideDown);
                    colorLayout.setVisibility(View.GONE);
                    lv_bottom_tools.setVisibility(View.VISIBLE);
                    setSelection(12);
                    return;
                } else {

                    EditBackDialog editBackDialog = new EditBackDialog(new EditBackDialog.ExitListener() {
                        @Override
                        public void onexit(View view, Dialog dialog) {
                            // The dialog is dismissed after finish() is called on the activity.
                            Info_EditDocument.this.finish();
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancle(View view, Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    try {
                        editBackDialog.show(getSupportFragmentManager(), "");
                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            View view = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
            if (view != null) {
                ImageView imp_img_adjust = view.findViewById(R.id.imgDisplay);
                imp_img_adjust.clearColorFilter();
            }
            visiblebottomMenu(0);
            setSelection(12);
            cvApplyButton.setVisibility(View.GONE);
        }
    }

    /**
     * hide the draw colour panel and show the bottom tools again
     */
    public void resetDrawView() {
        // Each step has its own try so a failure in one still lets the remaining steps run.
        try {
            colorLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            lv_bottom_tools.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setSelection(12);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * remove the sticker border and capture the first page bitmap
     */
    private void saveDocumentLocally() {
        // Only position 0 is handled; if the first page is not laid out, nothing is captured.
        View childView = customGridLayoutManager.findViewByPosition(0);
        if (childView != null) {
            ((Info_StickerView) childView.findViewById(R.id.sticker_view)).removeBorder();
            function.captureFirstPageBitmap(0, (int) Info_Constant.Rec_id);
        }
    }

    /**
     * start the export and show the loading view
     */
    public void directExportAndShareFile(boolean isDownload, String email) {
        instanceExport();
        showLoadingView();
    }

    private boolean resultAllGone = false;

    private boolean updateDocument = false;

    /**
     * Set Done, Send, resend, update... to top right button based on document type and status
     */
    private void setTopRightButtonText() {
        // Branches are tested in order and the first match wins, so a requestSignature document
        // the user does not own gets Done whatever its status. Only this branch sets
        // resultAllGone.
        if (TextUtils.equals(documentDetail.type, "requestSignature") && TextUtils.equals(documentDetail.isOwner, "0")) {
            tvSendButton.setText(R.string.fill_done);
            resultAllGone = true;
        } else if (TextUtils.equals(documentDetail.status, "draft") ||
                (TextUtils.equals(documentDetail.status, "completed") && TextUtils.isEmpty(documentDetail.receiverEmail))) {
            tvSendButton.setText(R.string.fill_done);
        } else if (TextUtils.equals(documentDetail.status, "sent") ||
                (TextUtils.equals(documentDetail.status, "viewed") && TextUtils.equals(documentDetail.type, "signYourSelf")) ||
                (TextUtils.equals(documentDetail.status, "completed") && !TextUtils.isEmpty(documentDetail.receiverEmail)) ||
                TextUtils.equals(documentDetail.status, "pending")) {
            // updateDocument is set here and on the resend branch but never cleared in this
            // method, so calling it again cannot turn it back to false.
            updateDocument = true;
            tvSendButton.setText(R.string.fill_update);
        } else if (TextUtils.equals(documentDetail.status, "my signature required")) {
            tvSendButton.setText(R.string.fill_send);
        } else if ((TextUtils.equals(documentDetail.status, "viewed") && TextUtils.equals(documentDetail.type, "requestSignature")) ||
                TextUtils.equals(documentDetail.status, "overdue")) {
            updateDocument = true;
            tvSendButton.setText(R.string.fill_resend);
        } else if (TextUtils.equals(documentDetail.type, "signYourSelf") || TextUtils.isEmpty(documentDetail.type)) {
            tvSendButton.setText(R.string.fill_done);
        } else {
            tvSendButton.setText(R.string.fill_send);
        }
    }

    /**
     * load the recent annotations saved in pref for the recent menu
     */
    private void getRecentListFromPref() {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // Info_RecentAnnotationModel items rather than untyped maps.
        Type listType = new TypeToken<ArrayList<Info_RecentAnnotationModel>>() {
        }.getType();
        String recentList = sharedPreferences.getString("recent_annotation", "");
        listRecentAnnotation = new ArrayList<>();
        // A missing key returns the empty default, which leaves a fresh empty list rather than
        // keeping entries from an earlier load.
        if (recentList == null || recentList.equalsIgnoreCase("")) {
            return;
        }
        // The list is replaced, not merged. Malformed JSON makes Gson throw here, and a stored
        // JSON null leaves listRecentAnnotation null.
        listRecentAnnotation = new GsonBuilder().create().fromJson(recentList, listType);
    }

}
