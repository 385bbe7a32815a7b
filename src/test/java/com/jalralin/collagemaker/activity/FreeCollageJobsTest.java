/*
 * Drives the free-collage editor. openFree stores coloured photos and has the home screen's
 * presenter start ImageFreeActivity through TestSupport.startNext. It then waits until the editor
 * stops locking interaction, by which point each photo is a FreeItem. Assertions read state
 * through static calls such as ItemUtils and FreeItemManager.getInstance(). They also check what
 * is shown by drawing the canvas view into a bitmap and sampling its pixels. Touches are built as
 * MotionEvents, panels are looked up with FragmentFactory after the main looper has run, and
 * picker answers go straight to a fragment's onActivityResult. Before each test the click filter's
 * record is cleared, and after it every activity startNext built is destroyed.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.jalralin.collagemaker.TestSupport;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgListFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgRatioBorderFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeFilterFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeRatioFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.filter.FilterItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemEditor;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerItem;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.smartapp.photoeditor.collagemaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The free-collage editor's jobs, from the picker's intent on. */
@RunWith(RobolectricTestRunner.class)
public class FreeCollageJobsTest {
    /**
     * The editor under test, set by openFree and used by every helper that reads the canvas or the
     * panels.
     */
    private ImageFreeActivity free;

    @Before
    public void forgetEarlierTests() throws Exception {
        // Taps from an earlier test stay in the click filter's static map, and a new tap at the
        // same spot could be dropped if the map were not cleared.
        TestSupport.forgetEarlierTests();
    }

    @After
    public void close() {
        TestSupport.closeStarted();
    }

    private void openFree(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>(TestSupport.putPhotos(count));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The presenter must accept the paths. startNext then checks that ImageFreeActivity is
        // what it asked to start.
        assertTrue(BasePresenter.openImageEditorList(home, paths, 32));
        free = TestSupport.startNext(home, ImageFreeActivity.class);
        // Photos are placed off the main thread, and waitUntil runs the main looper until the lock
        // lifts, failing after 20 seconds.
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return !free.isInteractionLocked();
            }
        });
        // The editor holds one FreeItem for each stored photo.
        assertEquals(count, ItemUtils.getFreeItems().size());
    }

    private static boolean isRed(int pixel) {
        // The bounds leave room for JPEG storage and smoothed edges. (250, 10, 8) counts as red,
        // while (180, 20, 20) does not.
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    private static Bitmap render(View view) {
        // The bitmap takes the view's laid-out size, so the view must already have a width and
        // height above zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private int canvasPixel(float x, float y) {
        // A FreeItem's x and y are used directly as pixel positions in the canvas view, rounded to
        // the nearest pixel.
        return render(free.getFreeItemView()).getPixel(Math.round(x), Math.round(y));
    }

    private int redPixels() {
        // Counts red pixels over the whole canvas, which measures how much area the red photo
        // covers on screen.
        Bitmap shot = render(free.getFreeItemView());
        int count = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                count += isRed(shot.getPixel(x, y)) ? 1 : 0;
            }
        }
        return count;
    }

    private void menu(int id) {
        // Looking inside bottom_menu picks that menu's button even if the same id appears
        // elsewhere in the layout.
        TestSupport.click(free.findViewById(R.id.bottom_menu).findViewById(id));
    }

    private static void clickItem(View list, int position) {
        ((RecyclerView) list).scrollToPosition(position);
        // 100 ms of looper time lets the scrolled list lay out and bind the row before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestSupport.click(((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView);
    }

    private Fragment shown(Class<?> type) {
        // 400 ms lets fragment transactions and their animations finish. The lookup returns null
        // once a panel has closed, which the tests use to check that it did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return FragmentFactory.findFragment(free, type);
    }

    /** A tab's fragment in the background, border and ratio panel. */
    private Fragment tab(Class<?> type) {
        return FragmentFactory.findChildFragment(shown(FreeBgRatioBorderFragment.class).getChildFragmentManager(), type);
    }

    /** Hands the picker's answer, the photo at index in DCIM/Camera, to the panel that asked. */
    private void pickOwnPhoto(Fragment panel, int index) throws Exception {
        // putPhotos numbers each batch from zero, so index + 1 photos are added and the last one
        // is picked. Its colour is COLORS[index], so index 3 gives the yellow photo.
        final Uri own = Uri.fromFile(new File(TestSupport.putPhotos(index + 1).get(index)));
        panel.onActivityResult(5, Activity.RESULT_OK, new Intent().setData(own));
        // Done once the editor's background URI is the picked file and no loading panel is left.
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return own.equals(FreeItemManager.getInstance().getEditor().getBackgroundUri()) && !free.isPanelShowing();
            }
        });
    }

    private View ratioTab() {
        // Switches the panel to its ratio tab before looking up the ratio fragment's view.
        TestSupport.click(shown(FreeBgRatioBorderFragment.class).getView().findViewById(R.id.free_ratio));
        return tab(FreeRatioFragment.class).getView();
    }

    private static void touch(View view, int action, float[]... points) {
        // Builds one pointer per point, with ids from 0. Down time and event time are both now,
        // and precision is 1 with every flag, device and source set to 0.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, points.length, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    // J25 Free canvas
    @Test
    public void photosLieOnTheCanvasAndMoveScaleAndTurn() throws Exception {
        openFree(3);
        View canvas = free.getFreeItemView();
        FreeItem photo = ItemUtils.getFreeItems().get(0);
        float x = photo.x;
        float y = photo.y;
        // A photo's x and y are its centre on the canvas, so the first photo's centre is red.
        assertTrue(isRed(canvasPixel(x, y)));
        touch(canvas, MotionEvent.ACTION_DOWN, new float[]{x, y});
        touch(canvas, MotionEvent.ACTION_MOVE, new float[]{x + 20, y + 10});
        touch(canvas, MotionEvent.ACTION_UP, new float[]{x + 20, y + 10});
        // A one-finger drag of (20, 10) moves the photo's centre by exactly that amount.
        assertEquals(x + 20, photo.x, 0.01f);
        assertEquals(y + 10, photo.y, 0.01f);
        assertTrue(isRed(canvasPixel(x + 20, y + 10)));

        float width = photo.getBaseWidth();
        int area = redPixels();
        float angle = photo.getRotation();
        x = photo.x;
        y = photo.y;
        touch(canvas, MotionEvent.ACTION_DOWN, new float[]{x - 10, y});
        // The pointer index 1 is shifted into the action, so this event is the second finger going
        // down.
        touch(canvas, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[]{x - 10, y}, new float[]{x + 10, y});
        // The fingers go from 20 px apart to about 40.3 px, with a 5 px tilt. That is roughly
        // double the distance, so the width must grow by over 1.5 times. It also turns the photo
        // about 7 degrees, beyond the 1 degree tolerance.
        touch(canvas, MotionEvent.ACTION_MOVE, new float[]{x - 20, y}, new float[]{x + 20, y + 5});
        touch(canvas, MotionEvent.ACTION_UP, new float[]{x - 20, y});
        assertTrue(photo.getBaseWidth() > width * 1.5f);
        // What is drawn follows the pinch.
        assertTrue(redPixels() > area * 2);
        assertNotEquals(angle, photo.getRotation(), 1f);

        // The bottom menu's sticker panel puts a sticker on the canvas.
        menu(R.id.btn_sticker);
        View rows = shown(StickerFragment.class).getView().findViewById(R.id.emoji_list_view);
        // Taps the first emoji in the grid of the first sticker row.
        TestSupport.click(((ViewGroup) ((ViewGroup) rows).getChildAt(0).findViewById(R.id.emoji_grid_view)).getChildAt(0));
        // With the three photos at indices 0 to 2, the sticker is expected as the fourth item.
        assertTrue(ItemManager.getInstance().items.get(3) instanceof StickerItem);
    }

    // J26 Free background
    @Test
    public void backgroundListAppliesWhiteColourBlurPatternAndOwnPhoto() throws Exception {
        openFree(2);
        FreeItemEditor editor = FreeItemManager.getInstance().getEditor();
        menu(R.id.btn_bg);
        View list = tab(FreeBgListFragment.class).getView().findViewById(R.id.bg_recycleView);
        // Row 3 sets the editor's background type to 4 and makes the canvas corner exactly white.
        clickItem(list, 3);
        assertEquals(4, editor.getBgType());
        assertEquals(Color.WHITE, canvasPixel(1, 1));

        clickItem(list, 4);
        FreeBackgroundFragment panel = (FreeBackgroundFragment) shown(FreeBackgroundFragment.class);
        // Swatch 3 switches the type to 1, and the corner then shows the editor's colour value
        // exactly.
        clickItem(panel.getView().findViewById(R.id.color_selector_recyclerview), 3);
        assertEquals(1, editor.getBgType());
        assertEquals(editor.getColorValue(), canvasPixel(1, 1));
        TestSupport.click(panel.getView().findViewById(R.id.btn_apply));
        assertNull(shown(FreeBackgroundFragment.class));

        int level = editor.getBlurLevel();
        clickItem(list, 2);
        assertEquals(2, editor.getBgType());
        // Switching to blur keeps the blur level the editor already had, and the corner stops
        // showing the solid colour.
        assertEquals(level, editor.getBlurLevel());
        int blurred = canvasPixel(1, 1);
        assertNotEquals(editor.getColorValue(), blurred);
        // A second tap on the blur row opens its panel, where the slider callback sets the level
        // to 4.
        clickItem(list, 2);
        panel = (FreeBackgroundFragment) shown(FreeBackgroundFragment.class);
        panel.onProgressChanged((SeekBar) panel.getView().findViewById(R.id.blur_lever_seekBar), 4, true);
        assertEquals(4, editor.getBlurLevel());

        // A picked picture with no file behind it ends the loading, in the panel and the list.
        for (Fragment picker : new Fragment[] {panel, tab(FreeBgListFragment.class)}) {
            picker.onActivityResult(5, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/1")));
            TestSupport.waitUntil(() -> !free.isPanelShowing());
        }
        pickOwnPhoto(panel, 3);
        // A photo's thumbnail (after the add and own-photo slots) makes that photo the blur source.
        clickItem(panel.getView().findViewById(R.id.recyclerView_gallery_thumbnail), 3);
        int green = canvasPixel(1, 1);
        assertTrue(Color.green(green) > 200 && Color.red(green) < 60);
        assertNull(shown(FreeBackgroundFragment.class));
        // The list's own photo is blurred at the lowest level.
        pickOwnPhoto(tab(FreeBgListFragment.class), 4);
        assertEquals(2, editor.getBgType());
        assertEquals(0, editor.getBlurLevel());

        clickItem(list, 6);
        panel = (FreeBackgroundFragment) shown(FreeBackgroundFragment.class);
        int before = canvasPixel(1, 1);
        // The first swatch in the pattern row sets type 16 and changes the corner.
        clickItem(panel.getView().findViewById(R.id.color_selector_recyclerview), 0);
        assertEquals(16, editor.getBgType());
        assertNotEquals(before, canvasPixel(1, 1));
    }

    // J27 Free ratio
    @Test
    public void ratioReshapesTheCanvas() throws Exception {
        openFree(2);
        menu(R.id.btn_bg);
        View ratios = ratioTab();
        clickItem(ratios.findViewById(R.id.ratio_recyclerView), 1);
        // Idles again so the canvas is laid out at its new shape before its size is read.
        shadowOf(Looper.getMainLooper()).idle();
        View canvas = free.getFreeItemView();
        assertEquals(1f, FreeItemManager.getInstance().getRatio(), 0f);
        // Ratio 1 makes the canvas square, and apply closes the whole background, ratio and border
        // panel.
        assertEquals(canvas.getWidth(), canvas.getHeight());
        TestSupport.click(ratios.findViewById(R.id.btn_apply));
        assertNull(shown(FreeBgRatioBorderFragment.class));
    }

    // J28 Free border
    @Test
    public void borderFramesThePhotosAndSpaceSpreadsThem() throws Exception {
        openFree(2);
        menu(R.id.btn_border);
        View panel = shown(FreeBgRatioBorderFragment.class).getView();
        FreeItem photo = ItemUtils.getFreeItems().get(0);
        // Baseline count of pure white pixels before the border slider moves.
        int whites = countWhite(render(free.getFreeItemView()));
        ((SeekBar) panel.findViewById(R.id.border_seekbar)).setProgress(100);
        // A full border must add more than 1000 white pixels around the photos.
        assertTrue(countWhite(render(free.getFreeItemView())) > whites + 1000);
        FreeItem other = ItemUtils.getFreeItems().get(1);
        float distance = Math.abs(other.x - photo.x);
        ((SeekBar) panel.findViewById(R.id.space_seekbar)).setProgress(0);
        // Space 0 halves the horizontal distance between the two photos' centres, within 1 px.
        assertEquals(distance / 2, Math.abs(other.x - photo.x), 1f);
    }

    private static int countWhite(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Reads every pixel in one call. Only exact opaque white is counted.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int count = 0;
        for (int pixel : pixels) {
            count += pixel == Color.WHITE ? 1 : 0;
        }
        return count;
    }

    // J29 Free filter
    @Test
    public void filterChangesTheSelectedPhoto() throws Exception {
        openFree(2);
        FreeItem photo = ItemUtils.getFreeItems().get(0);
        menu(R.id.btn_filter);
        View filters = shown(FreeFilterFragment.class).getView().findViewById(R.id.free_filter_recycler_view);
        clickItem(filters, 1);
        // Filter row 1 gives the selected photo filter id 1, and its red centre then has red and
        // green channels within 2 of each other.
        assertEquals(1, photo.getFilter().getProperty().getFilterId());
        int pixel = canvasPixel(photo.x, photo.y);
        assertEquals(Color.red(pixel), Color.green(pixel), 2);
        // A second tap on the chosen filter closes the panel.
        clickItem(filters, 1);
        assertNull(shown(FreeFilterFragment.class));
    }

    // J30 Free save
    @Test
    public void saveWritesThePictureAndShowsTheResult() throws Exception {
        openFree(2);
        FreeItem photo = ItemUtils.getFreeItems().get(0);
        float[] red = {photo.x, photo.y};
        FreeResultActivity result = save();
        Bitmap saved = saved(result);
        View canvas = free.getFreeItemView();
        // The saved picture is 1920 wide and keeps the canvas's shape. For example, a 960 px
        // canvas gives scale 2, and the red centre at (300, 400) is read at (600, 800).
        float scale = 1920f / canvas.getWidth();
        assertEquals(1920, saved.getWidth());
        assertEquals(canvas.getHeight() * scale, saved.getHeight(), 1);
        assertTrue(isRed(saved.getPixel(Math.round(red[0] * scale), Math.round(red[1] * scale))));
        final ImageView preview = (ImageView) result.findViewById(R.id.free_result_preview);
        // The result screen loads its preview in the background, so the test waits for it before
        // tapping share.
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return preview.getDrawable() != null;
            }
        });
        TestSupport.click(result.findViewById(R.id.free_result_share));
        // Sharing starts a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(result).getNextStartedActivity().getAction());
    }

    private void clickSave() {
        TestSupport.click(free.findViewById(R.id.free_save));
    }

    private FreeResultActivity save() throws Exception {
        // Once the save has written the picture the editor finishes, and the result screen is
        // built from the intent it started.
        clickSave();
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return free.isFinishing();
            }
        });
        return TestSupport.startNext(free, FreeResultActivity.class);
    }

    private static Bitmap saved(FreeResultActivity result) {
        // The result screen gets the file path through its extra, which is decoded here to check
        // the pixels.
        return BitmapFactory.decodeFile(result.getIntent().getStringExtra(FreeResultActivity.EXTRA_KEY_SAVED_PATH));
    }

    /** A filter that runs out of memory once, in the save's worker thread. */
    private static final class OutOfMemoryOnce extends FilterItem {
        /**
         * Only the first call off the main thread throws. Later calls, and every call on the main
         * thread, return the bitmap unchanged.
         */
        private boolean thrown;

        OutOfMemoryOnce() {
            super(0);
        }

        @Override
        public Bitmap applyFilter(Bitmap bitmap) {
            // The save's worker thread is not the main looper's thread, so the error is raised
            // there and not while the canvas draws on the main thread.
            if (!thrown && Looper.myLooper() != Looper.getMainLooper()) {
                thrown = true;
                throw new OutOfMemoryError("test");
            }
            return bitmap;
        }
    }

    @Test
    public void saveRetriedAfterOutOfMemoryKeepsThePhotosInPlace() throws Exception {
        openFree(2);
        List<FreeItem> photos = ItemUtils.getFreeItems();
        float[][] centres = {{photos.get(0).x, photos.get(0).y}, {photos.get(1).x, photos.get(1).y}};
        // The first photo is drawn at the first width before the second runs out of memory.
        photos.get(1).setFilter(new OutOfMemoryOnce());
        FreeResultActivity result = save();
        Bitmap saved = saved(result);
        // After the retry the picture is 1660 wide, not the 1920 of an untroubled save.
        assertEquals(1660, saved.getWidth());
        float scale = 1660f / free.getFreeItemView().getWidth();
        // Both photo centres, scaled by 1660 over the canvas width, still land on their own
        // colours, so the retry does not move the photos.
        assertTrue(isRed(saved.getPixel(Math.round(centres[0][0] * scale), Math.round(centres[0][1] * scale))));
        int green = saved.getPixel(Math.round(centres[1][0] * scale), Math.round(centres[1][1] * scale));
        assertTrue(Color.green(green) > 200 && Color.red(green) < 60);
    }

    @Test
    public void saveFailureToastsAndLaysThePhotosOutAgain() throws Exception {
        openFree(2);
        // The save folder, and the one the save falls back to, are a file: no picture goes in.
        File blocker = new File(Environment.getExternalStorageDirectory(), "CollageMaker");
        blocker.delete();
        assertTrue(blocker.createNewFile());
        AppPreferences.setSavePath(free, blocker.getPath());
        clickSave();
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // Both must hold: the failure toast has appeared and the editor has unlocked, so
                // the photos are laid out again.
                return ShadowToast.getLatestToast() != null && !free.isInteractionLocked();
            }
        });
        assertEquals(free.getString(R.string.free_save_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(!free.isFinishing());
        FreeItem photo = ItemUtils.getFreeItems().get(0);
        // After the failure the editor stays open with both photos, and the first photo's centre
        // is still red.
        assertEquals(2, ItemUtils.getFreeItems().size());
        assertTrue(isRed(canvasPixel(photo.x, photo.y)));
    }

    @Test
    public void cancelPutsBackTheBackgroundAndTheRatio() throws Exception {
        openFree(2);
        FreeItemEditor editor = FreeItemManager.getInstance().getEditor();
        int type = editor.getBgType();
        int pixel = canvasPixel(1, 1);
        menu(R.id.btn_bg);
        clickItem(tab(FreeBgListFragment.class).getView().findViewById(R.id.bg_recycleView), 4);
        View colours = shown(FreeBackgroundFragment.class).getView();
        clickItem(colours.findViewById(R.id.color_selector_recyclerview), 5);
        assertNotEquals(pixel, canvasPixel(1, 1));
        // Cancel closes the colour panel and restores the earlier background type and the corner
        // pixel.
        TestSupport.click(colours.findViewById(R.id.btn_cancel));
        assertNull(shown(FreeBackgroundFragment.class));
        assertEquals(type, editor.getBgType());
        assertEquals(pixel, canvasPixel(1, 1));

        View canvas = free.getFreeItemView();
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        View ratios = ratioTab();
        // Ratio row 9 changes the canvas height.
        clickItem(ratios.findViewById(R.id.ratio_recyclerView), 9);
        assertNotEquals(height, canvas.getHeight());
        TestSupport.click(ratios.findViewById(R.id.btn_cancel));
        // Lets the canvas lay out again after the cancel, so its width and height can be compared
        // with the values read before the ratio tab.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(width, canvas.getWidth());
        assertEquals(height, canvas.getHeight());
    }
}
