package com.solsarix.wmhd;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start (README): runs {@link InteractiveApp} under Robolectric, the Android host here. */
public final class Launcher {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(InteractiveApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
