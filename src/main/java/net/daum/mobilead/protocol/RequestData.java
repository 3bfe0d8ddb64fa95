/*
 * Plain holder of twelve package-visible string fields, each null until set.
 */
package net.daum.mobilead.protocol;

/**
 * RequestParams 의 값 저장 객체
 */
final class RequestData {
	String name;
	String url;
	String body;
	String referer;
	String contentType;
	String cookie;
	String encoding;
	String userAgent;
	String location;
	String message;
	String errorMessage;
	String content;
}
