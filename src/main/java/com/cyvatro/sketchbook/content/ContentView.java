/*
 * Root frame layout of the drawing screen. It holds a grey canvas holder that contains the canvas
 * host, and a container with the toolbar, palettes, marking menu, layer editor and active tool
 * widget; the action icon sits on top. The constructor builds the container and holder, and
 * initCanvas and initLayout attach them. Because later children of a FrameLayout draw above
 * earlier ones, the order of addView calls sets the stacking. Editors, popups and the canvas
 * overlay are created on first use. A count of touch targets decides whether the next down touch
 * on the container closes every open control.
 */
package com.cyvatro.sketchbook.content;

import android.graphics.Rect;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.Action;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.brush.BrushManager;
import com.cyvatro.sketchbook.brushpalette.BrushPalette;
import com.cyvatro.sketchbook.brushui.BrushEditorState;
import com.cyvatro.sketchbook.brushui.BrushPanelContainer;
import com.cyvatro.sketchbook.colorpalette2.ColorPalettePanel;
import com.cyvatro.sketchbook.coloreditor.ColorEditor;
import com.cyvatro.sketchbook.coloreditor.ColorEditorState;
import com.cyvatro.sketchbook.helpers.Analytics;
import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.helpinfo.PreferenceStore;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.layereditor.LayerEditor;
import com.cyvatro.sketchbook.radialmenu.MarkingMenuCorner;
import com.cyvatro.sketchbook.radialmenu.RadialButton;
import com.cyvatro.sketchbook.radialmenu.RadialMenu;
import com.cyvatro.sketchbook.guide.GuideLineManager;
import com.cyvatro.sketchbook.toolbar.ActiveToolWidget;
import com.cyvatro.sketchbook.toolbar.ShapeModeBar;
import com.cyvatro.sketchbook.toolbar.TextTransformContainer;
import com.cyvatro.sketchbook.toolbar.ToolbarView;
import com.cyvatro.sketchbook.universal.canvas.CanvasFactory;
import com.cyvatro.sketchbook.universal.canvas.CanvasHost;
import com.cyvatro.sketchbook.universal.canvas.TouchAreaListener;
import com.cyvatro.sketchbook.universal.canvas.tools.CanvasOverlay;
import com.cyvatro.sketchbook.universal.canvas.interaction.CanvasInteraction;
import com.huahua.dd.c.R;

import java.util.ArrayList;

public class ContentView extends FrameLayout {
	/**
	 * Set by initCanvas. setMarkingMenuVisible, animateOrientationChange and
	 * RotateScaleAnimatorListener use it without a null check, so initCanvas must run before them.
	 */
	protected CanvasHost canvas = null;
	protected BrushPanelContainer brushEditor = null;
	protected BrushEditorState brushEditorState = new BrushEditorState();
	protected ColorEditor colorEditor = null;
	protected ColorEditorState colorEditorState = new ColorEditorState();
	/**
	 * Bar used when both editors are requested, or neither; created lazily in selectPopup.
	 */
	protected BrushColorBar popupContainer = null;
	/**
	 * Bar used when only the brush editor is requested.
	 */
	protected BrushColorBar brushContainer = null;
	/**
	 * Bar used when only the color editor is requested.
	 */
	protected BrushColorBar colorContainer = null;
	protected ToolbarView toolBar = null;
	protected TextTransformContainer toolSelector = null;
	protected RadialMenu markingMenu = null;
	protected LayerEditor layerEditor = null;
	protected FrameLayout container = null;
	protected EdgeTouchLayout canvasHolder = null;
    protected ColorPalettePanel colorPalette = null;
	protected BrushPalette brushPalette = null;
	protected ShapeModeBar brushModeBar = null;
	protected CanvasOverlay canvasOverlay = null;
	protected ActiveToolWidget activeToolWidget = null;
	protected ImageView markingMenuAffordance = null;
	protected ImageButton actionButton = null;
	/**
	 * While true, onLayout skips positioning children, so they keep their last frames.
	 */
	private boolean layoutLocked = false;
	private boolean ready = false;
	/**
	 * While true, setToolBarExpanded does nothing and isToolBarShown reports false.
	 */
	private boolean paletteHidden = false;
	
	protected View placeholder = null;
	/**
	 * When either flag is true, handleMarkingMenuTouch ignores corner taps.
	 */
	boolean fullScreen = false;
	boolean animating = false;
	
	/**
	 * Stays equal to the size of touchTargets, because add and remove change it only when the list
	 * itself changes, and reset zeroes both.
	 */
	private int touchCount = 0;
	/**
	 * Reused on every hit test so no rectangle is allocated per touch.
	 */
	private RectF brushPaletteBounds = new RectF();
    private RectF colorPaletteBounds = new RectF();
	private TouchAreaListener brushPaletteTouchListener = null;
	private TouchAreaListener colorPaletteTouchListener = null;
	private PanelController gestureHandler = null;
	/**
	 * Raw list compared with equals; holds each target at most once.
	 */
	private ArrayList touchTargets = new ArrayList();

	/**
	 * Package-private so FadeAnimationListener can toggle its visibility.
	 */
	ImageView actionIcon = null;
	
	private AnimationSet actionIconAnimation = null;

	public ContentView(Context context) {
		super(context);

		this.setId(ViewIds.CONTENT);
		
		gestureHandler = new PanelController(this, this);

		container = new FrameLayout(this.getContext());
		// Down and outside touches on the container may close menus before anything else handles
		// them.
		container.setOnTouchListener(new ContentTouchListener(this));
		
		canvasHolder = new EdgeTouchLayout(getContext());
		canvasHolder.setBackgroundColor(0xFF808080);
		// Corner double taps on the canvas holder reach handleMarkingMenuTouch.
		canvasHolder.setOnDoubleClickListener(new MarkingMenuTouchListener(this));
	}
	
	/**
	 * The container must be attached before the init helpers add controls to it. These controls
	 * stack in call order: toolbar, palettes, then marking menu and its affordance.
	 */
	public void initLayout() {
		this.addView(container, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		initToolBar();
		initBrushModeBar();
		initBrushPalette();
        initColorPalette();
		initMarkingMenu();

        // Must follow the palette init calls, because setPaletteVisibility skips palettes that are
        // still null.
        setPaletteVisibility(SketchBook.getInstance().isPaletteVisible());

        // Added to this view after the container, so the icon draws above every control.
        initActionIcon();
 
		// active tool widget goes below the other controls (index 0)
		FrameLayout.LayoutParams activeToolParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		activeToolParams.gravity = Gravity.CENTER_HORIZONTAL;
		// Places the widget just below the toolbar height.
		activeToolParams.topMargin = getActionBarHeight();
		activeToolWidget = new ActiveToolWidget(this.getContext());
		activeToolWidget.setVisibility(View.INVISIBLE);
		container.addView(activeToolWidget, 0, activeToolParams);
		
		// Set last, so isReady reports true only after every control exists.
		ready = true;
	}

    /**
     * Unavailable commands show at 30% opacity. Replaying the fade lets FadeAnimationListener show
     * the icon at start and hide it at end. Needs initLayout to have run.
     */
    public void showIcon(int resId, boolean available) {
        actionIcon.setAlpha(available? 1f: 0.3f);
        actionIcon.setImageResource(resId);
        actionIcon.startAnimation(actionIconAnimation);
    }

    private void initActionIcon() {
        Context context = this.getContext();

        actionIcon = new ImageView(context);

        actionIcon.setBackgroundResource(R.drawable.brush_item_bk_normal);
        actionIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        FrameLayout.LayoutParams actionIconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 44dp square centered on the whole view, not on the container.
        actionIconParams.width = DisplayUtils.toPixels(44);
        actionIconParams.height = DisplayUtils.toPixels(44);
        actionIconParams.gravity = Gravity.CENTER;

        this.addView(actionIcon, actionIconParams);

        // Hidden until the fade animation starts.
        actionIcon.setVisibility(View.INVISIBLE);

        actionIconAnimation = (AnimationSet) AnimationUtils.loadAnimation(this.getContext(), R.anim.action_icon_fade);
        actionIconAnimation.setAnimationListener(new FadeAnimationListener(this));
    }

    public boolean isReady() {
        return ready;
    }
	
	public void setLayoutLocked(boolean locked) {
		layoutLocked = locked;
	}
	
	/**
	 * The caller owns the returned dialog and must dismiss it.
	 */
	public Dialog showProgressDialog(String message) {
		Log.d("Content", "Show Dialog");
		// create dialog to display loading message
		ProgressDialog progressDialog = new ProgressDialog(this.getContext());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		progressDialog.show();
		return progressDialog;
	}

	/**
	 * Creates any requested editor that is missing. Whenever the color editor exists it is
	 * re-enabled and given a fresh double-click listener, even if only the brush editor was asked
	 * for. All three bars are then emptied before selectPopup fills one.
	 */
	public BrushColorBar showPopup(boolean showBrushEditor, boolean showColorEditor) {
 		
		if (showColorEditor && colorEditor == null)
			initColorEditor();
		
        if (colorEditor != null)  {
            colorEditor.setPanelEnabled(true);
            colorEditor.setOnDoubleClickListener(new BackToCanvasListener(this));
        }
                
		if (showBrushEditor && brushEditor == null) {
			initBrushEditor();
		}
		
		if (popupContainer != null)
			popupContainer.removeAllViews();
		if (brushContainer != null)
			brushContainer.removeAllViews();
		if (colorContainer != null)
			colorContainer.removeAllViews();

		return selectPopup(showBrushEditor, showColorEditor);
	}

	public void setToolBarExpanded(boolean show, boolean animated) {
		// Does nothing if the toolbar is missing or the palette is hidden.
		if (toolBar != null && !paletteHidden) {
			if (show)
				toolBar.expand(animated);
			else
				toolBar.collapse(animated);				
		}
	}
	
	/**
	 * Hiding expands the toolbar at once, without animation. Unhiding changes nothing until the
	 * next setToolBarExpanded call.
	 */
	public void setPaletteHidden(boolean hidden) {
		paletteHidden = hidden;
		if (hidden && toolBar != null)
			toolBar.expand(false);
	}
	
	public void setMarkingMenuVisible(boolean show) {
		// Opens or closes the palettes together with the menu, but only when palettes are enabled
		// globally.
		updatePaletteVisibility(show);
		// Toggles the menu only when its state differs from the request.
		if (markingMenu != null && markingMenu.isMenuVisible() != show) {
			markingMenu.setVisibility(View.VISIBLE);
			markingMenu.setOpen(show);
			bringChildToFront(markingMenu);
		}
		// The canvas accepts no touches while the menu is open.
		if (show)
			canvas.disableTouch();
		else
			canvas.enableTouch();
	}
	
	public void updatePaletteVisibility(boolean show) {
		// When palettes are turned off globally, the open state is left untouched.
		if (SketchBook.getInstance().isPaletteVisible()) {
			setBrushPaletteOpen(show);
            setColorPaletteOpen(show);
        }
	}

	public void toggleMarkingMenu() {
		// Runs the ShowLayers action first when the layer editor is showing. Requires initLayout,
		// because markingMenu is used without a null check.
		if (isLayerEditorShown()) {
			Action actionContainer = (Action) ToolManager.getInstance().getTool("ShowLayers");
			if(actionContainer != null){
				actionContainer.execute(actionContainer.findAction("ShowLayers"));
			}
		}

		if (markingMenu.isMenuVisible())
			hideAll(false);
		else			
			showAll();
		
        Analytics.logShowMarkingMenu();
	}

	// show all controls
	public void showAll() {
		// Registering this view makes touchCount 1. The next down touch on the container then sees
		// hasNoTouches false and calls reset, which closes everything.
		addTouchTarget(this);
		setToolBarExpanded(true, true);		
		setMarkingMenuVisible(true);
	}

	// hide the controls; the toolbar stays expanded when keepToolBar is set
	public void hideAll(boolean keepToolBar) {
		removeTouchTarget(this);
		// The collapse is animated only if the marking menu is still open. That check must come
		// before the menu is closed below, because afterwards isMarkingMenuVisible would always be
		// false.
		if (isToolBarShown() && !keepToolBar) {
			if (isMarkingMenuVisible())
				setToolBarExpanded(false, true);
			else
				setToolBarExpanded(false, false);
		}
		if (isMarkingMenuVisible())
			setMarkingMenuVisible(false);
		if (isLayerEditorShown())
			setLayerEditorVisible(false);
	}

	public void toggleLayerEditor() {
		if (isLayerEditorShown())
			setLayerEditorVisible(false);
		else
			setLayerEditorVisible(true);
	}
	
	public void setLayerEditorVisible(boolean visible) {
        boolean isPalettesVisible = SketchBook.getInstance().isPaletteVisible();
		// Creates the editor on first show, then hides the other controls but keeps the toolbar.
		if(visible) {
            if(layerEditor == null)
                initLayerEditor();
            
			//Hide the other controls
            hideAll(true);
			
			layerEditor.showPanel();
			//Hide palette pins
            if(brushPalette != null && brushPalette.isPinned() && isPalettesVisible)
				brushPalette.slidePinButton(false);
            if(colorPalette != null && colorPalette.isPinned() && isPalettesVisible)
                colorPalette.setPinHidden(false);
		}
		else {
            if(layerEditor != null)		
                layerEditor.hidePanel();
            //Show pins if pinned palettes
            if(brushPalette != null && brushPalette.isPinned() && isPalettesVisible)
                brushPalette.slidePinButton(true);
            if(colorPalette != null && colorPalette.isPinned() && isPalettesVisible)
                colorPalette.setPinHidden(true);
		}
	}
    
    public void setPaletteVisibility(boolean set) {
        // Showing reveals only pinned palettes; hiding hides both whether pinned or not. INVISIBLE
        // keeps their layout space.
        if(set) {
            if(brushPalette != null && brushPalette.isPinned())
                brushPalette.setVisibility(View.VISIBLE);
            if(colorPalette != null && colorPalette.isPinned())
                colorPalette.setVisibility(View.VISIBLE);
        }
        else {
            if(brushPalette != null)
                brushPalette.setVisibility(View.INVISIBLE);
            if(colorPalette != null)
                colorPalette.setVisibility(View.INVISIBLE);
        }
    }

	public void setBrushPaletteOpen(boolean visible) {
		if(brushPalette != null) {
			if(visible)
				brushPalette.showPalette(true);
			else
				brushPalette.showPalette(false);
		}
	}

	public void setColorPaletteOpen(boolean visible) {
        if(colorPalette != null) {
            if(visible)
                colorPalette.setVisibleAnimated(true);
            else
                colorPalette.setVisibleAnimated(false);
        }
    }
	
	/**
	 * Returns true only when an overlay exists and its visibility is not locked. Hidden means
	 * GONE.
	 */
	public boolean setCanvasOverlayVisible(boolean visible) {
		boolean ret = false;
		if(canvasOverlay != null) {
			if(!canvasOverlay.isVisibilityLocked()) {
				if(visible)
					canvasOverlay.setVisibility(View.VISIBLE);
				else
					canvasOverlay.setVisibility(View.GONE);
				ret = true;
			}
		}
		return ret;
	}
	
	public void addToCanvas(View view, FrameLayout.LayoutParams layoutParams) {
		if (view != null)
			canvasHolder.addView(view, layoutParams);
	}
	
	public void removeFromCanvas(View view) {
		if (view != null)
			canvasHolder.removeView(view);
	}
	
	/**
	 * The overlay is reference counted and created on the first reference. Index 1 puts it
	 * directly above the holder's first child. ViewGroup throws IndexOutOfBoundsException if the
	 * holder has no child yet, so initCanvas must run first.
	 */
	public boolean addOverlayRef(Object user) {
		if (canvasOverlay == null) {
			canvasOverlay = new CanvasOverlay(getContext());
			canvasHolder.addView(canvasOverlay, 1, new FrameLayout.LayoutParams(
            		ViewGroup.LayoutParams.MATCH_PARENT,
            		ViewGroup.LayoutParams.MATCH_PARENT));
		}
		canvasOverlay.addRef(user);
		return true;
	}
	
	public boolean removeOverlayRef(Object user) {
		if (canvasOverlay != null) {
			canvasOverlay.removeRef(user);
			// The last removed reference detaches the overlay and drops it. A later addOverlayRef
			// builds a new one. The method returns true in every case.
			if (canvasOverlay.getRefCount() < 1) {
				canvasHolder.removeView(canvasOverlay);
				canvasOverlay = null;
			}
		}
		return true;
	}
	
	public ShapeModeBar getBrushModeBar() {
		return brushModeBar;
	}
	
	public ToolbarView getToolBar() {
		return toolBar;
	}
	
	public LayerEditor getLayerEditor() {
		return layerEditor;
	}
	
	public BrushPanelContainer getBrushEditor() {
		return brushEditor;
	}

	public BrushPalette getBrushPalette() {
		return brushPalette;
	}
    
    public ColorPalettePanel getColorPalette() {
        return colorPalette;
    }
	
	public ActiveToolWidget getActiveToolWidget() {
		return activeToolWidget;
	}
	
	public CanvasHost getCanvas() {
		return canvas;
	}
	
	public RadialMenu getMarkingMenu() {
		return markingMenu;
	}
	
	public CanvasOverlay getCanvasOverLay () {
		return canvasOverlay;
	}
	
	public boolean isMarkingMenuVisible() {
		return markingMenu == null ? false : markingMenu.isMenuVisible();
	}
	
	public boolean isLayerEditorShown() {
		return layerEditor == null? false: layerEditor.isPanelVisible();
	}
	
	public boolean isToolBarShown() {
		// Reports false while the palette is hidden, even when the toolbar itself is visible.
		return toolBar != null && !paletteHidden && toolBar.getVisibility() == View.VISIBLE;
	}

    public boolean isAnimating() {
    	return animating;
    }
    
    public boolean isFullScreen(){
    	return fullScreen;
    }
    
	// touch target support
	public boolean hasNoTouches() {
		return touchCount <= 0;
	}
	
	public void addTouchTarget(Object target) {
		// Adding a target twice leaves the count unchanged.
		if (!touchTargets.contains(target)) {
			touchTargets.add(target);
			touchCount++;
		}
	}
	
	public void removeTouchTarget(Object target) {
		// Removing a target that is not registered does nothing, so touchCount never goes below
		// zero here.
		if (touchTargets.contains(target)) {
			touchTargets.remove(target);
			touchCount--;
		}
	}
	
	public void reset() {
		// Clears the targets before hideAll, so hideAll's removeTouchTarget finds nothing to
		// remove.
		touchCount = 0;
		touchTargets.clear();
		hideAll(false);
	}
	
	/**
	 * gestureHandler is assigned in the constructor and never cleared. This method and stopGesture
	 * therefore return true.
	 */
	public boolean startGesture() {
		if (gestureHandler != null) {
			gestureHandler.hideChrome();
			return true;
		}
		else
			return false;
	}
	
	public boolean stopGesture() {
		if (gestureHandler != null) {
			gestureHandler.showChrome();
			return true;
		}
		else
			return false;
	}

	public void refreshMarkingMenu() {
		if (markingMenu != null)
			markingMenu.refreshCorners();
	}

	public int getActionBarHeight() {
		return ToolbarView.getToolbarHeightDPI();
	}
	
	public void setGestureActive(boolean active) {
		if (active)
			gestureHandler.showPanel();
		else
			gestureHandler.hidePanel();
	}
	
	public void setGestureSuspended(boolean suspended) {
		if (suspended)
			gestureHandler.showTextPanel();
		else
			gestureHandler.hideTextPanel();
	}
	
	/* Animates the switch to a canvas of size sw x sh: a placeholder view of the
	 * current canvas size is added on top of the canvas, rotated towards the new
	 * orientation and scaled from the fitting scale back to 1 while the canvas
	 * is resized when the animation starts. */
	public void animateOrientationChange(int sw, int sh) {
		// Size of the placeholder's box: 512dp, or 256dp on a phone.
		float sv = DisplayUtils.toPixels(512);
		boolean phone = CameraHelper.isMobileDevice(getContext());
		if (phone)
			sv = DisplayUtils.toPixels(256);
		
		float vw = sv, vh = sv;
		int la = SketchBook.getInstance().getOrientationTracker().getRotation();
		int lb = 0;
		// Shrinks the box to the new aspect ratio and picks a rotation when the device rotation
		// does not already match. Example: sw=600, sh=800, rotation 0 gives vw=sv*600/800=0.75sv
		// and lb=-90. For a wide target with rotation 90, lb=-90; with rotation 270, lb=90. A
		// square target keeps a square box and lb=0.
		if (sw < sh) {
			vw = vw * sw / sh;
			if (0 == la || 180 == la)
				lb = la - 90;
		} else if (sw > sh) {
			vh = vh * sh / sw;
			if (90 == la || 270 == la)
				lb = la - 180;
		}
			
		int iw = SketchBook.getInstance().getOrientationTracker().getRotatedWidth();
		int ih = SketchBook.getInstance().getOrientationTracker().getRotatedHeight();
		// A quarter turn swaps width and height, so the placeholder starts with the current canvas
		// in its rotated frame.
		if (90 == lb || -90 == lb) {
			ih = SketchBook.getInstance().getOrientationTracker().getRotatedWidth();
			iw = SketchBook.getInstance().getOrientationTracker().getRotatedHeight();
		}
		float widthScale = vw/iw;
		float heightScale = vh/ih;
	    // The larger of the two ratios, so the placeholder starts fitted to the box. Example with
	    // sv=512px, vw=384px and a 1280x800 rotated size: lb=-90 swaps this to iw=800, ih=1280.
	    // That gives 384/800=0.48 and 512/1280=0.4, so the scale is 0.48.
	    float toscalex = widthScale > heightScale? widthScale: heightScale;
	    
	    Log.i("rs...", "vw:"+vw + "wh:" +vh + "scale:" + toscalex + "rotate:" + lb);
	    
	    ImageView v = new ImageView(getContext());
	    v.setBackgroundColor(0xFF808080);
	    FrameLayout.LayoutParams fl = new LayoutParams(iw, ih);
	    fl.gravity = Gravity.CENTER;
	    addToCanvas(v, fl);
	    
	    // This listener creates the new sketch when the animation starts, and pauses the canvas
	    // and removes the placeholder when it ends.
	    ObjectAnimator roa = ObjectAnimator.ofFloat(v, View.ROTATION, 0f, (float) lb);	            
        roa.addListener(new RotateScaleAnimatorListener(this, v, sw, sh));
        
        ObjectAnimator sxa = ObjectAnimator.ofFloat(v, View.SCALE_X, toscalex, 1);
        ObjectAnimator sya = ObjectAnimator.ofFloat(v, View.SCALE_Y, toscalex, 1);
        AnimatorSet ani = new AnimatorSet();
        // Rotation and scale run together for 500ms after a 50ms delay.
        ani.play(roa).with(sxa).with(sya);
        ani.setDuration(500);
        ani.setStartDelay(50);
        ani.setInterpolator(new AccelerateDecelerateInterpolator());
        // Resumed before the animation starts; RotateScaleAnimatorListener pauses it again on end
        // or cancel.
        canvas.onResumed();
        ani.start();	
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
		}
	}
	
	/**
	 * Never intercepts, so children see every touch first.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	/**
	 * Touches that no child consumed are drawn on the canvas.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canvas != null)
			return canvas.onTouchEvent(event);
		else
			return false;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The guide bounds are updated on every pass with this view's local size, even when layout
		// is locked.
		if (!layoutLocked)
			super.onLayout(changed, left, top, right, bottom);
		// Guides keep their handles inside this view and are removed when dragged out of it.
		GuideLineManager.getInstance().setBounds(new Rect(0, 0, right - left, bottom - top), new Rect(0, 0, right - left, bottom - top));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		Log.d("Sketchbook", "Content Measured Size : " + widthSize + "," + heightSize);
	}

	/**
	 * Adds the holder to this view and the canvas into the holder. The dirty handler keeps the
	 * layer preview current, and both area listeners are created at most once.
	 */
	public void initCanvas() {
		this.addView(canvasHolder, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

		canvas = CanvasFactory.createCanvas(this.getContext());
        canvas.setDirtyListener(new CanvasDirtyHandler(this));
		canvasHolder.addView((View) canvas);
		
		if (brushPaletteTouchListener == null)
			brushPaletteTouchListener = new OverlayTouchListener(this);
		
		if (colorPaletteTouchListener == null)
			colorPaletteTouchListener = new SecondaryTouchListener(this);

		canvasHolder.setOnCanvasTouchSensitiveAreaListener(brushPaletteTouchListener);
		canvasHolder.setOnCanvasTouchSensitiveAreaListener(colorPaletteTouchListener);
	}
	
	private void initBrushEditor() {
		Log.d("Sketchbook", "Initialize Brush Editor");

		brushEditor = new BrushPanelContainer(getContext());
		brushEditor.updateBrush(BrushManager.getInstance().getCurrentBrush());
		brushEditor.setStatus(brushEditorState);
	}

    private void initLayerEditor() {
        layerEditor = new LayerEditor(this.getContext());

        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Sits 48dp below the toolbar, against the right edge.
        layout.topMargin = getActionBarHeight() + DisplayUtils.toPixels(48);
        layout.gravity = Gravity.RIGHT;
        this.container.addView(layerEditor.getPanelView(), layout);
    }

	private void initColorEditor() {
		Log.d("Sketchbook", "Initialize Color Editor");

		colorEditor = ColorEditor.getInstance(this.getContext());
	}
		
    private void initBrushModeBar() {
        brushModeBar = new ShapeModeBar(this.getContext());
    }

	private void initBrushPalette() {
		brushPalette = new BrushPalette(this.getContext());
		FrameLayout.LayoutParams bplp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Centered vertically on the left edge and pushed down by half the toolbar height.
		// initColorPalette mirrors this on the right.
		bplp.topMargin = getActionBarHeight() / 2;
		bplp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		this.container.addView(brushPalette, bplp);
	}

	private void initColorPalette() {
        colorPalette = new ColorPalettePanel(this.getContext());
		FrameLayout.LayoutParams cplp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		cplp.topMargin = getActionBarHeight() / 2;
		cplp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		this.container.addView(colorPalette, cplp);
	}

	private void initMarkingMenu() {

		// affordance
		markingMenuAffordance = new ImageView(this.getContext());
		markingMenuAffordance.setId(ViewIds.MARKING_MENU_AFFORDANCE);
		markingMenuAffordance.setImageResource(R.drawable.marking_menu_affordance50_jb);
		markingMenuAffordance.setScaleType(ImageView.ScaleType.CENTER);
		markingMenuAffordance.setOnClickListener(new OverlayClickListener(this));

		// markingMenu
		markingMenu = new RadialMenu(this.getContext());
		// The menu fills the container below the toolbar, with a 5dp inset on every side.
		FrameLayout.LayoutParams mmlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		int margin = DisplayUtils.toPixels(5);
		mmlp.topMargin = getActionBarHeight() + margin;
		mmlp.leftMargin = margin;
		mmlp.rightMargin = margin;
		mmlp.bottomMargin = margin;
		this.container.addView(markingMenu, mmlp);

		FrameLayout.LayoutParams maflp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Added after the menu, so the affordance draws above it; it sits 20dp above the bottom
		// center.
		maflp.bottomMargin = DisplayUtils.toPixels(20);
		maflp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		this.container.addView(markingMenuAffordance, maflp);

	}
	
	private void initToolBar() {
		toolBar = new ToolbarView(this.getContext());
		this.container.addView(toolBar,
				new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		// collapse the toolbar unless the flag is set
		if (!PreferenceStore.getInstance().getBoolean("9", getContext()))
			toolBar.collapse(false);
	}
	
	/**
	 * Chooses the bar for the editors. Both requested: popupContainer gets both. Brush only:
	 * brushContainer gets the brush editor and a null color editor. Color only: colorContainer
	 * gets the color editor and a null brush editor. Neither: popupContainer gets two nulls.
	 */
	private BrushColorBar selectPopup(boolean showBrushEditor, boolean showColorEditor) {
 		
 		BrushPanelContainer bContainer = null;
		ColorEditor cContainer = null;
		
		if (popupContainer == null)
			popupContainer = new BrushColorBar(this.getContext());
		
		BrushColorBar container = popupContainer;
		
		if (showBrushEditor) {
			bContainer = brushEditor;
			if (!showColorEditor) {
				if (brushContainer == null)
					brushContainer = new BrushColorBar(this.getContext());
				container = brushContainer;
			}
		}
		
		if (showColorEditor) {
			cContainer = colorEditor;
			if (!showBrushEditor) {
				if (colorContainer == null)
					colorContainer = new BrushColorBar(this.getContext());
				container = colorContainer;
			}
		}

		container.setEditors(bContainer, cContainer);
		container.setVisibility(View.VISIBLE);
		
		return container;
 	}
 	
 	/**
 	 * Looks up the BackToCanvas command and asks the tool manager to run it by tool name and
 	 * command name.
 	 */
 	final void backToCanvas() {
 		ToolManager tm = ToolManager.getInstance();
 		BrushInfo backToCanvasBtn = CommandManager.getInstance().getCommand("BackToCanvas");
 		tm.invokeCommand(backToCanvasBtn.getToolName(), backToCanvasBtn.getName());
 	}
 	
 	boolean isTouchInBrushPalette(MotionEvent e) {
 		if (brushPalette == null)
		    return false;
		
		if (brushPaletteBounds == null)
		    brushPaletteBounds = new RectF();
		
		// The palette's edges are relative to the container, which fills this view from its
		// origin. Event coordinates must therefore be in this view's space.
		brushPaletteBounds.left = brushPalette.getLeft();
		brushPaletteBounds.right = brushPalette.getRight();
		brushPaletteBounds.top = brushPalette.getTop();
		brushPaletteBounds.bottom = brushPalette.getBottom();
		return brushPaletteBounds.contains(e.getX(), e.getY());
 	}
 	
 	boolean isTouchInColorPalette(MotionEvent e) {
        if (colorPalette == null)
            return false;
        
        if (colorPaletteBounds == null)
            colorPaletteBounds = new RectF();
        
        colorPaletteBounds.left = colorPalette.getLeft();
        colorPaletteBounds.right = colorPalette.getRight();
        colorPaletteBounds.top = colorPalette.getTop();
        colorPaletteBounds.bottom = colorPalette.getBottom();
        return colorPaletteBounds.contains(e.getX(), e.getY()); 
    }
 	
	void handleMarkingMenuTouch(MotionEvent event, int index ) {
        // Corner taps are ignored during a canvas gesture, an animation or full screen.
        if( CanvasInteraction.gestureActive || isAnimating() || isFullScreen() )    // ignore the touch from the gesture recognizer
            return;

		RadialButton btn = null;
		// Numbers 1 to 4 map clockwise to the corners, starting top left. Any other number finds
		// no button. The menu is read through the sketch view, not through markingMenu.
		switch (index) {
			case 1:
				btn = SketchBook.getInstance().getSketchView().getMarkingMenu().findCommandView(MarkingMenuCorner.eTopLeft);
				break;
			case 2:
				btn = SketchBook.getInstance().getSketchView().getMarkingMenu().findCommandView(MarkingMenuCorner.eTopRight);
				break;
			case 3:
				btn = SketchBook.getInstance().getSketchView().getMarkingMenu().findCommandView(MarkingMenuCorner.eBottomRight);
				break;
			case 4:
				btn = SketchBook.getInstance().getSketchView().getMarkingMenu().findCommandView(MarkingMenuCorner.eBottomLeft);
				break;
		}
		
		// Corners bound to the "None" tool are skipped. Otherwise the command icon flashes before
		// the tap runs.
		if (btn != null && btn.getCmdView().getToolName().compareTo("None") != 0) {		
			this.showIcon(btn.getCmdView().getIcon(), btn.isAvailable());
			btn.onSingleTap();
		}
	}
}
