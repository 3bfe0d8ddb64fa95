/*
 * Drives AdRequestController's location command rounds against the local server's check and
 * collect paths. setUp clears the static state of the controller and of AdRequestParams. It then
 * gives the activity a granted location permission, a last known fix, a network operator and an
 * active Wi-Fi connection, so each collected value has a known expected form. The server answers
 * the check path with "agree" and the collect path with "refresh", both naming network,
 * netoperator and gps with an interval of 60. Answers arrive asynchronously, so each test waits on
 * the server's request log or on the dialog helper.
 */
package net.daum.mobilead.protocol;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import net.daum.mobilead.AdServer;
import net.daum.mobilead.MobileAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CommandTest {
    /**
     * These paths match the server's log form of path plus a question mark, so startsWith matches
     * any form body.
     */
    private static final String CHECK = "/listen/checkLocInfoAgree.do?";
    private static final String COLLECT = "/listen/collectLocInfo.do?";
    private AdServer server;
    private Activity activity;

    /**
     * Writes a private static field through reflection.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Before
    public void setUp() throws Exception {
        // Settles before the reset so that requests from an earlier test's rounds stay out of this
        // test's log.
        AdLibraryTest.settle();
        server = AdServer.start();
        server.reset();
        net.daum.mobilead.b.a("TEST_CLIENT");
        // Clears values an earlier test collected, because the tests check that these stay null
        // until the user agrees.
        for (String name : new String[] { "networkType", "networkOperator", "latitude", "longitude" })
            setStatic(AdRequestParams.class, name, null);
        // An interval of 0 and a last update of 0 let the controller's first round run at once.
        // Mode 0 and null targets start each test with no prior agreement.
        setStatic(AdRequestController.class, "refreshInterval", 0);
        AdRequestController.lastUpdateTime = 0;
        AdRequestController.commandMode = 0;
        AdRequestController.collectTargets = null;
        AdRequestController.answerTargets = null;
        AlertDialogHelper.getInstance().reset();
        activity = Robolectric.setupActivity(Activity.class);
        // Both providers get the same fix, so either one yields a latitude of 37.5 and a longitude
        // of 127.0.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.5);
        fix.setLongitude(127.0);
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            shadowOf(locations).setProviderEnabled(provider, true);
            shadowOf(locations).setLastKnownLocation(provider, fix);
        }
        // This operator code is checked later as netoperator=45005.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("45005");
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The Wi-Fi info gets its type name set directly, because the collect request is expected
        // to carry network=WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /** A controller as the ad view makes it: its round starts at once. */
    private AdRequestController controller(Context context) {
        return new AdRequestController(new AdRefresher(new MobileAdView(context), null));
    }

    /**
     * Waits until at least count logged requests start with path, then returns the count-th one.
     * For example, with count 2 it skips the first match and returns the second.
     */
    private String awaitRequest(final String path, final int count) throws Exception {
        AdLibraryTest.waitFor(() -> server.requests.stream().filter(r -> r.startsWith(path)).count() >= count);
        return server.requests.stream().filter(r -> r.startsWith(path)).skip(count - 1).findFirst().get();
    }

    private AlertDialog awaitDialog() throws Exception {
        // Waits, idling the main looper, until the helper holds a dialog.
        AdLibraryTest.waitFor(() -> AlertDialogHelper.getInstance().getDialog() != null);
        return AlertDialogHelper.getInstance().getDialog();
    }

    @Test
    public void agreeShowsDialogAndOnlyApprovalMakesRoundsCollect() throws Exception {
        AdRequestController first = controller(activity);
        // The controller's first round hits the check path, and the agree answer brings up the
        // question dialog.
        AlertDialog dialog = awaitDialog();
        String check = awaitRequest(CHECK, 1);
        // The check request carries the client and interval fields but no network value, since
        // nothing is collected before agreement.
        assertTrue(check, check.contains("client=TEST_CLIENT") && check.contains("interval="));
        assertFalse(check.contains("network="));
        assertEquals("위치 정보 수집에 동의하십니까?", shadowOf(dialog).getMessage());
        assertEquals("승인", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("거절", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // The question cannot be dismissed with back or an outside touch, only with a button.
        assertFalse(shadowOf(dialog).isCancelable());
        // A round while the question is open collects none of the targets the agree answer names.
        AdRequestController.lastUpdateTime = 0;
        // Forces another round by clearing the last update time. Waiting for that time to turn
        // positive again shows the round ran.
        first.run();
        AdLibraryTest.waitFor(() -> AdRequestController.lastUpdateTime > 0);
        AdLibraryTest.settle();
        for (String name : new String[] { "networkType", "networkOperator", "latitude", "longitude" })
            assertNull(name, ReflectionHelpers.getStaticField(AdRequestParams.class, name));
        // Approving sets command mode 2 and clears the helper's dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AdRequestController.commandMode);
        assertNull(AlertDialogHelper.getInstance().getDialog());
        // The next round goes to the collect path, with all the named targets filled from setUp's
        // values.
        first.run();
        String request = awaitRequest(COLLECT, 1);
        for (String part : new String[] { "network=WIFI", "netoperator=45005", "latitude=37.5", "longitude=127.0" })
            assertTrue(request, request.contains(part));
    }

    @Test
    public void refusalAfterAgreementSendsNothingCollected() throws Exception {
        // Starts out already agreed, with all three targets named, so the first round collects.
        AdRequestController.commandMode = 2;
        AdRequestController.answerTargets = new ArrayList<String>(Arrays.asList("network", "netoperator", "gps"));
        AdRequestController first = controller(activity);
        assertTrue(awaitRequest(COLLECT, 1).contains("network=WIFI"));
        // The server asks again, and the user refuses.
        new CommandRequestTask(first).execute(true);
        // In mode 2, execute(true) goes to the check path, and its agree answer shows the dialog
        // again.
        awaitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(2, AdRequestController.commandMode);
        assertNull(AlertDialogHelper.getInstance().getDialog());
        first.run();
        // This is the second check request, the first having come from the task, and it must carry
        // none of the collected fields.
        String request = awaitRequest(CHECK, 2);
        assertFalse(request, request.contains("network=") || request.contains("netoperator=") || request.contains("latitude=") || request.contains("longitude="));
    }

    @Test
    public void refreshAnswerSchedulesNextRoundUntilStopped() throws Exception {
        AdRequestController.commandMode = 2;
        AdRequestController controller = controller(activity);
        awaitRequest(COLLECT, 1);
        // The refresh answer sets an interval of 60, so advancing the main looper's clock by 60
        // seconds runs the scheduled next round.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        awaitRequest(COLLECT, 2);
        // After stop, idling past a full interval plus a short real wait must produce no third
        // collect request.
        controller.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, server.requests.stream().filter(r -> r.startsWith(COLLECT)).count());
    }

    @Test
    public void sendAnswerCollectsAtOnceAndNoAnswerDoesNothing() throws Exception {
        // A fresh last update time with an interval of 60 is set so that the single /listen/
        // request expected below comes from the send answer.
        AdRequestController.lastUpdateTime = System.currentTimeMillis();
        setStatic(AdRequestController.class, "refreshInterval", 60);
        AdRequestController controller = controller(activity);
        // A null answer must be ignored without an error.
        controller.handleCommand(null);
        AdResponseInfo send = new AdResponseInfo();
        // A send answer sets mode 2 and collects at once, without waiting for the interval.
        send.setActionType("send");
        controller.handleCommand(send);
        assertEquals(2, AdRequestController.commandMode);
        awaitRequest(COLLECT, 1);
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("/listen/")).count());
    }

    @Test
    public void failingServerGivesNull() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Each of these gives null: a refused connection, a path that answers 404, and a PNG
        // answer that is not the expected XML. The collect path's refresh answer parses to action
        // type 3.
        assertNull(AdProtocolHandler.fetchAdInfo("http://127.0.0.1:1/listen/checkLocInfoAgree.do", params, null));
        String base = ProtocolConfig.getConfigValue("cmd_protocol") + ProtocolConfig.getConfigValue("cmd_host");
        assertNull(AdProtocolHandler.fetchAdInfo(base + "/nothing", params, null));
        assertNull(AdProtocolHandler.fetchAdInfo(base + "/img/bg", params, null));
        assertEquals(3, AdProtocolHandler.fetchAdInfo(base + COLLECT.replace("?", ""), params, null).getActionType());
    }

    @Test
    public void noConnectionShowsNetworkBlockedNotice() throws Exception {
        AdRequestParams.context = RuntimeEnvironment.getApplication();
        assertFalse(AdRequestController.isNetworkBlocked());
        // With no active network, the controller reports the network as blocked.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(AdRequestController.isNetworkBlocked());
        AdRefresher refresher = new AdRefresher(new MobileAdView(activity), null);
        // Starting a refresher while the network is blocked shows the notice, and stop dismisses
        // it.
        refresher.start();
        AlertDialog notice = awaitDialog();
        assertEquals("네트워크에 연결할 수 없습니다.", shadowOf(notice).getMessage());
        refresher.stop();
        assertFalse(notice.isShowing());
        AdRefresher next = new AdRefresher(new MobileAdView(activity), null);
        // The second refresher shows the notice again straight after start, with no looper idling
        // in between.
        next.start();
        assertTrue(AlertDialogHelper.getInstance().getDialog().isShowing());
        next.stop();
    }

    @Test
    public void commandPathFollowsModeAndParameter() throws Exception {
        // Wraps the activity so it reports no LocationManager, and the agree answer then shows no
        // dialog.
        AdRequestController controller = controller(new ContextWrapper(activity) {
            public Object getSystemService(String name) {
                return Context.LOCATION_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        });
        awaitRequest(CHECK, 1);
        // Without a LocationManager the agree answer shows no dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AlertDialogHelper.getInstance().getDialog());
        // In mode 2, execute(true) goes to the check path and execute(false) goes to the collect
        // path.
        AdRequestController.commandMode = 2;
        new CommandRequestTask(controller).execute(true);
        awaitRequest(CHECK, 2);
        new CommandRequestTask(controller).execute(false);
        awaitRequest(COLLECT, 1);
    }

    @Test
    public void onlyNamedTargetsAreCollected() throws Exception {
        AdRequestController.commandMode = 2;
        // With only netoperator named, the collect request carries that value and neither network
        // nor location.
        AdRequestController.answerTargets = new ArrayList<String>(Arrays.asList("netoperator"));
        controller(activity);
        String request = awaitRequest(COLLECT, 1);
        assertTrue(request.contains("netoperator=45005"));
        assertFalse(request, request.contains("network=") || request.contains("latitude="));
    }
}
