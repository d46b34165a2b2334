/*
 * Shows four tabbed file lists (Document, QR Files, ID Card, Images) in a pager whose paging can
 * be switched off, inside a navigation drawer that links to the scanner screens, the store page, a
 * privacy page and AdsActivity. The select icon enters selection mode: it swaps in share-all and
 * delete-all icons, turns off paging, covers the tabs with a touch-blocking view, sets
 * selectionBoolean on the fragment for the current page and refreshes that fragment's adapter.
 * Share-all, and delete-all once the confirm dialog calls back, run the current fragment's
 * shareAll or deleteAll and then restore normal mode after 1000 ms; back restores it at once. The
 * fragment that receives each call is chosen by pager index through the tab fields, which the
 * adapter keeps pointing at the fragments actually attached. Two optional intent extras choose the
 * start page and whether back returns to DashboardActivity.
 */
package velrilio.camerascaneapp.documentscanner.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import velrilio.camerascaneapp.documentscanner.ApiList.AdsActivity;
import velrilio.camerascaneapp.documentscanner.Framgment.InfoTab1;
import velrilio.camerascaneapp.documentscanner.Framgment.InfoTab2;
import velrilio.camerascaneapp.documentscanner.Framgment.InfoTab3;
import velrilio.camerascaneapp.documentscanner.Framgment.InfoTab4;
import velrilio.camerascaneapp.documentscanner.Helper.GoogleAds;
import velrilio.camerascaneapp.documentscanner.Helper.Info_DeleteDialog;
import velrilio.camerascaneapp.documentscanner.R;
import velrilio.camerascaneapp.documentscanner.Utils.SkyNonSwipeableViewPager;

public class AllFileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * iv_select_files shows only in normal mode, and iv_deleteall and iv_shareall show only in
     * selection mode; onBackPressed checks whether iv_deleteall is visible to decide which mode is
     * active.
     */
    ImageView iv_deleteall, iv_shareall;
    ImageView iv_select_files, iv_menu;
    private TabLayout tabLayout;
    private SkyNonSwipeableViewPager viewPager;

    /**
     * Page order does not follow the field names: position 0 is tab2, 1 is tab1, 2 is tab3 and 3
     * is tab4. These instances are reused by the adapter and by the selection handlers below;
     * after recreation the adapter puts the restored fragments in their place.
     */
    InfoTab2 tab2 = new InfoTab2();
    InfoTab1 tab1 = new InfoTab1();
    InfoTab3 tab3 = new InfoTab3();
    InfoTab4 tab4 = new InfoTab4();
    /**
     * drawer_layout and drawerLayout (below) are both looked up from R.id.drawerLayout, so they
     * hold the same view; setUpNavigationView uses this one and onCreate uses the other.
     */
    DrawerLayout drawer_layout;
    LinearLayout mainView;
    /**
     * The length of this array sets the page count (4), and each index gives that page's tab
     * title, so the order must match the fragment order in getItem.
     */
    private final String[] PAGE_TITLES = {
            "Document",
            "QR Files",
            "ID Card",
            "Images",
    };
    DrawerLayout drawerLayout;
    /**
     * tab_touch_block is visible only while selection mode is on.
     */
    ImageView scroll_layout_tint, tab_touch_block;
    /**
     * Read from the "isBackpress" extra, with false as the default; when true, back outside
     * selection mode opens DashboardActivity and finishes this screen instead of doing the default
     * back behaviour.
     */
    boolean isBackpress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hides the status bar for this activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_files);
        isBackpress = getIntent().getBooleanExtra("isBackpress", false);
        GoogleAds.showGoogleNativeAds(AllFileActivity.this, (LinearLayout) findViewById(R.id.lv_nativeads), true);
        // Runs before the fields below are looked up, so it finds its own views rather than using
        // them.
        setUpNavigationView();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        scroll_layout_tint = (ImageView) findViewById(R.id.scroll_layout_tint);
        iv_select_files = (ImageView) findViewById(R.id.iv_select_files);
        iv_deleteall = (ImageView) findViewById(R.id.iv_deleteall);
        iv_shareall = (ImageView) findViewById(R.id.iv_shareall);
        tab_touch_block = (ImageView) findViewById(R.id.tab_touch_block);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (SkyNonSwipeableViewPager) findViewById(R.id.pager);
        tabLayout.setSelected(true);

        // The adapter holds the tab fields; after recreation its instantiateItem swaps in the
        // restored fragments, so the selection handlers keep reaching fragments that are attached.
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Builds one tab per page from getPageTitle; passing true makes the tabs rebuild if the
        // adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab; in selection mode the touch block stops taps
                // from reaching the tabs, so the page stays fixed.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // This is the same view as iv_menu, so this listener replaces the one set in
        // setUpNavigationView; both open the start drawer.
        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        iv_select_files.setOnClickListener(this);
        iv_deleteall.setOnClickListener(this);
        iv_shareall.setOnClickListener(this);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Swallows touches on the tabs while in selection mode
        tab_touch_block.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        try {
            // Page index from the "redirectPage" extra, default 0 (Document); for example, 2 opens
            // ID Card, which is tab3. ViewPager clamps values outside 0..3 to the nearest page.
            viewPager.setCurrentItem(getIntent().getIntExtra("redirectPage", 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {

        // The first back press in selection mode only leaves selection mode, with the same steps
        // as the delayed reset after share or delete; a later press leaves the screen.
        if (iv_deleteall.getVisibility() == View.VISIBLE) {
            iv_deleteall.setVisibility(View.GONE);
            iv_shareall.setVisibility(View.GONE);
            iv_select_files.setVisibility(View.VISIBLE);
            viewPager.setPagingEnabled(true);
            tab_touch_block.setVisibility(View.GONE);
            // Page index to fragment follows getItem: 0 is tab2, 1 is tab1, 2 is tab3, 3 is tab4.
            if (viewPager.getCurrentItem() == 0) {
                tab2.selectionBoolean = false;
                tab2.adapter.notifyDataSetChanged();
            } else if (viewPager.getCurrentItem() == 1) {
                tab1.selectionBoolean = false;
                tab1.adapter.notifyDataSetChanged();
            } else if (viewPager.getCurrentItem() == 2) {
                tab3.selectionBoolean = false;
                tab3.adapter.notifyDataSetChanged();
            } else if (viewPager.getCurrentItem() == 3) {
                tab4.selectionBoolean = false;
                tab4.adapter.notifyDataSetChanged();
            }
        } else {
            // Reached only outside selection mode.
            if (isBackpress) {
                Intent dashboard = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(dashboard);
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {

        // Only iv_select_files, iv_deleteall and iv_shareall are registered with this listener.
        switch (v.getId()) {
            case R.id.iv_select_files:
                iv_select_files.setVisibility(View.GONE);
                iv_deleteall.setVisibility(View.VISIBLE);
                iv_shareall.setVisibility(View.VISIBLE);
                // Turning off paging and covering the tabs keep the page fixed, so later steps
                // that choose a fragment by getCurrentItem reach the same fragment that entered
                // selection mode.
                viewPager.setPagingEnabled(false);
                tab_touch_block.setVisibility(View.VISIBLE);
                if (viewPager.getCurrentItem() == 0) {
                    tab2.selectionBoolean = true;
                    tab2.adapter.notifyDataSetChanged();
                } else if (viewPager.getCurrentItem() == 1) {
                    tab1.selectionBoolean = true;
                    tab1.adapter.notifyDataSetChanged();
                } else if (viewPager.getCurrentItem() == 2) {
                    tab3.selectionBoolean = true;
                    tab3.adapter.notifyDataSetChanged();
                } else if (viewPager.getCurrentItem() == 3) {
                    tab4.selectionBoolean = true;
                    tab4.adapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_shareall:

                // Paging comes back on at once, but the icons and the touch block stay in
                // selection mode until the delayed reset below.
                viewPager.setPagingEnabled(true);
                viewPager.setPagingEnabled(true);

                if (viewPager.getCurrentItem() == 0) {
                    tab2.selectionBoolean = false;
                    tab2.shareAll();
                } else if (viewPager.getCurrentItem() == 1) {
                    tab1.selectionBoolean = false;
                    tab1.shareAll();
                } else if (viewPager.getCurrentItem() == 2) {
                    tab3.selectionBoolean = false;
                    tab3.shareAll();
                } else if (viewPager.getCurrentItem() == 3) {
                    tab4.selectionBoolean = false;
                    tab4.shareAll();
                }

                // Posted on the main thread's looper; after 1000 ms it puts back the normal-mode
                // icons, hides the touch block and clears and refreshes the fragment for whatever
                // page is current at that moment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_deleteall.setVisibility(View.GONE);
                        iv_shareall.setVisibility(View.GONE);
                        iv_select_files.setVisibility(View.VISIBLE);
                        viewPager.setPagingEnabled(true);
                        tab_touch_block.setVisibility(View.GONE);
                        if (viewPager.getCurrentItem() == 0) {
                            tab2.selectionBoolean = false;
                            tab2.adapter.notifyDataSetChanged();
                        } else if (viewPager.getCurrentItem() == 1) {
                            tab1.selectionBoolean = false;
                            tab1.adapter.notifyDataSetChanged();
                        } else if (viewPager.getCurrentItem() == 2) {
                            tab3.selectionBoolean = false;
                            tab3.adapter.notifyDataSetChanged();
                        } else if (viewPager.getCurrentItem() == 3) {
                            tab4.selectionBoolean = false;
                            tab4.adapter.notifyDataSetChanged();
                        }
                    }
                }, 1000);
                break;
            case R.id.iv_deleteall:
                // Paging is turned on as soon as the dialog is built; the rest of the
                // selection-mode UI changes only through onDelete's delayed reset or a back press.
                viewPager.setPagingEnabled(true);
                // Files are deleted only when the dialog calls onDelete. The UI is reset 1000 ms
                // after that call.
                Info_DeleteDialog dialog = new Info_DeleteDialog(this, new Info_DeleteDialog.OnSaveListener() {
                    @Override
                    public void onDelete() {
                        if (viewPager.getCurrentItem() == 0) {
                            tab2.selectionBoolean = false;
                            tab2.deleteAll();
                        } else if (viewPager.getCurrentItem() == 1) {
                            tab1.selectionBoolean = false;
                            tab1.deleteAll();
                        } else if (viewPager.getCurrentItem() == 2) {
                            tab3.selectionBoolean = false;
                            tab3.deleteAll();
                        } else if (viewPager.getCurrentItem() == 3) {
                            tab4.selectionBoolean = false;
                            tab4.deleteAll();
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                iv_deleteall.setVisibility(View.GONE);
                                iv_shareall.setVisibility(View.GONE);
                                iv_select_files.setVisibility(View.VISIBLE);
                                viewPager.setPagingEnabled(true);
                                tab_touch_block.setVisibility(View.GONE);
                                if (viewPager.getCurrentItem() == 0) {
                                    tab2.selectionBoolean = false;
                                    tab2.adapter.notifyDataSetChanged();
                                } else if (viewPager.getCurrentItem() == 1) {
                                    tab1.selectionBoolean = false;
                                    tab1.adapter.notifyDataSetChanged();
                                } else if (viewPager.getCurrentItem() == 2) {
                                    tab3.selectionBoolean = false;
                                    tab3.adapter.notifyDataSetChanged();
                                } else if (viewPager.getCurrentItem() == 3) {
                                    tab4.selectionBoolean = false;
                                    tab4.adapter.notifyDataSetChanged();
                                }
                            }
                        }, 1000);
                    }
                });
                // Set before show: the dialog fills the screen width, wraps its height and gets a
                // transparent window background, so only its own layout is drawn.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                break;
        }

    }

    /**
     * Uses the FragmentPagerAdapter constructor that takes only a FragmentManager. Fragments stay
     * in the manager once added, and getItem is called only for a position whose fragment is not
     * already there, so the tab fields are used only the first time a page is created.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0, 1 or 2 maps to tab4; because getCount is 4, only 0 to 3
            // arrive here.
            if (position == 0) return tab2;
            else if (position == 1) return tab1;
            else if (position == 2) return tab3;
            else return tab4;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation this is the restored fragment, not the one getItem returns.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Each cast must follow the same mapping as getItem, or a ClassCastException is thrown
            // when the page is instantiated.
            if (position == 0) tab2 = (InfoTab2) fragment;
            else if (position == 1) tab1 = (InfoTab1) fragment;
            else if (position == 2) tab3 = (InfoTab3) fragment;
            else tab4 = (InfoTab4) fragment;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position stays within 0..3 because getCount returns the array length.
            return PAGE_TITLES[position];
        }

        @Override
        public int getCount() {
            return PAGE_TITLES.length;
        }
    }


    /**
     * Each drawer item closes the drawer and starts its screen with the application context,
     * leaving this activity on the back stack; the privacy item is the exception and does not
     * close the drawer.
     */
    private void setUpNavigationView() {
        drawer_layout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mainView = (LinearLayout) findViewById(R.id.main);
        iv_menu = (ImageView) findViewById(R.id.cancelButton);
        iv_menu.setOnClickListener(view -> {
            drawer_layout.openDrawer(GravityCompat.START);
        });
        setupDrawerToggle();
        LinearLayout ll_document_scanner = (LinearLayout) findViewById(R.id.ll_document_scanner);
        LinearLayout ll_id_card_scanner = (LinearLayout) findViewById(R.id.ll_id_card);
        LinearLayout qr_scanner = (LinearLayout) findViewById(R.id.ll_nav_qr_scanner);
        LinearLayout ll_all_file = (LinearLayout) findViewById(R.id.ll_all_file);
        LinearLayout ll_more_app = (LinearLayout) findViewById(R.id.ll_more_app);
        LinearLayout ll_privacy_policy_app = (LinearLayout) findViewById(R.id.ll_privacy_policy_app);
        LinearLayout ll_album_app = (LinearLayout) findViewById(R.id.ll_album_app);

        ll_document_scanner.setOnClickListener(view -> {
            drawer_layout.closeDrawer(GravityCompat.START);
            Intent intent = new Intent(getApplicationContext(), DocumentScannerActivity.class);
            startActivity(intent);
        });
        qr_scanner.setOnClickListener(view -> {
            drawer_layout.closeDrawer(GravityCompat.START);
            Intent intent = new Intent(getApplicationContext(), QRDashboardActivity.class);
            startActivity(intent);
        });
        ll_id_card_scanner.setOnClickListener(view -> {
            drawer_layout.closeDrawer(GravityCompat.START);
            Intent intent = new Intent(getApplicationContext(), IDScannerScannerActivity.class);
            startActivity(intent);
        });
        // This screen is already All Files, so the item only closes the drawer.
        ll_all_file.setOnClickListener(view -> {
            drawer_layout.closeDrawer(GravityCompat.START);
        });
        ll_more_app.setOnClickListener(view -> {
            drawer_layout.closeDrawer(GravityCompat.START);
            try {
                // The store URL ends with this app's package name; a package a.b gives
                // ...details?id=a.b.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        ll_privacy_policy_app.setOnClickListener(view -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy.html")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy.html")));
            }
        });
        ll_album_app.setOnClickListener(view -> {
            drawer_layout.closeDrawer(GravityCompat.START);
            // The album entry opens AdsActivity.
            Intent intent = new Intent(getApplicationContext(), AdsActivity.class);
            startActivity(intent);
        });
    }

    /**
     * The toggle redraws the options menu when the drawer opens or closes and moves the main
     * content along with the drawer as it slides.
     */
    void setupDrawerToggle() {
        ActionBarDrawerToggle mDrawerToggle;
        mDrawerToggle = new ActionBarDrawerToggle(this, drawer_layout, R.string.app_name, R.string.app_name) {
            public void onDrawerClosed(View view) {
                supportInvalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();
            }

            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Shifts the content right by the open fraction times the drawer width; for
                // example, a 300 px drawer at offset 0.5 moves mainView by 150 px.
                mainView.setTranslationX(slideOffset * drawerView.getWidth());
                // Keeps the drawer drawn above the shifted content, and requestLayout applies the
                // new child order.
                drawer_layout.bringChildToFront(drawerView);
                drawer_layout.requestLayout();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // setDrawerListener replaces only a listener set through it earlier; the listener added
        // later in onCreate with addDrawerListener is kept alongside, so both get drawer events.
        drawer_layout.setDrawerListener(mDrawerToggle);
        // Matches the indicator to the drawer's current open or closed state.
        mDrawerToggle.syncState();
    }

}
