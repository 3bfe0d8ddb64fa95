package net.daum.mobilead.protocol;

/**
 * 광고 갱신 상태
 */
public enum RefreshState {
	/**
	 * AdRefreshHandler delivers received ads only in LIVE.
	 */
	READY, LIVE, PAUSE, DEAD
}
