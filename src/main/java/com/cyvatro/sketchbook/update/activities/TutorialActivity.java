/*
 * Full-screen tutorial that pages through three images in a non-circular gallery inside a
 * ViewFlipper, choosing phone or tablet pages by device type. onCreate records the static
 * instance, builds the views, locks phones to portrait and jumps to the page named by the
 * Key_StartIndex extra. setupViews must run before setCurIndex because it creates the gallery. The
 * back key finishes the activity with RESULT_CANCELED.
 */
package com.cyvatro.sketchbook.update.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.update.widget.CircularGallery;
import com.huahua.dd.c.R;

public class TutorialActivity extends Activity
{
    private static TutorialActivity instance = null;
    private ViewFlipper flipper = null;
    private CircularGallery gallery = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setInstance(this);
        setupViews(savedInstanceState);

        if (CameraHelper.isMobileDevice(this))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Without extras the tutorial opens on the first page; an extra of 2 opens it on the third
        // image.
        int counter = 0;
        if (getIntent().getExtras() != null)
        {
            counter = getIntent().getExtras().getInt("Key_StartIndex", 0);
        }
        gallery.setCurIndex(counter);
    }

    private static void setInstance(TutorialActivity instance)
    {
        TutorialActivity.instance = instance;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = true;

        // Returning true for the back and search keys keeps the default handling from acting on
        // them; every other key goes to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            finishWithCancel();
        }
        // the search key is consumed without further handling
        else if (event.getKeyCode() != KeyEvent.KEYCODE_SEARCH)
        {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    private void setupViews(Bundle savedInstanceState)
    {
        flipper = new ViewFlipper(this);
        gallery = new CircularGallery(flipper.getContext());
        gallery.setPaddingWidth(10);
        gallery.setIsGalleryCircular(false);

        if (CameraHelper.isMobileDevice(this))
        {
            Integer[] images = {R.drawable.mobile_page1, R.drawable.mobile_page2, R.drawable.mobile_page3};
            gallery.setAdapter(new PageImageAdapter(this, flipper.getContext(), images));
        }
        else
        {
            Integer[] images = {R.drawable.tablet_page1, R.drawable.tablet_page2, R.drawable.tablet_page3};
            gallery.setAdapter(new PageImageAdapter(this, flipper.getContext(), images));
        }

        // The gallery fills the flipper, which becomes the whole content view.
        flipper.addView(gallery, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        setContentView(flipper);
    }

    private void finishWithCancel()
    {
        // An empty Intent goes with the cancel result, so the caller receives non-null data.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
