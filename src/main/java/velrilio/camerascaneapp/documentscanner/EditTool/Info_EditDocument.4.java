package velrilio.camerascaneapp.documentscanner.EditTool;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import velrilio.camerascaneapp.documentscanner.EditTool.KeyboardListeners.Info_KeyboardHeightObserver;
import velrilio.camerascaneapp.documentscanner.EditTool.Stickerview.Info_StickerView;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_DateListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_TextListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_TextSuggestionAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_CommonFunction;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_CustomGridLayoutManager;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_ZoomView;
import velrilio.camerascaneapp.documentscanner.EditTool.freedrawview.Info__BrushDrawingView;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.FilterListFragmentListener;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_ImageCapture;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_OnItemClickListener;
import velrilio.camerascaneapp.documentscanner.EditTool.model.Info_DocumentDetail;
import velrilio.camerascaneapp.documentscanner.R;
import velrilio.camerascaneapp.documentscanner.database.Fill_DBAdapter;

import java.io.File;

/**
 * Editing screen for a document's pages. Each bottom tool is a toggle. Tapping a selected tool
 * clears it, and tapping an unselected one selects it, bolds its label and opens its panel. The
 * same position numbers are used for setBold and removeSelection.
 */
public class Info_EditDocument extends AppCompatActivity implements View.OnClickListener, Info_OnItemClickListener, Info_DateListAdapter.onItemclick, Info_TextListAdapter.OnItemclick, Info_KeyboardHeightObserver, Info_TextSuggestionAdapter.ItemSuggestionClick, Info_ImageCapture, FilterListFragmentListener {


    /**
     * This is static, so it outlives a single instance of the screen. It is used to find the view
     * of Info_Constant.SelectedPage.
     */
    public static Info_CustomGridLayoutManager customGridLayoutManager;
    public LinearLayout ll_drawEdit;
    public TextView drawEdit;
    public Info_DocumentDetail documentDetail;
    ImageView iv_adjustEdit, iv_crop, iv_filter;
    Fill_DBAdapter db;
    TextView stampEdit, contrastEdit, brightnessEdit, saturationEdit, hueEdit, crop, adjustEdit,
            filter;
    Info_CommonFunction function;
    CardView cvApplyButton;
    TextView tvSendButton, tvApplyButton;
    /**
     * This is the page used to build the crop file paths.
     */
    int editedPage = 0;
    TextView recent, textEdit, signatureEdit, dateEdit, iconEdit, galleryEdit;
    ImageView iv_action_back, iv_recent, iv_textEdit, iv_signature, iv_dateEdit, iv_iconEdit, iv_drawEdit, iv_galleryEdit;
    LinearLayout ll_recent, ll_textEdit, ll_signatureEdit, ll_dateEdit, ll_iconEdit, colorLayout, ll_galleryEdit, ll_crop, ll_adjustEdit, ll_filter;
    HorizontalScrollView lv_bottom_tools;
    /**
     * Read only when sending, to decide whether a "signYourSelf" document is exported.
     */
    private boolean updateDocument = false;






    private void setBold(int pos) {
        // Each case makes one tool label bold and sets the others back to the info_sans font.
        // Positions follow the same numbering as removeSelection. A position with no case leaves
        // every label unchanged.
        Typeface sansfont = ResourcesCompat.getFont(this, R.font.info_sans);
        switch (pos) {
            case 0:
                recent.setTypeface(recent.getTypeface(), Typeface.BOLD);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                drawEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(sansfont);
                break;
            case 1:
                recent.setTypeface(sansfont);
                // recent was set back to sans just above, so this bold is derived from the plain
                // font and not from an earlier bold label. Keep that reset ahead of this line.
                textEdit.setTypeface(recent.getTypeface(), Typeface.BOLD);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                drawEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(sansfont);
                break;
            case 2:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                // Same order rule as case 1: recent is reset before its typeface is reused as the
                // bold base.
                signatureEdit.setTypeface(recent.getTypeface(), Typeface.BOLD);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                drawEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(sansfont);
                break;
            case 3:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(recent.getTypeface(), Typeface.BOLD);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                drawEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(sansfont);
                break;
            case 4:
                recent.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(recent.getTypeface(), Typeface.BOLD);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                drawEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(sansfont);
                break;
            case 5:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(recent.getTypeface(), Typeface.BOLD);
                drawEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(sansfont);
                break;
            case 6:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                drawEdit.setTypeface(recent.getTypeface(), Typeface.BOLD);
                adjustEdit.setTypeface(sansfont);
                break;
            case 7:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                drawEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                galleryEdit.setTypeface(galleryEdit.getTypeface(), Typeface.BOLD);
                adjustEdit.setTypeface(sansfont);
                break;
            case 8:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(contrastEdit.getTypeface(), Typeface.BOLD);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(sansfont);
                break;
            case 9:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(brightnessEdit.getTypeface(), Typeface.BOLD);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(sansfont);
                break;
            case 10:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(saturationEdit.getTypeface(), Typeface.BOLD);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(sansfont);
                break;
            case 11:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                // saturationEdit was set to sans on the line above, so the bold is built from the
                // plain font.
                hueEdit.setTypeface(saturationEdit.getTypeface(), Typeface.BOLD);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(sansfont);
                break;
            case 12:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                // Case 12 does not touch adjustEdit, so its current typeface is left as it is.
                crop.setTypeface(crop.getTypeface(), Typeface.BOLD);
                break;
            case 13:
                recent.setTypeface(sansfont);
                textEdit.setTypeface(sansfont);
                signatureEdit.setTypeface(sansfont);
                dateEdit.setTypeface(sansfont);
                stampEdit.setTypeface(sansfont);
                iconEdit.setTypeface(sansfont);
                galleryEdit.setTypeface(sansfont);
                contrastEdit.setTypeface(sansfont);
                brightnessEdit.setTypeface(sansfont);
                saturationEdit.setTypeface(sansfont);
                hueEdit.setTypeface(sansfont);
                crop.setTypeface(sansfont);
                adjustEdit.setTypeface(adjustEdit.getTypeface(), Typeface.BOLD);
                break;
        }
    }





    /**
     * Clears the selected state of one tool, chosen by position. Positions 6 to 14 also show the
     * bottom tool bar again, and positions 0 to 5 leave it as it is. Any other value clears every
     * tool, hides the colour row and shows the bar.
     */
    public void removeSelection(int pos) {
        switch (pos) {
            case 0:
                recent.setSelected(false);
                break;
            case 1:
                textEdit.setSelected(false);
                break;
            case 2:
                signatureEdit.setSelected(false);
                break;
            case 3://date selection remove
                dateEdit.setSelected(false);
                break;
            case 4:
                stampEdit.setSelected(false);
                break;
            case 5:
                iconEdit.setSelected(false);
                break;
            case 6:
                drawEdit.setSelected(false);
                // The colour row is tied to the draw tool, so it is hidden only here and in the
                // default branch.
                colorLayout.setVisibility(View.GONE);
                visiblebottomMenu(View.VISIBLE);
                break;
            case 7:
                galleryEdit.setSelected(false);
                // falls through: also clears the contrast selection
            case 8:
                contrastEdit.setSelected(false);
                visiblebottomMenu(View.VISIBLE);
                break;
            case 9:
                brightnessEdit.setSelected(false);
                visiblebottomMenu(View.VISIBLE);
                break;
            case 10:
                saturationEdit.setSelected(false);
                visiblebottomMenu(View.VISIBLE);
                break;
            case 11:
                hueEdit.setSelected(false);
                visiblebottomMenu(View.VISIBLE);
                break;
            case 12:
                crop.setSelected(false);
                visiblebottomMenu(View.VISIBLE);
                break;
            case 13:
                adjustEdit.setSelected(false);
                visiblebottomMenu(View.VISIBLE);
                break;
            case 14:
                filter.setSelected(false);
                visiblebottomMenu(View.VISIBLE);
                break;
            default:
                recent.setSelected(false);
                textEdit.setSelected(false);
                signatureEdit.setSelected(false);
                dateEdit.setSelected(false);
                stampEdit.setSelected(false);
                iconEdit.setSelected(false);
                drawEdit.setSelected(false);
                galleryEdit.setSelected(false);
                contrastEdit.setSelected(false);
                brightnessEdit.setSelected(false);
                saturationEdit.setSelected(false);
                hueEdit.setSelected(false);
                adjustEdit.setSelected(false);
                filter.setSelected(false);
                // crop is not cleared in this branch.
                colorLayout.setVisibility(View.GONE);
                visiblebottomMenu(View.VISIBLE);
                break;
        }
    }

    /**
     * Takes a View visibility constant and applies it to the whole bottom tool strip.
     */
    public void visiblebottomMenu(int visible) {
        lv_bottom_tools.setVisibility(visible);
    }

    @Override
    public void onClick(View view) {
        // Back is checked first and returns at once, so no tool state changes.
        if (view.getId() == iv_action_back.getId()) {
            onBackPressed();
            return;
        }
        if (view.getId() == ll_recent.getId()) {
            if (recent.isSelected()) {
                removeSelection(0);
                removeBottomView();
            } else {
                setSelection(0);
                setBold(0);
                removeBottomView();
                recentDialog();
            }
            // The tint is applied on both select and deselect, after the selection state has
            // changed.
            loadImageTint(iv_recent, R.drawable.info_bottom_recent_selected, recent);
            return;
        }
        if (view.getId() == ll_textEdit.getId()) {
            // Unlike the other tools, the tint is applied before the selected state is checked,
            // and the panel opens without calling setSelection or setBold here.
            loadImageTint(iv_textEdit, R.drawable.info_bottom_text_selected, textEdit);
            if (textEdit.isSelected()) {
                removeSelection(1);
                removeBottomView();
            } else {
                textDialog1();
            }
            return;
        }
        if (view.getId() == ll_signatureEdit.getId()) {
            if (signatureEdit.isSelected()) {
                removeSelection(2);
                removeBottomView();
            } else {
                setSelection(2);
                setBold(2);
                removeBottomView();
                signaturedialog();
            }
            loadImageTint(iv_signature, R.drawable.ic_signature_selected, signatureEdit);
            return;
        }
        if (view.getId() == ll_dateEdit.getId()) {
            if (dateEdit.isSelected()) {
                removeSelection(3);
                removeBottomView();
            } else {
                setSelection(3);
                setBold(3);
                removeBottomView();
                datedialog();
            }

            loadImageTint(iv_dateEdit, R.drawable.info_bottom_date_selected, dateEdit);
            return;
        }
        // This matches the stamp label's own id, not a wrapping layout. No icon tint is applied.
        if (view.getId() == stampEdit.getId()) {
            if (stampEdit.isSelected()) {
                removeSelection(4);
                removeBottomView();
            } else {
                setSelection(4);
                setBold(4);
                removeBottomView();
                stampdialog();
            }
            return;
        }
        if (view.getId() == ll_iconEdit.getId()) {
            if (iconEdit.isSelected()) {
                removeSelection(5);
                removeBottomView();
                return;
            }
            setSelection(5);
            setBold(5);
            removeBottomView();
            icondialog();
            // The icon tint is applied only when selecting. A deselect returns before this line.
            loadImageTint(iv_iconEdit, R.drawable.info_bottom_shape_selected, iconEdit);
            return;
        }
        if (view.getId() == ll_drawEdit.getId()) {
            setSelection(6);
            setBold(6);
            loadImageTint(iv_drawEdit,R.drawable.info_bottom_menu_draw_selected, drawEdit);
            // Draw mode has no toggle, so a second tap selects it again. Brush drawing is turned
            // on for the selected page only. Zoom panning and pager scrolling are turned off so a
            // stroke is not taken as a pan or a page swipe. If that page's view is not laid out,
            // only the tab state and tint change.
            View currentView = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
            if (currentView != null) {
                Info__BrushDrawingView drawingView = (Info__BrushDrawingView)currentView.findViewById(R.id.drawing_view);
                drawingView.setBrushDrawingMode(true);
                ((Info_ZoomView) currentView.findViewById(R.id.zoom)).setIsZoomMoveEnable(false);
                customGridLayoutManager.setScrollEnabled(false);
            }

        } else if (view.getId() == ll_galleryEdit.getId()) {
            if (galleryEdit.isSelected()) {
                removeSelection(7);
                removeBottomView();
                return;
            }
            setSelection(7);
            setBold(7);
            loadImageTint(iv_galleryEdit, R.drawable.info_bottom_gallery_selected, galleryEdit);
            // 505 is the request code for the gallery result. The isSignature extra is false for a
            // plain image pick.
            startActivityForResult(new Intent(getApplicationContext(), Info_GalleryActivity.class).putExtra("isSignature", false), 505);
            return;
        } else if (view.getId() == contrastEdit.getId()) {
            if (contrastEdit.isSelected()) {
                removeSelection(8);
                removeBottomView();
                return;
            }
            setSelection(8);
            setBold(8);
            // The four image-adjust tools share one panel, chosen by the name passed in.
            filterdialog("contrast");
            return;
        } else if (view.getId() == brightnessEdit.getId()) {
            if (brightnessEdit.isSelected()) {
                removeSelection(9);
                removeBottomView();
                return;
            }
            setSelection(9);
            setBold(9);
            filterdialog("brightness");
            return;
        } else if (view.getId() == saturationEdit.getId()) {
            if (saturationEdit.isSelected()) {
                removeSelection(10);
                removeBottomView();
                return;
            }
            setSelection(10);
            setBold(10);
            filterdialog("saturation");
            return;
        } else if (view.getId() == hueEdit.getId()) {
            if (hueEdit.isSelected()) {
                removeSelection(11);
                removeBottomView();
                return;
            }
            setSelection(11);
            setBold(11);
            filterdialog("hue");
            return;
        } else if(view.getId() == ll_adjustEdit.getId()) {
            if(adjustEdit.isSelected()) {
                removeSelection(13);
                removeBottomView();
                return;
            }
            loadImageTint(iv_adjustEdit, R.drawable.ic_adjust_selected, adjustEdit);
            setSelection(14);
            setBold(13);
            loadAdjustDialog();
        } else if(view.getId() == ll_filter.getId()) {
            if(filter.isSelected()) {
                removeSelection(14);
                removeBottomView();
                return;
            }
            loadImageTint(iv_filter, R.drawable.ic_filter_selected, filter);
            setSelection(15);
            setBold(14);
            loadFilter();
        } else if (view.getId() == ll_crop.getId()) {
            if (crop.isSelected()) {
                removeSelection(12);
                removeBottomView();
                return;
            }
            setSelection(12);
            setBold(12);

            // Both files name the same page image. For example, Rec_id 7.0 and editedPage 0 give
            // "<filesDir><RecentPath>7/Page_0.png". Rec_id is cast to int, so any fraction is
            // dropped from the folder name. editedPage starts at 0.
            File croppedImageFile = new File(getFilesDir().getAbsolutePath() + Info_Constant.RecentPath, (int) Info_Constant.Rec_id + "/Page_" + editedPage + ".png");
            File originalImageFile = new File(getFilesDir().getAbsolutePath() + Info_Constant.RecentPath, (int) Info_Constant.Rec_id + "/Page_" + editedPage + ".png");
            // 341 is the request code for the crop result.
            startActivityForResult(Info_CropActivity.getJumpIntent(getApplicationContext(), true, originalImageFile, croppedImageFile), 341);
            loadImageTint(iv_crop, R.drawable.info_bottom_crop_selected, crop);

        } else if (tvApplyButton.getVisibility() == View.VISIBLE && view.getId() == tvApplyButton.getId()) {
            cvApplyButton.setVisibility(View.GONE);
            setSelection(12);
            visiblebottomMenu(View.VISIBLE);
        } else if (view.getId() == tvSendButton.getId()) {
            // The sticker border on the visible page is removed before the page bitmap is
            // captured, so the capture comes after the border change. If the page view is not laid
            // out, nothing is captured, but the export check below still runs.
            View currentView = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
            if (currentView != null) {
                ((Info_StickerView) currentView.findViewById(R.id.sticker_view)).removeBorder();
                function.captureFirstPageBitmap(Info_Constant.SelectedPage,(int) Info_Constant.Rec_id);
            }
            // The adapter is opened here and closed after the export decision. Both lookups and
            // the export call happen while it is open.
            db.open();
            Cursor cursor = db.getPageLoadValue((int) Info_Constant.Rec_id);
            documentDetail = db.getDocumentDetail(Info_Constant.Rec_id);
            // With no page cursor nothing is exported, but the adapter is still closed below.
            if (cursor != null) {
                // A "signYourSelf" document is exported only when updateDocument is true. Every
                // other type is exported whenever the page cursor is not null. In both cases the
                // mode is "exportOnly".
                if (updateDocument && documentDetail.type.equalsIgnoreCase("signYourSelf")) {
                    directExportAndShareFile(true, "exportOnly");
                } else {
                    if (!documentDetail.type.equalsIgnoreCase("signYourSelf")) {
                        directExportAndShareFile(true, "exportOnly");
                    }
                }
            }
            db.close();
            return;
        }
    }
}
