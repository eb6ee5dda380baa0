/*
 * Robolectric tests of sign-in, registration, logout, profile and the launch guards, driving the
 * real screens through AppDriver against a stub server seeded fresh for each test. Assertions look
 * at toasts, the activity started next, whether a screen is finishing and what the "User"
 * preferences hold; sign-in, for example, stores the username but never the password. Network
 * failures come from stopping the server or from replaceServer. The VPN and version guards are
 * triggered by editing Robolectric's shadow connectivity and package state.
 */
package com.dorvoro.hyperesports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/** Sign in, register, logout, my profile and the guards every screen runs. */
public class AccountTest extends AppDriver {

	@Test
	public void signInStoresTheUserAndOpensMain() {
		Activity login = launch();
		type(login, R.id.xmp_username, "nadia");
		type(login, R.id.xmp_password, "secret1");
		click(login, R.id.xmp_si);
		Activity main = next(login);
		assertTrue(main instanceof XmpMainActivity);
		assertEquals("Login Successful", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		SharedPreferences user = user();
		assertTrue(user.contains("Logged"));
		assertEquals("nadia", user.getString("Username", null));
		assertFalse(user.contains("Password"));
	}

	@Test
	public void signInRefusesEmptyFieldsWrongPasswordAndNoNetwork() {
		Activity login = launch();
		clickForToast(login, R.id.xmp_si, "Please fill in all fields");
		type(login, R.id.xmp_username, "rakib");
		clickForToast(login, R.id.xmp_si, "Please fill in all fields");
		type(login, R.id.xmp_password, "wrong");
		clickForToast(login, R.id.xmp_si, "Wrong username or password");
		// With nothing listening, the request fails to connect and takes the error path.
		server.stop();
		type(login, R.id.xmp_password, "pass123");
		clickForToast(login, R.id.xmp_si, "Please check your network or try again.");
		assertFalse(user().contains("Logged"));
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerFillsEmailFromChooserAndOpensMain() {
		Activity login = launch();
		click(login, R.id.xmp_ianur);
		Activity reg = next(login);
		assertTrue(reg instanceof XmpRegistrationActivity);
		reg.findViewById(R.id.xmp_email).requestFocus();
		ShadowActivity.IntentForResult chooser = shadowOf(reg).getNextStartedActivityForResult();
		// receiveResult is given the chooser's own intent so the reply is matched to that request
		// and reaches the screen.
		assertEquals(94, chooser.requestCode);
		Intent picked = new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "sakib@example.com");
		shadowOf(reg).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
		assertEquals("sakib@example.com", text(reg, R.id.xmp_email));
		type(reg, R.id.xmp_username, "rakib");
		type(reg, R.id.xmp_phone, "01710000009");
		type(reg, R.id.xmp_password, "sakib42");
		click(reg, R.id.xmp_tac);
		clickForToast(reg, R.id.xmp_ca, "Username already taken");
		type(reg, R.id.xmp_username, "sakib");
		clickForToast(reg, R.id.xmp_ca, "Registration Successful! Logging in...");
		Activity main = next(reg);
		assertTrue(main instanceof XmpMainActivity);
		assertTrue(reg.isFinishing());
		assertEquals("sakib", user().getString("Username", null));
		assertFalse(user().contains("Password"));
		waitForText(main, R.id.xmp_username, "sakib");
	}

	@Test
	public void registerChecksFieldsInOrderThenPhoneThenPolicy() {
		Activity login = launch();
		click(login, R.id.xmp_ianur);
		Activity reg = next(login);
		click(reg, R.id.xmp_ca);
		assertError(reg, R.id.xmp_username, "Username is required");
		type(reg, R.id.xmp_username, "sakib");
		click(reg, R.id.xmp_ca);
		assertError(reg, R.id.xmp_email, "Email is Required");
		type(reg, R.id.xmp_email, "sakib@example.com");
		click(reg, R.id.xmp_ca);
		assertError(reg, R.id.xmp_phone, "Mobile Number is Required");
		type(reg, R.id.xmp_phone, "0171000000");
		click(reg, R.id.xmp_ca);
		assertError(reg, R.id.xmp_password, "Password is required");
		type(reg, R.id.xmp_password, "sakib42");
		String phoneRule = "Enter a valid mobile number starting with 01 and must be 11 digits";
		clickForToast(reg, R.id.xmp_ca, phoneRule);
		type(reg, R.id.xmp_phone, "02710000009");
		clickForToast(reg, R.id.xmp_ca, phoneRule);
		type(reg, R.id.xmp_phone, "01710000009");
		clickForToast(reg, R.id.xmp_ca, "Please Agree Privacy Policy To Create Account");
		click(reg, R.id.xmp_tac);
		click(reg, R.id.xmp_tac);
		clickForToast(reg, R.id.xmp_ca, "Please Agree Privacy Policy To Create Account");
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void logoutConfirmsClearsTheUserAndOpensLogin() {
		Activity main = signIn("rakib", "pass123");
		Activity login = logout(main);
		assertTrue(login instanceof XmpLoginPageActivity);
		assertTrue(main.isFinishing());
		assertTrue(user().getAll().isEmpty());
	}

	@Test
	public void myProfileShowsTheUserAndChangesThePassword() {
		Activity main = signIn("tamim", "tamim789");
		click(main, R.id.xmp_my_profile_bg);
		Activity profile = next(main);
		assertTrue(profile instanceof XmpMyProfileActivity);
		waitForText(profile, R.id.xmp_username, "tamim");
		assertEquals("tamim@example.com", text(profile, R.id.xmp_email));
		assertEquals("01710000003", text(profile, R.id.xmp_number));
		type(profile, R.id.xmp_old_password, "tamim789");
		type(profile, R.id.xmp_new_password, "fresh456");
		type(profile, R.id.xmp_confirm_password, "fresh456");
		clickForToast(profile, R.id.xmp_change_password, "Password Changed Successfully");
		// The server checks the old password, so the new one works as the old one at once.
		type(profile, R.id.xmp_old_password, "fresh456");
		type(profile, R.id.xmp_new_password, "again789");
		type(profile, R.id.xmp_confirm_password, "again789");
		clickForToast(profile, R.id.xmp_change_password, "Password Changed Successfully");
		click(profile, R.id.xmp_back);
		assertTrue(profile.isFinishing());
		Activity login = logout(main);
		type(login, R.id.xmp_username, "tamim");
		type(login, R.id.xmp_password, "fresh456");
		clickForToast(login, R.id.xmp_si, "Wrong username or password");
		type(login, R.id.xmp_password, "again789");
		click(login, R.id.xmp_si);
		assertTrue(next(login) instanceof XmpMainActivity);
		assertEquals("Login Successful", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePasswordRefusesEmptyMismatchAndWrongOldPassword() {
		Activity main = signIn("tamim", "tamim789");
		click(main, R.id.xmp_my_profile_bg);
		Activity profile = next(main);
		waitForText(profile, R.id.xmp_username, "tamim");
		type(profile, R.id.xmp_old_password, "tamim789");
		type(profile, R.id.xmp_new_password, "fresh456");
		clickForToast(profile, R.id.xmp_change_password, "Please fill all fields");
		type(profile, R.id.xmp_confirm_password, "fresh457");
		clickForToast(profile, R.id.xmp_change_password, "New password and confirm password do not match");
		type(profile, R.id.xmp_old_password, "guess");
		type(profile, R.id.xmp_confirm_password, "fresh456");
		clickForToast(profile, R.id.xmp_change_password, "Old password is incorrect");
	}

	@Test
	public void myProfileLoadAndPasswordFailuresCloseTheDialogAndSaySo() throws Exception {
		String failed = "Please check your network or try again.";
		Activity main = signIn("tamim", "tamim789");
		// Main stores the balances once its profile reply has arrived, so waiting for them keeps
		// that reply off the replaced server.
		waitFor(() -> user().contains("Winning Balance"));
		replaceServer(true);
		click(main, R.id.xmp_my_profile_bg);
		Activity unreadable = next(main);
		waitForToast(failed);
		assertFalse(latestDialog().isShowing());
		fake.close();
		type(unreadable, R.id.xmp_old_password, "tamim789");
		type(unreadable, R.id.xmp_new_password, "fresh456");
		type(unreadable, R.id.xmp_confirm_password, "fresh456");
		clickForToast(unreadable, R.id.xmp_change_password, failed);
		assertFalse(latestDialog().isShowing());
		// Cleared so the next waitForToast cannot match the toast that is already shown.
		ShadowToast.reset();
		click(main, R.id.xmp_my_profile_bg);
		next(main);
		waitForToast(failed);
		assertFalse(latestDialog().isShowing());
	}

	@Test
	public void anActiveVpnShowsItsMessageAndClosesTheTask() {
		Activity login = launch();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
		shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
		// Giving the active network a VPN transport makes VpnDetection.IsVpnConnected return true.
		shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), vpn);
		ShadowToast.reset();
		click(login, R.id.xmp_ianur);
		Activity reg = next(login);
		assertNotNull(ShadowToast.getLatestToast());
		assertTrue(reg.isFinishing());
		ShadowToast.reset();
		type(login, R.id.xmp_username, "rakib");
		type(login, R.id.xmp_password, "pass123");
		click(login, R.id.xmp_si);
		assertNotNull(ShadowToast.getLatestToast());
		assertTrue(login.isFinishing());
		assertFalse(user().contains("Logged"));
	}

	@Test
	public void anotherInstalledVersionClosesTheTask() {
		Activity main = signIn("rakib", "pass123");
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "9.9";
		click(main, R.id.xmp_my_profile_bg);
		Activity profile = next(main);
		assertTrue(profile.isFinishing());
	}

	private Activity logout(Activity main) {
		// Waiting for main's profile reply first means it cannot write the balances back after
		// logout has cleared "User".
		waitFor(() -> user().contains("Winning Balance"));
		click(main, R.id.xmp_logout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are You Sure?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return next(main);
	}

	private void assertError(Activity activity, int id, String error) {
		// getError can be null; String.valueOf turns it into "null", so the mismatch shows a
		// readable message instead of throwing.
		assertEquals(error, String.valueOf(((TextView) activity.findViewById(id)).getError()));
	}
}
