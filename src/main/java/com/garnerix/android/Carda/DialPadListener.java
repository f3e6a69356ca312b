/*
 * Maps the dial pad buttons onto the activity's dialText field by view id. Digit, star, sharp and
 * plus keys append their character, the clear key drops the last character, and the call key
 * starts a phone call with the typed string. A call needs a non-empty string and the telephony
 * system feature; otherwise Carda.notifyCannotCall is used instead.
 */
package com.garnerix.android.Carda;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Handle dial pad keys
 */
final class DialPadListener implements OnClickListener {
	final Carda activity;

	DialPadListener(Carda activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String dialString;
		switch(v.getId()) {
			case R.id.dial1:
				activity.dialText.append("1");
				break;
			case R.id.dial2:
				activity.dialText.append("2");
				break;
			case R.id.dial3:
				activity.dialText.append("3");
				break;
			case R.id.dial4:
				activity.dialText.append("4");
				break;
			case R.id.dial5:
				activity.dialText.append("5");
				break;
			case R.id.dial6:
				activity.dialText.append("6");
				break;
			case R.id.dial7:
				activity.dialText.append("7");
				break;
			case R.id.dial8:
				activity.dialText.append("8");
				break;
			case R.id.dial9:
				activity.dialText.append("9");
				break;
			case R.id.dialAste:
				activity.dialText.append("*");
				break;
			case R.id.dial0:
				activity.dialText.append("0");
				break;
			case R.id.dialSharp:
				activity.dialText.append("#");
				break;
			case R.id.dialClear:
				dialString = activity.dialText.getText().toString();
				// The guard keeps an empty field as it is, since substring(0, -1) would throw; for
				// example "123" becomes "12".
				if (!"".equals(dialString)) {
					activity.dialText.setText(dialString.substring(0, dialString.length() - 1));
				}
				break;
			case R.id.dialPlus:
				activity.dialText.append("+");
				break;
			case R.id.dialCall:
				dialString = activity.dialText.getText().toString();
				// ACTION_CALL places the call directly rather than opening the dialer, and the
				// typed string, including '+', '*' and '#', becomes the tel URI's number.
				if (!"".equals(dialString) && Carda.hasSystemFeature(activity, "android.hardware.telephony")) {
					activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", dialString, null)));
				} else {
					Carda.notifyCannotCall(activity);
				}
				break;
			// Clicks from any other view id are ignored.
			default:
				break;
		}
	}
}
