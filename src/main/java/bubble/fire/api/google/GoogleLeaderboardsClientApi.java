package bubble.fire.api.google;

import bubble.fire.api.LeaderboardsClientApi;
import bubble.fire.api.Platform;
import bubble.fire.api.PlatformRequestCode;

import com.google.android.gms.games.LeaderboardsClient;

/**
 * Thin wrapper, where each call forwards straight to the wrapped LeaderboardsClient.
 */
public class GoogleLeaderboardsClientApi implements LeaderboardsClientApi {

    private final LeaderboardsClient _leaderboardsClient;

    public GoogleLeaderboardsClientApi(LeaderboardsClient client) {
        _leaderboardsClient = client;
    }

    @Override
    public void showLeaderboards(String leaderboardId) {
        // The screen is started inside the listener given to addOnSuccessListener. LEADERBOARD_UI is the request code
        // its result comes back under.
        _leaderboardsClient.getLeaderboardIntent(leaderboardId).addOnSuccessListener(intent -> {
            Platform.getApiInstance().getActivity().startActivityForResult(intent, PlatformRequestCode.LEADERBOARD_UI.getId());
        });
    }

    @Override
    public void submitScore(String leaderboardId, long score) {
        _leaderboardsClient.submitScore(leaderboardId, score);
    }
}
