/*
 * Keeps one process-wide instance that wraps a GoogleApiClient and pushes locally stored progress
 * to Google Play Games leaderboards and achievements. init must run before getInstance returns
 * anything but null. Only the first init builds the instance, so later calls keep the first
 * context and client. connect and disconnect pass straight to the client. submitStats reads
 * counters from the default SharedPreferences, decoding two of them with StringCodec, and reports
 * them only while the client is connected.
 */
package app.achievements;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.R;
import app.dialog.StringCodec;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class AchievementManager
{
    private GoogleApiClient client;
    private static AchievementManager instance;
    private Context context;
    private StringCodec codec;
    private SharedPreferences preferences;

    private AchievementManager(Context context, GoogleApiClient client)
    {
        this.context = context;
        this.client = client;
        codec = new StringCodec(context);
        preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
    }

    /**
     * Returns null until init has run once.
     */
    public static AchievementManager getInstance()
    {
        return instance;
    }

    /**
     * The arguments are used only when no instance exists yet; after that they are ignored and the
     * existing instance is returned.
     */
    public static AchievementManager init(Context context, GoogleApiClient client)
    {
        if(instance == null)
        {
            instance = new AchievementManager(context, client);
        }
        return instance;
    }

    public void connect()
    {
        client.connect();
    }

    public void disconnect()
    {
        client.disconnect();
    }

    public GoogleApiClient getClient()
    {
        return client;
    }

    public boolean isConnected()
    {
        return  client.isConnected();
    }

    public void submitStats()
    {
        if(isConnected())
        {
            // Integer.parseInt and Long.parseLong throw NumberFormatException if the decoded text
            // is not a number, so both stored values must decode to numeric strings.
            int solved18 = Integer.parseInt(codec.decode(preferences
                    .getString("solved18encrypted", "-1")));

            // Played time is kept as milliseconds and cut to whole hours by truncating division
            // below, e.g. 5,400,000 ms gives 5400 s, then 90 min, then 1 hour.
            long playedTime = Long.parseLong(codec.decode(preferences
                    .getString(
                            "playedTimeEncrypted", "-1")));

            if(solved18 != -1)
                Games.Leaderboards.submitScore(getInstance().getClient(),
                            context.getString(R.string.achievement_solved_puzzles), solved18);

            // stored in milliseconds, submitted in hours
            if (playedTime != -1)
                Games.Leaderboards.submitScore(getInstance().getClient(),
                            context.getString(R.string.achievement_hours_played),
                            playedTime / 1000 / 60 / 60);

            // unlock is called again on every connected submitStats run while the condition holds,
            // since no local flag records an earlier unlock.
            if (solved18 > 0)
                Games.Achievements
                            .unlock(
                                    getInstance().getClient(),
                                    context.getString(R.string.achievement_first_puzzle));

            // The remaining unlock checks read plain int counters from preferences, with no
            // decoding, and treat any value above zero as earned.
            if(PreferenceManager
                        .getDefaultSharedPreferences(context).getInt(
                                "geschafft19",0) > 0)
                Games.Achievements
                            .unlock(
                                    getInstance().getClient(),
                                    context.getString(R.string.achievement_solved_without_selecting));

            if(PreferenceManager
                        .getDefaultSharedPreferences(context).getInt(
                                "geschafftBonus",0) > 0)
                Games.Achievements
                            .unlock(
                                    getInstance().getClient(),
                                    context.getString(R.string.achievement_ninteen_with_only_four));

            if(PreferenceManager
                        .getDefaultSharedPreferences(context).getInt(
                                "geschafftQuick",0) > 0)
                Games.Achievements
                            .unlock(
                                    getInstance().getClient(),
                                    context.getString(R.string.achievement_number_in_four_equations));

            if(PreferenceManager
                        .getDefaultSharedPreferences(context).getInt(
                                "geschafftSpalte",0) > 0)
                Games.Achievements
                            .unlock(
                                    getInstance().getClient(),
                                    context.getString(R.string.achievement_column_game));
        }
    }
}
