/*
 * A transparent view that paints only the translucent item held by ItemUtils, and only while
 * ItemUtils reports that item as visible.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class SwapOverlapView
  extends View
{
  public SwapOverlapView(Context context) {
      super(context);
  }

  public SwapOverlapView(Context context, AttributeSet attrs) {
      super(context, attrs);
  }

  public SwapOverlapView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
  }

  public SwapOverlapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    canvas.drawColor(Color.TRANSPARENT);
    TranslucentImageItem overlapItem = ItemUtils.getTranslucentItem();
    if (ItemUtils.isOverlapVisible(overlapItem)) {
        overlapItem.draw(canvas);
    }
  }
}
