/*
 * Holds one parsed response: result code, refresh interval, message text, action and cancel-action
 * codes, and three URL lists. parseAction maps action strings to integers. Every agree or send URL
 * is also appended to allUrls, so that list holds both kinds in insertion order.
 */
package net.daum.mobilead.protocol;

import java.util.ArrayList;

public final class AdResponseInfo {

    /**
     * These fields are static, so any value placed in them is shared by every instance rather than
     * held per response.
     */
    protected static String titleText = "";
    protected static String bodyText = "";
    protected static boolean hasPopup = false;
    protected static boolean hasLink = false;
    
    private static boolean debugEnabled = false;

    private String message = "";
    
    private ArrayList<String> allUrls;
    private ArrayList<String> agreeUrls;
    private ArrayList<String> sendUrls;

    /**
     * Stays 0 until setActionType is called, and parseAction never returns 0.
     */
    private int actionType;
    private int cancelActionType;
    private int resultCode;
    private int refreshInterval;

    public AdResponseInfo() {
        /**
         * 타이틀문구 초기화
         */
        this.message = "";

        this.resultCode = 0;
        this.refreshInterval = 0;

        this.allUrls = new ArrayList<String>();
        this.agreeUrls = new ArrayList<String>();
        this.sendUrls = new ArrayList<String>();
    }

    /**
     * Maps agree to 1, send to 2, refresh to 3 and anything else to 4. Calling equals on the
     * literal makes null acceptable, so null also gives 4.
     */
    private static int parseAction(String action) {

        if ("agree".equals(action)) {
            return 1;
        } else if ("send".equals(action)) {
            return 2;
        } else if ("refresh".equals(action)) {
            return 3;
        } else {
            return 4;
        }
    }

    private void addUrl(String url) {
        allUrls.add(url);
    }

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public final int getResultCode() {
        return resultCode;
    }

    /**
     * Action type parse
     * @param type
     */
    public final void setActionType(String type) {
        this.actionType = parseAction(type);
    }
    
    public final int getActionType() {
        return actionType;
    }

    /**
     * Refresh 설정
     * @param refreshInterval
     */
    public final void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public final int getRefreshInterval() {
        return refreshInterval;
    }

    /**
     * cancel action setting
     * @param type
     */
    public final void setCancelActionType(String type) {
        this.cancelActionType = parseAction(type);
    }
    
    /**
     * urls 
     * @return
     */
    public final ArrayList<String> getAllUrls() {
        // Returns the list itself, so changes a caller makes show up in this object.
        return allUrls;
    }

    public final void addAgreeUrl(String url) {
        // Duplicates are kept, so adding the same URL twice puts it in both lists twice.
        agreeUrls.add(url);
        addUrl(url);
    }

    public final ArrayList<String> getAgreeUrls() {
        return agreeUrls;
    }

    public final void addSendUrl(String url) {
        sendUrls.add(url);
        addUrl(url);
    }

    public final ArrayList<String> getSendUrls() {
        return sendUrls;
    }

    /*
     * 텍스트 설정
     * @param title
     */
    public final void setMessage(String title){        
        // title must not be null, because length() on null throws NullPointerException.
        if(title.length() > 0){
            this.message = title;
        }else{  
            this.message = "";
        }   
    }
    
    public final String getMessage(){
        return message;
    }
}
