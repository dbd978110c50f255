package com.cyvatro.sketchbook.dvart;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
import com.cyvatro.sketchbook.dvart.data.DvartUtils;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.stubserver.dvart.GalleryServer;
import com.huahua.dd.c.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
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
    }

    @After
    public void stopService() {
        if (server != null)
            server.stop();
    }

    /** Canvas: the toolbar's gallery button, then the panel's Gallery row; the local gallery starts. */
    protected SketchGallery openLocalGallery() {
        tap(app.findViewById(ViewIds.GALLERY));
        idle(app, 300);
        View row = null;
        for (View root : windowRoots())
            if (root != app.getWindow().getDecorView() && root.findViewById(ViewIds.GALLERY) != null)
                row = root.findViewById(ViewIds.GALLERY);
        assertNotNull("gallery panel row", row);
        tap(row);
        idle(app, 300);
        return (SketchGallery) launch(nextStarted(app));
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

    /** From the canvas to the online gallery's grid, through the welcome page on a first visit. */
    protected DvartGallery openFeaturedGrid() {
        AppFlags.setUnder13(false, app); // a user of 13 or older: the online gallery is offered
        DvartGallery online = openOnlineGallery(openLocalGallery());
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

    /** Taps the action bar's overflow button and returns the window of the menu it opens. */
    protected static View openOverflow(Activity activity) {
        View button = findByClass(activity.getWindow().getDecorView(), "OverflowMenuButton");
        assertNotNull("overflow button", button);
        tap(button);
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
