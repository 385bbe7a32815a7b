package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralin.baseutils.log.BundleBuilder;
import com.jalralin.baseutils.log.ClickFilter;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgListFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgRatioBorderFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.FreeBottomMenu;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.event.ActionEvent;
import com.jalralin.collagemaker.event.MenuEvent;
import com.jalralin.collagemaker.photoproc.freeitem.BitmapHelper;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemEditor;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemView;
import com.jalralin.collagemaker.photoproc.freeitem.FreeSaveManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemConfig;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The free-collage editor. The photos of EXTRA_KEY_LIST_PATHS lie on a canvas of the chosen ratio
 * (FreeItemView), where a finger moves them and two fingers scale and turn them. The bottom menu's
 * MenuEvents open the panels; save renders the canvas with FreeSaveManager and goes on to the
 * result screen.
 */
public class ImageFreeActivity extends BaseMvpActivity implements View.OnClickListener,
        FreeSaveManager.SaveListener {
    private static final String TAG = "ImageFreeActivity";
    /**
     * The width of the saved picture; FreeSaveManager steps it down when memory runs out.
     */
    private static final int SAVE_WIDTH = 1920;

    private FreeItemView freeItemView;
    private View canvasLayout;
    private FreeBottomMenu bottomMenu;
    private View progressLayout;
    private TextView progressText;
    private ArrayList<String> filePaths;
    private int canvasWidth;
    private int canvasHeight;
    /**
     * The space level the photos are spread at: 50 as laid out, 0 drawn to half their distance
     * from the middle of the canvas, 100 spread to one and a half.
     */
    private int spaceProgress = 50;
    private boolean loading;
    private boolean saving;
    private FreeSaveManager saveManager;

    @Override
    protected final BasePresenter createPresenter() {
        // The photos and the canvas are kept by FreeItemManager and ItemManager.
        return new BasePresenter() {
            @Override
            public String getPresenterName() {
                return "ImageFreePresenter";
            }
        };
    }

    @Override
    protected final String getTagName() {
        return TAG;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_image_free;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (destroyed) {
            return;
        }
        freeItemView = (FreeItemView) findViewById(R.id.free_item_view);
        canvasLayout = findViewById(R.id.free_canvas_layout);
        bottomMenu = (FreeBottomMenu) findViewById(R.id.bottom_menu);
        progressLayout = findViewById(R.id.free_progress_layout);
        progressText = (TextView) findViewById(R.id.free_progress_text);
        findViewById(R.id.free_back).setOnClickListener(this);
        findViewById(R.id.free_save).setOnClickListener(this);
        filePaths = getIntent().getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
        Logger.info(TAG, "filePaths=" + filePaths);
        if (filePaths == null || filePaths.isEmpty()) {
            exitHelper.exit(this, true);
            return;
        }
        // A collage fresh from the picker starts on the full canvas; coming back from the result
        // screen keeps the shape it was saved in.
        if (getIntent().getBooleanExtra("EXTRA_KEY_FAST_COLLAGE", false)) {
            FreeItemManager.getInstance().setRatio(0);
        }
        // The free area has its size once it is laid out.
        canvasLayout.post(new Runnable() {
            @Override
            public void run() {
                loadPhotos();
            }
        });
    }

    /**
     * Clears the picture, fits the canvas to the free area and lays the photos out on it, decoded
     * off the main thread.
     */
    void loadPhotos() {
        if (isFinishing()) {
            return;
        }
        ItemManager manager = ItemManager.getInstance();
        for (GraphicItem item : new ArrayList<>(manager.items)) {
            manager.removeItem(item);
        }
        FreeItemEditor editor = FreeItemManager.getInstance().getEditor();
        if (editor.getCurrentItem() != null) {
            editor.setCurrentItem(null);
        }
        editor.refresh();
        spaceProgress = 50;
        layoutCanvas(FreeItemManager.getInstance().getRatio());
        bottomMenu.setFilterEnabled(false);
        loading = true;
        showProgress();
        new PhotoLoadThread(this, filePaths, canvasWidth, canvasHeight).start();
    }

    /**
     * Photos chosen in the gallery panel join the ones on the canvas.
     */
    public void applyImageList(ArrayList<String> paths) {
        filePaths.addAll(paths);
        loading = true;
        showProgress();
        new PhotoLoadThread(this, paths, canvasWidth, canvasHeight).start();
    }

    /**
     * The photos are decoded: they go on the canvas with their frame and shadow.
     */
    void onPhotosLoaded(List<FreeItem> items) {
        loading = false;
        dismissLoading();
        if (isFinishing()) {
            return;
        }
        if (items.isEmpty() && ItemUtils.getFreeItems().isEmpty()) {
            Toast.makeText(this, R.string.open_image_failed_hint, Toast.LENGTH_SHORT).show();
            exitHelper.exit(this, true);
            return;
        }
        NinePatchDrawable shadow = (NinePatchDrawable) getResources().getDrawable(R.drawable.shadow);
        float border = AppPreferences.getFreeBorderProgress(this) / 1000f;
        for (FreeItem item : items) {
            item.setShadowDrawable(shadow);
            item.setBorderRatio(border);
            ItemManager.getInstance().addItem(item);
        }
        bottomMenu.setFilterEnabled(true);
        freeItemView.invalidate();
        showStoreItem();
    }

    /**
     * Sizes the canvas to the largest rect of ratio (width / height) in the free area; 0 or less
     * takes the whole area.
     */
    private void layoutCanvas(float ratio) {
        int width = Math.max(1, canvasLayout.getWidth());
        int height = Math.max(1, canvasLayout.getHeight());
        if (ratio > 0 && width / (float) height > ratio) {
            width = Math.round(height * ratio);
        } else if (ratio > 0) {
            height = Math.round(width / ratio);
        }
        canvasWidth = width;
        canvasHeight = height;
        // Stickers and texts added to the picture are placed on the canvas too.
        ItemConfig.setSize(width, height);
        freeItemView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }

    /**
     * Gives the canvas another shape. The photos keep their places relative to the canvas and
     * their size relative to its area.
     */
    public void setCanvasRatio(float ratio) {
        int oldWidth = canvasWidth;
        int oldHeight = canvasHeight;
        FreeItemManager.getInstance().setRatio(ratio);
        layoutCanvas(ratio);
        float scaleX = canvasWidth / (float) oldWidth;
        float scaleY = canvasHeight / (float) oldHeight;
        for (FreeItem item : ItemUtils.getFreeItems()) {
            item.x *= scaleX;
            item.y *= scaleY;
            item.canvasWidth = canvasWidth;
            item.canvasHeight = canvasHeight;
            item.scaleAround((float) Math.sqrt(scaleX * scaleY), item.x, item.y);
        }
        freeItemView.invalidate();
    }

    /**
     * The white frame of every photo, 0 to 100 (a tenth of the photo's longer side at most).
     */
    public void setBorderProgress(int progress) {
        AppPreferences.getPreferences(this).edit().putInt("FreeBorderProgress", progress).apply();
        for (FreeItem item : ItemUtils.getFreeItems()) {
            item.setBorderRatio(progress / 1000f);
        }
        freeItemView.invalidate();
    }

    public int getSpaceProgress() {
        return spaceProgress;
    }

    /**
     * Spreads the photos out from the middle of the canvas, or draws them together.
     */
    public void setSpaceProgress(int progress) {
        float factor = (0.5f + progress / 100f) / (0.5f + spaceProgress / 100f);
        spaceProgress = progress;
        float centreX = canvasWidth / 2f;
        float centreY = canvasHeight / 2f;
        for (FreeItem item : ItemUtils.getFreeItems()) {
            item.moveBy((item.x - centreX) * (factor - 1), (item.y - centreY) * (factor - 1));
        }
        freeItemView.invalidate();
    }

    /**
     * A store pack the screen was opened for (STORE_AUTOSHOW_NAME) is shown once: a background
     * pack (type 2) in the background list, a sticker pack in the sticker panel.
     */
    private void showStoreItem() {
        String name = getIntent().getStringExtra("STORE_AUTOSHOW_NAME");
        int type = getIntent().getIntExtra("STORE_AUTOSHOW_TYPE", -1);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        getIntent().removeExtra("STORE_AUTOSHOW_NAME");
        if (type == 2) {
            // The panel opens on its background tab, which then opens the pack.
            Bundle args = new Bundle();
            args.putString("STORE_AUTOSHOW_NAME", name);
            FragmentFactory.show(this, FreeBgRatioBorderFragment.class, args, false, false);
        } else if (type == 0) {
            FragmentFactory.show(this, StickerFragment.class, null, true, true);
            getSupportFragmentManager().executePendingTransactions();
            Fragment sticker = FragmentFactory.findFragment(this, StickerFragment.class);
            if (sticker != null) {
                ((StickerFragment) sticker).showPackage(name);
            }
        }
    }

    public FreeItemView getFreeItemView() {
        return freeItemView;
    }

    /**
     * A panel asks to be closed: the panel opened last goes.
     */
    public void handleFragmentClose() {
        FragmentFactory.removeTopFragment(this);
    }

    /**
     * True while the photos load or the picture is saved.
     */
    public boolean isInteractionLocked() {
        return loading || saving;
    }

    /**
     * True while the progress view covers the screen, e.g. before the photos are on the canvas.
     */
    public boolean isPanelShowing() {
        return ViewUtils.isVisible(progressLayout);
    }

    public void showProgress() {
        progressText.setText("");
        ViewUtils.setVisible(progressLayout, true);
    }

    public void dismissLoading() {
        ViewUtils.setVisible(progressLayout, false);
    }

    @Override
    public void onClick(View view) {
        if (!ClickFilter.isClickAllowed("sclick:button-click") || isInteractionLocked()) {
            return;
        }
        switch (view.getId()) {
            case R.id.free_back:
                exitHelper.exit(this, false);
                break;
            case R.id.free_save:
                savePicture();
                break;
            default:
                break;
        }
    }

    private void savePicture() {
        if (ItemUtils.getFreeItems().isEmpty()) {
            return;
        }
        Logger.info("TesterLog-Save", "free collage save");
        ItemManager.getInstance().clearSelection();
        saving = true;
        showProgress();
        saveManager = new FreeSaveManager(this, canvasWidth, canvasHeight, this);
        saveManager.setSaveWidth(SAVE_WIDTH);
        saveManager.startSave();
    }

    @Override
    public void onProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressText.setText(progress + "%");
            }
        });
    }

    @Override
    public void onComplete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onSaveFinished();
            }
        });
    }

    /**
     * The save leaves the photos in the saved picture's size, so the editor does not go on with
     * them: on success the result screen takes over, on failure the photos are laid out anew.
     */
    void onSaveFinished() {
        saving = false;
        if (isFinishing()) {
            return;
        }
        String path = saveManager.getSavedPath();
        if ("0".equals(saveManager.getResultCode()) && path != null) {
            Intent intent = new Intent(this, FreeResultActivity.class);
            intent.putExtra(FreeResultActivity.EXTRA_KEY_SAVED_PATH, path);
            intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", filePaths);
            startActivity(intent);
            finish();
            return;
        }
        dismissLoading();
        Toast.makeText(this, "3".equals(saveManager.getResultCode()) ? R.string.free_save_no_space
                : R.string.free_save_failed, Toast.LENGTH_SHORT).show();
        loadPhotos();
    }

    @Subscribe
    public void onEvent(MenuEvent event) {
        if (isInteractionLocked()) {
            return;
        }
        switch (event.getMenuId()) {
            case 1:
                showBgRatioBorder(FreeBgRatioBorderFragment.TAB_RATIO);
                break;
            case 3:
                if (!ItemUtils.getFreeItems().isEmpty()) {
                    FragmentFactory.show(this, FreeFilterFragment.class, null, false, true);
                }
                break;
            case 4:
                showBgRatioBorder(FreeBgRatioBorderFragment.TAB_BACKGROUND);
                break;
            case 5:
                FragmentFactory.show(this, StickerFragment.class, null, true, true);
                break;
            case 6:
                FragmentFactory.show(this, ImageTextFragment.class, event.getArgs(), false, true);
                break;
            case 8:
                showBgRatioBorder(FreeBgRatioBorderFragment.TAB_BORDER);
                break;
            case 10:
                FragmentFactory.show(this, ImageGalleryFragment.class,
                        new BundleBuilder().putInt("Key.Gallery.Mode", 6).build(), false, true);
                break;
            default:
                break;
        }
    }

    private void showBgRatioBorder(int tab) {
        Fragment fragment = FragmentFactory.findFragment(this, FreeBgRatioBorderFragment.class);
        if (fragment != null) {
            ((FreeBgRatioBorderFragment) fragment).selectTab(tab);
        } else {
            FragmentFactory.show(this, FreeBgRatioBorderFragment.class,
                    new BundleBuilder().putInt(FreeBgRatioBorderFragment.KEY_TAB, tab).build(), false, false);
        }
    }

    /**
     * A background panel closed: the list marks the background now in use.
     */
    @Subscribe
    public void onEvent(ActionEvent event) {
        Fragment host = FragmentFactory.findFragment(this, FreeBgRatioBorderFragment.class);
        Fragment list = host != null ? FragmentFactory.findChildFragment(host.getChildFragmentManager(),
                FreeBgListFragment.class) : null;
        if (list != null && list.getView() != null) {
            ((FreeBgListFragment) list).refreshSelection();
        }
    }

    @Override
    public void onBackPressed() {
        if (isInteractionLocked()) {
            return;
        }
        if (FragmentFactory.getBackStackCount(this) > 0) {
            super.onBackPressed();
        } else {
            exitHelper.exit(this, false);
        }
    }

    /**
     * Decodes the photos for the canvas and places them in a grid of about equal rows and columns,
     * each turned a little the other way from the one before.
     */
    private static final class PhotoLoadThread extends Thread {
        private final ImageFreeActivity activity;
        private final List<String> paths;
        private final int width;
        private final int height;

        PhotoLoadThread(ImageFreeActivity activity, List<String> paths, int width, int height) {
            this.activity = activity;
            this.paths = new ArrayList<>(paths);
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            int columns = (int) Math.ceil(Math.sqrt(paths.size()));
            int rows = (int) Math.ceil(paths.size() / (float) columns);
            float cellWidth = width / (float) columns;
            float cellHeight = height / (float) rows;
            int baseSize = Math.max(1, Math.round(Math.min(cellWidth, cellHeight) * 0.8f));
            final List<FreeItem> items = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bitmap = BitmapHelper.decodeFile(paths.get(i), baseSize, options, baseSize);
                if (bitmap == null) {
                    Logger.info(TAG, "cannot decode " + paths.get(i));
                    continue;
                }
                FreeItem item = new FreeItem(paths.get(i), baseSize, cellWidth * (i % columns + 0.5f),
                        cellHeight * (i / columns + 0.5f), width, height);
                item.setBitmap(bitmap, options.inSampleSize, false);
                item.rotateAround(i % 2 == 0 ? -5f : 5f, item.x, item.y);
                items.add(item);
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.onPhotosLoaded(items);
                }
            });
        }
    }
}
