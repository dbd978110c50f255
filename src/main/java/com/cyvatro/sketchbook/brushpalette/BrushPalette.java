/*
 * Shows a vertical strip of brush buttons built from the names in BrushPaletteStore, with a pin
 * button beside it. The pinned state is the palette's selectable flag and is saved under
 * "brushpalette_pin". When pinned, showing and hiding only toggle visibility; when unpinned, the
 * strip slides in or out sideways. updateLayout places the strip and the pin button relative to
 * each other through view ids 1 and 2, in one of four styles. Choosing a brush in the popup
 * replaces the selected slot's brush, then saves the slot list and the current brush.
 */
package com.cyvatro.sketchbook.brushpalette;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.brush.BrushManager;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.action.ToggleAction;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.brushui.CommandButton;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.widgets.PaletteLayout;
import com.huahua.dd.c.R;

import java.util.List;

public class BrushPalette extends RelativeLayout {
	
	/**
	 * Style codes read by updateLayout, which also handles raw codes 3 and 4.
	 */
	private final int STYLE_DEFAULT = 1;
	private final int STYLE_ALT = 2;
	
	/**
	 * Given in dp; initViews converts these three sizes to pixels in place.
	 */
	private int itemWidth = 44;
	private int itemHeight = 44;
	private int itemMargin = 4;
	/**
	 * Replaced by the palette_height_vertical dimension in initViews and updateLayout before any
	 * layout uses it.
	 */
	private int paletteHeight = 515;
	private int layoutStyle = STYLE_DEFAULT;
	
	public BrushPalette(Context context) {
		super(context);
		
		// At this point palette and pinButton are null, so updateLayout only reads the height;
		// initViews lays the views out again afterwards.
		setStyle(STYLE_DEFAULT); // default style
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
		initViews();
	}
	
	private ImageView pinButton = null;
	private PaletteLayout palette = null;
	private BrushPalettePopup brushMenu = null;
	
	public boolean isPinned() {
		// Pinned means the palette is selectable; the method returns false before the palette
		// exists.
		return this.palette != null ? palette.isSelectable() : false;
	}
	
	/**
	 * The preference is written only when the value changes, and commit writes it synchronously.
	 * The pin icon is refreshed on every call.
	 */
	public void setPinned(boolean pin) {
		if (palette != null)
		{
			if (pin != palette.isSelectable()) {
				palette.setSelectable(pin);
				// persist the pin state
				SharedPreferences settings = SketchBook.getInstance().getPreferences(Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("brushpalette_pin", pin);
				editor.commit();
			}

			if (palette.isSelectable()) {
				pinButton.setImageResource(R.drawable.palettepin);
			} else {
				pinButton.setImageResource(R.drawable.paletteunpin);
			}			
		}
	}
	
	public void hidePalette(boolean hide) {
		// Only a false argument acts: it unpins and then hides. True does nothing.
		if (hide == false) {
			setPinned(hide);
			showPalette(false);
		}
	}
	
	public void setStyle(int style) {
		this.layoutStyle = style;
		updateLayout();
	}
	
	public void slidePinButton(boolean visible) {
		if (visible)
		{
			// When sliding in, the pin button is hidden first.
			pinButton.setVisibility(View.INVISIBLE);
			animateSlide(true);
		} else {
			animateSlide(false);
		}
	}
	
	public void showPalette(boolean show) {
		if (show) {
			if (isPinned()) {
				pinButton.setVisibility(View.VISIBLE);
				setVisibility(View.VISIBLE);
			} else {
				animateSlide(show);
			}
		} else {
			if (isPinned()) {
				pinButton.setVisibility(View.INVISIBLE);
			} else {
				animateSlide(show);
			}
		}
	}
	
	/**
	 * Offsets use the measured width. For a width of 60 px, showing slides from -60 to 0 and
	 * hiding slides from 0 to -60. An unmeasured view has width 0, so no motion is seen.
	 * SlideAnimationListener receives the direction.
	 */
	private void animateSlide(boolean show) {
		
		int fromXDelta = 0;
		int toXDelta = 0;
		
		if (show) {
			fromXDelta = -1*getMeasuredWidth();
		} else {
			toXDelta = -1*getMeasuredWidth();
		}
		
		TranslateAnimation slideAnim = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
		slideAnim.setDuration(200);
		slideAnim.setAnimationListener(new SlideAnimationListener(this, show));
		startAnimation(slideAnim);
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		// Re-reading the height dimension lets the layout follow resource changes such as
		// orientation.
		updateLayout();
	}
		

	private BrushItemCallback longClickCallback = null;
	
	/**
	 * Names missing from CommandManager are skipped without a view. The key is the slot index that
	 * replaceSelectedCmd later writes back to the store.
	 */
	private void addBrushItem(int key, String brush, LinearLayout.LayoutParams params) {
		if (brush != null) {
			BrushInfo brushInfo = CommandManager.getInstance().getCommand(brush);
			if (brushInfo != null) {
				BrushPaletteItem item = new BrushPaletteItem(getContext(), brushInfo);
				item.setKey(key);
				item.setLongClickCallback(longClickCallback);
				palette.addContentView(item, params);
				item.setPalette(palette);
			}
		}
	}
	
	private void initViews() {
						
		itemWidth = DisplayUtils.toPixels(itemWidth);
		itemHeight = DisplayUtils.toPixels(itemHeight);
		itemMargin = DisplayUtils.toPixels(itemMargin);
		paletteHeight = getResources().getDimensionPixelSize(R.dimen.palette_height_vertical);
		
		if (palette == null) {
			palette = new BrushItemPalette(this, getContext());
			// Ids 1 and 2 are targets of the RIGHT_OF and BELOW rules in updateLayout.
			palette.setId(1);
			palette.setSelectable(false);
			addView(palette);
		}
		
		if (pinButton == null) {
			pinButton = new ImageView(getContext());
			pinButton.setId(2);
			pinButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
			pinButton.setImageResource(R.drawable.paletteunpin);
			addView(pinButton);
			
			pinButton.setOnClickListener(new PinClickListener(this));
			
			// Restores the saved pin state, which also sets the matching pin icon.
			setPinned(SketchBook.getInstance().getPreferences(Activity.MODE_PRIVATE).getBoolean("brushpalette_pin", false));

			// A pinned palette starts visible with its pin button hidden; an unpinned one starts
			// invisible until showPalette slides it in.
			if (isPinned()) {
				pinButton.setVisibility(View.INVISIBLE);
				setVisibility(View.VISIBLE);
			} else {
				setVisibility(View.INVISIBLE);
			}
		}

		if (longClickCallback == null) {
			longClickCallback = new PaletteItemCallback(this);
		}
		
		// Each initViews call registers another listener.
		BrushManager.getInstance().addChangeListener(
				new PaletteBrushChangeListener(this));

		populateItems();
		
		updateLayout();
	}
	
	/**
	 * The first item gets a doubled top margin and the last a doubled bottom margin. With a 4 px
	 * margin and three items, the gaps are 8 at the top, 8 between items and 8 at the bottom. A
	 * single item takes the first branch: 8 on top and 4 below.
	 */
	private void populateItems() {
		
		List<String> brushes = BrushPaletteStore.getInstance().getBrushes();
		int numItems = brushes.size();
		
		for (int i=0; i < numItems; i++)
		{
			String brush = brushes.get(i);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
			
			if (i == 0) {
				params.topMargin = itemMargin*2;
				params.bottomMargin = itemMargin;
			}
			else if (i == numItems-1) {
				params.topMargin = itemMargin;
				params.bottomMargin = itemMargin*2;
			} else {
				params.topMargin = itemMargin;
				params.bottomMargin = itemMargin;
			}

			addBrushItem(i, brush, params);
		}
	}
	
	/**
	 * Goes through the "PinBrushPalette" toggle tool rather than calling setPinned; nothing
	 * happens if that tool is not registered.
	 */
	final void togglePin() {
		final String cmdId = "PinBrushPalette";
		ToggleAction cmd = (ToggleAction)ToolManager.getInstance().getTool(cmdId);
		if (cmd != null) {
			cmd.execute2(cmd.findAction(cmdId));
		}
	}
	
	/**
	 * Ignores views other than CommandButton and does nothing when no slot is selected. Otherwise
	 * it updates the item, then the store slot, invokes the command, and saves the slot list and
	 * the current brush.
	 */
	public void replaceSelectedCmd(View view) {
		if (view == null || !(view instanceof CommandButton)) {
			return;
		}
		
		BrushInfo cmd = ((CommandButton)view).getCmdView();
		BrushPaletteItem selectedItem = (BrushPaletteItem)palette.getSelected();
		
		if (selectedItem != null) {
			selectedItem.setCmdView(cmd);
			BrushPaletteStore.getInstance().setBrush(selectedItem.getKey(), cmd.getName());
			
			ToolManager.getInstance().invokeCommand(cmd.getToolName(), cmd.getName());
			BrushPaletteStore.getInstance().savePreferred();
			BrushManager.getInstance().saveCurrent();
		}
	}
	
	/**
	 * Clears the saved slot list and reloads the asset defaults, then rebuilds every item view.
	 */
	final void reload() {
		BrushPaletteStore.getInstance().resetPreferred();
		palette.clearContent();
		populateItems();
	}
	
	/**
	 * The popup is created once and reused; it is shown again only if it is not already showing.
	 */
	synchronized void showBrushMenu(View anchor) {
		if (brushMenu == null) {
			brushMenu = new BrushPalettePopup(getContext());
		}
		
		if (!brushMenu.isShowing()) {
			brushMenu.show2(anchor);
		}
	}
	
	/**
	 * In style 1 the pin sits right of the palette at the top, and in style 2 the palette sits
	 * right of the pin. In style 3 the pin sits below the palette, and in style 4 the palette sits
	 * below the pin. Styles 1 and 2 fix the palette height from the dimension, while 3 and 4 wrap
	 * content. Nothing is placed until pinButton exists.
	 */
	private void updateLayout() {
		if (palette != null)
			palette.setStyle(layoutStyle);
		
		paletteHeight = getResources().getDimensionPixelSize(R.dimen.palette_height_vertical);
		if (pinButton != null)
		{
			if (layoutStyle == STYLE_DEFAULT) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						paletteHeight);
				palette.setLayoutParams(params);
				
				params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.RIGHT_OF, 1);
				pinButton.setLayoutParams(params);
			}
			else if (layoutStyle == STYLE_ALT) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				pinButton.setLayoutParams(params);
				
				params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						paletteHeight);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.RIGHT_OF, 2);
				palette.setLayoutParams(params);
			}
			else if (layoutStyle == 3) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				palette.setLayoutParams(params);
				
				params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.BELOW, 1);
				pinButton.setLayoutParams(params);
			}
			else if (layoutStyle == 4) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				pinButton.setLayoutParams(params);
				
				params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.BELOW, 2);
				palette.setLayoutParams(params);
			}
		}
	}
}
