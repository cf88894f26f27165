/*
 * Hosts the app's main screen: a ViewPager with a scanned-codes tab and three fixed code lists
 * (common, Samsung, HTC), plus a banner ad and the options menu. onCreate() publishes the activity
 * in static fields, requests consent, builds the tabs and starts loader 1. onCreateLoader() then
 * shows a progress dialog and returns a CodeLoader. That loader either reads "scodes" through
 * loadSavedCodes() or scans the installed apps, and onLoadFinished() shows the result, fills the
 * first tab's adapter and saves the list. The flags scanRequested and saveOnPause are shared with
 * CodeLoader and InfoActivity. Saved lists are tab-separated text files, one code per line.
 */
package com.dalraren.secretcodes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.dalraren.secretcodes.fragments.CodeListFragment;
import com.dalraren.secretcodes.fragments.CodesFragment;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<List<SecretCode>> {

    LinearLayout adContainer;
    /**
     * Set in onCreate(); CodeLoader.loadInBackground() and InfoActivity reach the activity through
     * this static field.
     */
    static public MainActivity instance;
    SectionsPagerAdapter pagerAdapter;
    AdView adView;
    public boolean scanRequested = false; // Sets scan secret codes one more time
    public boolean saveOnPause = false; // On Main screen Pause, codes should be saved to stores
    /**
     * Chooses which message onLoadFinished() shows; it is reset in onCreateLoader() and again
     * after the result dialog has read it.
     */
    boolean scanCancelled = false; // Was the scan cancelled by user?
    /**
     * App compares this number with the stored "version" file when the process starts.
     */
    public static final int CODEVERSION = 13;

    /**
     * Set in onCreate() and used for dialog builders and for getFilesDir() in the load methods,
     * which run on the loader's background thread.
     */
    public static Context context;

    /**
     * Tab order follows the order of addFragment() calls, and onLoadFinished() and onPause() cast
     * position 0 to CodeListFragment, so that tab must stay first. Each CodesFragment gets "type"
     * 1, 2 or 3, for COMMON, SAMSUNG and HTC.
     */
    private void setupViewPager(ViewPager viewPager) {

        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new CodeListFragment(), "SECRET CODES");
        Bundle args = new Bundle();
        args.putInt("type", 1);
        Fragment pf = new CodesFragment();
        pf.setArguments(args);
        pagerAdapter.addFragment(pf, "COMMON");
        // A new Bundle for each fragment keeps each tab's "type" value separate.
        args = new Bundle();
        args.putInt("type", 2);
        pf = new CodesFragment();
        pf.setArguments(args);
        pagerAdapter.addFragment(pf, "SAMSUNG");
        args = new Bundle();
        args.putInt("type", 3);
        pf = new CodesFragment();
        pf.setArguments(args);
        pagerAdapter.addFragment(pf, "HTC");
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onLoaderReset(Loader<List<SecretCode>> loader) {
    }

    /**
     * Receives the loaded codes. CodeLoader.loadInBackground() sets needsReload to true when it scanned instead
     * of reading the file; only then is the result dialog shown and the list saved.
     */
    @Override
    public void onLoadFinished(Loader<List<SecretCode>> loader, List<SecretCode> data) {
        CodeLoader cloader = (CodeLoader) loader;
        if (cloader.needsReload) {
            /**
             * Create dialog to tell user how many secret codes were found. Only when code scan
             * was done on this time.
             */
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Search complete");
            String message;
            if (scanCancelled) {
                message = "Found " + data.size() + " Secret Codes. There may be more but the scan has ben canceled. You can always scan again by going to Settings -> Scan again";
            } else message = "Found " + data.size() + " Secret Codes.";
            // Cleared right after use, so a later dialog does not repeat the cancelled wording.
            scanCancelled = false;
            builder.setMessage(message)
                    .setCancelable(false)
                    .setNeutralButton("OK", new DialogDismissListener(this));
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        // Copied into a new list because a List<SecretCode> cannot be passed where a
        // List<ListItem> is expected.
        List<ListItem> items = new ArrayList<>();
        items.addAll(data);

        // getItem() returns the same fragment instance that setupViewPager() added, so this
        // reaches the live list tab, not a new copy.
        CodeListFragment cfrag = (CodeListFragment) pagerAdapter.getItem(0);
        // A new adapter is built on every load, so a rescan replaces the whole list instead of
        // merging with it.
        CodeListAdapter adapter = new CodeListAdapter(items,cfrag);
        cfrag.setAdapter(adapter);
        cfrag.setItems(adapter.getItems());
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        cfrag.setViewAdapter(adapter);

        if (cloader.needsReload) {
            CodeListAdapter fragmentAdapter = cfrag.getAdapter();
            // Overwrites "scodes" with the adapter's items; this also stores a rescan that loadInBackground() did
            // not write.
            if (fragmentAdapter != null) saveCodes(fragmentAdapter.getItems(), "scodes", true);
        }

        // The ad request is built only after the codes are shown, so ad loading does not compete
        // with the scan.
        App
                .getInstance()
                .getAdManager()
                .buildAdRequest();

        adView.setAdListener(new AdRetryListener(this));
    }

    @Override
    public void onConsentNeedsToBeRequested(com.michaelflisar.gdprdialog.a.h data) {
        // Passes the consent data straight to the app-wide consent manager, which shows the dialog
        // over this activity.
        App.getInstance().getConsent().showConsentDialog(this, data);
    }

    @Override
    public void onConsentInfoUpdate(com.michaelflisar.gdprdialog.f state, boolean isNewState) {
    }

    /**
     * Saves code items to storage, skipping items of kind 1.
     * @param items The list of codes
     * @param filename Where data will be stored
     * @param append if true, an existing file is overwritten. If false, data is only written when the file does not exist yet.
     */
    public void saveCodes(List<? extends ListItem> items, String filename, boolean append) {
        File file;

        File filesDir = getFilesDir();
        file = new File(filesDir, filename);

        // Example: with append false and "scodes" already present, nothing is written; with append
        // true, the file is truncated and rewritten.
        if (append || !file.exists()) {
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                for (int i = 0; i < items.size(); i++) {

                    // Items of kind 1 are not stored.
                    if (items.get(i).getKind() != 1) outputStream.write(items.get(i).toString().getBytes());
                }
            } catch (Exception e) {
                // A partly written file is removed, so the next load falls back as for a missing file.
                file.delete();
            }
        }
    }

    /**
     * Loads the list of recommended common secret codes
     * @return a list of code items
     */
    public List<ListItem> getCommonCodes() {
        List<CodeItem> citems;
        List<ListItem> items;

        citems = loadCodesFromFile("commoncodes");

        items = new ArrayList<>();
        items.add(new CodeHeader(0,"Starred codes"," "));
        items.add(new CodeHeader(1,"Other codes"," "));

        // loadCodesFromFile() returns null both for a missing file and for a read error, so either
        // case falls back to the built-in defaults.
        if (citems == null) {
            items.add(new CodeItem(0, "*#06#", "IMEI Number"));
            items.add(new CodeItem(1, "*#07#", "SAR (Specific Absorption Rate) limit level information"));
            items.add(new CodeItem(2, "*#*#4636#*#*", "Info about device"));
        } else {
                for (int i=0; i < citems.size(); i++) {
                items.add(citems.get(i));
            }
        }

        return items;
    }

    /**
     * Loads the list of HTC secret codes
     * @return a list of code items
     */
    public List<ListItem> getHtcCodes() {
        List<CodeItem> citems;
        List<ListItem> items;

        citems = loadCodesFromFile("htccodes");

        items = new ArrayList<>();
        items.add(new CodeHeader(0,"Starred codes"," "));
        items.add(new CodeHeader(1,"Other codes"," "));

        if (citems == null) {
            items.add(new CodeItem(0, "##2539 #", "HTC Info menu"));
            items.add(new CodeItem(1, "##3282#", "EPST menu"));
            items.add(new CodeItem(2, "##33284#", "Field trial menu"));
            items.add(new CodeItem(3, "##3424#", "Diagnostic mode"));
            items.add(new CodeItem(4, "##7738#", "Protocol Revision"));
            items.add(new CodeItem(5, "##786#", "Reverse Logistics Support"));
            items.add(new CodeItem(6, "##8626337#", "VOCODER"));
            items.add(new CodeItem(7, "*#*#", "HTC Info menu"));
        } else for (int i=0; i < citems.size(); i++) {
            items.add(citems.get(i));
        }

        return items;
    }

    /**
     * Loads the list of Samsung secret codes
     * @return a list of code items
     */
    public List<ListItem> getSamsungCodes() {
        List<CodeItem> citems;
        List<ListItem> items;

        citems = loadCodesFromFile("samsungcodes");

        items = new ArrayList<>();
        items.add(new CodeHeader(0,"Starred codes"," "));
        items.add(new CodeHeader(1,"Other codes"," "));

        if (citems == null) {
            items.add(new CodeItem(0, "*#0*#", "LCD test"));
            items.add(new CodeItem(1, "*#1111#", "Software/Firmware information"));
            items.add(new CodeItem(2, "*#2222#", "Shows hardware version"));
            items.add(new CodeItem(3, "*#1234#", "Shows PDA and firmware information like AP, CP and CSC version"));
            items.add(new CodeItem(4, "*#12580*369#", "Shows both software and hardware information"));
            items.add(new CodeItem(5, "*#7353#", "Testing menu"));
            items.add(new CodeItem(6, "*#0011#", "Shows status information of GSM network"));
            items.add(new CodeItem(7, "*#0228#", "Battery status"));
            items.add(new CodeItem(8, "*#0283#", "Loopback test"));
            items.add(new CodeItem(9, "*#9090#", "Service mode"));
            items.add(new CodeItem(10, "*#7412365*", "Camera firmware information"));
            items.add(new CodeItem(11, "*#34971539#", "Advanced camera firmware information. Also allows to update firmware. Do at your own risk!"));
            items.add(new CodeItem(12, "*#0808#", "USB settings. Do not change if you don't know what are you doing"));
            items.add(new CodeItem(13, "*#9900#", "Enter into System Dump mode"));
            items.add(new CodeItem(14, "*#2663#", "Shows touch screen firmware information"));
            items.add(new CodeItem(15, "*#22558463#", "Reset total call time (same as Call log -> More -> Call duration -> Reset)"));
            items.add(new CodeItem(16, "#7465625*638*#", "Very advanced code which allows to insert Network Lock Control Key code. Do not change anything without proper knowledge otherwise it may break your phone!!!"));
        } else
            for (int i=0; i < citems.size(); i++) {
                items.add(citems.get(i));
            }

        return items;
    }

    @Override
    public void onBackPressed(){
        // Sends the task to the background instead of finishing the activity, so the loaded list
        // and its loader survive without a rescan.
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_animation);
        // Both static fields must be set before initLoader() below, because the loader's
        // background work reads them.
        context = this;
        instance = this;

        App.getInstance().getConsent().requestConsent(MainActivity.this);

        InterstitialAdManager adManager = App.getInstance().getAdManager();
        adContainer = findViewById(R.id.adMobView);

        // The banner comes from the shared ad manager and is placed in the adMobView container
        // before any ad request is made; the request follows in onLoadFinished().
        adView = adManager.createBannerView();
        adContainer.addView(adView);

        // With readAgain false, the defaults from settings.xml are written only the first time, so
        // later user changes are kept.
        PreferenceManager.setDefaultValues(this, R.xml.settings,false);

        PreferenceManager.getDefaultSharedPreferences(this).getString("version","1.7.2");

        findViewById(R.id.tabanim_maincontent);

        Toolbar toolbar = findViewById(R.id.tabanim_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        ViewPager viewPager = findViewById(R.id.tabanim_viewpager);
        setupViewPager(viewPager);

        TabLayout tabLayout = findViewById(R.id.tabanim_tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.color4));
        toolbar.setBackgroundColor(getResources().getColor(R.color.color4));
        // initLoader() calls onCreateLoader() only when no loader with id 1 exists yet; after a
        // configuration change, the existing CodeLoader is reused, and its onStartLoading() skips
        // work if it still holds results.
        getSupportLoaderManager().initLoader(1,null,this);

        tabLayout.addOnTabSelectedListener(new PagerTabListener(this, viewPager));

    }

    /**
     * Holds the fragments and titles in two parallel lists in the order they were added; getItem()
     * returns those stored instances instead of creating new ones.
     */
    static class SectionsPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment pf, String title) {
            fragments.add(pf);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }

    @Override
    public Loader<List<SecretCode>> onCreateLoader(int id, Bundle args) {
        // The progress bar's maximum is the number of installed applications, the same set the
        // scan walks through.
        int count = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA).size();
        scanCancelled = false;
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMax(count);
        progressDialog.setMessage("Looking for secret codes. Please wait, it may take a while...");
        progressDialog.setTitle("Loading Secret Codes");
        // The dialog is shown before the loader exists; CodeLoader.loadInBackground() dismisses it
        // on every path, even when the codes come from the file.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog is shown before the loader exists; CodeLoader.loadInBackground() dismisses it on every path,
        // even when the codes come from the file.
        progressDialog.show();

        // A cancel listener is attached so the user can cancel the dialog.
        progressDialog.setOnCancelListener(new DialogCancelListener(this));
        return new CodeLoader(this,progressDialog);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Opens the system share chooser with a plain-text description of the app.
     */
    void shareApp(MenuItem item) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT,"This app will find all secret codes hidden in your device allowing you to run them.\nhttp://play.google.com/store/apps/details?id=com.dalraren.secretcodes");
        startActivity(Intent.createChooser(sendIntent, "Share this app"));
    }

    /**
     * Builds a non-cancelable rate prompt whose outside taps still dismiss it; the two buttons
     * hand control to RateNowListener and CancelButtonListener.
     */
    void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Rate this app");
        builder.setMessage("If you enjoy this app, please take a moment to rate it. It won't take more than a minute. Thank you for your support!")
                .setCancelable(false)
                .setPositiveButton("Rate now", new RateNowListener(this))
                .setNegativeButton("No, thanks", new CancelButtonListener(this));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Rate and share return true here; the other handled items fall through to the superclass
        // call at the end.
        if (id == R.id.action_rate){
            showRateDialog();
            return true;
        }  else if (id == R.id.menu_moreapps) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Studio"));
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Sample Studio"));
                startActivity(browserIntent);
            }
        } else if (id == R.id.action_share){
            shareApp(item);
            return true;
        } else if (id == R.id.scan_codes) {
            // Set first so the next CodeLoader.loadInBackground() call scans instead of reading
            // "scodes"; loadInBackground() clears it afterwards.
            scanRequested = true;
            // restartLoader() throws away the current loader, so onCreateLoader() runs again,
            // showing a fresh progress dialog and a new CodeLoader.
            getSupportLoaderManager().restartLoader(1,null,this);
        } else if (id == R.id.action_gdpr) {
            App.getInstance()
                    .getConsent()
                    .resetAndRequestConsent(MainActivity.this);
        } else if (id == R.id.action_licenses) {
            Intent intent = new Intent(this, LicenserActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // InfoActivity sets this flag when a direct run is refused; from then on, the current list
        // is written to "scodes" whenever this screen pauses.
        if (saveOnPause){
            // Save code to local storage
            CodeListFragment codeList = (CodeListFragment)pagerAdapter.getItem(0);
            CodeListAdapter adapter = codeList.getAdapter();

            // The adapter is null until the first onLoadFinished(), so a pause before loading
            // finishes saves nothing.
            if (adapter != null) saveCodes(adapter.getItems(), "scodes", true);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The consent menu item is hidden when the consent manager reports that consent is not
        // required.
        if (App.getInstance().getConsent().isConsentNotRequired()) {
            menu.findItem(R.id.action_gdpr).setVisible(false);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns null when "scodes" is missing, which makes CodeLoader scan instead. Each line is
     * split on tabs into at least 8 fields: field 0 is the rank, fields 1 to 5 feed the
     * constructor (3 as a URI), 6 is the starred flag and 7 is the last constructor argument. An
     * IOException part way through keeps the codes read so far instead of returning null.
     */
    public List<SecretCode> loadSavedCodes() {
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, "scodes");

        if (!file.exists()) return null;

        List<SecretCode> list = new ArrayList<>();
        String line;
        String[] codedata;
        SecretCode code;

        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            while ((line = reader.readLine()) != null) {
                codedata = line.split("\t");
                // Any text other than exactly "false" counts as true, so "true", "1" or "yes" all
                // give true.
                code = new SecretCode(codedata[1],Uri.parse(codedata[3]),codedata[2],codedata[4],codedata[5],!codedata[7].equals("false"));
                code.setRank(Integer.valueOf(codedata[0]));
                code.starred = !codedata[6].equals("false");
                list.add(code);
            }
        } catch (IOException e) {
        }

        return list;
    }

    /**
     * Reads a tab-separated list with 4 fields per line: an int, the code, its text and a starred
     * flag. This matches the built-in CodeItem(0, "*#06#", "IMEI Number") entries. A missing file
     * or any IOException returns null, so callers fall back to their defaults.
     */
    public List<CodeItem> loadCodesFromFile(String filename) {

        File filesDir = context.getFilesDir();
        File file = new File(filesDir,filename);

        if (!file.exists()) return null;

        List<CodeItem> list = new ArrayList<>();
        String line;
        String[] codedata;
        CodeItem ci;

        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            while  ((line=reader.readLine()) != null) {
                codedata = line.split("\t");
                ci = new CodeItem(Integer.parseInt(codedata[0]),codedata[1],codedata[2]);
                // As in loadSavedCodes(), only the exact text "false" leaves the code unstarred.
                ci.starred = !codedata[3].equals("false");
                list.add(ci);
            }
        } catch (IOException e) {
            return null;
        }

        return list;
    }
}
