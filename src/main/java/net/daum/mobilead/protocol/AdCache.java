/*
 * Keeps one process-wide cached ad and its save time in static fields, so a refresh loop can reuse
 * a recent download. saveAd stamps the time on every call, and getCachedAd compares that time with
 * the caller's interval in seconds.
 */
package net.daum.mobilead.protocol;

public final class AdCache {
    
    private static long lastSaveTime = 0;
    private static RequestParams cachedAd = null;
    
    protected static long getLastSaveTime() {
        return lastSaveTime;
    }
    
    protected static RequestParams getCachedAd(int adRefreshInterval) {
        RequestParams cachedAdData = null;
        long curTime = System.currentTimeMillis();
        // The age is cut to whole seconds. An ad saved 29,900 ms ago with an interval of 30 gives
        // 29 < 30, which is a hit. At 30,000 ms the age is 30 and the lookup misses.
        if( (lastSaveTime != 0) && ((curTime - lastSaveTime)/1000) < adRefreshInterval ) {
            ProtocolConfig.logDebug ("AdCache", "GET CACHED DATA!!");
            if (ProtocolConfig.getLoggingEnabled() == true) {
                cachedAdData = cachedAd;
            }
        }
        
        return cachedAdData;
    }
    
    protected static void saveAd(RequestParams adData) {
        lastSaveTime = System.currentTimeMillis();
        if (ProtocolConfig.getLoggingEnabled() == true) {
            cachedAd = adData;
        }
    }
}
