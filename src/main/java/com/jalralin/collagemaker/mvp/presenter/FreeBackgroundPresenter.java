package com.jalralin.collagemaker.mvp.presenter;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.background.BgManager;
import com.jalralin.collagemaker.model.background.BgModel;
import com.jalralin.collagemaker.mvp.filter.FreeBackgroundView;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemEditor;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItem;
import com.jalralin.collagemaker.photoproc.loader.DrawableLoader;

/**
 * Presenter of the background panels of the free-layout screen: colour, blur of a photo or of a
 * custom picture, white, gradient and pattern tiles. The background in use when it is created is
 * kept, so cancelEditing can put it back.
 */
public class FreeBackgroundPresenter extends FragmentPresenter<FreeBackgroundView> {
    private final ImageFreeActivity activity;

    private final String savedBgId;
    private final int savedType;
    private final int savedColor;
    private final int savedBlurLevel;
    private final int savedGradientPosition;
    private final Uri savedPatternUri;
    private final Uri savedBackgroundUri;
    private final FreeItem savedCurrentItem;

    /**
     * A non-null bgId becomes the stored background id.
     */
    public FreeBackgroundPresenter(ImageFreeActivity activity, String bgId) {
        this.activity = activity;
        FreeItemEditor editor = FreeItemManager.getInstance().getEditor();
        savedBgId = AppPreferences.getFreeBgId(context);
        savedType = editor.getBgType();
        savedColor = editor.getColorValue();
        savedBlurLevel = editor.getBlurLevel();
        savedGradientPosition = AppPreferences.getFreeBgGradientPosition(context);
        savedPatternUri = editor.getCustomImageUri();
        savedBackgroundUri = editor.getBackgroundUri();
        savedCurrentItem = editor.getCurrentItem();
        if (bgId != null) {
            AppPreferences.setFreeBgId(context, bgId);
        }
    }

    @Override
    public String getPresenterName() {
        return "FreeBackgroundPresenter";
    }

    private static FreeItemEditor getEditor() {
        return FreeItemManager.getInstance().getEditor();
    }

    public void setColor(int color) {
        FreeItemEditor editor = getEditor();
        editor.setColorValue(color);
        editor.setBgType(1);
        AppPreferences.setFreeBgColor(context, color);
        AppPreferences.setFreeBgMode(context, 1);
        refreshView();
    }

    /**
     * The gradient at that position of the background list.
     */
    public void setGradientPosition(int position) {
        BgModel model = BgManager.getModel(position);
        if (model == null) {
            Logger.log("FreeBackgroundPresenter", "setGradientPosition failed: model == null");
            return;
        }
        Drawable drawable = DrawableLoader.loadDrawable(model.getPath(), model.getType());
        if (drawable == null) {
            Logger.log("FreeBackgroundPresenter", "setGradientPosition failed: drawable == null");
            return;
        }
        FreeItemEditor editor = getEditor();
        editor.setGradient(drawable);
        editor.setBgType(8);
        AppPreferences.setFreeBgGradientPosition(context, position);
        AppPreferences.setFreeBgMode(context, 8);
        refreshView();
    }

    /**
     * Tiles the picture as the background (bgMode 16). A null uri keeps the picture in use.
     */
    public void setBgImage(int bgMode, Uri uri) {
        FreeItemEditor editor = getEditor();
        if (uri != null) {
            editor.setCustomImageUri(uri);
            AppPreferences.setFreeBgPatternUri(context, uri);
        }
        editor.setBgType(bgMode);
        AppPreferences.setFreeBgMode(context, bgMode);
        refreshView();
    }

    /**
     * Blurs the background at the given level, 0 to 4; other levels are ignored.
     */
    public void setBlurLevel(int level) {
        if (level < 0 || level > 4) {
            return;
        }
        FreeItemEditor editor = getEditor();
        editor.setBgType(2);
        editor.setBlurLevel(level);
        AppPreferences.setFreeBgId(context, "Blur");
        AppPreferences.setFreeBgMode(context, 2);
        AppPreferences.setFreeBlurLevel(context, level);
        refreshView();
    }

    public void setWhite() {
        FreeItemEditor editor = getEditor();
        editor.setColorValue(-1);
        editor.setBgType(4);
        AppPreferences.setFreeBgId(context, "White");
        AppPreferences.setFreeBgColor(context, -1);
        AppPreferences.setFreeBgMode(context, 4);
        refreshView();
    }

    /**
     * The photo chosen as blur source was set on the editor: the blur is shown again from it.
     */
    public void refreshBackground() {
        FreeItemEditor editor = getEditor();
        editor.setBgType(2);
        editor.refresh();
        AppPreferences.setFreeBgMode(context, 2);
        refreshView();
    }

    /**
     * A photo of the layout was picked in blur mode: it becomes the blur source.
     */
    public void applyGraphic(GraphicItem item) {
        if (!(item instanceof FreeItem)) {
            return;
        }
        FreeItemEditor editor = getEditor();
        editor.setCurrentItem((FreeItem) item);
        editor.refresh();
        refreshView();
    }

    /**
     * Puts back the background that was in use when this presenter was created.
     */
    public void cancelEditing() {
        FreeItemEditor editor = getEditor();
        editor.setColorValue(savedColor);
        editor.setBlurLevel(savedBlurLevel);
        if (savedPatternUri != null) {
            editor.setCustomImageUri(savedPatternUri);
            AppPreferences.setFreeBgPatternUri(context, savedPatternUri);
        }
        BgModel model = BgManager.getModel(savedGradientPosition);
        if (model != null) {
            editor.setGradient(DrawableLoader.loadDrawable(model.getPath(), model.getType()));
        }
        editor.setCurrentItem(savedCurrentItem);
        if (savedBackgroundUri != null) {
            editor.setUri(savedBackgroundUri);
            editor.commit();
        }
        editor.setBgType(savedType);
        editor.refresh();
        AppPreferences.setFreeBgId(context, savedBgId);
        AppPreferences.setFreeBgMode(context, savedType);
        AppPreferences.setFreeBgColor(context, savedColor);
        AppPreferences.setFreeBlurLevel(context, savedBlurLevel);
        AppPreferences.setFreeBgGradientPosition(context, savedGradientPosition);
        refreshView();
    }

    /**
     * Redraws the free layout.
     */
    public void refreshView() {
        FreeItemView freeItemView = activity != null ? activity.getFreeItemView() : null;
        if (freeItemView != null) {
            freeItemView.invalidate();
        }
    }
}
