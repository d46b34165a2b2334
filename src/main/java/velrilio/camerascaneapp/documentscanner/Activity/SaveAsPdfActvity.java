/*
 * Lets the user set PDF options (password, image quality, image scale type, page size, margins,
 * page numbers, page color) for a list of image paths received in the launching intent, then
 * either builds a PDF from them or moves them into a named folder. Every options dialog writes
 * into the shared mPdfOptions object, and the save button adds the selection, the page size, the
 * scale type, the page-number style and the master password before opening Info_SaveDialog. The
 * idcardSelect extra picks the ID-Cards or Doc-Scanner subfolder under the app's internal files
 * directory, and it also picks the integer passed to Info_CreatePdf. Defaults live in the default
 * SharedPreferences and are read in initView, which must run before any dialog because it creates
 * mPdfOptions. The folder path runs MoveToFolderAsync, which copies each image, deletes the
 * source, has the media scanner scan the copies and then opens AllFileActivity.
 */
package velrilio.camerascaneapp.documentscanner.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import velrilio.camerascaneapp.documentscanner.Helper.GoogleAds;
import velrilio.camerascaneapp.documentscanner.Helper.Info_CreatePdf;
import velrilio.camerascaneapp.documentscanner.Helper.Info_ImageToPDFOptions;
import velrilio.camerascaneapp.documentscanner.Helper.Info_PageSizeUtils;
import velrilio.camerascaneapp.documentscanner.Helper.Info_SaveDialog;
import velrilio.camerascaneapp.documentscanner.PushDownAnimations.PushDownAnim;
import velrilio.camerascaneapp.documentscanner.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Screen that gathers options and starts either PDF creation or the move into a folder; all of its
 * state lives in the fields below and in the default SharedPreferences.
 */
public class SaveAsPdfActvity extends AppCompatActivity {

    /**
     * Preference key for the page color, written both when a color arrives in the intent and when
     * one is picked in setPageColor.
     */
    public static final String DEFAULT_PAGE_COLOR_ITP="DefaultPageColorITP";
    /**
     * One of the two scale-type values; any choice in the scale dialog other than the aspect-ratio
     * button maps to this one.
     */
    public static final String IMAGE_SCALE_TYPE_STRETCH="stretch_image";
    public static final String IMAGE_SCALE_TYPE_ASPECT_RATIO="maintain_aspect_ratio";
    /**
     * Preference key for the master password; the save flow reads it with a literal fallback when
     * nothing is stored.
     */
    public static final String MASTER_PWD_STRING="master_password";
    /**
     * The three page-number style values, one for each radio button in the page-number dialog.
     */
    public static final String PG_NUM_STYLE_PAGE_X_OF_N="pg_num_style_page_x_of_n";
    public static final String PG_NUM_STYLE_X_OF_N="pg_num_style_x_of_n";
    public static final String PG_NUM_STYLE_X="pg_num_style_x";
    /**
     * Keys for the saved page-number style and for the radio button id that goes with it; an id of
     * -1 means no default is saved.
     */
    public static final String PREF_PAGE_STYLE="pref_page_number_style";
    public static final String PREF_PAGE_STYLE_ID="pref_page_number_style_rb_id";
    /**
     * Preference key for the scale type, written only when "set as default" is ticked in the scale
     * dialog.
     */
    public static final String DEFAULT_IMAGE_SCALE_TYPE_TEXT="image_scale_type";

    /**
     * Aspect-ratio scaling unless a default scale type was saved; the screen reads it on setup.
     */
    public String mImageScaleType = IMAGE_SCALE_TYPE_ASPECT_RATIO;
    /**
     * Option icons, bound in initView; each one opens its own dialog.
     */
    ImageView iv_pw_protect_pdf,
                iv_image_compress_pdf,
                iv_set_img_scale_type,
                iv_set_page_size,
                iv_add_page_margin,
                iv_show_number,
                iv_set_page_color;
    /**
     * Created in initView and used only to open the page-size dialog; the chosen size is read at
     * save time from the static Info_PageSizeUtils.mPageSize, not from this instance.
     */
    private Info_PageSizeUtils mPageSizeUtils;

    /**
     * Shared options object: every dialog writes into it and the save button hands it to
     * Info_CreatePdf, so it must exist before any click, which initView ensures.
     */
    private Info_ImageToPDFOptions mPdfOptions;

    /**
     * Replaced by the intent extra in onCreate, so it is null if the launching intent did not send
     * "selectionStrings".
     */
    ArrayList<String> selectionStrings=new ArrayList<>();
    RelativeLayout rv_loader;
    /**
     * Page color from the intent; 0 counts as "no color sent", so a color whose int value is 0
     * cannot be passed this way.
     */
    int selectedColor;
    /**
     * True when the launcher asked for ID-card mode; it picks the output subfolder and the mode
     * argument given to Info_CreatePdf.
     */
    boolean idcardSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_as_pdf_layout);

        //hide status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //admob banner call
        GoogleAds.admobBanner(this, findViewById(R.id.google_banner));

        // Read before initView, because the save click handler built there branches on it.
        idcardSelect = getIntent().getBooleanExtra("idcardSelect", false);
        Log.e("Tag","idcardSelect "+idcardSelect);



        //get intent string arraylist
        selectionStrings=getIntent().getStringArrayListExtra("selectionStrings");
        // The default of 0 is what initView tests to decide whether a page color was passed.
        selectedColor=getIntent().getIntExtra("selectedColor",0);

        rv_loader=findViewById(R.id.rv_loader);

        //click on back button
        ImageView iv_back=findViewById(R.id.ivBack);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //here call onBackPressed
                onBackPressed();
            }
        });

        // Runs last so the extras read above are already in the fields it uses.
        initView();
    }

    /**
     * Builds the options object, loads saved defaults, creates the base folders, applies an intent
     * color and wires each icon to its dialog.
     */
    private void initView() {
        // Created first because the selectedColor check below writes into it.
        mPdfOptions = new Info_ImageToPDFOptions();
        // The scale type and page-number style saved with "set as default".
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(this);
        // With no saved default, the field keeps its initial aspect-ratio value.
        mImageScaleType = defaults.getString(DEFAULT_IMAGE_SCALE_TYPE_TEXT, mImageScaleType);
        // mPageNumStyle starts as null, so it stays null when no default style is saved.
        mPageNumStyle = defaults.getString(PREF_PAGE_STYLE, mPageNumStyle);

        TextView btn=findViewById(R.id.saveButton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches are the same except for the subfolder (ID-Cards or Doc-Scanner)
                // and the last Info_CreatePdf argument (2 or 0).
                if (idcardSelect){
                    //here call save dialog
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SaveAsPdfActvity.this);

                        // mkdirs also creates the PDFCREATE parent if it is missing.
                        final File file = new File(SaveAsPdfActvity.this.getFilesDir() + "/PDFCREATE/ID-Cards/");
                        if (!file.exists()) {
                            file.mkdirs();
                            file.mkdir();
                        }

                        // Options are copied in on every click, so changes made in the dialogs
                        // after setup are picked up.
                        mPdfOptions.setImagesUri(selectionStrings);
                        // Page size comes from a static field on Info_PageSizeUtils, shared by
                        // every instance, not from mPageSizeUtils.
                        mPdfOptions.setPageSize(Info_PageSizeUtils.mPageSize);
                        mPdfOptions.setImageScaleType(mImageScaleType);
                        // mPageNumStyle starts as the saved default style, or null (no numbers).
                        mPdfOptions.setPageNumStyle(mPageNumStyle);
                        // With no stored master password, the literal default is used.
                        mPdfOptions.setMasterPwd(prefs.getString(MASTER_PWD_STRING,"PDF Converter"));
                        // The dialog reports either a PDF file name (onSaveFile) or a folder name
                        // (OnSaveImageFile), and each leads to a different background task.
                        Info_SaveDialog dialog = new Info_SaveDialog(SaveAsPdfActvity.this, new Info_SaveDialog.OnSaveListener() {
                            @Override
                            public void onSaveFile(String filename) {

                                // Shows the loading overlay; no code in this class hides it again.
                                rv_loader.setVisibility(View.VISIBLE);

                                mPdfOptions.setOutFileName(filename);
                                // Writes the PDF named just above into the ID-Cards folder, using
                                // the options gathered so far.
                                new Info_CreatePdf(SaveAsPdfActvity.this,  mPdfOptions,file.getAbsolutePath(),2).execute();


                            }

                            @Override
                            public void OnSaveImageFile(String foldername) {

                                // Target folder lives under ID-Cards; MoveToFolderAsync itself
                                // creates it with mkdirs when it does not exist yet.
                                File newFolder=new File(file.getAbsolutePath()+"/"+foldername);
                                if (newFolder.exists()){
                                    newFolder.mkdirs();
                                    newFolder.mkdir();
                                }
                                // Copies the selected images into the folder and deletes the
                                // originals; when it finishes, this screen is replaced by
                                // AllFileActivity.
                                new SaveAsPdfActvity.MoveToFolderAsync(selectionStrings, newFolder.getAbsolutePath()).execute();


                            }
                        });

                        dialog.setCancelable(true);
                        dialog.show();
                        // The dialog window is stretched to full width and given a transparent
                        // background after it is shown.
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }else {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SaveAsPdfActvity.this);
                        // Non-ID-card output goes to the Doc-Scanner subfolder.
                        final File file = new File(SaveAsPdfActvity.this.getFilesDir() + "/PDFCREATE/Doc-Scanner/");
                        if (!file.exists()) {
                            file.mkdirs();
                            file.mkdir();
                        }

                        mPdfOptions.setImagesUri(selectionStrings);
                        mPdfOptions.setPageSize(Info_PageSizeUtils.mPageSize);
                        mPdfOptions.setImageScaleType(mImageScaleType);
                        mPdfOptions.setPageNumStyle(mPageNumStyle);
                        mPdfOptions.setMasterPwd(prefs.getString(MASTER_PWD_STRING,"PDF Converter"));
                        Info_SaveDialog dialog = new Info_SaveDialog(SaveAsPdfActvity.this, new Info_SaveDialog.OnSaveListener() {
                            @Override
                            public void onSaveFile(String filename) {

                                rv_loader.setVisibility(View.VISIBLE);
                                mPdfOptions.setOutFileName(filename);
                                // Same as the ID-card branch, except it writes into Doc-Scanner
                                // and passes 0.
                                new Info_CreatePdf(SaveAsPdfActvity.this,  mPdfOptions,file.getAbsolutePath(),0).execute();



                            }

                            @Override
                            public void OnSaveImageFile(String foldername) {

                                // Folder target under Doc-Scanner; it is created by
                                // MoveToFolderAsync when missing.
                                File newFolder=new File(file.getAbsolutePath()+"/"+foldername);
                                if (newFolder.exists()){
                                    newFolder.mkdirs();
                                    newFolder.mkdir();
                                }
                                new SaveAsPdfActvity.MoveToFolderAsync(selectionStrings, newFolder.getAbsolutePath()).execute();


                            }
                        });

                        dialog.setCancelable(true);
                        dialog.show();
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }



            }
        });

        // Needed only by the page-size icon listener below.
        mPageSizeUtils = new Info_PageSizeUtils(this);


        // Creates the common PDFCREATE base folder when the screen opens, before any save.
        final File folder=new File(SaveAsPdfActvity.this.getFilesDir()+ "/PDFCREATE/");
        if (!folder.exists()){
            folder.mkdirs();
            folder.mkdir();
        }


        // An intent color is applied to the options and saved as the default, the same two steps
        // the color picker's OK button does.
        if (selectedColor!=0){
            mPdfOptions.setPageColor(selectedColor);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SaveAsPdfActvity.this);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(DEFAULT_PAGE_COLOR_ITP, selectedColor);
            editor.apply();
        }




        iv_pw_protect_pdf=findViewById(R.id.iv_pw_protect_pdf);
        iv_image_compress_pdf=findViewById(R.id.iv_image_compress_pdf);
        iv_set_img_scale_type=findViewById(R.id.iv_set_img_scale_type);
        iv_set_page_size=findViewById(R.id.iv_set_page_size);
        iv_add_page_margin=findViewById(R.id.iv_add_page_margin);
        iv_show_number=findViewById(R.id.iv_show_number);
        iv_set_page_color=findViewById(R.id.iv_set_page_color);

        iv_set_page_color.setOnClickListener(v -> setPageColor());
        iv_show_number.setOnClickListener(v -> addPageNumbers());
        iv_add_page_margin.setOnClickListener(v -> addMargins());
        // Passes false to showPageSizeDialog; the chosen size is picked up from
        // Info_PageSizeUtils.mPageSize at save time.
        iv_set_page_size.setOnClickListener(v -> mPageSizeUtils.showPageSizeDialog(false));
        // Scale-type dialog: if the aspect_ratio button is checked the type becomes aspect ratio;
        // any other state, including no button checked (id -1), becomes stretch.
        iv_set_img_scale_type.setOnClickListener(v -> {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SaveAsPdfActvity.this);

            MaterialDialog dialog=new MaterialDialog.Builder(SaveAsPdfActvity.this).customView(R.layout.info_image_scale_type_dialog,true).build();
            Button btn_cancel=dialog.getCustomView().findViewById(R.id.btn_cancel);
            Button btn_ok=dialog.getCustomView().findViewById(R.id.btn_ok);


            btn_cancel.setOnClickListener(v1 -> dialog.dismiss());

            btn_ok.setOnClickListener(v1 -> {

                View v2 = dialog.getCustomView();

                RadioGroup radioGroup =  v2.findViewById(R.id.scale_type);
                int id = radioGroup.getCheckedRadioButtonId();
                if (id == R.id.aspect_ratio) {
                    mImageScaleType = IMAGE_SCALE_TYPE_ASPECT_RATIO;
                } else {
                    mImageScaleType = IMAGE_SCALE_TYPE_STRETCH;
                }

                CheckBox checkBox=v2.findViewById(R.id.cbSetDefault);
                // Saved only when ticked; leaving it unticked changes the current screen only and
                // keeps any earlier saved default.
                if (checkBox.isChecked()) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(DEFAULT_IMAGE_SCALE_TYPE_TEXT, mImageScaleType);
                    editor.apply();
                }
                // Dismiss is wrapped so that an exception from it is only printed and does not
                // propagate out of the click.
                try {
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            });

            PushDownAnim.setPushDownAnimTo(btn_ok,btn_cancel);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

        });
        iv_image_compress_pdf.setOnClickListener(v -> compressImage());
        iv_pw_protect_pdf.setOnClickListener(v -> passwordProtectPDF());

        // Gives every option icon and the save button the press-down animation.
        PushDownAnim.setPushDownAnimTo(iv_pw_protect_pdf,iv_image_compress_pdf,
                iv_add_page_margin,iv_set_img_scale_type,
                iv_set_page_color,iv_set_page_size,
                iv_show_number,btn);
    }

    /**
     * Color dialog always starts at white whatever color is set now; only the OK button applies a
     * color, because the live selection listener is empty.
     */
    private void setPageColor(){
        ColorPickerDialogBuilder
                .with(this, R.style.dialog_color)
                .setTitle("Choose color")
                .initialColor(Color.WHITE)
                .showAlphaSlider(false)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(20)
                .setOnColorSelectedListener(selectedColor -> {
                })
                .setColorEditTextColor(ContextCompat.getColor(this, android.R.color.black))
                .setPositiveButton("ok", (dialog, selectedColor, allColors) -> {
                    // The chosen color becomes both the current page color and the saved default
                    // under DEFAULT_PAGE_COLOR_ITP.
                    mPdfOptions.setPageColor(selectedColor);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt(DEFAULT_PAGE_COLOR_ITP, selectedColor);
                    editor.apply();
                    dialog.dismiss();
                })
                .setNegativeButton("cancel", (dialog, which) -> dialog.dismiss())
                .build()
                .show();
    }

    /**
     * Shows a success snackbar whose View action opens the PDF at path; failures to open are only
     * logged.
     */
    public void pdfCreateSucess(final String path){
        Snackbar.make(findViewById(android.R.id.content),"Pdf File Create Successfully ",Snackbar.LENGTH_LONG)
                .setAction("View", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // From Android N on, a file path must be shared through FileProvider with
                        // a read grant, so the two API levels build the intent differently.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            try {
                                File file = new File(path);
                                // The authority must match a FileProvider declared in the manifest
                                // under packageName + ".provider", or getUriForFile throws and the
                                // generic catch logs it.
                                Uri uri = FileProvider.getUriForFile(SaveAsPdfActvity.this,getPackageName()+".provider",file);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(intent);
                            } catch (android.content.ActivityNotFoundException anfe) {
                                anfe.printStackTrace();
                                Log.e("Tag","ActivityNotFoundException 1"+anfe.getMessage());
                            }catch (Exception e){
                                e.printStackTrace();
                                Log.e("Tag","Exception 1"+e.getMessage());
                            }
                        }else {
                            try {
                                // Below N the raw path string is parsed directly as the data URI
                                // with the PDF MIME type and shown through a chooser.
                                Intent pdf = new Intent(Intent.ACTION_VIEW);
                                pdf.setDataAndType(Uri.parse(path), "application/pdf");
                                Intent chooser = Intent.createChooser(pdf, "Open File");
                                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(chooser);
                            } catch (ActivityNotFoundException anfe) {
                                anfe.printStackTrace();
                                Log.e("Tag","ActivityNotFoundException 2"+anfe.getMessage());
                            }catch (Exception e){
                                e.printStackTrace();
                                Log.e("Tag","Exception 2"+e.getMessage());
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * Password dialog: OK stays disabled until the field holds non-blank text, and Remove clears
     * the password on the options at once without closing the dialog.
     */
    private void passwordProtectPDF() {

        MaterialDialog dialog = new MaterialDialog.Builder(SaveAsPdfActvity.this).customView(R.layout.info_password_dialog, true).build();

        TextView tv_remove = dialog.getCustomView().findViewById(R.id.tv_remove);
        Button btn_cancel = dialog.getCustomView().findViewById(R.id.btn_cancel);
        Button btn_ok = dialog.getCustomView().findViewById(R.id.btn_ok);

        EditText et_password = dialog.getCustomView().findViewById(R.id.password);
        et_password.setText("");
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed for the check only: "   " keeps OK disabled, but " ab " is stored with
                // its spaces.
                btn_ok.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tv_remove.setOnClickListener(v -> {
            mPdfOptions.setPassword(null);
            mPdfOptions.setPasswordProtected(false);
            et_password.setText("");
        });

        btn_cancel.setOnClickListener(v -> dialog.dismiss());

        btn_ok.setOnClickListener(v -> {
            // Stores the text as typed and marks the PDF as protected; nothing is saved to
            // preferences.
            mPdfOptions.setPassword(et_password.getText().toString());
            mPdfOptions.setPasswordProtected(true);
            dialog.dismiss();
        });

        PushDownAnim.setPushDownAnimTo(btn_cancel,btn_ok);

        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Disabled after show because the field starts empty and the watcher runs only on later
        // edits.
        btn_ok.setEnabled(false);
    }

    /**
     * Quality dialog: the seek bar starts at the current quality and OK stores the bar position
     * back as a string.
     */
    private void compressImage() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.info_compress_image_dialog, true)
                .build();

        Button btn_cancel = dialog.getCustomView().findViewById(R.id.btn_cancel);
        Button btn_ok = dialog.getCustomView().findViewById(R.id.btn_ok);

        SeekBar seekbar=dialog.getCustomView().findViewById(R.id.seekbar);

        TextView tv_currentprogress  = dialog.getCustomView().findViewById(R.id.tv_currentprogress);
        // getQualityString must hold a plain integer such as "70", or parseInt throws
        // NumberFormatException here.
        seekbar.setProgress(Integer.parseInt(mPdfOptions.getQualityString()));
        String name=mPdfOptions.getQualityString() + "%";
        tv_currentprogress.setText(name);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String name=progress + "%";
                tv_currentprogress.setText(name);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Stored as the decimal string of the bar position, for example progress 45
                    // becomes "45".
                    mPdfOptions.setQualityString(String.valueOf(seekbar.getProgress()));
                }catch (Exception e){

                }
                dialog.dismiss();
            }
        });

        PushDownAnim.setPushDownAnimTo(btn_cancel,btn_ok);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Margin dialog: each seek bar mirrors its value into a label, and OK reads the labels back
     * rather than the bars.
     */
    private void addMargins() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.info_add_margins_dialog, false)
                .build();

        TextView tv_top = dialog.getCustomView().findViewById(R.id.tv_top);
        TextView tv_bottom = dialog.getCustomView().findViewById(R.id.tv_bottom);
        TextView tv_left = dialog.getCustomView().findViewById(R.id.tv_left);
        TextView tv_right = dialog.getCustomView().findViewById(R.id.tv_right);

        Button btn_cancel = dialog.getCustomView().findViewById(R.id.btn_cancel);
        Button btn_ok = dialog.getCustomView().findViewById(R.id.btn_ok);

        // Labels start at the current margins, matching the seek bar positions set below.
        tv_top.setText(mPdfOptions.getMarginTop() + "");
        tv_bottom.setText(mPdfOptions.getMarginBottom() + "");
        tv_right.setText(mPdfOptions.getMarginRight() + "");
        tv_left.setText(mPdfOptions.getMarginLeft() + "");

        SeekBar sb_top = dialog.getCustomView().findViewById(R.id.sb_top);
        sb_top.setProgress(mPdfOptions.getMarginTop());
        sb_top.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                tv_top.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

            }
        });

        SeekBar sb_bottom = dialog.getCustomView().findViewById(R.id.sb_bottom);
        sb_bottom.setProgress(mPdfOptions.getMarginBottom());
        sb_bottom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_bottom.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        SeekBar sb_left = dialog.getCustomView().findViewById(R.id.sb_left);
        sb_left.setProgress(mPdfOptions.getMarginLeft());
        sb_left.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_left.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        SeekBar sb_right = dialog.getCustomView().findViewById(R.id.sb_right);
        sb_right.setProgress(mPdfOptions.getMarginRight());
        sb_right.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_right.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = dialog.getCustomView();
                TextView tv_top = view.findViewById(R.id.tv_top);
                TextView tv_bottom = view.findViewById(R.id.tv_bottom);
                TextView tv_left = view.findViewById(R.id.tv_left);
                TextView tv_right = view.findViewById(R.id.tv_right);
                // Empty labels give 0; the arguments are passed in the order top, bottom, right,
                // left, as setMargins takes them.
                int top = parseIntOrDefault(tv_top.getText(), 0);
                int bottom = parseIntOrDefault(tv_bottom.getText(), 0);
                int right = parseIntOrDefault(tv_right.getText(), 0);
                int left = parseIntOrDefault(tv_left.getText(), 0);
                mPdfOptions.setMargins(top, bottom, right, left);
                dialog.dismiss();
            }
        });

        PushDownAnim.setPushDownAnimTo(btn_cancel,btn_ok);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Returns defaultValue for null or blank text, otherwise parses it: "" gives the default, "12"
     * gives 12, and " 12" throws, because parseInt does not trim.
     */
    public int parseIntOrDefault(CharSequence value, int defaultValue) throws NumberFormatException {
        if (isEmpty(value)) {
            return defaultValue;
        } else {
            return Integer.parseInt(value.toString());
        }
    }
    /**
     * True for null or text that is only whitespace.
     */
    public boolean isEmpty(CharSequence str) {
        if (str == null || str.toString().trim().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Current page-number style; null until a saved default is loaded or a style is chosen.
     */
    String mPageNumStyle;
    /**
     * Radio button id of the current style; -1 when none is saved.
     */
    int mChoseId;
    /**
     * Each time it opens, this dialog reloads mPageNumStyle from the saved default (null if none),
     * so an unsaved earlier choice is lost even if the dialog is then cancelled.
     */
    private void addPageNumbers() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        SharedPreferences.Editor editor = prefs.edit();
        mPageNumStyle = prefs.getString(PREF_PAGE_STYLE, null);
        mChoseId = prefs.getInt(PREF_PAGE_STYLE_ID, -1);

        LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.info_add_pgnum_dialog, null);
        final RadioButton rbOpt1 = ll.findViewById(R.id.page_num_opt1);
        final RadioButton rbOpt2 = ll.findViewById(R.id.page_num_opt2);
        final RadioButton rbOpt3 = ll.findViewById(R.id.page_num_opt3);
        final RadioGroup rg = ll.findViewById(R.id.radioGroup);
        final CheckBox cbDefault = ll.findViewById(R.id.set_as_default);
        Button btn_cancel=ll.findViewById(R.id.btn_cancel);
        Button btn_ok=ll.findViewById(R.id.btn_ok);

        // Resource ids are positive, so only a real saved id restores the selection and ticks "set
        // as default".
        if (mChoseId > 0) {
            cbDefault.setChecked(true);
            rg.clearCheck();
            rg.check(mChoseId);
        }

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(ll, false)
                .build();

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = rg.getCheckedRadioButtonId();
                mChoseId = id;
                // With nothing checked the id is -1, no branch matches, and mPageNumStyle keeps
                // the value loaded when the dialog opened.
                if (id == rbOpt1.getId()) {
                    mPageNumStyle = PG_NUM_STYLE_PAGE_X_OF_N;
                } else if (id == rbOpt2.getId()) {
                    mPageNumStyle = PG_NUM_STYLE_X_OF_N;
                } else if (id == rbOpt3.getId()) {
                    mPageNumStyle = PG_NUM_STYLE_X;
                }

                // Unticking clears both saved keys, so the next time the dialog opens it starts
                // unticked with no selection.
                if (cbDefault.isChecked()) {
                    editor.putString(PREF_PAGE_STYLE, mPageNumStyle);
                    editor.putInt(PREF_PAGE_STYLE_ID, mChoseId);
                    editor.apply();
                } else {
                    editor.putString(PREF_PAGE_STYLE, null);
                    editor.putInt(PREF_PAGE_STYLE_ID, -1);
                    editor.apply();
                }
                dialog.dismiss();
            }
        });

        PushDownAnim.setPushDownAnimTo(btn_cancel,btn_ok);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Back always goes to DashboardActivity and finishAffinity clears this task, instead of
     * returning to the previous screen.
     */
    @Override
    public void onBackPressed() {

        Intent intent=new Intent(SaveAsPdfActvity.this, DashboardActivity.class);
        startActivity(intent);
        finishAffinity();
        finish();

    }


    /**
     * Background copy-and-delete of the selected images into one folder, followed by a media scan
     * and a switch to AllFileActivity.
     */
    class MoveToFolderAsync extends AsyncTask<String, Integer, String> {

        ArrayList<String> selectedFilesArray=new ArrayList<>();
        String destinationLocation;
        /**
         * Index of the file now being copied; written here but not read in this class.
         */
        int currentitemwork=0;

        public MoveToFolderAsync(ArrayList<String> selectedArray,String destinationFolder){
            this.selectedFilesArray=selectedArray;
            this.destinationLocation=destinationFolder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Every file is copied into this one folder; the name is built below, not taken from
            // the source.
            File destinationFolder=new File(destinationLocation);
            ArrayList< String > movedPaths=new ArrayList< >();
            for (int i=0; i<selectedFilesArray.size(); i++) {
                try {
                    // Sends 0 at the start of each file; this class does not override
                    // onProgressUpdate.
                    publishProgress(0);
                    File source = new File(selectedFilesArray.get(i));
                    File dest=new File(destinationFolder,source.getName());
                    // Skips a path that is the folder itself or that already sits in the folder
                    // under the same name.
                    if (source.getAbsolutePath().equalsIgnoreCase(destinationFolder.getAbsolutePath()) || source.getAbsolutePath().equalsIgnoreCase(dest.getAbsolutePath())){
                        continue;
                    }
                    currentitemwork=i;
                    try {
                        try {
                            File move_to=new File(destinationFolder.getAbsolutePath());
                            if (!move_to.exists()) {
                                move_to.mkdirs();
                            }
                            // Names the copy after the folder plus the loop index: folder "Trip"
                            // with i = 2 gives "Trip2.jpg"; if that exists, the name becomes the
                            // current time in milliseconds followed by the source file name.
                            File des = new File(destinationFolder.getAbsolutePath()+"/"+destinationFolder.getName()+i+".jpg");
                            if (des.exists()){
                                des=new File(destinationFolder.getAbsolutePath()+"/"+new Date().getTime()+source.getName());
                            }

                            // Added before the copy, so a path whose copy fails is still sent to
                            // the media scanner.
                            movedPaths.add(des.getAbsolutePath());
                            // Parent path plus name points back to the same source file.
                            InputStream in = new FileInputStream(source.getParentFile().getAbsolutePath() + "/" + source.getName());
                            OutputStream out = new FileOutputStream(des.getAbsolutePath());
                            byte[] buf = new byte[10240];
                            int len;
                            long progress = 0;
                            long size = source.length();
                            while ((len = in.read(buf)) != -1) {
                                progress += len;
                                // Percent copied so far: for a 20480-byte file, the first
                                // 10240-byte read gives 50; an empty file never enters the loop,
                                // so size 0 is never divided by.
                                publishProgress((int) ((progress * 100) / size));
                                out.write(buf, 0, len);
                            }
                            in.close();
                            out.flush();
                            out.close();
                            // The source is deleted only after a copy with no exception, which
                            // makes the copy a move; deleteOnExit runs only when delete already
                            // succeeded.
                            if (source.delete()) {
                                source.deleteOnExit();
                            }
                        } catch (FileNotFoundException e) {
                            Log.e("tag", e.getMessage());
                        } catch (Exception e) {
                            Log.e("tag", e.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Ask the media scanner to scan the copied files.
                    MediaScannerConnection.scanFile(SaveAsPdfActvity.this,movedPaths.toArray(new String[movedPaths.size()]),null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.i("TAG", "Finished scanning " + path);
                                }
                            });
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            // The result is unused; onPostExecute ignores it.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            //show in Toast
            Toast.makeText(getApplicationContext(), ""+destinationLocation, Toast.LENGTH_SHORT).show();
            // The isBackpress extra is set for AllFileActivity, and finishAffinity then closes
            // this screen's task.
            Intent intent=new Intent(SaveAsPdfActvity.this, AllFileActivity.class).putExtra("isBackpress",true);
            startActivity(intent);
            finishAffinity();
            finish();

        }
    }

}
