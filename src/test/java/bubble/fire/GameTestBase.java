package bubble.fire;

import android.content.Intent;
import android.os.Looper;

import bubble.fire.main.BubbleShooterOriginal;

import com.getkeepsafe.relinker.ReLinker;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobAppOpenManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.robolectric.Shadows.shadowOf;

/**
 * Every test class shares one Robolectric sandbox (the engine stand-in's JNI library binds to one
 * class loader), so the game's static state is put back to a fresh process's before each test.
 * The engine stand-in prints "cocos2dcpp: ..." through System.out; engine() lists those calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    private static final String ENGINE = "cocos2dcpp: ";
    private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();
    private PrintStream mSystemOut;
    protected ActivityController<BubbleShooterOriginal> controller;

    @Before
    public void freshProcess() throws Exception {
        mSystemOut = System.out;
        System.setOut(new PrintStream(mOut, true));
        System.clearProperty("firebase.remoteconfig.file");
        GameLauncher.startContentProviders(RuntimeEnvironment.getApplication());
        BubbleShooterOriginal.isCocos2dxLoaded = false;
        setStatic(BubbleShooterOriginal.class, "mHasInternetConnection", null);
        AdsModule.sIsCocosLoaded = false;
        AdsModule.sShouldCallVideoAvailable = false;
        AdsModule.sIsPremium = false;
        CrossPromotion.isCPOpened = false;
        AdMobAppOpenManager.getIsShowingAd().set(false);
    }

    @After
    public void restoreOut() {
        System.setOut(mSystemOut);
        mSystemOut.print(mOut);
    }

    /** Launches the game as the launcher would and idles the main looper through {@code millis}. */
    protected BubbleShooterOriginal launch(long millis) {
        return launch(null, millis);
    }

    /**
     * The engine loads on ReLinker's thread while the consent answer waits on the main looper, and
     * the game handles either order; the engine is awaited before the looper runs, so that each
     * test knows the order.
     */
    protected BubbleShooterOriginal launch(Intent intent, long millis) {
        controller = Robolectric.buildActivity(BubbleShooterOriginal.class, intent).create();
        awaitEngine();
        controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        idle(millis);
        return controller.get();
    }

    /** Waits until ReLinker's thread has loaded the engine and run the game's onCocosLoaded. */
    protected static void awaitEngine() {
        try {
            Field started = BubbleShooterOriginal.class.getDeclaredField("mOnCocosLoadedFinished");
            started.setAccessible(true);
            AtomicBoolean loaded = (AtomicBoolean) started.get(BubbleShooterOriginal._activity);
            for (int i = 0; i < 1000 && (!loaded.get() || reLinkerRunning()); i++) {
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean reLinkerRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(ReLinker.class.getPackage().getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The engine stand-in's calls so far, e.g. "callBackAdFinished()". */
    protected List<String> engine() {
        List<String> calls = new ArrayList<>();
        for (String line : mOut.toString().split("\n")) {
            if (line.startsWith(ENGINE)) {
                calls.add(line.substring(ENGINE.length()).trim());
            }
        }
        return calls;
    }

    protected void clearEngine() {
        mSystemOut.print(mOut);
        mOut.reset();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
