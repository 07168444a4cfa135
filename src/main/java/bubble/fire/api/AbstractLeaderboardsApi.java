package bubble.fire.api;

/**
 * Hands each call on to the client of the moment; without a client the call does nothing.
 */
public abstract class AbstractLeaderboardsApi implements LeaderboardsClientApi {
    protected abstract LeaderboardsClientApi getClient();

    @Override
    public void showLeaderboards(String leaderboardId) {
        LeaderboardsClientApi client = getClient();
        if (client != null) {
            client.showLeaderboards(leaderboardId);
        }
    }

    @Override
    public void submitScore(String leaderboardId, long score) {
        LeaderboardsClientApi client = getClient();
        if (client != null) {
            client.submitScore(leaderboardId, score);
        }
    }
}
