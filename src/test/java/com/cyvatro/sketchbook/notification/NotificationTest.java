package com.cyvatro.sketchbook.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.cyvatro.sketchbook.AppHarness;
import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.helpers.StorageUtility;
import com.cyvatro.standin.NotificationServer;
import com.huahua.dd.c.R;

/** The start-up notification, fetched from the local notification server (stubs/). */
public class NotificationTest extends AppHarness {

    private static final byte[] PAGE = "<html><head><title>News</title></head><body>Hello</body></html>".getBytes();

    private NotificationServer server;

    @Before
    public void startServer() throws Exception {
        server = new NotificationServer();
        server.useForApp();
        // Robolectric's wall clock starts in 1970; the notification windows below lie in June 2025.
        assertTrue(SystemClock.setCurrentTimeMillis(Instant.parse("2025-06-15T12:00:00Z").toEpochMilli()));
        // The user is 13 or over. The store's fallback is "under 13" (no notifications), and the
        // age question that would store the answer is not part of the app's code.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.cyvatro.sketchbook_preferences", 0)
                .edit().putBoolean("user_age_under_13", false).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void offer(String id, String begin, String end) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("news.html", PAGE);
        files.put("news_hd.html", PAGE);
        server.addNotification(id, "t1", begin, end, "news.zip", files);
    }

    /** Runs the main looper (and the app's background threads in real time) until done. */
    static void waitFor(Activity activity, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(activity, 16);
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
        idle(activity, 100);
    }

    private boolean fetched(String id) {
        return server.getRequests().stream().anyMatch(r -> r.startsWith("GET /content/" + id + "/"));
    }

    /** Closes the app and starts it again from the launcher (the agreement is already accepted). */
    private SketchBook restart() {
        appController.pause().stop().destroy();
        appController = Robolectric.buildActivity(SketchBook.class, appLaunchIntent()).setup();
        app = appController.get();
        idle(app, 2500);
        return app;
    }

    private WebView pageView() {
        NotificationDialog dialog = NotificationDialog.getInstance(app);
        return (WebView) findByClass(dialog.getWindow().getDecorView(), "WebView");
    }

    /** The WebView engine's part: the page loads and reports its progress to the app's clients. */
    private void pageLoads(WebView web) {
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "News");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        idle(app, 100);
    }

    @Test
    public void openNotificationShowsOnceAndReopensFromInfoMenu() throws Exception {
        offer("101", "2025-06-01 00:00:00", "2025-06-30 00:00:00");
        startApp();
        waitFor(app, () -> fetched("101") && ContentDownloader.getActiveFile().exists());
        File page = ContentDownloader.getActiveFile();
        assertEquals(new File(StorageUtility.getCacheDir(), "101"), page.getParentFile());
        assertArrayEquals(PAGE, Files.readAllBytes(page.toPath()));

        restart();
        WebView web = pageView();
        assertEquals("file://" + page.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());
        pageLoads(web);
        NotificationDialog dialog = NotificationDialog.getInstance(app);
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        idle(app, 100);
        assertFalse(dialog.isShowing());

        web.loadUrl("about:blank");
        restart();
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertFalse(dialog.isShowing());

        tap(app.getSketchView().getToolBar().findItem("ShowHelpPage"));
        idle(app, 300);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View row = menu.findViewWithTag(app.getString(R.string.notification));
        assertNotNull("no Notification row in the Info menu", row);
        tap(row);
        assertEquals("file://" + page.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());
        pageLoads(web);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void notificationOutsideItsWindowDoesNotShow() throws Exception {
        offer("102", "2025-07-01 00:00:00", "2025-07-31 00:00:00");
        startApp();
        waitFor(app, () -> fetched("102") && ContentDownloader.getActiveFile().getPath().contains("102"));
        pageView().loadUrl("about:blank");
        restart();
        assertEquals("about:blank", shadowOf(pageView()).getLastLoadedUrl());
    }
}
