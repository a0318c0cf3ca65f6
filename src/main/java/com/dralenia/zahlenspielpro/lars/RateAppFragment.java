package com.dralenia.zahlenspielpro.lars;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

/**
 * Single-button fragment that opens the store page for a fixed package and then removes itself.
 */
public class RateAppFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    public interface RateListener {
    }

    public Button rateButton;

    private boolean actionTaken;

    private RateListener listener;

    /**
     * Tries the market: scheme first. If that throws ActivityNotFoundException, the same package
     * page is opened through its https address, with the same referrer parameter.
     */
    private void openStorePage(String pack) {
        try {
            E1(new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=" + pack + "&referrer=utm_source%3Dnum1")));
        } catch (ActivityNotFoundException anf) {
            E1(new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pack + "&referrer=utm_source%3Dnum1")));
        }
    }

    public RateAppFragment() {
        //required empty constructor
    }

    @Override
    public void l0(Context context) {
        super.l0(context);
        if (context instanceof RateListener) {
            listener = (RateListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void o0(Bundle savedInstanceState) {
        super.o0(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Set before the id check, so v0 skips the button animation after any click on this
        // fragment.
        actionTaken = true;
        if (v.getId() == R.id.rateButton) {
            openStorePage("com.example.numbergame");
            B().o().n(this).h();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            ((Button) v).setTextColor(Color.GRAY);
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            ((Button) v).setTextColor(Color.WHITE);
        }
        // Returning false lets the click listener still receive the event.
        return false;
    }

    @Override
    public View s0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rate, container, false);
        rateButton = rootView.findViewById(R.id.rateButton);
        rateButton.setOnClickListener(this);
        rateButton.setOnTouchListener(this);
        actionTaken = false;
        return rootView;
    }

    @Override
    public void v0() {
        super.v0();
        if (!actionTaken) {
            ((NeuesMenu) l()).animateButtonsIn();
        }
    }

    @Override
    public void w0() {
        super.w0();
        this.listener = null;
    }
}
