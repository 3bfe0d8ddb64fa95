package net.daum.mobilead.protocol;

/**
 * Image 다운로드 수행 단계 상수 클래스
 * <pre>
 * Image 다운로드 과정의 여러 단계 상수들을 정의한다.
 * </pre>
 */
public enum DownloadState {
	/**
	 * NONE
	 */
	PROCESS_DOWNLOAD_AD_NONE,
	/**
	 * 본문
	 */
	PROCESS_DOWNLOAD_AD_BODY,
	/**
	 * 배경 이미지
	 */
	PROCESS_DOWNLOAD_AD_BG,
	/**
	 * 아이콘 이미지
	 */
	PROCESS_DOWNLOAD_AD_ICON,
	/**
	 * 배너 이미지 
	 */
	PROCESS_DOWNLOAD_AD_BANNER,
	/**
	 * 타입 이미지
	 */
	PROCESS_DOWNLOAD_AD_TYPEIMG,
	/**
	 * 종료
	 */
	PROCESS_DOWNLOAD_AD_FINISH
}
