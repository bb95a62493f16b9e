/*
 * Base for the UI tests. Each test class gets one StandInServer, whose URL is published as the
 * server system property. Helpers then bring MainActivity up to a drawn menu, turn world points
 * into touches on the GL view and poll for asynchronous results. start has to run first, because
 * the other helpers read the renderer its activity setup creates.
 */
package cz.syvarex.bitcoinhunter;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stub.StandInServer;

/**
 * Starts MainActivity against the stand-in server and does the GL host's part, as a phone would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared with the server stopped, so a later class never sees a dead URL.
        System.clearProperty("server");
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameRenderer renderer = MainActivity.gameRenderer;
        // Robolectric runs no GL thread, so the surface callbacks and one frame are called here by
        // hand, on a 480 by 800 surface.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 480, 800);
        renderer.onDrawFrame(null);
        // Runs whatever the activity and the first frame posted to the main thread.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The menu button sprite with this tag. */
    static Sprite button(int tag) {
        for (Object child : MainActivity.gameRenderer.menu.children) {
            if (((Sprite) child).tag == tag) {
                return (Sprite) child;
            }
        }
        throw new AssertionError("no button " + tag);
    }

    /** Touches the GL view at a world point. */
    static void tap(MainActivity activity, float x, float y) {
        View view = activity.findViewById(R.id.glView);
        long now = SystemClock.uptimeMillis();
        // World x scales by view width over WIDTH. World y is flipped, so y = 0 maps to the bottom
        // edge of the view and y = HEIGHT to its top.
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                x / GameRenderer.WIDTH * view.getWidth(), (1 - y / GameRenderer.HEIGHT) * view.getHeight(), 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper();
    }

    static void tap(MainActivity activity, Sprite sprite) {
        tap(activity, sprite.x, sprite.y);
    }

    /** Lets background threads and the main looper run until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // Polls every 20 ms for at most 15 s and idles the main looper each time, so results that
        // background work posts get delivered. The final assert fails with timed out if the
        // condition never held.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
