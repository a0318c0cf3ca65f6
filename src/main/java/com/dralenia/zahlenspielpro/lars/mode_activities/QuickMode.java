/*
 * Runs the quick variant of the number-crossing game: a 27-slot board laid out in rows of nine,
 * with 25 playable digits and two blank padding slots. prepareLevel fills the buttons (fixed or
 * random digits), and createButtons packs them into three rows. For a saved board, loadButtons
 * picks a file, preference, legacy per-index preference or database source. tryCombine accepts a
 * pair when the digits sum to ten or are equal, disables both cells, updates the move counters and
 * calls hasValidPair to see whether any move is left. Progress, board size, play time and restart
 * flags go into several named SharedPreferences files and the default preferences under keys
 * ending in "Quick".
 */
package com.dralenia.zahlenspielpro.lars.mode_activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dralenia.zahlenspielpro.lars.R;
import com.dralenia.zahlenspielpro.lars.recycle_view.RecycleViewData;
import app.dialog.QuickResultDialog;
import app.dialog.StringCodec;

import java.util.ArrayList;
import java.util.Random;

public class QuickMode extends NumberGameActivity
{
    private SharedPreferences sizePrefs;
    private SharedPreferences textPrefs;
    private SharedPreferences idPrefs;
    private SharedPreferences statusPrefs;
    private SharedPreferences restartPrefs;
    /**
     * Running total of cells the board has gained across persistGame calls; onCreate reloads it
     * from "groessegesamtQuick".
     */
    private int totalSize = 25;
    /**
     * Cell count at the last persistGame, used as the baseline for the next growth step; 25
     * matches the playable cells of a fresh board.
     */
    private int currentSize = 25;
    private int correctMovesNow = 0;
    private int correctMoves;
    private int solvedCount;
    /**
     * Names of the per-mode preference files. loadButtons and saveGame read and write them, and
     * the text, ID and status files hold the legacy per-cell layout that loadButtons clears after
     * migrating it.
     */
    public static String sizePrefName = "MySize4";
    public static String idsPrefName = "MyIDs4";
    public static String textPrefName = "MyText4";
    public static String statusPrefName = "MyStatus4";
    public static String restartPrefName = "MyRestart4";

    /**
     * Returns true as soon as any two neighbouring active cells pass isMatchingPair, skipping over
     * inactive cells between them. It checks columns first, then the whole board in reading order,
     * so a pair can wrap from the end of one row to the start of the next. Indices are flat: row =
     * index / 9, column = index % 9.
     */
    private boolean hasValidPair() {
        int count = adapter.countCells();
        int col;
        int idx;

        // Vertikale Suche
        for (col = 0; col < 9; ++col) {
            // Den ersten aktiven (sichtbaren) Button in dieser Spalte finden
            for (idx = col; idx < count && !adapter.isStatusAt(idx); idx += 9) {
            }

            // A column whose cells are all inactive is skipped entirely.
            if (idx < count) {
                // Nun von oben nach unten alle weiteren Buttons dieser Spalte prüfen
                while (idx < count) {
                    // Den nächsten aktiven Button weiter unten finden
                    int nextIdx;
                    // Steps down by whole rows, so index 4 is followed by 13, 22, and so on, until
                    // an active cell or the end of the board.
                    for (nextIdx = idx + 9; nextIdx < count && !adapter.isStatusAt(nextIdx); nextIdx += 9) {
                    }

                    // Wenn wir das Ende der Spalte erreicht haben, abbrechen
                    if (nextIdx >= count) {
                        break;
                    }

                    // Wir sind jetzt genau bei 'idx' (oben) und 'nextIdx' (unten).
                    // Keine Buttons dazwischen! Jetzt prüfen wir sie auf Übereinstimmung.
                    if (this.isMatchingPair(Integer.parseInt(adapter.getTextAt(idx).toString()), Integer.parseInt(adapter.getTextAt(nextIdx).toString()))) {
                        // Logs the matching pair at error level under the tag "TAG" before
                        // reporting success.
                        Log.e("TAG", "oben nach unten: " + idx + " " + nextIdx + " " + adapter.getTextAt(idx) + " " + adapter.getTextAt(nextIdx));
                        return true;
                    }

                    // Solange weitermachen und den unteren Button direkt als neuen oberen Startpunkt nehmen
                    idx = nextIdx;
                }
            }
        }

        // Horizontale Suche von links nach rechts
        int nextIdx;
        // Finds the first active cell on the whole board; if there is none, no pair can exist.
        for (idx = 0; idx < count && !adapter.isStatusAt(idx); ++idx) {
        }

        if (idx >= count) {
            return false;
        } else {
            // Nun alle sichtbaren Buttons von links nach rechts durchlaufen
            while (idx < count) {
                // Den nächsten aktiven (sichtbaren) Button direkt rechts finden
                for (nextIdx = idx + 1; nextIdx < count && !adapter.isStatusAt(nextIdx); ++nextIdx) {
                }

                // Wenn wir das Ende des Feldes erreicht haben, Suche beenden
                if (nextIdx >= count) {
                    break;
                }

                // Jetzt prüfen wir das direkte Pärchen
                if (this.isMatchingPair(Integer.parseInt(adapter.getTextAt(idx).toString()), Integer.parseInt(adapter.getTextAt(nextIdx).toString()))) {
                    // Example: active cells 8 and 9 (end of row 0, start of row 1) are tested as
                    // neighbours here.
                    Log.e("TAG", "links nach rechts: " + idx + " " + nextIdx + " " + adapter.getTextAt(idx) + " " + adapter.getTextAt(nextIdx));
                    return true;
                }

                // Der rechte Button wird zum neuen linken Button
                idx = nextIdx;
            }

            return false;
        }
    }

    /**
     * Turns the 27 prepared buttons into three RecycleViewData rows of nine. Each row gets
     * sequential IDs from cellCount, a width of one ninth of the screen and a text size of 23 dp.
     */
    @Override
    protected ArrayList createButtons(float density) {
        CharSequence[] text = new CharSequence[9];
        ArrayList buttons = new ArrayList<>();
        int[] id = new int[9];
        short[] statuses = new short[]{100, 100, 100, 100, 100, 100, 100, 100, 100};

        int i;

        // Row 0 takes buttons 0–8 and row 1 takes buttons 9–17, both with status 100.
        for(i = 0; i < 9; ++i) {
            text[i] = this.buttonList.get(i).getText();
            id[i] = this.cellCount++;
        }

        buttons.add(new RecycleViewData(text, id, screenWidth / 9, 23.0F * density, -1, statuses));

        for(i = 9; i < 18; ++i) {
            text[i - 9] = this.buttonList.get(i).getText();
            id[i - 9] = this.cellCount++;
        }

        buttons.add(new RecycleViewData(text, id, screenWidth / 9, 23.0F * density, -1, statuses));

        // Row 2 takes buttons 18–26, which raises cellCount by 27. Starting from 0, that gives IDs
        // 0–26.
        for(i = 18; i < 27; ++i) {
            text[i - 18] = this.buttonList.get(i).getText();
            id[i - 18] = this.cellCount++;
        }

        // Die letzten beiden Felder bleiben leer und zählen nicht mit
        this.cellCount -= 2;
        // Slots 7 and 8 of the last row become blank with ID -1, and cellCount drops back by 2 (27
        // to 25 when starting at 0), so only 25 cells count as playable.
        text[7] = "";
        text[8] = "";
        id[7] = -1;
        id[8] = -1;
        statuses[7] = 100;
        statuses[8] = 100;
        buttons.add(new RecycleViewData(text, id, screenWidth / 9, 23.0F * density, -1, statuses));
        return buttons;
    }

    /**
     * Restores a saved board and returns its rows. The order of the checks sets the source: the
     * file in the "mode" preferences if "FILE_EXISTS" is set, else the same preferences if
     * "Exists" is set, else the legacy per-index text preferences if key "0" exists, else the
     * database.
     */
    @Override
    protected ArrayList loadButtons() {
        int cellCount = 0;
        ArrayList recyclableArrayList = new ArrayList<>();
        CharSequence[] text = new CharSequence[9];
        int i;
        int[] id = new int[9];
        short[] statuses = new short[]{100, 100, 100, 100, 100, 100, 100, 100, 100};
        // If no text size was stored, the fallback is 23 scaled by the font density.
        float scale = this.getResources().getDisplayMetrics().scaledDensity;
        this.sizePrefs = this.getSharedPreferences(QuickMode.sizePrefName, MODE_PRIVATE);
        this.textPrefs = this.getSharedPreferences(QuickMode.textPrefName, MODE_PRIVATE);
        this.idPrefs = this.getSharedPreferences(QuickMode.idsPrefName, MODE_PRIVATE);
        this.statusPrefs = this.getSharedPreferences(QuickMode.statusPrefName, MODE_PRIVATE);
        cellCount = this.sizePrefs.getInt("size", 0);
        scale = this.sizePrefs.getFloat("textSize", 23.0F * scale);
        zoomLevel = this.sizePrefs.getInt("scaler", 0);
        // The stored size becomes cellCount before any loader runs, so each source builds that
        // many cells.
        this.cellCount = cellCount;

        if (this.getSharedPreferences(mode, MODE_PRIVATE).contains("FILE_EXISTS")) {
            return super.loadButtonsFromFile();
        }
        if (this.getSharedPreferences(mode, MODE_PRIVATE).contains("Exists")) {
            return super.loadButtonsFromPrefs(cellCount, scale);
        }
        // The legacy path rebuilds rows from keys "0", "1", …. Each cell takes slot x % 9, and a
        // row is handed over every time the ninth slot fills.
        if (this.textPrefs.contains("0")) {
            int x;
            for (x = 0; x < cellCount; ++x) {
                i = x % 9;
                text[i] = this.textPrefs.getString(x + "", "0");
                id[i] = x;
                // A stored status of false, or a missing one, gives status 0. true gives 100.
                if (!this.statusPrefs.getBoolean(x + "", false)) {
                    statuses[i] = 0;
                } else {
                    statuses[i] = 100;
                }

                // Example: x = 8 and x = 17 close rows 0 and 1.
                if ((x + 1) % 9 == 0) {
                    recyclableArrayList.add(new RecycleViewData(text, id, screenWidth / 9, scale, -1, statuses));
                }
            }

            // When the count is not a multiple of nine, the last row is partial. With 25 cells, x
            // ends at 25, i = 7, paddingCount becomes 2, and slots 7 and 8 are blanked with ID -1.
            i = x % 9;
            if (i != 0) {
                this.paddingCount = 9 - i;

                // Die angefangene letzte Zeile mit leeren Feldern auffüllen
                while ((x = x % 9) != 0) {
                    text[x] = null;
                    id[x] = -1;
                    statuses[x] = 100;
                    ++x;
                }

                recyclableArrayList.add(new RecycleViewData(text, id, screenWidth / 9, scale, -1, statuses));
            }

            // The legacy data is cleared after use. Later loads therefore fall through to the
            // other sources.
            this.textPrefs.edit().clear().apply();
            this.idPrefs.edit().clear().apply();
            this.statusPrefs.edit().clear().apply();
            return recyclableArrayList;
        }
        return super.loadButtonsFromDatabase(cellCount, scale);
    }

    /**
     * After the base setup, restores the current board size and this game's correct-move count
     * from the default preferences. The size falls back to 0 here.
     */
    @Override
    protected void setupGame() {
        super.setupGame();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.currentSize = preferences.getInt("groessejetztQuick", 0);
        this.correctMovesNow = preferences.getInt("richtigzugejetztQuick", 0);
    }

    @Override
    protected void restartActivity() {
        this.restarting = true;
        this.currentSize = 25;
        this.correctMovesNow = 0;
        this.restartPrefs = this.getSharedPreferences(QuickMode.restartPrefName, MODE_PRIVATE);
        this.restartPrefs.edit().putBoolean("Restart", this.restarting).apply();
        SharedPreferences globalPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        globalPrefs.edit().putInt("groessejetztQuick", this.currentSize).apply();
        globalPrefs.edit().putInt("richtigzugejetztQuick", this.correctMovesNow).apply();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(this.getString(R.string.restart_title));
        dialogBuilder.setMessage(this.getString(R.string.restart_message));
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(this.getString(R.string.restart_random), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The same intent is reused, so any other extras it carries reach the new
                // instance; finish comes first so that only the relaunched activity stays.
                Intent intent = QuickMode.this.getIntent();
                intent.putExtra("randomNumbers", true);
                QuickMode.this.finish();
                QuickMode.this.startActivity(intent);
            }
        });
        dialogBuilder.setNegativeButton(this.getString(R.string.restart_default), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = QuickMode.this.getIntent();
                intent.putExtra("randomNumbers", false);
                QuickMode.this.finish();
                QuickMode.this.startActivity(intent);
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    @Override
    protected boolean hasSavedGame() {
        this.restartPrefs = this.getSharedPreferences(QuickMode.restartPrefName, MODE_PRIVATE);
        return this.restartPrefs.getBoolean("Restart", true);
    }

    @Override
    public void saveGame() {
        this.sizePrefs = this.getSharedPreferences(QuickMode.sizePrefName, MODE_PRIVATE);

        // An IndexOutOfBoundsException from getCellSize is swallowed, so the size and board are
        // still saved even when no text size can be read.
        try {
            this.sizePrefs.edit().putFloat("textSize", this.adapter.getCellSize()).apply();
            this.sizePrefs.edit().putInt("scaler", zoomLevel).apply();
        } catch (IndexOutOfBoundsException ignored) {
        }

        SharedPreferences globalPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        globalPrefs.edit().putInt("groessejetztQuick", this.currentSize).apply();
        super.saveGame();
        // The cell count is written after the base save, from the adapter's count at that point.
        this.sizePrefs.edit().putInt("size", this.adapter.countCells()).apply();
    }

    @Override
    protected void onBoardReady() {
        this.restartPrefs.edit().putBoolean("Restart", false).apply();
    }

    @Override
    protected void startHelpTimer() {
        if (this.helpTimer != null) {

            this.helpTimer.cancel();
        }

        this.hintButton.setEnabled(false);
        this.helpTimer = (new CountDownTimer(500L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                QuickMode.this.hintButton.setEnabled(true);
            }
        }).start();
    }

    @Override
    protected boolean shouldResetOnStart() {
        return PreferenceManager.getDefaultSharedPreferences(this).getInt("checkCounterQuick", 0) == 3;
    }

    /**
     * Accepts a pair when the two digits sum to ten or are equal. For example, 3 and 7 or 4 and 4
     * are accepted, but 3 and 5 are not. Positions are flat indices split into row and column, so
     * 22 means row 2, column 4.
     */
    @Override
    protected boolean tryCombine(int value1, int value2, int selectedPosition, int buttonIndex) {
        if ((value1 + value2 == 10) | (value1 == value2)) {
            // Any pending hint highlights are removed before the cells change, so no stale marks
            // stay on the board.
            if (this.hasHintPending) {
                this.adapter.clearHelp(this.firstHintCell / 9, this.firstHintCell % 9);
                this.adapter.clearHelp(this.secondHintCell / 9, this.secondHintCell % 9);
                this.hasHintPending = false;
            }

            // A correct move sets the mistake count back to zero.
            this.mistakes = 0;
            this.undoButton.setEnabled(true);

            if (PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()).getBoolean("Noti", false)) {
                Toast.makeText(this, R.string.pair_crossed, Toast.LENGTH_SHORT).show();
            }

            // The selection highlight is cleared, and then both cells are disabled and recorded
            // with rememberPair. Only after that do the counters update and the dead-end check
            // run, so hasValidPair sees the pair as already gone.
            adapter.clearGray(selectedPosition / 9, selectedPosition % 9);
            this.adapter.disableCell(selectedPosition / 9, selectedPosition % 9);
            this.adapter.disableCell(buttonIndex / 9, buttonIndex % 9);
            this.rememberPair(selectedPosition, buttonIndex);
            this.onCellsMatched();
            if (!this.hasValidPair()) {
                this.showSnackbar();
            }

            return true;
        } else {

            if (PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()).getBoolean("Noti", false)) {
                Toast.makeText(this, R.string.not_a_pair, Toast.LENGTH_SHORT).show();
            }

            // On a failed pair, only the selection highlight is cleared; both cells stay active.
            this.adapter.clearGray(selectedPosition / 9, selectedPosition % 9);
            return false;
        }
    }

    @Override
    protected void onCellsMatched() {
        SharedPreferences globalPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.correctMoves = globalPrefs.getInt("richtigzugeQuick", 0) + 1;
        globalPrefs.edit().putInt("richtigzugeQuick", this.correctMoves).apply();
        ++this.correctMovesNow;
        globalPrefs.edit().putInt("richtigzugejetztQuick", this.correctMovesNow).apply();
    }

    @Override
    public void persistGame() {
        this.totalSize += this.adapter.countCells() - this.currentSize;
        this.currentSize = this.adapter.countCells();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("groessegesamtQuick", this.totalSize).apply();
        super.persistGame();
    }

    @Override
    protected void onRestartAttempt() {
        // Stores the current mistake count, which shouldResetOnStart compares with 3.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("checkCounterQuick", this.mistakes).apply();
    }

    @Override
    protected void refreshAfterMove() {
        SharedPreferences globalPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.solvedCount = globalPrefs.getInt("geschafftQuick", 0) + 1;
        globalPrefs.edit().putInt("geschafftQuick", this.solvedCount).apply();
        super.refreshAfterMove();
    }

    @Override
    protected void stopTimers() {
        SharedPreferences globalPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        long savedTime = globalPrefs.getLong("ZeitQuick", 0L);
        this.startTime = System.currentTimeMillis();
        if (this.lastResumeTime != 0L) {
            this.pauseTime = savedTime + (this.startTime - this.lastResumeTime);
            globalPrefs.edit().putLong("ZeitQuick", this.pauseTime).apply();
            savedTime = Long.parseLong((new StringCodec(this.getApplicationContext())).decode(globalPrefs.getString("playedTimeEncrypted", "-1")));
            this.pauseTime = savedTime + (this.startTime - this.lastResumeTime);
            globalPrefs.edit().putString("playedTimeEncrypted", (new StringCodec(this.getApplicationContext())).encode("" + this.pauseTime)).apply();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mode is set before the base creation runs, so the quick-mode name is already in place.
        mode = "QUICK_MODE";
        super.onCreate(savedInstanceState);
        SharedPreferences globalPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Both size values are written back right after reading, so the keys exist from then on:
        // the total defaults to 0 and the current size to 25.
        this.totalSize = globalPrefs.getInt("groessegesamtQuick", 0);
        globalPrefs.edit().putInt("groessegesamtQuick", this.totalSize).apply();
        this.currentSize = globalPrefs.getInt("groessejetztQuick", 25);
        globalPrefs.edit().putInt("groessejetztQuick", this.currentSize).apply();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences globalPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Saves the first visible row, which onResume scrolls back to.
        int currentPosition = this.layoutManager.findFirstVisibleItemPosition();
        globalPrefs.edit().putInt("SAVED_RECYCLER_VIEW_POSITION_QUICK", currentPosition).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mode = "QUICK_MODE";
        final SharedPreferences globalPrefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        this.recyclerView.scrollToPosition(globalPrefs.getInt("SAVED_RECYCLER_VIEW_POSITION_QUICK", 0));
    }

    @Override
    protected void prepareLevel() {
        this.paddingCount = 2;

        int i;
        for(i = 0; i < 27; ++i) {
            this.buttonList.add(new Button(this, null, R.style.CustomButton));
        }

        Bundle extras = this.getIntent().getExtras();
        // With "randomNumbers" set, each button gets a digit from 1 to 9 (nextInt(9) gives 0–8,
        // plus one).
        if (extras != null && extras.getBoolean("randomNumbers")) {
            Random random = new Random();

            for(i = 0; i < 27; ++i) {
                int randomNumber = random.nextInt(9);
                ((Button)this.buttonList.get(i)).setText(String.valueOf(randomNumber + 1));
            }
        } else {
            // Without that extra, the fixed layout is 1–9 in the first row, then 1 alternating
            // with 2 to 8 across indices 9–24. In both cases, indices 25 and 26 are then blanked.
            for(i = 0; i < 9; ++i) {
                ((Button)this.buttonList.get(i)).setText(String.valueOf(i + 1));
            }

            ((Button)this.buttonList.get(9)).setText("1");
            ((Button)this.buttonList.get(10)).setText("1");
            ((Button)this.buttonList.get(11)).setText("1");
            ((Button)this.buttonList.get(12)).setText("2");
            ((Button)this.buttonList.get(13)).setText("1");
            ((Button)this.buttonList.get(14)).setText("3");
            ((Button)this.buttonList.get(15)).setText("1");
            ((Button)this.buttonList.get(16)).setText("4");
            ((Button)this.buttonList.get(17)).setText("1");
            ((Button)this.buttonList.get(18)).setText("5");
            ((Button)this.buttonList.get(19)).setText("1");
            ((Button)this.buttonList.get(20)).setText("6");
            ((Button)this.buttonList.get(21)).setText("1");
            ((Button)this.buttonList.get(22)).setText("7");
            ((Button)this.buttonList.get(23)).setText("1");
            ((Button)this.buttonList.get(24)).setText("8");
        }

        ((Button)this.buttonList.get(25)).setText("");
        ((Button)this.buttonList.get(26)).setText("");
    }

    @Override
    protected void initializeState()
    {
        this.modeTable = "MODEQUICK";
        this.tableName = "MODEQUICK_2";
        this.idColumn = "MODEQUICKID";
        this.textColumn = "MODEQUICKTEXT";
        this.statusColumn = "MODEQUICKSTATUS";
    }

    @Override
    protected void onLevelComplete() {
        if (this.sizePrefs != null) {
            this.sizePrefs.edit().clear().apply();
        }

        if (this.textPrefs != null) {
            this.textPrefs.edit().clear().apply();
        }
    }

    @Override
    protected void showResultDialog(boolean gameOver) {
        final QuickResultDialog resultsDialog = new QuickResultDialog(this, gameOver);
        resultsDialog.show();
        resultsDialog.buttonAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickMode.this.restartActivity();
                PreferenceManager.getDefaultSharedPreferences(QuickMode.this.getBaseContext()).edit().putInt("checkCounterQuick", 0).apply();
                resultsDialog.dismiss();
            }
        });
    }
}
