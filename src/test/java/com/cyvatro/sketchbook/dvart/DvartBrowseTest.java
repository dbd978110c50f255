package com.cyvatro.sketchbook.dvart;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvatro.sketchbook.dvart.activity.DvartGallery;
import com.cyvatro.sketchbook.dvart.data.DvartUtils;
import com.huahua.dd.c.R;

import org.junit.Test;

public class DvartBrowseTest extends DvartHarness {

    @Test
    public void featuredGridAfterTheWelcomePageRefreshesAndLoadsMoreOnScroll() throws Exception {
        startAppWithService(30);
        DvartGallery online = openFeaturedGrid();
        idle(online, 1000);
        screenshot(online, "dvart-grid");
        GridView grid = grid(online);
        View first = grid.getChildAt(0);
        assertEquals("Seed work 30", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("seed-artist-3", ((TextView) first.findViewById(R.id.author)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.dvart_gallery_preview_thumbnail)).getDrawable());
        assertEquals(24, grid.getCount());

        // refresh shows what was published since
        server.publishWork("Just published", "bob");
        pickMenu(online, "Refresh");
        waitFor(online, () -> "Just published".equals(((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString()), "the refreshed feed");
        assertEquals(24, grid.getCount());

        // scrolling to the end loads the next page
        for (int i = 0; i < 8 && grid.getCount() < 31; i++) {
            int[] at = new int[2];
            grid.getLocationInWindow(at);
            float x = at[0] + grid.getWidth() / 2f;
            touch(grid, x, at[1] + grid.getHeight() * 0.9f, x, at[1] + grid.getHeight() * 0.1f, 10);
            waitFor(online, () -> !DvartUtils.getInstance().isLoading(), "the page asked for");
        }
        waitFor(online, () -> grid.getCount() == 31, "the second page");

        // a later visit goes straight to the grid
        DvartGallery again = (DvartGallery) launch(online.getIntent());
        assertNull(again.getSupportFragmentManager().findFragmentByTag("Welcome"));
        waitFor(again, () -> grid(again) != null && grid(again).getChildCount() > 0, "the grid");
    }

    @Test
    public void aTappedWorkOpensInThePagerWhichSwipesAndOpensThePageInTheBrowser() throws Exception {
        startAppWithService(30);
        DvartGallery online = openFeaturedGrid();
        tap(grid(online).getChildAt(1));
        idle(online, 200); // the grid performs the click after the pressed state has shown
        Activity pager = launch(nextStarted(online));
        ViewPager viewPager = pager.findViewById(R.id.pager);
        assertEquals(1, viewPager.getCurrentItem());
        idle(pager, 500);
        swipe(viewPager, 0.9f, 0.1f);
        idle(pager, 1000);
        assertEquals(2, viewPager.getCurrentItem());
        screenshot(pager, "dvart-pager");
        tap(viewPager); // shows the action bar
        idle(pager, 300);
        pickMenu(pager, "Open in browser");
        Intent browser = nextStarted(pager);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.getBaseUrl() + "/art/seed-work-28-28", browser.getDataString());
    }
}
