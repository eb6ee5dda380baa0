/*
 * Resolves the launcher activity from the manifest through the package manager instead of naming a
 * class, then builds it with Robolectric. It pumps the main looper and moves to each screen the
 * current one starts. It stops once 3 s pass with no new start, then walks the final window's
 * views and prints the text of every shown TextView, falling back to its hint.
 */
package com.dorvoro.hyperesports;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (mvn -q test -Dtest=StartApp): the launcher's part under Robolectric. Starts the
 * stub API server, launches the activity the manifest names MAIN/LAUNCHER, follows each activity the
 * app starts, and prints the screen it ends on with its visible text.
 */
public class StartApp extends AppDriver {

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first matching activity; if the manifest declares none, get(0) throws and the
		// run fails.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(type, main).setup().get();
		// Idles the looper every 10 ms. Each new start moves the window on by 3 s, so the loop
		// ends only after 3 quiet seconds on one screen.
		for (long quiet = System.currentTimeMillis() + 3000; System.currentTimeMillis() < quiet; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(screen).peekNextStartedActivity();
			if (started != null) {
				screen = next(screen);
				quiet = System.currentTimeMillis() + 3000;
			}
		}
		StringBuilder out = new StringBuilder("Screen: " + screen.getClass().getSimpleName() + "\n");
		visibleText(screen.getWindow().getDecorView(), out);
		System.out.print(out);
	}

	private static void visibleText(View view, StringBuilder out) {
		// isShown is false when the view or any ancestor is not visible, so whole hidden subtrees
		// are skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Prefers non-empty text, then the hint in brackets, otherwise an empty string, which
			// is not printed.
			String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "[" + text.getHint() + "]";
			if (!shown.isEmpty()) {
				out.append("  ").append(shown).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				visibleText(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
