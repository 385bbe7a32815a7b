/*
 * Draws the free-style canvas and edits its photos by touch. onDraw paints the FreeItemManager
 * editor's background, then each shown item of ItemManager in list order, then the selected item's
 * overlay, but only while interactive. On DOWN, onTouchEvent picks the topmost shown, touchable
 * FreeItem under the finger and passes it to selectItem, null when nothing is hit. It then applies
 * moves, scales and turns to that item until the last finger lifts. lastX/lastY and
 * lastDistance/lastAngle hold the previous event, so each step applies only the change since then.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the free-style layout: the background, then every item in drawing order, with a frame
 * around the selected one. While interactive, a touch selects the top photo under the finger;
 * one finger moves it, two fingers scale and turn it about their midpoint.
 */
public class FreeItemView extends View {
  private boolean interactive = true;
  /**
   * The photo the current gesture edits. It is null between gestures or when DOWN hit nothing, and
   * then every MOVE is ignored.
   */
  private FreeItem touched;
  private float lastX;
  private float lastY;
  private float lastDistance;
  private float lastAngle;

  public FreeItemView(Context context) {
    super(context);
  }

  public FreeItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setInteractive(boolean interactive) {
    this.interactive = interactive;
    if (!interactive) {
      // Forgets the touched photo, so a gesture begun earlier cannot resume editing if the view
      // becomes interactive again.
      touched = null;
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    FreeItemManager.getInstance().getEditor().draw(canvas);
    ItemManager manager = ItemManager.getInstance();
    // Iterates over a copy of the list, so a change to the items during drawing cannot break the
    // loop. Later items are drawn over earlier ones.
    for (GraphicItem item : new ArrayList<>(manager.items)) {
      if (item.isShown()) {
        item.drawContent(canvas);
      }
    }
    GraphicItem selected = manager.getSelectedItem();
    if (selected != null && interactive) {
      selected.drawOverlay(canvas);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!interactive) {
      return false;
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        touched = findPhotoAt(event.getX(), event.getY());
        ItemManager.getInstance().selectItem(touched);
        lastX = event.getX();
        lastY = event.getY();
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        // Only the second finger sets the pinch baseline. A third finger leaves it unchanged, and
        // moves keep using fingers 0 and 1.
        if (event.getPointerCount() == 2) {
          lastDistance = distance(event);
          lastAngle = angle(event);
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (touched == null) {
          break;
        }
        if (event.getPointerCount() >= 2) {
          float distance = distance(event);
          float angle = angle(event);
          float cx = (event.getX(0) + event.getX(1)) / 2f;
          float cy = (event.getY(0) + event.getY(1)) / 2f;
          // Skips scaling when either span is zero, which would give a zero or infinite factor.
          // Example: fingers moving from 100 px to 150 px apart scale the photo by 1.5 about their
          // midpoint.
          if (lastDistance > 0 && distance > 0) {
            touched.scaleAround(distance / lastDistance, cx, cy);
          }
          // Turns the photo by the change in degrees of the line between the two fingers since the
          // last event.
          touched.rotateAround(angle - lastAngle, cx, cy);
          lastDistance = distance;
          lastAngle = angle;
        } else {
          touched.moveBy(event.getX() - lastX, event.getY() - lastY);
        }
        touched.markChanged(true);
        // Kept current during pinches too, so the values stay recent when the gesture drops back
        // to one finger.
        lastX = event.getX();
        lastY = event.getY();
        break;
      case MotionEvent.ACTION_POINTER_UP:
        // the finger left is the one the next move follows
        int left = event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(left);
        lastY = event.getY(left);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        touched = null;
        break;
      default:
        break;
    }
    // Redraws after every event the view accepts, even one that changed nothing. Returning true
    // keeps the rest of the gesture coming to this view.
    invalidate();
    return true;
  }

  private static FreeItem findPhotoAt(float x, float y) {
    List<GraphicItem> items = ItemManager.getInstance().items;
    // Walks from the end of the list because later items are drawn on top, so the visible top
    // photo wins.
    for (int i = items.size() - 1; i >= 0; i--) {
      GraphicItem item = items.get(i);
      if (item instanceof FreeItem && item.isShown() && item.isTouchable() && item.contains(x, y)) {
        return (FreeItem) item;
      }
    }
    return null;
  }

  private static float distance(MotionEvent event) {
    return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
  }

  private static float angle(MotionEvent event) {
    // Angle of the line from finger 0 to finger 1, from -180 to 180 degrees. Screen y grows
    // downward, so a growing angle is a clockwise turn on screen.
    return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
  }
}
