package com.lantavik.lingeriecamera;

import android.content.Intent;
import android.view.View;

final class DoneHomeListener implements android.view.View.OnClickListener {
	private doneComposeView activity;

	DoneHomeListener(doneComposeView doneComposeView) {
		this.activity = doneComposeView;
	}

	public final void onClick(View paramView) {
		Intent localIntent = new Intent(this.activity,
				LingerieCameraActivity.class);
		// CLEAR_TOP | SINGLE_TOP: returns to the existing start screen instead of creating a new
		// one.
		localIntent.setFlags(603979776);
		this.activity.startActivity(localIntent);
	}
}
