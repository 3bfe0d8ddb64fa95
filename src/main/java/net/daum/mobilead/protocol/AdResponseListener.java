package net.daum.mobilead.protocol;

public abstract class AdResponseListener {
    /**
     * 성공적으로 요청이 이루어진 경우 호출 
     */
    public abstract void onAdReceived (RequestParams data);
}
