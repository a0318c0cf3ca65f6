/*
 * Plays the 1 to 19 and 1 to 18 modes under Robolectric and checks pairing, adding, hints, undo,
 * erase, statistics, zoom, winning and how a game survives leaving. Each test may seed preferences
 * or a board in the mode's file (suffix "" for 1 to 19, "2" for 1 to 18), opens the mode, taps
 * cells by index and compares the space-separated cells. The board has nine cells per row, so
 * index n and n + 9 lie one above the other. Lifecycle calls on the last controller stand for
 * leaving the game, which is when the board, the time and its encoded copy are written.
 */
package com.dralenia.zahlenspielpro.lars.mode_activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.dralenia.zahlenspielpro.lars.App;
import com.dralenia.zahlenspielpro.lars.NeuesMenu;
import com.dralenia.zahlenspielpro.lars.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialog.StringCodec;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    @Test
    public void newGamesShowTheStartingBoards() {
        assertEquals(App.BOARD_19, App.cells(App.play(R.id.button19)));
        // The 1 to 18 button opens the 25-cell board, not the 19-cell one.
        assertEquals(App.BOARD_25, App.cells(App.play(R.id.button18)));
    }

    @Test
    public void aPairIsCrossedOutAndCounted() {
        Activity game = App.play(R.id.button19);
        App.tap(game, 0, 9);   // 1 above 1
        App.tap(game, 1, 7);   // 2 and 8 with 3 to 7 between: refused
        App.tap(game, 3, 3);   // the same cell twice: deselected
        // Only the first pair counts, so the total and current move counters both read 1.
        assertEquals("x1 2 3 4 5 6 7 8 9 x1 1 1 2 1 3 1 4 1 5 1 6 1 7 1 8 1 9", App.cells(game));
        assertEquals(1, App.prefs().getInt("richtigzuge19", 0));
        assertEquals(1, App.prefs().getInt("richtigzugejetzt19", 0));
    }

    @Test
    public void refusedPairsAreToldWhenMessagesAreOn() {
        // With Noti on, a refused pair is reported by a toast.
        App.prefs().edit().putBoolean("Noti", true).commit();
        Activity game = App.play(R.id.button18);
        App.tap(game, 1, 7);
        assertEquals(game.getString(2131558589), ShadowToast.getTextOfLatestToast());
        App.tap(game, 1, 2);   // neighbours, but 2 and 3 are no pair
        assertEquals(game.getString(2131558589), ShadowToast.getTextOfLatestToast());
        App.tap(game, 8, 9);   // 9 at a row's end and the 1 that starts the next
        assertEquals("1 2 3 4 5 6 7 8 x9 x1 1 1 2 1 3 1 4 1 5 1 6 1 7 1 8", App.cells(game));
        assertEquals(1, App.prefs().getInt("richtigzuge18", 0));
    }

    @Test
    public void addingAppendsTheOpenNumbers() {
        // Adding appends the open numbers 2 and 4 in order, which gives six cells, and stores that
        // size in MySize.
        App.board("", "x1 2 x3 4");
        Activity game = App.play(R.id.button19);
        game.findViewById(App.ADD).performClick();
        App.idle();
        assertEquals("x1 2 x3 4 2 4", App.cells(game));
        assertEquals(6, App.prefs("MySize").getInt("size", 0));
    }

    @Test
    public void openingAModeAgainKeepsItsTotalSize() {
        // Opening a mode again must not reset its stored total size.
        App.prefs().edit().putInt("groessegesamt19", 45).putInt("groessegesamt18", 43).commit();
        App.play(R.id.button19);
        App.play(R.id.button18);
        assertEquals(45, App.prefs().getInt("groessegesamt19", 0));
        assertEquals(43, App.prefs().getInt("groessegesamt18", 0));
    }

    @Test
    public void threeAddsWithoutAPairEndTheAttempt() {
        // 1 and 2 are no pair, so each add leaves no move; the third ends the attempt with a
        // toast, checkCounter19 at 3 and a score dialog.
        App.board("", "1 2");
        Activity game = App.play(R.id.button19);
        for (int i = 0; i < 3; i++) {
            game.findViewById(App.ADD).performClick();
            App.wait(2);
        }
        assertEquals(game.getString(2131558587), ShadowToast.getTextOfLatestToast());
        assertEquals(3, App.prefs().getInt("checkCounter19", 0));
        assertNotNull(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_score)).getText());
    }

    @Test
    public void hintMarksAPairAndALongPressOnlySaysSo() {
        // The board holds two pairs: 2 and 8 across the crossed 3, and 5 and 5.
        App.board("", "1 2 x3 8 5 5");
        Activity game = App.play(R.id.button19);
        View hint = game.findViewById(App.HINT);
        // The hint starts disabled and becomes usable only after the wait.
        assertFalse(hint.isEnabled());
        App.wait(8);
        hint.performClick();
        App.idle();
        // The hint marks cells 1 and 3 (2 and 8) and then disables itself again.
        assertEquals(R.drawable.help, shadowOf(App.cell(game, 1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.help, shadowOf(App.cell(game, 3).getBackground()).getCreatedFromResId());
        assertFalse(hint.isEnabled());
        // Crossing out the 5 pair and waiting again re-enables the hint.
        App.tap(game, 4, 5);
        App.wait(8);
        assertTrue(hint.isEnabled());
        // A long press only shows the toast, marks nothing, and uses up the hint.
        hint.performLongClick();
        assertEquals(game.getString(2131558594), ShadowToast.getTextOfLatestToast());
        assertFalse(hint.isEnabled());
    }

    @Test
    public void whenNoPairIsLeftTheSnackbarAddsTheNumbers() {
        App.board("", "1 2");
        NumberGameActivity game = App.play(R.id.button19);
        App.wait(8);
        // Neither 1 nor 2 has a partner, so the long-pressed hint offers the snackbar, whose
        // action appends both numbers.
        game.findViewById(App.HINT).performLongClick();
        App.idle();
        assertTrue(game.snackbar.isShown());
        game.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        App.idle();
        assertEquals("1 2 1 2", App.cells(game));
    }

    @Test
    public void undoReopensTheLastPairAndAfterAddingAsksFirst() {
        App.board("", "1 1 2 3");
        Activity game = App.play(R.id.button19);
        // Undo right after a pair reopens both cells.
        App.tap(game, 0, 1);
        game.findViewById(App.UNDO).performClick();
        assertEquals("1 1 2 3", App.cells(game));
        App.tap(game, 0, 1);
        game.findViewById(App.ADD).performClick();
        App.idle();
        assertEquals("x1 x1 2 3 2 3", App.cells(game));
        // After an add, undo first asks whether to take the added numbers back; a second undo then
        // reopens the pair.
        game.findViewById(App.UNDO).performClick();
        App.dialogButton(1).performClick();   // take the added numbers back
        assertEquals("x1 x1 2 3", App.cells(game));
        game.findViewById(App.UNDO).performClick();
        assertEquals("1 1 2 3", App.cells(game));
    }

    @Test
    public void eraseRemovesTheCrossedOutRows() {
        // Only the first row is crossed out in all nine cells, so only it is removed; the partly
        // crossed second row stays with its x3.
        App.board("", "x1 x2 x3 x4 x5 x6 x7 x8 x9 1 2 x3 4 5");
        Activity game = App.play(R.id.button19);
        game.findViewById(App.ERASE).performClick();
        App.idle();
        assertEquals("1 2 x3 4 5", App.cells(game));
    }

    @Test
    public void aPairErasesItsRowWhenDeletingIsOn() {
        // With Loeschen on, crossing 3 and 7 (sum 10) completes the first row, which is removed at
        // once and leaves 1 2.
        App.prefs().edit().putBoolean("Loeschen", true).commit();
        App.board("", "x1 x2 x3 x4 x5 x6 x7 3 7 1 2");
        Activity game = App.play(R.id.button19);
        App.tap(game, 7, 8);
        assertEquals("1 2", App.cells(game));
    }

    @Test
    public void newGameAsksThenRestartsWithTheStartingBoard() {
        App.board("", "x1 2 x3 4");
        Activity game = App.play(R.id.button19);
        game.findViewById(App.NEW_GAME).performClick();
        // Declining keeps the game running; confirming finishes it and opens a fresh 1 to 19
        // board.
        App.dialogButton(2).performClick();   // no
        assertFalse(game.isFinishing());
        game.findViewById(App.NEW_GAME).performClick();
        App.dialogButton(1).performClick();   // yes
        assertTrue(game.isFinishing());
        assertEquals(App.BOARD_19, App.cells(App.next(game)));
    }

    @Test
    public void statisticsShowTheOpenDigitsAndCloseOnATap() {
        // In 1 x2 3 3 9 the open cells are 1, 3, 3 and 9, so there are four open cells, no twos
        // because the 2 is crossed, two threes and one nine.
        App.board("", "1 x2 3 3 9");
        Activity game = App.play(R.id.button19);
        game.findViewById(App.STATS).performClick();
        App.idle();
        assertEquals("4", text(game, R.id.statValue0));   // open cells
        assertEquals("0", text(game, R.id.statValue3));   // twos
        assertEquals("2", text(game, R.id.statValue4));   // threes
        assertEquals("1", text(game, R.id.statValue10));  // nines
        // A tap on the overlay removes it from the layout; opening the statistics again rebuilds
        // it with the same values.
        game.findViewById(R.id.containerLayout).performClick();
        App.idle();
        assertNull(game.findViewById(R.id.containerLayout));
        game.findViewById(App.STATS).performClick();
        App.idle();
        assertEquals("4", text(game, R.id.statValue0));
    }

    @Test
    public void aPinchOpensTheZoomButtonsWhenZoomIsOn() {
        // With Zoom on, a pinch opens the zoom dialog.
        App.prefs().edit().putBoolean("Zoom", true).commit();
        Activity game = App.play(R.id.button19);
        float size = App.cell(game, 0).getTextSize();
        App.pinch(game);
        Dialog zoom = ShadowDialog.getLatestDialog();
        // One button of the dialog enlarges the cell text; fifty presses of the other button end
        // with the toast checked below.
        zoom.findViewById(2131296356).performClick();
        App.idle();
        assertTrue(App.cell(game, 0).getTextSize() > size);
        for (int i = 0; i < 50; i++) {
            zoom.findViewById(2131296355).performClick();
        }
        assertEquals(game.getString(2131558601), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void crossingOutTheLastPairWinsTheGame() {
        // Crossing out the last pair sets geschafft19 to 1 and opens the score dialog, whose
        // play-again button starts the starting board.
        App.board("", "x1 2 x3 8");
        Activity game = App.play(R.id.button19);
        App.tap(game, 1, 3);
        assertEquals(1, App.prefs().getInt("geschafft19", 0));
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) result.findViewById(R.id.text_score)).getText().toString().contains("1"));
        result.findViewById(R.id.playagain_button).performClick();
        assertEquals(App.BOARD_19, App.cells(App.next(game)));
    }

    @Test
    public void aWonGameComesBackWonAndIsCountedOnce() {
        App.board("", "x1 2 x3 8");
        Activity game = App.play(R.id.button19);
        // The pause and resume before the win store the board, so a later return shows it fully
        // crossed.
        App.last.pause().resume();   // leaving once keeps the board in its file
        App.tap(game, 1, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_button).performClick();
        App.last.pause().stop().destroy();
        // The won board comes back crossed out and the win count stays at 1, so leaving after a
        // win does not count it again.
        assertEquals("x1 x2 x3 x8", App.cells(App.play(R.id.button19)));
        assertEquals(1, App.prefs().getInt("geschafft19", 0));
    }

    @Test
    public void theTimeOfAWonGameIsNotCountedAgainOnLeaving() throws InterruptedException {
        App.board("", "x1 2 x3 8");
        Activity game = App.play(R.id.button19);
        App.tap(game, 1, 3);
        long played = App.prefs().getLong("Zeit", 0);
        // Time spent after the win is not added: Zeit reads the same after 20 ms and leaving.
        Thread.sleep(20);
        App.last.pause().stop().destroy();
        assertEquals(played, App.prefs().getLong("Zeit", 0));
    }

    @Test
    public void winning1to18CountsTheEncodedWinAndMenuLeaves() {
        // File suffix "2" holds the 1 to 18 board; the win is also stored under solved18encrypted,
        // which StringCodec decodes back to 1.
        App.board("2", "x1 2 x3 8");
        Activity game = App.play(R.id.button18);
        App.tap(game, 1, 3);
        assertEquals(1, App.prefs().getInt("geschafft18", 0));
        assertEquals("1", new StringCodec(game).decode(App.prefs().getString("solved18encrypted", "")));
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_button).performClick();
        assertEquals(NeuesMenu.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLeftGameIsShownAgainWithItsTime() throws InterruptedException {
        Activity game = App.play(R.id.button19);
        App.tap(game, 0, 9);
        // Leaving after 20 ms must store at least 20 in Zeit and the same value, encoded, in
        // playedTimeEncrypted; the board also comes back as it was left.
        Thread.sleep(20);   // the game times itself with the wall clock
        App.last.pause().stop().destroy();
        long played = App.prefs().getLong("Zeit", 0);
        assertTrue(played >= 20);
        assertEquals(String.valueOf(played), new StringCodec(game).decode(App.prefs().getString("playedTimeEncrypted", "")));
        assertEquals("x1 2 3 4 5 6 7 8 9 x1 1 1 2 1 3 1 4 1 5 1 6 1 7 1 8 1 9", App.cells(App.play(R.id.button19)));
    }

    @Test
    public void aBoardOfTheFirstDatabaseVersionIsMigratedAndShown() {
        // A version-1 database with the five old tables is built by hand, with three cells in
        // MODE119, where status 0 means crossed out.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("NumbersGame.db"), null);
        for (String mode : new String[]{"MODE118", "MODE119", "MODEBONUS", "MODEQUICK", "MODECOLUMN"}) {
            db.execSQL("CREATE TABLE " + mode + " (" + mode + "ID INTEGER PRIMARY KEY, " + mode + "TEXT TEXT, "
                    + mode + "STATUS INTEGER)");
        }
        String[][] cells = {{"4", "1"}, {"6", "0"}, {"7", "1"}};
        for (String[] cell : cells) {
            db.execSQL("INSERT INTO MODE119 (MODE119TEXT, MODE119STATUS) VALUES (?, ?)", cell);
        }
        db.setVersion(1);
        db.close();
        // Restart false and size 3 make the mode load the stored cells, which the newer code must
        // still read as 4 x6 7.
        App.prefs("MyRestart").edit().putBoolean("Restart", false).commit();
        App.prefs("MySize").edit().putInt("size", 3).commit();
        assertEquals("4 x6 7", App.cells(App.play(R.id.button19)));
    }

    private static String text(Activity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }
}
