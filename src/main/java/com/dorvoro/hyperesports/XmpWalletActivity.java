/*
 * Wallet screen that reads two balances from the "User" preferences once, in onCreate, and offers
 * buttons to the add-money form and the history list. Both buttons reuse one Intent field and set
 * its target class before each start. Because the balances are read only in onCreate, returning
 * from another screen shows the values as they were when this screen was created.
 */
package com.dorvoro.hyperesports;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Wallet screen: shows the deposit and winning balances that Main and Money store in "User", and
 * opens the add-money form and the transaction history.
 */
public class XmpWalletActivity extends AppCompatActivity {
	
	/**
	 * Reused for every navigation from this screen; setClass replaces the target each time.
	 */
	private Intent I = new Intent();
	
	private ImageView xmp_back;
	private TextView xmp_deposit_balance;
	private TextView xmp_winning_balance;
	private Button xmp_add_money;
	private Button xmp_history;
	private SharedPreferences User;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.xmp_wallet);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		xmp_back = findViewById(R.id.xmp_back);
		xmp_deposit_balance = findViewById(R.id.xmp_deposit_balance);
		xmp_winning_balance = findViewById(R.id.xmp_winning_balance);
		xmp_add_money = findViewById(R.id.xmp_add_money);
		xmp_history = findViewById(R.id.xmp_history);
		User = getSharedPreferences("User", Activity.MODE_PRIVATE);
		
		xmp_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		xmp_add_money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				I.setClass(getApplicationContext(), XmpMoneyActivity.class);
				// The "Type" extra is what tells the money screen which form to show.
				I.putExtra("Type", "Add Money");
				startActivity(I);
			}
		});
		
		xmp_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				I.setClass(getApplicationContext(), XmpHistoryActivity.class);
				startActivity(I);
			}
		});
	}
	
	private void initializeLogic() {
		// Each balance goes through _Balance, so both labels share the same prefix and truncation.
		xmp_deposit_balance.setText(_Balance("Deposit Balance"));
		xmp_winning_balance.setText(_Balance("Winning Balance"));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// setStatusBarColor needs API 21, so on older devices the default bars stay.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(0x00000000);
			w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}
	
	/**
	 * A stored balance as Main shows balances: "BDT " and the whole number; none stored shows 0.
	 */
	public String _Balance(final String _key) {
		// The stored text is parsed as a double and cast to long, which truncates toward zero:
		// "700.9" gives "BDT 700" and "-3.5" gives "BDT -3". Stored text that is not a number
		// throws NumberFormatException inside onCreate.
		return "BDT".concat(" ".concat(String.valueOf((long)(Double.parseDouble(User.getString(_key, "0"))))));
	}
}
