package net.daum.mobilead.protocol;

/**
 * Protocol 처리용 예외 정보를 전달하는 예외처리 클래스
 */
public final class ProtocolException extends Exception {

	/** Ad Errorcode type */
    private AdErrorCode errorType;

    /**
     * 생성자 함수
     * @param errorType - AdErrorCode 값
     */
    public ProtocolException(AdErrorCode errorType) {
        // No message is passed to the superclass, so getMessage() returns null and toString shows
        // only the code and a colon.
        this.errorType = errorType;
    }

    /**
     * 객체 생성자
     * @param errorType - AdErrorCode 값
     * @param message - 상세 오류 메세지
     */
    public ProtocolException(AdErrorCode errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    /**
     * AdErrorCode 정보를 반환하는 메소드
     * @return AdErrorCode 정보
     */
    public final AdErrorCode getErrorType() {
        return this.errorType;
    }

    /**
     * 예외 정보를 문자열로 반환하는 오버라이드 메소드
     * @return toString 수행 결과
     */
    @Override
    public final String toString() {
        // The output format is "CODE:message". Either part is omitted when it is null.
        StringBuilder builder = new StringBuilder();
        if (this.errorType != null) {
            builder.append(this.errorType.toString());
            builder.append(":");
        }
        if (this.getMessage() != null) {
            builder.append(this.getMessage());
        }
        return builder.toString();
    }
}
