package net.daum.mobilead.protocol;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Request name/value 저장소 지원 클래스
 */
public final class RequestParams {

    /** Request 프로토콜 객체 */
    private RequestData data = new RequestData();

    /**
     * 생성자
     */
    public RequestParams() {

    }

    /**
     * 이름을 지정하는 메소드
     * @param name - 이름
     */
    public final void setName(String name) {
        // All fields live in a RequestData holder, so every accessor here reads or writes that
        // shared object.
        data.name = name;
    }

    /** rawbuffer 데이터 버퍼 객체 */
    ByteArrayBuffer rawBuffer = null;
    /** image buffer 데이터 버퍼 객체 */
    ByteArrayBuffer imageBuffer = null;
    /** response 데이터 버퍼 객체 */
    ByteArrayBuffer responseBuffer = null;

    /**
     * 접속 대상 url을 반환하는 메소드
     * @return 접속 대상 url
     */
    public final String getUrl() {
        return data.url;
    }

    /**
     * 접속할 url 정보를 지정하는 메소드
     * @param url - 접속 대상 url
     */
    public final void setUrl(String url) {
        data.url = url;
    }

    /**
     * Request body 본문을 반환하는 메소드
     * @return Request body 본문
     */
    public final String getBody() {
        return data.body;
    }

    /**
     * 현재 상태에 대한 Referer 명시 값을 지정하는 메소드
     * @param referer - Referer 명시 값
     */
    public final void setReferer(String referer) {
        data.referer = referer;
    }

    /**
     * contentType 값을 반환하는 메소드
     * @return contentType 명시 값
     */
    public final String getContentType() {
        return data.contentType;
    }

    /**
     * Request body 본문 내용을 추가하는 메소드
     * @param body - Request 본문 내용
     */
    public final void appendBody(String body) {
        // A null body is replaced rather than concatenated, which avoids a leading "null" text.
        if (data.body != null) {
            // String concatenation copies the whole body on each append, so the cost grows with
            // body length.
            data.body += body;
        } else {
            data.body = body;
        }
    }

    /**
     * 응답 데이터에 대한 encoding charset 명시값을 반환하는 메소드
     * @return 응답 데이터에 대한 encoding charset 명시값
     */
    public final String getEncoding() {
        return data.encoding;
    }

    /**
     * 데이터 전송 포맷과 관련된 contentType을 지정하는 메소드
     * @param contentType - 데이터 전송 포맷과 관련된 contentType
     */
    public final void setContentType(String contentType) {
        data.contentType = contentType;
    }

    /**
     * Request Cookie 값을 반환하는 메소드
     * @return Request Cookie 값
     */
    public final String getCookie() {
        return data.cookie;
    }

    /**
     * 응답 데이터에 대한 encoding charset을 지정하는 메소드
     * @param encoding - 응답 데이터에 대한 encoding charset 명시값
     */
    public final void setEncoding(String encoding) {
        data.encoding = encoding;
    }

    /**
     * User Agent 정보를 반환하는 메소드
     * @return User Agent 정보
     */
    public final String getUserAgent() {
        return data.userAgent;
    }

    /**
     * Request Cookie 값을 지정하는 메소드
     * @param cookie - Request Cookie 값
     */
    public final void setCookie(String cookie) {
        data.cookie = cookie;
    }

    /**
     * Location 값을 반환하는 메소드
     * @return Location값
     */
    public final String getLocation() {
        return data.location;
    }

    /**
     * User Agent 정보를 지정하는 메소드
     * @param userAgent - User Agent 정보
     */
    public final void setUserAgent(String userAgent) {
        data.userAgent = userAgent;
    }

    /**
     * rawBuffer 버퍼 데이터를 반환하는 메소드
     * @return rawBuffer 버퍼 데이터
     */
    public final ByteArrayBuffer getRawBuffer() {
        // These buffers start as null and have no setters here. They are filled by code in the
        // same package through the package-private fields.
        return rawBuffer;
    }

    /**
     * Location 값을 지정하는 메소드
     * @param location - Location값
     */
    public final void setLocation(String location) {
        data.location = location;
    }

    /**
     * imageBuffer 버퍼 데이터를 반환하는 메소드
     * @return imageBuffer 버퍼 데이터
     */
    public final ByteArrayBuffer getImageBuffer() {
        return imageBuffer;
    }

    /**
     * 메세지를 지정하는 메소드
     * @param message - 메세지
     */
    public final void setMessage(String message) {
        data.message = message;
    }

    /**
     * responseBuffer 버퍼 데이터를 반환하는 메소드
     * @return responseBuffer 버퍼 데이터
     */
    public final ByteArrayBuffer getResponseBuffer() {
        return responseBuffer;
    }

    /**
     * Request 처리 중 발생한 오류에 대한 메세지를 지정하는 메소드
     * @param errorMessage - Request 처리 중 발생한 오류에 대한 메세지
     */
    public final void setErrorMessage(String errorMessage) {
        data.errorMessage = errorMessage;
    }

    /**
     * 메세지를 반환하는 메소드
     * @return 메세지
     */
    public final String getMessage() {
        return data.message;
    }

    /**
     * Request 본문 내용을 지정하는 메소드
     * @param content - 본문 내용
     */
    public final void setContent(String content) {
        data.content = content;
    }

    /**
     * Request 처리 중 발생한 오류에 대한 메세지를 반환하는 메소드
     * @return Request 처리 중 발생한 오류에 대한 메세지
     */
    public final String getErrorMessage() {
        return data.errorMessage;
    }

    /**
     * Request 본문 내용을 추가하는 메소드
     * @param content - 본문 내용
     */
    public final void appendContent(String content) {
        // Same null rule as appendBody: the first call sets content, and later calls concatenate
        // in call order.
        if (data.content != null) {
            // Appending null content stores the text "null" once content already exists.
            data.content = data.content + content;
        } else {
            data.content = content;
        }
    }

    /**
     * Request 본문 내용을 반환하는 메소드
     * @return : Request 본문 내용
     */
    public final String getContent() {
        return data.content;
    }

}
