package com.cyvatro.sketchbook.dvart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvatro.sketchbook.AppFlags;
import com.cyvatro.sketchbook.AppHarness;
import com.cyvatro.sketchbook.SketchGallery;
import com.cyvatro.sketchbook.dvart.activity.DvartGallery;
import com.cyvatro.sketchbook.dvart.activity.OAuthActivity;
import com.cyvatro.sketchbook.dvart.api.DeviantArtClient;
import com.cyvatro.sketchbook.dvart.data.DvartUtils;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.stubserver.dvart.GalleryServer;
import com.huahua.dd.c.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared steps of the online gallery's tests: the local stand-in service, the way from the
 * canvas to the local gallery, and waits for the app's background requests.
 */
public abstract class DvartHarness extends AppHarness {

    protected GalleryServer server;

    /** Starts the app and the stand-in service, and points the app's setting at the service. */
    protected void startAppWithService(int works) throws Exception {
        startApp();
        server = new GalleryServer(works);
        server.addUser("ann", "secret");
        server.useForApp(app);
        AppFlags.setUnder13(false, app); // a user of 13 or older: the online gallery is offered
    }

    /**
     * The app's sign-in and the feed it holds are singletons that outlive a restart in the same
     * process: the next test would carry a session its own service never gave. The app's own
     * log-out and feed reset end them.
     */
    @After
    public void stopService() throws InterruptedException {
        // the image loads still running finish in this test's environment, not in the next one's
        for (int i = 0; i < 100 && imageLoadsRunning(); i++)
            Thread.sleep(50);
        DeviantArtClient.getInstance().logout();
        DvartUtils.getInstance().reset("source_featured", true, "");
        if (server != null)
            server.stop();
    }

    /** Canvas: the toolbar's gallery button, then the panel's Gallery row; the local gallery starts. */
    protected SketchGallery openLocalGallery() {
        View row = galleryPanelRow(ViewIds.GALLERY);
        assertNotNull("gallery panel row", row);
        tap(row);
        idle(app, 300);
        return (SketchGallery) launch(nextStarted(app));
    }

    /** Taps the canvas toolbar's gallery button and returns the panel's row with the given id. */
    protected View galleryPanelRow(int id) {
        View row = null;
        // the button toggles the panel: after it closed by a row's action, a tap may only reset it
        for (int i = 0; i < 3 && row == null; i++) {
            tap(app.findViewById(ViewIds.GALLERY));
            idle(app, 300);
            row = panelRow(id);
        }
        if (row != null && !row.getGlobalVisibleRect(new android.graphics.Rect())) {
            // below the panel's visible part: drag its list up
            View list = (View) row.getParent();
            while (!(list instanceof android.widget.ScrollView))
                list = (View) list.getParent();
            int[] at = new int[2];
            list.getLocationInWindow(at);
            float x = at[0] + list.getWidth() / 2f;
            touch(list, x, at[1] + list.getHeight() * 0.9f, x, at[1] + 1, 10);
            idle(app, 500);
        }
        return row;
    }

    private View panelRow(int id) {
        View root = lastRoot();
        View row = root == app.getWindow().getDecorView() ? null : root.findViewById(id);
        return row != null && row.isShown() ? row : null;
    }

    /**
     * Local gallery: tap the action bar's navigation spinner and pick its second entry, the
     * online gallery, from the drop-down; the online gallery starts.
     */
    protected DvartGallery openOnlineGallery(SketchGallery gallery) {
        Spinner spinner = (Spinner) findByClass(gallery.getWindow().getDecorView(), "Spinner");
        assertNotNull("navigation spinner", spinner);
        tap(spinner);
        idle(gallery, 300);
        ListView list = (ListView) findByClass(lastRoot(), "DropDownListView");
        assertNotNull("spinner drop-down", list);
        tap(list.getChildAt(1));
        idle(gallery, 300);
        Intent intent = nextStarted(gallery);
        // Robolectric's shadow of AbsSpinner.setSelection reports the selection at once, besides
        // the platform's own report: the one pick arrives twice here.
        shadowOf(gallery).clearNextStartedActivities();
        return (DvartGallery) launch(intent);
    }

    private static boolean imageLoadsRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getName().equals("dvart-images") && thread.getState() == Thread.State.RUNNABLE)
                return true;
        return false;
    }

    /** From the canvas to the online gallery's grid, through the welcome page on a first visit. */
    protected DvartGallery openFeaturedGrid() {
        return openFeaturedGrid(openLocalGallery());
    }

    protected DvartGallery openFeaturedGrid(SketchGallery local) {
        DvartGallery online = openOnlineGallery(local);
        View start = online.findViewById(R.id.startBrowseDvartButton);
        if (start != null)
            tap(start);
        waitFor(online, () -> grid(online) != null && grid(online).getChildCount() > 0
                && !DvartUtils.getInstance().isLoading(), "the featured grid");
        idle(online, 500);
        return online;
    }

    protected static GridView grid(Activity online) {
        return online.findViewById(R.id.gridView);
    }

    /**
     * The sign-in page the app opened (started for a result by the given screen): Robolectric's
     * WebView loads nothing, so the test is the browser: it fetches the page the WebView was
     * given, sends its form with the user's name and password, and hands the redirect to the
     * WebView's client; the app's own intent then comes back to the sign-in screen, which
     * finishes and its result goes back to the caller.
     */
    protected void signInThroughThePage(Activity caller) throws Exception {
        Intent signIn = nextStarted(caller);
        ActivityController<OAuthActivity> controller = Robolectric.buildActivity(OAuthActivity.class, signIn).setup();
        OAuthActivity page = controller.get();
        WebView web = page.findViewById(R.id.login_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/oauth2/authorize?"));
        HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
        String html = new String(get.getInputStream().readAllBytes(), "UTF-8");
        StringBuilder form = new StringBuilder("username=ann&password=secret");
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(html);
        while (hidden.find())
            form.append('&').append(hidden.group(1)).append('=')
                    .append(URLEncoder.encode(hidden.group(2).replace("&amp;", "&"), "UTF-8"));
        HttpURLConnection post = (HttpURLConnection) new URL(server.getBaseUrl() + "/oauth2/authorize").openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write(form.toString().getBytes("UTF-8"));
        assertEquals(302, post.getResponseCode());
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, post.getHeaderField("Location")));
        controller.newIntent(nextStarted(page));
        idle(page, 100);
        assertTrue(page.isFinishing());
        deliverResult(caller, page);
        idle(caller, 100);
    }

    /** Scrolls the view's screen until the view shows, as a user does before tapping it. */
    protected static void reveal(Activity activity, View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle(activity, 100);
    }

    /** Taps a view of a form after scrolling it into sight. */
    protected static void tapIn(Activity activity, View view) {
        reveal(activity, view);
        tap(view);
        idle(activity, 100);
    }

    /**
     * Upload form: a leaf category from the category tree, the dialog that the category row opens;
     * each named entry is tapped in turn (the tree loads from the service).
     */
    protected static void pickCategory(Activity form, String... names) {
        tapIn(form, form.findViewById(R.id.categorySelectLayout));
        for (String name : names) {
            waitFor(form, () -> findText(lastRoot(), name) != null && findText(lastRoot(), name).isShown(), name);
            idle(form, 500);
            tap(findText(lastRoot(), name));
            idle(form, 800);
        }
    }

    /** Taps the action bar's overflow button and returns the window of the menu it opens. */
    protected static View openOverflow(Activity activity) {
        View button = findByClass(activity.getWindow().getDecorView(), "OverflowMenuButton");
        assertNotNull("overflow button", button);
        if (button.getWidth() > 0)
            tap(button);
        else // no room left for the button in the action bar: the device's menu key
            activity.openOptionsMenu();
        idle(activity, 300);
        return lastRoot();
    }

    /** Picks a menu entry: an action button of the action bar, else an entry of the overflow menu. */
    protected static void pickMenu(Activity activity, String title) {
        TextView item = findText(activity.getWindow().getDecorView(), title);
        if (item == null) {
            item = findText(openOverflow(activity), title);
            assertNotNull("menu entry " + title, item);
        }
        tap(item);
        idle(activity, 300);
    }

    protected static View lastRoot() {
        List<View> roots = windowRoots();
        return roots.get(roots.size() - 1);
    }

    /** Root views of all windows, oldest first. */
    @SuppressWarnings("unchecked")
    protected static List<View> windowRoots() {
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(AppHarness.class.getClassLoader(), "android.view.WindowManagerGlobal"),
                "getInstance");
        List<View> roots = new ArrayList<>();
        List<Object> viewRoots = ReflectionHelpers.getField(global, "mRoots");
        for (Object vr : viewRoots)
            roots.add((View) ReflectionHelpers.callInstanceMethod(vr, "getView"));
        return roots;
    }

    /** The first view under root that shows the given text. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Runs the main looper until cond holds, giving the app's background requests time. */
    protected static void waitFor(Activity activity, BooleanSupplier cond, String what) {
        for (int i = 0; i < 300; i++) {
            idle(activity, 32);
            if (cond.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }
}
