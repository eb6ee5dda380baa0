/*
 * Base class for the Robolectric tests. Before each test it starts the stub ApiServer from the
 * seed file, publishes its address in the "api.host" system property and grants storage read
 * permission; after each test it stops the server and any fake socket. UI helpers find views, set
 * text and click. Waits are loops that idle the main looper, because request replies are posted
 * from background threads. Each activity the app starts is read from its shadow and built with
 * Robolectric, and its controller is kept so destroy can run the lifecycle down.
 */
package com.dorvoro.hyperesports;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.api.ApiServer;

/**
 * The tests' driver: a fresh stub API server for each test, the app started at its launcher like a
 * user, and the activities it starts followed one by one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

	protected ApiServer server;
	/** What replaceServer put on the server's port, if anything. */
	protected ServerSocket fake;
	/**
	 * Port of the first server. restartServer and replaceServer reuse it so the address in
	 * "api.host" stays valid.
	 */
	private int port;
	/**
	 * Filled by open and read by destroy.
	 */
	private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start(Paths.get("stubs/server/seed.json"));
		port = URI.create(server.host()).getPort();
		// Set before launch() builds any screen.
		System.setProperty("api.host", server.host());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	@After
	public void stopServer() throws IOException {
		server.stop();
		if (fake != null) {
			fake.close();
		}
	}

	/** Starts a fresh server from the seed on the port the app was pointed at. */
	protected void restartServer() throws IOException {
		// fake may be holding the port, so it is closed before the new server binds there.
		if (fake != null) {
			fake.close();
		}
		server.stop();
		server = ApiServer.start(Paths.get("stubs/server/seed.json"), port);
	}

	/**
	 * Stops the server and listens on its port instead: each connection is counted, then answered
	 * with an empty 200 reply or closed unanswered.
	 */
	protected AtomicInteger replaceServer(boolean answer) throws IOException {
		server.stop();
		// Binds the same port on loopback with a backlog of 50. It can bind only because
		// server.stop() ran first.
		fake = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		AtomicInteger connections = new AtomicInteger();
		ServerSocket socket = fake;
		Thread thread = new Thread(() -> {
			// The loop ends once close() makes accept() throw and isClosed() turns true.
			while (!socket.isClosed()) {
				try (Socket client = socket.accept()) {
					connections.incrementAndGet();
					if (answer) {
						InputStream in = client.getInputStream();
						StringBuilder head = new StringBuilder();
						// Reads one byte at a time until the blank line that ends the headers, or
						// until end of stream.
						for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) >= 0; ) {
							head.append((char) b);
						}
						Matcher length = Pattern.compile("(?i)content-length: *(\\d+)").matcher(head);
						// Drains the body announced by Content-Length, so the client finishes its
						// write before the reply; with no such header nothing is read.
						in.readNBytes(length.find() ? Integer.parseInt(length.group(1)) : 0);
						// An empty 200 with Connection: close; try-with-resources then closes the
						// client socket.
						client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					}
				} catch (IOException e) {
					// closed by the test, or the app dropped the connection
				}
			}
		});
		// A daemon thread, so a loop still blocked in accept() cannot keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		return connections;
	}

	/** Launches the splash and returns the screen it routes to. */
	protected Activity launch() {
		return next(Robolectric.buildActivity(XmpSplashActivity.class).setup().get());
	}

	/** Signs in from the login screen and returns the main screen. */
	protected Activity signIn(String username, String password) {
		return open(signInIntent(username, password));
	}

	/** Signs in from the login screen and returns the intent for the main screen, not yet started. */
	protected Intent signInIntent(String username, String password) {
		Activity login = launch();
		type(login, R.id.xmp_username, username);
		type(login, R.id.xmp_password, password);
		click(login, R.id.xmp_si);
		// Returns the intent unbuilt, so a test can replace the server before main sends its first
		// requests.
		return started(login);
	}

	/** Waits for the activity to start another one, then starts that one as Android would. */
	protected Activity next(Activity from) {
		return open(started(from));
	}

	/** Waits for the activity to start another one and returns its intent. */
	protected Intent started(Activity from) {
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so successive calls of started
		// walk through the starts in order.
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Starts the activity an intent names, as Android would. */
	protected Activity open(Intent intent) {
		try {
			// Uses the component's class name. An implicit intent has no component, and
			// getComponent() then returns null.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			controllers.put(controller.get(), controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Closes a screen that open started, as Android does when it is finished. */
	protected void destroy(Activity activity) {
		// Works only for activities built by open; any other activity misses in the map and throws
		// NullPointerException.
		controllers.get(activity).pause().stop().destroy();
	}

	/** Runs the main looper for a while of real time; replies and timers keep coming meanwhile. */
	protected void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Runs the main looper until the condition holds; replies arrive from other threads. */
	protected void waitFor(BooleanSupplier condition) {
		// Gives up after 10 s, sleeping 10 ms between looper passes so background threads can post
		// their replies.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for a toast with the given text. */
	protected void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps and waits for a new toast with the given text. */
	protected void clickForToast(Activity activity, int id, String toast) {
		// Counting toasts before the click lets a repeat of the same text count as a new toast.
		int shown = ShadowToast.shownToastCount();
		click(activity, id);
		waitFor(() -> ShadowToast.shownToastCount() > shown && toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The "User" preferences the app stores the signed-in user in. */
	protected SharedPreferences user() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE);
	}

	/** Waits for a view's text to become the given text. */
	protected void waitForText(Activity activity, int id, String text) {
		waitFor(() -> text.equals(text(activity, id)));
	}

	/** Waits for a view to be shown. */
	protected void waitForVisible(Activity activity, int id) {
		waitFor(() -> activity.findViewById(id).getVisibility() == View.VISIBLE);
	}

	protected Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The row at an adapter position, once the list has laid it out. */
	protected View row(Activity activity, int list, int position) {
		RecyclerView rv = activity.findViewById(list);
		waitFor(() -> {
			// Scrolls on every pass because the row exists only once the list has bound and laid
			// it out.
			rv.scrollToPosition(position);
			return rv.findViewHolderForAdapterPosition(position) != null;
		});
		return rv.findViewHolderForAdapterPosition(position).itemView;
	}

	/** The text of a view inside a list row. */
	protected String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	protected void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling after the click runs the UI work the click posted before the test's next step.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
