package com.obdalix.videograber;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import vimeo.VimeoStandIn;

/** Runs the Vimeo stand-in for the tests, and waits for what the app does off the main thread. */
public final class TestSupport {
    public static VimeoStandIn vimeo;
    /**
     * Starts at 0. After the first start it holds the bound port.
     */
    private static int port;

    private TestSupport() {
    }

    /** Starts the stand-in once, on a free loopback port, and points ApiClient at it. */
    public static synchronized void startVimeo() throws IOException {
        // Tests call this in each @Before. Only the first call starts a server; later calls reuse
        // it.
        if (vimeo == null) {
            vimeo = new VimeoStandIn(port);
            port = URI.create(vimeo.baseUrl()).getPort(); // a restart after stopVimeo takes the same port
            // The API client takes its base URL from this property.
            System.setProperty("vimeo.api.url", vimeo.baseUrl());
        }
    }

    public static synchronized void stopVimeo() {
        vimeo.stop();
        vimeo = null;
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The 15 seconds are real time, not the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs the queued main-thread work before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Gives background threads time to post their results.
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
