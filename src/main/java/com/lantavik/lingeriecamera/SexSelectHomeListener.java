package com.lantavik.lingeriecamera;

import android.content.Intent;
import android.view.View;

final class SexSelectHomeListener implements android.view.View.OnClickListener {
	private sexSelect activity;

	SexSelectHomeListener(sexSelect sexSelect) {
		this.activity = sexSelect;
	}

	public final void onClick(View paramView) {
		Intent localIntent = new Intent(this.activity,
				LingerieCameraActivity.class);
		// 603979776 is FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP: it returns to the
		// existing start screen and closes the screens above it.
		localIntent.setFlags(603979776);
		this.activity.startActivity(localIntent);
	}
}
