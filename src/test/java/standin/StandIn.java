package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Test helpers: the stand-in server, started once for the whole run, and waiting for answers. */
public final class StandIn {
    private static boolean started;

    private StandIn() {
    }

    /** Starts the stand-in server unless it runs already (its ports are fixed). */
    public static synchronized void start() throws Exception {
        if (!started) {
            StandInServer.start();
            started = true;
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(10, condition);
    }

    /** Runs the main looper until the condition holds; fails after the given seconds. */
    public static void waitFor(int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
