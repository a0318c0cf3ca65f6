/*
 * Wins each of the five modes and works the buttons of the result dialog that opens: share, menu,
 * the store link, play again, and a link row that is hidden for some locales. The arrays are
 * indexed by mode in the same order (1 to 19, 1 to 18, Bonus, Quick, Column), because the first
 * two dialogs use other view ids than the other three. Sharing writes into MediaStoreStandIn,
 * which is registered before each test under the media authority. Its static counter and refuse
 * switch are reset in setUp, so image ids in a test start at 1.
 */
package com.dralenia.zahlenspielpro.lars.mode_activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;

import com.dralenia.zahlenspielpro.lars.App;
import com.dralenia.zahlenspielpro.lars.NeuesMenu;
import com.dralenia.zahlenspielpro.lars.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;

/** The five result dialogs, each opened by winning its mode. */
@RunWith(RobolectricTestRunner.class)
public class ResultDialogsTest {
    /**
     * Board file suffixes per mode; index 0 uses the file without a suffix.
     */
    private static final String[] FILES = {"", "2", "3", "4", "5"};
    private static final int[] BUTTONS = {R.id.button19, R.id.button18, R.id.bonusButton, R.id.buttonQuick,
            R.id.buttonSpalte};
    /**
     * The share button has one id in the first two dialogs and another in the last three.
     */
    private static final int[] SHARE = {R.id.share_button, R.id.share_button, R.id.buttonShare, R.id.buttonShare,
            R.id.buttonShare};

    /** The boards that a new game of each mode starts with; Bonus draws its digits. */
    private static final String[] NEW_BOARDS = {
            App.BOARD_19, App.BOARD_25, App.RANDOM_BOARD, App.BOARD_25, App.BOARD_25};

    /** Stands in for the device's media store: images go to files of the test. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * When set, openFile fails, which tests the dialog's message for a score card it could not
         * store.
         */
        static boolean refuse;
        /**
         * Each insert returns the next id, so the first share of a test gets id 1 and the fifth
         * gets id 5.
         */
        static int stored;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, ++stored);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            if (refuse) {
                throw new FileNotFoundException("no room");
            }
            // The file is named after the id at the end of the URI; id 3 is written to 3.jpg in
            // the cache directory.
            File file = new File(getContext().getCacheDir(), uri.getLastPathSegment() + ".jpg");
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/jpeg, the type that the share intent must carry.
            return "image/jpeg";
        }
    }

    @Before
    public void setUp() {
        // Bonus stays enabled only with this flag, and win(2) needs it.
        App.prefs().edit().putBoolean("geschaffttt", true).commit();
        // MediaStore URIs use the media authority, so the app's inserts reach this provider.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        MediaStoreStandIn.refuse = false;
        MediaStoreStandIn.stored = 0;
    }

    private static Dialog win(int mode) {
        // Crossing 2 and 8 across the crossed 3 is the last pair, so every mode opens its result
        // dialog.
        App.board(FILES[mode], "x1 2 x3 8");
        Activity game = App.play(BUTTONS[mode]);
        App.tap(game, 1, 3);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void shareStoresTheScoreCardAndOffersIt() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (int mode = 0; mode < 5; mode++) {
            Dialog result = win(mode);
            result.findViewById(SHARE[mode]).performClick();
            // Sharing starts a chooser that wraps the share intent, which carries the stored
            // image.
            Intent chooser = shadowOf(App.last.get()).getNextStartedActivity();
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/jpeg", share.getType());
            Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
            // The counter runs across the loop: mode 0 stores id 1, and mode 4 stores id 5 and
            // writes 5.jpg.
            assertEquals(mode + 1, ContentUris.parseId(image));
            assertTrue(new File(App.last.get().getCacheDir(), (mode + 1) + ".jpg").length() > 0);
        }
    }

    @Test
    public void shareSaysWhyItCannot() {
        for (int mode = 0; mode < 5; mode++) {
            // An unmounted storage is reported before anything is stored; the first two dialogs
            // use other texts than the last three.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
            Dialog result = win(mode);
            result.findViewById(SHARE[mode]).performClick();
            String unmounted = mode < 2 ? App.last.get().getString(R.string.toast_share_score)
                    : App.last.get().getString(R.string.nomount);
            assertEquals(unmounted, ShadowToast.getTextOfLatestToast());
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // Mounted but refused by the provider gives the second message; refuse is cleared
            // again for the next mode.
            MediaStoreStandIn.refuse = true;
            result.findViewById(SHARE[mode]).performClick();
            String notStored = mode < 2 ? App.last.get().getString(R.string.toast_screenshot_not_taken)
                    : App.last.get().getString(R.string.wrong);
            assertEquals(notStored, ShadowToast.getTextOfLatestToast());
            MediaStoreStandIn.refuse = false;
        }
    }

    @Test
    public void againMenuAndTheStoreLinkLeadOn() {
        int[] agains = {R.id.playagain_button, R.id.playagain_button, R.id.buttonAgain, R.id.buttonAgain,
                R.id.buttonAgain};
        int[] menus = {R.id.menu_button, R.id.menu_button, R.id.buttonMenu, R.id.buttonMenu, R.id.buttonMenu};
        int[] links = {R.id.rateHyperlink, R.id.rateImageHyperlink, R.id.moreGamesButton, R.id.moreGamesImage,
                R.id.moreGamesButton};
        for (int mode = 0; mode < 5; mode++) {
            Dialog result = win(mode);
            Activity game = App.last.get();
            result.findViewById(menus[mode]).performClick();
            // Each dialog stays open after Menu, so the same dialog can still test the store link
            // and Play again.
            assertEquals(NeuesMenu.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
            result.findViewById(links[mode]).performClick();
            Intent store = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString(), store.getDataString().startsWith("market://details?id="));
            result.findViewById(agains[mode]).performClick();
            if (mode >= 3) {   // Quick and Column ask for random or default numbers first
                App.answer(DialogInterface.BUTTON_NEGATIVE);
            }
            // Bonus draws its digits, so the new board is matched against a pattern.
            String cells = App.cells(App.next(game));
            assertTrue(cells, cells.matches(NEW_BOARDS[mode]));
        }
    }

    @Test
    @Config(qualifiers = "de-rCH")
    public void theLinkRowIsHiddenInTheListedCountries() {
        int[] links = {R.id.rateHyperlink, R.id.rateHyperlink, R.id.moreGamesButton, R.id.moreGamesButton,
                R.id.moreGamesButton};
        for (int mode = 0; mode < 5; mode++) {
            View row = (View) win(mode).findViewById(links[mode]).getParent();
            assertEquals(View.GONE, row.getVisibility());
        }
    }
}
