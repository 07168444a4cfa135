package bubble.fire.api;

/**
 * Hands each call on to the client of the moment; without a client the call does nothing.
 */
public abstract class AbstractAchievementsApi implements AchievementsClientApi {
    protected abstract AchievementsClientApi getClient();

    @Override
    public void increment(String id, int incrementBy) {
        AchievementsClientApi client = getClient();
        if (client != null) {
            client.increment(id, incrementBy);
        }
    }

    @Override
    public void showAchievements() {
        AchievementsClientApi client = getClient();
        if (client != null) {
            client.showAchievements();
        }
    }

    @Override
    public void unlock(String id) {
        AchievementsClientApi client = getClient();
        if (client != null) {
            client.unlock(id);
        }
    }
}
