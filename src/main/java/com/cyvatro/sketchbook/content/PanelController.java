/*
 * Shows and hides a full-height TextTransformContainer panel in a ContentView, hiding toolbars and
 * chrome while it is up. showPanel and hidePanel pair with the fullScreen flag and wire a canvas
 * transform tool; showTextPanel and hideTextPanel pair with the animating flag and wire a text
 * tool. Both pairs share the owner's single toolSelector field, which each hide call removes and
 * clears so the next show builds a fresh panel.
 */
package com.cyvatro.sketchbook.content;

import android.view.View;
import android.widget.FrameLayout;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.Tool2;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.editordialogs.TextTool;
import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.toolbar.TextTransformContainer;
import com.cyvatro.sketchbook.universal.canvas.tools.CanvasTransformTool;

class PanelController {

    final ContentView owner;
    /**
     * The view the panel is added to and removed from; owner holds the flags and the shared
     * toolSelector.
     */
    private ContentView container;

    public PanelController(ContentView owner, ContentView container) {
        super();
        this.owner = owner;
        this.container = container;
    }

    public void showPanel() {
        this.owner.fullScreen = true;
        this.hideChrome();
        // Builds a panel only when none exists; the transform controller is set only if the
        // current tool is a CanvasTransformTool, otherwise the panel has none.
        if (this.owner.toolSelector == null) {
            this.owner.toolSelector = new TextTransformContainer(this.container.getContext());
            Tool2 tool = ToolManager.getInstance().getCurrentTool();
            if (tool instanceof CanvasTransformTool) {
                this.owner.toolSelector.setTransformController((CanvasTransformTool)tool);
            }
        }

        // On a device CameraHelper reports as mobile the panel fills the width; elsewhere it takes
        // its content width.
        if (CameraHelper.isMobileDevice(this.container.getContext())) {
            this.container.addView(this.owner.toolSelector, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            this.container.addView(this.owner.toolSelector, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        this.owner.toolSelector.refreshSelection();
    }

    public void hidePanel() {
        this.owner.fullScreen = false;
        this.showChrome();
        if (this.owner.toolSelector != null) {
            this.owner.toolSelector.setVisibility(View.GONE);
            this.container.removeView(this.owner.toolSelector);
            // Clearing the field makes the next show call create a new panel rather than re-add a
            // removed one.
            this.owner.toolSelector = null;
        }

    }

    public void showTextPanel() {
        this.owner.animating = true;
        this.hideChrome();
        if (this.owner.toolSelector == null) {
            // The argument 2 is passed as is; the text listener comes from the TextTool's current
            // text item, so it is wired only when that tool is current.
            this.owner.toolSelector = new TextTransformContainer(this.container.getContext(), 2);
            Tool2 tool = ToolManager.getInstance().getCurrentTool();
            if (tool instanceof TextTool) {
                this.owner.toolSelector.setTransformController((TextTool)tool);
                this.owner.toolSelector.setOnTextChangedListener(((TextTool)tool).getTextItem().getTextChangeListener());
            }
        }

        this.container.addView(this.owner.toolSelector, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.owner.toolSelector.refreshSelection();
    }

    public void hideTextPanel() {
        // Leaves fullScreen untouched, so it only undoes showTextPanel.
        this.owner.animating = false;
        this.showChrome();
        if (this.owner.toolSelector != null) {
            this.owner.toolSelector.setVisibility(View.GONE);
            this.container.removeView(this.owner.toolSelector);
            this.owner.toolSelector = null;
        }

    }

    /**
     * The chrome container goes INVISIBLE, so it stays laid out.
     */
    public void hideChrome() {
        SketchBook.getInstance().setToolbarsVisible(false);
        this.owner.container.setVisibility(View.INVISIBLE);
    }

    /**
     * Undoes hideChrome; hidePanel and hideTextPanel both call it.
     */
    final void showChrome() {
        SketchBook.getInstance().setToolbarsVisible(true);
        this.owner.container.setVisibility(View.VISIBLE);
    }
}
