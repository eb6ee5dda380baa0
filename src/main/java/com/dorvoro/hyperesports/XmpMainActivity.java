package com.dorvoro.hyperesports;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XmpMainActivity extends AppCompatActivity {
	
	/**
	 * One Timer, and so one background thread, runs every scheduled task in this class; tasks
	 * reach views only through runOnUiThread because a Timer thread is not the main thread.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout BG;
	private BottomNavigationView Navigation;
	private NestedScrollView Scroll;
	private LinearLayout xmp_profile_bg;
	private LinearLayout xmp_my_matches_bg;
	private LinearLayout xmp_results_bg;
	private NestedScrollView NestedScroll;
	private LinearLayout HomeBG;
	private LinearLayout xmp_sliders_bg;
	private LinearLayout linear64;
	private ViewPager ViewPage;
	private LinearLayout DotBG;
	private RecyclerView RecyclerView;
	private TextView xmp_home_notice;
	private TextView textview38;
	private LinearLayout linear66;
	private LinearLayout linear69;
	private LinearLayout linear72;
	private LinearLayout linear67;
	private LinearLayout linear68;
	private MaterialCardView xmp_mode1_card;
	private LinearLayout xmp_mode1_txt_bg;
	private CardView mainCard;
	private TextView xmp_mode1_title;
	private TextView xmp_mode1_found;
	private ImageView xmp_mode1_img;
	private MaterialCardView xmp_mode2_card;
	private LinearLayout xmp_mode2_txt_bg;
	private CardView cardview35;
	private TextView xmp_mode2_title;
	private TextView xmp_mode2_found;
	private ImageView xmp_mode2_img;
	private LinearLayout linear70;
	private LinearLayout linear71;
	private MaterialCardView xmp_mode3_card;
	private LinearLayout xmp_mode3_txt_bg;
	private CardView game_one_card;
	private TextView xmp_mode3_title;
	private TextView xmp_mode3_found;
	private ImageView xmp_mode3_img;
	private MaterialCardView xmp_mode4_card;
	private LinearLayout xmp_mode4_txt_bg;
	private CardView cardview38;
	private TextView xmp_mode4_title;
	private TextView xmp_mode4_found;
	private ImageView xmp_mode4_img;
	private LinearLayout linear73;
	private LinearLayout linear74;
	private MaterialCardView xmp_mode5_card;
	private LinearLayout xmp_mode5_txt_bg;
	private CardView cardview40;
	private TextView xmp_mode5_title;
	private TextView xmp_mode5_found;
	private ImageView xmp_mode5_img;
	private MaterialCardView xmp_mode6_card;
	private LinearLayout xmp_mode6_txt_bg;
	private CardView cardview42;
	private TextView xmp_mode6_title;
	private TextView xmp_mode6_found;
	private ImageView xmp_mode6_img;
	private LinearLayout Bg39;
	private Button xmp_logout;
	private LinearLayout linear15;
	private CardView cardview2;
	private LinearLayout linear22;
	private LinearLayout linear16;
	private CircleImageView circleimageview2;
	private TextView xmp_username;
	private LinearLayout linear17;
	private LinearLayout linear18;
	private LinearLayout linear19;
	private LinearLayout linear20;
	private TextView xmp_match_played;
	private TextView textview10;
	private TextView xmp_balance;
	private LinearLayout linear21;
	private TextView textview11;
	private TextView xmp_won_amount;
	private LinearLayout xmp_wallet_bg;
	private View view23;
	private LinearLayout xmp_withdraw_bg;
	private View view24;
	private LinearLayout xmp_my_profile_bg;
	private View view26;
	private LinearLayout xmp_top_players_bg;
	private View view28;
	private LinearLayout xmp_developer_profile_bg;
	private ImageButton xmp_wallet_img;
	private TextView xmp_wallet;
	private ImageButton xmp_withdraw_img;
	private TextView xmp_withdraw;
	private ImageButton xmp_my_profile_img;
	private TextView xmp_my_profile;
	private ImageButton xmp_top_players_img;
	private TextView xmp_top_players;
	private ImageButton xmp_developer_profile_img;
	private TextView xmp_developer_profile;
	private TextView xmp_mm;
	private LinearLayout LoadingView1;
	private LinearLayout FoundView1;
	private RecyclerView xmp_my_matches_view;
	private LinearLayout xmp_mm_ll;
	private TextView xmp_mm_pw;
	private ProgressBar xmp_mm_lp;
	private TextView xmp_mm_nmf;
	private TextView xmp_result;
	private HorizontalScrollView hscroll2;
	private LinearLayout LoadingView2;
	private RecyclerView xmp_result_view;
	private LinearLayout FoundView2;
	private ChipGroup xmp_rcg;
	private Chip xmp_cr1;
	private Chip xmp_cr2;
	private Chip xmp_cr3;
	private Chip xmp_cr4;
	private Chip xmp_cr5;
	private Chip xmp_cr6;
	private LinearLayout xmp_r_pw_2nd_bg;
	private TextView pleasewait;
	private ProgressBar xmp_r_pw_pb;
	private TextView nomatchesfound;
	private FloatingActionButton _fab;
	/**
	 * Holds the values that onStart, onPostCreate and the slider error handler compare with the
	 * installed version name and package name, plus the value sent as access_key; the keys for all
	 * of these are built at run time from byte arrays.
	 */
	private SharedPreferences SAFIN_69X;
	/**
	 * Holds the base address under the key Api; each request appends a script name such as
	 * games.php directly to it, so the stored value must be a prefix a file name can follow.
	 */
	private SharedPreferences Api;
	/**
	 * One builder serves every logout dialog; each click sets the same message and buttons on it
	 * again before create().
	 */
	private AlertDialog.Builder D;
	private RequestNetwork Safin_User;
	/**
	 * Holds the signed-in Username, which is sent with the my_matches and one requests, plus the
	 * fcm key and balance copies the user listener writes; logout clears all of it.
	 */
	private SharedPreferences User;
	private RequestNetwork Safin_My_Matches;
	private RequestNetwork Safin_Matches;
	/**
	 * For each match type, YES when the last games reply had at least one finished match of that
	 * type, else an empty string; the chip listeners read these flags. Because the flags are
	 * stored, a chip checked before the first reply arrives reads the values kept from an earlier
	 * run.
	 */
	private SharedPreferences Games;
	private RequestNetwork Safin_Sliders;
	/**
	 * The presence of the key Notice here decides whether the user reply also shows the notice in
	 * a dialog.
	 */
	private SharedPreferences Notice;
	private OnCompleteListener Safin_69x_onCompleteListener;
	private RequestNetwork.RequestListener _Safin_User_request_listener;
	private RequestNetwork.RequestListener _Safin_My_Matches_request_listener;
	private RequestNetwork.RequestListener _Safin_Matches_request_listener;
	private RequestNetwork.RequestListener _Safin_Sliders_request_listener;
	
	/**
	 * The one task held at a time: the slider rotation, a My Matches reveal or a Results chip
	 * reveal. Tab switches, chip checks and onDestroy cancel what is held here; cancel is what
	 * stops a task, and setting the field to null only forgets it.
	 */
	private TimerTask T;
	/**
	 * Index of the page the rotation task selects next; kept as a double, compared with
	 * Slides.size() and cast to int for setCurrentItem.
	 */
	private double SlideView = 0;
	/**
	 * Page last selected in the pager; the dot adapter compares each row index with it to pick the
	 * highlighted dot.
	 */
	private double Position = 0;
	private String Type = "";
	private String ImageUrl = "";
	private String Contact = "";
	private double MatchValue = 0;
	private String Version = "";
	private String Url = "";
	/**
	 * Request parameters; a new map is made before each request and cleared once the request has
	 * been started.
	 */
	private HashMap<String, Object> Map = new HashMap<>();
	private HashMap<String, Object> GetUser = new HashMap<>();
	private HashMap<String, Object> ResultsMap = new HashMap<>();
	/**
	 * Mode whose results are shown; the result adapter keeps only rows whose match_type equals it,
	 * so an empty value hides every row.
	 */
	private String ResultsType = "";
	private ArrayList<HashMap<String, Object>> Matches = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> Results = new ArrayList<>();
	/**
	 * Slide records from the sliders reply; each needs image_url and url entries for the pager.
	 */
	private ArrayList<HashMap<String, Object>> Slides = new ArrayList<>();
	/**
	 * Rows of the my_matches reply; each needs match_title, joined_at, winnings, match_id and paid
	 * for the row binder.
	 */
	private ArrayList<HashMap<String, Object>> Statistics = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> ResultsView = new ArrayList<>();
	/**
	 * Ids of open matches per mode, numbered in mode-card order: Battle Royale, Clash Squad, Lone
	 * Wolf, CS 2 VS 2, BR Survival, Free. Only the list sizes are read, for the card counts.
	 */
	private ArrayList<String> OpenMatches1 = new ArrayList<>();
	private ArrayList<String> OpenMatches2 = new ArrayList<>();
	private ArrayList<String> OpenMatches3 = new ArrayList<>();
	private ArrayList<String> OpenMatches4 = new ArrayList<>();
	private ArrayList<String> OpenMatches5 = new ArrayList<>();
	private ArrayList<String> OpenMatches6 = new ArrayList<>();
	/**
	 * Ids of finished matches per mode, in the same order as the open lists; only whether each
	 * list is empty is read, to set the Games flags.
	 */
	private ArrayList<String> FinishedMatches1 = new ArrayList<>();
	private ArrayList<String> FinishedMatches2 = new ArrayList<>();
	private ArrayList<String> FinishedMatches3 = new ArrayList<>();
	private ArrayList<String> FinishedMatches4 = new ArrayList<>();
	private ArrayList<String> FinishedMatches5 = new ArrayList<>();
	private ArrayList<String> FinishedMatches6 = new ArrayList<>();
	/**
	 * Finished matches of every mode mixed together; filtering by mode happens at bind time
	 * through ResultsType.
	 */
	private ArrayList<HashMap<String, Object>> SafinResults = new ArrayList<>();
	/**
	 * One Intent reused by every navigation. Extras, action and data from earlier uses stay on it;
	 * setClass makes the next start explicit, and setComponent(null) lets action and data pick the
	 * target.
	 */
	private Intent I = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// initialize has to run first: it looks up the views and builds the request listeners that
		// onStart, which runs after onCreate returns, passes to its requests.
		setContentView(R.layout.xmp_main);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		
		// Request code 1000 ties this request to onRequestPermissionsResult; while the dialog is
		// open initializeLogic waits, so the bottom menu has no items and the chips have no
		// listeners until the answer comes.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
		} else {
			
			initializeLogic();
		}
		
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
		super.onRequestPermissionsResult(requestCode, permission, grantResult);
		// initializeLogic runs for code 1000 whether the permission was granted or refused;
		// grantResult is not read.
		switch (requestCode) {
			case 1000:
				
				initializeLogic();
				break;
			default: break;
		}
	}
	/**
	 * Looks up every view, opens the preferences and request objects, and wires all listeners; no
	 * request is started here.
	 */
	private void initialize(Bundle _savedInstanceState) {
		_fab = findViewById(R.id._fab);
		BG = findViewById(R.id.BG);
		Navigation = findViewById(R.id.Navigation);
		Scroll = findViewById(R.id.Scroll);
		xmp_profile_bg = findViewById(R.id.xmp_profile_bg);
		xmp_my_matches_bg = findViewById(R.id.xmp_my_matches_bg);
		xmp_results_bg = findViewById(R.id.xmp_results_bg);
		NestedScroll = findViewById(R.id.NestedScroll);
		HomeBG = findViewById(R.id.HomeBG);
		xmp_sliders_bg = findViewById(R.id.xmp_sliders_bg);
		linear64 = findViewById(R.id.linear64);
		ViewPage = findViewById(R.id.ViewPage);
		DotBG = findViewById(R.id.DotBG);
		RecyclerView = findViewById(R.id.RecyclerView);
		xmp_home_notice = findViewById(R.id.xmp_home_notice);
		textview38 = findViewById(R.id.textview38);
		linear66 = findViewById(R.id.linear66);
		linear69 = findViewById(R.id.linear69);
		linear72 = findViewById(R.id.linear72);
		linear67 = findViewById(R.id.linear67);
		linear68 = findViewById(R.id.linear68);
		xmp_mode1_card = findViewById(R.id.xmp_mode1_card);
		xmp_mode1_txt_bg = findViewById(R.id.xmp_mode1_txt_bg);
		mainCard = findViewById(R.id.mainCard);
		xmp_mode1_title = findViewById(R.id.xmp_mode1_title);
		xmp_mode1_found = findViewById(R.id.xmp_mode1_found);
		xmp_mode1_img = findViewById(R.id.xmp_mode1_img);
		xmp_mode2_card = findViewById(R.id.xmp_mode2_card);
		xmp_mode2_txt_bg = findViewById(R.id.xmp_mode2_txt_bg);
		cardview35 = findViewById(R.id.cardview35);
		xmp_mode2_title = findViewById(R.id.xmp_mode2_title);
		xmp_mode2_found = findViewById(R.id.xmp_mode2_found);
		xmp_mode2_img = findViewById(R.id.xmp_mode2_img);
		linear70 = findViewById(R.id.linear70);
		linear71 = findViewById(R.id.linear71);
		xmp_mode3_card = findViewById(R.id.xmp_mode3_card);
		xmp_mode3_txt_bg = findViewById(R.id.xmp_mode3_txt_bg);
		game_one_card = findViewById(R.id.game_one_card);
		xmp_mode3_title = findViewById(R.id.xmp_mode3_title);
		xmp_mode3_found = findViewById(R.id.xmp_mode3_found);
		xmp_mode3_img = findViewById(R.id.xmp_mode3_img);
		xmp_mode4_card = findViewById(R.id.xmp_mode4_card);
		xmp_mode4_txt_bg = findViewById(R.id.xmp_mode4_txt_bg);
		cardview38 = findViewById(R.id.cardview38);
		xmp_mode4_title = findViewById(R.id.xmp_mode4_title);
		xmp_mode4_found = findViewById(R.id.xmp_mode4_found);
		xmp_mode4_img = findViewById(R.id.xmp_mode4_img);
		linear73 = findViewById(R.id.linear73);
		linear74 = findViewById(R.id.linear74);
		xmp_mode5_card = findViewById(R.id.xmp_mode5_card);
		xmp_mode5_txt_bg = findViewById(R.id.xmp_mode5_txt_bg);
		cardview40 = findViewById(R.id.cardview40);
		xmp_mode5_title = findViewById(R.id.xmp_mode5_title);
		xmp_mode5_found = findViewById(R.id.xmp_mode5_found);
		xmp_mode5_img = findViewById(R.id.xmp_mode5_img);
		xmp_mode6_card = findViewById(R.id.xmp_mode6_card);
		xmp_mode6_txt_bg = findViewById(R.id.xmp_mode6_txt_bg);
		cardview42 = findViewById(R.id.cardview42);
		xmp_mode6_title = findViewById(R.id.xmp_mode6_title);
		xmp_mode6_found = findViewById(R.id.xmp_mode6_found);
		xmp_mode6_img = findViewById(R.id.xmp_mode6_img);
		Bg39 = findViewById(R.id.Bg39);
		xmp_logout = findViewById(R.id.xmp_logout);
		linear15 = findViewById(R.id.linear15);
		cardview2 = findViewById(R.id.cardview2);
		linear22 = findViewById(R.id.linear22);
		linear16 = findViewById(R.id.linear16);
		circleimageview2 = findViewById(R.id.circleimageview2);
		xmp_username = findViewById(R.id.xmp_username);
		linear17 = findViewById(R.id.linear17);
		linear18 = findViewById(R.id.linear18);
		linear19 = findViewById(R.id.linear19);
		linear20 = findViewById(R.id.linear20);
		xmp_match_played = findViewById(R.id.xmp_match_played);
		textview10 = findViewById(R.id.textview10);
		xmp_balance = findViewById(R.id.xmp_balance);
		linear21 = findViewById(R.id.linear21);
		textview11 = findViewById(R.id.textview11);
		xmp_won_amount = findViewById(R.id.xmp_won_amount);
		xmp_wallet_bg = findViewById(R.id.xmp_wallet_bg);
		view23 = findViewById(R.id.view23);
		xmp_withdraw_bg = findViewById(R.id.xmp_withdraw_bg);
		view24 = findViewById(R.id.view24);
		xmp_my_profile_bg = findViewById(R.id.xmp_my_profile_bg);
		view26 = findViewById(R.id.view26);
		xmp_top_players_bg = findViewById(R.id.xmp_top_players_bg);
		view28 = findViewById(R.id.view28);
		xmp_developer_profile_bg = findViewById(R.id.xmp_developer_profile_bg);
		xmp_wallet_img = findViewById(R.id.xmp_wallet_img);
		xmp_wallet = findViewById(R.id.xmp_wallet);
		xmp_withdraw_img = findViewById(R.id.xmp_withdraw_img);
		xmp_withdraw = findViewById(R.id.xmp_withdraw);
		xmp_my_profile_img = findViewById(R.id.xmp_my_profile_img);
		xmp_my_profile = findViewById(R.id.xmp_my_profile);
		xmp_top_players_img = findViewById(R.id.xmp_top_players_img);
		xmp_top_players = findViewById(R.id.xmp_top_players);
		xmp_developer_profile_img = findViewById(R.id.xmp_developer_profile_img);
		xmp_developer_profile = findViewById(R.id.xmp_developer_profile);
		xmp_mm = findViewById(R.id.xmp_mm);
		LoadingView1 = findViewById(R.id.LoadingView1);
		FoundView1 = findViewById(R.id.FoundView1);
		xmp_my_matches_view = findViewById(R.id.xmp_my_matches_view);
		xmp_mm_ll = findViewById(R.id.xmp_mm_ll);
		xmp_mm_pw = findViewById(R.id.xmp_mm_pw);
		xmp_mm_lp = findViewById(R.id.xmp_mm_lp);
		xmp_mm_nmf = findViewById(R.id.xmp_mm_nmf);
		xmp_result = findViewById(R.id.xmp_result);
		hscroll2 = findViewById(R.id.hscroll2);
		LoadingView2 = findViewById(R.id.LoadingView2);
		xmp_result_view = findViewById(R.id.xmp_result_view);
		FoundView2 = findViewById(R.id.FoundView2);
		xmp_rcg = findViewById(R.id.xmp_rcg);
		xmp_cr1 = findViewById(R.id.xmp_cr1);
		xmp_cr2 = findViewById(R.id.xmp_cr2);
		xmp_cr3 = findViewById(R.id.xmp_cr3);
		xmp_cr4 = findViewById(R.id.xmp_cr4);
		xmp_cr5 = findViewById(R.id.xmp_cr5);
		xmp_cr6 = findViewById(R.id.xmp_cr6);
		xmp_r_pw_2nd_bg = findViewById(R.id.xmp_r_pw_2nd_bg);
		pleasewait = findViewById(R.id.pleasewait);
		xmp_r_pw_pb = findViewById(R.id.xmp_r_pw_pb);
		nomatchesfound = findViewById(R.id.nomatchesfound);
		SAFIN_69X = getSharedPreferences("SAFIN_69X", Activity.MODE_PRIVATE);
		Api = getSharedPreferences("Api", Activity.MODE_PRIVATE);
		D = new AlertDialog.Builder(this);
		Safin_User = new RequestNetwork(this);
		User = getSharedPreferences("User", Activity.MODE_PRIVATE);
		Safin_My_Matches = new RequestNetwork(this);
		Safin_Matches = new RequestNetwork(this);
		Games = getSharedPreferences("Games", Activity.MODE_PRIVATE);
		Safin_Sliders = new RequestNetwork(this);
		Notice = getSharedPreferences("Notice", Activity.MODE_PRIVATE);
		
		Navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem item) {
				// Item ids 0 to 3 are the ones initializeLogic adds to the menu. Each branch
				// cancels the held task first, so a rotation or reveal task from another panel
				// cannot keep changing views.
				int _itemId = item.getItemId();
				if (_itemId == 0) {
					if (T != null) {
						T.cancel();
						T = null;
					}
					// Each tick selects page SlideView and then advances it, wrapping at the slide
					// count. Starting from 0 with three slides the ticks select 0, 1, 2, 0, and so
					// on; the first tick reselects the page already shown.
					T = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ViewPage.setCurrentItem((int)(SlideView));
									SlideView++;
									if (SlideView == Slides.size()) {
										SlideView = 0;
									}
								}
							});
						}
					};
					// The first run comes after 3 s and then one every 3 s at a fixed rate.
					_timer.scheduleAtFixedRate(T, 3000, 3000);
					Scroll.setVisibility(View.VISIBLE);
					xmp_my_matches_bg.setVisibility(View.GONE);
					xmp_results_bg.setVisibility(View.GONE);
					xmp_profile_bg.setVisibility(View.GONE);
					// Returns the Play panel to its top; the panel ignores touch scrolling (see
					// initializeLogic), so only calls like this one move it.
					Scroll.scrollTo(0,0); 
					// With a VPN active, a message built at run time is shown and finishAffinity
					// closes the task's activities; otherwise the games list is fetched again so
					// the per-mode counts refresh.
					if (VpnDetection.IsVpnConnected(getApplicationContext())) {
						SketchwareUtil.showMessage(getApplicationContext(), new Object(){int t;public String toString(){t=-1056023335;byte[] buf = {(byte)(-202609995>>>3), (byte)(-1623030060>>>11), (byte)(1089068204>>>13), (byte)(2017493933>>>10), (byte)(-1290108949>>>19), (byte)(1974925132>>>12), (byte)(720484791>>>10), (byte)(-784898659>>>15), (byte)(1179670098>>>20), (byte)(-919483436>>>15), (byte)(-2071795218>>>9), (byte)(1778079445>>>24), (byte)(-2226440>>>4), (byte)(1567892342>>>3), (byte)(-1146026217>>>11), (byte)(-1761926335>>>11), (byte)(719737653>>>12), (byte)(1827333030>>>3), (byte)(-805110582>>>1), (byte)(-1039296271>>>6), (byte)(-512456218>>>16), (byte)(1295597972>>>2), (byte)(-1756030575>>>2), (byte)(-1056023335>>>9)};return new String(buf);}}.toString());
						finishAffinity();
					}
					else {
						Map = new HashMap<>();
						Map.put("access_key", SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1345348007;byte[] buf = {(byte)(1096048893>>>24), (byte)(-1550261432>>>14), (byte)(-1352978746>>>1), (byte)(1706261703>>>24), (byte)(-1780401772>>>7), (byte)(605838583>>>6), (byte)(-5553134>>>5), (byte)(1524444768>>>10), (byte)(-1139991762>>>3), (byte)(-1345348007>>>6)};return new String(buf);}}.toString(), ""));
						Map.put("type", "getdata");
						Safin_Matches.setParams(Map, 0);
						// The base address from Api plus games.php; the reply goes to the matches
						// listener, which sets the counts and the Games flags.
						Safin_Matches.startRequestNetwork("POST", Api.getString("Api", "").concat("games.php"), "", _Safin_Matches_request_listener);
						Map.clear();
					}
				}
				if (_itemId == 1) {
					if (T != null) {
						T.cancel();
						T = null;
					}
					Scroll.setVisibility(View.GONE);
					xmp_my_matches_bg.setVisibility(View.VISIBLE);
					xmp_results_bg.setVisibility(View.GONE);
					xmp_profile_bg.setVisibility(View.GONE);
					// The loading view stays up until the my_matches reply schedules its reveal,
					// or until an error hides it.
					LoadingView1.setVisibility(View.VISIBLE);
					xmp_my_matches_view.setVisibility(View.GONE);
					if (VpnDetection.IsVpnConnected(getApplicationContext())) {
						SketchwareUtil.showMessage(getApplicationContext(), new Object(){int t;public String toString(){t=-1056023335;byte[] buf = {(byte)(-202609995>>>3), (byte)(-1623030060>>>11), (byte)(1089068204>>>13), (byte)(2017493933>>>10), (byte)(-1290108949>>>19), (byte)(1974925132>>>12), (byte)(720484791>>>10), (byte)(-784898659>>>15), (byte)(1179670098>>>20), (byte)(-919483436>>>15), (byte)(-2071795218>>>9), (byte)(1778079445>>>24), (byte)(-2226440>>>4), (byte)(1567892342>>>3), (byte)(-1146026217>>>11), (byte)(-1761926335>>>11), (byte)(719737653>>>12), (byte)(1827333030>>>3), (byte)(-805110582>>>1), (byte)(-1039296271>>>6), (byte)(-512456218>>>16), (byte)(1295597972>>>2), (byte)(-1756030575>>>2), (byte)(-1056023335>>>9)};return new String(buf);}}.toString());
						finishAffinity();
					}
					else {
						Map = new HashMap<>();
						Map.put("access_key", SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1345348007;byte[] buf = {(byte)(1096048893>>>24), (byte)(-1550261432>>>14), (byte)(-1352978746>>>1), (byte)(1706261703>>>24), (byte)(-1780401772>>>7), (byte)(605838583>>>6), (byte)(-5553134>>>5), (byte)(1524444768>>>10), (byte)(-1139991762>>>3), (byte)(-1345348007>>>6)};return new String(buf);}}.toString(), ""));
						Map.put("type", "my_matches");
						// The stored Username selects whose joined matches come back; an empty
						// name is sent as an empty string.
						Map.put("username", User.getString("Username", ""));
						Safin_My_Matches.setParams(Map, 0);
						Safin_My_Matches.startRequestNetwork("POST", Api.getString("Api", "").concat("joiners.php"), "", _Safin_My_Matches_request_listener);
						Map.clear();
					}
				}
				if (_itemId == 2) {
					if (T != null) {
						T.cancel();
						T = null;
					}
					Scroll.setVisibility(View.GONE);
					xmp_my_matches_bg.setVisibility(View.GONE);
					xmp_results_bg.setVisibility(View.VISIBLE);
					xmp_profile_bg.setVisibility(View.GONE);
					// All three result views start hidden; nothing shows until a chip is checked,
					// and the fresh games reply renews the Games flags the chips read.
					LoadingView2.setVisibility(View.GONE);
					FoundView2.setVisibility(View.GONE);
					xmp_result_view.setVisibility(View.GONE);
					if (VpnDetection.IsVpnConnected(getApplicationContext())) {
						SketchwareUtil.showMessage(getApplicationContext(), new Object(){int t;public String toString(){t=-1056023335;byte[] buf = {(byte)(-202609995>>>3), (byte)(-1623030060>>>11), (byte)(1089068204>>>13), (byte)(2017493933>>>10), (byte)(-1290108949>>>19), (byte)(1974925132>>>12), (byte)(720484791>>>10), (byte)(-784898659>>>15), (byte)(1179670098>>>20), (byte)(-919483436>>>15), (byte)(-2071795218>>>9), (byte)(1778079445>>>24), (byte)(-2226440>>>4), (byte)(1567892342>>>3), (byte)(-1146026217>>>11), (byte)(-1761926335>>>11), (byte)(719737653>>>12), (byte)(1827333030>>>3), (byte)(-805110582>>>1), (byte)(-1039296271>>>6), (byte)(-512456218>>>16), (byte)(1295597972>>>2), (byte)(-1756030575>>>2), (byte)(-1056023335>>>9)};return new String(buf);}}.toString());
						finishAffinity();
					}
					else {
						Map = new HashMap<>();
						Map.put("access_key", SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1345348007;byte[] buf = {(byte)(1096048893>>>24), (byte)(-1550261432>>>14), (byte)(-1352978746>>>1), (byte)(1706261703>>>24), (byte)(-1780401772>>>7), (byte)(605838583>>>6), (byte)(-5553134>>>5), (byte)(1524444768>>>10), (byte)(-1139991762>>>3), (byte)(-1345348007>>>6)};return new String(buf);}}.toString(), ""));
						Map.put("type", "getdata");
						Safin_Matches.setParams(Map, 0);
						Safin_Matches.startRequestNetwork("POST", Api.getString("Api", "").concat("games.php"), "", _Safin_Matches_request_listener);
						Map.clear();
					}
					((ChipGroup) findViewById(R.id.xmp_rcg)).clearCheck();
				}
				if (_itemId == 3) {
					if (T != null) {
						T.cancel();
						T = null;
					}
					Scroll.setVisibility(View.GONE);
					xmp_my_matches_bg.setVisibility(View.GONE);
					xmp_results_bg.setVisibility(View.GONE);
					// The profile panel shows the values already on screen while the request is
					// under way; the user listener overwrites them when the reply parses.
					xmp_profile_bg.setVisibility(View.VISIBLE);
					if (VpnDetection.IsVpnConnected(getApplicationContext())) {
						SketchwareUtil.showMessage(getApplicationContext(), new Object(){int t;public String toString(){t=-1056023335;byte[] buf = {(byte)(-202609995>>>3), (byte)(-1623030060>>>11), (byte)(1089068204>>>13), (byte)(2017493933>>>10), (byte)(-1290108949>>>19), (byte)(1974925132>>>12), (byte)(720484791>>>10), (byte)(-784898659>>>15), (byte)(1179670098>>>20), (byte)(-919483436>>>15), (byte)(-2071795218>>>9), (byte)(1778079445>>>24), (byte)(-2226440>>>4), (byte)(1567892342>>>3), (byte)(-1146026217>>>11), (byte)(-1761926335>>>11), (byte)(719737653>>>12), (byte)(1827333030>>>3), (byte)(-805110582>>>1), (byte)(-1039296271>>>6), (byte)(-512456218>>>16), (byte)(1295597972>>>2), (byte)(-1756030575>>>2), (byte)(-1056023335>>>9)};return new String(buf);}}.toString());
						finishAffinity();
					}
					else {
						Map = new HashMap<>();
						Map.put("access_key", SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1345348007;byte[] buf = {(byte)(1096048893>>>24), (byte)(-1550261432>>>14), (byte)(-1352978746>>>1), (byte)(1706261703>>>24), (byte)(-1780401772>>>7), (byte)(605838583>>>6), (byte)(-5553134>>>5), (byte)(1524444768>>>10), (byte)(-1139991762>>>3), (byte)(-1345348007>>>6)};return new String(buf);}}.toString(), ""));
						// Type one with the Username asks users.php for this one user; the same
						// request runs from onStart.
						Map.put("type", "one");
						Map.put("username", User.getString("Username", ""));
						Safin_User.setParams(Map, 0);
						Safin_User.startRequestNetwork("POST", Api.getString("Api", "").concat("users.php"), "", _Safin_User_request_listener);
						Map.clear();
					}
				}
				return true;
			}
		});
		
		ViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int _position, float _positionOffset, int _positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageSelected(int _position) {
				// Writing SlideView as well means a manual swipe moves the rotation. Swiping to
				// page 2 sets SlideView to 2, so the next tick reselects page 2 and the swiped
				// page stays one extra period.
				Position = _position;
				SlideView = _position;
				// A new dot adapter rebinds every dot against the updated Position so the
				// highlight moves; it shares Slides with the pager, so the dot count matches the
				// page count.
				RecyclerView.setAdapter(new RecyclerViewAdapter(Slides));
				RecyclerView.smoothScrollToPosition(_position);
			}
			
			@Override
			public void onPageScrollStateChanged(int _state) {
				
			}
		});
		
		xmp_mode1_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Each mode card opens the match list with Type set to the exact match_type string
				// the games reply uses for that mode.
				I.setClass(getApplicationContext(), XmpMatchActivity.class);
				I.putExtra("Type", "Battle Royale");
				startActivity(I);
			}
		});
		
		xmp_mode2_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				I.setClass(getApplicationContext(), XmpMatchActivity.class);
				I.putExtra("Type", "Clash Squad");
				startActivity(I);
			}
		});
		
		xmp_mode3_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				I.setClass(getApplicationContext(), XmpMatchActivity.class);
				I.putExtra("Type", "Lone Wolf");
				startActivity(I);
			}
		});
		
		xmp_mode4_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				I.setClass(getApplicationContext(), XmpMatchActivity.class);
				I.putExtra("Type", "CS 2 VS 2");
				startActivity(I);
			}
		});
		
		xmp_mode5_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				I.setClass(getApplicationContext(), XmpMatchActivity.class);
				I.putExtra("Type", "BR Survival");
				startActivity(I);
			}
		});
		
		xmp_mode6_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				I.setClass(getApplicationContext(), XmpMatchActivity.class);
				I.putExtra("Type", "Free");
				startActivity(I);
			}
		});
		
		xmp_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The shared builder gets its message and both buttons again on each click; NO
				// leaves everything as it was.
				D.setMessage("Are You Sure?");
				D.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				D.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// Clearing the User preferences removes the stored Username and balance
						// copies; finish() takes this screen off the back stack once the login
						// screen has been started.
						getSharedPreferences("User", Activity.MODE_PRIVATE).edit().clear().apply();
						I.setClass(getApplicationContext(), XmpLoginPageActivity.class);
						startActivity(I);
						finish();
					}
				});
				D.create().show();
			}
		});
		
		xmp_wallet_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				I.setClass(getApplicationContext(), XmpWalletActivity.class);
				startActivity(I);
			}
		});
		
		xmp_withdraw_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The money screen is shared; the Type extra tells it to act as withdraw.
				I.setClass(getApplicationContext(), XmpMoneyActivity.class);
				I.putExtra("Type", "Withdraw");
				startActivity(I);
			}
		});
		
		xmp_my_profile_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				I.setClass(getApplicationContext(), XmpMyProfileActivity.class);
				startActivity(I);
			}
		});
		
		xmp_top_players_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				I.setClass(getApplicationContext(), XmpTopPlayersActivity.class);
				startActivity(I);
			}
		});
		
		xmp_developer_profile_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				I.setClass(getApplicationContext(), XmpDeveloperActivity.class);
				startActivity(I);
			}
		});
		
		_fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (Contact.startsWith("https://")) {
					I.setAction(Intent.ACTION_VIEW);
					I.setData(Uri.parse(Contact));
					// Dropping the component set by an earlier click lets the link resolve by
					// ACTION_VIEW and its https data to whatever app handles it.
					I.setComponent(null);
					startActivity(I);
				}
			}
		});
		
		Safin_69x_onCompleteListener = new OnCompleteListener<InstanceIdResult>() {
			@Override
			public void onComplete(Task<InstanceIdResult> task) {
				final boolean _success = task.isSuccessful();
				final String _token = task.getResult().getToken();
				final String _err = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		_Safin_User_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				
				try {
					// Gson reads JSON numbers into a HashMap<String, Object> as Double, which is
					// why the counts go through parseDouble and a long cast: a total_play of 12
					// arrives as 12.0 and is shown as 12.
					GetUser = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					xmp_username.setText(GetUser.get("username").toString());
					xmp_match_played.setText(String.valueOf((long)(Double.parseDouble(GetUser.get("total_play").toString()))));
					xmp_won_amount.setText(String.valueOf((long)(Double.parseDouble(GetUser.get("total_win").toString()))));
					// The balance shown is deposit plus winning, cut to a whole number: 50.5 and
					// 20 give 70.5, shown as BDT 70.
					xmp_balance.setText("BDT".concat(" ".concat(String.valueOf((long)(Double.parseDouble(GetUser.get("deposit_balance").toString())+Double.parseDouble(GetUser.get("winning_balance").toString()))))));
					// commit writes each value synchronously, so the three values are on disk
					// before the notice step runs.
					User.edit().putString("Fcm", GetUser.get("fcm_key").toString()).commit();
					User.edit().putString("Deposit Balance", GetUser.get("deposit_balance").toString()).commit();
					User.edit().putString("Winning Balance", GetUser.get("winning_balance").toString()).commit();
					xmp_home_notice.setText(GetUser.get("notice").toString());
					// The dialog uses the safin_notice layout over a transparent window
					// background, with the same notice text the marquee shows.
					if (Notice.contains("Notice")) {
						final AlertDialog Dialog = new AlertDialog.Builder(XmpMainActivity.this).create();
						View noticeView = getLayoutInflater().inflate(R.layout.safin_notice, null);
						Dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						Dialog.setView(noticeView);
						TextView NoticeText = noticeView.findViewById(R.id.safin_notice_text);
						Button Okay = noticeView.findViewById(R.id.safin_okay_button);
						NoticeText.setText(GetUser.get("notice").toString());
						Okay.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Dialog.dismiss();
							}
						});
						// Removing the key before showing makes the dialog appear once: the next
						// profile or onStart reply finds no key and only updates the marquee text.
						Notice.edit().remove("Notice").commit();
						Dialog.show();
					}
				}
				catch (Exception e) {
					// A missing field throws NullPointerException at toString(). The values set
					// before that field stay, the rest keep their old text, and this network
					// message is shown even though a body arrived.
					SketchwareUtil.showMessage(getApplicationContext(), "Please check your network or try again.");
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		_Safin_My_Matches_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// Clearing here also empties the list the current adapter holds. If parsing then
				// throws, Statistics still points at that empty list, so the 'not found' view is
				// the one revealed.
				Statistics.clear();
				try {
					Statistics = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					// An empty body or a JSON null parses to null, which stands for no matches.
					if (Statistics == null) {
						Statistics = new ArrayList<>();
					}
					xmp_my_matches_view.setAdapter(new Xmp_my_matches_viewAdapter(Statistics));
				}
				catch (Exception e) {
					
				}
				// A reply that comes after the user has left My Matches leaves the shown tab and
				// its task alone; otherwise a reveal shows the My Matches panel.
				if (xmp_my_matches_bg.getVisibility() != View.VISIBLE) {
					return;
				}
				// The reveal runs on the timer after a short random delay, with bounds 99 and 120
				// when there are rows and 1 and 3 when there are none, in the milliseconds
				// Timer.schedule takes.
				if (Statistics.size() > 0) {
					// T is overwritten here without a cancel; the tab-1 branch of the navigation
					// listener already cancelled whatever it held when My Matches was opened.
					T = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Besides swapping the loading view for the list, the task
									// sets the whole tab layout again, since it runs a moment
									// after the visibility check.
									LoadingView1.setVisibility(View.GONE);
									xmp_my_matches_view.setVisibility(View.VISIBLE);
									FoundView1.setVisibility(View.GONE);
									Scroll.setVisibility(View.GONE);
									xmp_my_matches_bg.setVisibility(View.VISIBLE);
									xmp_results_bg.setVisibility(View.GONE);
									xmp_profile_bg.setVisibility(View.GONE);
								}
							});
						}
					};
					_timer.schedule(T, SketchwareUtil.getRandom(99, 120));
				}
				else {
					T = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									LoadingView1.setVisibility(View.GONE);
									// With no rows, the found view, which holds the no-matches
									// text, takes the place of the list.
									FoundView1.setVisibility(View.VISIBLE);
									xmp_my_matches_view.setVisibility(View.GONE);
									Scroll.setVisibility(View.GONE);
									xmp_my_matches_bg.setVisibility(View.VISIBLE);
									xmp_results_bg.setVisibility(View.GONE);
									xmp_profile_bg.setVisibility(View.GONE);
								}
							});
						}
					};
					_timer.schedule(T, SketchwareUtil.getRandom(1, 3));
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// The loading view goes and the user is told; selecting the tab again asks again.
				LoadingView1.setVisibility(View.GONE);
				SketchwareUtil.showMessage(getApplicationContext(), "Please check your network or try again.");
			}
		};
		
		_Safin_Matches_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// Every list is cleared first so the counts reflect this reply alone. A body that
				// is not a JSON array throws at once and leaves them empty, so every card reads
				// 'No matches found' and every Games flag is set to an empty string.
				ResultsMap.clear();
				SafinResults.clear();
				FinishedMatches1.clear();
				FinishedMatches2.clear();
				FinishedMatches3.clear();
				FinishedMatches4.clear();
				FinishedMatches5.clear();
				FinishedMatches6.clear();
				OpenMatches1.clear();
				OpenMatches2.clear();
				OpenMatches3.clear();
				OpenMatches4.clear();
				OpenMatches5.clear();
				OpenMatches6.clear();
				try {
					JSONArray array = new JSONArray(_response);
					// Each object must have match_result and match_type, and each finished one all
					// ten result fields; JSONObject.getString throws JSONException for a missing
					// key, which ends the loop, so objects after the faulty one are not counted.
					for(int _repeat148 = 0; _repeat148 < array.length(); _repeat148++) {
						JSONObject obj = array.getJSONObject(_repeat148);
						// Matches without a published result count as open matches
						if (obj.getString("match_result").equals("NO")) {
							// Match types are compared as exact strings, so an unknown type is
							// skipped; a match_result other than NO or YES counts nowhere.
							if (obj.getString("match_type").equals("Battle Royale")) {
								OpenMatches1.add(obj.getString("id"));
							}
							if (obj.getString("match_type").equals("Clash Squad")) {
								OpenMatches2.add(obj.getString("id"));
							}
							if (obj.getString("match_type").equals("Lone Wolf")) {
								OpenMatches3.add(obj.getString("id"));
							}
							if (obj.getString("match_type").equals("CS 2 VS 2")) {
								OpenMatches4.add(obj.getString("id"));
							}
							if (obj.getString("match_type").equals("BR Survival")) {
								OpenMatches5.add(obj.getString("id"));
							}
							if (obj.getString("match_type").equals("Free")) {
								OpenMatches6.add(obj.getString("id"));
							}
						}
						if (obj.getString("match_result").equals("YES")) {
							if (obj.getString("match_type").equals("Battle Royale")) {
								FinishedMatches1.add(obj.getString("id"));
							}
							if (obj.getString("match_type").equals("Clash Squad")) {
								FinishedMatches2.add(obj.getString("id"));
							}
							if (obj.getString("match_type").equals("Lone Wolf")) {
								FinishedMatches3.add(obj.getString("id"));
							}
							if (obj.getString("match_type").equals("CS 2 VS 2")) {
								FinishedMatches4.add(obj.getString("id"));
							}
							if (obj.getString("match_type").equals("BR Survival")) {
								FinishedMatches5.add(obj.getString("id"));
							}
							if (obj.getString("match_type").equals("Free")) {
								FinishedMatches6.add(obj.getString("id"));
							}
							// A fresh map for each finished match, so every row keeps its own
							// values; only these ten fields reach the result adapter and the
							// details screen.
							ResultsMap = new HashMap<>();
							ResultsMap.put("id", obj.getString("id"));
							ResultsMap.put("match_type", obj.getString("match_type"));
							ResultsMap.put("match_title", obj.getString("match_title"));
							ResultsMap.put("match_time", obj.getString("match_time"));
							ResultsMap.put("total_prize", obj.getString("total_prize"));
							ResultsMap.put("per_kill", obj.getString("per_kill"));
							ResultsMap.put("entry_fee", obj.getString("entry_fee"));
							ResultsMap.put("entry_type", obj.getString("entry_type"));
							ResultsMap.put("version", obj.getString("version"));
							ResultsMap.put("play_map", obj.getString("play_map"));
							SafinResults.add(ResultsMap);
							// The adapter is replaced after each finished match; the last one
							// built holds the whole list.
							xmp_result_view.setAdapter(new Xmp_result_viewAdapter(SafinResults));
						}
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
				// The card text is the size of the open list: three open Battle Royale ids give '3
				// matches found', none gives 'No matches found'.
				if (OpenMatches1.size() > 0) {
					xmp_mode1_found.setText(String.valueOf(OpenMatches1.size()).concat(" matches found"));
				}
				else {
					xmp_mode1_found.setText("No matches found");
				}
				if (OpenMatches2.size() > 0) {
					xmp_mode2_found.setText(String.valueOf(OpenMatches2.size()).concat(" matches found"));
				}
				else {
					xmp_mode2_found.setText("No matches found");
				}
				if (OpenMatches3.size() > 0) {
					xmp_mode3_found.setText(String.valueOf(OpenMatches3.size()).concat(" matches found"));
				}
				else {
					xmp_mode3_found.setText("No matches found");
				}
				if (OpenMatches4.size() > 0) {
					xmp_mode4_found.setText(String.valueOf(OpenMatches4.size()).concat(" matches found"));
				}
				else {
					xmp_mode4_found.setText("No matches found");
				}
				if (OpenMatches5.size() > 0) {
					xmp_mode5_found.setText(String.valueOf(OpenMatches5.size()).concat(" Matches Found"));
				}
				else {
					xmp_mode5_found.setText("No matches found");
				}
				if (OpenMatches6.size() > 0) {
					xmp_mode6_found.setText(String.valueOf(OpenMatches6.size()).concat(" matches found"));
				}
				else {
					xmp_mode6_found.setText("No matches found");
				}
				// These flags outlive the activity in the Games preferences; the chip tasks read
				// them instead of looking at SafinResults.
				if (FinishedMatches1.size() > 0) {
					Games.edit().putString("Battle Royale", "YES").commit();
				}
				else {
					Games.edit().putString("Battle Royale", "").commit();
				}
				if (FinishedMatches2.size() > 0) {
					Games.edit().putString("Clash Squad", "YES").commit();
				}
				else {
					Games.edit().putString("Clash Squad", "").commit();
				}
				if (FinishedMatches3.size() > 0) {
					Games.edit().putString("Lone Wolf", "YES").commit();
				}
				else {
					Games.edit().putString("Lone Wolf", "").commit();
				}
				if (FinishedMatches4.size() > 0) {
					Games.edit().putString("CS 2 VS 2", "YES").commit();
				}
				else {
					Games.edit().putString("CS 2 VS 2", "").commit();
				}
				if (FinishedMatches5.size() > 0) {
					Games.edit().putString("BR Survival", "YES").commit();
				}
				else {
					Games.edit().putString("BR Survival", "").commit();
				}
				if (FinishedMatches6.size() > 0) {
					Games.edit().putString("Free", "YES").commit();
				}
				else {
					Games.edit().putString("Free", "").commit();
				}
			}
			
			// A failed request changes nothing here: counts, flags and results keep the values
			// from the last good reply.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		_Safin_Sliders_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// Resetting Position and SlideView starts the new slide set at page 0. While Play is
				// shown the timer is restarted before parsing, so it runs even when the response
				// cannot be parsed; on another tab its task is left alone and Play starts the timer.
				Slides.clear();
				Position = 0;
				SlideView = 0;
				if (Scroll.getVisibility() == View.VISIBLE) {
					if (T != null) {
						T.cancel();
						T = null;
					}
					T = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ViewPage.setCurrentItem((int)(SlideView));
									SlideView++;
									if (SlideView == Slides.size()) {
										SlideView = 0;
									}
								}
							});
						}
					};
					_timer.scheduleAtFixedRate(T, 3000, 3000);
				}
				try {
					Slides = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					// An empty body or a JSON null parses to null, which stands for no slides.
					if (Slides == null) {
						Slides = new ArrayList<>();
					}
					// Fresh adapters are needed because Slides now refers to a new list object,
					// while the old adapters still hold the cleared one.
					ViewPage.setAdapter(new ViewPageAdapter(Slides));
					RecyclerView.setAdapter(new RecyclerViewAdapter(Slides));
					// The dots row is hidden when there are no slides, and shown again once a
					// later reply brings some.
					if (Slides.size() == 0) {
						RecyclerView.setVisibility(View.GONE);
					}
					else {
						RecyclerView.setVisibility(View.VISIBLE);
					}
				}
				catch (Exception e) {
					
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				try {
					// A failed slider load is retried with the same request 3 s later, but only while
					// the installed version name and package name still match the values kept in
					// SAFIN_69X. Each further failure retries again. A mismatch, or any exception
					// while checking, closes every activity of the task.
					if (getPackageManager().getPackageInfo(getPackageName(), 0).versionName.equals(SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1956816233;byte[] buf = {(byte)(-1956816233>>>10)};return new String(buf);}}.toString(), ""))) {
						if (getApplicationContext().getPackageName().equals(SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1918338597;byte[] buf = {(byte)(-1918338597>>>15)};return new String(buf);}}.toString(), ""))) {
							if (VpnDetection.IsVpnConnected(getApplicationContext())) {
								SketchwareUtil.showMessage(getApplicationContext(), new Object(){int t;public String toString(){t=-1056023335;byte[] buf = {(byte)(-202609995>>>3), (byte)(-1623030060>>>11), (byte)(1089068204>>>13), (byte)(2017493933>>>10), (byte)(-1290108949>>>19), (byte)(1974925132>>>12), (byte)(720484791>>>10), (byte)(-784898659>>>15), (byte)(1179670098>>>20), (byte)(-919483436>>>15), (byte)(-2071795218>>>9), (byte)(1778079445>>>24), (byte)(-2226440>>>4), (byte)(1567892342>>>3), (byte)(-1146026217>>>11), (byte)(-1761926335>>>11), (byte)(719737653>>>12), (byte)(1827333030>>>3), (byte)(-805110582>>>1), (byte)(-1039296271>>>6), (byte)(-512456218>>>16), (byte)(1295597972>>>2), (byte)(-1756030575>>>2), (byte)(-1056023335>>>9)};return new String(buf);}}.toString());
								finishAffinity();
							}
							else {
								Map = new HashMap<>();
								Map.put("access_key", SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1345348007;byte[] buf = {(byte)(1096048893>>>24), (byte)(-1550261432>>>14), (byte)(-1352978746>>>1), (byte)(1706261703>>>24), (byte)(-1780401772>>>7), (byte)(605838583>>>6), (byte)(-5553134>>>5), (byte)(1524444768>>>10), (byte)(-1139991762>>>3), (byte)(-1345348007>>>6)};return new String(buf);}}.toString(), ""));
								Map.put("type", "sliders");
								Safin_Sliders.setParams(Map, 0);
								// postDelayed queues the retry on the main thread after 3000 ms;
								// the parameters were set on Safin_Sliders before the delay.
								ViewPage.postDelayed(new Runnable() {
									@Override
									public void run() {
										Safin_Sliders.startRequestNetwork("POST", Api.getString("Api", "").concat("sliders.php"), "", _Safin_Sliders_request_listener);
									}
								}, 3000);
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
				}
				catch (Exception e) {
					e.printStackTrace();
					finishAffinity();
				}
			}
		};
	}
	
	/**
	 * Styles the views and fills the bottom menu and the chips; the navigation listener depends on
	 * the menu ids and the chip listeners on the Games flag keys set up here.
	 */
	private void initializeLogic() {
		// Corner radii come in pairs for top-left, top-right, bottom-right and bottom-left, so
		// four zeros then four 40s keep the top corners square and round the bottom two by 40 px.
		int[]colors = new int[] {Color.parseColor("#FFFFFF"),Color.parseColor("#FFFFFF")};float[] radius = new float[] {0,0,0,0,40,40,40,40};GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		gd.setCornerRadii(radius);gd.setStroke(0, Color.parseColor("#000000"));
		xmp_sliders_bg.setElevation(8);
		xmp_sliders_bg.setBackground(gd);
		// A horizontal list for the slide dots; fixed size lets RecyclerView skip a relayout of
		// itself when items change.
		RecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		RecyclerView.setHasFixedSize(true);
		// The notice line scrolls as a marquee instead of wrapping.
		_NoticeScrolling(xmp_home_notice);
		// Consuming every touch stops the user from scrolling the Play panel by hand; programmatic
		// scrollTo still works.
		Scroll.setOnTouchListener(new View.OnTouchListener() { 
			public boolean onTouch(View v, MotionEvent event) { 
				return true; 
			} 
		}); 
		// Items are added in code with ids 0 to 3, which are exactly the ids the navigation
		// listener tests.
		Navigation.getMenu().add(0, 0, 0, "Play").setIcon(R.drawable.xmp_play);
		Navigation.getMenu().add(0, 1, 0, "My Matches").setIcon(R.drawable.xmp_my_matches);
		Navigation.getMenu().add(0, 2, 0, "Results").setIcon(R.drawable.xmp_results);
		Navigation.getMenu().add(0, 3, 0, "Profile").setIcon(R.drawable.xmp_profile);
		// A null tint list keeps the icons' own colours instead of tinting them by selection
		// state.
		Navigation.setItemIconTintList(null);
		_fab.setImageTintList(null);
		// 54 dp turned into pixels with rounding: at density 2.0, 54 × 2 + 0.5 = 108.5, cast to
		// 108 px.
		_fab.setMaxImageSize((int)(54 * getResources().getDisplayMetrics().density + 0.5f));
		_fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#EADDFF")));
		_fab.setCompatElevation(15);
		xmp_my_matches_view.setLayoutManager(new LinearLayoutManager(this));
		xmp_result_view.setLayoutManager(new LinearLayoutManager(this));
		// The result list scrolls with the surrounding panel instead of on its own.
		xmp_result_view.setNestedScrollingEnabled(false);
		// Both loading spinners get the same tint through _ProgressColors.
		_ProgressColors(xmp_mm_lp, "#625B71");
		_ProgressColors(xmp_r_pw_pb, "#625B71");
		// This later call leaves the slider panel at elevation 5, in place of the 8 set above.
		xmp_sliders_bg.setElevation(5);
		
		// Chip labels are for display only; the listeners compare the Games keys and match_type
		// strings, so chip5 shows 'Battle Royale Survival' but matches 'BR Survival'.
		Chip chip1 = findViewById(R.id.xmp_cr1);
		chip1.setText("Battle Royale");
		Chip chip2 = findViewById(R.id.xmp_cr2);
		chip2.setText("Clash Squad");
		Chip chip3 = findViewById(R.id.xmp_cr3);
		chip3.setText("Lone Wolf");
		Chip chip4 = findViewById(R.id.xmp_cr4);
		chip4.setText("CS 2 VS 2");
		Chip chip5 = findViewById(R.id.xmp_cr5);
		chip5.setText("Battle Royale Survival");
		Chip chip6 = findViewById(R.id.xmp_cr6);
		chip6.setText("Free");
		
		chip1.setOnCheckedChangeListener((buttonView, isChecked) -> {
			// Unchecking, which clearCheck in the Results tab causes, calls this with false;
			// returning here keeps that call from starting a task.
			if (!isChecked) {
				return;
			}
			// Cancelling the held task first stops a slider rotation or an earlier chip reveal
			// from acting after this one.
			if (T!= null) {
				T.cancel();
				T = null;
			}
			xmp_results_bg.setVisibility(View.VISIBLE);
			LoadingView2.setVisibility(View.VISIBLE);
			xmp_result_view.setVisibility(View.GONE);
			Scroll.setVisibility(View.GONE);
			xmp_my_matches_bg.setVisibility(View.GONE);
			xmp_profile_bg.setVisibility(View.GONE);
			FoundView2.setVisibility(View.GONE);
			T = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The Games flag from the last games reply picks the branch; with YES,
							// ResultsType is set before the adapter is built, so every bind
							// filters by it.
							if (Games.getString("Battle Royale", "").equals("YES")) {
								ResultsType = "Battle Royale";
								xmp_result_view.setAdapter(new Xmp_result_viewAdapter(SafinResults));
								xmp_results_bg.setVisibility(View.VISIBLE);
								LoadingView2.setVisibility(View.GONE);
								xmp_result_view.setVisibility(View.VISIBLE);
								FoundView2.setVisibility(View.GONE);
								Scroll.setVisibility(View.GONE);
								xmp_my_matches_bg.setVisibility(View.GONE);
								xmp_profile_bg.setVisibility(View.GONE);
							}
							else {
								// An empty ResultsType hides every row, and the found view takes
								// the list's place.
								ResultsType = "";
								xmp_result_view.setAdapter(new Xmp_result_viewAdapter(SafinResults));
								xmp_results_bg.setVisibility(View.VISIBLE);
								LoadingView2.setVisibility(View.GONE);
								xmp_result_view.setVisibility(View.GONE);
								FoundView2.setVisibility(View.VISIBLE);
								Scroll.setVisibility(View.GONE);
								xmp_my_matches_bg.setVisibility(View.GONE);
								xmp_profile_bg.setVisibility(View.GONE);
							}
						}
					});
				}
			};
			// The results appear after a short random delay with bounds 30 and 60, in the
			// milliseconds Timer.schedule takes.
			_timer.schedule(T, SketchwareUtil.getRandom(30, 60));
		});
		
		// Same sequence as the Battle Royale chip, for the Clash Squad flag and rows.
		chip2.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (!isChecked) {
				return;
			}
			if (T!= null) {
				T.cancel();
				T = null;
			}
			xmp_results_bg.setVisibility(View.VISIBLE);
			LoadingView2.setVisibility(View.VISIBLE);
			xmp_result_view.setVisibility(View.GONE);
			FoundView2.setVisibility(View.GONE);
			Scroll.setVisibility(View.GONE);
			xmp_my_matches_bg.setVisibility(View.GONE);
			xmp_profile_bg.setVisibility(View.GONE);
			T = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (Games.getString("Clash Squad", "").equals("YES")) {
								ResultsType = "Clash Squad";
								xmp_result_view.setAdapter(new Xmp_result_viewAdapter(SafinResults));
								xmp_results_bg.setVisibility(View.VISIBLE);
								LoadingView2.setVisibility(View.GONE);
								xmp_result_view.setVisibility(View.VISIBLE);
								FoundView2.setVisibility(View.GONE);
								Scroll.setVisibility(View.GONE);
								xmp_my_matches_bg.setVisibility(View.GONE);
								xmp_profile_bg.setVisibility(View.GONE);
							}
							else {
								ResultsType = "";
								xmp_result_view.setAdapter(new Xmp_result_viewAdapter(SafinResults));
								xmp_results_bg.setVisibility(View.VISIBLE);
								LoadingView2.setVisibility(View.GONE);
								xmp_result_view.setVisibility(View.GONE);
								FoundView2.setVisibility(View.VISIBLE);
								Scroll.setVisibility(View.GONE);
								xmp_my_matches_bg.setVisibility(View.GONE);
								xmp_profile_bg.setVisibility(View.GONE);
							}
						}
					});
				}
			};
			_timer.schedule(T, SketchwareUtil.getRandom(30, 60));
		});
		
		// Same sequence as the Battle Royale chip, for the Lone Wolf flag and rows.
		chip3.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (!isChecked) {
				return;
			}
			if (T!= null) {
				T.cancel();
				T = null;
			}
			xmp_results_bg.setVisibility(View.VISIBLE);
			LoadingView2.setVisibility(View.VISIBLE);
			xmp_result_view.setVisibility(View.GONE);
			FoundView2.setVisibility(View.GONE);
			Scroll.setVisibility(View.GONE);
			xmp_my_matches_bg.setVisibility(View.GONE);
			xmp_profile_bg.setVisibility(View.GONE);
			T = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (Games.getString("Lone Wolf", "").equals("YES")) {
								ResultsType = "Lone Wolf";
								xmp_result_view.setAdapter(new Xmp_result_viewAdapter(SafinResults));
								xmp_results_bg.setVisibility(View.VISIBLE);
								LoadingView2.setVisibility(View.GONE);
								xmp_result_view.setVisibility(View.VISIBLE);
								FoundView2.setVisibility(View.GONE);
								Scroll.setVisibility(View.GONE);
								xmp_my_matches_bg.setVisibility(View.GONE);
								xmp_profile_bg.setVisibility(View.GONE);
							}
							else {
								ResultsType = "";
								xmp_result_view.setAdapter(new Xmp_result_viewAdapter(SafinResults));
								xmp_results_bg.setVisibility(View.VISIBLE);
								LoadingView2.setVisibility(View.GONE);
								xmp_result_view.setVisibility(View.GONE);
								FoundView2.setVisibility(View.VISIBLE);
								Scroll.setVisibility(View.GONE);
								xmp_my_matches_bg.setVisibility(View.GONE);
								xmp_profile_bg.setVisibility(View.GONE);
							}
						}
					});
				}
			};
			_timer.schedule(T, SketchwareUtil.getRandom(30, 60));
		});
		
		// Same sequence as the Battle Royale chip, for the CS 2 VS 2 flag and rows.
		chip4.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (!isChecked) {
				return;
			}
			if (T!= null) {
				T.cancel();
				T = null;
			}
			xmp_results_bg.setVisibility(View.VISIBLE);
			LoadingView2.setVisibility(View.VISIBLE);
			xmp_result_view.setVisibility(View.GONE);
			FoundView2.setVisibility(View.GONE);
			Scroll.setVisibility(View.GONE);
			xmp_my_matches_bg.setVisibility(View.GONE);
			xmp_profile_bg.setVisibility(View.GONE);
			T = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (Games.getString("CS 2 VS 2", "").equals("YES")) {
								ResultsType = "CS 2 VS 2";
								xmp_result_view.setAdapter(new Xmp_result_viewAdapter(SafinResults));
								xmp_results_bg.setVisibility(View.VISIBLE);
								LoadingView2.setVisibility(View.GONE);
								xmp_result_view.setVisibility(View.VISIBLE);
								FoundView2.setVisibility(View.GONE);
								Scroll.setVisibility(View.GONE);
								xmp_my_matches_bg.setVisibility(View.GONE);
								xmp_profile_bg.setVisibility(View.GONE);
							}
							else {
								ResultsType = "";
								xmp_result_view.setAdapter(new Xmp_result_viewAdapter(SafinResults));
								xmp_results_bg.setVisibility(View.VISIBLE);
								LoadingView2.setVisibility(View.GONE);
								xmp_result_view.setVisibility(View.GONE);
								FoundView2.setVisibility(View.VISIBLE);
								Scroll.setVisibility(View.GONE);
								xmp_my_matches_bg.setVisibility(View.GONE);
								xmp_profile_bg.setVisibility(View.GONE);
							}
						}
					});
				}
			};
			// This chip alone uses the longer delay bounds of 60 and 90.
			_timer.schedule(T, SketchwareUtil.getRandom(60, 90));
		});
		
		// Same sequence as the Battle Royale chip; the flag key and ResultsType are 'BR Survival',
		// the match_type the games reply uses.
		chip5.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (!isChecked) {
				return;
			}
			if (T!= null) {
				T.cancel();
				T = null;
			}
			xmp_results_bg.setVisibility(View.VISIBLE);
			LoadingView2.setVisibility(View.VISIBLE);
			xmp_result_view.setVisibility(View.GONE);
			FoundView2.setVisibility(View.GONE);
			Scroll.setVisibility(View.GONE);
			xmp_my_matches_bg.setVisibility(View.GONE);
			xmp_profile_bg.setVisibility(View.GONE);
			T = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (Games.getString("BR Survival", "").equals("YES")) {
								ResultsType = "BR Survival";
								xmp_result_view.setAdapter(new Xmp_result_viewAdapter(SafinResults));
								xmp_results_bg.setVisibility(View.VISIBLE);
								LoadingView2.setVisibility(View.GONE);
								xmp_result_view.setVisibility(View.VISIBLE);
								FoundView2.setVisibility(View.GONE);
								Scroll.setVisibility(View.GONE);
								xmp_my_matches_bg.setVisibility(View.GONE);
								xmp_profile_bg.setVisibility(View.GONE);
							}
							else {
								ResultsType = "";
								xmp_result_view.setAdapter(new Xmp_result_viewAdapter(SafinResults));
								xmp_results_bg.setVisibility(View.VISIBLE);
								LoadingView2.setVisibility(View.GONE);
								xmp_result_view.setVisibility(View.GONE);
								FoundView2.setVisibility(View.VISIBLE);
								Scroll.setVisibility(View.GONE);
								xmp_my_matches_bg.setVisibility(View.GONE);
								xmp_profile_bg.setVisibility(View.GONE);
							}
						}
					});
				}
			};
			_timer.schedule(T, SketchwareUtil.getRandom(30, 60));
		});
		
		// Same sequence as the Battle Royale chip, for the Free flag and rows.
		chip6.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (!isChecked) {
				return;
			}
			if (T!= null) {
				T.cancel();
				T = null;
			}
			xmp_results_bg.setVisibility(View.VISIBLE);
			LoadingView2.setVisibility(View.VISIBLE);
			xmp_result_view.setVisibility(View.GONE);
			FoundView2.setVisibility(View.GONE);
			Scroll.setVisibility(View.GONE);
			xmp_my_matches_bg.setVisibility(View.GONE);
			xmp_profile_bg.setVisibility(View.GONE);
			T = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (Games.getString("Free", "").equals("YES")) {
								ResultsType = "Free";
								xmp_result_view.setAdapter(new Xmp_result_viewAdapter(SafinResults));
								xmp_results_bg.setVisibility(View.VISIBLE);
								LoadingView2.setVisibility(View.GONE);
								xmp_result_view.setVisibility(View.VISIBLE);
								FoundView2.setVisibility(View.GONE);
								Scroll.setVisibility(View.GONE);
								xmp_my_matches_bg.setVisibility(View.GONE);
								xmp_profile_bg.setVisibility(View.GONE);
							}
							else {
								ResultsType = "";
								xmp_result_view.setAdapter(new Xmp_result_viewAdapter(SafinResults));
								xmp_results_bg.setVisibility(View.VISIBLE);
								LoadingView2.setVisibility(View.GONE);
								xmp_result_view.setVisibility(View.GONE);
								FoundView2.setVisibility(View.VISIBLE);
								Scroll.setVisibility(View.GONE);
								xmp_my_matches_bg.setVisibility(View.GONE);
								xmp_profile_bg.setVisibility(View.GONE);
							}
						}
					});
				}
			};
			_timer.schedule(T, SketchwareUtil.getRandom(30, 60));
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// A transparent status bar with dark icons, with content laid out behind it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window _window = getWindow();
			_window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			_window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			_window.setStatusBarColor(Color.TRANSPARENT);
			_window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		// Draws the navigation bar in a fixed near-white colour.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT) {
			Window _window = getWindow();
			_window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			_window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			_window.setNavigationBarColor(0xFFFEFDFE);
		}
		// The app is kept in light mode.
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		try {
			// Runs on every start, so coming back from another screen reloads the profile and the
			// match counts. A version name that differs from the stored value closes the task's
			// activities, and so does any exception, such as a null versionName.
			if (getPackageManager().getPackageInfo(getPackageName(), 0).versionName.equals(SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1956816233;byte[] buf = {(byte)(-1956816233>>>10)};return new String(buf);}}.toString(), ""))) {
				if (VpnDetection.IsVpnConnected(getApplicationContext())) {
					SketchwareUtil.showMessage(getApplicationContext(), new Object(){int t;public String toString(){t=-1056023335;byte[] buf = {(byte)(-202609995>>>3), (byte)(-1623030060>>>11), (byte)(1089068204>>>13), (byte)(2017493933>>>10), (byte)(-1290108949>>>19), (byte)(1974925132>>>12), (byte)(720484791>>>10), (byte)(-784898659>>>15), (byte)(1179670098>>>20), (byte)(-919483436>>>15), (byte)(-2071795218>>>9), (byte)(1778079445>>>24), (byte)(-2226440>>>4), (byte)(1567892342>>>3), (byte)(-1146026217>>>11), (byte)(-1761926335>>>11), (byte)(719737653>>>12), (byte)(1827333030>>>3), (byte)(-805110582>>>1), (byte)(-1039296271>>>6), (byte)(-512456218>>>16), (byte)(1295597972>>>2), (byte)(-1756030575>>>2), (byte)(-1056023335>>>9)};return new String(buf);}}.toString());
					finishAffinity();
				}
				else {
					// Two requests go out in a row: the user reply fills the profile, and the
					// games reply fills the counts and the Games flags.
					Map = new HashMap<>();
					Map.put("access_key", SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1345348007;byte[] buf = {(byte)(1096048893>>>24), (byte)(-1550261432>>>14), (byte)(-1352978746>>>1), (byte)(1706261703>>>24), (byte)(-1780401772>>>7), (byte)(605838583>>>6), (byte)(-5553134>>>5), (byte)(1524444768>>>10), (byte)(-1139991762>>>3), (byte)(-1345348007>>>6)};return new String(buf);}}.toString(), ""));
					Map.put("type", "one");
					Map.put("username", User.getString("Username", ""));
					Safin_User.setParams(Map, 0);
					Safin_User.startRequestNetwork("POST", Api.getString("Api", "").concat("users.php"), "", _Safin_User_request_listener);
					Map.clear();
					Map = new HashMap<>();
					Map.put("access_key", SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1345348007;byte[] buf = {(byte)(1096048893>>>24), (byte)(-1550261432>>>14), (byte)(-1352978746>>>1), (byte)(1706261703>>>24), (byte)(-1780401772>>>7), (byte)(605838583>>>6), (byte)(-5553134>>>5), (byte)(1524444768>>>10), (byte)(-1139991762>>>3), (byte)(-1345348007>>>6)};return new String(buf);}}.toString(), ""));
					Map.put("type", "getdata");
					Safin_Matches.setParams(Map, 0);
					Safin_Matches.startRequestNetwork("POST", Api.getString("Api", "").concat("games.php"), "", _Safin_Matches_request_listener);
					Map.clear();
				}
			}
			else {
				finishAffinity();
			}
		} catch(Exception e){
			e.printStackTrace();
			finishAffinity();
		}
	}
	
	/**
	 * Runs once per creation, after onStart, so the sliders load once while the user and games
	 * data reload on every start.
	 */
	@Override
	protected void onPostCreate(Bundle _savedInstanceState) {
		super.onPostCreate(_savedInstanceState);
		try {
			if (getPackageManager().getPackageInfo(getPackageName(), 0).versionName.equals(SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1956816233;byte[] buf = {(byte)(-1956816233>>>10)};return new String(buf);}}.toString(), ""))) {
				// Beyond the version check that onStart also makes, the package name must equal
				// its stored value too before sliders are requested.
				if (getApplicationContext().getPackageName().equals(SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1918338597;byte[] buf = {(byte)(-1918338597>>>15)};return new String(buf);}}.toString(), ""))) {
					if (VpnDetection.IsVpnConnected(getApplicationContext())) {
						SketchwareUtil.showMessage(getApplicationContext(), new Object(){int t;public String toString(){t=-1056023335;byte[] buf = {(byte)(-202609995>>>3), (byte)(-1623030060>>>11), (byte)(1089068204>>>13), (byte)(2017493933>>>10), (byte)(-1290108949>>>19), (byte)(1974925132>>>12), (byte)(720484791>>>10), (byte)(-784898659>>>15), (byte)(1179670098>>>20), (byte)(-919483436>>>15), (byte)(-2071795218>>>9), (byte)(1778079445>>>24), (byte)(-2226440>>>4), (byte)(1567892342>>>3), (byte)(-1146026217>>>11), (byte)(-1761926335>>>11), (byte)(719737653>>>12), (byte)(1827333030>>>3), (byte)(-805110582>>>1), (byte)(-1039296271>>>6), (byte)(-512456218>>>16), (byte)(1295597972>>>2), (byte)(-1756030575>>>2), (byte)(-1056023335>>>9)};return new String(buf);}}.toString());
						finishAffinity();
					}
					else {
						Map = new HashMap<>();
						Map.put("access_key", SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1345348007;byte[] buf = {(byte)(1096048893>>>24), (byte)(-1550261432>>>14), (byte)(-1352978746>>>1), (byte)(1706261703>>>24), (byte)(-1780401772>>>7), (byte)(605838583>>>6), (byte)(-5553134>>>5), (byte)(1524444768>>>10), (byte)(-1139991762>>>3), (byte)(-1345348007>>>6)};return new String(buf);}}.toString(), ""));
						Map.put("type", "sliders");
						Safin_Sliders.setParams(Map, 0);
						Safin_Sliders.startRequestNetwork("POST", Api.getString("Api", "").concat("sliders.php"), "", _Safin_Sliders_request_listener);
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
		} catch(Exception e){
			e.printStackTrace();
			finishAffinity();
		}
	}
	
	/**
	 * Turns a TextView into a one-line scrolling marquee.
	 */
	public void _NoticeScrolling(final TextView _notice) {
		_notice.setSingleLine(true);
		_notice.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A marquee only scrolls while its view is selected, so this starts it.
		_notice.setSelected(true);
	}
	
	
	public void _ProgressColors(final ProgressBar _pb, final String _color) {
		// SRC_IN paints the indeterminate drawable in the given colour; a string Color.parseColor
		// cannot read throws IllegalArgumentException.
		_pb.getIndeterminateDrawable().setColorFilter(Color.parseColor(_color), PorterDuff.Mode.SRC_IN);
	}
	
	/**
	 * The slider's repeating task would keep the timer thread and this screen alive.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The field holds only the last task; a task replaced earlier without a cancel is not
		// reached here.
		if (T != null) {
			T.cancel();
			T = null;
		}
	}
	
	/**
	 * Back does nothing on this screen: super is not called, so the activity is not finished by
	 * the back key.
	 */
	@Override
	public void onBackPressed() {
		
	}
	/**
	 * Builds one dot per slide; the dot whose index equals Position is drawn highlighted.
	 */
	public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public RecyclerViewAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _position) {
			LayoutInflater _inflater = getLayoutInflater();
			// Inflated without a parent, so the layout params set here and in onBindViewHolder are
			// the ones used.
			View _v = _inflater.inflate(R.layout.dots, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final LinearLayout Dev = _view.findViewById(R.id.Dev);
			
			// Each dot is as wide as its content and as tall as the row.
			_view.setLayoutParams(new androidx.recyclerview.widget.RecyclerView.LayoutParams(androidx.recyclerview.widget.RecyclerView.LayoutParams.WRAP_CONTENT, androidx.recyclerview.widget.RecyclerView.LayoutParams.MATCH_PARENT));
			
			if (Position == _position) {
				// The current dot turns orange with corner radius 4 and widens from 5 to 10 dp
				// over 400 ms; at density 3.0 that is 15 px to 30 px.
				Dev.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(4, 0xFFFF8800));
				ValueAnimator valueAnimator = ValueAnimator.ofInt(5, 10);
				valueAnimator.setDuration(400); // Duration in milliseconds
				valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
				valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int animatedValue = (int) animation.getAnimatedValue();
						// The cast requires the Dev view in the dots layout to sit inside a
						// LinearLayout, else it throws ClassCastException.
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) Dev.getLayoutParams();
						layoutParams.width = (int) (animatedValue * getResources().getDisplayMetrics().density);
						Dev.setLayoutParams(layoutParams);
					}
				});
				valueAnimator.start();
			}
			else {
				Dev.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(90, 0xFF9E9E9E));
				// From 5 to 5 keeps the other dots at 5 dp while they turn grey with a fully
				// rounded shape.
				ValueAnimator valueAnimator = ValueAnimator.ofInt(5, 5);
				valueAnimator.setDuration(400); // Duration in milliseconds
				valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
				valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int animatedValue = (int) animation.getAnimatedValue();
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) Dev.getLayoutParams();
						layoutParams.width = (int) (animatedValue * getResources().getDisplayMetrics().density);
						Dev.setLayoutParams(layoutParams);
					}
				});
				valueAnimator.start();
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
	
	@Deprecated
	public void showMessage(String _s) {
		// A short toast with the given text.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// X and Y come from the view's position in its window, not on the screen.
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
		// Inclusive at both ends: min 30 and max 60 give nextInt(31) + 30, a value from 30 to 60.
		// max below min makes nextInt throw IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// ListView returns null here when its choice mode is none, so the list needs a choice mode
		// set.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// Only positions whose value is true are kept, returned as doubles.
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Turns dp into pixels with the current density.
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
	 * Pager adapter whose pages are the slide records; each page is an inflated view that is also
	 * the key object the pager tracks.
	 */
	public class ViewPageAdapter extends PagerAdapter {
		
		Context _context;
		ArrayList<HashMap<String, Object>> _data;
		
		public ViewPageAdapter(Context _ctx, ArrayList<HashMap<String, Object>> _arr) {
			_context = _ctx;
			_data = _arr;
		}
		public ViewPageAdapter(ArrayList<HashMap<String, Object>> _arr) {
			// Without a context argument the application context is used for inflation.
			_context = getApplicationContext();
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public boolean isViewFromObject(View _view, Object _object) {
			// instantiateItem returns the view itself, so identity is the whole test.
			return _view == _object;
		}
		
		@Override
		public void destroyItem(ViewGroup _container, int _position, Object _object) {
			_container.removeView((View) _object);
		}
		
		@Override
		public int getItemPosition(Object _obj) {
			// The default answer, POSITION_UNCHANGED, means notifyDataSetChanged would not rebuild
			// pages; callers here set a new adapter instead.
			return super.getItemPosition(_obj);
		}
		
		@Override
		public CharSequence getPageTitle(int _position) {
			return ("page ".concat(String.valueOf(_position)));
		}
		
		@Override
		public Object instantiateItem(ViewGroup _container, final int _position) {
			View _view = LayoutInflater.from(_context).inflate(R.layout.sliders, _container, false);
			
			final ImageView Image = _view.findViewById(R.id.Image);
			// The pager also builds neighbouring pages, so Url holds the image address of the page
			// built last, not always the one on screen.
			Url = _data.get(_position).get("image_url").toString();
			Glide.with(getApplicationContext())
			.load(Uri.parse(Url))
			.into(Image);
			
			Image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// The click opens the record's url entry through ACTION_VIEW on the shared
					// Intent; a record without url throws on click.
					I.setAction(Intent.ACTION_VIEW);
					I.setData(Uri.parse(_data.get(_position).get("url").toString()));
					I.setComponent(null);
					startActivity(I);
				}
			});
			
			
			_container.addView(_view);
			return _view;
		}
	}
	/**
	 * Rows for finished matches; every row is bound and the ones of other modes are hidden, so the
	 * list keeps the full SafinResults length.
	 */
	public class Xmp_result_viewAdapter extends RecyclerView.Adapter<Xmp_result_viewAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Xmp_result_viewAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _position) {
			LayoutInflater _inflater = getLayoutInflater();
			View _v = _inflater.inflate(R.layout.safin_result, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			CardView GamesCard = _view.findViewById(R.id.safin_games_card);
			TextView Id = _view.findViewById(R.id.safin_game_id);
			LinearLayout GameBG = _view.findViewById(R.id.safin_game_bg);
			LinearLayout D1 = _view.findViewById(R.id.safin_1st_d_bg);
			LinearLayout D2 = _view.findViewById(R.id.safin_2nd_d_bg);
			LinearLayout D3 = _view.findViewById(R.id.safin_3rd_d_bg);
			ImageView ModeImg = _view.findViewById(R.id.safin_mode_img);
			LinearLayout D1BG = _view.findViewById(R.id.safin_d1_bg);
			TextView Title = _view.findViewById(R.id.safin_title);
			TextView Time = _view.findViewById(R.id.safin_time);
			LinearLayout WinPrizeBG = _view.findViewById(R.id.safin_win_prize_bg);
			LinearLayout EntryTypeBG = _view.findViewById(R.id.safin_entry_type_bg);
			LinearLayout EntryFeeBG = _view.findViewById(R.id.safin_entry_fee_bg);
			TextView WinPrize = _view.findViewById(R.id.safin_win_prize);
			LinearLayout WinPrizeVBG = _view.findViewById(R.id.safin_win_prize_value_bg);
			TextView WinPrizeV = _view.findViewById(R.id.safin_win_prize_value);
			TextView EntryType = _view.findViewById(R.id.safin_entry_type);
			LinearLayout EntryTypeVBG = _view.findViewById(R.id.safin_entry_type_value_bg);
			TextView EntryTypeV = _view.findViewById(R.id.safin_entry_type_value);
			TextView EntryFee = _view.findViewById(R.id.safin_entry_fee);
			LinearLayout EntryFeeVBG = _view.findViewById(R.id.safin_entry_fee_value_bg);
			TextView EntryFeeV = _view.findViewById(R.id.safin_entry_fee_value);
			LinearLayout PerKillBG = _view.findViewById(R.id.safin_per_kill_bg);
			LinearLayout MapBG = _view.findViewById(R.id.safin_map_bg);
			LinearLayout VersionBG = _view.findViewById(R.id.safin_version_bg);
			TextView PerKill = _view.findViewById(R.id.safin_per_kill);
			LinearLayout PerKillVBG = _view.findViewById(R.id.safin_per_kill_value_bg);
			TextView PerKillV = _view.findViewById(R.id.safin_per_kill_value);
			// The local Map and Version shadow the activity fields of those names inside this
			// method.
			TextView Map = _view.findViewById(R.id.safin_map);
			LinearLayout MapVBG = _view.findViewById(R.id.safin_map_value_bg);
			TextView MapV = _view.findViewById(R.id.safin_map_value);
			TextView Version = _view.findViewById(R.id.safin_version);
			LinearLayout VersionVBG = _view.findViewById(R.id.safin_version_value_bg);
			TextView VersionV = _view.findViewById(R.id.safin_version_value);
			
			// The mode image is chosen from ResultsType, not from the row, so every visible row in
			// one pass shows the same image.
			if (ResultsType.equals("Battle Royale")) {
				ModeImg.setImageResource(R.drawable.xmp_mode2_img);
			}
			if (ResultsType.equals("Clash Squad")) {
				ModeImg.setImageResource(R.drawable.xmp_mode3_img);
			}
			if (ResultsType.equals("Lone Wolf")) {
				ModeImg.setImageResource(R.drawable.xmp_mode4_img);
			}
			if (ResultsType.equals("CS 2 VS 2")) {
				ModeImg.setImageResource(R.drawable.xmp_mode1_img);
			}
			if (ResultsType.equals("BR Survival")) {
				ModeImg.setImageResource(R.drawable.xmp_ff_5_bg);
			}
			if (ResultsType.equals("Free")) {
				ModeImg.setImageResource(R.drawable.xmp_ff_6_bg);
			}
			// Only results of the selected mode are shown
			if (_data.get(_position).get("match_type").toString().equals(ResultsType)) {
				// GONE collapses the card, but the row still counts in getItemCount, so positions
				// stay equal to SafinResults indexes.
				GamesCard.setVisibility(View.VISIBLE);
			}
			else {
				GamesCard.setVisibility(View.GONE);
			}
			Title.setText(_data.get(_position).get("match_title").toString());
			Time.setText(_data.get(_position).get("match_time").toString());
			Id.setText("#".concat(_data.get(_position).get("id").toString()));
			// Prize, per-kill and entry-fee amounts get a ' TK' suffix: a total_prize of 500 shows
			// as '500 TK'.
			WinPrizeV.setText(_data.get(_position).get("total_prize").toString().concat(" TK"));
			PerKillV.setText(_data.get(_position).get("per_kill").toString().concat(" TK"));
			EntryTypeV.setText(_data.get(_position).get("entry_type").toString());
			MapV.setText(_data.get(_position).get("play_map").toString());
			EntryFeeV.setText(_data.get(_position).get("entry_fee").toString().concat(" TK"));
			VersionV.setText(_data.get(_position).get("version").toString());
			
			GamesCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// setClass overrides any component or implicit target left on the shared
					// Intent by an earlier click.
					I.setClass(getApplicationContext(), XmpMatchDetailsActivity.class);
					// The row's fields go to the match details screen as extras on the shared
					// Intent.
					I.putExtra("Id", _data.get(_position).get("id").toString());
					I.putExtra("Entry Type", _data.get(_position).get("entry_type").toString());
					I.putExtra("Version", _data.get(_position).get("version").toString());
					I.putExtra("Map", _data.get(_position).get("play_map").toString());
					I.putExtra("Entry Fee", _data.get(_position).get("entry_fee").toString());
					I.putExtra("Win Prize", _data.get(_position).get("total_prize").toString());
					startActivity(I);
				}
			});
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
	 * Rows of the user's joined matches, shown in reply order with a running number.
	 */
	public class Xmp_my_matches_viewAdapter extends RecyclerView.Adapter<Xmp_my_matches_viewAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Xmp_my_matches_viewAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _position) {
			LayoutInflater _inflater = getLayoutInflater();
			View _v = _inflater.inflate(R.layout.safin_my_matches, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			CardView safin_my_matches_cardview = _view.findViewById(R.id.safin_my_matches_cardview);
			LinearLayout linear11 = _view.findViewById(R.id.linear11);
			TextView m_amountpaid = _view.findViewById(R.id.m_amountpaid);
			TextView xmp_position = _view.findViewById(R.id.xmp_position);
			LinearLayout linear12 = _view.findViewById(R.id.linear12);
			RelativeLayout relativelayout6 = _view.findViewById(R.id.relativelayout6);
			TextView m_title = _view.findViewById(R.id.m_title);
			TextView m_time_date = _view.findViewById(R.id.m_time_date);
			TextView m_wonamount = _view.findViewById(R.id.m_wonamount);
			TextView m_matchno = _view.findViewById(R.id.m_matchno);
			
			safin_my_matches_cardview.setElevation(10);
			// Numbering starts at 1: the first row shows 1.
			xmp_position.setText(String.valueOf(_position + 1));
			m_title.setText(_data.get(_position).get("match_title").toString());
			m_time_date.setText(_data.get(_position).get("joined_at").toString());
			// A winnings value of 50 shows as 'Won Amount: 50 TK'.
			m_wonamount.setText("Won Amount:".concat(" ".concat(_data.get(_position).get("winnings").toString().concat(" ".concat("TK")))));
			m_matchno.setText("#".concat(_data.get(_position).get("match_id").toString()));
			// Paid amounts put TK in front: a paid value of 20 shows as 'TK 20'.
			m_amountpaid.setText("TK".concat(" ".concat(_data.get(_position).get("paid").toString())));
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
