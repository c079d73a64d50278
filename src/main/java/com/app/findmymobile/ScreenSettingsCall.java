/*
 * Edits the security phone number and the missed-call threshold that PhoneStateReceiver uses.
 * initializeComponents fills labels, places the seek bar at the stored threshold and records
 * clicks in selectedPos. onSaveBtnClick validates the number, saves it with
 * labels.get(selectedPos) and finishes. An ad banner is loaded after setup.
 */
package com.app.findmymobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.app.findmymobile.utils.Common;
import com.app.manager.SharedPreferenceManager;
import com.beldevio.findmyphone.R;
import com.google.android.gms.ads.AdView;
import com.infteh.comboseekbar.ComboSeekBar;

import java.util.ArrayList;
import java.util.List;

public class ScreenSettingsCall extends Activity {
	EditText etPhone;
	SharedPreferenceManager sharedPref;
	ComboSeekBar csb;
	int selectedPos;
	List<String> labels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_call);
		initializeComponents();

		AdView adView = (AdView) findViewById(R.id.ad);
		Common.loadAds(adView);
	}

	private void initializeComponents() {
		sharedPref = new SharedPreferenceManager(this);
		etPhone = (EditText) findViewById(R.id.etPhone);

		csb = (ComboSeekBar) findViewById(R.id.cbSeekBar);
		labels = new ArrayList<String>();
		// Labels run from "3" to "7" at positions 0 to 4.
		for (int i = 3; i < 8; i++) {
			labels.add(String.valueOf(i));
		}
		String callThreshold = sharedPref.getFromSharedPreference(SharedPreferenceManager.KEY_CALL_THRESHOLD);
		// A stored "5" maps to position 2, and the splash screen's default "3" maps to 0.
		selectedPos = labels.indexOf(callThreshold);
		csb.setAdapter(labels);
		csb.setSelection(selectedPos);
		csb.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only a click changes selectedPos, so saving without touching the bar writes the
				// stored threshold back.
				selectedPos = position;

			}
		});
		String savedPhoneNumber = sharedPref
				.getFromSharedPreference(SharedPreferenceManager.KEY_SECURITY_PHONE_NUMBER);
		etPhone.setText(savedPhoneNumber);
	}

	public void onSaveBtnClick(View v) {
		if (isValid()) {

			sharedPref
					.setInSharedPreference(
							SharedPreferenceManager.KEY_SECURITY_PHONE_NUMBER,
							etPhone.getText().toString().trim());
			// The threshold is saved as label text, which PhoneStateReceiver turns into a number
			// with Integer.parseInt.
			sharedPref.setInSharedPreference(
					SharedPreferenceManager.KEY_CALL_THRESHOLD,
					labels.get(selectedPos));
			finish();
		}

	}

	public void onCancelBtnClick(View v) {
		finish();
	}

	private boolean isValid() {
		boolean valid = false;
		String phone = etPhone.getText().toString().trim();
		// Whitespace-only input trims to empty and keeps the screen open.
		if (phone == null || phone.equals("")) {
			displayMessage("Please enter valid phone number");
		} else {
			valid = true;
		}
		return valid;

	}

	private void displayMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

}
