/*
 * Shows one mode's statistics from counters in the default shared preferences and lets the user
 * clear them. onCreate reads the keys ending in Spalte, derives an average and an hours, minutes
 * and seconds split of the stored time, and shows all of it in one TextView. The TextView and a
 * reset button sit in a scrolling vertical layout. Tapping the button runs onClick, which opens a
 * confirmation dialog. Confirming zeroes the fields, writes zeros back under the same keys and
 * rebuilds the text, while cancelling only closes the dialog.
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

public class StatisticsSpalte extends Activity implements View.OnClickListener {
    TextView statisticText;
    /**
     * These counters mirror the preference keys ending in Spalte; they are loaded once in onCreate
     * and change again only when a reset is confirmed.
     */
    int geschafft;
    int richtigZuge;
    int groesseGesamt;
    int groesseJetzt;
    int groesseDurchschnitt;
    int richtigZugeJetzt;
    /**
     * zeit is in milliseconds; stunden, minuten and sekunden are its split, with minuten and
     * sekunden kept in 0..59 to fit the two-digit slots of the display format.
     */
    long zeit;
    int milSekunden;
    int sekunden;
    int minuten;
    int stunden;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The Full flag has to be applied before setContentView, because requestWindowFeature is
        // rejected once content has been set; a missing key means a normal window with a title.
        boolean full = prefs.getBoolean("Full", false);
        if (full) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Every missing key reads as 0, so a first launch shows all zeros and a time of 0:00:00.
        geschafft = sharedPrefs.getInt("geschafftSpalte", 0);
        richtigZuge = sharedPrefs.getInt("richtigzugeSpalte", 0);
        groesseGesamt = sharedPrefs.getInt("groessegesamtSpalte", 0);
        // Integer division truncates, e.g. a total of 50 gives 5 and any total below 9 shows 0.
        groesseDurchschnitt=groesseGesamt/9;
        groesseJetzt = sharedPrefs.getInt("groessejetztSpalte", 0);
        richtigZugeJetzt = sharedPrefs.getInt("richtigzugejetztSpalte", 0);
        zeit = sharedPrefs.getLong("ZeitSpalte", 0);
        milSekunden=(int)zeit;
        // Worked split: 3725000 ms gives 3725 s and 62 min, so stunden 1, minuten 2, sekunden 5,
        // shown as 1:02:05; hours are not wrapped and can pass 23.
        int zeitSekunden=(int)(zeit/1000);
        int Minuten=zeitSekunden/60;
        stunden=Minuten/60;
        sekunden=(int)zeitSekunden%60;
        minuten=Minuten%60;

        // The ScrollView wraps the vertical layout so the long text and the button stay reachable
        // on small screens.
        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollLayout = new ScrollView(this);
        scrollLayout.addView(main);
        statisticText = new TextView(this);
        statisticText.setTextColor(Color.BLACK);
        statisticText.setTextSize(18f);
        Button resetButton = new Button(this);
        // The activity itself is the listener and this button is the only view registered with it,
        // so onClick never checks which view was tapped.
        resetButton.setOnClickListener(this);

        resetButton.setBackgroundResource(R.drawable.orangebutton);
        resetButton.setText(R.string.reset);
        // Each label comes from a string resource and is followed by its value, with a blank line
        // between entries; %02d pads minutes and seconds to two digits.
        statisticText.setText(getString(R.string.statisticsgeschafft) + geschafft + "\n\n"
                + getString(R.string.statisticsrichtig) + richtigZuge + "\n\n" +getString(R.string.statisticsgroessegesamt) + groesseGesamt + "\n\n"
                + getString(R.string.statisticsdurchschnitt) +groesseDurchschnitt + "\n\n"+getString(R.string.statisticsgroessejetzt) +groesseJetzt + "\n\n"
                + getString(R.string.statisticsrichtigdiesmal) +richtigZugeJetzt + "\n\n"+getString(R.string.statisticsZeit)+ String.format("%d:%02d:%02d", stunden,minuten,sekunden));
        main.addView(statisticText);
        main.addView(resetButton);
        main.setBackgroundResource(R.drawable.bg_main);


        setContentView(scrollLayout);
    }


    @Override
    public void onClick(View v) {
        // A new dialog and new views are built on every tap; nothing is kept between taps.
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
                // Fields are zeroed first so the same values go to preferences and into the
                // rebuilt text.
                geschafft = 0;
                richtigZuge = 0;
                groesseGesamt = 0;
                groesseDurchschnitt = 0;
                groesseJetzt = 0;
                richtigZugeJetzt = 0;
                zeit=0;
                milSekunden = 0;
                sekunden = 0;
                minuten = 0;
                stunden = 0;

               // Only the keys read in onCreate are written; the average has no key because it is
               // derived from the total on each load. apply writes in the background, so the
               // screen does not wait for storage.
               SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
               Editor editor = prefs.edit();
               editor.putInt("geschafftSpalte", geschafft);
               editor.putInt("richtigzugeSpalte",richtigZuge);
               editor.putInt("groessegesamtSpalte", groesseGesamt);
               editor.putInt("groessejetztSpalte",groesseJetzt);
               editor.putInt("richtigzugejetztSpalte", richtigZugeJetzt);
               editor.putLong("ZeitSpalte", zeit);
               editor.apply();



                // The text is rebuilt from the zeroed fields so the screen matches storage without
                // reopening the activity.
                statisticText.setText(getString(R.string.statisticsgeschafft) + geschafft + "\n\n"
                        + getString(R.string.statisticsrichtig) + richtigZuge + "\n\n" +getString(R.string.statisticsgroessegesamt) + groesseGesamt + "\n\n"
                        + getString(R.string.statisticsdurchschnitt) +groesseDurchschnitt + "\n\n"+getString(R.string.statisticsgroessejetzt) +groesseJetzt + "\n\n"
                        + getString(R.string.statisticsrichtigdiesmal) +richtigZugeJetzt + "\n\n"+getString(R.string.statisticsZeit)+ String.format("%d:%02d:%02d", stunden,minuten,sekunden));


                optionsDialog.dismiss();

            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel only closes the dialog; the fields and stored values stay as they were.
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
