// Stand-in for Play Games' Games (com.google.android.gms.games). Each signed-in
// account (by id) has one client of each kind, so what the clients keep is kept for the account.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;
import java.util.Map;

public final class Games {
    private static final Map<String, AchievementsClient> sAchievements = new HashMap<>();
    private static final Map<String, GamesClient> sGames = new HashMap<>();
    private static final Map<String, LeaderboardsClient> sLeaderboards = new HashMap<>();

    private Games() {
    }

    public static synchronized AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return sAchievements.computeIfAbsent(account.getId(), k -> new AchievementsClient());
    }

    public static synchronized GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
        return sGames.computeIfAbsent(account.getId(), k -> new GamesClient());
    }

    public static synchronized LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return sLeaderboards.computeIfAbsent(account.getId(), k -> new LeaderboardsClient());
    }
}
