/*
 * A toolbar cell that wraps one BrushInfo command. It shows the command as an icon image, as a
 * color swatch drawn into a 64x64 bitmap, or as a text button, with a small notification badge
 * over the top-right quarter. The constructor builds the child views and listeners in setupView,
 * then refreshState applies the enabled alpha and the active visuals. executeCommand decides how a
 * tap reaches the ToolManager singleton: it ends a running tool, calls the text tool with its
 * data, opens a panel anchored to this item, or makes a plain invocation. The swatch bitmap
 * iconBitmap is shared by setcolordrawable, setColorActivate and drawColorIcon, which all redraw
 * onto it.
 */
package com.cyvatro.sketchbook.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.Tool2;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.ToggleAction;
import com.cyvatro.sketchbook.action.ToggleState;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.brush.BrushSizeListener;
import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.content.AnchorActionEvent;
import com.cyvatro.sketchbook.guide.GuideTarget;
import com.cyvatro.sketchbook.helpers.ActivityTracker;
import com.cyvatro.sketchbook.helpers.Analytics;
import com.cyvatro.sketchbook.helpers.StorageUtility;
import com.cyvatro.sketchbook.universal.history.CanvasManager;
import com.cyvatro.sketchbook.widgets.SBImageView;
import com.huahua.dd.c.R;

import java.io.IOException;
import java.io.InputStream;

public class ToolBarItem extends ViewGroup implements BrushSizeListener, GuideTarget {
	/**
	 * Supplies the icon ids, label and tool name that every method reads; only isCommandEnabled
	 * guards against it being null.
	 */
	private BrushInfo commandInfo = null;
	View toolView;
	private ImageView highlightIcon = null;
	private boolean active = false;
	/**
	 * Mutable swatch bitmap for color items. It is drawn on in place by setcolordrawable and
	 * setColorActivate, and replaced with a fresh copy by drawColorIcon.
	 */
	Bitmap iconBitmap = null;
	/**
	 * Size of the swatch bitmap and of the rectangle its border is stroked around.
	 */
	private int iconWidth = 64;
	private int iconHeight = 64;
	/**
	 * When true, setState draws a bordered copy of baseBitmap in the current palette color instead
	 * of switching icon resources.
	 */
	private boolean colorIconMode = false;
	private Bitmap baseBitmap = null;

	public ToolBarItem(Context context, BrushInfo command) {
		super(context);
		commandInfo = command;

		setupView(command);
		refreshState();
	}

	public void setupView(BrushInfo info) {
		// The icon id picks the kind of view: a real resource id gives an image, 0 gives a color
		// swatch, and any other value, including -1, gives a text button.
		if (commandInfo.getIcon() != -1 && commandInfo.getIcon() != 0) {
			ImageView imageView = new SBImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.setImageResource(commandInfo.getIcon());
			((SBImageView)imageView).applyIconStyle();
			toolView = imageView;
		} else if ( commandInfo.getIcon() == 0) {
			int initColor = ColorPalette.getInstance().getOriginalColor();
			Bitmap bmp = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
			// The copy is requested as mutable because setcolordrawable and setColorActivate draw
			// on it through a Canvas.
			iconBitmap = bmp.copy(bmp.getConfig(), true);
			setcolordrawable(initColor);

			ImageView imageView1 = new SBImageView(getContext());
			imageView1.setPadding(8, 8, 8, 8);
			imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView1.setImageBitmap(iconBitmap);
			toolView = imageView1;

			// Only the "ShowColors" tool registers for palette changes, even though any item with
			// icon 0 gets a swatch.
			setupColorListener();
		} else {
			Button button = new Button(getContext());
			button.setText(commandInfo.getLabel());
			button.setPadding(0, 10, 0, 0);
			toolView = button;
		}

		commandInfo.addListener(new ToolBarItemListener(this));
		commandInfo.addListener(new ToolBarItemStateListener(this));

		ActivityTracker tracker = new ActivityTracker(SketchBook.getInstance(), info.getLabel());
		ActivityTracker.attach(toolView, tracker);

		// The tool view is added before the badge, so the badge draws over it.
		addView(toolView);
		toolView.setOnClickListener(new ToolBarItemClickListener(this));

		highlightIcon = new ImageView(SketchBook.getInstance());
		highlightIcon.setImageResource(R.drawable.tb_notification);
		addView(highlightIcon);
		highlightIcon.setVisibility(View.GONE);
	}

	public void setHighlight(boolean flag) {
		if (flag)
			highlightIcon.setVisibility(View.VISIBLE);
		else
			highlightIcon.setVisibility(View.GONE);
	}

	/**
	 * Does nothing while the command is disabled, so active keeps its previous value until the
	 * next enabled call.
	 */
	public void setState(boolean activated) {
		if (isCommandEnabled()) {
			active = activated;

			if (active) {
				if (toolView instanceof SBImageView) {
					if (commandInfo.getActiveIcon() != -1) {
						Log.d("Tool Bar", "Active icon");
						if (!colorIconMode) {
							((SBImageView) toolView).setImageResource(commandInfo.getActiveIcon());
						} else
							drawColorIcon(ColorPalette.getInstance().getCurrentColor());
					}
					// For a swatch item this check runs after the icon switch above, so the bitmap
					// set by setColorActivate is what ends up shown.
					if (commandInfo.getIcon() == 0) {
						Log.d("Tool Bar", "Active color icon");
						setColorActivate(active);
					}
				}
			} else {
				if (toolView instanceof SBImageView) {
					// A swatch item (icon 0) also passes this check. The setImageResource(0) it
					// triggers is then replaced by setColorActivate below.
					if (commandInfo.getIcon() != -1)
					{
						if (!colorIconMode) {
							((SBImageView) toolView).setImageResource(commandInfo.getIcon());
						}else{
							drawColorIcon(ColorPalette.getInstance().getCurrentColor());
						}
					}
					if (commandInfo.getIcon() == 0) {
						Log.d("Tool Bar", "Active color icon");
						setColorActivate(active);
					}
				}
			}
		}
	}

	/**
	 * Builds the icon from a copy of baseBitmap with a 2px rounded border in the given color. A
	 * fully transparent color uses the palette's previous color instead, so a border is still
	 * drawn.
	 */
	void drawColorIcon(int color){
		iconBitmap = baseBitmap.copy(baseBitmap.getConfig(), true);
		Canvas canvas = new Canvas(iconBitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		RectF rect = new RectF(0,0,iconBitmap.getWidth(), iconBitmap.getHeight());
		canvas.drawBitmap(iconBitmap, 0, 0, paint);
		if(Color.alpha(color)==0)
			paint.setColor(ColorPalette.getInstance().getPreviousColor());
		else
			paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		// The inset is 2px on the left and top and 4px on the right and bottom. On a 64x64 bitmap
		// this gives the rectangle (2,2)-(60,60).
		rect.set(2, 2, iconBitmap.getWidth()-4, iconBitmap.getHeight()-4);
		canvas.drawRoundRect(rect,5,5,paint);
		SBImageView imageView =(SBImageView) toolView;
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setImageBitmap(iconBitmap);
	}

	@Override
	protected void onLayout(boolean arg0, int left, int top, int right,
			int bottom) {
		layoutChildren(right - left, bottom - top);
	}

	/**
	 * The tool view fills the item, and the badge takes the top-right quarter. For example, an
	 * 80x80 item puts the badge at (40,0)-(80,40).
	 */
	private void layoutChildren(int w, int h) {
		toolView.layout(0, 0, w, h);
		highlightIcon.layout(w / 2, 0, w, h / 2);
	}

	/**
	 * Runs the command, then, only when the internal marker exists, saves the canvas as a PNG
	 * named "displayimage" under the internal path.
	 */
	public void refresh() {
		executeCommand();
		if (StorageUtility.hasInternalMarker())
			CanvasManager.getInstance().saveAsPng(StorageUtility.getInternalPath() + "/" + "displayimage");
	}

	public void executeCommand() {
		ToolManager toolManager = ToolManager.getInstance();
		// Only tool types 0 and 1 can take the end-command or text-tool branches. Anything else
		// falls through to the panel or plain invocation below.
		if (isCommandActive()) {
			if (toolManager.isRunning(commandInfo.getToolName()) == true) {
				// End Command
				Log.d("SketchBook", "End command");
				// The extra argument 1 is what distinguishes ending a running tool from starting
				// it.
				toolManager.invokeCommand(commandInfo.getToolName(), commandInfo.getName(), 1);
				return;
			} else if (commandInfo.getToolName().contentEquals("TextTool")) {
				Log.d("SketchBook", "Call Text Tool");
				Tool2 tool = toolManager.getTool("TextTool");
				toolManager.invokeCommand(commandInfo.getToolName(), commandInfo.getName(), 4,
						tool.getData("SketchBook"));
				Analytics.logTapToInvoke(commandInfo.getToolName(), "singletap");
				return;
			}
		}

		if (isPanelCommand()) {
			AnchorActionEvent callback = new AnchorActionEvent(this);
			toolManager.invokeCommand(commandInfo.getToolName(), commandInfo.getName(), 4, callback);
			Analytics.logTapToInvoke(commandInfo.getToolName(), "singletap");
		} else {
			Log.d("SketchBook", "Invoke command:" + commandInfo.getToolName());
			toolManager.invokeCommand(commandInfo.getToolName(), commandInfo.getName());
			Analytics.logTapToInvoke(commandInfo.getToolName(), "singletap");
		}
	}

	/**
	 * True only for tool types 0 and 1.
	 */
	private boolean isCommandActive() {
		Tool2 tool = ToolManager.getInstance().getTool(commandInfo.getToolName());

		return tool.getType() == 0 || tool.getType() == 1;
	}

	/**
	 * Exact, case-sensitive names. Matching commands are invoked with 4 and an AnchorActionEvent
	 * that refers back to this item.
	 */
	private boolean isPanelCommand() {
		return commandInfo.getToolName().contentEquals("ShowEditorPanelAssist")
				|| commandInfo.getToolName().contentEquals("ShowBrushMode")
				|| commandInfo.getToolName().contentEquals("ShowPanelEditorAssist")
				|| commandInfo.getToolName().contentEquals("ShowPanelColorAssist");
	}

	private void setupColorListener() {
		if (commandInfo.getToolName().compareTo("ShowColors") == 0) {
			ColorPalette.getInstance().setListener(new ToolBarItemColorListener(this));
		}
	}

	/**
	 * Fills the swatch with the color when its alpha is non-zero. A fully transparent color draws
	 * the checkertile resource scaled into the 64x64 rectangle instead. Then it strokes a 6px
	 * border, blue (0x00b2ff) when active and white otherwise.
	 */
	final void setcolordrawable(int color) {
		Canvas canvas = new Canvas(iconBitmap);
		Paint paint = new Paint();
		RectF rect = new RectF(0,0,iconWidth, iconHeight);
		if(Color.alpha(color)!=0)
			canvas.drawColor(color);
		else{
			InputStream inAssets = getContext().getResources().openRawResource(R.drawable.checkertile);
			Drawable draw;
			try {
				// This BitmapDrawable constructor decodes the stream immediately, so the stream
				// can be closed in the finally block before the bitmap is used.
				draw = new BitmapDrawable(inAssets);
			} finally {
				try {
					inAssets.close();
				} catch (IOException e) {
				}
			}
			canvas.drawBitmap(((BitmapDrawable)draw).getBitmap(), null, rect, new Paint());
		}

		// This reads the field as it currently is, so during construction, when active is still
		// false, the border is white.
		if (active) {
			paint.setARGB(0xff, 0x00, 0xb2, 0xff);
		} else {
			paint.setARGB(0xff, 0xff, 0xff, 0xff);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		canvas.drawRoundRect(rect,2,2,paint);
	}

	/**
	 * Only restrokes the border over the existing pixels and never refills the swatch. It
	 * therefore relies on setcolordrawable having filled iconBitmap first. Both border colors are
	 * opaque, so the new border fully covers the old one.
	 */
	private void setColorActivate(boolean activate) {
		Canvas canvas = new Canvas(iconBitmap);
		Paint paint = new Paint();
		RectF rect = new RectF(0,0,iconWidth, iconHeight);

		if (activate) {
			paint.setARGB(0xff, 0x00, 0xb2, 0xff);
		} else {
			paint.setARGB(0xff, 0xff, 0xff, 0xff);
		}

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		canvas.drawRoundRect(rect,2,2,paint);

		SBImageView imageView = (SBImageView)toolView;
		imageView.setImageBitmap(iconBitmap);
	}

	@Override
	public void onSizeChanged(int color) {
		if (toolView != null && toolView instanceof SBImageView)
		{
			SBImageView imageView = (SBImageView)toolView;

			// Show the icon of the selected shape
			color = ShapeModeBar.clampShapeIndex(color);
			imageView.setImageResource(ShapeModeBar.getShapeResource(color, 1));
			commandInfo.setIcon(ShapeModeBar.getShapeResource(color, 1));
			commandInfo.setActiveIcon(ShapeModeBar.getShapeResource(color, 1));
		}
	}

	@Override
	public void onActiveGuideChanged(int color) {
		onSizeChanged(color);
	}

	/**
	 * An enabled command reapplies the current active visuals. A disabled command dims only image
	 * items, and text buttons keep their enabled state.
	 */
	public void refreshState() {
		if (isCommandEnabled()) {
			this.setEnabled(true);
			this.setState(active);
		} else if (toolView instanceof SBImageView) {
			this.setEnabled(false);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Disabled items are drawn at 30% opacity rather than hidden.
		float alpha = enabled ? 1.f : 0.3f;
		toolView.setAlpha(alpha);
	}

	/**
	 * A missing commandInfo means disabled, while a tool unknown to the ToolManager counts as
	 * enabled. Type 3 tools are cast to ToggleAction, and their toggle state decides when they
	 * have one; every other case returns true.
	 */
	final boolean isCommandEnabled() {
        if (commandInfo == null) {
            return false;
        }

        Tool2 tool = ToolManager.getInstance().getTool(commandInfo.getToolName());
        if (tool == null) {
        	return true;
        }

        if (tool.getType() == 3)
        {
            ToggleAction toggleTool = (ToggleAction) tool;
            ToggleState toggleState = toggleTool.getToggleState();
            if (toggleState != null)
            {
                return toggleState.isEnabled();
            }
        }

        return true;
	}
}
