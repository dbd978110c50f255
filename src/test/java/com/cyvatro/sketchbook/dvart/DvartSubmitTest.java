package com.cyvatro.sketchbook.dvart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvatro.sketchbook.SketchGallery;
import com.cyvatro.sketchbook.dvart.activity.DvartGallery;
import com.cyvatro.sketchbook.dvart.activity.ShareCopyLinkActivity;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.huahua.dd.c.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DvartSubmitTest extends DvartHarness {

    /**
     * Saves the canvas into the local gallery, opens the online gallery, signs in, picks Submit
     * and the saved sketch from the local gallery, fills the form and taps Upload. Returns the
     * online gallery once the form's result has come back to it.
     */
    private DvartGallery uploadASketch() throws Exception {
        startAppWithService(30);
        tap(galleryPanelRow(ViewIds.SAVE)); // the canvas is saved into the local gallery
        idle(app, 2000);
        DvartGallery online = openFeaturedGrid(openLocalGallery());
        pickMenu(online, "Log in");
        signInThroughThePage(online);

        pickMenu(online, "Submit");
        Intent chooser = nextStarted(online);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        SketchGallery picker = (SketchGallery) launch((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        idle(picker, 1000);
        tap(((ViewGroup) picker.findViewById(R.id.gallery_content)).getChildAt(0));
        idle(picker, 200);
        assertTrue(picker.isFinishing());
        shadowOf(online).receiveResult(chooser, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle(online, 300);

        Activity form = launch(nextStarted(online));
        fillAndUpload(form, false);
        deliverResult(online, form);
        idle(online, 300);
        return online;
    }

    /**
     * The upload form: title, description, keywords, not mature, the two agreements (Upload stays
     * off without a category), a leaf of the category tree; then Upload, with its progress dialog.
     */
    private void fillAndUpload(Activity form, boolean sessionEnds) {
        Button upload = form.findViewById(R.id.uploadButton);
        ((EditText) form.findViewById(R.id.titleEditText)).setText("My test sketch");
        ((EditText) form.findViewById(R.id.descriptionEditText)).setText("Drawn in the app");
        ((EditText) form.findViewById(R.id.keywordEditText)).setText("test sketch");
        tapIn(form, form.findViewById(R.id.matureNo));
        tapIn(form, form.findViewById(R.id.submitAgreeCheckBox));
        tapIn(form, form.findViewById(R.id.tosCheckBox));
        assertFalse(upload.isEnabled()); // no category yet
        pickCategory(form, "Digital Art", "Paintings & Airbrushing", "Fantasy");
        assertTrue(upload.isEnabled());
        if (sessionEnds)
            server.revokeTokens(); // the service ends the session meanwhile
        tapIn(form, upload);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor(form, form::isFinishing, "the upload");
    }

    @Test
    public void anUploadedSketchIsListedAndItsLinkIsSharedOrCopied() throws Exception {
        DvartGallery online = uploadASketch();
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("Open in browser", result.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        tap(result.getButton(AlertDialog.BUTTON_NEGATIVE)); // Share link
        idle(online, 200);

        Intent chooser = nextStarted(online);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String link = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.startsWith(server.getBaseUrl() + "/art/my-test-sketch-"));
        Parcelable[] extra = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        Intent copy = (Intent) extra[0];
        assertEquals(ShareCopyLinkActivity.class.getName(), copy.getComponent().getClassName());
        launch(copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        pickMenu(online, "Refresh");
        waitFor(online, () -> "My test sketch".equals(
                ((TextView) grid(online).getChildAt(0).findViewById(R.id.title)).getText().toString()), "the work in the feed");
        assertEquals("ann", ((TextView) grid(online).getChildAt(0).findViewById(R.id.author)).getText().toString());
    }

    @Test
    public void theSlideViewsUploadItemSignsInUploadsAndShowsTheServicesError() throws Exception {
        startAppWithService(30);
        tap(galleryPanelRow(ViewIds.SAVE));
        idle(app, 2000);
        SketchGallery local = openLocalGallery();
        idle(local, 500);
        tap(((ViewGroup) local.findViewById(R.id.gallery_content)).getChildAt(0));
        idle(local, 200);
        Activity slide = launch(nextStarted(local));
        pickMenu(slide, "Upload to the online gallery");
        signInThroughThePage(slide);
        Activity form = launch(nextStarted(slide));
        fillAndUpload(form, true);
        deliverResult(slide, form);
        idle(slide, 300);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("The access token is unknown or has been revoked.",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
    }
}
