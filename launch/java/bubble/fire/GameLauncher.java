package bubble.fire;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import bubble.fire.main.BubbleShooterOriginal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: Robolectric hosts the game as a phone would. The application and the
 * launcher activity come from the manifest, the activity is taken to resumed, logging is turned on
 * as the engine would, and the main looper is idled through the first seconds while the app's log
 * lines and the engine stand-in's lines are printed. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        BubbleShooterOriginal.setJavaLogFlagEnable(true);

        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launchIntent.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launchIntent).setup();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Integer.getInteger("launch.seconds", 10)));
        System.out.println("launcher: idled the main looper, the game is running");
    }
}
