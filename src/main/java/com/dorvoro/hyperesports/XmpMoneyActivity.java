/*
 * Shows a screen for two wallet operations: adding money against a transaction ID, and requesting
 * a withdrawal. It also refreshes the user's balances from a server. Tapping one of three method
 * cards stores the choice in AddMoneyMethod or WithdrawMethod and restyles the cards. The verify
 * and withdraw buttons then check the input, run the same gate and POST a parameter map through
 * Safin_Money; the gate requires the installed version name and package name to equal values saved
 * in SAFIN_69X, and no VPN to be connected. Every reply reaches one listener, which routes it by
 * tag: the user fetch started in onStart updates the cached balance and numbers in User, while the
 * two form requests close the progress dialog and show the server's text.
 */
package com.dorvoro.hyperesports;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class XmpMoneyActivity extends AppCompatActivity {
    /**
     * Request parameters. A fresh map is made before each request and cleared right after it is
     * started, so values never carry from one request to the next.
     */
    private HashMap<String, Object> Map = new HashMap<>();
    /**
     * Created on first use by _Loading and reused afterwards; stays null until a request first
     * shows a dialog.
     */
    private ProgressDialog prog;
    /**
     * Empty until one of the withdraw method cards is tapped. The withdraw button treats empty as
     * "no method chosen" and refuses to send.
     */
    private String WithdrawMethod = "";
    /**
     * Same rule for the add-money cards: empty blocks the verify button; otherwise it holds the
     * value sent as "method".
     */
    private String AddMoneyMethod = "";

    private LinearLayout BG;
    private LinearLayout xmp_addmoney_bg;
    private LinearLayout xmp_withdraw_bg;
    private LinearLayout linear123;
    private LinearLayout linear125;
    private CardView cardview10;
    private CardView xmp_verify;
    private MaterialCardView xmp_am_bkash;
    private MaterialCardView xmp_am_rocket;
    private MaterialCardView xmp_am_nagad;
    private FrameLayout linear126;
    private LinearLayout linear127;
    private ImageView imageview29;
    private ImageView imageview30;
    private TextView textview128;
    private FrameLayout linear128;
    private LinearLayout linear129;
    private ImageView imageview31;
    private ImageView imageview32;
    private TextView textview129;
    private FrameLayout linear130;
    private LinearLayout linear131;
    private ImageView imageview33;
    private ImageView imageview34;
    private TextView textview130;
    private LinearLayout bkash_payment_layout;
    private LinearLayout linear108;
    private LinearLayout linear109;
    private TextView textview112;
    private TextInputLayout TL3;
    private EditText xmp_transaction;
    private TextView textview114;
    private LinearLayout linear110;
    private LinearLayout linear111;
    private TextView textview122;
    private LinearLayout linear117;
    private TextView textview115;
    private TextView textview116;
    private LinearLayout linear112;
    private LinearLayout linear113;
    private TextView textview117;
    private TextView xmp_payment_number;
    private CardView xmp_copy_number;
    private LinearLayout linear114;
    private ImageView imageview25;
    private TextView textview119;
    private TextView textview123;
    private LinearLayout linear118;
    private TextView textview124;
    private LinearLayout TopBar;
    private LinearLayout linear14;
    private LinearLayout linear15;
    private Button withdraw_button;
    private CardView cardview11;
    private LinearLayout linear119;
    private LinearLayout linear25;
    private LinearLayout linear26;
    private TextView textview22;
    private LinearLayout linear17;
    private TextView textview17;
    private LinearLayout linear18;
    private ImageView imageview5;
    private TextView withdrawbale_amount;
    private MaterialCardView xmp_bkash_wd;
    private MaterialCardView xmp_nagad_wd;
    private MaterialCardView xmp_rocket_wd;
    private FrameLayout frame_layout10;
    private LinearLayout linear120;
    private ImageView xmp_wd_tick_bkash;
    private ImageView imageview26;
    private TextView textview125;
    private FrameLayout frame_layout11;
    private LinearLayout linear121;
    private ImageView xmp_wd_tick_nagad;
    private ImageView imageview27;
    private TextView textview126;
    private FrameLayout frame_layout12;
    private LinearLayout linear122;
    private ImageView xmp_wd_tick_rocket;
    private ImageView imageview28;
    private TextView textview127;
    private TextView textview21;
    private TextInputLayout textinputlayout3;
    private TextInputEditText w_bkashMobile;
    private TextView bdt;
    private TextInputLayout textinputlayout4;
    private TextInputEditText w_amount;

    /**
     * Last user record parsed from a "user" reply; each reply replaces it wholesale.
     */
    private HashMap<String, Object> GetUser = new HashMap<>();
    /**
     * Api holds the server base under key "Api", and every URL is that value with a script name
     * appended directly, so the base must end with its own separator.
     */
    private SharedPreferences Api;
    /**
     * One client shared by the user fetch, the add-money request and the withdraw request; their
     * replies are told apart only by the tag each call passes.
     */
    private RequestNetwork Safin_Money;
    /**
     * Holds the values the gate compares against, plus the access key sent with every request.
     */
    private SharedPreferences SAFIN_69X;
    /**
     * Holds the logged-in username, the Fcm value, and the numbers and balances cached from the
     * last "user" reply.
     */
    private SharedPreferences User;
    /**
     * Assigned at the end of initialize, so any request must start after initialize has run, or it
     * would pass a null listener.
     */
    private RequestNetwork.RequestListener _Safin_Money_request_listener;

    /**
     * Order matters: initialize binds the views and builds the listener that initializeLogic and
     * the later onStart request depend on.
     */
    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.xmp_money);
        initialize(_savedInstanceState);
        FirebaseApp.initializeApp(this);
        initializeLogic();
    }

    /**
     * Binds every view by id, opens the three preference files, builds the network client, and
     * wires all click handlers plus the reply listener; nothing is sent here.
     */
    private void initialize(Bundle _savedInstanceState) {
        BG = findViewById(R.id.BG);
        xmp_addmoney_bg = findViewById(R.id.xmp_addmoney_bg);
        xmp_withdraw_bg = findViewById(R.id.xmp_withdraw_bg);
        linear123 = findViewById(R.id.linear123);
        linear125 = findViewById(R.id.linear125);
        cardview10 = findViewById(R.id.cardview10);
        xmp_verify = findViewById(R.id.xmp_verify);
        xmp_am_bkash = findViewById(R.id.xmp_am_bkash);
        xmp_am_rocket = findViewById(R.id.xmp_am_rocket);
        xmp_am_nagad = findViewById(R.id.xmp_am_nagad);
        linear126 = findViewById(R.id.linear126);
        linear127 = findViewById(R.id.linear127);
        imageview29 = findViewById(R.id.imageview29);
        imageview30 = findViewById(R.id.imageview30);
        textview128 = findViewById(R.id.textview128);
        linear128 = findViewById(R.id.linear128);
        linear129 = findViewById(R.id.linear129);
        imageview31 = findViewById(R.id.imageview31);
        imageview32 = findViewById(R.id.imageview32);
        textview129 = findViewById(R.id.textview129);
        linear130 = findViewById(R.id.linear130);
        linear131 = findViewById(R.id.linear131);
        imageview33 = findViewById(R.id.imageview33);
        imageview34 = findViewById(R.id.imageview34);
        textview130 = findViewById(R.id.textview130);
        bkash_payment_layout = findViewById(R.id.bkash_payment_layout);
        linear108 = findViewById(R.id.linear108);
        linear109 = findViewById(R.id.linear109);
        textview112 = findViewById(R.id.textview112);
        TL3 = findViewById(R.id.TL3);
        xmp_transaction = findViewById(R.id.xmp_transaction);
        textview114 = findViewById(R.id.textview114);
        linear110 = findViewById(R.id.linear110);
        linear111 = findViewById(R.id.linear111);
        textview122 = findViewById(R.id.textview122);
        linear117 = findViewById(R.id.linear117);
        textview115 = findViewById(R.id.textview115);
        textview116 = findViewById(R.id.textview116);
        linear112 = findViewById(R.id.linear112);
        linear113 = findViewById(R.id.linear113);
        textview117 = findViewById(R.id.textview117);
        xmp_payment_number = findViewById(R.id.xmp_payment_number);
        xmp_copy_number = findViewById(R.id.xmp_copy_number);
        linear114 = findViewById(R.id.linear114);
        imageview25 = findViewById(R.id.imageview25);
        textview119 = findViewById(R.id.textview119);
        textview123 = findViewById(R.id.textview123);
        linear118 = findViewById(R.id.linear118);
        textview124 = findViewById(R.id.textview124);
        TopBar = findViewById(R.id.TopBar);
        linear14 = findViewById(R.id.linear14);
        linear15 = findViewById(R.id.linear15);
        withdraw_button = findViewById(R.id.withdraw_button);
        cardview11 = findViewById(R.id.cardview11);
        linear119 = findViewById(R.id.linear119);
        linear25 = findViewById(R.id.linear25);
        linear26 = findViewById(R.id.linear26);
        textview22 = findViewById(R.id.textview22);
        linear17 = findViewById(R.id.linear17);
        textview17 = findViewById(R.id.textview17);
        linear18 = findViewById(R.id.linear18);
        imageview5 = findViewById(R.id.imageview5);
        withdrawbale_amount = findViewById(R.id.withdrawbale_amount);
        xmp_bkash_wd = findViewById(R.id.xmp_bkash_wd);
        xmp_nagad_wd = findViewById(R.id.xmp_nagad_wd);
        xmp_rocket_wd = findViewById(R.id.xmp_rocket_wd);
        frame_layout10 = findViewById(R.id.frame_layout10);
        linear120 = findViewById(R.id.linear120);
        xmp_wd_tick_bkash = findViewById(R.id.xmp_wd_tick_bkash);
        imageview26 = findViewById(R.id.imageview26);
        textview125 = findViewById(R.id.textview125);
        frame_layout11 = findViewById(R.id.frame_layout11);
        linear121 = findViewById(R.id.linear121);
        xmp_wd_tick_nagad = findViewById(R.id.xmp_wd_tick_nagad);
        imageview27 = findViewById(R.id.imageview27);
        textview126 = findViewById(R.id.textview126);
        frame_layout12 = findViewById(R.id.frame_layout12);
        linear122 = findViewById(R.id.linear122);
        xmp_wd_tick_rocket = findViewById(R.id.xmp_wd_tick_rocket);
        imageview28 = findViewById(R.id.imageview28);
        textview127 = findViewById(R.id.textview127);
        textview21 = findViewById(R.id.textview21);
        textinputlayout3 = findViewById(R.id.textinputlayout3);
        w_bkashMobile = findViewById(R.id.w_bkashMobile);
        bdt = findViewById(R.id.bdt);
        textinputlayout4 = findViewById(R.id.textinputlayout4);
        w_amount = findViewById(R.id.w_amount);
        Api = getSharedPreferences("Api", Activity.MODE_PRIVATE);
        SAFIN_69X = getSharedPreferences("SAFIN_69X", Activity.MODE_PRIVATE);
        User = getSharedPreferences("User", Activity.MODE_PRIVATE);
        Safin_Money = new RequestNetwork(this);

        // Submits a deposit claim: the user pays the shown number outside the app and types the
        // transaction ID, which this handler sends with the chosen method.
        xmp_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                // The method is checked before the ID, so a user who typed an ID but picked no
                // card is told to pick one first.
                if (AddMoneyMethod.isEmpty()) {
                    SketchwareUtil.showMessage(getApplicationContext(), "Please select a payment method.");
                } else if (xmp_transaction.getText().toString().isEmpty()) {
                    SketchwareUtil.showMessage(getApplicationContext(), "Fill All The Details");
                } else {
                    // Any exception inside the gate, such as a failed package-info lookup or a
                    // null versionName, lands in the catch below and closes the task, just like a
                    // failed check.
                    try{
                    // First gate step: the installed version name must equal the value saved in
                    // SAFIN_69X under a key computed at runtime; a mismatch ends in
                    // finishAffinity.
                    if (getPackageManager().getPackageInfo(getPackageName(), 0).versionName.equals(SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1956816233;byte[] bs={(byte) (-1956816233 >>> 10)};return new String(bs);}}.toString(), ""))) {
                        // Second gate step compares the package name in the same way, against a
                        // second computed key.
                        if (getApplicationContext().getPackageName().equals(SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1918338597;byte[] bs={(byte) (-1918338597 >>> 15)};return new String(bs);}}.toString(), ""))) {
                            // Third gate step: if a VPN is reported connected, a message is shown
                            // and every activity of this task is finished instead of sending.
                            if (VpnDetection.IsVpnConnected(getApplicationContext())) {
                                SketchwareUtil.showMessage(getApplicationContext(), new Object(){int t;public String toString(){t=-1056023335;byte[] bs={(byte) (-202609995 >>> 3),(byte) (-1623030060 >>> 11),(byte) (1089068204 >>> 13),(byte) (2017493933 >>> 10),(byte) (-1290108949 >>> 19),(byte) (1974925132 >>> 12),(byte) (720484791 >>> 10),(byte) (-784898659 >>> 15),(byte) (1179670098 >>> 20),(byte) (-919483436 >>> 15),(byte) (-2071795218 >>> 9),(byte) (1778079445 >>> 24),(byte) (-2226440 >>> 4),(byte) (1567892342 >>> 3),(byte) (-1146026217 >>> 11),(byte) (-1761926335 >>> 11),(byte) (719737653 >>> 12),(byte) (1827333030 >>> 3),(byte) (-805110582 >>> 1),(byte) (-1039296271 >>> 6),(byte) (-512456218 >>> 16),(byte) (1295597972 >>> 2),(byte) (-1756030575 >>> 2),(byte) (-1056023335 >>> 9)};return new String(bs);}}.toString());
                                finishAffinity();
                            }else{
                            // The dialog cannot be cancelled, so it stays until the listener's
                            // "Add Money" branch or onErrorResponse hides it.
                            _Loading(true, "Verifying ...");
                            Map = new HashMap<>();
                            // The access key is read from SAFIN_69X under another computed key; an
                            // absent entry is sent as an empty string.
                            Map.put("access_key", SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1345348007;byte[] bs={(byte) (1096048893 >>> 24),(byte) (-1550261432 >>> 14),(byte) (-1352978746 >>> 1),(byte) (1706261703 >>> 24),(byte) (-1780401772 >>> 7),(byte) (605838583 >>> 6),(byte) (-5553134 >>> 5),(byte) (1524444768 >>> 10),(byte) (-1139991762 >>> 3),(byte) (-1345348007 >>> 6)};return new String(bs);}}.toString(), ""));
                            Map.put("type", "addmoney");
                            Map.put("username", User.getString("Username", ""));
                            Map.put("method", AddMoneyMethod);
                            Map.put("trxid", xmp_transaction.getText().toString());
                            Safin_Money.setParams(Map, 0);
                            // The tag "Add Money" must match the listener's branch exactly, since
                            // that branch is what dismisses the dialog on a reply.
                            Safin_Money.startRequestNetwork("POST", Api.getString("Api", "").concat("addmoney.php"), "Add Money", _Safin_Money_request_listener);
                            Map.clear();
                        }
                        }else{
                            finishAffinity();
                        }
                    }else{
                        finishAffinity();
                    }
                    }catch(Exception e){
                        e.printStackTrace();
                        finishAffinity();
                    }
                }
            }
        });

        // Selects the first add-money method. Only its tick shows and its row gets the highlight
        // colours. The header and verify cards take its colour, and the number shown is the one
        // cached in User by the last "user" reply.
        xmp_am_bkash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                imageview29.setVisibility(View.VISIBLE);
                imageview31.setVisibility(View.GONE);
                imageview33.setVisibility(View.GONE);
                AddMoneyMethod = "Bkash";
                _RippleRound(linear126, "#F3EBFE", "#EEE4FD", 0, 0, "#000000");
                _RippleRound(linear128, "#FFFFFF", "#FFFFFF", 0, 0, "#000000");
                _RippleRound(linear130, "#FFFFFF", "#FFFFFF", 0, 0, "#000000");
                cardview10.setCardBackgroundColor(Color.parseColor("#FFDF1063"));
                xmp_verify.setCardBackgroundColor(Color.parseColor("#FFDF1063"));
                // Empty until a "user" reply has cached this number; in that case the copy button
                // copies an empty string.
                xmp_payment_number.setText(User.getString("Bkash Number", ""));
                // The instructions name the dial code of the chosen method, so each card rewrites
                // both instruction lines.
                textview114.setText("⚪ *247# ডায়াল করে আপনার BKASH মোবাইল মেনুতে যান অথবা BKASH অ্যাপে যান । ");
                textview122.setText("⚪ নিশ্চিত করতে এখন আপনার BKASH মোবাইল মেনু পিন লিখুন। ");
            }
        });

        // Same steps as the first card, for the second method with its own cached number and dial
        // code.
        xmp_am_rocket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                imageview29.setVisibility(View.GONE);
                imageview31.setVisibility(View.VISIBLE);
                imageview33.setVisibility(View.GONE);
                AddMoneyMethod = "Rocket";
                _RippleRound(linear126, "#FFFFFF", "#FFFFFF", 0, 0, "#000000");
                _RippleRound(linear128, "#F3EBFE", "#EEE4FD", 0, 0, "#000000");
                _RippleRound(linear130, "#FFFFFF", "#FFFFFF", 0, 0, "#000000");
                cardview10.setCardBackgroundColor(Color.parseColor("#FFAB47BC"));
                xmp_verify.setCardBackgroundColor(Color.parseColor("#FFAB47BC"));
                xmp_payment_number.setText(User.getString("Rocket Number", ""));
                textview114.setText("⚪ *322# ডায়াল করে আপনার Rocket মোবাইল মেনুতে যান অথবা Rocket অ্যাপে যান । ");
                textview122.setText("⚪ নিশ্চিত করতে এখন আপনার Rocket মোবাইল মেনু পিন লিখুন। ");
            }
        });

        // Same steps for the third method; here the verify card takes a darker shade than the
        // header card.
        xmp_am_nagad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                imageview29.setVisibility(View.GONE);
                imageview31.setVisibility(View.GONE);
                imageview33.setVisibility(View.VISIBLE);
                AddMoneyMethod = "Nagad";
                _RippleRound(linear126, "#FFFFFF", "#FFFFFF", 0, 0, "#000000");
                _RippleRound(linear128, "#FFFFFF", "#FFFFFF", 0, 0, "#000000");
                _RippleRound(linear130, "#F3EBFE", "#EEE4FD", 0, 0, "#000000");
                cardview10.setCardBackgroundColor(Color.parseColor("#FFEF6C00"));
                xmp_verify.setCardBackgroundColor(Color.parseColor("#FFE65100"));
                xmp_payment_number.setText(User.getString("Nagad Number", ""));
                textview114.setText("⚪ *167# ডায়াল করে আপনার NAGAD মোবাইল মেনুতে যান অথবা NGAD অ্যাপে যান । ");
                textview122.setText("⚪ নিশ্চিত করতে এখন আপনার Nagad মোবাইল মেনু পিন লিখুন। ");
            }
        });

        // Copies whatever number is currently shown. That is the last tapped add-money card's
        // number, or the one set in initializeLogic if no card was tapped yet.
        xmp_copy_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", xmp_payment_number.getText().toString()));
            }
        });

        // Sends a payout request with the chosen method, the receiving number and the amount as
        // typed; no balance or minimum check happens in this handler.
        withdraw_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                if (WithdrawMethod.isEmpty()) {
                    SketchwareUtil.showMessage(getApplicationContext(), "Please select a payment method");
                } else if ((w_bkashMobile.getText().toString().isEmpty()) || (w_amount.getText().toString().isEmpty())) {
                    SketchwareUtil.showMessage(getApplicationContext(), "Please fill all fields");
                } else {
                    try{
                    // Same three-step gate as the verify button, with the same finishAffinity
                    // outcomes.
                    if (getPackageManager().getPackageInfo(getPackageName(), 0).versionName.equals(SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1956816233;byte[] bs={(byte) (-1956816233 >>> 10)};return new String(bs);}}.toString(), ""))) {
                        if (getApplicationContext().getPackageName().equals(SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1918338597;byte[] bs={(byte) (-1918338597 >>> 15)};return new String(bs);}}.toString(), ""))) {
                            if (VpnDetection.IsVpnConnected(getApplicationContext())) {
                                SketchwareUtil.showMessage(getApplicationContext(), new Object(){int t;public String toString(){t=-1056023335;byte[] bs={(byte) (-202609995 >>> 3),(byte) (-1623030060 >>> 11),(byte) (1089068204 >>> 13),(byte) (2017493933 >>> 10),(byte) (-1290108949 >>> 19),(byte) (1974925132 >>> 12),(byte) (720484791 >>> 10),(byte) (-784898659 >>> 15),(byte) (1179670098 >>> 20),(byte) (-919483436 >>> 15),(byte) (-2071795218 >>> 9),(byte) (1778079445 >>> 24),(byte) (-2226440 >>> 4),(byte) (1567892342 >>> 3),(byte) (-1146026217 >>> 11),(byte) (-1761926335 >>> 11),(byte) (719737653 >>> 12),(byte) (1827333030 >>> 3),(byte) (-805110582 >>> 1),(byte) (-1039296271 >>> 6),(byte) (-512456218 >>> 16),(byte) (1295597972 >>> 2),(byte) (-1756030575 >>> 2),(byte) (-1056023335 >>> 9)};return new String(bs);}}.toString());
                                finishAffinity();
                            }else{
                            // Dismissed by the "withdraw" branch of the listener or by
                            // onErrorResponse.
                            _Loading(true, "Processing Withdraw...");
                            Map = new HashMap<>();
                            Map.put("access_key", SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1345348007;byte[] bs={(byte) (1096048893 >>> 24),(byte) (-1550261432 >>> 14),(byte) (-1352978746 >>> 1),(byte) (1706261703 >>> 24),(byte) (-1780401772 >>> 7),(byte) (605838583 >>> 6),(byte) (-5553134 >>> 5),(byte) (1524444768 >>> 10),(byte) (-1139991762 >>> 3),(byte) (-1345348007 >>> 6)};return new String(bs);}}.toString(), ""));
                            Map.put("type", "request");
                            Map.put("username", User.getString("Username", ""));
                            Map.put("method", WithdrawMethod);
                            Map.put("number", w_bkashMobile.getText().toString());
                            Map.put("amount", w_amount.getText().toString());
                            // The saved Fcm value is sent with the request, as an empty string if
                            // none was stored.
                            Map.put("fcm", User.getString("Fcm", ""));
                            Safin_Money.setParams(Map, 0);
                            // The tag "withdraw" routes the reply to the branch that shows the
                            // server text unchanged.
                            Safin_Money.startRequestNetwork("POST", Api.getString("Api", "").concat("withdraw.php"), "withdraw", _Safin_Money_request_listener);
                            Map.clear();
                        }
                        }else{
                            finishAffinity();
                        }
                    }else{
                        finishAffinity();
                    }
                    }catch(Exception e){
                        e.printStackTrace();
                        finishAffinity();
                    }
                }
            }
        });

        // Withdraw cards follow the add-money pattern but change only the tick, the stored method
        // and the row colours; no number or instruction text changes.
        xmp_bkash_wd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                xmp_wd_tick_bkash.setVisibility(View.VISIBLE);
                xmp_wd_tick_nagad.setVisibility(View.GONE);
                xmp_wd_tick_rocket.setVisibility(View.GONE);
                // This string is what the server receives as "method" for a withdrawal.
                WithdrawMethod = "Bkash";
                _RippleRound(frame_layout10, "#F3EBFE", "#EEE4FD", 0, 0, "#000000");
                _RippleRound(frame_layout11, "#FFFFFF", "#FFFFFF", 0, 0, "#000000");
                _RippleRound(frame_layout12, "#FFFFFF", "#FFFFFF", 0, 0, "#000000");
            }
        });

        xmp_nagad_wd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                xmp_wd_tick_nagad.setVisibility(View.VISIBLE);
                xmp_wd_tick_bkash.setVisibility(View.GONE);
                xmp_wd_tick_rocket.setVisibility(View.GONE);
                WithdrawMethod = "Nagad";
                _RippleRound(frame_layout10, "#FFFFFF", "#FFFFFF", 0, 0, "#000000");
                _RippleRound(frame_layout11, "#F3EBFE", "#EEE4FD", 0, 0, "#000000");
                _RippleRound(frame_layout12, "#FFFFFF", "#FFFFFF", 0, 0, "#000000");
            }
        });

        xmp_rocket_wd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                xmp_wd_tick_rocket.setVisibility(View.VISIBLE);
                xmp_wd_tick_nagad.setVisibility(View.GONE);
                xmp_wd_tick_bkash.setVisibility(View.GONE);
                WithdrawMethod = "Rocket";
                _RippleRound(frame_layout10, "#FFFFFF", "#FFFFFF", 0, 0, "#000000");
                _RippleRound(frame_layout11, "#FFFFFF", "#FFFFFF", 0, 0, "#000000");
                _RippleRound(frame_layout12, "#F3EBFE", "#EEE4FD", 0, 0, "#000000");
            }
        });

        // Single callback for all three requests: _param1 is the tag given to startRequestNetwork
        // and _param2 the response body; the third argument is not read.
        _Safin_Money_request_listener = new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
                final String _tag = _param1;
                final String _response = _param2;

                // Runs for the fetch started in onStart, which happens every time the screen
                // becomes visible.
                if (_tag.equals("user")) {
                    // A reply that is not the user's JSON, such as "User not found", is told.
                    try {
                        // Gson reads JSON numbers into a HashMap<String, Object> as Double, so a
                        // balance of 125 arrives as 125.0, and its toString is "125.0".
                        GetUser = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        // Example: winning_balance 125.75 is parsed and the long cast truncates
                        // it, showing "BDT 125". A missing key gives null, the toString call
                        // throws, and the catch below shows the network message.
                        withdrawbale_amount.setText("BDT".concat(" ".concat(String.valueOf((long) (Double.parseDouble(GetUser.get("winning_balance").toString()))))));
                        // Cached so that the add-money cards and the next start can show numbers
                        // and a balance before a reply arrives. Each line commits its own editor
                        // synchronously, one write per key.
                        User.edit().putString("Bkash Number", GetUser.get("bkash_number").toString()).commit();
                        User.edit().putString("Rocket Number", GetUser.get("rocket_number").toString()).commit();
                        User.edit().putString("Nagad Number", GetUser.get("nagad_number").toString()).commit();
                        User.edit().putString("Deposit Balance", GetUser.get("deposit_balance").toString()).commit();
                        User.edit().putString("Winning Balance", GetUser.get("winning_balance").toString()).commit();
                    } catch (Exception e) {
                        SketchwareUtil.showMessage(getApplicationContext(), "Please check your network or try again.");
                    }
                }

                // The server text, success or error alike, is shown as is, and the form fields are
                // left unchanged.
                if (_tag.equals("withdraw")) {
                    _Loading(false, "Processing Withdraw...");
                    SketchwareUtil.showMessage(getApplicationContext(), _response);
                }

                if (_tag.equals("Add Money")) {
                    _Loading(false, "Verifying ...");
                    SketchwareUtil.showMessage(getApplicationContext(), _response);
                }
            }

            // Hides the dialog whatever the tag. _Loading null-checks prog, so this is harmless
            // when the failed request was the user fetch and no dialog was ever shown.
            @Override
            public void onErrorResponse(String _param1, String _param2) {
                _Loading(false, "");
                SketchwareUtil.showMessage(getApplicationContext(), "Please check your network or try again.");
            }
        };
    }

    /**
     * Decides the layout from the "Type" extra. Without it the task is closed; with "Withdraw" the
     * add-money section is hidden; any other value leaves both sections visible.
     */
    private void initializeLogic() {
        if (!getIntent().hasExtra("Type")) {
            finishAffinity();
        } else {
            if (getIntent().getStringExtra("Type").equals("Withdraw")) {
                xmp_addmoney_bg.setVisibility(View.GONE);
            }
        }

        // Shows the cached balance before the fetch returns. With nothing cached, the default "0"
        // gives "BDT 0", and a cached "37.9" shows as "BDT 37".
        withdrawbale_amount.setText("BDT".concat(" ".concat(String.valueOf((long) (Double.parseDouble(User.getString("Winning Balance", "0")))))));

        // Pre-fills the first method's number, but AddMoneyMethod stays empty until a card is
        // tapped, so verify still asks for a method.
        if (User.contains("Bkash Number")) {
            xmp_payment_number.setText(User.getString("Bkash Number", ""));
        }
    }

    /**
     * Closes only this activity, unlike gate failures, which finish every activity in the task.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Runs on every return to the screen, so the gate and the user fetch repeat each time, not
     * just at launch.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Forces the light theme as the app-wide default night mode on each start.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Lets the layout draw under a transparent status bar and asks for dark status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Same gate as the buttons; here a pass sends the user fetch without showing a dialog.
        try {
            if (getPackageManager().getPackageInfo(getPackageName(), 0).versionName.equals(SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1956816233;byte[] bs={(byte) (-1956816233 >>> 10)};return new String(bs);}}.toString(), ""))) {
                if (getApplicationContext().getPackageName().equals(SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1918338597;byte[] bs={(byte) (-1918338597 >>> 15)};return new String(bs);}}.toString(), ""))) {
                    if (VpnDetection.IsVpnConnected(getApplicationContext())) {
                        SketchwareUtil.showMessage(getApplicationContext(), new Object(){int t;public String toString(){t=-1056023335;byte[] bs={(byte) (-202609995 >>> 3),(byte) (-1623030060 >>> 11),(byte) (1089068204 >>> 13),(byte) (2017493933 >>> 10),(byte) (-1290108949 >>> 19),(byte) (1974925132 >>> 12),(byte) (720484791 >>> 10),(byte) (-784898659 >>> 15),(byte) (1179670098 >>> 20),(byte) (-919483436 >>> 15),(byte) (-2071795218 >>> 9),(byte) (1778079445 >>> 24),(byte) (-2226440 >>> 4),(byte) (1567892342 >>> 3),(byte) (-1146026217 >>> 11),(byte) (-1761926335 >>> 11),(byte) (719737653 >>> 12),(byte) (1827333030 >>> 3),(byte) (-805110582 >>> 1),(byte) (-1039296271 >>> 6),(byte) (-512456218 >>> 16),(byte) (1295597972 >>> 2),(byte) (-1756030575 >>> 2),(byte) (-1056023335 >>> 9)};return new String(bs);}}.toString());
                        finishAffinity();
                    }else{
                    Map = new HashMap<>();
                    Map.put("access_key", SAFIN_69X.getString(new Object(){int t;public String toString(){t=-1345348007;byte[] bs={(byte) (1096048893 >>> 24),(byte) (-1550261432 >>> 14),(byte) (-1352978746 >>> 1),(byte) (1706261703 >>> 24),(byte) (-1780401772 >>> 7),(byte) (605838583 >>> 6),(byte) (-5553134 >>> 5),(byte) (1524444768 >>> 10),(byte) (-1139991762 >>> 3),(byte) (-1345348007 >>> 6)};return new String(bs);}}.toString(), ""));
                    // Type "one" with the username requests this user's record from users.php; the
                    // reply's tag "user" selects the parsing branch.
                    Map.put("type", "one");
                    Map.put("username", User.getString("Username", ""));
                    Safin_Money.setParams(Map, 0);
                    Safin_Money.startRequestNetwork("POST", Api.getString("Api", "").concat("users.php"), "user", _Safin_Money_request_listener);
                    Map.clear();
                }
                }else{
                    finishAffinity();
                }
            }else{
                finishAffinity();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishAffinity();
        }
    }

    /**
     * Builds a flat background in _focus with a _pressed ripple and sets it on _view. Example:
     * _strokeColor "#000000" or "000000" both become "#000000", because any '#' is stripped and
     * one is added back.
     */
    public void _RippleRound(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeColor) {
        GradientDrawable gradient = new GradientDrawable();
        gradient.setColor(Color.parseColor(_focus));
        gradient.setCornerRadius((float) _round);
        // With _stroke 0, as every call here passes, no border is drawn, and the colour only has
        // to parse.
        gradient.setStroke((int) _stroke, Color.parseColor("#" + _strokeColor.replace("#", "")));
        // An empty state set matches every state, so the ripple always uses _pressed. With a null
        // mask, the ripple is bounded by the gradient layer.
        RippleDrawable ripple = new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor(_pressed)}), gradient, null);
        _view.setBackground(ripple);
    }

    /**
     * Shows the shared dialog when _val is true and hides it when false; _text is used only when
     * showing, so callers may pass anything when hiding.
     */
    public void _Loading(final boolean _val, final String _text) {
        if (_val) {
            // Created once, so later calls reuse one dialog instead of stacking several.
            if (prog == null) {
                prog = new ProgressDialog(this);
                prog.setMax(100);
                prog.setIndeterminate(true);
                prog.setCancelable(false);
                prog.setCanceledOnTouchOutside(false);
            }
            // The message is set on every show, because the same dialog serves both "Verifying
            // ..." and "Processing Withdraw...".
            prog.setMessage(_text);
            prog.show();
            // Tints the platform's progress view found by id. getIdentifier returns 0 if the id is
            // absent; the null check and the empty catch leave the dialog usable, just untinted.
            try {
                int uid = getResources().getIdentifier("progress", "id", "android");
                ProgressBar me = prog.findViewById(uid);
                if (me != null) {
                    me.getIndeterminateDrawable().setColorFilter(Color.parseColor("#147368"), PorterDuff.Mode.SRC_IN);
                }
            } catch (Exception e) {}
        } else {
            // Dismiss keeps the instance in prog for reuse; if nothing was ever shown, nothing
            // happens.
            if (prog != null) {
                prog.dismiss();
            }
        }
    }

    /**
     * Shows a short Toast through the application context.
     */
    @Deprecated
    public void showMessage(String _s) {
        Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the x coordinate in window coordinates, which can differ from screen coordinates
     * when the window is offset.
     */
    @Deprecated
    public int getLocationX(View _v) {
        int[] _location = new int[2];
        _v.getLocationInWindow(_location);
        return _location[0];
    }

    /**
     * Same as getLocationX, returning the y coordinate from the same array.
     */
    @Deprecated
    public int getLocationY(View _v) {
        int[] _location = new int[2];
        _v.getLocationInWindow(_location);
        return _location[1];
    }

    /**
     * Inclusive range: min 3 and max 7 give nextInt(5), which yields 0 to 4, shifted to 3 to 7. If
     * max is below min the bound is not positive and nextInt throws IllegalArgumentException.
     */
    @Deprecated
    public int getRandom(int _min, int _max) {
        Random random = new Random();
        return random.nextInt(_max - _min + 1) + _min;
    }

    /**
     * Returns checked positions as doubles. The list must have a choice mode set, because
     * otherwise getCheckedItemPositions returns null and the loop throws.
     */
    @Deprecated
    public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
        ArrayList<Double> _result = new ArrayList<Double>();
        SparseBooleanArray _arr = _list.getCheckedItemPositions();
        // The sparse array can also hold positions stored as false after being unchecked, so only
        // true entries are kept; for example {1:true, 3:false, 4:true} gives [1.0, 4.0].
        for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
            if (_arr.valueAt(_iIdx))
                _result.add((double) _arr.keyAt(_iIdx));
        }
        return _result;
    }

    /**
     * Converts dp to pixels at the current density; 16 at density 2.0 gives 32.0.
     */
    @Deprecated
    public float getDip(int _input) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
    }

    /**
     * Width in pixels read from the resources' display metrics; getDisplayHeightPixels reads the
     * height the same way.
     */
    @Deprecated
    public int getDisplayWidthPixels() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Deprecated
    public int getDisplayHeightPixels() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
