/*
 * Lists, as tappable rows, the online albums stored on the device. refresh clears the rows and
 * walks the platforms in enum order. For each platform it keeps the subfolders of its folder that
 * hold at least one picture, sorts them by name ignoring case, and adds one text row per folder.
 * The view hides itself when no row was added. A tap hands the row's platform and album to the
 * listener, if one is set.
 */
package com.jalralin.collagemaker.activity.gallery.networkphoto;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalralin.collagemaker.activity.gallery.data.MediaScanner;
import com.jalralin.collagemaker.activity.gallery.networkphoto.NetworkPhotoState.SharePlatform;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The list of the online albums kept on the device, one row per album that has pictures; hidden
 * when there is none. A tap on a row is reported to the listener.
 */
public class OnLineAlbumsView extends LinearLayout {

    public interface OnAlbumClickListener {
        void onAlbumClick(SharePlatform platform, OnLineAlbum album);
    }

    private OnAlbumClickListener listener;

    public OnLineAlbumsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    /**
     * Lists the albums again from the device.
     */
    public void refresh() {
        removeAllViews();
        for (SharePlatform platform : SharePlatform.values()) {
            // getPlatformDir also sets NetworkPhotoState.pathPrefix as a side effect.
            File[] albums = NetworkPhotoState.getPlatformDir(getContext(), platform).listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    // Each candidate folder is read in full on the calling thread, so an album
                    // with only non-picture or dot-named files gets no row.
                    return file.isDirectory() && !MediaScanner.listImages(file, "image/*").isEmpty();
                }
            });
            // listFiles returns null when the platform folder is missing, such as after sign-out,
            // so that platform adds no rows.
            if (albums == null) {
                continue;
            }
            Arrays.sort(albums, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File album : albums) {
                // The folder name serves as both the album id and its shown name.
                addRow(platform, new OnLineAlbum(album.getName(), album.getName()));
            }
        }
        // GONE rather than INVISIBLE, so an empty list takes no space in the layout.
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    private void addRow(final SharePlatform platform, final OnLineAlbum album) {
        TextView row = new TextView(getContext());
        // 12 dp is converted to pixels so the row padding looks the same on any screen density.
        int padding = DimenUtils.dpToPx(getContext(), 12F);
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
        row.setTextColor(getResources().getColor(R.color.gallery_text));
        row.setText(getContext().getString(R.string.gallery_online_album, platform.toString(), album.name));
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlbumClick(platform, album);
                }
            }
        });
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
