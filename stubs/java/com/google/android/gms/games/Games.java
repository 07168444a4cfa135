// Stand-in for Play Games' Games (com.google.android.gms.games), with the shrunk names the game
// calls: a = getAchievementsClient, b = getGamesClient, c = getLeaderboardsClient. Each signed-in
// account has one client of each kind, so what the clients keep is kept for the account.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Map;
import java.util.WeakHashMap;

public final class Games {
    private static final Map<GoogleSignInAccount, AchievementsClient> sAchievements = new WeakHashMap<>();
    private static final Map<GoogleSignInAccount, GamesClient> sGames = new WeakHashMap<>();
    private static final Map<GoogleSignInAccount, LeaderboardsClient> sLeaderboards = new WeakHashMap<>();

    private Games() {
    }

    /** getAchievementsClient */
    public static synchronized AchievementsClient a(Activity activity, GoogleSignInAccount account) {
        return sAchievements.computeIfAbsent(account, k -> new AchievementsClient());
    }

    /** getGamesClient */
    public static synchronized GamesClient b(Activity activity, GoogleSignInAccount account) {
        return sGames.computeIfAbsent(account, k -> new GamesClient());
    }

    /** getLeaderboardsClient */
    public static synchronized LeaderboardsClient c(Activity activity, GoogleSignInAccount account) {
        return sLeaderboards.computeIfAbsent(account, k -> new LeaderboardsClient());
    }
}
