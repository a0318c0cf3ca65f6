/*
 * Builds and runs the app's main menu, an activity that sets the UI language, wires the menu
 * buttons and manages an optional Google Play Games sign-in. attachBaseContext wraps the context
 * in a locale taken from the stored "Lang" preference. onCreate then builds the GoogleApiClient,
 * registers it with AchievementManager and calls setupScreen, which inflates the layout, stores
 * any preferences missing on first run, may show a one-time promotion dialog and, in nine listed
 * countries, hides the rate and support entries. Taps either open other activities or hide the
 * buttons while a chooser fragment is added. The GoogleApiClient callbacks, onActivityResult and
 * ErrorDialogFragment share the signInInProgress flag so that only one sign-in resolution or error
 * dialog is active at a time.
 */
package com.dralenia.zahlenspielpro.lars;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.dralenia.zahlenspielpro.lars.tutorial_frags.Tutorial;

import java.util.Locale;

import app.achievements.AchievementManager;
import app.dialog.AppRater;
import app.dialog.LocaleContextWrapper;
import app.dialog.StringCodec;

/**
 * Acts as its own click, touch and Google API callback listener, and as the listener for the play,
 * statistics and rate chooser fragments it adds to R.id.frame_layout.
 */
public class NeuesMenu extends FragmentActivity implements View.OnClickListener, View.OnTouchListener,
        PlayChooserFragment.PlayChooserListener, StatisticsChooserFragment.StatisticsListener, RateAppFragment.RateListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Read from the "geschaffttt" preference in setupScreen; defaults to false when the key is
     * absent.
     */
    boolean goalReached;

    Button chooseButton, tutorialButton, settingsButton, statsButton, rateButton, supportButton, impressumButton;
    TextView rateText;
    String lang;
    private ImageView gamesImage;
    private GoogleApiClient gamesClient;
    /**
     * Read only once in onCreate, so a later change to PLAY_GAMES_LOGGED_IN only affects onStart
     * after the activity is created again.
     */
    private boolean playGamesLoggedIn;
    private boolean signInInProgress = false; // true while a sign-in resolution is running
    SharedPreferences prefs;

    /**
     * Needs gamesClient to exist already, because it passes it to AchievementManager.init;
     * onCreate builds the client before calling this.
     */
    private void setupScreen() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        lang         = prefs.getString("Lang", "error");
        Locale current = currentLocale();
        // The key is missing only before the first choice, and attachBaseContext has already run
        // with the default context, so a value written here is only applied the next time the
        // activity attaches a context.
        if (lang.contentEquals("error")){
            // set the language according to the device: English for undefined languages
            if (current.getLanguage().startsWith("en")) {
                prefs.edit().putString("Lang", "english").apply();
            }
            else if (current.getLanguage().startsWith("de")) {
                prefs.edit().putString("Lang", "deutsch").apply();
            }
            else if (current.getLanguage().startsWith("el")) {
                prefs.edit().putString("Lang", "griechisch").apply();
            }
            else if (current.getLanguage().startsWith("pt") && current.getCountry().startsWith("BR")) {
                prefs.edit().putString("Lang", "portugiesisch").apply();
            } else if(current.getLanguage().startsWith("ru")) {
                prefs.edit().putString("Lang", "russisch").apply(); // apply to every russian speaker
            }
            else if (current.getLanguage().startsWith("es")) {
                prefs.edit().putString("Lang", "spanish").apply();
            }
            else if (current.getLanguage().startsWith("nl")) {
                prefs.edit().putString("Lang", "dutch").apply();
            }
            else prefs.edit().putString("Lang", "english").apply(); // default language
        }

        // Must run before any findViewById call, or every lookup below would return null.
        setContentView(R.layout.neues_menu);

        // Request Rating if due
        AppRater appRater = new AppRater();
        // A new AppRater is created on every setupScreen call; whether a prompt appears is decided
        // inside rateIfDue.
        appRater.rateIfDue(this);

        goalReached = prefs.getBoolean("geschaffttt", false);

        chooseButton = findViewById(R.id.para_button);
        tutorialButton = findViewById(R.id.tutorial_button);
        settingsButton = findViewById(R.id.settings_button);
        statsButton = findViewById(R.id.stats_button);
        rateButton = findViewById(R.id.rate_button);
        rateText = findViewById(R.id.text);
        supportButton = findViewById(R.id.support_button);
        impressumButton = findViewById(R.id.impressum_button);
        gamesImage = findViewById(R.id.google_play_games_image);

        // Shows the signed-in icon only when AchievementManager reports a connection; otherwise
        // the icon from the layout stays.
        if (AchievementManager.init(this, gamesClient).isConnected()) {
            gamesImage.setImageResource(R.drawable.google_play_games_services_117144);
        }

        gamesImage.setOnClickListener(this);
        gamesImage.setOnTouchListener(this);

        // Buttons in richtiger Textgrösse anlegen:
        chooseButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
        // Sizes are in dp, so they do not follow the user's font scale, unlike the sp sizes used
        // in the dialog below.
        tutorialButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        settingsButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        statsButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        supportButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);

        // Klick-Listener für Buttons:
        chooseButton.setOnClickListener(this);
        tutorialButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        statsButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        rateText.setOnClickListener(this);
        supportButton.setOnClickListener(this);
        impressumButton.setOnClickListener(this);

        // Touch-Listener für Buttons:
        chooseButton.setOnTouchListener(this);
        tutorialButton.setOnTouchListener(this);
        settingsButton.setOnTouchListener(this);
        statsButton.setOnTouchListener(this);
        rateButton.setOnTouchListener(this);
        rateText.setOnTouchListener(this);
        supportButton.setOnTouchListener(this);
        impressumButton.setOnTouchListener(this);

        // Animation für rate-Button erzeugen:
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.07f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.07f);
        // Pulses the rate button between its current scale and 1.07 on both axes, 800 ms each way,
        // reversing forever while the activity lives.
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(rateButton, scaleX, scaleY);
        scaleAnim.setDuration(800);
        scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnim.setRepeatMode(ValueAnimator.REVERSE);
        scaleAnim.setInterpolator(new FastOutSlowInInterpolator());
        scaleAnim.start();

        // encode Solved18 and playedTime if they are not encoded yet
        StringCodec codec = new StringCodec(this);

        // "-1" works as a marker for "not stored yet", so the conversion runs once; later changes
        // to geschafft18 are not copied here again.
        if (prefs.getString("solved18encrypted", "-1").equals("-1")) {
            int solved18 = prefs.getInt("geschafft18", 0);
            prefs.edit().putString("solved18encrypted", codec.encode(String.valueOf(solved18))).apply();
        }

        if (prefs.getString("playedTimeEncrypted", "-1").equals("-1")) {
            // The four time counters are summed, for example Zeit 100, Zeit2 50, ZeitQuick 30 and
            // ZeitSpalte 20 give 150 plus 50, so encode receives the string "200".
            long y = prefs.getLong("Zeit", 0L) + prefs.getLong("Zeit2", 0L);
            long y1 = prefs.getLong("ZeitQuick", 0L) + prefs.getLong("ZeitSpalte", 0L);
            long total =  y + y1;
            prefs.edit().putString("playedTimeEncrypted", codec.encode(String.valueOf(total))).apply();
        }

        // Rate-Button unnötig in gewissen Ländern:
        if(isRestrictedRegion(current)){
            // Runs before the dialog check below, so setting ShowNumbersGame2 to false here also
            // stops the promotion dialog from ever showing in these countries.
            rateButton.setVisibility(View.GONE);
            rateText.setVisibility(View.GONE);
            supportButton.setVisibility(View.GONE);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("ShowNumbersGame2", false).apply();
        }

        // Dialog anzeigen, falls ShowNumbersGame2 = true und AppRater launch_count > 2:
        SharedPreferences preferences = getSharedPreferences("apprater", MODE_PRIVATE);
        // Read from the separate "apprater" preferences file, not from the default preferences
        // used elsewhere in this class.
        long dates_launched = preferences.getLong("launch_count", 0);
        boolean showNumbersGame2 = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ShowNumbersGame2", true);

        // Shows on the third or later recorded launch, for example launch_count 3 with the flag
        // unset, and never again once any button or the image sets the flag to false.
        if(dates_launched > 2 && showNumbersGame2){
            // Dialog erzeugen und anzeigen:
            final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
            // The whole dialog content is built in code: title, subtitle, a tappable image and two
            // buttons stacked vertically.
            LinearLayout d_main = new LinearLayout(this);
            d_main.setPadding(10, 10, 10, 10);
            // Text-Objekte anlegen:
            TextView title = new TextView(this);
            title.setText(R.string.things_to_share);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            title.setPadding(5,5,5, 18);
            TextView subtitle = new TextView(this);
            subtitle.setText(R.string.eins_zwei_gratis);
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            subtitle.setGravity(Gravity.CENTER_HORIZONTAL);
            subtitle.setPadding(5,5,5,18);
            Button yes = new Button(this);
            yes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            Button later = new Button(this);
            later.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // ImageView erzeugen:
            ImageView image = new ImageView(this);
            image.setImageResource(R.drawable.slogan_neverhappened);
            image.setPadding(0, 18, 0, 20);
            // OnClick-Behavior für ImageView:
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // set ShowNumbersGame2 to false:
                    PreferenceManager.getDefaultSharedPreferences(NeuesMenu.this).edit().putBoolean("ShowNumbersGame2", false).apply();
                    // Google-Play-Shop-Link von Number Game 2 anzeigen:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.numbers2&referrer=utm_source%3Dnum1")));
                    dialog.dismiss();
                }
            });
            yes.setText(R.string.yes);
            later.setText(R.string.no_thank_you);

            // The image and this button do the same thing: store the flag as false, open the
            // market details page and close the dialog, in that order.
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // set ShowNumbersGame2 to false:
                    PreferenceManager.getDefaultSharedPreferences(NeuesMenu.this).edit().putBoolean("ShowNumbersGame2", false).apply();
                    // Google-Play-Shop-Link von Number Game 2 anzeigen:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.numbers2&referrer=utm_source%3Dnum1")));
                    dialog.dismiss();
                }
            });
            // set ShowNumbersGame2 to false:
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only clears the flag; closing the dialog with back or a tap outside does
                    // not, so it can appear again on a later launch.
                    PreferenceManager.getDefaultSharedPreferences(NeuesMenu.this).edit().putBoolean("ShowNumbersGame2", false).apply();
                    dialog.dismiss();
                }
            });
            // Layout anlegen:
            d_main.setOrientation(LinearLayout.VERTICAL);
            // MATCH_PARENT width with a weight of 2; the weight only matters if a LinearLayout
            // parent hosts d_main.
            d_main.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
            d_main.setBackgroundColor(Color.TRANSPARENT);
            d_main.addView(title);
            d_main.addView(subtitle);
            d_main.addView(image);
            d_main.addView(yes);

            d_main.addView(later);

            // The view is built completely before it is attached and shown.
            dialog.setContentView(d_main);
            dialog.show();
        }
    }

    /**
     * From API 24 the first locale of the list is the primary one; older versions only expose the
     * single locale field.
     */
    private Locale currentLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getResources().getConfiguration().getLocales().get(0);
        } else {
            return getResources().getConfiguration().locale;
        }
    }

    /**
     * Skips the dialog while the activity is finishing, since a fragment cannot be shown on a
     * closing activity.
     */
    private void showErrorDialog(int errorCode) {
        if (isFinishing())
            return; // abort if the activity is finishing

        try {
            ErrorDialogFragment errorFragment = new ErrorDialogFragment();
            Bundle args = new Bundle();
            args.putInt("dialog_error", errorCode);
            errorFragment.setArguments(args);
            // Uses the framework fragment manager, not the support one, because
            // ErrorDialogFragment extends android.app.DialogFragment.
            errorFragment.show(getFragmentManager(), "errordialog");
        } catch (Throwable t) {
            // failures while showing the dialog are ignored
        }
    }

    /**
     * Compares the country code exactly and case-sensitively against nine codes, so a locale with
     * an empty country, such as plain "en", returns false.
     */
    private boolean isRestrictedRegion(Locale locale) {
        return (locale.getCountry().equals("BR")
                || locale.getCountry().equals("CH")
                || locale.getCountry().equals("JP")
                || locale.getCountry().equals("AR")
                || locale.getCountry().equals("EG")
                || locale.getCountry().equals("IL")
                || locale.getCountry().equals("CO")
                || locale.getCountry().equals("PH")
                || locale.getCountry().equals("HK"));
    }

    /**
     * Runs before onCreate, so prefs and lang are filled here first and setupScreen reads them
     * again later. The stored name picks a language code, for example "portugiesisch" gives "pt"
     * with region "BR"; any other value, including the "error" default on first run, keeps the
     * unchanged context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        prefs        = PreferenceManager.getDefaultSharedPreferences(newBase);
        lang         = prefs.getString("Lang", "error");

        if (lang.contentEquals("deutsch")) {
            super.attachBaseContext(LocaleContextWrapper.localizedContext(newBase, "de", null));
        }
        else if (lang.contentEquals("english")) {
            super.attachBaseContext(LocaleContextWrapper.localizedContext(newBase, "en", null));
        }
        else if (lang.contentEquals("griechisch")) {
            super.attachBaseContext(LocaleContextWrapper.localizedContext(newBase, "el", null));
        }
        else if (lang.contentEquals("portugiesisch")) {
            super.attachBaseContext(LocaleContextWrapper.localizedContext(newBase, "pt", "BR"));
        }
        else if(lang.contentEquals("russisch")) {
            super.attachBaseContext(LocaleContextWrapper.localizedContext(newBase, "ru", null));
        }
        else if (lang.contentEquals("spanish")) {
            super.attachBaseContext(LocaleContextWrapper.localizedContext(newBase, "es", null));
        }
        else if (lang.contentEquals("dutch")) {
            super.attachBaseContext(LocaleContextWrapper.localizedContext(newBase, "nl", null));
        }
        else super.attachBaseContext(newBase);  // default system language or error
    }

    // GoogleApiClient connection callbacks
    @Override
    public void onConnectionSuspended(int i) {
        // Asks the client to connect again right away after the connection is suspended.
        gamesClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // While a resolution or error dialog is active, further failures are ignored so that two
        // resolutions never run at once.
        if (!signInInProgress) {
            // attempt to resolve the failure (if applicable)
            if (connectionResult.hasResolution()) {
                try {
                    // The flag is set before the resolution starts, so a failure reported while it
                    // runs is dropped; onActivityResult clears it when code 1001 returns.
                    signInInProgress = true;
                    //1001 is just an identifier of the request
                    connectionResult.startResolutionForResult(this, 1001);
                } catch (IntentSender.SendIntentException e) {
                    // try to connect again
                    gamesClient.connect();
                }
            }
            else {
                // unresolvable error: show the error dialog
                showErrorDialog(connectionResult.getErrorCode());
                // The flag stays set while the dialog shows, so further failures are ignored.
                // ErrorDialogFragment.onDismiss clears it again when the dialog closes.
                signInInProgress = true;
            }
        }
    }
    /**
     * Stores the signed-in state so the next onCreate reads it into playGamesLoggedIn and onStart
     * reconnects automatically.
     */
    @Override
    public void onConnected(Bundle bundle) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("PLAY_GAMES_LOGGED_IN", true).apply();
        gamesImage.setImageResource(R.drawable.google_play_games_services_117144); // logged in

        // connected, so submit the stats
        AchievementManager.getInstance().submitStats();
    }

    // This method is called if the error dialog is dismissed:
    public void clearSignInInProgress() {
        // Public so that ErrorDialogFragment can reach it through its activity.
        signInInProgress = false;
    }

    // This method is called if the buttons should animate in:
    public void animateButtonsIn(){
        // One Animation instance is shared by all views, so they zoom in together; fill-after
        // keeps their final state. The buttons are enabled again here because animateButtonsOut
        // disables them.
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);

        chooseButton.startAnimation(anim);
        tutorialButton.startAnimation(anim);
        settingsButton.startAnimation(anim);
        statsButton.startAnimation(anim);
        rateButton.startAnimation(anim);
        rateText.startAnimation(anim);
        gamesImage.startAnimation(anim);
        supportButton.startAnimation(anim);
        chooseButton.setEnabled(true);
        tutorialButton.setEnabled(true);
        settingsButton.setEnabled(true);
        statsButton.setEnabled(true);
        rateButton.setEnabled(true);
        rateText.setEnabled(true);
        supportButton.setEnabled(true);
    }

    // This method is called if the buttons should animate out: true lets zoom out else fade out
    public void animateButtonsOut(boolean chooseTypeAnimation, boolean statTypeAnimation, boolean buySupportAnimation){
        // Each flag picks the zoom-less animation for one button instead of the fade, so the
        // tapped entry stays visually in focus while the rest fade out.
        Animation fade_out_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        Animation zoom_less_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_less);

        fade_out_anim.setFillEnabled(true);
        fade_out_anim.setFillAfter(true);
        zoom_less_anim.setFillEnabled(true);
        zoom_less_anim.setFillAfter(true);

        // For example the stats button calls this with (false, true, false): statsButton zooms
        // less, and chooseButton and supportButton fade with the others.
        if(chooseTypeAnimation)    chooseButton.startAnimation(zoom_less_anim);
        else    chooseButton.startAnimation(fade_out_anim);

        tutorialButton.startAnimation(fade_out_anim);
        settingsButton.startAnimation(fade_out_anim);

        if(statTypeAnimation)    statsButton.startAnimation(zoom_less_anim);
        else    statsButton.startAnimation(fade_out_anim);

        rateButton.startAnimation(fade_out_anim);
        rateText.startAnimation(fade_out_anim);

        if(buySupportAnimation)    supportButton.startAnimation(zoom_less_anim);
        else    supportButton.startAnimation(fade_out_anim);

        gamesImage.startAnimation(fade_out_anim);
        // Disabling the buttons stops taps on views that have faded out, and onResume uses the
        // disabled chooseButton as the sign that the menu is hidden.
        chooseButton.setEnabled(false);
        tutorialButton.setEnabled(false);
        settingsButton.setEnabled(false);
        statsButton.setEnabled(false);
        rateButton.setEnabled(false);
        rateText.setEnabled(false);
        supportButton.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 1001 is also passed to the Play Services error dialog, so results from both paths clear
        // the flag here.
        if (requestCode == 1001) { // requestCode was used when startResolutionForResult() was called
            signInInProgress = false;
            // Reconnects only after a successful resolution and only if no connection is running
            // or complete, which avoids a second connect call.
            if (resultCode == RESULT_OK && !gamesClient.isConnecting() && !gamesClient.isConnected())
                gamesClient.connect(); // connect again after the resolution
        }
    }

    @Override
    public void onClick(View v) {
        // A transaction is started on every click, but it is committed only in the three cases
        // that add a fragment.
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // Enter and pop-enter zoom in; exit and pop-exit fade out.
        trans.setCustomAnimations(R.anim.zoom_in, R.anim.fade_out, R.anim.zoom_in, R.anim.fade_out);
        switch (v.getId()) {
            // Each fragment case hides the menu first and then adds its fragment over
            // R.id.frame_layout on the back stack, so back removes it again.
            case R.id.para_button:
                animateButtonsOut(true, false, false);
                PlayChooserFragment play_frag = new PlayChooserFragment();
                trans.add(R.id.frame_layout, play_frag, "FRAG_CHOOSE_PLAY").addToBackStack(null);
                trans.commit();
                break;
            case R.id.tutorial_button:
                startActivity(new Intent(this,Tutorial.class));
                break;
            case R.id.settings_button:
                startActivity(new Intent(this,Settings.class));
                // The menu finishes itself when the settings open.
                finish();
                break;
            case R.id.stats_button:
                animateButtonsOut(false, true, false);
                StatisticsChooserFragment chooser = new StatisticsChooserFragment();
                trans.add(R.id.frame_layout, chooser, "FRAG_CHOOSE_STAT").addToBackStack(null);
                trans.commit();
                break;
            case R.id.rate_button:
            // The button and its text share one action, opening the market details page.
            case R.id.text:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.numbers2&referrer=utm_source%3Dnum1")));
                break;
            case R.id.support_button:
                animateButtonsOut(false, false, true);
                RateAppFragment rate_app_frag = new RateAppFragment();
                trans.add(R.id.frame_layout, rate_app_frag, "FRAG_CHOOSE_SUPPORT_APP").addToBackStack(null);
                trans.commit();
                break;
            case R.id.impressum_button:
                startActivity(new Intent(this,Impressum.class));
                break;
            case R.id.google_play_games_image:
                // Works as a toggle: when connected it disconnects, shows the crossed-out icon and
                // clears the stored state; otherwise it starts a connect and leaves the state to
                // onConnected.
                if (AchievementManager.init(this, gamesClient).isConnected()) {
                    AchievementManager.getInstance().disconnect();
                    gamesImage.setImageResource(R.drawable.google_play_games_services_117144strike); // logged out
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("PLAY_GAMES_LOGGED_IN", false)
                            .apply(); // reset variable
                } else {
                    AchievementManager.getInstance().connect();
                    // PLAY_GAMES_LOGGED_IN is set in onConnected();
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen:
        boolean Full = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Full", false);
        // The window feature must be requested before any content is set, which is why this comes
        // before setupScreen.
        if(Full) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Read before the client is built; onStart uses it to decide whether to reconnect without
        // a tap.
        playGamesLoggedIn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("PLAY_GAMES_LOGGED_IN",false);
        // The activity registers itself for both connection callbacks, so all results arrive in
        // onConnected, onConnectionSuspended and onConnectionFailed.
        gamesClient = new GoogleApiClient.Builder(this).addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // AchievementManager must be initialised here, before onResume calls getInstance.
        AchievementManager.init(this, gamesClient); // init with GamesClient and activity

        setupScreen();
    }

    /**
     * Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back stack entry, so no
     * chooser fragment is left on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Den ganzen Fragment-Backstack leeren, damit das Hauptmenü beim Zurückkommen ohne Fragment erscheint
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A disabled chooseButton means the menu was animated out, so it is brought back in.
        if(!chooseButton.isEnabled())
            animateButtonsIn();
        // submit the stats on every resume
        AchievementManager.getInstance().submitStats();
    }

    @Override
    protected void onStart() {
        super.onStart();
        animateButtonsIn();

        // Reconnects only when the user was signed in before and no resolution or error dialog is
        // currently active.
        if (!signInInProgress && playGamesLoggedIn)
            gamesClient.connect();
    }

    @Override
    public boolean onTouch(View v, MotionEvent m) {
        switch (v.getId()) {
            case R.id.para_button:
                if (m.getAction() == MotionEvent.ACTION_DOWN)
                    chooseButton.setTextColor(Color.GRAY);
                else if (m.getAction() == MotionEvent.ACTION_UP)
                    chooseButton.setTextColor(Color.WHITE);
                break;
            case R.id.tutorial_button:
                if (m.getAction() == MotionEvent.ACTION_DOWN)
                    tutorialButton.setTextColor(Color.GRAY);
                else if (m.getAction() == MotionEvent.ACTION_UP)
                    tutorialButton.setTextColor(Color.WHITE);
                break;
            case R.id.settings_button:
                if (m.getAction() == MotionEvent.ACTION_DOWN)
                    settingsButton.setTextColor(Color.GRAY);
                else if (m.getAction() == MotionEvent.ACTION_UP)
                    settingsButton.setTextColor(Color.WHITE);
                break;
            case R.id.stats_button:
                if(m.getAction() == MotionEvent.ACTION_DOWN)
                    statsButton.setTextColor(Color.GRAY);
                else if(m.getAction() == MotionEvent.ACTION_UP)
                    statsButton.setTextColor(Color.WHITE);
                break;
            case R.id.rate_button:
            case R.id.text:
                if (m.getAction() == MotionEvent.ACTION_DOWN) {
                    rateButton.setTextColor(Color.GRAY);
                    rateText.setTextColor(Color.GRAY);
                }
                else if (m.getAction() == MotionEvent.ACTION_UP) {
                    rateButton.setTextColor(Color.WHITE);
                    rateText.setTextColor(Color.WHITE);
                }
                break;
            case R.id.support_button:
                if (m.getAction() == MotionEvent.ACTION_DOWN)
                    supportButton.setTextColor(Color.GRAY);
                else if (m.getAction() == MotionEvent.ACTION_UP)
                    supportButton.setTextColor(Color.WHITE);
                break;
            case R.id.impressum_button:
                if (m.getAction() == MotionEvent.ACTION_DOWN)
                    impressumButton.setTextColor(Color.GRAY);
                else if (m.getAction() == MotionEvent.ACTION_UP)
                    impressumButton.setTextColor(Color.WHITE);
                break;
            case R.id.google_play_games_image:
                if (m.getAction() == MotionEvent.ACTION_DOWN)
                    gamesImage.setImageResource(R.drawable.google_play_games_services_117144dark);
                else if (m.getAction() == MotionEvent.ACTION_UP)
                    gamesImage.setImageResource(R.drawable.google_play_games_services_117144strike);
                break;
        }
        // Returning false leaves the event unconsumed, so the click listener still receives the
        // tap.
        return false;
    }

    /**
     * Must be a public static class so the framework can recreate it without an instance of the
     * activity.
     */
    public static class ErrorDialogFragment extends android.app.DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The error code is passed through the arguments bundle by showErrorDialog.
            int errorCode = getArguments().getInt("dialog_error");
            // Uses request code 1001 so a result from this dialog also reaches the matching branch
            // in onActivityResult.
            return GoogleApiAvailability.getInstance().getErrorDialog(
                    getActivity(), errorCode, 1001);
        }
        @Override
        public void onDismiss(DialogInterface dialog) {
            ((NeuesMenu) getActivity()).clearSignInInProgress();
        }
    }

    /**
     * Opens the achievements screen only when connected; otherwise a toast says the user is not
     * signed in.
     */
    @Override
    public void showAchievements() {
        if(AchievementManager.init(this, gamesClient).isConnected()) {
            // Request codes 1002 and 1003 fall outside the 1001 branch, so onActivityResult
            // ignores their results.
            startActivityForResult(Games.Achievements.getAchievementsIntent(AchievementManager.getInstance().getClient()), 1002);
        } else {
            Toast.makeText(this, R.string.not_signed_in, Toast.LENGTH_LONG ).show();
        }
    }

    @Override
    public void showLeaderboards() {
        // Same check as showAchievements, but it opens the list of all leaderboards.
        if(AchievementManager.init(this, gamesClient).isConnected()) {
            startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(AchievementManager.getInstance().getClient()), 1003);
        } else {
            Toast.makeText(this, R.string.not_signed_in, Toast.LENGTH_LONG ).show();
        }
    }
}
