/*
 * Home button on the position selection screen. It returns to the start screen with the clear-top
 * and single-top flags, so an existing start screen is reused.
 */
package com.lantavik.lingeriecamera;

import android.content.Intent;
import android.view.View;

final class PositionSelectHomeListener implements android.view.View.OnClickListener {

	private positionSelect activity;

	PositionSelectHomeListener(positionSelect activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(this.activity,
				LingerieCameraActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		this.activity.startActivity(intent);
	}
}
