package com.dralenia.zahlenspielpro.lars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Drives the app as a player does: from the menu, through the choosers, into the screens.
 */
public final class App {
    public static final int GRID = 2131296478, ADD = 2131296418, UNDO = 2131296429, ERASE = 2131296419,
            HINT = 2131296424, NEW_GAME = 2131296426, STATS = 2131296328;

    /** New boards: 1 to 19; 1 to 18, which Quick and Column also start with; a random one. */
    public static final String BOARD_19 = "1 2 3 4 5 6 7 8 9 1 1 1 2 1 3 1 4 1 5 1 6 1 7 1 8 1 9",
            BOARD_25 = "1 2 3 4 5 6 7 8 9 1 1 1 2 1 3 1 4 1 5 1 6 1 7 1 8", RANDOM_BOARD = "([1-9] ){24}[1-9]";

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The menu started last by menu(), to leave it and come back. */
    public static ActivityController<NeuesMenu> menuController;

    public static NeuesMenu menu() {
        menuController = Robolectric.buildActivity(NeuesMenu.class).setup();
        return menuController.get();
    }

    /** Opens the chooser behind menuButton and taps chooserButton in it. */
    public static NeuesMenu choose(int menuButton, int chooserButton) {
        NeuesMenu menu = menu();
        menu.findViewById(menuButton).performClick();
        idle();
        menu.findViewById(chooserButton).performClick();
        idle();
        return menu;
    }

    /** The activity started last by next(), to pause or stop it. */
    public static ActivityController<? extends Activity> last;

    /** Starts the activity that from asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            last = controller;
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a game mode from the play chooser. */
    public static <T extends Activity> T play(int chooserButton) {
        return next(choose(R.id.para_button, chooserButton));
    }

    /**
     * Stores a board the way an earlier version kept it: one token per cell, "x" before a crossed
     * out number. suffix names the mode's files ("" for Play, "2" for Play18 ...).
     */
    public static void board(String suffix, String cells) {
        String[] tokens = cells.trim().split("\\s+");
        SharedPreferences.Editor text = prefs("MyText" + suffix).edit();
        SharedPreferences.Editor status = prefs("MyStatus" + suffix).edit();
        for (int i = 0; i < tokens.length; i++) {
            text.putString("" + i, tokens[i].replace("x", ""));
            status.putBoolean("" + i, !tokens[i].startsWith("x"));
        }
        text.commit();
        status.commit();
        prefs("MySize" + suffix).edit().putInt("size", tokens.length).commit();
        prefs("MyRestart" + suffix).edit().putBoolean("Restart", false).commit();
    }

    public static Button cell(Activity game, int index) {
        RecyclerView grid = game.findViewById(GRID);
        grid.scrollToPosition(index / 9);
        idle();
        ViewGroup row = (ViewGroup) grid.findViewHolderForAdapterPosition(index / 9).itemView;
        return (Button) row.getChildAt(index % 9);
    }

    public static void tap(Activity game, int first, int second) {
        cell(game, first).performClick();
        cell(game, second).performClick();
        idle();
    }

    /** The cells as the player sees them, "x" before a crossed out one. */
    public static String cells(Activity game) {
        RecyclerView grid = game.findViewById(GRID);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getItemCount() * 9; i++) {
            Button cell = cell(game, i);
            if ((Integer) cell.getTag() == -1) {
                break;
            }
            out.append(out.length() == 0 ? "" : " ").append(cell.isEnabled() ? "" : "x").append(cell.getText());
        }
        return out.toString();
    }

    /** Taps a button of the latest alert dialog, such as DialogInterface.BUTTON_POSITIVE. */
    public static void answer(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    /** The buttons of the latest dialog that is built as a text above its buttons. */
    public static View dialogButton(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    /** Two fingers that move apart on the screen. */
    public static void pinch(Activity activity) {
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        long time = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, fingers,
                at(10, 200, 10, 200), 0, 0, 1, 1, 0, 0, 0, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 10,
                MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers,
                at(10, 200, 310, 200), 0, 0, 1, 1, 0, 0, 0, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 2, fingers,
                at(10, 20, 310, 440), 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    private static MotionEvent.PointerCoords[] at(float x0, float y0, float x1, float y1) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        for (MotionEvent.PointerCoords c : coords) {
            c.pressure = 1;
            c.size = 1;
        }
        return coords;
    }
}
