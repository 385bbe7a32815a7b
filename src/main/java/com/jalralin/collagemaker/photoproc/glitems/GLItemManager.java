package com.jalralin.collagemaker.photoproc.glitems;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of the batch screen, in the order of their paths.
 */
public final class GLItemManager {
  private static final GLItemManager INSTANCE = new GLItemManager();
  private final List<GLItem> items = new ArrayList<>();

  private GLItemManager() {
  }

  public static GLItemManager getInstance() {
    return INSTANCE;
  }

  /**
   * The item at index, or null when there is none.
   */
  public synchronized GLItem getItem(int index) {
    return index >= 0 && index < items.size() ? items.get(index) : null;
  }

  public synchronized List<GLItem> getItems() {
    return new ArrayList<>(items);
  }

  public GLImageItem getImageItem(int index) {
    return getItem(index);
  }

  public synchronized List<GLImageItem> getImageItems() {
    return new ArrayList<GLImageItem>(items);
  }

  synchronized void add(GLItem item) {
    items.add(item);
  }

  /**
   * Removes every item and frees its pictures.
   */
  public synchronized void reset() {
    for (GLItem item : items) {
      item.release();
    }
    items.clear();
  }
}
