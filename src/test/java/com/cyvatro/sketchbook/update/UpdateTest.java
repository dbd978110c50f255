package com.cyvatro.sketchbook.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import android.support.v4.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import com.cyvatro.sketchbook.AppHarness;
import com.cyvatro.sketchbook.update.activities.TutorialActivity;
import com.cyvatro.sketchbook.update.activities.UpdateMainActivity;
import com.cyvatro.sketchbook.update.network.DownloadService;
import com.cyvatro.standin.UpdateServer;
import com.huahua.dd.c.R;

/** Check for update (Info menu) against the local update server (stubs/). */
public class UpdateTest extends AppHarness {

    private byte[] apk;
    private UpdateServer server;

    @Before
    public void startServer() throws Exception {
        apk = new byte[300 * 1024];
        new Random(1).nextBytes(apk);
        // The installed build is versionCode 10 (manifest); the server offers 11.
        server = new UpdateServer("com.huahua.dd.c", 11, apk);
        server.useForApp();
        network(ConnectivityManager.TYPE_WIFI, false);
        // Robolectric gives each test a new data folder within one process, while the support
        // library's FileProvider keeps the folders it resolved first in a static cache; a device's
        // folders never move, so the cache is emptied as a new process would have it.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The host's network state. */
    private static void network(int type, boolean roaming) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.callInstanceMethod(info, "setRoaming",
                ReflectionHelpers.ClassParameter.from(boolean.class, roaming));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Runs the main looper (and the app's background threads in real time) until done. */
    private static void waitFor(Activity activity, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(activity, 16);
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String shownText(View view) {
        if (!view.isShown())
            return "";
        if (view instanceof TextView)
            return "[" + ((TextView) view).getText() + "]";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(shownText(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    private static String shownText(Activity activity) {
        return shownText(activity.getWindow().getDecorView());
    }

    /** Info menu, Check for update: the update screen opens and asks the server. */
    private UpdateMainActivity openUpdateScreen() throws Exception {
        startApp();
        tap(app.getSketchView().getToolBar().findItem("ShowHelpPage"));
        idle(app, 300);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View row = menu.findViewWithTag(app.getString(R.string.btn_checkforupdate));
        assertNotNull("no Check for update row in the Info menu", row);
        tap(row);
        Intent started = nextStarted(app);
        assertEquals(UpdateMainActivity.class.getName(), started.getComponent().getClassName());
        return (UpdateMainActivity) launch(started);
    }

    private void waitForSize(UpdateMainActivity screen) throws Exception {
        waitFor(screen, () -> shownText(screen).contains("[Size: 0.3MB]"));
    }

    /**
     * The host runs the service the screen started, on its own worker thread. The screen's result
     * receiver reaches the service through the system, which hands each result (a copy) back to the
     * screen's main thread; Robolectric's own ResultReceiver would call it on the worker thread.
     */
    private Thread runDownloadService() {
        return runDownloadService(null);
    }

    /**
     * As above; with a latch, the worker holds at the first result past a quarter of the file
     * until the test opens the latch, so the user can act while the download runs.
     */
    private Thread runDownloadService(CountDownLatch holdAtQuarter) {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no download service started", service);
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        String key = "com.cyvatro.sketchbook.galaxy.network.result.receiver";
        ResultReceiver screen = service.getParcelableExtra(key);
        Handler main = new Handler(Looper.getMainLooper());
        service.putExtra(key, new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int code, Bundle data) {
                Bundle copy = new Bundle(data);
                main.post(() -> screen.send(code, copy));
                long bytes = data.getLong("com.cyvatro.sketchbook.galaxy.network.current.bytes");
                if (holdAtQuarter != null && code == 3 && bytes >= apk.length / 4 && bytes < apk.length / 4 + 1024) {
                    try {
                        holdAtQuarter.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        });
        DownloadService running = Robolectric.buildIntentService(DownloadService.class, service).create().get();
        Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(running, "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, service)));
        worker.start();
        return worker;
    }

    private void assertHandedToInstaller(UpdateMainActivity screen) throws Exception {
        File file = screen.getFileStreamPath("11.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Intent install = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.huahua.dd.c.update.files/update/11.apk", install.getData().toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void checkForUpdateDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        UpdateMainActivity screen = openUpdateScreen();
        waitForSize(screen);
        assertTrue(shownText(screen).contains(screen.getString(R.string.app_desc)));
        assertTrue(server.getRequests().toString(),
                server.getRequests().contains("POST /stub/stubUpdateCheck.as?appId=com.huahua.dd.c&versionCode=10"));

        tap(findByClass(screen.getWindow().getDecorView(), "UpdateButton"));
        Thread worker = runDownloadService();
        worker.join(10000);
        idle(screen, 200);
        assertHandedToInstaller(screen);
    }

    @Test
    public void cancelStopsTheDownloadAndUpdateResumesIt() throws Exception {
        UpdateMainActivity screen = openUpdateScreen();
        waitForSize(screen);
        tap(findByClass(screen.getWindow().getDecorView(), "UpdateButton"));
        ProgressBar progress = (ProgressBar) findByClass(screen.getWindow().getDecorView(), "ProgressBar");
        CountDownLatch running = new CountDownLatch(1);
        Thread worker = runDownloadService(running);
        waitFor(screen, () -> progress.getProgress() >= 25);
        tap(findByClass(screen.getWindow().getDecorView(), "CancelButton"));
        running.countDown();
        worker.join(10000);
        idle(screen, 200);
        long partial = screen.getFileStreamPath("11.apk").length();
        assertTrue("partial " + partial, partial > 0 && partial < apk.length);
        assertTrue(findByClass(screen.getWindow().getDecorView(), "UpdateButton").isShown());

        tap(findByClass(screen.getWindow().getDecorView(), "UpdateButton"));
        waitFor(screen, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runDownloadService().join(10000);
        idle(screen, 200);
        assertTrue(server.getRequests().toString(),
                server.getRequests().stream().anyMatch(r -> r.endsWith("Range: bytes=" + partial + "-")));
        assertHandedToInstaller(screen);
    }

    @Test
    public void mobileAndRoamingDataAskBeforeDownloading() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE, false);
        UpdateMainActivity screen = openUpdateScreen();
        waitForSize(screen);
        tap(findByClass(screen.getWindow().getDecorView(), "UpdateButton"));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.connect_via_mobile_network), shadowOf(ask).getTitle());
        tap(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        network(ConnectivityManager.TYPE_MOBILE, true);
        tap(findByClass(screen.getWindow().getDecorView(), "UpdateButton"));
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.connect_via_roaming_network), shadowOf(ask).getTitle());
        tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void serverErrorsShowTheirDialog() throws Exception {
        UpdateMainActivity screen = openUpdateScreen();
        waitForSize(screen);
        server.stop();
        tap(findByClass(screen.getWindow().getDecorView(), "UpdateButton"));
        runDownloadService().join(10000);
        idle(screen, 200);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals(screen.getString(R.string.cannot_download), shadowOf(error).getMessage().toString());
        assertTrue(findByClass(screen.getWindow().getDecorView(), "UpdateButton").isShown());

        tap(error.getButton(AlertDialog.BUTTON_POSITIVE));
        screen.finish();
        UpdateMainActivity again = openUpdateScreenAgain();
        waitFor(again, () -> ShadowAlertDialog.getLatestAlertDialog() != error
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(again.getString(R.string.bad_connection),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void tutorialImagesSwipe() throws Exception {
        UpdateMainActivity screen = openUpdateScreen();
        waitForSize(screen);
        View pages = findByClass(screen.getWindow().getDecorView(), "PageView");
        swipe(pages, 0.9f, 0.1f);
        tap(pages);
        Intent started = nextStarted(screen);
        assertEquals(TutorialActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("Key_StartIndex", -1));

        TutorialActivity tutorial = (TutorialActivity) launch(started);
        Gallery gallery = (Gallery) findByClass(tutorial.getWindow().getDecorView(), "CircularGallery");
        assertEquals(1, gallery.getSelectedItemPosition());
        fling(gallery, 0.9f, 0.1f);
        assertEquals(2, gallery.getSelectedItemPosition());
        fling(gallery, 0.1f, 0.9f);
        assertTrue(gallery.getSelectedItemPosition() < 2);
        screenshot(tutorial, "tutorial");
    }

    /**
     * The harness's swipe, then one second of the gallery's fling animation. The animation posts
     * itself at once on every step and ends by the clock, which Robolectric moves only between
     * tasks, so the clock moves 10 ms before each task here as it would on a device.
     */
    private static void fling(View view, float fromFraction, float toFraction) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        touch(view, at[0] + view.getWidth() * fromFraction, y, at[0] + view.getWidth() * toFraction, y, 10);
        for (int i = 0; i < 100; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            if (!shadowOf(Looper.getMainLooper()).isIdle())
                shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private UpdateMainActivity openUpdateScreenAgain() {
        tap(app.getSketchView().getToolBar().findItem("ShowHelpPage"));
        idle(app, 300);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(menu.findViewWithTag(app.getString(R.string.btn_checkforupdate)));
        return (UpdateMainActivity) launch(nextStarted(app));
    }
}
