/*
 * Inflates the main layout and wires setting_button to start SettingScreen on top of this
 * activity, which stays open underneath because nothing here calls finish.
 */
package com.welvoza.iiyh.mexico.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvoza.iiyh.mexico.R;

/**
 * Main screen, started by SplashScreen. Its one control opens SettingScreen.
 */
public class MainScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		findViewById(R.id.setting_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainScreen.this, SettingScreen.class));
			}
		});
	}

}
