/*
 * Drives the Bonus, Quick and Column modes under Robolectric and checks what their boards, hint
 * wait, restart question, erase and win counting leave in the views and shared preferences. Each
 * test first seeds state, either preference keys or a board for a mode's file suffix ("3" Bonus,
 * "4" Quick, "5" Column), and then opens the mode. Boards are compared as space-separated cells,
 * where a leading x marks a crossed-out cell. Preferences are committed before the screen that
 * reads them is opened, which is why the menu is chosen again after each write.
 */
package com.dralenia.zahlenspielpro.lars.mode_activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.dralenia.zahlenspielpro.lars.App;
import com.dralenia.zahlenspielpro.lars.NeuesMenu;
import com.dralenia.zahlenspielpro.lars.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.database.GameDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ModesTest {
    @Test
    public void bonusOpensOnlyAfterAWonGame() {
        // The menu is opened twice because it reads geschafft19 when it opens: unset leaves Bonus
        // disabled, and 1 enables it and also stores the geschaffttt flag.
        NeuesMenu menu = App.choose(R.id.para_button, R.id.level1Button);
        assertFalse(menu.findViewById(R.id.bonusButton).isEnabled());
        App.prefs().edit().putInt("geschafft19", 1).commit();
        menu = App.choose(R.id.para_button, R.id.level1Button);
        assertTrue(menu.findViewById(R.id.bonusButton).isEnabled());
        assertTrue(App.prefs().getBoolean("geschaffttt", false));
        // The button on this menu is already enabled, so the click still starts a Bonus game,
        // whose board must match the random-board pattern.
        App.prefs().edit().putInt("geschafft19", 0).commit();
        menu.findViewById(R.id.bonusButton).performClick();
        String cells = App.cells(App.next(menu));
        assertTrue(cells, cells.matches(App.RANDOM_BOARD));
    }

    @Test
    public void eachBonusHintLengthensTheNextWait() {
        App.prefs().edit().putBoolean("geschaffttt", true).commit();
        App.board("3", "1 2 x3 8");
        Activity bonus = App.play(R.id.bonusButton);
        App.wait(6);
        bonus.findViewById(App.HINT).performClick();
        // One hint taken after the wait stores 5030 as the next wait under timer in the TimerName
        // file.
        assertEquals(5030, App.prefs("TimerName").getInt("timer", 0));
    }

    @Test
    public void aWonBonusGameShowsItsTime() throws InterruptedException {
        // Zeit3 starts at 3725000 ms, which is 3600000 + 120000 + 5000, or 1 h 2 min 5 s; the win
        // only adds a few milliseconds, so the score text keeps that reading.
        App.prefs().edit().putBoolean("geschaffttt", true).putLong("Zeit3", 3725000).commit();
        App.board("3", "x1 2 x3 8");
        Activity bonus = App.play(R.id.bonusButton);
        // Cells 1 and 3 hold 2 and 8 with only the crossed 3 between them, so they form the last
        // open pair and win the game.
        App.tap(bonus, 1, 3);
        assertEquals(1, App.prefs().getInt("geschafftBonus", 0));
        long time = App.prefs().getLong("Zeit3", 0);
        assertTrue(time >= 3725000);
        // As the first Bonus win, its time also becomes the record.
        assertEquals(time, App.prefs().getLong("ZeitRekordBonus", 0));
        String score = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.scoreResult)).getText().toString();
        assertTrue(score, score.contains("1 h 2 min 5 s (1:2:5)"));
    }

    @Test
    public void quickAndColumnAskToContinueFromTheChooser() {
        String[] restartFiles = {"MyRestart4", "MyRestart5"};
        int[] buttons = {R.id.buttonQuick, R.id.buttonSpalte};
        for (int i = 0; i < 2; i++) {
            NeuesMenu menu = App.choose(R.id.para_button, buttons[i]);
            // A negative answer keeps the default 25-cell board.
            App.answer(DialogInterface.BUTTON_NEGATIVE);
            assertEquals(App.BOARD_25, App.cells(App.next(menu)));
            // The Restart flag in the mode's MyRestart file is set to true before the second pass,
            // which then asks again; the positive answer draws a random board that must differ
            // from the default.
            App.prefs(restartFiles[i]).edit().putBoolean("Restart", true).commit();
            menu = App.choose(R.id.para_button, buttons[i]);
            App.answer(DialogInterface.BUTTON_POSITIVE);
            String cells = App.cells(App.next(menu));
            assertTrue(cells, cells.matches(App.RANDOM_BOARD) && !cells.equals(App.BOARD_25));
        }
        // with the started game kept, the chooser opens it without asking
        NeuesMenu menu = App.choose(R.id.para_button, R.id.buttonQuick);
        assertEquals(QuickMode.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quickShowsTheSnackbarWhenThePairWasTheLast() {
        // 1 and 9 add up to 10, which leaves 2 and 3 with no pair, so the snackbar appears at
        // once.
        App.board("4", "1 9 2 3");
        NumberGameActivity quick = App.play(R.id.buttonQuick);
        App.tap(quick, 0, 1);
        assertTrue(quick.snackbar.isShown());
    }

    @Test
    public void quickAndColumnRestartWithRandomOrDefaultNumbers() {
        App.board("4", "1 2");
        App.board("5", "1 2");
        for (int mode : new int[]{R.id.buttonQuick, R.id.buttonSpalte}) {
            Activity game = App.play(mode);
            game.findViewById(App.NEW_GAME).performClick();
            // The first dialog button confirms the new game, and the negative answer to the
            // follow-up question picks the default numbers.
            App.dialogButton(1).performClick();
            App.answer(DialogInterface.BUTTON_NEGATIVE);
            assertEquals(App.BOARD_25, App.cells(App.next(game)));
        }
    }

    @Test
    public void columnEraseRemovesTheCrossedOutColumns() {
        // With rows of nine, column 0 holds x1 at index 0 and x1 at index 9 and is fully crossed,
        // so it goes; the x4 column also has an open 4 below it, so it stays.
        App.board("5", "x1 2 3 x4 5 6 7 8 9 x1 2 3 4 5");
        Activity column = App.play(R.id.buttonSpalte);
        column.findViewById(App.ERASE).performClick();
        App.idle();
        assertEquals("2 3 x4 5 6 7 8 9 2 3 4 5", App.cells(column));
    }

    @Test
    public void aColumnBoardIsReadFromItsTable() {
        SQLiteDatabase db = new GameDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // A status of 0 reads back as crossed out, so 6 becomes x6; Restart false and size 3 make
        // the mode load these three rows instead of starting fresh.
        for (String[] cell : new String[][]{{"4", "1"}, {"6", "0"}, {"7", "1"}}) {
            db.execSQL("INSERT INTO MODECOLUMN_2 (MODECOLUMNTEXT, MODECOLUMNSTATUS) VALUES (?, ?)", cell);
        }
        db.close();
        App.prefs("MyRestart5").edit().putBoolean("Restart", false).commit();
        App.prefs("MySize5").edit().putInt("size", 3).commit();
        assertEquals("4 x6 7", App.cells(App.play(R.id.buttonSpalte)));
    }

    @Test
    public void wonQuickAndColumnGamesAreCountedAndShown() {
        String[][] modes = {{"4", "geschafftQuick"}, {"5", "geschafftSpalte"}};
        int[] buttons = {R.id.buttonQuick, R.id.buttonSpalte};
        for (int i = 0; i < 2; i++) {
            App.board(modes[i][0], "x1 2 x3 8");
            Activity game = App.play(buttons[i]);
            App.tap(game, 1, 3);
            assertEquals(1, App.prefs().getInt(modes[i][1], 0));
            Dialog result = ShadowDialog.getLatestDialog();
            String score = ((TextView) result.findViewById(R.id.scoreResult)).getText().toString();
            assertTrue(score, score.contains("1, "));
            result.findViewById(R.id.buttonAgain).performClick();
            App.answer(DialogInterface.BUTTON_NEGATIVE);
            // Play again, answered negatively, must reopen the same mode class.
            assertEquals(game.getClass(), App.next(game).getClass());
        }
    }
}
