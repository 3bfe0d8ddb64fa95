/*
 * Shows the sex choice screen: a fixed background with home, man and woman buttons placed on an
 * absolute layout, each wired to its own listener. moveNextActivity opens positionSelect.
 */
package com.lantavik.lingeriecamera;

import Define.SYActivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;

/** LingerieCameraActivity 에서 성별 선택 뷰로 전환 */
public class sexSelect extends SYActivity {

	/** 포지션 선택 화면으로 이동한다. */
	void moveNextActivity() {
		// positionSelect picks its background from the shared picture mode and sex, so both should
		// be set before this is called.
		startActivity(new Intent(this, positionSelect.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		AbsoluteLayout abasLayout = new AbsoluteLayout(this);
		abasLayout.setBackgroundResource(R.drawable.sexbg);
		setContentView(abasLayout);

		// 첫 번째 버튼 생성
		ImageButton home = new ImageButton(this);
		home.setBackgroundResource(R.drawable.btn_pagehome);
		// The home button uses the same drawable and placement as on positionSelect.
		abasLayout.addView(home, Define.ImageHelper.layoutForResource(R.drawable.btn_pagehome, 15, 733));

		// 두 번째 버튼 생성
		ImageButton man = new ImageButton(this);
		man.setBackgroundResource(R.drawable.btn_man);
		abasLayout.addView(man, Define.ImageHelper.layoutForResource(R.drawable.btn_man, 52, 273));

		// 세 번째 버튼 생성
		ImageButton woman = new ImageButton(this);
		woman.setBackgroundResource(R.drawable.btn_woman);
		abasLayout.addView(woman, Define.ImageHelper.layoutForResource(R.drawable.btn_woman, 52, 413	));

		// Each listener receives this activity so that it can call back into it.
		home.setOnClickListener(new SexSelectHomeListener(this));
		man.setOnClickListener(new ManButtonListener(this));
		woman.setOnClickListener(new WomanButtonListener(this));

		this.attachAdTo(abasLayout);
	}
}
