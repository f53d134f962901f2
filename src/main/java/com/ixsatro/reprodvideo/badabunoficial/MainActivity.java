/*
 * Main screen that builds the toolbar, a six-entry navigation drawer, a tabbed pager, a banner ad,
 * and refresh and search icons, and asks for storage write permission. Fragments hand this
 * activity their callbacks through the setter methods, and the activity later calls them from tab
 * selection, the refresh icon, the search dialog and launch extras read in onResume. Most of those
 * calls are posted through a Handler to run 20 ms later on the main thread. Each callback is
 * called without a null check, so its listener must be registered before the event that fires it.
 * The permission outcome is kept in OptionsStore, first from the request in onCreate and then from
 * onRequestPermissionsResult, and the tab-0 logic reads it back from there.
 */
package com.ixsatro.reprodvideo.badabunoficial;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.reprodvideo.badabunoficial.drawer.DrawerAdapter;
import com.ixsatro.reprodvideo.badabunoficial.model.DrawerItem;
import com.ixsatro.reprodvideo.badabunoficial.helpers.FontLoader;
import com.ixsatro.reprodvideo.badabunoficial.helpers.OptionsStore;
import com.ixsatro.reprodvideo.badabunoficial.helpers.OrientationHelper;
import com.ixsatro.reprodvideo.badabunoficial.helpers.ScreenMetrics;
import com.ixsatro.reprodvideo.badabunoficial.helpers.SearchDialog;
import com.ixsatro.reprodvideo.badabunoficial.helpers.ShareHelper;
import com.ixsatro.reprodvideo.badabunoficial.helpers.SocialStore;
import com.ixsatro.reprodvideo.badabunoficial.helpers.TextSizer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts the drawer, tabs and ad. The click, spinner-selection and connection-failure callbacks it
 * takes on from its interfaces have empty bodies, because the icons and the drawer use their own
 * anonymous listeners.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, TabsPagerAdapter.TabSelectionListener, GoogleApiClient.OnConnectionFailedListener {

    public static final String CLASS_NAME = MainActivity.class.getName();
    public static int requestCode = 9999;
    private static final com.google.api.client.json.JsonFactory jsonFactory = com.google.api.client.json.gson.GsonFactory.getDefaultInstance();
    /**
     * A final field with a constant initializer is a compile-time constant, which is why it can be
     * a case label in the switch of onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 124;
    /**
     * Drawer entries built in onCreate from three parallel resource arrays and handed to
     * DrawerAdapter.
     */
    private ArrayList<DrawerItem> items;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private RecyclerView drawerRecycler;
    /**
     * Set to true when the drawer opens, and back to false on close only if the action bar was
     * hidden at that moment.
     */
    private boolean drawerOpen;
    private OrientationHelper orientationHelper;
    private TextSizer textSizeManager;
    private ScreenMetrics screenMetrics;
    private FontLoader fontManager;
    /**
     * Orientation read once in onCreate. It picks the drawer width and the toolbar title size, and
     * a rotation only takes effect if the activity is created again.
     */
    private int orientation;
    private TextView toolbarTitle, searchIcon, updateIcon;
    private String pendingAction = "add";
    private Context activityContext;
    private AdView adView;
    private LinearLayout adContainer;
    private OptionsStore appPreferences;
    /**
     * Filled from the launch intent's "flag" extra in onActivityResult; a true value opens the
     * drawer.
     */
    boolean hasFlag, flagHandled;
    TabsPagerAdapter pagerAdapter;
    TabLayout tabLayout;
    DrawerAdapter drawerAdapter;
    StorageHelper startupLoader;
    /**
     * Callback slots that fragments fill through the setters below. They hold null until set.
     */
    RefreshListener refreshListener;
    TabReloadListener tabReloadListener;
    SettingsListener settingsListener;
    ContentListener contentListener;
    StateListener stateListener;
    SearchHandler searchHandler;
    FavouritesListener favouritesListener;
    ConfigListener configListener;
    SocialStore socialLinks;
    ShareHelper shareHelper;
    int currentTab;

    /**
     * Each setter replaces whatever listener was set before, so only one listener per type is
     * held.
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setTabReloadListener(TabReloadListener tabReloadListener) {
        this.tabReloadListener = tabReloadListener;
    }

    public void setSettingsListener(SettingsListener settingsListener) {
        this.settingsListener = settingsListener;
    }

    public void setContentListener(ContentListener contentListener) {
        this.contentListener = contentListener;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setSearchHandler(SearchHandler searchHandler) {
        this.searchHandler = searchHandler;
    }

    public void setFavouritesListener(FavouritesListener favouritesListener) {
        this.favouritesListener = favouritesListener;
    }

    public void setConfigListener(ConfigListener listener) {
        this.configListener = listener;
    }

    /**
     * Returns true when the permission is already granted. Otherwise it adds the permission to
     * permissionsList and returns whether the system would show a rationale. For example, on a
     * first request that has not been granted, the permission is added and the method returns
     * false.
     */
    private boolean checkAndAddPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        return true;
    }

    /**
     * Returns true only when storage write access is already granted. Otherwise it starts the
     * asynchronous system request and returns false, and the real answer arrives later in
     * onRequestPermissionsResult. Both inner branches make the same request, so the result depends
     * only on whether permissionsList is non-empty.
     */
    private boolean requestStoragePermissions() {
        boolean permissionGranted = true;
        List<String> permissionsNeeded = new ArrayList<String>();
        List<String> permissionsList = new ArrayList<String>();
        if (!checkAndAddPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // This label only makes permissionsNeeded non-empty; its text is never shown.
            permissionsNeeded.add("Write External Storeage");
        }
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                permissionGranted = false;
                ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), permissionRequestCode);
            } else {
                permissionGranted = false;
                ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), permissionRequestCode);
            }
        }
        return permissionGranted;
    }

    /**
     * The URL is viewed through ACTION_VIEW. Unlike the Rate entry, this call has no try block, so
     * an ActivityNotFoundException reaches the caller.
     */
    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Same logic as the permission step in onCreate, for calls from outside. Below Android M,
     * permissions are granted at install, so the stored flag is simply set to true.
     */
    public void updatePermissionState() {
        boolean permissionGranted;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionGranted = requestStoragePermissions();
        } else {
            permissionGranted = true;
        }
        if (permissionGranted) {
            appPreferences.setPermissions(true);
        } else {
            appPreferences.setPermissions(false);
        }
    }

    /**
     * Stores the user's answer to the request made in requestStoragePermissions. Codes other than
     * 124 go to the superclass.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode: {
                // Initialize the map with the storage permission
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // The map starts with the permission marked denied. If the result arrays are
                // empty, as when the request is interrupted, the stored flag becomes false.
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
                // The framework gives permissions and grantResults of equal length, so the values
                // at each index form a name-result pair that overwrites the denied default.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Check for WRITE EXTERNAL STORAGE permissions
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    appPreferences.setPermissions(true);
                } else {
                    // Any result other than granted, including an answer for another permission
                    // only, shows this toast and stores false.
                    Toast.makeText(this, "Some Permission is Denied", Toast.LENGTH_SHORT).show();
                    appPreferences.setPermissions(false);
                }
            }
            break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: helpers and views first, then the drawer items and adapter, the
        // toolbar, drawer sizing and toggle, the permission request, the pager and tabs, the tab
        // listener, and finally the ad and icon handlers.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activityContext = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        AppBarLayout appBar;
        appBar = (AppBarLayout) findViewById(R.id.appBar);
        drawerRecycler = (RecyclerView) findViewById(R.id.drawerRecyclerView);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        textSizeManager = new TextSizer(this, getApplicationContext());
        screenMetrics = new ScreenMetrics(this, getApplicationContext());
        orientationHelper = new OrientationHelper(this, getApplicationContext());
        fontManager = new FontLoader(this);
        orientationHelper = new OrientationHelper(this, getApplicationContext());
        searchIcon = (TextView) findViewById(R.id.id_searchicon);
        updateIcon = (TextView) findViewById(R.id.id_updateicon);
        socialLinks = new SocialStore(this);
        appPreferences = new OptionsStore(this);
        shareHelper = new ShareHelper(this);
        ArrayList<String> options = new ArrayList<String>();
        items = new ArrayList<>();
        // drawerIcons, drawerTitles and drawerKey are read at the same index. The loop is bounded
        // by drawerIcons.length, so the other two arrays must be at least as long.
        int drawerIcons[] = {
                R.string.sub,
                R.string.rate,
                R.string.share,
                R.string.twitter,
                R.string.facebook,
                R.string.googleplus,
        };
        int drawerTitles[] = {
                R.string.title_sub,
                R.string.title_rate,
                R.string.title_share,
                R.string.title_twitter,
                R.string.title_facebook,
                R.string.title_googleplus,
        };
        // These keys are the codes the drawer click switch below matches on.
        String drawerKey[] = {
                "Sub",
                "Rate",
                "Share",
                "Twitter",
                "Facebook",
                "Googleplus",
        };
        for (int index = 0; index < drawerIcons.length; index++) {
            DrawerItem item = new DrawerItem();
            item.setIcon(getString(drawerIcons[index]));
            item.setTitle(getString(drawerTitles[index]));
            item.setKey(drawerKey[index]);
            items.add(item);
        }
        // The adapter gets the orientation directly from the helper, before the orientation field
        // is assigned on the next line.
        drawerAdapter = new DrawerAdapter(items, getApplicationContext(), this, orientationHelper.getOrientation());
        orientation = orientationHelper.getOrientation();
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar that setSupportActionBar just installed.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (toolbar != null) {
            toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(getString(R.string.appToolbarName));
            FontLoader.applyFont(this, toolbarTitle, "fonts/roboto-light.ttf");
            FontLoader.applyFont(this, updateIcon, "fonts/fontawesome-webfont.ttf");
            textSizeManager.scaleText(updateIcon, 17);
            updateIcon.setText("\uf01e");
            FontLoader.applyFont(this, searchIcon, "fonts/fontawesome-webfont.ttf");
            textSizeManager.scaleText(searchIcon, 17);
            searchIcon.setText("\uf002");
        }
        ViewGroup.LayoutParams drawerParams = drawerRecycler.getLayoutParams();
        // Drawer width uses integer division. In landscape with a 1920 px width it is 1920 - 640 =
        // 1280, which is two thirds. In portrait with a 1080 px width it is 1080 - 270 = 810,
        // which is three quarters.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            textSizeManager.scaleText(toolbarTitle, 28);
            drawerParams.width = (screenMetrics.getWidth() - (screenMetrics.getWidth() / 3));
        } else {
            // Gives a size argument of 7 + 15 = 22, compared with 28 in landscape.
            textSizeManager.scaleText(toolbarTitle, "Vidmark".length() + 15);
            drawerParams.width = (screenMetrics.getWidth() - (screenMetrics.getWidth() / 4));
        }
        // When the bar reaches offset 0, which means fully expanded, it is marked not activated.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (verticalOffset == 0) {
                    appBarLayout.setActivated(false);
                }
            }
        });
        drawerRecycler.setLayoutManager(new LinearLayoutManager(this));
        drawerRecycler.setAdapter(drawerAdapter);
        drawerRecycler.setLayoutParams(drawerParams);
        // Hides the action bar while the drawer is open and shows it again on close. The toggle
        // also draws the drawer indicator on the toolbar.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close) {
            @Override
            public void onDrawerStateChanged(int newState) {
                if (newState == DrawerLayout.STATE_SETTLING) {
                    Log.e("drawer", "STATE_SETTLING");
                }
                if (newState == DrawerLayout.STATE_DRAGGING) {
                    Log.e("drawer", "STATE_DRAGGING");
                }
                if (newState == DrawerLayout.STATE_IDLE) {
                    Log.e("drawer", "STATE_IDLE");
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                ActionBar ab = getSupportActionBar();
                // The bar is shown again, the header background reset to the logo drawable and
                // drawerOpen cleared only when the bar was hidden. A close while the bar is
                // visible leaves all three as they are.
                if (ab != null && !ab.isShowing()) {
                    ab.show();
                    Drawable layoutBack = ContextCompat.getDrawable(MainActivity.this, R.drawable.logo);
                    drawerAdapter.headerLayout.setBackground(layoutBack);
                    drawerOpen = false;
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                Log.e("value OFFSET DRAWER", String.valueOf(slideOffset));
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().hide();
                drawerOpen = true;
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);

        // Matches the toggle's indicator to the drawer's current open or closed state.
        drawerToggle.syncState();
        drawerAdapter.setOnItemClickListener(new DrawerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String code) {
                // Dispatches on the key set for each DrawerItem. "Sub" and unknown keys do
                // nothing.
                switch (code) {
                    case "Sub":
                        break;
                    case "Rate":
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The market string is parsed as-is. If no app handles it, nothing opens.
                        intent.setData(Uri.parse(getString(R.string.market)));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "Share":
                        shareHelper.share();
                        break;
                    case "Twitter":
                        openUrl(socialLinks.getTwitter());
                        break;
                    case "Facebook":
                        openUrl(socialLinks.getFacebook());
                        break;
                    case "Googleplus":
                        openUrl(socialLinks.getGooglePlus());
                        break;
                    default:
                        break;
                }
            }
        });
        // On Android M and later this may open the system dialog. The stored flag stays false
        // until onRequestPermissionsResult reports a grant.
        boolean permissionState;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionState = requestStoragePermissions();
        } else {
            permissionState = true;
        }
        if (permissionState) {
            appPreferences.setPermissions(true);
        } else {
            appPreferences.setPermissions(false);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        startupLoader = new StorageHelper();
        startupLoader.createFolders();
        currentTab = 0;
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // setupWithViewPager creates one tab per adapter page using the adapter's titles. The loop
        // then swaps each tab's view for the tab_layout view while keeping the same title text.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_layout, tabLayout, false);
            TextView tabTextView = (TextView) relativeLayout.findViewById(R.id.tab_title);
            tabTextView.setText(tab.getText());
            tab.setCustomView(relativeLayout);
            // The first tab is selected and the divider hidden. Any exception is swallowed, so a
            // missing divider view does not stop the rest of setup.
            if (i == 0) {
                try {
                    tab.select();
                    LinearLayout divider = (LinearLayout) findViewById(R.id.divider);
                    divider.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        }
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Added after the setup loop has already selected tab 0, so that first selection fires no
        // callbacks.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("TAB", tab.getText().toString());
                // Position 1 asks favouritesListener to load, 20 ms later.
                if (tab.getPosition() == 1) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            favouritesListener.loadFavourites();
                        }
                    }, 20);
                }
                // Position 0 reloads the configuration, 20 ms later, only when the stored
                // permission flag is true and the saved "titleArray" list is non-empty. Otherwise
                // it calls reloadTab at once.
                if (tab.getPosition() == 0) {
                    if (appPreferences.getPermissions() && (socialLinks.loadStringList("titleArray", MainActivity.this).size() > 0)) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                configListener.reloadConfiguration();
                            }
                        }, 20);
                    } else {
                        tabReloadListener.reloadTab();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.e("TAB", "reslected");
            }
        });
        adContainer = (LinearLayout) findViewById(R.id.anuncio21);
        // A SMART_BANNER ad is created in code, loaded with a default request and added to the
        // anuncio21 container.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest.Builder builder = new AdRequest.Builder();
        adView.loadAd(builder.build());
        adContainer.addView(adView);
        // Each tap on the update icon posts refreshListener.refresh to run 20 ms later.
        updateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshListener.refresh();
                    }
                }, 20);
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchDialog dialog = new SearchDialog(new SearchDialog.SearchListener() {
                    @Override
                    public void onResult(String id, final String value) {
                        // Only results whose id is "search" are sent on, and the entered value
                        // goes to searchHandler 20 ms later.
                        if (id.equals("search")) {
                            Log.e("search", value);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    searchHandler.search(value);
                                }
                            }, 20);
                        }
                    }
                });
                dialog.show(MainActivity.this, MainActivity.class);
            }
        });
    }

    /**
     * Reads extras from getIntent(), the intent that launched this activity, rather than from
     * data. getBoolean returns false when "flag" is missing, so the drawer opens only when the
     * launcher set the flag to true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            hasFlag = extras.getBoolean("flag");
            if (hasFlag) {
                flagHandled = false;
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item opens MainConfigurationActivity and the terms item opens
        // MainLicenceActivity. Any other item goes to the superclass.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, MainConfigurationActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_terms) {
            Intent intentTerms = new Intent(this, MainLicenceActivity.class);
            startActivity(intentTerms);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // getIntent() keeps its launch extras across resumes, so id_FromFragment is removed once
        // read and acted on only at the first resume.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key gives the empty default, so nothing below runs.
            String fromFragment = extras.getString("id_FromFragment", "");
            getIntent().removeExtra("id_FromFragment");
            if (!fromFragment.isEmpty()) {
                Log.e("fromFragment", fromFragment);
                // "VideoListFragment" selects tab 0 and "FavouritesFragment" selects tab 1.
                // Because of the tab listener, selecting a tab can also trigger its loads if the
                // tab was not already selected.
                if (fromFragment.equals("VideoListFragment")) {
                    tabLayout.getTabAt(0).select();
                }
                if (fromFragment.equals("FavouritesFragment")) {
                    tabLayout.getTabAt(1).select();
                }
                // "Configuration" triggers a configuration reload 20 ms later, whatever tab is
                // showing.
                if (fromFragment.equals("Configuration")) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            configListener.reloadConfiguration();
                        }
                    }, 20);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Called when the update icon is tapped.
     */
    public interface RefreshListener {
        void refresh();
    }

    /**
     * Called when tab 0 is selected without the storage flag or without saved titles.
     */
    public interface TabReloadListener {
        void reloadTab();
    }

    public interface SettingsListener {

    }

    public interface ContentListener {

    }

    public interface StateListener {

    }

    /**
     * Receives the text the user entered in the search dialog.
     */
    public interface SearchHandler {
        void search(String value);
    }

    /**
     * Called when tab 1 becomes selected.
     */
    public interface FavouritesListener {
        void loadFavourites();
    }

    /**
     * Called when tab 0 is selected with the storage flag and saved titles present, and when the
     * activity resumes with "Configuration" as id_FromFragment.
     */
    public interface ConfigListener {
        void reloadConfiguration();
    }
}
