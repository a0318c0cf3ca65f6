/*
 * Shows the game-mode menu: five text buttons start a mode activity, five level image buttons only
 * open an info dialog, and the bonus button is enabled only after a stored progress check.
 * onCreateView looks up every button and registers this fragment as their click listener. The five
 * text buttons also get it as touch listener, for a gray/white press tint. onClick sets
 * launchedActivity before it dispatches, and onDestroy reads that flag to decide whether the host
 * NeuesMenu animates its own buttons back in. For SpaltenMode and QuickMode a stored Restart flag
 * decides whether a continue-or-restart dialog comes first, and onDetach dismisses that dialog if
 * it is still open.
 */
package com.dralenia.zahlenspielpro.lars;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import app.dialog.MessageDialog;

import com.dralenia.zahlenspielpro.lars.mode_activities.Bonus;
import com.dralenia.zahlenspielpro.lars.mode_activities.Play;
import com.dralenia.zahlenspielpro.lars.mode_activities.Play18;
import com.dralenia.zahlenspielpro.lars.mode_activities.QuickMode;
import com.dralenia.zahlenspielpro.lars.mode_activities.SpaltenMode;

public class PlayChooserFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Declares no methods, but the host context must still implement it or onAttach throws.
     */
    public interface PlayChooserListener {

    }

    /**
     * Assigned in onCreateView. onTouch recolors these five through the fields rather than through
     * the touched View, so they must be set before any touch arrives.
     */
    public Button play18Button;
    public Button play19Button;
    public Button quickModeButton;
    public Button bonusButton;
    public Button spaltenModeButton;

    /**
     * The five level image buttons get only a click listener and no touch tint.
     */
    private ImageButton levelOneButton;
    private ImageButton levelTwoButton;
    private ImageButton levelThreeButton;
    private ImageButton levelFourButton;
    private ImageButton levelFiveButton;

    /**
     * Computed in onCreateView from the default shared preferences and read only there.
     */
    private boolean bonusUnlocked;

    private PlayChooserListener listener;

    /**
     * When false, onDestroy casts getActivity() to NeuesMenu and calls animateButtonsIn. Clicks that start a mode
     * activity leave it true, and the level info buttons set it back to false.
     */
    private boolean launchedActivity;

    /**
     * Holds only the most recently created continue/restart prompt, so onDetach can dismiss it.
     */
    private AlertDialog restartDialog;

    public PlayChooserFragment(){
        //required empty constructor
    }

    /**
     * Runs before onCreate, so a host that does not implement PlayChooserListener fails before any
     * view is built.
     */
    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        if (context instanceof PlayChooserListener){
            this.listener = (PlayChooserListener) context;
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
     * Dispatches on the view id. The mode buttons start an activity and then remove this fragment.
     * That removal leads to onDestroy with launchedActivity still true, so the menu animation is
     * skipped.
     */
    @Override
    public void onClick(View v){
        launchedActivity = true;
        switch (v.getId()){
            case R.id.bonusButton:
                Intent gotobonusintent = new Intent(getActivity(), Bonus.class);
                getContext().startActivity(gotobonusintent);
                getFragmentManager().beginTransaction().remove(this).commit();
                break;
            case R.id.buttonSpalte:
                // SpaltenMode keeps its Restart flag in the MyRestart5 preference file, separate
                // from QuickMode's MyRestart4. A missing key reads as true, so on a first launch
                // with nothing stored the dialog is shown.
                SharedPreferences sp = getContext().getSharedPreferences("MyRestart5", Context.MODE_PRIVATE);
                if(sp.getBoolean("Restart", true)){
                    final AlertDialog.Builder startDialog = new AlertDialog.Builder(getContext());
                    startDialog.setTitle(getString(R.string.dialog_continue));
                    startDialog.setMessage(getString(R.string.dialog_continue_text));
                    // Not cancelable, so back or a tap outside cannot close it. The user has to
                    // pick one of the two buttons, and both start SpaltenMode; otherwise only
                    // onDetach closes it.
                    startDialog.setCancelable(false);
                    startDialog.setPositiveButton(getString(R.string.dialog_continue_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent gotomodeintent = new Intent(getActivity(), SpaltenMode.class);
                            // Continue passes randomNumbers true and restart passes false.
                            gotomodeintent.putExtra("randomNumbers", true);
                            getContext().startActivity(gotomodeintent);
                            // Inside the anonymous listener "this" is the listener object, so the
                            // fragment is found by the tag FRAG_CHOOSE_PLAY instead. The fragment
                            // has to be added under that tag for this removal to reach it.
                            getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("FRAG_CHOOSE_PLAY")).commit();
                        }
                    });
                    startDialog.setNegativeButton(getString(R.string.dialog_restart), new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent gotomodeintent = new Intent(getActivity(), SpaltenMode.class);
                            gotomodeintent.putExtra("randomNumbers", false);
                            getContext().startActivity(gotomodeintent);
                            getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("FRAG_CHOOSE_PLAY")).commit();
                        }
                    });
                    // Kept in the field so onDetach can close a dialog that is still showing when
                    // the fragment leaves.
                    restartDialog = startDialog.create();

                    restartDialog.show();
                }
                else{
                    // Restart flag is false, so SpaltenMode starts at once, without the dialog and
                    // without any randomNumbers extra.
                    Intent gotomodeintent = new Intent(getActivity(), SpaltenMode.class);
                    getContext().startActivity(gotomodeintent);
                    getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("FRAG_CHOOSE_PLAY")).commit();
                }
                break;
            case R.id.buttonQuick:
                // Reuses the sp variable declared in the SpaltenMode case, since all cases of a
                // switch share one scope. QuickMode reads the MyRestart4 file with the same
                // Restart key and the same default of true.
                sp = getContext().getSharedPreferences("MyRestart4", Context.MODE_PRIVATE);
                // Same flow as the SpaltenMode case: dialog when the flag is true or missing,
                // direct start when it is false, with QuickMode as the target.
                if(sp.getBoolean("Restart", true) == true){
                    final AlertDialog.Builder startDialog = new AlertDialog.Builder(getContext());
                    startDialog.setTitle(getString(R.string.dialog_continue));
                    startDialog.setMessage(getString(R.string.dialog_continue_text));
                    startDialog.setCancelable(false);
                    startDialog.setPositiveButton(getString(R.string.dialog_continue_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent gotomodeintent = new Intent(getActivity(), QuickMode.class);
                            gotomodeintent.putExtra("randomNumbers", true);
                            getContext().startActivity(gotomodeintent);
                            getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("FRAG_CHOOSE_PLAY")).commit();
                        }
                    });
                    startDialog.setNegativeButton(getString(R.string.dialog_restart), new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent gotomodeintent = new Intent(getActivity(), QuickMode.class);
                            gotomodeintent.putExtra("randomNumbers", false);
                            getContext().startActivity(gotomodeintent);
                            getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("FRAG_CHOOSE_PLAY")).commit();
                        }
                    });
                    restartDialog = startDialog.create();

                    restartDialog.show();
                }
                else{
                    Intent gotomodeintent = new Intent(getActivity(), QuickMode.class);
                    getContext().startActivity(gotomodeintent);
                    getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("FRAG_CHOOSE_PLAY")).commit();
                }
                break;
            case R.id.button18:
                // Declared at switch level and reused by the button19 case. The earlier
                // gotomodeintent variables live in nested blocks, so they do not clash with this
                // one.
                Intent gotomodeintent = new Intent(getActivity(), Play18.class);
                getContext().startActivity(gotomodeintent);
                // remove(this) works directly here because this code is not inside an anonymous
                // dialog listener.
                getFragmentManager().beginTransaction().remove(this).commit();
                break;
            case R.id.button19:
                gotomodeintent = new Intent(getActivity(), Play.class);
                getContext().startActivity(gotomodeintent);
                getFragmentManager().beginTransaction().remove(this).commit();
                break;
            case R.id.level1Button:
                // Level buttons only show an info dialog and stay in this fragment, so onDestroy must
                // still animate the menu buttons in.
                launchedActivity = false;
                // Each level button shows its own string resource through MessageDialog and leaves
                // the fragment in place.
                MessageDialog lvlonedialog = new MessageDialog(getContext(), R.string.level1_done_info);
                lvlonedialog.show();
                break;
            case R.id.level2Button:
                launchedActivity = false;
                MessageDialog lvltwodialog = new MessageDialog(getContext(), R.string.level2_done_info);
                lvltwodialog.show();
                break;
            case R.id.level3Button:
                launchedActivity = false;
                MessageDialog lvlthreedialog = new MessageDialog(getContext(), R.string.level3_done_info);
                lvlthreedialog.show();
                break;
            case R.id.level4Button:
                launchedActivity = false;
                MessageDialog lvlfourdialog = new MessageDialog(getContext(), R.string.level4_done_info);
                lvlfourdialog.show();
                break;
            case R.id.level5Button:
                launchedActivity = false;
                MessageDialog lvlfivedialog = new MessageDialog(getContext(), R.string.level5_done_info);
                lvlfivedialog.show();
                break;
        }
    }

    /**
     * Tints only the five text buttons: gray on ACTION_DOWN and white on ACTION_UP. Any other
     * action or view id leaves the color unchanged.
     */
    @Override
    public boolean onTouch(View v, MotionEvent e){
        switch (v.getId()){
            case R.id.bonusButton:
                if(e.getAction() == MotionEvent.ACTION_DOWN){
                    bonusButton.setTextColor(Color.GRAY);
                }
                else if(e.getAction() == MotionEvent.ACTION_UP){
                    bonusButton.setTextColor(Color.WHITE);
                }
                break;
            case R.id.button18:
                if(e.getAction() == MotionEvent.ACTION_DOWN){
                    play18Button.setTextColor(Color.GRAY);
                }
                else if(e.getAction() == MotionEvent.ACTION_UP){
                    play18Button.setTextColor(Color.WHITE);
                }
                break;
            case R.id.button19:
                if(e.getAction() == MotionEvent.ACTION_DOWN){
                    play19Button.setTextColor(Color.GRAY);
                }
                else if(e.getAction() == MotionEvent.ACTION_UP){
                    play19Button.setTextColor(Color.WHITE);
                }
                break;
            case R.id.buttonQuick:
                if(e.getAction() == MotionEvent.ACTION_DOWN){
                    quickModeButton.setTextColor(Color.GRAY);
                }
                else if(e.getAction() == MotionEvent.ACTION_UP){
                    quickModeButton.setTextColor(Color.WHITE);
                }
                break;
            case R.id.buttonSpalte:
                if(e.getAction() == MotionEvent.ACTION_DOWN){
                    spaltenModeButton.setTextColor(Color.GRAY);
                }
                else if(e.getAction() == MotionEvent.ACTION_UP){
                    spaltenModeButton.setTextColor(Color.WHITE);
                }
                break;
        }

        // Returning false leaves the event unconsumed, so the button still handles it and onClick
        // still fires.
        return false;
    }

    /**
     * Runs on every view creation, so the bonus unlock check is redone each time the menu view is
     * built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_chooseplay, container, false);
        play18Button = rootView.findViewById(R.id.button18);
        play19Button = rootView.findViewById(R.id.button19);
        spaltenModeButton = rootView.findViewById(R.id.buttonSpalte);
        quickModeButton = rootView.findViewById(R.id.buttonQuick);
        bonusButton = rootView.findViewById(R.id.bonusButton);
        levelOneButton = rootView.findViewById(R.id.level1Button);
        levelTwoButton = rootView.findViewById(R.id.level2Button);
        levelFourButton = rootView.findViewById(R.id.level4Button);
        levelThreeButton = rootView.findViewById(R.id.level3Button);
        levelFiveButton = rootView.findViewById(R.id.level5Button);

        play18Button.setOnClickListener(this);
        play19Button.setOnClickListener(this);
        spaltenModeButton.setOnClickListener(this);
        quickModeButton.setOnClickListener(this);
        bonusButton.setOnClickListener(this);
        levelOneButton.setOnClickListener(this);
        levelTwoButton.setOnClickListener(this);
        levelFourButton.setOnClickListener(this);
        levelThreeButton.setOnClickListener(this);
        levelFiveButton.setOnClickListener(this);

        play18Button.setOnTouchListener(this);
        play19Button.setOnTouchListener(this);
        spaltenModeButton.setOnTouchListener(this);
        quickModeButton.setOnTouchListener(this);
        bonusButton.setOnTouchListener(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        //Once unlocked, the bonus mode stays unlocked
        bonusUnlocked = prefs.getBoolean("geschaffttt", false);
        // Example: geschafft18 is 3 and the stored flag is false, so the test passes, the flag is
        // written as true and the button is enabled. On a later run where both counts are 0, the
        // test still passes through the stored flag.
        if (prefs.getInt("geschafft18", 0) > 0 || prefs.getInt("geschafft19", 0) > 0 || bonusUnlocked) {
            bonusUnlocked = true;
            // apply stores the flag without blocking the UI thread; this call itself relies on the
            // in-memory value.
            prefs.edit().putBoolean("geschaffttt", bonusUnlocked).apply();
            bonusButton.setEnabled(true);
        }
        else {
            bonusButton.setEnabled(false);
        }
        return rootView;
    }

    /**
     * launchedActivity is still false here when no mode was started from this fragment, including
     * after a level info dialog. In that case the host's menu buttons are animated back in.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Casts getActivity() to NeuesMenu, so any other host class fails here with a ClassCastException.
        if(!launchedActivity){
            ((NeuesMenu) getActivity()).animateButtonsIn();
        }
    }

    /**
     * Runs after onDestroy. It drops the host reference and closes a continue/restart dialog that
     * is still open, so the dialog does not stay on screen after the fragment has left.
     */
    @Override
    public void onDetach(){
        super.onDetach();
        this.listener = null;
        if(restartDialog != null){
            //failures while dismissing are ignored
            try {
                restartDialog.dismiss();
            } catch(Throwable t){

            }
        }
    }
}
