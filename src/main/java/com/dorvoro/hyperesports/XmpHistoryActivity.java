/*
 * Shows one of three histories (money added, match entries, withdrawals) for the username stored
 * in the User preferences, picked with three chips. Checking a chip cancels any pending view
 * switch and shows the progress panel. It then records the chip's tag in HistoryType and posts an
 * access key, a type and the username to a URL built from the Api preferences. The shared listener
 * drops replies whose tag is not HistoryType, parses the body into a list of maps with Gson and
 * gives it to that view's adapter. After a short random delay on the shared Timer, it shows either
 * the list or the empty-notice panel. The chip listeners are set only when the stored version and
 * package checks pass and no VPN is found; otherwise the activity finishes its task.
 */
package com.dorvoro.hyperesports;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class XmpHistoryActivity extends AppCompatActivity {
	
	/**
	 * One Timer thread runs every delayed view switch. It is cancelled in onDestroy, and after
	 * that it accepts no more tasks.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear3;
	private LinearLayout xmp_my_history_toolbar;
	private HorizontalScrollView hscroll2;
	private LinearLayout xmp_pw_bg;
	private LinearLayout xmp_ntf_bg;
	private RecyclerView xmp_add_money_view;
	private RecyclerView xmp_match_entry_view;
	private RecyclerView xmp_withdraw_transaction_view;
	private ImageButton imageview2;
	private TextView xmp_my_history;
	private ChipGroup historychipgroup;
	private Chip xmp_addmoney;
	private Chip xmp_matchentry;
	private Chip xmp_withdrawtransaction;
	private LinearLayout xmp_pw_2nd_bg;
	private TextView xmp_pw;
	private ProgressBar xmp_pw_pb;
	private TextView xmp_ntf;
	
	/**
	 * The view switch still waiting on _timer, if any. Each chip tap cancels it, so a switch
	 * queued for an earlier chip cannot show its list over the newer request's progress panel.
	 */
	private TimerTask refreshTask;
	/**
	 * The tag of the list asked for last; replies for any other are dropped.
	 */
	private String HistoryType = "";
	private SharedPreferences Api;
	private SharedPreferences User;
	private RequestNetwork Safin_History;
	private RequestNetwork.RequestListener _Safin_History_request_listener;
	/**
	 * Request body. Each chip tap replaces it with a fresh map before filling it.
	 */
	private HashMap<String, Object> Map = new HashMap<>();
	/**
	 * Rows of the last withdrawal reply. The field is replaced by each parsed list, and the
	 * adapter built from it keeps this same object rather than a copy.
	 */
	private ArrayList<HashMap<String, Object>> Withdraw = new ArrayList<>();
	/**
	 * Holds the stored version, package name and access key that initializeLogic checks and sends.
	 * It is read with keys assembled from bytes at run time.
	 */
	private SharedPreferences SAFIN_69X;
	/**
	 * Rows of the last match-entry reply, handed as they are to the match-entry adapter.
	 */
	private ArrayList<HashMap<String, Object>> Statistics = new ArrayList<>();
	/**
	 * Rows of the last add-money reply, handed as they are to the add-money adapter.
	 */
	private ArrayList<HashMap<String, Object>> AddMoney = new ArrayList<>();
	private SharedPreferences XMP_HT;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.xmp_history);
		// initialize must run before initializeLogic, because the latter uses the views,
		// preferences and listener set up here.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear3 = findViewById(R.id.linear3);
		xmp_my_history_toolbar = findViewById(R.id.xmp_my_history_toolbar);
		hscroll2 = findViewById(R.id.hscroll2);
		xmp_pw_bg = findViewById(R.id.xmp_pw_bg);
		xmp_ntf_bg = findViewById(R.id.xmp_ntf_bg);
		xmp_add_money_view = findViewById(R.id.xmp_add_money_view);
		xmp_match_entry_view = findViewById(R.id.xmp_match_entry_view);
		xmp_withdraw_transaction_view = findViewById(R.id.xmp_withdraw_transaction_view);
		imageview2 = findViewById(R.id.imageview2);
		xmp_my_history = findViewById(R.id.xmp_my_history);
		historychipgroup = findViewById(R.id.historychipgroup);
		xmp_addmoney = findViewById(R.id.xmp_addmoney);
		xmp_matchentry = findViewById(R.id.xmp_matchentry);
		xmp_withdrawtransaction = findViewById(R.id.xmp_withdrawtransaction);
		xmp_pw_2nd_bg = findViewById(R.id.xmp_pw_2nd_bg);
		xmp_pw = findViewById(R.id.xmp_pw);
		xmp_pw_pb = findViewById(R.id.xmp_pw_pb);
		xmp_ntf = findViewById(R.id.xmp_ntf);
		Api = getSharedPreferences("Api", Activity.MODE_PRIVATE);
		User = getSharedPreferences("User", Activity.MODE_PRIVATE);
		// One RequestNetwork serves all three chips, and replies are told apart by the tag each
		// request carries.
		Safin_History = new RequestNetwork(this);
		SAFIN_69X = getSharedPreferences("SAFIN_69X", Activity.MODE_PRIVATE);
		XMP_HT = getSharedPreferences("XMP_HT", Activity.MODE_PRIVATE);
		
		imageview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		// Shared by all three chip requests: _param1 is the request's tag and _param2 the reply
		// body.
		_Safin_History_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3)  {
				// A late reply for a chip the user has left would replace the newer chip's list.
				if (!_param1.equals(HistoryType)) {
					return;
				}
				// All three lists are emptied, not just the one being reloaded. Since each adapter
				// holds the very list it was given, the adapters of the other two views lose their
				// rows too.
				AddMoney.clear();
				Statistics.clear();
				Withdraw.clear();
				// The three tag tests compare against different strings, so each accepted reply
				// fills exactly one view.
				if (_param1.equals("Add Money")) {
					try {
						// The TypeToken keeps the generic list type at run time so Gson builds
						// maps. JSON numbers inside arrive as Double, so an amount of 500 later
						// shows as "500.0".
						AddMoney = new Gson().fromJson(_param2, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					} catch (Exception e) {
						// A reply that is not a JSON list leaves the list empty and is told.
						SketchwareUtil.showMessage(getApplicationContext(), "Please check your network or try again.");
					}
					// An empty body or a JSON null parses to null, which stands for an empty list.
					if (AddMoney == null) {
						AddMoney = new ArrayList<>();
					}
					// A new adapter is set on every reply, so the view always shows the list just
					// parsed.
					xmp_add_money_view.setAdapter(new Xmp_add_money_viewAdapter(AddMoney));
					// A non-empty list shows this view and an empty one shows the notice panel
					// instead. In both cases the progress panel is hidden.
					if (AddMoney.size() > 0) {
						// Built fresh and stored in refreshTask, so a later chip tap can cancel it
						// before it runs.
						refreshTask = new TimerTask() {
							@Override
							public void run() {
								// The task runs on the Timer's own thread, so it hops to the UI
								// thread, the only one allowed to touch views.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										xmp_pw_bg.setVisibility(View.GONE);
										xmp_ntf_bg.setVisibility(View.GONE);
										xmp_add_money_view.setVisibility(View.VISIBLE);
										xmp_match_entry_view.setVisibility(View.GONE);
										xmp_withdraw_transaction_view.setVisibility(View.GONE);
									}
								});
							}
						};
						// The delay, in milliseconds, comes from SketchwareUtil.getRandom(36, 69).
						_timer.schedule(refreshTask, SketchwareUtil.getRandom(36, 69));
					}
					else {
						refreshTask = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										xmp_pw_bg.setVisibility(View.GONE);
										xmp_ntf_bg.setVisibility(View.VISIBLE);
										xmp_add_money_view.setVisibility(View.GONE);
										xmp_match_entry_view.setVisibility(View.GONE);
										xmp_withdraw_transaction_view.setVisibility(View.GONE);
									}
								});
							}
						};
						_timer.schedule(refreshTask, SketchwareUtil.getRandom(36, 69));
					}
				}
				// Same steps as the Add Money branch, applied to match entries and
				// xmp_match_entry_view.
				if (_param1.equals("Match Entry")) {
					try {
						Statistics = new Gson().fromJson(_param2, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					} catch (Exception e) {
						// A reply that is not a JSON list leaves the list empty and is told.
						SketchwareUtil.showMessage(getApplicationContext(), "Please check your network or try again.");
					}
					// An empty body or a JSON null parses to null, which stands for an empty list.
					if (Statistics == null) {
						Statistics = new ArrayList<>();
					}
					xmp_match_entry_view.setAdapter(new Xmp_match_entry_viewAdapter(Statistics));
					if (Statistics.size() > 0) {
						refreshTask = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										xmp_pw_bg.setVisibility(View.GONE);
										xmp_ntf_bg.setVisibility(View.GONE);
										xmp_add_money_view.setVisibility(View.GONE);
										xmp_match_entry_view.setVisibility(View.VISIBLE);
										xmp_withdraw_transaction_view.setVisibility(View.GONE);
									}
								});
							}
						};
						_timer.schedule(refreshTask, SketchwareUtil.getRandom(36, 69));
					}
					else {
						refreshTask = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										xmp_pw_bg.setVisibility(View.GONE);
										xmp_ntf_bg.setVisibility(View.VISIBLE);
										xmp_add_money_view.setVisibility(View.GONE);
										xmp_match_entry_view.setVisibility(View.GONE);
										xmp_withdraw_transaction_view.setVisibility(View.GONE);
									}
								});
							}
						};
						_timer.schedule(refreshTask, SketchwareUtil.getRandom(36, 69));
					}
				}
				// Same steps as the Add Money branch, applied to withdrawals and
				// xmp_withdraw_transaction_view.
				if (_param1.equals("Withdraw History")) {
					try {
						Withdraw = new Gson().fromJson(_param2, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					} catch (Exception e) {
						// A reply that is not a JSON list leaves the list empty and is told.
						SketchwareUtil.showMessage(getApplicationContext(), "Please check your network or try again.");
					}
					// An empty body or a JSON null parses to null, which stands for an empty list.
					if (Withdraw == null) {
						Withdraw = new ArrayList<>();
					}
					xmp_withdraw_transaction_view.setAdapter(new Xmp_withdraw_transaction_viewAdapter(Withdraw));
					if (Withdraw.size() > 0) {
						refreshTask = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										xmp_pw_bg.setVisibility(View.GONE);
										xmp_ntf_bg.setVisibility(View.GONE);
										xmp_add_money_view.setVisibility(View.GONE);
										xmp_match_entry_view.setVisibility(View.GONE);
										xmp_withdraw_transaction_view.setVisibility(View.VISIBLE);
									}
								});
							}
						};
						_timer.schedule(refreshTask, SketchwareUtil.getRandom(36, 69));
					}
					else {
						refreshTask = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										xmp_pw_bg.setVisibility(View.GONE);
										xmp_ntf_bg.setVisibility(View.VISIBLE);
										xmp_add_money_view.setVisibility(View.GONE);
										xmp_match_entry_view.setVisibility(View.GONE);
										xmp_withdraw_transaction_view.setVisibility(View.GONE);
									}
								});
							}
						};
						_timer.schedule(refreshTask, SketchwareUtil.getRandom(36, 69));
					}
				}
			}
			
			// A failed request for the chip asked for last hides the progress panel and tells the
			// user; tapping a chip asks again.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// An error for a chip the user has already left is ignored, so it does not hide
				// the newer request's progress panel.
				if (_param1.equals(HistoryType)) {
					xmp_pw_bg.setVisibility(View.GONE);
					SketchwareUtil.showMessage(getApplicationContext(), "Please check your network or try again.");
				}
			}
		};
	}
	
	private void initializeLogic() {
		// Each list gets a vertical LinearLayoutManager; a RecyclerView without one shows no rows.
		xmp_add_money_view.setLayoutManager(new LinearLayoutManager(this));
		xmp_match_entry_view.setLayoutManager(new LinearLayoutManager(this));
		xmp_withdraw_transaction_view.setLayoutManager(new LinearLayoutManager(this));
		// Tints the progress spinner before any request can show it.
		_ProgressColors(xmp_pw_pb, "#625B71");
		// These find the same chips as the fields xmp_addmoney, xmp_matchentry and
		// xmp_withdrawtransaction. The labels set here replace whatever the layout gave them.
		Chip chip = findViewById(R.id.xmp_addmoney);
		chip.setText("Add Money");
		Chip chip1 = findViewById(R.id.xmp_matchentry);
		chip1.setText("Match Entry");
		Chip chip2 = findViewById(R.id.xmp_withdrawtransaction);
		chip2.setText("Withdraw Transaction");
		// Any exception in the checks below, such as a failed package lookup or a null
		// versionName, is caught and finishes the task just like a failed check.
		try {
			// The app closes unless the stored version and package name match this build
			if (getPackageManager().getPackageInfo(getPackageName(), 0).versionName.equals(SAFIN_69X.getString(new Object() {
				public String toString() {
					byte[] bytes = new byte[1];
					bytes[0] = (byte)(-1956816233>>>10);
					return new String(bytes);
				}
			}.toString(), ""))) {
				// This check uses the application context's package name and compares it with the
				// value under a second stored key.
				if (getApplicationContext().getPackageName().equals(SAFIN_69X.getString(new Object() {
					public String toString() {
						byte[] bytes = new byte[1];
						bytes[0] = (byte)(-1918338597>>>15);
						return new String(bytes);
					}
				}.toString(), ""))) {
					// The app also closes while a VPN is connected
					if (VpnDetection.IsVpnConnected(getApplicationContext())) {
						// The message text is assembled from bytes at run time and shown, and then
						// every activity in the task is finished.
						SketchwareUtil.showMessage(getApplicationContext(), new Object() {
							public String toString() {
								byte[] bytes = new byte[24];
								bytes[0] = (byte)(-202609995>>>3);
								bytes[1] = (byte)(-1623030060>>>11);
								bytes[2] = (byte)(1089068204>>>13);
								bytes[3] = (byte)(2017493933>>>10);
								bytes[4] = (byte)(-1290108949>>>19);
								bytes[5] = (byte)(1974925132>>>12);
								bytes[6] = (byte)(720484791>>>10);
								bytes[7] = (byte)(-784898659>>>15);
								bytes[8] = (byte)(1179670098>>>20);
								bytes[9] = (byte)(-919483436>>>15);
								bytes[10] = (byte)(-2071795218>>>9);
								bytes[11] = (byte)(1778079445>>>24);
								bytes[12] = (byte)(-2226440>>>4);
								bytes[13] = (byte)(1567892342>>>3);
								bytes[14] = (byte)(-1146026217>>>11);
								bytes[15] = (byte)(-1761926335>>>11);
								bytes[16] = (byte)(719737653>>>12);
								bytes[17] = (byte)(1827333030>>>3);
								bytes[18] = (byte)(-805110582>>>1);
								bytes[19] = (byte)(-1039296271>>>6);
								bytes[20] = (byte)(-512456218>>>16);
								bytes[21] = (byte)(1295597972>>>2);
								bytes[22] = (byte)(-1756030575>>>2);
								bytes[23] = (byte)(-1056023335>>>9);
								return new String(bytes);
							}
						}.toString());
						finishAffinity();
					}
					else {
						// Only a change to checked starts a request; unchecking a chip does
						// nothing.
						chip.setOnCheckedChangeListener((_param1, _param2)  -> {
							final boolean _isChecked = _param2;
							if (_isChecked) {
								// Cancelling is needed because a switch queued by the previous
								// reply could otherwise fire after the progress panel below is
								// shown, and hide it.
								if (refreshTask != null) {
									refreshTask.cancel();
									refreshTask = null;
								}
								xmp_pw_bg.setVisibility(View.VISIBLE);
								xmp_ntf_bg.setVisibility(View.GONE);
								xmp_add_money_view.setVisibility(View.GONE);
								xmp_match_entry_view.setVisibility(View.GONE);
								xmp_withdraw_transaction_view.setVisibility(View.GONE);
								// A fresh map for each tap, so the map passed to setParams for an
								// earlier request is not the one being filled now.
								Map = new HashMap<>();
								// The access key comes from the SAFIN_69X preferences and falls back
								// to an empty string when absent.
								Map.put("access_key", SAFIN_69X.getString(new Object() {
									public String toString() {
										byte[] bytes = new byte[10];
										bytes[0] = (byte)(1096048893>>24);
										bytes[1] = (byte)(-1550261432>>14);
										bytes[2] = (byte)(-1352978746>>1);
										bytes[3] = (byte)(1706261703>>24);
										bytes[4] = (byte)(-1780401772>>7);
										bytes[5] = (byte)(605838583>>6);
										bytes[6] = (byte)(-5553134>>5);
										bytes[7] = (byte)(1524444768>>10);
										bytes[8] = (byte)(-1139991762>>3);
										bytes[9] = (byte)(-1345348007>>6);
										return new String(bytes);
									}
								}.toString(), ""));
								Map.put("type", "my_addmoney");
								Map.put("username", User.getString("Username", ""));
								Safin_History.setParams(Map, 0);
								// HistoryType is set before the request starts, so the reply
								// tagged "Add Money" passes the listener's filter and any reply
								// for an earlier chip is dropped.
								HistoryType = "Add Money";
								// The URL is the stored Api base followed by addmoney.php. The
								// third argument is the tag the listener matches against
								// HistoryType.
								Safin_History.startRequestNetwork("POST", Api.getString("Api", "").concat("addmoney.php"), "Add Money", _Safin_History_request_listener);
								Map.clear();
							}
						});
						chip1.setOnCheckedChangeListener((_param1, _param2)  -> {
							final boolean _isChecked = _param2;
							if (_isChecked) {
								if (refreshTask != null) {
									refreshTask.cancel();
									refreshTask = null;
								}
								xmp_pw_bg.setVisibility(View.VISIBLE);
								xmp_ntf_bg.setVisibility(View.GONE);
								xmp_add_money_view.setVisibility(View.GONE);
								xmp_match_entry_view.setVisibility(View.GONE);
								xmp_withdraw_transaction_view.setVisibility(View.GONE);
								Map = new HashMap<>();
								Map.put("access_key", SAFIN_69X.getString(new Object() {
									public String toString() {
										byte[] bytes = new byte[10];
										bytes[0] = (byte)(1096048893>>24);
										bytes[1] = (byte)(-1550261432>>14);
										bytes[2] = (byte)(-1352978746>>1);
										bytes[3] = (byte)(1706261703>>24);
										bytes[4] = (byte)(-1780401772>>7);
										bytes[5] = (byte)(605838583>>6);
										bytes[6] = (byte)(-5553134>>5);
										bytes[7] = (byte)(1524444768>>10);
										bytes[8] = (byte)(-1139991762>>3);
										bytes[9] = (byte)(-1345348007>>6);
										return new String(bytes);
									}
								}.toString(), ""));
								// Same request as the add-money chip, but with type my_matches,
								// tag "Match Entry" and joiners.php.
								Map.put("type", "my_matches");
								Map.put("username", User.getString("Username", ""));
								Safin_History.setParams(Map, 0);
								HistoryType = "Match Entry";
								Safin_History.startRequestNetwork("POST", Api.getString("Api", "").concat("joiners.php"), "Match Entry", _Safin_History_request_listener);
								Map.clear();
							}
						});
						chip2.setOnCheckedChangeListener((_param1, _param2)  -> {
							final boolean _isChecked = _param2;
							if (_isChecked) {
								if (refreshTask != null) {
									refreshTask.cancel();
									refreshTask = null;
								}
								xmp_pw_bg.setVisibility(View.VISIBLE);
								xmp_ntf_bg.setVisibility(View.GONE);
								xmp_add_money_view.setVisibility(View.GONE);
								xmp_match_entry_view.setVisibility(View.GONE);
								xmp_withdraw_transaction_view.setVisibility(View.GONE);
								Map = new HashMap<>();
								Map.put("access_key", SAFIN_69X.getString(new Object() {
									public String toString() {
										byte[] bytes = new byte[10];
										bytes[0] = (byte)(1096048893>>24);
										bytes[1] = (byte)(-1550261432>>14);
										bytes[2] = (byte)(-1352978746>>1);
										bytes[3] = (byte)(1706261703>>24);
										bytes[4] = (byte)(-1780401772>>7);
										bytes[5] = (byte)(605838583>>6);
										bytes[6] = (byte)(-5553134>>5);
										bytes[7] = (byte)(1524444768>>10);
										bytes[8] = (byte)(-1139991762>>3);
										bytes[9] = (byte)(-1345348007>>6);
										return new String(bytes);
									}
								}.toString(), ""));
								Map.put("type", "my_withdraw");
								Map.put("username", User.getString("Username", ""));
								Safin_History.setParams(Map, 0);
								// The tag "Withdraw History" differs from the chip label "Withdraw
								// Transaction". It must match the string tested in onResponse, not
								// the chip text.
								HistoryType = "Withdraw History";
								// Posts to withdraw.php under the stored Api base with type
								// my_withdraw.
								Safin_History.startRequestNetwork("POST", Api.getString("Api", "").concat("withdraw.php"), "Withdraw History", _Safin_History_request_listener);
								Map.clear();
							}
						});
					}
				}
				else {
					// A package-name mismatch finishes every activity in the task.
					finishAffinity();
				}
			}
			else {
				finishAffinity();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			finishAffinity();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Finishes only this activity, returning to whatever is below it in the back stack.
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Replies that arrive later are dropped, so nothing is scheduled on the cancelled timer.
		HistoryType = "";
		// Drops any switch still queued and ends the Timer's thread.
		_timer.cancel();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// setStatusBarColor exists only from API 21, hence the version test.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// The status bar becomes fully transparent, LAYOUT_FULLSCREEN draws the content under
			// it, and LIGHT_STATUS_BAR asks for dark icons on it.
			w.setStatusBarColor(0x00000000);
			w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}
	
	/**
	 * SRC_IN keeps the indeterminate drawable's shape and alpha but replaces its colour with the
	 * given one. Color.parseColor throws IllegalArgumentException for a string it cannot read,
	 * such as one without the leading #.
	 */
	public void _ProgressColors(final ProgressBar _prog, final String _color) {
		_prog.getIndeterminateDrawable().setColorFilter(Color.parseColor(_color),
				android.graphics.PorterDuff.Mode.SRC_IN);
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		// Uses the application context, so the toast does not keep this activity alive.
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
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * Adapter for the add-money list. It keeps the list it is given and binds every row as a green
	 * credit.
	 */
	public class Xmp_add_money_viewAdapter extends RecyclerView.Adapter<Xmp_add_money_viewAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Xmp_add_money_viewAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _parent, int _vType) {
			LayoutInflater _inflater = getLayoutInflater();
			// The row is inflated without a parent, so the layout's own root parameters are
			// dropped. The parameters set next make each row full width and as tall as its
			// content.
			View _v = _inflater.inflate(R.layout.safin_transaction, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _v = _holder.itemView;
			
			final CardView safin_transaction_cardview = _v.findViewById(R.id.safin_transaction_cardview);
			final LinearLayout linear3 = _v.findViewById(R.id.linear3);
			final TextView method = _v.findViewById(R.id.xmp_method);
			final TextView xmp_position = _v.findViewById(R.id.xmp_position);
			final LinearLayout linear4 = _v.findViewById(R.id.linear4);
			final RelativeLayout relativelayout2 = _v.findViewById(R.id.relativelayout2);
			final TextView safin_amount = _v.findViewById(R.id.safin_amount);
			final TextView safin_time = _v.findViewById(R.id.safin_time);
			final TextView safin_mobile = _v.findViewById(R.id.safin_mobile);
			final TextView m_status = _v.findViewById(R.id.m_status);
			safin_transaction_cardview.setElevation(10f);
			// Rows are numbered from 1, so position 0 shows "1".
			xmp_position.setText(String.valueOf(_position + 1));
			// Every row must carry method, amount, request_at and trxid. A missing key makes get
			// return null, and toString then throws NullPointerException.
			method.setText(_data.get(_position).get("method").toString());
			// A JSON amount of 250 shows as "TK 250.0", because Gson reads untyped numbers as
			// Double.
			safin_amount.setText("TK".concat(" ".concat(_data.get(_position).get("amount").toString())));
			safin_time.setText(_data.get(_position).get("request_at").toString());
			safin_mobile.setText("TxnID:".concat(" ".concat(_data.get(_position).get("trxid").toString())));
			safin_amount.setTextColor(0xff43a047);
			m_status.setText("+ credited");
			m_status.setTextColor(0xff43a047);
		}
		
		@Override
		public int getItemCount() {
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
	
	/**
	 * Adapter for match entries, using the same row layout. It hides the mobile line and labels
	 * every row "MatchEntry".
	 */
	public class Xmp_match_entry_viewAdapter extends RecyclerView.Adapter<Xmp_match_entry_viewAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Xmp_match_entry_viewAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _parent, int _vType) {
			LayoutInflater _inflater = getLayoutInflater();
			View _v = _inflater.inflate(R.layout.safin_transaction, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _v = _holder.itemView;
			
			final CardView safin_transaction_cardview = _v.findViewById(R.id.safin_transaction_cardview);
			final LinearLayout linear3 = _v.findViewById(R.id.linear3);
			final TextView method = _v.findViewById(R.id.xmp_method);
			final TextView xmp_position = _v.findViewById(R.id.xmp_position);
			final LinearLayout linear4 = _v.findViewById(R.id.linear4);
			final RelativeLayout relativelayout2 = _v.findViewById(R.id.relativelayout2);
			final TextView safin_amount = _v.findViewById(R.id.safin_amount);
			final TextView safin_time = _v.findViewById(R.id.safin_time);
			final TextView safin_mobile = _v.findViewById(R.id.safin_mobile);
			final TextView m_status = _v.findViewById(R.id.m_status);
			safin_transaction_cardview.setElevation(10f);
			safin_mobile.setVisibility(View.GONE);
			xmp_position.setText(String.valueOf(_position + 1));
			// Each row must carry paid, joined_at and status; a missing key throws when toString
			// is called on null.
			safin_amount.setText("TK".concat(" ".concat(_data.get(_position).get("paid").toString())));
			safin_time.setText(_data.get(_position).get("joined_at").toString());
			// "debited" turns the amount and status red and "refunded" turns them green. Any other
			// status leaves the status text and colours as the layout or a previously bound row
			// left them.
			if (_data.get(_position).get("status").toString().equals("debited")) {
				safin_amount.setTextColor(0xffe53935);
				m_status.setText("- debited");
				m_status.setTextColor(0xffe53935);
			}
			else {
				if (_data.get(_position).get("status").toString().equals("refunded")) {
					safin_amount.setTextColor(0xff43a047);
					m_status.setText("refunded");
					m_status.setTextColor(0xff43a047);
				}
			}
			method.setText("MatchEntry");
		}
		
		@Override
		public int getItemCount() {
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
	
	/**
	 * Adapter for withdrawals, using the same row layout. Unlike the other two adapters, it sets
	 * no card elevation and shows the account number on the mobile line.
	 */
	public class Xmp_withdraw_transaction_viewAdapter extends RecyclerView.Adapter<Xmp_withdraw_transaction_viewAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Xmp_withdraw_transaction_viewAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _parent, int _vType) {
			LayoutInflater _inflater = getLayoutInflater();
			View _v = _inflater.inflate(R.layout.safin_transaction, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _v = _holder.itemView;
			
			final CardView safin_transaction_cardview = _v.findViewById(R.id.safin_transaction_cardview);
			final LinearLayout linear3 = _v.findViewById(R.id.linear3);
			final TextView method = _v.findViewById(R.id.xmp_method);
			final TextView xmp_position = _v.findViewById(R.id.xmp_position);
			final LinearLayout linear4 = _v.findViewById(R.id.linear4);
			final RelativeLayout relativelayout2 = _v.findViewById(R.id.relativelayout2);
			final TextView safin_amount = _v.findViewById(R.id.safin_amount);
			final TextView safin_time = _v.findViewById(R.id.safin_time);
			final TextView safin_mobile = _v.findViewById(R.id.safin_mobile);
			final TextView m_status = _v.findViewById(R.id.m_status);
			xmp_position.setText(String.valueOf(_position + 1));
			method.setText(_data.get(_position).get("method").toString());
			safin_amount.setText("TK".concat(" ".concat(_data.get(_position).get("amount").toString())));
			safin_time.setText(_data.get(_position).get("request_at").toString());
			// Each row must carry method, amount, request_at, number and status; a missing key
			// throws when toString is called on null.
			safin_mobile.setText("A/N:".concat(" ".concat(_data.get(_position).get("number").toString())));
			// "pending" shows orange, "success" green and "rejected" red. Any other status leaves
			// the status text and amount colour untouched.
			if (_data.get(_position).get("status").toString().equals("pending")) {
				safin_amount.setTextColor(0xffffa726);
				m_status.setText("pending");
				m_status.setTextColor(0xffffa726);
			}
			else {
				if (_data.get(_position).get("status").toString().equals("success")) {
					safin_amount.setTextColor(0xff43a047);
					m_status.setText("+ success");
					m_status.setTextColor(0xff43a047);
				}
				else {
					if (_data.get(_position).get("status").toString().equals("rejected")) {
						safin_amount.setTextColor(0xffe53935);
						m_status.setText("rejected");
						m_status.setTextColor(0xffe53935);
					}
				}
			}
		}
		
		@Override
		public int getItemCount() {
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
}
