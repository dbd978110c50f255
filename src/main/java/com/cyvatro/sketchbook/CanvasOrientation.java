/*
 * Tracks how the drawing canvas is turned relative to the view. It keeps a forward matrix (canvas
 * to view) and its inverse in step, so points and rects can be mapped either way. init reads the
 * display rotation and the starting offset; setRotation then stores angles relative to both. Both
 * matrices are rebuilt from CanvasManager's display size, and every mapping method writes into the
 * shared tmpRect or tmpPoints buffers, so concurrent calls would overwrite each other's
 * intermediate values.
 */
package com.cyvatro.sketchbook;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.universal.history.CanvasManager;

public class CanvasOrientation {

	private int rotation		= 0; //0, 90, 180, 270
	private int displayRotation = 0;
	private int offset			= 0;
	private Matrix forwardMatrix = new Matrix();
	private Matrix inverseMatrix = new Matrix();
	private RectF tmpRect = new RectF();
	private float tmpPoints[] = new float[2];
	
	public CanvasOrientation() {
		this.rotation = 0;
	}
	
	public void setRotation( int value ){
		// Removes the display rotation and adds the init offset; the +360 keeps the operand of %
		// non-negative for inputs in 0..360. Example: value 90, displayRotation 270, offset 0
		// gives (90-270+0+360)%360 = 180.
		this.rotation = (value - displayRotation + offset + 360) % 360;
		// Without a sketch view and canvas, only the angle is stored and the matrices keep their
		// previous contents.
		if (hasCanvas()) updateMatrices();
	}
	
	public void init( int width, int height, int initRotation ){
		this.displayRotation = DisplayUtils.getRotationAngle( SketchBook.getInstance() );
		this.displayRotation = (displayRotation + 360) % 360; // make sure its a positive value
		this.offset = initRotation;
		this.rotation = (offset + 360) % 360;
		updateMatrices();
	}
	
	public int getRotation(){
		return this.rotation;
	}
	
	public int getDeviceRotation(){
		return this.displayRotation;
	}
	
	//must account for display rotation
	public int getRelativeRotation(){
		// Undoes the setRotation formula, recovering the value originally passed in: stored 180
		// with displayRotation 270 and offset 0 gives (180+270-0+360)%360 = 90.
		return (this.rotation + this.displayRotation - this.offset + 360) % 360;
	}
	
	public void mapRectToView( Rect rect ){
		
		tmpRect.set(rect);
		forwardMatrix.mapRect(tmpRect);
		// The int casts truncate toward zero, so fractional edges produced by the matrix are cut,
		// not rounded.
		rect.set( (int)tmpRect.left, (int)tmpRect.top, (int)tmpRect.right, (int)tmpRect.bottom);
	}
	
	public void mapRectToCanvas( Rect rect ){
		
		tmpRect.set(rect);
		inverseMatrix.mapRect(tmpRect);
		rect.set( (int)tmpRect.left, (int)tmpRect.top, (int)tmpRect.right, (int)tmpRect.bottom);
	}
	
	public void mapPointToCanvas( Point point ){
		
		tmpPoints[0] = point.x;
		tmpPoints[1] = point.y;
		inverseMatrix.mapPoints(tmpPoints);
		point.set((int)tmpPoints[0], (int)tmpPoints[1]);
	}
	
	public void mapPointToView( Point point ){
		
		tmpPoints[0] = point.x;
		tmpPoints[1] = point.y;
		forwardMatrix.mapPoints(tmpPoints);					
		point.set((int)tmpPoints[0], (int)tmpPoints[1]);
	}
	
	public void mapPointFToCanvas( PointF point ){
		
		tmpPoints[0] = point.x;
		tmpPoints[1] = point.y;
		inverseMatrix.mapPoints(tmpPoints);
		point.set(tmpPoints[0], tmpPoints[1]);
	}
	
	public void mapPointFToView( PointF point ){
		
		tmpPoints[0] = point.x;
		tmpPoints[1] = point.y;
		forwardMatrix.mapPoints(tmpPoints);
		point.set(tmpPoints[0], tmpPoints[1]);
	}
	
	public Matrix getForwardMatrix(){
		return forwardMatrix;
	}
	
	public Matrix getInverseMatrix(){
		return inverseMatrix;
	}
	
	public int getRotatedWidth(){
		// At 90 and 270 the canvas lies on its side, so display width and height swap.
		final int w = ( rotation == 0 || rotation == 180) ? CanvasManager.getDisplayWidth() : CanvasManager.getDisplayHeight();
		return w;
	}
	
	public int getRotatedHeight(){
		final int h = ( rotation == 0 || rotation == 180) ? CanvasManager.getDisplayHeight() : CanvasManager.getDisplayWidth();
		return h;
	}
	
	/**
	 * Only the four right angles are handled; any other rotation leaves the passed matrix
	 * untouched.
	 */
	public void computeRotationMatrix( int width, int height, Matrix matrix ){
		
		if( rotation == 0  ) //no rotation
		{
			matrix.setRotate( 0 );
		}
		else if( rotation == 90 )
		{
			// For a quarter turn the content is first shifted so its centre matches the swapped
			// (height by width) frame, then rotated about that centre. Example: width 1000, height
			// 600 shifts by (-200, 200) and rotates about (300, 500).
			matrix.setTranslate( -(width-height)/2, (width-height)/2 );
			matrix.postRotate( -90, height/2, width/2 );
		}	
		else if( rotation == 180 ) //upside down
		{ 
			matrix.setRotate( 180, width/2, height/2 );
		}
		else if( rotation == 270 )
		{
			matrix.setTranslate( -(width-height)/2, (width-height)/2 );
			matrix.postRotate( 90, height/2, width/2 );
		} 
	}
	
	public boolean hasCanvas(){
		return SketchBook.getInstance().getSketchView() != null && SketchBook.getInstance().getSketchView().getCanvas() != null;
	}
	
	private void updateMatrices(){
		computeRotationMatrix( CanvasManager.getDisplayWidth(), CanvasManager.getDisplayHeight(), this.forwardMatrix );
		this.forwardMatrix.invert( this.inverseMatrix );
	}
}
