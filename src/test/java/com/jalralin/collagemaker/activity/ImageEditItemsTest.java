package com.jalralin.collagemaker.activity;

import static com.jalralin.collagemaker.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jalralin.collagemaker.TestSupport;
import com.jalralin.collagemaker.activity.adapter.FontPairList;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.udpate.AppUpdater;
import com.smartapp.photoeditor.collagemaker.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import storeserver.StoreServer;

/** The editor's items: touches on the picture, text, doodle and stickers (J19-J22). */
@RunWith(RobolectricTestRunner.class)
public class ImageEditItemsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ImageEditActivity editor;
    private View itemView;
    private long downTime;
    private ActivityController<MainActivity> homeController;
    private ActivityController<ImageEditActivity> editorController;

    /** Screens left open would still hear the editor's menu events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : new ActivityController<?>[]{editorController, homeController}) {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
        }
    }

    // J19 Touch: select, drag, zoom and turn a photo and a sticker; a long press swaps two photos
    @Test
    public void touchesSelectMoveZoomTurnAndSwap() throws Exception {
        open(null);
        ImageItem first = ItemUtils.getImageItems().get(0);
        RectF a = new RectF(first.getDisplayRect());
        RectF b = new RectF(ItemUtils.getImageItems().get(1).getDisplayRect());
        tap(a.centerX(), a.centerY());
        idle(250);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.image_controls_layout).getVisibility());
        assertTrue(ItemUtils.getSelectedImageItem() == first);

        float x = first.points[8];
        drag(a.centerX(), a.centerY(), 40, 0);
        assertEquals(x + 40, first.points[8], 1);
        float zoom = first.getScale();
        pinchAndTurn(a.centerX(), a.centerY(), 1.5f, 0);
        assertEquals(zoom * 1.5f, first.getScale(), 0.05f);
        pinchAndTurn(a.centerX(), a.centerY(), 1, 30);
        assertEquals(30, Math.abs(angle(first)), 1);

        // A long press lifts a copy of the photo; dropped on the other cell the two trade places.
        assertColor(Color.RED, pixel(a.left + 5, a.centerY()));
        touch(MotionEvent.ACTION_DOWN, b.centerX(), b.centerY());
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        TextView toast = (TextView) editor.findViewById(R.id.swap_toast_message);
        assertEquals(context.getString(R.string.swap_drag_tip), toast.getText().toString());
        assertNotNull(ItemUtils.getTranslucentItem());
        touch(MotionEvent.ACTION_MOVE, b.centerX() - 30, b.centerY());
        touch(MotionEvent.ACTION_MOVE, a.centerX(), a.centerY());
        touch(MotionEvent.ACTION_UP, a.centerX(), a.centerY());
        idle(500);
        assertNull(ItemUtils.getTranslucentItem());
        assertColor(Color.GREEN, pixel(a.left + 5, a.centerY()));
        assertColor(Color.RED, pixel(b.right - 5, b.centerY()));

        // A sticker is moved with one finger and made bigger with two.
        StickerItem sticker = addEmoji();
        click(editor.findViewById(R.id.btn_apply));
        idle(500);
        float cx = sticker.points[8];
        float cy = sticker.points[9];
        float width = sticker.getStickerRect().width();
        drag(cx, cy, 30, 20);
        assertEquals(cx + 30, sticker.points[8], 1);
        assertEquals(cy + 20, sticker.points[9], 1);
        pinchAndTurn(sticker.points[8], sticker.points[9], 2, 0);
        assertEquals(width * 2, sticker.getStickerRect().width(), 2);
    }

    // J20 Text: type a text, give it a font and snap it; a font pack from the store joins the fonts
    @Test
    public void addsTextWithFontSnapAndAStoreFont() throws Exception {
        StoreServer server = TestSupport.startStore();
        try {
            open("font.json");
            click(editor.findViewById(R.id.btn_tool_text));
            idle(500);
            ((EditText) editor.findViewById(R.id.edittext_input)).setText("Hello");
            TextItem text = ItemUtils.getSelectedTextItem();
            assertEquals("Hello", text.getText());
            Bitmap plain = snapshot();

            click(editor.findViewById(R.id.btn_text_font));
            idle(300);
            RecyclerView fonts = (RecyclerView) editor.findViewById(R.id.font_recyclerView);
            assertEquals(2, fonts.getAdapter().getItemCount());
            click(fonts.getChildAt(1));
            assertEquals("Roboto-Medium.ttf", text.getFontName());
            assertTrue(!plain.sameAs(snapshot()));

            click(editor.findViewById(R.id.btn_text_snap));
            editor.findViewById(R.id.switch_snap).performClick();
            idle(100);
            assertTrue(text.isSnapOn());
            assertEquals(itemView.getWidth(), text.getTextRect().width(), 2);

            // The store's font pack, downloaded from the font panel, is given to the text.
            click(editor.findViewById(R.id.btn_text_font));
            click(editor.findViewById(R.id.btn_font_store));
            final View store = editor.findViewById(R.id.full_screen_fragment_for_store);
            click(waitForView(store, R.id.store_id_download));
            click(waitForView(store, R.id.store_id_use));
            idle(500);
            assertEquals(3, fonts.getAdapter().getItemCount());
            assertEquals(FontPairList.getPair(2).second, text.getFontName());

            click(editor.findViewById(R.id.btn_apply));
            idle(500);
            assertTrue(ItemManager.getInstance().items.contains(text));
            assertEquals(View.GONE, editor.findViewById(R.id.edit_text_layout).getVisibility());
        } finally {
            TestSupport.stopStore(server);
        }
    }

    // J21 Doodle: strokes in the chosen colour and width; undo and clear
    @Test
    public void drawsUndoesAndClearsStrokes() throws Exception {
        open(null);
        click(editor.findViewById(R.id.btn_tool_doodle));
        idle(500);
        View doodle = editor.findViewById(R.id.doodle_view);
        String[] palette = context.getResources().getStringArray(R.array.color_palette);
        RecyclerView colors = (RecyclerView) editor.findViewById(R.id.doodle_color_recyclerView);
        click(colors.getChildAt(1));
        stroke(doodle, 40, 60, 160, 60);
        int first = Color.parseColor(palette[1]);
        assertColor(first, pixel(doodle, 100, 60));
        // The second stroke, in the first colour and the next width (16 dp), reaches 7 px off its line.
        click(colors.getChildAt(0));
        click(editor.findViewById(R.id.btn_doodle_width));
        stroke(doodle, 40, 140, 160, 140);
        int second = Color.parseColor(palette[0]);
        assertColor(second, pixel(doodle, 100, 147));

        click(editor.findViewById(R.id.btn_doodle_undo));
        assertNotEquals(second, pixel(doodle, 100, 147));
        assertColor(first, pixel(doodle, 100, 60));
        click(editor.findViewById(R.id.btn_doodle_clear));
        assertNotEquals(first, pixel(doodle, 100, 60));
        click(editor.findViewById(R.id.btn_apply));
        idle(500);
        assertEquals(View.GONE, doodle.getVisibility());
    }

    // J22 Stickers: from the emoji, hot, downloaded and recent pages onto the picture
    @Test
    public void addsStickersFromEveryPage() throws Exception {
        StoreServer server = TestSupport.startStore();
        try {
            open("sticker.json");
            assertTrue(AppUpdater.getConfig(context, "seasonal").length() > 0);
            addEmoji();
            ViewPager pager = (ViewPager) editor.findViewById(R.id.view_pager);
            assertEquals("[EMOJI, HOT]", titles(pager));

            // A hot sticker is downloaded by the first tap and added by the next.
            pager.setCurrentItem(1);
            idle(300);
            GridView hot = grid(pager);
            hot.performItemClick(hot.getChildAt(0), 0, 0);
            waitForStickers(1);
            for (int i = 0; i < 30 && ItemManager.getInstance().emojiItems.size() < 2; i++) {
                Thread.sleep(100);
                idle(100);
                hot.performItemClick(hot.getChildAt(0), 0, 0);
            }
            waitForStickers(2);

            // A pack downloaded from the panel's store entry gets its page.
            click(editor.findViewById(R.id.btn_store));
            View store = editor.findViewById(R.id.full_screen_fragment_for_store);
            click(waitForView(store, R.id.store_id_download));
            click(waitForView(store, R.id.store_id_use));
            idle(500);
            assertEquals("[EMOJI, HOT, sticker_shapes]", titles(pager));
            assertEquals(2, pager.getCurrentItem());
            GridView pack = grid(pager);
            pack.performItemClick(pack.getChildAt(1), 1, 1);
            waitForStickers(3);

            // The recent page has the hot and the pack's sticker, newest first.
            click(editor.findViewById(R.id.btn_history));
            GridView recent = (GridView) editor.findViewById(R.id.history_sticker_view).findViewById(R.id.sticker_gridView);
            assertEquals(2, recent.getAdapter().getCount());
            recent.performItemClick(recent.getChildAt(0), 0, 0);
            waitForStickers(4);
        } finally {
            TestSupport.stopStore(server);
        }
    }

    /** The editor as the picker opens it with two photos; with a file name, once the store sent it. */
    private void open(final String storeFile) throws Exception {
        ArrayList<String> paths = new ArrayList<>(TestSupport.putPhotos(2));
        homeController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = homeController.get();
        if (storeFile != null) {
            TestSupport.waitUntil(new TestSupport.Condition() {
                @Override
                public boolean met() {
                    return context.getFileStreamPath(storeFile).exists();
                }
            });
        }
        assertTrue(BasePresenter.openImageEditorList(home, paths, 2));
        editorController = Robolectric.buildActivity(ImageEditActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        editor = editorController.get();
        itemView = editor.findViewById(R.id.item_view);
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return editor.findViewById(R.id.btn_tool_layout).isEnabled();
            }
        });
        idle(100);
    }

    private StickerItem addEmoji() {
        click(editor.findViewById(R.id.btn_tool_sticker));
        idle(500);
        RecyclerView rows = (RecyclerView) editor.findViewById(R.id.emoji_list_view);
        System.out.println("E4 diag allowed=" + ItemUtils.isEditingAllowed() + " frags=" + editor.getSupportFragmentManager().getFragments() + " enabled=" + editor.findViewById(R.id.btn_tool_sticker).isEnabled() + " images=" + ItemUtils.getImageItemCount() + " click=" + com.jalralin.baseutils.log.ClickFilter.isClickAllowed("sclick:button-click") + " t=" + SystemClock.elapsedRealtime());
        RecyclerView emoji = (RecyclerView) rows.getChildAt(0).findViewById(R.id.emoji_grid_view);
        click(emoji.getChildAt(0));
        GraphicItem item = ItemUtils.getSelectedItem();
        assertTrue(item instanceof StickerItem && ItemManager.getInstance().items.contains(item));
        return (StickerItem) item;
    }

    private void waitForStickers(final int count) throws InterruptedException {
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return ItemManager.getInstance().emojiItems.size() == count;
            }
        });
    }

    private static String titles(ViewPager pager) {
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i));
        }
        return titles.toString();
    }

    private GridView grid(final ViewPager pager) throws InterruptedException {
        final GridView[] grid = new GridView[1];
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                idle(50);
                Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                grid[0] = page.getView() == null ? null : (GridView) page.getView().findViewById(R.id.sticker_gridView);
                return grid[0] != null && grid[0].getChildCount() > 0;
            }
        });
        return grid[0];
    }

    private static View waitForView(final View root, final int id) throws InterruptedException {
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                idle(50);
                return root.findViewById(id) != null;
            }
        });
        return root.findViewById(id);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The picture's colour at a point of the item view. */
    private int pixel(float x, float y) {
        return snapshot().getPixel((int) x, (int) y);
    }

    private Bitmap snapshot() {
        View picture = editor.findViewById(R.id.edit_layout);
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(bitmap));
        return bitmap;
    }

    private int pixel(View doodle, float x, float y) {
        idle(50);
        Bitmap bitmap = snapshot();
        return bitmap.getPixel((int) x + doodle.getLeft(), (int) y + doodle.getTop());
    }

    private static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 10
                && Math.abs(Color.green(expected) - Color.green(actual)) < 10
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 10);
    }

    private static float angle(GraphicItem item) {
        return (float) Math.toDegrees(Math.atan2(item.points[3] - item.points[1], item.points[2] - item.points[0]));
    }

    private void touch(int action, float x, float y) {
        touch(itemView, action, x, y);
    }

    /**
     * ItemView times taps by the wall clock: a press comes 250 ms after the last one, so it is no
     * double tap.
     */
    private void touch(View view, int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            pause();
            downTime = SystemClock.uptimeMillis();
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle(20);
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private static void pause() {
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle(250);
    }

    /**
     * One finger held past the tap time, then moved by (dx, dy); ItemView moves an item from the
     * event after the one that leaves the 20 px slop.
     */
    private void drag(float x, float y, float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        pause();
        touch(MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private void stroke(View doodle, float x0, float y0, float x1, float y1) {
        touch(doodle, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 4; i++) {
            touch(doodle, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
        }
        touch(doodle, MotionEvent.ACTION_UP, x1, y1);
    }

    /**
     * One finger on (x, y), another 40 px right of it: the span grows by scale and the second
     * finger turns by degrees around the first, in 3-degree steps.
     */
    private void pinchAndTurn(float x, float y, float scale, float degrees) {
        float r = 20;
        x += r;
        touch(MotionEvent.ACTION_DOWN, x - r, y);
        twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - r, y, x + r, y);
        int steps = Math.max(5, (int) Math.abs(degrees / 3));
        float span = 2 * r;
        for (int i = 1; i <= steps; i++) {
            float s = span * (1 + (scale - 1) * i / steps);
            double turn = Math.toRadians(degrees * i / steps);
            twoFingers(MotionEvent.ACTION_MOVE, x - r, y, (float) (x - r + s * Math.cos(turn)), (float) (y + s * Math.sin(turn)));
        }
        double turn = Math.toRadians(degrees);
        float s = span * scale;
        float x1 = (float) (x - r + s * Math.cos(turn));
        float y1 = (float) (y + s * Math.sin(turn));
        twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - r, y, x1, y1);
        touch(MotionEvent.ACTION_UP, x - r, y);
    }

    private void twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] xy = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i][0];
            coords[i].y = xy[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
        itemView.dispatchTouchEvent(event);
        event.recycle();
        idle(20);
    }
}
