/*
 * Runs the "PLAY19" mode of the number game on top of NumberGameActivity. A fresh level is three
 * full rows: 1 to 9, then eighteen fixed digits. A resumed level comes from a backup file, backup
 * preferences, the per-cell preferences saved on close, or the database. It also keeps statistics
 * in the default preferences: current and total cell counts, correct moves per level and overall,
 * solved count and play time. onCreate restores the sizes, setupGame restores the per-level
 * values, persistGame and onCellsMatched update them during play, and restartActivity resets them
 * to 27 and 0.
 */
package com.dralenia.zahlenspielpro.lars.mode_activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.dralenia.zahlenspielpro.lars.R;
import com.dralenia.zahlenspielpro.lars.recycle_view.RecycleViewData;

import java.util.ArrayList;

import app.dialog.PlayResultDialog;
import app.dialog.StringCodec;

public class Play extends NumberGameActivity {
    /**
     * These preference file names hold this mode's saved board, and Bonus uses the same names with
     * a 3 suffix.
     */
    public static String sizePrefsName = "MySize";
    public static String idsPrefsName = "MyIDs";
    public static String textPrefsName = "MyText";
    public static String statusPrefsName = "MyStatus";
    public static String restartPrefsName = "MyRestart";

    /**
     * Sizes read in onCreate from the keys spelled with ß, used only there to choose totalSize and
     * currentSize.
     */
    private int savedCurrentSize = 27;
    private int savedTotalSize = 27;
    /**
     * totalSize is a running total that persistGame moves by the change in cell count. currentSize
     * is the count at the last persistGame, so each change is measured from it.
     */
    private int totalSize = 27;
    private int currentSize = 27;
    /**
     * Correct moves in the current level: setupGame restores it, each match adds one, and
     * restartActivity sets it to zero.
     */
    private int correctMovesCurrent = 0;
    /**
     * Lifetime counts, each read from the default preferences, incremented and written back in a
     * single step.
     */
    private int solvedCount;
    private int correctMovesTotal;

    private SharedPreferences sizePrefs, textPrefs, idsPrefs, statusPrefs, restartPrefs;

    @Override
    protected ArrayList createButtons(float density) {
        CharSequence[] textLine = new CharSequence[9];
        int[] idLine = new int[9];
        short[] statusLine = new short[]{100, 100, 100, 100, 100, 100, 100, 100, 100};

        ArrayList<RecycleViewData> result = new ArrayList<>();

        // first row from buttons loaded
        for (int i = 0; i < 9; i++) {
            textLine[i] = buttonList.get(i).getText();
            idLine[i] = cellCount++;
        }
        result.add(new RecycleViewData(textLine, idLine, screenWidth / 9, density * 23, -1, statusLine));

        // second row from buttons loaded
        for (int i = 9; i < 18; i++) {
            textLine[i - 9] = buttonList.get(i).getText();
            idLine[i - 9] = cellCount++;
        }
        result.add(new RecycleViewData(textLine, idLine, screenWidth / 9, density * 23, -1, statusLine));

        // third row from buttons loaded
        for (int i = 18; i < 27; i++) {
            textLine[i - 18] = buttonList.get(i).getText();
            idLine[i - 18] = cellCount++;
        }
        result.add(new RecycleViewData(textLine, idLine, screenWidth / 9, density * 23, -1, statusLine));

        return result;
    }

    @Override
    protected ArrayList loadButtons() {
        ArrayList<RecycleViewData> result = new ArrayList<>();

        CharSequence[] textLine = new CharSequence[9];
        int[] idLine = new int[9];
        short[] statusLine = new short[]{100, 100, 100, 100, 100, 100, 100, 100, 100};

        // Get Preferences
        float density = this.getResources().getDisplayMetrics().scaledDensity;
        sizePrefs = this.getSharedPreferences(sizePrefsName, MODE_PRIVATE);
        textPrefs = this.getSharedPreferences(textPrefsName, MODE_PRIVATE);
        idsPrefs = this.getSharedPreferences(idsPrefsName, MODE_PRIVATE);
        statusPrefs = this.getSharedPreferences(statusPrefsName, MODE_PRIVATE);
        int size = sizePrefs.getInt("size", 0);
        float textSize = sizePrefs.getFloat("textSize", density * 23);
        zoomLevel = sizePrefs.getInt("scaler", 0);
        cellCount = size;

        SharedPreferences backupPrefs = getSharedPreferences(mode, MODE_PRIVATE);
        if (backupPrefs.contains("FILE_EXISTS")) {
            // Get saved level from backup file
            return super.loadButtonsFromFile();
        }
        else if (backupPrefs.contains("Exists")) {
            // Get saved level from backup preferences
            return super.loadButtonsFromPrefs(size, textSize);
        }
        else if (textPrefs.contains("0")) {   // all other cases
            // Get state when last level was closed
            for (int i = 0; i < size; i++) {
                // Missing text reads as "0". A false or absent status flag gives 0, and a true
                // flag gives 100.
                textLine[i % 9] = textPrefs.getString("" + i, "0");
                idLine[i % 9] = i;

                if (!statusPrefs.getBoolean("" + i, false))
                    statusLine[i % 9] = 0;
                else
                    statusLine[i % 9] = 100;

                if ((i + 1) % 9 == 0)   // when a row is full
                    result.add(new RecycleViewData(textLine, idLine, screenWidth / 9, textSize, -1, statusLine));
            }

            // check if last buttonsLine is full
            if (size % 9 != 0) {
                // Example: size 31 leaves 31 % 9 = 4 cells in the last row, so paddingCount
                // becomes 5 and columns 4 to 8 get null text and id -1.
                paddingCount = 9 - size % 9;
                // add invisible buttons to fill last buttonsLine
                for (int i = size; i % 9 != 0; i++) {
                    textLine[i % 9] = null;
                    idLine[i % 9] = -1;
                    statusLine[i % 9] = 100;
                }
                result.add(new RecycleViewData(textLine, idLine, screenWidth / 9, textSize, -1, statusLine));
            }

            // clear preferences
            textPrefs.edit().clear().apply();
            idsPrefs.edit().clear().apply();
            statusPrefs.edit().clear().apply();
        }
        else     // when there is no backup at all
            // Get starting level from Database
            result = super.loadButtonsFromDatabase(size, textSize);

        return result;
    }

    @Override
    protected void setupGame(){
        super.setupGame();
        // bei restart wieder, jetzt nach erfolgreichem Laden
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        currentSize = preferences.getInt("groessejetzt19", 0);
        correctMovesCurrent = preferences.getInt("richtigzugejetzt19", 0);
    }

    @Override
    protected void restartActivity(){
        restarting = true;
        currentSize = 27;
        correctMovesCurrent = 0;
        restartPrefs = getSharedPreferences(restartPrefsName, MODE_PRIVATE);
        restartPrefs.edit().putBoolean("Restart", restarting).apply();
        // bei restart die Statistiken vom level wieder auf 0 setzen
        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
        prefs2.edit().putInt("groessejetzt19", currentSize).apply();
        prefs2.edit().putInt("richtigzugejetzt19", correctMovesCurrent).apply();
        super.restartActivity();
    }

    @Override
    protected boolean hasSavedGame(){
        restartPrefs = getSharedPreferences(restartPrefsName, MODE_PRIVATE);
        return restartPrefs.getBoolean("Restart", true);
    }

    @Override
    public void saveGame() {
        sizePrefs= getSharedPreferences(sizePrefsName, MODE_PRIVATE);
        try {
            sizePrefs.edit().putFloat("textSize", adapter.getCellSize()).apply();
            sizePrefs.edit().putInt("scaler", zoomLevel).apply();
        }
        catch (IndexOutOfBoundsException e){
            // Wird ausgelöst, wenn recyclerview gerade umgewandelt wird (da onSaveInstanceState)
        }

        // Punkte bzw. Level speichern
        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
        prefs2.edit().putInt("groessejetzt19", currentSize).apply(); //Modus 19

        super.saveGame();
        sizePrefs.edit().putInt("size", adapter.countCells()).apply();
    }

    @Override
    protected void onBoardReady() {
        // Needs the restartPrefs handle from hasSavedGame or restartActivity, or the field is
        // still null.
        restartPrefs.edit().putBoolean("Restart", false).apply();
    }

    @Override
    protected boolean shouldResetOnStart() {
        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
        return (prefs2.getInt("checkCounter19", 0) == 3);
    }

    @Override
    protected void onCellsMatched() {
        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
        correctMovesTotal = prefs2.getInt("richtigzuge19", 0) + 1;
        prefs2.edit().putInt("richtigzuge19", correctMovesTotal).apply();  //Modus 19
        correctMovesCurrent++;
        prefs2.edit().putInt("richtigzugejetzt19", correctMovesCurrent).apply();   //Modus 19
    }

    @Override
    public void persistGame() {
        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
        totalSize += adapter.countCells() - currentSize;
        currentSize = adapter.countCells();
        prefs2.edit().putInt("groessegesamt19", totalSize).apply();

        super.persistGame();
    }

    @Override
    protected void onRestartAttempt() {
        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
        prefs2.edit().putInt("checkCounter19", mistakes).apply();   // zum Überprüfen, ob 3 mal versucht wurde neu zu starten
    }

    @Override
    protected void refreshAfterMove() {
        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
        // Adds one to the stored geschafft19 count on every call, before the base refresh.
        solvedCount = prefs2.getInt("geschafft19", 0) + 1;
        prefs2.edit().putInt("geschafft19", solvedCount).apply();    // zum speichern, wie oft das Spiel geschafft wurde
        super.refreshAfterMove();
    }

    @Override
    protected void stopTimers() {
        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
        long old = prefs2.getLong("Zeit", 0);

        startTime = System.currentTimeMillis();
        if (lastResumeTime != 0) {
            pauseTime = old + (startTime - lastResumeTime);
            prefs2.edit().putLong("Zeit", pauseTime).apply(); //Modus 19

            StringCodec encoder = new StringCodec(getApplicationContext());
            String encrypted = prefs2.getString("playedTimeEncrypted", "-1");              // get previous value
            String decrypted = encoder.decode(encrypted);                 // decrypt it
            // Long.parseLong throws NumberFormatException if the decoded text is not a number, and
            // nothing in this method catches it.
            long decoded = Long.parseLong(decrypted) + (startTime - lastResumeTime);        // calculate new time
            // pauseTime ends up holding the decoded total, replacing the Zeit sum computed above.
            pauseTime = decoded;
            prefs2.edit().putString("playedTimeEncrypted", encoder.encode(String.valueOf(decoded))).apply();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mode is set before super.onCreate so the base class sees it during creation. loadButtons
        // also uses it to name the backup preferences file.
        mode = "PLAY19";
        super.onCreate(savedInstanceState);

        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
        savedTotalSize = prefs2.getInt("großegesamt19", 0);
        savedCurrentSize = prefs2.getInt("großejetzt19", 0);
        // The stored total is taken as it is. A stored 0 falls back to the ß value, or 0 if that
        // is absent.
        totalSize = prefs2.getInt("groessegesamt19", 0);
        if (totalSize <= 0)
            totalSize = savedTotalSize;
        prefs2.edit().putInt("groessegesamt19", totalSize).apply();
        // For the current size the order is reversed from the total: a positive ß value wins, then
        // groessejetzt19, then 27. Example: a ß value of 0 and no groessejetzt19 give 27. Both
        // results are written back under the ss keys.
        if (savedCurrentSize > 0)
            currentSize = savedCurrentSize;
        else
            currentSize = prefs2.getInt("groessejetzt19", 27);
        prefs2.edit().putInt("groessejetzt19", currentSize).apply();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the first visible row under a key separate from Bonus's, so onResume can scroll
        // back to it.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("SAVED_RECYCLER_VIEW_POSITION_19", layoutManager.findFirstVisibleItemPosition()).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mode is set again after the base resume, and the list scrolls to the saved row or to the
        // top.
        mode = "PLAY19";
        recyclerView.scrollToPosition(PreferenceManager.getDefaultSharedPreferences(this).getInt("SAVED_RECYCLER_VIEW_POSITION_19", 0));
    }

    @Override
    protected void prepareLevel()
    {
        // Builds the fixed starting level from 27 buttons, with 1 to 9 in the first row.
        for (int i = 0; i < 27; i++) {
            buttonList.add(new Button(this, null, R.style.CustomButton));
        }
        for (int i = 0; i < 9; ++i) {
            // erste Reihe: Zahlen 1 bis 9
            buttonList.get(i).setText(String.valueOf(i+1));
        }
        // Rows two and three alternate: odd indexes 9 to 25 hold 1, and even indexes 10 to 26 hold
        // 1 to 9 in order, so index 8 + 2k holds k.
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
        buttonList.get(25).setText("1");
        buttonList.get(26).setText("9");
    }

    @Override
    protected void initializeState() {
        // These are the table and column names the base class uses to load the starting level from
        // the database.
        modeTable = "MODE119";
        tableName = "MODE119_2";
        idColumn = "MODE119ID";
        textColumn = "MODE119TEXT";
        statusColumn = "MODE119STATUS";
    }

    @Override
    protected void onLevelComplete() {
        // The handles exist only after loadButtons or saveGame has run, hence the null checks. The
        // id and status preferences are not cleared here.
        if (sizePrefs != null) sizePrefs.edit().clear().apply();
        if (textPrefs != null) textPrefs.edit().clear().apply();
    }

    @Override
    protected void showResultDialog(boolean gameOver) {
        // No time text is added here. The retry button restarts the level and sets the restart
        // counter back to 0 before closing the dialog.
        final PlayResultDialog dialog = new PlayResultDialog(this, gameOver);
        dialog.show();

        dialog.retryButton.setOnClickListener(new View.OnClickListener() { // Dynamischer button
            public void onClick(View v) {
                restartActivity();
                // Neustart-Zähler auf 0 setzen
                SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                prefs2.edit().putInt("checkCounter19", 0).apply();
                dialog.dismiss();
            }
        });
    }
}
