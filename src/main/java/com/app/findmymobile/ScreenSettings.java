/*
 * Edits both security settings on one screen. initializeComponents loads the saved code and phone
 * number into the fields. onSaveBtnClick writes both back after isValid passes, then opens
 * MainActivity and finishes. The seek bar lists thresholds with a middle entry preselected, but
 * its clicks only show the position in a toast, and nothing from it is saved here.
 */
package com.app.findmymobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.app.manager.SharedPreferenceManager;
import com.beldevio.findmyphone.R;
import com.infteh.comboseekbar.ComboSeekBar;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class ScreenSettings extends Activity {
	EditText etCode;
	EditText etPhone;
	SharedPreferenceManager sharedPref;
	ComboSeekBar csb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings);

		initializeComponents();
	}

	private void initializeComponents() {
		sharedPref = new SharedPreferenceManager(this);
		etCode = (EditText) findViewById(R.id.etCode);
		etPhone = (EditText) findViewById(R.id.etPhone);

		csb = (ComboSeekBar) findViewById(R.id.cbSeekBar);
		List<String> labels = new ArrayList<String>();
		// i runs from 1 to 5, so the labels are "3" to "7", and selection 2 is "5".
		for (int i = 1; i < 6; i++) {
			labels.add(String.valueOf(i + 2));
		}
		csb.setAdapter(labels);
		csb.setSelection(2);
		csb.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Toast.makeText(ScreenSettings.this, "Pos:" + position,
						Toast.LENGTH_SHORT).show();

			}
		});
		String savedPhoneNumber = sharedPref
				.getFromSharedPreference(SharedPreferenceManager.KEY_SECURITY_PHONE_NUMBER);
		etPhone.setText(savedPhoneNumber);

		String code = sharedPref
				.getFromSharedPreference(SharedPreferenceManager.KEY_SECURITY_CODE);
		etCode.setText(code);

		SegmentedGroup segmented = (SegmentedGroup) findViewById(R.id.segmented);
		// Change colors
		segmented.setTintColor(getResources().getColor(R.color.dark_orange),
				Color.WHITE);
	}

	public void onSaveBtnClick(View v) {
		if (isValid()) {

			// Both values are trimmed, so surrounding spaces never reach storage.
			sharedPref
					.setInSharedPreference(SharedPreferenceManager.KEY_SECURITY_CODE,
							etCode.getText().toString().trim());
			sharedPref
					.setInSharedPreference(
							SharedPreferenceManager.KEY_SECURITY_PHONE_NUMBER,
							etPhone.getText().toString().trim());
			// MainActivity is opened and this screen finished, so back does not return here.
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);

			finish();
		}

	}

	public void onCancelBtnClick(View v) {
		finish();
	}

	/**
	 * The code is checked first and the phone only if the code passes, so at most one toast
	 * appears per attempt. Whitespace-only input trims to empty and is rejected.
	 */
	private boolean isValid() {
		boolean valid = false;
		String code = etCode.getText().toString().trim();
		String phone = etPhone.getText().toString().trim();

		if (code == null || code.equals("")) {
			displayMessage("Please enter valid Code");
		} else {
			if (phone == null || phone.equals("")) {
				displayMessage("Please enter valid phone number");
			} else {
				valid = true;
			}
		}

		return valid;

	}

	private void displayMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

}
