/*
 * Runs the background loop that fetches ads for the owning AdRefresher's view and reports each
 * outcome to the owner's handler. Each LIVE pass reuses AdCache when the last save is fresh
 * enough, or else requests a new ad and saves it. The pass then sleeps for the view's refresh
 * interval. The owner's state drives the loop: PAUSE passes only sleep, and DEAD or a cleared view
 * ends it. pause and resume share a lock with the loop, which waits on it between passes while
 * paused.
 */
package net.daum.mobilead.protocol;

import java.util.HashMap;

import android.os.Message;
import android.util.Log;

import net.daum.mobilead.MobileAdView;

final class AdRefreshTask implements Runnable {

    private AdRefresher owner;
    /**
     * Guards paused and is the monitor that the loop waits on. resume notifies it.
     */
    private Object lock;
    private boolean paused;

    public AdRefreshTask(AdRefresher owner) {
        this.owner = owner;
        this.lock = new Object();
        this.paused = false;
    }

    public final void pause() {
        synchronized (lock) {
            paused = true;
        }
    }

    public final void resume() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    public final void run() {
        while (true) {
            
            try {
                MobileAdView adView = owner.adView;
                
                // AdRefresher.stop() sets the view to null, so null here means the refresher was
                // stopped.
                if (adView == null) {
                    return;
                }
                
                ProtocolConfig.logDebug("AdRefreshTask", toString() + "isShown : " + adView.isShown() + ", hasAd : "
                        + adView.hasAd());

                // Requests only while LIVE and while the view is visible or has no ad yet. A
                // hidden view that already shows an ad skips the request but still sleeps.
                if (owner.state == RefreshState.LIVE && (adView.isShown() || !adView.hasAd()) ) {
                    
                    try {
                        String serverUrl = ProtocolConfig.getConfigValue("protocol")
                                + ProtocolConfig.getConfigValue("host")
                                + ProtocolConfig.getConfigValue("path");
                        HashMap<String, Object> parameters = AdRequestParams.buildParameters(adView);
                        
                        // 1. get last ad save time
                        long lastSaveTime = AdCache.getLastSaveTime();

                        // 2. get current time
                        long curTime = System.currentTimeMillis();

                        // 3. get cached ad
                        RequestParams adResource = AdCache.getCachedAd(adView.getRefreshInterval());
                        if ( adResource == null ) {
                            // seconds since the last download, only if it was within 30 minutes
                            if( (lastSaveTime != 0) && (curTime - lastSaveTime) <= 1800000L ) {
                                // For example, a save made 90,500 ms ago gives (int)(90500/1000) =
                                // 90. A save older than 1,800,000 ms, or no save at all, puts an
                                // empty value instead.
                                parameters.put("", (int)((curTime - lastSaveTime)/1000));
                            } else {
                                parameters.put ("", "");
                            }
                            // If this throws, saveAd is skipped and the cache time stays
                            // unchanged.
                            adResource = AdProtocolHandler.requestAd(serverUrl, parameters, adView.getUserAgent());
                            
                            AdCache.saveAd(adResource);
                        }

                        // 1: ad received
                        Message m = owner.handler.obtainMessage(1, adResource);
                        owner.handler.sendMessage(m);

                    } catch (ProtocolException sdkex) {
                        
                        if ( AdErrorCode.AD_DOWNLOAD_ERROR_NOAD != sdkex.getErrorType() ) {
                            // No Ad load attempts are not logged in the Error.
                            Log.e("AdRefreshTask", "SDKexception", sdkex);
                        }
                        // 0: request failed
                        Message m = owner.handler.obtainMessage (0, sdkex);
                        owner.handler.sendMessage (m);
                        
                    } catch (Throwable e) {
                        
                        Log.e("AdRefreshTask", "exception", e);
                        Message m = owner.handler.obtainMessage(0, e);
                        owner.handler.sendMessage(m);

                    }

                    /**
                     * network가 차단되었을때 예외처리 
                     */
                    if ( AdRequestController.isNetworkBlocked() ) {
                        // Sent after the message 1 or message 0 of the same pass, so a blocked
                        // network yields message 2 as a second message.
                        owner.handler.sendEmptyMessage(2);
                    }
                } else if (owner.state == RefreshState.DEAD) {
                    break;
                }

                // The interval is in seconds. An interrupt from stop() ends the sleep early
                // through the catch below.
                Thread.sleep(adView.getRefreshInterval() * 1000);

            } catch (InterruptedException e) {
                // Ignore
            }

            synchronized (lock) {
                // stop() sets DEAD before it interrupts, so an interrupted wait re-checks this
                // condition and leaves. resume's notifyAll wakes the wait after paused is cleared.
                while (paused && owner.state != RefreshState.DEAD) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        // Ignore
                    }
                }
            }

            // Catching InterruptedException clears the interrupt flag, so after an interrupted
            // sleep or wait the exit here depends on the DEAD state that stop() set.
            if (Thread.interrupted() || owner.state == RefreshState.DEAD) {
                break;
            }
        }
    }
}
