/*
 * Keeps one guide view per guide type in a SparseArray (4 for a straight line, 5 for a circle) and
 * tracks which one is active. setActiveGuide places or resets a default guide near the screen
 * centre and shows it; deactivation hides it and removes it from the sketch view. While a guide is
 * active, handleTouch passes each stroke point through that guide's snapping, and handle drags
 * call checkGuideBounds, which lays out the handles and drops the guide once they all leave the
 * bounds or are pinched together. getInstance lazily creates the shared manager, and setBounds
 * must run before any bounds check, since those checks read bounds.
 */
package com.cyvatro.sketchbook.guide;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.brush.BrushTool;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.action.Tool2;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.utilities.ScreenUtils;

import java.util.ArrayList;

public class GuideLineManager {
    /**
     * Set to the id returned when placeDefaultGuide creates the line guide; circleGuideId below
     * gets the circle's.
     */
    public static int lineGuideId = -1;
    public static int circleGuideId = -1;
    public static int defaultGuideId = -1;
    public static int fallbackGuideId = -1;
    private static GuideLineManager instance = null;
    /**
     * Region the handles are tested against in checkGuideBounds and isGuideOutside.
     */
    private Rect bounds;
    /**
     * Rectangle that applyBounds clamps the active guide's control points into.
     */
    private Rect area;
    /**
     * Guide views keyed by guide type id, so there is at most one guide per type.
     */
    private SparseArray guideViews;
    /**
     * False after deactivation even while activeId still names a guide waiting for its handles to
     * be released.
     */
    private boolean active;
    private boolean dragging;
    private boolean enabled;
    private int activeId;
    /**
     * Whether the two handles are currently pinched close; it gives updateSnapState a band between
     * snapDistance and snapDistance + snapMargin where the state is kept.
     */
    private boolean snapped;
    private float snapDistance;
    private float snapMargin;
    private GuideLineListener listener;
    private ArrayList listeners;
    /**
     * Set when a guide is dropped by dragging, so that its removal waits for onHandleRelease
     * instead of happening while a handle is still under a finger.
     */
    private boolean removePending;

    public GuideLineManager() {
        this.guideViews = null;
        this.active = false;
        this.dragging = false;
        this.enabled = true;
        this.activeId = -1;
        this.snapped = false;
        // Pinch distance below which two held handles count as together; snapMargin is the extra
        // distance they must part before that clears.
        this.snapDistance = (float) DisplayUtils.toPixels(100);
        this.snapMargin = (float)DisplayUtils.toPixels(30);
        this.listener = null;
        this.removePending = false;
        this.guideViews = new SparseArray();
    }

    public void setListener(GuideLineListener listener) {
        this.listener = listener;
    }

    /**
     * Targets are told of every change of the active guide, in the order they were added.
     */
    public void addListener(GuideTarget target) {
        if (this.listeners == null) {
            this.listeners = new ArrayList();
        }
        this.listeners.add(target);
    }

    public static GuideLineManager getInstance() {
        if (instance == null) {
            instance = new GuideLineManager();
        }
        return instance;
    }

    public PointF handleTouch(PointF point, int action) {
        // The active id must name a guide when this runs. On down the guide first fixes its snap
        // circle, then the point is snapped; moves are snapped while the guide's touch is active,
        // and up snaps the last point before endTouch. Other actions return the point unchanged.
        GuideLine line = getGuide(getActiveId());
        if(action == MotionEvent.ACTION_DOWN) {
            line.startTouch(point);
            Log.d("Sketchbook", "Guide Line Start");
            if(line.isTouchActive()) {
                point = snapPoint(point);
            }
        }else if(action == MotionEvent.ACTION_MOVE) {
            if(line.isTouchActive()) {
                point = snapPoint(point);
            }
        }
        else if(action == MotionEvent.ACTION_UP) {
            Log.d("Sketchbook", "Guide Line End");

            if(line.isTouchActive()) {
                point = snapPoint(point);
            }

            line.endTouch();
        }
        return point;
    }

    public void setBounds(Rect area, Rect bounds) {
        // area is used for clamping control points and bounds for deciding when the guide has left
        // the screen; clamping happens at once only while a guide is active.
        this.area = area;
        this.bounds = bounds;
        if(this.isActive()) {
            this.applyBounds();
        }
    }

    public void onHandleRelease(GuideHandle handle) {
        // Runs only for a guide that was deactivated but kept, where active is false while
        // activeId still holds it. The released handle is removed, along with any other non-null
        // handle that is not held; once the guide has no child views left it leaves the canvas and
        // the map. E.g. with both handles held, the first release removes one handle and the
        // second release removes the guide.
        if(!this.active && this.hasGuide(this.activeId)) {
            GuideLine activeGuide = (GuideLine)this.guideViews.get(this.activeId);
            ArrayList handles = activeGuide.getManipulators();
            ViewGroup layout = (ViewGroup)activeGuide;

            for(int i = 0; i < handles.size(); ++i) {
                if(handle != handles.get(i) && (handles.get(i) == null || ((GuideHandle)handles.get(i)).isHeld())) {
                    continue;
                }
                layout.removeView((View)handles.get(i));
            }

            if(layout.getChildCount() == 0) {
                Log.i("SketchBook", "GuideLine removed after touch up");
                SketchBook.getInstance().getSketchView().removeFromCanvas((ViewGroup) activeGuide);
                this.guideViews.remove(this.activeId);
            }

            this.removePending = false;
        }

    }

    public void setActiveGuide(boolean active, int id) {
        // Activating always runs placeDefaultGuide first, so an existing guide of that id is reset
        // to its default position.
        if (active) {
            placeDefaultGuide(id);
        }
        if (!active) {
            // activeId is left unchanged, which lets onHandleRelease find a guide whose removal is
            // pending.
            this.active = false;
            if (this.hasGuide(this.activeId)) {
                GuideLine guide = (GuideLine) this.guideViews.get(this.getActiveId());
                guide.hide();
                // While removePending is set, the hidden guide stays in the view tree and the map
                // until its handles are released.
                if (!this.removePending) {
                    Log.i("SketchBook", "GuideLine removed");
                    SketchBook.getInstance().getSketchView().removeFromCanvas((ViewGroup) guide);
                    this.guideViews.remove(this.activeId);
                }
            }
        } else if (this.hasGuide(id)) {
            // Switching type hides the previous guide and drops it unless its removal is pending;
            // ids with no guide activate nothing.
            if (this.activeId != id && this.hasGuide(this.activeId)) {
                GuideLine previous = (GuideLine) this.guideViews.get(this.activeId);
                previous.hide();
                if (!this.removePending) {
                    Log.i("SketchBook", "GuideLine removed");
                    SketchBook.getInstance().getSketchView().removeFromCanvas((ViewGroup) previous);
                    this.guideViews.remove(this.activeId);
                }
            }

            this.active = true;
            this.activeId = id;
            ((GuideLine) this.guideViews.get(id)).show();
            this.setEnabled(true);
            // Listeners and the current brush tool receive the new id only after the guide is
            // shown.
            this.notifyListeners();
            Tool2 tool = ToolManager.getInstance().getCurrentTool();
            if (tool != null && tool instanceof BrushTool) {
                ((BrushTool) tool).setLineShape(id);
            }
        }
    }

    public void applyBounds() {
        if (this.hasGuide(this.getActiveId())) {
            ((GuideLine) this.guideViews.get(this.getActiveId())).clampControlPoints(this.area);
        }

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public PointF snapPoint(PointF point) {
        // Without an active guide the point comes back unchanged.
        return this.active?((GuideLine)this.guideViews.get(this.activeId)).snapToGuide(point):point;
    }

    public boolean isActive() {
        return this.active;
    }

    public int getActiveId() {
        return this.activeId;
    }

    public GuideLine getGuide(int id) {
        return this.hasGuide(id)?(GuideLine)this.guideViews.get(id):null;
    }

    public boolean isHandleHeld() {
        boolean onHold = false;
        if(this.isActive()) {
            ArrayList handles = ((GuideLine)this.guideViews.get(this.getActiveId())).getManipulators();

            for(int i = 0; i < handles.size(); ++i) {
                if(((GuideHandle)handles.get(i)).isHeld()) {
                    onHold = true;
                    break;
                }
            }
        }

        return onHold;
    }

    public void checkGuideBounds(int id) {
        // Positions each handle by writing its centred top-left into its layout margins with
        // gravity 0, then tests the handle's horizontal centre at its bottom edge against bounds.
        // The guide counts as outside only if no handle passes that test and isGuideOutside also
        // finds all handles beyond one edge.
        if(this.hasGuide(id)) {
            boolean outside = true;
            ArrayList handles = ((GuideLine)this.guideViews.get(id)).getManipulators();

            for(int index = 0; index < handles.size(); ++index) {
                Point pos = ((GuideHandle)handles.get(index)).getPos();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)((GuideHandle)handles.get(index)).getLayoutParams();
                params.gravity = 0;
                params.leftMargin = pos.x;
                params.topMargin = pos.y;
                ((GuideHandle)handles.get(index)).setLayoutParams(params);
                if(this.bounds.contains(pos.x + ((GuideHandle)handles.get(index)).getMeasuredWidth() / 2, pos.y + ((GuideHandle)handles.get(index)).getMeasuredHeight())) {
                    outside = false;
                }
            }

            if(outside) {
                outside = this.isGuideOutside(id);
            }

            if(outside) {
                // Removal is marked pending first, so deactivation hides the guide but leaves it
                // for onHandleRelease to remove.
                this.removePending = true;
                this.setActiveGuide(false, -1);
                if(this.listener != null) {
                    this.listener.onGuideRemoved(id);
                }
            } else if(this.updateSnapState(handles)) {
                this.removePending = true;
                this.setActiveGuide(false, -1);
                if(this.listener != null) {
                    this.listener.onGuideRemoved(id);
                }
            }
        }

    }

    public GuideLine createGuide(PointF[] controlPoints, int guideId) {
        // Only ids 4 and 5 with exactly two control points build a guide; anything else returns
        // null.
        GuideLine line = null;
        switch(guideId) {
            case 4:
                if(controlPoints.length == 2) {
                    line = new LinearGuide(SketchBook.getInstance());
                }
                break;
            case 5:
                if(controlPoints.length == 2) {
                    line = new CircleGuideLine(SketchBook.getInstance());
                }
                break;
        }
        if(line != null) {
            // The guide goes into the map before setCPs, because the circle's setCPs looks it up
            // again through checkGuideBounds.
            this.guideViews.put(guideId, line);
            line.setID(guideId);
            line.setCPs(controlPoints);
            // The guide covers the sketch view, so handle margins are in its coordinates.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            SketchBook.getInstance().getSketchView().addToCanvas((ViewGroup) line, params);
        }

        return line;
    }

    public boolean hasGuide(int id) {
        return this.guideViews.indexOfKey(id) >= 0;
    }

    private void placeDefaultGuide(int guideId) {
        // Both defaults sit around the screen centre with a size of a quarter of the shorter side;
        // e.g. 1080×1920 gives centre (540,960) and 270, so the line runs from (810,690) to
        // (270,1230) and the circle's rim point is (810,960). An existing guide gets the new
        // points through setCPs instead of being recreated.
        SketchBook appInstance = SketchBook.getInstance();

        int width = ScreenUtils.getScreenWidth(appInstance);
        int height = ScreenUtils.getScreenHeight(appInstance);
        //canvas中心点
        int centerX = width/2;
        int centerY = height/2;
        //使用短边设置半径长度
        int radius = Math.min(width, height) / 4;
        //直线
        if (guideId == 4) {
            PointF[] controlPoints = new PointF[2];
            controlPoints[0] = new PointF();
            controlPoints[0].x = centerX + radius;
            controlPoints[0].y = centerY - radius;

            controlPoints[1] = new PointF();
            controlPoints[1].x = centerX - radius;
            controlPoints[1].y = centerY + radius;

            if (!this.hasGuide(guideId)) {
                lineGuideId = instance.createGuide(controlPoints, 4).getID();
            } else {
                GuideLine g = instance.getGuide(guideId);
                g.setCPs(controlPoints);
            }
        }
        else if(guideId == 5) {
            PointF[] controlPoints = new PointF[2];
            controlPoints[0] = new PointF();
            controlPoints[0].x = centerX;
            controlPoints[0].y = centerY;

            controlPoints[1] = new PointF();
            controlPoints[1].x = centerX + radius;
            controlPoints[1].y = centerY;

            if (!this.hasGuide(guideId)) {
                circleGuideId = instance.createGuide(controlPoints, 5).getID();
            } else {
                GuideLine g = instance.getGuide(guideId);
                g.setCPs(controlPoints);
            }
        }
    }

    private void notifyListeners() {
        if(this.listeners != null) {
            for(int i = 0; i < this.listeners.size(); ++i) {
                ((GuideTarget)this.listeners.get(i)).onActiveGuideChanged(this.getActiveId());
            }
        }

    }

    private boolean updateSnapState(ArrayList handles) {
        // Detects a pinch: only with exactly two handles, both held, is the distance between their
        // centres measured. Below snapDistance it returns true only when not already snapped and
        // then sets snapped; above snapDistance + snapMargin it clears snapped. E.g. if these come
        // out as 100 and 30 pixels, distances 80, 80, 120, 140 return true, false, false, false,
        // and only 140 clears the flag.
        boolean snapped = false;

        boolean pressed = true;
        for(int i = 0; i < handles.size(); ++i) {
            if(!((GuideHandle)handles.get(i)).isHeld()) {
                pressed = false;
                break;
            }
        }


        if(handles.size() == 2 && pressed) {
            Point seg1 = new Point();
            seg1.x = ((GuideHandle)handles.get(0)).getPos().x + ((GuideHandle)handles.get(0)).getMeasuredWidth() / 2;
            seg1.y = ((GuideHandle)handles.get(0)).getPos().y + ((GuideHandle)handles.get(0)).getMeasuredHeight() / 2;
            Point seg2 = new Point();
            seg2.x = ((GuideHandle)handles.get(1)).getPos().x + ((GuideHandle)handles.get(1)).getMeasuredWidth() / 2;
            seg2.y = ((GuideHandle)handles.get(1)).getPos().y + ((GuideHandle)handles.get(1)).getMeasuredHeight() / 2;
            float dist = (float)Math.sqrt(((double)((seg1.x - seg2.x) * (seg1.x - seg2.x) + (seg1.y - seg2.y) * (seg1.y - seg2.y))));
            if(dist < this.snapDistance) {
                if(!this.snapped) {
                    this.markSnapped();
                    snapped = true;
                }
            } else if(dist > this.snapDistance + this.snapMargin) {
                this.clearSnapped();
            }
        }

        return snapped;
    }

    private void markSnapped() {
        this.snapped = true;
    }

    private void clearSnapped() {
        this.snapped = false;
    }

    private boolean isGuideOutside(int id) {
        // Tests the edges left, top, right and bottom in turn and returns true as soon as every
        // handle lies beyond the same edge; handles past different edges do not count. Left, top
        // and right use each handle's centre, bottom uses its bottom edge, and lying exactly on an
        // edge counts as beyond. E.g. centres at x −10 and −30 with bounds.left 0 are outside,
        // while −10 and 20 are not for that edge. At least one handle must exist, since handle 0
        // is read first.
        boolean outside = true;
        ArrayList handles = ((GuideLine)this.guideViews.get(id)).getManipulators();
        Point pos = ((GuideHandle)handles.get(0)).getPos();
        outside = pos.x + ((GuideHandle)handles.get(0)).getMeasuredWidth() / 2 <= this.bounds.left;
        int i;
        if(outside) {
            for(i = 1; i < handles.size(); ++i) {
                pos = ((GuideHandle)handles.get(i)).getPos();
                if(pos.x + ((GuideHandle)handles.get(i)).getMeasuredWidth() / 2 > this.bounds.left) {
                    outside = false;
                    break;
                }
            }
        }

        if(!outside) {
            pos = ((GuideHandle)handles.get(0)).getPos();
            outside = pos.y + ((GuideHandle)handles.get(0)).getMeasuredHeight() / 2 <= this.bounds.top;
            if(outside) {
                for(i = 1; i < handles.size(); ++i) {
                    pos = ((GuideHandle)handles.get(i)).getPos();
                    if(pos.y + ((GuideHandle)handles.get(i)).getMeasuredHeight() / 2 > this.bounds.top) {
                        outside = false;
                        break;
                    }
                }
            }
        }

        if(!outside) {
            pos = ((GuideHandle)handles.get(0)).getPos();
            outside = pos.x + ((GuideHandle)handles.get(0)).getMeasuredWidth() / 2 >= this.bounds.right;
            if(outside) {
                for(i = 1; i < handles.size(); ++i) {
                    pos = ((GuideHandle)handles.get(i)).getPos();
                    if(pos.x + ((GuideHandle)handles.get(i)).getMeasuredWidth() / 2 < this.bounds.right) {
                        outside = false;
                        break;
                    }
                }
            }
        }

        if(!outside) {
            pos = ((GuideHandle)handles.get(0)).getPos();
            outside = pos.y + ((GuideHandle)handles.get(0)).getMeasuredHeight() >= this.bounds.bottom;
            if(outside) {
                for(i = 1; i < handles.size(); ++i) {
                    pos = ((GuideHandle)handles.get(i)).getPos();
                    if(pos.y + ((GuideHandle)handles.get(i)).getMeasuredHeight() < this.bounds.bottom) {
                        outside = false;
                        break;
                    }
                }
            }
        }

        return outside;
    }
}
