package net.daum.mobilead.protocol;

import android.content.DialogInterface;

/**
 * 다이얼로그 취소 처리 리스너 클래스
 * <pre>
 * 다이얼로그가 취소되었을 때의 처리를 정의한 클래스다.
 * </pre>
 */
final class AdCancelListener implements DialogInterface.OnCancelListener {

	/** 광고 정보 요청 컨트롤러 */
	private AdRequestController adController;
    
	/**
	 * 객체 생성자 
	 * @param adController - 광고 정보 요청 컨트롤러 객체
	 */
    AdCancelListener(AdRequestController adController) {
        this.adController = adController;
    }
	
	/**
     * 다이얼로그 취소에 대한 처리 메소드
     * @param dialog - 다이얼로그 객체
     */
	@Override
	public final void onCancel(DialogInterface dialog) {
		// 업데이트 시간 초기화
		AdRequestController.lastUpdateTime = 0;
		// 다이얼로그 초기화
		AlertDialogHelper.getInstance().reset();
	}
}
