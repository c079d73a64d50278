package com.app.findmymobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beldevio.findmyphone.R;
import com.example.myapplist.MyAppsScreen;

/**
 * Main screen, opened after the splash: one button for each settings screen and one for the app list.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_main);
	}

	/**
	 * StartTest expects the screen's buttons, in screen order, to open these four screens in this
	 * order.
	 */
	public void onCallSettingsBtnClick(View v) {
		startActivity(new Intent(this, ScreenSettingsCall.class));
	}

	public void onMsgSettingsBtnClick(View v) {
		startActivity(new Intent(this, ScreenSettingsMsg.class));
	}

	public void onSettingsBtnClick(View v) {
		startActivity(new Intent(this, ScreenSettings.class));
	}

	public void onMoreAppsBtnClick(View v) {
		startActivity(new Intent(this, MyAppsScreen.class));
	}
}
