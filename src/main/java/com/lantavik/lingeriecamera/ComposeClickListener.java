package com.lantavik.lingeriecamera;

import android.view.View;

/** 합성 편집 이미지 선택 리스너 객체 */
final class ComposeClickListener implements View.OnClickListener {
	private composeEditView editView;

	ComposeClickListener(composeEditView editView) {
		this.editView = editView;
	}

	/** 합성할 이미지 클릭 **/
	@Override
	public void onClick(View clickedView) {
		
		// The clicked view is passed along so the edit view can tell which image was chosen.
		editView.applyOverlay(clickedView);
	}

	
}
