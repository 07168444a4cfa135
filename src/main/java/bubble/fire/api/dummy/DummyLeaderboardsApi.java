/*
 * Leaderboards variant whose getClient always returns null, so no LeaderboardsClientApi is ever
 * produced.
 */
package bubble.fire.api.dummy;

import bubble.fire.api.AbstractLeaderboardsApi;
import bubble.fire.api.LeaderboardsClientApi;

public class DummyLeaderboardsApi extends AbstractLeaderboardsApi {
    @Override
    protected LeaderboardsClientApi getClient() {
        return null;
    }
}
