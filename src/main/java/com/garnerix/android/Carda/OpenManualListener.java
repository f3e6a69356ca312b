/*
 * Yes-button handler for the manual prompt. It starts an ACTION_VIEW intent for the URI parsed
 * from the url_man string, reaching the activity through the prompt listener's owner.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenManualListener implements DialogInterface.OnClickListener {

	final ManualPromptListener owner;

	OpenManualListener(ManualPromptListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
			final int which) {
		
		owner.owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse(owner.owner
						.getString(R.string.url_man))));
	}
}
