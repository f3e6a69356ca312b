/*
 * Error screen that shows the "message" intent extra in a non-cancelable alert with a close button
 * handled by ConfirmTaClickListener. finishWithError ends the activity with result code 255.
 */
package com.garnerix.android.Carda;

import android.app.Activity;
import android.os.Bundle;

/**
 * Show error page
 */
public class TA extends Activity {
	/**
	 * Close with result code 255
	 */
	static void finishWithError(TA activity) {
		activity.setResult(255);
		activity.finish();
	}

	/**
	 * Call CardaAlertBuilder to show error message
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras, since getExtras() returns null when there are
		// none.
		String message = getIntent().getExtras().getString("message");
		CardaAlertBuilder builder = new CardaAlertBuilder(this);
		builder.titleFromRes(R.string.err_oops);
		builder.iconRes(android.R.drawable.ic_dialog_alert);
		builder.setMessageText(message);
		builder.negativeButtonRes(R.string.ui_close, new ConfirmTaClickListener(this));
		// Back and outside taps cannot close the alert, so the close button is the only way out.
		builder.setCancelableFlag(false);
		builder.getDialog();
		builder.show();
	}
}
