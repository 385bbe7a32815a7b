/*
 * Shows the device's pictures in a three-column grid, one folder at a time, with a folder list,
 * and keeps an ordered choice of at most maxCount paths. Attaching hands this view to
 * GalleryLoader, whose onScanFinished callback stores the folder list and the path-to-pictures
 * map. It then shows the current folder, else the one stored in AppPreferences, else "" for all
 * pictures. The inner adapters read the shared fields folders, photosByFolder, shownPhotos and
 * selectedPaths directly, so each change to them is followed by notifyDataSetChanged. loadAlbum
 * sets onlineAlbumShown, which makes later scan results leave the grid alone until a folder is
 * chosen.
 */
package com.jalralin.collagemaker.activity.gallery.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralin.collagemaker.activity.gallery.data.GalleryLoader;
import com.jalralin.collagemaker.activity.gallery.data.GalleryState;
import com.jalralin.collagemaker.activity.gallery.data.MediaScanner;
import com.jalralin.collagemaker.activity.gallery.imageloader.ImageLoaderOptions;
import com.jalralin.collagemaker.activity.gallery.loader.ImageLoader;
import com.jalralin.collagemaker.activity.gallery.networkphoto.OnLineAlbumsView;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.PhotoFolder;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ItemClickAdapter;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The device's pictures as a grid, one folder at a time, with a list of the folders (and of the
 * online albums) to choose from. Up to the maximum count of pictures can be chosen; with a
 * maximum of 1 a tap chooses the tapped picture. While attached it loads the pictures through
 * GalleryLoader; the folder shown last is shown again next time.
 */
public class GalleryMultiSelectGroupView extends FrameLayout implements MediaScanner.Callback {
    private static final String MIME_TYPE = "image/*";
    /**
     * Used both as the grid's span and as the divisor of the cell size, e.g. a 1080 px wide screen
     * gives 360 px cells.
     */
    private static final int COLUMNS = 3;

    /**
     * Told what the user chose.
     */
    public interface OnGalleryListener {
        /**
         * The chosen pictures, in the order they were chosen.
         */
        void onSelectionChanged(ArrayList<String> selectedPaths);

        /**
         * The grid shows this folder of the device now.
         */
        void onFolderSelected(PhotoFolder folder);
    }

    private final RecyclerView photoGrid;
    private final TextView emptyHint;
    private final View folderPanel;
    private final OnLineAlbumsView onLineAlbumsView;
    private final ImageLoader imageLoader;
    /**
     * Both adapters are inner classes because they read the outer lists and cellSize directly
     * instead of holding their own copies.
     */
    private final PhotoAdapter photoAdapter = new PhotoAdapter();
    private final FolderAdapter folderAdapter = new FolderAdapter();
    private final int cellSize;

    /**
     * These three lists are replaced by reference in onScanFinished and showPhotos, so shownPhotos
     * can be the same list object as an entry of photosByFolder.
     */
    private ArrayList<PhotoFolder> folders = new ArrayList<>();
    private HashMap<String, ArrayList<String>> photosByFolder = new HashMap<>();
    private ArrayList<String> shownPhotos = new ArrayList<>();
    /**
     * Kept in the order of the taps; a path's index plus one is the number drawn on its cell, and
     * the list never grows past maxCount.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * The path of the folder shown ("" for all pictures); null before the first result and while
     * an online album is shown.
     */
    private String currentFolderPath;
    /**
     * True from loadAlbum until the next showFolder; while true a finished scan updates the folder
     * list but not the grid.
     */
    private boolean onlineAlbumShown;
    /**
     * Starts at 1, so until setMaxCount is called a tap replaces the choice and no numbers are
     * drawn.
     */
    private int maxCount = 1;
    private OnGalleryListener listener;

    public GalleryMultiSelectGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gallery_group_view, this, true);
        photoGrid = (RecyclerView) findViewById(R.id.gallery_grid);
        emptyHint = (TextView) findViewById(R.id.gallery_empty_hint);
        folderPanel = findViewById(R.id.gallery_folder_panel);
        onLineAlbumsView = (OnLineAlbumsView) findViewById(R.id.online_albums_view);
        RecyclerView folderList = (RecyclerView) findViewById(R.id.gallery_folder_list);

        cellSize = DimenUtils.getScreenWidth(context) / COLUMNS;
        imageLoader = new ImageLoader(context);

        photoGrid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        photoGrid.setAdapter(photoAdapter);
        new ItemClickAdapter(photoGrid) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // The position indexes shownPhotos, the same list that PhotoAdapter.getItemCount
                // sizes, so it stays in range as long as each swap of the list is followed by a
                // notify.
                onPhotoClick(shownPhotos.get(position));
            }
        };
        folderList.setLayoutManager(new LinearLayoutManager(context));
        folderList.setAdapter(folderAdapter);
        new ItemClickAdapter(folderList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // The position indexes folders, the list FolderAdapter counts.
                onFolderClick(folders.get(position));
            }
        };
    }

    public void setOnGalleryListener(OnGalleryListener listener) {
        this.listener = listener;
    }

    public void setOnAlbumClickListener(OnLineAlbumsView.OnAlbumClickListener listener) {
        onLineAlbumsView.setOnAlbumClickListener(listener);
    }

    /**
     * How many pictures may be chosen; 1 makes a tap choose the tapped picture.
     */
    public void setMaxCount(int maxCount) {
        // Values below 1 become 1. The newest choices are then dropped until the list fits, e.g.
        // five chosen with a new maximum of 3 keeps the first three.
        this.maxCount = Math.max(1, maxCount);
        while (selectedPaths.size() > this.maxCount) {
            selectedPaths.remove(selectedPaths.size() - 1);
        }
        // Redraws the grid, since trimmed cells lose their mask and a maximum of 1 hides the
        // numbers.
        photoAdapter.notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedPaths() {
        // A copy, so changes made by the caller do not reach the choice or the adapter.
        return new ArrayList<>(selectedPaths);
    }

    public boolean isFolderListShown() {
        return folderPanel.getVisibility() == VISIBLE;
    }

    public void showFolderList(boolean show) {
        if (show) {
            // The online albums are refreshed each time the panel opens, not only once.
            onLineAlbumsView.refresh();
        }
        ViewUtils.setVisible(folderPanel, show);
    }

    /**
     * Shows the pictures of the album albumId kept in the folder at path.
     */
    public void loadAlbum(String path, String albumId) {
        // Both flags are set before the grid changes: a scan finishing later then leaves the album
        // alone, and a saved state stores a null folder path.
        onlineAlbumShown = true;
        currentFolderPath = null;
        // The album's pictures are listed from the directory albumId inside path, filtered by the
        // image MIME type.
        showPhotos(MediaScanner.listImages(new File(path, albumId), MIME_TYPE));
        showFolderList(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The image cache is set up on each attach because onDetachedFromWindow closes it; the
        // in-memory part gets 15% of the memory cache budget.
        ImageLoaderOptions.Builder builder = new ImageLoaderOptions.Builder(getContext(), "gallery");
        builder.setMemCacheSizePercent(0.15F);
        imageLoader.setCacheOptions(builder);
        // Starts a scan for images; the result comes back through onScanFinished, possibly more
        // than once while the view stays attached.
        GalleryLoader.getInstance(this).load(MIME_TYPE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback first keeps scan results that finish after detaching from touching
        // this view; the cache is flushed before it is closed.
        GalleryLoader.removeCallback(this);
        imageLoader.flushCache();
        imageLoader.closeCache();
        super.onDetachedFromWindow();
    }

    @Override
    public void onScanFinished(ArrayList<PhotoFolder> folders, HashMap<String, ArrayList<String>> photos) {
        // The folder list is updated even while an album is shown, so the panel stays current.
        this.folders = folders;
        this.photosByFolder = photos;
        folderAdapter.notifyDataSetChanged();
        if (onlineAlbumShown) {
            return;
        }
        // A path already shown wins over the stored one, so a rescan or a restored state keeps the
        // user in place.
        String path = currentFolderPath;
        if (path == null) {
            path = AppPreferences.getRecentPhotoFolder(getContext());
        }
        showFolder(path);
    }

    /**
     * Shows the folder at path, or all pictures when it holds none.
     */
    private void showFolder(String path) {
        // A path that the scan no longer holds, e.g. a deleted folder, falls back to "" (all
        // pictures).
        if (path == null || !photosByFolder.containsKey(path)) {
            path = "";
        }
        currentFolderPath = path;
        onlineAlbumShown = false;
        ArrayList<String> photos = photosByFolder.get(path);
        // Even "" may have no entry, e.g. when no pictures were found; an empty list is shown and
        // so is the empty hint.
        showPhotos(photos != null ? photos : new ArrayList<String>());
        // The listener is told only when folders holds an entry whose path equals the shown path.
        if (listener != null) {
            for (PhotoFolder folder : folders) {
                if (folder.path.equals(path)) {
                    listener.onFolderSelected(folder);
                    break;
                }
            }
        }
    }

    private void showPhotos(ArrayList<String> photos) {
        // Kept by reference; the grid reads this list until the next call.
        shownPhotos = photos;
        photoAdapter.notifyDataSetChanged();
        ViewUtils.setVisible(emptyHint, photos.isEmpty());
    }

    private void onFolderClick(PhotoFolder folder) {
        // The folder is stored so that the next attach opens it again.
        AppPreferences.setRecentPhotoFolder(getContext(), folder.path);
        GalleryState.reset();
        showFolder(folder.path);
        showFolderList(false);
    }

    private void onPhotoClick(String path) {
        // With a single pick each tap replaces the choice and the listener is told even when the
        // same picture is tapped twice.
        if (maxCount == 1) {
            selectedPaths.clear();
            selectedPaths.add(path);
        } else if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (selectedPaths.size() >= maxCount) {
            Toast.makeText(getContext(), getContext().getString(R.string.gallery_max_count, maxCount),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            selectedPaths.add(path);
        }
        // All cells are rebound, not only the tapped one, because the numbers on other cells can
        // change.
        photoAdapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(getSelectedPaths());
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        // The folder path may be null (before the first scan or while an album is shown); it is
        // then restored as null.
        state.putParcelable("superState", super.onSaveInstanceState());
        state.putStringArrayList("selectedPaths", new ArrayList<>(selectedPaths));
        state.putString("folderPath", currentFolderPath);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state not made by onSaveInstanceState is passed to the superclass unchanged.
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("superState"));
        // Read by the next onScanFinished, which shows this folder if the scan still holds it.
        currentFolderPath = bundle.getString("folderPath");
        // A single pick is made by the tap itself, so only a multiple choice is brought back.
        ArrayList<String> paths = bundle.getStringArrayList("selectedPaths");
        // The check uses maxCount as it is at restore time, so setMaxCount must already have been
        // called; a saved choice longer than the maximum is cut to its first maxCount paths.
        if (maxCount > 1 && paths != null && !paths.isEmpty()) {
            selectedPaths.clear();
            selectedPaths.addAll(paths.subList(0, Math.min(paths.size(), maxCount)));
            photoAdapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onSelectionChanged(getSelectedPaths());
            }
        }
    }

    private static final class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final View mask;
        final TextView index;

        PhotoHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.gallery_photo);
            mask = itemView.findViewById(R.id.gallery_photo_mask);
            index = (TextView) itemView.findViewById(R.id.gallery_photo_index);
        }
    }

    private final class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_photo_item, parent, false);
            // Only the height is set; the width comes from the grid's span, so cells are square
            // only when the grid spans the screen width.
            view.getLayoutParams().height = cellSize;
            return new PhotoHolder(view);
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            String path = shownPhotos.get(position);
            // Decoded at the cell size so the loader does not bring full-size bitmaps into the
            // grid.
            imageLoader.load(path, holder.photo, cellSize, cellSize, null);
            // -1 when the picture is not chosen: no mask and no number. The number is shown only
            // in multi-choice mode, though its text is set in both.
            int order = selectedPaths.indexOf(path);
            ViewUtils.setVisible(holder.mask, order >= 0);
            ViewUtils.setVisible(holder.index, order >= 0 && maxCount > 1);
            holder.index.setText(String.valueOf(order + 1));
        }

        @Override
        public int getItemCount() {
            return shownPhotos.size();
        }
    }

    private static final class FolderHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView count;

        FolderHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.folder_cover);
            name = (TextView) itemView.findViewById(R.id.folder_name);
            count = (TextView) itemView.findViewById(R.id.folder_count);
        }
    }

    private final class FolderAdapter extends RecyclerView.Adapter<FolderHolder> {

        @Override
        public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_folder_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FolderHolder holder, int position) {
            PhotoFolder folder = folders.get(position);
            // The cover is the folder's first picture, or null when the folder has none in the
            // map; the count then reads 0.
            ArrayList<String> photos = photosByFolder.get(folder.path);
            int size = getResources().getDimensionPixelSize(R.dimen.gallery_folder_cover_size);
            imageLoader.load(photos != null && !photos.isEmpty() ? photos.get(0) : null, holder.cover, size, size, null);
            holder.name.setText(folder.name);
            holder.count.setText(String.valueOf(photos != null ? photos.size() : 0));
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }
}
