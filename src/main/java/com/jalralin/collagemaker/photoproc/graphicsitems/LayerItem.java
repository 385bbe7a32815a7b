package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Canvas;

/**
 * Marks a layer: while it is selected, only the items of its layer are drawn and touched. It has
 * no picture of its own.
 */
public class LayerItem extends GraphicItem {
    private final int mLayerIndex;

    public LayerItem(int layerIndex) {
        super();
        mLayerIndex = layerIndex;
    }

    public int getLayerIndex() {
        return mLayerIndex;
    }

    @Override
    public boolean isInLayer(int layer) {
        return layer == mLayerIndex;
    }

    @Override
    public void draw(Canvas canvas) {
    }
}
