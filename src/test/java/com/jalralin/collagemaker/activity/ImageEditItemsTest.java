/*
 * Robolectric tests for the editor's items on the picture: photos, stickers, text and doodle
 * strokes. open starts the editor through home with two stored photos, and also starts a local
 * store server when a test needs a file from it. Tests then drive ItemView and the panels with
 * MotionEvents built here. They check the items' point arrays, ItemManager's lists, and pixels of
 * snapshots drawn from the picture layout. The main looper only moves when idle is called. touch
 * spaces presses by the real clock. Each controller that open builds goes into screens, so close
 * can take it down after the test.
 */
package com.jalralin.collagemaker.activity;

import static com.jalralin.collagemaker.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.collagemaker.TestSupport;
import com.jalralin.collagemaker.activity.adapter.FontPairList;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.smartapp.photoeditor.collagemaker.R;

import org.junit.After;
import org.junit.Before;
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
    /**
     * Each controller built by open, in order; close pauses, stops and destroys each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private ImageEditActivity editor;
    private View itemView;
    /**
     * Started only when a test passes a store file name to open.
     */
    private StoreServer store;
    /**
     * Set at each ACTION_DOWN and reused by every later event of that gesture, the two-finger ones
     * included.
     */
    private long downTime;

    @Before
    public void forgetEarlierTests() throws Exception {
        TestSupport.forgetEarlierTests();
    }

    /** Screens left open would still hear the menu events of the next test's editor. */
    @After
    public void close() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        if (store != null) {
            TestSupport.stopStore(store);
        }
    }

    // J19 Touch: select, drag, zoom and turn a photo and a sticker; a long press swaps two photos
    @Test
    public void touchesSelectMoveZoomTurnAndSwap() throws Exception {
        open(null);
        ImageItem first = ItemUtils.getImageItems().get(0);
        // Copied, so that later moves of the items leave a and b at the cells' first places.
        RectF a = new RectF(first.getBounds());
        RectF b = new RectF(ItemUtils.getImageItems().get(1).getBounds());
        tap(a.centerX(), a.centerY());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.image_controls_layout).getVisibility());
        // An identity check: the item selected must be this exact object.
        assertTrue(ItemUtils.getSelectedImageItem() == first);
        // Points 8 and 9 are used as the item's centre x and y; the 40 px drag must move x by 40.
        float x = first.points[8];
        drag(a.centerX(), a.centerY(), 40, 0);
        assertEquals(x + 40, first.points[8], 1);
        float zoom = first.getScale();
        // The span grows from 40 px to 60 px, so the scale grows by 1.5.
        pinchAndTurn(a.centerX(), a.centerY(), 1.5f, 0);
        assertEquals(zoom * 1.5f, first.getScale(), 0.05f);
        // Scale 1 with 30 degrees: 10 steps of 3 degrees. angle reads the top edge from points 0,1
        // to 2,3.
        pinchAndTurn(a.centerX(), a.centerY(), 1, 30);
        assertEquals(30, angle(first), 1);

        // Held down, the photo lifts a copy; dropped on the other cell the two trade places.
        assertColor(Color.RED, pixel(a.left + 5, a.centerY()));
        // Pressed on b and held past the long-press timeout; idle moves the looper clock, so the
        // timeout fires.
        touch(itemView, MotionEvent.ACTION_DOWN, b.centerX(), b.centerY());
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals(editor.getString(R.string.swap_drag_tip),
                ((TextView) editor.findViewById(R.id.swap_toast_message)).getText().toString());
        assertTrue(ItemUtils.getTranslucentItem() != null);
        // The first move, 30 px away, starts the drag, and the drop is on a's centre.
        touch(itemView, MotionEvent.ACTION_MOVE, b.centerX() - 30, b.centerY());
        touch(itemView, MotionEvent.ACTION_MOVE, a.centerX(), a.centerY());
        touch(itemView, MotionEvent.ACTION_UP, a.centerX(), a.centerY());
        assertNull(ItemUtils.getTranslucentItem());
        assertColor(Color.GREEN, pixel(a.left + 5, a.centerY()));
        assertColor(Color.RED, pixel(b.right - 5, b.centerY()));

        StickerItem sticker = addEmoji();
        // Apply closes the sticker panel, so later touches reach the item view.
        click(editor.findViewById(R.id.btn_apply));
        idle(500);
        // Read after Apply, because closing the panel gives the picture back its full height and
        // the points can shift.
        float cx = sticker.points[8];
        float cy = sticker.points[9];
        float width = sticker.getStickerRect().width();
        drag(cx, cy, 30, 20);
        assertEquals(cx + 30, sticker.points[8], 1);
        assertEquals(cy + 20, sticker.points[9], 1);
        pinchAndTurn(sticker.points[8], sticker.points[9], 2, 0);
        // A pinch of 2 doubles the sticker's width, within 2 px.
        assertEquals(width * 2, sticker.getStickerRect().width(), 2);
    }

    // J20 Text: type a text, give it a font and snap it; a font pack from the store joins the fonts
    @Test
    public void addsTextWithFontSnapAndAStoreFont() throws Exception {
        // Waits until home has saved font.json from the store before opening the editor.
        open("font.json");
        click(editor.findViewById(R.id.btn_tool_text));
        idle(500);
        ((EditText) editor.findViewById(R.id.edittext_input)).setText("Hello");
        // The text being typed is the selected text item.
        TextItem text = ItemUtils.getSelectedTextItem();
        assertEquals("Hello", text.getText());
        // Kept to compare pixels before and after the font changes.
        Bitmap plain = snapshot();
        click(editor.findViewById(R.id.btn_text_font));
        idle(300);
        RecyclerView fonts = (RecyclerView) editor.findViewById(R.id.font_recyclerView);
        // Two fonts before anything comes from the store.
        assertEquals(2, fonts.getAdapter().getItemCount());
        // The second row is Roboto-Medium.
        click(fonts.getChildAt(1));
        assertEquals("Roboto-Medium.ttf", text.getFontName());
        assertFalse(plain.sameAs(snapshot()));

        click(editor.findViewById(R.id.btn_text_snap));
        // The switch is clicked directly, after the snap button shows it.
        editor.findViewById(R.id.switch_snap).performClick();
        assertTrue(text.isSnapOn());
        // A snapped text spans the item view's width, within 2 px.
        assertEquals(itemView.getWidth(), text.getTextRect().width(), 2);

        click(editor.findViewById(R.id.btn_text_font));
        click(editor.findViewById(R.id.btn_font_store));
        // The first pack is downloaded and used: the list gains a third font, and the text takes
        // the font at index 2 of FontPairList.
        downloadFromStore();
        assertEquals(3, fonts.getAdapter().getItemCount());
        assertEquals(FontPairList.getPair(2).second, text.getFontName());
        click(editor.findViewById(R.id.btn_apply));
        idle(500);
        // Apply puts the text into the item list and hides the text panel.
        assertTrue(ItemManager.getInstance().items.contains(text));
        assertEquals(View.GONE, editor.findViewById(R.id.edit_text_layout).getVisibility());
    }

    // J21 Doodle: strokes in the chosen colour and width; undo and clear
    @Test
    public void drawsUndoesAndClearsStrokes() throws Exception {
        open(null);
        click(editor.findViewById(R.id.btn_tool_doodle));
        idle(500);
        View doodle = editor.findViewById(R.id.doodle_view);
        // Palette entries are colour strings that Color.parseColor reads.
        String[] palette = editor.getResources().getStringArray(R.array.color_palette);
        RecyclerView colors = (RecyclerView) editor.findViewById(R.id.doodle_color_recyclerView);
        // The second colour is chosen before the first stroke.
        click(colors.getChildAt(1));
        stroke(doodle, 60);
        int first = Color.parseColor(palette[1]);
        assertColor(first, pixel(doodle, 60));
        // In the next width, 16 dp, the second stroke reaches 7 px off its line.
        click(colors.getChildAt(0));
        click(editor.findViewById(R.id.btn_doodle_width));
        stroke(doodle, 140);
        int second = Color.parseColor(palette[0]);
        // y 147 is 7 px below the second stroke's line at 140.
        assertColor(second, pixel(doodle, 147));

        // Undo removes only the last stroke; the first stays.
        click(editor.findViewById(R.id.btn_doodle_undo));
        assertNotEquals(second, pixel(doodle, 147));
        assertColor(first, pixel(doodle, 60));
        // Clear removes the strokes that are left.
        click(editor.findViewById(R.id.btn_doodle_clear));
        assertNotEquals(first, pixel(doodle, 60));
        click(editor.findViewById(R.id.btn_apply));
        idle(500);
        assertEquals(View.GONE, doodle.getVisibility());
    }

    // J22 Stickers: from the emoji, hot, downloaded and recent pages onto the picture
    @Test
    public void addsStickersFromEveryPage() throws Exception {
        open("sticker.json");
        StickerItem emoji = addEmoji();
        // With the panel open the tool menu is hidden and the whole picture, with the sticker, fits above the panel.
        assertFalse(editor.findViewById(R.id.edit_tools_menu).isShown());
        View picture = editor.findViewById(R.id.edit_layout);
        int[] top = new int[2];
        int[] panelTop = new int[2];
        picture.getLocationInWindow(top);
        editor.findViewById(R.id.top_tab_layout).getLocationInWindow(panelTop);
        // The picture is taller than 40 px and lies wholly between the window's top and the tab
        // layout.
        assertTrue(picture.getHeight() > 40 && top[1] >= 0 && top[1] + picture.getHeight() <= panelTop[1]);
        // The new sticker's centre lies inside the picture.
        assertTrue(emoji.points[8] < picture.getWidth() && emoji.points[9] < picture.getHeight());
        ViewPager pager = (ViewPager) editor.findViewById(R.id.view_pager);
        // Before the store pack there are two pages.
        assertEquals(2, pager.getAdapter().getCount());
        // A hot sticker is downloaded by the first tap and added by a later one.
        pager.setCurrentItem(1);
        GridView hot = grid(pager);
        showsFirstSticker(hot);
        // At most 50 rounds. It taps on rounds 0, 10, 20 and so on, about every 2 s, until a
        // second sticker is added. Each round sleeps on the real clock and idles the looper for
        // posted work.
        for (int i = 0; i < 50 && ItemManager.getInstance().emojiItems.size() < 2; i++) {
            if (i % 10 == 0) {
                hot.performItemClick(hot.getChildAt(0), 0, 0);
            }
            Thread.sleep(100);
            idle(100);
        }
        assertEquals(2, ItemManager.getInstance().emojiItems.size());

        click(editor.findViewById(R.id.btn_store));
        downloadFromStore();
        // After Use, the pager shows the pack's page.
        assertEquals("sticker_shapes", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        // Each tab shows its icon: EMOJI's and HOT's from the app, the pack's from the store.
        final ViewGroup tabs = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.page_indicator)).getChildAt(0);
        // Waits until there are three tabs and each of them has an icon.
        until(new TestSupport.Condition() {
            @Override
            public boolean met() {
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    if (((ImageView) tabs.getChildAt(i).findViewById(R.id.tab_icon)).getDrawable() == null) {
                        return false;
                    }
                }
                return tabs.getChildCount() == 3;
            }
        });
        GridView pack = grid(pager);
        showsFirstSticker(pack);
        // The pack's second cell, position 1, adds the third sticker.
        pack.performItemClick(pack.getChildAt(1), 1, 1);
        assertEquals(3, ItemManager.getInstance().emojiItems.size());

        // The recent page has the hot and the pack's sticker.
        click(editor.findViewById(R.id.btn_history));
        GridView recent = (GridView) editor.findViewById(R.id.history_sticker_view).findViewById(R.id.sticker_gridView);
        // The emoji added from the first page is not among the two.
        assertEquals(2, recent.getAdapter().getCount());
        showsFirstSticker(recent);
        recent.performItemClick(recent.getChildAt(0), 0, 0);
        assertEquals(4, ItemManager.getInstance().emojiItems.size());
        // Apply closes the panel: the menu and the full-size picture come back.
        int height = picture.getHeight();
        click(editor.findViewById(R.id.btn_apply));
        idle(500);
        // Height more than doubles once the panel is gone.
        assertTrue(editor.findViewById(R.id.edit_tools_menu).isShown() && picture.getHeight() > height * 2);
    }

    // Touching a sticker closes the sticker panel. The handles of a selected sticker turn it with
    // the finger, mirror and delete it; those of a text being typed widen and delete it.
    @Test
    public void handlesTurnMirrorWidenAndDelete() throws Exception {
        open(null);
        StickerItem sticker = addEmoji();
        tap(sticker.points[8], sticker.points[9]);
        // The tap on the sticker removed the sticker fragment.
        assertNull(editor.getSupportFragmentManager().findFragmentByTag(StickerFragment.class.getName()));
        // Enlarged threefold, so the corner points touched below lie well apart.
        pinchAndTurn(sticker.points[8], sticker.points[9], 3, 0);
        snapshot();
        float cx = sticker.points[8];
        float cy = sticker.points[9];
        // The radius and angle of corner 4,5 from the centre; the finger then circles the centre
        // in 12 steps of 5 degrees, 60 in all.
        float radius = (float) Math.hypot(sticker.points[4] - cx, sticker.points[5] - cy);
        double start = Math.atan2(sticker.points[5] - cy, sticker.points[4] - cx);
        touch(itemView, MotionEvent.ACTION_DOWN, sticker.points[4], sticker.points[5]);
        for (int i = 1; i <= 12; i++) {
            double turn = start + Math.toRadians(5 * i);
            touch(itemView, MotionEvent.ACTION_MOVE, (float) (cx + radius * Math.cos(turn)), (float) (cy + radius * Math.sin(turn)));
        }
        touch(itemView, MotionEvent.ACTION_UP, sticker.points[4], sticker.points[5]);
        assertEquals(60, angle(sticker), 1);
        snapshot();
        // Corner 6,7 mirrors the sticker.
        tap(sticker.points[6], sticker.points[7]);
        assertTrue(sticker.isFlipped());
        snapshot();
        // Corner 0,1 deletes it.
        tap(sticker.points[0], sticker.points[1]);
        assertFalse(ItemManager.getInstance().items.contains(sticker));

        click(editor.findViewById(R.id.btn_tool_text));
        idle(500);
        // Four lines, so the width handle halfway down the right side is clear of the turn handle.
        ((EditText) editor.findViewById(R.id.edittext_input)).setText("A\nB\nC\nD");
        TextItem text = ItemUtils.getSelectedTextItem();
        snapshot();
        float width = text.getTextRect().width();
        // Starts at the midpoint of points 2,3 and 4,5, the middle of the right side. The width
        // grows by twice the drag, so 30 px gives 60.
        drag((text.points[2] + text.points[4]) / 2, (text.points[3] + text.points[5]) / 2, 30, 0);
        assertEquals(width + 60, text.getTextRect().width(), 2);
        snapshot();
        // Corner 0,1 deletes the text too.
        tap(text.points[0], text.points[1]);
        assertFalse(ItemManager.getInstance().items.contains(text));
    }

    // A photo dropped back on its own cell glides back and nothing is swapped; a photo turned near
    // a right angle snaps to it.
    @Test
    public void swapDroppedOnItsCellAndTurnSnaps() throws Exception {
        open(null);
        ImageItem first = ItemUtils.getImageItems().get(0);
        RectF a = new RectF(first.getBounds());
        // Copied so that the order after the drop can be compared with the order before it.
        List<String> paths = new ArrayList<>(ItemUtils.getContainerItem().getImagePaths());
        touch(itemView, MotionEvent.ACTION_DOWN, a.centerX(), a.centerY());
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        // A 30 px move keeps the lifted copy over its own cell.
        touch(itemView, MotionEvent.ACTION_MOVE, a.centerX() + 30, a.centerY() + 30);
        touch(itemView, MotionEvent.ACTION_UP, a.centerX() + 30, a.centerY() + 30);
        idle(500);
        assertNull(ItemUtils.getTranslucentItem());
        assertEquals(paths, ItemUtils.getContainerItem().getImagePaths());
        assertFalse(first.isSwapped() || ItemUtils.getContainerItem().isSwapping());
        assertColor(Color.RED, pixel(a.left + 5, a.centerY()));

        // Turning 92 degrees takes 30 steps of about 3.07 degrees; the photo must snap to 90.
        pinchAndTurn(a.centerX(), a.centerY(), 1, 92);
        assertEquals(90, angle(first), 0.01f);
    }

    /** The editor as the picker opens it with two photos; with a file name, once the store sent it. */
    private void open(final String storeFile) throws Exception {
        ArrayList<String> paths = new ArrayList<>(TestSupport.putPhotos(2));
        if (storeFile != null) {
            // Started before home, so home can fetch the file while the test waits for it below.
            store = TestSupport.startStore();
        }
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(home);
        until(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // The app's files directory gets the store file.
                return storeFile == null || RuntimeEnvironment.getApplication().getFileStreamPath(storeFile).exists();
            }
        });
        // Opened from home with the two paths, skipping the picker; the editor is built from the
        // intent this starts.
        assertTrue(BasePresenter.openImageEditorList(home.get(), paths, 2));
        ActivityController<ImageEditActivity> controller = Robolectric.buildActivity(ImageEditActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        screens.add(controller);
        editor = controller.get();
        itemView = editor.findViewById(R.id.item_view);
        // The editor is ready once its layout tool is enabled.
        until(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return editor.findViewById(R.id.btn_tool_layout).isEnabled();
            }
        });
    }

    private StickerItem addEmoji() {
        click(editor.findViewById(R.id.btn_tool_sticker));
        idle(500);
        RecyclerView rows = (RecyclerView) editor.findViewById(R.id.emoji_list_view);
        // The first cell of the first emoji row.
        click(((RecyclerView) rows.getChildAt(0).findViewById(R.id.emoji_grid_view)).getChildAt(0));
        // After the click, the selected item must be a sticker that is in the item list.
        GraphicItem item = ItemUtils.getSelectedItem();
        assertTrue(item instanceof StickerItem && ItemManager.getInstance().items.contains(item));
        return (StickerItem) item;
    }

    /** The store page opened from a panel: its first pack is downloaded and used. */
    private void downloadFromStore() throws InterruptedException {
        final View page = editor.findViewById(R.id.full_screen_fragment_for_store);
        // Download first, then Use; each button is awaited because the store page adds it later.
        for (final int id : new int[]{R.id.store_id_download, R.id.store_id_use}) {
            until(new TestSupport.Condition() {
                @Override
                public boolean met() {
                    return page.findViewById(id) != null;
                }
            });
            click(page.findViewById(id));
        }
        idle(500);
    }

    private GridView grid(final ViewPager pager) throws InterruptedException {
        until(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return grid0(pager) != null && grid0(pager).getChildCount() > 0;
            }
        });
        return grid0(pager);
    }

    private static GridView grid0(ViewPager pager) {
        // Asks the adapter for the current page's fragment; its view is null until the fragment
        // has created it.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        return page == null ? null : (GridView) page.findViewById(R.id.sticker_gridView);
    }

    // The grid's first cell is on the window and its sticker has loaded.
    private static void showsFirstSticker(final GridView grid) throws InterruptedException {
        // Waits until the first cell exists and its image has a drawable.
        until(new TestSupport.Condition() {
            @Override
            public boolean met() {
                View cell = grid.getChildAt(0);
                return cell != null && ((ImageView) cell.findViewById(R.id.sticker)).getDrawable() != null;
            }
        });
    }

    /** Waits with the clock running, so that posted frames come too. */
    private static void until(final TestSupport.Condition condition) throws InterruptedException {
        // Each poll first idles 50 ms, so the looper clock moves between checks.
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                idle(50);
                return condition.met();
            }
        });
    }

    private static void idle(long ms) {
        // Moves the main looper's clock by ms and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Bitmap snapshot() {
        View picture = editor.findViewById(R.id.edit_layout);
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        // The whole picture layout is drawn into an ARGB_8888 bitmap of its size.
        picture.draw(new Canvas(bitmap));
        return bitmap;
    }

    private int pixel(float x, float y) {
        // Idles first, so that pending redraws have run before the pixel is read.
        idle(500);
        return snapshot().getPixel((int) x, (int) y);
    }

    /** The picture's colour under the middle of a doodle stroke at y. */
    private int pixel(View doodle, float y) {
        // x 100 is mid-stroke, between 40 and 160. The doodle's left and top turn its coordinates
        // into the picture's.
        return pixel(100 + doodle.getLeft(), y + doodle.getTop());
    }

    private static void assertColor(int expected, int actual) {
        // Each channel must be within 10 of the expected one; on failure the message is the actual
        // colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 10
                && Math.abs(Color.green(expected) - Color.green(actual)) < 10
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 10);
    }

    private static float angle(GraphicItem item) {
        // The angle of the edge from point 0,1 to 2,3; it is 0 for an unturned item.
        return (float) Math.toDegrees(Math.atan2(item.points[3] - item.points[1], item.points[2] - item.points[0]));
    }

    /** ItemView times taps by the wall clock: each press comes 250 ms after the last, no double tap. */
    private void touch(View view, int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            // The 250 ms gap before each press keeps ItemView from seeing a double tap.
            pause();
            downTime = SystemClock.uptimeMillis();
        }
        // Every event of the gesture carries the down time set at its press.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Each event is followed by 20 ms of looper time.
        idle(20);
    }

    private void tap(float x, float y) {
        touch(itemView, MotionEvent.ACTION_DOWN, x, y);
        touch(itemView, MotionEvent.ACTION_UP, x, y);
        // 500 ms after the tap, for what the tap posts.
        idle(500);
    }

    private static void pause() {
        try {
            // Sleeps on the real clock, which ItemView reads, then idles the looper by the same
            // 250 ms.
            Thread.sleep(250);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle(250);
    }

    /** Held past the tap time, then moved; ItemView moves an item from the event after the 20 px slop. */
    private void drag(float x, float y, float dx, float dy) {
        touch(itemView, MotionEvent.ACTION_DOWN, x, y);
        // The hold makes this a drag, not a tap.
        pause();
        touch(itemView, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(itemView, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        // The target is sent twice, so at least one event at the full offset comes after the one
        // that passes the slop.
        touch(itemView, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(itemView, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** A stroke across the doodle at y, from x 40 to 160. */
    private void stroke(View doodle, float y) {
        touch(doodle, MotionEvent.ACTION_DOWN, 40, y);
        // Moves at x 70, 100, 130 and 160.
        for (int x = 70; x <= 160; x += 30) {
            touch(doodle, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(doodle, MotionEvent.ACTION_UP, 160, y);
    }

    /**
     * One finger on (x, y), another 40 px right of it; the span grows by scale while the second
     * finger turns by degrees around the first, in steps of at most 3 degrees.
     */
    private void pinchAndTurn(float x, float y, float scale, float degrees) {
        touch(itemView, MotionEvent.ACTION_DOWN, x, y);
        // At least 5 steps, and more for big turns: 30 degrees gives 10, 92 gives 30.
        int steps = Math.max(5, (int) Math.abs(degrees / 3));
        // Pointer index 1 is shifted into the action bits for the second finger's down and up.
        int pointer = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Round 0 puts the second finger down, rounds 1 to steps move it, and round steps + 1
        // lifts it at the last place, because step is capped at steps.
        for (int i = 0; i <= steps + 1; i++) {
            int step = Math.min(i, steps);
            // For scale 1.5 with 5 steps, step 5 gives 40 × 1.5 = 60 px.
            float span = 40 * (1 + (scale - 1) * step / steps);
            double turn = Math.toRadians(degrees * step / steps);
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | pointer
                    : i > steps ? MotionEvent.ACTION_POINTER_UP | pointer : MotionEvent.ACTION_MOVE;
            twoFingers(action, x, y, (float) (x + span * Math.cos(turn)), (float) (y + span * Math.sin(turn)));
        }
        touch(itemView, MotionEvent.ACTION_UP, x, y);
    }

    private void twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = i == 0 ? y0 : y1;
        }
        // Two pointers, with meta state 0, button state 0, precision 1 on x and y, and device,
        // edge flags, source and flags all 0.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
        itemView.dispatchTouchEvent(event);
        event.recycle();
        idle(20);
    }
}
