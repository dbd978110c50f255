/*
 * Shows a content view in a PopupWindow next to an anchor view, wrapped in a frame with a
 * background and an arrow image that points at the anchor. show2 measures the content, sizes the
 * window and places it in absolute screen coordinates. It then registers a layout listener on the
 * anchor's root view and a PopupDismissListener that undoes this on close, and calls onShow on
 * each WidgetListener. The static fields are shared by all instances: showing is set by show2 and
 * cleared on dismiss. lastAnchor and lastDismissTime make a show2 for the same anchor within 150
 * ms of its dismissal return false instead of reopening.
 */
package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.utilities.ScreenUtils;
import com.huahua.dd.c.R;

import java.util.ArrayList;

public class AnchoredPopup
{
    /**
     * When false, show2 clears lastAnchor on every call, so the 150 ms repeat check never blocks a
     * show.
     */
    public static boolean toggleOnRepeat = true;

    /**
     * A shared flag rather than a count: any popup's dismissal clears it, even while another popup
     * is still open.
     */
    static boolean showing = false;
    
    /**
     * Set by show2 once the repeat check passes, before the window is shown; it is never reset to
     * null in this class.
     */
    private static AnchoredPopup current = null;
    
    // Tracks the last anchor and when it was dismissed, so we can determine
    // if the user is probably trying to toggle.
    static View lastAnchor = null;
    static long lastDismissTime = 0;

    /**
     * Overlap between the arrow and the frame in dp; show2 turns it into pixels and applies it as
     * a negative margin.
     */
    private final float anchorGap = 12.3f;
    /**
     * Smallest distance in pixels kept between the arrow and the ends of the popup side it sits
     * on.
     */
    private final int edgeMargin = DisplayUtils.toPixels(12);
    
    /**
     * 1 puts the arrow left or right of the content and 0 puts it above or below; any other value
     * leaves the arrow without an image and the popup at screen position 0,0.
     */
    private int arrowDirection = 1;
    /**
     * Caps the content height at this fraction of the screen height, e.g. 0.9 of a 2000 px screen
     * gives 1800 px.
     */
    private float maxHeightRatio = 0.9f;
    /**
     * Consulted only after setMaxHeight, which sets both fields; the explicit cap and the ratio
     * cap both apply, so the smaller one wins.
     */
    private boolean hasMaxHeight;
    private int maxHeight = 0;
    PopupWindow popupWindow = null;
    /**
     * Read by show2 for the content frame; subclasses assign their own drawable after this
     * constructor runs.
     */
    protected int backgroundResId = -1;
    protected boolean focusable = false;
    /**
     * Holds the WidgetListener objects added through addListener; show2 and PopupDismissListener
     * cast each element.
     */
    ArrayList listeners = null;
    /**
     * Placed inside a new frame on every show; PopupDismissListener removes it again, so the next
     * show2 finds it without a parent.
     */
    View contentView = null;
    /**
     * Set before a dismissal to make PopupDismissListener skip onClosed and the repeat record; the
     * listener resets the flag itself.
     */
    boolean skipListeners;
    
    public AnchoredPopup(Context context)
    {
        this.hasMaxHeight = false;
        backgroundResId = R.drawable.popup_background;
        this.popupWindow = new PopupWindow(context);
        this.listeners = new ArrayList();
    }

    public void setContentView(View contentView)
    {
        this.contentView = contentView;
    }
    
    public boolean isShowing()
    {
        return popupWindow.isShowing();
    }

    /**
     * Clears the static pending flag, which affects every instance; the window then runs the
     * dismiss listener that show2 installed.
     */
    public void dismiss()
    {
        dismissPending = false;
        this.popupWindow.dismiss();
    }

    static boolean dismissPending = false;

    public static boolean isDismissPending()
    {
        return dismissPending;
    }

    /**
     * Read-and-clear: only the first call after the flag is raised returns true.
     */
    public static boolean consumeDismissPending()
    {
        boolean pending = dismissPending;
        dismissPending = false;
        return pending;
    }

    public static void dismissCurrent()
    {
        if (current != null && current.isShowing())
        {
            current.dismiss();
        }
    }

    public static boolean isCurrentShowing()
    {
        return current != null ? current.isShowing() : false;
    }

    public void setArrowDirection(int direction)
    {
        this.arrowDirection = direction;
    }

    public void addListener(WidgetListener listener)
    {
        this.listeners.add(listener);
    }

    public void setMaxHeightRatio(float ratio)
    {
        this.maxHeightRatio = ratio;
    }

    /**
     * Applies to the open window at once through update; show2 reapplies the stored value on every
     * show.
     */
    public void setPopupFocusable(boolean focusable) 
    {
        if (this.popupWindow != null)
        {
            this.popupWindow.setFocusable(focusable);
            this.popupWindow.update();
            this.focusable = focusable;
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        this.hasMaxHeight = true;
    }
    
    /**
     * Returns true only when a window was actually shown. It returns false for null content or a
     * null anchor, a window that is already open, content that still has a parent, or a blocked
     * repeat.
     */
    public boolean show2(View anchor)
    {
        boolean created = false;
        // Cleared even when the method takes one of the early returns below.
        AnchoredPopup.dismissPending = false;
        if (this.contentView != null && anchor != null)
        {
            if (this.popupWindow == null || !this.popupWindow.isShowing())
            {
                // addView below would throw if the content were still inside an earlier frame.
                if (this.contentView == null || this.contentView.getParent() == null)
                {
                    Log.d("Sketchbook", "Anchor Pos : " + anchor.getLeft() + " " + anchor.getTop());

                    // E.g. dismissed at 1000 ms and called again at 1100 ms for the same anchor:
                    // 100 < 150, so the record is cleared and nothing shows. Called at 1200 ms
                    // instead, the else branch clears the record and the popup opens.
                    long elapsed = System.currentTimeMillis() - lastDismissTime;
                    if (toggleOnRepeat && elapsed < 150)
                    {
                        // A different anchor within 150 ms still opens, and lastAnchor is kept.
                        if (lastAnchor == anchor)
                        {
                            lastAnchor = null;
                            lastDismissTime = 0;
                            return false;
                        }
                    }
                    else
                    {
                        lastAnchor = null;
                    }

                    current = this;

                    Context context = anchor.getContext();

                    int pixelGap = (int)DisplayUtils.toPixelsF(anchorGap);

                    RelativeLayout mainLayout = new RelativeLayout(context);
                    mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    this.contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int backgroundToUse = this.backgroundResId;
                    // inJustDecodeBounds fills only outWidth and outHeight. The same options
                    // object is reused for the arrow, so with any other arrowDirection the
                    // background's bounds remain in it.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(context.getResources(), this.backgroundResId, options);
                    if (options.outWidth > this.contentView.getMeasuredWidth() || options.outHeight > this.contentView.getMeasuredHeight())
                    {
                        backgroundToUse = this.backgroundResId;
                    }

                    FrameLayout contentFrame = new FrameLayout(context);
                    // Ids 1 and 2 are what the RIGHT_OF and BELOW rules below refer to.
                    contentFrame.setId(1);
                    contentFrame.setBackgroundResource(backgroundToUse);
                    contentFrame.addView(this.contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    mainLayout.addView(contentFrame, contentParams);
                    ImageView arrowImage = new ImageView(anchor.getContext());
                    arrowImage.setId(2);
                    RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    mainLayout.addView(arrowImage, arrowParams);

                    float densityDpi = DisplayUtils.getDensityDpi();
                    // The right arrow's bounds also stand for the left arrow, and the down arrow's
                    // bounds for the up arrow.
                    if (this.arrowDirection == 1)
                    {
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.popup_arrow_right_newstyle, options);
                    }
                    else if (this.arrowDirection == 0)
                    {
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.popup_arrow_down_newstyle, options);
                    }

                    // Scales the bounds by densityDpi / 320 and truncates. For example, 40 px at
                    // densityDpi 480 gives 40 / (320 / 480) = 60.
                    int adjustedArrowWidth = (int)(options.outWidth / (320.0f / densityDpi));
                    int adjustedArrowHeight = (int)(options.outHeight / (320.0f / densityDpi));

                    // Measured again now that it carries the background, since this is the size
                    // the window must fit.
                    contentFrame.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int contentWidth = contentFrame.getMeasuredWidth();
                    int contentHeight = contentFrame.getMeasuredHeight();
                    // The arrow adds its size along its side, minus the overlap; e.g. a 300 px
                    // frame, a 60 px arrow and a 36 px gap give 324 px.
                    if (this.arrowDirection == 1)
                    {
                        contentWidth += adjustedArrowWidth - pixelGap;
                    }
                    else if (this.arrowDirection == 0)
                    {
                        contentHeight += adjustedArrowHeight - pixelGap;
                    }

                    // This local is the ratio cap and shadows the explicit cap field, which the
                    // next check reads through this.
                    int maxHeight = (int)(ScreenUtils.getScreenHeight(context) * this.maxHeightRatio);
                    if (hasMaxHeight && contentHeight > this.maxHeight)
                    {
                        contentHeight = this.maxHeight;
                    }

                    // Only the height is capped; the width keeps its measured value.
                    if (contentHeight > maxHeight)
                    {
                        contentHeight = maxHeight;
                    }

                    int anchorOnScreenX = 0;
                    int anchorOnScreenY = 0;
                    int popupX = 0;
                    int popupY = 0;
                    int[] anchorScreenPos = new int[2];
                    anchor.getLocationOnScreen(anchorScreenPos);
                    
                    Log.d("Sketchbook", "Andhor Pos : " + anchorScreenPos[0] + " " + anchorScreenPos[1]);
                    
                    anchorOnScreenX = anchorScreenPos[0];
                    anchorOnScreenY = anchorScreenPos[1];
                    int anchorWidth = anchor.getWidth();
                    int anchorHeight = anchor.getHeight();
                    Log.d("Sketchbook", "Anchor Size : " + anchorWidth + " " + anchorHeight);
                    WindowManager windowManager = (WindowManager)anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
                    int screenWidth = windowManager.getDefaultDisplay().getWidth();
                    int screenHeight = windowManager.getDefaultDisplay().getHeight();

                    if (this.arrowDirection == 1)
                    {
                        // When the anchor's left edge is past the middle of the screen, the arrow
                        // follows the frame and points right, and the popup ends at the anchor's
                        // left edge; otherwise the popup starts at the anchor's right edge. E.g.
                        // screen width 1080 and anchor x 700: 1400 > 1080.
                        if (anchorOnScreenX * 2 > screenWidth)
                        {
                            arrowParams.addRule(RelativeLayout.RIGHT_OF, 1);
                            arrowParams.leftMargin = -pixelGap;
                            arrowImage.setImageResource(R.drawable.popup_arrow_right_newstyle);
                            popupX = anchorOnScreenX - contentWidth;
                        }
                        else
                        {
                            contentParams.addRule(RelativeLayout.RIGHT_OF, 2);
                            contentParams.leftMargin = -pixelGap;
                            arrowImage.setImageResource(R.drawable.popup_arrow_left_newstyle);
                            popupX = anchorOnScreenX + anchorWidth;
                        }

                        // Starts centred on the screen, then shifts so its top is not below the
                        // anchor's top, or else so its bottom is not above the anchor's bottom.
                        // E.g. a 2000 px screen and a 600 px popup give 700; an anchor at y 500
                        // pulls it to 500.
                        popupY = (screenHeight - contentHeight) / 2;
                        int bottom = popupY + contentHeight;
                        if (popupY >= anchorOnScreenY)
                        {
                            popupY = anchorOnScreenY;
                            bottom = popupY + contentHeight;
                        }
                        else if (bottom <= anchorOnScreenY + anchorHeight)
                        {
                            popupY = anchorOnScreenY + anchorHeight - contentHeight;
                        }

                        // Arrow offset inside the popup that centres the arrow on the anchor,
                        // clamped to edgeMargin from both ends. E.g. anchor y 500, anchor height
                        // 100, arrow 60, popupY 400: 500 + 20 - 400 = 120.
                        int arrowExpectedY = anchorOnScreenY + (anchorHeight - adjustedArrowHeight) / 2 - popupY;
                        if (arrowExpectedY <= this.edgeMargin) {
                            arrowExpectedY = this.edgeMargin;
                        }
                        else if (arrowExpectedY >= contentHeight - this.edgeMargin - adjustedArrowHeight) {
                            arrowExpectedY = contentHeight - this.edgeMargin - adjustedArrowHeight;
                        }

                        arrowParams.topMargin = arrowExpectedY;
                    }
                    else if (this.arrowDirection == 0)
                    {
                        // The same choice made vertically: in the lower half of the screen the
                        // arrow sits below and points down, and the popup ends at the anchor's
                        // top.
                        if (anchorOnScreenY * 2 > screenHeight)
                        {
                            arrowParams.addRule(RelativeLayout.BELOW, 1);
                            arrowParams.topMargin = -pixelGap;
                            arrowImage.setImageResource(R.drawable.popup_arrow_down_newstyle);
                            popupY = anchorOnScreenY - contentHeight;
                        }
                        else
                        {
                            contentParams.addRule(RelativeLayout.BELOW, 2);
                            contentParams.topMargin = -pixelGap;
                            arrowImage.setImageResource(R.drawable.popup_arrow_up_newstyle);
                            popupY = anchorOnScreenY + anchorHeight;
                        }

                        // Centred on the anchor, then pushed inside the screen; the left edge wins
                        // if the popup is wider than the screen. E.g. screen 1080, anchor x 1000
                        // and width 60, popup 400: 830 becomes 680.
                        popupX = anchorOnScreenX + anchorWidth / 2 - contentWidth / 2;
                        
                        if (popupX + contentWidth >= screenWidth)
                        {
                            popupX = screenWidth - contentWidth;
                        }
                        if (popupX < 0)
                        {
                            popupX = 0;
                        }
                        
                        int arrowExpectedX = anchorOnScreenX + anchorWidth / 2 - adjustedArrowWidth / 2 - popupX;
                        if (arrowExpectedX <= this.edgeMargin) {
                            arrowExpectedX = this.edgeMargin;
                        }
                        else if (arrowExpectedX >= contentWidth - this.edgeMargin - adjustedArrowWidth) {
                            arrowExpectedX = contentWidth - this.edgeMargin - adjustedArrowWidth;
                        }
                        arrowParams.leftMargin = arrowExpectedX;

                    }

                    Log.d("Sketchbook", "Popup Pos : " + popupX + " " + popupY);
                    Log.d("Sketchbook", "Content width : " + contentWidth);
                    // PopupDismissListener receives this listener and the frame, so it can
                    // unregister the listener and detach the content from the frame.
                    AnchorLayoutListener layoutListener = new AnchorLayoutListener(this, anchor);
                    View contentRoot = anchor.getRootView();
                    contentRoot.addOnLayoutChangeListener(layoutListener);
                    popupWindow.setOnDismissListener(new PopupDismissListener(this, contentFrame, contentRoot, layoutListener, anchor));
                    popupWindow.setTouchInterceptor(new PopupTouchInterceptor(this));

                    int windowHeight = contentHeight + DisplayUtils.toPixels(8);

                    popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
                    popupWindow.update();
                    popupWindow.setContentView(mainLayout);
                    popupWindow.setWidth(contentWidth);
                    popupWindow.setHeight(windowHeight);
                    popupWindow.setFocusable(focusable);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    // No gravity, with the absolute screen coordinates computed above.
                    popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, popupX, popupY);
                    // The flags are set before onShow runs, so a listener already sees the popup
                    // as open.
                    showing = true;
                    created = true;
                    for (int i = 0; i < listeners.size(); i++)
                        ((WidgetListener) listeners.get(i)).onShow(this);
                }
            }
        }

        return created;
    }
    
    public static boolean isAnyShowing() 
    {
        return AnchoredPopup.showing;
    }
}
