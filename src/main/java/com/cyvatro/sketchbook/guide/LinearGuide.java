package com.cyvatro.sketchbook.guide;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvatro.sketchbook.CanvasOrientation;
import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.helpers.DisplayUtils;

import java.util.ArrayList;

/**
 * Each linear guide has two control points for definition, it also contains
 * two user manipulable control points on each end.
 */
public class LinearGuide extends FrameLayout implements GuideLine {
	//Distance within which input snaps to the line.
	private float hitRadius = DisplayUtils.toPixelsF(24.0F);
	private int handleSize = DisplayUtils.toPixels(44);

	private int id;
    
    //The visibility of the widget.
	private boolean visible = false;
	/*
	 * Whether startTouch has produced a point since the last endTouch.
	 */
	private boolean dirty = false;
	
	//True if the line is constraining input against itself
	private boolean snapping = true;
	
	//PointF array holding canvas representation of CPs, this array will lazy load.
	private PointF viewPoints[] = null;
	private PointF controlPoints[] = null;
	private int trackIds[] = null;
	
	private PointF snapped;
	
	private Paint dashPaint = null;
	
	private float lineA = 0, lineB = 0, lineC = 0;
	
	private ArrayList manipulators = null;
	
	public LinearGuide(Context context) {
		super(context);
		
		//Guides are drawn with a software layer.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		
		setBackgroundColor(Color.TRANSPARENT);
	}
	
	/** {@inheritDoc} */
	@Override
	public void hide() {
		visible  = false;
		setVisibility(View.GONE);
	}
	
	/** {@inheritDoc} */
	@Override
	public void show() {
		visible = true;
		setVisibility(View.VISIBLE);
	}
	
	public int getType() {
		return 4;
	}

	/** {@inheritDoc} */
	@Override
	public void setCPs(PointF pts[]) {
		// The caller's array is kept by reference, so moveControlPoint and clampControlPoints change the caller's
		// points too.
		controlPoints = pts;	
		if (controlPoints[1].x > controlPoints[0].x) {
		} else if (controlPoints[1].x < controlPoints[0].x) {
		}
		updateLineCoefficients();
		
		//Setup viewPoints array.
		if (viewPoints == null) {
			int length = controlPoints.length;
			// viewPoints is sized from the first array given, and later arrays are assumed to be
			// the same length.
			viewPoints = new PointF[length];
			
			for (int i = 0; i < length; i++) {
				viewPoints[i] = new PointF();
			}
		}
		
		//populate viewPoints
		for (int i = 0; i < controlPoints.length; i++) {
			syncCanvasPoint(i);
		}
		
		createManipulators();
		
		// The 4 passed here matches the value getType returns.
		GuideLineManager.getInstance().checkGuideBounds(4);
	}

	/**
	 * @return true if the guide is currently shown.
	 */
	public boolean isGuideVisible() {
		return visible;
	}

	/** {@inheritDoc} */
	@Override
	public void startTouch(PointF pt) {
		//Snap to the line only when snapping is enabled.
		if (snapping) {
			
			// Find the perpendicular distance to our line.
			updateLineCoefficients();
			// The line is held as lineA*x + lineB*y + lineC = 0, so this is the point-to-line
			// distance. For CPs (0,0) and (10,10), lineA = -1, lineB = 1 and lineC = 0, so pt
			// (10,0) gives |-10| / sqrt(2), about 7.07.
			double normLength = Math.sqrt(lineA * lineA + lineB * lineB * 1.0);
			double distance = Math.abs((lineA * pt.x + lineB * pt.y + lineC) / normLength);
					
			//If within hit range
			if (distance <= hitRadius) {
				snapped = new PointF();
				
				//If the guide is mostly horizontal, then use x as constraint, otherwise y.
				float dy = controlPoints[1].y - controlPoints[0].y;
				float dx = controlPoints[1].x - controlPoints[0].x;
				// Step along the dominant axis so the slope used is at most 1 in size. A vertical
				// guide (dx = 0) always takes the else branch, so it never divides by dx. For dx =
				// 10 and dy = 2, y = 0.2 * (x - x0) + y0.
				if (Math.abs(dy) < Math.abs(dx)) {
					snapped.x = pt.x;
					snapped.y = (dy / dx) * (pt.x - controlPoints[0].x) + controlPoints[0].y;
				} else {
					snapped.y = pt.y;
					snapped.x = (dx / dy) * (pt.y - controlPoints[0].y) + controlPoints[0].x;
				}
			} else {
				// Outside the hit radius, snapped is the caller's own PointF, not a copy.
				snapped = pt;
			}
			
			// Dirty is set on every call, whether or not the point moved onto the line.
			dirty = true;
		} else {
			snapped = pt;
			dirty = true;
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean isTouchActive() {
		return dirty;
	}
	
	/** {@inheritDoc} */
	@Override
	public void endTouch() {
		dirty = false;
	}
	
	/** {@inheritDoc} */
	@Override
	public PointF snapToGuide(PointF pt) {
		//If the second CP overlaps the first on the x-axis
		PointF linkedPt = null;
		// On a vertical guide the linked point keeps the snapped x and follows the input y.
		if (controlPoints[0].x == controlPoints[1].x) {
			linkedPt = new PointF();
			linkedPt.x = snapped.x;
			linkedPt.y = pt.y;
		} else {
			linkedPt = new PointF();
			float dy = controlPoints[1].y - controlPoints[0].y;
			float dx = controlPoints[1].x - controlPoints[0].x;
			//If we are mostly horizontal, use x to map y.
			if (Math.abs(dy) < Math.abs(dx)) {
				linkedPt.x = pt.x;
				// The linked point moves parallel to the guide through snapped rather than through
				// CP0. startTouch must have run first, or snapped is still null.
				linkedPt.y = (dy / dx) * (pt.x - snapped.x) + snapped.y;
			} else {
				linkedPt.y = pt.y;
				linkedPt.x = (dx / dy) * (pt.y - snapped.y) + snapped.x;
			}
		}
		return linkedPt;
	}
	
	/** {@inheritDoc} */
	@Override
	public ArrayList getManipulators() {
		if (manipulators == null) {
			createManipulators();
		}
		
		return manipulators;
	}
	
	/**
	 * Creates the set of manipulator handles for this guide.
	 */
	private void createManipulators() {
		// The null check keeps repeated setCPs calls from adding duplicate handles. Handle i
		// belongs to control point i, and clampControlPoints relies on that pairing.
		if (controlPoints != null && controlPoints.length > 0 && manipulators == null) {
			//Setup manipulator objects
			manipulators = new ArrayList();
			for (int i = 0; i < controlPoints.length; i++) {
				GuideHandle handle = new GuideHandle(SketchBook.getInstance(), i, this);	
				manipulators.add(handle);
				
				addView(handle, new LayoutParams(handleSize, handleSize));
			}
		}
	}
	
	@Override
	public int getID() {
		return id;
	}

	/** {@inheritDoc} */
	@Override
	public void setID(int newId) {
		id = newId;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
				
		//Lazily create the dashed paint.
		if (dashPaint == null) {
			dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// Dashes are 5 px on and 5 px off, with a phase of 1.
			DashPathEffect dashPath = new DashPathEffect(new float[]{5,5,5,5}, 1);
			dashPaint.setPathEffect(dashPath);
		}
		
		//Draw the guide line in local coordinates.
		canvas.drawLine(controlPoints[0].x, controlPoints[0].y, controlPoints[1].x, controlPoints[1].y, dashPaint);
	}

	/**
	 * Gets the coordinates of the indexth control point(CP) in view coordinates.
	 * NOTE: Returns a copy, not a reference.
	 * @return The CP coordinates.
	 */
	@Override
	public PointF getControlPoint(int index) {
		//Make sure we have loaded the view arrays properly.
		if (viewPoints == null) {
			int length = controlPoints.length;
			viewPoints = new PointF[length];
			
			for (int i = 0; i < length; i++) {
				viewPoints[i] = new PointF();
				syncCanvasPoint(i);
			}
		}
		
		//return a copy of the internal ref.
		PointF pt = new PointF();
		// A copy keeps callers from changing the stored view point.
		pt.set(viewPoints[index].x, viewPoints[index].y);
		
		//Map from the canvas orientation to view coordinates.
		SketchBook app = SketchBook.getInstance();
		// viewPoints hold canvas coordinates, so they are mapped back through the current
		// orientation.
		app.getOrientationTracker().mapPointFToView(pt);

		return pt;
	}
	
	public int getRequiredCP() {
		return 2;
	}

	/**
	 * Sets the track IDs of the control points.
	 */
	public void setCPTrackID(int[] trackID) {
		trackIds = trackID;
	}

	public int[] getCPTrackID() {
		return trackIds;
	}

	/**
	 * Updates the lineA/B/C coefficients for the new baseline.
	 */
	private void updateLineCoefficients() {
		// Vertical line
		if (controlPoints[0].x == controlPoints[1].x) {
			lineA = 1;
			lineB = 0;
			lineC = -controlPoints[0].x;
		} else {
			//Line as lineA * x + y + lineC = 0.
			lineA = -(controlPoints[1].y - controlPoints[0].y) / (controlPoints[1].x - controlPoints[0].x);
			lineB = 1;
			lineC = -(lineA * controlPoints[0].x + controlPoints[0].y);
		}
	}
	
	/**
	 * Checks the rectangle to see if the control points are all still in bounds.
	 * If not, it clamps them into the rectangle, then repositions the handles.
	 */
	@Override
	public void clampControlPoints(Rect bounds) {
		if (isGuideVisible()) {
			//Clamp the points to be within the bounding rectangle window.
			if (!bounds.contains((int)controlPoints[0].x, (int)controlPoints[0].y)) {
				float newX = controlPoints[0].x, newY = controlPoints[0].y;
				
				if (controlPoints[0].x < bounds.left) {
					newX = bounds.left;
				}
				if (newX > bounds.right) {
					newX = bounds.right;
				}
				if (controlPoints[0].y < bounds.top) {
					newY = bounds.top;
				}
				if (newY > bounds.bottom) {
					newY = bounds.bottom;
				}
				
				controlPoints[0].x = newX;
				controlPoints[0].y = newY;
				syncCanvasPoint(0);
			}
			
			if (!bounds.contains((int)controlPoints[1].x, (int)controlPoints[1].y)) {
				float newX = controlPoints[1].x, newY = controlPoints[1].y;
				
				if (controlPoints[1].x < bounds.left) {
					newX = bounds.left;
				}
				if (newX > bounds.right) {
					newX = bounds.right;
				}
				if (controlPoints[1].y < bounds.top) {
					newY = bounds.top;
				}
				if (newY > bounds.bottom) {
					newY = bounds.bottom;
				}
				
				controlPoints[1].x = newX;
				controlPoints[1].y = newY;
				syncCanvasPoint(1);
			}
			
			if (manipulators != null && manipulators.size() != 0) {
				for (int i = 0; i < manipulators.size(); i++) {
					GuideHandle handle = (GuideHandle) manipulators.get(i);
					
					// Each handle is centred on its control point using its measured size.
					int xpos = (int)controlPoints[i].x - handle.getMeasuredWidth() / 2;
					int ypos = (int)controlPoints[i].y - handle.getMeasuredHeight() / 2;
					handle.layout(xpos, ypos, xpos + handle.getMeasuredWidth(), ypos + handle.getMeasuredHeight());
				}
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public void moveControlPoint(int index, float x, float y) {
		controlPoints[index].x = x;
		controlPoints[index].y = y;
		
		syncCanvasPoint(index);
		
		invalidate();
	}

	/**
	 * Copies the indexth control point into viewPoints, mapped to canvas coordinates.
	 */
	private void syncCanvasPoint(int index) {
		// Without a canvas the view point keeps its previous value, which is (0,0) right after
		// allocation.
		if (SketchBook.getInstance().getSketchView().getCanvas() != null) {
			
			CanvasOrientation canvasOrientation = SketchBook.getInstance().getOrientationTracker();
			viewPoints[index].set(controlPoints[index].x, controlPoints[index].y);
			canvasOrientation.mapPointFToCanvas(viewPoints[index]);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		int length = controlPoints.length;
		for (int i = 0; i < length; i++) {
			// Each point is read back from its stored canvas position and set again. This
			// recomputes controlPoints and viewPoints under the tracker's current mapping.
			moveControlPoint(i, getControlPoint(i).x, getControlPoint(i).y);
		}
		
		GuideLineManager.getInstance().checkGuideBounds(GuideLineManager.getInstance().getActiveId());
	}
}
