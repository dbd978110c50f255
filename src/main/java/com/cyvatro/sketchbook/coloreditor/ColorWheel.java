/*
 * Draws a hue ring around a saturation/lightness diamond and turns touches into an HSL color,
 * which is converted to RGB for listeners. Touches are moved to a center-based frame with y
 * pointing up. A press in the ring or the diamond picks which control the drag edits, and later
 * move events keep editing that control. After each down or move, the color listener (if set) gets
 * the new RGB; on release, the touch-up listener gets the last such value. Geometry is first
 * derived from the bitmap sizes in loadBitmaps, then recomputed for the real view size by
 * layoutWheel. Hue maps to ring angle through a piecewise-linear table of stops.
 */
package com.cyvatro.sketchbook.coloreditor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.utilities.ScreenUtils;
import com.huahua.dd.c.R;

import java.io.IOException;
import java.io.InputStream;

/*
 * The hue selection ring and Saturation/Lightness selection diamond.
 * The color state is represented internally as HSL. 
 * 
 * hue: represents an angle, from 0 to 360 degree.
 */
public class ColorWheel extends View {
    
    public static final int wheelSize = DisplayUtils.toPixels(240);
    
    private OnColorChangedListener mColorChangedListener = null;
    private OnTouchUpListener mTouchUpListener = null;
    
    /**
     * RGB value computed in onTouchDown/onTouchMove, but only while a color listener is set;
     * notifyTouchUp reports this value, and the setters never change it.
     */
    private int mColor = 0xff000000;

    // image and paint objects
    private Bitmap mHueWheel = null;
    private Bitmap mDiamond = null;
    private Bitmap mHueIndicator = null;
    private Bitmap mSlIndicator = null;
    private Paint mPaint = null;
    private Path mDiamondPath = null;
    /**
     * mHuePos and mSLPos are indicator centers in view pixels; mTouchPoint is relative to the
     * wheel center with y growing upward (see setTouchPoint).
     */
    private Point mHuePos = null;
    private Point mSLPos = null;
    private Point mTouchPoint = null;
    private boolean mLayout = false;
    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * Decided once per gesture in onTouchDown, so a drag that starts in the ring stays a hue drag
     * even after the finger leaves the ring.
     */
    boolean mInHue = false;
    boolean mInSL = false;

    /**
     * mDiamondSize is the tip-to-tip width of the touchable diamond (isInDiamond tests |x|+|y|
     * against half of it); mNdDiamondSize is the larger, unmargined size used to draw the diamond
     * bitmap.
     */
    float mHueOuterRadius = 0f;
    float mHueInnerRadius = 0f;
    float mDiamondSize = 0f;
    float mNdDiamondSize = 0f;

    // math const
    final float mSat_Lit_Max = 100f;
    
    // hue, saturation(%), lightness(%)
    float mHue = 0f;
    float mSat = 0f;
    float mLit = 0f;

    float mCenterX = 0f;
    float mCenterY = 0f;

    float mIndicatorRadius = 0f;

    // margin of diamond and ring
    int mHueMagin = 7;
    /**
     * Margins are in bitmap pixels and are subtracted before DisplayUtils converts a size.
     */
    int mDiamodMargin = 17;
    
    // hue stops
    private final float[] mHueStops = new float[] {  
            0f,  
            23f,
            34f,
            47f,
            60f,
            78f,
            117f,
            191f,
            208f,
            235f,
            277f,
            323f,
            360f
    };

    /**
     * Ring angle of each hue stop: stop i sits at i*30 degrees (i*PI/6), so 13 stops cover 0 to
     * 2*PI. Either conversion method fills it on first use. For example, angle PI/4 lies halfway
     * between stops 23 and 34, which gives hue 28.5.
     */
    private float[] mHueAngles = null;
    
    /**
     * Reused by every onDraw so drawing allocates no rectangles.
     */
    private Rect mSrcRect = new Rect();
    private Rect mDestRect = new Rect();

    // constructor
    public ColorWheel(Context context) {
        // loadBitmaps also sets provisional geometry from the bitmap sizes; layoutWheel replaces
        // it once the view size is known.
        super(context);
        loadBitmaps();
        
        // fall back to a software layer
        if (ScreenUtils.getApiLevel() == 11) {
            // Only API level 11 is switched to a software layer; every other level keeps the
            // default layer type.
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * A failure to close is ignored, because the bitmap has already been decoded by then.
     */
    private static void closeStream(InputStream input) {
        try {
            input.close();
        } catch (IOException e) {
            // nothing to do
        }
    }

    private void loadBitmaps() {
        Resources res = this.getContext().getResources();

        InputStream input = res.openRawResource(R.drawable.hue_wheel);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(input);
        mHueWheel = bitmapDrawable.getBitmap();
        closeStream(input);

        input = res.openRawResource(R.drawable.gradient_diamond);
        bitmapDrawable = new BitmapDrawable(input);
        mDiamond = bitmapDrawable.getBitmap();
        closeStream(input);

        input = res.openRawResource(R.drawable.hue_indicator);
        bitmapDrawable = new BitmapDrawable(input);
        mHueIndicator = bitmapDrawable.getBitmap();
        closeStream(input);
        
        // The saturation/lightness marker is decoded again from the same resource as the hue
        // marker.
        input = res.openRawResource(R.drawable.hue_indicator);
        bitmapDrawable = new BitmapDrawable(input);
        mSlIndicator = bitmapDrawable.getBitmap();
        closeStream(input);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);

        // Outer radius is half the ring bitmap width less twice the ring margin; the inner radius
        // is 55 units further in, which gives the touchable ring band.
        mHueOuterRadius = DisplayUtils.toPixelsF(mHueWheel
                .getWidth() / 2.0f - mHueMagin * 2);
        mHueInnerRadius = mHueOuterRadius
                - DisplayUtils.toPixelsF(55f);

        mCenterX = DisplayUtils
                .toPixelsF(mHueWheel.getWidth() / 2.0f);
        mCenterY = DisplayUtils
                .toPixelsF(mHueWheel.getHeight() / 2.0f);

        mDiamondSize = DisplayUtils.toPixels(mDiamond.getWidth()
                - mDiamodMargin * 2);

        mNdDiamondSize = DisplayUtils.toPixels(mDiamond.getWidth());

        mIndicatorRadius = DisplayUtils.toPixelsF(mHueIndicator
                .getWidth() / 2.0f);

        // This fixed position holds until updateHueIndicator runs, from layoutWheel, a hue
        // selection or a setter; loadBitmaps itself never calls it.
        mHuePos = new Point(DisplayUtils.toPixels(20),
                DisplayUtils.toPixels(130)); // TODO: How should this be
                                                   // set?
        mSLPos = new Point((int) (mCenterX), (int) mCenterY);
        mTouchPoint = new Point();

        mHue = 0f;
        mSat = 50f;
        mLit = 50f;

        // Path through the top, left, bottom and right tips, pulled in by 1 to 2 pixels; onDraw
        // fills it with the pure hue underneath the diamond bitmap.
        mDiamondPath = new Path();
        mDiamondPath.moveTo(mCenterX - 1f, mCenterY - mDiamondSize / 2.0f + 2f);
        mDiamondPath.lineTo(mCenterX - mDiamondSize / 2.0f + 1f, mCenterY);
        mDiamondPath.lineTo(mCenterX - 1f, mCenterY + mDiamondSize / 2.0f - 2f);
        mDiamondPath.lineTo(mCenterX + mDiamondSize / 2.0f, mCenterY);
        mDiamondPath.close();
    }
    
    public void layoutWheel(int width, int height) {
        
        mWidth = width;
        mHeight = height;
        
        // Scale from the ring bitmap's margin-free pixel width to the given width; every size
        // below is multiplied by it, so a width equal to toPixels(bitmapWidth - 14) gives ratio 1.
        float ratio = (float)width / (float)DisplayUtils.toPixels(mHueWheel.getWidth() - mHueMagin * 2);
        float tmpscreenwidth = width;
        float tmpscreenheight = height;
        
        // Outer radius and center come straight from the view size, while the inner radius and
        // diamond sizes keep their proportions through ratio.
        mHueOuterRadius = tmpscreenwidth / 2.0f;
        mHueInnerRadius = mHueOuterRadius - DisplayUtils.toPixelsF(110f) * ratio;
        
        mCenterX = tmpscreenwidth / 2.0f;
        mCenterY = tmpscreenheight / 2.0f;

        mDiamondSize =DisplayUtils.toPixels(mDiamond.getWidth() - mDiamodMargin * 2) * ratio;

        mNdDiamondSize = DisplayUtils.toPixels(mDiamond.getWidth()) * ratio;

        mIndicatorRadius = ratio * DisplayUtils.toPixels(mHueIndicator.getWidth()) / 2.0f;
        
        Log.d("ColorWheel", "Layout : maxRadius" + mHueOuterRadius + " minRadius" +mHueInnerRadius 
                + " diamondSize" + mDiamondSize +" indicatorRadius" +mIndicatorRadius);
        
        mDiamondPath = new Path();
        mDiamondPath.moveTo(mCenterX - 1f, mCenterY - mDiamondSize / 2.0f + 2f);
        mDiamondPath.lineTo(mCenterX - mDiamondSize / 2.0f + 1f, mCenterY);
        mDiamondPath.lineTo(mCenterX - 1f, mCenterY + mDiamondSize / 2.0f - 2f);
        mDiamondPath.lineTo(mCenterX + mDiamondSize / 2.0f, mCenterY);
        mDiamondPath.close();
        
        // Markers are re-placed from the current HSL values because the radii and center have just
        // changed.
        updateHueIndicator();
        updateSlIndicator();
        mLayout = true;
    }
    
    public boolean matchesSize(int width, int height) {
        // True only after layoutWheel has run with exactly this width and height; before any
        // layout the result is false.
        return (mLayout && (mWidth != width || mHeight != height)) ? false : mLayout;
    }
    
    /**
     * Skips null and already-recycled bitmaps, so calling it more than once does not recycle
     * twice.
     */
    public void recycleBitmaps() {
        
        if (mHueWheel != null && !mHueWheel.isRecycled()) {
            mHueWheel.recycle();
        }
        
        if (mDiamond != null && !mDiamond.isRecycled()) {
            mDiamond.recycle();
        }
        
        if (mHueIndicator != null && !mHueIndicator.isRecycled()) {
            mHueIndicator.recycle();
        }
        
        if (mSlIndicator != null && !mSlIndicator.isRecycled()) {
            mSlIndicator.recycle();
        }
    }

    private void setTouchPoint(float x, float y) {
        // Truncates to int and flips y, so angles follow the mathematical convention: 0 points
        // right and angles grow counterclockwise.
        mTouchPoint.x = (int) (x - mCenterX);
        mTouchPoint.y = (int) (mCenterY - y);
    }

    /**
     * Called only while an SL drag is outside the diamond. A point beyond half the diagonal and
     * within PI/15 (12 degrees) of a tip direction snaps to that tip; otherwise the point is
     * scaled so |x|+|y| equals half the size. With size 200, (150,10) snaps to (100,0), and
     * (150,50) becomes (75,25).
     */
    private void clampToDiamond() {

        //too far away from the diamond?
        double dist = Math.sqrt(mTouchPoint.x * mTouchPoint.x + mTouchPoint.y
                * mTouchPoint.y);
        if (dist > (float) mDiamondSize / 2) {
            float angle = angleOf(mTouchPoint);
            
            //if an edge of diamond is near, do special handling
            int angleQuad = (int) ((angle + Math.PI / 15) / Math.PI * 2.0);
            if (Math.abs(angle - angleQuad * Math.PI / 2.0) < (Math.PI / 15.0)) {   
                // If we're here, snap to the angle
                mTouchPoint.x = (int) (Math.cos(angleQuad * Math.PI / 2)
                        * (float) mDiamondSize / 2);
                mTouchPoint.y = (int) (Math.sin(angleQuad * Math.PI / 2)
                        * (float) mDiamondSize / 2);
                return;
            } 
        }

        float ux = mTouchPoint.x * 1.0f
                / (Math.abs(mTouchPoint.x) + Math.abs(mTouchPoint.y))
                * (float) mDiamondSize / 2;
        float uy = mTouchPoint.y * 1.0f
                / (Math.abs(mTouchPoint.x) + Math.abs(mTouchPoint.y))
                * (float) mDiamondSize / 2;
        mTouchPoint.x = (int) (ux);
        mTouchPoint.y = (int) (uy);
    }

    private boolean isInRing(Point p) {
        // Both bounds are strict, so a point exactly on either radius counts as outside the ring.
        double mag = Math.sqrt((double) (p.x * p.x + p.y * p.y));
        return (mag > mHueInnerRadius && mag < mHueOuterRadius);
    }

    private boolean isInDiamond(Point p) {
        return ((Math.abs(p.x) + Math.abs(p.y)) <= (float) mDiamondSize / 2);
    }

    private float angleOf(Point point) {
        // Starting value covers x == 0, which decides the angle alone: PI/2 above the center,
        // 3*PI/2 otherwise, including the center itself.
        double angle = point.y > 0 ? Math.PI / 2.0 : (Math.PI + Math.PI / 2.0);
        if (Math.abs(point.x) > 1e-8) {
            // atan gives only (-PI/2, PI/2); adding PI for negative x and wrapping negatives by
            // 2*PI yields [0, 2*PI). For example (-1,-1) gives PI/4 + PI = 5*PI/4.
            angle = Math.atan((point.y * 1.0f) / point.x);
        }
        if (point.x < 0)
            angle += Math.PI;
        return (float) (angle < 0 ? (angle + 2.0 * Math.PI) : angle);
    }

    /**
     * Finds the 30-degree segment containing the angle and interpolates linearly between its two
     * hue stops; the final line converts plain radians to degrees when no segment matches.
     */
    private float angleToHue(float angle) {
        
        if (mHueAngles == null) {
            mHueAngles = new float[mHueStops.length];
            for (int i = 0; i < mHueStops.length; i++) {
                mHueAngles[i] = (float)(i * Math.PI / 6.0);
            }
        }
        
        int index = 0;
        for (int i = 1; i < mHueStops.length; i++) {
            if (angle >= mHueAngles[index] && angle < mHueAngles[i]) {
                return (float)(mHueStops[index] + ((mHueStops[i] - mHueStops[index]) / (Math.PI / 6.0)) * (angle - mHueAngles[index])); 
            }
            index++;
        }
        
        return (float)(angle / Math.PI * 180.0);
    }

    /**
     * Inverse of angleToHue; a hue of 360 or more matches no segment and falls to the plain
     * degree-to-radian conversion, so 360 lands at 2*PI.
     */
    private float hueToAngle(float hue) {
        
        if (mHueAngles == null) {
            mHueAngles = new float[mHueStops.length];
            for (int i = 0; i < mHueStops.length; i++) {
                mHueAngles[i] = (float)(i * Math.PI / 6.0);
            }
        }
        
        int index = 0;
        for (int i = 1; i < mHueStops.length; i++) {
            if (hue >= mHueStops[index] && hue < mHueStops[i]) {
                return ((mHueAngles[i] - mHueAngles[index]) / (mHueStops[i] - mHueStops[index])) *  (hue - mHueStops[index]) + mHueAngles[index];
            }
            index++;
        } 
        
        return (float)(hue / 180.0f * Math.PI);
    }

    /**
     * Lightness depends only on height: 50 + y/size*100, so the bottom tip gives 0 and the top tip
     * 100. Saturation scales x by the diamond's half-width at that height. With size 200, (25,50)
     * has half-width 50, giving lightness 75 and saturation 75. At a tip the half-width is 0, so
     * saturation is fixed at 50.
     */
    private void pointToSaturationLightness(float x, float y, float[] sat, float[] lit) {
        float maxLightnessWidth = (float) mDiamondSize / 2 - Math.abs(y);
        lit[0] = (mSat_Lit_Max / 2) + (y / mDiamondSize) * mSat_Lit_Max;
        if (maxLightnessWidth == 0) {
            sat[0] = mSat_Lit_Max / 2;
        } else {
            sat[0] = (mSat_Lit_Max / 2) + (x / maxLightnessWidth) * mSat_Lit_Max / 2;
        }
    }

    /**
     * Inverse of pointToSaturationLightness: with size 200, saturation 75 and lightness 75 give y
     * = 50, half-width 50 and x = 25.
     */
    private void saturationLightnessToPoint(float sat, float lit, float[] x, float[] y) {
        y[0] = ((lit - mSat_Lit_Max / 2) / mSat_Lit_Max) * mDiamondSize;
        float maxLightnessWidth = (float) mDiamondSize / 2 - Math.abs(y[0]);
        x[0] = maxLightnessWidth * ((sat - mSat_Lit_Max / 2) * 2) / mSat_Lit_Max;
    }

    private void selectHue(Point p) {
        mHue = angleToHue(angleOf(p));
        // If the color is grey, black or white (saturation 0, lightness 0, or lightness 100 or
        // more), the new hue would not show, so saturation is reset to 100 and lightness to 50.
        if ((mSat < 1e-8) || (mLit < 1e-8) || (mLit >= mSat_Lit_Max)) {
            mSat = mSat_Lit_Max;
            mLit = mSat_Lit_Max / 2;
            updateSlIndicator();
        }
        updateHueIndicator();
    }

    private void selectSaturationLightness(Point p) {
        // updateSlIndicator below overwrites this center-relative position with view coordinates
        // taken from the rounded percentages, so the marker lands on the rounded value.
        mSLPos.set(p.x, p.y);

        float[] sat = {0}, lit = {0};
        pointToSaturationLightness(p.x, p.y, sat, lit);
        mSat = Math.round(sat[0]);
        mLit = Math.round(lit[0]);
        updateSlIndicator();
    }

    private void updateHueIndicator() {
        float anglenew = hueToAngle(mHue);
        // Marker sits halfway across the ring band; y is subtracted because screen y grows
        // downward.
        float radius = mHueOuterRadius - (mHueOuterRadius - mHueInnerRadius) / 2.0f;
        double x = (mCenterX + Math.cos(anglenew) * radius);
        double y = (mCenterY - Math.sin(anglenew) * radius);
        mHuePos.set((int) Math.round(x), (int) Math.round(y));
    }
    
    private void updateSlIndicator() {
        float x[] = {0}, y[] = {0};
        saturationLightnessToPoint(mSat, mLit, x, y);
        x[0] += mCenterX;
        y[0] = mCenterY - y[0];
        mSLPos.set(Math.round(x[0]), Math.round(y[0]));
    }
    
    private void onTouchDown(float x, float y) {
        setTouchPoint(x, y);
        mInHue = false;
        mInSL = false;

        // The ring is tested first. A press outside both controls sets neither flag, so later
        // moves change nothing, yet the listener still receives the unchanged color.
        if (isInRing(mTouchPoint)) {
            mInHue = true;
            selectHue(mTouchPoint);
        } else if (isInDiamond(mTouchPoint)) {
            mInSL = true;
            selectSaturationLightness(mTouchPoint);
        }

        if (mColorChangedListener != null) {
            float hsl[] = new float[3];
            hsl[0] = mHue;
            hsl[1] = mSat;
            hsl[2] = mLit;
            mColor = ColorUtils.hslToRgb(hsl);
            mColorChangedListener.onColorChanged(mColor);
        }

    }
    
    private void onTouchMove(float x, float y) {
        setTouchPoint(x, y);
        if (mInHue) {
            selectHue(mTouchPoint);
        } else if (mInSL) {
            // A hue drag follows the angle wherever the finger goes, but an SL drag is pulled back
            // onto the diamond's edge first.
            if (!isInDiamond(mTouchPoint)) {
                clampToDiamond();
            }
            selectSaturationLightness(mTouchPoint);
        }

        if (mColorChangedListener != null) {
            float hsl[] = new float[3];
            hsl[0] = mHue;
            hsl[1] = mSat;
            hsl[2] = mLit;
            mColor = ColorUtils.hslToRgb(hsl);
            mColorChangedListener.onColorChanged(mColor);
        }
    }
    
    private void notifyTouchUp() {
        if (mTouchUpListener != null) {
            mTouchUpListener.onTouchUp(mColor);
        }
    }

    /**
     * Returns true for every event so the view keeps the whole gesture; on press, parents are
     * asked not to intercept, so scrolling containers do not steal the drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (getParent() != null)
                getParent().requestDisallowInterceptTouchEvent(true);   
            onTouchDown(x, y);
            invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            onTouchMove(x, y);
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            notifyTouchUp();
            invalidate();
        }
        
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paint order matters: the pure-hue fill (saturation 100, lightness 50) goes under the
        // diamond bitmap, the ring is stretched over the whole view, and both markers are drawn
        // last so they stay on top.
        int c = ColorUtils.hslToRgb(new float []{mHue, mSat_Lit_Max, mSat_Lit_Max / 2});
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(c);
        canvas.drawPath(mDiamondPath, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mSrcRect.set(0, 0, mHueWheel.getWidth(), mHueWheel.getHeight());
        mDestRect.set(0, 0, this.getWidth(), this.getHeight());
        canvas.drawBitmap(mHueWheel, mSrcRect, mDestRect, mPaint);

        // Left and top of mSrcRect stay 0 from the ring's set call, so only right and bottom
        // change for each later bitmap.
        mSrcRect.right = mDiamond.getWidth();
        mSrcRect.bottom = mDiamond.getHeight();
        // Diamond bitmap is centered on (mHueOuterRadius, mHueOuterRadius), which after
        // layoutWheel is half the view width on both axes.
        mDestRect.top = (int) (mHueOuterRadius - mNdDiamondSize / 2);
        mDestRect.left = (int) (mHueOuterRadius - mNdDiamondSize / 2);
        mDestRect.right = mDestRect.left + (int)mNdDiamondSize;
        mDestRect.bottom = mDestRect.top + (int)mNdDiamondSize;
        canvas.drawBitmap(mDiamond, mSrcRect, mDestRect, mPaint);

        mSrcRect.right = mHueIndicator.getWidth();
        mSrcRect.bottom = mHueIndicator.getHeight();
        mDestRect.top = (int) (mHuePos.y - mIndicatorRadius);
        mDestRect.left = (int) (mHuePos.x - mIndicatorRadius);
        mDestRect.right = (int)(mDestRect.left + mIndicatorRadius * 2);
        mDestRect.bottom = (int)(mDestRect.top + mIndicatorRadius * 2);
        canvas.drawBitmap(mHueIndicator, mSrcRect, mDestRect, mPaint);

        mSrcRect.right = mSlIndicator.getWidth();
        mSrcRect.bottom = mSlIndicator.getHeight();
        mDestRect.left = (int) (mSLPos.x - mIndicatorRadius);
        mDestRect.top = (int) (mSLPos.y - mIndicatorRadius);
        mDestRect.right = (int)(mDestRect.left + mIndicatorRadius * 2);
        mDestRect.bottom = (int)(mDestRect.top + mIndicatorRadius * 2);
        canvas.drawBitmap(mSlIndicator, mSrcRect, mDestRect, mPaint);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mColorChangedListener = listener;
    }
    
    public void setOnTouchUpListener(OnTouchUpListener listener) {
        mTouchUpListener = listener;
    }
    
    // rgb actually
    public void setColor(int color) {
        
        // Only a color that differs from the current HSL state (after HSL-to-RGB conversion) is
        // converted back, so passing the color already shown leaves the HSL values and markers
        // unchanged. Listeners are not notified.
        float[] hslColor = new float [] {mHue, mSat, mLit};
        int currColor = ColorUtils.hslToRgb(hslColor);
        if (currColor != color) {
            
            Log.d("ColorWheel", "set Color : " + color);
            
            float [] hsl = new float [] {0f, 0f, 0f};
            ColorUtils.rgbToHsl(ColorUtils.red(color), ColorUtils.green(color), ColorUtils.blue(color), hsl);
            mHue = hsl[0];
            mSat = hsl[1];
            mLit = hsl[2];
            updateHueIndicator();
            updateSlIndicator();
            this.invalidate();
        }
        
    }

    // hue in degrees, saturation and lightness in percent
    public void setHslColor(int h, int s, int i) {
        // Values are used as given, with no range check and no listener call; the markers are
        // re-placed and the view is redrawn.
        Log.d("ColorWheel", "set HSL Color : " + h + ", " + s + ",  " + i);

        mHue = h;
        mSat = s;
        mLit = i;
        updateHueIndicator();
        updateSlIndicator();
        this.invalidate();
    }
}
