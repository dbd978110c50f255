/*
 * Opens a MainMenuPanel anchored at the toolbar item "ShowHelpPage", then hides the sketch view's
 * other UI. The panel is built once in the constructor. Before showing, execute2 pushes helpShown
 * to every BrushInfo registered under "ShowHelpPage".
 */
package com.cyvatro.sketchbook.content;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.action.ToggleAction;
import com.cyvatro.sketchbook.gallery.MainMenuPanel;

import java.util.LinkedList;

/**
 * The action to show the help page.
 */
public class ShowHelpPageAction extends ToggleAction {
    
    public MainMenuPanel helpGallery = null;
    private boolean helpShown = false;
    /**
     * default constructor
     */
    public ShowHelpPageAction() {
        super("ShowHelpPage");
        // ToggleAction's constructor runs first and calls createToggleState. That method is not
        // overridden here, so getToggleState returns null.
        helpGallery = new MainMenuPanel(SketchBook.getInstance());
    }

    @Override
    public boolean execute2(ActionEvent ev) {
        
        // This calls the class's own private method; ToggleAction's private initToggleState is a
        // separate method that is not overridden.
        initToggleState();
        helpGallery.show2(SketchBook.getInstance().getSketchView().getToolBar().findItem("ShowHelpPage"));
        
        ContentView sketchView = SketchBook.getInstance().getSketchView();
        if (sketchView != null) {
            sketchView.hideAll(true);
        }
        // Returns false after showing the help panel.
        return false;
    }
    
    @Override
    public ActionEvent findAction(String name) {
        return null;
    }

    private void initToggleState() {
        //notify all listeners
        LinkedList<BrushInfo> listeners = CommandManager.getInstance().getItems("ShowHelpPage");
        for (int i = 0; i < listeners.size(); i++)
            listeners.get(i).setActive(helpShown);
        
    }
    

}
