/*
 * Sign-in screen that, before it does anything, checks the installed app against values stored in
 * the SAFIN_69X preferences and closes the whole task if they differ or a VPN is detected. A tap
 * on the sign-in button repeats those checks, then posts the typed credentials together with the
 * device's ANDROID_ID and a Firebase instance token to the URL stored in the Api preferences, plus
 * "authentication.php". The request listener reads the reply text: an exact "Login Successful"
 * saves the username to the User preferences and opens XmpMainActivity, and any other text is only
 * shown. The token arrives asynchronously into FcmId, so a request sent early carries whatever
 * value that field holds at that moment.
 */
package com.dorvoro.hyperesports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Holds the views, the three preference files and the request objects, all looked up or created
 * once in initialize.
 */
public class XmpLoginPageActivity extends AppCompatActivity {
	
	/**
	 * Rebuilt on every sign-in attempt, so parameters from one attempt never carry into the next.
	 */
	private HashMap<String, Object> Map = new HashMap<>();
	private String DeviceId = "";
	/**
	 * Written only by mInstanceIdResultListener, and only when the token task succeeds; a failed
	 * task leaves the earlier value in place.
	 */
	private String FcmId = "";
	private ProgressDialog prog;
	/**
	 * One Intent reused for both navigation targets; each use calls setClass first to change the
	 * destination.
	 */
	private Intent I = new Intent();
	
	private FrameLayout xmp_full_bg;
	private ImageView xmp_back;
	private LinearLayout xmp_1st_txt_bg;
	private TextView xmp_wb;
	private TextView xmp_sitya;
	private RelativeLayout xmp_relativelayout_1;
	private LinearLayout linear1;
	private EditText xmp_username;
	private EditText xmp_password;
	private Button xmp_si;
	private LinearLayout linear2;
	private TextView xmp_ianur;
	private CheckBox rememberme;
	private TextView xmp_fyp;
	private RequestNetwork Safin_Sign_In;
	private SharedPreferences Api;
	private SharedPreferences SAFIN_69X;
	private SharedPreferences User;
	
	private RequestNetwork.RequestListener _Safin_Sign_In_request_listener;
	private OnCompleteListener<InstanceIdResult> mInstanceIdResultListener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.xmp_login_page);
		// initialize must run before initializeLogic, because initializeLogic registers
		// mInstanceIdResultListener, which initialize creates; Firebase is initialised between
		// them so that FirebaseInstanceId can be used.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		xmp_back = findViewById(R.id.xmp_back);
		xmp_1st_txt_bg = findViewById(R.id.xmp_1st_txt_bg);
		xmp_full_bg = findViewById(R.id.xmp_full_bg);
		xmp_wb = findViewById(R.id.xmp_wb);
		xmp_sitya = findViewById(R.id.xmp_sitya);
		xmp_relativelayout_1 = findViewById(R.id.xmp_relativelayout_1);
		linear1 = findViewById(R.id.linear1);
		xmp_username = findViewById(R.id.xmp_username);
		xmp_password = findViewById(R.id.xmp_password);
		xmp_si = findViewById(R.id.xmp_si);
		linear2 = findViewById(R.id.linear2);
		xmp_ianur = findViewById(R.id.xmp_ianur);
		rememberme = findViewById(R.id.rememberme);
		xmp_fyp = findViewById(R.id.xmp_fyp);
		// The base URL for requests comes from the "Api" file and the check values come from
		// "SAFIN_69X"; this class reads both files and never writes to them.
		Safin_Sign_In = new RequestNetwork(this);
		Api = getSharedPreferences("Api", MODE_PRIVATE);
		SAFIN_69X = getSharedPreferences("SAFIN_69X", MODE_PRIVATE);
		User = getSharedPreferences("User", MODE_PRIVATE);
		
		xmp_si.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				try {
					// Builds a one-character preference key from a shifted constant; the value
					// stored under that key must equal the installed versionName, and any other
					// value closes the task.
					if (getPackageManager().getPackageInfo(getPackageName(), 0 ).versionName.equals(SAFIN_69X.getString(new Object() {
						int t;
						public String toString() {
							byte[] buf = new byte[1];
							t=-1956816233; buf[0]=(byte)(t>>>10);
							return new String(buf);
						}
					}.toString(), ""))) {
						// Second check: the value stored under another single-byte key must equal
						// this app's package name.
						if (getApplicationContext().getPackageName().equals(SAFIN_69X.getString(new Object() {
							int t;
							public String toString() {
								byte[] buf = new byte[1];
								t=-1918338597; buf[0]=(byte)(t>>>15);
								return new String(buf);
							}
						}.toString(), ""))) {
							// A detected VPN shows a message built from a byte array and closes
							// every activity in the task, so nothing is sent.
							if (VpnDetection.IsVpnConnected(getApplicationContext())) {
								SketchwareUtil.showMessage(getApplicationContext(), new Object() {
									int t;
									public String toString() {
										byte[] buf = new byte[24];
										t=-1056023335; buf[0]=(byte)(-202609995>>>3); buf[1]=(byte)(-1623030060>>>11); buf[2]=(byte)(1089068204>>>13); buf[3]=(byte)(2017493933>>>10); buf[4]=(byte)(-1290108949>>>19); buf[5]=(byte)(1974925132>>>12); buf[6]=(byte)(720484791>>>10); buf[7]=(byte)(-784898659>>>15); buf[8]=(byte)(1179670098>>>20); buf[9]=(byte)(-919483436>>>15); buf[10]=(byte)(-2071795218>>>9); buf[11]=(byte)(1778079445>>>24); buf[12]=(byte)(-2226440>>>4); buf[13]=(byte)(1567892342>>>3); buf[14]=(byte)(-1146026217>>>11); buf[15]=(byte)(-1761926335>>>11); buf[16]=(byte)(719737653>>>12); buf[17]=(byte)(1827333030>>>3); buf[18]=(byte)(-805110582>>>1); buf[19]=(byte)(-1039296271>>>6); buf[20]=(byte)(-512456218>>>16); buf[21]=(byte)(1295597972>>>2); buf[22]=(byte)(-1756030575>>>2); buf[23]=(byte)(t>>>9);
										return new String(buf);
									}
								}.toString());
								finishAffinity();
							}
							else {
								// Both fields must be non-empty; whitespace alone passes this
								// check and is sent as typed.
								if (xmp_username.getText().toString().isEmpty() || xmp_password.getText().toString().isEmpty()) {
									SketchwareUtil.showMessage(getApplicationContext(), "Please fill in all fields");
								}
								else {
									// Shows a non-cancelable dialog that the request listener
									// dismisses on both success and error.
									_Loading(true, "Sign in...");
									Map = new HashMap<>();
									// The access key is read from SAFIN_69X under a ten-byte key
									// assembled the same way as the keys above.
									Map.put("access_key", SAFIN_69X.getString(new Object() {
										int t;
										public String toString() {
											byte[] buf = new byte[10];
											t=-1345348007; buf[0]=(byte)(1096048893>>>24); buf[1]=(byte)(-1550261432>>>14); buf[2]=(byte)(-1352978746>>>1); buf[3]=(byte)(1706261703>>>24); buf[4]=(byte)(-1780401772>>>7); buf[5]=(byte)(605838583>>>6); buf[6]=(byte)(-5553134>>>5); buf[7]=(byte)(1524444768>>>10); buf[8]=(byte)(-1139991762>>>3); buf[9]=(byte)(t>>>6);
											return new String(buf);
										}
									}.toString(), ""));
									Map.put("type", "sign_in");
									Map.put("username", xmp_username.getText().toString());
									Map.put("password", xmp_password.getText().toString());
									Map.put("device_id", DeviceId);
									// If the token task has not finished yet, this sends the
									// initial value of FcmId.
									Map.put("fcm_key", FcmId);
									Safin_Sign_In.setParams(Map, 0);
									// The endpoint is the stored base URL with
									// "authentication.php" appended directly, so the stored value
									// must already end with a separator.
									Safin_Sign_In.startRequestNetwork("POST", Api.getString("Api", "").concat("authentication.php"), "", _Safin_Sign_In_request_listener);
									Map.clear();
								}
							}
						}
						else {
							finishAffinity();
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
		});
		
		xmp_ianur.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				I.setClass(getApplicationContext(), XmpRegistrationActivity.class);
				startActivity(I);
			}
		});
		
		// _param2 is treated as the response body; success is decided only by exact string
		// equality, so any extra whitespace or a different case counts as a failure message.
		_Safin_Sign_In_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				_Loading(false, "Sign in...");
				if (_param2.equals("Login Successful")) {
					SketchwareUtil.showMessage(getApplicationContext(), _param2);
					// commit writes synchronously, so both values are on disk before the main
					// screen starts.
					User.edit().putString("Logged", "").commit();
					User.edit().putString("Username", xmp_username.getText().toString()).commit();
					I.setClass(getApplicationContext(), XmpMainActivity.class);
					startActivity(I);
					// finish removes the login screen, so Back from the main screen does not
					// return here.
					finish();
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), _param2);
				}
			}
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// Passes an empty message only because the dialog is being dismissed and the text
				// is never shown.
				_Loading(false, "");
				SketchwareUtil.showMessage(getApplicationContext(), "Please check your network or try again.");
			}
		};
		
		mInstanceIdResultListener = new OnCompleteListener<InstanceIdResult>() {
			@Override
			public void onComplete(@NonNull Task<InstanceIdResult> task) {
				
				if (task.isSuccessful()) {
					// Stores the token for later sign-in requests; this runs on completion, which
					// may come after the user has already tapped sign-in.
					FcmId = task.getResult().getToken();
				}
			}
		};
	}
	
	private void initializeLogic() {
		// ANDROID_ID is read once per activity creation and sent as device_id.
		DeviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
		Settings.Secure.ANDROID_ID);
		FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(mInstanceIdResultListener);
	}
	
	/**
	 * Repeats the version, package and VPN checks each time the activity becomes visible, and
	 * styles the window only when all of them pass.
	 */
	@Override
	public void onStart() {
		super.onStart();
		try {
			if (getPackageManager().getPackageInfo(getPackageName(), 0 ).versionName.equals(SAFIN_69X.getString(new Object() {
				int t;
				public String toString() {
					byte[] buf = new byte[1];
					t=-1956816233; buf[0]=(byte)(t>>>10);
					return new String(buf);
				}
			}.toString(), ""))) {
				if (getApplicationContext().getPackageName().equals(SAFIN_69X.getString(new Object() {
					int t;
					public String toString() {
						byte[] buf = new byte[1];
						t=-1918338597; buf[0]=(byte)(t>>>15);
						return new String(buf);
					}
				}.toString(), ""))) {
					if (VpnDetection.IsVpnConnected(getApplicationContext())) {
						SketchwareUtil.showMessage(getApplicationContext(), new Object() {
							int t;
							public String toString() {
								byte[] buf = new byte[24];
								t=-1056023335; buf[0]=(byte)(-202609995>>>3); buf[1]=(byte)(-1623030060>>>11); buf[2]=(byte)(1089068204>>>13); buf[3]=(byte)(2017493933>>>10); buf[4]=(byte)(-1290108949>>>19); buf[5]=(byte)(1974925132>>>12); buf[6]=(byte)(720484791>>>10); buf[7]=(byte)(-784898659>>>15); buf[8]=(byte)(1179670098>>>20); buf[9]=(byte)(-919483436>>>15); buf[10]=(byte)(-2071795218>>>9); buf[11]=(byte)(1778079445>>>24); buf[12]=(byte)(-2226440>>>4); buf[13]=(byte)(1567892342>>>3); buf[14]=(byte)(-1146026217>>>11); buf[15]=(byte)(-1761926335>>>11); buf[16]=(byte)(719737653>>>12); buf[17]=(byte)(1827333030>>>3); buf[18]=(byte)(-805110582>>>1); buf[19]=(byte)(-1039296271>>>6); buf[20]=(byte)(-512456218>>>16); buf[21]=(byte)(1295597972>>>2); buf[22]=(byte)(-1756030575>>>2); buf[23]=(byte)(t>>>9);
								return new String(buf);
							}
						}.toString());
						finishAffinity();
					}
					else {
						// On API levels above KitKat, translucency is cleared and system bar
						// backgrounds are enabled, because setStatusBarColor and
						// setNavigationBarColor take effect only with that flag.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
							Window window = getWindow();
							window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
							window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
							window.setStatusBarColor(Color.parseColor("#1e1e1e"));
						}
						// The light status bar flag exists only from API 23 (M), hence the
						// separate check.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
						}
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
							Window window = getWindow();
							window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
							window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
							window.setNavigationBarColor(Color.parseColor("#e9e9e9"));
						}
						// Forces the app-wide day theme whenever the checks pass.
						AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
					}
				}
				else {
					finishAffinity();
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
	 * Creates the dialog once and reuses it, so later calls only replace the message and show it
	 * again; hiding when no dialog was ever created does nothing.
	 */
	public void _Loading(final boolean _visible, final String _text) {
		if (_visible) {
			if (prog == null) {
				prog = new ProgressDialog(XmpLoginPageActivity.this); 
				prog.setMax(100); 
				prog.setIndeterminate(true);
				prog.setCancelable(false);
				prog.setCanceledOnTouchOutside(false);
			}
			prog.setMessage(_text); 
			prog.show(); 
			try { 
				// Looks up the platform's internal "progress" view to tint its spinner; if the id
				// or the view is missing, the tint is skipped and any exception is ignored.
				int _idx = getResources().getIdentifier("progress", "id", "android"); 
				ProgressBar _mProgress = prog.findViewById(_idx); 
				if (_mProgress != null) {
					_mProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#147368"), PorterDuff.Mode.SRC_IN);
				}
			} catch (Exception e) {
				
			}
		}
		else {
			if (prog != null) {
				prog.dismiss(); 
			}
		}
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
		// The bound is max - min + 1, so both ends are included: min 3 and max 5 give nextInt(3),
		// which is 0 to 2, shifted to 3 to 5; max below min makes the bound non-positive, and
		// nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can hold positions that were checked and later unchecked with a false
		// value, so only true entries are copied, as doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels using the display density, so 16 at density 2.0 gives 32.0.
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
	 * Left empty, so the Back key is ignored on this screen.
	 */
	@Override
	public void onBackPressed() {
	}
	
}
