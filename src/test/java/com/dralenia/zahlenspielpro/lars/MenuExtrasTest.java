/*
 * Exercises the menu's side features through App's helpers: the tutorial and imprint screens,
 * store links, the support page, the rating reminder, the second-game note, the level notes and
 * the encoding of counters. Each test starts a fresh menu with App.menu(). It then reads the
 * outcome from started intents, the latest shown dialog or the shared preferences.
 */
package com.dralenia.zahlenspielpro.lars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.StringCodec;

@RunWith(RobolectricTestRunner.class)
public class MenuExtrasTest {
    /**
     * One day in milliseconds, 86,400,000; so 2 * DAY puts the first launch two days back and DAY
     * / 2 twelve hours back.
     */
    private static final long DAY = 24 * 60 * 60 * 1000;

    /**
     * Seeds the launch counter and first-launch time in the apprater preferences, which decide
     * whether the rating reminder appears on the next menu start.
     */
    private static void launched(long count, long firstLaunch) {
        App.prefs("apprater").edit().putLong("launch_count", count).putLong("date_firstlaunch", firstLaunch).commit();
    }

    @Test
    public void theTutorialShowsItsFourPagesInOrder() {
        NeuesMenu menu = App.menu();
        menu.findViewById(R.id.tutorial_button).performClick();
        FragmentActivity tutorial = App.next(menu);
        ViewGroup content = tutorial.findViewById(android.R.id.content);
        ViewPager pager = (ViewPager) content.getChildAt(0);
        // Expected texts for pages 0 to 3, in the order the pager's adapter serves them.
        int[] pages = {R.string.tutorial_a, R.string.tutorial_b, R.string.tutorial_c, R.string.tutorial_d};
        for (int i = 0; i < pages.length; i++) {
            pager.setCurrentItem(i);
            App.idle();
            // FragmentPagerAdapter tags each page fragment "android:switcher:" + container id +
            // ":" + position, which is how the page is looked up here. The idle before it lets the
            // pager's fragment transaction run first.
            View page = tutorial.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + pager.getId() + ":" + i).getView();
            // Each page's root view is itself the TextView holding its rule text.
            assertEquals(tutorial.getString(pages[i]), ((TextView) page).getText().toString());
        }
    }

    @Test
    public void theImprintShowsItsText() {
        NeuesMenu menu = App.menu();
        menu.findViewById(R.id.impressum_button).performClick();
        Activity imprint = App.next(menu);
        // The imprint sets a lone TextView as its content, so it is the content frame's first
        // child.
        ViewGroup content = imprint.findViewById(android.R.id.content);
        assertEquals(imprint.getString(R.string.imprint_text), ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void rateOpensTheStore() {
        NeuesMenu menu = App.menu();
        for (int id : new int[]{R.id.rate_button, R.id.text}) {
            menu.findViewById(id).performClick();
            Intent store = shadowOf(menu).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().startsWith("market://details?id="));
        }
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void rateAndSupportAreHiddenInTheListedCountries() {
        NeuesMenu menu = App.menu();
        assertEquals(View.GONE, menu.findViewById(R.id.rate_button).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.text).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.support_button).getVisibility());
        assertFalse(App.prefs().getBoolean("ShowNumbersGame2", true));
    }

    @Test
    public void supportShowsTheRatePageAndBackBringsTheMenu() {
        NeuesMenu menu = App.menu();
        menu.findViewById(R.id.support_button).performClick();
        App.idle();
        // While the rate page is shown the play button is disabled. Back removes the page, so
        // rateButton is no longer found, and enables the menu again.
        assertFalse(menu.findViewById(R.id.para_button).isEnabled());
        assertTrue(menu.findViewById(R.id.rateButton).isShown());
        menu.onBackPressed();
        App.idle();
        assertNull(menu.findViewById(R.id.rateButton));
        assertTrue(menu.findViewById(R.id.para_button).isEnabled());
    }

    @Test
    public void theRatePageFallsBackToTheWebAddress() {
        // With checkActivities on, an intent only starts if some activity resolves it. Only an
        // https VIEW handler is registered below, so the market link cannot resolve and the rate
        // page must fall back to the web address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        NeuesMenu menu = App.menu();
        menu.findViewById(R.id.support_button).performClick();
        App.idle();
        menu.findViewById(R.id.rateButton).performClick();
        App.idle();
        String address = shadowOf(menu).getNextStartedActivity().getDataString();
        assertTrue(address, address.startsWith("https://"));
        // Once the link is started the rate page is closed again.
        assertNull(menu.findViewById(R.id.rateButton));
    }

    @Test
    public void theRatingReminderComesFromTheThirdStartAfterADay() {
        // With the second-game note off, the only dialog that can appear is the rating reminder.
        App.prefs().edit().putBoolean("ShowNumbersGame2", false).commit();
        // Two days with one launch, and two launches within half a day, both stay below the
        // threshold, so no dialog is shown.
        launched(1, System.currentTimeMillis() - 2 * DAY);
        App.menu();
        assertNull(ShadowDialog.getLatestDialog());
        launched(2, System.currentTimeMillis() - DAY / 2);
        App.menu();
        assertNull(ShadowDialog.getLatestDialog());

        // Two stored launches with a first launch two days back bring the reminder. Its child 0 is
        // the text, so the buttons sit at index 1 (rate), 2 (later) and 3 (no thanks).
        launched(2, System.currentTimeMillis() - 2 * DAY);
        App.menu();
        App.dialogButton(2).performClick();   // later
        // Later leaves dontshowagain unset, so the very next menu start shows the reminder again.
        assertFalse(App.prefs("apprater").getBoolean("dontshowagain", false));
        NeuesMenu menu = App.menu();
        App.dialogButton(1).performClick();   // rate
        assertTrue(shadowOf(menu).getNextStartedActivity().getDataString().startsWith("market://"));
        // Rating both starts the store and sets dontshowagain.
        assertTrue(App.prefs("apprater").getBoolean("dontshowagain", false));

        // Clearing the apprater preferences removes the dontshowagain set by rating, so the
        // reminder can come back; five launches are past the threshold too.
        App.prefs("apprater").edit().clear().commit();
        launched(5, System.currentTimeMillis() - 2 * DAY);
        App.menu();
        App.dialogButton(3).performClick();   // no, thanks
        assertTrue(App.prefs("apprater").getBoolean("dontshowagain", false));
    }

    @Test
    public void theSecondGameNoteShowsUntilOneOfItsActions() {
        // Actions 2 to 4 are tried on a fresh note each round. Setting dontshowagain keeps the
        // rating reminder away, so the latest dialog is the note. ShowNumbersGame2 is set back to
        // true because every action clears it.
        for (int action = 2; action <= 4; action++) {   // the image, yes, no thank you
            App.prefs("apprater").edit().putBoolean("dontshowagain", true).putLong("launch_count", 3).commit();
            App.prefs().edit().putBoolean("ShowNumbersGame2", true).commit();
            App.menu();
            Dialog note = ShadowDialog.getLatestDialog();
            App.dialogButton(action).performClick();
            assertFalse(note.isShowing());
            assertFalse(App.prefs().getBoolean("ShowNumbersGame2", true));
        }
    }

    @Test
    public void eachLevelButtonShowsItsNote() {
        int[] buttons = {R.id.level1Button, R.id.level2Button, R.id.level3Button, R.id.level4Button, R.id.level5Button};
        int[] notes = {R.string.level1_done_info, R.string.level2_done_info, R.string.level3_done_info,
                R.string.level4_done_info, R.string.level5_done_info};
        // choose opens the play chooser and already taps level 1 once; the loop then taps all five
        // and reads the latest dialog each time.
        NeuesMenu menu = App.choose(R.id.para_button, buttons[0]);
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
            // The note dialog's root holds its text as child 0.
            TextView note = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
            assertEquals(menu.getString(notes[i]), note.getText().toString());
        }
    }

    @Test
    public void theMenuEncodesTheCountersOnce() {
        // Seeds the plain counters the menu encodes: geschafft18 and the four time counters Zeit,
        // Zeit2, ZeitQuick and ZeitSpalte.
        App.prefs().edit().putInt("geschafft18", 3).putLong("Zeit", 100).putLong("Zeit2", 50)
                .putLong("ZeitQuick", 20).putLong("ZeitSpalte", 30).commit();
        // The played time comes out as 200 because 100 + 50 + 20 + 30 = 200; the solved count 3 is
        // copied as is.
        StringCodec codec = new StringCodec(App.menu());
        assertEquals("3", codec.decode(App.prefs().getString("solved18encrypted", "")));
        assertEquals("200", codec.decode(App.prefs().getString("playedTimeEncrypted", "")));
        // After geschafft18 is raised to 9, a second start keeps the first encoded value of 3.
        App.prefs().edit().putInt("geschafft18", 9).commit();
        App.menu();
        assertEquals("3", codec.decode(App.prefs().getString("solved18encrypted", "")));
    }
}
