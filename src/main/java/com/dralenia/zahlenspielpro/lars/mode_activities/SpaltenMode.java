/*
 * Runs the column variant of the number game as an activity built on NumberGameActivity. It lays
 * out a fixed or random start board of 25 numbers in rows of nine, or restores a saved board from
 * one of several stores. After matched cells are erased, it removes every column with no cell left
 * in play. It also keeps per-mode statistics in the default shared preferences: correct moves,
 * solved count, board size and played time. The Restart flag in restartPrefs is set by
 * restartActivity and cleared by onBoardReady.
 */
package com.dralenia.zahlenspielpro.lars.mode_activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.dialog.ColumnResultDialog;
import app.dialog.StringCodec;

import com.dralenia.zahlenspielpro.lars.R;
import com.dralenia.zahlenspielpro.lars.recycle_view.RecycleViewData;

import java.util.ArrayList;
import java.util.Random;

public class SpaltenMode extends NumberGameActivity
{
    /**
     * Sum of board growth over all persistGame calls; onCreate reloads it from
     * groessegesamtSpalte.
     */
    private int totalSize  = 25;
    /**
     * Cell count at the last persistGame, used as the baseline for the next growth step.
     */
    private int currentSize = 25;
    /**
     * Scratch copies of stored counters, reread from preferences before each increment.
     */
    private int correctMoves;                           
    private int solvedCount;                            
    /**
     * Correct moves in the current game; restartActivity sets it back to 0.
     */
    private int currentCorrectMoves = 0;

    private SharedPreferences sizePrefs;
    private SharedPreferences textPrefs;
    private SharedPreferences idPrefs;
    private SharedPreferences statusPrefs;
    private SharedPreferences restartPrefs;

    /**
     * Names of the preference files behind the fields above; loadButtons reads count, text size,
     * cell texts, ids and status from them.
     */
    public static String sizePrefsName = "MySize5";
    public static String idPrefsName = "MyIDs5";
    public static String textPrefsName = "MyText5";
    public static String statusPrefsName = "MyStatus5";
    public static String restartPrefsName = "MyRestart5";

    /**
     * Builds three rows from the 27 prepared buttons and gives each cell the next id from
     * cellCount; the last two cells of the third row become blank padding.
     */
    @Override
    protected ArrayList createButtons(float scaledDensity)
    {
        // three rows of nine cells taken from the prepared buttons
        CharSequence[] numbers = new CharSequence[9];
        int[] ids = new int[9];
        ArrayList buttonData = new ArrayList();
        // Status 100 is what loadButtons gives to cells whose stored status flag is true, and to
        // padding cells.
        short[] cellStatus = new short[9];
        cellStatus[0] = 100;
        cellStatus[1] = 100;
        cellStatus[2] = 100;
        cellStatus[3] = 100;
        cellStatus[4] = 100;
        cellStatus[5] = 100;
        cellStatus[6] = 100;
        cellStatus[7] = 100;
        cellStatus[8] = 100;

        for (int i = 0; i < 9; i++)
        {
            numbers[i] = buttonList.get(i).getText();
            ids[i] = cellCount;
            cellCount++;
        }
        // Text is 23 scaled pixels; each cell is screenWidth/9 wide so nine cells fill a row, e.g.
        // 1080 gives 120.
        float textSize = scaledDensity * 23;
        RecycleViewData data1 = new RecycleViewData(numbers, ids, screenWidth/9, textSize, -1, cellStatus);
        buttonData.add(data1);

        for (int i = 9; i < 18; i++)
        {
            int index = i - 9;
            numbers[index] = buttonList.get(i).getText();
            ids[index] = cellCount;
            cellCount++;
        }
        RecycleViewData data2 = new RecycleViewData(numbers, ids, screenWidth/9, textSize, -1, cellStatus);
        buttonData.add(data2);

        for (int i = 18; i < 27; i++)
        {
            int index = i - 18;
            numbers[index] = buttonList.get(i).getText();
            ids[index] = cellCount;
            cellCount++;
        }

        // After 27 increments from 0, cellCount is 27; stepping back by 2 leaves 25, one per
        // numbered cell.
        cellCount-=2;
        numbers[7] = "";
        numbers[8] = "";
        // Id -1 marks a cell that is not playable; eraseMarked ignores such cells when deciding
        // whether a column is still in play.
        ids[7] = -1;
        ids[8] = -1;
        cellStatus[7] = 100;
        cellStatus[8] = 100;

        RecycleViewData data3 = new RecycleViewData(numbers, ids, screenWidth/9, textSize, -1, cellStatus);
        buttonData.add(data3);

        return buttonData;
    }

    /**
     * Picks a restore source in a fixed order: a saved file flagged in the preference file named
     * by mode, then the "Exists" marker, then the database when textPrefs has no cell "0", else a
     * rebuild from per-cell preferences.
     */
    @Override
    protected ArrayList loadButtons()
    {
        ArrayList buttonData = new ArrayList();
        CharSequence[] numbers = new CharSequence[9];
        int[] ids = new int[9];
        short[] cellStatus = new short[9];
        cellStatus[0] = 100;
        cellStatus[1] = 100;
        cellStatus[2] = 100;
        cellStatus[3] = 100;
        cellStatus[4] = 100;
        cellStatus[5] = 100;
        cellStatus[6] = 100;
        cellStatus[7] = 100;
        cellStatus[8] = 100;
        float density = getResources().getDisplayMetrics().scaledDensity;

        sizePrefs = getSharedPreferences(sizePrefsName, MODE_PRIVATE);
        textPrefs = getSharedPreferences(textPrefsName, MODE_PRIVATE);
        idPrefs = getSharedPreferences(idPrefsName, MODE_PRIVATE);
        statusPrefs = getSharedPreferences(statusPrefsName, MODE_PRIVATE);
        int count = sizePrefs.getInt("size", 0);
        // The default matches the text size used by createButtons.
        float textSize = sizePrefs.getFloat("textSize", 23 * density);
        zoomLevel = sizePrefs.getInt("scaler", 0);
        cellCount = count;

        SharedPreferences mySavedGame = getSharedPreferences(mode, MODE_PRIVATE);

        if (mySavedGame.contains("FILE_EXISTS"))
        {
            return super.loadButtonsFromFile();
        }

        else if (mySavedGame.contains("Exists"))
        {
            return super.loadButtonsFromPrefs(count, textSize);
        }

        else if (!textPrefs.contains("" + 0))
        {
            return super.loadButtonsFromDatabase(count, textSize);
        }

        else
        {
            // Cell i goes to column i % 9, and a row is emitted each time i + 1 reaches a multiple
            // of nine. For count 25, rows are emitted after cells 8 and 17, and index ends at 25.
            int index = 0;
            for (int i = 0; i < count; i++)
            {
                int column = i % 9;
                numbers[column] = textPrefs.getString("" + i, "0");
                ids[column] = i;
                if (!statusPrefs.getBoolean("" + i, false))
                    cellStatus[column] = 0;
                else
                    cellStatus[column] = 100;
                index = i + 1;
                if (index % 9 == 0)
                {
                    RecycleViewData data = new RecycleViewData(numbers, ids, screenWidth/9, textSize, -1, cellStatus);
                    buttonData.add(data);
                }
            }
            // With index 25, 25 % 9 = 7, so paddingCount becomes 2 and columns 7 and 8 are filled
            // with null text, id -1 and status 100 before the last row is added.
            if (index%9 != 0)
            {
                paddingCount = 9 - (index % 9);
                while (index%9 != 0)
                {
                    numbers[index%9] = null;
                    ids[index%9] = -1;
                    cellStatus[index%9] = 100;
                    index++;
                }
                RecycleViewData data = new RecycleViewData(numbers, ids, screenWidth/9, textSize, -1, cellStatus);
                buttonData.add(data);
            }
            // Clearing the per-cell preferences means the next load no longer finds cell "0" and
            // does not take this branch again.
            textPrefs.edit().clear().apply();
            idPrefs.edit().clear().apply();
            statusPrefs.edit().clear().apply();
        }
        return buttonData;
    }

    @Override
    protected void setupGame()
    {
        // Board size and per-game correct moves are read back after the base setup; both default
        // to 0 here.
        super.setupGame();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        currentSize = prefs.getInt("groessejetztSpalte", 0);
        currentCorrectMoves = prefs.getInt("richtigzugejetztSpalte", 0);
    }

    /**
     * After the base erase, checks each of the nine columns from top to bottom. A column that has
     * no cell with its status set and a tag other than -1 is removed.
     */
    @Override
    protected void eraseMarked()
    {
        super.eraseMarked();
        boolean columnRemoved = false;
        int i,j ;
        int counter = 0;
        for (i = 0; i < 9; i++)
        {
            for (j = 0; j < adapter.getItemCount(); j++)
            {
                // Cells are stored row by row, so column i of row j is at j * 9 + i.
                int position = (j * 9) + i;
                if (adapter.isStatusAt(position))
                {
                    if (adapter.getTagAt(position) != -1)
                    {
                        // Pushing j past the end stops the scan, and it leaves j unequal to the
                        // item count after the loop, so the column is kept.
                        j = adapter.getItemCount() + 1;
                    }
                }
            }

            // no cell of this column is still in play
            if (j == adapter.getItemCount())
            {
                // columnRemoved makes the selection and hint reset run once per call, even when
                // several columns are cleared.
                if (!columnRemoved)
                {
                    adapter.clearHints();
                    try
                    {
                        // selectedCell / 9 and % 9 give row and column, e.g. 20 gives row 2,
                        // column 2. An index out of range is reported as a toast rather than
                        // thrown.
                        adapter.clearGray(selectedCell/9, selectedCell%9);
                    }
                    catch (IndexOutOfBoundsException e)
                    {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.no_cell_marked),
                                Toast.LENGTH_SHORT).show();
                    }
                    selectedCell = 0;
                    targetCell = 0;
                    tapStep = 0;
                }
                if (!columnRemoved)
                {
                    if (hasHintPending)
                    {
                        adapter.clearHelp(firstHintCell/9, firstHintCell%9);
                        adapter.clearHelp(secondHintCell/9, secondHintCell%9);
                        hasHintPending = false;
                    }
                }
                // counter sums what removeNumber returns for each removed column.
                counter += adapter.removeNumber(i);
                columnRemoved = true;
            }
        }
        undoButton.setEnabled(false);
        activeCell = -1;
        // Keeps paddingCount within 0 to 8 for non-negative totals; for example, 2 + 8 gives 1.
        paddingCount = (paddingCount + counter) % 9;
        snackbar.dismiss();
        saveGame();
    }

    /**
     * Resets the per-game size and move counters, stores them, and sets the Restart flag. It then
     * asks, in a dialog that cannot be cancelled, whether to restart with random or default
     * numbers.
     */
    @Override
    protected void restartActivity()
    {
        restarting = true;
        currentSize = 25;
        currentCorrectMoves = 0;
        restartPrefs = getSharedPreferences(restartPrefsName, MODE_PRIVATE);
        restartPrefs.edit().putBoolean("Restart", restarting).apply();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putInt("groessejetztSpalte", currentSize).apply();
        prefs.edit().putInt("richtigzugejetztSpalte", currentCorrectMoves).apply();

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle((CharSequence) getString(R.string.dialog_are_you_sure));
        alertDialog.setMessage((CharSequence) getString(R.string.dialog_changeColumn));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton((CharSequence) getString(R.string.random), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                // The same intent is relaunched with the randomNumbers extra, which prepareLevel
                // reads to choose the start board.
                Intent theIntent = getIntent();
                theIntent.putExtra("randomNumbers", true);
                startActivity(theIntent);
                finish();
            }
        });
        alertDialog.setNegativeButton((CharSequence) getString(R.string.defaults), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Intent theIntent = getIntent();
                theIntent.putExtra("randomNumbers", false);
                startActivity(theIntent);
                finish();
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    @Override
    protected boolean hasSavedGame()
    {
        // Returns the stored Restart flag, which is true when never written, so a first launch
        // reports the same as a requested restart.
        restartPrefs = getSharedPreferences(restartPrefsName, MODE_PRIVATE);
        return restartPrefs.getBoolean("Restart", true);
    }

    @Override
    public void saveGame() {
        sizePrefs = getSharedPreferences(sizePrefsName, MODE_PRIVATE);
        try {
            // loadButtons reads these keys back as the text size and zoom level. An
            // IndexOutOfBoundsException skips only these two writes.
            sizePrefs.edit().putFloat("textSize", adapter.getCellSize()).apply();
            sizePrefs.edit().putInt("scaler", zoomLevel).apply();
        } catch (IndexOutOfBoundsException ignored) {
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putInt("groessejetztSpalte",currentSize).apply();

        super.saveGame();

        // The cell count is written after the base save. loadButtons uses it as the number of
        // cells to restore.
        sizePrefs.edit().putInt("size", adapter.countCells()).apply();
    }

    @Override
    protected void onBoardReady()
    {
        // Clears the flag that restartActivity set, so hasSavedGame reports false from now on.
        restartPrefs.edit().putBoolean("Restart", false).apply();
    }

    @Override
    protected boolean shouldResetOnStart()
    {
        // True only when the stored counter is exactly 3. onRestartAttempt writes mistakes into
        // it, and the result dialog's again button sets it back to 0.
        return PreferenceManager.getDefaultSharedPreferences(this).getInt("checkCounterSpalte", 0) == 3;
    }

    @Override
    protected boolean tryCombine(int firstRow, int firstColumn, int secondRow, int secondColumn)
    {
        return super.tryCombine(firstRow, firstColumn, secondRow, secondColumn);
    }

    @Override
    protected void onCellsMatched()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The lifetime total is reread from preferences before each increment, while the per-game
        // count is kept in the field and mirrored to its own key.
        correctMoves = prefs.getInt("richtigzugeSpalte", 0);
        correctMoves++;
        prefs.edit().putInt("richtigzugeSpalte", correctMoves).apply();
        currentCorrectMoves++;
        prefs.edit().putInt("richtigzugejetztSpalte", currentCorrectMoves).apply();
    }

    @Override
    public void persistGame()
    {
        // Adds the size change since the last call. For example, with currentSize 25 and 41 cells
        // now, totalSize grows by 16 and currentSize becomes 41; a shrinking board gives a
        // negative step.
        totalSize += (adapter.countCells() - currentSize);
        currentSize = adapter.countCells();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putInt("groessegesamtSpalte", totalSize).apply();

        super.persistGame();
    }

    @Override
    protected void onRestartAttempt()
    {
        PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putInt("checkCounterSpalte", mistakes).apply();
    }

    @Override
    protected void refreshAfterMove()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The solved counter is incremented in preferences before the base refresh runs.
        solvedCount = prefs.getInt("geschafftSpalte", 0);
        solvedCount++;
        prefs.edit().putInt("geschafftSpalte", solvedCount).apply();
        super.refreshAfterMove();
    }

    @Override
    protected void stopTimers()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        long elapsedMillis = prefs.getLong("ZeitSpalte", 0);
        // Time since the last resume is added to both the plain ZeitSpalte total and the encoded
        // played-time string. For example, 60000 ms stored and a resume 10000 ms ago gives 70000.
        // Nothing is added while lastResumeTime is 0.
        startTime = System.currentTimeMillis();
        if (lastResumeTime != 0)
        {
            pauseTime = elapsedMillis + startTime - lastResumeTime;
            prefs.edit().putLong("ZeitSpalte", pauseTime).apply();
            pauseTime = Long.parseLong(new StringCodec(getApplicationContext()).decode(prefs.getString("playedTimeEncrypted", "-1")));
            pauseTime += (startTime - lastResumeTime);
            prefs.edit().putString("playedTimeEncrypted", new StringCodec(getApplicationContext()).encode(String.valueOf(pauseTime))).apply();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // mode is set before the base onCreate, because loadButtons uses it as a preference file
        // name.
        mode = "COLUMN_MODE";
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each value is read with its default and written straight back, so both keys exist
        // afterwards: total size defaults to 0 and current size to 25.
        totalSize = prefs.getInt("groessegesamtSpalte", 0);
        prefs.edit().putInt("groessegesamtSpalte", totalSize).apply();
        currentSize = prefs.getInt("groessejetztSpalte", 25);
        prefs.edit().putInt("groessejetztSpalte", currentSize).apply();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Stores the first visible row, and onResume scrolls back to it.
        prefs.edit().putInt("SAVED_RECYCLER_VIEW_POSITION_SPALTE", layoutManager.findFirstVisibleItemPosition()).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mode = "COLUMN_MODE";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        recyclerView.scrollToPosition(prefs.getInt("SAVED_RECYCLER_VIEW_POSITION_SPALTE", 0));// get position
    }

    @Override
    protected void prepareLevel() {
        // The two blank cells at positions 25 and 26 are the padding at the end of the third row.
        paddingCount = 2;

        for (int i = 0; i < 27; i++) {
            buttonList.add(new Button(this, null, R.style.CustomButton));
        }

        // The fixed start board is used when there are no extras or randomNumbers is false or
        // absent. Otherwise each cell gets nextInt(9) + 1, which is in the range 1 to 9.
        if (getIntent().getExtras() == null || !getIntent().getExtras().getBoolean("randomNumbers")) {
            for (int i = 0; i < 9; i++) {
                buttonList.get(i).setText(String.valueOf(i + 1));
            }

            buttonList.get(9).setText("1");
            buttonList.get(10).setText("1");
            buttonList.get(11).setText("1");
            buttonList.get(12).setText("2");
            buttonList.get(13).setText("1");
            buttonList.get(14).setText("3");
            buttonList.get(15).setText("1");
            buttonList.get(16).setText("4");
            buttonList.get(17).setText("1");
            buttonList.get(18).setText("5");
            buttonList.get(19).setText("1");
            buttonList.get(20).setText("6");
            buttonList.get(21).setText("1");
            buttonList.get(22).setText("7");
            buttonList.get(23).setText("1");
            buttonList.get(24).setText("8");
        } else {
            Random rnd = new Random();
            for (int i = 0; i < 27; i++) {
                int number = rnd.nextInt(9);
                buttonList.get(i).setText(String.valueOf(number + 1));
            }
        }

        buttonList.get(25).setText("");
        buttonList.get(26).setText("");
    }

    @Override
    protected void initializeState() {
        // Table and column names used by the database restore path.
        modeTable = "MODECOLUMN";
        tableName = "MODECOLUMN_2";
        idColumn = "MODECOLUMNID";
        textColumn = "MODECOLUMNTEXT";
        statusColumn = "MODECOLUMNSTATUS";
    }

    @Override
    protected void onLevelComplete() {
        // The preference fields stay null until loadButtons or saveGame opens them, hence the
        // checks.
        if (sizePrefs != null) {
            sizePrefs.edit().clear().apply();
        }
        if (textPrefs != null) {
            textPrefs.edit().clear().apply();
        }
    }

    @Override
    protected void showResultDialog(boolean gameOver)
    {
        // The again button runs restartActivity, which shows its own confirmation dialog, then
        // clears the mistake counter and closes this result dialog.
        final ColumnResultDialog dialog = new ColumnResultDialog(SpaltenMode.this, gameOver);
        dialog.show();

        dialog.buttonAgain.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                restartActivity();
                PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putInt("checkCounterSpalte", 0).apply();
                dialog.dismiss();
            }
        });
    }

}
