/*
 * Shows a ranked list of players fetched from a server. On creation, after checking the installed
 * version against a stored value and checking for a VPN, it posts a "leaderboard" request with an
 * access key to the base URL stored under "Api" plus "leaderboard.php". The listener parses the
 * JSON array into Leaderboard and gives it to a new RecyclerView adapter. On a network error the
 * same checks run again and the request is repeated three seconds later, so it keeps retrying
 * while the checks pass. A failed check, or an exception during one, closes the whole task with
 * finishAffinity.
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
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class XmpTopPlayersActivity extends AppCompatActivity {

	/**
	 * Request parameters, replaced by a fresh map before each request.
	 */
	private HashMap<String, Object> Map = new HashMap<>();
	/**
	 * Current rows, each expected to hold "username" and "total_win"; replaced by every parsed
	 * response.
	 */
	private ArrayList<HashMap<String, Object>> Leaderboard = new ArrayList<>();

	private LinearLayout linear10;
	private LinearLayout xmp_top_players_toolbar;
	private LinearLayout linear12;
	private RecyclerView xmp_top_players_view;
	private ImageButton xmp_back;
	private TextView xmp_top_player;
	private TextView textview10;
	private TextView textview11;
	private TextView textview12;
	/**
	 * Holds the server base URL under the key "Api".
	 */
	private SharedPreferences Api;
	/**
	 * Holds the stored version name and the access key, read under keys built from byte arrays at
	 * run time.
	 */
	private SharedPreferences SAFIN_69X;
	private RequestNetwork Safin_Leaderboard;
	/**
	 * Shared by the first request and every retry, so each response takes the same path.
	 */
	private RequestNetwork.RequestListener _Safin_Leaderboard_request_listener;

	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.xmp_top_players);
		// initialize must run before initializeLogic, which reads the views, preferences,
		// RequestNetwork and listener assigned there.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear10 = findViewById(R.id.linear10);
		xmp_top_players_toolbar = findViewById(R.id.xmp_top_players_toolbar);
		linear12 = findViewById(R.id.linear12);
		xmp_top_players_view = findViewById(R.id.xmp_top_players_view);
		xmp_back = findViewById(R.id.xmp_back);
		xmp_top_player = findViewById(R.id.xmp_top_player);
		textview10 = findViewById(R.id.textview10);
		textview11 = findViewById(R.id.textview11);
		textview12 = findViewById(R.id.textview12);
		Api = getSharedPreferences("Api", Activity.MODE_PRIVATE);
		SAFIN_69X = getSharedPreferences("SAFIN_69X", Activity.MODE_PRIVATE);
		Safin_Leaderboard = new RequestNetwork(this);
		
		xmp_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		_Safin_Leaderboard_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				Leaderboard.clear();
				try{
					// Malformed JSON throws here and is caught below, leaving the current adapter
					// in place.
					Leaderboard = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					// An empty body or a JSON null parses to null, which stands for no players.
					if (Leaderboard == null) {
						Leaderboard = new ArrayList<>();
					}
					// A new adapter is built for each response, and it keeps a reference to this
					// list.
					xmp_top_players_view.setAdapter(new Xmp_top_players_viewAdapter(Leaderboard));
				}
				catch(Exception e){
					// Any parse or adapter failure is reported to the user as a network problem.
					SketchwareUtil.showMessage(getApplicationContext(), "Please check your network or try again.");
				}
			}
			@Override
			public void onErrorResponse(String _tag, String _message) {
				// Retry 3 s later, only when the installed version matches the stored one and no VPN is active
				try {if( getPackageManager().getPackageInfo(getPackageName(), 0).versionName.equals(SAFIN_69X.getString(new Object() { int t; public String toString() { t = -1956816233; byte[] bs = {(byte)(-1956816233 >>> 10)}; return new String(bs);}}.toString(), "")) ) {
						// With a VPN active the user sees a message, and every activity in the
						// task is closed.
						if(VpnDetection.IsVpnConnected(getApplicationContext()))
						           {
						           SketchwareUtil.showMessage(getApplicationContext(), new Object() { int t; public String toString() { t = -1056023335; byte[] bs = {(byte)(-202609995 >>> 3),(byte)(-1623030060 >>> 11),(byte)(1089068204 >>> 13),(byte)(2017493933 >>> 10),(byte)(-1290108949 >>> 19),(byte)(1974925132 >>> 12),(byte)(720484791 >>> 10),(byte)(-784898659 >>> 15),(byte)(1179670098 >>> 20),(byte)(-919483436 >>> 15),(byte)(-2071795218 >>> 9),(byte)(1778079445 >>> 24),(byte)(-2226440 >>> 4),(byte)(1567892342 >>> 3),(byte)(-1146026217 >>> 11),(byte)(-1761926335 >>> 11),(byte)(719737653 >>> 12),(byte)(1827333030 >>> 3),(byte)(-805110582 >>> 1),(byte)(-1039296271 >>> 6),(byte)(-512456218 >>> 16),(byte)(1295597972 >>> 2),(byte)(-1756030575 >>> 2),(byte)(-1056023335 >>> 9)}; return new String(bs);}}.toString());
						           finishAffinity();
						           }
						else {
							// A fresh map keeps parameters from an earlier request from leaking
							// into this one.
							Map = new HashMap<>();
							Map.put("type", "leaderboard");
							Map.put("access_key", SAFIN_69X.getString(new Object() { int t; public String toString() { t = -1345348007; byte[] bs = {(byte)(1096048893 >>> 24),(byte)(-1550261432 >>> 14),(byte)(-1352978746 >>> 1),(byte)(1706261703 >>> 24),(byte)(-1780401772 >>> 7),(byte)(605838583 >>> 6),(byte)(-5553134 >>> 5),(byte)(1524444768 >>> 10),(byte)(-1139991762 >>> 3),(byte)(-1345348007 >>> 6)}; return new String(bs);}}.toString(), ""));
							Safin_Leaderboard.setParams(Map, 0);
							// Posting through the view runs the retry on the UI thread after 3000
							// ms, and a retry that fails again schedules another.
							xmp_top_players_view.postDelayed(new Runnable() {
								@Override
								public void run() {
									// The base URL is joined without a separator, so the stored
									// value must end with one; an empty preference leaves only
									// "leaderboard.php".
									Safin_Leaderboard.startRequestNetwork("POST", Api.getString("Api", "").concat("leaderboard.php"), "", _Safin_Leaderboard_request_listener);
								}
							}, 3000);
							Map.clear();
						}
					}
					else {
						// A version name that differs from the stored one closes the task instead
						// of retrying.
						finishAffinity();
					}
				} catch (Exception e) {
					// Failures here, such as a missing package entry or a null versionName, also
					// close the task.
					e.printStackTrace();
					finishAffinity();
				}
			}
		};
	}
	
	private void initializeLogic() {
		// Makes the status bar transparent and lets content draw under it; the light status bar
		// flag only has an effect from API 23.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		// The list needs a layout manager before any adapter set later can show rows.
		xmp_top_players_view.setLayoutManager(new LinearLayoutManager(this));
		// Load the leaderboard only when the installed version matches the stored one and no VPN is active
		try {if( getPackageManager().getPackageInfo(getPackageName(), 0).versionName.equals(SAFIN_69X.getString(new Object() { int t; public String toString() { t = -1956816233; byte[] bs = {(byte)(-1956816233 >>> 10)}; return new String(bs);}}.toString(), "")) ) {
				if(VpnDetection.IsVpnConnected(getApplicationContext()))
				           {
				           SketchwareUtil.showMessage(getApplicationContext(), new Object() { int t; public String toString() { t = -1056023335; byte[] bs = {(byte)(-202609995 >>> 3),(byte)(-1623030060 >>> 11),(byte)(1089068204 >>> 13),(byte)(2017493933 >>> 10),(byte)(-1290108949 >>> 19),(byte)(1974925132 >>> 12),(byte)(720484791 >>> 10),(byte)(-784898659 >>> 15),(byte)(1179670098 >>> 20),(byte)(-919483436 >>> 15),(byte)(-2071795218 >>> 9),(byte)(1778079445 >>> 24),(byte)(-2226440 >>> 4),(byte)(1567892342 >>> 3),(byte)(-1146026217 >>> 11),(byte)(-1761926335 >>> 11),(byte)(719737653 >>> 12),(byte)(1827333030 >>> 3),(byte)(-805110582 >>> 1),(byte)(-1039296271 >>> 6),(byte)(-512456218 >>> 16),(byte)(1295597972 >>> 2),(byte)(-1756030575 >>> 2),(byte)(-1056023335 >>> 9)}; return new String(bs);}}.toString());
				           finishAffinity();
				           }
				else {
					Map = new HashMap<>();
					Map.put("type", "leaderboard");
					Map.put("access_key", SAFIN_69X.getString(new Object() { int t; public String toString() { t = -1345348007; byte[] bs = {(byte)(1096048893 >>> 24),(byte)(-1550261432 >>> 14),(byte)(-1352978746 >>> 1),(byte)(1706261703 >>> 24),(byte)(-1780401772 >>> 7),(byte)(605838583 >>> 6),(byte)(-5553134 >>> 5),(byte)(1524444768 >>> 10),(byte)(-1139991762 >>> 3),(byte)(-1345348007 >>> 6)}; return new String(bs);}}.toString(), ""));
					Safin_Leaderboard.setParams(Map, 0);
					// The first load is sent at once, unlike the delayed retry in the error
					// handler.
					Safin_Leaderboard.startRequestNetwork("POST", Api.getString("Api", "").concat("leaderboard.php"), "", _Safin_Leaderboard_request_listener);
					Map.clear();
				}
			}
			else {
				finishAffinity();
			}
		} catch (Exception e) {
			e.printStackTrace();
			finishAffinity();
		}
	}
	
	/**
	 * Back closes only this screen, unlike the check failures, which close the task.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Binds each leaderboard map to a row showing rank, username and winnings.
	 */
	public class Xmp_top_players_viewAdapter extends RecyclerView.Adapter<Xmp_top_players_viewAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		public Xmp_top_players_viewAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			// The row is inflated without a parent, so layout params are set explicitly to make it
			// full width with its content's height.
			View _v = _inflater.inflate(R.layout.safin_top_player_list, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final LinearLayout linear16 = _view.findViewById(R.id.linear16);
			final LinearLayout linear17 = _view.findViewById(R.id.linear17);
			final View view18 = _view.findViewById(R.id.view18);
			final TextView safin_position = _view.findViewById(R.id.safin_position);
			final TextView safin_username = _view.findViewById(R.id.safin_username);
			final TextView safin_amount = _view.findViewById(R.id.safin_amount);
			
			// The rank is the adapter position plus one, so position 0 shows "1".
			safin_position.setText(String.valueOf(_position + 1));
			// Each row must contain "username"; a missing key makes toString throw.
			safin_username.setText(_data.get(_position).get("username").toString());
			// Gson reads JSON numbers into Object maps as Double, so a total_win of 150 is shown
			// as "150.0 TK".
			safin_amount.setText(_data.get(_position).get("total_win").toString().concat(" ".concat("TK")));
			// Top three positions are shown as medals
			if (safin_position.getText().toString().equals("1")) {
				safin_position.setText("\ud83e\udd47");
			}
			if (safin_position.getText().toString().equals("2")) {
				safin_position.setText("\ud83e\udd48");
			}
			if (safin_position.getText().toString().equals("3")) {
				safin_position.setText("\ud83e\udd49");
			}
		}
		
		@Override
		public int getItemCount() {
			// The count comes from the list passed to the constructor, so an empty response shows
			// no rows.
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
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
	public float getDip(int _input){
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
