package com.cyvatro.sketchbook.dvart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.cyvatro.sketchbook.dvart.activity.DvartGallery;
import com.huahua.dd.c.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class DvartAccountTest extends DvartHarness {

    @Test
    public void signingInThroughTheSignInPageAndOutAgainSwitchesTheMenu() throws Exception {
        startAppWithService(30);
        DvartGallery online = openFeaturedGrid();
        View menu = openOverflow(online);
        assertNull(findText(menu, "Submit"));
        assertNull(findText(menu, "Log out"));
        tap(findText(menu, "Log in"));
        idle(online, 300);
        signInThroughThePage(online);
        waitFor(online, () -> server.getGroupMembers("example-art-group").contains("ann"), "the group join");

        menu = openOverflow(online);
        assertNotNull(findText(menu, "Submit"));
        assertNull(findText(menu, "Log in"));
        tap(findText(menu, "Log out"));
        idle(online, 300);

        menu = openOverflow(online);
        assertNotNull(findText(menu, "Log in"));
        assertNull(findText(menu, "Submit"));
        assertNull(findText(menu, "Log out"));
    }

    @Test
    public void offlineOrOnMobileDataTheScreensWarn() throws Exception {
        startAppWithService(30);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DvartGallery online = openFeaturedGrid();
        assertNull(ShadowToast.getLatestToast());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        pickMenu(online, "Refresh");
        assertEquals(online.getString(R.string.newwork_mobile), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(null);
        pickMenu(online, "Log in");
        assertEquals(online.getString(R.string.newwork_offline), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(online).peekNextStartedActivity()); // no sign-in page without a network
    }
}
