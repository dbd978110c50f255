/*
 * Shows a ToolPanelPopup holding the sketch view's BrushColorBar, letting the user edit brushes
 * and colors. activate proceeds only when no AnchoredPopup is showing, and adds the bar only once
 * brushes are restored and a current brush exists. After a successful show it records the
 * palette's current and previous colors. deactivate, which PanelCloseListener calls when the popup
 * closes, uses those colors to set the palette's previous color. Subclasses use the protected
 * constructor and the showBrushes and showColor flags to choose what the bar shows.
 */
package com.cyvatro.sketchbook.content;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.Action;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.brush.BrushManager;
import com.cyvatro.sketchbook.brushui.BrushPanelContainer;
import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.widgets.AnchoredPopup;
import com.cyvatro.sketchbook.widgets.ToolPanelPopup;
import com.huahua.dd.c.R;

import java.util.LinkedList;

/**
 * The action to show the brush and color editor panel.
 */
public class ShowEditorPanelAction extends Action {
    private boolean shown = false;
    /**
     * Current palette color captured when the popup was shown successfully.
     */
    private int previousColor = Color.BLACK;
    /**
     * Holds the palette's previous color saved on a successful show.
     */
    private int savedPreviousColor = Color.BLACK;

    protected boolean showBrushes = true;
    protected boolean showColor = true;

    /**
     * default constructor
     */
    public ShowEditorPanelAction() {
        super("ShowEditorPanelAssist");
    }

    protected ShowEditorPanelAction(String actionName) {
        super(actionName);
    }

    ToolPanelPopup panel = null;

    @Override
    public boolean isActive() {
        if (panel == null) {
            shown = false;
        } else {
            shown = panel.isShowing();
        }
        return shown;
    }

    @Override
    public boolean deactivate(ActionEvent ev) {
        shown = false;

        // restore the previous color
        int cur = ColorPalette.getInstance().getCurrentColor();
        // Example: black was current at show time and the user picked red. Red differs from black,
        // so black becomes the previous color. If the color never changed, the previous color
        // saved at show time is put back instead.
        if (previousColor != cur) {
            ColorPalette.getInstance().setPreviousColor(previousColor);
        } else {
            ColorPalette.getInstance().setPreviousColor(savedPreviousColor);
        }

        notifyListeners();
        return true;
    }

    @Override
    public boolean activate(ActionEvent ev) {
        // Returns true only when the feature bar was added, even if the popup then failed to show.
        boolean returnValue = false;

        if (!AnchoredPopup.isAnyShowing()) {
            shown = true;
            // The popup is created once and reused; each activation adds a fresh bar to its list.
            if (panel == null) {
                panel = new ToolPanelPopup(SketchBook.getInstance());
                panel.setMaxHeightRatio(0.98f);
            }
            // Local copies are read once, so the values passed to showPopup and used for the title
            // stay consistent.
            final boolean showBrushes = this.showBrushes;
            final boolean showColor = this.showColor;

            if (BrushManager.getInstance().isRestored()
                    && BrushManager.getInstance().getCurrentBrush() != null) {
                final BrushColorBar featureBar = SketchBook.getInstance().getSketchView()
                        .showPopup(showBrushes, showColor);

                featureBar.attachEditors();
                featureBar.setBrushEditorEnabled(false);

                panel.setArrowDirection(0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The fixed BrushPanelContainer.panelHeight replaces the WRAP_CONTENT height given
                // above.
                params.height = BrushPanelContainer.panelHeight;
                panel.addToList(featureBar, params);
                // The brushes title wins when both flags are set; with both false, no title is set
                // here.
                if (showBrushes)
                    panel.setTitle(R.string.title_brushes);
                else if (showColor) {
                    panel.setTitle(R.string.title_color);
                }

                // Each activation registers its own close listener bound to this particular bar.
                panel.addListener(new PanelCloseListener(this, featureBar));

                AnchorActionEvent anchorEvent = null;
                try {
                    anchorEvent = (AnchorActionEvent) ev;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (anchorEvent != null) {

                    // If the popup does not show, the bar's setup is undone and it is removed, so
                    // the next activation starts with an empty list. Colors are not recorded in
                    // that case.
                    if (!panel.show2(anchorEvent.getAnchor())) {
                        featureBar.detachEditors();
                        featureBar.startBrushEditor();
                        if (panel != null)
                            panel.removeFromList(featureBar);
                    } else {
                        previousColor = ColorPalette.getInstance().getCurrentColor();
                        savedPreviousColor = ColorPalette.getInstance().getPreviousColor();
                    }

                    // The other UI is hidden whether or not the popup actually showed.
                    ContentView sketchView = SketchBook.getInstance().getSketchView();
                    if (sketchView != null) {
                        sketchView.hideAll(true);
                    }

                }

                notifyListeners();

                returnValue = true;
            }
        }
        return returnValue;
    }

    @Override
    public ActionEvent findAction(String name) {
        return null;
    }

    private void notifyListeners() {

        // notify all listeners
        LinkedList<BrushInfo> listeners = CommandManager.getInstance().getItems("ShowEditorPanelAssist");
        for (int i = 0; i < listeners.size(); i++) {
            // The item named "ShowBrushes_MM" is left untouched; every other item mirrors the
            // shown flag.
            if (!listeners.get(i).getName().contentEquals("ShowBrushes_MM"))
                listeners.get(i).setActive(shown);
        }
    }

}
