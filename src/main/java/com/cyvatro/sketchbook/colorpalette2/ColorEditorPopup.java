package com.cyvatro.sketchbook.colorpalette2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.brushui.BrushPanelContainer;
import com.cyvatro.sketchbook.coloreditor.ColorChangedListener2;
import com.cyvatro.sketchbook.coloreditor.ColorEditor;
import com.cyvatro.sketchbook.content.BrushColorBar;
import com.cyvatro.sketchbook.widgets.AnchoredPopup;
import com.cyvatro.sketchbook.widgets.ToolPanelPopup;
import com.huahua.dd.c.R;

/**
 * Popup hosting a color editor. Each show creates and adds a new color panel, and detachColorPanel
 * removes it again.
 */
public class ColorEditorPopup extends ToolPanelPopup {

	private ColorEditor colorEditor = null;
	ColorChangedListener2 listener = null;
	/**
	 * A single handler instance, so detachColorPanel removes the same listener that show2
	 * registered.
	 */
	private ColorChangedListener2 colorChangeHandler = new PopupColorChangeHandler(this);

	// panel that hosts the color editor while the popup is shown
	private BrushColorBar colorPanel;

	public ColorEditorPopup(Context context) {
		super(context);

		buildLayout(context);

		// The default listener stays until a caller replaces it, as ColorPalettePanel does.
		setListener(new PopupDefaultListener(this));
	}

	public void setListener(ColorChangedListener2 l) {
		listener = l;
	}

	/**
	 * Returns false before building anything if another anchored popup is showing.
	 */
	@Override
	public boolean show2(View anchor) {
		// don't show if other popups are already visible
		if (AnchoredPopup.isAnyShowing()) {
			return false;
		}

		// create the color panel
		colorPanel = SketchBook.getInstance().getSketchView()
				.showPopup(false, true);

		// attach the color editors
		colorPanel.attachEditors();

		// add the panel into the list tab
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Use the brush panel height for the color panel.
		lp.height = BrushPanelContainer.panelHeight;

		// Fill the panel into the list tab.
		addToList(colorPanel, lp);

		setTitle(R.string.title_color);

		colorEditor = colorPanel.getColorEditor();
		colorEditor.refreshColor();
		// The editor shown here only edits the color; its other editing modes are turned off.
		colorEditor.setSwatchEditable(false);
		colorEditor.setCopicEditable(false);
		colorEditor.setPanelEnabled(false);
		colorEditor.setOnColorChangedListener(colorChangeHandler);

		colorEditor.setOnDoubleClickListener(new EditorDoubleClickListener(this));

		// If the base popup fails to show, detachColorPanel undoes the panel attach and the
		// listener registration.
		if (super.show2(anchor)) {
			return true;
		} else {
			detachColorPanel();
			return false;
		}
	}

	public void bindListeners() {

		setArrowDirection(0);

	}

	private void buildLayout(Context context) {

		setArrowDirection(1);
		// The popup may take up to 98% of the available height.
		setMaxHeightRatio(0.98f);
		addListener(new PopupCloseListener(this));
	}

	void notifyListener(int color) {

		if (listener != null) {

			listener.onColorChanged(color);
		}
	}

	/**
	 * Reverses show2 and relies on it having run, since colorPanel and colorEditor are set there.
	 */
	final void detachColorPanel() {

		colorPanel.detachEditors();

		removeFromList(colorPanel);

		colorEditor.removeColorChangedListener(colorChangeHandler);
	}
}
