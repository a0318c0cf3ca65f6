/*
 * Runs a number-pairing game on a grid of cells stored as rows of nine, where each cell is
 * addressed by a linear index (row = index / 9, column = index % 9). Two taps pick two cells. They
 * are crossed out when their values are equal or sum to ten and no active cell lies between them,
 * either in the row-wrapping reading order or in the column. The grid lives in a NumberGridAdapter
 * shown by a RecyclerView, and saveGame serializes its rows to a private file named by mode; the
 * three load helpers give the subclass's loadButtons a file, database or preference source.
 * Subclasses supply level data, timers and result dialogs through the abstract hooks, and
 * initializeState must set the table and column names before onCreate builds the database helper.
 * A seven-second hint lockout, a quiet pair scan whose failures count toward ending the attempt,
 * undo, erasing of marked rows and a pinch-opened zoom dialog handle the rest.
 */
package com.dralenia.zahlenspielpro.lars.mode_activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dralenia.zahlenspielpro.lars.R;
import com.dralenia.zahlenspielpro.lars.recycle_view.RecycleViewData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import app.database.GameDatabaseHelper;
import app.dialog.StatisticsFragment;
import app.dialog.ZoomDialog;
import app.grid.NumberGridAdapter;
import app.grid.OnItemClickListener;
import app.prefs.ColorPreferences;

public abstract class NumberGameActivity extends Activity implements View.OnClickListener, View.OnLongClickListener {
    protected SQLiteDatabase database;
    /**
     * True while a freshly built board or a relaunch is under way; onStart then skips setupGame
     * once and clears the flag, and onPause skips saving while it is set.
     */
    protected boolean restarting;
    protected Snackbar snackbar;
    protected RecyclerView recyclerView;
    protected NumberGridAdapter adapter;
    protected LinearLayoutManager layoutManager;
    /**
     * Set while the two cells at firstHintCell and secondHintCell carry hint highlights; merges,
     * erases and the undo add-choice clear those highlights before they change the board.
     */
    protected boolean hasHintPending;
    /**
     * Set to 1 by reloadBoard and to -1 by a merge, by eraseMarked and by the undo add-choice, so
     * the undo button offers a choice only when numbers were added after the last merge.
     */
    protected int activeCell = -1;
    /**
     * Linear cell indices: cell 20 is row 20 / 9 = 2 and column 20 % 9 = 2, both counted from
     * zero.
     */
    protected int selectedCell, targetCell, firstHintCell, secondHintCell;
    /**
     * Cells of the most recent merge, kept for undo; both stay -1 until the first merge, which
     * keeps undo from touching the board before then.
     */
    private int selectedValue, targetValue, lastPairA = -1, lastPairB = -1;
    /**
     * 0 while waiting for the first tap of a pair, 1 once a first cell is grayed and waiting for
     * the second.
     */
    protected int tapStep = 0;
    /**
     * Number of empty slots that fill the last row up to nine cells.
     */
    protected int paddingCount;
    protected ImageButton addButton, undoButton, eraseButton, newGameButton, hintButton;
    protected Button statsButton;
    protected int cellCount =0;
    /**
     * Net zoom steps taken in the zoom dialog; the buttons stop it at 26 going up and at -21 going
     * down.
     */
    protected int zoomLevel=0;
    protected int screenWidth;
    protected long lastResumeTime = 0;
    private ScaleGestureDetector zoomDetector;
    protected String tableName, modeTable, idColumn, textColumn, statusColumn, mode;
    protected GameDatabaseHelper dbHelper;
    protected long startTime, pauseTime;
    /**
     * Counts quiet scans that found no pair, and is reset by any pair found or merged; once it
     * reaches 3, the next add ends the attempt.
     */
    protected int mistakes = 0;
    private long lastClickTime = 0;

    /**
     * Slot 0 counts active cells, slot 1 starts at the adapter's item count, and slot 1 + d counts
     * active cells showing digit d, so an active "7" raises slot 8. Cells are read row by row
     * through the status and text arrays of each RecycleViewData.
     */
    private int[] countDigits() {
        int[] counts = new int[11];
        counts[1] = adapter.getItemCount();
        ArrayList<RecycleViewData> rows = adapter.getRows();
        for (int i = 0; i < adapter.countCells(); i++) {
            int row = i / 9;
            boolean[] status = rows.get(row).isStatus();
            int col = i % 9;
            if (status[col]) {
                counts[1 + Integer.parseInt((String) rows.get(row).getText()[col])]++;
                counts[0]++;
            }
        }
        return counts;
    }

    /**
     * Passes isSmart as the highlight flag and always asks for a message, so true highlights the
     * pair and false only reports by toast or snackbar.
     */
    private void applyHint(boolean isSmart) {
        applyResult(findPair(isSmart, true));
    }

    /**
     * Reads the slots laid out by findPair: a found pair resets mistakes and either highlights
     * both cells or shows a toast. A missing pair either opens the snackbar or, for a quiet scan,
     * counts one mistake.
     */
    private void applyResult(Object[] result) {
        if ((boolean) result[0]) {
            mistakes = 0;
            int first = (int) result[1], second = (int) result[2];
            if ((boolean) result[3]) {
                adapter.showHelp(first / 9, first % 9);
                adapter.showHelp(second / 9, second % 9);
                firstHintCell = first;
                secondHintCell = second;
                hasHintPending = true;
            } else if ((boolean) result[4]) {
                Toast toast = Toast.makeText(getBaseContext(), R.string.pair_exists, Toast.LENGTH_LONG);
                // Places the toast one and a half hint-button heights above the bottom edge so it
                // does not cover the buttons.
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, (int) (hintButton.getHeight() * 1.5f));
                toast.show();
            }
        } else { // no pair found
            if ((boolean) result[4]) {
                showSnackbar();
            } else {
                mistakes++;
            }
        }
        // Both progress views are hidden whichever caller made one visible, because refreshHints
        // and reloadBoard both end up here.
        findViewById(R.id.progress_search).setVisibility(View.INVISIBLE);
        findViewById(R.id.progress_add).setVisibility(View.INVISIBLE);
    }

    /**
     * A second tap on the statistics button closes the fragment, because the tag lookup finds the
     * one already shown.
     */
    private void showStatistics() {
        if (getFragmentManager().findFragmentByTag("FRAGMENT_INGAME_STATISTICS") == null) {
            Fragment newFragment = new StatisticsFragment();
            newFragment.setArguments(buildStatisticsArgs());
            getFragmentManager().beginTransaction().add(R.id.statistics_container, newFragment, "FRAGMENT_INGAME_STATISTICS").addToBackStack(null).commit();
        } else {
            dismissStatistics();
        }
    }

    // returns Object[]: 0 pair found, 1 first cell, 2 second cell, 3 is help, 4 show message
    private Object[] findPair(boolean isHelp, boolean toast) {
        // Scans active cells in index order and returns the first pair found. For each active cell
        // i it tests the next active cell after i, which wraps across row ends, and then the next
        // active cell straight below i in steps of nine. Example: cell 3 holds 4, cells 4 and 5
        // are crossed out, cell 6 holds 6: 4 + 6 = 10, so the result is (3, 6).
        Object[] result = new Object[5];
        result[0] = false;
        result[3] = isHelp;
        result[4] = toast;
        int cellTotal = adapter.countCells();
        for (int i = 0; i < cellTotal; i++) {
            if (adapter.isStatusAt(i)) {
                // The last cell has no successor, so nextCell is set to cellTotal and the whole
                // check for it is skipped.
                int nextCell = (i == cellTotal - 1) ? cellTotal : i + 1;
                if (nextCell < cellTotal) {
                    while (nextCell < cellTotal) {
                        if (adapter.isStatusAt(nextCell))
                            break;
                        nextCell++;
                    }
                    if (nextCell < cellTotal) {
                        if (isMatchingPair(Integer.parseInt(adapter.getTextAt(i).toString()), Integer.parseInt(adapter.getTextAt(nextCell).toString()))) {
                            result[0] = true;
                            result[1] = i;
                            result[2] = nextCell;
                            return result;
                        }
                        // Vertical candidate: the cell one row below i; the loop keeps adding nine
                        // past crossed-out cells, for example 3, 12, 21.
                        nextCell = (i == cellTotal - 1) ? cellTotal : i + 9;
                        if (nextCell < cellTotal) {
                            try {
                                while (nextCell < cellTotal) {
                                    if (adapter.isStatusAt(nextCell))
                                        break;
                                    nextCell += 9;
                                }
                                if (nextCell < cellTotal) {
                                    if (isMatchingPair(Integer.parseInt(adapter.getTextAt(i).toString()), Integer.parseInt(adapter.getTextAt(nextCell).toString()))) {
                                        result[0] = true;
                                        result[1] = i;
                                        result[2] = nextCell;
                                        return result;
                                    }
                                }
                            } catch (Exception e) {
                                String value = "", mode = "", status2 = "";
                                for (int j = 0; j < adapter.countCells(); j++) {
                                    value = value.concat(String.valueOf(adapter.getTextAt(j).toString()) + " ");
                                    mode = mode.concat(String.valueOf(adapter.getTagAt(j)) + " ");
                                    status2 = status2.concat(String.valueOf(adapter.isStatusAt(j)) + " ");
                                }
                                throw e;
                            }
                        }
                    }
                }
            }
        }
        result[0] = false;
        return result;
    }

    /**
     * Packs the counts from countDigits under "STATISTICS" for the StatisticsFragment.
     */
    private Bundle buildStatisticsArgs() {
        Bundle args = new Bundle();
        args.putIntArray("STATISTICS", countDigits());
        return args;
    }

    /**
     * Restarts the hint lockout, marks the board as reloaded (activeCell 1), adds the numbers,
     * after which startCheck scans for a pair quietly, and saves.
     */
    private void reloadBoard() {
        startHelpTimer();
        activeCell = 1;
        findViewById(R.id.progress_add).setVisibility(View.VISIBLE);
        adapter.startCheck(findViewById(R.id.progress_add), screenWidth, this);
        saveGame();
    }

    /**
     * Two-tap state machine driven by tapStep. The first tap grays a cell, and the second either
     * cancels it, merges the two cells or rejects them.
     */
    private OnItemClickListener createCellClickListener() {
        return new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, int id) {
                dismissStatistics();
                switch (tapStep) {
                    case 0: // first selection
                        // The button's tag holds its linear cell index and its text holds the
                        // digit.
                        selectedCell = (Integer) v.getTag();
                        selectedValue = Integer.parseInt(((Button) v).getText().toString());
                        try {
                            adapter.setGrayCell(selectedCell / 9, selectedCell % 9);
                            if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("Hinweis", false)) {
                                adapter.markHints(selectedCell / 9, selectedCell % 9);
                            }
                            // tapStep advances only after the cell was grayed, so an
                            // IndexOutOfBoundsException leaves the game waiting for a first tap
                            // again.
                            tapStep++;
                        } catch (IndexOutOfBoundsException e) {
                            Toast.makeText(getApplicationContext(), R.string.first_tap_failed, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1: // second selection
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        if (pref.getBoolean("Hinweis", false)) {
                            adapter.clearHints();
                        }
                        targetCell = (Integer) v.getTag();
                        targetValue = Integer.parseInt(((Button) v).getText().toString());
                        // Tapping the same cell twice only removes the gray, which cancels the
                        // selection.
                        if (selectedCell == targetCell) {
                            adapter.clearGray(selectedCell / 9, selectedCell % 9);
                        } else if (isPathClear(selectedCell, targetCell)) {
                            // tryCombine removes the gray and shows its own message when the
                            // values do not match, so nothing more is needed here on failure.
                            if (tryCombine(selectedValue, targetValue, selectedCell, targetCell)) {
                                startHelpTimer();
                                activeCell = -1;
                                if (isCleared()) {
                                    saveGame(); // the won board is what comes back
                                    onLevelComplete();
                                    refreshAfterMove();
                                    showResultDialog(false);
                                } else {
                                    // With the "Loeschen" preference, rows whose cells are all
                                    // crossed out are removed right after each merge.
                                    if (pref.getBoolean("Loeschen", false)) {
                                        eraseMarked();
                                    }
                                }
                            }
                        } else {
                            adapter.clearGray(selectedCell / 9, selectedCell % 9);
                            if (pref.getBoolean("Noti", false)) {
                                Toast.makeText(getApplicationContext(), R.string.not_a_pair, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Every second tap returns to the first step, whatever its outcome.
                        tapStep = 0;
                        break;
                }
            }
        };
    }

    private void setupRecycler() {
        recyclerView = findViewById(R.id.grid);
        recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // A change duration of zero makes row updates redraw at once instead of fading.
        animator.setChangeDuration(0);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The snackbar is anchored to recyclerView, so setupRecycler must run first, as onCreate does
     * on both of its branches.
     */
    private void setupSnackbar() {
        snackbar = Snackbar
                .make(recyclerView, getString(R.string.no_pair_left), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.add_numbers), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addButton.setEnabled(false);
                        reloadBoard();
                        // Same outcome as the add button: numbers are added first, then three or
                        // more fruitless scans end the attempt with the game-over dialog.
                        if (mistakes >= 3) {
                            Toast.makeText(getBaseContext(), R.string.attempt_over, Toast.LENGTH_LONG).show();
                            onRestartAttempt();
                            mistakes = 0;
                            refreshAfterMove();
                            showResultDialog(true);
                        }
                    }
                });
    }

    /**
     * Pops the back-stack entry added by showStatistics and also removes the fragment explicitly.
     */
    private void dismissStatistics() {
        StatisticsFragment fragment = (StatisticsFragment) getFragmentManager().findFragmentByTag("FRAGMENT_INGAME_STATISTICS");
        if (fragment != null) {
            getFragmentManager().popBackStack();
            getFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Reads back the row list that saveGame serialized into the private file named by mode. A
     * missing file gives an empty list, and so does a read error, because tempRows keeps its empty
     * value when readObject throws.
     */
    protected ArrayList loadButtonsFromFile() {
        Log.e("TAG", "ParentMode loadButtonsFromFile - Mode: " + mode);
        ArrayList tempRows = new ArrayList();
        File file = getFileStreamPath(mode);
        if (file.exists()) {
            FileInputStream fileIn = null;
            ObjectInputStream in = null;
            try {
                fileIn = openFileInput(mode);
                in = new ObjectInputStream(fileIn);
                tempRows = (ArrayList) in.readObject();
                in.close();
                fileIn.close();
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (fileIn != null) {
                        fileIn.close();
                    }
                } catch (IOException eio) {
                    eio.printStackTrace();
                }
            }
        }
        return tempRows;
    }

    /**
     * Reads at most size cells from the text and status columns and packs them into rows of nine.
     * A partial last row is padded with null texts, index -1 and status 100. Example: 22 cells
     * give two full rows and a third row of 4 cells plus 5 padding slots, so paddingCount becomes
     * 5. The cursor and database are closed only when the query returned a cursor.
     */
    protected ArrayList loadButtonsFromDatabase(int size, float density) {
        Log.e("TAG", "ParentMode LoadButtonsNeu - Mode: " + mode);
        ArrayList tempRows = new ArrayList();
        database = dbHelper.getWritableDatabase();
        String[] columns = new String[]{textColumn, statusColumn};
        Cursor cursor = database.query(tableName, columns, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                CharSequence[] texts = new CharSequence[9];
                int[] indizes = new int[9];
                // A stored status of 0 maps to 0 and any other value to 100.
                short[] statuses = {100, 100, 100, 100, 100, 100, 100, 100, 100};
                int i = 0;
                while (!cursor.isAfterLast()) {
                    if (i >= size) {
                        break;
                    }
                    // The three arrays are reused for every row; slot i % 9 is overwritten for
                    // each cell.
                    texts[i % 9] = cursor.getString(0);
                    indizes[i % 9] = i;
                    if (cursor.getInt(1) == 0) {
                        statuses[i % 9] = 0;
                    } else {
                        statuses[i % 9] = 100;
                    }
                    i++;
                    // A row is emitted after every ninth cell.
                    if (i % 9 == 0) {
                        tempRows.add(new RecycleViewData(texts, indizes, screenWidth / 9, density, -1, statuses));
                    }
                    cursor.moveToNext();
                }
                int px = i % 9;
                if (px != 0) {
                    paddingCount = 9 - px;
                    while (i% 9 != 0) {
                        texts[i % 9] = null;
                        indizes[i % 9] = -1;
                        statuses[i % 9] = 100;
                        i++;
                    }
                    tempRows.add(new RecycleViewData(texts, indizes, screenWidth / 9, density, -1, statuses));
                }
            }
            cursor.close();
            database.close();
        }
        return tempRows;
    }

    /**
     * Same row packing as the database loader, but cell i comes from preference keys "Text" + i
     * (default "0") and "Status" + i (default false, which maps to status 0). Padding slots get
     * empty texts instead of null.
     */
    protected ArrayList loadButtonsFromPrefs(int size, float density) {
        Log.e("TAG", "ParentMode LoadButtonsNew - Mode: " + mode);
        ArrayList tempRows = new ArrayList();
        SharedPreferences file = getSharedPreferences(mode, MODE_PRIVATE);
        CharSequence[] texts = new CharSequence[9];
        int[] indizes = new int[9];
        short[] statuses = {100, 100, 100, 100, 100, 100, 100, 100, 100};
        int i = 0;
        while (i < size) {
            texts[i % 9] = file.getString(textKeyPrefix + String.valueOf(i), "0");
            indizes[i % 9] = i;
            if (!file.getBoolean(statusKeyPrefix + String.valueOf(i), false)) {
                statuses[i % 9] = 0;
            } else {
                statuses[i % 9] = 100;
            }
            i++;
            if (i % 9 == 0) {
                tempRows.add(new RecycleViewData(texts, indizes, screenWidth / 9, density, -1, statuses));
            }
        }
        int px = i % 9;
        if (px != 0) {
            paddingCount = 9 - px;
            while (i % 9 != 0) {
                texts[i % 9] = "";
                indizes[i % 9] = -1;
                statuses[i % 9] = 100;
                i++;
            }
            tempRows.add(new RecycleViewData(texts, indizes, screenWidth / 9, density, -1, statuses));
        }
        return tempRows;
    }

    /**
     * Runs from onStart unless restarting is set. It loads rows through the subclass's
     * loadButtons, sizes them to the screen, builds a new adapter and reports a board with no
     * active cells as a win right away.
     */
    protected void setupGame() {
        if (shouldResetOnStart()) {
            showResultDialog(true);
        }
        ArrayList rows = loadButtons();
        // An empty load relaunches the activity; this method still goes on with the empty list.
        if (rows.size() == 0)
            restartActivity();
        for (RecycleViewData row : (ArrayList<RecycleViewData>) rows) {
            row.setWidth(screenWidth);
        }
        OnItemClickListener listener = createCellClickListener();
        adapter = new NumberGridAdapter(rows, listener, this);
        // Padding is recomputed from the loaded count: 22 cells give 22 % 9 = 4, so 9 - 4 = 5
        // slots, while 63 cells give 0.
        if (adapter.countCells() % 9 == 0) {
            paddingCount = 0;
        } else {
            paddingCount = 9 - adapter.countCells() % 9;
        }
        cellCount = adapter.countCells();
        adapter.setFilledCount(cellCount);
        adapter.setPendingSlots(paddingCount);
        recyclerView.setAdapter(adapter);
        // A board that is already cleared when it loads goes straight to the win dialog with
        // timers stopped.
        if (isCleared()) {
            stopTimers();
            showResultDialog(false);
        }
    }

    /**
     * Removes every row the adapter reports as disabled and saves only if at least one row went.
     */
    protected void eraseMarked() {
        boolean erased = false;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.isRowDisabled(i)) {
                // Hint cells are stored as fixed indices, so their highlights are cleared before
                // the first removal shifts the rows under them.
                if (!erased & hasHintPending) {
                    adapter.clearHelp(firstHintCell / 9, firstHintCell % 9);
                    adapter.clearHelp(secondHintCell / 9, secondHintCell % 9);
                    hasHintPending = false;
                }
                adapter.removeRow(i);
                // A pending first selection below the removed row moves up by one row, which is
                // nine indices.
                if (selectedCell / 9 > i) {
                    selectedCell -= 9;
                }
                // Stepping back rechecks index i, which now holds the row that moved up.
                i--;
                erased = true;
                // The stored last pair indices no longer match the shifted rows, so undo is
                // switched off.
                undoButton.setEnabled(false);
            }
        }
        activeCell = -1;
        if (erased)
            saveGame();
    }

    /**
     * Marks the instance as restarting so its onPause does not save, then relaunches the same
     * intent.
     */
    protected void restartActivity() {
        restarting = true;
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Writes the adapter rows to the private file named by mode, then records the FILE_EXISTS
     * marker and removes the "Exists" key. If writing fails, neither preference is touched. It
     * also re-enables the add button, which reloadBoard disables.
     */
    public void saveGame() {
        addButton.setEnabled(true);
        File file = getFileStreamPath(mode);
        FileOutputStream fOut = null;
        try {
            // createNewFile runs only when the file is missing.
            if (file.exists() || file.createNewFile()) {
                fOut = openFileOutput(mode, Context.MODE_PRIVATE);
                // The serialized row list is what loadButtonsFromFile reads back.
                new ObjectOutputStream(fOut).writeObject(adapter.getRows());
                fOut.close();
                getSharedPreferences(mode, MODE_PRIVATE).edit().putString("FILE_EXISTS", "EXISTS").apply();
                getSharedPreferences(mode, MODE_PRIVATE).edit().remove("Exists").apply();
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (fOut != null)
                    fOut.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Quiet scan: no highlight and no message, but a scan that finds no pair adds one to mistakes.
     */
    public void refreshHints() {
        // The progress view is shown only for boards of more than 15 rows; applyResult hides it
        // again.
        if (adapter.getItemCount() > 15) {
            findViewById(R.id.progress_add).setVisibility(View.VISIBLE);
        }
        applyResult(findPair(false, false));
    }

    void showSnackbar() {
        snackbar.show();
    }

    protected CountDownTimer helpTimer = null;

    /**
     * Cancels any running lockout first, so only one timer can re-enable the hint button. The
     * button comes back after 7000 ms, and the ticks do nothing.
     */
    protected void startHelpTimer() {
        if (helpTimer != null)
            helpTimer.cancel();
        hintButton.setEnabled(false);
        helpTimer = new CountDownTimer(7000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                hintButton.setEnabled(true);
            }
        }.start();
    }

    /**
     * Keeps the merged cells so undo can re-enable them.
     */
    void rememberPair(int earlier, int later) {
        lastPairA = earlier;
        lastPairB = later;
    }

    /**
     * Values match when equal or summing to ten, for example 3 and 7 or 5 and 5. A match clears
     * any hint highlight, resets mistakes, enables undo, crosses out both cells, records them for
     * undo and calls onCellsMatched. Either way the first cell loses its gray.
     */
    protected boolean tryCombine(int number, int target, int from, int to) {
        if ((number + target) == 10 | number == target) {
            if (hasHintPending) {
                adapter.clearHelp(firstHintCell / 9, firstHintCell % 9);
                adapter.clearHelp(secondHintCell / 9, secondHintCell % 9);
                hasHintPending = false;
            }
            mistakes = 0;
            undoButton.setEnabled(true);
            if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("Noti", false)) {
                Toast.makeText(this, R.string.pair_crossed, Toast.LENGTH_SHORT).show();
            }
            adapter.clearGray(from / 9, from % 9);
            adapter.disableCell(from / 9, from % 9);
            adapter.disableCell(to / 9, to % 9);
            rememberPair(from, to);
            onCellsMatched();
            return true;
        } else {
            if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("Noti", false)) {
                Toast.makeText(this, R.string.not_a_pair, Toast.LENGTH_SHORT).show();
            }
            adapter.clearGray(from / 9, from % 9);
        }
        return false;
    }

    /**
     * Same rule as tryCombine, with no side effects, for findPair's scan.
     */
    boolean isMatchingPair(int number, int target) {
        return (number == target) | ((number + target) == 10);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each event reaches the views first and then the zoom detector, and the detector's result
        // is what this method returns.
        super.dispatchTouchEvent(ev);
        return zoomDetector.onTouchEvent(ev);
    }

    /**
     * Opens the zoom dialog at the start of a pinch; the pinch itself does not scale anything, and
     * only the dialog's buttons change the cell size.
     */
    private class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        ZoomDialog zoomDialog = new ZoomDialog(NumberGameActivity.this);
        Button zoomInButton, zoomOutButton;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            // Without the "Zoom" preference, returning false makes the detector ignore the rest of
            // the gesture.
            if (pref.getBoolean("Zoom", false)) {
                zoomDialog.show();
                // The button listeners are bound again on each pinch, replacing the previous ones.
                zoomInButton = zoomDialog.findViewById(R.id.zoom_in);
                zoomOutButton = zoomDialog.findViewById(R.id.zoom_out);
                zoomInButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check comes before the step: at 25 one more step is allowed,
                        // reaching 26, and at 26 the step is refused.
                        if (zoomLevel > 25) {
                            Toast.makeText(getApplicationContext(), R.string.zoom_max, Toast.LENGTH_SHORT).show();
                        } else {
                            adapter.increaseSize();
                            zoomLevel++;
                        }
                    }
                });
                zoomOutButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At -20 one more step is allowed, reaching -21, and at -21 the step is
                        // refused.
                        if (zoomLevel < -20) {
                            Toast.makeText(getApplicationContext(), R.string.zoom_min, Toast.LENGTH_SHORT).show();
                        } else {
                            adapter.decreaseSize();
                            zoomLevel--;
                        }
                    }
                });
                return true;
            }
            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    /**
     * Public entry point that only saves the board.
     */
    public void persistGame() {
        saveGame();
    }

    /**
     * Runs when a round ends, won or lost, so the timers stop before showResultDialog.
     */
    protected void refreshAfterMove() {
        stopTimers();
        lastResumeTime = 0; // the span is counted, onPause adds no more until onResume
    }

    private String textKeyPrefix = "Text", statusKeyPrefix = "Status";

    @Override
    public void onClick(View view) {
        // These are the ids onCreate gives the image buttons; the statistics button keeps its
        // layout id.
        switch (view.getId()) {
            case R.id.add_active: {
                // Add taps within 1.5 seconds of the last one are ignored.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1500) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // The button stays disabled until saveGame, called at the end of reloadBoard,
                // enables it again.
                addButton.setEnabled(false);
                if (snackbar.isShown()) {
                    snackbar.dismiss();
                }
                reloadBoard();
                // mistakes is read after reloadBoard, so three or more fruitless quiet scans end
                // the attempt with the game-over dialog.
                if (mistakes >= 3) {
                    Toast.makeText(this, R.string.attempt_over, Toast.LENGTH_LONG).show();
                    onRestartAttempt();
                    mistakes = 0;
                    refreshAfterMove();
                    showResultDialog(true);
                }
                break;
            }
            case R.id.erase_active: { // erase marks
                eraseMarked();
                break;
            }
            case R.id.hilfeButton: { // hint
                // A short press highlights the pair; the hint button then stays off until
                // startHelpTimer next runs and finishes.
                applyHint(true);
                hintButton.setEnabled(false);
                break;
            }
            case R.id.new_game_active: { // confirm restart
                // Confirmation dialog built in code; only "yes" relaunches the activity.
                final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                LinearLayout output = new LinearLayout(this);
                TextView text = new TextView(this);
                Button yes = new Button(this);
                Button no = new Button(this);
                text.setText(R.string.new_game_question);
                text.setGravity(Gravity.CENTER_HORIZONTAL);
                yes.setText(R.string.new_game_yes);
                no.setText(R.string.new_game_no);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        restartActivity();
                        dialog.dismiss();
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                output.setOrientation(LinearLayout.VERTICAL);
                output.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
                output.setBackgroundColor(Color.TRANSPARENT);
                output.addView(text);
                output.addView(yes);
                output.addView(no);
                dialog.setContentView(output);
                dialog.show();
                break;
            }
            case R.id.undo_active: { // undo merge
                if (snackbar.isShown()) {
                    snackbar.dismiss();
                }
                // Numbers were added since the last merge, so the player chooses between removing
                // the added rows and restoring the last pair.
                if (activeCell != -1) {
                    final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                    LinearLayout output = new LinearLayout(this);
                    TextView text = new TextView(this);
                    Button yes = new Button(this);
                    Button no = new Button(this);
                    text.setText(R.string.undo_question);
                    text.setGravity(Gravity.CENTER_HORIZONTAL);
                    yes.setText(R.string.add_numbers);
                    no.setText(R.string.undo_last_pair);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (hasHintPending) {
                                adapter.clearHelp(firstHintCell / 9, firstHintCell % 9);
                                adapter.clearHelp(secondHintCell / 9, secondHintCell % 9);
                                hasHintPending = false;
                            }
                            // Hint highlights are cleared before trimRows changes the rows, and
                            // the first-tap state is reset.
                            adapter.trimRows();
                            tapStep = 0;
                            dialog.dismiss();
                            activeCell = -1;
                            saveGame();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Restores the last merged pair when one exists; the stored pair is
                            // kept, so the same cells can be re-enabled again.
                            if (lastPairA != -1 && lastPairB != -1) {
                                adapter.enableCell(lastPairA / 9, lastPairA % 9);
                                adapter.enableCell(lastPairB / 9, lastPairB % 9);
                                saveGame();
                            }
                            dialog.dismiss();
                        }
                    });
                    output.setOrientation(LinearLayout.VERTICAL);
                    output.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
                    output.setBackgroundColor(Color.TRANSPARENT);
                    output.addView(text);
                    output.addView(yes);
                    output.addView(no);
                    dialog.setContentView(output);
                    dialog.show();
                } else {
                    // With no additions since the last merge, undo restores the last pair
                    // directly.
                    if (lastPairA != -1 && lastPairB != -1) {
                        adapter.enableCell(lastPairA / 9, lastPairA % 9);
                        adapter.enableCell(lastPairB / 9, lastPairB % 9);
                        saveGame();
                    }
                }
                break;
            }
            case R.id.button_stats: { // statistics
                showStatistics();
                break;
            }
        }
    }

    protected ArrayList<Button> buttonList = new ArrayList<>();

    /**
     * Builds the rows for a fresh board in onCreate; prepareLevel runs first.
     */
    abstract protected ArrayList createButtons(float density);

    abstract protected void onBoardReady();

    abstract protected boolean hasSavedGame();

    abstract protected boolean shouldResetOnStart();

    abstract protected void onCellsMatched();

    abstract protected void onRestartAttempt();

    abstract protected void stopTimers();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TAG", "ParentMode onCreate - Mode: " + mode);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Must come first: initDatabase calls initializeState, which fills the names the helper
        // needs.
        initDatabase();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // scaledDensity is passed to the row builders so cell text follows the user's font scale.
        float density = getResources().getDisplayMetrics().scaledDensity;
        zoomDetector = new ScaleGestureDetector(this, new NumberGameActivity.ZoomGestureListener());
        // The title feature must be requested before setContentView, so fullscreen is applied
        // above it.
        if (pref.getBoolean("Full", false)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Position 0 puts the buttons at the top and 1 at the bottom, with a matching layout for
        // each.
        if (ColorPreferences.getPlayButtonPosition(this) == 0) {
            super.setContentView(R.layout.game_top);
        } else if (ColorPreferences.getPlayButtonPosition(this) == 1) {
            super.setContentView(R.layout.game_bottom);
        }
        addButton = findViewById(R.id.button_add);
        undoButton = findViewById(R.id.button_undo);
        eraseButton = findViewById(R.id.button_erase);
        hintButton = findViewById(R.id.button_hint);
        newGameButton = findViewById(R.id.button_new_game);
        statsButton = findViewById(R.id.button_stats);
        // the image buttons get new ids that the click handlers switch on
        addButton.setOnClickListener(this);
        addButton.setId(R.id.add_active);
        addButton.setOnLongClickListener(this);
        undoButton.setOnClickListener(this);
        undoButton.setId(R.id.undo_active);
        undoButton.setOnLongClickListener(this);
        eraseButton.setOnClickListener(this);
        eraseButton.setId(R.id.erase_active);
        eraseButton.setOnLongClickListener(this);
        hintButton.setOnClickListener(this);
        hintButton.setId(R.id.hilfeButton);
        hintButton.setOnLongClickListener(this);
        newGameButton.setOnClickListener(this);
        newGameButton.setId(R.id.new_game_active);
        newGameButton.setOnLongClickListener(this);
        statsButton.setOnClickListener(this);
        statsButton.setOnLongClickListener(this);
        lastResumeTime = System.currentTimeMillis();
        // A hint button that was enabled when the state was saved stays enabled, skipping the
        // seven-second lockout.
        if (savedInstanceState != null && savedInstanceState.getBoolean("HELP_ACTIVE")) {
            hintButton.setEnabled(true);
        } else {
            startHelpTimer();
        }
        // When hasSavedGame returns true, the board is built fresh from prepareLevel and
        // createButtons and saved at once, and restarting keeps the first onStart from loading it
        // again. Otherwise onStart's setupGame loads the board through loadButtons.
        if (hasSavedGame()) {
            restarting = true;
            prepareLevel();
            ArrayList rows = createButtons(density);
            setupRecycler();
            OnItemClickListener onItemClickListener = createCellClickListener();
            adapter = new NumberGridAdapter(rows, onItemClickListener, this);
            // cellCount and paddingCount are passed as they stand here, so prepareLevel or
            // createButtons must set them.
            adapter.setFilledCount(cellCount);
            adapter.setPendingSlots(paddingCount);
            recyclerView.setAdapter(adapter);
            saveGame();
            onBoardReady();
        } else {
            restarting = false;
            setupRecycler();
        }
        setupSnackbar();
    }

    abstract protected void prepareLevel();

    @Override
    public boolean onLongClick(View view) {
        // Tooltips open from the edge where the buttons sit, one and a half button heights in.
        int layoutGravity = (ColorPreferences.getPlayButtonPosition(this) == 1) ? Gravity.BOTTOM : Gravity.TOP;
        switch (view.getId()) {
            case R.id.add_active: {
                Toast toast = Toast.makeText(this, R.string.add_numbers, Toast.LENGTH_LONG);
                toast.setGravity(layoutGravity | Gravity.START, 0, (int) (addButton.getHeight() * 1.5f));
                toast.show();
                break;
            }
            case R.id.erase_active: { // erase marks
                Toast toast = Toast.makeText(this, R.string.tip_erase, Toast.LENGTH_LONG);
                toast.setGravity(layoutGravity | Gravity.END, 0, (int) (eraseButton.getHeight() * 1.5f));
                toast.show();
                break;
            }
            // A long press looks for a pair without highlighting it. It only shows a message, and
            // when no pair is found it calls showSnackbar. A short press highlights the pair.
            // Either way the hint button stays disabled until startHelpTimer runs and finishes.
            case R.id.hilfeButton: { // hint
                applyHint(false);
                hintButton.setEnabled(false);
                break;
            }
            case R.id.new_game_active: {
                Toast toast = Toast.makeText(this, R.string.tip_new_game, Toast.LENGTH_LONG);
                toast.setGravity(layoutGravity | Gravity.END, 0, (int) (newGameButton.getHeight() * 1.5f));
                toast.show();
                break;
            }
            case R.id.undo_active: { // undo merge
                Toast toast = Toast.makeText(this, R.string.tip_undo, Toast.LENGTH_LONG);
                toast.setGravity(layoutGravity | Gravity.START, 0, (int) (undoButton.getHeight() * 1.5f));
                toast.show();
                break;
            }
            case R.id.button_stats: {
                Toast toast = Toast.makeText(this, R.string.tip_statistics, Toast.LENGTH_LONG);
                toast.setGravity(layoutGravity | Gravity.END, 0, (int) (statsButton.getHeight() * 1.5f));
                toast.show();
                break;
            }
        }
        // Returning true consumes the press, so no click follows a long press.
        return true;
    }

    @Override
    protected void onPause() {
        Log.e("TAG", "ParentMode onPause - Mode: " + mode);
        super.onPause();
        // A half-made selection is undone so its gray does not survive into the saved board.
        stopTimers();
        if (tapStep == 1) {
            adapter.clearGray(selectedCell / 9, selectedCell % 9);
            tapStep = 0;
        }
        // A cleared board is not saved here, because the win path already saved it.
        if (!restarting) {
            if (!isCleared())
                saveGame();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The width is read again because it can change between instances, for example after
        // rotation.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    @Override
    protected void onResume() {
        Log.e("TAG", "ParentMode onResume - Mode: " + mode);
        lastResumeTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Read back by onCreate to decide whether to start the hint lockout.
        savedInstanceState.putBoolean("HELP_ACTIVE", hintButton.isEnabled());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        Log.e("TAG", "ParentMode onStart - Mode: " + mode);
        super.onStart();
        // restarting skips setupGame only once; it is cleared right after, so later starts reload
        // the board that onPause saved.
        if (!restarting) {
            setupGame();
        }
        restarting = false;
    }

    abstract protected ArrayList loadButtons();

    abstract protected void initializeState();

    abstract protected void onLevelComplete();

    abstract protected void showResultDialog(boolean gameOver);

    /**
     * True when no cell is active, which also holds for an empty board.
     */
    boolean isCleared() {
        int cellTotal = adapter.countCells();
        for (int i = 0; i < cellTotal; i++) {
            if (adapter.isStatusAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * is the way between the two selected cells free?
     */
    boolean isPathClear(int selectedCell, int targetCell) {
        // Walks from the selected cell toward the target, skipping crossed-out cells; the path is
        // clear only when the first active cell reached is the target. The walk relies on the
        // target being active to stop.
        int cellLeft = selectedCell % 9 + 1;
        int cellRight = targetCell % 9 + 1;
        int rowSelected = selectedCell / 9 + 1;
        int rowTarget = targetCell / 9 + 1;
        // Same-row and cross-row moves step by one in reading order, so the last cell of one row
        // reaches the first of the next: from 8, one step lands on 9.
        if (targetCell < selectedCell && rowSelected == rowTarget && cellLeft != cellRight) { // same row left
            do {
                selectedCell--;
            } while (!adapter.isStatusAt(selectedCell));
            return selectedCell == targetCell;
        } else if (targetCell > selectedCell && rowSelected == rowTarget && cellLeft != cellRight) { // same row right
            do {
                selectedCell++;
            } while (!adapter.isStatusAt(selectedCell));
            return selectedCell == targetCell;
        } else if (targetCell < selectedCell && cellLeft == cellRight && rowSelected != rowTarget) { // same column up
            do {
                selectedCell -= 9;
            } while (!adapter.isStatusAt(selectedCell));
            return selectedCell == targetCell;
        } else if (targetCell > selectedCell && cellLeft == cellRight && rowSelected != rowTarget) { // same column down
            do {
                selectedCell += 9;
            } while (!adapter.isStatusAt(selectedCell));
            return selectedCell == targetCell;
        } else if (targetCell < selectedCell && rowSelected != rowTarget) { // different row left
            do {
                selectedCell--;
            } while (!adapter.isStatusAt(selectedCell));
            return selectedCell == targetCell;
        } else if (targetCell > selectedCell && rowSelected != rowTarget) { // different row right
            do {
                selectedCell++;
            } while (!adapter.isStatusAt(selectedCell));
            return selectedCell == targetCell;
        }
        return false;
    }

    /**
     * creates a database helper with data specific to this mode
     */
    protected void initDatabase() {
        initializeState();
        // The helper reads these static fields when it is built, so they are set before the
        // constructor runs and hold the values of the mode set up most recently.
        GameDatabaseHelper.modeTable = modeTable;
        GameDatabaseHelper.tableName = tableName;
        GameDatabaseHelper.idColumn = idColumn;
        GameDatabaseHelper.textColumn = textColumn;
        GameDatabaseHelper.statusColumn = statusColumn;
        dbHelper = new GameDatabaseHelper(this);
    }
}
