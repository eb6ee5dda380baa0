package com.dorvoro.hyperesports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the splash stores its config, subscribes once and routes to login, or to main once signed in. */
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
}
