package com.cyvatro.sketchbook.actions;

import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.ToggleAction;
import com.cyvatro.sketchbook.guide.GuideLineManager;

/**
 * Hides the guide line that is shown, or shows the guide used last again (the ruler the first
 * time).
 */
public class ShowGuideAction extends ToggleAction {
    private static final int RULER = 4;

    public ShowGuideAction() {
        super("ShowGuide");
    }

    @Override
    public boolean execute2(ActionEvent event) {
        GuideLineManager guides = GuideLineManager.getInstance();
        if (guides.isActive()) {
            guides.setActiveGuide(false, -1);
        } else {
            guides.setActiveGuide(true, guides.getActiveId() != -1 ? guides.getActiveId() : RULER);
        }
        return true;
    }

    @Override
    public ActionEvent findAction(String name) {
        return null;
    }
}
