/*
 * Finishes editing. If the surface view can compose and save the image, it opens the result
 * screen; otherwise it asks the user to pick an overlay image.
 */
package com.lantavik.lingeriecamera;

import android.content.Intent;
import android.view.View;

/** 합성 편집 DONE 버튼 리스너 객체 */
final class DoneClickListener implements View.OnClickListener {
	private composeEditView editView;

	DoneClickListener(composeEditView editView) {
		this.editView = editView;
	}

	@Override
	public void onClick(View v) {
		// This is false while the background or overlay bitmap is still missing.
		if (editView.canvasView.saveComposedImage()) {
			Intent intent = new Intent(editView, doneComposeView.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);// 액티비티를 히스토리에 남기지 않는다.
            
            editView.startActivity(intent);
		} else {
			Define.ImageHelper.showMessageDialog(editView, "합성할 이미지를 선택하세요!");
		}
	}

	
}
