/*
 * Robolectric tests of how the code list is filled. A first start scans the installed apps behind
 * a progress dialog, then reports a count in a result dialog and writes scodes. Cancelling that
 * dialog ends the scan with no codes. When scodes already exists, the list is read from it without
 * a scan, and star taps regroup the list and save at once. The scan menu item rescans and replaces
 * the file.
 */
package com.dalraren.secretcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.dalraren.secretcodes.fragments.CodeListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * Same layout as the app writes: index, code, label, icon URI, package, APK path, starred,
     * direct. Only 2222 is starred.
     */
    static final String SAVED = "0\t1111\tOne\tandroid.resource://one/0\tone\t/one.apk\tfalse\ttrue\n"
            + "1\t2222\tTwo\tandroid.resource://two/0\ttwo\t/two.apk\ttrue\ttrue\n";

    /**
     * Returns the first progress dialog shown so far, or null; the callers dereference it, so a
     * missing dialog fails the test with an exception.
     */
    static ProgressDialog progressDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) return (ProgressDialog) dialog;
        }
        return null;
    }

    @Test
    public void firstStartScansTheInstalledApps() throws Exception {
        TestApps.install(TestApps.CODES, TestApps.GUARDED, TestApps.PLAIN);
        MainActivity main = TestApps.startMain().get();

        // The scan steps once per app the package manager reports, so the expected max comes from
        // that count and not from the three APKs installed here.
        int apps = main.getPackageManager().getInstalledApplications(0).size();
        assertEquals(apps, progressDialog().getMax());
        assertEquals(apps, progressDialog().getProgress());
        // Three codes: 4636 and 0842 from CODES, 7262 from GUARDED, none from PLAIN.
        assertEquals("Found 3 Secret Codes.", TestApps.resultMessage());
        CodeListFragment list = TestApps.codeList(main);
        assertEquals(Arrays.asList("4636", "0842", "7262"), TestApps.rows(list));
        SecretCode guarded = (SecretCode) list.getAdapter().getItems().get(2);
        assertEquals("Guarded app", guarded.getLabel());
        assertFalse("its receiver requires a permission", guarded.isDirectCode());
        assertTrue(((SecretCode) list.getAdapter().getItems().get(0)).isDirectCode());
        assertEquals(3, TestApps.read("scodes").split("\n").length);
    }

    @Test
    public void cancellingTheProgressDialogEndsTheScan() throws Exception {
        TestApps.install(TestApps.CODES);
        // Only onCreate runs, so the progress dialog can be cancelled before the rest of the
        // lifecycle and before the scan finds anything.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        progressDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        controller.start().resume().visible();
        TestApps.waitUntil(() -> TestApps.codeList(controller.get()).getAdapter() != null);

        assertTrue(TestApps.resultMessage().startsWith("Found 0 Secret Codes. There may be more but the scan has ben canceled."));
        assertEquals(Collections.emptyList(), TestApps.rows(TestApps.codeList(controller.get())));
    }

    @Test
    public void laterStartReadsScodesAndSavesStars() throws Exception {
        TestApps.install(TestApps.CODES);
        TestApps.write("scodes", SAVED);
        MainActivity main = TestApps.startMain().get();
        CodeListFragment list = TestApps.codeList(main);
        assertNull("no scan, no result dialog", TestApps.resultMessage());
        // Starred codes sit under a "Starred codes" header, the rest under "Other codes".
        assertEquals(Arrays.asList("Starred codes", "2222", "Other codes", "1111"), TestApps.rows(list));

        // Position 3 is 1111. Starring it moves it up and rewrites its saved line at once; the
        // empty "Other codes" header stays.
        TestApps.click(list, 3, R.id.star_button);
        assertEquals(Arrays.asList("Starred codes", "1111", "2222", "Other codes"), TestApps.rows(list));
        assertTrue(TestApps.read("scodes").startsWith("0\t1111\tOne\tandroid.resource://one/0\tone\t/one.apk\ttrue\ttrue\n"));

        // Both star views toggle the star. The first unstars 1111 at row 1, which leaves 2222 at
        // row 1, and the second unstars it. With nothing starred, both headers go.
        TestApps.click(list, 1, R.id.star_button_rl);
        TestApps.click(list, 1, R.id.star_button);
        assertEquals(Arrays.asList("1111", "2222"), TestApps.rows(list));
        // Both saved codes are direct, so no "true\ttrue" means neither is starred any more.
        assertFalse(TestApps.read("scodes").contains("true\ttrue"));
    }

    @Test
    public void scanAgainOverwritesScodes() throws Exception {
        TestApps.install(TestApps.CODES);
        TestApps.write("scodes", SAVED);
        MainActivity main = TestApps.startMain().get();

        // Only CODES is installed, so the rescan finds 4636 and 0842 and the saved 1111 and 2222
        // vanish from the list and the file.
        shadowOf(main).clickMenuItem(R.id.scan_codes);
        TestApps.waitUntil(() -> "Found 2 Secret Codes.".equals(TestApps.resultMessage()));
        List<String> rows = TestApps.rows(TestApps.codeList(main));
        assertEquals(Arrays.asList("4636", "0842"), rows);
        assertFalse(TestApps.read("scodes").contains("1111"));
    }
}
