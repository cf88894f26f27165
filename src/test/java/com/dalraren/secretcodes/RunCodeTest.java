package com.dalraren.secretcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalraren.secretcodes.fragments.CodeListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RunCodeTest {

    /**
     * Rebuilt by start() before every test method, so no test sees another's activity or list.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;
    CodeListFragment list;

    @Before
    public void start() throws Exception {
        TestApps.install(TestApps.CODES, TestApps.GUARDED);
        controller = TestApps.startMain();
        main = controller.get();
        list = TestApps.codeList(main); // 4636 and 0842 are direct, 7262 is not
    }

    /**
     * Keeps only broadcasts with the secret code action, in the order they were sent during the
     * test, and returns their data URIs; the list is empty if none were sent.
     */
    static List<String> secretCodeBroadcasts() {
        List<String> codes = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.provider.Telephony.SECRET_CODE".equals(intent.getAction())) codes.add(intent.getDataString());
        }
        return codes;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks one new dial start
     * and not one left over from an earlier tap.
     */
    void assertCopiedAndDialled(String code) {
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals("*#*#" + code + "#*#*", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Paste the code", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());
    }

    /**
     * The stub interstitial is loaded at start; tapping the first row shows it, which clears its
     * loaded flag, and exactly one broadcast for 4636 follows.
     */
    @Test
    public void directCodeIsBroadcastAfterTheInterstitial() {
        assertTrue(App.getInstance().getAdManager().isLoaded());
        TestApps.click(list, 0, R.id.card_button);
        assertFalse(App.getInstance().getAdManager().isLoaded());
        assertEquals(List.of("android_secret_code://4636"), secretCodeBroadcasts());
    }

    @Test
    public void refusedCodeIsCopiedDialledAndSavedOnPause() throws Exception {
        // A context whose sendBroadcast always throws stands in for a device that refuses the
        // broadcast, which forces the copy-and-dial fallback.
        MainActivity.context = new ContextWrapper(main) {
            @Override
            public void sendBroadcast(Intent intent) {
                throw new SecurityException("Permission Denial: not allowed to send broadcast");
            }
        };
        TestApps.click(list, 0, R.id.card_button);
        // The refused code loses its direct flag.
        assertFalse(((SecretCode) list.getAdapter().getItems().get(0)).isDirectCode());
        assertCopiedAndDialled("4636");

        controller.pause();
        assertTrue(TestApps.read("scodes").startsWith("0\t4636\tCodes app\tandroid.resource://test.codes/0\ttest.codes\t"));
        assertTrue(TestApps.read("scodes").split("\n")[0].endsWith("\tfalse\tfalse"));
    }

    @Test
    public void codeThatIsNotDirectIsCopiedAndDialled() {
        // Row 2 is 7262 from the guarded app, which is not direct, so it goes straight to copy and
        // dial and no broadcast is sent at all.
        TestApps.click(list, 2, R.id.card_button);
        assertCopiedAndDialled("7262");
        assertEquals(List.of(), secretCodeBroadcasts());
    }

    /**
     * Position 0 taps the row itself. Robolectric only records the intent, so the InfoActivity is
     * built from it here.
     */
    InfoActivity openInfo(int position) {
        TestApps.click(list, position, 0);
        return Robolectric.buildActivity(InfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    String text(InfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    @Test
    public void infoScreenShowsTheCodeAndRunsOrCopiesIt() {
        InfoActivity info = openInfo(0);
        assertEquals("*#*#4636#*#*", text(info, R.id.textView4));
        assertEquals("Codes app", text(info, R.id.textView5));
        assertEquals("test.codes", text(info, R.id.textView6));
        assertTrue(text(info, R.id.textView7).endsWith("target/apks/codes.apk"));
        ImageView icon = info.findViewById(R.id.imageView2);
        assertEquals(R.drawable.unknown, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(1f, info.directButton.getAlpha(), 0);

        info.directButton.performClick();
        assertEquals(List.of("android_secret_code://4636"), secretCodeBroadcasts());
        info.copyButton.performClick();
        assertCopiedAndDialled("4636");

        InfoActivity guarded = openInfo(2);
        // A code that is not direct gets a half-faded button. Tapping it only shows a toast, so
        // the broadcast count stays at the 1 sent for 4636 above.
        assertEquals(0.5f, guarded.directButton.getAlpha(), 0);
        guarded.directButton.performClick();
        assertEquals("This code cannot be run directly", ShadowToast.getTextOfLatestToast());
        assertEquals(1, secretCodeBroadcasts().size());
    }
}
