/*
 * Lazily created singleton. At construction it reads the pen-mode on and off strings from the
 * activity's resources. It answers whether a pen is recorded in preferences under "hasspen" and
 * whether canvas interaction is active.
 */
package com.cyvatro.sketchbook.pomdialog;

import android.content.res.Resources;
import android.widget.Toast;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.helpinfo.PreferenceStore;
import com.cyvatro.sketchbook.universal.canvas.interaction.CanvasInteraction;
import com.huahua.dd.c.R;

public class PomController
{
    private static PomController instance = null;
    private boolean active                = false;
    private PomStatusDialog dialog        = null;
    private Toast toast                   = null;
    private String turnOffText            = "";
    private String turnOnText             = "";
    
    private boolean enabled               = false;
    
    public boolean         isEnabled(){
        return enabled;
    }
    
    /**
     * Reads resources through SketchBook.getInstance(), so that activity must exist when
     * getInstance first builds the controller.
     */
    public PomController() {

        Resources resources = SketchBook.getInstance().getResources();
        turnOffText = resources.getString(R.string.pom_turnoff);
        turnOnText =  resources.getString(R.string.pom_turnon);

    }
    
    public static PomController getInstance() {
        if (instance == null) {
            instance = new PomController();
        }
        return instance;
    }
    
    public boolean hasPen() {
        PreferenceStore prefs = PreferenceStore.getInstance();
        // Reads the flag stored under "hasspen" in PreferenceStore, using the SketchBook activity
        // as context.
        return prefs.getBoolean("hasspen", SketchBook.getInstance());
    }
    
    public boolean isInteractionActive(){
        return CanvasInteraction.active;
    }
    
    
}
