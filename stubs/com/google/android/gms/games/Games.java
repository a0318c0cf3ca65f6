/*
 * Stand-in for the Play Games service (play-services-games is not served by the registry). It
 * keeps the achievements unlocked and the scores submitted on this device, where they can be read
 * back, and names the screen that each intent asks for.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
    public static final String API = "games";
    public static final String SCOPE_GAMES = "games";

    public static final class Achievements {
        public static final Set<String> unlocked = new HashSet<>();

        public static void unlock(GoogleApiClient client, String id) {
            unlocked.add(id);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }

    public static final class Leaderboards {
        public static final Map<String, Long> scores = new HashMap<>();

        public static void submitScore(GoogleApiClient client, String id, long score) {
            scores.put(id, score);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }
    }
}
