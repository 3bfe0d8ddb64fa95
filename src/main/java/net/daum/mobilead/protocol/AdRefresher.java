/*
 * Owns the refresh thread and the state machine for one ad view. start moves READY to LIVE, pause
 * and resume switch between LIVE and PAUSE, and stop moves any state to DEAD. AdRefreshTask reads
 * the package-private fields directly: it checks state and adView on each pass and posts results
 * through handler.
 */
package net.daum.mobilead.protocol;

import android.app.AlertDialog;
import android.os.Handler;

import net.daum.mobilead.MobileAdView;

public final class AdRefresher {

    AdRequestController requestController;
    AdResponseListener listener = null;
    MobileAdView adView = null;
    RefreshState state = RefreshState.READY;
    Handler handler = null;
    /**
     * Created during field initialization with this as owner, so the task and its named thread
     * exist before the constructor body runs.
     */
    private AdRefreshTask refreshTask = new AdRefreshTask(this);
    private Thread refreshThread = new Thread(this.refreshTask, "MobileAdUpdater");

    public AdRefresher(MobileAdView view, AdResponseListener listener) {
        this.adView = view;
        this.listener = listener;

        this.handler = new AdRefreshHandler(this);

    }

    public final void pause() {
        if (RefreshState.LIVE == state) {
            ProtocolConfig.logDebug ("AdRefreshTask", refreshTask.toString() + " PAUSED!!");
            state = RefreshState.PAUSE;

            if( refreshTask != null ) {
                refreshTask.pause();
            }
        }
    }

    public final void resume() {
        if (RefreshState.PAUSE == state) {
            ProtocolConfig.logDebug ("AdRefreshTask", refreshTask.toString() + " RESUMED!!");
            state = RefreshState.LIVE;
            refreshTask.resume();
        }
    }

    public final void start() {
        // The READY check limits refreshThread.start() to one call, since a Thread may be started
        // only once.
        if (RefreshState.READY == state) {
            ProtocolConfig.logDebug ("AdRefreshTask", refreshTask.toString() + " STARTED!!");
            state = RefreshState.LIVE;
            refreshThread.start();
        } else if (RefreshState.DEAD == state) {
            // Calling start after stop throws. Calling it while LIVE or PAUSE leaves the thread as
            // it is.
            throw new IllegalStateException("Ad Refresh state is already dead.");
        }
        
        // A dialog the helper already holds is rebuilt with the view's context and shown again.
        if ( AlertDialogHelper.getInstance().getDialog() != null ) {
            AlertDialog dialog = AlertDialogHelper.getInstance().buildDialog(this.adView.getContext()).getDialog();

            if( dialog != null ) {
                dialog.show();
            }
        }
    }

    public final RefreshState getState() {
        return state;
    }

    public final void stop() {
        
        if ( AlertDialogHelper.getInstance() != null ) {
            AlertDialog dialog = AlertDialogHelper.getInstance().getDialog();

            if( dialog != null ) {
                dialog.dismiss();
            }
        }
        
        // Set before the interrupt so that the woken task sees DEAD and leaves its loop.
        state = RefreshState.DEAD;
        ProtocolConfig.logDebug ("AdRefreshTask", refreshTask.toString() + " STOPED!!");
        
        if (refreshThread != null && refreshThread.isAlive()) {
            refreshThread.interrupt();
        }

        if (requestController != null) {
            requestController.stop();
        }

        // With adView null, the task returns at its next null check even if the interrupt did not
        // stop it.
        listener = null;
        adView = null;
    }
}
