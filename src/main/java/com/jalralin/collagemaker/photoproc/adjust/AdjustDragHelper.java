/*
 * Lets the user drag the shared edges between photos in a collage template. drawHandles paints a
 * grab handle on each adjustable side of the selected photo and records its hit box, onActionDown
 * picks the handle that was touched, each onActionMove moves that edge to the finger, and
 * onActionUp ends the drag. The finger position is turned into percent of the display region, the
 * units the viewport points are compared in. It is then sent to one of four edge routines,
 * depending on whether the edge is axis-aligned or slanted. On the first move of a gesture, those
 * routines gather every photo whose corners lie on the same line and are joined to the dragged
 * edge, then move the matching extended points of each and relayout them. State carries across
 * calls: handle rects and visibility come from drawing, the drag mode and photo set from the
 * gesture, and the region from setRegionSize.
 */
package com.jalralin.collagemaker.photoproc.adjust;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;

import com.jalralin.baseutils.geometry.ItemMatrixInfo;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.TemplateDefaults;
import com.jalralin.collagemaker.photoproc.graphicsitems.ContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ViewPort;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * One instance serves the whole process through getInstance. All drag state lives in its fields,
 * so only one edge drag can be in progress at a time.
 */
public final class AdjustDragHelper {
    /**
     * Kept from the first getInstance call and used for template lookups and padding values.
     */
    private Context context;
    // 显示的屏幕大小
    private RectF regionRect = new RectF(); //获得有效的滑动范围区域

    //判断Action Down点
    private float downX;
    private float downY;
    private long downTime;
    // 拖动的模式 :向左, 向右, 向上, 向下
    private int dragMode = DIREC_START;
    /**
     * While dragMode holds this value no handle is held: onActionMove returns false and onActionUp
     * reports nothing handled.
     */
    private static final int DIREC_START = 16;
    private int lastDirection = DIREC_START;
    private ItemManager itemManager;
    /**
     * horizontalHandle is drawn for the left and right sides and verticalHandle for top and
     * bottom. Both are decoded from the same drawable.
     */
    private Bitmap horizontalHandle;
    private Bitmap verticalHandle;

    /**
     * Emptied on each ACTION_DOWN and filled by the first edge-routine call of a gesture. Later
     * moves in the same gesture reuse it unchanged, so the photos being moved do not change
     * mid-drag. If nothing matches, it stays empty and the search repeats on the next move.
     */
    private HashSet<ImageItem> dragItems = new HashSet<>();

    /**
     * Read once per gesture at ACTION_DOWN and passed to updateLayout in restoreItems.
     */
    private float paddingX;
    private float paddingY;

    /**
     * Only drawHandles reads this flag; onActionDown does not.
     */
    private boolean enabled = true;

    /**
     * The visibility flags and handle rects are written by drawHandles and read by the hit test in
     * onActionDown. A handle can be grabbed only after a draw has placed it. When a draw skips the
     * handles, these keep their previous values.
     */
    private boolean leftVisible = false;
    private boolean topVisible = false;
    private boolean rightVisible = false;
    private boolean bottomVisible = false;
    private RectF leftHandleRect = new RectF();
    private RectF topHandleRect = new RectF();
    private RectF rightHandleRect = new RectF();
    private RectF bottomHandleRect = new RectF();

    private static AdjustDragHelper sInstance;

    /**
     * Double-checked creation under a lock on ItemManager.class. The context from the first call
     * is kept and later arguments are ignored. A null context on that first call makes the
     * constructor throw IllegalArgumentException.
     */
    public static AdjustDragHelper getInstance(Context context) {
        if (sInstance  == null) {
            synchronized (ItemManager.class) {
                if (sInstance == null) {
                    sInstance = new AdjustDragHelper(context);
                    Logger.f("ItemAdjustDragHelper", "create sAdjustDragHelper");
                }
            }
        }
        return sInstance;
    }

    /**
     * Rejects a null context, takes the ItemManager instance and decodes both handle bitmaps.
     * drawHandles tests both bitmaps for null and draws nothing if either is missing.
     */
    private AdjustDragHelper(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context may not be null");
        }
        this.context = context;
        itemManager = ItemManager.getInstance();

        horizontalHandle = BitmapUtils.decodeResource(context.getResources(), R.drawable.handle_adjust_top_bottom);
        verticalHandle = BitmapUtils.decodeResource(context.getResources(), R.drawable.handle_adjust_top_bottom);
    }

    //设置可拖动的范围, 显示出来的 containerItem 区域
    public final void setRegionSize(Rect displayRect) {
        // regionRect is created with the object, so only a null displayRect reaches this branch.
        // The region then keeps its previous size.
        if (regionRect == null || displayRect == null)
        {
            Logger.f("ItemAdjustDragHelper", "setAdjustDragRegionSize failed, mDisplayRectF =" + regionRect
                    + ", displaySize = " + displayRect);
            return;
        }

        // 获得有效的宽和高
        regionRect.set(displayRect);
        // The region's width and height are the divisors of every percent conversion in
        // onActionMove and the size passed to updateLayout in restoreItems.
        Logger.f("ItemAdjustDragHelper", "setAdjustDragRegionSize=" + regionRect);
    }

    /**
     * Returns true only when an ACTION_DOWN lands on a visible handle while the selected item is a
     * container. Every other outcome of a down event leaves dragMode at DIREC_START, so the
     * following moves are ignored.
     */
    public final boolean onActionDown(MotionEvent event) {
        final int tid = ItemUtils.getTemplateId();
        // A template id of 0 or an adjust-disabled template returns before any state is touched,
        // so dragMode and dragItems keep what they held before.
        if (tid == 0) {
            return false;
        }
        int drawableId = AppPreferences.getTemplateDrawableId(context, tid);
        if (TemplateDefaults.isAdjustDisabled(drawableId)) {
            Logger.f("ItemAdjustDragHelper", "The template is not supported adjust drag!");
            return false;
        }

        // Other masked actions, such as a second pointer going down, return false without changing
        // state.
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {

            downX = event.getX();
            downY = event.getY();
            // Clearing the set forces the edge routine to rebuild the list of photos to move on
            // this gesture's first move.
            dragItems.clear();
            downTime = System.currentTimeMillis();
            paddingX = ItemUtils.getPaddingX(context);
            paddingY = ItemUtils.getPaddingY(context);

            boolean handled = true;
            // Handles are tested in the order left, top, right, bottom. Where two rects overlap,
            // the first match wins.
            if (ItemUtils.isContainerItem(itemManager.getSelectedItem())) {
                if (leftVisible && leftHandleRect.contains(event.getX(), event.getY())) {
                    Logger.f("ItemAdjustDragHelper", "drag left:" + DIREC_LEFT);
                    dragMode = DIREC_LEFT;
                }
                else if (topVisible && topHandleRect.contains(event.getX(), event.getY())) {
                    Logger.f("ItemAdjustDragHelper", "drag top:" + DIREC_TOP);
                    dragMode = DIREC_TOP;
                }
                else if (rightVisible && rightHandleRect.contains(event.getX(), event.getY())) {
                    Logger.f("ItemAdjustDragHelper", "drag right:" + DIREC_RIGHT);
                    dragMode = DIREC_RIGHT;
                }
                else if (bottomVisible && bottomHandleRect.contains(event.getX(), event.getY())) {
                    Logger.f("ItemAdjustDragHelper", "drag bottom:" + DIREC_BOTTOM);
                    dragMode = DIREC_BOTTOM;
                } else {
                    dragMode = DIREC_START;
                    handled = false;
                }
            } else {
                dragMode = DIREC_START;
                handled = false;
            }

            return handled;
        }
        return false;
    }

    /**
     * Returns false only when there is no valid selected photo or no handle is held. After those
     * checks the event is always reported as consumed, whether or not an edge moved.
     */
    public final boolean onActionMove(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        int action = MotionEventCompat.getActionMasked(event);
        ImageItem item = ItemUtils.getSelectedImageItem();
        if (!ItemUtils.isImageItemValid(item)) {
            return false;
        }
        if (dragMode == DIREC_START) {
            return false;
        }
        // Touches on or outside the region border are consumed without moving anything. If the
        // region was never set (0×0), every touch satisfies one of these tests, so the percent
        // math below never divides by a zero size.
        if(touchX <= 0 || touchX >= regionRect.width() || touchY <= 0 || touchY >= regionRect.height()) {
            return true;
        }
        boolean isAdjusted = false;
        // Set before any geometry is done, so other code sees an adjust drag in progress even when
        // this move changes nothing.
        ItemUtils.isAdjustDragging = true;
        if (action == MotionEvent.ACTION_MOVE) {
            //Adjust
            if (dragMode != DIREC_START) {
                ViewPort viewPort = item.getViewPort();
                RectF drawRect = item.getBounds();
                List<PointF> anchorPoints = viewPort.getAnchorPoints(); //四个角的点

                // With fewer than four anchors the corners cannot be named, so the move is
                // consumed and nothing changes.
                if (anchorPoints.size() < 4)
                    return true;
                PointF pointLT = anchorPoints.get(0);
                PointF pointRT = anchorPoints.get(1);
                PointF pointRB = anchorPoints.get(2);
                PointF pointLB = anchorPoints.get(3);

                // 0: left-top, 1: right-top, 2: right-bottom, 3: left-bottom
                float x, y, dx, ky, bx;
                switch (dragMode) {
                    case DIREC_LEFT:
                        // For the left edge, the finger x is shifted left by half the border
                        // width. The vertical centre of the drawn bounds supplies the y that fixes
                        // the new slanted line.
                        x = event.getX();
                        x -= viewPort.getBorderWidth() / 2f;
                        y = drawRect.top + drawRect.height() / 2;

                        if (x < drawRect.left) {
                            lastDirection = DIREC_LEFT;
                        } else {
                            lastDirection = DIREC_RIGHT;
                        }
                        // The edge counts as slanted only when both of its differences are
                        // non-zero. Example: LT (10,0) and LB (12,100) give slope 100/2 = 50 and
                        // intercept 0 − 10·50 = −500, and LB checks: 50·12 − 500 = 100.
                        dx = pointLB.x - pointLT.x;
                        ky = pointLB.y - pointLT.y;
                        if ((dx != 0) && (ky != 0)) {
                            ky = ky / dx;
                            bx = pointLT.y - pointLT.x * ky ;

                            // Intercept of the line with the old slope through (finger x%, centre
                            // y%). Example: a 1000×2000 region, x 130 and y 1000 give 13% and 50%,
                            // so the intercept is 50 − 13·50 = −600, and the line y = 50x − 600
                            // passes through (13, 50).
                            y = 100f * y / regionRect.height() - 100f * x / regionRect.width() * ky;
                            isAdjusted = adjustSlantedEdge(pointLT, pointLB, ky, bx, y);
                        }
                        else {
                            // Axis-aligned case: only the new x is needed, as percent of width.
                            // For example, 540 in a 1080-wide region gives 50.
                            x = 100f * x / regionRect.width();
                            isAdjusted = adjustVerticalEdge(pointLT, pointLB, pointLT.x, x);
                        }
                        break;

                    case DIREC_TOP:
                        // For the top edge the roles swap: the finger gives y, shifted up by half
                        // the border, and the centre of the drawn bounds gives x.
                        y = event.getY();
                        y -= viewPort.getBorderWidth() / 2f;
                        x = drawRect.left + drawRect.width() / 2;

                        if (y < drawRect.top) {
                            lastDirection = DIREC_BOTTOM;
                        } else {
                            lastDirection = DIREC_TOP;
                        }

                        // The top edge's slope is measured from LT to RT, and the intercept is
                        // taken at LT.
                        dx = pointRT.x - pointLT.x;
                        ky = pointRT.y - pointLT.y;
                        if ((dx != 0) && (ky != 0)) {
                            ky = ky / dx;
                            bx = pointLT.y - pointLT.x * ky ;

                            // Here the variable x holds the new intercept: the line with the old
                            // slope through (centre x%, finger y%).
                            x = 100f * y / regionRect.height() - 100f * x / regionRect.width() * ky;
                            isAdjusted = adjustSlantedEdgeFlipped(pointLT, pointRT, ky, bx, x);
                        }
                        else {
                            y = 100f * y / regionRect.height();
                            isAdjusted = adjustHorizontalEdge(pointLT, pointRT, pointLT.y, y);
                        }
                        break;

                    case DIREC_RIGHT:
                        x = event.getX();
                        // On the right side, half the border is added rather than subtracted,
                        // mirroring the left.
                        x += viewPort.getBorderWidth() / 2f;
                        y = drawRect.top + drawRect.height() / 2;

                        if (x < drawRect.right) {
                            lastDirection = DIREC_LEFT;
                        } else {
                            lastDirection = DIREC_RIGHT;
                        }
                        dx = pointRB.x - pointRT.x;
                        ky = pointRB.y - pointRT.y;
                        if ((dx != 0) && (ky != 0)) {
                            ky = ky / dx;
                            bx = pointRT.y - pointRT.x * ky ;

                            y = 100f * y / regionRect.height() - 100f * x / regionRect.width() * ky;
                            isAdjusted = adjustSlantedEdge(pointRT, pointRB, ky, bx, y);
                        }
                        else {
                            x = 100f * x / regionRect.width();
                            isAdjusted = adjustVerticalEdge(pointRT, pointRB, pointRT.x, x);
                        }
                        break;

                    case DIREC_BOTTOM:
                        // On the bottom side, half the border is added to the finger y, mirroring
                        // the top.
                        y = event.getY();
                        y += viewPort.getBorderWidth() / 2f;
                        x = drawRect.left + drawRect.width() / 2;

                        if (y < drawRect.bottom) {
                            lastDirection = DIREC_TOP;
                        } else {
                            lastDirection = DIREC_BOTTOM;
                        }

                        // The bottom edge's slope runs from RB to LB and its intercept is taken at
                        // RB. Both the slanted and the flat branch are handed LB first and RB
                        // second.
                        dx = pointLB.x - pointRB.x;
                        ky = pointLB.y - pointRB.y;
                        if ((dx != 0) && (ky != 0)) {
                            ky = ky / dx;
                            bx = pointRB.y - pointRB.x * ky ;

                            x = 100f * y / regionRect.height() - 100f * x / regionRect.width() * ky;
                            isAdjusted = adjustSlantedEdgeFlipped(pointLB, pointRB, ky, bx, x);
                        }
                        else {
                            y = 100f * y / regionRect.height();
                            isAdjusted = adjustHorizontalEdge(pointLB, pointRB, pointRB.y, y);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
        // dragMode was checked above and is not changed in this method, so any path reaching here
        // returns true.
        if (!isAdjusted || dragMode != DIREC_START) {
            return true;
        }

        return false;
    }

    /**
     * Ends a drag only on ACTION_UP while a handle was held. It resets dragMode so later moves are
     * ignored, and leaves dragItems for the next ACTION_DOWN to clear.
     */
    public final boolean onActionUp(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        boolean handled = true;
        if (action == MotionEvent.ACTION_UP && dragMode != DIREC_START) {
            dragMode = DIREC_START;
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * Moves a vertical edge at x = bx to the new percent x for every photo joined to it. pointLT
     * and pointBR are the edge's upper and lower ends. Returns true as soon as some moved point
     * comes within DELTA_THRESHOLD_VISIBLE of its partner.
     */
    private boolean adjustVerticalEdge(PointF pointLT, PointF pointBR, float bx, float x) {
        // The photo set is built only on the first call of a gesture, because onActionDown empties
        // it.
        if (dragItems.size() == 0) {
            HashMap<Float,Integer> xMap = new HashMap<>();
            for (ImageItem f : ItemUtils.getImageItems()) { //set up a list of target items to be adjusted
                ViewPort vp = f.getViewPort();
                List<PointF> anchors = vp.getAnchorPoints();
                for (PointF p3 : anchors) {
                    // One corner within 0.5 of bx on x is enough to make a photo a candidate. xMap
                    // counts such corners per exact y value, so a count of 4 marks a height where
                    // four photo corners meet on this line.
                    if (Math.abs(p3.x - bx) < DELTA_THRESHOLD ) {
                        dragItems.add(f); //目标Item
                        if (xMap.containsKey(p3.y)) {
                            int num = xMap.get(p3.y);
                            xMap.put(p3.y, ++num);
                        } else {
                            xMap.put(p3.y, 1);
                        }
                    }
                }
            }
            //选择与（本次）要改变的这段线所牵连到的照片
            HashSet<ImageItem> dragItemsTemp = new HashSet<>();
            HashSet<PointF> anchorsBuff = new HashSet<>();
            anchorsBuff.add(pointLT);
            anchorsBuff.add(pointBR);

            // A flood fill from the two ends of the dragged edge. Each pass keeps the candidates
            // that share a corner (within 0.5 on both axes) with the collected corners, then adds
            // all of that photo's corners. Photos joined by a chain of shared corners are found;
            // candidates never linked are dropped.
            int N0 = dragItems.size();
            int M0;
            int M1;
            do {
                M0 = dragItemsTemp.size();
                for (ImageItem im : dragItems) {
                    ViewPort vp = im.getViewPort();
                    List<PointF> anchors;
                    anchors = vp.getAnchorPoints();
                    boolean changedFlag = false;
                    for (PointF p : anchors) {
                        if (changedFlag)
                            break;
                        for (PointF p2 : anchorsBuff) {
                            if (Math.abs(p.x - p2.x) < DELTA_THRESHOLD && Math.abs(p.y - p2.y) < DELTA_THRESHOLD) {
                                dragItemsTemp.add(im);
                                changedFlag = true;
                                break;
                            }
                        }
                    }
                    if (changedFlag) {
                        for (PointF p : anchors) {
                            anchorsBuff.add(p);
                        }
                    }
                }
                M1 = dragItemsTemp.size();
                // Found photos leave the candidate set, so each is examined and its corners added
                // only once.
                dragItems.removeAll(dragItemsTemp);
            } while ((M1 != N0) && (M0 != M1));
            dragItems = dragItemsTemp;

            //选取会被作为单一方向上同时需要调整的区域进行过滤
            for (float y_children : xMap.keySet()) {
                // At a height where four corners meet, at or above the edge's upper end, each
                // non-irregular photo with any corner at the height of a line corner further up is
                // removed. The second test does the same below the lower end. Example: corners on
                // x=50 at y 0, 50 and 100, dragging the 50–100 segment: y=50 has count 4 and
                // y_parent 0 is above it, so the two upper photos drop out and only the lower two
                // move.
                if (xMap.get(y_children) == 4) {
                    //同一Y坐标下且同向的边同时需要调整,且要在x取值的一侧
                    HashSet<ImageItem> remove = new HashSet<>();
                    for (float y_parent : xMap.keySet()) {
                        if (y_children <= pointLT.y && y_parent < y_children) {
                            remove.clear();
                            for (ImageItem f : dragItems) {
                                ViewPort vp = f.getViewPort();
                                if (vp.isIrregular())
                                    continue;
                                List<PointF> anchors = vp.getAnchorPoints();
                                for (PointF p: anchors) {
                                    if (Math.abs(p.y - y_parent) < DELTA_THRESHOLD ) {
                                        remove.add(f);
                                        break;
                                    }
                                }
                            }
                            //去掉不参与调整的图片
                            dragItems.removeAll(remove);
                        }
                        if (y_children >= pointBR.y && y_parent > y_children) {
                            remove.clear();
                            for (ImageItem f: dragItems) {
                                ViewPort vp = f.getViewPort();
                                if (vp.isIrregular())
                                    continue;
                                List<PointF> anchors = vp.getAnchorPoints();
                                for (PointF p: anchors) {
                                    if (Math.abs(p.y - y_parent) < DELTA_THRESHOLD ) {
                                        remove.add(f);
                                        break;
                                    }
                                }
                            }
                            dragItems.removeAll(remove);
                        }
                    }
                }
            }

        }

        // For each photo, extended points lying on the old edge are moved to x. Point 0 is paired
        // with 1 and 2 with 3, so a moved point slides along the edge that joins it to its
        // horizontal partner.
        for (ImageItem item : dragItems) {
            ViewPort viewPort = item.getViewPort();
            List<PointF> extendPoints = viewPort.getExtendPoints();

            PointF point = extendPoints.get(0);
            PointF point1 = extendPoints.get(1);
            PointF point2 = extendPoints.get(2);
            PointF point3 = extendPoints.get(3);

            if(Math.abs(point.x - bx) < DELTA_THRESHOLD) {
                if(adjustExtendedEdgeVertical(point, point1, x)) {
                    return true;
                }
            }
            if(Math.abs(point1.x - bx) < DELTA_THRESHOLD) {
                if(adjustExtendedEdgeVertical(point1, point, x)) {
                    return true;
                }
            }
            if(Math.abs(point2.x - bx) < DELTA_THRESHOLD) {
                //主轴方向正确调整，另一轴方向手动调整值
                if(adjustExtendedEdgeVertical(point2, point3, x)) {
                    return true;
                }
            }
            if(Math.abs(point3.x - bx) < DELTA_THRESHOLD) {
                if(adjustExtendedEdgeVertical(point3, point2, x)) {
                    return true;
                }
            }
            //还原，避免本次调整行为同时作用于其他不需要改变的边
            viewPort.setExtendPoints(extendPoints);
        }
        // Relayouts the whole set only after every point was written. An earlier true return skips
        // this and leaves the remaining photos unmoved for this event.
        restoreItems(dragItems);
        return false;
    }

     /**
      * Slanted counterpart of adjustVerticalEdge, used for the left and right edges. The old edge
      * is the line y = ky·x + bx and the new one is y = ky·x + by, both in percent units.
      */
     private boolean adjustSlantedEdge(PointF pointLT, PointF pointBR, float ky, float bx, float by) {
        if (dragItems.size() == 0) {
            HashMap<Float,Integer> xyMap = new HashMap<>();
            for (ImageItem f : ItemUtils.getImageItems()) {
                ViewPort vp = f.getViewPort();
                int count = 0;
                List<PointF> anchors = vp.getAnchorPoints();
                for (PointF p3 : anchors) {
                    // A photo joins only when its second corner on the line is found, so touching
                    // the line at a single point is not enough. xyMap still counts every on-line
                    // corner by its y.
                    if (Math.abs(p3.y - (p3.x*ky + bx)) < DELTA_THRESHOLD ) {
                        count++;
                        if (count == 2)
                            dragItems.add(f);
                        if (xyMap.containsKey(p3.y)) {
                            int num = xyMap.get(p3.y);
                            xyMap.put(p3.y, ++num);
                        } else {
                            xyMap.put(p3.y, 1);
                        }
                    }
                }
            }

            //选择与（本次）要改变的这段线所牵连到的照片
            // 0: left-top, 1: right-top, 2: right-bottom, 3: left-bottom
            HashSet<ImageItem> dragItemsTemp = new HashSet<>();
            HashSet<PointF> anchorsBuff = new HashSet<>();
            anchorsBuff.add(pointLT);
            anchorsBuff.add(pointBR);

            int N0 = dragItems.size();
            int M0;
            int M1;
            // Same flood fill as in adjustVerticalEdge, seeded with the dragged edge's two ends.
            do {
                M0 = dragItemsTemp.size();
                for (ImageItem im : dragItems) {
                    ViewPort vp = im.getViewPort();
                    List<PointF> anchors;
                    anchors = vp.getAnchorPoints();
                    boolean changedFlag = false;
                    for (PointF p : anchors) {
                        if (changedFlag)
                            break;
                        for (PointF p2 : anchorsBuff) {
                            if (Math.abs(p.x - p2.x) < DELTA_THRESHOLD && Math.abs(p.y - p2.y) < DELTA_THRESHOLD) {
                                dragItemsTemp.add(im);
                                changedFlag = true;
                                break;
                            }
                        }
                    }
                    if (changedFlag) {
                        for (PointF p : anchors) {
                            anchorsBuff.add(p);
                        }
                    }
                }
                M1 = dragItemsTemp.size();
                dragItems.removeAll(dragItemsTemp);
            } while ((M1 != N0) && (M0 != M1));
            dragItems = dragItemsTemp;

            //选取会被作为单一方向上同时需要调整的区域进行过滤
            Iterator<Float> itt = xyMap.keySet().iterator();
            float yx1,yx2;
            // yx1 and yx2 are the lower and higher y of the edge's ends, whatever the edge's tilt.
            if (pointLT.y > pointBR.y) {
                yx1 = pointBR.y;
                yx2 = pointLT.y;
            }
            else {
                yx1 = pointLT.y;
                yx2 = pointBR.y;
            }
            while(itt.hasNext()) {
                float y = itt.next();
                if (xyMap.get(y) == 4) {
                    //同一Y坐标下且同向的边同时需要调整,且要在x取值的一侧
                    HashSet<ImageItem> remove = new HashSet<>();
                    for (float y_parent: xyMap.keySet()) {
                        if (y <= yx1 && y_parent < y) {
                            remove.clear();
                            for (ImageItem f: dragItems) {
                                List<PointF> anchors = f.getViewPort().getAnchorPoints();
                                for (PointF p: anchors) {
                                    // Here corner heights are matched by exact equality, and
                                    // irregular viewports are not skipped, unlike the vertical
                                    // case.
                                    if (p.y == y_parent) {
                                        remove.add(f);
                                        break;
                                    }
                                }
                            }
                            dragItems.removeAll(remove);
                        }
                        if (y >= yx2 && y_parent > y) {
                            remove.clear();
                            for (ImageItem f: dragItems) {
                                List<PointF> anchors = f.getViewPort().getAnchorPoints();
                                for (PointF p: anchors) {
                                    if (p.y == y_parent) {
                                        remove.add(f);
                                        break;
                                    }
                                }
                            }
                            dragItems.removeAll(remove);
                        }
                    }
                }
            }

        }

        // Points on the old line slide along the edge to their horizontal partner (0 with 1, 2
        // with 3) until they meet the new line. The overshoot test is therefore made on x.
        for (ImageItem item : dragItems) {
            ViewPort viewPort = item.getViewPort();
            List<PointF> extendPoints = viewPort.getExtendPoints();

            PointF point = extendPoints.get(0);
            PointF point1 = extendPoints.get(1);
            PointF point2 = extendPoints.get(2);
            PointF point3 = extendPoints.get(3);

            if(Math.abs(point.y - (point.x*ky + bx)) < DELTA_THRESHOLD) {
                //主轴方向正确调整，另一轴方向手动调整值
                if(adjustExtendedEdgeTop(point, point1, ky, by)) {
                    return true;
                }
            }
            if(Math.abs(point1.y - (point1.x*ky + bx)) < DELTA_THRESHOLD) {
                //主轴方向正确调整，另一轴方向手动调整值
                if(adjustExtendedEdgeTop(point1, point, ky, by)) {
                    return true;
                }
            }
            if(Math.abs(point2.y - (point2.x*ky + bx)) < DELTA_THRESHOLD) {
                if(adjustExtendedEdgeTop(point2, point3, ky, by)) {
                    return true;
                }
            }
            if(Math.abs(point3.y - (point3.x*ky + bx)) < DELTA_THRESHOLD) {
                if(adjustExtendedEdgeTop(point3, point2, ky, by)) {
                    return true;
                }
            }
            //还原，避免本次调整行为同时作用于其他不需要改变的边
            viewPort.setExtendPoints(extendPoints);
        }
        restoreItems(dragItems);
        return false;
    }

    /**
     * Slanted routine for the top and bottom edges. The photo set is gathered and filtered by y
     * exactly as in adjustSlantedEdge, but the points move against their vertical partners.
     */
    private boolean adjustSlantedEdgeFlipped(PointF pointRT, PointF pointBL, float ky, float bx, float by) {
        if (dragItems.size() == 0) {
            HashMap<Float,Integer> xMap = new HashMap<>();
            for (ImageItem f : ItemUtils.getImageItems()) {
                ViewPort vp = f.getViewPort();
                int count = 0;
                List<PointF> anchors = vp.getAnchorPoints();
                for (PointF p3 : anchors) {
                    if (Math.abs(p3.y - (p3.x*ky + bx)) < DELTA_THRESHOLD ) {
                        count++;
                        if (count == 2)
                            dragItems.add(f);
                        if (xMap.containsKey(p3.y)) {
                            int num = xMap.get(p3.y);
                            xMap.put(p3.y, ++num);
                        } else {
                            xMap.put(p3.y, 1);
                        }
                    }
                }
            }

            //选择与（本次）要改变的这段线所牵连到的照片
            // 0: left-top, 1: right-top, 2: right-bottom, 3: left-bottom
            HashSet<ImageItem> dragItemsTemp = new HashSet<>();
            HashSet<PointF> anchorsBuff = new HashSet<>();
            anchorsBuff.add(pointRT);
            anchorsBuff.add(pointBL);

            int N0 = dragItems.size();
            int M0;
            int M1;
            do {
                M0 = dragItemsTemp.size();
                for (ImageItem im : dragItems) {
                    ViewPort vp = im.getViewPort();
                    List<PointF> anchors;
                    anchors = vp.getAnchorPoints();
                    boolean changedFlag = false;
                    for (PointF p : anchors) {
                        if (changedFlag)
                            break;
                        for (PointF p2 : anchorsBuff) {
                            if (Math.abs(p.x - p2.x) < DELTA_THRESHOLD && Math.abs(p.y - p2.y) < DELTA_THRESHOLD) {
                                dragItemsTemp.add(im);
                                changedFlag = true;
                                break;
                            }
                        }
                    }
                    if (changedFlag) {
                        // All corners of the newly linked photo join the buffer, so photos
                        // touching any of them are found on a later pass.
                        anchorsBuff.addAll(vp.getAnchorPoints());
                    }
                }
                M1 = dragItemsTemp.size();
                dragItems.removeAll(dragItemsTemp);
            } while ((M1 != N0) && (M0 != M1));
            dragItems = dragItemsTemp;

            //选取会被作为单一方向上同时需要调整的区域进行过滤
            Iterator<Float> itt = xMap.keySet().iterator();
            float yx1,yx2;
            // yx1 takes the lower and yx2 the higher y of the two ends passed in.
            if (pointRT.y > pointBL.y) {
                yx2 = pointRT.y;
                yx1 = pointBL.y;
            }
            else {
                yx2 = pointBL.y;
                yx1 = pointRT.y;
            }
            while(itt.hasNext()) {
                float y = itt.next();
                if (xMap.get(y) == 4) {
                    //同一Y坐标下且同向的边同时需要调整,且要在x取值的一侧
                    HashSet<ImageItem> remove = new HashSet<>();
                    for (float y_parent: xMap.keySet()) {
                        if (y <= yx1 && y_parent < y) {
                            remove.clear();
                            for (ImageItem f: dragItems) {
                                List<PointF> anchors = f.getViewPort().getAnchorPoints();
                                for (PointF p: anchors) {
                                    if (p.y == y_parent) {
                                        remove.add(f);
                                        break;
                                    }
                                }
                            }
                            dragItems.removeAll(remove);
                        }
                        if (y >= yx2 && y_parent > y) {
                            remove.clear();
                            for (ImageItem f: dragItems) {
                                List<PointF> anchors = f.getViewPort().getAnchorPoints();
                                for (PointF p: anchors) {
                                    if (p.y == y_parent) {
                                        remove.add(f);
                                        break;
                                    }
                                }
                            }
                            dragItems.removeAll(remove);
                        }
                    }
                }
            }

        }

        // Partners are 0 with 3 and 1 with 2, so each moved point slides along a side edge.
        // adjustExtendedEdgeFlipped tests overshoot on y.
        for (ImageItem item : dragItems) {
            ViewPort viewPort = item.getViewPort();
            List<PointF> extendPoints = viewPort.getExtendPoints();

            PointF pt = extendPoints.get(0);
            PointF pt1 = extendPoints.get(1);
            PointF pt2 = extendPoints.get(2);
            PointF pt3 = extendPoints.get(3);

            if(Math.abs(pt.y - (pt.x*ky + bx)) < DELTA_THRESHOLD) {
                //主轴方向正确调整，另一轴方向手动调整值
                if(adjustExtendedEdgeFlipped(pt, pt3, ky, by)) {
                    return true;
                }
            }
            if(Math.abs(pt1.y - (pt1.x*ky + bx)) < DELTA_THRESHOLD) {
                //主轴方向正确调整，另一轴方向手动调整值
                if(adjustExtendedEdgeFlipped(pt1, pt2, ky, by)) {
                    return true;
                }
            }
            if(Math.abs(pt2.y - (pt2.x*ky + bx)) < DELTA_THRESHOLD) {
                if(adjustExtendedEdgeFlipped(pt2, pt1, ky, by)) {
                    return true;
                }
            }
            if(Math.abs(pt3.y - (pt3.x*ky + bx)) < DELTA_THRESHOLD) {
                if(adjustExtendedEdgeFlipped(pt3, pt, ky, by)) {
                    return true;
                }
            }
            //还原，避免本次调整行为同时作用于其他不需要改变的边
            viewPort.setExtendPoints(extendPoints);
        }
        restoreItems(dragItems);
        return false;
    }

    /**
     * adjustVerticalEdge with the axes swapped, used for axis-aligned top and bottom edges. by is
     * the edge's current y and y the new percent y. pointLT and pointBR are its left and right
     * ends.
     */
    private boolean adjustHorizontalEdge(PointF pointLT, PointF pointBR, float by, float y) {
        if (dragItems.size() == 0) {
            HashMap<Float,Integer> xMap = new HashMap<>();
            for (ImageItem f : ItemUtils.getImageItems()) { // set up a list of target items to be adjusted
                ViewPort vp = f.getViewPort();
                List<PointF> anchors = vp.getAnchorPoints();
                for (PointF p3 : anchors) {
                    // Candidates are photos with any corner within 0.5 of by. xMap counts those
                    // corners per exact x, so a 4 marks an x where four corners meet on this line.
                    if (Math.abs(p3.y - by) < DELTA_THRESHOLD ) {
                        dragItems.add(f); //目标Item
                        if (xMap.containsKey(p3.x)) {
                            int num = xMap.get(p3.x);
                            xMap.put(p3.x, ++num);
                        } else {
                            xMap.put(p3.x, 1);
                        }
                    }
                }
            }
            // 选择与（本次）要改变的这段线所牵连到的照片
            HashSet<ImageItem> dragItemsTemp = new HashSet<>();
            HashSet<PointF> anchorsBuff = new HashSet<>();
            anchorsBuff.add(pointLT);
            anchorsBuff.add(pointBR);

            int N0 = dragItems.size();
            int M0;
            int M1;
            do {
                M0 = dragItemsTemp.size();
                for (ImageItem im : dragItems) {
                    ViewPort vp = im.getViewPort();
                    List<PointF> anchors;
                    anchors = vp.getAnchorPoints();
                    boolean changedFlag = false;
                    for (PointF p : anchors) {
                        if (changedFlag)
                            break;
                        for (PointF p2 : anchorsBuff) {
                            if (Math.abs(p.x - p2.x) < DELTA_THRESHOLD && Math.abs(p.y - p2.y) < DELTA_THRESHOLD) {
                                dragItemsTemp.add(im);
                                changedFlag = true;
                                break;
                            }
                        }
                    }
                    if (changedFlag) {
                        anchorsBuff.addAll(vp.getAnchorPoints());
                    }
                }
                M1 = dragItemsTemp.size();
                dragItems.removeAll(dragItemsTemp);
            } while ((M1 != N0) && (M0 != M1));

            dragItems = dragItemsTemp;

            // At a four-corner crossing at or left of the edge's left end, non-irregular photos
            // with a corner at the x of a line corner further left are removed. The mirror test
            // removes those right of a crossing at or past the right end, so the drag stops at the
            // nearest crossing.
            for (float x_children: xMap.keySet()) {
                if (xMap.get(x_children) == 4) {
                    //同一Y坐标下且同向的边同时需要调整,且要在x取值的一侧
                    HashSet<ImageItem> remove = new HashSet<>();
                    for (float x_parent: xMap.keySet()) {
                        if (x_children <= pointLT.x && x_parent < x_children) {
                            remove.clear();
                            for (ImageItem f : dragItems) {
                                ViewPort vp = f.getViewPort();
                                if (vp.isIrregular())
                                    continue;
                                List<PointF> anchors = vp.getAnchorPoints();
                                for (PointF p: anchors) {
                                    if (Math.abs(p.x - x_parent) < DELTA_THRESHOLD ) {
                                        remove.add(f);
                                        break;
                                    }
                                }
                            }
                            //去掉不参与调整的图片
                            dragItems.removeAll(remove);
                        }
                        if (x_children >= pointBR.x && x_parent > x_children) {
                            remove.clear();
                            for (ImageItem f: dragItems) {
                                ViewPort vp = f.getViewPort();
                                if (vp.isIrregular())
                                    continue;
                                List<PointF> anchors = vp.getAnchorPoints();
                                for (PointF p: anchors) {
                                    if (Math.abs(p.x - x_parent) < DELTA_THRESHOLD ) {
                                        remove.add(f);
                                        break;
                                    }
                                }
                            }
                            dragItems.removeAll(remove);
                        }
                    }
                }
            }

        }

        // Points on the old y move to the new y. Point 0 is paired with 3 and 1 with 2, so each
        // slides along its side edge.
        for (ImageItem item : dragItems) {
            ViewPort viewPort = item.getViewPort();
            List<PointF> extendPoints = viewPort.getExtendPoints();

            PointF pt = extendPoints.get(0);
            PointF pt1 = extendPoints.get(1);
            PointF pt2 = extendPoints.get(2);
            PointF pt3 = extendPoints.get(3);

            if(Math.abs(pt.y - by) < DELTA_THRESHOLD) {
                //主轴方向正确调整，另一轴方向手动调整值
                if(adjustExtendedEdgeHorizontal(pt, pt3, y)) {
                    return true;
                }
            }
            if(Math.abs(pt1.y - by) < DELTA_THRESHOLD) {
                if(adjustExtendedEdgeHorizontal(pt1, pt2, y)) {
                    return true;
                }
            }
            if(Math.abs(pt2.y - by) < DELTA_THRESHOLD) {
                if(adjustExtendedEdgeHorizontal(pt2, pt1, y)) {
                    return true;
                }
            }
            if(Math.abs(pt3.y - by) < DELTA_THRESHOLD) {
                if(adjustExtendedEdgeHorizontal(pt3, pt, y)) {
                    return true;
                }
            }
            //还原，避免本次调整行为同时作用于其他不需要改变的边
            viewPort.setExtendPoints(extendPoints);
        }
        restoreItems(dragItems);
        return false;
    }

    /**
     * Relayouts each moved photo from its viewport bounds, then rescales and shifts the picture so
     * it follows the resized viewport.
     */
    private void restoreItems(HashSet<ImageItem> items) {
        for (ImageItem item : items) {
            ViewPort viewPort = item.getViewPort();
            float px = paddingX;
            float py = paddingY;
            float width = regionRect.width();
            float height = regionRect.height();
            // The region size is truncated to whole pixels for updateLayout, so 1080.7 becomes
            // 1080.
            int iWidth = (int) width;
            int iHeight = (int) height;
            float scale1 = item.getScale();
            float x1 = viewPort.getCenter().x;
            float y1 = viewPort.getCenter().y;
            item.updateLayout(viewPort.getBounds(), px, py, iWidth, iHeight);
            float x2 = viewPort.getCenter().x;
            float y2 = viewPort.getCenter().y;
            // Posts the ratio of the scale after the layout to the scale before it, about the old
            // viewport centre. For example, 2.4 after and 2 before gives a factor of 1.2. It then
            // moves by the centre's shift.
            item.postScale(item.getScale() / scale1, x1, y1);
            item.postTranslate(x2 - x1, y2 - y1);
        }
    }

    /**
     * Moves p to x = bx along the line through p and p_, its partner across the horizontal edge.
     * Returns true when p has come within DELTA_THRESHOLD_VISIBLE of p_ or passed it.
     */
    private static boolean adjustExtendedEdgeVertical(PointF p, PointF p_, float bx) {
        float dx = p_.x - p.x;
        float dy = p_.y - p.y;
        // Float division by a zero dx gives an infinite slope rather than an exception. The test
        // below keeps such values from being used, leaving y unchanged on vertical or horizontal
        // sides.
        float ky = dy / dx;
        float by = p.y - (ky * p.x);
        p.x = bx;
        if ((dx != 0) && (dy !=0)) {
            p.y = ky * p.x + by;  //当斜率不为0或inf，重置横对点
        }
        // dx is taken before the move, so the side of p_ is known. Example: p (20,10), p_ (50,10),
        // bx 45 gives 50 − 45 = 5 < 12, so true. With bx 30, the gap is 20 and the result is
        // false.
        return (dx > 0) ? (p_.x - p.x) < DELTA_THRESHOLD_VISIBLE : (p.x - p_.x) < DELTA_THRESHOLD_VISIBLE; //直接确定过头了
    }

    /**
     * Moves p onto the new line y = ky·x + bx, where bx is the intercept, staying on the segment
     * from p toward p_. The return tests how close p now is to p_ on x.
     */
    private static boolean adjustExtendedEdgeTop(PointF p, PointF p_, float ky, float bx) {
        float dx = p_.x - p.x;
        float dy = p_.y - p.y;
        // A vertical segment keeps x and takes y from the line. A horizontal one keeps y and
        // solves for x. ky comes from an edge whose x and y differences were both non-zero.
        if (dx == 0) {
            p.y = ky * p.x + bx;
        }
        else if(dy == 0) {
            p.x = (p.y - bx)/ky;
        }
        else { //others
            float k = dy / dx;
            // Intersection of the side line y = k·x + (p.y − k·p.x) with the new line. Example: p
            // (10,0), p_ (20,10), ky 2, bx −24 gives k = 1, x = (0 − 10 + 24)/(2 − 1) = 14 and y =
            // 4. Then 20 − 14 = 6 < 12 makes the result true.
            p.x = (p.y - k * p.x - bx) / (ky - k);
            p.y = ky * p.x + bx;  //当斜率不为0或inf，重置横对点
        }
        return (dx > 0)? (p_.x - p.x) < DELTA_THRESHOLD_VISIBLE : (p.x - p_.x) < DELTA_THRESHOLD_VISIBLE; //直接确定过头了
    }

    /**
     * Same intersection as adjustExtendedEdgeTop, but p_ lies across a vertical side, so the
     * closeness test is made on y.
     */
    private static boolean adjustExtendedEdgeFlipped(PointF p, PointF p_, float ky, float bx) {
        float dx = p_.x - p.x;
        float dy = p_.y - p.y;
        if (dx == 0) {
            p.y = ky*p.x + bx;
        }
        else if(dy == 0) {
            p.x = (p.y - bx)/ky;
        }
        else {
            float k = dy / dx;
            p.x = (p.y - k * p.x - bx) / (ky - k);
            p.y = ky * p.x + bx;
        }
        // dy from before the move says which side p_ is on. For example, p_.y 80 and a new p.y 70
        // give 10 < 12, so true.
        return (dy > 0)? (p_.y - p.y) < DELTA_THRESHOLD_VISIBLE : (p.y - p_.y) < DELTA_THRESHOLD_VISIBLE; //直接确定过头了
    }

    /**
     * Moves p to the new height bx along the line through p and its vertical partner p_. x is
     * recomputed only when that side is slanted.
     */
    private static boolean adjustExtendedEdgeHorizontal(PointF p, PointF p_, float bx) {
        float dx = p_.x - p.x;
        float dy = p_.y - p.y;
        float ky = dy / dx;
        float by = p.y - (ky * p.x);
        p.y = bx; //restricted
        if ((dx != 0) && (dy !=0)) {
            p.x = (p.y - by)/ky; //当斜率不为0或inf，重置横对点
        }
        // Example: p (0,20), p_ (0,80) and bx 70. dx is 0, so x stays, and 80 − 70 = 10 < 12
        // returns true.
        return (dy > 0)? (p_.y - p.y) < DELTA_THRESHOLD_VISIBLE : (p.y - p_.y) < DELTA_THRESHOLD_VISIBLE; //直接确定过头了
    }

    /**
     * Draws each adjustable handle of the selected photo and records where it was drawn for
     * onActionDown. Nothing is drawn unless the helper is enabled, both bitmaps exist, the item is
     * a container with a valid selected photo, the template allows adjusting, and the viewport has
     * exactly four points.
     */
    public final void drawHandles(Canvas canvas, GraphicItem containerItem) {
        //绘制Adjust操作条
        boolean onAdjust = false;
        if (enabled && horizontalHandle != null && verticalHandle != null
                && ItemUtils.isContainerItem(containerItem)) {
            ImageItem item = ItemUtils.getSelectedImageItem();
            if (ItemUtils.isImageItemValid(item)) {
                int tid =  ItemUtils.getTemplateId();
                int drawableId = AppPreferences.getTemplateDrawableId(context, tid);
                boolean unsupported = TemplateDefaults.isAdjustDisabled(drawableId);
                ViewPort viewPort = item.getViewPort();
                if (viewPort != null && !unsupported && viewPort.getPoints() != null
                        && viewPort.getPoints().size() == 4) {
                    onAdjust = true;
                }
            }
        }

        if(onAdjust) {
            // The cast holds because onAdjust is set only after isContainerItem accepted this
            // item.
            ImageItem item = ((ContainerItem) containerItem).getSelectedImageItem(); // get current item
            leftVisible = ItemUtils.canAdjustLeft(item);
            if (leftVisible) {
                ItemMatrixInfo info = ItemUtils.getLeftHandleInfo(item);
                if (info != null) {
                    info.getCenter();
                    Matrix matrix = new Matrix();
                    PointF center = info.getCenter();
                    // The bitmap size is an int, so /2 truncates: a 45-pixel-wide handle starts 22
                    // pixels left of its centre.
                    float left = center.x - horizontalHandle.getWidth()/2;
                    float top = center.y - horizontalHandle.getHeight()/2;
                    matrix.postTranslate(left, top);
                    // Rotation is applied about the handle centre after the translate. The stored
                    // hit rect is the unrotated box, so a rotated handle is hit-tested by that
                    // box.
                    matrix.postRotate(info.getRotation(), center.x, center.y);
                    canvas.drawBitmap(horizontalHandle, matrix, null);
                    leftHandleRect.set(left, top,
                            left + horizontalHandle.getWidth(),
                            top + horizontalHandle.getHeight());
                }
            }

            topVisible = ItemUtils.canAdjustTop(item);
            if (topVisible) {
                ItemMatrixInfo info = ItemUtils.getTopHandleInfo(item);
                if (info != null) {
                    info.getCenter();
                    Matrix matrix = new Matrix();
                    PointF center = info.getCenter();
                    // Top and bottom use the vertical bitmap's size both to place the handle and
                    // for the hit rect.
                    float left = center.x - verticalHandle.getWidth()/2;
                    float top = center.y - verticalHandle.getHeight()/2;
                    matrix.postTranslate(left, top);
                    matrix.postRotate(info.getRotation(), center.x, center.y);
                    canvas.drawBitmap(verticalHandle, matrix, null);
                    topHandleRect.set(left, top,
                            left + verticalHandle.getWidth(),
                            top + verticalHandle.getHeight());
                }
            }

            rightVisible = ItemUtils.canAdjustRight(item);
            if (rightVisible) {
                ItemMatrixInfo info = ItemUtils.getRightHandleInfo(item);
                if (info != null) {
                    info.getCenter();
                    Matrix matrix = new Matrix();
                    PointF center = info.getCenter();
                    float left = center.x - horizontalHandle.getWidth()/2;
                    float top = center.y - horizontalHandle.getHeight()/2;
                    matrix.postTranslate(left, top);
                    matrix.postRotate(info.getRotation(), center.x, center.y);
                    canvas.drawBitmap(horizontalHandle, matrix, null);
                    rightHandleRect.set(left, top,
                            left + horizontalHandle.getWidth(),
                            top + horizontalHandle.getHeight());
                }
            }

            bottomVisible = ItemUtils.canAdjustBottom(item);
            if (bottomVisible) {
                ItemMatrixInfo info = ItemUtils.getBottomHandleInfo(item);
                if (info != null) {
                    info.getCenter();
                    Matrix matrix = new Matrix();
                    PointF center = info.getCenter();
                    float left = center.x - verticalHandle.getWidth()/2;
                    float top = center.y - verticalHandle.getHeight()/2;
                    matrix.postTranslate(left, top);
                    matrix.postRotate(info.getRotation(), center.x, center.y);
                    canvas.drawBitmap(verticalHandle, matrix, null);
                    bottomHandleRect.set(left, top,
                            left + verticalHandle.getWidth(),
                            top + verticalHandle.getHeight());
                }
            }

        }
    }

    /**
     * Affects only drawHandles. onActionDown still relies on the visibility flags left by the last
     * draw that placed handles.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Distinct values compared only for equality in the switch and hit test, with DIREC_START
     * meaning no handle is held.
     */
    private static final int DIREC_LEFT = 1;
    private static final int DIREC_TOP = 4;
    private static final int DIREC_RIGHT = 2;
    private static final int DIREC_BOTTOM = 8;

    // 判断两点重合的误差
    private static final float DELTA_THRESHOLD = 0.5f;
    // 边被拖到小于此距离时视为过头
    private static final float DELTA_THRESHOLD_VISIBLE = 12f;
}
