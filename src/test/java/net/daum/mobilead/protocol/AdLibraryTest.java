/*
 * Exercises the ad library against the local AdServer: the ad view on the app screen, the
 * refresher's states, the downloader's steps per ad type, the cache, the dialog helper, image
 * reading and the error codes. All tests share the one running server and several static fields,
 * so setUp resets the server, the cache's save time and the dialog helper before each test.
 * Results from background work reach the test only through the main looper, which settle and
 * waitFor drain by hand. CommandTest reuses both of these helpers.
 */
package net.daum.mobilead.protocol;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantavik.lingeriecamera.LingerieCameraActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.daum.mobilead.AdServer;
import net.daum.mobilead.MobileAdView;

import org.apache.http.HttpResponse;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {
    /**
     * The single shared server. After setUp's reset it holds one "B" ad, status 200 and an empty
     * request log.
     */
    private AdServer server;
    /**
     * Full address of the ad path, built from the config values that AdServer.start points at the
     * local server, so it is read only after start.
     */
    private String adUrl;

    @Before
    public void setUp() throws Exception {
        // Settles first so that late results from an earlier test land before the request log is
        // cleared rather than after it.
        settle();
        AdRequestParams.context = RuntimeEnvironment.getApplication();
        server = AdServer.start();
        server.reset();
        adUrl = ProtocolConfig.getConfigValue("protocol") + ProtocolConfig.getConfigValue("host") + ProtocolConfig.getConfigValue("path");
        // The cache's save time is private, so it is zeroed by reflection to keep an ad saved by
        // an earlier test from counting as recent.
        Field saved = AdCache.class.getDeclaredField("lastSaveTime");
        saved.setAccessible(true);
        saved.setLong(null, 0);
        // The helper is a singleton, so a dialog or cancel listener left by an earlier test is
        // cleared here.
        AlertDialogHelper.getInstance().reset();
        AlertDialogHelper.getInstance().setOnCancelListener(null);
    }

    /** Lets what earlier tests left running post its results before this test starts. */
    static void settle() throws InterruptedException {
        // The 300 ms sleep gives background threads time to post, and the idle then runs
        // everything queued on the main looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 seconds. The idle on each pass is what lets
        // main-thread callbacks change the state being waited on.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so a timeout fails the test instead of falling through.
        assertTrue(done.getAsBoolean());
    }

    static MobileAdView adViewOf(Activity activity) {
        // Relies on the ad view being the last child of the screen's top layout, whereas Start
        // searches all children by type.
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (MobileAdView) screen.getChildAt(screen.getChildCount() - 1);
    }

    static AdRefresher refresherOf(MobileAdView view) throws Exception {
        // The refresher is private to MobileAdView, so it is read by reflection.
        Field field = MobileAdView.class.getDeclaredField("refresher");
        field.setAccessible(true);
        return (AdRefresher) field.get(view);
    }

    /**
     * Records each callback as a string in a synchronized list, so a test can compare the order of
     * load and failure events.
     */
    private static class Heard implements net.daum.mobilead.a {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        public void a() { events.add("loaded"); }
        public void a(int code, String text) { events.add("failed " + text); }
    }

    @Test
    public void screenShowsAdFromServerAndStopsWhenLeft() throws Exception {
        ActivityController<LingerieCameraActivity> screen = Robolectric.buildActivity(LingerieCameraActivity.class).setup();
        final MobileAdView view = adViewOf(screen.get());
        // Waits until the first download from the server has finished and the view reports an ad.
        waitFor(view::hasAd);
        // The default "B" ad is shown as an ImageView inside the view's first-child container.
        assertTrue(((ViewGroup) view.getChildAt(0)).getChildAt(0) instanceof ImageView);
        assertTrue(ShadowLog.getLogsForTag("log").stream().anyMatch(l -> l.msg.contains("didDownloadAd_AdListener")));
        // The ad request sends its fields in the request body, which the server logs after the
        // path and a question mark. That is why these checks look for body fields.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/mobilead?")
                && r.contains("client=YOUR_ADAM_CLIENT_ID") && r.contains("test=false")));
        // These are exact matches because image fetches carry no body, so their log entries end in
        // a bare question mark.
        assertTrue(server.requests.contains("/img/bg?") && server.requests.contains("/img/banner?"));
        AdRefresher refresher = refresherOf(view);
        // Leaving the screen through pause, stop and destroy must take the refresher to DEAD,
        // while its request controller is still referenced afterwards.
        screen.pause().stop().destroy();
        assertEquals(RefreshState.DEAD, refresher.getState());
        assertNotNull(refresher.requestController);
    }

    /**
     * Each call must throw a ProtocolException with the given code, and a normal return fails the
     * test.
     */
    private void assertFails(String url, AdErrorCode code) {
        try {
            AdProtocolHandler.requestAd(url, new java.util.HashMap<String, Object>(), null);
            fail();
        } catch (ProtocolException e) {
            assertEquals(code, e.getErrorType());
        }
    }

    @Test
    public void failuresEndInTheirErrorCodes() {
        // Port 1 on loopback refuses the connection, so the request fails before any HTTP answer.
        assertFails("http://127.0.0.1:1/mobilead", AdErrorCode.AD_DOWNLOAD_ERROR_HTTPFAILED);
        // Server state carries over between these calls, so their order matters: status 500, then
        // back to 200 with no ads, then a single ad of the unknown type X.
        server.status = 500;
        assertFails(adUrl, AdErrorCode.AD_DOWNLOAD_ERROR_HTTPFAILED);
        server.status = 200;
        server.ads.clear();
        assertFails(adUrl, AdErrorCode.AD_DOWNLOAD_ERROR_NOAD);
        server.ads.add(server.ad("X"));
        assertFails(adUrl, AdErrorCode.AD_DOWNLOAD_ERROR_INVALIDAD);
    }

    @Test
    public void failedRefreshKeepsTheShownAd() throws Exception {
        Activity activity = Robolectric.setupActivity(LingerieCameraActivity.class);
        MobileAdView view = adViewOf(activity);
        waitFor(view::hasAd);
        Object shown = ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        AdRefresher refresher = refresherOf(view);
        // Hands the refresher's handler a message carrying a NOAD failure. The view must then
        // still hold the very same child object as before.
        refresher.handler.sendMessage(refresher.handler.obtainMessage(0, new ProtocolException(AdErrorCode.AD_DOWNLOAD_ERROR_NOAD)));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, ((ViewGroup) view.getChildAt(0)).getChildAt(0));
    }

    @Test
    public void refresherStartPauseResumeStop() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<RequestParams> received = Collections.synchronizedList(new ArrayList<RequestParams>());
        // A bare Activity is enough here, and the listener collects what each refresh delivers.
        AdRefresher refresher = new AdRefresher(new MobileAdView(activity), new AdResponseListener() {
            public void onAdReceived(RequestParams data) { received.add(data); }
        });
        assertEquals(RefreshState.READY, refresher.getState());
        refresher.start();
        assertEquals(RefreshState.LIVE, refresher.getState());
        waitFor(() -> !received.isEmpty());
        // The server's default ad carries its type "B" in the url element, so that is what getUrl
        // returns.
        assertEquals("B", received.get(0).getUrl());
        refresher.pause();
        assertEquals(RefreshState.PAUSE, refresher.getState());
        refresher.resume();
        assertEquals(RefreshState.LIVE, refresher.getState());
        refresher.pause();
        refresher.stop();
        assertEquals(RefreshState.DEAD, refresher.getState());
        // Stopped while paused, the refresh thread still ends.
        Field thread = AdRefresher.class.getDeclaredField("refreshThread");
        thread.setAccessible(true);
        ((Thread) thread.get(refresher)).join(5000);
        assertFalse(((Thread) thread.get(refresher)).isAlive());
        try {
            // DEAD is final, so starting again must throw IllegalStateException.
            refresher.start();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void cacheGivesSavedAdWithinRefreshInterval() {
        RequestParams ad = new RequestParams();
        AdCache.saveAd(ad);
        // setUp has reset the save time, so an ad saved just now is returned for an interval of 15
        // but not for 0.
        assertSame(ad, AdCache.getCachedAd(15));
        assertNull(AdCache.getCachedAd(0));
    }

    @Test
    public void htmlAdLoadsThroughWebViewClientAndClickOpensLink() throws Exception {
        Activity activity = Robolectric.setupActivity(LingerieCameraActivity.class);
        MobileAdView view = adViewOf(activity);
        waitFor(view::hasAd);
        Heard heard = new Heard();
        view.a(heard);
        RelativeLayout container = (RelativeLayout) view.getChildAt(0);
        // A separate client is built on the view's own container with the view as its listener, so
        // the test can drive the page callbacks itself.
        AdWebViewClient client = new AdWebViewClient(container);
        client.setListener(view);
        WebView page = new WebView(activity);
        page.setWebViewClient(client);
        // Makes Robolectric call the client's page-load callbacks on each later load.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        page.loadDataWithBaseURL(null, "<html>AD</html>", "text/html", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After a successful load, the page becomes the container's first child.
        assertSame(page, container.getChildAt(0));
        // A second page in the same view (a redirect or reload) keeps the view alive.
        page.loadDataWithBaseURL(null, "<html>AD 2</html>", "text/html", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(page, container.getChildAt(0));
        assertFalse(shadowOf(page).wasDestroyCalled());
        // Calls the error callback directly, and the listener receives the description text.
        client.onReceivedError(page, -2, "host lookup", "http://ad");
        // The expected order is one loaded event for each of the two page loads, then the failure
        // text.
        assertEquals(List.of("loaded", "loaded", "failed host lookup"), heard.events);

        // Clicking the view starts AdClickViewActivity with the ad's content address as its data.
        assertTrue(view.performClick());
        Intent click = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdClickViewActivity.class.getName(), click.getComponent().getClassName());
        assertEquals(server.ad("B").get("content"), click.getDataString());
        AdClickViewActivity opened = Robolectric.buildActivity(AdClickViewActivity.class, click).setup().get();
        WebView shown = (WebView) ((ViewGroup) opened.findViewById(android.R.id.content)).getChildAt(0);
        // The opened activity's content is a WebView that loads the address it was started with.
        assertEquals(click.getDataString(), shadowOf(shown).getLastLoadedUrl());
    }

    @Test
    public void dialogHelperBuildsShowsAndResets() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AlertDialogHelper helper = AlertDialogHelper.getInstance();
        AlertDialog dialog = helper.setMessage("notice").buildDialog(activity).getDialog();
        dialog.show();
        assertEquals("notice", shadowOf(dialog).getMessage());
        assertEquals("확인", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Pressing the button dismisses the dialog and the helper drops it, so the next build
        // makes a new one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNotSame(dialog, helper.getDialog());
        dialog = helper.setMessage("again").buildDialog(activity).getDialog();
        dialog.show();
        // Cancelling has the same effect as the button: the dialog is dismissed and dropped from
        // the helper.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNotSame(dialog, helper.getDialog());
    }

    /**
     * Serves exactly one ad of the given type and runs one download into an empty list. The
     * downloader is returned so the caller can read its final state and the ad it filled in.
     */
    private AdDownloader download(String type) throws Exception {
        server.ads.clear();
        server.ads.add(server.ad(type));
        ArrayList<RequestParams> ads = new ArrayList<RequestParams>();
        AdDownloader downloader = new AdDownloader(ads, null);
        downloader.loadAds(adUrl, new ArrayList());
        return downloader;
    }

    @Test
    public void downloaderStepsFollowTheAdType() throws Exception {
        // The downloader's ad list is private, so it is read back by reflection.
        Field adsField = AdDownloader.class.getDeclaredField("ads");
        adsField.setAccessible(true);
        AdDownloader t = download("T");
        RequestParams ad = (RequestParams) ((List) adsField.get(t)).get(0);
        // Type T fills the response, image and raw buffers.
        assertEquals(DownloadState.PROCESS_DOWNLOAD_AD_FINISH, t.getState());
        assertNotNull(ad.getResponseBuffer());
        assertNotNull(ad.getImageBuffer());
        assertNotNull(ad.getRawBuffer());
        AdDownloader b = download("B");
        ad = (RequestParams) ((List) adsField.get(b)).get(0);
        assertEquals(DownloadState.PROCESS_DOWNLOAD_AD_FINISH, b.getState());
        assertNotNull(ad.getResponseBuffer());
        // Type B finishes without an image buffer.
        assertNull(ad.getImageBuffer());
        assertNotNull(ad.getRawBuffer());
        AdDownloader h = download("H");
        ad = (RequestParams) ((List) adsField.get(h)).get(0);
        assertEquals(DownloadState.PROCESS_DOWNLOAD_AD_FINISH, h.getState());
        // Type H keeps the HTML body and has no raw buffer.
        assertEquals("<html><body>AD</body></html>", ad.getBody());
        assertNull(ad.getRawBuffer());
        // The unknown type X stops at the body step instead of finishing.
        assertEquals(DownloadState.PROCESS_DOWNLOAD_AD_BODY, download("X").getState());
    }

    private static DownloadedImage readImage(String type, String length, byte[] body) throws Exception {
        HttpResponse response = new BasicHttpResponse(new org.apache.http.ProtocolVersion("HTTP", 1, 1), 200, "OK");
        response.setEntity(new ByteArrayEntity(body));
        if (type != null) response.setHeader("Content-Type", type);
        if (length != null) response.setHeader("Content-Length", length);
        // readImage is private and static, so it is invoked by reflection with a null target.
        Method method = AdDownloader.class.getDeclaredMethod("readImage", HttpResponse.class);
        method.setAccessible(true);
        return (DownloadedImage) method.invoke(null, response);
    }

    @Test
    public void readImageNeedsLengthAndImageType() throws Exception {
        byte[] body = { 1, 2, 3, 4 };
        // Worked case: Content-Length 4 with a 4-byte body gives 4 bytes, while a length of 2 on
        // the same body gives only 2.
        assertEquals(4, readImage("image/png", "4", body).getBuffer().length());
        assertEquals(2, readImage("image/gif", "2", body).getBuffer().length());
        // A content type with parameters still counts as an image.
        assertNotNull(readImage("image/jpeg; q=1", "4", body));
        // A non-image type, a missing type or a missing length each give null.
        assertNull(readImage("text/html", "4", body));
        assertNull(readImage(null, "4", body));
        assertNull(readImage("image/png", null, body));
    }

    @Test
    public void readStreamStopsAtEndOfShortStream() throws Exception {
        DownloadedImage image = new DownloadedImage();
        // Asking for 10 bytes from a 3-byte stream returns the 3 that are there, without an error.
        image.readStream(new ByteArrayInputStream(new byte[] { 9, 8, 7 }), 10);
        assertArrayEquals(new byte[] { 9, 8, 7 }, image.getBuffer().toByteArray());
        try {
            // A length of -1 on an empty stream must throw IOException.
            image.readStream(new ByteArrayInputStream(new byte[0]), -1);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void protocolExceptionText() {
        // toString gives the code name, a colon and the text. With no text the colon still ends
        // the string, and with a null code only the text remains.
        assertEquals("AD_DOWNLOAD_ERROR_NOAD:", new ProtocolException(AdErrorCode.AD_DOWNLOAD_ERROR_NOAD).toString());
        assertEquals("AD_DOWNLOAD_ERROR_INVALIDAD:X", new ProtocolException(AdErrorCode.AD_DOWNLOAD_ERROR_INVALIDAD, "X").toString());
        assertEquals("text", new ProtocolException(null, "text").toString());
    }
}
