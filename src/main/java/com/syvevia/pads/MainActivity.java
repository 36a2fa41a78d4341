/*
 * Hosts the pad screen. On creation it sets up the ad calls, analytics, a Volley request queue, a
 * full-screen immersive window, the toolbar drawer and the kit list, then shows a loading overlay.
 * On start it fetches the kit catalogue as JSON and merges it into the Singleton's pack list, then
 * refills the list adapter. Choosing a kit does one of two things: a local pack is loaded by
 * reading its info.txt, configuring each Pad from the behaviour, colors and groups objects and
 * starting LoadSoundsTask, while any other pack goes to DownloadTask. Other classes reach this
 * activity through the static instance and drawer fields, which onCreate sets.
 */
package com.syvevia.pads;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RawRes;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ads.ad.ADCode;
import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreate to the most recently created activity; the error toast in getKits uses it as
     * its context.
     */
    public static MainActivity instance;
    public FirebaseAnalytics mFirebaseAnalytics;
    int isInsertFrament2;
    Button buttonChangePads;
    public SoundPool spUnico;
    ViewGroup lottieAnimationViewGroup;
    LottieAnimationView loadingKitAnimation;
    LottieAnimationView downloadingAnimation;
    Handler handler;

    /**
     * Keeps getKits to one catalogue request at a time; both the success listener and the error
     * listener clear it.
     */
    public boolean isGettingKits = false;
    private RequestQueue mRequestQueue;
    private GoogleApiClient client;
    /**
     * Static so getDrawer can hand it out; onCreate replaces it each time it runs.
     */
    public static DrawerLayout drawer;
    public static ActionBarDrawerToggle toggle;
    RelativeLayout layoutPreload;
    RelativeLayout layoutKits;
    ListView listViewKits;
    private CustomListAdapter customListAdapterKits;

    ImageView btnNavFragment;

    /**
     * Toggled between A and B by the change-pads button, and each click passes the new value to
     * Fragment1.
     */
    PadOrder padOrder = PadOrder.A;

    /**
     * Pause and resume are forwarded to ADCode, each after the superclass call.
     */
    @Override
    protected void onPause() {

        super.onPause();
        ADCode.onPause();

    }

    @Override
    protected void onResume() {

        super.onResume();
        ADCode.onResume();

    }

    public static DrawerLayout getDrawer() {
        return drawer;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reapplies the full-screen flags and the visibility listener each time the window gains
        // focus.
        if (hasFocus) {
            setupMainWindowDisplayMode();
        }
    }

    /**
     * Applies the flags now and installs a listener that applies them again whenever the system UI
     * visibility changes, for example after the user swipes the bars into view.
     */
    private void setupMainWindowDisplayMode() {
        View decorView = setSystemUiVisilityMode();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                setSystemUiVisilityMode();
            }
        });
    }

    /**
     * Start time of the last animation begun by setProgressDownloadAnimation; 0 until the first
     * one.
     */
    private long currentTimeMillis;

    public void setProgressDownloadAnimation(float progress) {

        // A new animator starts only on the first call, when more than 35 ms have passed since the
        // last start, or when progress is exactly 1, so a final value is not dropped. Example:
        // calls at t, t+20 and t+50 ms animate at t and t+50 only; a value of 1 at t+60 still
        // animates.
        if (currentTimeMillis == 0 || System.currentTimeMillis() - currentTimeMillis > 35 || progress == 1) {
            // Starts from the view's current progress rather than the last target, so the bar
            // moves on from wherever the previous animation had reached and eases out over 1250
            // ms.
            ValueAnimator animator = ValueAnimator.ofFloat(downloadingAnimation.getProgress(), progress).setDuration(1250);

            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    downloadingAnimation.setProgress((Float) animation.getAnimatedValue());
                }
            });
            animator.start();
            currentTimeMillis = System.currentTimeMillis();
        }
    }

    /**
     * Sets the window full-screen flags and the immersive-sticky system UI flags on the decor
     * view, then returns that view so the caller can attach a listener to it.
     */
    private View setSystemUiVisilityMode() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Set the content to appear under the system bars so that the
        // content doesn't resize when the system bars hide and show.

        View decorView = getWindow().getDecorView();// hide status bar

        // With IMMERSIVE_STICKY the user can reveal the bars briefly by swiping, and they hide
        // again on their own.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide the nav bar and status bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        decorView.setSystemUiVisibility(flags);
        return decorView;
    }

    /**
     * Shows the overlay with the loading animation and hides the download animation. Visibility
     * changes only where it differs, and the loading animation is restarted from 0 only when it is
     * not already playing, so repeated calls do not restart it.
     */
    public void viewWaitVisible(){

        if (lottieAnimationViewGroup.getVisibility() != View.VISIBLE) {
            lottieAnimationViewGroup.setVisibility(View.VISIBLE);
        }

        if (loadingKitAnimation.getVisibility() != View.VISIBLE) {
            loadingKitAnimation.setVisibility(View.VISIBLE);
        }

        if (downloadingAnimation.getVisibility() != View.INVISIBLE) {
            downloadingAnimation.setVisibility(View.INVISIBLE);
        }

        if (!loadingKitAnimation.isAnimating()) {
            loadingKitAnimation.setProgress(0);
            loadingKitAnimation.playAnimation();
        }

    }

    /**
     * Hides the whole overlay and pauses the loading animation; the download animation's state is
     * left as it is.
     */
    public void viewWaitInvisible(){

        lottieAnimationViewGroup.setVisibility(View.INVISIBLE);
        loadingKitAnimation.pauseAnimation();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set first, and the application context plus this activity are given to the Singleton,
        // before the layout is built.
        instance = this;
        Singleton.getInstance().setMainContext(this.getApplicationContext(), this);

        setContentView(R.layout.activity_main);

        ADCode.initView(this);
        ADCode.showResumeIntersititial();
        ADCode.createBannerBlockView();

        // The queue used by getKits; onDestroy stops it.
        mRequestQueue = Volley.newRequestQueue(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        AppLovinSdk.initializeSdk(this);

        // Fragment1 fills your_placeholder; the change-pads button and initSongWithInfo reach it
        // through Fragment1.instance.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.your_placeholder, new Fragment1());
        ft.commit();

        // SENSOR_PORTRAIT allows either portrait orientation, chosen by the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        setupMainWindowDisplayMode();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
        }

        buttonChangePads = findViewById(R.id.bt_change_pads);
        layoutPreload = findViewById(R.id.view_preload);

        buttonChangePads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flips padOrder, labels the button with the new value and tells Fragment1 to
                // scroll to it; any other value leaves the order as it is but still notifies the
                // fragment.
                switch (padOrder) {
                    case A:
                        padOrder = PadOrder.B;
                        buttonChangePads.setText(R.string.b);
                        break;

                    case B:
                        padOrder = PadOrder.A;
                        buttonChangePads.setText(R.string.a);
                        break;

                    default:
                        break;
                }

                Fragment1.instance.changeScrollPadsToOrder(padOrder);

            }
        });

        // These views must be found before viewWaitVisible at the end of onCreate and before any
        // call to setProgressDownloadAnimation.
        lottieAnimationViewGroup = findViewById(R.id.lottie_view_group);
        loadingKitAnimation = findViewById(R.id.loading_animation);
        downloadingAnimation = findViewById(R.id.downloading_animation);
        // The download animation is driven by setProgress from setProgressDownloadAnimation rather
        // than played, so it does not loop.
        downloadingAnimation.loop(false);

        Button btnBack = findViewById(R.id.back_kits_btn);
        // Hides the kits panel and closes the drawer.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutKits.setVisibility(View.INVISIBLE);
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        // While a drag is in progress the drawer is locked closed, and it is unlocked again when
        // it becomes idle.
        drawer = findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            @Override
            public void onDrawerStateChanged(int newState) {
                if (newState == DrawerLayout.STATE_DRAGGING) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else if (newState == DrawerLayout.STATE_IDLE) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            }

            // Every close, whether by button, back or selection, hides the kits panel, so the
            // drawer opens without it next time.
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                layoutKits.setVisibility(View.INVISIBLE);

                Log.i("LogD", "autoresume");
            }

            // Opening the drawer stops the pads through Singleton.stopAllPads.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                Singleton.getInstance().stopAllPads();

                Log.i("LogD", "autopause");
            }

        };

        // Stays hidden until the Kits menu item is chosen.
        layoutKits = findViewById(R.id.rl_menu_kits);
        layoutKits.setVisibility(View.INVISIBLE);

        // Must be found before configListKitsAdapter, which sets its adapter and click listener.
        listViewKits = findViewById(R.id.listviewkits);
        // Carrega Kits
        configListKitsAdapter();

        // The toggle is registered as a drawer listener and synced so the toolbar icon matches the
        // drawer's current state.
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Menu item clicks go to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        isInsertFrament2 = 0;

        // YouTube Header Subscription

        Button btnSubscribe = navigationView.getHeaderView(0).findViewById(R.id.btn_subscribe_youtube);
        // Logs a select_content event, opens the YouTube channel with the subscribe prompt, then
        // closes the drawer.
        btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle params = new Bundle();
                params.putString("item_id", "subscribe_youtube");
                params.putString("content_type", "menu_action");
                mFirebaseAnalytics.logEvent("select_content", params);

                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID?sub_confirmation=1")));
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        // Shows the loading overlay as the last step; nothing in onCreate hides it again.
        viewWaitVisible();

    }

    /**
     * Requests the catalogue each time the activity becomes visible; getKits returns at once if a
     * request is already pending.
     */
    @Override
    protected void onStart() {
        super.onStart();

        getKits();
    }

    /**
     * On coming back from the stopped state, asks the Singleton's ad manager for an interstitial.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        Log.d("lifecycle", "on restart");
        Singleton.getInstance().adManager.showAlternativeIntrestitial();
    }

    /**
     * Stops the pads, then posts showing layoutPreload to the main thread's queue, so it runs
     * after onStop returns and the preload view is up when the activity is seen again.
     */
    @Override
    protected void onStop() {
        super.onStop();

        Singleton.getInstance().stopAllPads();
        Log.d("lifecycle", "on stop");

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                layoutPreload.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * Each creation makes its own request queue, so it is stopped with its activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRequestQueue.stop();
    }

    @Override
    public void onBackPressed() {

        // Looks the drawer up by id here instead of using the static field; both refer to the
        // drawer_layout view.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Home is only logged; the item then goes to the superclass as usual.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            Log.d("Home pressed", "home");
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each branch logs a select_content event with its own item_id, then acts. The Kits branch
     * keeps the drawer open and shows the kits panel in it, while the other handled branches close
     * it. Returning false means the tapped item is not shown as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        String strShareText = getResources().getString(R.string.strShareText);

        Log.i("Log", "onNav");
        int id = item.getItemId();

        if (id == R.id.nav_avaliarApp) {

            Bundle params = new Bundle();
            params.putString("item_id", "rate_app");
            params.putString("content_type", "menu_action");
            mFirebaseAnalytics.logEvent("select_content", params);

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.pads")));
            drawer.closeDrawer(GravityCompat.START);
        } else if (id == R.id.nav_moreApps) {
            Bundle params = new Bundle();
            params.putString("item_id", "more_apps");
            params.putString("content_type", "menu_action");
            mFirebaseAnalytics.logEvent("select_content", params);

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
            drawer.closeDrawer(GravityCompat.START);
        } else if (id == R.id.nav_learn) {

            // Uses the selected pack's name for the event and its urlTutorial for the link, so
            // packSelected must be set before this item is tapped.
            Bundle params = new Bundle();
            params.putString("item_id", "learn_kit_" + Singleton.getInstance().packSelected.namePack);
            params.putString("content_type", "menu_action");
            mFirebaseAnalytics.logEvent("select_content", params);

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Singleton.getInstance().packSelected.urlTutorial)));
            drawer.closeDrawer(GravityCompat.START);
        } else if (id == R.id.nav_shareApp) {
            Bundle params = new Bundle();
            params.putString("item_id", "share_app");
            params.putString("content_type", "menu_action");
            mFirebaseAnalytics.logEvent("select_content", params);

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, strShareText + ": " + "https://play.google.com/store/apps/details?id=com.example.pads");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
            drawer.closeDrawer(GravityCompat.START);

        } else if (id == R.id.nav_kits) {
            Log.i("Log menu", "KITS");

            Bundle params = new Bundle();
            params.putString("item_id", "kits");
            params.putString("content_type", "menu_action");
            mFirebaseAnalytics.logEvent("select_content", params);

            // Refills the list from what the Singleton holds now, then requests the catalogue
            // again; the response refills it once more.
            updateListKits();
            getKits();

            layoutKits.setVisibility(View.VISIBLE);
        } else if (id == R.id.nav_facebook) {
            Bundle params = new Bundle();
            params.putString("item_id", "facebook");
            params.putString("content_type", "menu_action");
            mFirebaseAnalytics.logEvent("select_content", params);

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/0000000000000000")));
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/0000000000000000")));
            }
            drawer.closeDrawer(GravityCompat.START);
        }

        return false;
    }

    /**
     * Builds the adapter over a copy of the Singleton's pack list, so later changes to that list
     * appear only after updateListKits refills the adapter. When the ad manager reports that an
     * interstitial will show, the selection is delayed by 2000 ms; otherwise it happens at once.
     */
    public void configListKitsAdapter() {

        customListAdapterKits = new CustomListAdapter(this, new ArrayList<Pack>(Singleton.getInstance().getArrayPacks()));
        listViewKits.setAdapter(customListAdapterKits);

        listViewKits.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final Pack selectedKit = customListAdapterKits.getItem(position);
                if (null != selectedKit) {
                    // Compared by namePack, so a refreshed Pack object with the same name still
                    // counts as the current pack; tapping it only logs the event and closes the
                    // drawer.
                    if (Singleton.getInstance().packSelected.namePack.equals(selectedKit.namePack)) {

                        Bundle params = new Bundle();
                        params.putString("item_id", "select_selected_" + selectedKit.namePack);
                        params.putString("content_type", "select_kit");
                        mFirebaseAnalytics.logEvent("select_content", params);

                        drawer.closeDrawer(GravityCompat.START);
                    } else {

                        boolean willDisplayInterstitial = Singleton.getInstance().adManager.showInterstitial();
                        if (willDisplayInterstitial) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    didSelectPackOnListView(selectedKit);
                                }
                            }, 2000);
                        } else {
                            didSelectPackOnListView(selectedKit);
                        }
                    }
                }

            }
        });

    }

    /**
     * Closes the drawer first. A local pack becomes packSelected and is loaded; any other pack
     * goes to DownloadTask with this activity, and packSelected is not changed here.
     */
    private void didSelectPackOnListView(final Pack selectedKit) {

        drawer.closeDrawer(GravityCompat.START);
        if (selectedKit.isLocal) {
            Singleton.getInstance().packSelected = selectedKit;

            Bundle params = new Bundle();
            params.putString("item_id", "select_downloaded_" + selectedKit.namePack);
            params.putString("content_type", "select_kit");
            mFirebaseAnalytics.logEvent("select_content", params);

            unloadOldPadsAndLoackSelectedPack();

        } else {

            Bundle params = new Bundle();
            params.putString("item_id", "select_download_" + selectedKit.namePack);
            params.putString("content_type", "select_kit");
            mFirebaseAnalytics.logEvent("select_content", params);

            DownloadTask downloadTask = new DownloadTask(MainActivity.this);
            downloadTask.execute(selectedKit);
        }
    }

    /**
     * Refills the adapter from the Singleton list; does nothing while configListKitsAdapter has
     * not yet created the adapter.
     */
    public void updateListKits() {

        if (customListAdapterKits != null) {
            customListAdapterKits.clear();
            customListAdapterKits.addAll(Singleton.getInstance().getArrayPacks());
            customListAdapterKits.notifyDataSetChanged();
        }

    }

    /**
     * Order matters: the overlay is shown, then the Pads are configured from info.txt, which also
     * sets LoadSoundsTask.SoundsToLoad, and only then does a new LoadSoundsTask start with its
     * loaded count at 0.
     */
    public void unloadOldPadsAndLoackSelectedPack() {

        viewWaitVisible();

        readInfoSelectedPackAndConfigScreen();

        LoadSoundsTask loadSoundsTask = new LoadSoundsTask();
        loadSoundsTask.soundsLoaded = 0;
        loadSoundsTask.execute();


    }

    public void copyRawPackAndUnzipToPath(@RawRes int rawRes, String path) {

        // Hands the raw resource id and destination path to a new CopyResourceTask and starts it.
        new CopyResourceTask(this, rawRes, path).execute();
    }

    /**
     * A null text from readTxtInfoFile or malformed JSON ends in the catch, which reports to
     * FirebaseCrash and leaves the screen as it was.
     */
    public void readInfoSelectedPackAndConfigScreen() {

        JSONObject json = null;
        String jsonTxt = readTxtInfoFile();

        try {
            json = new JSONObject(jsonTxt);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }

        if (json != null) {

            initSongWithInfo(json);
        }
    }

    // Ler informacao sobre o Kit e retorna como String
    public String readTxtInfoFile() {

        String json = null;
        // The path is the app files directory, then the selected pack's name, then info.txt.
        String txtUrl = Singleton.getInstance().context.getFilesDir() + "/" + Singleton.getInstance().packSelected.namePack + "/info.txt";
        try {

            InputStream is = new FileInputStream(txtUrl);
            // The buffer is sized by available() and filled by a single read, then decoded as
            // UTF-8; any IOException is reported and yields null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            FirebaseCrash.report(ex);
            ex.printStackTrace();
            return null;
        }

        return json;
    }

    public void initSongWithInfo(JSONObject info) {

        // The order display is reset to A even if the JSON turns out to be incomplete below.
        buttonChangePads.setText(R.string.a);
        Fragment1.instance.changeScrollPadsToOrder(PadOrder.A);

        // All three objects must be present; if any is missing or null, it returns before any pad
        // is touched.
        if (info.isNull("behaviour") || info.isNull("colors") || info.isNull("groups")) {
            Log.d("TXT", "ALGO ERRADO COMO JSON 2");
            return;
        }

        JSONObject behaviourJSON;
        JSONObject colorsJSON;
        JSONObject groupsJSON;

        try {
            behaviourJSON = info.getJSONObject("behaviour");
            colorsJSON = info.getJSONObject("colors");
            groupsJSON = info.getJSONObject("groups");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("TXT", "ALGO ERRADO COMO JSON 1");
            return;
        }

        // Inicializar numeros de sons
        LoadSoundsTask.SoundsToLoad = behaviourJSON.length();

        // The change-pads button appears only when all three objects have more than 12 entries.
        // Example: 16 entries in each shows it, but 12 behaviour entries hide it even if the
        // others have 16.
        if (colorsJSON.length() > 12 && behaviourJSON.length() > 12 && groupsJSON.length() > 12) {
            buttonChangePads.setVisibility(View.VISIBLE);
        } else {
            buttonChangePads.setVisibility(View.INVISIBLE);
        }

        // Percorrer os Pads setando valores...
        int type = 0;
        int group = 0;

        // Pad i reads key pad(i+1) from all three objects, so with 16 behaviour entries pads 0 to
        // 15 read pad1 to pad16. A missing key or an index beyond arrayPads throws; the error is
        // reported and the method returns, leaving the earlier pads configured and the title and
        // saved state unchanged.
        for (int i = 0; i < behaviourJSON.length(); i++) {

            String color = "";
            try {

                type = behaviourJSON.getInt("pad" + (i + 1));// pad1
                color = colorsJSON.getString("pad" + (i + 1));// pad1
                group = groupsJSON.getInt("pad" + (i + 1));// pad1

                Pad pad = Singleton.getInstance().arrayPads.get(i);
                pad.configPadInfo(type, group, color);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.report(e);
                Log.d("PADS", "PAU - Cor do pad (" + (i + 1) + ") é: " + color);
                return;
            }
        }

        // Reached only when the loop configured every pad: the title shows the pack name, and the
        // Singleton saves the pack as selected and marks it downloaded.
        MainActivity.this.setTitle("KIT - " + Singleton.getInstance().packSelected.namePack);

        Singleton.getInstance().savePackFromSingletonAsSelected();
        Singleton.getInstance().setPackDownloadedByName(Singleton.getInstance().packSelected.namePack);
        Singleton.getInstance().saveDownloadedPacks();

    }

    public synchronized void getKits() {

        // The flag and synchronized stop a second call from queuing another request while one is
        // pending; Volley calls the listeners below on the main thread.
        if (isGettingKits) {
            return;
        }

        isGettingKits = true;

        String nameDB = this.getString(R.string.db_json);
        if ("oficial".equals("superpadtests")) {
            nameDB = this.getString(R.string.db_testes_json);
        }

        // Used only for the timing log in the response.
        final long startMillis = System.currentTimeMillis();
        // The URL is request_protocol, then cdn_url, a slash and the database name, all taken from
        // string resources.
        String urlDB = this.getString(R.string.request_protocol) + this.getString(R.string.cdn_url) + "/" + nameDB;

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, urlDB, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                isGettingKits = false;

                long endMillis = System.currentTimeMillis();
                long total = endMillis - startMillis;

                Log.d("Download", "Download Finalizado em " + total);

                try {

                    // Packs are read from the v2 array. A missing array drops the whole response
                    // unreported, while an entry that fails in the Pack constructor only skips
                    // itself.
                    JSONArray jsonArray = response.getJSONArray("v2");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                        try {
                            Pack pack = new Pack(jsonObject);

                            // A valid pack whose name the Singleton already holds replaces the
                            // stored one; anything else, including a pack that fails isValid, is
                            // appended to the list.
                            if (pack.isValid() && Singleton.getInstance().isPackOnSingleton(pack.namePack)) {
                                Singleton.getInstance().replacePack(pack);
                            } else {
                                Singleton.getInstance().getArrayPacks().add(pack);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    updateListKits();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Clears the flag so a later start can retry, then posts the internet error toast
                // to the main looper, using the latest activity instance as context.
                isGettingKits = false;

                VolleyLog.e("Error: ", error.getMessage());
                Throwable cause = error.getCause();
                Handler mainHandler = new Handler(Looper.getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.instance, R.string.internet_error, Toast.LENGTH_LONG).show();
                    }
                };
                mainHandler.post(myRunnable);
            }
        });

        // add the request object to the queue to be executed
        mRequestQueue.add(req);

    }

}
