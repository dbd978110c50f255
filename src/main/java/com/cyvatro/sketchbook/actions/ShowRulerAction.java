package com.cyvatro.sketchbook.actions;

import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.ToggleAction;
import com.cyvatro.sketchbook.guide.GuideLineManager;

/**
 * Shows the ruler guide (shape mode 4), or hides it when it is shown.
 */
public class ShowRulerAction extends ToggleAction {
    private static final int RULER = 4;

    public ShowRulerAction() {
        super("ShowRuler");
    }

    @Override
    public boolean execute2(ActionEvent event) {
        GuideLineManager guides = GuideLineManager.getInstance();
        if (guides.isActive() && guides.getActiveId() == RULER) {
            guides.setActiveGuide(false, -1);
        } else {
            guides.setActiveGuide(true, RULER);
        }
        return true;
    }

    @Override
    public ActionEvent findAction(String name) {
        return null;
    }
}
