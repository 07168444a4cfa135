package bubble.fire.api;

/**
 * Request codes the platform screens are started with, so their results can be told apart in
 * onActivityResult.
 */
public enum PlatformRequestCode {
    SIGN_IN(9001),
    LEADERBOARD_UI(9002),
    ACHIEVEMENTS_UI(9003);

    private final int _id;

    PlatformRequestCode(int id) {
        _id = id;
    }

    public int getId() {
        return _id;
    }
}
