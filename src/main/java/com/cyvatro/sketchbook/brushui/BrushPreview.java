/*
 * Draws a preview of the current brush into an image view, using pixels rendered by the native
 * brush interface. The preview mode depends on the current tool, brush and colour. The FloodFill
 * tool gives mode 2; otherwise mode 1 is the default. A non-eraser brush switches to mode 0 when
 * its colour has nonzero alpha and lightness of at most 95. onSizeChanged must run first, because
 * it sizes the native preview and enables refresh. Each refresh then fetches a pixel buffer,
 * copies it into a new bitmap and sets that bitmap as the drawable.
 */
package com.cyvatro.sketchbook.brushui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cyvatro.sketchbook.action.Tool2;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.brush.Brush;
import com.cyvatro.sketchbook.brush.BrushManager;
import com.cyvatro.sketchbook.colorpalette.ColorChangeListener;
import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.coloreditor.ColorUtils;
import com.cyvatro.sketchbook.nativeinterface.BrushInterface;
import com.huahua.dd.c.R;

import java.nio.ByteBuffer;

public class BrushPreview extends ImageView
{
  private int width;
  private int height;
  /**
   * Registered on the default colour swatch in the constructor; this class never removes it.
   */
  private ColorChangeListener changeListener = new PreviewListener(this);
  private ByteBuffer previewBuffer = null;
  private boolean initialized = false;
  private Bitmap previewBitmap = null;

  /**
   * Asks the native side to render a preview in the mode chosen for the current tool, brush and
   * colour, but does not keep the returned buffer. It returns early when no tool is selected.
   */
  public static void requestPreview()
  {  
	Brush brush = BrushManager.getInstance().getCurrentBrush();
    Tool2 tool = ToolManager.getInstance().getCurrentTool();
    int previewMode = 1;
	
	if (tool == null)
       return;
	
	if (tool.getName().contentEquals("FloodFill"))
	{
	       previewMode = 2;
	}
	else
	{
		// Check for non-painting brush; erasers keep the default mode
		if (!brush.getName().contentEquals("erasers_soft")
				&& !brush.getName().contentEquals("erasers_hard"))
		{		
		  // Check for transparent / invisible / white
		  int currentColor = ColorPalette.getInstance().getCurrentColor();

		  // Alpha 0 selects mode 1 and any other alpha selects mode 0. That choice is used only if
		  // the lightness test below lets it through.
		  int colorMode = (Color.alpha(currentColor) == 0) ? 1 : 0;

		  float[] hslParms = new float[3];
		  ColorUtils.rgbToHsl(Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor), hslParms);

		  // A lightness component above 95 only logs the value and keeps mode 1. A near-white
		  // colour therefore gets the same mode as a transparent one.
		  if (hslParms[2] > 95)
		  {
			Log.d("Brush Preview",String.format("L ; %f",hslParms[2]));
		  }
		  else
		  {
		    previewMode = colorMode;
		  }
		}
	}
    BrushInterface.getPreview(previewMode);
  }
  
  public BrushPreview(Context context)
  {
     super(context);
            
     setScaleType(ScaleType.FIT_XY);
     
     ColorPalette.getInstance().getDefaultSwatch().addListener(changeListener);
  }
  
  /**
   * Only logs until onSizeChanged has set initialized, because the view's width and height are
   * unknown before then.
   */
  public void refresh()
  { 
     Log.d("Sketchbook","Update Brush Preview");
    if (initialized)
    {
      renderPreview();
      applyBitmap();
      invalidate();
    }
    else
       Log.d("Sketchbook","Preview not initialized");
   }
   
   public void applyBitmap()
   {
     setImageDrawable(new BitmapDrawable(previewBitmap));
     setBackgroundResource(R.drawable.brush_pane_preview);
   }
   
   @Override
   public void onSizeChanged(int w,int h,int ow,int oh)
   {  
     this.width = w;
     this.height = h; 
     // The bitmap is created only on the first size change. renderPreview replaces it with one
     // sized to the current width and height anyway.
     if (previewBitmap == null)
       previewBitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
     
     Log.d("Sketchbook","Brush preview size : " + width + " "+height);    
     // The native preview is sized to match the view, so its buffer can fill a width-by-height
     // ARGB_8888 bitmap.
     BrushInterface.initializePreviewSize(width, height);
     initialized = true;
     this.refresh();
   }
   
   private void renderPreview()
   {
     // A view that is not visible skips rendering, and refresh then reapplies the existing bitmap.
     if (getVisibility() == View.VISIBLE)
     {
       int previewMode = 1;
       Brush brush = BrushManager.getInstance().getCurrentBrush();
       Tool2 tool = ToolManager.getInstance().getCurrentTool();
       
       if (tool==null)
       {
         Log.d("Sketchbook","Null command");
         return;
       }
       if (tool.getName().contentEquals("FloodFill"))
       {
         Log.d("Sketchbook","Flood fill tool preview mode");         
         previewMode = 2;
       }
       else
       {
         // Check for non-painting brush
         if ((brush.getName().contentEquals("erasers_soft"))
             || (brush.getName().contentEquals("erasers_hard")))
         {
           Log.d("Sketchbook","Eraser preview mode");
         }
         else
         {
           Log.d("Sketchbook","Brush preview mode");
           // Check for transparent / invisible / white
           int currentColor = ColorPalette.getInstance().getCurrentColor();
   
           int colorMode = (Color.alpha(currentColor) == 0) ? 1 : 0; // transparent
   
           float[] hslParms = new float[3];
           ColorUtils.rgbToHsl(Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor), hslParms);
   
           if (hslParms[2] > 95) // white 
           {
             Log.d("Brush Preview", String.format("L ; %f", hslParms[2]));
           }
           else
           {
             previewMode = colorMode;
           }
         }
       }
       // The buffer must hold at least width × height × 4 bytes, or copyPixelsFromBuffer throws.
       // For example, a 200 by 100 view needs 80,000 bytes.
       previewBuffer = BrushInterface.getPreview(previewMode);
       previewBitmap = null;
       previewBitmap = Bitmap.createBitmap(width,
           height, Bitmap.Config.ARGB_8888);      
        previewBitmap.copyPixelsFromBuffer(previewBuffer);
       }
   }
}
