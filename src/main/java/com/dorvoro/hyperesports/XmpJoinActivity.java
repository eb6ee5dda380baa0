/*
 * Runs the screen where a player joins one match. It shows the match details passed in the
 * launching intent, lets the player pick Solo, Duo or Squad and enter one, two or four player
 * names, and sends the join to a server. Control moves through three panels in one layout: the
 * entry form, a confirmation panel reached once the names pass validation, and a success panel
 * shown after the server answers. The chosen mode lives in EntryType and is read by validation, by
 * the confirm button and by the response handler. Before any request is sent, _XmpJoin compares
 * app details with stored values and checks for a VPN, closing the task on a mismatch.
 */
package com.dorvoro.hyperesports;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class XmpJoinActivity extends AppCompatActivity {
	
	/**
	 * Empty until a chip is checked, then "Solo", "Duo" or "Squad". Every branch that reads it
	 * tests only these three strings, so with the empty value the join button does nothing and no
	 * request is sent.
	 */
	private String EntryType = "";
	/**
	 * Request body for the join call; each branch of _XmpJoin rebuilds it as a new map.
	 */
	private HashMap<String, Object> Map = new HashMap<>();
	
	private LinearLayout linear6;
	private LinearLayout linear7;
	private LinearLayout linear8;
	private LinearLayout linear9;
	private LinearLayout linear10;
	private LinearLayout xmp_loading_bg;
	private LinearLayout xmp_join_success_bg;
	private LinearLayout JoinView;
	private LinearLayout BG;
	private LinearLayout xmp_pw_2nd_bg;
	private LinearLayout linear12;
	private LinearLayout confirm_layout_view;
	private LinearLayout linear13;
	private LinearLayout linear14;
	private LinearLayout edit_layout;
	private LinearLayout xmp_join_group;
	
	private TextView xmp_title;
	private TextView xmp_dat;
	private TextView textview2;
	private TextView win_join;
	private TextView entryfee_join;
	private TextView xmp_pw;
	private TextView confirm_player1;
	private TextView confirm_player2;
	private TextView confirm_player3;
	private TextView confirm_player4;
	private TextView textview3;
	private TextView textview4;
	private TextView stitle_join;
	private TextView stitle_date_time;
	private TextView swin_join;
	private TextView sentryfee_join;
	private TextView textview5;
	private TextView textview6;
	private TextView textview7;
	private TextView textview8;
	private TextView textview9;
	
	private EditText player_1;
	private EditText player_2;
	private EditText player_3;
	private EditText player_4;
	
	private Button id_edit_players;
	private Button confirm_and_pay;
	private Button xmp_join;
	private Button done_button;
	
	private ImageView imageview3;
	private ImageView imageview4;
	private ImageView ivBack;
	
	private ChipGroup xmp_chip_bg;
	private Chip xmp_chip_1;
	private Chip xmp_chip_2;
	private Chip xmp_chip_3;
	
	private ProgressBar xmp_pw_pb;
	
	private View view10;
	private View view9;
	private View view8;
	private View view11;
	
	private CardView cardview1;
	private CardView cardview2;
	private CardView card_details_join;
	private LinearLayout Bg10;
	
	/**
	 * One Intent reused for navigation; only done_button uses it, and it sets the target class on
	 * each use.
	 */
	private Intent I = new Intent();
	/**
	 * Created on first use by _Loading and then reused, so repeated calls show the same dialog
	 * instead of stacking new ones.
	 */
	private ProgressDialog prog;
	/**
	 * Holds the expected version name, package name and access key that _XmpJoin reads, each under
	 * a key computed at runtime.
	 */
	private SharedPreferences SAFIN_69X;
	/**
	 * Holds the server base URL under "Api"; _XmpJoin appends "join.php" to it.
	 */
	private SharedPreferences Api;
	/**
	 * Supplies the "Username" and "Fcm" values sent with every join.
	 */
	private SharedPreferences User;
	private RequestNetwork Safin_Join;
	private RequestNetwork.RequestListener _Safin_Join_request_listener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initialize, or its findViewById lookups return null.
		// initializeLogic runs last because it writes into those views and installs the chip
		// listeners.
		setContentView(R.layout.xmp_join);
		initialize(savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle savedInstanceState) {
		ivBack = findViewById(R.id.ivBack);
		BG = findViewById(R.id.BG);
		xmp_loading_bg = findViewById(R.id.xmp_loading_bg);
		xmp_join_success_bg = findViewById(R.id.xmp_join_success_bg);
		JoinView = findViewById(R.id.JoinView);
		xmp_pw_2nd_bg = findViewById(R.id.xmp_pw_2nd_bg);
		xmp_pw = findViewById(R.id.xmp_pw);
		xmp_pw_pb = findViewById(R.id.xmp_pw_pb);
		cardview1 = findViewById(R.id.cardview1);
		linear6 = findViewById(R.id.linear6);
		imageview3 = findViewById(R.id.imageview3);
		textview4 = findViewById(R.id.textview4);
		stitle_join = findViewById(R.id.stitle_join);
		stitle_date_time = findViewById(R.id.stitle_date_time);
		linear13 = findViewById(R.id.linear13);
		view8 = findViewById(R.id.view8);
		linear14 = findViewById(R.id.linear14);
		swin_join = findViewById(R.id.swin_join);
		sentryfee_join = findViewById(R.id.sentryfee_join);
		linear9 = findViewById(R.id.linear9);
		view10 = findViewById(R.id.view10);
		textview5 = findViewById(R.id.textview5);
		cardview2 = findViewById(R.id.cardview2);
		done_button = findViewById(R.id.done_button);
		textview3 = findViewById(R.id.textview3);
		textview6 = findViewById(R.id.textview6);
		textview7 = findViewById(R.id.textview7);
		textview8 = findViewById(R.id.textview8);
		xmp_join_group = findViewById(R.id.xmp_join_group);
		imageview4 = findViewById(R.id.imageview4);
		textview9 = findViewById(R.id.textview9);
		card_details_join = findViewById(R.id.card_details_join);
		Bg10 = findViewById(R.id.Bg10);
		xmp_join = findViewById(R.id.xmp_join);
		linear7 = findViewById(R.id.linear7);
		xmp_title = findViewById(R.id.xmp_title);
		xmp_dat = findViewById(R.id.xmp_dat);
		linear8 = findViewById(R.id.linear8);
		view9 = findViewById(R.id.view9);
		textview2 = findViewById(R.id.textview2);
		xmp_chip_bg = findViewById(R.id.xmp_chip_bg);
		edit_layout = findViewById(R.id.edit_layout);
		confirm_layout_view = findViewById(R.id.confirm_layout_view);
		win_join = findViewById(R.id.win_join);
		entryfee_join = findViewById(R.id.entryfee_join);
		xmp_chip_1 = findViewById(R.id.xmp_chip_1);
		xmp_chip_2 = findViewById(R.id.xmp_chip_2);
		xmp_chip_3 = findViewById(R.id.xmp_chip_3);
		player_1 = findViewById(R.id.player_1);
		player_2 = findViewById(R.id.player_2);
		player_3 = findViewById(R.id.player_3);
		player_4 = findViewById(R.id.player_4);
		linear10 = findViewById(R.id.linear10);
		view11 = findViewById(R.id.view11);
		linear12 = findViewById(R.id.linear12);
		confirm_player1 = findViewById(R.id.confirm_player1);
		confirm_player2 = findViewById(R.id.confirm_player2);
		confirm_player3 = findViewById(R.id.confirm_player3);
		confirm_player4 = findViewById(R.id.confirm_player4);
		id_edit_players = findViewById(R.id.id_edit_players);
		confirm_and_pay = findViewById(R.id.confirm_and_pay);
		SAFIN_69X = getSharedPreferences("SAFIN_69X", Activity.MODE_PRIVATE);
		Api = getSharedPreferences("Api", Activity.MODE_PRIVATE);
		User = getSharedPreferences("User", Activity.MODE_PRIVATE);
		Safin_Join = new RequestNetwork(this);
		
		// Only finishes the screen. After a successful join this arrow is hidden and the system
		// back button does nothing, so done_button is then the only way out.
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				XmpJoinActivity.this.finish();
			}
		});
		
		done_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Starts XmpMainActivity without finishing this screen.
				I.setClass(getApplicationContext(), XmpMainActivity.class);
				startActivity(I);
			}
		});
		
		// Consumes clicks so they don't reach views behind the join group.
		xmp_join_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
			
			}
		});
		
		// Checks the name fields the chosen mode needs, in order, and stops at the first empty
		// one, marking it with an error. When all are filled, it writes "Player N: name" lines
		// into both the confirmation labels and the success labels (textview3, 6, 7, 8), hides the
		// form and shows the confirmation panel. Example: Duo with "Ann" and an empty second field
		// sets an error on player_2 and leaves the form as it is.
		xmp_join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (EntryType.equals("Solo")) {
					if (player_1.getText().toString().isEmpty()) {
						player_1.setError("This field is required");
					}
					else {
						// The success labels are filled here from the same text. The form is
						// hidden next, so the names can't change before the request is sent.
						confirm_player1.setText("Player 1:".concat(" ".concat(player_1.getText().toString())));
						textview3.setText("Player 1:".concat(" ".concat(player_1.getText().toString())));
						confirm_player1.setVisibility(View.VISIBLE);
						confirm_player2.setVisibility(View.GONE);
						confirm_player3.setVisibility(View.GONE);
						confirm_player4.setVisibility(View.GONE);
						textview3.setVisibility(View.VISIBLE);
						textview6.setVisibility(View.GONE);
						textview7.setVisibility(View.GONE);
						textview8.setVisibility(View.GONE);
						xmp_chip_bg.setVisibility(View.GONE);
						edit_layout.setVisibility(View.GONE);
						xmp_join.setVisibility(View.GONE);
						confirm_layout_view.setVisibility(View.VISIBLE);
					}
				}
				else {
					if (EntryType.equals("Duo")) {
						if (player_1.getText().toString().isEmpty()) {
							player_1.setError("This field is required");
						}
						else {
							if (player_2.getText().toString().isEmpty()) {
								player_2.setError("This field is required");
							}
							else {
								confirm_player1.setText("Player 1:".concat(" ".concat(player_1.getText().toString())));
								confirm_player2.setText("Player 2:".concat(" ".concat(player_2.getText().toString())));
								textview3.setText("Player 1:".concat(" ".concat(player_1.getText().toString())));
								textview6.setText("Player 2:".concat(" ".concat(player_2.getText().toString())));
								confirm_player1.setVisibility(View.VISIBLE);
								confirm_player2.setVisibility(View.VISIBLE);
								confirm_player3.setVisibility(View.GONE);
								confirm_player4.setVisibility(View.GONE);
								textview3.setVisibility(View.VISIBLE);
								textview6.setVisibility(View.VISIBLE);
								textview7.setVisibility(View.GONE);
								textview8.setVisibility(View.GONE);
								xmp_chip_bg.setVisibility(View.GONE);
								edit_layout.setVisibility(View.GONE);
								xmp_join.setVisibility(View.GONE);
								confirm_layout_view.setVisibility(View.VISIBLE);
							}
						}
					}
					else {
						if (EntryType.equals("Squad")) {
							if (player_1.getText().toString().isEmpty()) {
								player_1.setError("This field is required");
							}
							else {
								if (player_2.getText().toString().isEmpty()) {
									player_2.setError("This field is required");
								}
								else {
									if (player_3.getText().toString().isEmpty()) {
										player_3.setError("This field is required");
									}
									else {
										if (player_4.getText().toString().isEmpty()) {
											player_4.setError("This field is required");
										}
										else {
											confirm_player1.setText("Player 1:".concat(" ".concat(player_1.getText().toString())));
											confirm_player2.setText("Player 2:".concat(" ".concat(player_2.getText().toString())));
											confirm_player3.setText("Player 3:".concat(" ".concat(player_3.getText().toString())));
											confirm_player4.setText("Player 4:".concat(" ".concat(player_4.getText().toString())));
											textview3.setText("Player 1:".concat(" ".concat(player_1.getText().toString())));
											textview6.setText("Player 2:".concat(" ".concat(player_2.getText().toString())));
											textview7.setText("Player 3:".concat(" ".concat(player_3.getText().toString())));
											textview8.setText("Player 4:".concat(" ".concat(player_4.getText().toString())));
											confirm_player1.setVisibility(View.VISIBLE);
											confirm_player2.setVisibility(View.VISIBLE);
											confirm_player3.setVisibility(View.VISIBLE);
											confirm_player4.setVisibility(View.VISIBLE);
											textview3.setVisibility(View.VISIBLE);
											textview6.setVisibility(View.VISIBLE);
											textview7.setVisibility(View.VISIBLE);
											textview8.setVisibility(View.VISIBLE);
											xmp_chip_bg.setVisibility(View.GONE);
											edit_layout.setVisibility(View.GONE);
											xmp_join.setVisibility(View.GONE);
											confirm_layout_view.setVisibility(View.VISIBLE);
										}
									}
								}
							}
						}
					}
				}
			}
		});
		
		// Reverses the switch made by xmp_join. The chips and form come back with the typed names
		// kept, so the player can change them and confirm again.
		id_edit_players.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				confirm_layout_view.setVisibility(View.GONE);
				xmp_chip_bg.setVisibility(View.VISIBLE);
				edit_layout.setVisibility(View.VISIBLE);
				xmp_join.setVisibility(View.VISIBLE);
			}
		});
		
		confirm_and_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The dialog is shown before the mode check, and the response listener dismisses
				// it on both success and error. Squad maps to 3 here, which is the value _XmpJoin
				// tests for squad, not the player count.
				_Loading(true, "Confirming your joining...");
				if (EntryType.equals("Solo")) {
					_XmpJoin(1);
				}
				else {
					if (EntryType.equals("Duo")) {
						_XmpJoin(2);
					}
					else {
						if (EntryType.equals("Squad")) {
							_XmpJoin(3);
						}
					}
				}
			}
		});
		
		// Handles the join reply. Only the exact text "Join Successfully" counts as success; any
		// other reply is shown to the user as a message and the current panel stays in place.
		_Safin_Join_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				if (_response.equals("Join Successfully")) {
					_Loading(false, "Confirming your joining...");
					// Sets the label visibility for the mode again, matching what xmp_join set,
					// before the success panel appears.
					if (EntryType.equals("Solo")) {
						textview3.setVisibility(View.VISIBLE);
						textview6.setVisibility(View.GONE);
						textview7.setVisibility(View.GONE);
						textview8.setVisibility(View.GONE);
					}
					else {
						if (EntryType.equals("Duo")) {
							textview3.setVisibility(View.VISIBLE);
							textview6.setVisibility(View.VISIBLE);
							textview7.setVisibility(View.GONE);
							textview8.setVisibility(View.GONE);
						}
						else {
							if (EntryType.equals("Squad")) {
								textview3.setVisibility(View.VISIBLE);
								textview6.setVisibility(View.VISIBLE);
								textview7.setVisibility(View.VISIBLE);
								textview8.setVisibility(View.VISIBLE);
							}
						}
					}
					// Hides the back arrow so the success panel can only be left through
					// done_button.
					ivBack.setVisibility(View.INVISIBLE);
					xmp_loading_bg.setVisibility(View.GONE);
					JoinView.setVisibility(View.GONE);
					xmp_join_success_bg.setVisibility(View.VISIBLE);
					SketchwareUtil.showMessage(getApplicationContext(), _response);
				}
				else {
					_Loading(false, "Confirming your joining...");
					SketchwareUtil.showMessage(getApplicationContext(), _response);
				}
			}
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// On a network failure the dialog closes and the confirmation panel stays visible,
				// so the player can press confirm again.
				_Loading(false, "Confirming your joining...");
				SketchwareUtil.showMessage(getApplicationContext(), "Please check your network or try again.");
			}
		};
	}
	
	/**
	 * Fills the match details first, then labels the three chips and installs their listeners.
	 * Each listener multiplies the per-player "Entry Fee" extra by the number of players in its
	 * mode and truncates the result to a whole number. With "50", Solo shows "Entry Fee: 50TK",
	 * Duo 100TK and Squad 200TK; "12.5" in Duo gives 25, but "12.7" in Solo gives 12.
	 */
	private void initializeLogic() {
		_GetDetails();
		xmp_chip_1.setText("Solo");
		xmp_chip_2.setText("Duo");
		xmp_chip_3.setText("Squad");
		xmp_chip_1.setOnCheckedChangeListener((buttonView, isChecked) -> {
			// Returning on uncheck keeps a chip that loses its check from changing the fee, the
			// mode or the visible fields.
			if (!isChecked) {
				return;
			}
			// The "Entry Fee" extra must parse as a number, since Double.parseDouble throws on
			// null or non-numeric text.
			entryfee_join.setText("Entry Fee:".concat(" ".concat(String.valueOf((long)(Double.parseDouble(getIntent().getStringExtra("Entry Fee")) * 1)).concat("TK"))));
			EntryType = "Solo";
			player_1.setVisibility(View.VISIBLE);
			player_2.setVisibility(View.GONE);
			player_3.setVisibility(View.GONE);
			player_4.setVisibility(View.GONE);
		});
		
		xmp_chip_2.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (!isChecked) {
				return;
			}
			entryfee_join.setText("Entry Fee:".concat(" ".concat(String.valueOf((long)(Double.parseDouble(getIntent().getStringExtra("Entry Fee")) * 2)).concat("TK"))));
			EntryType = "Duo";
			player_1.setVisibility(View.VISIBLE);
			player_2.setVisibility(View.VISIBLE);
			player_3.setVisibility(View.GONE);
			player_4.setVisibility(View.GONE);
		});
		
		xmp_chip_3.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (!isChecked) {
				return;
			}
			entryfee_join.setText("Entry Fee:".concat(" ".concat(String.valueOf((long)(Double.parseDouble(getIntent().getStringExtra("Entry Fee")) * 4)).concat("TK"))));
			EntryType = "Squad";
			player_1.setVisibility(View.VISIBLE);
			player_2.setVisibility(View.VISIBLE);
			player_3.setVisibility(View.VISIBLE);
			player_4.setVisibility(View.VISIBLE);
		});
	}
	
	/**
	 * A dialog still showing when the screen closes, as when a check closes the task mid-join,
	 * is dismissed so its window does not leak.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		_Loading(false, "");
	}
	
	/**
	 * Left empty, so the system back button does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// On API 21 and above the status bar becomes transparent and content is laid out beneath
		// it; the light-status-bar flag asks for dark icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		// Sets the app-wide default night mode, so the light theme also applies to activities
		// created after this one.
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
	}
	/**
	 * Sends the join only when three checks pass: the installed version name and the package name
	 * must equal values stored in SAFIN_69X, and no VPN may be connected. If either of the first
	 * two fails, or any exception such as a failed package lookup is thrown, finishAffinity closes
	 * every activity in the task. A connected VPN shows a message and then closes the task the
	 * same way. _count values 1, 2 and 3 select the solo, duo and squad bodies; any other value
	 * sends nothing.
	 */
	public void _XmpJoin(final double _count) {
		try {
			// The join request is only sent when the installed version and package match the stored values.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			if (packageInfo.versionName.equals(SAFIN_69X.getString(new Object() { int t; public String toString() { t = -1956816233; return new String(new byte[] {(byte) (t >>> 10)}); } }.toString(), ""))) {
				if (getApplicationContext().getPackageName().equals(SAFIN_69X.getString(new Object() { int t; public String toString() { t = -1918338597; return new String(new byte[] {(byte) (t >>> 15)}); } }.toString(), ""))) {
					if (VpnDetection.IsVpnConnected(getApplicationContext())) {
						SketchwareUtil.showMessage(getApplicationContext(), new Object() { int t; public String toString() { t = -1056023335; return new String(new byte[] {(byte) (-202609995 >>> 3), (byte) (-1623030060 >>> 11), (byte) (1089068204 >>> 13), (byte) (2017493933 >>> 10), (byte) (-1290108949 >>> 19), (byte) (1974925132 >>> 12), (byte) (720484791 >>> 10), (byte) (-784898659 >>> 15), (byte) (1179670098 >>> 20), (byte) (-919483436 >>> 15), (byte) (-2071795218 >>> 9), (byte) (1778079445 >>> 24), (byte) (-2226440 >>> 4), (byte) (1567892342 >>> 3), (byte) (-1146026217 >>> 11), (byte) (-1761926335 >>> 11), (byte) (719737653 >>> 12), (byte) (1827333030 >>> 3), (byte) (-805110582 >>> 1), (byte) (-1039296271 >>> 6), (byte) (-512456218 >>> 16), (byte) (1295597972 >>> 2), (byte) (-1756030575 >>> 2), (byte) (t >>> 9)}); } }.toString());
						finishAffinity();
					}
					else {
						// All three bodies hold the same fields except type and the number of
						// names: name for solo, name and name2 for duo, name through name4 for
						// squad. match_id comes from the "Id" extra.
						if (_count == 1) {
							Map = new HashMap<>();
							Map.put("access_key", SAFIN_69X.getString(new Object() { int t; public String toString() { t = -1345348007; return new String(new byte[] {(byte) (1096048893 >>> 24), (byte) (-1550261432 >>> 14), (byte) (-1352978746 >>> 1), (byte) (1706261703 >>> 24), (byte) (-1780401772 >>> 7), (byte) (605838583 >>> 6), (byte) (-5553134 >>> 5), (byte) (1524444768 >>> 10), (byte) (-1139991762 >>> 3), (byte) (t >>> 6)}); } }.toString(), ""));
							Map.put("type", "solo");
							Map.put("name", player_1.getText().toString());
							Map.put("username", User.getString("Username", ""));
							Map.put("match_id", getIntent().getStringExtra("Id"));
							Map.put("fcm_key", User.getString("Fcm", ""));
							// The reply goes to the listener built in initialize, so initialize
							// must have run before any join.
							Safin_Join.setParams(Map, 0);
							Safin_Join.startRequestNetwork("POST", Api.getString("Api", "").concat("join.php"), "", _Safin_Join_request_listener);
							Map.clear();
						}
						if (_count == 2) {
							Map = new HashMap<>();
							Map.put("access_key", SAFIN_69X.getString(new Object() { int t; public String toString() { t = -1345348007; return new String(new byte[] {(byte) (1096048893 >>> 24), (byte) (-1550261432 >>> 14), (byte) (-1352978746 >>> 1), (byte) (1706261703 >>> 24), (byte) (-1780401772 >>> 7), (byte) (605838583 >>> 6), (byte) (-5553134 >>> 5), (byte) (1524444768 >>> 10), (byte) (-1139991762 >>> 3), (byte) (t >>> 6)}); } }.toString(), ""));
							Map.put("type", "duo");
							Map.put("name", player_1.getText().toString());
							Map.put("name2", player_2.getText().toString());
							Map.put("username", User.getString("Username", ""));
							Map.put("match_id", getIntent().getStringExtra("Id"));
							Map.put("fcm_key", User.getString("Fcm", ""));
							Safin_Join.setParams(Map, 0);
							Safin_Join.startRequestNetwork("POST", Api.getString("Api", "").concat("join.php"), "", _Safin_Join_request_listener);
							Map.clear();
						}
						if (_count == 3) {
							Map = new HashMap<>();
							Map.put("access_key", SAFIN_69X.getString(new Object() { int t; public String toString() { t = -1345348007; return new String(new byte[] {(byte) (1096048893 >>> 24), (byte) (-1550261432 >>> 14), (byte) (-1352978746 >>> 1), (byte) (1706261703 >>> 24), (byte) (-1780401772 >>> 7), (byte) (605838583 >>> 6), (byte) (-5553134 >>> 5), (byte) (1524444768 >>> 10), (byte) (-1139991762 >>> 3), (byte) (t >>> 6)}); } }.toString(), ""));
							Map.put("type", "squad");
							Map.put("name", player_1.getText().toString());
							Map.put("name2", player_2.getText().toString());
							Map.put("name3", player_3.getText().toString());
							Map.put("name4", player_4.getText().toString());
							Map.put("username", User.getString("Username", ""));
							Map.put("match_id", getIntent().getStringExtra("Id"));
							Map.put("fcm_key", User.getString("Fcm", ""));
							Safin_Join.setParams(Map, 0);
							Safin_Join.startRequestNetwork("POST", Api.getString("Api", "").concat("join.php"), "", _Safin_Join_request_listener);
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
		}
		catch (Exception e) {
			e.printStackTrace();
			finishAffinity();
		}
	}

	
	
	/**
	 * With _load true, it creates the dialog once as an indeterminate spinner that can't be
	 * cancelled by back press or outside touch, then sets its message and shows it. With _load
	 * false, it dismisses the dialog if it exists, which is how onDestroy calls it.
	 */
	public void _Loading(final boolean _load, final String _message) {
		if (_load) {
			if (prog == null) {
				prog = new ProgressDialog(this);
				prog.setMax(100);
				prog.setIndeterminate(true);
				prog.setCancelable(false);
				prog.setCanceledOnTouchOutside(false);
			}
			prog.setMessage(_message);
			prog.show();
			try {
				// Tints the spinner by finding the platform's internal "progress" view. If the
				// view is missing or the lookup fails, the error is ignored and the dialog still
				// shows, untinted.
				int resId = getResources().getIdentifier("progress", "id", "android");
				ProgressBar progressBar = prog.findViewById(resId);
				if (progressBar != null) {
					progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#147368"), PorterDuff.Mode.SRC_IN);
				}
			}
			catch (Exception e) {
			}
		}
		else {
			if (prog != null) {
				prog.dismiss();
			}
		}
	}
	
	/**
	 * Copies the intent extras into the header and chooses which mode chips appear. The caller
	 * must pass "Title", "Dat", "Win Prize", "Entry Fee" and "Entry Type"; the last three are
	 * dereferenced here and throw if absent. Modes add up: a Squad match offers all three chips, a
	 * Duo match Solo and Duo, and a Solo match only Solo. Any other type leaves the chips as the
	 * layout set them.
	 */
	public void _GetDetails() {
		xmp_title.setText(getIntent().getStringExtra("Title"));
		xmp_dat.setText(getIntent().getStringExtra("Dat"));
		win_join.setText("Win Prize:".concat(" ".concat(getIntent().getStringExtra("Win Prize").concat("TK"))));
		// Shows the raw fee text until a chip is checked; checking one replaces it with the
		// computed total.
		entryfee_join.setText("Entry Fee:".concat(" ".concat(getIntent().getStringExtra("Entry Fee").concat("TK"))));
		if (getIntent().getStringExtra("Entry Type").equals("Solo")) {
			xmp_chip_1.setVisibility(View.VISIBLE);
			xmp_chip_2.setVisibility(View.GONE);
			xmp_chip_3.setVisibility(View.GONE);
		}
		else {
			if (getIntent().getStringExtra("Entry Type").equals("Duo")) {
				xmp_chip_1.setVisibility(View.VISIBLE);
				xmp_chip_2.setVisibility(View.VISIBLE);
				xmp_chip_3.setVisibility(View.GONE);
			}
			else {
				if (getIntent().getStringExtra("Entry Type").equals("Squad")) {
					xmp_chip_1.setVisibility(View.VISIBLE);
					xmp_chip_2.setVisibility(View.VISIBLE);
					xmp_chip_3.setVisibility(View.VISIBLE);
				}
			}
		}
		// Opens on the entry form, with the loading and success panels hidden.
		JoinView.setVisibility(View.VISIBLE);
		xmp_join_success_bg.setVisibility(View.GONE);
		xmp_loading_bg.setVisibility(View.GONE);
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
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels using the screen density; 16 at density 2.0 gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		// Returns the current width in pixels, which changes when the screen rotates.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
