/*
 * Drives the wallet, add-money, withdraw and history screens under Robolectric, signed in as one
 * of two users whose balances and histories differ. Most tests start at main, wait until the
 * balances from users.php are stored in user(), open the wallet or withdraw card, and check
 * toasts, rows and the stored values. Add-money tests register a payment with the server before
 * verifying, so whether a transaction id is accepted depends on that call. The private helpers
 * each tap one card and take the screen that started, and some also wait for stored data or for a
 * list to appear.
 */
package com.dorvoro.hyperesports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends AppDriver {

	@Test
	public void walletShowsStoredBalancesAndOpensAddMoneyAndHistory() {
		Activity wallet = wallet("rakib", "pass123");
		assertEquals("BDT 500", text(wallet, R.id.xmp_deposit_balance));
		assertEquals("BDT 200", text(wallet, R.id.xmp_winning_balance));
		click(wallet, R.id.xmp_add_money);
		Activity money = next(wallet);
		assertTrue(money instanceof XmpMoneyActivity);
		// The wallet's add-money card opens the money screen with Type "Add Money", which shows
		// the add-money panel.
		assertEquals("Add Money", money.getIntent().getStringExtra("Type"));
		assertEquals(View.VISIBLE, money.findViewById(R.id.xmp_addmoney_bg).getVisibility());
		click(wallet, R.id.xmp_history);
		assertTrue(next(wallet) instanceof XmpHistoryActivity);
		click(wallet, R.id.xmp_back);
		assertTrue(wallet.isFinishing());
	}

	@Test
	public void addMoneyShowsEachMethodsNumberCopiesItAndSubmitsTheTransaction() {
		Activity money = addMoney(wallet("rakib", "pass123"));
		click(money, R.id.xmp_am_bkash);
		assertEquals(View.VISIBLE, money.findViewById(R.id.imageview29).getVisibility());
		assertEquals("01711000100", text(money, R.id.xmp_payment_number));
		assertTrue(text(money, R.id.textview114).contains("*247#"));
		click(money, R.id.xmp_am_rocket);
		assertEquals(View.GONE, money.findViewById(R.id.imageview29).getVisibility());
		assertEquals(View.VISIBLE, money.findViewById(R.id.imageview31).getVisibility());
		assertEquals("01811000200", text(money, R.id.xmp_payment_number));
		assertTrue(text(money, R.id.textview114).contains("*322#"));
		click(money, R.id.xmp_am_nagad);
		assertEquals("01911000300", text(money, R.id.xmp_payment_number));
		assertTrue(text(money, R.id.textview114).contains("*167#"));
		click(money, R.id.xmp_copy_number);
		ClipboardManager clipboard = (ClipboardManager) money.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("01911000300", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// The payment must be registered before verify, or the id would be refused as not found.
		server.registerPayment("Nagad", "NG55AA77", 250);
		type(money, R.id.xmp_transaction, "NG55AA77");
		clickForToast(money, R.id.xmp_verify, "Add Money Successful");
	}

	@Test
	public void withdrawTakesTheAmountFromWinningsAsUsersPhpShows() {
		Activity main = main("rakib", "pass123");
		Activity money = withdraw(main);
		assertEquals(View.GONE, money.findViewById(R.id.xmp_addmoney_bg).getVisibility());
		waitForText(money, R.id.withdrawbale_amount, "BDT 200");
		click(money, R.id.xmp_bkash_wd);
		assertEquals(View.VISIBLE, money.findViewById(R.id.xmp_wd_tick_bkash).getVisibility());
		click(money, R.id.xmp_rocket_wd);
		assertEquals(View.GONE, money.findViewById(R.id.xmp_wd_tick_bkash).getVisibility());
		assertEquals(View.VISIBLE, money.findViewById(R.id.xmp_wd_tick_rocket).getVisibility());
		type(money, R.id.w_bkashMobile, "01810000009");
		type(money, R.id.w_amount, "50");
		clickForToast(money, R.id.withdraw_button, "Withdraw Request Successful");
		// Main still holds 200; the screen opened again shows what users.php now says.
		Activity again = withdraw(main);
		waitForText(again, R.id.withdrawbale_amount, "BDT 150");
		// The stored value is the plain number, without the BDT prefix shown on screen.
		assertEquals("150", user().getString("Winning Balance", ""));
		Activity history = history(wallet(main));
		click(history, R.id.xmp_withdrawtransaction);
		// The history now holds two withdraw rows, and row 0 is the request just made.
		View row = firstRow(history, R.id.xmp_withdraw_transaction_view, 2);
		assertEquals("Rocket", text(row, R.id.xmp_method));
		assertEquals("TK 50", text(row, R.id.safin_amount));
		assertEquals("A/N: 01810000009", text(row, R.id.safin_mobile));
		assertEquals("pending", text(row, R.id.m_status));
	}

	@Test
	public void historyShowsTheEmptyStateAndEachChipsList() {
		Activity history = history(wallet("tamim", "tamim789"));
		click(history, R.id.xmp_addmoney);
		waitForVisible(history, R.id.xmp_ntf_bg);
		assertEquals(View.GONE, history.findViewById(R.id.xmp_add_money_view).getVisibility());
		assertEquals(View.GONE, history.findViewById(R.id.xmp_pw_bg).getVisibility());
		click(history, R.id.xmp_matchentry);
		View row = firstRow(history, R.id.xmp_match_entry_view, 6);
		assertEquals(View.GONE, history.findViewById(R.id.xmp_ntf_bg).getVisibility());
		assertEquals("MatchEntry", text(row, R.id.xmp_method));
		assertEquals("TK 50", text(row, R.id.safin_amount));
		assertEquals("2025-01-06 14:00:00", text(row, R.id.safin_time));
		assertEquals("- debited", text(row, R.id.m_status));
		click(history, R.id.xmp_withdrawtransaction);
		row = firstRow(history, R.id.xmp_withdraw_transaction_view, 1);
		assertEquals(View.GONE, history.findViewById(R.id.xmp_match_entry_view).getVisibility());
		assertEquals("A/N: 01710000003", text(row, R.id.safin_mobile));
		assertEquals("pending", text(row, R.id.m_status));
	}

	@Test
	public void addMoneyRefusesNoMethodNoIdAnUnpaidIdAndCreditsAPaidIdOnce() {
		Activity wallet = wallet("rakib", "pass123");
		Activity money = addMoney(wallet);
		type(money, R.id.xmp_transaction, "BK11ZZ22");
		clickForToast(money, R.id.xmp_verify, "Please select a payment method.");
		click(money, R.id.xmp_am_bkash);
		type(money, R.id.xmp_transaction, "");
		clickForToast(money, R.id.xmp_verify, "Fill All The Details");
		type(money, R.id.xmp_transaction, "BK11ZZ22");
		clickForToast(money, R.id.xmp_verify, "Transaction not found");
		server.registerPayment("Bkash", "BK11ZZ22", 250);
		clickForToast(money, R.id.xmp_verify, "Add Money Successful");
		// The same id is refused the second time, so the credit is applied only once.
		clickForToast(money, R.id.xmp_verify, "Transaction not found");
		// Opening the add-money form again makes the screen reload users.php; the wait then sees
		// the stored deposit change to 750.
		click(wallet, R.id.xmp_add_money);
		next(wallet);
		waitFor(() -> "750".equals(user().getString("Deposit Balance", "")));
		Activity history = history(wallet);
		click(history, R.id.xmp_addmoney);
		View row = firstRow(history, R.id.xmp_add_money_view, 2);
		assertEquals("Bkash", text(row, R.id.xmp_method));
		assertEquals("TK 250", text(row, R.id.safin_amount));
		assertEquals("TxnID: BK11ZZ22", text(row, R.id.safin_mobile));
		assertEquals("+ credited", text(row, R.id.m_status));
		// Without the server, the progress dialog closes and the user is told.
		server.stop();
		clickForToast(money, R.id.xmp_verify, "Please check your network or try again.");
		assertFalse(latestDialog().isShowing());
	}

	@Test
	public void withdrawRefusesMissingFieldsAndMoreThanTheWinningBalance() {
		Activity money = withdraw(main("tamim", "tamim789"));
		waitForText(money, R.id.withdrawbale_amount, "BDT 80");
		type(money, R.id.w_bkashMobile, "01710000003");
		type(money, R.id.w_amount, "81");
		clickForToast(money, R.id.withdraw_button, "Please select a payment method");
		click(money, R.id.xmp_nagad_wd);
		type(money, R.id.w_amount, "");
		clickForToast(money, R.id.withdraw_button, "Please fill all fields");
		type(money, R.id.w_amount, "81");
		clickForToast(money, R.id.withdraw_button, "Insufficient winning balance");
		type(money, R.id.w_amount, "80");
		clickForToast(money, R.id.withdraw_button, "Withdraw Request Successful");
	}

	@Test
	public void moneyAndHistoryScreensOpenWithoutBalancesAndOnEmptyReplies() throws Exception {
		String failed = "Please check your network or try again.";
		Intent toMain = signInIntent("rakib", "pass123");
		replaceServer(true);
		Activity main = open(toMain);
		waitForToast(failed);
		assertFalse(user().contains("Winning Balance"));
		// Clears the main screen's failure toast, so the wait below only passes on the withdraw
		// screen's own toast.
		ShadowToast.reset();
		Activity money = withdraw(main);
		assertEquals("BDT 0", text(money, R.id.withdrawbale_amount));
		waitForToast(failed);
		Activity history = history(wallet(main));
		click(history, R.id.xmp_addmoney);
		waitForVisible(history, R.id.xmp_ntf_bg);
		assertEquals(View.GONE, history.findViewById(R.id.xmp_pw_bg).getVisibility());
	}

	/** Signs in and waits until Main has stored the balances from users.php. */
	private Activity main(String username, String password) {
		Activity main = signIn(username, password);
		waitFor(() -> user().contains("Winning Balance"));
		return main;
	}

	private Activity wallet(String username, String password) {
		return wallet(main(username, password));
	}

	private Activity wallet(Activity main) {
		// Taps the wallet card on main and returns the screen it started, without waiting for its
		// data.
		click(main, R.id.xmp_wallet_bg);
		return next(main);
	}

	/** Opens the add-money form and waits for its users.php reply (the payment numbers). */
	private Activity addMoney(Activity wallet) {
		click(wallet, R.id.xmp_add_money);
		Activity money = next(wallet);
		// Returns only once the stored user data holds a Bkash Number key, which the test takes to
		// mean the users.php reply has been applied.
		waitFor(() -> user().contains("Bkash Number"));
		return money;
	}

	private Activity withdraw(Activity main) {
		// Does not wait for the withdrawable amount; callers wait for the text they expect.
		click(main, R.id.xmp_withdraw_bg);
		return next(main);
	}

	private Activity history(Activity wallet) {
		click(wallet, R.id.xmp_history);
		return next(wallet);
	}

	/** Waits for the list to be shown with its rows and returns the first row. */
	private View firstRow(Activity activity, int id, int rows) {
		waitForVisible(activity, id);
		View row = row(activity, id, 0);
		// The row count is checked after row 0 is fetched, so a wrong count fails here instead of
		// being hidden by a later text check.
		assertEquals(rows, ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount());
		return row;
	}
}
