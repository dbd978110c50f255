/*
 * Runs the startup sequence once the splash animation ends. It hides the splash, and it launches
 * the tour activity with request code 5 when the splash was shown and either the agreement was
 * never accepted or a stored preference forces the tour. It then applies the canvas interactivity
 * preference, starts autosave, dismisses the splash, checks for recovery and, unless the under-13
 * setting is on, shows any pending notification.
 */
package com.cyvatro.sketchbook;

import android.content.Intent;
import android.view.animation.Animation;

import com.cyvatro.sketchbook.helpinfo.PreferenceStore;
import com.cyvatro.sketchbook.notification.NotificationDialog;
import com.cyvatro.sketchbook.content.ContentView;

class StartupAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    StartupAnimationListener(SketchBook sketchbook)
    {
        sketchBook = sketchbook;
    }

    public void onAnimationEnd(Animation animation)
    {
        if(sketchBook.splashView != null)
            sketchBook.splashView.setVisibility(8);
        boolean agreed = sketchBook.getPreferences(0).getBoolean("com.cyvatro.sketchbook.agreement", false);
        boolean forceTour = PreferenceStore.getInstance().getBoolean("3", SketchBook.getInstance());
        boolean firstTimeRun = sketchBook.statementPending;
        if(sketchBook.showSplash && (!agreed || forceTour))
        {
            ContentView contentview = sketchBook.getSketchView();
            // The content view's UI is hidden before the tour opens, but only if the view exists
            // and reports ready.
            if(contentview != null && contentview.isReady())
                contentview.hideAll(true);
            Intent intent = new Intent(sketchBook, SketchBookTour.class);
            intent.putExtra("com.cyvatro.sketchbook.agreement", agreed);
            intent.putExtra("KeyIsFirstTimeRun", sketchBook.statementPending);
            // The pending-statement flag is passed to the tour and then cleared, so it is handed
            // over only once.
            sketchBook.statementPending = false;
            sketchBook.startActivityForResult(intent, 5);
        }
        // The steps from here on run whether or not the tour was launched.
        boolean interactive = PreferenceStore.getInstance().getBoolean("9", SketchBook.getInstance());
        sketchBook.setCanvasInteractive(interactive);
        sketchBook.startAutosave();
        sketchBook.dismissSplash();
        sketchBook.checkRecovery();
        if(!AppFlags.isUnder13Setting(SketchBook.getInstance()))
        {
            NotificationDialog notificationdialog = NotificationDialog.getInstance(SketchBook.getInstance());
            notificationdialog.showIfNeeded();
        }
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }

    final SketchBook sketchBook;
}
