/*
 * Edits only the security code. The stored KEY_SECURITY_CODE is loaded into etCode. Save writes
 * the trimmed text back when it is non-empty and closes the screen, while cancel closes without
 * writing. An ad banner is loaded after the field is set up.
 */
package com.app.findmymobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.app.findmymobile.utils.Common;
import com.app.manager.SharedPreferenceManager;
import com.beldevio.findmyphone.R;
import com.google.android.gms.ads.AdView;

public class ScreenSettingsMsg extends Activity {
	EditText etCode;
	SharedPreferenceManager sharedPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_msg);

		initializeComponents();

		AdView adView = (AdView) findViewById(R.id.ad);
		Common.loadAds(adView);
	}

	private void initializeComponents() {
		sharedPref = new SharedPreferenceManager(this);
		etCode = (EditText) findViewById(R.id.etCode);

		String code = sharedPref
				.getFromSharedPreference(SharedPreferenceManager.KEY_SECURITY_CODE);
		etCode.setText(code);
	}

	public void onSaveBtnClick(View v) {
		if (isValid()) {

			sharedPref
					.setInSharedPreference(SharedPreferenceManager.KEY_SECURITY_CODE,
							etCode.getText().toString().trim());
			finish();
		}

	}

	public void onCancelBtnClick(View v) {
		finish();
	}

	private boolean isValid() {
		boolean valid = false;
		// Trimming makes whitespace-only input empty, so it gets the toast and nothing is saved.
		String code = etCode.getText().toString().trim();

		if (code == null || code.equals("")) {
			displayMessage("Please enter valid Code");
		} else {
			valid = true;
		}

		return valid;

	}

	private void displayMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

}
