/*
 * Tests the three built-in code tabs and the star sort. Starring a row moves it under a Starred
 * codes header, and the tab's file keeps the star across restarts. Unstarring the last starred
 * code drops both headers. Both sort methods stay valid with equal ranks and with kind 0 items.
 */
package com.dalraren.secretcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.dalraren.secretcodes.fragments.BaseCodeFragment;
import com.dalraren.secretcodes.fragments.CodesFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CodesTabTest {

    static CodesFragment selectTab(MainActivity main, int tab) {
        ((TabLayout) main.findViewById(R.id.tabanim_tabs)).getTabAt(tab).select();
        // Runs the main looper 100 ms ahead so the tab switch and any posted work finish before
        // the pager is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(tab, ((ViewPager) main.findViewById(R.id.tabanim_viewpager)).getCurrentItem());
        // Tab 0 is the SECRET CODES list; tabs 1 to 3 are CodesFragment instances.
        return (CodesFragment) main.pagerAdapter.getItem(tab);
    }

    @Test
    public void eachTabShowsItsBuiltInListAndSavesItsStars() throws Exception {
        MainActivity main = TestApps.startMain().get();
        String[] first = {"*#06#", "*#0*#", "##2539 #"};
        // Expected row counts and first codes of COMMON, SAMSUNG and HTC, with the file each tab
        // saves to.
        int[] sizes = {3, 17, 8};
        String[] files = {"commoncodes", "samsungcodes", "htccodes"};
        for (int type = 1; type <= 3; type++) {
            CodesFragment tab = selectTab(main, type);
            List<String> rows = TestApps.rows(tab);
            assertEquals(sizes[type - 1], rows.size());
            assertEquals(first[type - 1], rows.get(0));

            // Starring row 1 puts it under Starred codes and row 0 under Other codes.
            TestApps.click(tab, 1, R.id.star_button);
            assertEquals(Arrays.asList("Starred codes", rows.get(1), "Other codes", rows.get(0)), TestApps.rows(tab).subList(0, 4));
            // The saved line keeps the code's id 1 even though it now comes first, and the first
            // line ends with its true star flag.
            assertTrue(TestApps.read(files[type - 1]).contains("1\t" + rows.get(1) + "\t"));
            assertTrue(TestApps.read(files[type - 1]).split("\n")[0].endsWith("\ttrue"));
        }
    }

    @Test
    public void starIsKeptOnTheNextStartAndUnstarringDropsTheHeaders() throws Exception {
        ActivityController<MainActivity> first = TestApps.startMain();
        TestApps.click(selectTab(first.get(), 1), 1, R.id.star_button);
        // Destroying the first activity ends that run, so the next start reads the star back from
        // the file.
        first.pause().stop().destroy();

        CodesFragment common = selectTab(TestApps.startMain().get(), 1);
        assertEquals(Arrays.asList("Starred codes", "*#07#", "Other codes", "*#06#", "*#*#4636#*#*"), TestApps.rows(common));
        TestApps.click(common, 1, R.id.star_button);
        assertEquals(Arrays.asList("*#06#", "*#07#", "*#*#4636#*#*"), TestApps.rows(common));
        // Splitting after each newline keeps the newline, so the first line matches CodeItem's
        // line for id 0 exactly.
        assertEquals("0\t*#06#\tIMEI Number\tfalse\n", TestApps.read("commoncodes").split("(?<=\n)")[0]);
        assertTrue(!TestApps.read("commoncodes").contains("true"));
    }

    @Test
    public void bothSortsTakeEqualRanksAndKindZeroItems() {
        BaseCodeFragment fragment = new BaseCodeFragment();
        for (boolean secret : new boolean[] {false, true}) {
            // From 32 items on, a comparator that breaks its contract makes the sort throw.
            List<ListItem> equalRanks = new ArrayList<>(), kindZero = new ArrayList<>();
            for (int i = 0; i < 32; i++) {
                equalRanks.add(code(secret, i % 2));
                kindZero.add(i % 2 == 0 ? new ListItem(0) : code(secret, 32 - i));
            }
            for (List<ListItem> codes : Arrays.asList(equalRanks, kindZero)) {
                if (secret) fragment.sortStarredSecretCodes(codes);
                else fragment.sortStarredCodes(codes);
            }
            // After sorting, sixteen items of rank 0 come first, then sixteen of rank 1.
            assertEquals(Arrays.asList(0, 1), Arrays.asList(equalRanks.get(15).getRank(), equalRanks.get(16).getRank()));
            // Sixteen codes with odd ranks 31 down to 1 sit among sixteen kind 0 items. Sorted,
            // the codes come first in rising rank, so index 15 holds rank 31, and the kind 0 items
            // follow from index 16.
            assertEquals(Arrays.asList(secret ? 2 : 3, 0), Arrays.asList(kindZero.get(15).getKind(), kindZero.get(16).getKind()));
            assertEquals(31, kindZero.get(15).getRank());
        }
    }

    static ListItem code(boolean secret, int rank) {
        // A CodeItem's constructor sets rank 0 from its id, which setRank then replaces.
        ListItem code = secret ? new SecretCode("", null, "", "", "", false) : new CodeItem(0, "", "");
        code.setRank(rank);
        return code;
    }
}
