package com.lantavik.lingeriecamera;

import android.content.Intent;
import android.view.View;

final class SexSelectHomeListener implements android.view.View.OnClickListener {
	private sexSelect activity;

	SexSelectHomeListener(sexSelect activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(this.activity,
				LingerieCameraActivity.class);
		// Returns to the existing start screen and closes the screens above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		this.activity.startActivity(intent);
	}
}
