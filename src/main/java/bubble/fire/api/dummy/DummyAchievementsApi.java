/*
 * Achievements variant whose getClient always returns null, so no AchievementsClientApi is ever
 * produced.
 */
package bubble.fire.api.dummy;

import bubble.fire.api.AbstractAchievementsApi;
import bubble.fire.api.AchievementsClientApi;

public class DummyAchievementsApi extends AbstractAchievementsApi {
    @Override
    protected AchievementsClientApi getClient() {
        return null;
    }
}
