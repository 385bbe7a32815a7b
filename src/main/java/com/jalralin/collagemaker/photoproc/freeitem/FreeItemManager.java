package com.jalralin.collagemaker.photoproc.freeitem;

import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

/**
 * The free-style layout as a whole: its background editor and the shape of its canvas.
 */
public final class FreeItemManager {
  private static final FreeItemManager INSTANCE = new FreeItemManager();
  private FreeItemEditor editor;
  // width / height of the canvas; 0 or less fills the display
  private float ratio;

  private FreeItemManager() {
  }

  public static FreeItemManager getInstance() {
    return INSTANCE;
  }

  public synchronized FreeItemEditor getEditor() {
    if (editor == null) {
      editor = new FreeItemEditor(CollageMakerApplication.getAppContext());
    }
    return editor;
  }

  public FreeItemEditor getCurrentEditor() {
    return getEditor();
  }

  public int getPhotoCount() {
    return ItemUtils.getFreeItems().size();
  }

  public boolean isFullRatio() {
    return ratio <= 0;
  }

  public float getRatio() {
    return ratio;
  }

  public void setRatio(float ratio) {
    this.ratio = ratio;
  }
}
