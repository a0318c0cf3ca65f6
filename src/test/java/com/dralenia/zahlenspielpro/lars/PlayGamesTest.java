/*
 * Tests signing in to Play Games through the menu's image: its pressed, signed-in and signed-out
 * drawables, the stored login flag, the scores and achievements sent on sign-in, the achievement
 * and leaderboard screens, and failed connections. Games.Achievements.unlocked and
 * Games.Leaderboards.scores are static collections that record what was sent. They outlive a
 * single test, so setup empties them and resets AchievementManager's static instance.
 */
package com.dralenia.zahlenspielpro.lars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import app.achievements.AchievementManager;
import app.dialog.StringCodec;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    @Before
    public void signedOutOnANewDevice() throws Exception {
        // The manager lives as long as the app's process; each test is a new process here.
        Field instance = AchievementManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the private static field by reflection keeps a connection made in an earlier
        // test from carrying over.
        instance.set(null, null);
        Games.Achievements.unlocked.clear();
        Games.Leaderboards.scores.clear();
    }

    private static int image(NeuesMenu menu) {
        ImageView image = menu.findViewById(R.id.google_play_games_image);
        // getCreatedFromResId returns the drawable resource the image was given, so it compares
        // directly with R.drawable ids.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theImageSignsInAndOut() {
        NeuesMenu menu = App.menu();
        ImageView image = menu.findViewById(R.id.google_play_games_image);
        // A bare ACTION_DOWN already switches to the dark pressed image, before any click.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(R.drawable.google_play_games_services_117144dark, image(menu));
        // The first click signs in: it stores PLAY_GAMES_LOGGED_IN true, shows the normal image
        // and connects the manager. The second click reverses all three and shows the
        // struck-through image.
        image.performClick();
        assertTrue(App.prefs().getBoolean("PLAY_GAMES_LOGGED_IN", false));
        assertEquals(R.drawable.google_play_games_services_117144, image(menu));
        assertTrue(AchievementManager.getInstance().isConnected());
        image.performClick();
        assertFalse(App.prefs().getBoolean("PLAY_GAMES_LOGGED_IN", true));
        assertEquals(R.drawable.google_play_games_services_117144strike, image(menu));
        assertFalse(AchievementManager.getInstance().isConnected());
    }

    @Test
    public void aLaterStartSignsInAgain() {
        // The login flag stored by this click makes the next menu start sign in again and show the
        // signed-in image.
        App.menu().findViewById(R.id.google_play_games_image).performClick();
        NeuesMenu later = App.menu();
        assertEquals(R.drawable.google_play_games_services_117144, image(later));
    }

    @Test
    public void signingInSubmitsTheStatsAndSignedOutNothingIsSent() {
        StringCodec codec = new StringCodec(RuntimeEnvironment.getApplication());
        // Seeds the encoded solved count and played time together with two plain solved counters.
        App.prefs().edit().putString("solved18encrypted", codec.encode("4"))
                .putString("playedTimeEncrypted", codec.encode("7300000"))
                .putInt("geschafft19", 1).putInt("geschafftQuick", 2).commit();
        NeuesMenu menu = App.menu();
        // Nothing is sent while signed out at start.
        assertTrue(Games.Leaderboards.scores.isEmpty());
        menu.findViewById(R.id.google_play_games_image).performClick();
        assertEquals(4L, (long) Games.Leaderboards.scores.get("leaderboard_solved_puzzles"));
        // 7,300,000 divided by 3,600,000 is 2.03; the fraction is dropped, giving 2 whole hours.
        assertEquals(2L, (long) Games.Leaderboards.scores.get("leaderboard_hours_played"));
        // The seeded counters unlock exactly these three achievements and no others.
        assertEquals(new HashSet<>(Arrays.asList("achievement_first_puzzle", "achievement_solved_without_selecting",
                "achievement_number_in_four_equations")), Games.Achievements.unlocked);
    }

    @Test
    public void theChooserOpensAchievementsAndLeaderboardsWhenSignedIn() {
        // Signed out, each of the two chooser buttons only toasts not_signed_in and starts
        // nothing.
        NeuesMenu menu = App.choose(R.id.stats_button, R.id.clearStatisticsButton);
        assertEquals(menu.getString(R.string.not_signed_in), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
        menu.findViewById(R.id.resetTotalButton).performClick();
        assertEquals(menu.getString(R.string.not_signed_in), ShadowToast.getTextOfLatestToast());

        menu = App.menu();
        menu.findViewById(R.id.google_play_games_image).performClick();
        menu.findViewById(R.id.stats_button).performClick();
        App.idle();
        menu.findViewById(R.id.clearStatisticsButton).performClick();
        // Signed in, the same two buttons start the achievements and leaderboards screens for a
        // result.
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS",
                shadowOf(menu).getNextStartedActivityForResult().intent.getAction());
        menu.findViewById(R.id.resetTotalButton).performClick();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS",
                shadowOf(menu).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aFailedConnectionIsResolvedOrExplained() {
        NeuesMenu menu = App.menu();
        PendingIntent signIn = PendingIntent.getActivity(menu, 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE);
        // A failed result that carries a PendingIntent is resolved by sending it with request code
        // 1001.
        menu.onConnectionFailed(new ConnectionResult(4, signIn));
        assertEquals(1001, shadowOf(menu).getLastIntentSenderRequest().requestCode);
        menu.onConnectionFailed(new ConnectionResult(7, null));   // ignored while the first is resolved
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // RESULT_OK for request 1001 ends the resolution and connects the manager.
        menu.onActivityResult(1001, Activity.RESULT_OK, null);
        assertTrue(AchievementManager.getInstance().isConnected());

        // Once no resolution is pending, a result without one is explained in an alert whose
        // message contains its code.
        menu.onConnectionFailed(new ConnectionResult(7, null));
        App.idle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(error).getMessage().toString().contains("7"));
    }
}
