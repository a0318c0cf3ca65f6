/*
 * Shows the end-of-round result for a Play18 activity. onCreate inflates a layout that back and
 * outside touches cannot dismiss. It writes two counters from the default SharedPreferences into
 * the score text and keeps the score text's parent as the view to capture. onClick returns to
 * NeuesMenu, shares a JPEG snapshot of that view, or opens the store listing from either rate
 * link. onTouch only restyles the buttons while they are pressed and returns false, so click
 * listeners still get the same gestures.
 */
package app.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralenia.zahlenspielpro.lars.NeuesMenu;
import com.dralenia.zahlenspielpro.lars.R;
import com.dralenia.zahlenspielpro.lars.mode_activities.Play18;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

public class Play18ResultDialog extends Dialog implements View.OnTouchListener, View.OnClickListener {
	public Activity owner;

	public Button retryButton;
	public Button shareButton;
	public Button menuButton;
	TextView statusText;
	TextView scoreText;
	View contentView;
	NeuesMenu menuScreen;

	private boolean showHeader;

	public Play18ResultDialog(Play18 activity, boolean showHeader) {
		super(activity);
		this.owner = activity;
		this.showHeader = showHeader;
	}

	/**
	 * On API 24 and later the first entry of the configuration's locale list is used; older
	 * releases only have the single locale field.
	 */
	@TargetApi(Build.VERSION_CODES.N)
	private Locale currentLocale() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return getContext().getResources().getConfiguration().getLocales().get(0);
		}
		return getContext().getResources().getConfiguration().locale;
	}
	/**
	 * Only MEDIA_MOUNTED counts as usable; read-only and every other state return false.
	 */
	private boolean isStorageMounted() {
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	/**
	 * Only the country code is checked, so a locale with no country, whose code is empty, is never
	 * excluded.
	 */
	private boolean isExcludedLocale(Locale locale) {
		return locale.getCountry().equals("BR") ||
				locale.getCountry().equals("CH") ||
				locale.getCountry().equals("JP") ||
				locale.getCountry().equals("AR") ||
				locale.getCountry().equals("EG") ||
				locale.getCountry().equals("IL") ||
				locale.getCountry().equals("CO") ||
				locale.getCountry().equals("PH") ||
				locale.getCountry().equals("HK");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_button:
			Intent backToMainMenu = new Intent(getContext(), NeuesMenu.class);
			backToMainMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getContext().startActivity(backToMainMenu);
			break;
		case R.id.share_button:
			if (!isStorageMounted()) {
				Toast.makeText(getContext(), R.string.toast_share_score, Toast.LENGTH_SHORT).show();
			}
			else if (isStorageMounted()) {
				Toast.makeText(getContext(), R.string.toast_share_score_now, Toast.LENGTH_SHORT).show();

				// The drawing cache is switched on only while it is copied into b, then switched
				// off again.
				contentView.setDrawingCacheEnabled(true);
				contentView.buildDrawingCache();
				Bitmap b = Bitmap.createBitmap(contentView.getDrawingCache(true));
				Canvas cv = new Canvas(b);
				contentView.draw(cv);
				cv.save();
				contentView.setDrawingCacheEnabled(false);
				// insertImage stores b in the media library and returns its content URI as a
				// string. A failed insert returns null, which leads to the not-taken toast.
				String mLocation = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), b, "st", null);
				if (mLocation != null) {
					OutputStream fileOutputStream = null;
					Uri uri = Uri.parse(mLocation);

					try {
						fileOutputStream = getContext().getContentResolver().openOutputStream(uri);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

					// The same entry is overwritten through the resolver with a copy scaled to
					// twice each side; for example, a 300x200 capture becomes a 600x400 JPEG at
					// quality 100.
					Bitmap topicImage = Bitmap.createScaledBitmap(b, b.getWidth() * 2, b.getHeight() * 2, true);

					topicImage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					Intent share = new Intent(Intent.ACTION_SEND);
					share.putExtra(Intent.EXTRA_STREAM, uri);
					share.setType("image/jpeg");
					getContext().startActivity(Intent.createChooser(share, "Erfolg teilen!"));
				}
				else {
					Toast.makeText(getContext(), R.string.toast_screenshot_not_taken, Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.rateHyperlink:
		case R.id.rateImageHyperlink:
			getContext().startActivity(
					new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.example.zahlenspiel2&referrer=utm_source%3Dnum1")));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.dialog_back);

		//set this Layout as the view to be shown
		setContentView(R.layout.play_game_result_dialog_18);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		menuScreen = new NeuesMenu();

		//Fill needed Views
		retryButton = findViewById(R.id.playagain_button);
		shareButton = findViewById(R.id.share_button);
		menuButton = findViewById(R.id.menu_button);
		statusText= findViewById(R.id.text_header);
		scoreText= findViewById(R.id.text_score);
		TextView rateHyperlink = findViewById(R.id.rateHyperlink);
		ImageView rateImageHyperlink = findViewById(R.id.rateImageHyperlink);

		// Retry gets only the touch listener here, while share and menu get both, so their pressed
		// styling and click actions run on the same gestures.
		retryButton.setOnTouchListener(this);
		shareButton.setOnTouchListener(this);
		shareButton.setOnClickListener(this);
		menuButton.setOnTouchListener(this);
		menuButton.setOnClickListener(this);
		rateHyperlink.setOnClickListener(this);
		rateImageHyperlink.setOnClickListener(this);

		// hide the rate link for some locales
		try {
			// Hiding the link's parent layout removes the whole rate row. Any exception, such as a
			// parent that is not a LinearLayout, is swallowed and leaves the row visible.
			if (isExcludedLocale(currentLocale())) ((LinearLayout) rateHyperlink.getParent()).setVisibility(View.GONE);
		} catch (Exception ignored) {
		}

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		// Both counters default to 0 when their keys are missing, so a first result shows zeros.
		int geschafft = sharedPreferences.getInt("geschafft18", 0);
		int richtigzuge = sharedPreferences.getInt("richtigzugejetzt18", 0);

		// With showHeader, the layout's text is replaced by the "great" string before the counters
		// are appended. Without it, they are appended to the layout's own text.
		if(showHeader)scoreText.setText(getContext().getString(R.string.great));

		scoreText.append(
				getContext().getString(R.string.march) +
						geschafft +
						getContext().getString(R.string.with) +
						richtigzuge +
						getContext().getString(R.string.correctMoves));

		// The share action captures this view, so sharing depends on onCreate having run first.
		contentView = (View) scoreText.getParent();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Pressing shrinks the label to 12dip in gray, and releasing restores 14dip in black.
		switch (v.getId()) {
		case R.id.playagain_button:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				retryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				retryButton.setTextColor(Color.GRAY);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				retryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				retryButton.setTextColor(Color.BLACK);
			}
			break;
		case R.id.share_button:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				shareButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				shareButton.setTextColor(Color.GRAY);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				shareButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				shareButton.setTextColor(Color.BLACK);
			}
			break;
		case R.id.menu_button:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				menuButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				menuButton.setTextColor(Color.GRAY);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				menuButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				menuButton.setTextColor(Color.BLACK);
			}
			break;
		}
		return false;

	};
}
