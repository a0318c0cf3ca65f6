/*
 * Shows the statistics stored in the default SharedPreferences under keys ending in 19, plus the
 * time key Zeit, and labels them with the string resources that end in 19. onCreate loads the
 * values, breaks the stored milliseconds into hours, minutes and seconds, and builds a scrolling
 * column with the text and a reset button, with the activity itself as the button's listener.
 * onClick shows a confirmation dialog. Confirming sets every field to zero, stores zeros under the
 * same keys and redraws resultView, which onCreate has set up beforehand.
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

public class Statistics19 extends Activity implements View.OnClickListener {


    /**
     * Filled in onCreate. The reset handler rewrites it in place, so the zeroed numbers appear at
     * once.
     */
    TextView resultView;
    int solvedCount;
    int correctMoves;
    int totalSize;
    /**
     * Computed in onCreate from totalSize and not kept in preferences. The reset just sets it to
     * zero.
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

        // Final so that both button listeners inside this method can close it.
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
                // All fields go to zero before saving, so the stored values and the redrawn text
                // agree.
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
                // Keys must be the same ones onCreate reads, including the time key Zeit. Zeros
                // are stored rather than the keys being removed, and apply writes asynchronously.
                editor.putInt("geschafft19",solvedCount);
                editor.putInt("richtigzuge19", correctMoves);
                editor.putInt("groessegesamt19", totalSize);
                editor.putInt("groessejetzt19", currentSize);
                editor.putInt("richtigzugejetzt19", currentCorrectMoves);
                editor.putLong("Zeit",elapsedMillis);
                editor.apply();

                // Rebuilds the text in the same layout as onCreate. After the reset, the time
                // shows as 0:00:00.
                resultView.setText(getString(R.string.textSolved19)+solvedCount     +"\n\n"+
                        getString(R.string.textRightMoves19)+correctMoves   +"\n\n"+
                        getString(R.string.textTotalSize19)+totalSize     +"\n\n"+
                        getString(R.string.textSizeAverage19)+sizeOverNine  +"\n\n"+
                        getString(R.string.textCurrentSize19)+currentSize   +"\n\n"+
                        getString(R.string.textRightCurrentStrich19)+currentCorrectMoves +"\n\n"+
                        getString(R.string.textTotalTime19)+String.format("%d:%02d:%02d",hours,minutes,seconds));

                dialog.dismiss();
            }
        });
        button2.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling only closes the dialog, so fields and preferences keep their values.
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
        // The window feature has to be requested before setContentView, which is called at the end
        // of onCreate.
        boolean mvollbild = preferences.getBoolean("Full", false);
        if (mvollbild){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        SharedPreferences preferences2
                = PreferenceManager.getDefaultSharedPreferences(this);
        // Each read falls back to 0 when nothing has been saved yet.
        solvedCount          = preferences2.getInt("geschafft19",0);
        correctMoves         = preferences2.getInt("richtigzuge19",0);
        totalSize            = preferences2.getInt("groessegesamt19",0);
        currentSize          = preferences2.getInt("groessejetzt19",0);
        currentCorrectMoves  = preferences2.getInt("richtigzugejetzt19", 0);
        // Integer division. For example, 45 gives 5 and 50 also gives 5.
        sizeOverNine         = totalSize / 9;
        elapsedMillis        = preferences2.getLong("Zeit",0);
        elapsedMillisInt     = (int) elapsedMillis;
        // The long is divided before the cast to int. For example, 7384000 ms gives 7384 s, 123
        // min and 2 h. The remainders leave 4 s and 3 min, displayed as 2:03:04.
        seconds              = (int) (elapsedMillis / 1000);
        minutes              = seconds / 60;
        hours                = minutes / 60;
        seconds              = seconds % 60;
        minutes              = minutes % 60;

        LinearLayout linearLayoutMain = new LinearLayout(this);
    linearLayoutMain.setOrientation(LinearLayout.VERTICAL);

    resultView = new TextView(this);
    ScrollView Sview = new ScrollView(this);
    // The ScrollView holds just this one layout. The text and the button go into that layout, so
    // long text can scroll.
    Sview.addView(linearLayoutMain);

    resultView.setTextColor(Color.BLACK);
    resultView.setTextSize(18);

    Button button = new Button(this);
        // This activity's onClick handles the tap and opens the reset confirmation.
        button.setOnClickListener(this);

    button.setBackgroundResource(R.drawable.button_style);
    button.setText(R.string.textResetStatistics);

    // Each label is followed by its value and a blank line. The time pads minutes and seconds to
    // two digits with %02d.
    resultView.setText(getString(R.string.textSolved19)+solvedCount+ "\n\n"+
            getString(R.string.textRightMoves19)+correctMoves+"\n\n"+
            getString(R.string.textTotalSize19)+totalSize+"\n\n"+
            getString(R.string.textSizeAverage19)+sizeOverNine+"\n\n"+
            getString(R.string.textCurrentSize19)+currentSize+"\n\n"+
            getString(R.string.textRightCurrentStrich19)+currentCorrectMoves + "\n\n"+
            getString(R.string.textTotalTime19) + String.format("%d:%02d:%02d",hours,minutes,seconds));

        linearLayoutMain.addView(resultView);
        linearLayoutMain.addView(button);

        linearLayoutMain.setBackgroundResource(R.drawable.background);

        setContentView(Sview);
    }
}
