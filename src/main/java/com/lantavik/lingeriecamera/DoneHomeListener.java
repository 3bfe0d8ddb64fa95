/*
 * Goes from the result screen back to the start screen. If the start screen is already in the
 * task, the screens above it close and it is reused instead of being recreated.
 */
package com.lantavik.lingeriecamera;

import android.content.Intent;
import android.view.View;

final class DoneHomeListener implements android.view.View.OnClickListener {
	private doneComposeView activity;

	DoneHomeListener(doneComposeView activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(this.activity,
				LingerieCameraActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		this.activity.startActivity(intent);
	}
}
