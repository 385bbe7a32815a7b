/*
 * Turns touch events into doodle strokes while the doodle item is selected. With a single pointer,
 * down starts a path, move appends points and up adds the final point, and the doodle view is then
 * redrawn. Events with more pointers go to the gesture handler built in the constructor. The
 * scale, scroll and rotate callbacks this class receives from that handler have empty bodies.
 */
package com.jalralin.collagemaker.photoproc.adjust;

import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.jalralin.collagemaker.photoproc.gestures.GestureDetectorFactory;
import com.jalralin.collagemaker.photoproc.gestures.GestureHandler;
import com.jalralin.collagemaker.photoproc.gestures.GestureListener;
import com.jalralin.collagemaker.photoproc.gestures.RotationDetector;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodlePath;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

public final class DoodleTouchHandler implements GestureListener
{
    private float mOffsetX     = 0.0f;
    private float mOffsetY     = 0.0f;
    private float mStrokeWidth = 12.0f; // 宽度
    private int   mColor       = Color.RED; // 颜色

    private DoodleView mDoodleView;

    public DoodleTouchHandler(DoodleView doodleView)
    {
        mDoodleView = doodleView;

        mGestureDetector = GestureDetectorFactory.create(doodleView.getContext(), this,
                                          new DefaultGestureListener());
    }

    /**
     * Consumes the event by returning true only when the selected item is the doodle item and
     * ItemUtils returns one; otherwise it returns false so the event can go elsewhere.
     * Single-pointer actions other than down, move and up still trigger a redraw but add no point.
     */
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (ItemUtils.isDoodleItem(ItemManager.getInstance().getSelectedItem()))
        {
            DoodleItem item = ItemUtils.getDoodleItem();

            if (item != null)
            {
                if (ev.getPointerCount() == 1)
                {
                    float x = ev.getX();
                    float y = ev.getY();

                    switch (ev.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            item.startPath(x, y);
                            item.addPoint(new PointF(x, y));
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // The changed flag is set only on move, so a tap that never moves does
                            // not set it here.
                            ItemUtils.setItemChanged(true);
                            item.addPoint(new PointF(x, y));
                            break;

                        case MotionEvent.ACTION_UP:
                            DoodlePath doodlePath = item.getCurrentPath();

                            // The final point is added only to a path that already has points; the
                            // up event never starts a new path.
                            if (doodlePath != null && doodlePath.getPointCount() > 0)
                            {
                                doodlePath.addPoint(new PointF(x, y));
                            }
                            
                            break;
                    }
                    // Redraws after every single-pointer event so the stroke follows the finger.
                    mDoodleView.invalidate();
                }
                else
                {
                    // 多点触摸
                    mGestureDetector.handleTouch(ev);
                }
                return true;
            }
        }
        return false;
    }

    public boolean enabled = true;
    private GestureHandler mGestureDetector;

    @Override
    public void onScale(float scaleFactor, float deltaSpan)
    {
    }

    @Override
    public void onScroll(MotionEvent e2, float distanceX, float distanceY)
    {
    }

    @Override
    public void onRotate(float degrees, float x, float y)
    {
    }

    private final class DefaultGestureListener extends RotationDetector.RotationListener
    {
    }
}
