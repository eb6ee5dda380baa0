/*
 * Tests of the main screen against the seeded server: the play tab's per-mode counts and cards,
 * the slide pager with its dots and timer, the my-matches, results and profile tabs, and the
 * screens opened from them. replaceServer stands in for a server that returns empty replies or
 * drops connections, to check empty states and how often requests are retried. The expected
 * counts, amounts and names come from the seed file.
 */
package com.dorvoro.hyperesports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** The main screen's four tabs and the screens its rows open. */
public class MainScreenTest extends AppDriver {

	/**
	 * Seed notice text, expected both in the home notice view and in the notice dialog.
	 */
	private static final String NOTICE = "Welcome to Hyper Esports! New tournaments every night at 9 PM.";

	@Test
	public void playTabCountsOpenMatchesPerModeAndCardsOpenTheirMode() {
		Activity main = signIn("rakib", "pass123");
		// Open (NO) matches only, by mode: finished #9, #10, #11 are not counted.
		waitForText(main, R.id.xmp_mode1_found, "2 matches found");
		assertEquals("1 matches found", text(main, R.id.xmp_mode2_found));
		assertEquals("1 matches found", text(main, R.id.xmp_mode3_found));
		assertEquals("2 matches found", text(main, R.id.xmp_mode4_found));
		assertEquals("1 Matches Found", text(main, R.id.xmp_mode5_found));
		assertEquals("1 matches found", text(main, R.id.xmp_mode6_found));
		int[] cards = {R.id.xmp_mode1_card, R.id.xmp_mode2_card, R.id.xmp_mode3_card, R.id.xmp_mode4_card, R.id.xmp_mode6_card};
		String[] types = {"Battle Royale", "Clash Squad", "Lone Wolf", "CS 2 VS 2", "Free"};
		for (int i = 0; i < cards.length; i++) {
			click(main, cards[i]);
			// Each intent is removed as it is read, so the next pass sees only its own card's
			// start.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(XmpMatchActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(types[i], started.getStringExtra("Type"));
		}
		click(main, R.id.xmp_mode5_card);
		Activity matches = next(main);
		assertTrue(matches instanceof XmpMatchActivity);
		assertEquals("BR Survival", matches.getIntent().getStringExtra("Type"));
	}

	@Test
	public void slidesFillThePagerAndDotsAdvanceAndOpenTheirUrl() {
		Activity main = signIn("rakib", "pass123");
		ViewPager pager = main.findViewById(R.id.ViewPage);
		RecyclerView dots = main.findViewById(R.id.RecyclerView);
		waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getAdapter().getItemCount());
		assertEquals(View.VISIBLE, dots.getVisibility());
		assertEquals(0, pager.getCurrentItem());
		pager.getChildAt(0).findViewById(R.id.Image).performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/tournaments", view.getDataString());
		// The timer shows page 0, then page 1, 3 s apart.
		waitFor(() -> pager.getCurrentItem() == 1);
		// After a mode card has opened the match list, a slide still opens its own url.
		click(main, R.id.xmp_mode1_card);
		assertEquals(XmpMatchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		pager.getChildAt(1).findViewById(R.id.Image).performClick();
		Intent rules = shadowOf(main).getNextStartedActivity();
		// A null component marks an implicit view intent rather than one of the app's screens.
		assertNull(rules.getComponent());
		assertEquals(Intent.ACTION_VIEW, rules.getAction());
		assertEquals("https://example.com/rules", rules.getDataString());
	}

	@Test
	public void slidesThatFailToLoadAreAskedForAgainAfterAPause() throws Exception {
		Intent toMain = signInIntent("rakib", "pass123");
		AtomicInteger connections = replaceServer(false);
		open(toMain);
		idleFor(1000);
		int tried = connections.get();
		// Asking again at once would connect on every turn of the looper, hundreds of times a second.
		idleFor(1000);
		assertTrue(connections.get() - tried < 10);
		int waited = connections.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> connections.get() > waited);
	}

	@Test
	public void emptyRepliesShowEmptySlidesMatchesAndPlayers() throws Exception {
		Intent toMain = signInIntent("rakib", "pass123");
		replaceServer(true);
		Activity main = open(toMain);
		ViewPager pager = main.findViewById(R.id.ViewPage);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(0, pager.getAdapter().getCount());
		assertEquals(View.GONE, main.findViewById(R.id.RecyclerView).getVisibility());
		// The auto-advance ticks 3 s after the slides reply, over no slides.
		idleFor(3500);
		tab(main, 1);
		waitForVisible(main, R.id.FoundView1);
		tab(main, 3);
		click(main, R.id.xmp_top_players_bg);
		Activity top = next(main);
		waitFor(() -> ((RecyclerView) top.findViewById(R.id.xmp_top_players_view)).getAdapter() != null);
		assertEquals(0, ((RecyclerView) top.findViewById(R.id.xmp_top_players_view)).getAdapter().getItemCount());
	}

	@Test
	public void profileShowsTheUserAndTheNoticeDialogOnlyOnce() {
		Activity main = signIn("rakib", "pass123");
		waitForText(main, R.id.xmp_username, "rakib");
		assertEquals("12", text(main, R.id.xmp_match_played));
		assertEquals("350", text(main, R.id.xmp_won_amount));
		assertEquals("BDT 700", text(main, R.id.xmp_balance));
		assertEquals(NOTICE, text(main, R.id.xmp_home_notice));
		SharedPreferences user = user();
		assertEquals("500", user.getString("Deposit Balance", ""));
		assertEquals("200", user.getString("Winning Balance", ""));
		Dialog notice = latestDialog();
		assertTrue(notice.isShowing());
		assertEquals(NOTICE, text(notice.getWindow().getDecorView(), R.id.safin_notice_text));
		notice.findViewById(R.id.safin_okay_button).performClick();
		assertFalse(notice.isShowing());
		// The profile tab loads the user again: the same values, but no second notice.
		type(main, R.id.xmp_username, "");
		tab(main, 3);
		assertEquals(View.VISIBLE, main.findViewById(R.id.xmp_profile_bg).getVisibility());
		waitForText(main, R.id.xmp_username, "rakib");
		assertEquals("BDT 700", text(main, R.id.xmp_balance));
		// The latest dialog is still the same object, so no second notice was created.
		assertSame(notice, latestDialog());
	}

	@Test
	public void myMatchesTabListsTheUsersJoinsNewestFirst() {
		Activity main = signIn("rakib", "pass123");
		tab(main, 1);
		waitForVisible(main, R.id.xmp_my_matches_view);
		assertEquals(View.GONE, main.findViewById(R.id.LoadingView1).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.FoundView1).getVisibility());
		assertEquals(5, ((RecyclerView) main.findViewById(R.id.xmp_my_matches_view)).getAdapter().getItemCount());
		View first = row(main, R.id.xmp_my_matches_view, 0);
		assertEquals("1", text(first, R.id.xmp_position));
		assertEquals("#7", text(first, R.id.m_matchno));
		assertEquals("Survival Night #7", text(first, R.id.m_title));
		assertEquals("2025-01-09 17:00:00", text(first, R.id.m_time_date));
		assertEquals("TK 15", text(first, R.id.m_amountpaid));
		assertEquals("Won Amount: 0 TK", text(first, R.id.m_wonamount));
		View last = row(main, R.id.xmp_my_matches_view, 4);
		assertEquals("#9", text(last, R.id.m_matchno));
		assertEquals("Won Amount: 150 TK", text(last, R.id.m_wonamount));
		server.stop();
		tab(main, 0);
		tab(main, 1);
		waitForToast("Please check your network or try again.");
		assertEquals(View.GONE, main.findViewById(R.id.LoadingView1).getVisibility());
	}

	@Test
	public void aMyMatchesReplyAfterTheUserWentBackToPlayLeavesPlayShown() {
		Activity main = signIn("rakib", "pass123");
		waitFor(() -> ((ViewPager) main.findViewById(R.id.ViewPage)).getAdapter() != null);
		BottomNavigationView navigation = main.findViewById(R.id.Navigation);
		navigation.setSelectedItemId(1);
		navigation.setSelectedItemId(0);
		waitFor(() -> ((RecyclerView) main.findViewById(R.id.xmp_my_matches_view)).getAdapter() != null);
		idleFor(300);
		assertEquals(View.VISIBLE, main.findViewById(R.id.Scroll).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.xmp_my_matches_bg).getVisibility());
	}

	@Test
	public void myMatchesTabShowsTheEmptyStateForANewUser() {
		Activity main = register("zara");
		tab(main, 1);
		waitForVisible(main, R.id.FoundView1);
		assertEquals("No matches found", text(main, R.id.xmp_mm_nmf));
		assertEquals(View.GONE, main.findViewById(R.id.xmp_my_matches_view).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.LoadingView1).getVisibility());
	}

	@Test
	public void resultsChipsShowOnlyFinishedMatchesOfTheirModeAndARowOpensItsDetails() {
		Activity main = signIn("rakib", "pass123");
		waitForText(main, R.id.xmp_mode1_found, "2 matches found");
		tab(main, 2);
		assertEquals(View.VISIBLE, main.findViewById(R.id.xmp_results_bg).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.xmp_result_view).getVisibility());
		// Lone Wolf and BR Survival have open matches only: the empty state.
		for (int chip : new int[] {R.id.xmp_cr3, R.id.xmp_cr5}) {
			click(main, chip);
			waitForVisible(main, R.id.FoundView2);
			assertEquals("No results found", text(main, R.id.nomatchesfound));
			assertEquals(View.GONE, main.findViewById(R.id.xmp_result_view).getVisibility());
		}
		click(main, R.id.xmp_cr2);
		waitForVisible(main, R.id.xmp_result_view);
		assertEquals(View.GONE, main.findViewById(R.id.FoundView2).getVisibility());
		View card = shownResult(main);
		assertEquals("#10", text(card, R.id.safin_game_id));
		assertEquals("Clash Squad Cup #10", text(card, R.id.safin_title));
		assertEquals("05/12/2024 at 09:00 PM", text(card, R.id.safin_time));
		assertEquals("1500 TK", text(card, R.id.safin_win_prize_value));
		assertEquals("50 TK", text(card, R.id.safin_entry_fee_value));
		assertEquals("Squad", text(card, R.id.safin_entry_type_value));
		card.performClick();
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(XmpMatchDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("10", details.getStringExtra("Id"));
		assertEquals("Squad", details.getStringExtra("Entry Type"));
		assertEquals("TPP", details.getStringExtra("Version"));
		assertEquals("Bermuda", details.getStringExtra("Map"));
		assertEquals("50", details.getStringExtra("Entry Fee"));
		assertEquals("1500", details.getStringExtra("Win Prize"));
	}

	@Test
	public void matchDetailsFromAResultShowsItsFieldsAndPlayers() {
		Activity main = signIn("rakib", "pass123");
		waitForText(main, R.id.xmp_mode1_found, "2 matches found");
		tab(main, 2);
		click(main, R.id.xmp_cr6);
		waitForVisible(main, R.id.xmp_result_view);
		shownResult(main).performClick();
		Activity details = next(main);
		assertTrue(details instanceof XmpMatchDetailsActivity);
		assertEquals("Solo", text(details, R.id.xmp_entry_type_value));
		assertEquals("TPP", text(details, R.id.xmp_version_value));
		assertEquals("Bermuda", text(details, R.id.xmp_map_value));
		assertEquals("Free", text(details, R.id.xmp_match_type_value));
		assertEquals("0 TK", text(details, R.id.xmp_entry_fee_value));
		assertEquals("100 TK", text(details, R.id.xmp_winning_prize_value));
		waitForVisible(details, R.id.informationtool);
		assertEquals(View.GONE, details.findViewById(R.id.xmp_pw_bg).getVisibility());
		assertEquals(2, ((RecyclerView) details.findViewById(R.id.details_recyclerview)).getAdapter().getItemCount());
		assertEquals("RakibFF", text(row(details, R.id.details_recyclerview, 0), R.id.safin_name));
		View second = row(details, R.id.details_recyclerview, 1);
		assertEquals("2", text(second, R.id.safin_position));
		assertEquals("TamimPro", text(second, R.id.safin_name));
	}

	@Test
	public void topPlayersRanksByWinningsWithMedalsForTheTopThree() {
		Activity main = register("zara");
		tab(main, 3);
		click(main, R.id.xmp_top_players_bg);
		Activity top = next(main);
		assertTrue(top instanceof XmpTopPlayersActivity);
		waitFor(() -> ((RecyclerView) top.findViewById(R.id.xmp_top_players_view)).getAdapter() != null);
		assertEquals(4, ((RecyclerView) top.findViewById(R.id.xmp_top_players_view)).getAdapter().getItemCount());
		String[][] expected = {{"\ud83e\udd47", "nadia", "900 TK"}, {"\ud83e\udd48", "rakib", "350 TK"},
			{"\ud83e\udd49", "tamim", "120 TK"}, {"4", "zara", "0 TK"}};
		for (int i = 0; i < expected.length; i++) {
			View r = row(top, R.id.xmp_top_players_view, i);
			assertEquals(expected[i][0], text(r, R.id.safin_position));
			assertEquals(expected[i][1], text(r, R.id.safin_username));
			assertEquals(expected[i][2], text(r, R.id.safin_amount));
		}
	}

	@Test
	public void developerProfileShowsTitleAndNameAndBackFinishes() {
		Activity main = signIn("rakib", "pass123");
		tab(main, 3);
		click(main, R.id.xmp_developer_profile_bg);
		Activity dev = next(main);
		assertTrue(dev instanceof XmpDeveloperActivity);
		for (int res : new int[] {R.string.developer_title, R.string.developer_name}) {
			ArrayList<View> found = new ArrayList<>();
			dev.getWindow().getDecorView().findViewsWithText(found, dev.getString(res), View.FIND_VIEWS_WITH_TEXT);
			assertEquals(1, found.size());
			assertEquals(View.VISIBLE, found.get(0).getVisibility());
		}
		assertFalse(dev.isFinishing());
		click(dev, R.id.xmp_back);
		assertTrue(dev.isFinishing());
	}

	/** Signs up a new user through the login screen's "new user" link; returns the main screen. */
	private Activity register(String name) {
		Activity login = launch();
		click(login, R.id.xmp_ianur);
		Activity reg = next(login);
		type(reg, R.id.xmp_username, name);
		type(reg, R.id.xmp_email, name + "@example.com");
		type(reg, R.id.xmp_phone, "01710000099");
		type(reg, R.id.xmp_password, "zara123");
		((CheckBox) reg.findViewById(R.id.xmp_tac)).setChecked(true);
		click(reg, R.id.xmp_ca);
		return next(reg);
	}

	/** Selects a bottom tab once the play tab's slides have loaded (their reply resets the shared timer task). */
	private void tab(Activity main, int item) {
		waitFor(() -> ((ViewPager) main.findViewById(R.id.ViewPage)).getAdapter() != null);
		((BottomNavigationView) main.findViewById(R.id.Navigation)).setSelectedItemId(item);
		// Idles so the tab change's posted work runs before the test looks at the views.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The one result card shown (rows of other modes are bound but hidden). */
	private View shownResult(Activity main) {
		RecyclerView rv = main.findViewById(R.id.xmp_result_view);
		View shown = null;
		for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
			View card = row(main, R.id.xmp_result_view, i).findViewById(R.id.safin_games_card);
			if (card.getVisibility() == View.VISIBLE) {
				// Fails if a second card is visible. When no card is visible the method returns
				// null.
				assertNull(shown);
				shown = card;
			}
		}
		return shown;
	}
}
