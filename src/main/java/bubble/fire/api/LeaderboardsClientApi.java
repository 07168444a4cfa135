/*
 * Leaderboard calls: showing a board by id and submitting a score.
 */
package bubble.fire.api;

public interface LeaderboardsClientApi {
    void showLeaderboards(String leaderboardId);

    void submitScore(String leaderboardId, long score);
}
