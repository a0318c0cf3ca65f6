/*
 * Fills the statistics preferences of the four modes, opens each statistics screen and the total
 * from the menu, reads the values back, and checks reset with yes and with no. store writes the
 * same counters under each suffix of GROUPS and the time key of TIMES; index i of GROUPS, TIMES
 * and BUTTONS refers to the same mode. shown splits the screen's first text on blank lines and
 * keeps what follows the last ": " of each entry. reset clicks the second child of the screen's
 * layout and answers the dialog by its button number.
 */
package com.dralenia.zahlenspielpro.lars.statistic_activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralenia.zahlenspielpro.lars.App;
import com.dralenia.zahlenspielpro.lars.NeuesMenu;
import com.dralenia.zahlenspielpro.lars.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private static final String[] GROUPS = {"18", "19", "Quick", "Spalte"};
    private static final String[] TIMES = {"Zeit2", "Zeit", "ZeitQuick", "ZeitSpalte"};
    private static final int[] BUTTONS = {R.id.button18, R.id.button19, R.id.buttonQuick, R.id.buttonSpalte};

    private static void store() {
        SharedPreferences.Editor editor = App.prefs().edit();
        for (int i = 0; i < GROUPS.length; i++) {
            // Per mode this gives 2 wins, 30 moves, total size 90, current size 27, 5 current
            // moves and 3725000 ms, which is 1:02:05.
            editor.putInt("geschafft" + GROUPS[i], 2).putInt("richtigzuge" + GROUPS[i], 30)
                    .putInt("groessegesamt" + GROUPS[i], 90).putInt("groessejetzt" + GROUPS[i], 27)
                    .putInt("richtigzugejetzt" + GROUPS[i], 5).putLong(TIMES[i], 3725000);
        }
        // The Bonus record is 61000 ms, or 0:01:01, with 3 Bonus wins; only the total screen shows
        // these.
        editor.putLong("ZeitRekordBonus", 61000).putInt("geschafftBonus", 3).commit();
    }

    /** The values of a statistics screen, each after its label. */
    private static List<String> shown(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        ViewGroup main = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        List<String> values = new ArrayList<>();
        // An entry without ": " gives an index of -1 + 2 = 1 and loses its first character.
        for (String line : ((TextView) main.getChildAt(0)).getText().toString().split("\n\n")) {
            values.add(line.substring(line.lastIndexOf(": ") + 2));
        }
        return values;
    }

    private static void reset(Activity screen, int answer) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
        App.dialogButton(answer).performClick();
    }

    private static Activity open(int button) {
        return App.next(App.choose(R.id.stats_button, button));
    }

    @Test
    public void eachModeShowsItsStatisticsAndResetsThem() {
        store();
        for (int i = 0; i < GROUPS.length; i++) {
            Activity screen = open(BUTTONS[i]);
            assertEquals(Arrays.asList("2", "30", "90", "10", "27", "5", "1:02:05"), shown(screen));
            reset(screen, 1);
            // Yes clears both the screen and the stored preferences, and reopening the screen
            // still shows zeros.
            assertEquals(Arrays.asList("0", "0", "0", "0", "0", "0", "0:00:00"), shown(screen));
            assertEquals(0, App.prefs().getInt("geschafft" + GROUPS[i], -1));
            assertEquals(0, App.prefs().getLong(TIMES[i], -1));
            assertEquals(Arrays.asList("0", "0", "0", "0", "0", "0", "0:00:00"), shown(open(BUTTONS[i])));
        }
    }

    @Test
    public void theTotalAddsTheModesUpAndResetsThemAll() {
        store();
        Activity total = open(R.id.statisticsTotalButton);
        // The total sums the four modes: 4 x 2 = 8, 4 x 30 = 120, 4 x 90 = 360, 4 x 27 = 108, 4 x
        // 5 = 20, and 4 x 3725000 = 14900000 ms, or 4:08:20; then come the Bonus record and the
        // Bonus wins.
        assertEquals(Arrays.asList("8", "120", "360", "40", "108", "20", "4:08:20", "0:01:01", "3"), shown(total));
        reset(total, 1);
        total = open(R.id.statisticsTotalButton);
        // The total reset clears the Bonus record but leaves the 3 Bonus wins.
        assertEquals(Arrays.asList("0", "0", "0", "0", "0", "0", "0:00:00", "0:00:00", "3"), shown(total));
    }

    @Test
    public void aDeclinedResetChangesNothing() {
        store();
        Activity screen = open(R.id.buttonSpalte);
        // Answer 2 declines, so both the screen and the preferences stay unchanged.
        reset(screen, 2);
        assertEquals(Arrays.asList("2", "30", "90", "10", "27", "5", "1:02:05"), shown(screen));
        assertEquals(2, App.prefs().getInt("geschafftSpalte", 0));
    }

    @Test
    public void theChooserGoesAndTheMenuComesBack() {
        NeuesMenu menu = App.choose(R.id.stats_button, R.id.button19);
        // Choosing replaces the mode buttons and disables the menu; after a stop and restart of
        // the menu, its buttons are enabled again.
        assertNull(menu.findViewById(R.id.button19));
        assertFalse(menu.findViewById(R.id.para_button).isEnabled());
        App.menuController.pause().stop().restart().start().resume();
        App.idle();
        assertTrue(menu.findViewById(R.id.para_button).isEnabled());
        assertTrue(menu.findViewById(R.id.stats_button).isEnabled());
    }
}
