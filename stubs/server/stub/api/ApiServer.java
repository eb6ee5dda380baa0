// Stand-in for the app's real HTTP API server (which cannot be had here),
// used by the tests and the start command. State lives in memory, loaded from a seed file.
package stub.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
	/** The seed file's shape; every record is a flat map of strings, as a PHP API would send them. */
	static class State {
		String access_key = "";
		Map<String, String> settings = new HashMap<>();
		List<Map<String, String>> users = new ArrayList<>();
		List<Map<String, String>> matches = new ArrayList<>();
		List<Map<String, String>> joiners = new ArrayList<>();
		List<Map<String, String>> entries = new ArrayList<>();
		List<Map<String, String>> addmoney = new ArrayList<>();
		List<Map<String, String>> withdraws = new ArrayList<>();
		List<Map<String, String>> sliders = new ArrayList<>();
	}

	private static final String[] GAME_FIELDS = {"id", "match_type", "match_title", "match_time", "total_prize",
		"per_kill", "entry_fee", "entry_type", "version", "play_map", "match_result"};
	private static final String[] TABLE_FIELDS = {"id", "match_type", "match_title", "match_time", "total_prize",
		"per_kill", "entry_fee", "entry_type", "version", "play_map", "match_result", "registration",
		"prize_details", "total_player", "total_joiner", "room_id", "room_password", "timer"};
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final State state;
	private final Map<List<String>, Integer> payments = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private final HttpServer server;
	private final ExecutorService pool;

	private ApiServer(State state, int port) throws IOException {
		this.state = state;
		for (Map<String, String> s : state.sliders)
			images.put(s.get("image"), png(s.getOrDefault("color", "#1976D2")));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "api-stub");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
	}

	/** Loads the seed, binds 127.0.0.1 on a free port and starts serving. */
	public static ApiServer start(Path seed) throws IOException {
		return start(seed, 0);
	}

	/** The same on the given port, so a test can bring the server back where the app looks for it. */
	public static ApiServer start(Path seed, int port) throws IOException {
		State state;
		try (Reader r = Files.newBufferedReader(seed, UTF_8)) {
			state = new Gson().fromJson(r, State.class);
		}
		ApiServer api = new ApiServer(state, port);
		api.server.start();
		return api;
	}

	/** Base address, e.g. "http://127.0.0.1:PORT/"; the app appends "User/". */
	public String host() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Makes one add-money transaction valid (payment stand-in); it can be credited once. */
	public synchronized void registerPayment(String method, String trxid, int amount) {
		payments.put(List.of(method, trxid), amount);
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/images/")) {
				byte[] img;
				synchronized (this) {
					img = images.get(path.substring("/images/".length()));
				}
				if (img == null) send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(UTF_8));
				else send(ex, 200, "image/png", img);
				return;
			}
			if (path.equals("/User") || path.equals("/User/")) {
				text(ex, "OK");
				return;
			}
			if (!path.startsWith("/User/")) {
				send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(UTF_8));
				return;
			}
			Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), UTF_8));
			Object reply;
			synchronized (this) {
				reply = api(path.substring("/User/".length()), f);
			}
			if (reply == null) send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(UTF_8));
			else if (reply instanceof String s) text(ex, s);
			else send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	/** Returns a String (sent as text), a List/Map (sent as JSON), or null for an unknown file. */
	private Object api(String file, Map<String, String> f) {
		if (!state.access_key.equals(f.get("access_key"))) return "Invalid access key";
		String type = s(f, "type");
		return switch (file) {
			case "authentication.php" -> authentication(type, f);
			case "users.php" -> users(type, f);
			case "games.php" -> type.equals("getdata") ? pickAll(state.matches, GAME_FIELDS) : unknown();
			case "table.php" -> table(f);
			case "join.php" -> join(type, f);
			case "joiners.php" -> joiners(type, f);
			case "addmoney.php" -> addmoney(type, f);
			case "withdraw.php" -> withdraw(type, f);
			case "sliders.php" -> type.equals("sliders") ? sliders() : unknown();
			case "leaderboard.php" -> type.equals("leaderboard") ? leaderboard() : unknown();
			default -> null;
		};
	}

	private Object authentication(String type, Map<String, String> f) {
		Map<String, String> u = user(s(f, "username"));
		if (type.equals("sign_in")) {
			if (u == null || !u.get("password").equals(s(f, "password"))) return "Wrong username or password";
			u.put("device_id", s(f, "device_id"));
			u.put("fcm_key", s(f, "fcm_key"));
			return "Login Successful";
		}
		if (type.equals("sign_up")) {
			if (u != null) return "Username already taken";
			u = new LinkedHashMap<>();
			for (String k : new String[] {"username", "email", "number", "password", "device_id", "fcm_key"})
				u.put(k, s(f, k));
			for (String k : new String[] {"deposit_balance", "winning_balance", "total_play", "total_win"})
				u.put(k, "0");
			state.users.add(u);
			return "Registration Successful! Logging in...";
		}
		return unknown();
	}

	private Object users(String type, Map<String, String> f) {
		if (!type.equals("one") && !type.equals("password")) return unknown();
		Map<String, String> u = user(s(f, "username"));
		if (u == null) return "User not found";
		if (type.equals("password")) {
			if (!u.get("password").equals(s(f, "old_password"))) return "Old password is incorrect";
			u.put("password", s(f, "new_password"));
			return "Password Changed Successfully";
		}
		Map<String, String> out = pick(u, "username", "email", "number", "total_play", "total_win",
			"deposit_balance", "winning_balance", "fcm_key");
		out.putAll(pick(state.settings, "notice", "bkash_number", "rocket_number", "nagad_number"));
		return out;
	}

	private Object table(Map<String, String> f) {
		if (!s(f, "table1").equals("freefire") || !s(f, "table2").equals("joiners")) return "Unknown table";
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("Table 1", pickAll(state.matches, TABLE_FIELDS));
		out.put("Table 2", pickAll(state.joiners, "username", "match_id"));
		return out;
	}

	private Object join(String type, Map<String, String> f) {
		int size = switch (type) {
			case "solo" -> 1;
			case "duo" -> 2;
			case "squad" -> 4;
			default -> 0;
		};
		if (size == 0) return unknown();
		String id = s(f, "match_id"), username = s(f, "username");
		Map<String, String> m = find(state.matches, "id", id);
		if (m == null) return "Match not found";
		if (!"Open".equals(m.get("registration"))) return "Registration Closed";
		long joined = n(m.get("total_joiner"));
		if (joined + size > n(m.get("total_player"))) return "Match Full";
		for (Map<String, String> j : state.joiners)
			if (username.equals(j.get("username")) && id.equals(j.get("match_id"))) return "You have already joined this match";
		Map<String, String> u = user(username);
		if (u == null) return "User not found";
		long fee = n(m.get("entry_fee")) * size;
		long deposit = n(u.get("deposit_balance")), winning = n(u.get("winning_balance"));
		if (deposit + winning < fee) return "Insufficient Balance";
		long fromDeposit = Math.min(deposit, fee);
		u.put("deposit_balance", String.valueOf(deposit - fromDeposit));
		u.put("winning_balance", String.valueOf(winning - (fee - fromDeposit)));
		u.put("total_play", String.valueOf(n(u.get("total_play")) + 1));
		String[] names = {"name", "name2", "name3", "name4"};
		for (int i = 0; i < size; i++)
			state.joiners.add(record("username", username, "match_id", id, "name", s(f, names[i])));
		state.entries.add(record("username", username, "match_id", id, "joined_at", now(),
			"paid", String.valueOf(fee), "winnings", "0", "status", "debited"));
		m.put("total_joiner", String.valueOf(joined + size));
		return "Join Successfully";
	}

	private Object joiners(String type, Map<String, String> f) {
		List<Map<String, String>> out = new ArrayList<>();
		if (type.equals("my_matches")) {
			for (Map<String, String> e : state.entries) {
				if (!s(f, "username").equals(e.get("username"))) continue;
				Map<String, String> m = find(state.matches, "id", e.get("match_id"));
				out.add(0, record("match_id", s(e, "match_id"), "match_title", m == null ? "" : s(m, "match_title"),
					"joined_at", s(e, "joined_at"), "paid", s(e, "paid"), "winnings", s(e, "winnings"), "status", s(e, "status")));
			}
			return out;
		}
		if (type.equals("getdata")) {
			for (Map<String, String> j : state.joiners)
				if (s(f, "id").equals(j.get("match_id"))) out.add(pick(j, "name", "username", "match_id"));
			return out;
		}
		return unknown();
	}

	private Object addmoney(String type, Map<String, String> f) {
		if (type.equals("my_addmoney")) return mine(state.addmoney, f, "method", "amount", "request_at", "trxid");
		if (!type.equals("addmoney")) return unknown();
		Map<String, String> u = user(s(f, "username"));
		if (u == null) return "User not found";
		String method = s(f, "method"), trxid = s(f, "trxid");
		if (find(state.addmoney, "trxid", trxid) != null) return "Transaction not found";
		Integer amount = payments.remove(List.of(method, trxid));
		if (amount == null) return "Transaction not found";
		u.put("deposit_balance", String.valueOf(n(u.get("deposit_balance")) + amount));
		state.addmoney.add(record("username", u.get("username"), "method", method, "amount", String.valueOf(amount),
			"request_at", now(), "trxid", trxid));
		return "Add Money Successful";
	}

	private Object withdraw(String type, Map<String, String> f) {
		if (type.equals("my_withdraw")) return mine(state.withdraws, f, "method", "amount", "request_at", "number", "status");
		if (!type.equals("request")) return unknown();
		Map<String, String> u = user(s(f, "username"));
		if (u == null) return "User not found";
		String amount = s(f, "amount").trim();
		if (!amount.matches("[0-9]{1,9}") || Long.parseLong(amount) <= 0) return "Invalid amount";
		long winning = n(u.get("winning_balance"));
		if (Long.parseLong(amount) > winning) return "Insufficient winning balance";
		u.put("winning_balance", String.valueOf(winning - Long.parseLong(amount)));
		state.withdraws.add(record("username", u.get("username"), "method", s(f, "method"), "number", s(f, "number"),
			"amount", String.valueOf(Long.parseLong(amount)), "request_at", now(), "status", "pending"));
		return "Withdraw Request Successful";
	}

	private Object sliders() {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> s : state.sliders)
			out.add(record("image_url", host() + "images/" + s.get("image"), "url", s(s, "url")));
		return out;
	}

	private Object leaderboard() {
		List<Map<String, String>> out = pickAll(state.users, "username", "total_win");
		out.sort(Comparator.comparingLong((Map<String, String> u) -> n(u.get("total_win"))).reversed());
		return out;
	}

	/** The caller's own rows of a history list, newest first. */
	private List<Map<String, String>> mine(List<Map<String, String>> list, Map<String, String> f, String... keys) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : list)
			if (s(f, "username").equals(r.get("username"))) out.add(pick(r, keys));
		Collections.reverse(out);
		return out;
	}

	private Map<String, String> user(String username) {
		return find(state.users, "username", username);
	}

	private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
		for (Map<String, String> r : list)
			if (value != null && value.equals(r.get(key))) return r;
		return null;
	}

	private static Map<String, String> pick(Map<String, String> src, String... keys) {
		Map<String, String> out = new LinkedHashMap<>();
		for (String k : keys) out.put(k, s(src, k));
		return out;
	}

	private static List<Map<String, String>> pickAll(List<Map<String, String>> list, String... keys) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : list) out.add(pick(r, keys));
		return out;
	}

	private static Map<String, String> record(String... kv) {
		Map<String, String> out = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) out.put(kv[i], kv[i + 1]);
		return out;
	}

	private static String s(Map<String, String> m, String key) {
		String v = m.get(key);
		return v == null ? "" : v;
	}

	private static long n(String v) {
		try {
			return (long) Double.parseDouble(v);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String unknown() {
		return "Unknown type";
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private static Map<String, String> form(String body) {
		Map<String, String> f = new HashMap<>();
		for (String part : body.split("&")) {
			if (part.isEmpty()) continue;
			int i = part.indexOf('=');
			String k = i < 0 ? part : part.substring(0, i), v = i < 0 ? "" : part.substring(i + 1);
			f.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
		}
		return f;
	}

	private static byte[] png(String color) throws IOException {
		BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.decode(color).getRGB();
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void text(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "text/plain; charset=utf-8", body.getBytes(UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
