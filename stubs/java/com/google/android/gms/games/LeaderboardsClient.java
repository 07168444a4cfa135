// Stand-in for Play Games' LeaderboardsClient (com.google.android.gms.games): keeps the last score
// sent to each leaderboard; the leaderboard screen's Intent (action
// com.google.android.gms.games.VIEW_LEADERBOARD_SCORES) carries the id in the extra
// com.google.android.gms.games.LEADERBOARD_ID.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    private final Map<String, Long> mScores = new HashMap<>();

    LeaderboardsClient() {
    }

    public synchronized void submitScore(String leaderboardId, long score) {
        mScores.put(leaderboardId, score);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId));
    }

    /** The last score submitted to the leaderboard, or null. */
    public synchronized Long getSubmittedScore(String leaderboardId) {
        return mScores.get(leaderboardId);
    }
}
