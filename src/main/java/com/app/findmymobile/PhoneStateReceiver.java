/*
 * Detects a missed call from the saved security number and counts it toward the alert. Each
 * phone-state broadcast reports one change, so static flags keep RINGING, with its incoming
 * number, and OFFHOOK for later broadcasts, whichever instance receives them. On IDLE, a call that
 * rang but was not answered is compared with KEY_SECURITY_PHONE_NUMBER, exactly or through
 * PhoneNumberUtils.compare. On a match, run checks the newest missed entry in the call log, raises
 * the stored count, starts CallTimerService and opens AlertActivity once the count reaches
 * KEY_CALL_THRESHOLD.
 */
package com.app.findmymobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.app.manager.SharedPreferenceManager;

public class PhoneStateReceiver extends BroadcastReceiver {
	final String CALLS = "calls";

	final String APP_TAG = "MissedCall";

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;
		sharedPref = new SharedPreferenceManager(context);

		Log.d(APP_TAG, "receive phone state change.");

		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (state != null) {
			if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
				isRinging = true;
				callerPhoneNumber = intent.getExtras().getString(
						TelephonyManager.EXTRA_INCOMING_NUMBER);
			}
			if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
				isReceived = true;
			}
			if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
				// RINGING then IDLE is missed. RINGING, OFFHOOK, IDLE is answered. An outgoing
				// call goes OFFHOOK then IDLE, never sets isRinging and is not counted.
				boolean missed = isRinging && !isReceived;
				// The call is over, so the next one starts with both flags clear.
				isRinging = false;
				isReceived = false;
				if (missed) {
					String savedPhoneNumber = sharedPref
							.getFromSharedPreference(SharedPreferenceManager.KEY_SECURITY_PHONE_NUMBER);
					Log.i("CallerPhoneNumber", "PhoneNumber Caller:"
							+ callerPhoneNumber);
					Log.i("CallerPhoneNumber", "PhoneNumber Caller:"
							+ savedPhoneNumber);
					if (savedPhoneNumber == null || savedPhoneNumber.equals("")) {
						return;
					}
					if (callerPhoneNumber == null)
						return;
					if (callerPhoneNumber.equals(savedPhoneNumber)
							|| PhoneNumberUtils.compare(context, callerPhoneNumber, savedPhoneNumber)) {
						// run is posted one second later and uses the context and sharedPref
						// fields set at the top of this call.
						handle.postDelayed(run, 1000);
					}

				}
			}
		}
	}

	static boolean isRinging = false;
	static boolean isReceived = false;
	static String callerPhoneNumber;

	Handler handle = new Handler();
	Context context;
	// Counts missed calls from the saved number and shows the alert once the limit is reached
	Runnable run = new Runnable() {

		@Override
		public void run() {
			try {
				// Only missed-call rows are selected, newest first, so the first row is the latest
				// missed call.
				String where = CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE;
				Cursor cur = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, where, null, CallLog.Calls.DATE + " DESC");
				cur.moveToFirst();
				
				// An empty log skips counting, and a null cursor or other failure ends in the
				// catch, which only logs.
				if (cur.getCount() > 0) {

					String callerPhoneNumber = cur.getString(cur.getColumnIndex(CallLog.Calls.NUMBER));
					if (callerPhoneNumber != null && PhoneNumberUtils.compare(context, callerPhoneNumber, PhoneStateReceiver.callerPhoneNumber)) {
						// With threshold "3", successive matches take the count to 1, 2, 3. At 3
						// the alert may launch and the count returns to 0.
						sharedPref.setCallCount(sharedPref.getCallCount() + 1);
						int callCount = sharedPref.getCallCount();
						
						context.startService(new Intent(context, CallTimerService.class));
						
						// The threshold is from 3 to 7 missed calls.
						int callThreshold = Integer.parseInt(sharedPref.getFromSharedPreference(SharedPreferenceManager.KEY_CALL_THRESHOLD));
						if (callCount >= callThreshold) {
							// While an alert is marked running, no second one starts, yet the
							// count is still reset.
							if (!sharedPref.getFromSharedPreference(SharedPreferenceManager.KEY_APP_RUNNING).equals("1")) {
								Intent intent = new Intent(context,AlertActivity.class);
								// This flag is required because the start comes from a
								// non-activity context.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
							sharedPref.setCallCount(0);
						}
					}
				}
				cur.close();

			} catch (Exception e) {
				Log.e("Exceptions", "Exceptions:" + e);
			} finally {
				// context is cleared after every run, and onReceive sets it again before the next
				// post.
				context = null;
			}

		}
	};
	private SharedPreferenceManager sharedPref;
}
