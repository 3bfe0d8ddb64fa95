package net.daum.mobilead.protocol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 안내 다이얼로그 관리 클래스
 * <pre>
 * 설정 메소드를 연속 호출(체이닝)하여 다이얼로그를 구성한다.
 * </pre>
 */
public final class AlertDialogHelper {

	/** 공유 인스턴스 */
    private static AlertDialogHelper instance = null;
    /** 다이얼로그 메세지 텍스트 */
    private String message = null;
    /** 버튼 텍스트 - 확인 */
    private String positiveText = "확인";
    /** 버튼 텍스트 - 취소 */
    private String negativeText = "취소";
    /** 리스너 - positive */
    private DialogInterface.OnClickListener positiveListener = null;
    /** 리스너 - 부정 */
    private DialogInterface.OnClickListener negativeListener = null;
    /** 리스너 - 취소 */
    private DialogInterface.OnCancelListener cancelListener = null;
    /** 취소 가능 여부 */
    private boolean cancelable = true;
    /** 다이얼로그 인스턴스 */
    private AlertDialog dialog = null;
    /** 다이얼로그 빌더 */
    private AlertDialog.Builder builder = null;
    /** 기본 확인 버튼 리스너 객체 */
    private DialogInterface.OnClickListener defaultClickListener = new DefaultClickListener(this);
    
    /**
     * 일반 변수를 초기화하는 생성자다.
     */
    private AlertDialogHelper() {
        // The field initializers already hold these values. The button texts keep their defaults.
        this.message = null;
        this.positiveListener = null;
        this.negativeListener = null;
        this.cancelListener = null;
        this.cancelable = true;
    }
	
    /**
     * 공유 인스턴스를 반환하는 메소드
     * @return 공유 인스턴스
     */
    public static AlertDialogHelper getInstance() {
        // Lazy creation with no synchronization. Callers are expected to use this from one thread.
        if (instance == null) {
            instance = new AlertDialogHelper();
        }

        return instance;
    }
    
    /**
     * 다이얼로그 빌드를 수행하는 메소드
     * @return 현재 인스턴스
     */
    public AlertDialogHelper buildDialog(Context context) {
        // A new builder every time means the stored settings, not an earlier builder, decide the
        // dialog content.
        this.builder = new AlertDialog.Builder(context);
        if (this.message != null) {
            this.builder.setMessage(this.message);
        }
        if (this.positiveListener != null) {
            this.builder.setPositiveButton(this.positiveText, this.positiveListener);
        } else {
            // With no positive listener, the default "확인" caption is used even if
            // setPositiveButton set other text.
            this.builder.setPositiveButton("확인", defaultClickListener);
        }
        if (this.negativeListener != null) {
            this.builder.setNegativeButton(this.negativeText, this.negativeListener);
        }
        if (this.cancelListener != null) {
            this.builder.setOnCancelListener(this.cancelListener);
        } else {
            // Without a custom cancel listener, cancelling goes through AlertCancelListener.
            this.builder.setOnCancelListener(new AlertCancelListener(this));
        }
        this.builder.setCancelable(this.cancelable);
        // The previous dialog is replaced without being dismissed. Call reset first if one may
        // still be showing.
        this.dialog = this.builder.create();

        return this;
    }
    
    /**
     * 다이얼로그 취소 리스너를 지정하는 메소드
     * @param listener - 다이얼로그 취소 리스너
     * @return 현재 인스턴스
     */
	public AlertDialogHelper setOnCancelListener(DialogInterface.OnCancelListener listener) {
		this.cancelListener = listener;
		return this;
	}
	
	/**
	 * 다이얼로그 메세지 문구를 지정하는 메소드
	 * @param message - 다이얼로그에 출력할 메세지 문구
	 * @return 현재 인스턴스
	 */
    public AlertDialogHelper setMessage(String message) {
        this.message = message;
        return this;
    }
    
    /**
     * 다이얼로그의 Positive 버튼 처리에 대한 설정을 지정하는 메소드
     * @param positiveText - Positive 버튼 캡션 텍스트
     * @param listener - 다이얼로그의 Positive 버튼 처리 리스너
     * @return 현재 인스턴스
     */
    public AlertDialogHelper setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
        // Null or empty captions fall back to the defaults. The same rule applies to the negative
        // button.
        this.positiveText = (positiveText != null && positiveText.length() > 0) ? positiveText : "확인";
        this.positiveListener = listener;
        return this;
    }
    
    /**
     * 다이얼로그의 Negative 버튼 처리에 대한 설정을 지정하는 메소드
     * @param negativeText - Negative 버튼 캡션 텍스트
     * @param listener - 다이얼로그의 Negative 버튼 처리 리스너
     * @return 현재 인스턴스
     */
    public AlertDialogHelper setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
        this.negativeText = (negativeText != null && negativeText.length() > 0) ? negativeText: "취소";
        this.negativeListener = listener;
        return this;
    }
    
    /**
     * 다이얼로그 관련 변수 초기화 메소드
     */
    public void reset() {
        // Dismisses before clearing, so no shown dialog loses its last reference while still on
        // screen.
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        this.message = null;
        this.positiveText = "확인";
        this.negativeText = "취소";
        this.positiveListener = null;
        // cancelListener is not cleared here, so a custom cancel listener carries over to the next
        // dialog.
        this.negativeListener = null;
        this.cancelable = true;
    }
    
    /**
     * 다이얼로그 객체를 반환하는 메소드
     * @return 다이얼로그 객체
     */
    public AlertDialog getDialog() {
        // Null when no dialog has been built or after reset. CommandRequestTask reads this value
        // as a signal that no dialog is shown.
        return this.dialog;
    }
    
    /**
     * 다이얼로그 Cancelable 불가 설정 메소드
     * @return 현재 인스턴스
     */
    public AlertDialogHelper setNotCancelable() {
        this.cancelable = false;
        return this;
    }
}
