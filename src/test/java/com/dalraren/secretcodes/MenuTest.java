/*
 * Tests the toolbar menu of MainActivity. Rating, more apps, sharing and licenses each start the
 * expected activity or dialog. The consent item and dialog appear for an EEA country, and the
 * dialog stops appearing once answered. The ad retry listener reloads after internal errors but
 * not after other errors. Robolectric records started activities and shown dialogs, which the
 * helpers here read back.
 */
package com.dalraren.secretcodes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    static boolean consentItemVisible(MainActivity main) {
        // Runs queued main-thread work first, so a menu refresh posted after a consent answer has
        // taken effect.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) main.findViewById(R.id.tabanim_toolbar)).getMenu().findItem(R.id.action_gdpr).isVisible();
    }

    @Test
    public void menuItemsDoTheirJobs() throws Exception {
        MainActivity main = TestApps.startMain().get();
        assertFalse("no consent is required outside the EEA", consentItemVisible(main));

        shadowOf(main).clickMenuItem(R.id.action_rate);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No, thanks", rate.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Robolectric does not check activities unless told to, so the market link starts here
        // without falling back.
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.dalraren.secretcodes", shadowOf(main).getNextStartedActivity().getDataString());

        // No app takes market: links, only the browser takes the web page.
        String web = "http://play.google.com/store/search?q=pub:Sample Studio";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "test.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.menu_moreapps);
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
        // Checks are turned off again so that later starts in this test are not rejected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        shadowOf(main).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser, so its text is read from the chooser's extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.dalraren.secretcodes"));

        shadowOf(main).clickMenuItem(R.id.action_licenses);
        LicenserActivity licenses = Robolectric.buildActivity(LicenserActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = licenses.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // The second license row names the consent dialog library.
        assertEquals("GDPRDialog", ((TextView) list.getChildAt(1).findViewById(R.id.text_library_name)).getText().toString());
    }

    /**
     * Counts every consent dialog shown since the test began, recognised by its title, so the
     * count only grows.
     */
    static int consentDialogs() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && "Personalised ads".equals(shadowOf((AlertDialog) dialog).getTitle().toString())) count++;
        }
        return count;
    }

    @Test
    public void consentIsAskedOnceInTheEeaAndAgainFromTheMenu() throws Exception {
        // A lower-case network country, which GdprConsentManager raises to upper case and finds in
        // its EEA list.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkCountryIso("de");
        MainActivity main = TestApps.startMain().get();
        assertEquals(1, consentDialogs());
        AlertDialog consent = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        // Agreeing stores the answer, so the second start reports it instead of asking again.
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        main = TestApps.startMain().get();
        assertEquals("answered, not asked again", 1, consentDialogs());
        assertTrue(consentItemVisible(main));
        // The consent item asks again, which shows a second dialog.
        shadowOf(main).clickMenuItem(R.id.action_gdpr);
        assertEquals(2, consentDialogs());
    }

    @Test
    public void bannerRetriesAfterTwoInternalErrorsOnly() throws Exception {
        MainActivity main = TestApps.startMain().get();
        InterstitialAdManager ads = App.getInstance().getAdManager();
        AdRetryListener listener = new AdRetryListener(main);
        // Whether the interstitial reports loaded after each failure shows whether the listener
        // reloaded.
        boolean[] rebuilt = new boolean[3];
        for (int i = 0; i < 3; i++) {
            // Shows any loaded ad first, so each round starts from not loaded.
            ads.showIfLoaded();
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            rebuilt[i] = ads.isLoaded();
        }
        // The first two internal errors lead to a reload; the third does not.
        assertArrayEquals(new boolean[] {true, true, false}, rebuilt);

        listener = new AdRetryListener(main);
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        // Neither of these errors leads to a reload.
        assertFalse(ads.isLoaded());
    }
}
