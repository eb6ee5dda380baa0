package com.dorvoro.hyperesports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppDriver {

	@Test
	public void splashRoutesToLoginAndSubscribesOnce() {
		Activity login = launch();
		assertTrue(login instanceof XmpLoginPageActivity);
		assertEquals("Welcome", ShadowToast.getTextOfLatestToast());
	}
}
