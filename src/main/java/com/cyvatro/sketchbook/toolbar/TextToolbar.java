/*
 * Builds a text-editing toolbar with a font button, a color button and an opacity slider, arranged
 * one way on mobile devices and another on tablets. init creates the shared children and picks the
 * layout. Click listeners call back into showFontPicker and showColorPicker, which create a dialog
 * or anchored popup on first use and reuse it afterwards. notifyTextChanged hands the current text
 * and typeface fields to the registered TextChangeListener. onMeasure shrinks the button margins
 * when the measured width is too narrow.
 */
package com.cyvatro.sketchbook.toolbar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.colorpalette2.ColorEditorPopup;
import com.cyvatro.sketchbook.editordialogs.ColorPickerDialog;
import com.cyvatro.sketchbook.editordialogs.TextChangeListener;
import com.cyvatro.sketchbook.editordialogs.TextCommandDialog;
import com.cyvatro.sketchbook.editordialogs.TextCommandView;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.helpers.ActivityTracker;
import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.widgets.SBImageView;
import com.huahua.dd.c.R;

public class TextToolbar extends RelativeLayout {
	private OpacitySlider opacitySlider = null;
	private SBImageView colorButton = null;
	private SBImageView fontButton = null;
	private TextTransformBottomBar toolsRow = null;
	/**
	 * These four pickers start null and are created on first use by showSizePicker, showFontDialog
	 * and showColorPicker, so each gets its listener attached only once.
	 */
	private TextCommandView sizePicker = null;
	private ColorEditorPopup colorPicker = null;
	private TextCommandDialog fontDialog = null;
	private ColorPickerDialog colorDialog = null;
	
	/**
	 * notifyTextChanged passes text and typeface as they stand; typeface stays null until
	 * assigned.
	 */
	String text = "SketchBook";
	Typeface typeface;
    TextChangeListener textChangeListener;
    
    /**
     * Converted from 12 dp at construction. It sets the buttons' horizontal margins in both
     * layouts and also feeds the width thresholds in onMeasure.
     */
    private int buttonMargin = DisplayUtils.toPixels(12);
	
	public TextToolbar(Context context) {
		super(context);
		// init runs inside the constructor, so opacitySlider and the buttons already exist before
		// any setter is called.
		init();
	}
	
	public void setTransformController(TransformController ctrl){
		// toolsRow is built only by buildMobileLayout, so on tablets this call does nothing.
		if (toolsRow != null) {
			toolsRow.setTransformController(ctrl);
		}
	}
	
	public void setOnTextChangedListener(TextChangeListener listener){
		textChangeListener = listener;
		
		if (opacitySlider != null)
		{
			// The same listener receives text changes and the slider's updates.
			opacitySlider.setListener(textChangeListener);
		}

	}	
    
	private void init() {		
		opacitySlider = new OpacitySlider(this, getContext());
		
		colorButton = new SBImageView(getContext());
		colorButton.setCheckable(false);
		fontButton = new SBImageView(getContext());
		fontButton.setCheckable(false);
		
		fontButton.setOnClickListener(new FontButtonClickListener(this));
		// Ids 1 and 2 are what the separator rules in buildMobileLayout point at with RIGHT_OF and
		// LEFT_OF. Changing either id moves the separators.
		fontButton.setId(1);
		fontButton.setImageResource(R.drawable.text_font);
		fontButton.setScaleType(ImageView.ScaleType.CENTER);
		
		colorButton.setId(2);
		colorButton.setImageResource(R.drawable.text_color);
		colorButton.setScaleType(ImageView.ScaleType.CENTER);
		colorButton.setOnClickListener(new ColorButtonClickListener(this));
		
		// Both branches attach a tracker titled with the font or color string to each button. Only
		// the mobile branch turns on mobile mode and then builds the two-bar layout.
		if(CameraHelper.isMobileDevice(getContext())) {
			ActivityTracker tracker = new ActivityTracker(getContext(), ActivityHolder.getString(R.string.text_font));
			tracker.setMobileMode(true);
			ActivityTracker.attach(fontButton, tracker);
			
			tracker = new ActivityTracker(getContext(), ActivityHolder.getString(R.string.title_color));
			tracker.setMobileMode(true);
			ActivityTracker.attach(colorButton, tracker);
			
			buildMobileLayout();
		}else {
			ActivityTracker tracker = new ActivityTracker(getContext(), ActivityHolder.getString(R.string.text_font));
			ActivityTracker.attach(fontButton, tracker);
			tracker = new ActivityTracker(getContext(), ActivityHolder.getString(R.string.title_color));
			ActivityTracker.attach(colorButton, tracker);
			
			buildTabletLayout();
		}
	}

	/**
	 * Puts the slider centered in a top bar and toolsRow in a 58 dp bar along the bottom. In that
	 * row the font button is on the left, the color button on the right, and a divider sits next
	 * to each button.
	 */
	private void buildMobileLayout() {
		RelativeLayout topBar = new RelativeLayout(getContext());
		topBar.setBackgroundResource(R.drawable.tb_subtitle);
		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		topParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		topBar.addView(this.opacitySlider, topParams);

		topBar.setOnTouchListener(new TopBarTouchListener(this));
		RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(topBar, topBarParams);

		RelativeLayout tplTools = new RelativeLayout(getContext());
		tplTools.setBackgroundResource(R.drawable.tb_bottom_bg);
		int barHeight = DisplayUtils.toPixels(58);
		RelativeLayout.LayoutParams tplToolsParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				barHeight);
		tplToolsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(tplTools, tplToolsParams);
		
		tplTools.setOnTouchListener(new BottomBarTouchListener(this));

		toolsRow = new TextTransformBottomBar(getContext());
		RelativeLayout.LayoutParams toolsParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		toolsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tplTools.addView(toolsRow, toolsParams);
		
		//-- font button
		int h = DisplayUtils.toPixels(48);
		// Both buttons are 48 dp squares, and the thresholds in onMeasure are built from that
		// size.
		RelativeLayout.LayoutParams fontButtonParams = new RelativeLayout.LayoutParams(h, h);
		fontButtonParams.leftMargin = buttonMargin;
		fontButtonParams.rightMargin = buttonMargin;
		fontButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
        toolsRow.addView(fontButton, fontButtonParams);
        
		ImageView sep = new ImageView(getContext());
		sep.setImageResource(R.drawable.tb_divider);
		RelativeLayout.LayoutParams spearatorLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Places this divider just right of the font button, which has id 1.
		spearatorLayout.addRule(RelativeLayout.RIGHT_OF,1);
		spearatorLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		toolsRow.addView(sep,spearatorLayout);
		
		//-- color button
		RelativeLayout.LayoutParams colorButtonParams = new RelativeLayout.LayoutParams(h, h);
		colorButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		colorButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		colorButtonParams.leftMargin = buttonMargin;
		colorButtonParams.rightMargin = buttonMargin;
		toolsRow.addView(colorButton,colorButtonParams);
		
		ImageView sep2 = new ImageView(getContext());
		sep2.setImageResource(R.drawable.tb_divider);
		RelativeLayout.LayoutParams spearatorLayout2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Places this divider just left of the color button, which has id 2.
		spearatorLayout2.addRule(RelativeLayout.LEFT_OF,2);
		spearatorLayout2.addRule(RelativeLayout.CENTER_VERTICAL);
		toolsRow.addView(sep2,spearatorLayout2);
	}
	
	/**
	 * Tablets get a single centered row of font button, color button and slider with no bottom
	 * bar, so toolsRow stays null.
	 */
	private void buildTabletLayout() {
    	// Text Panel Components.
    	// for Tablet
    	LinearLayout topPanelBar = new LinearLayout(getContext());
    	
    	LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	param.gravity = Gravity.CENTER_VERTICAL;
    	param.leftMargin = buttonMargin;
    	param.rightMargin = buttonMargin;
    	// One params object is passed for all three children, so setButtonMargins, which edits the
    	// font button's params in place, also changes the margins of the color button and the
    	// slider.
    	topPanelBar.addView(fontButton, param);
    	topPanelBar.addView(colorButton, param);
    	topPanelBar.addView(opacitySlider, param);
    	
    	RelativeLayout topBar = new RelativeLayout(getContext());
    	topBar.setBackgroundResource(R.drawable.tb_subtitle);
		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		topParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		topBar.addView(topPanelBar,topParams);
		
		topBar.setOnTouchListener(new TextPanelTouchListener(this));
        RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(topBar, topBarParams);
	}
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = getMeasuredWidth();
		// Example at density 1: minWidth1 = 48*6 + 2*2 = 292 px and minWidth2 = 292 + 4*12 = 340
		// px. A width of 320 px gives a margin of (320-292)/4 = 7. Below 292 px the margin is 0.
		// At 340 px or wider the margins are left as they are.
		int minWidth1 = DisplayUtils.toPixels(48)*6+DisplayUtils.toPixels(2)*2;
		int minWidth2 = minWidth1 + 4*buttonMargin;
		if(width < minWidth1) {
			setButtonMargins(0);
			// Measuring again makes the child sizes reflect the margins just set.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}else if(width < minWidth2) {
			// The spare width is divided by 4 because two buttons each have a left and a right
			// margin.
			int margin = (width-minWidth1)/4;
			setButtonMargins(margin);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);			
		}
	}

	private void setButtonMargins(int margin) {
		// Both layouts give the buttons margin params, so the casts hold in either.
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) fontButton.getLayoutParams();
		param.leftMargin = margin;
		param.rightMargin = margin;
		fontButton.setLayoutParams(param);
		
		param = (ViewGroup.MarginLayoutParams) colorButton.getLayoutParams();
		param.leftMargin = margin;
		param.rightMargin = margin;
		colorButton.setLayoutParams(param);
	}
	
	
	
    /**
     * On mobile this opens the font dialog. Otherwise it goes through dismissKeyboard, which
     * always ends by showing the size picker anchored at the font button.
     */
    final void showFontPicker() {
    	if (CameraHelper.isMobileDevice(getContext())) {
    		showFontDialog();
    	}else {
    		dismissKeyboard();
    	}
	}
    
	private void showFontDialog() {
    	if (fontDialog == null) {
        	fontDialog = new TextCommandDialog(getContext());
        	// The font dialog and the size picker share the FontDialogListener callback class, so
        	// both report back to this toolbar the same way.
        	fontDialog.setTextChangedListener(new FontDialogListener(this));
    	}
    	fontDialog.show();
    }
    
    private void dismissKeyboard()
    {
        InputMethodManager inputMgr = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method is accepting text. The size picker
        // opens in both cases.
        if (inputMgr.isAcceptingText())
        {
            inputMgr.hideSoftInputFromWindow(getApplicationWindowToken(), 0, null);
            showSizePicker();
        }
        else
        {
            showSizePicker();
        }
    }

    final void notifyTextChanged()
    {
        // With no listener registered, a change is dropped without error.
        if (textChangeListener != null) {
            // typeface may still be null here, because nothing in this class assigns it.
            textChangeListener.onTextChanged(text, typeface);
        }
    }

    
    // -- color dialog part  -------------------------------------------------------------------
    
	final void showColorPicker() {
		if (CameraHelper.isMobileDevice(getContext())) {
			if (colorDialog == null) {
				colorDialog = new ColorPickerDialog(getContext());
				colorDialog.setColorListener(new ColorDialogListener(this));
			}
			// On mobile the color picker is a dialog. Elsewhere it is a popup anchored to the
			// color button.
			colorDialog.show();
		}else {
			if (colorPicker == null) {
	            colorPicker = new ColorEditorPopup(getContext());
	            colorPicker.bindListeners();
	            colorPicker.setListener(new ColorPopupListener(this));
	        }
	        
	        colorPicker.show2(colorButton);
	        // sendInput runs only when the popup is actually showing after show2. The size picker
	        // uses the same check.
	        if (colorPicker.isShowing()) {
	        	SketchBook.getInstance().sendInput(this);
	        }
		}
    }
	
    // -- size dialog part  -------------------------------------------------------------------
	
	private void showSizePicker() {
        if (sizePicker == null) {
        	sizePicker = new TextCommandView(getContext());
        	sizePicker.setMode(0);
        	sizePicker.setTextChangedListener(new FontDialogListener(this));
        }
        
        // The size popup is anchored to the font button, whichever layout placed it.
        sizePicker.show2(fontButton);
        if (sizePicker.isShowing())
        {
        	SketchBook.getInstance().sendInput(this);
        }
    }
}
