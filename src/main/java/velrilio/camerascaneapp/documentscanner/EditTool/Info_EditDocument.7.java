package velrilio.camerascaneapp.documentscanner.EditTool;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import velrilio.camerascaneapp.documentscanner.EditTool.KeyboardListeners.Info_KeyboardHeightObserver;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_ColorListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_DateListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_EditPDFAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_IconListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_StampListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_TextListAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.adapter.Info_TextSuggestionAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_CustomGridLayoutManager;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.FilterListFragmentListener;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_ImageCapture;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_OnItemClickListener;
import velrilio.camerascaneapp.documentscanner.EditTool.model.Info_RecentAnnotationModel;
import velrilio.camerascaneapp.documentscanner.R;
import java.util.ArrayList;

// Icon and stamp picker bottom sheets: opacity and colour controls are wired to the
// adapters and persisted, and a picked item is added to the current page and the recent list.
public class Info_EditDocument extends AppCompatActivity implements View.OnClickListener, Info_OnItemClickListener, Info_DateListAdapter.onItemclick, Info_TextListAdapter.OnItemclick, Info_KeyboardHeightObserver, Info_TextSuggestionAdapter.ItemSuggestionClick, Info_ImageCapture, FilterListFragmentListener {
    /**
     * Static, so every instance of this activity shares the same value.
     */
    public static Info_CustomGridLayoutManager customGridLayoutManager;
    Info_IconListAdapter iconListAdapter;
    Info_StampListAdapter stampListAdapter;
    public Info_EditPDFAdapter editPDFAdapter;

    ArrayList<Integer> integers_colors = new ArrayList<>();


    SharedPreferences sharedPreferences;


    RecyclerView recyclerView, recyclerView1;

    int[] stampArray = {R.drawable.ic_close_color};
    /**
     * Opens the icon picker sheet. It restores the saved tint and opacity, keeps them in sync with
     * the controls, and adds a picked icon to the visible page and the recent list.
     */
    private void icondialog() {
        boolean isWatched = sharedPreferences.getBoolean("dragcoach", false);

        View iconList = getLayoutInflater().inflate(R.layout.info__icon_bottom, null);
        ((TextView) iconList.findViewById(R.id.mysignature)).setVisibility(View.GONE);
        recyclerView = iconList.findViewById(R.id.list);
        recyclerView1 = iconList.findViewById(R.id.list1);
        iconListAdapter = new Info_IconListAdapter(this.iconsArray);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(iconListAdapter);

        // This fills integers_colors, which must happen before the colour adapter is built from
        // it.
        initColors();


        SeekBar seekBar = iconList.findViewById(R.id.seekbar_opacity);
        TextView tv_progress = iconList.findViewById(R.id.tv_progress);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        Info_ColorListAdapter colorListAdapter = new Info_ColorListAdapter(this, this.integers_colors, new Info_ColorListAdapter.OnItemclick() {
            @Override
            public void clicklistner(View itemView, int pos) {
                if (Build.VERSION.SDK_INT >= 21) {
                    // The second callback argument is used as a colour int, not a list index: it
                    // tints the bar and icons and is saved under selectedIconColor, which is read
                    // back as a colour on the next open. The whole update, saving included, runs
                    // only on API 21 and up.
                    seekBar.setProgressTintList(ColorStateList.valueOf(pos));
                    seekBar.setThumbTintList(ColorStateList.valueOf(pos));
                    iconListAdapter.setColorTint(pos);

                    getPrefs().edit().putInt("selectedIconColor",pos).apply();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Opacity is held in the bar's own view alpha. Progress 0 to 100 maps to alpha 0.0
                // to 1.0, so 40 gives 0.4. The adapter and prefs receive it only when the thumb is
                // released, not while dragging.
                seekBar.setAlpha(((float) progress) / 100.0f);
                tv_progress.setText("" + progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                iconListAdapter.setAlphaIcon(seekBar.getAlpha());
                getPrefs().edit().putFloat("selectedIconAlpha",seekBar.getAlpha()).apply();

            }
        });
        // Until the user changes them, icons are fully opaque and black.
        float savedAlpha = getPrefs().getFloat("selectedIconAlpha", 1.0f);
        int  savedIconColor = getPrefs().getInt("selectedIconColor", Color.BLACK);

        iconListAdapter.setAlphaIcon(savedAlpha);
        iconListAdapter.setColorTint(savedIconColor);
        if (Build.VERSION.SDK_INT >= 21) {
            seekBar.setProgressTintList(ColorStateList.valueOf(savedIconColor));
            seekBar.setThumbTintList(ColorStateList.valueOf(savedIconColor));
            // The listener is already attached, so this setProgress also runs onProgressChanged
            // and fills tv_progress. The cast truncates, so a saved 0.557 shows as 55.
            seekBar.setProgress((int) (savedAlpha * 100));
        }
        // This sits outside the version check, so older devices still show the saved opacity.
        seekBar.setAlpha(savedAlpha);


        recyclerView1.setAdapter(colorListAdapter);
        // The drag coach screen opens every time a picker opens until "dragcoach" is true. This
        // method only reads that flag and never sets it.
        if (!isWatched) {
            Intent intent = new Intent(this, Info_Transparent.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("screen", "dragcoach");
            startActivity(intent);
        }

        iconListAdapter.setOnItemClickListener((itemView, pos) -> {

            removeSelection(5);
            // The sheet is removed before the icon is placed on the page.
            removeBottomView();
            // pos indexes iconsArray, so the icon adapter must be built from that same array.
            Info_RecentAnnotationModel model = new Info_RecentAnnotationModel("icon", false, false, false, -1, String.valueOf(pos), iconsArray[pos]);

            // An annotation already in the recent list is not stored a second time.
            if (!isAnnoAvailableInRecent(model)) {
                storeRecentList(model);

            }
            // This uses the shared static layout manager, so it must be set before an icon is
            // picked. The icon is placed on the page currently on screen.
            editPDFAdapter.isIconAdded(Info_EditDocument.customGridLayoutManager.findViewByPosition(Info_EditDocument.customGridLayoutManager.findFirstCompletelyVisibleItemPosition()), Info_EditDocument.customGridLayoutManager.findFirstVisibleItemPosition(), pos);
        });

        addBottomView(iconList);
    }

    /**
     * Same flow as the icon picker, but for stamps, with a separate adapter and separate
     * preference keys.
     */
    private void stampdialog() {
        boolean isWatched = sharedPreferences.getBoolean("dragcoach", false);

        View iconList = getLayoutInflater().inflate(R.layout.info__icon_bottom, null);
        ((TextView) iconList.findViewById(R.id.mysignature)).setVisibility(View.GONE);
        recyclerView = iconList.findViewById(R.id.list);
        recyclerView1 = iconList.findViewById(R.id.list1);
        stampListAdapter = new Info_StampListAdapter(this.stampArray);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(stampListAdapter);

        initColors();


        SeekBar seekBar = iconList.findViewById(R.id.seekbar_opacity);
        TextView tv_progress = iconList.findViewById(R.id.tv_progress);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        Info_ColorListAdapter colorListAdapter = new Info_ColorListAdapter(this, this.integers_colors, new Info_ColorListAdapter.OnItemclick() {
            @Override
            public void clicklistner(View itemView, int pos) {
                if (Build.VERSION.SDK_INT >= 21) {
                    seekBar.setProgressTintList(ColorStateList.valueOf(pos));
                    seekBar.setThumbTintList(ColorStateList.valueOf(pos));
                    stampListAdapter.setColorTint(pos);

                    getPrefs().edit().putInt("selectedStampColor",pos).apply();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                seekBar.setAlpha(((float) progress) / 100.0f);
                tv_progress.setText("" + progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                stampListAdapter.setAlphaIcon(seekBar.getAlpha());
                getPrefs().edit().putFloat("selectedStampAlpha",seekBar.getAlpha()).apply();

            }
        });

        // Stamps keep their own preference keys, and their default colour is red rather than the
        // black used for icons.
        float savedAlpha = getPrefs().getFloat("selectedStampAlpha", 1.0f);
        int  savedIconColor = getPrefs().getInt("selectedStampColor", Color.RED);

        stampListAdapter.setAlphaIcon(savedAlpha);
        stampListAdapter.setColorTint(savedIconColor);

        if (Build.VERSION.SDK_INT >= 21) {
            seekBar.setProgressTintList(ColorStateList.valueOf(savedIconColor));
            seekBar.setThumbTintList(ColorStateList.valueOf(savedIconColor));
            seekBar.setProgress((int) (savedAlpha * 100));
        }
        seekBar.setAlpha(savedAlpha);

        recyclerView1.setAdapter(colorListAdapter);
        if (!isWatched) {
            Intent intent = new Intent(this, Info_Transparent.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("screen", "dragcoach");
            startActivity(intent);
        }
        stampListAdapter.setOnItemClickListener(new Info_OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                removeSelection(4);
                removeBottomView();
                // stampArray holds a single entry, so position 0 is the only index this lookup
                // accepts.
                Info_RecentAnnotationModel model = new Info_RecentAnnotationModel("stamp", false, false, false, -1, String.valueOf(pos), stampArray[pos]);

                if (!isAnnoAvailableInRecent(model)) {
                    storeRecentList(model);

                }
                editPDFAdapter.isStampAdded(Info_EditDocument.customGridLayoutManager.findViewByPosition(Info_EditDocument.customGridLayoutManager.findFirstCompletelyVisibleItemPosition()), customGridLayoutManager.findFirstVisibleItemPosition(), pos);
            }
        });

        addBottomView(iconList);
    }

 }
