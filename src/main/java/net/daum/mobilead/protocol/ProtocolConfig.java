package net.daum.mobilead.protocol;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 프로토콜 요청 및 전송 설정 제공 클래스
 * <pre>
 * 프로토콜 요청 및 전송시의 각종 관련 설정을
 * 공통 상수값들로 정의한 클래스다.
 * </pre>
 */
public final class ProtocolConfig {

	/**
	 * Config 상수 저장 컬렉션
	 */
    private static Map<String, String> config = new HashMap<String, String>();
    
    /** 로깅 사용 유무 */
    private static boolean loggingEnabled = true;

    /**
     * 데이터 전송 URL 문자열 관련 요소에 대한 상수 정의 내용
     * protocol - 접속 프로토콜 정보
     * host - 접속 host 대상
     * path - 접속 path 정보
     * cmd_protocol - 사용자 위치정보 전송 접속 프로토콜 정보
     * cmd_host - 사용자 위치정보 전송 접속 host 대상
     * cmd_path - 사용자 위치정보 전송 접속 path 정보
     * test - test 모드
     * appid - AppId 정보
     * debug - Debug 모드
     * protocol, host, cmd_protocol, cmd_host 는 시스템 속성 mobilead.(키) 로 바꿀 수 있다.
     */	
    static {
    	/** 접속 프로토콜 정보 */
        config.put("protocol", System.getProperty("mobilead.protocol", "https://"));
        /** 접속 host 대상 */
        config.put("host", System.getProperty("mobilead.host", "ads.example"));
        /** 접속 path 정보 */
        config.put("path", "/mobilead");
        /** 사용자 위치정보 전송 접속 프로토콜 정보 */
        config.put("cmd_protocol", System.getProperty("mobilead.cmd_protocol", "https://"));
        /** 사용자 위치정보 전송 접속 host 대상 */
        config.put("cmd_host", System.getProperty("mobilead.cmd_host", "command.example"));
        /** 사용자 위치정보 전송 접속 path 정보 */
        config.put("cmd_path", "/listen");
		/** test 모드 */
        config.put("test", "false");
		/** appid 설정 - 기본값 null */
        config.put("appid", null);
        /** debug 설정 */
        config.put("debug", null);
    }
    
    /**
     * 설정 값을 반환하는 메소드
     * @param key - 설정 값 키
     * @return 설정 값
     */
    public static String getConfigValue(String key) {

        // Returns null for unknown keys and for "appid" and "debug", which default to null.
        return config.get(key);
    }

    /**
     * 디버그 로그 메소드
     * @param tag 디버그 메시지의 key 값
     * @param messageString 디버그 메시지 내용
     */
    public static void logDebug(String tag, String messageString) {
        // Logging is controlled by the presence of a "debug" value, not by loggingEnabled. Any
        // non-null value turns it on.
        if (config.get("debug") != null) {
            Log.d(tag, messageString);
        }
    }

    /**
     * 예외 로그 메소드
     * @param tag 디버그 메시지의 key 값
     * @param messageString 디버그 메시지 내용
     * @param throwable 예외 객체
     */
    public static void logError(String tag, String messageString, Throwable throwable) {
        if (config.get("debug") != null) {
            Log.e(tag, messageString, throwable);
        }
    }       

    /**
     * 로깅 사용 유무를 반환하는 메소드
     * @return 로깅 사용 유무 값
     */
    public static boolean getLoggingEnabled() {
        // This flag is always true and is not consulted by logDebug or logError.
        return loggingEnabled;
    }    
}
