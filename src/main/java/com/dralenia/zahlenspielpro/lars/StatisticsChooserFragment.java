/*
 * Lets the user branch to one of five statistics activities or to the host's achievements and
 * leaderboard screens. onCreateView finds seven buttons and registers this fragment on each of
 * them, as both click and touch listener. onClick sets actionTaken and then either starts an
 * activity and removes the fragment, or calls through the StatisticsListener held from onAttach.
 * onDestroy reads actionTaken to decide whether the host, cast to NeuesMenu, animates its menu
 * buttons back in.
 */
package com.dralenia.zahlenspielpro.lars;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.dralenia.zahlenspielpro.lars.statistic_activities.Statistics18;
import com.dralenia.zahlenspielpro.lars.statistic_activities.Statistics19;
import com.dralenia.zahlenspielpro.lars.statistic_activities.StatisticsQuick;
import com.dralenia.zahlenspielpro.lars.statistic_activities.StatisticsSpalte;
import com.dralenia.zahlenspielpro.lars.statistic_activities.StatisticsTotal;

/**
 * Menu fragment for the statistics screens. The five view buttons start an activity and remove
 * this fragment; achievements and leaderboards call the host and keep the fragment shown.
 */
public class StatisticsChooserFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * The host context must implement this; onAttach throws otherwise.
     */
    public interface StatisticsListener {
        void showAchievements();
        void showLeaderboards();
    }

    /**
     * Assigned in onCreateView. onTouch recolors whichever button is touched through its View
     * argument, not through these fields.
     */
    public Button statistics18Button;
    public Button statistics19Button;
    public Button statisticsSpalteButton;
    public Button statisticsQuickButton;
    public Button statisticsTotalButton;
    /**
     * Found by the id resetTotalButton, while achievementsButton is found by
     * clearStatisticsButton. onClick matches on those ids, so the layout ids, not the field names,
     * decide which host method runs.
     */
    public Button leaderboardsButton;
    public Button achievementsButton;

    private StatisticsListener listener;

    /**
     * When false, onDestroy animates the menu buttons in. Achievements and leaderboards set it back
     * to false because no activity is started.
     */
    private boolean actionTaken;

    public StatisticsChooserFragment(){
        //required empty constructor
    }

    /**
     * The cast stored here is the only route from this fragment to showAchievements and
     * showLeaderboards.
     */
    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        if (context instanceof StatisticsListener){
            this.listener = (StatisticsListener) context;
        }
        else{
            throw new RuntimeException(context.toString()+" must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    /**
     * actionTaken is set true first, so every case that starts an activity leaves it true for
     * onDestroy. A click from any id not listed below also leaves it true.
     */
    @Override
    public void onClick(View v){
        actionTaken = true;
        switch (v.getId()){
            case R.id.button18:
                // Built with getContext(), the host, and started through it. Removing the fragment
                // right after leads to onDestroy with actionTaken true, so no button animation
                // runs.
                Intent statisticsintent18 = new Intent(getContext(), Statistics18.class);
                getContext().startActivity(statisticsintent18);
                getFragmentManager().beginTransaction().remove(this).commit();
                break;
            case R.id.button19:
                Intent statisticsintent19 = new Intent(getContext(), Statistics19.class);
                getContext().startActivity(statisticsintent19);
                getFragmentManager().beginTransaction().remove(this).commit();
                break;
            case R.id.buttonSpalte:
                Intent statisticsintentspalte = new Intent(getContext(), StatisticsSpalte.class);
                getContext().startActivity(statisticsintentspalte);
                getFragmentManager().beginTransaction().remove(this).commit();
                break;
            case R.id.buttonQuick:
                Intent statisticsintentquick = new Intent(getContext(), StatisticsQuick.class);
                getContext().startActivity(statisticsintentquick);
                getFragmentManager().beginTransaction().remove(this).commit();
                break;
            case R.id.statisticsTotalButton:
                Intent statisticsintenttotal = new Intent(getContext(), StatisticsTotal.class);
                getContext().startActivity(statisticsintenttotal);
                getFragmentManager().beginTransaction().remove(this).commit();
                break;
            case R.id.resetTotalButton:
                actionTaken = false;
                // listener is assigned in onAttach and set to null in onDetach.
                listener.showLeaderboards();
                break;
            case R.id.clearStatisticsButton:
                // Reset because the fragment stays shown. If it is later destroyed without another
                // click, onDestroy still animates the host buttons.
                actionTaken = false;
                listener.showAchievements();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent e){
        // All seven registered views are Buttons, so the cast holds. Returning false lets the
        // click still reach onClick.
        if(e.getAction() == MotionEvent.ACTION_DOWN){
            ((Button) v).setTextColor(Color.GRAY);
        }
        else if(e.getAction() == MotionEvent.ACTION_UP){
            ((Button) v).setTextColor(Color.WHITE);
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_choosestatistics, container, false);
        statistics18Button = rootView.findViewById(R.id.button18);
        statistics19Button = rootView.findViewById(R.id.button19);
        statisticsSpalteButton = rootView.findViewById(R.id.buttonSpalte);
        statisticsQuickButton = rootView.findViewById(R.id.buttonQuick);
        statisticsTotalButton = rootView.findViewById(R.id.statisticsTotalButton);
        leaderboardsButton = rootView.findViewById(R.id.resetTotalButton);
        achievementsButton = rootView.findViewById(R.id.clearStatisticsButton);

        statistics18Button.setOnClickListener(this);
        statistics19Button.setOnClickListener(this);
        statisticsSpalteButton.setOnClickListener(this);
        statisticsQuickButton.setOnClickListener(this);
        statisticsTotalButton.setOnClickListener(this);
        leaderboardsButton.setOnClickListener(this);
        achievementsButton.setOnClickListener(this);

        statistics18Button.setOnTouchListener(this);
        statistics19Button.setOnTouchListener(this);
        statisticsSpalteButton.setOnTouchListener(this);
        statisticsQuickButton.setOnTouchListener(this);
        statisticsTotalButton.setOnTouchListener(this);
        leaderboardsButton.setOnTouchListener(this);
        achievementsButton.setOnTouchListener(this);

        // Reset for each new view, so a recreated view starts out ready to animate the host on
        // destroy.
        actionTaken = false;
        return rootView;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Casts the activity to NeuesMenu, so the host has to be that class as well as a
        // StatisticsListener.
        if(!actionTaken){
            ((NeuesMenu) getActivity()).animateButtonsIn();
        }
    }

    @Override
    public void onDetach(){
        super.onDetach();
        // Cleared so the fragment holds no host reference after it detaches.
        this.listener = null;
    }
}
