package bubble.fire.api.google;

import bubble.fire.api.AchievementsClientApi;
import bubble.fire.api.Platform;
import bubble.fire.api.PlatformRequestCode;

import com.google.android.gms.games.AchievementsClient;

/**
 * Thin wrapper, where each call forwards straight to the wrapped AchievementsClient.
 */
public class GoogleAchievementsClientApi implements AchievementsClientApi {

    private final AchievementsClient _achievementsClient;

    public GoogleAchievementsClientApi(AchievementsClient client) {
        _achievementsClient = client;
    }

    @Override
    public void increment(String id, int incrementBy) {
        _achievementsClient.increment(id, incrementBy);
    }

    @Override
    public void showAchievements() {
        // The screen is started inside the listener given to addOnSuccessListener. ACHIEVEMENTS_UI is the request
        // code its result comes back under, so it is kept apart from sign-in.
        _achievementsClient.getAchievementsIntent().addOnSuccessListener(intent -> {
            Platform.getApiInstance().getActivity().startActivityForResult(intent, PlatformRequestCode.ACHIEVEMENTS_UI.getId());
        });
    }

    @Override
    public void unlock(String id) {
        _achievementsClient.unlock(id);
    }
}
