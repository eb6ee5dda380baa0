/*
 * Splash tests. The first launch shows "Welcome" and later launches show no toast. The splash
 * routes to login until a sign-in has stored a user, and to main after that. With the server
 * stopped it shows the network message, starts nothing and asks again later. On a dark-mode device
 * it must start the next screen only once.
 */
package com.dorvoro.hyperesports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The splash stores its config, subscribes once and routes to login, or to main once signed in. */
public class LaunchTest extends AppDriver {

	@Test
	public void splashSubscribesOnceAndRoutesByTheStoredLogin() {
		assertTrue(launch() instanceof XmpLoginPageActivity);
		assertEquals("Welcome", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		assertTrue(launch() instanceof XmpLoginPageActivity);
		assertNull(ShadowToast.getTextOfLatestToast());
		signIn("rakib", "pass123");
		assertTrue(launch() instanceof XmpMainActivity);
	}

	@Test
	public void splashTellsTheUserAndAsksAgainUntilTheServerAnswers() throws Exception {
		server.stop();
		Activity splash = Robolectric.buildActivity(XmpSplashActivity.class).setup().get();
		waitFor(() -> ShadowToast.showedToast("Please check your network or try again."));
		assertNull(shadowOf(splash).getNextStartedActivity());
		restartServer();
		// Moving the looper clock ahead 3 s lets the splash's delayed retry run against the
		// restarted server.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(next(splash) instanceof XmpLoginPageActivity);
	}

	@Test
	public void splashOnADarkDeviceOpensTheNextScreenOnce() {
		RuntimeEnvironment.setQualifiers("+night");
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
		assertTrue(launch() instanceof XmpLoginPageActivity);
		// Half a second of real time gives a second start, if one happens, time to show up before
		// the check.
		idleFor(500);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
