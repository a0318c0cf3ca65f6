/*
 * Shows the statistics stored in the default SharedPreferences under keys ending in 18, plus the
 * time key Zeit2, and lets the user reset them. onCreate reads the counters, splits the stored
 * milliseconds into hours, minutes and seconds, and builds a scrolling layout with the result text
 * and a reset button whose listener is the activity itself. onClick opens a confirmation dialog.
 * Its reset button zeroes every field, writes zeros back under the same keys and rewrites
 * resultView, which onCreate must already have created.
 */
package com.dralenia.zahlenspielpro.lars.statistic_activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dralenia.zahlenspielpro.lars.R;

public class Statistics18 extends Activity implements View.OnClickListener {


    /**
     * Created in onCreate and rewritten by the reset handler, so the screen shows the zeroed
     * values without recreating the activity.
     */
    TextView resultView;
    int solvedCount;
    int correctMoves;
    int totalSize;
    /**
     * Derived, not read from preferences: onCreate computes it from totalSize, and the reset only
     * sets it to zero without storing it.
     */
    int sizeOverNine;
    int currentSize;
    int currentCorrectMoves;
    long elapsedMillis;
    int elapsedMillisInt;
    int seconds;
    int minutes;
    int hours;

    @Override
    public void onClick(View view) {

        // Declared final so that both anonymous button listeners can dismiss the same dialog.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);

        LinearLayout linearLayout = new LinearLayout(this);
        TextView textView = new TextView(this);
        Button button = new Button(this);
        Button button2 = new Button(this);

        textView.setText(R.string.textRestoreStatistics);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        button.setText(R.string.textReset);
        button2.setText(R.string.textNO);

        button.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are zeroed first so the same values feed both the stored preferences and
                // the redrawn text below.
                solvedCount = 0;
                correctMoves = 0;
                totalSize = 0;
                sizeOverNine = 0;
                currentSize = 0;
                currentCorrectMoves = 0;
                elapsedMillis = 0;
                elapsedMillisInt = 0;
                seconds = 0;
                minutes = 0;
                hours = 0;


                SharedPreferences preferences
                        = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = preferences.edit();
                // Zeros are written instead of removing the keys, and each key must match the one
                // read in onCreate. apply saves in the background without blocking the click.
                editor.putInt("geschafft18",solvedCount);
                editor.putInt("richtigzuge18", correctMoves);
                editor.putInt("groessegesamt18", totalSize);
                editor.putInt("groessejetzt18", currentSize);
                editor.putInt("richtigzugejetzt18", currentCorrectMoves);
                editor.putLong("Zeit2",elapsedMillis);
                editor.apply();

                // Uses the same labels and order as onCreate. With every field at zero, the time
                // reads 0:00:00.
                resultView.setText(getString(R.string.textSolved)+solvedCount     +"\n\n"+
                                   getString(R.string.textRightMoves)+correctMoves   +"\n\n"+
                                   getString(R.string.textTotalSize)+totalSize     +"\n\n"+
                                   getString(R.string.textSizeAverage)+sizeOverNine  +"\n\n"+
                                   getString(R.string.textCurrentSize)+currentSize   +"\n\n"+
                                   getString(R.string.textRightCurrentStrich)+currentCorrectMoves +"\n\n"+
                                   getString(R.string.textTotalTime)+String.format("%d:%02d:%02d",hours,minutes,seconds));
                dialog.dismiss();
            }
        });
        button2.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT,2F));
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.addView(textView);
        linearLayout.addView(button);
        linearLayout.addView(button2);

        dialog.setContentView(linearLayout);
        dialog.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // requestWindowFeature must run before any content is set, which happens only at the end
        // of this method.
        boolean mvollbild = preferences.getBoolean("Full", false);
        if (mvollbild){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        SharedPreferences preferences2
                = PreferenceManager.getDefaultSharedPreferences(this);
        // Missing keys default to 0, so a screen with nothing saved shows all zeros.
        solvedCount          = preferences2.getInt("geschafft18",0);
        correctMoves         = preferences2.getInt("richtigzuge18",0);
        totalSize            = preferences2.getInt("groessegesamt18",0);
        // Integer division drops the remainder. For example, a total of 100 gives 11.
        sizeOverNine         = totalSize / 9;
        currentSize          = preferences2.getInt("groessejetzt18",0);
        currentCorrectMoves  = preferences2.getInt("richtigzugejetzt18", 0);
        elapsedMillis        = preferences2.getLong("Zeit2",0);
        elapsedMillisInt     = (int) elapsedMillis;
        // The long is divided before the cast to int. For example, 3725000 ms gives 3725 s, then
        // 62 min and 1 h. The remainders leave 5 s and 2 min, shown as 1:02:05.
        seconds = (int) (elapsedMillis / 1000);
        minutes = seconds / 60;
        hours = minutes / 60;
        seconds = seconds % 60;
        minutes = minutes % 60;

        LinearLayout linearLayoutMain = new LinearLayout(this);
        linearLayoutMain.setOrientation(LinearLayout.VERTICAL);

        resultView = new TextView(this);
        ScrollView Sview = new ScrollView(this);
        // The ScrollView takes this single inner layout as its child. The result text and the
        // button are added to that layout further down.
        Sview.addView(linearLayoutMain);

        resultView.setTextColor(Color.BLACK);
        resultView.setTextSize(18);

        Button button = new Button(this);
        // The activity handles the click itself, which opens the reset confirmation dialog.
        button.setOnClickListener(this);

        button.setBackgroundResource(R.drawable.button_style);
        button.setText(R.string.textResetStatistics);

        // Each label from string resources is followed by its value and a blank line. %02d pads
        // minutes and seconds to two digits.
        resultView.setText(getString(R.string.textSolved)+solvedCount+ "\n\n"+
                           getString(R.string.textRightMoves)+correctMoves+"\n\n"+
                           getString(R.string.textTotalSize)+totalSize+"\n\n"+
                           getString(R.string.textSizeAverage)+sizeOverNine+"\n\n"+
                           getString(R.string.textCurrentSize)+currentSize+"\n\n"+
                           getString(R.string.textRightCurrentStrich)+currentCorrectMoves + "\n\n"+
                           getString(R.string.textTotalTime) + String.format("%d:%02d:%02d",hours,minutes,seconds));

        linearLayoutMain.addView(resultView);
        linearLayoutMain.addView(button);

        linearLayoutMain.setBackgroundResource(R.drawable.background);

        setContentView(Sview);
    }
}
