/*
 * Shows a splash screen that stores configuration values in shared preferences, shows the stored
 * version name, and sends a GET to the API host. On any answer it opens the main screen if the
 * User preferences hold a "Logged" key, or the login screen if not, and then finishes. On a
 * network error it retries every three seconds. The back button is ignored so the screen stays
 * until routing happens. The remaining helpers are small view, display and random utilities.
 */
package com.dorvoro.hyperesports;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class XmpSplashActivity extends AppCompatActivity {

	
	private Timer _timer = new Timer();
	
	private LinearLayout xmp_splash_bg;
	private CircleImageView xmp_app_icon;
	private TextView xmp_app_name;
	private TextView xmp_app_version;
	
	/**
	 * Each SharedPreferences field is bound to a private file of the same name in initialize, and
	 * must be bound before initializeLogic reads or writes it.
	 */
	private SharedPreferences Api;
	private SharedPreferences SAFIN_69X;
	private SharedPreferences NOTIFICATIONS;
	private SharedPreferences SUBSCRIPTIONS;
	/**
	 * Network client that sends the splash GET and, through the error handler, each retry.
	 */
	private RequestNetwork XMP;
	private SharedPreferences User;
	private SharedPreferences Notice;
	
	private OnCompleteListener Safin_69x_onCompleteListener;
	private RequestNetwork.RequestListener _XMP_request_listener;
	private TimerTask timerTask;
	
	private String AccessKey = "";
	private String VersionName = "";
	private String PackageName = "";
	private String FirebaseUrl = "";
	private String CurrentVersion = "";
	private String Host = "";
	
	/**
	 * A single Intent is reused for whichever screen the response handler opens; only its target
	 * class is set before starting it.
	 */
	private Intent I = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		// Light mode is set before the screen is created, so the call in onStart changes nothing
		// and cannot recreate the splash, which would send a second request and route twice.
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.xmp_splash);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	/**
	 * Binds views, preference files and the network client, and builds both listeners; it must run
	 * before initializeLogic, which uses all of them.
	 */
	private void initialize(Bundle _savedInstanceState) {
		xmp_splash_bg = findViewById(R.id.xmp_splash_bg);
		xmp_app_icon = findViewById(R.id.xmp_app_icon);
		xmp_app_name = findViewById(R.id.xmp_app_name);
		xmp_app_version = findViewById(R.id.xmp_app_version);
		Api = getSharedPreferences("Api", Activity.MODE_PRIVATE);
		SAFIN_69X = getSharedPreferences("SAFIN_69X", Activity.MODE_PRIVATE);
		NOTIFICATIONS = getSharedPreferences("NOTIFICATIONS", Activity.MODE_PRIVATE);
		SUBSCRIPTIONS = getSharedPreferences("SUBSCRIPTIONS", Activity.MODE_PRIVATE);
		XMP = new RequestNetwork(this);
		User = getSharedPreferences("User", Activity.MODE_PRIVATE);
		Notice = getSharedPreferences("Notice", Activity.MODE_PRIVATE);
		
		Safin_69x_onCompleteListener = new OnCompleteListener<InstanceIdResult>() {
			@Override
			public void onComplete(Task<InstanceIdResult> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _token = _param1.getResult().getToken();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : null;
				
			}
		};
		
		_XMP_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// The response body and tag are ignored: any answer routes the user, and only the
				// presence of the "Logged" key decides where, not its value.
				if (User.contains("Logged")) {
					I.setClass(getApplicationContext(), XmpMainActivity.class);
					startActivity(I);
					finish();
				}
				else {
					I.setClass(getApplicationContext(), XmpLoginPageActivity.class);
					startActivity(I);
					finish();
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// The user is told, and the same GET is tried again 3 s later until it is answered.
				SketchwareUtil.showMessage(getApplicationContext(), "Please check your network or try again.");
				// Posting through a view runs the retry on the main thread; the same listener is
				// passed again, so failures keep repeating every 3 s until an answer arrives.
				xmp_splash_bg.postDelayed(new Runnable() {
					@Override
					public void run() {
						XMP.startRequestNetwork("GET", Host, "", _XMP_request_listener);
					}
				}, 3000);
			}
		};
	}
	
	private void initializeLogic() {
		// The topic subscription only happens while the User preferences lack the key built at
		// runtime from these bytes.
		if (!User.contains(new Object() {
			int t;
			public String toString() {
				t = -87351258;return new String(new byte[]{(byte)(432532068>>>5),(byte)(-1865356484>>>9),(byte)(-1744426419>>>12),(byte)(-1757671234>>>20),(byte)(-857007450>>>11),(byte)(1030932503>>>16),(byte)(-1689464256>>>19),(byte)(1838557220>>>12),(byte)(-87351258>>>17)});
			}
		}.toString())) {
			_SubscribeTopic("Users");
		}
		AccessKey = "999";
		VersionName = new Object() {
			int t;
			public String toString() {
				t = 1997168956;return new String(new byte[]{(byte)(-865385035>>>22),(byte)(568710483>>>13),(byte)(1997168956>>>9)});
			}
		}.toString();
		PackageName = "com.dorvoro.hyperesports";
		FirebaseUrl = new Object() {
			int t;
			public String toString() {
				t = 1077323407;return new String(new byte[]{(byte)(1759932151>>>24),(byte)(-1903859342>>>21),(byte)(768785618>>>18),(byte)(-1431799584>>>1),(byte)(824417852>>>11),(byte)(-1770768407>>>17),(byte)(1903900429>>>19),(byte)(-2088376244>>>13),(byte)(197512698>>>19),(byte)(1842727900>>>24),(byte)(1138748957>>>5),(byte)(-450033348>>>16),(byte)(-1784397091>>>1),(byte)(1568274302>>>16),(byte)(895229194>>>6),(byte)(1421977963>>>3),(byte)(-991306668>>>17),(byte)(-1293879805>>>23),(byte)(-1771047107>>>4),(byte)(-1658369854>>>12),(byte)(-1781937308>>>6),(byte)(-446429148>>>16),(byte)(-289199804>>>11),(byte)(1726893035>>>24),(byte)(1045782997>>>8),(byte)(-2052153185>>>13),(byte)(-1920252622>>>21),(byte)(-1217104682>>>8),(byte)(-1080634309>>>15),(byte)(1938923701>>>19),(byte)(-689433988>>>17),(byte)(198774966>>>14),(byte)(-662215538>>>22),(byte)(-429645453>>>3),(byte)(428446909>>>22),(byte)(883018242>>>23),(byte)(-1736731670>>>11),(byte)(2095882313>>>13),(byte)(568285363>>>6),(byte)(-614378764>>>16),(byte)(-1725639784>>>3),(byte)(-1139538338>>>4),(byte)(261777599>>>14),(byte)(-306184435>>>18),(byte)(2083532451>>>8),(byte)(-1084694982>>>14),(byte)(-1443775127>>>10),(byte)(1077323407>>>15)});
			}
		}.toString();
		// The base comes from the system property api.host or a built-in default, and "User/" is
		// appended directly, so the base needs a trailing slash: a base of "X/" gives "X/User/".
		Host = System.getProperty("api.host", "https://api.example/").concat("User/");
		// commit writes synchronously, so the stored host is on disk before the request starts.
		Api.edit().putString(new Object() {
			int t;
			public String toString() {
				t = -1147455853;return new String(new byte[]{(byte)(621223266>>>18),(byte)(1884287684>>>24),(byte)(-1147455853>>>4)});
			}
		}.toString(), Host).commit();
		SAFIN_69X.edit().putString(new Object() {
			int t;
			public String toString() {
				t = -1345348007;return new String(new byte[]{(byte)(1096048893>>>24),(byte)(-1550261432>>>14),(byte)(-1352978746>>>1),(byte)(1706261703>>>24),(byte)(-1780401772>>>7),(byte)(605838583>>>6),(byte)(-5553134>>>5),(byte)(1524444768>>>10),(byte)(-1139991762>>>3),(byte)(-1345348007>>>6)});
			}
		}.toString(), AccessKey).commit();
		// This key expression is identical to the one read back for the version label, so the
		// label shows VersionName.
		SAFIN_69X.edit().putString(new Object() {
			int t;
			public String toString() {
				t = -1956816233;return new String(new byte[]{(byte)(-1956816233>>>10)});
			}
		}.toString(), VersionName).commit();
		// The same key expression is read back as the package name for the installed-version
		// lookup.
		SAFIN_69X.edit().putString(new Object() {
			int t;
			public String toString() {
				t = -1918338597;return new String(new byte[]{(byte)(-1918338597>>>15)});
			}
		}.toString(), PackageName).commit();
		SAFIN_69X.edit().putString(new Object() {
			int t;
			public String toString() {
				t = -1660609965;return new String(new byte[]{(byte)(-1660609965>>>10)});
			}
		}.toString(), FirebaseUrl).commit();
		// Falls back to an empty label if the key is absent.
		xmp_app_version.setText(SAFIN_69X.getString(new Object() {
			int t;
			public String toString() {
				t = -1956816233;return new String(new byte[]{(byte)(-1956816233>>>10)});
			}
		}.toString(), ""));
		try {
			// Looks up the installed package named by the stored PackageName; if the lookup
			// throws, the exception text is shown as a toast and CurrentVersion stays "".
			CurrentVersion = getPackageManager().getPackageInfo(SAFIN_69X.getString(new Object() {
				int t;
				public String toString() {
					t = -1918338597;return new String(new byte[]{(byte)(-1918338597>>>15)});
				}
			}.toString(), ""), PackageManager.GET_ACTIVITIES).versionName;
		} catch(Exception e) {
			showMessage(e.toString());
		}
		// The Notice entry is reset to an empty string on every launch.
		Notice.edit().putString("Notice", "").commit();
		// The request is sent last, after every preference write above has been committed.
		XMP.startRequestNetwork("GET", Host, "", _XMP_request_listener);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// On API 21 and up the status bar becomes transparent, content is laid out beneath it, and
		// dark status icons are requested for a light background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			
		}
		// Sets the navigation bar to an opaque light grey.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			 Window w = getWindow();
			 w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			 w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			 w.setNavigationBarColor(0xFFE7E7E9);
		}
		// Forces light mode for the whole app; onCreate has set it already, so no running
		// activity is recreated here.
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
	}
	
	/**
	 * Left empty so a back press neither closes the splash nor interrupts the pending request or
	 * its routing.
	 */
	@Override
	public void onBackPressed() {
		
	}
	/**
	 * Subscribes this device to a messaging topic and reports the outcome as a toast.
	 */
	public void _SubscribeTopic(final String _topic) {
		// A topic of 1 to 900 characters from the allowed set proceeds, so "Users" passes;
		// anything else only shows "Badly Topic".
		if (_topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
			// NFD splits accented letters into base letter plus combining mark, and the next line
			// drops the marks, so "é" becomes "e".
			String normalizedTopic = Normalizer.normalize(_topic, Normalizer.Form.NFD);
			normalizedTopic = normalizedTopic.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
			
			FirebaseMessaging.getInstance().subscribeToTopic(normalizedTopic).addOnCompleteListener(new OnCompleteListener<Void>() {
				@Override
				public void onComplete(@NonNull Task<Void> task) {
					if (task.isSuccessful()) {
						// On success the User preferences record "Subscribe" as "True" before the
						// welcome toast.
						User.edit().putString("Subscribe", "True").commit();
						SketchwareUtil.showMessage(getApplicationContext(), "Welcome");
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), "Error");
					}
				}
			});
		}
		else {
			SketchwareUtil.showMessage(getApplicationContext(), "Badly Topic");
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
	public float getDip(int _input) {
		// Converts dp to pixels using the current density: 16 at density 2.0 returns 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		// Width in pixels from the resources' display metrics, which follow the current
		// orientation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
