/*
 * Builds a fixed-width message dialog in code: a title, a scrolling message, and a row of two
 * buttons split by a vertical separator, all inside one RelativeLayout within a root frame. The
 * constructor creates every view, so the setters can be called any time afterwards to replace
 * texts and store each button's click listener. The buttons and the separator anchor below the
 * message scroll view through its fixed id. Each button frame gets pressed-state feedback from a
 * HighlightTouchListener. showSingleButton turns the two-button row into one wide button.
 */
package com.cyvatro.sketchbook.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

public class MessageDialog extends Dialog {

    /**
     * Width in pixels, converted from 280dp once when the class loads; it is the content layout's
     * fixed width, and the two 122dp buttons (244dp together) fit in it side by side.
     */
    public static final int DIALOG_WIDTH = DisplayUtils.toPixels(280);
    public static final int DIALOG_HEIGHT = DisplayUtils.toPixels(200);
    private int buttonWidth = DisplayUtils.toPixels(122);
    private int buttonHeight = DisplayUtils.toPixels(46);
    /**
     * Id given to the message scroll view; the BELOW rules of the buttons and the separator refer
     * to it, so no other child of the content layout may use it.
     */
    private int messageViewId = 100;

    private Context context = null;
    private FrameLayout rootFrame = null;
    private RelativeLayout contentLayout = null;
    /**
     * Package-private fields that setButton fills; a null listener is stored as given, and other
     * classes in this package can read these fields.
     */
    DialogInterface.OnClickListener positiveListener = null;
    DialogInterface.OnClickListener negativeListener = null;

    private FrameLayout positiveButtonFrame = null;
    private FrameLayout negativeButtonFrame = null;
    private TextView titleView = null;
    private TextView messageView = null;
    private TextView positiveButton = null;
    private TextView negativeButton = null;
    private ImageView separatorView = null;
    MessageDialog self = null;


    public MessageDialog(Context context) {
        super(context, R.style.Theme_TransparentDialog);
        self = this;
        // This must come before setContentView, because window features can only be requested
        // before content is added; titleView replaces the removed title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside the dialog window cancels the dialog.
        setCanceledOnTouchOutside(true);

        this.context = context;

        // create the root frame
        rootFrame = new FrameLayout(this.context);
        setContentView(rootFrame);

        // create the content layout
        contentLayout = new RelativeLayout(this.context);
        contentLayout.setBackgroundResource(R.drawable.dialogue_regular);
        contentLayout.setFocusable(true);
        // Fixed width, while the height wraps whatever the create methods add.
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(
                DIALOG_WIDTH, LayoutParams.WRAP_CONTENT);

        // Each create method adds its views to contentLayout, so contentLayout must exist first;
        // rootParams is applied only after all children are in place.
        createTitle();
        createMessage();
        createButtons();
        createSeparator();

        rootFrame.addView(contentLayout, rootParams);
    }

    /**
     * set for infomation only dialog with only one button
     */
    public void showSingleButton() {
        
        // Edits the positive frame's existing params from createButtons in place: it widens the
        // frame from 122dp to 260dp and adds a centering rule. GONE removes the negative frame and
        // the separator from layout entirely. The stored negative listener is left as it is.
        RelativeLayout.LayoutParams positiveButtonLayoutParams = (RelativeLayout.LayoutParams)positiveButtonFrame.getLayoutParams();
        positiveButtonLayoutParams.width = DisplayUtils.toPixels(260);
        positiveButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        negativeButtonFrame.setVisibility(View.GONE);
        separatorView.setVisibility(View.GONE);
    }
    
    /**
     * Overrides Dialog.setTitle so the text goes into titleView rather than a window title; the id
     * is resolved through the constructor's context.
     */
    @Override
    public void setTitle(int textId) {
        titleView.setText(context.getString(textId));
    }


    @Override
    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }


    /**
     * Both setMessage forms replace the text of the view inside the scroll view; this one resolves
     * the id through the constructor's context first.
     */
    public void setMessage(int textId) {
        messageView.setText(context.getString(textId));
    }


    public void setMessage(CharSequence text) {
        messageView.setText(text);
    }


    /**
     * BUTTON_POSITIVE and BUTTON_NEGATIVE set that button. BUTTON_NEUTRAL and any other value
     * are ignored. A null listener is stored as given.
     */
    public void setButton(int whichButton, CharSequence text, OnClickListener listener) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveButton.setText(text);
                positiveListener = listener;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeButton.setText(text);
                negativeListener = listener;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
            default:
                break;
        }
    }


    /**
     * Follows the same button rules as the CharSequence form, but the label comes from a string
     * resource resolved through the constructor's context.
     */
    public void setButton(int whichButton, int textId, OnClickListener listener) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveButton.setText(context.getString(textId));
                positiveListener = listener;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeButton.setText(context.getString(textId));
                negativeListener = listener;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
            default:
                break;
        }
    }


    /**
     * The title is centered with a 10dp top margin and a fixed height of 30dp, so it ends 40dp
     * into the content area, above the message, which starts at 60dp.
     */
    private void createTitle() {
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleView.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.height = DisplayUtils.toPixels(30);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.topMargin = DisplayUtils.toPixels(10);
        contentLayout.addView(titleView, lp);
    }


    /**
     * Builds two buttons the same way: each is a centered TextView inside a FrameLayout, and the
     * frame is the touch and click target. The positive button is right-aligned with the default
     * label dialog_confirm; the negative button is left-aligned with the platform cancel label.
     */
    private void createButtons() {

        positiveButtonFrame = new FrameLayout(context);
        positiveButton = new TextView(context);
        positiveButton.setText(context.getString(R.string.dialog_confirm));
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        positiveButton.setTextColor(Color.BLACK);
        positiveButton.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pp.gravity = Gravity.CENTER;
        positiveButtonFrame.addView(positiveButton, pp);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.BELOW, messageViewId);
        // BELOW adds the scroll view's 75dp bottom margin, so -60dp places the button top 15dp
        // under the scroll view; its 46dp height then ends at 61dp, 14dp short of the content
        // layout's bottom.
        lp.topMargin = DisplayUtils.toPixels(-60);
        lp.width = buttonWidth;
        lp.height = buttonHeight;
        bindPressFeedback(positiveButtonFrame, positiveButton);
        contentLayout.addView(positiveButtonFrame, lp);
        // Clicks on the frame, not only on the text, go to PositiveButtonClickListener, which is
        // built with this dialog.
        positiveButtonFrame.setOnClickListener(new PositiveButtonClickListener(this));

        negativeButtonFrame = new FrameLayout(context);
        negativeButton = new TextView(context);
        negativeButton.setText(context.getString(android.R.string.cancel));
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        negativeButton.setTextColor(Color.BLACK);
        negativeButton.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams negpp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        negpp.gravity = Gravity.CENTER;
        negativeButtonFrame.addView(negativeButton, negpp);

        RelativeLayout.LayoutParams neglp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        neglp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        neglp.addRule(RelativeLayout.BELOW, messageViewId);
        neglp.topMargin = DisplayUtils.toPixels(-60);
        neglp.width = buttonWidth;
        neglp.height = buttonHeight;
        bindPressFeedback(negativeButtonFrame, negativeButton);
        contentLayout.addView(negativeButtonFrame, neglp);
        negativeButtonFrame.setOnClickListener(new NegativeButtonClickListener(this));
   }


    /**
     * Puts messageView into a vertical LinearLayout inside a ScrollView, so text taller than the
     * space it is given can scroll.
     */
    private void createMessage() {

        ScrollView scrollView = new ScrollView(context);
        scrollView.setId(messageViewId);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(layout);

        int margin = DisplayUtils.toPixels(10);

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        messageView.setTextColor(Color.BLACK);
        // At least 70dp tall, so even a one-line message leaves a body of visible height.
        messageView.setMinHeight(DisplayUtils.toPixels(70));
        layout.addView(messageView);

        // setting layout details
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = margin;
        lp.leftMargin = margin;
        // The 60dp top margin clears the title band (10dp margin plus 30dp height); the 75dp
        // bottom margin reserves the strip that the button row and the separator move up into.
        lp.topMargin = DisplayUtils.toPixels(60);
        lp.bottomMargin = DisplayUtils.toPixels(75);
        contentLayout.addView(scrollView, lp);
    }


    /**
     * The highlight listener returns false from onTouch, so a click listener set on frameView
     * still receives the tap.
     */
    protected void bindPressFeedback(View frameView, TextView textView) {

        frameView.setOnTouchListener(new HighlightTouchListener(this, textView));
    }


    /**
     * A vertical divider centered between the buttons, using the same BELOW rule, -60dp offset and
     * 46dp height, so it spans exactly the button row; FIT_XY stretches the image to fill the
     * view.
     */
    protected void createSeparator() {

        separatorView = new ImageView(getContext());
        separatorView.setScaleType(ScaleType.FIT_XY);
        separatorView.setImageResource(R.drawable.dialogue_seperator_vertical);

        RelativeLayout.LayoutParams seperatorParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        seperatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        seperatorParams.addRule(RelativeLayout.BELOW, messageViewId);
        seperatorParams.topMargin = DisplayUtils.toPixels(-60);
        seperatorParams.height = buttonHeight;
        
        contentLayout.addView(separatorView, seperatorParams);
    }

}
