/*
 * Shows combined statistics over the game modes stored under the key suffixes 18, 19, Quick and
 * Spalte, plus a best-time record and a bonus count, all read from the default shared preferences.
 * onCreate loads the values of each mode and adds them up. It then updates the stored record from
 * the bonus record when that is lower, splits the total and record times into hours, minutes and
 * seconds, and shows everything in one scrolling TextView with a reset button. onClick opens a
 * confirmation dialog. Confirming zeroes the fields, writes zeros over the keys of all four modes
 * and both record keys, and redraws the text, while cancelling only closes the dialog.
 */
package com.dralenia.zahlenspielpro.lars.statistic_activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dralenia.zahlenspielpro.lars.R;

public class StatisticsTotal extends Activity implements View.OnClickListener {

    TextView statisticText;
    int geschafftGesamt;
    int richtigZugeGesamt;
    int groesseGesamtSumme;
    int groesseDurchschnitt;
    int groesseDurchschnittZuletzt;
    int groesseJetztGesamt;
    int geschafftGesamtZuletzt;
    /**
     * All times are in milliseconds: zeit2 and zeitLetzte are the stored Zeit2 and Zeit values,
     * zeitGesamt is their sum with the Quick and Spalte times, and zeitRekord is the best time
     * shown.
     */
    long zeit2, zeitLetzte, zeitGesamt, zeitRekord;


    /**
     * These are the hour, minute and second parts of zeitGesamt and zeitRekord, filled in onCreate
     * for the h:mm:ss display.
     */
    int sekundenGesamt, minutenGesamt, stundenGesamt;
    int milSekundenRekord, rekordSekundenTeil,rekordMinuten,rekordStunden;

    /**
     * Values for the suffixes 18 and 19 are held in fields so the reset handler can zero and write
     * them; the Quick and Spalte values are read inline, only while summing.
     */
    int geschafft18, geschafft19, geschafftBonus;
    int richtigZuge18, richtigZuge19;
    int groesseGesamt18, groesseGesamt19;
    int groesseJetzt18, groesseJetzt19;
    int richtigZugeJetzt18, richtigZugeJetzt19;
    long zeitRekordBonus;
    int milSekunden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The Full flag must be applied before setContentView, because requestWindowFeature is
        // rejected once content has been set.
        boolean full = prefs.getBoolean("Full", false);
        if (full) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        //mit getInt wird der Wert ausgelesen, wenn er nicht existiert wird die zweite Zahl zurückgegeben
        geschafft18 = sharedPrefs.getInt("geschafft18", 0);
        geschafft19 = sharedPrefs.getInt("geschafft19", 0);
        geschafftBonus  = sharedPrefs.getInt("geschafftBonus", 0);

        richtigZuge18 = sharedPrefs.getInt("richtigzuge18", 0);
        richtigZuge19 = sharedPrefs.getInt("richtigzuge19", 0);
        groesseGesamt18 = sharedPrefs.getInt("groessegesamt18", 0);
        groesseGesamt19 = sharedPrefs.getInt("groessegesamt19", 0);
        groesseJetzt18 = sharedPrefs.getInt("groessejetzt18", 0);
        groesseJetzt19 = sharedPrefs.getInt("groessejetzt19", 0);
        richtigZugeJetzt18 = sharedPrefs.getInt("richtigzugejetzt18", 0);
        richtigZugeJetzt19 = sharedPrefs.getInt("richtigzugejetzt19", 0);

        // The sum of all four size totals is divided by 9 with integer truncation, e.g. 20+15+10+5
        // = 50 gives 5. The same sum is read again below for groesseGesamtSumme.
        groesseDurchschnitt=(groesseGesamt18+groesseGesamt19
                +sharedPrefs.getInt("groessegesamtQuick", 0)
                +sharedPrefs.getInt("groessegesamtSpalte", 0))/9;
        geschafftGesamt=geschafft18+geschafft19
               +sharedPrefs.getInt("geschafftQuick", 0)
                +sharedPrefs.getInt("geschafftSpalte", 0);
        richtigZugeGesamt=richtigZuge18+richtigZuge19
                +sharedPrefs.getInt("richtigzugeQuick", 0)
                +sharedPrefs.getInt("richtigzugeSpalte", 0);
        groesseGesamtSumme=(groesseGesamt18+groesseGesamt19
                +sharedPrefs.getInt("groessegesamtQuick", 0)
                +sharedPrefs.getInt("groessegesamtSpalte", 0));
        groesseJetztGesamt=(groesseJetzt18+groesseJetzt19
                +sharedPrefs.getInt("groessejetztQuick", 0)
                +sharedPrefs.getInt("groessejetztSpalte", 0));
        // geschafftGesamtZuletzt holds the sum of the four richtigzugejetzt values and is shown on
        // the statisticsrichtigdiesmalGesamt line.
        geschafftGesamtZuletzt=(richtigZugeJetzt18+richtigZugeJetzt19
                +sharedPrefs.getInt("richtigzugejetztQuick", 0)
                +sharedPrefs.getInt("richtigzugejetztSpalte", 0));
        zeit2 = sharedPrefs.getLong("Zeit2", 0);
        zeitLetzte = sharedPrefs.getLong("Zeit", 0);
        zeitRekordBonus=sharedPrefs.getLong("ZeitRekordBonus",0);
        // The four stored times are added as longs, so this sum itself stays within range for any
        // realistic play time.
        zeitGesamt=zeit2+zeitLetzte+sharedPrefs.getLong("ZeitQuick", 0)
                +sharedPrefs.getLong("ZeitSpalte", 0);
        zeitRekord=sharedPrefs.getLong("ZeitRekord",0);

        // A stored record of 0 counts as none saved. Setting it to bonus+1 makes the next check
        // adopt the bonus record. Example: stored 0 and bonus 90000 give 90001, then 90000
        // replaces it and is written back. With stored 80000 and bonus 90000 the record stays
        // 80000 and nothing is written.
        if(zeitRekord==0)
            zeitRekord=zeitRekordBonus+1;
        if (zeitRekordBonus<zeitRekord){
            zeitRekord=zeitRekordBonus;

            // This path writes ZeitRekord only when the bonus record is lower, so it can lower the
            // stored value but never raise it.
            Editor editor = sharedPrefs.edit();
            editor.putLong("ZeitRekord", zeitRekord);
            editor.apply();
        }

        milSekunden=(int)zeitGesamt;
        // Total time is split by dividing by 1000, taking minutes and hours by integer division
        // and keeping seconds and minutes modulo 60. For example, 7384000 ms gives 7384 s and 123
        // min, shown as 2:03:04.
        int zeitGesamtSekunden=(int)(zeitGesamt/1000);
        int Minuten=zeitGesamtSekunden/60;
        stundenGesamt=Minuten/60;
        sekundenGesamt=(int)zeitGesamtSekunden%60;
        minutenGesamt=Minuten%60;
        milSekundenRekord=(int)zeitRekord;
        // The record is split in the same way, e.g. 125000 ms gives 125 s and 2 min, shown as
        // 0:02:05.
        int rekordSekunden=(int)(zeitRekord/1000);
        int MinutenTeil=rekordSekunden/60;

        rekordStunden=MinutenTeil/60;
        rekordSekundenTeil=(int)rekordSekunden%60;
        rekordMinuten=MinutenTeil%60;


        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollLayout = new ScrollView(this);
        scrollLayout.addView(main);
        statisticText = new TextView(this);
        statisticText.setTextColor(Color.BLACK);
        statisticText.setTextSize(18f);
        Button resetButton = new Button(this);
        // The activity is the listener and this button is the only view registered with it, so
        // onClick does not inspect its argument.
        resetButton.setOnClickListener(this);

        resetButton.setBackgroundResource(R.drawable.orangebutton);
        resetButton.setText(R.string.reset);
        // Every label comes from a string resource and is followed by its value, separated by
        // blank lines; both times use %02d for two-digit minutes and seconds, and the last line
        // shows geschafftBonus as read from its key.
        statisticText.setText(getString(R.string.statisticsgeschafftGesamt) + geschafftGesamt + "\n\n"
                + getString(R.string.statisticsrichtigGesamt) + richtigZugeGesamt + "\n\n"
                + getString(R.string.statisticsgroessegesamtSumme) + groesseGesamtSumme + "\n\n"
                + getString(R.string.statisticsdurchschnittGesamt) + groesseDurchschnitt + "\n\n"
                + getString(R.string.statisticsgroessejetztGesamt) + groesseJetztGesamt + "\n\n"
                + getString(R.string.statisticsrichtigdiesmalGesamt) + geschafftGesamtZuletzt + "\n\n"
                + getString(R.string.statisticsZeitGesamt) + String.format("%d:%02d:%02d", stundenGesamt,minutenGesamt,sekundenGesamt)
                +"\n\n"+getString(R.string.statisticsRekordGesamt)+String.format("%d:%02d:%02d", rekordStunden,rekordMinuten,rekordSekundenTeil) +"\n\n"
                +getString(R.string.statisticsGeschafftBonus)+geschafftBonus);
        main.addView(statisticText);
        main.addView(resetButton);
        main.setBackgroundResource(R.drawable.bg_main);

        setContentView(scrollLayout);
    }

    @Override
    public void onClick(View v) {
        // A new dialog and its views are created on every tap of the reset button.
        final Dialog optionsDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        LinearLayout optionsMainLayout = new LinearLayout(this);
        TextView textMessage = new TextView(this);
        Button resetButton = new Button(this);
        Button cancelButton = new Button(this);


        textMessage.setText(R.string.confirm_open);
        textMessage.setGravity(Gravity.CENTER_HORIZONTAL);
        resetButton.setText(R.string.ok);
        cancelButton.setText(R.string.cancel);
        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every stored and derived field is zeroed first, so the values written below and
                // the redrawn text agree.
                geschafft18 = 0;
                richtigZuge18 = 0;
                groesseGesamt18 = 0;
                groesseDurchschnitt = 0;
                groesseJetzt18= 0;
                richtigZugeJetzt18=0;
                zeit2 = 0;
                geschafft19 = 0;
                richtigZuge19 = 0;
                groesseGesamt19 = 0;
                groesseDurchschnittZuletzt=0;
                groesseJetzt19 = 0;
                richtigZugeJetzt19=0;
                zeitLetzte = 0;
                milSekunden=0;
                sekundenGesamt=0;
                minutenGesamt=0;
                stundenGesamt=0;
                milSekundenRekord=0;
                rekordSekundenTeil=0;
                rekordMinuten=0;
                rekordStunden=0;
                zeitRekord=0;
                zeitRekordBonus=0;
                zeitGesamt=0;
                geschafftGesamt=0;
                richtigZugeGesamt=0;
                groesseGesamtSumme=0;
                groesseJetztGesamt=0;
                geschafftGesamtZuletzt=0;

                // Zeros from the 19 fields are reused for the Spalte and Quick keys, and
                // zeitLetzte is reused for their times, so one editor clears all four modes in a
                // single apply.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                Editor editor = prefs.edit();
                editor.putInt("geschafft18", geschafft18);
                editor.putInt("richtigzuge18", richtigZuge18);
                editor.putInt("groessegesamt18", groesseGesamt18);
                editor.putInt("groessejetzt18", groesseJetzt18);
                editor.putInt("richtigzugejetzt18", richtigZugeJetzt18);
                editor.putLong("Zeit2", zeit2);

                editor.putInt("geschafft19", geschafft19);
                editor.putInt("richtigzuge19", richtigZuge19);
                editor.putInt("groessegesamt19", groesseGesamt19);
                editor.putInt("groessejetzt19", groesseJetzt19);
                editor.putInt("richtigzugejetzt19", richtigZugeJetzt19);
                editor.putLong("Zeit", zeitLetzte);

                editor.putInt("geschafftSpalte", geschafft19);
                editor.putInt("richtigzugeSpalte",richtigZuge19);
                editor.putInt("groessegesamtSpalte", groesseGesamt19);
                editor.putInt("groessejetztSpalte", groesseJetzt19);
                editor.putInt("richtigzugejetztSpalte", richtigZugeJetzt19);
                editor.putLong("ZeitSpalte", zeitLetzte);

                editor.putInt("geschafftQuick", geschafft19);
                editor.putInt("richtigzugeQuick", richtigZuge19);
                editor.putInt("groessegesamtQuick", groesseGesamt19);
                editor.putInt("groessejetztQuick", groesseJetzt19);
                editor.putInt("richtigzugejetztQuick", richtigZugeJetzt19);
                editor.putLong("ZeitQuick", zeitLetzte);
                // Both record keys become 0. On the next onCreate a record of 0 turns into
                // bonus+1, which is 1, and is then replaced by the bonus of 0, so the record shows
                // 0:00:00.
                editor.putLong("ZeitRekordBonus", zeitRekordBonus);
                editor.putLong("ZeitRekord", zeitRekord);

                editor.apply();
                // The text is redrawn from the zeroed fields so the screen shows the cleared
                // totals without reopening the activity.
                statisticText.setText(getString(R.string.statisticsgeschafftGesamt) + geschafftGesamt + "\n\n"
                        + getString(R.string.statisticsrichtigGesamt) + richtigZugeGesamt + "\n\n"
                        + getString(R.string.statisticsgroessegesamtSumme) + groesseGesamtSumme + "\n\n"
                        + getString(R.string.statisticsdurchschnittGesamt) + groesseDurchschnitt + "\n\n"
                        + getString(R.string.statisticsgroessejetztGesamt) + groesseJetztGesamt + "\n\n"
                        + getString(R.string.statisticsrichtigdiesmalGesamt) + geschafftGesamtZuletzt + "\n\n"
                        + getString(R.string.statisticsZeitGesamt) + String.format("%d:%02d:%02d", stundenGesamt,minutenGesamt,sekundenGesamt)
                        +"\n\n"+getString(R.string.statisticsRekordGesamt)+String.format("%d:%02d:%02d", rekordStunden,rekordMinuten,rekordSekundenTeil));
                optionsDialog.dismiss();
            }

        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel only closes the dialog; no field or stored value changes.
                optionsDialog.dismiss();
            }
        });

        optionsMainLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2);
        optionsMainLayout.setLayoutParams(layoutParams);
        optionsMainLayout.setBackgroundColor(Color.TRANSPARENT);

        optionsMainLayout.addView(textMessage);
        optionsMainLayout.addView(resetButton);
        optionsMainLayout.addView(cancelButton);

        optionsDialog.setContentView(optionsMainLayout);
        optionsDialog.show();


    }
}
