/*
 * Stores SEX_MAN in the shared ImageHelper.Sex and then calls moveNextActivity, so later screens
 * can read the choice.
 */
package com.lantavik.lingeriecamera;

import Define.ImageHelper;
import Define.SexType;

import android.util.Log;
import android.view.View;

final class ManButtonListener implements android.view.View.OnClickListener {
	private sexSelect activity;

	ManButtonListener(sexSelect activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		ImageHelper.Sex = SexType.SEX_MAN;
		Log.d("log", "man 버튼");
		this.activity.moveNextActivity();
	}
}
