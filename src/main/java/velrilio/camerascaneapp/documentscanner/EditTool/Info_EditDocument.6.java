package velrilio.camerascaneapp.documentscanner.EditTool;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import velrilio.camerascaneapp.documentscanner.EditTool.KeyboardListeners.Info_KeyboardHeightObserver;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_ColorListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_DateListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_EditPDFAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_FontListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_RecentAnnotationListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_TextListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_TextSuggestionAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_CustomGridLayoutManager;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.FilterListFragmentListener;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_ImageCapture;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_OnItemClickListener;
import velrilio.camerascaneapp.documentscanner.EditTool.model.Info_RecentAnnotationModel;
import velrilio.camerascaneapp.documentscanner.R;
import java.util.ArrayList;

/**
 * Document editing screen: recent-annotation and text-entry dialogs, the bottom action panel,
 * and the add-text coach marks.
 */
public class Info_EditDocument extends AppCompatActivity implements View.OnClickListener,
        Info_OnItemClickListener, Info_DateListAdapter.onItemclick, Info_TextListAdapter.OnItemclick,

        Info_KeyboardHeightObserver, Info_TextSuggestionAdapter.ItemSuggestionClick,
        Info_ImageCapture,FilterListFragmentListener{

    RecyclerView recyclerView;
    LinearLayout layoutAction;
    private Animation slideUp, slideDown;
    boolean isBold = false, isItalic = false;
    public boolean isSaveText=false;
    public ArrayList<Info_RecentAnnotationModel> listRecentAnnotation = new ArrayList<>();
    boolean isUnderline = false;
    public static Info_CustomGridLayoutManager customGridLayoutManager;
    Info_RecentAnnotationListAdapter recentAnnotationListAdapter;
    public LinearLayout addTextView;
    public Info_EditPDFAdapter editPDFAdapter;
    RelativeLayout clickableRel;
    LinearLayout bottomCoach,linearLayoutTransparent;
    TextView textEdit;
    RelativeLayout coachmarklayout;
    Button coachdone;
    TextView coachmsg, coachtitle;
    Window window1;
    SharedPreferences sharedPreferences;

    /**
     * Shows recently used annotations in the bottom panel. Tapping one places it again on the page
     * currently in view.
     */
    private void recentDialog() {
        boolean firstRecent = sharedPreferences.getBoolean("recentAnnoCoach",false);
        getRecentListFromPref();
        View view = getLayoutInflater().inflate(R.layout.info_signature_bottom, null);
        TextView textHeader = (TextView)view.findViewById(R.id.mysignature);
        textHeader.setVisibility(View.GONE);
        TextView textViewNothing = (TextView) view.findViewById(R.id.textViewNothing);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recentAnnotationListAdapter = new Info_RecentAnnotationListAdapter(this, listRecentAnnotation);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(recentAnnotationListAdapter);
        // An empty list shows the "nothing" placeholder instead of the list.
        if (listRecentAnnotation.size() > 0) {
            textViewNothing.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            textViewNothing.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        recentAnnotationListAdapter.setOnItemClickListener(new Info_OnItemClickListener() {
            @Override
            public void onItemClick(final View v, int position) {
                removeSelection(0);
                removeBottomView();
                // If no page is fully visible, the position is RecyclerView.NO_POSITION and this
                // view is null.
                final View view = customGridLayoutManager.findViewByPosition(customGridLayoutManager.findFirstCompletelyVisibleItemPosition());
                // The type is matched ignoring case. Text and date share one path; unknown types
                // do nothing.
                if (listRecentAnnotation.get(position).getAnnotation_type().equalsIgnoreCase("text") || listRecentAnnotation.get(position).getAnnotation_type().equalsIgnoreCase("date")) {
                    editPDFAdapter.isDateAdded(listRecentAnnotation.get(position).getText(), view,
                            customGridLayoutManager.findFirstVisibleItemPosition(), listRecentAnnotation.get(position).getSelectedColor(),
                            listRecentAnnotation.get(position).isBold(), listRecentAnnotation.get(position).isItalic(), listRecentAnnotation.get(position).isUnderline());
                }else if(listRecentAnnotation.get(position).getAnnotation_type().equalsIgnoreCase("sign")){
                    // For signatures the stored text is a file name under Info_Constant.sign_path.
                    editPDFAdapter.isSignAdded(Info_Constant.sign_path + listRecentAnnotation.get(position).getText(), view,
                            customGridLayoutManager.findFirstVisibleItemPosition());
                }else if (listRecentAnnotation.get(position).getAnnotation_type().equalsIgnoreCase("stamp")){
                    // For stamps and icons the stored text must parse as an int, or
                    // Integer.parseInt throws NumberFormatException.
                    editPDFAdapter.isStampAdded(view, customGridLayoutManager.findFirstVisibleItemPosition(), Integer.parseInt(listRecentAnnotation.get(position).getText()));
                }else if (listRecentAnnotation.get(position).getAnnotation_type().equalsIgnoreCase("icon")){
                    editPDFAdapter.isIconAdded(view, customGridLayoutManager.findFirstVisibleItemPosition(), Integer.parseInt(listRecentAnnotation.get(position).getText()));
                }
            }
        });

        if (!firstRecent){
            listRecentAnnotation.size();
        }
        addBottomView(view);
    }

    boolean fontFlag = true;
    ArrayList<Integer> integers_colors = new ArrayList<>();
    ArrayList<String> strings_fonts = new ArrayList<>();

    /**
     * These defaults must stay in step with the fallback values passed to getPrefs() reads in
     * textDialog1.
     */
    int selectedTextColor = Color.RED;
    String selectedTextFile = "font_file_1.ttf";
    float selectedTextOpacity = 1f;
    int selectedTextSize = 50;

    /**
     * Builds the add-text dialog. The font tab sets text size on the shared seekbar and the color
     * tab sets opacity; every choice is mirrored into preferences.
     */
    private void textDialog1() {
        initColors();
        initFonts();
        final Dialog dialog = new Dialog(Info_EditDocument.this);
        dialog.setContentView(R.layout.info_profilebottom);
        // Not cancelable. The only exits are the close button and a Done with non-empty text.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        recyclerView = dialog.findViewById(R.id.list);
        TextView datechange = dialog.findViewById(R.id.datechange);

        TextView tv_font = dialog.findViewById(R.id.tv_font);
        TextView tv_color = dialog.findViewById(R.id.tv_color);
        TextView tv_add_text = dialog.findViewById(R.id.tv_add_text);
        TextView tv_progress = dialog.findViewById(R.id.tv_progress);
        SeekBar seekbar_opacity = dialog.findViewById(R.id.seekbar_opacity);
        RelativeLayout dialog_root = dialog.findViewById(R.id.dialog_root);
        ImageView iv_done = dialog.findViewById(R.id.iv_done);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboardFrom(Info_EditDocument.this,v);
                dialog.dismiss();
            }
        });


        EditText edt_text = dialog.findViewById(R.id.edt_text);
        edt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String string = edt_text.getText().toString();
                // Only a zero-length string is rejected; whitespace-only text is still added.
                if (!string.isEmpty()) {
                    hideKeyboardFrom(Info_EditDocument.this, view);
                    // New text is placed at the shared centre coordinates in Info_Constant.
                    editPDFAdapter.addText(Info_Constant.centreX, Info_Constant.centreY, string);
                    dialog.dismiss();
                   isSaveText=true;
                    addTextView.setVisibility(View.GONE);
                } else {
                    Toast.makeText(Info_EditDocument.this, "Please enter text..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        fontFlag = true;

        // Consume touches so they don't reach views behind the dialog
        dialog_root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new Info_ColorListAdapter(Info_EditDocument.this, integers_colors, new Info_ColorListAdapter.OnItemclick() {
            @Override
            public void clicklistner(View view, int pos) {
                // Below API 21 the chosen color is neither stored nor used for the tint, so the
                // preview keeps the previously stored color.
                if (Build.VERSION.SDK_INT >= 21) {
                    // The color adapter's second argument is used as a color int, not a list
                    // index. It goes straight into ColorStateList.valueOf and into preferences.
                    selectedTextColor = pos;
                    seekbar_opacity.setProgressTintList(ColorStateList.valueOf(pos));
                    seekbar_opacity.setThumbTintList(ColorStateList.valueOf(pos));
                    getPrefs().edit().putInt("selectedTextColor", selectedTextColor).apply();
                }
                // The preview reads color, opacity and font back from preferences, not from the
                // fields. apply() updates the in-memory preferences at once, so the value written
                // above is seen here.
                int color = getPrefs().getInt("selectedTextColor", Color.RED);
                float opacity = getPrefs().getFloat("selectedTextOpacity", 1f);
                String file = getPrefs().getString("selectedTextFile", "font_file_1.ttf");
                edt_text.setTextColor(color);
                edt_text.setAlpha(opacity);
                // The font file is loaded from the "fonts/" asset folder. createFromAsset throws
                // if the file is missing.
                edt_text.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/" + file));
            }
        }));

        seekbar_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                float opacity;
                // A single seekbar serves two modes. When fontFlag is true, progress 0..100 maps
                // to opacity (75 gives 0.75). When it is false, progress is the raw text size.
                if (fontFlag) {
                    opacity = ((float) i) / 100f;
                    seekBar.setAlpha(opacity);
                    selectedTextOpacity = opacity;
                    tv_progress.setText("" + i);
                } else {
                    selectedTextSize = i;
                    tv_progress.setText("" + i);
                }

                // The preview opacity comes from preferences, which only onStartTrackingTouch
                // writes, not from selectedTextOpacity.
                int color = getPrefs().getInt("selectedTextColor", Color.RED);
                float opacity1 = getPrefs().getFloat("selectedTextOpacity", 1f);
                String file = getPrefs().getString("selectedTextFile", "font_file_1.ttf");
                edt_text.setTextColor(color);
                edt_text.setAlpha(opacity1);
                edt_text.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/" + file));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (fontFlag) {
                    // Stores the field's current value for whichever mode the seekbar is in when a
                    // drag begins.
                    getPrefs().edit().putFloat("selectedTextOpacity", selectedTextOpacity).apply();
                } else {
                    getPrefs().edit().putInt("selectedTextSize", selectedTextSize).apply();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        tv_add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_font.setBackgroundResource(R.drawable.info_editer_tools_select_bg);
                tv_color.setBackgroundResource(R.drawable.info_editer_tools_select_bg);
                tv_add_text.setBackgroundResource(R.drawable.info_editer_tools_selected_bg);
            }
        });

        tv_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fontFlag must be cleared before setProgress below, because setProgress can fire
                // onProgressChanged, and that branch must already treat the value as a text size
                // and not as opacity.
                fontFlag = false;
                seekbar_opacity.setProgress(selectedTextSize);
                tv_font.setBackgroundResource(R.drawable.info_editer_tools_selected_bg);
                tv_color.setBackgroundResource(R.drawable.info_editer_tools_select_bg);
                datechange.setText("Size");
                recyclerView.setAdapter(new Info_FontListAdapter(Info_EditDocument.this, strings_fonts,
                        selectedTextColor, selectedTextOpacity
                        , new Info_FontListAdapter.OnItemclick() {
                    @Override
                    public void clicklistner(View view, String file) {
                        selectedTextFile = file;
                        getPrefs().edit().putString("selectedTextFile", selectedTextFile).apply();
                        datechange.setTypeface(Typeface.createFromAsset(
                                getAssets(), "fonts/" + file));

                        int color = getPrefs().getInt("selectedTextColor", Color.RED);
                        float opacity = getPrefs().getFloat("selectedTextOpacity", 1f);
                        String file1 = getPrefs().getString("selectedTextFile", "font_file_1.ttf");
                        edt_text.setTextColor(color);
                        edt_text.setAlpha(opacity);
                        edt_text.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/" + file1));


                    }
                }));
            }
        });

        tv_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before setProgress for the same reason: the progress must be read back as
                // opacity. For example, 0.4 becomes 40, which onProgressChanged turns back into
                // 0.4.
                fontFlag = true;
                datechange.setText("Opacity");
                seekbar_opacity.setProgress((int) (100 * selectedTextOpacity));
                tv_font.setBackgroundResource(R.drawable.info_editer_tools_select_bg);
                tv_color.setBackgroundResource(R.drawable.info_editer_tools_selected_bg);
                recyclerView.setAdapter(new Info_ColorListAdapter(Info_EditDocument.this, integers_colors, new Info_ColorListAdapter.OnItemclick() {
                    @Override
                    public void clicklistner(View view, int pos) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            selectedTextColor = pos;
                            getPrefs().edit().putInt("selectedTextColor", selectedTextColor).apply();
                            seekbar_opacity.setProgressTintList(ColorStateList.valueOf(pos));
                            seekbar_opacity.setThumbTintList(ColorStateList.valueOf(pos));
                        }
                    }
                }));
            }
        });
        if (Build.VERSION.SDK_INT >= 21) {
            seekbar_opacity.setProgressTintList(ColorStateList.valueOf(selectedTextColor));
            seekbar_opacity.setThumbTintList(ColorStateList.valueOf(selectedTextColor));
        }

        // Seeds preferences with the current selection so every preview reader sees it. The
        // fallback defaults in those readers match the field initial values.
        getPrefs().edit().putInt("selectedTextColor", selectedTextColor).apply();
        getPrefs().edit().putInt("selectedTextSize", selectedTextSize).apply();
        getPrefs().edit().putFloat("selectedTextOpacity", selectedTextOpacity).apply();
        getPrefs().edit().putString("selectedTextFile", selectedTextFile).apply();

        seekbar_opacity.setAlpha(selectedTextOpacity);
        // fontFlag is true at this point, so the progress means opacity: 1f gives 100.
        seekbar_opacity.setProgress((int) (100 * selectedTextOpacity));
        datechange.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + selectedTextFile));

    }

    private void addBottomView(View view) {
        // The panel holds one view at a time, so each call replaces any earlier content.
        layoutAction.removeAllViews();
        layoutAction.addView(view);
        // Slides up only when the panel was hidden, so swapping content in a visible panel does
        // not replay the animation.
        if (layoutAction.getVisibility() == View.INVISIBLE || layoutAction.getVisibility() == View.GONE) {
            layoutAction.setVisibility(View.VISIBLE);
            layoutAction.startAnimation(slideUp);
        }
    }

    public void removeBottomView() {
        // Slides down only from the visible state, so repeated calls do nothing.
        if (layoutAction.getVisibility() == View.VISIBLE) {
            layoutAction.setVisibility(View.GONE);
            layoutAction.startAnimation(slideDown);
        }
    }

    /**
     * Shows the save-text coach mark. height, in pixels, is kept clear at the bottom both as the
     * overlay's bottom margin and as the transparent strip's minimum height.
     */
    public void showSaveTextCoach(int height) {
        Log.e("Back ", " show");
        window1.setStatusBarColor(getResources().getColor(R.color.fill_black70));
        coachmsg.setText(getResources().getString(R.string.fill_coach_mark_save_text));
        coachtitle.setText(getResources().getString(R.string.fill_text_save));
        coachdone.setText(getResources().getString(R.string.fill_gotit));
        // Input behind the coach mark is disabled here and re-enabled in hideAddTextcoach.
        enableDisableView(clickableRel, false);
        coachmarklayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 0, 0, height);
        coachmarklayout.setLayoutParams(lp);
        bottomCoach.setVisibility(View.VISIBLE);
        linearLayoutTransparent.setMinimumHeight(height);
        linearLayoutTransparent.setVisibility(View.VISIBLE);
        textEdit.setVisibility(View.INVISIBLE);
    }
    public void showAddTextcoach() {
        window1.setStatusBarColor(getResources().getColor(R.color.fill_black70));
        coachmsg.setText(getResources().getString(R.string.fill_addtextcoachmsg));
        coachtitle.setText(getResources().getString(R.string.fill_addText));
        coachdone.setText(getResources().getString(R.string.fill_gotit));
        enableDisableView(clickableRel, false);
        coachmarklayout.setVisibility(View.VISIBLE);
    }
    public void hideAddTextcoach() {
        // Restores input and the status bar color that the coach methods changed.
        enableDisableView(clickableRel, true);
        coachmarklayout.setVisibility(View.GONE);
        window1.setStatusBarColor(getResources().getColor(R.color.fill_signaturebg));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The "addtext" flag records that the add-text coach was dismissed. Readers must use the
        // same key.
        editor.putBoolean("addtext", true);
        editor.apply();
        editor.commit();
    }
}
