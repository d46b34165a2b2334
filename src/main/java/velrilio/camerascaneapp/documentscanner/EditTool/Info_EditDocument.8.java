package velrilio.camerascaneapp.documentscanner.EditTool;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;

import velrilio.camerascaneapp.documentscanner.EditTool.KeyboardListeners.Info_KeyboardHeightObserver;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_ColorListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_DateListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_FontListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_TextListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_TextSuggestionAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_CustomGridLayoutManager;
import velrilio.camerascaneapp.documentscanner.EditTool.freedrawview.ColorFilterGenerator;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.FilterListFragmentListener;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_ImageCapture;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_OnItemClickListener;
import velrilio.camerascaneapp.documentscanner.PushDownAnimations.PushDownAnim;
import velrilio.camerascaneapp.documentscanner.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

public class Info_EditDocument extends AppCompatActivity implements View.OnClickListener, Info_OnItemClickListener, Info_DateListAdapter.onItemclick, Info_TextListAdapter.OnItemclick, Info_KeyboardHeightObserver, Info_TextSuggestionAdapter.ItemSuggestionClick, Info_ImageCapture, FilterListFragmentListener {

    public static Info_CustomGridLayoutManager customGridLayoutManager;
    Info_DateListAdapter dateListAdapter;
    ImageView imgblack, imgblue, imgred;
    boolean isBold = false;
    boolean isItalic = false;
    boolean isUnderline = false;
    int selectedcolor = 0;
    LinkedList<String> ListOfDates = new LinkedList<String>();
    RecyclerView recyclerView, recyclerView1;
    ImageView round1, round2, round3;
    ArrayList<Integer> integers_colors = new ArrayList<Integer>();
    ArrayList<String> strings_fonts = new ArrayList<String>();
    int selectedTextColor = Color.RED;
    SharedPreferences sharedPreferences;
    ImageView iv_filter;
    String selectedTextFile = "font_file_1.ttf";
    float selectedTextOpacity = 1.0f;
    boolean fontFlag = true;
    Calendar myCalendar;

    /**
     * Builds the date-stamp bottom sheet, with the date list in recyclerView and the color or font
     * chooser in recyclerView1.
     */
    private void datedialog() {
        // The coach screen opens each time this sheet is built while "dragcoach" is false. Nothing
        // in this method sets that flag.
        boolean checkScreen = sharedPreferences.getBoolean("dragcoach", false);
        @SuppressLint("InflateParams") View contentview = getLayoutInflater().inflate(R.layout.info__date_bottom, null);
        recyclerView = contentview.findViewById(R.id.list);
        recyclerView1 = contentview.findViewById(R.id.list1);
        final TextView bold = contentview.findViewById(R.id.bold);
        TextView italic = contentview.findViewById(R.id.italic);
        TextView underline = contentview.findViewById(R.id.underline);
        TextView datechange = contentview.findViewById(R.id.datechange);
        final ImageView selectFont = contentview.findViewById(R.id.selectFont);
        if (!checkScreen) {
            Intent intent = new Intent(this, Info_Transparent.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("screen", "dragcoach");
            startActivity(intent);
        }
        datechange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored text color so the picker matches the last choice. It defaults
                // to red, like selectedTextColor.
                @ColorInt int selectedTextColor = getPrefs().getInt("selectedTextColor", Color.RED);
                new SingleDateAndTimePickerDialog.Builder(Info_EditDocument.this)
                        .displayAmPm(false)
                        .backgroundColor(getResources().getColor(R.color.colorPrimary))
                        .mainColor(selectedTextColor)
                        .bottomSheet()
                        .title(getResources().getString(R.string.fill_changedate))
                        .titleTextColor(selectedTextColor)
                        .curved()
                        .listener(new SingleDateAndTimePickerDialog.Listener() {
                            @Override
                            public void onDateSelected(Date date) {
                                // LoadAllDates refills ListOfDates in place from the new calendar
                                // time, and then the adapter is told to redraw.
                                myCalendar.setTime(date);
                                LoadAllDates();
                                dateListAdapter.notifyDataSetChanged();
                            }
                        }).display();
            }
        });
        final ImageView bolsel = contentview.findViewById(R.id.boldsel);
        final ImageView italicsel = contentview.findViewById(R.id.italicsel);
        final ImageView undersel = contentview.findViewById(R.id.underlinesel);

        imgred = contentview.findViewById(R.id.imgred);
        imgblue = contentview.findViewById(R.id.imgblue);
        imgblack = contentview.findViewById(R.id.imgblack);
        round1 = contentview.findViewById(R.id.rounded1);
        round2 = contentview.findViewById(R.id.rounded2);
        round3 = contentview.findViewById(R.id.rounded3);

        PushDownAnim.setPushDownAnimTo(imgred, imgblue, imgblack, round1, round2, round3, bolsel, italicsel, undersel);
        // Each swatch shows only its own ring and replaces the adapter. The new adapter takes
        // selectedcolor and the isBold, isItalic and isUnderline fields as they are at that
        // moment.
        imgred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                round1.setVisibility(View.VISIBLE);
                round2.setVisibility(View.GONE);
                round3.setVisibility(View.GONE);
                selectedcolor = ContextCompat.getColor(Info_EditDocument.this, R.color.fill_red);
                dateListAdapter = new Info_DateListAdapter(Info_EditDocument.this, ListOfDates, selectedcolor, isBold, isItalic, isUnderline);
                recyclerView.setAdapter(dateListAdapter);
                dateListAdapter.setOnDateItemClickListener(Info_EditDocument.this);
            }
        });


        imgblue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                round1.setVisibility(View.GONE);
                round2.setVisibility(View.VISIBLE);
                round3.setVisibility(View.GONE);
                selectedcolor = ContextCompat.getColor(Info_EditDocument.this, R.color.fill_blue);
                dateListAdapter = new Info_DateListAdapter(Info_EditDocument.this, ListOfDates, selectedcolor, isBold, isItalic, isUnderline);
                recyclerView.setAdapter(dateListAdapter);
                dateListAdapter.setOnDateItemClickListener(Info_EditDocument.this);
            }
        });
        imgblack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                round1.setVisibility(View.GONE);
                round2.setVisibility(View.GONE);
                round3.setVisibility(View.VISIBLE);
                selectedcolor = ContextCompat.getColor(Info_EditDocument.this, R.color.fill_black);
                dateListAdapter = new Info_DateListAdapter(Info_EditDocument.this, ListOfDates, selectedcolor, isBold, isItalic, isUnderline);
                recyclerView.setAdapter(dateListAdapter);
                dateListAdapter.setOnDateItemClickListener(Info_EditDocument.this);
            }
        });
        SpannableString content = new SpannableString("U");
        // The span only draws the single "U" white and underlined. Its onClick does nothing.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.white));
                ds.setUnderlineText(true);
            }
        };
        content.setSpan(clickableSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        underline.setText(content);

        // While selectedcolor is still 0, no branch matches and the rings keep their layout
        // visibility.
        if (selectedcolor == ContextCompat.getColor(Info_EditDocument.this, R.color.fill_black)) {
            round1.setVisibility(View.GONE);
            round2.setVisibility(View.GONE);
            round3.setVisibility(View.VISIBLE);
        } else if (selectedcolor == ContextCompat.getColor(Info_EditDocument.this, R.color.fill_red)) {
            round1.setVisibility(View.VISIBLE);
            round2.setVisibility(View.GONE);
            round3.setVisibility(View.GONE);
        } else if (selectedcolor == ContextCompat.getColor(Info_EditDocument.this, R.color.fill_blue)) {
            round1.setVisibility(View.GONE);
            round2.setVisibility(View.VISIBLE);
            round3.setVisibility(View.GONE);
        }

        if (isBold) {
            bolsel.setVisibility(View.VISIBLE);
        }
        if (isItalic) {
            italicsel.setVisibility(View.VISIBLE);
        }
        if (isUnderline) {
            undersel.setVisibility(View.VISIBLE);
        }
        // The adapter is built before the toggles and choosers below, because their listeners all
        // act on dateListAdapter.
        dateListAdapter = new Info_DateListAdapter(this, ListOfDates, selectedcolor, isBold, isItalic, isUnderline);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(dateListAdapter);
        dateListAdapter.setOnDateItemClickListener(this);

        // The color list is shown first, so the flag is reset to true each time the sheet is
        // built. True means the next tap on selectFont switches to the font list.
        fontFlag = true;
        initColors();
        initFonts();

        //Bold
        bold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility of the tick image holds the toggle state, and the adapter is
                // given the new value on every tap.
                if (bolsel.getVisibility() == View.VISIBLE) {
                    bolsel.setVisibility(View.GONE);
                    dateListAdapter.setIsbold(false);
                } else {
                    bolsel.setVisibility(View.VISIBLE);
                    dateListAdapter.setIsbold(true);
                }
            }
        });
        //italic
        italic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (italicsel.getVisibility() == View.VISIBLE) {
                    italicsel.setVisibility(View.GONE);
                    dateListAdapter.setItalic(false);
                } else {
                    italicsel.setVisibility(View.VISIBLE);
                    dateListAdapter.setItalic(true);
                }
            }
        });
        //underline
        underline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (undersel.getVisibility() == View.VISIBLE) {
                    undersel.setVisibility(View.GONE);
                    dateListAdapter.setUnderline(false);
                } else {
                    undersel.setVisibility(View.VISIBLE);
                    dateListAdapter.setUnderline(true);
                }
            }
        });
        //toggle between font list and color list
        selectFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fontFlag) {
                    fontFlag = false;
                    // While fonts are shown, the button shows the color-picker icon, which leads
                    // back to the colors.
                    selectFont.setImageResource(R.drawable.info_color_picker);
                    recyclerView1.setAdapter(new Info_FontListAdapter(Info_EditDocument.this, strings_fonts, selectedTextColor, selectedTextOpacity, new Info_FontListAdapter.OnItemclick() {
                        @Override
                        public void clicklistner(View view, String filename) {
                            selectedTextFile = filename;
                            // Font files are read from the assets "fonts/" folder. The chosen name
                            // is stored so the next sheet opens with it.
                            dateListAdapter.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + selectedTextFile));
                            dateListAdapter.notifyDataSetChanged();
                            getPrefs().edit().putString("selectedTextFile", selectedTextFile).apply();
                        }
                    }));
                } else {
                    fontFlag = true;
                    selectFont.setImageResource(R.mipmap.skyfill_icn_font);
                    recyclerView1.setAdapter(new Info_ColorListAdapter(Info_EditDocument.this, integers_colors, new Info_ColorListAdapter.OnItemclick() {
                        @Override
                        public void clicklistner(View view, int color) {
                            // Below Lollipop a color tap changes nothing, not even the stored
                            // color.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                selectedTextColor = color;
                                dateListAdapter.setColor(selectedTextColor);
                                dateListAdapter.notifyDataSetChanged();
                                getPrefs().edit().putInt("selectedTextColor", selectedTextColor).apply();
                            }
                        }
                    }));
                }
            }
        });
        recyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView1.setAdapter(new Info_ColorListAdapter(this, integers_colors, new Info_ColorListAdapter.OnItemclick() {
            @Override
            public void clicklistner(View view, int color) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    selectedTextColor = color;
                    dateListAdapter.setColor(selectedTextColor);
                    dateListAdapter.notifyDataSetChanged();
                    getPrefs().edit().putInt("selectedTextColor", selectedTextColor).apply();
                }
            }
        }));

        // Applies the stored color and font to the new adapter, using the same defaults as the
        // fields: red and "font_file_1.ttf".
        int color = getPrefs().getInt("selectedTextColor", Color.RED);
        String fileName = getPrefs().getString("selectedTextFile", "font_file_1.ttf");

        dateListAdapter.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fileName));
        dateListAdapter.setColor(color);

        addBottomView(contentview);
    }

    /**
     * Opens a bottom sheet with one seek bar for the named filter, matched ignoring case. A name
     * outside the four leaves the seek bar without a listener, but the sheet is still added. Each
     * change calls setColorFilter, which replaces the previous filter, so adjustments of different
     * kinds do not stack on the image.
     */
    private void filterdialog(String filter) {
        View contentview = getLayoutInflater().inflate(R.layout.info__filter_bottom, null);
        final SeekBar seekBar = contentview.findViewById(R.id.seekbar);
        ImageView iv_filter = contentview.findViewById(R.id.iv_filter);
        if (filter.equalsIgnoreCase("contrast")) {
            iv_filter.setImageResource(R.drawable.ic_info_contrast);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Only the page at Info_Constant.SelectedPage is changed. findViewByPosition
                    // returns null when that page is not laid out, and the change is then dropped.
                    View viewById = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
                    if (viewById != null) {
                        ImageView imageview = viewById.findViewById(R.id.imgDisplay);
                        // Progress is scaled by 100, e.g. 50 becomes 0.5f.
                        imageview.setColorFilter(ColorFilterGenerator.adjustContrast(i / 100.0f));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        } else if (filter.equalsIgnoreCase("brightness")) {
            iv_filter.setImageResource(R.drawable.ic_info__brightness);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    View viewById = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
                    if (viewById != null) {
                        ImageView imageview = viewById.findViewById(R.id.imgDisplay);
                        imageview.setColorFilter(setBrightness(i));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else if (filter.equalsIgnoreCase("saturation")) {
            iv_filter.setImageResource(R.drawable.ic_info_saturation);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    View viewById = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
                    if (viewById != null) {
                        // The progress is shifted by 256 so that a progress of 256 maps to 0.
                        int progress = seekBar.getProgress() - 256;
                        ImageView imageview = viewById.findViewById(R.id.imgDisplay);
                        imageview.setColorFilter(ColorFilterGenerator.adjustSaturation(progress / 256));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else if (filter.equalsIgnoreCase("hue")) {
            iv_filter.setImageResource(R.drawable.ic_info_hue);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    View viewById = customGridLayoutManager.findViewByPosition(Info_Constant.SelectedPage);
                    if (viewById != null) {
                        // Progress 384 shifts to 128, and 128 * 360 / 256 gives 180 degrees.
                        // Progress 256 gives 0 degrees.
                        int progress = seekBar.getProgress() - 256;
                        ImageView imageview = viewById.findViewById(R.id.imgDisplay);
                        imageview.setColorFilter(ColorFilterGenerator.adjustHue(progress * 360f / 256));
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
        addBottomView(contentview);
    }

    /**
     * Rebuilds ListOfDates from myCalendar and keeps Info_Constant.ListOfOrders parallel to it, so
     * index i in both lists refers to the same pattern. Both lists are cleared and refilled in
     * place, never replaced.
     */
    private void LoadAllDates() {
        final String ListBeenSaved = sharedPreferences.getString("dateorderlist", "");
        ListOfDates.clear();
        Info_Constant.ListOfOrders.clear();
        if (ListBeenSaved != null && !ListBeenSaved.equalsIgnoreCase("")) {
            String replace1 = ListBeenSaved.replaceAll("\\[", "").replaceAll("\\]", "");
            // Expects the saved value in the shape of ListOfOrders.toString(), e.g.
            // "[MM/dd/yy/split, dd/MM/yyyy/split, ...]". Brackets are removed, then splitting on
            // "/split," strips the marker from every entry but the last.
            String[] split = replace1.split("/split,");
            // Index 14 is the fifteenth entry, which still ends in "/split" because no comma
            // follows it. The saved value must split into at least fifteen pieces for this index
            // to exist.
            String st = split[14];
            st = st.replace("/split", "");
            split[14] = st;
            Info_Constant.ListOfOrders.addAll(Arrays.asList(split));
            Date a = myCalendar.getTime();
            // Only exactly fifteen orders produce dates. Any other count leaves ListOfDates empty
            // while ListOfOrders keeps the parsed entries.
            if (Info_Constant.ListOfOrders.size() == 15) {
                for (int i = 0; i < Info_Constant.ListOfOrders.size(); i++) {
                    // Entries after the first begin with the space from the ", " separator, and
                    // replaceFirst drops it before the text is used as a pattern.
                    SimpleDateFormat format = new SimpleDateFormat(Info_Constant.ListOfOrders.get(i).replaceFirst(" ", ""));
                    ListOfDates.add(format.format(a));
                }
            }
        } else {
            // With nothing saved, the fifteen default patterns are used in this order. Each order
            // entry is the pattern plus "/split", e.g. "MM/dd/yy/split", the marker the parsing
            // above splits on.
            Date a = myCalendar.getTime();
            //01
            SimpleDateFormat dformat = new SimpleDateFormat("MM/dd/yy");
            ListOfDates.add(dformat.format(a));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //02
            dformat = new SimpleDateFormat("dd/MM/yyyy");
            ListOfDates.add(dformat.format(a));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //03
            dformat = new SimpleDateFormat("MM-dd-yy");
            ListOfDates.add(dformat.format(a));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //04
            dformat = new SimpleDateFormat("MMM-yyyy");
            ListOfDates.add(dformat.format(a));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //05
            dformat = new SimpleDateFormat("MM/dd/yyyy");
            ListOfDates.add(dformat.format(a));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //06
            dformat = new SimpleDateFormat("MM-dd-yyyy");
            ListOfDates.add(dformat.format(a));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //07
            dformat = new SimpleDateFormat("dd/MM/yy");
            ListOfDates.add(dformat.format(a));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //08
            dformat = new SimpleDateFormat("MM.dd.yy");
            ListOfDates.add(dformat.format(a));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //09
            dformat = new SimpleDateFormat("MM.dd.yyyy");
            ListOfDates.add(dformat.format(a));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //10
            dformat = new SimpleDateFormat("dd.MM.yy");
            ListOfDates.add(dformat.format(a));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //11
            dformat = new SimpleDateFormat("MMM dd, yyyy");
            ListOfDates.add(dformat.format(a));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //12
            dformat = new SimpleDateFormat("EEE MMM dd, yyyy");
            ListOfDates.add(dformat.format(a));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //13
            dformat = new SimpleDateFormat("MMM dd, hh:mm a");
            ListOfDates.add(dformat.format(a));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //14
            dformat = new SimpleDateFormat("EEE, dd MMMM yyyy hh:mm:ss z");
            ListOfDates.add(dformat.format(a));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
            //15
            dformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss z");
            ListOfDates.add(dformat.format(a));
            Info_Constant.ListOfOrders.add(dformat.toPattern() + "/split");
        }
    }
}
