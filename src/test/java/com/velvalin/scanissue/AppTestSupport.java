package com.velvalin.scanissue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Starts the backend stand-in once for the test JVM and points the app's HTTP at it through the
 * proxy setting, as README's run does; waits for the app's background requests.
 */
public final class AppTestSupport {
	private static StubServer server;

	private AppTestSupport() {
	}

	public static synchronized StubServer startServer() {
		if (server == null) {
			try {
				server = StubServer.start(0);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
			System.setProperty("http.nonProxyHosts", "");
		}
		return server;
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}
}
