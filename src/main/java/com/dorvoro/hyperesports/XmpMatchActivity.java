/*
 * Shows the open matches of one game mode, taken from the "Type" intent extra, in a list with live
 * countdowns and per-user join state. onCreate wires views and the response listener in
 * initialize, then initializeLogic starts a one-second countdown task and, after the version,
 * package and VPN checks pass, POSTs to the stored Api base plus "table.php". The response fills a
 * join list and a match list, and the adapter reads both while binding rows. The countdown task
 * reads the same match list by adapter position, so the list and the adapter must stay in step.
 */
package com.dorvoro.hyperesports;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.FirebaseApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen's state lives in fields that the response listener, the adapter and the countdown
 * task all share, and all of them run on the main thread except the Timer callbacks, which hop
 * back through runOnUiThread.
 */
public class XmpMatchActivity extends AppCompatActivity {
	
	/**
	 * Runs the one-shot delayed tasks that swap the loading view for the list or the empty view
	 * after a response arrives.
	 */
	private Timer _timer = new Timer();
	/**
	 * Runs the per-second countdown; cancelled when the screen is destroyed.
	 */
	private Timer Countdown = new Timer();
	
	private String FORMAT = "";
	
	private LinearLayout xmp_games_bg;
	private LinearLayout tool_match;
	private LinearLayout xmp_loading_bg;
	private LinearLayout xmp_not_found_bg;
	private RecyclerView xmp_games_view;
	private ImageView ivBack;
	private TextView type_matches_tolbar;
	private ImageView xmp_refresh;
	private LinearLayout xmp_pw_2nd_bg;
	private TextView xmp_pw;
	private ProgressBar xmp_pw_pb;
	private TextView xmp_ntf;
	
	/**
	 * Request parameters, rebuilt as a new map before each request and cleared once the request is
	 * started.
	 */
	private HashMap<String, Object> Map = new HashMap<>();
	/**
	 * Scratch map for one join record while parsing "Table 2"; each record gets its own new map
	 * before being added to JoinStatusListMap.
	 */
	private HashMap<String, Object> JoinStatusMap = new HashMap<>();
	/**
	 * Kept as doubles and cast to int when used as an index; both are reset at the start of every
	 * _JoiningStatus call.
	 */
	private double JoinIndex = 0;
	private double JoinFound = 0;
	/**
	 * Scratch map for one match row while parsing "Table 1"; a new map is made per row so earlier
	 * rows in the list are not overwritten.
	 */
	private HashMap<String, Object> SafinMatchesMap = new HashMap<>();
	private HashMap<String, Object> MatchesCountMap = new HashMap<>();
	/**
	 * Written by _JoiningStatus and read straight after it in the same onBindViewHolder call, so
	 * its value only means something for the row being bound at that moment.
	 */
	private boolean Joined = false;
	
	/**
	 * One entry per joiner record, each holding "username" and "match_id"; it is filled before the
	 * match list, so it is ready when the adapter first binds rows.
	 */
	private ArrayList<HashMap<String, Object>> JoinStatusListMap = new ArrayList<>();
	/**
	 * Cleared rather than replaced on every response, so each adapter built here and the countdown
	 * task all hold the same list object.
	 */
	private ArrayList<HashMap<String, Object>> SafinMatchesListMap = new ArrayList<>();
	/**
	 * Holds the id of every match that passed the type and result filter; only its emptiness is
	 * used, to pick between the list view and the not-found view.
	 */
	private ArrayList<String> MatchesCountListString = new ArrayList<>();
	
	private SharedPreferences SAFIN_69X;
	private SharedPreferences Api;
	/**
	 * The pending delayed visibility task, kept so a refresh can cancel it before it overrides the
	 * loading state.
	 */
	private TimerTask T;
	private SharedPreferences Finish;
	private RequestNetwork Safin_Matches;
	private RequestNetwork.RequestListener _Safin_Matches_request_listener;
	private SharedPreferences User;
	
	/**
	 * One Intent reused for both the join screen and the details screen; extras put on it stay
	 * there for later launches, so a later launch also carries keys set by an earlier click.
	 */
	private Intent I = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.xmp_match);
		// initialize must run before initializeLogic, because it assigns
		// _Safin_Matches_request_listener, which initializeLogic passes to the first request.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		xmp_games_bg = findViewById(R.id.xmp_games_bg);
		tool_match = findViewById(R.id.tool_match);
		xmp_loading_bg = findViewById(R.id.xmp_loading_bg);
		xmp_not_found_bg = findViewById(R.id.xmp_not_found_bg);
		xmp_games_view = findViewById(R.id.xmp_games_view);
		ivBack = findViewById(R.id.ivBack);
		type_matches_tolbar = findViewById(R.id.type_matches_tolbar);
		xmp_refresh = findViewById(R.id.xmp_refresh);
		xmp_pw_2nd_bg = findViewById(R.id.xmp_pw_2nd_bg);
		xmp_pw = findViewById(R.id.xmp_pw);
		xmp_pw_pb = findViewById(R.id.xmp_pw_pb);
		xmp_ntf = findViewById(R.id.xmp_ntf);
		// The SAFIN_69X preferences supply the expected version name, the expected package name
		// and the access key; "Api" supplies the base address the request path is appended to.
		SAFIN_69X = getSharedPreferences("SAFIN_69X", Activity.MODE_PRIVATE);
		Api = getSharedPreferences("Api", Activity.MODE_PRIVATE);
		Finish = getSharedPreferences("Finish", Activity.MODE_PRIVATE);
		Safin_Matches = new RequestNetwork(this);
		User = getSharedPreferences("User", Activity.MODE_PRIVATE);
		
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		// Runs the same gate and request as initializeLogic, but also resets the visible state to
		// loading first.
		xmp_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// A visible loading view means a request is still in flight, so taps are ignored
				// until the listener hides it on success or error.
				if (xmp_loading_bg.getVisibility() == View.GONE) {
					try {
						// Reload only when the stored version and package name match and no VPN is active
						PackageManager pm = getPackageManager();
						String verName = pm.getPackageInfo(getPackageName(), 0).versionName;
						// The preference key comes from the inline object's toString; if the
						// stored value is missing, the default "" fails to match any real version
						// name and the screen closes.
						if (verName.equals(SAFIN_69X.getString(new Object() {
							int code;
							public String toString() {
								code = -1956816233; byte[] bytes = { (byte)(code >>> 10) }; return new String(bytes); 
							}
						}.toString(), ""))) {
							// Second check: the running package name must equal the value stored
							// under another key built the same way.
							if (getApplicationContext().getPackageName().equals(SAFIN_69X.getString(new Object() {
								int code;
								public String toString() {
									code = -1918338597; byte[] bytes = { (byte)(code >>> 15) }; return new String(bytes); 
								}
							}.toString(), ""))) {
								// When VpnDetection reports a VPN, a message is shown and the
								// whole task is closed instead of loading.
								if (VpnDetection.IsVpnConnected(getApplicationContext())) {
									SketchwareUtil.showMessage(getApplicationContext(), new Object() {
										int code;
										public String toString() {
											code = -1056023335; byte[] bytes = { (byte)(-202609995 >>> 3), (byte)(-1623030060 >>> 11), (byte)(1089068204 >>> 13), (byte)(2017493933 >>> 10), (byte)(-1290108949 >>> 19), (byte)(1974925132 >>> 12), (byte)(720484791 >>> 10), (byte)(-784898659 >>> 15), (byte)(1179670098 >>> 20), (byte)(-919483436 >>> 15), (byte)(-2071795218 >>> 9), (byte)(1778079445 >>> 24), (byte)(-2226440 >>> 4), (byte)(1567892342 >>> 3), (byte)(-1146026217 >>> 11), (byte)(-1761926335 >>> 11), (byte)(719737653 >>> 12), (byte)(1827333030 >>> 3), (byte)(-805110582 >>> 1), (byte)(-1039296271 >>> 6), (byte)(-512456218 >>> 16), (byte)(1295597972 >>> 2), (byte)(-1756030575 >>> 2), (byte)(code >>> 9) }; return new String(bytes); 
										}
									}.toString());
									// finishAffinity closes this activity and the ones below it in
									// the same task, not just this screen.
									finishAffinity();
								}
								else {
									// Cancelling a pending task stops an earlier response from
									// flipping the views back to the list or not-found state while
									// the new load is shown.
									if (T != null) {
										T.cancel();
										T = null ;
									}
									// Loading state: only the loading view is shown until the
									// response listener's delayed task picks the list or the empty
									// view.
									xmp_loading_bg.setVisibility(View.VISIBLE);
									xmp_not_found_bg.setVisibility(View.GONE);
									xmp_games_view.setVisibility(View.GONE);
									Map = new HashMap<>();
									Map.put("access_key", SAFIN_69X.getString(new Object() {
										int code;
										public String toString() {
											code = -1345348007; byte[] bytes = { (byte)(1096048893 >>> 24), (byte)(-1550261432 >>> 14), (byte)(-1352978746 >>> 1), (byte)(1706261703 >>> 24), (byte)(-1780401772 >>> 7), (byte)(605838583 >>> 6), (byte)(-5553134 >>> 5), (byte)(1524444768 >>> 10), (byte)(-1139991762 >>> 3), (byte)(code >>> 6) }; return new String(bytes); 
										}
									}.toString(), ""));
									Map.put("table1", "freefire");
									Map.put("table2", "joiners");
									Safin_Matches.setParams(Map, 0);
									// The request goes to the stored Api value plus "table.php";
									// with no stored Api value the path is just "table.php".
									Safin_Matches.startRequestNetwork("POST", Api.getString("Api", "").concat("table.php"), "", _Safin_Matches_request_listener);
									Map.clear();
								}
							}
							else {
								finishAffinity();
							}
						}
						else {
							finishAffinity();
						}
					} catch(Exception e) {
						e.printStackTrace();
						finishAffinity();
					}
				}
			}
		});
		
		// Used for both the first load and every refresh; each response rebuilds all lists from
		// scratch before filling them.
		_Safin_Matches_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// Clearing first means a response that lacks a table still leaves that table's
				// list empty rather than holding stale rows.
				JoinStatusMap.clear();
				JoinStatusListMap.clear();
				SafinMatchesMap.clear();
				SafinMatchesListMap.clear();
				MatchesCountListString.clear();
				try {
					// Join records are parsed in their own try, so a missing or malformed "Table
					// 2" only leaves the join list empty, and every match then binds as not
					// joined.
					JSONArray arr = new JSONObject(_param2).getJSONArray("Table 2");
					for (int _repeat15 = 0; _repeat15 < arr.length(); _repeat15++) {
						JSONObject obj = arr.getJSONObject(_repeat15);
						JoinStatusMap = new HashMap<>();
						JoinStatusMap.put("username", obj.getString("username"));
						JoinStatusMap.put("match_id", obj.getString("match_id"));
						JoinStatusListMap.add(JoinStatusMap);
					}
				} catch (Exception e) {
				}
				try {
					// A row is kept only when its "match_type" equals the "Type" extra and
					// "match_result" is exactly "NO"; for example a row with type "Clash Squad"
					// and result "YES" is skipped.
					JSONArray array = new JSONObject(_param2).getJSONArray("Table 1");
					for (int _repeat24 = 0; _repeat24 < array.length(); _repeat24++) {
						JSONObject ob = array.getJSONObject(_repeat24);
						if (ob.getString("match_type").equals(getIntent().getStringExtra("Type")) && ob.getString("match_result").equals("NO")) {
							if (ob.getString("match_type").equals(getIntent().getStringExtra("Type"))) {
								MatchesCountListString.add(ob.getString("id"));
							}
							SafinMatchesMap = new HashMap<>();
							SafinMatchesMap.put("id", ob.getString("id"));
							SafinMatchesMap.put("match_title", ob.getString("match_title"));
							SafinMatchesMap.put("match_time", ob.getString("match_time"));
							SafinMatchesMap.put("total_prize", ob.getString("total_prize"));
							SafinMatchesMap.put("per_kill", ob.getString("per_kill"));
							SafinMatchesMap.put("entry_fee", ob.getString("entry_fee"));
							SafinMatchesMap.put("entry_type", ob.getString("entry_type"));
							SafinMatchesMap.put("match_type", ob.getString("match_type"));
							SafinMatchesMap.put("version", ob.getString("version"));
							SafinMatchesMap.put("play_map", ob.getString("play_map"));
							SafinMatchesMap.put("registration", ob.getString("registration"));
							SafinMatchesMap.put("prize_details", ob.getString("prize_details"));
							SafinMatchesMap.put("total_player", ob.getString("total_player"));
							SafinMatchesMap.put("total_joiner", ob.getString("total_joiner"));
							SafinMatchesMap.put("match_result", ob.getString("match_result"));
							SafinMatchesMap.put("room_id", ob.getString("room_id"));
							SafinMatchesMap.put("room_password", ob.getString("room_password"));
							SafinMatchesMap.put("timer", ob.getString("timer"));
							SafinMatchesListMap.add(SafinMatchesMap);
						}
					}
					// Any exception while reading "Table 1", such as a row missing one of the keys
					// read below, skips this adapter swap, so the view keeps its earlier adapter
					// over the same now-cleared list.
					xmp_games_view.setAdapter(new Xmp_games_viewAdapter(SafinMatchesListMap));
					xmp_games_view.getAdapter().notifyDataSetChanged();
				} catch (Exception ee) {
				}
				// At least one id means a match passed the filter, so the list is shown; otherwise
				// the not-found view is shown.
				if (MatchesCountListString.size() > 0) {
					T = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									xmp_loading_bg.setVisibility(View.GONE);
									xmp_not_found_bg.setVisibility(View.GONE);
									xmp_games_view.setVisibility(View.VISIBLE);
								}
							});
						}
					};
					// Timer.schedule takes milliseconds, so the swap happens after a short delay
					// from SketchwareUtil.getRandom(36, 69), and the UI change runs on the main
					// thread through runOnUiThread.
					_timer.schedule(T, SketchwareUtil.getRandom(36, 69));
				}
				else {
					T = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									xmp_loading_bg.setVisibility(View.GONE);
									xmp_not_found_bg.setVisibility(View.VISIBLE);
									xmp_games_view.setVisibility(View.GONE);
								}
							});
						}
					};
					_timer.schedule(T, SketchwareUtil.getRandom(36, 69));
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// Hiding the loading view lets refresh ask again.
				xmp_loading_bg.setVisibility(View.GONE);
				SketchwareUtil.showMessage(getApplicationContext(), "Please check your network or try again.");
			}
		};
	}
	
	private void initializeLogic() {
		type_matches_tolbar.setText(getIntent().getStringExtra("Type"));
		_ProgressColors(xmp_pw_pb, "#625B71");
		// Vertical list; the cache size of 20 keeps up to 20 off-screen rows without rebinding
		// them.
		xmp_games_view.setLayoutManager(new LinearLayoutManager(this));
		xmp_games_view.setHasFixedSize(true);
		xmp_games_view.setItemViewCacheSize(20);
		xmp_games_view.setDrawingCacheEnabled(true);
		xmp_games_view.setDrawingCacheQuality(android.view.View.DRAWING_CACHE_QUALITY_HIGH);
		// Match "timer" values must be in this local-time pattern, for example "2024-05-01
		// 18:30:00"; anything else makes parse throw, and the empty catch skips the rest of that
		// pass.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		// Refreshes the countdown of every visible match once per second
		java.util.TimerTask timerTask = new java.util.TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// Only rows currently laid out are updated, so off-screen rows get
							// their text when onBindViewHolder runs for them.
							int childCount = xmp_games_view.getChildCount();
							long currentTime = System.currentTimeMillis();
							for (int i = 0; i < childCount; i++) {
								View itemView = xmp_games_view.getChildAt(i);
								// A row being added or removed reports NO_POSITION (-1), which the
								// range check below filters out along with positions past the list
								// end.
								int position = xmp_games_view.getChildAdapterPosition(itemView);
								if (position >= 0 && position < SafinMatchesListMap.size() && SafinMatchesListMap.get(position).containsKey("timer") && SafinMatchesListMap.get(position).get("timer") != null) {
									TextView xmp_timer = itemView.findViewById(R.id.xmp_timer);
									ImageView xmp_timer_img = itemView.findViewById(R.id.xmp_timer_img);
									TextView xmp_start_in = itemView.findViewById(R.id.xmp_start_in);
									String timerValue = SafinMatchesListMap.get(position).get("timer").toString();
									Date startTime = sdf.parse(timerValue);
									// Milliseconds left until the start time; zero or negative
									// switches the row to the started state.
									long timeRemaining = startTime.getTime() - currentTime;
									if (timeRemaining > 0) {
										// For example 90,061,000 ms gives 1 day, 25 % 24 = 1 hour,
										// 1501 % 60 = 1 minute and 90061 % 60 = 1 second, shown as
										// "01d 01h:01m:01s".
										long days = timeRemaining / (1000 * 60 * 60 * 24);
										long hours = timeRemaining / (1000 * 60 * 60) % 24;
										long minutes = timeRemaining / (1000 * 60) % 60;
										long seconds = timeRemaining / 1000 % 60;
										StringBuilder timeString = new StringBuilder();
										// Days appear only when non-zero, and hours only when days
										// or hours are non-zero, so 125,000 ms shows as "02m:05s".
										if (days > 0) {
											timeString.append(String.format(java.util.Locale.US, "%02d", days)).append("d ");
										}
										if (days > 0 || hours > 0) {
											timeString.append(String.format(java.util.Locale.US, "%02d", hours)).append("h:");
										}
										timeString.append(String.format(java.util.Locale.US, "%02d", minutes)).append("m:");
										timeString.append(String.format(java.util.Locale.US, "%02d", seconds)).append("s");
										// The null checks let rows whose layout lacks one of these
										// views still be updated.
										if (xmp_timer != null) {
											xmp_timer.setText(timeString.toString());
										}
										if (xmp_timer_img != null) {
											xmp_timer_img.setVisibility(View.VISIBLE);
										}
										if (xmp_start_in != null) {
											xmp_start_in.setVisibility(View.VISIBLE);
										}
									}
									else {
										// Once the start time has passed, a fixed message replaces
										// the countdown and the clock icon and "start in" label
										// are hidden.
										if (xmp_timer != null) {
											xmp_timer.setText("কাস্টম Ready Room Details থেকে নিন");
										}
										if (xmp_timer_img != null) {
											xmp_timer_img.setVisibility(View.GONE);
										}
										if (xmp_start_in != null) {
											xmp_start_in.setVisibility(View.GONE);
										}
									}
								}
							}
						} catch (Exception e) {
						}
					}
				});
			}
		};
		// Starts at once and repeats every 1000 ms until onDestroy cancels Countdown;
		// scheduleAtFixedRate tries to keep that rate even when one run is late.
		Countdown.scheduleAtFixedRate(timerTask, 0, 1000);
		FORMAT = "yyyy-MM-dd HH:mm:ss";
		try {
			// Load matches only when the stored version and package name match and no VPN is active
			PackageManager pm = getPackageManager();
			String verName = pm.getPackageInfo(getPackageName(), 0).versionName;
			if (verName.equals(SAFIN_69X.getString(new Object() {
				int code;
				public String toString() {
					code = -1956816233; byte[] bytes = { (byte)(code >>> 10) }; return new String(bytes); 
				}
			}.toString(), ""))) {
				if (getApplicationContext().getPackageName().equals(SAFIN_69X.getString(new Object() {
					int code;
					public String toString() {
						code = -1918338597; byte[] bytes = { (byte)(code >>> 15) }; return new String(bytes); 
					}
				}.toString(), ""))) {
					if (VpnDetection.IsVpnConnected(getApplicationContext())) {
						SketchwareUtil.showMessage(getApplicationContext(), new Object() {
							int code;
							public String toString() {
								code = -1056023335; byte[] bytes = { (byte)(-202609995 >>> 3), (byte)(-1623030060 >>> 11), (byte)(1089068204 >>> 13), (byte)(2017493933 >>> 10), (byte)(-1290108949 >>> 19), (byte)(1974925132 >>> 12), (byte)(720484791 >>> 10), (byte)(-784898659 >>> 15), (byte)(1179670098 >>> 20), (byte)(-919483436 >>> 15), (byte)(-2071795218 >>> 9), (byte)(1778079445 >>> 24), (byte)(-2226440 >>> 4), (byte)(1567892342 >>> 3), (byte)(-1146026217 >>> 11), (byte)(-1761926335 >>> 11), (byte)(719737653 >>> 12), (byte)(1827333030 >>> 3), (byte)(-805110582 >>> 1), (byte)(-1039296271 >>> 6), (byte)(-512456218 >>> 16), (byte)(1295597972 >>> 2), (byte)(-1756030575 >>> 2), (byte)(code >>> 9) }; return new String(bytes); 
							}
						}.toString());
						finishAffinity();
					}
					else {
						// Unlike the refresh path, the views are left as the layout sets them, so
						// the loading view's first visibility comes from the layout.
						Map = new HashMap<>();
						Map.put("access_key", SAFIN_69X.getString(new Object() {
							int code;
							public String toString() {
								code = -1345348007; byte[] bytes = { (byte)(1096048893 >>> 24), (byte)(-1550261432 >>> 14), (byte)(-1352978746 >>> 1), (byte)(1706261703 >>> 24), (byte)(-1780401772 >>> 7), (byte)(605838583 >>> 6), (byte)(-5553134 >>> 5), (byte)(1524444768 >>> 10), (byte)(-1139991762 >>> 3), (byte)(code >>> 6) }; return new String(bytes); 
							}
						}.toString(), ""));
						Map.put("table1", "freefire");
						Map.put("table2", "joiners");
						Safin_Matches.setParams(Map, 0);
						// The response arrives later through _Safin_Matches_request_listener;
						// nothing after this line waits for it.
						Safin_Matches.startRequestNetwork("POST", Api.getString("Api", "").concat("table.php"), "", _Safin_Matches_request_listener);
						Map.clear();
					}
				}
				else {
					finishAffinity();
				}
			}
			else {
				finishAffinity();
			}
		} catch(Exception e) {
			// Any failure in the checks, such as the package info lookup throwing, closes the task
			// just as a failed check does.
			e.printStackTrace();
			finishAffinity();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Closes only this screen, without any of the default back behavior.
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the per-second task so it no longer touches this screen's views after destruction.
		Countdown.cancel();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Makes the status bar transparent, lets the layout extend under it, and asks for dark
			// status bar icons on a light background.
			Window w = getWindow(); w.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); w.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); w.setStatusBarColor(Color.TRANSPARENT); w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}
	
	/**
	 * Binds one match map per row; it reads join state through the outer class's JoinStatusListMap
	 * and the Joined field, and timers through SafinMatchesListMap.
	 */
	public class Xmp_games_viewAdapter extends RecyclerView.Adapter<Xmp_games_viewAdapter.ViewHolder> {
		ArrayList<HashMap<String, Object>> _data;
		
		public Xmp_games_viewAdapter(ArrayList<HashMap<String, Object>> _arr) {
			// Keeps the caller's list as it is, so later changes to SafinMatchesListMap show up
			// here after the next notify or rebind.
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			// Inflated with no parent, so the layout params are set by hand to fill the row width
			// and wrap the height.
			View _v = _inflater.inflate(R.layout.safin_matches, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final CardView safin_games_card = _view.findViewById(R.id.safin_games_card);
			final TextView safin_game_id = _view.findViewById(R.id.safin_game_id);
			final LinearLayout safin_game_bg = _view.findViewById(R.id.safin_game_bg);
			final LinearLayout safin_1st_d_bg = _view.findViewById(R.id.safin_1st_d_bg);
			final LinearLayout safin_2nd_d_bg = _view.findViewById(R.id.safin_2nd_d_bg);
			final LinearLayout safin_3rd_d_bg = _view.findViewById(R.id.safin_3rd_d_bg);
			final LinearLayout sain_4th_d_bg = _view.findViewById(R.id.sain_4th_d_bg);
			final LinearLayout layoutbro = _view.findViewById(R.id.layoutbro);
			final LinearLayout safin_timer_bg = _view.findViewById(R.id.safin_timer_bg);
			final ImageView safin_mode_img = _view.findViewById(R.id.safin_mode_img);
			final LinearLayout safin_d1_bg = _view.findViewById(R.id.safin_d1_bg);
			final TextView safin_title = _view.findViewById(R.id.safin_title);
			final TextView safin_time = _view.findViewById(R.id.safin_time);
			final LinearLayout safin_win_prize_bg = _view.findViewById(R.id.safin_win_prize_bg);
			final LinearLayout safin_entry_type_bg = _view.findViewById(R.id.safin_entry_type_bg);
			final LinearLayout safin_entry_fee_bg = _view.findViewById(R.id.safin_entry_fee_bg);
			final TextView safin_win_prize = _view.findViewById(R.id.safin_win_prize);
			final LinearLayout safin_win_prize_value_bg = _view.findViewById(R.id.safin_win_prize_value_bg);
			final TextView safin_win_prize_value = _view.findViewById(R.id.safin_win_prize_value);
			final TextView safin_entry_type = _view.findViewById(R.id.safin_entry_type);
			final LinearLayout safin_entry_type_value_bg = _view.findViewById(R.id.safin_entry_type_value_bg);
			final TextView safin_entry_type_value = _view.findViewById(R.id.safin_entry_type_value);
			final TextView safin_entry_fee = _view.findViewById(R.id.safin_entry_fee);
			final LinearLayout safin_entry_fee_value_bg = _view.findViewById(R.id.safin_entry_fee_value_bg);
			final TextView safin_entry_fee_value = _view.findViewById(R.id.safin_entry_fee_value);
			final LinearLayout safin_per_kill_bg = _view.findViewById(R.id.safin_per_kill_bg);
			final LinearLayout safin_map_bg = _view.findViewById(R.id.safin_map_bg);
			final LinearLayout safin_version_bg = _view.findViewById(R.id.safin_version_bg);
			final TextView safin_per_kill = _view.findViewById(R.id.safin_per_kill);
			final LinearLayout safin_per_kill_value_bg = _view.findViewById(R.id.safin_per_kill_value_bg);
			final TextView safin_per_kill_value = _view.findViewById(R.id.safin_per_kill_value);
			final TextView safin_map = _view.findViewById(R.id.safin_map);
			final LinearLayout safin_map_value_bg = _view.findViewById(R.id.safin_map_value_bg);
			final TextView safin_map_value = _view.findViewById(R.id.safin_map_value);
			final TextView safin_version = _view.findViewById(R.id.safin_version);
			final LinearLayout safin_version_value_bg = _view.findViewById(R.id.safin_version_value_bg);
			final TextView safin_version_value = _view.findViewById(R.id.safin_version_value);
			final LinearLayout safin_progress_bg = _view.findViewById(R.id.safin_progress_bg);
			final MaterialButton join_button = _view.findViewById(R.id.join_button);
			final ProgressBar safin_progress = _view.findViewById(R.id.safin_progress);
			final LinearLayout safin_progress_2nd_bg = _view.findViewById(R.id.safin_progress_2nd_bg);
			final TextView spots = _view.findViewById(R.id.spots);
			final TextView playercount = _view.findViewById(R.id.playercount);
			final LinearLayout safin_room_details_bg = _view.findViewById(R.id.safin_room_details_bg);
			final LinearLayout safin_total_prize_details_bg = _view.findViewById(R.id.safin_total_prize_details_bg);
			final ImageView imageview5 = _view.findViewById(R.id.imageview5);
			final TextView textview9 = _view.findViewById(R.id.textview9);
			final ImageView imageview6 = _view.findViewById(R.id.imageview6);
			final ImageView imageview7 = _view.findViewById(R.id.imageview7);
			final TextView safin_total_prize_details = _view.findViewById(R.id.safin_total_prize_details);
			final ImageView imageview8 = _view.findViewById(R.id.imageview8);
			final LinearLayout linear34 = _view.findViewById(R.id.linear34);
			final ImageView xmp_timer_img = _view.findViewById(R.id.xmp_timer_img);
			final TextView xmp_start_in = _view.findViewById(R.id.xmp_start_in);
			final TextView timer_id = _view.findViewById(R.id.timer_id);
			final TextView xmp_timer = _view.findViewById(R.id.xmp_timer);
			
			// Must run before the join button branch below, because that branch reads the Joined
			// field this call sets.
			_JoiningStatus(_data.get(_position).get("id").toString());
			// Both detail panels get a white fill, 10 px corners and a 3 px blue border, with a
			// white ripple on press.
			_RippleRound(safin_room_details_bg, "#ffffff", "#ffffff", 10, 3, "#1976d2");
			_RippleRound(safin_total_prize_details_bg, "#ffffff", "#ffffff", 10, 3, "#1976d2");
			safin_game_id.setText("#".concat(_data.get(_position).get("id").toString()));
			safin_title.setText(_data.get(_position).get("match_title").toString());
			safin_time.setText(_data.get(_position).get("match_time").toString());
			// Money fields are shown as the raw server value followed by " TK", for example "500"
			// becomes "500 TK".
			safin_win_prize_value.setText(_data.get(_position).get("total_prize").toString().concat(" ".concat("TK")));
			safin_entry_type_value.setText(_data.get(_position).get("entry_type").toString());
			safin_entry_fee_value.setText(_data.get(_position).get("entry_fee").toString().concat(" ".concat("TK")));
			safin_per_kill_value.setText(_data.get(_position).get("per_kill").toString().concat(" ".concat("TK")));
			safin_map_value.setText(_data.get(_position).get("play_map").toString());
			safin_version_value.setText(_data.get(_position).get("version").toString());
			// Counts are parsed as doubles and cast to int, so a value such as "50" or "50.0"
			// gives 50 for the bar's maximum and progress.
			safin_progress.setMax((int)Double.parseDouble(_data.get(_position).get("total_player").toString()));
			safin_progress.setProgress((int)Double.parseDouble(_data.get(_position).get("total_joiner").toString()));
			playercount.setText(_data.get(_position).get("total_joiner").toString().concat("/".concat(_data.get(_position).get("total_player").toString())));
			// A full or over-full match reads "Only 0 spots are left" so the count never goes
			// negative.
			if (Double.parseDouble(_data.get(_position).get("total_player").toString()) == Double.parseDouble(_data.get(_position).get("total_joiner").toString()) || Double.parseDouble(_data.get(_position).get("total_player").toString()) < Double.parseDouble(_data.get(_position).get("total_joiner").toString())) {
				spots.setText("Only 0 spots are left");
			}
			else {
				// For example total_player 50 and total_joiner 48 give "Only 2 spots are left".
				spots.setText("Only ".concat(String.valueOf((long)(Double.parseDouble(_data.get(_position).get("total_player").toString()) - Double.parseDouble(_data.get(_position).get("total_joiner").toString()))).concat(" spots are left")));
			}
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
				// Sets the countdown when the row is bound, so it is right before the next
				// per-second tick updates it; same format and rules as the countdown task.
				if (SafinMatchesListMap.get(_position).containsKey("timer") && SafinMatchesListMap.get(_position).get("timer") != null) {
					String timerValue = SafinMatchesListMap.get(_position).get("timer").toString();
					Date startTime = sdf.parse(timerValue);
					Date currentTime = new Date();
					// Exactly at the start time the row still shows "00m:00s", and the started
					// message appears from the next instant on.
					if (!currentTime.after(startTime)) {
						long timeRemaining = startTime.getTime() - currentTime.getTime();
						long days = timeRemaining / (1000 * 60 * 60 * 24);
						long hours = timeRemaining / (1000 * 60 * 60) % 24;
						long minutes = timeRemaining / (1000 * 60) % 60;
						long seconds = timeRemaining / 1000 % 60;
						StringBuilder timeString = new StringBuilder();
						if (days > 0) {
							timeString.append(String.format(java.util.Locale.US, "%02d", days)).append("d ");
						}
						if (days > 0 || hours > 0) {
							timeString.append(String.format(java.util.Locale.US, "%02d", hours)).append("h:");
						}
						timeString.append(String.format(java.util.Locale.US, "%02d", minutes)).append("m:");
						timeString.append(String.format(java.util.Locale.US, "%02d", seconds)).append("s");
						xmp_timer.setText(timeString.toString());
						xmp_timer_img.setVisibility(View.VISIBLE);
						xmp_start_in.setVisibility(View.VISIBLE);
					}
					else {
						xmp_timer.setText("কাস্টম Ready Room Details থেকে নিন");
						xmp_timer_img.setVisibility(View.GONE);
						xmp_start_in.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				// A start time that fails to parse hides the icon and label and leaves xmp_timer's
				// text unchanged.
				xmp_timer_img.setVisibility(View.GONE);
				xmp_start_in.setVisibility(View.GONE);
			}
			safin_total_prize_details_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Each tap builds a new bottom sheet from safin_details and fills it with this
					// row's title and prize details.
					final BottomSheetDialog Sheet = new BottomSheetDialog(XmpMatchActivity.this);
					View sheetView = getLayoutInflater().inflate(R.layout.safin_details, null);
					Sheet.setContentView(sheetView);
					// Clears the sheet container's default background and tint so the inflated
					// layout's own shape shows.
					View parentView = Sheet.findViewById(R.id.design_bottom_sheet);
					parentView.setBackgroundResource(android.R.color.transparent);
					parentView.setBackgroundTintList(null);
					
					ImageView safin_close = sheetView.findViewById(R.id.safin_close);
					TextView safin_title = sheetView.findViewById(R.id.safin_title);
					TextView safin_title_2 = sheetView.findViewById(R.id.safin_title_2);
					TextView safin_description = sheetView.findViewById(R.id.safin_description);
					
					safin_title.setText("TOTAL WINPRIZE");
					safin_title_2.setText(_data.get(_position).get("match_title").toString());
					safin_description.setText(_data.get(_position).get("prize_details").toString());
					
					safin_close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							Sheet.dismiss();
						}
					});
					Sheet.show();
				}
			});
			// Button state is chosen in this order: joined, then registration closed, then full,
			// then open; a joined user keeps room access even when the match is closed or full.
			if (Joined) {
				join_button.setText("Joined");
				join_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						
					}
				});
				safin_room_details_bg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						// Room details open only when both the room id and password are non-empty,
						// for example "Room ID: 1234 Password: abcd".
						if (!_data.get(_position).get("room_id").toString().isEmpty() && !_data.get(_position).get("room_password").toString().isEmpty()) {
							final BottomSheetDialog Sheet = new BottomSheetDialog(XmpMatchActivity.this);
							View sheetView = getLayoutInflater().inflate(R.layout.safin_details, null);
							Sheet.setContentView(sheetView);
							View parentView = Sheet.findViewById(R.id.design_bottom_sheet);
							parentView.setBackgroundResource(android.R.color.transparent);
							parentView.setBackgroundTintList(null);
							
							ImageView safin_close = sheetView.findViewById(R.id.safin_close);
							TextView safin_title = sheetView.findViewById(R.id.safin_title);
							TextView safin_title2 = sheetView.findViewById(R.id.safin_title_2);
							TextView safin_description = sheetView.findViewById(R.id.safin_description);
							
							safin_title.setText("ROOM DETAILS");
							safin_title2.setText(_data.get(_position).get("match_title").toString());
							safin_description.setText("Room ID:".concat(" ".concat(_data.get(_position).get("room_id").toString().concat(" ".concat("Password:".concat(" ".concat(_data.get(_position).get("room_password").toString())))))));
							
							safin_close.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View _view) {
									Sheet.dismiss();
								}
							});
							Sheet.show();
						}
						else {
							SketchwareUtil.showMessage(getApplicationContext(), "Room details not available");
						}
					}
				});
			}
			else if (_data.get(_position).get("registration").toString().equals("Closed")) {
				// Only the exact value "Closed" blocks joining; any other registration value falls
				// through to the full check.
				join_button.setText("Registration Closed");
				join_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						
					}
				});
				safin_room_details_bg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						SketchwareUtil.showMessage(getApplicationContext(), "Room details not available");
					}
				});
			}
			else if (Double.parseDouble(_data.get(_position).get("total_player").toString()) == Double.parseDouble(_data.get(_position).get("total_joiner").toString()) || Double.parseDouble(_data.get(_position).get("total_player").toString()) < Double.parseDouble(_data.get(_position).get("total_joiner").toString())) {
				// Same rule as the spots text: joiners equal to or above the player count mean
				// full.
				join_button.setText("Match Full");
				join_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						
					}
				});
				safin_room_details_bg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						SketchwareUtil.showMessage(getApplicationContext(), "Room details not available");
					}
				});
			}
			else {
				// The spaces pad the label; tapping opens XmpJoinActivity with this row's id,
				// title, time, prize, fee and entry type.
				join_button.setText("  Join  ");
				join_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						I.setClass(getApplicationContext(), XmpJoinActivity.class);
						I.putExtra("Id", _data.get(_position).get("id").toString());
						I.putExtra("Title", _data.get(_position).get("match_title").toString());
						I.putExtra("Dat", _data.get(_position).get("match_time").toString());
						I.putExtra("Win Prize", _data.get(_position).get("total_prize").toString());
						I.putExtra("Entry Fee", _data.get(_position).get("entry_fee").toString());
						I.putExtra("Entry Type", _data.get(_position).get("entry_type").toString());
						startActivity(I);
					}
				});
				safin_room_details_bg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						SketchwareUtil.showMessage(getApplicationContext(), "Room details not available");
					}
				});
			}
			// Tapping the card anywhere outside the buttons opens the match details screen with
			// its own set of extras.
			safin_games_card.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					I.setClass(getApplicationContext(), XmpMatchDetailsActivity.class);
					I.putExtra("Id", _data.get(_position).get("id").toString());
					I.putExtra("Entry Type", _data.get(_position).get("entry_type").toString());
					I.putExtra("Version", _data.get(_position).get("version").toString());
					I.putExtra("Map", _data.get(_position).get("play_map").toString());
					I.putExtra("Entry Fee", _data.get(_position).get("entry_fee").toString());
					I.putExtra("Win Prize", _data.get(_position).get("total_prize").toString());
					startActivity(I);
				}
			});
			// Picks the mode image from the "Type" extra; any other value leaves the image from
			// the recycled or freshly inflated layout.
			if (getIntent().getStringExtra("Type").equals("Battle Royale")) {
				safin_mode_img.setImageResource(R.drawable.xmp_mode2_img);
			}
			else if (getIntent().getStringExtra("Type").equals("Clash Squad")) {
				safin_mode_img.setImageResource(R.drawable.xmp_mode3_img);
			}
			else if (getIntent().getStringExtra("Type").equals("Lone Wolf")) {
				safin_mode_img.setImageResource(R.drawable.xmp_mode4_img);
			}
			else if (getIntent().getStringExtra("Type").equals("CS 2 VS 2")) {
				safin_mode_img.setImageResource(R.drawable.xmp_mode1_img);
			}
			else if (getIntent().getStringExtra("Type").equals("BR Survival")) {
				safin_mode_img.setImageResource(R.drawable.xmp_ff_5_bg);
			}
			else if (getIntent().getStringExtra("Type").equals("Free")) {
				safin_mode_img.setImageResource(R.drawable.xmp_ff_6_bg);
			}
		}
		
		@Override
		public int getItemCount() {
			// Row count follows the shared list, so it drops to zero as soon as a new response
			// clears the list.
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
	
	
	public void _ProgressColors(final ProgressBar _progressbar, final String _colors) {
		// SRC_IN recolors only the drawn pixels of the spinner, keeping its shape.
		_progressbar.getIndeterminateDrawable().setColorFilter(Color.parseColor(_colors), PorterDuff.Mode.SRC_IN); 
	}
	
	
	/**
	 * Builds a rounded, bordered background with a press ripple; _round and _stroke are in pixels,
	 * not dp.
	 */
	public void _RippleRound(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeColor) {
		GradientDrawable gradient = new GradientDrawable();
		gradient.setColor(Color.parseColor(_focus));
		gradient.setCornerRadius((float)_round);
		// The stroke color works with or without a leading "#", since it is stripped and put back:
		// "1976d2" and "#1976d2" both give "#1976d2".
		gradient.setStroke((int) _stroke,Color.parseColor("#" + _strokeColor.replace("#", "")));
		
		// A single empty state set makes the ripple use _pressed in every state; the gradient is
		// the content and no mask is given.
		RippleDrawable ripple = new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[]{(Color.parseColor(_pressed))}), gradient, null);
		_view.setBackground(ripple);
	}
	
	
	/**
	 * Scans every join record for one whose username equals the stored "Username" and whose match
	 * id equals _MatchID, and sets Joined from the result.
	 */
	public void _JoiningStatus(final String _MatchID) {
		JoinIndex = 0;
		JoinFound = 0;
		// JoinIndex moves with the loop counter, so both point at the same record on every pass.
		for(int _repeat21 = 0; _repeat21 < JoinStatusListMap.size(); _repeat21++) {
			// With no stored username the comparison is against "", so only records with an empty
			// username can match.
			if (JoinStatusListMap.get((int)JoinIndex).get("username").toString().equals(User.getString("Username", ""))) {
				if (JoinStatusListMap.get((int)JoinIndex).get("match_id").toString().equals(_MatchID)) {
					JoinFound = 1;
					Joined = true;
				}
			}
			JoinIndex++;
		}
		// Joined is set to false only when no record matched, so one match anywhere is enough to
		// mark the row joined.
		if (JoinFound == 0) {
			Joined = false;
		}
	}
	
	
	public void _XmpTotalPrizeDetails(final String _title, final String _details) {
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both bounds are inclusive: for 36 and 69, nextInt(34) gives 0 to 33, which shifts to 36
		// to 69.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Only positions whose checked flag is true are kept, returned as doubles in the array's
		// key order.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts a dp value to pixels with the current display density, for example 10 dp at
		// density 2.0 gives 20.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
}
