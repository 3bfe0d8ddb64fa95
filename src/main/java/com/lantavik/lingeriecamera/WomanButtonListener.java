/*
 * Stores SEX_WOMAN in the shared ImageHelper.Sex and then calls moveNextActivity, so later screens
 * can read the choice.
 */
package com.lantavik.lingeriecamera;

import Define.ImageHelper;
import Define.SexType;

import android.util.Log;
import android.view.View;

final class WomanButtonListener implements android.view.View.OnClickListener {
	private sexSelect activity;

	WomanButtonListener(sexSelect activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		ImageHelper.Sex = SexType.SEX_WOMAN;
		Log.d("log", "woman 버튼");
		this.activity.moveNextActivity();
	}
}
