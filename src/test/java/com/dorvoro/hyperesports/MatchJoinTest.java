/*
 * Drives the match screens under Robolectric, starting each test from a signed-in main screen and
 * opening a mode's match list. The tests read the list rows, open the sheets and the details
 * screen, and check the countdown. For joins they fill the player form, confirm, pay, and check
 * the toast reply and the balance the main screen shows afterwards. The private helpers chain in a
 * fixed order: list waits for the recycler, join taps a row's join button and takes the started
 * screen, names fills player fields by slot, and pay goes through the confirm view to a toast. A
 * join made earlier in a test changes what later joins and list refreshes in that same test see.
 */
package com.dorvoro.hyperesports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.time.LocalDateTime;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MatchJoinTest extends AppDriver {

	/**
	 * Error text expected on an empty player field; it is compared with the result of error, which
	 * yields null when the field has no error set.
	 */
	private static final String REQUIRED = "This field is required";

	@Test
	public void matchListShowsModeMatchesWithCountdownSpotsStatesSheetsRefreshAndBack() {
		Activity main = signIn("rakib", "pass123");
		Activity list = list(main, R.id.xmp_mode1_card);
		assertEquals("Battle Royale", text(list, R.id.type_matches_tolbar));
		assertEquals(2, ((RecyclerView) list.findViewById(R.id.xmp_games_view)).getAdapter().getItemCount());

		View open = row(list, R.id.xmp_games_view, 0);
		assertEquals("#1", text(open, R.id.safin_game_id));
		assertEquals("Solo Rush #1", text(open, R.id.safin_title));
		assertEquals("20 TK", text(open, R.id.safin_entry_fee_value));
		assertEquals("Only 46 spots are left", text(open, R.id.spots));
		assertEquals("2/48", text(open, R.id.playercount));
		ProgressBar progress = open.findViewById(R.id.safin_progress);
		assertEquals(48, progress.getMax());
		assertEquals(2, progress.getProgress());
		// The label is padded with two spaces on each side, and the assertion needs that exact
		// string.
		assertEquals("  Join  ", text(open, R.id.join_button));
		// The expected day count is computed from now to the match start given below, so the check
		// holds whenever it runs; hours, minutes and seconds change each second and are matched
		// only by digit pattern.
		long days = Duration.between(LocalDateTime.now(), LocalDateTime.of(2030, 1, 1, 20, 0)).toDays();
		String countdown = text(open, R.id.xmp_timer);
		assertTrue(countdown, countdown.matches(days + "d \\d\\dh:\\d\\dm:\\d\\ds"));
		assertEquals(View.VISIBLE, open.findViewById(R.id.xmp_start_in).getVisibility());
		// Passes once the timer text differs from the one read above, which shows the countdown
		// ticks; the row is looked up again on every poll instead of reusing the held view.
		waitFor(() -> !countdown.equals(text(row(list, R.id.xmp_games_view, 0), R.id.xmp_timer)));

		View joined = row(list, R.id.xmp_games_view, 1);
		assertEquals("Squad Showdown #2", text(joined, R.id.safin_title));
		assertEquals("Joined", text(joined, R.id.join_button));
		// A joined match shows fixed text in place of the countdown and hides the start-in label.
		assertEquals("কাস্টম Ready Room Details থেকে নিন", text(joined, R.id.xmp_timer));
		assertEquals(View.GONE, joined.findViewById(R.id.xmp_start_in).getVisibility());

		// The joined row has room details, so a sheet opens; the open row further down has none
		// and only raises a toast.
		joined.findViewById(R.id.safin_room_details_bg).performClick();
		assertSheet("ROOM DETAILS", "Squad Showdown #2", "Room ID: 4455667 Password: br2025");
		// The row is fetched again after the sheet is closed rather than reusing the earlier view.
		open = row(list, R.id.xmp_games_view, 0);
		open.findViewById(R.id.safin_total_prize_details_bg).performClick();
		assertSheet("TOTAL WINPRIZE", "Solo Rush #1", "1st: 250 TK, 2nd: 150 TK, 3rd: 100 TK");
		open.findViewById(R.id.safin_room_details_bg).performClick();
		waitForToast("Room details not available");

		// Refresh shows the loading view and hides the list until the reload is done; the joined
		// state must survive the reload.
		click(list, R.id.xmp_refresh);
		assertEquals(View.VISIBLE, list.findViewById(R.id.xmp_loading_bg).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.xmp_games_view).getVisibility());
		waitForVisible(list, R.id.xmp_games_view);
		assertEquals("Joined", text(row(list, R.id.xmp_games_view, 1), R.id.join_button));

		// Tapping the card body rather than the join button opens the details screen and passes
		// the match id as the string "1".
		row(list, R.id.xmp_games_view, 0).findViewById(R.id.safin_games_card).performClick();
		Activity details = next(list);
		assertTrue(details instanceof XmpMatchDetailsActivity);
		assertEquals("1", details.getIntent().getStringExtra("Id"));
		click(list, R.id.ivBack);
		assertTrue(list.isFinishing());
	}

	@Test
	public void failedLoadsAreToldAndRecoverableAndTheCountdownStopsWithTheScreen() throws Exception {
		String failed = "Please check your network or try again.";
		Activity main = signIn("rakib", "pass123");
		Activity list = list(main, R.id.xmp_mode1_card);
		// After replaceServer(true) the details screen still shows its information panel, but its
		// player list adapter ends up with zero rows.
		replaceServer(true);
		row(list, R.id.xmp_games_view, 0).findViewById(R.id.safin_games_card).performClick();
		Activity noPlayers = next(list);
		waitForVisible(noPlayers, R.id.informationtool);
		waitFor(() -> ((RecyclerView) noPlayers.findViewById(R.id.details_recyclerview)).getAdapter() != null);
		assertEquals(0, ((RecyclerView) noPlayers.findViewById(R.id.details_recyclerview)).getAdapter().getItemCount());
		// Once fake is closed, the next details load fails. The toasts are reset so that the
		// failure toast awaited next cannot be one left over from earlier.
		fake.close();
		ShadowToast.reset();
		row(list, R.id.xmp_games_view, 0).findViewById(R.id.safin_games_card).performClick();
		Activity offline = next(list);
		waitForToast(failed);
		// On failure the information panel stays visible while xmp_pw_bg is hidden.
		assertEquals(View.VISIBLE, offline.findViewById(R.id.informationtool).getVisibility());
		assertEquals(View.GONE, offline.findViewById(R.id.xmp_pw_bg).getVisibility());
		// A failed refresh must toast and also leave the loading view hidden, so the list screen
		// is not left in its loading state.
		clickForToast(list, R.id.xmp_refresh, failed);
		assertEquals(View.GONE, list.findViewById(R.id.xmp_loading_bg).getVisibility());
		restartServer();
		click(list, R.id.xmp_refresh);
		waitForVisible(list, R.id.xmp_games_view);
		// Keeps a row's timer view, destroys the list, then overwrites the text. If the countdown
		// kept ticking after destroy, the 1.5 s of idling would replace "closed".
		TextView countdown = row(list, R.id.xmp_games_view, 0).findViewById(R.id.xmp_timer);
		destroy(list);
		countdown.setText("closed");
		idleFor(1500);
		assertEquals("closed", countdown.getText().toString());
	}

	@Test
	public void fullAndClosedMatchesCannotBeJoinedAndEachModeShowsItsImage() {
		Activity main = signIn("rakib", "pass123");
		Activity list = list(main, R.id.xmp_mode3_card);
		View full = row(list, R.id.xmp_games_view, 0);
		assertEquals("Match Full", text(full, R.id.join_button));
		assertEquals("Only 0 spots are left", text(full, R.id.spots));
		assertEquals("2/2", text(full, R.id.playercount));
		assertImage(full, R.drawable.xmp_mode4_img);
		assertNothingStarts(list, full);

		// The earlier list was already left through assertNothingStarts, so this opens a new list
		// from main.
		list = list(main, R.id.xmp_mode4_card);
		View closed = row(list, R.id.xmp_games_view, 1);
		assertEquals("Duo Clash #6", text(closed, R.id.safin_title));
		assertEquals("Registration Closed", text(closed, R.id.join_button));
		assertImage(closed, R.drawable.xmp_mode1_img);
		assertNothingStarts(list, closed);

		list = list(main, R.id.xmp_mode5_card);
		View survival = row(list, R.id.xmp_games_view, 0);
		assertEquals("Survival Night #7", text(survival, R.id.safin_title));
		assertEquals("Joined", text(survival, R.id.join_button));
		assertImage(survival, R.drawable.xmp_ff_5_bg);
		// A joined match with no room details gets the same toast as an open one.
		survival.findViewById(R.id.safin_room_details_bg).performClick();
		waitForToast("Room details not available");
	}

	@Test
	public void duoJoinConfirmsNamesPaysDoubleFeeAndDoneOpensMain() {
		Activity main = signIn("rakib", "pass123");
		waitForText(main, R.id.xmp_balance, "BDT 700");
		Activity join = join(list(main, R.id.xmp_mode4_card), 0);
		assertEquals("Duo Clash #5", text(join, R.id.xmp_title));
		assertEquals("Entry Fee: 25TK", text(join, R.id.entryfee_join));
		// A duo match offers chip 2 but hides chip 3.
		assertEquals(View.VISIBLE, join.findViewById(R.id.xmp_chip_2).getVisibility());
		assertEquals(View.GONE, join.findViewById(R.id.xmp_chip_3).getVisibility());

		click(join, R.id.xmp_chip_2);
		assertEquals("Entry Fee: 50TK", text(join, R.id.entryfee_join));
		type(join, R.id.player_1, "RakibFF");
		// With player 2 left empty, the join tap only marks the field, and the confirm view stays
		// hidden.
		click(join, R.id.xmp_join);
		assertEquals(REQUIRED, error(join, R.id.player_2));
		assertEquals(View.GONE, join.findViewById(R.id.confirm_layout_view).getVisibility());
		type(join, R.id.player_2, "Sakib99");
		click(join, R.id.xmp_join);
		assertEquals(View.VISIBLE, join.findViewById(R.id.confirm_layout_view).getVisibility());
		assertEquals("Player 2: Sakib99", text(join, R.id.confirm_player2));
		// Edit players returns to the form and keeps the names typed so far, so pay below must
		// pass through the join tap and confirm view again.
		click(join, R.id.id_edit_players);
		assertEquals(View.VISIBLE, join.findViewById(R.id.edit_layout).getVisibility());
		assertEquals("Sakib99", text(join, R.id.player_2));

		pay(join, "Join Successfully");
		assertEquals(View.VISIBLE, join.findViewById(R.id.xmp_join_success_bg).getVisibility());
		assertEquals(View.GONE, join.findViewById(R.id.JoinView).getVisibility());
		assertEquals("Player 1: RakibFF", text(join, R.id.textview3));
		assertEquals("Player 2: Sakib99", text(join, R.id.textview6));
		// textview7 stays hidden for a two-player entry.
		assertEquals(View.GONE, join.findViewById(R.id.textview7).getVisibility());
		click(join, R.id.done_button);
		Activity home = next(join);
		assertTrue(home instanceof XmpMainActivity);
		waitForText(home, R.id.xmp_balance, "BDT 650");
	}

	@Test
	public void namesAreRequiredPerEntryTypeAndSquadPaysFourFees() {
		Activity main = signIn("rakib", "pass123");
		Activity join = join(list(main, R.id.xmp_mode2_card), 0);
		assertEquals("Clash Squad Cup #3", text(join, R.id.xmp_title));
		click(join, R.id.xmp_chip_1);
		assertEquals("Entry Fee: 50TK", text(join, R.id.entryfee_join));
		// A single entry hides the player 2 field.
		assertEquals(View.GONE, join.findViewById(R.id.player_2).getVisibility());
		click(join, R.id.xmp_join);
		assertEquals(REQUIRED, error(join, R.id.player_1));
		click(join, R.id.xmp_chip_2);
		assertEquals("Entry Fee: 100TK", text(join, R.id.entryfee_join));
		click(join, R.id.xmp_chip_3);
		assertEquals("Entry Fee: 200TK", text(join, R.id.entryfee_join));
		assertEquals(View.VISIBLE, join.findViewById(R.id.player_4).getVisibility());
		// Only the first names.length fields are typed, so players 3 and 4 stay empty and player 3
		// is the one flagged.
		names(join, "RakibFF", "Sakib99");
		click(join, R.id.xmp_join);
		assertEquals(REQUIRED, error(join, R.id.player_3));
		names(join, "RakibFF", "Sakib99", "Rony7");
		click(join, R.id.xmp_join);
		assertEquals(REQUIRED, error(join, R.id.player_4));
		assertEquals(View.GONE, join.findViewById(R.id.confirm_layout_view).getVisibility());

		names(join, "RakibFF", "Sakib99", "Rony7", "Jony5");
		pay(join, "Join Successfully");
		assertEquals("Player 4: Jony5", text(join, R.id.textview8));
		click(join, R.id.done_button);
		waitForText(next(join), R.id.xmp_balance, "BDT 500");
	}

	@Test
	public void serverRefusalsAreShownAndKeepTheConfirmScreen() {
		Activity main = signIn("tamim", "tamim789");
		Activity list = list(main, R.id.xmp_mode2_card);
		Activity join = join(list, 0);
		click(join, R.id.xmp_chip_3);
		names(join, "TamimPro", "Arif22", "Babu08", "Shuvo3");
		pay(join, "Insufficient Balance");
		assertEquals(View.VISIBLE, join.findViewById(R.id.confirm_layout_view).getVisibility());
		assertEquals(View.GONE, join.findViewById(R.id.xmp_join_success_bg).getVisibility());
		click(join, R.id.id_edit_players);
		click(join, R.id.xmp_chip_1);
		pay(join, "Join Successfully");

		// The list still shows the state it loaded before that join: 4 of 8 joined and a Join button.
		Activity again = join(list, 0);
		click(again, R.id.xmp_chip_3);
		names(again, "TamimPro", "Arif22", "Babu08", "Shuvo3");
		// A squad needs 4 places but only 8 - 5 = 3 remain, so the server answers Match Full.
		pay(again, "Match Full");
		click(again, R.id.id_edit_players);
		click(again, R.id.xmp_chip_1);
		// One place fits in the 3 left, so the server refuses this one because the user has
		// already joined.
		pay(again, "You have already joined this match");
		assertEquals(View.GONE, again.findViewById(R.id.xmp_join_success_bg).getVisibility());

		click(list, R.id.xmp_refresh);
		waitForVisible(list, R.id.xmp_games_view);
		assertEquals("Joined", text(row(list, R.id.xmp_games_view, 0), R.id.join_button));
		// After the refresh the row shows the join: 8 - 5 = 3 spots left.
		assertEquals("Only 3 spots are left", text(row(list, R.id.xmp_games_view, 0), R.id.spots));
	}

	/**
	 * Taps a mode card on main and returns only once the match recycler is visible, so callers can
	 * read rows at once.
	 */
	private Activity list(Activity main, int card) {
		click(main, card);
		Activity list = next(main);
		waitForVisible(list, R.id.xmp_games_view);
		return list;
	}

	/**
	 * Taps the join button of the given row and returns the screen that started.
	 */
	private Activity join(Activity list, int position) {
		row(list, R.id.xmp_games_view, position).findViewById(R.id.join_button).performClick();
		return next(list);
	}

	/**
	 * Types the names into the player fields in slot order and leaves later fields untouched; more
	 * than four names throws ArrayIndexOutOfBoundsException.
	 */
	private void names(Activity join, String... names) {
		int[] ids = {R.id.player_1, R.id.player_2, R.id.player_3, R.id.player_4};
		for (int i = 0; i < names.length; i++) {
			type(join, ids[i], names[i]);
		}
	}

	/** Confirms the typed names, pays and waits for the server's reply to be shown. */
	private void pay(Activity join, String reply) {
		click(join, R.id.xmp_join);
		// Fails here, with a clear assertion, if validation kept the form open, instead of later
		// at the pay tap.
		assertEquals(View.VISIBLE, join.findViewById(R.id.confirm_layout_view).getVisibility());
		clickForToast(join, R.id.confirm_and_pay, reply);
	}

	/**
	 * Checks the newest dialog's title, match name and description inside its decor view, then
	 * closes it and asserts it is dismissed before the next sheet is opened.
	 */
	private void assertSheet(String title, String match, String description) {
		Dialog sheet = latestDialog();
		assertTrue(sheet.isShowing());
		assertEquals(title, text(sheet.getWindow().getDecorView(), R.id.safin_title));
		assertEquals(match, text(sheet.getWindow().getDecorView(), R.id.safin_title_2));
		assertEquals(description, text(sheet.getWindow().getDecorView(), R.id.safin_description));
		sheet.findViewById(R.id.safin_close).performClick();
		assertFalse(sheet.isShowing());
	}

	/**
	 * Join on a full or closed row must start no activity; the list is then left with back, and
	 * the caller opens the next list from main.
	 */
	private void assertNothingStarts(Activity list, View row) {
		row.findViewById(R.id.join_button).performClick();
		assertNull(shadowOf(list).getNextStartedActivity());
		click(list, R.id.ivBack);
	}

	private void assertImage(View row, int drawable) {
		ImageView image = row.findViewById(R.id.safin_mode_img);
		// Compares the resource id the drawable was created from; a row with no drawable maps to
		// 0, so the test fails on the value rather than with a NullPointerException.
		assertEquals(drawable, image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Returns the field's error as a String, or null when none is set.
	 */
	private static String error(Activity join, int id) {
		CharSequence error = ((EditText) join.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}
}
