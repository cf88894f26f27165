/*
 * Robolectric tests of the app's start. They cover the launcher path through the splash screen to
 * the tabbed MainActivity with its banner, and how App's start handles the version file and the
 * saved code files in the files directory.
 */
package com.dalraren.secretcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launcherShowsTheInterstitialAndOpensTheTabs() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dalraren.secretcodes");
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // Polls until the splash finishes itself, which it does after its timer hands over.
        TestApps.waitUntil(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The check relies on a shown interstitial reporting that it is no longer loaded.
        assertFalse("the interstitial was shown", App.getInstance().getAdManager().isLoaded());

        MainActivity main = TestApps.startMain().get();
        TabLayout tabs = main.findViewById(R.id.tabanim_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(Arrays.asList("SECRET CODES", "COMMON", "SAMSUNG", "HTC"), titles);
        // The banner view is added as the first child of the ad container.
        assertTrue(((ViewGroup) main.findViewById(R.id.adMobView)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void versionFileKeepsTheCodeVersion() throws Exception {
        App app = App.getInstance();
        File dir = app.getFilesDir();
        // The version file holds CODEVERSION as decimal text.
        String current = String.valueOf(MainActivity.CODEVERSION);
        assertEquals(current, TestApps.read("version"));

        // Without a version file, saved codes go only when both scodes and dcodes exist.
        new File(dir, "version").delete();
        TestApps.write("scodes", "");
        // onCreate is called again on the same App to rerun its start-up checks against the
        // changed files.
        app.onCreate();
        assertTrue(new File(dir, "scodes").exists());
        new File(dir, "version").delete();
        TestApps.write("dcodes", "");
        app.onCreate();
        // With both files present and no version file, both files are deleted and the current
        // version is written.
        assertFalse(new File(dir, "scodes").exists());
        assertFalse(new File(dir, "dcodes").exists());
        assertEquals(current, TestApps.read("version"));

        // A lower stored number is raised, and the saved codes stay.
        TestApps.write("version", "5");
        TestApps.write("scodes", "");
        app.onCreate();
        assertEquals(current, TestApps.read("version"));
        assertTrue(new File(dir, "scodes").exists());

        // An empty version file does not stop the start.
        TestApps.write("version", "");
        // Passes as long as onCreate does not throw.
        app.onCreate();
    }
}
