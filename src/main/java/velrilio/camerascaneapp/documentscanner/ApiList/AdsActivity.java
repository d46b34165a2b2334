/*
 * Shows a full-screen grid of promoted apps split into two three-column lists: the first six
 * entries of the shared result list go to the top grid and any later ones to the lower grid. The
 * data comes from MyApp.skyAdsModel when it is already set. Otherwise it is fetched through
 * SkyApiClient and stored there, so a later visit skips the request. Both adapters are inner
 * classes that read the activity's list fields directly. A tap on an item records its package name
 * in preferences, hides its badge and opens the app's store page.
 */
package velrilio.camerascaneapp.documentscanner.ApiList;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import velrilio.camerascaneapp.documentscanner.ApiList.Model.SkyAdsModel;
import velrilio.camerascaneapp.documentscanner.ApiList.Model.SkyResult;
import velrilio.camerascaneapp.documentscanner.Helper.RecyclerViewMargin;
import velrilio.camerascaneapp.documentscanner.MyApp;
import velrilio.camerascaneapp.documentscanner.R;
import velrilio.camerascaneapp.documentscanner.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsActivity extends AppCompatActivity {
    ImageView iv_back;
    /**
     * Both lists are replaced, not cleared, when results arrive; the adapters' counts read these
     * fields at call time, so they see the newest lists.
     */
    ArrayList<SkyResult> activity_ads = new ArrayList<>();
    ArrayList<SkyResult> activity_ads_top = new ArrayList<>();
    RelativeLayout rl_loading;
    RecyclerView recyclerView;
    RecyclerView recycleview_top;
    RelativeLayout rl_pop;
    TextView tv_pop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);

        recyclerView = findViewById(R.id.recycleview);
        recycleview_top = findViewById(R.id.recycleview_top);
        rl_pop = findViewById(R.id.rl_pop);
        tv_pop = findViewById(R.id.tv_pop);
        iv_back = findViewById(R.id.iv_back);
        rl_loading = findViewById(R.id.rl_loading);
        rl_pop.setVisibility(View.GONE);
        tv_pop.setVisibility(View.GONE);

        recyclerView.setHasFixedSize(true);
        // Three columns per row; setHasFixedSize tells the RecyclerView that its own size does not
        // depend on the adapter's contents.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recyclerView.addItemDecoration(new RecyclerViewMargin(8));
        recyclerView.setNestedScrollingEnabled(false);

        recycleview_top.setHasFixedSize(true);
        recycleview_top.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recycleview_top.addItemDecoration(new RecyclerViewMargin(8));
        recycleview_top.setNestedScrollingEnabled(false);

        // A result cached by an earlier request is reused, so no network call is made.
        if (MyApp.skyAdsModel != null){
            try {
                activity_ads = new ArrayList<>();
                activity_ads_top = new ArrayList<>();

                // the first six entries go to the top list, the rest below
                for (int i = 0 ; i < MyApp.skyAdsModel.getResult().size() ; i++ ){
                    // Example: 10 results put indices 0 to 5 in the top grid and 6 to 9 in the
                    // lower one; 4 results fill only the top grid and leave the lower list empty.
                    if (i < 6){
                        activity_ads_top.add(MyApp.skyAdsModel.getResult().get(i));
                    } else {
                        activity_ads.add(MyApp.skyAdsModel.getResult().get(i));
                    }
                }

                // rl_pop and tv_pop are shown only when the lower list has entries, that is, with
                // seven results or more.
                if (activity_ads.size() > 0){
                    rl_pop.setVisibility(View.VISIBLE);
                    tv_pop.setVisibility(View.VISIBLE);
                } else {
                    rl_pop.setVisibility(View.GONE);
                    tv_pop.setVisibility(View.GONE);
                }

                recyclerView.setAdapter(new CustomAdapter());
                recycleview_top.setAdapter(new CustomAdapter_Top());

            } catch (Exception e) {
                // Any exception, such as one from a null result list, is printed here and the
                // steps below still run.
                e.printStackTrace();
            }
            // Runs outside the try so the loading overlay disappears even when filling the lists
            // fails.
            rl_loading.setVisibility(View.GONE);
            try {
                recyclerView.setAdapter(new CustomAdapter());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Sends this app's package name as the request parameter; SkyApiClient's callback
            // executor posts onResponse and onFailure to the main thread, so the views can be
            // touched directly.
            SkyApiClient.getRetrofitClient()
                    .create(SkyApiInterface.class)
                    .getData("velrilio.camerascaneapp.documentscanner").enqueue(new Callback<SkyAdsModel>() {
                @Override
                public void onResponse(Call<SkyAdsModel> call, Response<SkyAdsModel> response) {
                    try {
                        activity_ads = new ArrayList<>();
                        activity_ads_top = new ArrayList<>();

                        // The body is stored in MyApp before it is read, so a later visit reuses
                        // it; a null body or result list throws inside the try and leaves both
                        // lists empty.
                        MyApp.skyAdsModel = response.body();
                        for (int i = 0 ; i < MyApp.skyAdsModel.getResult().size() ; i++ ){
                            if (i < 6){
                                activity_ads_top.add(MyApp.skyAdsModel.getResult().get(i));
                            } else {
                                activity_ads.add(MyApp.skyAdsModel.getResult().get(i));
                            }
                        }
                        if (activity_ads.size() > 0){
                            rl_pop.setVisibility(View.VISIBLE);
                            tv_pop.setVisibility(View.VISIBLE);
                        } else {
                            rl_pop.setVisibility(View.GONE);
                            tv_pop.setVisibility(View.GONE);
                        }
                        recyclerView.setAdapter(new CustomAdapter());
                        recycleview_top.setAdapter(new CustomAdapter_Top());


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // As in the cached path, the overlay is hidden whatever happened in the try
                    // above.
                    rl_loading.setVisibility(View.GONE);
                    try {
                        recyclerView.setAdapter(new CustomAdapter());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<SkyAdsModel> call, Throwable t) {
                    // On a failed request the lists stay empty and MyApp.skyAdsModel stays null,
                    // so the next visit asks again.
                    System.out.println(" ====>>>>> "+t.getMessage());

                    rl_loading.setVisibility(View.GONE);
                }
            });
        }

        // swallows touches while loading
        rl_loading.setOnClickListener(v -> {
        });

        // Runs right after the request is queued, before any answer, so both grids have adapters
        // over the current lists while loading; the callback later sets new adapters over the
        // filled lists.
        recyclerView.setAdapter(new CustomAdapter());
        recycleview_top.setAdapter(new CustomAdapter_Top());

        iv_back.setOnClickListener(view -> finish());
    }

    /**
     * Lower grid: entries from the seventh on, each badged "Hot" until tapped.
     */
    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return activity_ads.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ads, parent, false));
        }




        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            final SkyResult adsModel = activity_ads.get(position);

            // The preference keyed by package name starts false, so the badge shows until the item
            // has been tapped once on either grid.
            if (Utility.getPreference(AdsActivity.this,adsModel.getPackageName(),false)){
                myViewHolder.tv_new.setVisibility(View.GONE);
            }else {
                myViewHolder.tv_new.setVisibility(View.VISIBLE);
            }
            myViewHolder.tv_new.setText("Hot");

            // DiskCacheStrategy.NONE keeps Glide from writing these images to its disk cache, so
            // they are fetched again once they are no longer in memory.
            Glide.with(getApplicationContext())
                    .load(adsModel.getAppsImage())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(myViewHolder.iv_image);

            myViewHolder.tv_name.setText(adsModel.getAppName());

            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saving the flag before notifyDataSetChanged makes the rebind read true and
                    // hide this item's badge; the store page URL is built from the package name.
                    Utility.setPreference(AdsActivity.this,adsModel.getPackageName(),true);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+adsModel.getPackageName()));
                    startActivity(intent);
                    notifyDataSetChanged();
                }
            });


        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name, tv_new;
            ImageView iv_image;
            MyViewHolder(View view) {
                super(view);
                tv_name = view.findViewById(R.id.tv_appname);
                iv_image = view.findViewById(R.id.iv_image);
                tv_new = view.findViewById(R.id.tv_new);

            }
        }
    }
    /**
     * Top grid: the first six entries, badged "New" until tapped, with the same click handling as
     * CustomAdapter.
     */
    public class CustomAdapter_Top extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return activity_ads_top.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ads, parent, false));
        }




        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            final SkyResult adsModel = activity_ads_top.get(position);

            if (Utility.getPreference(AdsActivity.this,adsModel.getPackageName(),false)){
                myViewHolder.tv_new.setVisibility(View.GONE);
            }else {
                myViewHolder.tv_new.setVisibility(View.VISIBLE);
            }

            myViewHolder.tv_new.setText("New");

            Glide.with(getApplicationContext())
                    .load(adsModel.getAppsImage())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(myViewHolder.iv_image);

            myViewHolder.tv_name.setText(adsModel.getAppName());

            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utility.setPreference(AdsActivity.this,adsModel.getPackageName(),true);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+adsModel.getPackageName()));
                    startActivity(intent);
                    notifyDataSetChanged();
                }
            });
        }


        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name, tv_new;
            ImageView iv_image;
            MyViewHolder(View view) {
                super(view);

                iv_image = view.findViewById(R.id.iv_image);
                tv_name = view.findViewById(R.id.tv_appname);
                tv_new = view.findViewById(R.id.tv_new);

            }
        }
    }
}
