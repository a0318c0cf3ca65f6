package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralenia.zahlenspielpro.lars.R;

/**** Display a customized dialog to the user. *****/
public class AppRater implements View.OnClickListener {
	static SharedPreferences preferences;


	/**** Call this method on every time in your app you think it might be a
	 * reasonable time to rate the app</br> for example on the app start */
	public static void rateIfDue(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Launch count, first-launch time and the opt-out flag all live in the private "apprater"
		// file.
		final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Once the flag is set, nothing further is counted or written.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		SharedPreferences.Editor prefsEditor = prefs.edit();
		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		prefsEditor.putLong("launch_count", launch_count);
		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no first launch is stored yet, so this call records the current time.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			prefsEditor.putLong("date_firstlaunch", date_firstLaunch);
		}
		// Wait at least n days before opening
		// Wait at least n launches before opening
		if (launch_count >= 3 && System.currentTimeMillis() >= date_firstLaunch + (1 * 24 * 60 * 60 * 1000)) {
			// Shown from the third counted launch once a day (86,400,000 ms) has passed since the
			// first launch, and again on every later launch until the user opts out.
			showRateDialog(context, prefsEditor);
		}
		// Runs right after show() returns, so the count is saved while the dialog is still open;
		// the buttons commit the same editor again later.
		prefsEditor.commit();
	}

	/** Show the rate dialog
	 * @param prefsEditor the SharedPreferences Editor to update the preferences */
	public static void showRateDialog(Context context, final SharedPreferences.Editor prefsEditor) {
		final Dialog dialog = new Dialog(context);
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView tv = new TextView(context);
		tv.setWidth(280);
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);
		Button b1 = new Button(context);
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.zahlenspielpro&referrer=utm_source%3Dnum1")));
				if (prefsEditor != null) {
					prefsEditor.putBoolean("dontshowagain", true);
					prefsEditor.commit();
				}
				dialog.dismiss();
			}
		});
		ll.addView(b1);
		Button b2 = new Button(context);
		b2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ll.addView(b2);
		Button b3 = new Button(context);
		b3.setBackgroundColor(Color.TRANSPARENT);
		b3.setTextColor(Color.GRAY);
		b3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				prefsEditor.putBoolean("dontshowagain", true);
				prefsEditor.commit();
			}
		});
		ll.addView(b3);
		dialog.setTitle(R.string.rate_dialog_title);
		tv.setText(R.string.rate_dialog_text);
		b1.setText(R.string.rate_dialog_ok);
		b2.setText(R.string.rate_dialog_cancel);
		b3.setText(R.string.rate_dialog_no);

		dialog.setContentView(ll);
		// The back key still cancels the dialog, which leaves the flag unset, as b2 does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
	}

}
