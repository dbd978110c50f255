package com.cyvatro.sketchbook.dvart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvatro.sketchbook.SketchGallery;
import com.cyvatro.sketchbook.dvart.activity.DvartGallery;
import com.huahua.dd.c.R;

import org.junit.Test;

public class DvartSubmitTest extends DvartHarness {

    @Test
    public void explore() throws Exception {
        startAppWithService(30);
        tap(galleryPanelRow(com.cyvatro.sketchbook.ids.ViewIds.SAVE));
        idle(app, 2000);
        DvartGallery online = openFeaturedGrid(openLocalGallery());
        pickMenu(online, "Log in");
        signInThroughThePage(online);
        pickMenu(online, "Submit");
        Intent chooser = nextStarted(online);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        SketchGallery picker = (SketchGallery) launch((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        idle(picker, 1000);
        screenshot(picker, "sub-picker");
        tap(((android.view.ViewGroup) picker.findViewById(R.id.gallery_content)).getChildAt(0));
        idle(picker, 200);
        idle(picker, 300);
        assertTrue(picker.isFinishing());
        shadowOf(online).receiveResult(chooser, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle(online, 300);
        Activity form = launch(nextStarted(online));
        idle(form, 1000);
        screenshot(form, "sub-form");
    }
}
