/*
 * Reports the outcome of an SMS send as a toast, taking the recipient number from the "extra_key"
 * extra that SendMessageBroadcast.sendSMS1 attaches and the status from the broadcast result code.
 */
package com.pelleria.helpme.broadcastreciver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.Toast;

public class SendBroadcastReceiver extends BroadcastReceiver {

	private final String DEBUG_TAG = this.getClass().getSimpleName();
	private String phoneNo;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Without extras, phoneNo keeps whatever this instance held before, which is null on a
			// fresh instance.
			phoneNo = bundle.getString("extra_key");
		}
		// Result codes not matched below show no toast.
		int resultCode = getResultCode();
		switch (resultCode) {
		case Activity.RESULT_OK:
			// This runs once for each sent part, so a long message can show this toast more than
			// once.
			Toast.makeText(context, "Your location Sent to: \n" + phoneNo,
					Toast.LENGTH_SHORT).show();
			break;
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			Toast.makeText(context, "Generic failure", Toast.LENGTH_SHORT).show();
			break;
		case SmsManager.RESULT_ERROR_NO_SERVICE:
			Toast.makeText(context, "Please make sure you have a valid simcard",
					Toast.LENGTH_SHORT).show();
			break;
		case SmsManager.RESULT_ERROR_NULL_PDU:
			Toast.makeText(context, "Null PDU", Toast.LENGTH_SHORT).show();
			break;
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			Toast.makeText(context, "Radio off", Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
