/*
 * Runs the PLAY18 mode of a nine-column number board on top of NumberGameActivity: it builds a
 * fixed 27-cell start board, restores a saved board from one of several stores, and keeps per-mode
 * counters in SharedPreferences. The base class calls its hooks, which read and write the current
 * and total board size, matched pairs, solved count and played time under keys ending in 18. A
 * Restart flag in its own preference file is what hasSavedGame returns; restartActivity sets it
 * and onBoardReady clears it. Rows always hold nine cells, and blank padding cells carry id -1.
 */
package com.dralenia.zahlenspielpro.lars.mode_activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import app.achievements.AchievementManager;
import app.dialog.Play18ResultDialog;
import app.dialog.StringCodec;

import com.dralenia.zahlenspielpro.lars.R;
import com.dralenia.zahlenspielpro.lars.recycle_view.RecycleViewData;

import java.util.ArrayList;

public class Play18 extends NumberGameActivity {
   //Player stats
    private int savedTotalSize = 25;
    /**
     * Filled in onCreate from the keys spelled with ß.
     */
    private int savedCurrentSize = 25;
    /**
     * Running total of cells; persistGame adds each growth of the board to it.
     */
    private int totalSize = 25;
    /**
     * Cell count at the last persist; 25 is the start board's 27 buttons minus its two blanks.
     */
    private int currentSize = 25;
    private int solvedCount;
    private int currentCorrect = 0;
    private int correctCount;
// Preference keys
    public static String sizePrefsKey = "MySize2";
    /**
     * Each of these keys names a whole SharedPreferences file, not an entry within one.
     */
    public static String idsPrefsKey = "MyIDs2";
    public static String textPrefsKey = "MyText2";
    public static String statusPrefsKey = "MyStatus2";
    public static String restartPrefsKey = "MyRestart2";

    //Preferences
    private SharedPreferences sizePrefs;
    private SharedPreferences textPrefs;
    private SharedPreferences idsPrefs;
    private SharedPreferences statusPrefs;
    private SharedPreferences restartPrefs;

    @Override
    protected ArrayList createButtons(float density) {
        // Splits the 27 buttons from prepareLevel into three rows of nine, giving each cell the
        // next cellCount as its id.
        CharSequence[] dataText = new CharSequence[9];
        int[] dataIds = new int[9];
        short[] dataStatus = new short[]{100, 100, 100, 100, 100, 100, 100, 100, 100
        };
        ArrayList<RecycleViewData> data = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            dataText[i] = buttonList.get(i).getText();
            dataIds[i] = cellCount++;
        }
        // Cell width is screenWidth / 9 in integer division, so a 1080 px screen gives 120 px
        // cells.
        data.add(new RecycleViewData(dataText, dataIds, screenWidth / 9, 23f * density, -1, dataStatus));

        // the same arrays are reused for every row
        for (int i = 9; i < 18; i++) {
            dataText[i - 9] = buttonList.get(i).getText();
            dataIds[i - 9] = cellCount++;

        }
        data.add(new RecycleViewData(dataText, dataIds, screenWidth / 9, 23f * density, -1, dataStatus));

        for (int i = 18; i < 27; i++) {
            dataText[i - 18] = buttonList.get(i).getText();
            dataIds[i - 18] = cellCount++;

        }
        // The last row has only seven numbered cells, so the two ids just handed to the blank
        // buttons are taken back, leaving cellCount 25 above its start value.
        cellCount--; cellCount--;
        dataText[7] = ""; dataText[8] = "";
        // Columns 7 and 8 of the last row become padding cells.
        dataIds[7] = -1; dataIds[8] = -1; dataStatus[7] = 100; dataStatus[8] = 100;
        data.add(new RecycleViewData(dataText, dataIds, screenWidth / 9, 23f * density, -1, dataStatus));
    return data;
    }

    @Override
    protected ArrayList loadButtons() {
        ArrayList<RecycleViewData> data = new ArrayList<>();
        CharSequence[] dataText = new CharSequence[9];
        int[] dataIds = new int[9];
        short[] dataStatus = new short[]{100, 100, 100, 100, 100, 100, 100, 100, 100
        };
        // scaledDensity makes the default text size follow the user's font scale.
        float density = getResources().getDisplayMetrics().scaledDensity;
        //load button info from shared preferences
        sizePrefs = getSharedPreferences(sizePrefsKey, Context.MODE_PRIVATE);
        textPrefs = getSharedPreferences(textPrefsKey, Context.MODE_PRIVATE);
        idsPrefs = getSharedPreferences(idsPrefsKey, Context.MODE_PRIVATE);
        statusPrefs = getSharedPreferences(statusPrefsKey, Context.MODE_PRIVATE);
        //retrieve size and scaling info
        int size = sizePrefs.getInt("size", 0);//retrieve number of saved buttons
        float textSize = sizePrefs.getFloat("textSize", 23f * density);//retrieve text size (default 23 * scaledDensity)
        zoomLevel = sizePrefs.getInt("scaler", 0);//retrieve text zoom level (zero if never set)
        // New cells get ids after the restored ones because cellCount starts at the saved count.
        cellCount = size;
        //load from the saved file if it exists
        if (this.getSharedPreferences(mode, Activity.MODE_PRIVATE).contains("FILE_EXISTS")) {
            return super.loadButtonsFromFile();
        } else if (this.getSharedPreferences(mode, Activity.MODE_PRIVATE).contains("Exists")) {
            return super.loadButtonsFromPrefs(size, textSize);
        } else if (!textPrefs.contains("0")) {//no saved button texts
            return super.loadButtonsFromDatabase(size, textSize);
        } else {//rebuild the rows from the saved button texts
            int i = 0;
            while (i < size) {
                // i % 9 is the column, and a row is added each time i reaches a multiple of 9; a
                // size of 25 adds rows at i = 9 and 18 and leaves seven cells for the third row.
                int index = i % 9;
                dataText[index] = textPrefs.getString("" + i, "0");
                dataIds[index] = i;
                //restore buttons enabled/disabled status
                if (!statusPrefs.getBoolean("" + i, false)) {
                    dataStatus[index] = 0;
                } else {
                    dataStatus[index] = 100;
                }
                i++;
                if (i % 9 == 0) {
                    data.add(new RecycleViewData(dataText, dataIds, screenWidth / 9, textSize, -1, dataStatus));
                }
            }
            //add blank items to complete last row
            int check = i % 9;
            if (check != 0) {
                // With size 25, check is 7, so paddingCount is 2 and columns 7 and 8 are blanked
                // before the last row is added.
                paddingCount = 9 - check;//number of blank cells in the last row
                int current = i % 9;
                while (current != 0) {
                    dataText[current] = null;
                    dataIds[current] = -1;
                    dataStatus[current] = 100;
                    i++;
                    current = i % 9;
                }
                data.add(new RecycleViewData(dataText, dataIds, screenWidth / 9, textSize, -1, dataStatus));
            }
        }

        // Clear the restored button preferences
        textPrefs.edit().clear().apply();
        idsPrefs.edit().clear().apply();
        statusPrefs.edit().clear().apply();

        return data;
    }

    @Override
    protected void setupGame() {
        super.setupGame();
        // Missing keys read as 0.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        currentSize = sharedPref.getInt("groessejetzt18", 0);
        currentCorrect = sharedPref.getInt("richtigzugejetzt18", 0);
    }

    @Override
    public void restartActivity() {
        // The flag is stored before super.restartActivity runs, and the counters go back to the
        // start board's 25 cells and no matches.
        restarting = true;
        currentSize = 25;
        currentCorrect = 0;
        restartPrefs = getSharedPreferences(restartPrefsKey, Context.MODE_PRIVATE);
        restartPrefs.edit().putBoolean("Restart", restarting).apply();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPref.edit().putInt("groessejetzt18", currentSize).apply();
        sharedPref.edit().putInt("richtigzugejetzt18", currentCorrect).apply();
        super.restartActivity();
    }

    @Override
    protected boolean hasSavedGame() {
         restartPrefs = getSharedPreferences(restartPrefsKey, Context.MODE_PRIVATE);
         return restartPrefs.getBoolean("Restart", true);
    }

    @Override
    public void saveGame() {
        sizePrefs = getSharedPreferences(sizePrefsKey, Context.MODE_PRIVATE);
        try {
            // An IndexOutOfBoundsException from adapter.getCellSize() skips these two writes
            // without stopping the rest of the save.
            sizePrefs.edit().putFloat("textSize", adapter.getCellSize()).apply();
            sizePrefs.edit().putInt("scaler", zoomLevel).apply();
        } catch (IndexOutOfBoundsException ignored) {
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("groessejetzt18", currentSize).apply();
        super.saveGame();
        //saves the number of cells
        sizePrefs.edit().putInt("size", adapter.countCells()).apply();
    }

    @Override
    protected void onBoardReady() {
        // restartPrefs is assigned only in restartActivity and hasSavedGame, so one of them has to
        // run before this.
        restartPrefs.edit().putBoolean("Restart", false).apply();
    }

    @Override
    protected boolean shouldResetOnStart() {
        // True only when checkCounter18 is exactly 3, the mistakes value that onRestartAttempt
        // stores; the retry button sets it back to 0.
        return PreferenceManager.getDefaultSharedPreferences(this).getInt("checkCounter18", 0) == 3;
    }

    @Override
    protected void onCellsMatched() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // richtigzuge18 counts across all games, while richtigzugejetzt18 follows currentCorrect,
        // which restartActivity sets to zero.
        correctCount = sharedPref.getInt("richtigzuge18", 0) + 1;
        sharedPref.edit().putInt("richtigzuge18", correctCount).apply();
        currentCorrect++;
        sharedPref.edit().putInt("richtigzugejetzt18", currentCorrect).apply();
    }

    @Override
    public void persistGame() {
        // The total grows by the cells added since the last persist: with total 100, current 25
        // and 34 cells now, total becomes 109 and current 34.
        totalSize = totalSize + adapter.countCells() - currentSize;
        currentSize = adapter.countCells();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("groessegesamt18", totalSize).apply();
        super.persistGame();
    }

    @Override
    protected void onRestartAttempt() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("checkCounter18", mistakes).apply();
    }

    @Override
    protected void refreshAfterMove() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The solved count is kept twice, as a plain int and as an encoded string; the encoded
        // copy is decoded, parsed, incremented and encoded again on its own.
        solvedCount = sharedPref.getInt("geschafft18", 0) + 1;
        sharedPref.edit().putInt("geschafft18", solvedCount).apply();
        solvedCount = Integer.parseInt(new StringCodec(getBaseContext()).decode(sharedPref.getString("solved18encrypted", "-1"))) + 1;
        sharedPref.edit().putString("solved18encrypted", new StringCodec(this).encode(String.valueOf(solvedCount))).apply();
        // Stats are submitted only when an AchievementManager instance exists.
        if (AchievementManager.getInstance() != null)
            AchievementManager.getInstance().submitStats();
        super.refreshAfterMove();
    }

    @Override
    protected void stopTimers() {
        SharedPreferences timePreferences = PreferenceManager.getDefaultSharedPreferences(this);
        long previousTime = timePreferences.getLong("Zeit2", 0);
        // The session length is now minus lastResumeTime, and nothing is stored when
        // lastResumeTime is 0; for example, with Zeit2 at 60000, a resume at 1000 and now at
        // 31000, Zeit2 becomes 90000.
        startTime = System.currentTimeMillis();
        if (lastResumeTime != 0) {
            pauseTime = previousTime + (startTime - lastResumeTime);
            timePreferences.edit().putLong("Zeit2", pauseTime).apply();
            // pauseTime is replaced by the decoded encoded total, which gets the same session
            // length added and is stored encoded again.
            pauseTime = Long.parseLong(new StringCodec(getApplicationContext()).decode(timePreferences.getString("playedTimeEncrypted", "-1")));
            long timeJustNow = startTime - lastResumeTime;
            pauseTime += timeJustNow;
            timePreferences.edit().putString("playedTimeEncrypted", new StringCodec(getApplicationContext()).encode(String.valueOf(pauseTime))).apply();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mode is set before super.onCreate so it is in place for any use during creation;
        // loadButtons uses it as a preference file name.
        mode = "PLAY18";
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        savedTotalSize = sharedPref.getInt("gro\u00dfegesamt18", 0);
        savedCurrentSize = sharedPref.getInt("gro\u00dfejetzt18", 0);
        // The stored total is taken as it is. A stored value of 0 or less means none is stored,
        // so the total under the old key is used.
        totalSize = sharedPref.getInt("groessegesamt18", 0);
        if (totalSize <= 0) {//no total stored under the current key, so use the old key's value
            totalSize = savedTotalSize;
        }
        // The chosen total is written back so later reads find it under groessegesamt18.
        sharedPref.edit().putInt("groessegesamt18", totalSize).apply();
        // For example, if the old key holds 40, currentSize becomes 40 even when groessejetzt18
        // holds 30, and 40 is then stored under groessejetzt18.
        if (savedCurrentSize > 0) {//prefer the value stored under the old key
            currentSize = savedCurrentSize;
        }else{
            currentSize = sharedPref.getInt("groessejetzt18", 25);
        }
        sharedPref.edit().putInt("groessejetzt18", currentSize).apply();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // onResume scrolls back to this first visible row.
        prefs.edit().putInt("SAVED_RECYCLER_VIEW_POSITION_18", layoutManager.findFirstVisibleItemPosition()).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mode is set again because onResume can run without onCreate running first.
        this.mode = "PLAY18";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        recyclerView.scrollToPosition(prefs.getInt("SAVED_RECYCLER_VIEW_POSITION_18", 0));
    }

    @Override
    protected void prepareLevel() {
        // Builds 27 buttons: row one holds 1 to 9, and the next 16 cells alternate "1" with the
        // digits 1 to 8.
        paddingCount = 2;//the last two cells of the board are blank
        for (int i = 0; i < 27; i++) {
            buttonList.add(new Button(this, null, R.style.Number_Game_Style));
        }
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
        // These two blank buttons are the padding that createButtons turns into id -1 cells.
        buttonList.get(25).setText("");
        buttonList.get(26).setText("");

    }

    @Override
    protected void initializeState() {
        // Table and column names for this mode's database storage in the base class.
        modeTable = "MODE118";
        tableName = "MODE118_2";
        idColumn = "MODE118ID";
        textColumn = "MODE118TEXT";
        statusColumn = "MODE118STATUS";
    }

    @Override
    protected void onLevelComplete() {
        // sizePrefs and textPrefs are assigned only in loadButtons and saveGame, so they may still
        // be null here.
        if (sizePrefs != null)
            sizePrefs.edit().clear().apply();
        if (textPrefs != null)
            textPrefs.edit().clear().apply();
    }

    @Override
    protected void showResultDialog(boolean gameOver) {
         final Play18ResultDialog dialog = new Play18ResultDialog(this, gameOver);
         dialog.show();
         // The listener is attached after show; retry restarts the game and zeroes checkCounter18
         // so shouldResetOnStart is false on the next start.
         dialog.retryButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 restartActivity();
                 PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putInt("checkCounter18", 0).apply();
                 dialog.dismiss();
             }
         });
     }
}
