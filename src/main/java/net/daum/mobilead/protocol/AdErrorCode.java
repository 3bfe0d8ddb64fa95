package net.daum.mobilead.protocol;

/**
 * 광고 다운로드 오류 코드
 */
public enum AdErrorCode {
	/** HTTP 요청 실패 */
	AD_DOWNLOAD_ERROR_HTTPFAILED,
	/** 광고 없음 */
	AD_DOWNLOAD_ERROR_NOAD,
	/** 잘못된 광고 */
	AD_DOWNLOAD_ERROR_INVALIDAD
}
