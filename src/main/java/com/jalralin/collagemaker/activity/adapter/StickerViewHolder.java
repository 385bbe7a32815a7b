package com.jalralin.collagemaker.activity.adapter;

import android.view.View;
import android.widget.ImageView;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.smartapp.photoeditor.collagemaker.R;

/**
 * The views of one sticker cell, kept as the cell's tag: the sticker picture and the ring shown
 * while it downloads.
 */
public class StickerViewHolder {
    public ImageView imageView;
    public CircularProgressView progressView;

    public StickerViewHolder(View cell) {
        imageView = (ImageView) cell.findViewById(R.id.sticker);
        progressView = (CircularProgressView) cell.findViewById(R.id.progressbar);
    }
}
