package com.lantavik.lingeriecamera;

import android.widget.SeekBar;

/** 투명도 조절 시크바 리스너객체 **/
final class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	private composeEditView editview = null;

	AlphaSeekListener(composeEditView editview) 
	{
		this.editview = editview;
	}

	/** 시크 바가 바뀔때 마다 호출된다. */
	@Override
	public final void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
		
		// Called for every change, whether from the user or not; the value is read on the next
		// drawn frame.
		editview.canvasView.alpha = seek.getProgress();
	}
 	
	/** SeekBar의 thumb을 이동하기 시작할 때 호출된다. **/
	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
		
	}

	/** SeekBar의 thumb 의 이동을 멈출 때 호출된다. **/
	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
		
	}
}
