/*
 * Shows the settings screen: six checkboxes whose states are saved to the default shared
 * preferences as they are toggled, and a dialog for picking one of seven app languages. onCreate
 * must run first. It reads fullscreen before the layout is set, builds every view and the reusable
 * language dialog, registers the activity as listener on each control, and then restores each
 * control from the stored values. In the dialog, a RadioGroup listener stores the chosen language
 * name and switches the resource locale. The click on that radio then restarts this screen so its
 * text is loaded again in the new language. Back leaves for NeuesMenu, and a second button opens
 * OptionsDialog.
 */
package com.dralenia.zahlenspielpro.lars;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.Locale;

import dialog.LocaleCompat;
import app.dialog.LocaleListHelper;
import app.dialog.OptionsDialog;
import app.prefs.ColorPreferences;

/**
 * One instance serves as the check, click, group and touch listener for every control, so each
 * callback tells its sources apart by view id.
 */
public class Settings extends Activity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, View.OnTouchListener {

	private CheckBox fullCheckBox;
	private CheckBox notificationCheckBox;
	private CheckBox zoomCheckBox;
	private CheckBox deleteCheckBox;
	private CheckBox hintCheckBox;
	private CheckBox orientationCheckBox;
	private RadioButton germanRadio;
	private RadioButton englishRadio;
	private RadioButton greekRadio;
	private RadioButton portugueseRadio;
	private RadioButton russianRadio;
	private RadioButton spanishRadio;
	private RadioButton dutchRadio;
	private Button languageButton;
	private Button infoButton;
	private RadioGroup languageGroup;
	private LinearLayout dialogLayout;
	private Dialog languageDialog;

	/**
	 * All three preference handles are set to the same default preferences in onCreate, so every
	 * key read or written here lives in one store.
	 */
	SharedPreferences settingsPrefs;

	SharedPreferences fullPrefs;

	SharedPreferences languagePrefs;
	/**
	 * Each editor is replaced by a fresh edit() right before a write and applied at once, so no
	 * edit is left pending between callbacks.
	 */
	private Editor settingsEditor;
	private Editor fullEditor;
	private Editor languageEditor;

	/**
	 * Returns a language-only Locale when region is null and a language-plus-region one otherwise,
	 * e.g. ("pt", "BR") gives pt_BR; the suppression covers the Locale constructors, which newer
	 * Java marks deprecated.
	 */
	@SuppressWarnings({"deprecation", "RedundantSuppression"})
	private static Locale newLocale(String language, String region) {
		if (region == null)
			return new Locale(language);
		else
			return new Locale(language, region);
	}

	// Applies the given language through the locale API available on this Android version
	private void setAppLocale(String language, String region) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			LocaleCompat.initLocaleSupport();
			Locale l = newLocale(language, region);
			LocaleList list = LocaleListHelper.toLocaleList(new Locale[]{l});
			// Copying the current configuration changes only the locale list and keeps fields such
			// as orientation and font scale.
			Configuration conf = new Configuration(getBaseContext().getResources().getConfiguration());
			conf.setLocales(list);
			// This updates the base context's resources only; text already on screen keeps its old
			// language until the activity is rebuilt, which onClick does for the radios.
			getBaseContext().getResources().updateConfiguration(conf,
					getBaseContext().getResources().getDisplayMetrics());
		} else {
			// On versions before N the process default locale is also replaced, and a new
			// Configuration carrying only the locale is passed in.
			Locale locale = newLocale(language, region);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
		}
	}

	@Override
	public void onBackPressed(){

		// CLEAR_TOP removes any activities above an existing NeuesMenu and brings it forward;
		// finish then drops this screen, so back never returns to Settings.
		Intent sett = new Intent(this,NeuesMenu.class);
		sett.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(sett);

		finish();

		
		
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {



		// Each settings box writes its own state under a fixed key and relabels itself. These
		// branches run on both checking and unchecking, so the stored value follows the box in
		// both directions.
		if(button.getId() == R.id.Full){


            fullEditor = fullPrefs.edit();
            fullEditor.putBoolean("Full", fullCheckBox.isChecked());
            fullEditor.apply();
            if(fullCheckBox.isChecked()){
                fullCheckBox.setText(R.string.fullscreen_eingeschaltet);
                
            }
            else{
                fullCheckBox.setText(R.string.fullscreen_ausgeschaltet);
                
            }
        }

		if(button.getId() == R.id.Notification){


            settingsEditor = settingsPrefs.edit();
            settingsEditor.putBoolean("Noti", notificationCheckBox.isChecked());
            settingsEditor.apply();
            if(notificationCheckBox.isChecked()){
                notificationCheckBox.setText(R.string.notification_eingeschaltet);
                
            }
            else{
                notificationCheckBox.setText(R.string.notification_ausgeschaltet);
                
            }
        }
		
		if(button.getId() == R.id.Zoom){

            settingsEditor = settingsPrefs.edit();
            settingsEditor.putBoolean("Zoom", zoomCheckBox.isChecked());
            settingsEditor.apply();
            if(zoomCheckBox.isChecked()){
                zoomCheckBox.setText(R.string.zoom_eingeschaltet);
                
            }
            else{
                zoomCheckBox.setText(R.string.zoom_ausgeschaltet);

            }
        }
		// Only turning deletion on shows the extra toast; turning it off just relabels.
		if(button.getId() == R.id.Delete){

            settingsEditor = settingsPrefs.edit();
            settingsEditor.putBoolean("Loeschen", deleteCheckBox.isChecked());
            settingsEditor.apply();
            if(deleteCheckBox.isChecked()){
                deleteCheckBox.setText(R.string.loeschen_eingeschaltet);

                Toast.makeText(this, R.string.loeschen_toast,Toast.LENGTH_SHORT).show();
            }
            else{
                deleteCheckBox.setText(R.string.loeschen_ausgeschaltet);

            }
        }
		
		if(button.getId() == R.id.Hint){

            settingsEditor = settingsPrefs.edit();
            settingsEditor.putBoolean("Hinweis", hintCheckBox.isChecked());
            settingsEditor.apply();
            if(hintCheckBox.isChecked()){
                hintCheckBox.setText(R.string.hinweis_eingeschaltet);

            }
            else{
                hintCheckBox.setText(R.string.hinweis_ausgeschaltet);

            }
        }

		// The orientation box is stored through ColorPreferences instead of a key here: checked is
		// position 0 and unchecked is position 1, the same mapping onCreate reads back.
		if(button.getId() == R.id.Orientation){


		     if(orientationCheckBox.isChecked()){

				 ColorPreferences.setPlayButtonPosition(0, this);
				 orientationCheckBox.setText(R.string.orientation_eingeschaltet);

			 }
		     else{


				 ColorPreferences.setPlayButtonPosition(1, this);
				 orientationCheckBox.setText(R.string.orientation_ausgeschaltet);

			 }
        }
		// Only the radio that turns on runs its language branch. It forces exactly one radio on
		// and the other six off; the radios it turns off return here.
		if(!isChecked)
			return;
		// These seven branches make the radios mutually exclusive even when they are not inside a
		// RadioGroup, as happens while onCreate restores them. Setting a radio to the state it
		// already has fires no callback, so this does not recurse.
		if(button.getId() == R.id.Russian) {

             englishRadio.setChecked(false);
             germanRadio.setChecked(false);
             greekRadio.setChecked(false);
             portugueseRadio.setChecked(false);
            russianRadio.setChecked(true);
             spanishRadio.setChecked(false);
             dutchRadio.setChecked(false);
            
        }
		if(button.getId() == R.id.Portugiesisch){

             englishRadio.setChecked(false);
             germanRadio.setChecked(false);
             greekRadio.setChecked(false);
             portugueseRadio.setChecked(true);
             russianRadio.setChecked(false);
             spanishRadio.setChecked(false);
             dutchRadio.setChecked(false);
            
        }
		if(button.getId() == R.id.Deutsch){

            
             englishRadio.setChecked(false);
             germanRadio.setChecked(true);
             greekRadio.setChecked(false);
             portugueseRadio.setChecked(false);
             russianRadio.setChecked(false);
             spanishRadio.setChecked(false);
             dutchRadio.setChecked(false);
             

        }
		if(button.getId() == R.id.Englisch){

             
             englishRadio.setChecked(true);
             germanRadio.setChecked(false);
             greekRadio.setChecked(false);
             portugueseRadio.setChecked(false);
             russianRadio.setChecked(false);
             spanishRadio.setChecked(false);
             dutchRadio.setChecked(false);
             

        }
		
		if(button.getId() == R.id.Griechisch){

            
             englishRadio.setChecked(false);
             germanRadio.setChecked(false);
             greekRadio.setChecked(true);
             portugueseRadio.setChecked(false);
             russianRadio.setChecked(false);
             spanishRadio.setChecked(false);
             dutchRadio.setChecked(false);
             

        }
		
		if(button.getId() == R.id.Spanisch){

             englishRadio.setChecked(false);
             germanRadio.setChecked(false);
             greekRadio.setChecked(false);
             portugueseRadio.setChecked(false);
             russianRadio.setChecked(false);
             spanishRadio.setChecked(true);
             dutchRadio.setChecked(false);
             
        }

		if(button.getId() == R.id.Dutch){

             
             englishRadio.setChecked(false);
             germanRadio.setChecked(false);
             greekRadio.setChecked(false);
             portugueseRadio.setChecked(false);
             russianRadio.setChecked(false);
             spanishRadio.setChecked(false);
             dutchRadio.setChecked(true);
             

        }

		
	}
	
	@Override
	public void onClick(View view) {
		
		// Reopens this screen once a language has been picked
		Intent restart = new Intent(Settings.this,Settings.class);
		restart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);	
			
		// Radios reach this switch after their check change has already run. The group listener
		// has saved the language and set the locale by then, so the restarted screen is built in
		// the new language.
		switch(view.getId()){
			
			case R.id.Englisch:
				startActivity(restart);

				finish();
				break;
			
			case R.id.Deutsch:
				startActivity(restart);

				finish();
				break;
			
			case R.id.Griechisch:
				startActivity(restart);

				finish();
				break;
			
			case R.id.Portugiesisch:
				startActivity(restart);

				finish();
				break;
			case R.id.Russian:
				startActivity(restart);

				finish();
				break;
			
			case R.id.Spanisch:
				startActivity(restart);

				finish();
				break;

			case R.id.Dutch:
				startActivity(restart);

				finish();
				break;
			
			case R.id.language:

                // A new group is built on each opening because the radios are moved into it and
                // taken out again on dismiss.
                languageGroup = new RadioGroup(this);

                // This group listener is the only place that saves "Lang" and applies a locale;
                // the radio listeners only fix which radio is checked.
                languageGroup.setOnCheckedChangeListener(this);


                // The saved name decides which radio starts checked. An unknown or missing value
                // matches no branch and leaves the radios as they were.
                if(languagePrefs != null) {

					if (languagePrefs.getString("Lang", "error").contentEquals("english")) {

                        englishRadio.setChecked(true);
					} else if (languagePrefs.getString("Lang", "error").contentEquals("deutsch")) {

                        germanRadio.setChecked(true);
					} else if (languagePrefs.getString("Lang", "error").contentEquals("griechisch")) {

                        greekRadio.setChecked(true);
					} else if (languagePrefs.getString("Lang", "error").contentEquals("portugiesisch")) {

                        portugueseRadio.setChecked(true);
					} else if (languagePrefs.getString("Lang", "error").contentEquals("russisch")) {

                        russianRadio.setChecked(true);
					} else if (languagePrefs.getString("Lang", "error").contentEquals("spanish")) {

                        spanishRadio.setChecked(true);
					}
					else if(languagePrefs.getString("Lang", "error").contentEquals("dutch")) {

                        dutchRadio.setChecked(true);
					}
				}
			
				if(languagePrefs == null) {
					
					englishRadio.setChecked(true);
					languageEditor = languagePrefs.edit();
					languageEditor.putString("Lang", "english");
					
					languageEditor.apply();
				}
				
				// The radios get a shared parent only here, which lets the group track and report
				// the checked id.
				languageGroup.addView(englishRadio);
				languageGroup.addView(germanRadio);
				languageGroup.addView(greekRadio);
				languageGroup.addView(portugueseRadio);
				languageGroup.addView(russianRadio);
				languageGroup.addView(spanishRadio);
				languageGroup.addView(dutchRadio);
				
				
				// The group is placed in the single horizontal layout that onCreate made, and that
				// layout becomes the content of the reused dialog.
				dialogLayout.addView(languageGroup);
				
				languageDialog.setContentView(dialogLayout);
			
				languageDialog.setCanceledOnTouchOutside(false);

				languageDialog.show();

				// Removing the radios on dismiss frees them from this group. Android refuses to
				// add a view that still has a parent, so the next opening could not add them to
				// its new group otherwise.
				languageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {

                        languageGroup.removeView(englishRadio);
                        languageGroup.removeView(germanRadio);
                        languageGroup.removeView(greekRadio);
                        languageGroup.removeView(portugueseRadio);
                        languageGroup.removeView(russianRadio);
                        languageGroup.removeView(spanishRadio);
                        languageGroup.removeView(dutchRadio);
					}
				});
				
				
				break;

			case R.id.button:

				// A new OptionsDialog is built on each click, so no state from an earlier opening
				// is kept here.
				OptionsDialog optionsDialog = new OptionsDialog(this);

				optionsDialog.show();

				break;
				

			
		}
		
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Fullscreen has to be read and requested before setContentView further down, because
		// requestWindowFeature must be called before any content is added.
		boolean bFull = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Full", false);

        if(bFull){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

		// This local handle is also the default preferences. It serves the Zoom, Loeschen and
		// Hinweis reads below, while the fields serve the rest.
		SharedPreferences prefs;
		prefs = PreferenceManager.
				getDefaultSharedPreferences(getBaseContext());

        settingsPrefs =
                PreferenceManager.getDefaultSharedPreferences(this);

        fullPrefs =
                PreferenceManager.getDefaultSharedPreferences(this);

        languagePrefs =
                PreferenceManager.getDefaultSharedPreferences(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_layout);

        fullCheckBox = findViewById(R.id.Full);
        notificationCheckBox = findViewById(R.id.Notification);
        zoomCheckBox = findViewById(R.id.Zoom);
        deleteCheckBox = findViewById(R.id.Delete);
        hintCheckBox = findViewById(R.id.Hint);
        orientationCheckBox = findViewById(R.id.Orientation);
        languageButton = findViewById(R.id.language);
        infoButton = findViewById(R.id.button);


        languageButton.setOnClickListener(this);
        languageButton.setOnTouchListener(this);

		infoButton.setOnClickListener(this);
        infoButton.setOnTouchListener(this);

        // Listeners are attached before the restore calls below. Any setChecked that changes a
        // box's state runs onCheckedChanged, which writes the same value back and sets the same
        // label.
        fullCheckBox.setOnCheckedChangeListener(this);
        notificationCheckBox.setOnCheckedChangeListener(this);
        zoomCheckBox.setOnCheckedChangeListener(this);
        deleteCheckBox.setOnCheckedChangeListener(this);
        hintCheckBox.setOnCheckedChangeListener(this);
        orientationCheckBox.setOnCheckedChangeListener(this);
            
            
        // A missing key reads as false, so on first start each box shows as off with its off
        // label.
        if(!fullPrefs.getBoolean("Full", false)) {

            fullCheckBox.setChecked(false);
            fullCheckBox.setText(R.string.fullscreen_ausgeschaltet);
        } else {

            fullCheckBox.setChecked(true);
            fullCheckBox.setText(R.string.fullscreen_eingeschaltet);
        }

        if(!settingsPrefs.getBoolean("Noti", false)) {


            notificationCheckBox.setChecked(false);
            notificationCheckBox.setText(R.string.notification_ausgeschaltet);
        } else {

            notificationCheckBox.setChecked(true);
            notificationCheckBox.setText(R.string.notification_eingeschaltet);
        }

        if(!prefs.getBoolean("Zoom", false)) {

            zoomCheckBox.setChecked(false);
            zoomCheckBox.setText(R.string.zoom_ausgeschaltet);
        } else {

            zoomCheckBox.setChecked(true);
            zoomCheckBox.setText(R.string.zoom_eingeschaltet);
        }

        if(!prefs.getBoolean("Loeschen", false)) {


            deleteCheckBox.setChecked(false);
            deleteCheckBox.setText(R.string.loeschen_ausgeschaltet);
        } else {

            deleteCheckBox.setChecked(true);
            deleteCheckBox.setText(R.string.loeschen_eingeschaltet);
        }

        if(!prefs.getBoolean("Hinweis", false)) {


            hintCheckBox.setChecked(false);
            hintCheckBox.setText(R.string.hinweis_ausgeschaltet);
        } else {


            hintCheckBox.setChecked(true);
            hintCheckBox.setText(R.string.hinweis_eingeschaltet);
        }

		// A position other than 0 or 1 matches neither branch and leaves the box in its layout
		// state and label.
		if(ColorPreferences.getPlayButtonPosition(this) == 0) {


			orientationCheckBox.setChecked(true);
			orientationCheckBox.setText(R.string.orientation_eingeschaltet);
		}
		else if(ColorPreferences.getPlayButtonPosition(this) == 1) {


			orientationCheckBox.setChecked(false);
			orientationCheckBox.setText(R.string.orientation_ausgeschaltet);
		}

		// One dialog and one layout are created per activity and reused each time the language
		// button is clicked.
		languageDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
		
		dialogLayout = new LinearLayout(this);
		
		dialogLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// The horizontal layout gets weight 2 and each radio weight 1 for sharing space inside
		// their parent.
		dialogLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
		
		englishRadio = new RadioButton(this);
		
		englishRadio.setText(R.string.englisch);
		
		germanRadio = new RadioButton(this);
		
		germanRadio.setText(R.string.deutsch);
		
		greekRadio = new RadioButton(this);
		
		greekRadio.setText(R.string.griechisch);
		
		portugueseRadio = new RadioButton(this);
		
		portugueseRadio.setText(R.string.portugiesisch);
	
		russianRadio = new RadioButton(this);
		
		russianRadio.setText(R.string.russisch);
		
		spanishRadio = new RadioButton(this);
		
		spanishRadio.setText(R.string.spanisch);

		dutchRadio = new RadioButton(this);

		dutchRadio.setText(R.string.dutch);
		
		englishRadio.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		germanRadio.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		greekRadio.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		portugueseRadio.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		russianRadio.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		spanishRadio.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		dutchRadio.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		
		// Each radio has two listeners: the check listener keeps the seven exclusive, and the
		// click listener restarts the screen after a pick.
		englishRadio.setOnCheckedChangeListener(this);
		
		germanRadio.setOnCheckedChangeListener(this);
		
		greekRadio.setOnCheckedChangeListener(this);
		
		portugueseRadio.setOnCheckedChangeListener(this);
		
		russianRadio.setOnCheckedChangeListener(this);
		
		spanishRadio.setOnCheckedChangeListener(this);

		dutchRadio.setOnCheckedChangeListener(this);
		
		englishRadio.setOnClickListener(this);
		
		germanRadio.setOnClickListener(this);
		
		greekRadio.setOnClickListener(this);
		
		portugueseRadio.setOnClickListener(this);
		
		russianRadio.setOnClickListener(this);
		
		spanishRadio.setOnClickListener(this);

		dutchRadio.setOnClickListener(this);
		
		// Ids are assigned before the restore below so that the id tests in both onCheckedChanged
		// methods and in onClick recognise these radios; without them no language branch would
		// match.
		englishRadio.setId(R.id.Englisch);
		
		germanRadio.setId(R.id.Deutsch);
		
		greekRadio.setId(R.id.Griechisch);
		
		portugueseRadio.setId(R.id.Portugiesisch);
		
		russianRadio.setId(R.id.Russian);
		
		spanishRadio.setId(R.id.Spanisch);

		dutchRadio.setId(R.id.Dutch);
			
		// The radios are not in any group yet, so checking one here runs only the exclusive-check
		// branch and neither stores the language nor changes the locale. The fallback "error"
		// matches no stored name, so with no saved language no radio starts checked.
		if(languagePrefs.getString("Lang", "error").contentEquals("english")) {
			
			englishRadio.setChecked(true);
		}
		
		else if(languagePrefs.getString("Lang", "error").contentEquals("deutsch")) {
			
			germanRadio.setChecked(true);
		}
		
		else if(languagePrefs.getString("Lang", "error").contentEquals("griechisch")) {
			
			greekRadio.setChecked(true);
		}
		
		else if(languagePrefs.getString("Lang", "error").contentEquals("portugiesisch")) {
			
			portugueseRadio.setChecked(true);
		}
		else if(languagePrefs.getString("Lang", "error").contentEquals("russisch")) {
			
			russianRadio.setChecked(true);
		}
		
		else if(languagePrefs.getString("Lang", "error").contentEquals("spanish")) {
			
			spanishRadio.setChecked(true);
		}
		else if(languagePrefs.getString("Lang", "error").contentEquals("dutch")) {

			dutchRadio.setChecked(true);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		
		// The dialog is closed whenever the screen leaves the foreground, including the restart
		// that onClick triggers. If the dialog is showing, its dismiss listener also frees the
		// radios.
		languageDialog.dismiss();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// The cast relies on this listener being attached only to the language and info buttons,
		// both of which are Buttons.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {

			// Pressing shrinks the label to 16dip in gray, and releasing restores 18dip in white.
			Button b = (Button) view;
			b.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			b.setTextColor(Color.GRAY);
		}
		else if(event.getAction() == MotionEvent.ACTION_UP) {

			Button b = (Button) view;
			b.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			b.setTextColor(Color.WHITE);
		}

		// Returning false leaves the event unconsumed, so normal click handling still runs and
		// onClick is reached.
		return false;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {


		// Each case stores a fixed name and applies a locale code, e.g. the Portuguese radio
		// stores "portugiesisch" and applies pt with region BR, while the others pass no region.
		// The same names are compared in onCreate and onClick, so changing one spelling means
		// changing it in all three places.
		switch(checkedId) {
		
		case R.id.Englisch:

			languageEditor = languagePrefs.edit();
			languageEditor.putString("Lang", "english");
			
			languageEditor.apply();
			setAppLocale("en", null);
			break;
			
		case R.id.Deutsch:

			languageEditor = languagePrefs.edit();
			languageEditor.putString("Lang", "deutsch");
			
			languageEditor.apply();
			setAppLocale("de", null);
			break;
			
			
		case R.id.Griechisch:

			languageEditor = languagePrefs.edit();
			languageEditor.putString("Lang", "griechisch");
			
			languageEditor.apply();
			setAppLocale("el", null);
			break;
			
		case R.id.Portugiesisch:

			languageEditor = languagePrefs.edit();
			languageEditor.putString("Lang", "portugiesisch");
			
			languageEditor.apply();
			setAppLocale("pt", "BR");
			break;
			
		case R.id.Russian:

			languageEditor = languagePrefs.edit();
			languageEditor.putString("Lang", "russisch");
			
			languageEditor.apply();
			setAppLocale("ru", null);
			break;
			
		case R.id.Spanisch:

			languageEditor = languagePrefs.edit();
			languageEditor.putString("Lang", "spanish");
			
			languageEditor.apply();
			setAppLocale("es", null);
			break;

			case R.id.Dutch:

				languageEditor = languagePrefs.edit();
				languageEditor.putString("Lang", "dutch");

				languageEditor.apply();
				setAppLocale("nl", null);
				break;
		}
		
	}




}
