/*
 * Runs the bonus ("TIME_DUEL") mode of the number game by filling in the hooks of
 * NumberGameActivity. A fresh level is 25 random digits from 1 to 9, laid out as three rows of
 * nine with two hidden trailing cells. A resumed level comes from a backup file, backup
 * preferences, the database, or the per-cell preferences saved on close. The Restart flag links a
 * restart to the next load, and the hint cooldown grows by 30 ms per press. Play time builds up
 * under "Zeit3" and the result dialog shows it in hours, minutes and seconds.
 */
package com.dralenia.zahlenspielpro.lars.mode_activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.dralenia.zahlenspielpro.lars.R;
import com.dralenia.zahlenspielpro.lars.recycle_view.RecycleViewData;

import java.util.ArrayList;
import java.util.Random;

import app.dialog.BonusResultDialog;

public class Bonus extends NumberGameActivity {
    /**
     * These preference file names differ from Play's (MySize, MyIDs, MyText, MyStatus, MyRestart),
     * so each mode keeps its own saved board.
     */
    public static String sizePrefsName = "MySize3";
    public static String idsPrefsName = "MyIDs3";
    public static String textPrefsName = "MyText3";
    public static String statusPrefsName = "MyStatus3";
    public static String restartPrefsName = "MyRestart3";
    public static String timerPrefsName = "TimerName";

    /**
     * Hint cooldown in milliseconds. onCreate loads it from the timer preferences with a default
     * of 5000, each hint press adds 30, and restartActivity resets only the stored value to 5000.
     */
    private int timerMillis;

    /**
     * These handles are opened by loadButtons, saveGame, restartActivity, hasSavedGame and
     * onCreate, so each may still be null before its method has run.
     */
    private SharedPreferences sizePrefs, textPrefs, idsPrefs, statusPrefs, restartPrefs, timerPrefs;

    @Override
    protected ArrayList createButtons(float density) {
        CharSequence[] textLine = new CharSequence[9];
        int[] idLine = new int[9];
        short[] statusLine = new short[]{100, 100, 100, 100, 100, 100, 100, 100, 100};

        ArrayList<RecycleViewData> result = new ArrayList<>();

        // first row from buttons loaded
        for (int i = 0; i < 9; i++) {
            textLine[i] = buttonList.get(i).getText();
            // Ids continue from cellCount, so if cellCount starts at 0 the first row gets ids 0 to
            // 8.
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

        // last two cells of the third row are invisible
        cellCount -= 2;
        // Slots 7 and 8 become empty cells with id -1 as padding, matching the paddingCount of 2
        // set in prepareLevel.
        textLine[7] = "";
        textLine[8] = "";
        idLine[7] = -1;
        idLine[8] = -1;
        statusLine[7] = 100;
        statusLine[8] = 100;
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
        // size is the cell count stored by saveGame, and it also seeds cellCount, the next id to
        // hand out.
        int size = sizePrefs.getInt("size", 0);
        // Without a stored size the text falls back to 23 scaled pixels, the same value
        // createButtons uses.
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
        else if (!textPrefs.contains("0")) {     // when there is no backup at all
            // Get starting level from Database
            return super.loadButtonsFromDatabase(size, textSize);
        }
        else {   // all other cases
            // Get state when last level was closed
            for (int i = 0; i < size; i++) {
                // Each cell has its own key, its index, and goes into column i % 9. A missing text
                // reads as "0".
                textLine[i % 9] = textPrefs.getString("" + i, "0");
                idLine[i % 9] = i;

                // A status flag that is false or absent gives 0, and a true flag gives 100, the
                // value createButtons gives every cell.
                if (!statusPrefs.getBoolean("" + i, false))
                    statusLine[i % 9] = 0;
                else
                    statusLine[i % 9] = 100;

                if ((i + 1) % 9 == 0)   // when a row is full
                    result.add(new RecycleViewData(textLine, idLine, screenWidth / 9, textSize, -1, statusLine));
            }

            // check if last buttonsLine is full
            if (size % 9 != 0) {
                // Example: size 25 leaves 25 % 9 = 7 cells in the last row, so paddingCount
                // becomes 2 and the loop fills columns 7 and 8 with null text and id -1.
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

        return result;
    }

    @Override
    protected boolean shouldResetOnStart() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return (prefs.getInt("checkCounterBonus", 0) == 3);
    }

    /**
     * Bonus mode records nothing per match, while Play counts correct moves here.
     */
    @Override
    protected void onCellsMatched() {
    }

    @Override
    protected void restartActivity(){
        restarting = true;
        restartPrefs = getSharedPreferences(restartPrefsName, MODE_PRIVATE);
        restartPrefs.edit().putBoolean("Restart", restarting).apply();
        timerPrefs = getSharedPreferences(timerPrefsName, MODE_PRIVATE);
        timerPrefs.edit().putInt("timer", 5000).apply();
        super.restartActivity();
    }

    @Override
    protected boolean hasSavedGame(){
        restartPrefs = getSharedPreferences(restartPrefsName, MODE_PRIVATE);
        return restartPrefs.getBoolean("Restart", true);
    }

    @Override
    public void saveGame() {
        sizePrefs = getSharedPreferences(sizePrefsName, MODE_PRIVATE);
        try {
            sizePrefs.edit().putFloat("textSize", adapter.getCellSize()).apply();
            sizePrefs.edit().putInt("scaler", zoomLevel).apply();
        }
        catch (IndexOutOfBoundsException e){
            // Wird ausgelöst, wenn recyclerview gerade umgewandelt wird (da onSaveInstanceState)
        }
        super.saveGame();
        sizePrefs.edit().putInt("size", adapter.countCells()).apply();
    }

    @Override
    protected void onBoardReady() {
        restartPrefs.edit().putBoolean("Restart", false).apply();
    }

    @Override
    protected void startHelpTimer() {
        if (helpTimer != null){
            helpTimer.cancel();
        }
        hintButton.setEnabled(false);
        helpTimer = new CountDownTimer(timerMillis, 1000) {
            public void onTick(long millisUntilFinished) {}

            public void onFinish() {
                hintButton.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void persistGame() {
        super.persistGame();
    }

    @Override
    protected void onRestartAttempt() {
        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        prefs2.edit().putInt("checkCounterBonus", mistakes).apply();   // zum Überprüfen, ob 3 mal versucht wurde neu zu starten
    }

    @Override
    protected void refreshAfterMove() {
        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
        prefs2.edit().putInt("geschafftBonus", prefs2.getInt("geschafftBonus", 0) + 1).apply();    // zum speichern, wie oft das Spiel geschafft wurde
        super.refreshAfterMove();
    }

    @Override
    protected void stopTimers() {
        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        long old = prefs2.getLong("Zeit3", 0);

        startTime = System.currentTimeMillis();
        if (lastResumeTime != 0) {
            pauseTime = old + (startTime - lastResumeTime);
            prefs2.edit().putLong("Zeit3", pauseTime).apply();  // Bonusmode
            if (isCleared())
                prefs2.edit().putLong("ZeitRekordBonus", pauseTime).apply();
        }
    }

    @Override
    public void onClick(View v) {
        // Each hint press adds 30 ms to the cooldown and stores it before the base class handles
        // the click, so 5000 becomes 5030, then 5060.
        if (v.getId() == R.id.hilfeButton) {
            timerMillis += 30;
            timerPrefs = getSharedPreferences(timerPrefsName, MODE_PRIVATE);
            timerPrefs.edit().putInt("timer", timerMillis).apply();
        }

        super.onClick(v);
    }

    @Override
    protected void showResultDialog(boolean gameOver) {
        // Time calculation
        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        // The stored milliseconds are cast to int before dividing. Example: 3725000 ms gives 3725
        // s, so 62 minutes and 1 hour, and after the modulo steps 5 seconds and 2 minutes are
        // shown.
        int seconds = ((int) prefs2.getLong("Zeit3", 0)) / 1000;
        final int minutes = (seconds / 60);
        final int hours = (minutes / 60);
        seconds = seconds % 60;
        int showminutes = minutes % 60;

        // Result Dialog
        final BonusResultDialog dialog = new BonusResultDialog(this, gameOver);
        // scoreView and buttonAgain are used through the BonusResultDialog class after show(). The
        // time appears once in words and once as h:m:s without zero padding, for example 1:2:5.
        dialog.show();
        // Text to show dynamically
        BonusResultDialog.scoreView.append(getString(R.string.zeitLabel) + hours + getString(R.string.StundenDialog) + showminutes + getString(R.string.MinutenDialog) + seconds + getString(R.string.SekundenDialog) + hours + ":" + showminutes + ":" + seconds + getString(R.string.Uhr));
        // buttons dynamic on click
        BonusResultDialog.buttonAgain.setOnClickListener(new View.OnClickListener() { // Dynamischer button
            public void onClick(View v) {
                restartActivity();
                // Neustart-Zähler auf 0 setzen
                SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                prefs2.edit().putInt("checkCounterBonus", 0).apply();
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mode is set before super.onCreate so the base class already sees this mode. loadButtons
        // also uses it as the name of the backup preferences file.
        mode = "TIME_DUEL";
        super.onCreate(savedInstanceState);
        timerPrefs = getSharedPreferences(timerPrefsName, MODE_PRIVATE);
        timerMillis = timerPrefs.getInt("timer", 5000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the first visible row under a key separate from Play's, so onResume can scroll
        // back to it.
        PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putInt("SAVED_RECYCLER_VIEW_POSITION_BONUS", layoutManager.findFirstVisibleItemPosition()).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mode is set again after the base resume, and the list scrolls to the saved row, or to
        // the top if none was saved.
        mode = "TIME_DUEL";
        recyclerView.scrollToPosition(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("SAVED_RECYCLER_VIEW_POSITION_BONUS", 0));
    }


    @Override
    protected void prepareLevel()
    {
        // bei restart Zeit nullen
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A new level starts its play time at zero.
        preferences.edit().putLong("Zeit3", 0).apply();  //Bonusmode

        // Two padding cells, matching the buttons at indexes 25 and 26 that are emptied below.
        paddingCount = 2;
        Random r = new Random();
        int randomNumber;

        for (int i = 0; i < 27; i++) {
            buttonList.add(new Button(this, null, R.style.CustomButton));
        }
        for (int i = 0; i < 27; i++) {
            // nextInt(9) yields 0 to 8, so after adding 1 each text is a digit from 1 to 9.
            randomNumber = ((r.nextInt(9)));

            // Zufallszahl von 1 bis 9 als Text
            buttonList.get(i).setText(String.valueOf(randomNumber + 1));
        }
        // letzte zwei Buttons leeren
        buttonList.get(25).setText("");
        buttonList.get(26).setText("");
    }

    @Override
    protected void initializeState() {
        // These are the table and column names the base class uses to load the starting level from
        // the database.
        modeTable = "MODEBONUS";
        tableName = "MODEBONUS_2";
        idColumn = "MODEBONUSID";
        textColumn = "MODEBONUSTEXT";
        statusColumn = "MODEBONUSSTATUS";
    }

    @Override
    protected void onLevelComplete() {
        // The handles exist only after loadButtons or saveGame has run, hence the null checks.
        // Only the size and text preferences are cleared here.
        if (sizePrefs != null) sizePrefs.edit().clear().apply();
        if (textPrefs != null) textPrefs.edit().clear().apply();
    }
}
