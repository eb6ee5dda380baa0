/*
 * Runs a sign-up screen: onCreate binds views and listeners in initialize, starts Firebase, then
 * initializeLogic reads the device's ANDROID_ID, requests an instance-ID token into FcmId in the
 * background and turns the email field into a Google account picker. Pressing the create button
 * checks the four fields, the phone format and the policy checkbox, then repeats the version,
 * package-name and VPN checks that onStart also runs, before posting the form through
 * RequestNetwork. The request listener, built at the end of initialize, hides the progress dialog
 * and, on the exact success text, stores the username and opens XmpMainActivity. Policy, DeviceId
 * and FcmId are plain fields shared between these listeners.
 */
package com.dorvoro.hyperesports;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class XmpRegistrationActivity extends AppCompatActivity {
	
	/**
	 * Set to "Agree" while the checkbox is ticked and to "" otherwise; the create button only
	 * tests for the empty string.
	 */
	private String Policy = "";
	/**
	 * Form parameters for the sign-up request; replaced by a fresh map on each submit and cleared
	 * right after the request is started.
	 */
	private HashMap<String, Object> Map = new HashMap<>();
	private String DeviceId = "";
	/**
	 * Filled only when the instance-ID task succeeds, so a submit before that, or after a failed
	 * task, sends an empty fcm_key.
	 */
	private String FcmId = "";
	/**
	 * One Intent reused for navigation; its class is set just before startActivity.
	 */
	private Intent I = new Intent();
	
	private ImageView xmp_back;
	private LinearLayout linear1;
	private FrameLayout frame_layout4;
	private TextView xmp_ls;
	private TextView xmp_caa;
	private RelativeLayout xmp_relativelayout_1;
	private LinearLayout linear2;
	private TextView xmp_su;
	private EditText xmp_username;
	private EditText xmp_email;
	private EditText xmp_phone;
	private EditText xmp_password;
	private CheckBox xmp_tac;
	private Button xmp_ca;
	private TextView xmp_ahaasi;
	
	private ProgressDialog prog;
	private RequestNetwork Safin_Registration;
	private RequestNetwork.RequestListener _Safin_Registration_request_listener;
	private OnCompleteListener Message_onCompleteListener;
	/**
	 * Api supplies the server base URL under the key "Api"; SAFIN_69X supplies the values compared
	 * with the app's version name and package name, plus the access key, under keys built at
	 * runtime; User receives the entries written after a successful sign-up.
	 */
	private SharedPreferences Api;
	private SharedPreferences SAFIN_69X;
	private SharedPreferences User;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.xmp_registration);
		initialize(_savedInstanceState);
		// Firebase is initialized before initializeLogic because that method calls
		// FirebaseInstanceId, which needs the default FirebaseApp; views are already bound by
		// initialize.
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		xmp_back = findViewById(R.id.xmp_back);
		linear1 = findViewById(R.id.linear1);
		frame_layout4 = findViewById(R.id.frame_layout4);
		xmp_ls = findViewById(R.id.xmp_ls);
		xmp_caa = findViewById(R.id.xmp_caa);
		xmp_relativelayout_1 = findViewById(R.id.xmp_relativelayout_1);
		linear2 = findViewById(R.id.linear2);
		xmp_su = findViewById(R.id.xmp_su);
		xmp_username = findViewById(R.id.xmp_username);
		xmp_email = findViewById(R.id.xmp_email);
		xmp_phone = findViewById(R.id.xmp_phone);
		xmp_password = findViewById(R.id.xmp_password);
		xmp_tac = findViewById(R.id.xmp_tac);
		xmp_ca = findViewById(R.id.xmp_ca);
		xmp_ahaasi = findViewById(R.id.xmp_ahaasi);
		Safin_Registration = new RequestNetwork(this);
		Api = getSharedPreferences("Api", Activity.MODE_PRIVATE);
		SAFIN_69X = getSharedPreferences("SAFIN_69X", Activity.MODE_PRIVATE);
		User = getSharedPreferences("User", Activity.MODE_PRIVATE);
		
		xmp_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		xmp_tac.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				final boolean _isChecked = _param2;
				if (_isChecked) {
					Policy = "Agree";
				}
				else {
					Policy = "";
				}
			}
		});
		
		xmp_ca.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Checks run in order and stop at the first empty field, so one tap marks at most
				// one field; with username and email both empty, only username gets an error.
				if (xmp_username.getText().toString().isEmpty()) {
					xmp_username.setError("Username is required");
				}
				else {
					if (xmp_email.getText().toString().isEmpty()) {
						xmp_email.setError("Email is Required");
					}
					else {
						if (xmp_phone.getText().toString().isEmpty()) {
							xmp_phone.setError("Mobile Number is Required");
						}
						else {
							if (xmp_password.getText().toString().isEmpty()) {
								xmp_password.setError("Password is required");
							}
							else {
								// Only length and prefix are tested: "01712345678" passes, while
								// "1712345678" (10 characters) or "02712345678" shows the message
								// below.
								if (xmp_phone.getText().toString().length() == 11 && xmp_phone.getText().toString().startsWith("01")) {
									if (Policy.equals("")) {
										SketchwareUtil.showMessage(getApplicationContext(), "Please Agree Privacy Policy To Create Account");
									}
									else {
										// The same checks as onStart run again before each submit;
										// a mismatch, or any exception such as a missing package
										// info or a null versionName, ends the whole task with
										// finishAffinity.
										try {
											PackageInfo pInfo2 = getPackageManager().getPackageInfo(getPackageName(), 0);
											String version = pInfo2.versionName;
											// The preference key is the string returned by the
											// anonymous object's toString; an absent preference
											// yields "", which only matches an empty version name.
											if (version.equals(SAFIN_69X.getString(new Object() {
												int t;
												public String toString() {
													t = -1956816233;
													byte[] bs = {(byte)(-1956816233 >>> 10)};
													return new String(bs);
												}
											}.toString(), ""))) {
												if (getApplicationContext().getPackageName().equals(SAFIN_69X.getString(new Object() {
													int t;
													public String toString() {
														t = -1918338597;
														byte[] bs = {(byte)(-1918338597 >>> 15)};
														return new String(bs);
													}
												}.toString(), ""))) {
													// When VpnDetection reports a connection, a message
													// built from a byte array is shown and the task is
													// closed instead of sending the form.
													if (VpnDetection.IsVpnConnected(getApplicationContext())) {
														SketchwareUtil.showMessage(getApplicationContext(), new Object() {
															int t;
															public String toString() {
																t = -1056023335;
																byte[] bs = {(byte)(-202609995 >>> 3), (byte)(-1623030060 >>> 11), (byte)(1089068204 >>> 13), (byte)(2017493933 >>> 10), (byte)(-1290108949 >>> 19), (byte)(1974925132 >>> 12), (byte)(720484791 >>> 10), (byte)(-784898659 >>> 15), (byte)(1179670098 >>> 20), (byte)(-919483436 >>> 15), (byte)(-2071795218 >>> 9), (byte)(1778079445 >>> 24), (byte)(-2226440 >>> 4), (byte)(1567892342 >>> 3), (byte)(-1146026217 >>> 11), (byte)(-1761926335 >>> 11), (byte)(719737653 >>> 12), (byte)(1827333030 >>> 3), (byte)(-805110582 >>> 1), (byte)(-1039296271 >>> 6), (byte)(-512456218 >>> 16), (byte)(1295597972 >>> 2), (byte)(-1756030575 >>> 2), (byte)(-1056023335 >>> 9)};
																return new String(bs);
															}
														}.toString());
														finishAffinity();
													}
													else {
														// The dialog is shown before the request and hidden
														// in both listener callbacks, so every request
														// outcome dismisses it.
														_Loading(true, "Checking Details....");
														Map = new HashMap<>();
														// The access key is read from SAFIN_69X under a key
														// built at runtime, defaulting to "" when absent.
														Map.put("access_key", SAFIN_69X.getString(new Object() {
															int t;
															public String toString() {
																t = -1345348007;
																byte[] bs = {(byte)(1096048893 >>> 24), (byte)(-1550261432 >>> 14), (byte)(-1352978746 >>> 1), (byte)(1706261703 >>> 24), (byte)(-1780401772 >>> 7), (byte)(605838583 >>> 6), (byte)(-5553134 >>> 5), (byte)(1524444768 >>> 10), (byte)(-1139991762 >>> 3), (byte)(-1345348007 >>> 6)};
																return new String(bs);
															}
														}.toString(), ""));
														Map.put("type", "sign_up");
														Map.put("username", xmp_username.getText().toString());
														Map.put("email", xmp_email.getText().toString());
														Map.put("number", xmp_phone.getText().toString());
														Map.put("password", xmp_password.getText().toString());
														// DeviceId and FcmId hold whatever initializeLogic
														// has gathered by the time of the tap.
														Map.put("device_id", DeviceId);
														Map.put("fcm_key", FcmId);
														Safin_Registration.setParams(Map, 0);
														// The URL is the stored base with
														// "authentication.php" appended directly, so a base
														// of "x/" gives "x/authentication.php" and an empty
														// base gives only the file name.
														Safin_Registration.startRequestNetwork("POST", Api.getString("Api", "").concat("authentication.php"), "", _Safin_Registration_request_listener);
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
										} catch(Exception _e) {
											_e.printStackTrace();
											finishAffinity();
										}
									}
								}
								else {
									SketchwareUtil.showMessage(getApplicationContext(), "Enter a valid mobile number starting with 01 and must be 11 digits");
								}
							}
						}
					}
				}
			}
		});
		
		xmp_ahaasi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		// Assigned after the click listener is set up; this works because the field is only read
		// when the button is tapped, after initialize has returned.
		_Safin_Registration_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				_Loading(false, "Checking Details....");
				// Success is recognized only by this exact body text; any other reply, whatever
				// its content, is just shown as a message and the user stays on the form.
				if (_response.equals("Registration Successful! Logging in...")) {
					SketchwareUtil.showMessage(getApplicationContext(), _response);
					// commit writes synchronously, so both entries are stored before
					// XmpMainActivity starts; "Logged" is stored as an empty string.
					User.edit().putString("Logged", "").commit();
					User.edit().putString("Username", xmp_username.getText().toString()).commit();
					I.setClass(getApplicationContext(), XmpMainActivity.class);
					startActivity(I);
					finish();
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), _response);
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				_Loading(false, "Checking Details....");
				SketchwareUtil.showMessage(getApplicationContext(), "Please check your network or try again.");
			}
		};
	}
	
	private void initializeLogic() {
		// Read once per creation; used as device_id in every later submit.
		DeviceId = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		xmp_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View _view, boolean _focused) {
				if (_focused) {
					// Dropping focus right away lets the next tap on the field raise another focus
					// change and reopen the chooser.
					xmp_email.clearFocus();
					// Only Google-type accounts are offered; request code 94 is the one
					// onActivityResult handles.
					Intent chooser = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
					startActivityForResult(chooser, 94);
				}
			}
		});
		FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
			@Override
			public void onComplete(@NonNull Task<InstanceIdResult> task) {
				if (task.isSuccessful()) {
					FcmId = task.getResult().getToken();
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		switch (_requestCode) {
			case 94:
			// A cancelled chooser leaves the email field unchanged; only RESULT_OK copies the
			// chosen account name into it.
			if (_resultCode == Activity.RESULT_OK) {
				String email = _data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				xmp_email.setText(email);
			}break;
			default:break;
		}
	}
	@Override
	public void onBackPressed() {
		// Closes only this activity, matching the back icon and the already-have-account text.
		finish();
	}

	@Override
	public void onStart() {
		// Runs on every start, including returning from the account chooser, so the checks repeat
		// each time the screen becomes visible.
		super.onStart();
		try {
			PackageInfo pInfo2 = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = pInfo2.versionName;
			if (version.equals(SAFIN_69X.getString(new Object() {
				int t;
				public String toString() {
					t = -1956816233;
					byte[] bs = {(byte)(-1956816233 >>> 10)};
					return new String(bs);
				}
			}.toString(), ""))) {
				if (getApplicationContext().getPackageName().equals(SAFIN_69X.getString(new Object() {
					int t;
					public String toString() {
						t = -1918338597;
						byte[] bs = {(byte)(-1918338597 >>> 15)};
						return new String(bs);
					}
				}.toString(), ""))) {
					if (VpnDetection.IsVpnConnected(getApplicationContext())) {
						SketchwareUtil.showMessage(getApplicationContext(), new Object() {
							int t;
							public String toString() {
								t = -1056023335;
								byte[] bs = {(byte)(-202609995 >>> 3), (byte)(-1623030060 >>> 11), (byte)(1089068204 >>> 13), (byte)(2017493933 >>> 10), (byte)(-1290108949 >>> 19), (byte)(1974925132 >>> 12), (byte)(720484791 >>> 10), (byte)(-784898659 >>> 15), (byte)(1179670098 >>> 20), (byte)(-919483436 >>> 15), (byte)(-2071795218 >>> 9), (byte)(1778079445 >>> 24), (byte)(-2226440 >>> 4), (byte)(1567892342 >>> 3), (byte)(-1146026217 >>> 11), (byte)(-1761926335 >>> 11), (byte)(719737653 >>> 12), (byte)(1827333030 >>> 3), (byte)(-805110582 >>> 1), (byte)(-1039296271 >>> 6), (byte)(-512456218 >>> 16), (byte)(1295597972 >>> 2), (byte)(-1756030575 >>> 2), (byte)(-1056023335 >>> 9)};
								return new String(bs);
							}
						}.toString());
						finishAffinity();
					}
					else {
						// From API 21 upward the status bar gets a dark fixed colour; translucency
						// is cleared first so the colour is drawn.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
							Window w = getWindow();
							w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
							w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); w.setStatusBarColor(0xFF1E1E1E);
						}
						// On API 23 and above the status bar icons are switched to the light-bar
						// style.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
						}
						// Same window setup as above, this time setting the navigation bar colour.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
							Window w = getWindow();
							w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
							w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); w.setNavigationBarColor(0xFFE9E9E9);
						}
						// Applies to the whole app, not just this screen, forcing the light theme.
						AppCompatDelegate.setDefaultNightMode(
								AppCompatDelegate.MODE_NIGHT_NO);
					}
				}
				else {
					finishAffinity();
				}
			}
			else {
				finishAffinity();
			}
		} catch(Exception _e) {
			_e.printStackTrace();
			finishAffinity();
		}
	}
	/**
	 * Creates one non-cancelable dialog on first use and reuses it; true updates the text and
	 * shows it, false dismisses it only if it was ever created.
	 */
	public void _Loading(final boolean _bool, final String _loadingText) {
		if (_bool == true) {
			if (prog == null) {
				prog = new ProgressDialog(this);
				prog.setMax(100);
				prog.setIndeterminate(true);
				prog.setCancelable(false);
				prog.setCanceledOnTouchOutside(false);
			}
			prog.setMessage(_loadingText);
			prog.show();
			try {
				// getIdentifier returns 0 when the platform id is absent, so findViewById finds
				// nothing and the null check skips tinting; any other failure while tinting is
				// ignored and the dialog still shows.
				int progressBarId = getResources().getIdentifier("progress", "id", "android");
				ProgressBar progressBar = prog.findViewById(progressBarId);
				if (progressBar != null) {
					progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#147368"),
					    android.graphics.PorterDuff.Mode.SRC_IN);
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
		// Shows a short toast using the application context.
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
		SparseBooleanArray _arr = _list.getCheckedItemPositions() ;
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
