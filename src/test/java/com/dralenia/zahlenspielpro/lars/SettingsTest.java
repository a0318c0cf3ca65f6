/*
 * Tests the Settings screen opened from the menu. The five switches and the orientation switch are
 * saved to the default preferences and read back on the next open. The game screen follows the
 * fullscreen, hint and bar-position settings, and the colour dialog stores, marks and applies a
 * choice. The language picker saves the language and restarts Settings and the menu in it.
 */
package com.dralenia.zahlenspielpro.lars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Tapping settings finishes the menu, so open checks that and then starts the activity the
     * menu asked for.
     */
    private static Settings open() {
        NeuesMenu menu = App.menu();
        menu.findViewById(R.id.settings_button).performClick();
        assertTrue(menu.isFinishing());
        return App.next(menu);
    }

    @Test
    public void theSwitchesAreSavedAndShownAgain() {
        Settings settings = open();
        // ids, keys and labels pair by index. Each switch starts unchecked, and a click stores
        // true under its key and shows its on label.
        int[] ids = {R.id.Full, R.id.Notification, R.id.Zoom, R.id.Delete, R.id.Hint};
        String[] keys = {"Full", "Noti", "Zoom", "Loeschen", "Hinweis"};
        int[] labels = {R.string.fullscreen_eingeschaltet, R.string.notification_eingeschaltet,
                R.string.zoom_eingeschaltet, R.string.loeschen_eingeschaltet, R.string.hinweis_eingeschaltet};
        for (int i = 0; i < ids.length; i++) {
            CheckBox box = settings.findViewById(ids[i]);
            assertFalse(box.isChecked());
            box.performClick();
            assertTrue(App.prefs().getBoolean(keys[i], false));
            assertEquals(settings.getString(labels[i]), box.getText().toString());
        }
        // The latest toast left by the clicks above is loeschen_toast.
        assertEquals(settings.getString(R.string.loeschen_toast), ShadowToast.getTextOfLatestToast());
        CheckBox orientation = settings.findViewById(R.id.Orientation);
        // Orientation starts checked; unchecking it stores 1 under PLAY_BUTTON_POSITION_KEY.
        assertTrue(orientation.isChecked());
        orientation.performClick();
        assertEquals(1, App.prefs().getInt("PLAY_BUTTON_POSITION_KEY", 0));
        assertEquals(settings.getString(R.string.orientation_ausgeschaltet), orientation.getText().toString());

        // A second open must show every value saved above.
        Settings again = open();
        for (int id : ids) {
            assertTrue(((CheckBox) again.findViewById(id)).isChecked());
        }
        assertFalse(((CheckBox) again.findViewById(R.id.Orientation)).isChecked());
    }

    @Test
    public void theGameFollowsTheSwitches() {
        // Fullscreen, hints and bar position 1 are stored before the game opens; App.board stores
        // an 11-cell board for Play.
        App.prefs().edit().putBoolean("Full", true).putBoolean("Hinweis", true)
                .putInt("PLAY_BUTTON_POSITION_KEY", 1).commit();
        App.board("", "1 2 3 4 5 6 7 8 9 1 2");
        Activity game = App.play(R.id.button19);
        assertTrue((game.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The grid's grandparent is the screen layout; with position 1 the add button leads its
        // second child.
        ViewGroup screen = (ViewGroup) game.findViewById(App.GRID).getParent().getParent();
        assertEquals(App.ADD, ((ViewGroup) screen.getChildAt(1)).getChildAt(0).getId());   // the bar below the board
        // Selecting cell 1 with hints on colours blue the next free cell, index 2, and the cell
        // one row down, 1 + 9 = 10.
        App.cell(game, 1).performClick();
        App.idle();
        assertEquals(android.graphics.Color.BLUE, App.cell(game, 2).getCurrentTextColor());   // the next free cell
        assertEquals(android.graphics.Color.BLUE, App.cell(game, 10).getCurrentTextColor());  // the cell below
    }

    @Test
    public void aChosenColourIsSavedShownAndDrawn() {
        Settings settings = open();
        settings.findViewById(R.id.button).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        RadioGroup ones = options.findViewById(R.id.memory_group_10);
        // The ones group holds 13 colour buttons and the general group 14.
        assertEquals(13, ones.getChildCount());
        assertEquals(14, ((RadioGroup) options.findViewById(R.id.general_option)).getChildCount());
        ((RadioButton) options.findViewById(R.id.one_red)).performClick();
        ((RadioButton) options.findViewById(R.id.bg_gold)).performClick();
        // The stored value is the clicked button's id name.
        assertEquals("one_red", App.prefs().getString("COLOR_ONE_KEY", ""));
        assertEquals("bg_gold", App.prefs().getString("COLOR_BACKGROUND_KEY", ""));
        options.dismiss();

        settings.findViewById(R.id.button).performClick();
        options = ShadowDialog.getLatestDialog();
        // Reopened, the saved colour shows at full alpha and the others at 0.4.
        assertEquals(1f, options.findViewById(R.id.one_red).getAlpha(), 0);
        assertEquals(0.4f, options.findViewById(R.id.one_blue).getAlpha(), 0);

        Activity game = App.play(R.id.button19);
        // In the game, cell 0 takes the chosen colour, cell 1 stays black, and the row background
        // is the chosen gold.
        assertEquals(settings.getColor(R.color.red), App.cell(game, 0).getCurrentTextColor());
        assertEquals(settings.getColor(R.color.black), App.cell(game, 1).getCurrentTextColor());
        ViewGroup row = (ViewGroup) App.cell(game, 0).getParent();
        assertEquals(settings.getColor(R.color.gold),
                ((android.graphics.drawable.ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void aPickedLanguageIsSavedAndTheMenuSpeaksIt() {
        // Dutch is stored beforehand, so its radio button comes up checked.
        App.prefs().edit().putString("Lang", "dutch").commit();
        Settings settings = open();
        settings.findViewById(R.id.language).performClick();
        // The language group is found as the parent of the Deutsch button inside the dialog's
        // content; it holds seven languages.
        RadioGroup languages = (RadioGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0).findViewById(R.id.Deutsch).getParent();
        assertEquals(7, languages.getChildCount());
        assertTrue(((RadioButton) languages.findViewById(R.id.Dutch)).isChecked());
        languages.findViewById(R.id.Deutsch).performClick();
        assertTrue(((RadioButton) languages.findViewById(R.id.Deutsch)).isChecked());
        assertFalse(((RadioButton) languages.findViewById(R.id.Dutch)).isChecked());
        assertEquals("deutsch", App.prefs().getString("Lang", ""));
        // Picking a language stores it, finishes Settings and starts it again, now in German.
        assertTrue(settings.isFinishing());
        Settings again = App.next(settings);
        assertEquals("Sprache", ((Button) again.findViewById(R.id.language)).getText().toString());
        // Back from Settings asks for the menu, which shows Spielen, as does a fresh menu started
        // afterwards.
        settings.onBackPressed();
        NeuesMenu menu = App.next(settings);
        assertEquals("Spielen", ((Button) menu.findViewById(R.id.para_button)).getText().toString());
        assertEquals("Spielen", ((Button) App.menu().findViewById(R.id.para_button)).getText().toString());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void aFirstStartTakesTheDevicesLanguage() {
        App.menu();
        assertEquals("deutsch", App.prefs().getString("Lang", ""));
    }
}
