package bubble.fire;

import bubble.fire.main.BubbleShooterOriginal;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LaunchTest extends GameTestBase {
    @Test
    public void launchReachesOnCocosLoaded() {
        BubbleShooterOriginal activity = launch(5000);
        assertTrue(BubbleShooterOriginal.isCocos2dxLoaded);
        assertTrue(engine().toString(), engine().contains("notifyNetWorkConnected()"));
        assertTrue(engine().contains("callBackVideoAvailable(true)"));
    }
}
