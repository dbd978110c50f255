package com.cyvatro.sketchbook.colorpalette;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.action.Tool;
import com.cyvatro.sketchbook.coloreditor.ColorPickerView;
import com.cyvatro.sketchbook.content.ContentView;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.helpers.InputEvent;
import com.cyvatro.sketchbook.helpers.TouchAction;
import com.cyvatro.sketchbook.helpers.TouchEvent;
import com.cyvatro.sketchbook.nativeinterface.ToolInterface;
import com.cyvatro.sketchbook.universal.canvas.interaction.CanvasInteraction;
import com.cyvatro.utilities.ScreenUtils;
import com.huahua.dd.c.R;

import java.util.LinkedList;

/**
 * The ColorPickerTool samples the canvas color under a floating picker view.
 */
public class ColorPickerTool extends Tool
{
    /**
     * Created on the first activate() and reused afterwards. deactivate() and the touch handlers need it to
     * exist.
     */
    private ColorPickerView pickerView = null;
    private boolean active = false;
    private int color = 0xFFFFFFFF;
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * Distance between finger and picker, also used to offset the view's margins in placePicker().
     */
    private final int radius = DisplayUtils.toPixels( 50 ); // in pixels
    /**
     * Per-touch offset: 0 while the canvas is rotated, radius otherwise.
     */
    private int currentRadius = radius; 
    private boolean dragging = false;
    private boolean navEnabledBefore = true;
    private ActionEvent toolArgs = null;
    private Point lastPoint = null;
    
    public ColorPickerTool()
    {
        super( "ColorPicker" );
    }
    
    @Override
    public boolean onTouch( InputEvent touchEvent )
    {
        // When the canvas flag is set, the picker sits directly under the touch point.
        // Otherwise, we use the default radius as offset.
        if( CanvasInteraction.canvasRotated )
            currentRadius = 0;
        else
            currentRadius = radius;
        
        // Any input that is not a TouchEvent makes this cast throw.
        TouchEvent touch = (TouchEvent)touchEvent;
        // Only single-pointer events pick. Multi-touch is still reported as handled by the final
        // return.
        if( touch != null && touch.pointerCount == 1 )
        {
            // Ignore the touch while another canvas interaction is in progress
            if( CanvasInteraction.gestureActive ) 
            {
                // Returning false leaves the event to the interaction already running.
                return false;
            }
            
            // Branch to the appropriate handler
            if( touch.action == TouchAction.eDown )
                beginPicking( touch.position.x, touch.position.y );
            else if( touch.action == TouchAction.eMove )
                continuePicking( touch.position.x, touch.position.y );
            else if( touch.action == TouchAction.eUp )
            {
                // One drag per activation: lifting the finger commits the color and ends the tool.
                endPicking( touch.position.x, touch.position.y );
                deactivate();
            }
        }
        return true;
    }
    
    /**
     * Same as continuePicking(), so a down event both shows the picker and samples.
     */
    private void beginPicking( float touchX, float touchY )
    {
        pickerView.setVisibility( View.VISIBLE );
        if( !dragging )
            dragging = true;
        placePicker( touchX, touchY );
    }
    
    private void continuePicking( float touchX, float touchY )
    {
        pickerView.setVisibility( View.VISIBLE );
        if( !dragging )
            dragging = true;
        placePicker( touchX, touchY );
    }
    
    /**
     * Commits the color from the last placePicker() call. The up position itself is not sampled.
     */
    private void endPicking( float touchX, float touchY )
    {
        // Set the color of the palette
        ColorPalette.getInstance().setCurrentColor( color );
        pickerView.setVisibility( View.INVISIBLE );
        dragging = false;
    }
    
    /**
     * Compute the offsets of the circle relative to the touch point.
     * The offset is different depending on the orientation of the device.
     */
    private void updateRotationOffset()
    {
        // Moves the picker currentRadius away from the finger along one axis per orientation.
        // Other values keep the previous offsets. E.g. upright with a radius of 100 px puts the
        // picker at (x, y - 100).
        switch( SketchBook.getInstance().getOrientationTracker().getRotation() )
        {
            case 0: // upright
                offsetX = 0;
                offsetY = -currentRadius;
                break;
            case 90:
                offsetX = currentRadius;
                offsetY = 0;
                break;
            case 180: // upside down
                offsetX = 0;
                offsetY = currentRadius;
                break;
            case 270:
                offsetX = -currentRadius;
                offsetY = 0;
                break;
        }
    }
    
    /**
     * Place the picker circle somewhere near the touch location.  Move it up, down, left, or 
     * right depending on the current orientation.
     */
    private void placePicker( float touchX, float touchY )
    {
        updateRotationOffset();
        float pickerX = touchX + offsetX;
        float pickerY = touchY + offsetY;
        
        // Get the color at the new location
        color = ToolInterface.a( pickerX, pickerY );
        // Update the PickerView's color
        pickerView.setColor( color );
        
        // Update the picker's position...
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pickerView.getLayoutParams();
        lp.gravity = Gravity.NO_GRAVITY;
        Point point = new Point();
        // Truncated to int, then converted to layout coordinates in place.
        point.set( (int)pickerX, (int)pickerY );
        SketchBook.getInstance().getOrientationTracker().mapPointToView( point ); 
        // Margins use radius, not currentRadius. Point (400, 300) with radius 100 gives margins
        // (300, 200).
        lp.leftMargin = point.x - radius;
        lp.topMargin = point.y - radius;
        pickerView.setLayoutParams( lp );
    }
    
    /**
     * Converts a canvas point to touch coordinates before use. The view itself stays where its
     * gravity puts it.
     */
    private void positionFromCanvas( float canvasX, float canvasY )
    {
        updateRotationOffset();
        
        Point point = new Point();
        point.set( (int)canvasX, (int)canvasY );
        SketchBook.getInstance().getOrientationTracker().mapPointToCanvas( point );
        
        // Get the color at the new point
        color = ToolInterface.a( (float) point.x, (float) point.y );
        pickerView.setColor( color );
    }
    
    @Override
    public ActionEvent findAction( String action )
    {
        // One ActionEvent is reused. Each call renames it, so events returned earlier change too.
        if( toolArgs == null )
        {
            toolArgs = new ColorPickerArgs();
        }
        toolArgs.setName( action );
        return toolArgs;
    }

    @Override
    public boolean activate( ActionEvent args )
    {
        super.activate( args );
        // Remembered so deactivate() can restore the transform state.
        navEnabledBefore = SketchBook.getInstance().isTransformEnabled();
        SketchBook.getInstance().setTransformEnabled( false );
        
        active = true;
        
        // Create the overlay view if it doesn't exist
        ContentView contentView = SketchBook.getInstance().getSketchView();
        
        updateToolbarState();
        
        // Check which version of the color picker we are using
        if( args.getName().equals( "ColorPickerPanel" ) )
        {
            // Created once and added to the sketch view; later starts reuse it.
            if( pickerView == null )
            {
                pickerView = new ColorPickerView( contentView.getContext() );
                contentView.addView( pickerView );
            }
                           
            // Position it in the center
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, 
                    LayoutParams.WRAP_CONTENT );
            lp.gravity = Gravity.CENTER;
            pickerView.setLayoutParams( lp );
            
            // Screen size, so the point used is the screen center.
            int canvasWidth = ScreenUtils.getScreenWidth(SketchBook.getInstance());
            int canvasHeight = ScreenUtils.getScreenHeight(SketchBook.getInstance());
            
            // Get the center point
            int centerX = canvasWidth/2;
            int centerY = canvasHeight/2;
            
            // Update the picker view with the new center location
            positionFromCanvas( centerX, centerY );
        }
        else if( args.getName().equals( "ColorPicker" ) )
        {
            if( pickerView == null )
            {
                pickerView = new ColorPickerView( contentView.getContext() );
                contentView.addView( pickerView );
            }
            
            // Position it in the upper left corner
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( 
                    LayoutParams.WRAP_CONTENT, 
                    LayoutParams.WRAP_CONTENT );
            lp.gravity = Gravity.NO_GRAVITY;
            pickerView.setLayoutParams( lp );
            
            // Retrieve the trigger location
            ColorPickerArgs cpa = (ColorPickerArgs)args;
            lastPoint = cpa.getPoint();
            
            // Extract the point from the args
            float x = lastPoint.x;
            float y = lastPoint.y;
            
            // Place the picker at this point
            placePicker( x, y );
        }
        
        // Set the visibility to true
        pickerView.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(pickerView.getContext(), R.anim.slidein_color_picker);
        pickerView.startAnimation(animation);
        
        return true;
    }

    @Override
    public boolean deactivate()
    {
        super.deactivate();
        // Restores the state saved in activate().
        SketchBook.getInstance().setTransformEnabled( navEnabledBefore );
        
        active = false;
        
        // Requires activate() to have created pickerView.
        pickerView.setVisibility( View.INVISIBLE );
        
        updateToolbarState();
        
        return true;
    }
    
    @Override
    public boolean cancel() 
    {
        // Cancelling leaves the palette color unchanged, since only touch-up commits it.
        return deactivate();
    }

    @Override
    public boolean deactivate( ActionEvent args )
    {
        // Nothing to do here; the color is committed on touch-up.
        return true;
    }

    private void updateToolbarState() 
    {
        // Every item registered under ColorPicker mirrors the active flag.
        LinkedList itemList = CommandManager.getInstance().getItems( "ColorPicker" );
        for (int i = 0; i < itemList.size(); i++) 
        {
        	BrushInfo brushInfo = (BrushInfo)itemList.get( i );
        	brushInfo.setActive( active );
		}
    }
}
