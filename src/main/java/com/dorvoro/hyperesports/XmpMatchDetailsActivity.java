/*
 * Shows one match's details, taken from the launching intent's extras, and loads the list of
 * players who joined it from a server. onCreate binds the views and builds the response listener
 * in initialize, then initializeLogic fills in the match fields and posts the request. The
 * listener hides the loading overlay, parses the reply into Details and hands that list to
 * Details_recyclerviewAdapter. The adapter shows one numbered row per player name. The remaining
 * public helpers are standalone utilities that nothing in this file calls.
 */
package com.dorvoro.hyperesports;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class XmpMatchDetailsActivity extends AppCompatActivity {
	
	/**
	 * SAFIN_69X supplies the access key sent with the request, and Api supplies the server base
	 * address that joiners.php is appended to.
	 */
	private SharedPreferences SAFIN_69X, Api;
	
	/**
	 * Request parameters for the players call: access_key, type and id. It is rebuilt in
	 * initializeLogic and cleared right after the request starts.
	 */
	private HashMap<String, Object> Map = new HashMap<>();
	/**
	 * Player rows parsed from the server reply, each a JSON object read into a map. The adapter
	 * reads the "name" entry of each row.
	 */
	private ArrayList<HashMap<String, Object>> Details = new ArrayList<>();
	
	/**
	 * Network helper that sends the players POST request; its replies go to
	 * _Safin_Details_request_listener.
	 */
	private RequestNetwork Safin_Details;
	private RequestNetwork.RequestListener _Safin_Details_request_listener;
	
	private NestedScrollView vscroll6;
	private LinearLayout xmp_pw_bg;
	private LinearLayout linear96;
	private LinearLayout tool_match;
	private LinearLayout informationtool;
	private LinearLayout linear114;
	private ImageView ivBack;
	private TextView type_matches_tolbar;
	private LinearLayout linear97;
	private LinearLayout linear107;
	private LinearLayout linear111;
	private View view112;
	private TextView textview66;
	private TextView htmlView;
	private View view113;
	private TextView reg_part;
	private TextView ms_match_title;
	private LinearLayout linear98;
	private LinearLayout linear102;
	private LinearLayout linear105;
	private CardView cardview41;
	private CardView cardview42;
	private CardView cardview43;
	private LinearLayout linear99;
	private TextView textview56;
	private TextView xmp_entry_type_value;
	private LinearLayout linear100;
	private TextView textview57;
	private TextView xmp_version_value;
	private LinearLayout linear101;
	private TextView textview58;
	private TextView xmp_map_value;
	private CardView cardview44;
	private CardView cardview45;
	private LinearLayout linear103;
	private TextView textview59;
	private TextView xmp_match_type_value;
	private LinearLayout linear104;
	private TextView textview60;
	private TextView xmp_entry_fee_value;
	private CardView cardview46;
	private LinearLayout linear106;
	private TextView textview61;
	private TextView ms_time_date;
	private TextView textview62;
	private LinearLayout linear108;
	private CardView cardview47;
	private CardView cardview48;
	private LinearLayout linear109;
	private TextView textview63;
	private TextView xmp_winning_prize_value;
	private LinearLayout linear110;
	private TextView textview64;
	private TextView ms_perkill;
	private TextView textview65;
	private RecyclerView details_recyclerview;
	private TextView pleasewait;
	private ProgressBar xmp_pw_pb;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		// initialize must run before initializeLogic, because the logic writes into the views and
		// reads the preferences that initialize sets up.
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.xmp_match_details);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		vscroll6 = findViewById(R.id.vscroll6);
		xmp_pw_bg = findViewById(R.id.xmp_pw_bg);
		linear96 = findViewById(R.id.linear96);
		tool_match = findViewById(R.id.tool_match);
		informationtool = findViewById(R.id.informationtool);
		linear114 = findViewById(R.id.linear114);
		ivBack = findViewById(R.id.ivBack);
		type_matches_tolbar = findViewById(R.id.type_matches_tolbar);
		linear97 = findViewById(R.id.linear97);
		linear107 = findViewById(R.id.linear107);
		linear111 = findViewById(R.id.linear111);
		view112 = findViewById(R.id.view112);
		textview66 = findViewById(R.id.textview66);
		htmlView = findViewById(R.id.htmlView);
		view113 = findViewById(R.id.view113);
		reg_part = findViewById(R.id.reg_part);
		ms_match_title = findViewById(R.id.ms_match_title);
		linear98 = findViewById(R.id.linear98);
		linear102 = findViewById(R.id.linear102);
		linear105 = findViewById(R.id.linear105);
		cardview41 = findViewById(R.id.cardview41);
		cardview42 = findViewById(R.id.cardview42);
		cardview43 = findViewById(R.id.cardview43);
		linear99 = findViewById(R.id.linear99);
		textview56 = findViewById(R.id.textview56);
		xmp_entry_type_value = findViewById(R.id.xmp_entry_type_value);
		linear100 = findViewById(R.id.linear100);
		textview57 = findViewById(R.id.textview57);
		xmp_version_value = findViewById(R.id.xmp_version_value);
		linear101 = findViewById(R.id.linear101);
		textview58 = findViewById(R.id.textview58);
		xmp_map_value = findViewById(R.id.xmp_map_value);
		cardview44 = findViewById(R.id.cardview44);
		cardview45 = findViewById(R.id.cardview45);
		linear103 = findViewById(R.id.linear103);
		textview59 = findViewById(R.id.textview59);
		xmp_match_type_value = findViewById(R.id.xmp_match_type_value);
		linear104 = findViewById(R.id.linear104);
		textview60 = findViewById(R.id.textview60);
		xmp_entry_fee_value = findViewById(R.id.xmp_entry_fee_value);
		cardview46 = findViewById(R.id.cardview46);
		linear106 = findViewById(R.id.linear106);
		textview61 = findViewById(R.id.textview61);
		ms_time_date = findViewById(R.id.ms_time_date);
		textview62 = findViewById(R.id.textview62);
		linear108 = findViewById(R.id.linear108);
		cardview47 = findViewById(R.id.cardview47);
		cardview48 = findViewById(R.id.cardview48);
		linear109 = findViewById(R.id.linear109);
		textview63 = findViewById(R.id.textview63);
		xmp_winning_prize_value = findViewById(R.id.xmp_winning_prize_value);
		linear110 = findViewById(R.id.linear110);
		textview64 = findViewById(R.id.textview64);
		ms_perkill = findViewById(R.id.ms_perkill);
		textview65 = findViewById(R.id.textview65);
		details_recyclerview = findViewById(R.id.details_recyclerview);
		pleasewait = findViewById(R.id.pleasewait);
		xmp_pw_pb = findViewById(R.id.xmp_pw_pb);
		SAFIN_69X = getSharedPreferences("SAFIN_69X", Activity.MODE_PRIVATE);
		Api = getSharedPreferences("Api", Activity.MODE_PRIVATE);
		// The helper is only created here; the request itself is started later, from
		// initializeLogic.
		Safin_Details = new RequestNetwork(this);
		
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		_Safin_Details_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// The list is replaced by the parse result just below, so clearing it only matters
				// if the parse throws before that assignment.
				Details.clear();
				// Hides the wait overlay and shows the content on success and on error alike, so
				// the spinner never stays up after a reply.
				xmp_pw_bg.setVisibility(View.GONE);
				informationtool.setVisibility(View.VISIBLE);
				try {
					// Expects the body to be a JSON array of objects, for example
					// [{"name":"A"},{"name":"B"}], which becomes two maps. Any other shape throws
					// and falls into the catch below.
					Details = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					// An empty body or a JSON null parses to null, which stands for no players.
					if (Details == null) {
						Details = new ArrayList<>();
					}
					details_recyclerview.setAdapter(new Details_recyclerviewAdapter(Details));
				} catch(Exception _e) {
					// Any exception in the parse or adapter step lands here, and the list keeps
					// whatever the earlier steps left in it.
					SketchwareUtil.showMessage(getApplicationContext(), "Please check your network or try again.");
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				xmp_pw_bg.setVisibility(View.GONE);
				informationtool.setVisibility(View.VISIBLE);
				SketchwareUtil.showMessage(getApplicationContext(), "Please check your network or try again.");
			}
		};
	}
	
	private void initializeLogic() {
		_ProgressColors(xmp_pw_pb, "#625B71");
		// Text fields are filled straight from the intent extras, so the screen shows exactly what
		// the launching screen passed in.
		xmp_entry_type_value.setText(getIntent().getStringExtra("Entry Type"));
		xmp_version_value.setText(getIntent().getStringExtra("Version"));
		xmp_map_value.setText(getIntent().getStringExtra("Map"));
		// The match counts as free only when the Entry Fee extra is exactly the string "0"; a
		// value such as "0.00" or "10" shows Paid.
		if (getIntent().getStringExtra("Entry Fee").equals("0")) {
			xmp_match_type_value.setText("Free");
		}
		else {
			xmp_match_type_value.setText("Paid");
		}
		// Adds a space and the currency suffix, so an Entry Fee of "50" shows as "50 TK".
		xmp_entry_fee_value.setText(getIntent().getStringExtra("Entry Fee").concat(" ".concat("TK")));
		xmp_winning_prize_value.setText(getIntent().getStringExtra("Win Prize").concat(" ".concat("TK")));
		Map = new HashMap<>();
		// The preference key name comes from the anonymous object's toString, which builds it from
		// a byte array at run time. If no value is stored under that key, an empty string is sent.
		Map.put("access_key", SAFIN_69X.getString(new java.lang.Object() {
			int t;
			
			@Override
			public String toString() {
				t = -1345348007;
				byte[] buf = {(byte) (1096048893 >>> 24), (byte) (-1550261432 >>> 14), (byte) (-1352978746 >>> 1),
						(byte) (1706261703 >>> 24), (byte) (-1780401772 >>> 7), (byte) (605838583 >>> 6),
						(byte) (-5553134 >>> 5), (byte) (1524444768 >>> 10), (byte) (-1139991762 >>> 3),
						(byte) (-1345348007 >>> 6)};
				return new String(buf);
			}
		}.toString(), ""));
		// The request asks for data ("getdata") about the match whose Id extra was passed in.
		Map.put("type", "getdata");
		Map.put("id", getIntent().getStringExtra("Id"));
		Safin_Details.setParams(Map, 0);
		// The URL is the stored Api base string with "joiners.php" joined on directly and no
		// separator added, so the stored base must end with a slash. If nothing is stored, the URL
		// is just "joiners.php".
		Safin_Details.startRequestNetwork("POST", Api.getString("Api", "").concat("joiners.php"), "", _Safin_Details_request_listener);
		Map.clear();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	public void onStart() {
		super.onStart();
		// The window calls below need API 21 or later, so older devices keep the default status
		// bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			// Lets the layout draw behind the now transparent status bar and asks for dark status
			// bar icons over a light background.
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}
	/**
	 * Tints only the indeterminate (spinning) drawable. SRC_IN keeps the drawable's shape and
	 * replaces its colour, and the string must be a format Color.parseColor accepts, such as
	 * "#625B71".
	 */
	public void _ProgressColors(final ProgressBar _ProgressBar, final String _c) {
		_ProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(_c), PorterDuff.Mode.SRC_IN);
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
		// Converts dp to pixels using the screen density; at a density of 2.0, an input of 16
		// gives 32.0.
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
	
	/**
	 * Shows each parsed player as a row holding a 1-based position and a name. It reads the list
	 * passed in rather than a copy of it.
	 */
	public class Details_recyclerviewAdapter extends RecyclerView.Adapter<Details_recyclerviewAdapter.ViewHolder> {
		ArrayList<HashMap<String, Object>> _data;
		public Details_recyclerviewAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup _viewGroup, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			// The row is inflated without a parent, so layout params are set by hand just below to
			// make it fill the width and wrap its height.
			View _v = _inflater.inflate(R.layout.safin_participent, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			LinearLayout linear4 = _view.findViewById(R.id.linear4);
			LinearLayout linear5 = _view.findViewById(R.id.linear5);
			View view6 = _view.findViewById(R.id.view6);
			TextView safin_position = _view.findViewById(R.id.safin_position);
			TextView safin_name = _view.findViewById(R.id.safin_name);
			
			// Positions are shown from one, so the item at index 0 reads "1".
			safin_position.setText(String.valueOf(_position + 1));
			// Each row map is expected to hold a "name" entry, which is shown as text.
			safin_name.setText(_data.get(_position).get("name").toString());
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
