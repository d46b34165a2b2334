/*
 * Main menu screen. On creation it goes fullscreen, wires six tiles to their screens, starts a
 * background photo scan into the static photoResult, preloads a full-screen ad, and then checks
 * for an app update. The update model is cached in MyApp.updateModel: a cached model whose status
 * is not -1 goes straight to setupdateDialog, otherwise a Retrofit request builds the model and
 * then calls it. Status 1 always forwards to the update screen, 2 does so only for a newer version
 * code, and 3 shows a dialog whose "don't show again" choice is stored per version in shared
 * preferences. The back button asks for confirmation through an exit dialog.
 */
package velrilio.camerascaneapp.documentscanner.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import velrilio.camerascaneapp.documentscanner.ApiList.AdsActivity;
import velrilio.camerascaneapp.documentscanner.BuildConfig;
import velrilio.camerascaneapp.documentscanner.ApiList.SkyApiClient;
import velrilio.camerascaneapp.documentscanner.ApiList.SkyApiInterface;
import velrilio.camerascaneapp.documentscanner.ApiList.SkyUpdateActivity;
import velrilio.camerascaneapp.documentscanner.ApiList.SkyUpdateDialog;
import velrilio.camerascaneapp.documentscanner.Helper.ExitDialog;
import velrilio.camerascaneapp.documentscanner.Helper.GoogleAds;
import velrilio.camerascaneapp.documentscanner.MediaLoader.Info_MediaLoader;
import velrilio.camerascaneapp.documentscanner.MediaLoader.bean.InfoPhotoResult;
import velrilio.camerascaneapp.documentscanner.MediaLoader.callback.InfoOnPhotoLoaderCallBack;
import velrilio.camerascaneapp.documentscanner.MyApp;
import velrilio.camerascaneapp.documentscanner.PushDownAnimations.PushDownAnim;
import velrilio.camerascaneapp.documentscanner.R;
import velrilio.camerascaneapp.documentscanner.SkyUpdateModel;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardActivity extends AppCompatActivity {

    /**
     * Tile views, assigned in initView and used only there to attach click handlers.
     */
    LinearLayout ll_all_file, ll_qr_scan_btn,ll_document_scanner,ll_id_card,ll_more_app,ll_rate_us;
    /**
     * Static, so other screens can read it without an instance. It is null from the start of each
     * loadPhotos() call until the loader's callback delivers, so readers must handle null.
     */
    public static InfoPhotoResult photoResult ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so the layout is shown without the status bar from the first
        // frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dash_board_layout);
        initView();
    }

    private void initView() {
        LinearLayout lvnativeads=  findViewById(R.id.lv_nativeads);
        // The native ad is placed in its container before the tiles are wired up.
        GoogleAds.showGoogleNativeAds(this, lvnativeads,true);
        ll_document_scanner = findViewById(R.id.ll_document_scanner);
        ll_qr_scan_btn = findViewById(R.id.ll_qr_scan_btn);
        ll_all_file = findViewById(R.id.ll_all_file);
        ll_id_card = findViewById(R.id.ll_id_card);
        ll_rate_us = findViewById(R.id.ll_rate_us);
        ll_more_app = findViewById(R.id.ll_more_app);


        PushDownAnim.setPushDownAnimTo(ll_document_scanner).setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(),DocumentScannerActivity.class));
        });
        PushDownAnim.setPushDownAnimTo(ll_qr_scan_btn).setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(),QRDashboardActivity.class));
        });
        // Only this tile goes through loadActivity, so it alone may show an interstitial before
        // its screen opens; the other tiles start their screens directly.
        PushDownAnim.setPushDownAnimTo(ll_all_file).setOnClickListener(view -> {
            loadActivity(new Intent(getApplicationContext(),AllFileActivity.class));
        });

        PushDownAnim.setPushDownAnimTo(ll_more_app).setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), AdsActivity.class));
        });

        PushDownAnim.setPushDownAnimTo(ll_id_card).setOnClickListener(view -> {
            Intent intent= new Intent(getApplicationContext(), IDScannerScannerActivity.class);
            // IDScannerScannerActivity receives the boolean extra "idcardSelect" set to true; the
            // document scanner tile starts its own screen without this extra.
            intent.putExtra("idcardSelect",true);
            startActivity(intent);
        });


        PushDownAnim.setPushDownAnimTo(ll_rate_us).setOnClickListener(view -> {
            try {
                // The store listing address is built from getPackageName(), so it follows the
                // installed package id.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (ActivityNotFoundException unused) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        // The scan starts early so that the static result may already be filled when another
        // screen reads it.
        loadPhotos();
        // Preloading here gives loadActivity a chance to find a ready interstitial on the first
        // tap.
        GoogleAds.loadpreloadFullAds(DashboardActivity.this);
        // A status of -1 is treated like having no model. A cached model with any other status
        // skips the network request, so a screen re-created in the same process reuses the earlier
        // answer.
        if(MyApp.updateModel!=null && MyApp.updateModel.getStatus()!=-1){
            setupdateDialog();
        }else {

            SkyApiInterface myInterface = SkyApiClient.getRetrofitClient().create(SkyApiInterface.class);
            // The package id is passed as a literal rather than from getPackageName().
            Call<ResponseBody> call = myInterface.getUpdate("velrilio.camerascaneapp.documentscanner");
            // enqueue returns at once, and Retrofit on Android delivers the callbacks on the main
            // thread, so setupdateDialog can start activities and show dialogs from there.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // A null body, a missing key or a failed cast all throw inside this try.
                        // They end in the catch with MyApp.updateModel unchanged, and no update
                        // screen is shown.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        String message = String.valueOf(jsonObject.get("Message"));
                        String newAppUrl = String.valueOf(jsonObject.get("New_App_Url"));
                        String newAppLogo = String.valueOf(jsonObject.get("New_App_Logo"));
                        String newAppTitle = String.valueOf(jsonObject.get("New_App_Title"));
                        // The cast unboxes the value as Integer. For example, "Status": 2 in the
                        // JSON gives status 2, while a value parsed as any other number type
                        // throws ClassCastException and is caught below.
                        int status = (int) jsonObject.get("Status");
                        int versionCode = (int) jsonObject.get("Version_Code");

                        Log.e("Tag", "post  " + jsonObject);

                        // Storing the model in MyApp is what makes the cache check in initView
                        // succeed the next time this screen is created.
                        MyApp.updateModel = new SkyUpdateModel(message, status, newAppUrl, versionCode);
                        MyApp.updateModel.setNew_app_logo(newAppLogo);
                        MyApp.updateModel.setNew_app_title(newAppTitle);
                        setupdateDialog();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On failure nothing is stored, so the next creation of this screen sends the
                    // request again.
                    System.out.println(" ====>>>>> " + t.getMessage());
                }
            });

        }
    }

    /**
     * Shows the update screen or update dialog depending on the status received from the server.
     */
    private void setupdateDialog() {
        try {
            // Status 1 forwards without comparing version codes and passes getNotificationType
            // false.
            if (MyApp.updateModel.getStatus()==1){
                try {
                    startActivity(new Intent(DashboardActivity.this, SkyUpdateActivity.class)
                            .putExtra("description", MyApp.updateModel.getMessage())
                            .putExtra("getNotificationType", false));
                    // Finishing here takes the dashboard off the back stack, so backing out of the
                    // update screen does not return to it.
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            else if (MyApp.updateModel.getStatus()==2){
                try {
                    // Example: a build with version code 5 and a server Version_Code of 6 forwards
                    // to the update screen; a server value of 5 or lower does nothing.
                    if (BuildConfig.VERSION_CODE < MyApp.updateModel.getVersion_code()){
                        try {
                            startActivity(new Intent(DashboardActivity.this, SkyUpdateActivity.class)
                                    .putExtra("description", MyApp.updateModel.getMessage())
                                    .putExtra("getNotificationType", true));
                            finish();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            else if (MyApp.updateModel.getStatus()==3){
                try {
                    if (BuildConfig.VERSION_CODE < MyApp.updateModel.getVersion_code()){
                        // The "update_dialog" preferences hold "show", cleared by "don't show
                        // again", and "version", the server version code that was current when
                        // that choice was made.
                        SharedPreferences pref = getSharedPreferences("update_dialog", MODE_PRIVATE);
                        boolean show = pref.getBoolean("show", true);
                        int version = pref.getInt("version",0);
                        int versionCode = MyApp.updateModel.getVersion_code();
                        // Example: the stored version is 0 by default and the server sends 7, so
                        // they differ and the dialog is shown whatever "show" holds. After "don't
                        // show again", version becomes 7 and show becomes false, so the dialog is
                        // suppressed. Once the server moves to 8, the values differ again and it
                        // reappears.
                        if (version!=versionCode){
                            try {
                                // Cancel only dismisses. Update opens the store listing for the
                                // literal package id and dismisses. Don't-show-again dismisses and
                                // records the suppression.
                                SkyUpdateDialog skyUpdateDialog = new SkyUpdateDialog(new SkyUpdateDialog.DialogOnclick() {
                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onUpdate(Dialog dialog) {
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("https://play.google.com/store/apps/details?id=velrilio.camerascaneapp.documentscanner")));
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onDontShowAgain(Dialog dialog) {
                                        try {
                                            dialog.dismiss();
                                            SharedPreferences pref = getSharedPreferences("update_dialog", MODE_PRIVATE);
                                            SharedPreferences.Editor editor = pref.edit();
                                            editor.putBoolean("show", false);
                                            // Recording the current version code ties the
                                            // suppression to this version only, as traced at the
                                            // version check above.
                                            editor.putInt("version", MyApp.updateModel.getVersion_code());
                                            editor.apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                // Not cancelable, so only the dialog's own buttons close it.
                                skyUpdateDialog.setCancelable(false);
                                Bundle bundle = new Bundle();
                                bundle.putString("message", MyApp.updateModel.getMessage());
                                skyUpdateDialog.setArguments(bundle);
                                // The message travels to the dialog through its arguments bundle,
                                // under the key "message".
                                skyUpdateDialog.show(getFragmentManager(), "");
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                        else {
                            // The stored version equals the server's, so the dialog appears only
                            // if "show" is still true, that is, the user has not chosen "don't
                            // show again" since that version was recorded.
                            if (show){
                                try {
                                    // This dialog has the same callbacks, flags and arguments as
                                    // the one built for a version mismatch.
                                    SkyUpdateDialog skyUpdateDialog = new SkyUpdateDialog(new SkyUpdateDialog.DialogOnclick() {
                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            try {
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onUpdate(Dialog dialog) {
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("https://play.google.com/store/apps/details?id=velrilio.camerascaneapp.documentscanner")));
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onDontShowAgain(Dialog dialog) {
                                            try {
                                                dialog.dismiss();
                                                SharedPreferences pref = getSharedPreferences("update_dialog", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = pref.edit();
                                                editor.putBoolean("show", false);
                                                editor.putInt("version", MyApp.updateModel.getVersion_code());
                                                editor.apply();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    skyUpdateDialog.setCancelable(false);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("message", MyApp.updateModel.getMessage());
                                    skyUpdateDialog.setArguments(bundle);
                                    skyUpdateDialog.show(getFragmentManager(), "");
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            // Any exception escaping the inner blocks is printed here, and the dashboard stays as
            // it is.
            e.printStackTrace();
        }
    }

    /**
     * Opens mIntent, showing the preloaded interstitial first if one is ready. In that case the
     * target starts only when the ad is closed; otherwise it starts at once. Both paths request
     * the next ad.
     */
    public void loadActivity(Intent mIntent) {

        InterstitialAd interstitialAd = GoogleAds.getpreloadFullAds(DashboardActivity.this);
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // Setting the listener on each call replaces any earlier one, so closing the ad starts
            // only the latest target.
            interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {

                    // The next ad is requested before the target starts, so a later call can find
                    // it ready.
                    GoogleAds.loadpreloadFullAds(DashboardActivity.this);
                    startActivity(mIntent);
                }
            });
            interstitialAd.show();
            // The return keeps the target from also starting through the path below while the ad
            // is showing.
            return;
        }
        GoogleAds.loadpreloadFullAds(DashboardActivity.this);
        startActivity(mIntent);
    }

    private void loadPhotos() {
        try {
            photoResult = null;
            Info_MediaLoader.getLoader().loadPhotos(this, new InfoOnPhotoLoaderCallBack() {
                @Override
                public void onResult(InfoPhotoResult photoResult) {
                    // The qualified name is needed because the parameter shadows the static field;
                    // an unqualified assignment would only assign the parameter to itself.
                    DashboardActivity.photoResult = photoResult;
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the loader are printed, and photoResult stays null.
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Back press shows a confirmation dialog instead of closing the screen: exit dismisses it
        // and finishes the activity, cancel only dismisses it.
        new ExitDialog(new ExitDialog.ExitListener() {
            @Override
            public void onExit(View view, Dialog dialog) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onCancel(View view, Dialog dialog) {
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), "");
    }
}
