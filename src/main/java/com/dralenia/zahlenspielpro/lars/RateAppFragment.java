/*
 * Shows a single rate button that opens the store listing for a fixed package and then removes
 * this fragment. The fragment is both click and touch listener for that button. actionTaken is
 * reset in onCreateView and set in onClick, and onDestroy reads it to decide whether the host
 * NeuesMenu animates its menu buttons back in.
 */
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

public class RateAppFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    public interface RateListener {
    }

    public Button rateButton;

    private boolean actionTaken;

    private RateListener listener;

    /**
     * Tries the market: scheme first. If no installed app handles it, startActivity throws
     * ActivityNotFoundException, and the same package id and referrer are opened as a web store
     * page instead.
     */
    private void openStorePage(String pack) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + pack + "&referrer=utm_source%3Dnum1")));
        } catch (ActivityNotFoundException anf) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pack + "&referrer=utm_source%3Dnum1")));
        }
    }

    public RateAppFragment() {
        //required empty constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RateListener) {
            listener = (RateListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Set before the id check, so onDestroy skips the button animation after any click on this
        // fragment.
        actionTaken = true;
        if (v.getId() == R.id.rateButton) {
            // Passes a fixed package id, so the listing that opens does not depend on this app's
            // own package name.
            openStorePage("com.example.numbergame");
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    /**
     * The cast to Button holds because rateButton is the only view registered. Returning false
     * lets the click still reach onClick.
     */
    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            ((Button) v).setTextColor(Color.GRAY);
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            ((Button) v).setTextColor(Color.WHITE);
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rate, container, false);
        rateButton = rootView.findViewById(R.id.rateButton);
        rateButton.setOnClickListener(this);
        rateButton.setOnTouchListener(this);
        // Reset for each new view, so a recreated view begins without a recorded action and
        // onDestroy will animate unless the button is clicked.
        actionTaken = false;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!actionTaken) {
            ((NeuesMenu) getActivity()).animateButtonsIn();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }
}
