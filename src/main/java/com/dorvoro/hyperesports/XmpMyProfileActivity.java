/*
 * Shows and edits the signed-in user's profile screen. onCreate binds views and builds the two
 * response listeners, then shows a loading dialog. onStart checks the installed version against a
 * stored value and checks for a VPN, then posts a profile lookup whose response fills the
 * username, email and number fields and dismisses the dialog. The change-password button posts a
 * second request to the same users.php endpoint, reusing the shared Map for parameters and the
 * single ProgressDialog held in prog.
 */
package com.dorvoro.hyperesports;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class XmpMyProfileActivity extends AppCompatActivity {
	
	/**
	 * Scratch parameter map, rebuilt before each request so keys from one call never carry into
	 * the next.
	 */
	private HashMap<String, Object> Map = new HashMap<>();
	/**
	 * Holds the last parsed profile response as generic JSON values, so numbers arrive from Gson
	 * as Double and strings as String.
	 */
	private HashMap<String, Object> GetUser = new HashMap<>();
	/**
	 * Created lazily on the first _Loading(true, ...) call and reused for every later show and
	 * dismiss.
	 */
	private ProgressDialog prog;
	
	private LinearLayout xmp_toolbar;
	private NestedScrollView xmp_scroll;
	private ImageView xmp_back;
	private TextView xmp_my_profile;
	private LinearLayout linear2;
	private TextView textview5;
	private TextInputLayout textinputlayout7;
	private TextInputLayout textinputlayout8;
	private TextInputLayout textinputlayout9;
	private TextView textview6;
	private TextInputLayout textinputlayout10;
	private TextInputLayout textinputlayout11;
	private TextInputLayout textinputlayout12;
	private Button xmp_change_password;
	private TextInputEditText xmp_username;
	private TextInputEditText xmp_email;
	private TextInputEditText xmp_number;
	private TextInputEditText xmp_old_password;
	private TextInputEditText xmp_new_password;
	private TextInputEditText xmp_confirm_password;
	
	private SharedPreferences User;
	private SharedPreferences SAFIN_69X;
	private SharedPreferences Api;
	private RequestNetwork Safin_User;
	private RequestNetwork Safin_Password;
	
	private RequestNetwork.RequestListener _Safin_User_request_listener;
	private RequestNetwork.RequestListener _Safin_Password_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.xmp_my_profile);
		// initialize must run before initializeLogic, because _Loading and the listeners rely on
		// fields it assigns.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		xmp_toolbar = findViewById(R.id.xmp_toolbar);
		xmp_scroll = findViewById(R.id.xmp_scroll);
		xmp_back = findViewById(R.id.xmp_back);
		xmp_my_profile = findViewById(R.id.xmp_my_profile);
		linear2 = findViewById(R.id.linear2);
		textview5 = findViewById(R.id.textview5);
		textinputlayout7 = findViewById(R.id.textinputlayout7);
		textinputlayout8 = findViewById(R.id.textinputlayout8);
		textinputlayout9 = findViewById(R.id.textinputlayout9);
		textview6 = findViewById(R.id.textview6);
		textinputlayout10 = findViewById(R.id.textinputlayout10);
		textinputlayout11 = findViewById(R.id.textinputlayout11);
		textinputlayout12 = findViewById(R.id.textinputlayout12);
		xmp_change_password = findViewById(R.id.xmp_change_password);
		xmp_username = findViewById(R.id.xmp_username);
		xmp_email = findViewById(R.id.xmp_email);
		xmp_number = findViewById(R.id.xmp_number);
		xmp_old_password = findViewById(R.id.xmp_old_password);
		xmp_new_password = findViewById(R.id.xmp_new_password);
		xmp_confirm_password = findViewById(R.id.xmp_confirm_password);
		User = getSharedPreferences("User", Activity.MODE_PRIVATE);
		SAFIN_69X = getSharedPreferences("SAFIN_69X", Activity.MODE_PRIVATE);
		Api = getSharedPreferences("Api", Activity.MODE_PRIVATE);
		// Each RequestNetwork is tied to this activity and is paired with its own listener below.
		Safin_User = new RequestNetwork(this);
		Safin_Password = new RequestNetwork(this);
		
		xmp_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		xmp_change_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// All three password fields must be non-empty; otherwise the else branch asks the
				// user to fill them and nothing is sent.
				if (!xmp_old_password.getText().toString().isEmpty() && !xmp_new_password.getText().toString().isEmpty() && !xmp_confirm_password.getText().toString().isEmpty()) {
					// The mismatch check returns before the dialog is shown, so no dialog is left
					// open when the passwords differ.
					if (!xmp_new_password.getText().toString().equals(xmp_confirm_password.getText().toString())) {
						SketchwareUtil.showMessage(getApplicationContext(), "New password and confirm password do not match");
						return;
					}
					// The server checks the old password and answers either way.
					_Loading(true, "Updating Password...");
					// The username comes from the on-screen field that the profile response
					// filled, not from the stored preference.
					Map = new HashMap<>();
					Map.put("access_key", SAFIN_69X.getString(new Object() { int t; public String toString() { t = -1345348007;return new String(new byte[]{(byte)(1096048893 >>> 24),(byte)(-1550261432 >>> 14),(byte)(-1352978746 >>> 1),(byte)(1706261703 >>> 24),(byte)(-1780401772 >>> 7),(byte)(605838583 >>> 6),(byte)(-5553134 >>> 5),(byte)(1524444768 >>> 10),(byte)(-1139991762 >>> 3),(byte)(-1345348007 >>> 6)}); } }.toString(), ""));
					Map.put("type", "password");
					Map.put("username", xmp_username.getText().toString());
					Map.put("old_password", xmp_old_password.getText().toString());
					Map.put("new_password", xmp_new_password.getText().toString());
					Safin_Password.setParams(Map, 0);
					// The URL is the stored API base with "users.php" appended; if no base is
					// stored, the empty default leaves just "users.php".
					Safin_Password.startRequestNetwork("POST", Api.getString("Api", "").concat("users.php"), "", _Safin_Password_request_listener);
					Map.clear();
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Please fill all fields");
				}
			}
		});
		
		_Safin_User_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				try {
					// A response that is not a JSON object, or one that lacks username, email or
					// number, throws inside this try, and the catch shows the same network message
					// as a transport error.
					GetUser = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					_Loading(false, "Loading Profile...");
					xmp_username.setText(GetUser.get("username").toString());
					xmp_email.setText(GetUser.get("email").toString());
					xmp_number.setText(GetUser.get("number").toString());
				} catch (Exception e) {
					_Loading(false, "Loading Profile...");
					SketchwareUtil.showMessage(getApplicationContext(), "Please check your network or try again.");
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				_Loading(false, "Loading Profile...");
				SketchwareUtil.showMessage(getApplicationContext(), "Please check your network or try again.");
			}
		};
		
		_Safin_Password_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// On success the server's raw reply text is shown unchanged as the toast, so
				// whatever the server says about the old password reaches the user directly.
				_Loading(false, "Updating password...");
				SketchwareUtil.showMessage(getApplicationContext(), _response);
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				_Loading(false, "Updating password...");
				SketchwareUtil.showMessage(getApplicationContext(), "Please check your network or try again.");
			}
		};
	}
	
	private void initializeLogic() {
		// The window calls below need API 21 or higher, so older devices keep the default status
		// bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(0x00000000);
			// LAYOUT_FULLSCREEN lets content draw under the now transparent status bar, and
			// LIGHT_STATUS_BAR switches its icons to a dark colour.
			w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		// The dialog opened here stays up until the profile listener in onStart's request
		// dismisses it.
		_Loading(true, "Loading Profile...");
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Continue only when the installed version matches the stored one and no VPN is active
		try {
			// The installed versionName must equal the string stored under this key; if nothing is
			// stored, the empty default fails the check, and a null versionName throws into the
			// catch, which also closes the app.
			if (getPackageManager().getPackageInfo(getPackageName(), 0).versionName.equals(SAFIN_69X.getString(new Object() { int t; public String toString() { t = -1956816233;return new String(new byte[]{(byte)(t >>> 10)}); } }.toString(), ""))) {
				if (VpnDetection.IsVpnConnected(getApplicationContext())) {
					SketchwareUtil.showMessage(getApplicationContext(), new Object() { int t; public String toString() { t = -1056023335;return new String(new byte[]{(byte)(-202609995 >>> 3),(byte)(-1623030060 >>> 11),(byte)(1089068204 >>> 13),(byte)(2017493933 >>> 10),(byte)(-1290108949 >>> 19),(byte)(1974925132 >>> 12),(byte)(720484791 >>> 10),(byte)(-784898659 >>> 15),(byte)(1179670098 >>> 20),(byte)(-919483436 >>> 15),(byte)(-2071795218 >>> 9),(byte)(1778079445 >>> 24),(byte)(-2226440 >>> 4),(byte)(1567892342 >>> 3),(byte)(-1146026217 >>> 11),(byte)(-1761926335 >>> 11),(byte)(719737653 >>> 12),(byte)(1827333030 >>> 3),(byte)(-805110582 >>> 1),(byte)(-1039296271 >>> 6),(byte)(-512456218 >>> 16),(byte)(1295597972 >>> 2),(byte)(-1756030575 >>> 2),(byte)(-1056023335 >>> 9)}); } }.toString());
					// finishAffinity closes this activity and every activity below it in the task,
					// not just this screen.
					finishAffinity();
				}
				else {
					Map = new HashMap<>();
					Map.put("access_key", SAFIN_69X.getString(new Object() { int t; public String toString() { t = -1345348007;return new String(new byte[]{(byte)(1096048893 >>> 24),(byte)(-1550261432 >>> 14),(byte)(-1352978746 >>> 1),(byte)(1706261703 >>> 24),(byte)(-1780401772 >>> 7),(byte)(605838583 >>> 6),(byte)(-5553134 >>> 5),(byte)(1524444768 >>> 10),(byte)(-1139991762 >>> 3),(byte)(-1345348007 >>> 6)}); } }.toString(), ""));
					// "one" selects the single-user lookup, keyed by the username saved in the
					// User preferences.
					Map.put("type", "one");
					Map.put("username", User.getString("Username", ""));
					Safin_User.setParams(Map, 0);
					Safin_User.startRequestNetwork("POST", Api.getString("Api", "").concat("users.php"), "", _Safin_User_request_listener);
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
	 * Passing true shows the shared dialog with the given text and creates it on first use;
	 * passing false only dismisses it, and the text is ignored.
	 */
	public void _Loading(final boolean _Status, final String _text) {
		if (_Status) {
			if (prog == null) {
				prog = new ProgressDialog(this);
				prog.setMax(100);
				prog.setIndeterminate(true);
				// The dialog can't be cancelled by back or by an outside touch, so only a listener
				// calling _Loading(false, ...) closes it.
				prog.setCancelable(false);
				prog.setCanceledOnTouchOutside(false);
			}
			prog.setMessage(_text); prog.show();
			try {
				// Tints the platform's progress spinner, looked up by its system id after show()
				// so the view exists; if the id or view is absent, or the lookup fails, the
				// default colour stays.
				int resourceId = getResources().getIdentifier("progress", "id", "android"); ProgressBar mProgressBar = prog.findViewById(resourceId); if (mProgressBar != null) { mProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#147368"), PorterDuff.Mode.SRC_IN); }} catch (Exception e) {  }
		}
		else {
			if (prog != null) {
				prog.dismiss(); }}
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills index 0 with x and index 1 with y, relative to the window
		// rather than the screen.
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
		// Both bounds are inclusive: for min 1 and max 6, nextInt(6) gives 0 to 5, and adding 1
		// gives 1 to 6. If max is less than min, the bound is zero or negative and nextInt throws
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can hold positions mapped to false, so only entries whose value is true
		// are added, as doubles and in the array's key order.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts density-independent pixels to pixels for the current display; at a density of
		// 2.0, an input of 16 gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		// Reports the current display metrics, so the value changes with rotation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
