/*
 * Achievement calls: stepwise increment, showing the list, unlocking by id.
 */
package bubble.fire.api;

public interface AchievementsClientApi {
    void increment(String id, int incrementBy);

    void showAchievements();

    void unlock(String id);
}
