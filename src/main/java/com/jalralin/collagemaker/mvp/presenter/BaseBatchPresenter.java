/*
 * Base for the batch presenters that change the background of every image item at once. The
 * constructor copies item 0's background into the background fields. applyBackgroundColor pushes a
 * type and colour to the preferences and to all items. cancel writes the copied background back to
 * both and returns whether it could. The saved fields are filled by subclasses:
 * BatchBackgroundPresenter sets savedTag, and BatchEditPresenter sets the rest through
 * cacheBackground. Each change ends with onBackgroundChanged on the view.
 */
package com.jalralin.collagemaker.mvp.presenter;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.view.BatchSaveView;
import com.jalralin.collagemaker.photoproc.glitems.GLImageItem;
import com.jalralin.collagemaker.photoproc.glitems.GLItemManager;
import com.jalralin.collagemaker.presenter.base.BasePresenter;

import java.util.List;

public abstract class BaseBatchPresenter<V extends BatchSaveView> extends BasePresenter<V> {

    /**
     * Snapshot of item 0's background, written only by the constructor and read only by cancel.
     */
    protected int backgroundColor;
    protected Drawable backgroundDrawable;
    protected Uri backgroundPath;
    protected Uri backgroundUri;
    protected int backgroundType;
    protected int backgroundMode;

    /**
     * Second set of background fields that this class never writes; cancel reads only savedTag,
     * and BatchEditPresenter fills and reads the others.
     */
    protected int savedColor;
    protected Uri savedPath;
    protected Uri savedUri;
    protected int savedType;
    protected int savedMode;
    protected Drawable savedDrawable;
    protected String savedTag;

    /**
     * Takes its snapshot from item 0 only. If there is no item yet, the background fields keep
     * their defaults (0 or null), and cancel would write those back.
     */
    public BaseBatchPresenter() {

        GLImageItem glImageItem0 = GLItemManager.getInstance().getImageItem(0);
        if (glImageItem0 != null) {
            backgroundType = glImageItem0.getBackgroundType();
            backgroundColor = glImageItem0.getBackgroundColor();
            backgroundMode = glImageItem0.getBackgroundMode();
            backgroundUri = glImageItem0.getBackgroundUri();
            // backgroundPath holds the custom background URI and backgroundUri the pattern URI;
            // cancel puts each back through its matching setter.
            backgroundPath = glImageItem0.getCustomBackgroundUri();
            backgroundDrawable = glImageItem0.getBackgroundDrawable();
        }
    }

    public final void applyBackgroundColor(int type, int color) {
        List<GLImageItem> imageItems = GLItemManager.getInstance().getImageItems();
        if (null == imageItems || imageItems.size() == 0) {
            Logger.f(getPresenterName(), "change background failed, items is null");
            return;
        }
        // Preferences are written only after the empty check, so a call with no items changes
        // nothing.
        AppPreferences.setGlBackgroundMode(context, type);
        AppPreferences.setGlImageBgColor(context, color);
        // Only type and colour are set; mode and URIs stay as they were, and items are refreshed
        // without updateBackground.
        for (GLImageItem imageItem : imageItems) {
            imageItem.setBackgroundType(type);
            imageItem.setBackgroundColor(color);
            imageItem.refresh();
        }
        view.onBackgroundChanged();
    }

    // Restores the background captured when the presenter was created
    public final boolean cancel() {
        List<GLImageItem> imageItems = GLItemManager.getInstance().getImageItems();
        if (imageItems == null || imageItems.size() == 0) {
            Logger.f("BaseBatchPresenter", "change background failed, items is null");
            return false;
        }
        // With a null savedTag the stored background id is left as it is now.
        if (savedTag != null) {
            AppPreferences.setGlBackgroundId(context, savedTag);
        }
        AppPreferences.setGlBackgroundMode(context, backgroundType);
        AppPreferences.setGlImageBgColor(context, backgroundColor);
        // The snapshot's mode goes back into the blur level preference, the same key that
        // setBlurLevel writes.
        AppPreferences.setGlImageBgBlurLevel(context, backgroundMode);
        AppPreferences.setGlBgPatternUri(context, backgroundUri);
        AppPreferences.setGlBgCustomUri(context, backgroundPath);
        for (GLImageItem imageItem : imageItems) {
            imageItem.setBackgroundType(backgroundType);
            imageItem.setBackgroundColor(backgroundColor);
            imageItem.setBackgroundMode(backgroundMode);
            imageItem.setBackgroundUri(backgroundUri);
            imageItem.setCustomBackgroundUri(backgroundPath);
            imageItem.setBackgroundDrawable(backgroundDrawable);
            // updateBackground is called before refresh, the same order the blur and photo setters
            // use.
            imageItem.updateBackground();
            imageItem.refresh();
        }
        view.onBackgroundChanged();
        return true;
    }
}
