/*
 * Drives the collage and single-photo editor under Robolectric as a user would, one test per
 * editing job. Each test opens the editor through the home screen's presenter call. It then taps
 * tools, list rows and sliders through small helpers that move the main looper's clock on. Results
 * are checked both in the item state read through static ItemUtils calls and in pixels of the
 * drawn edit_layout, with colours compared within a tolerance. Save checks go through
 * assertSameAsSaved, which also leaves the result screen and the saved file's path in fields for
 * later assertions.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalralin.collagemaker.TestSupport;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFrameFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRatioFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.ContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.smartapp.photoeditor.collagemaker.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The collage and single-photo editor's jobs, from the picker's intent to the saved file. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditJobsTest {
    /**
     * Set by open and read by close. It stays null if open fails before the editor is built, and
     * close allows for that.
     */
    private ActivityController<ImageEditActivity> controller;
    private ImageEditActivity editor;
    /**
     * Filled in only by assertSameAsSaved, as is savedPath, so a test that reads either must save
     * first.
     */
    private ImageResultActivity result;
    private String savedPath;

    /** The editor as the picker starts it; it ends with the test, so it hears no later events. */
    private void open(List<String> paths) throws Exception {
        // Clears state left by earlier tests first, since the item state read through static
        // ItemUtils calls is shared by every test.
        TestSupport.forgetEarlierTests();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The call must report success. The started intent is then taken from the home screen's
        // shadow and checked to name the editor before the editor is built from it, so the editor
        // gets the same extras the picker would send.
        assertTrue(BasePresenter.openImageEditorList(home, new ArrayList<>(paths), 2));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(ImageEditActivity.class, intent).setup();
        editor = controller.get();
        // The test waits until the ratio tool is enabled before any tap reaches the screen.
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return editor.findViewById(R.id.btn_tool_ratio).isEnabled();
            }
        });
    }

    @After
    public void close() {
        if (controller != null) {
            // Runs the editor through the rest of its lifecycle so its callbacks do not reach into
            // the next test.
            controller.pause().stop().destroy();
        }
    }

    /** A photo whose left half is red and right half blue. */
    private static String twoColourPhoto() throws Exception {
        String path = TestSupport.putPhotos(1).get(0);
        // The source is 240 by 180. Clipping to x 120 to 240 before drawColor paints only the
        // right half, so columns 0 to 119 stay red and 120 to 239 turn blue.
        Bitmap bitmap = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(120, 0, 240, 180);
        canvas.drawColor(Color.BLUE);
        // PNG at quality 100 keeps both colours exact. It overwrites the file putPhotos made, so
        // the editor loads this picture from that path.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }

    private static void idle() {
        // Moves the main looper's clock 600 ms on and runs whatever falls due, so delayed posts
        // finish between steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Taps a control; the clock moves on first, as the click filter wants. */
    private void tap(int id) {
        idle();
        TestSupport.click(editor.findViewById(id));
        idle();
    }

    private void tapRow(int listId, int position) {
        RecyclerView list = (RecyclerView) editor.findViewById(listId);
        list.scrollToPosition(position);
        idle();
        // The scroll and idle first lay out the row. Without them findViewHolderForAdapterPosition
        // can return null and the click would throw.
        TestSupport.click(list.findViewHolderForAdapterPosition(position).itemView);
        idle();
    }

    private void slide(int id, int progress) {
        SeekBar bar = (SeekBar) editor.findViewById(id);
        // setProgress on its own does not report a user change, so the listener is then called
        // with fromUser true, as a drag would.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
        idle();
    }

    private View in(Class<?> panel, int id) {
        // Looks the id up inside the panel fragment's own view, so the same id in two panels
        // cannot be confused.
        return FragmentFactory.findFragment(editor, panel).getView().findViewById(id);
    }

    /** The picture as the screen shows it. */
    private Bitmap screen() {
        View view = editor.findViewById(R.id.edit_layout);
        // Draws the layout at its laid-out size. A view not yet measured has zero size, and
        // createBitmap would throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour at a share of the picture's width and height. */
    private static int at(Bitmap bitmap, float x, float y) {
        // Shares run from 0 to 1 over the last pixel index. On a 240 pixel width, 0.5 gives
        // round(119.5) = 120 and 1 gives 239, so an edge share stays inside the bitmap.
        return bitmap.getPixel(Math.round(x * (bitmap.getWidth() - 1)), Math.round(y * (bitmap.getHeight() - 1)));
    }

    private static void assertColour(int expected, int actual) {
        // Each channel may differ by up to 39, and alpha is not compared. The failure message
        // prints both colours as hex.
        assertTrue(String.format("#%08X expected, got #%08X", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 40
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    private static float ratio(ContainerItem container) {
        return container.getContainerWidth() / (float) container.getContainerHeight();
    }

    // J12 Collage layout
    @Test
    public void pickedLayoutPutsThePhotosInItsCells() throws Exception {
        open(TestSupport.putPhotos(3));
        // Before any change, the cell under this point shows the green photo. After row 2 of the
        // layout list is tapped, the three photos must sit at the other checked points.
        assertColour(Color.GREEN, at(screen(), 0.2f, 0.75f));
        tap(R.id.btn_tool_layout);
        tapRow(R.id.collage_layout_recyclerView, 2);
        Bitmap picture = screen();
        assertColour(Color.RED, at(picture, 0.15f, 0.75f));
        assertColour(Color.GREEN, at(picture, 0.5f, 0.75f));
        assertColour(Color.BLUE, at(picture, 0.85f, 0.25f));
    }

    // J13 Border
    @Test
    public void spacingAndCornerSlidersChangeTheGrid() throws Exception {
        open(TestSupport.putPhotos(2));
        tap(R.id.btn_tool_layout);
        tap(R.id.grid_border);
        RectF cell = ItemUtils.getImageItems().get(0).getBounds();
        // cell keeps the bounds from before the slide. A larger spacing must move the left edge by
        // more than two pixels and narrow the cell.
        slide(R.id.space_seekbar, 100);
        RectF spaced = ItemUtils.getImageItems().get(0).getBounds();
        assertTrue(spaced.left > cell.left + 2 && spaced.width() < cell.width());
        assertColour(Color.WHITE, at(screen(), 0.02f, 0.5f));
        Bitmap before = screen();
        slide(R.id.border_seekbar, 100);
        // The cell's corner is cut round: the background shows there.
        float x = (spaced.left + 2) / before.getWidth();
        float y = (spaced.top + 2) / before.getHeight();
        assertColour(Color.RED, at(before, x, y));
        assertColour(Color.WHITE, at(screen(), x, y));
    }

    // J14 Ratio
    @Test
    public void ratioPanelSetsTheCanvasAspectRatio() throws Exception {
        open(TestSupport.putPhotos(1));
        tap(R.id.btn_tool_ratio);
        // Row 0 is the photo's own ratio, then 1:1, 4:5, 5:4, 3:4, 4:3, 2:3, 3:2, 9:16, 16:9.
        tapRow(R.id.ratio_recyclerView, 9);
        TestSupport.click(in(ImageRatioFragment.class, R.id.btn_apply));
        idle();
        // The ratio is checked three ways: the container's own size, the preview layout on screen,
        // and again after another panel has been opened and applied.
        assertEquals(16 / 9f, ratio(ItemUtils.getContainerItem()), 0.02f);
        View preview = editor.findViewById(R.id.preview_layout);
        assertEquals(16 / 9f, preview.getWidth() / (float) preview.getHeight(), 0.02f);
        assertEquals(16 / 9f, ratioAfterAnotherPanel(), 0.02f);
        tap(R.id.btn_tool_ratio);
        // Row 0 brings back the photo's own ratio, which the assertions expect to be 4:3.
        tapRow(R.id.ratio_recyclerView, 0);
        TestSupport.click(in(ImageRatioFragment.class, R.id.btn_apply));
        idle();
        assertEquals(4 / 3f, ratio(ItemUtils.getContainerItem()), 0.02f);
        assertEquals(4 / 3f, ratioAfterAnotherPanel(), 0.02f);
    }

    /** A panel opened and closed keeps the chosen ratio. */
    private float ratioAfterAnotherPanel() {
        tap(R.id.btn_tool_filter);
        // Applies the filter panel without choosing a filter, so only opening and closing a panel
        // can move the ratio.
        TestSupport.click(in(ImageFilterFragment.class, R.id.btn_apply));
        idle();
        return ratio(ItemUtils.getContainerItem());
    }

    // J15 Background
    @Test
    public void backgroundTakesColourBlurPatternAndOwnPhoto() throws Exception {
        open(TestSupport.putPhotos(2));
        // A third photo is written for the gallery pick later in the test; only its path is kept.
        String ownPhoto = TestSupport.putPhotos(3).get(2);
        tap(R.id.btn_tool_layout);
        tap(R.id.grid_border);
        // The spacing opens a gap at the picture's left edge, which is where background() samples.
        slide(R.id.space_seekbar, 100);
        assertColour(Color.WHITE, background());
        tap(R.id.grid_background);
        // Colour: cancel puts the white back, apply keeps the colour.
        tapRow(R.id.bg_recycleView, 4);
        tapRow(R.id.color_selector_recyclerview, 3);
        // The colour is read back from the container, so the check does not depend on which colour
        // row 3 holds.
        int colour = ItemUtils.getContainerItem().getBackgroundColor();
        assertNotEquals(Color.WHITE, colour);
        assertColour(colour, background());
        TestSupport.click(in(ImageBackgroundFragment.class, R.id.btn_cancel));
        idle();
        assertColour(Color.WHITE, background());
        tapRow(R.id.bg_recycleView, 4);
        tapRow(R.id.color_selector_recyclerview, 3);
        TestSupport.click(in(ImageBackgroundFragment.class, R.id.btn_apply));
        idle();
        assertColour(colour, background());
        // Blur: the first photo, red, blurred behind the grid, at the level of the slider.
        tapRow(R.id.bg_recycleView, 2);
        assertColour(Color.RED, background());
        // The second tap on the blur row opens its slider, and the level set there is read back
        // from the container.
        tapRow(R.id.bg_recycleView, 2);
        slide(R.id.blur_lever_seekBar, 4);
        assertEquals(4, ItemUtils.getContainerItem().getBlurLevel());
        TestSupport.click(in(ImageBackgroundFragment.class, R.id.btn_apply));
        idle();
        tapRow(R.id.bg_recycleView, 3);
        assertColour(Color.WHITE, background());
        // Pattern: the dots tiled behind the grid.
        tapRow(R.id.bg_recycleView, 7);
        tapRow(R.id.color_selector_recyclerview, 0);
        assertEquals(16, ItemUtils.getContainerItem().getBackgroundMode());
        TestSupport.click(in(ImageBackgroundFragment.class, R.id.btn_apply));
        idle();
        // Own photo: the blue one picked in the gallery, blurred.
        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.applicationInfo = new ApplicationInfo();
        gallery.activityInfo.packageName = gallery.activityInfo.applicationInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        tapRow(R.id.bg_recycleView, 1);
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(ownPhoto))));
        // The test waits until the progress text is hidden before it samples the background.
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return !editor.findViewById(R.id.bg_progress_text).isShown();
            }
        });
        idle();
        assertColour(Color.BLUE, background());
        RectF cell = ItemUtils.getImageItems().get(0).getBounds();
        // Half the first cell's left offset, as a share of the container width, is the middle of
        // the left gap. 1 - x mirrors it into the right gap, and all three points are compared
        // with the saved file.
        float x = cell.left / 2 / ItemUtils.getContainerItem().getContainerWidth();
        assertSameAsSaved(x, 0.1f, x, 0.5f, 1 - x, 0.9f);
    }

    // A single photo at its original position keeps it, and its button, through the background panel.
    @Test
    public void originalPositionOutlastsTheBackgroundPanel() throws Exception {
        open(TestSupport.putPhotos(1));
        // The position button turns the mode on. The button must be hidden while the background
        // panel is open and come back enabled after cancel, and the stored position mode is then
        // read back.
        tap(R.id.btn_position);
        assertTrue(ItemUtils.isOriginalPositionMode());
        tap(R.id.btn_tool_background);
        assertFalse(editor.findViewById(R.id.btn_position).isShown());
        TestSupport.click(in(ImageBackgroundFragment.class, R.id.btn_cancel));
        idle();
        View position = editor.findViewById(R.id.btn_position);
        assertTrue(position.isShown() && position.isEnabled());
        assertEquals(7, AppPreferences.getImagePositionMode(editor, true));
    }

    /** The background between the picture's left edge and its first cell. */
    private int background() {
        RectF cell = ItemUtils.getImageItems().get(0).getBounds();
        // At least two pixels of gap are needed, or the sampled point could land on the cell's
        // edge. The cell's bounds are read as pixels of the drawn picture.
        assertTrue(cell.left >= 2);
        Bitmap picture = screen();
        // Samples halfway between the picture's left edge and the cell, at mid height.
        return picture.getPixel(Math.round(cell.left / 2), picture.getHeight() / 2);
    }

    // J16 Filter and adjust
    @Test
    public void filterAndAdjustChangeTheSelectedPhoto() throws Exception {
        open(TestSupport.putPhotos(2));
        // Touching the right half selects the second photo, so the filter acts on it and not on
        // the red one.
        touch(0.75f, 0.5f);
        tap(R.id.btn_image_filter);
        // Row 1 is Mono: the green photo turns grey, the red one stays.
        tapRow(R.id.filter_recyclerView, 1);
        Bitmap picture = screen();
        int grey = at(picture, 0.75f, 0.5f);
        // Here grey means red and green within 10 of each other.
        assertEquals(Color.red(grey), Color.green(grey), 10);
        assertColour(Color.RED, at(picture, 0.25f, 0.5f));
        TestSupport.click(in(ImageFilterFragment.class, R.id.btn_apply));
        idle();
        tap(R.id.btn_tool_adjust);
        SeekBar strength = (SeekBar) editor.findViewById(R.id.filter_strength_seekbar);
        // At half strength the photo lies between grey and its own green, so green must rise and
        // red must fall by more than 30 each from the grey values.
        slide(R.id.filter_strength_seekbar, strength.getMax() / 2);
        int half = at(screen(), 0.75f, 0.5f);
        assertTrue(Color.green(half) > Color.green(grey) + 30 && Color.red(half) < Color.red(grey) - 30);
    }

    private void touch(float x, float y) {
        View view = editor.findViewById(R.id.item_view);
        long time = SystemClock.uptimeMillis();
        float px = x * view.getWidth();
        float py = y * view.getHeight();
        // A down and an up at one point, 50 ms apart, make a tap. The point is given as shares of
        // item_view's size and scaled to its pixels.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, px, py, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, px, py, 0));
        idle();
    }

    // J17 Frame
    @Test
    public void frameSetsThePhotoInsideItsBackground() throws Exception {
        open(TestSupport.putPhotos(1));
        tap(R.id.btn_tool_frame);
        ViewGroup frames = (ViewGroup) editor.findViewById(R.id.frame_list_layout);
        // Child 3 of the frame list is the frame under test, and picking a frame shows its
        // strength bar.
        TestSupport.click(frames.getChildAt(3));
        SeekBar bar = (SeekBar) editor.findViewById(R.id.frame_seekbar);
        assertTrue(bar.isShown());
        // A new picture's frame strength is 0.75: the bar in the middle, the photo two thirds wide.
        assertEquals(10, bar.getProgress());
        ContainerItem container = ItemUtils.getContainerItem();
        float share = container.getImageItems().get(0).getBounds().width() / container.getContainerWidth();
        assertEquals(0.67f, share, 0.05f);
        // Progress 16, above the middle value of 10, widens the photo's share to about 0.8.
        slide(R.id.frame_seekbar, 16);
        share = container.getImageItems().get(0).getBounds().width() / container.getContainerWidth();
        assertEquals(0.8f, share, 0.05f);
        TestSupport.click(in(ImageFrameFragment.class, R.id.btn_apply));
        idle();
        RectF cell = container.getImageItems().get(0).getBounds();
        assertEquals(1f, ratio(container), 0.02f);
        // After apply the container is square and the photo keeps the share the slider set.
        assertEquals(share, cell.width() / container.getContainerWidth(), 0.01f);
        assertTrue(editor.findViewById(R.id.background_view).isShown());
        assertTrue(editor.findViewById(R.id.edit_tools_menu).isShown());
        // The first point lies in the frame's border and the others lie on the photo.
        assertSameAsSaved(0.02f, 0.02f, 0.5f, 0.5f, 0.98f, 0.6f);
        // The frame can be changed again: the panel reopens on it.
        tap(R.id.btn_tool_frame);
        assertTrue(editor.findViewById(R.id.frame_seekbar).isShown());
        frames = (ViewGroup) editor.findViewById(R.id.frame_list_layout);
        // Child 1 of the frame's row is its name, and the chosen frame's name carries the
        // textColor colour.
        TextView name = (TextView) ((ViewGroup) frames.getChildAt(3)).getChildAt(1);
        assertEquals(editor.getResources().getColor(R.color.textColor), name.getCurrentTextColor());
        // The bar reopens at the strength left by the slide, and applying again without a change
        // keeps the share.
        assertEquals(16, ((SeekBar) editor.findViewById(R.id.frame_seekbar)).getProgress());
        TestSupport.click(in(ImageFrameFragment.class, R.id.btn_apply));
        idle();
        assertEquals(share, container.getImageItems().get(0).getBounds().width() / container.getContainerWidth(), 0.01f);
    }

    // J18 Rotate, flip and zoom
    @Test
    public void photoTurnsMirrorsAndZooms() throws Exception {
        open(Collections.singletonList(twoColourPhoto()));
        // The screen is drawn before the first tap, which shows the photo's bar.
        screen();
        touch(0.5f, 0.5f);
        assertTrue(editor.findViewById(R.id.image_controls_layout).isShown());
        tap(R.id.btn_image_flip_h);
        // After the mirror, blue is on the left and red on the right.
        assertHalves(0.35f, 0.5f, Color.BLUE, 0.65f, 0.5f, Color.RED);
        tap(R.id.btn_tool_edit);
        // Each quarter turn goes on from the last one.
        tap(R.id.btn_rotate90);
        // A quarter turn of the mirrored photo puts blue on top and red below. A second turn makes
        // a half turn, which shows red on the left and blue on the right.
        assertHalves(0.5f, 0.3f, Color.BLUE, 0.5f, 0.7f, Color.RED);
        tap(R.id.btn_rotate90);
        assertHalves(0.35f, 0.5f, Color.RED, 0.65f, 0.5f, Color.BLUE);
        ImageItem photo = ItemUtils.getImageItems().get(0);
        // The distance between the first two points in points is taken as the photo's drawn width.
        // One tap of zoom in must scale it by 1.1, within a pixel.
        float width = (float) Math.hypot(photo.points[2] - photo.points[0], photo.points[3] - photo.points[1]);
        tap(R.id.btn_zoomin);
        assertEquals(width * 1.1f, Math.hypot(photo.points[2] - photo.points[0], photo.points[3] - photo.points[1]), 1);
    }

    private void assertHalves(float x1, float y1, int colour1, float x2, float y2, int colour2) {
        Bitmap picture = screen();
        assertColour(colour1, at(picture, x1, y1));
        assertColour(colour2, at(picture, x2, y2));
    }

    // J24 Save
    @Test
    public void saveWritesThePictureAndOffersSharing() throws Exception {
        open(TestSupport.putPhotos(2));
        // Four points: the two cell centres, the top left corner and the middle.
        assertSameAsSaved(0.25f, 0.5f, 0.75f, 0.5f, 0.0f, 0.0f, 0.5f, 0.5f);
        // The saved file must lie in the folder the preferences name.
        assertEquals(AppPreferences.getSavePath(result), new File(savedPath).getParent());
        TestSupport.click(result.findViewById(R.id.share_to));
        Intent chooser = shadowOf(result).getNextStartedActivity();
        // The share goes through a chooser whose wrapped intent is a send carrying the saved file
        // as its stream.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(new File(savedPath).getName()));
    }

    // The screen's own presenter, made before the first load, acts on the picture loaded last.
    @Test
    public void editingActsOnThePictureLoadedAgain() throws Exception {
        String halves = twoColourPhoto();
        open(Collections.singletonList(halves));
        tap(R.id.btn_image_flip_h);
        assertHalves(0.35f, 0.5f, Color.BLUE, 0.65f, 0.5f, Color.RED);
        ArrayList<String> paths = new ArrayList<>(TestSupport.putPhotos(3));
        paths.set(0, halves);
        // Loads three photos in place of one on the editor that already exists, with the
        // two-colour photo first.
        editor.applyImageList(paths);
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return ItemUtils.getImageItemCount() == 3 && editor.findViewById(R.id.btn_tool_ratio).isEnabled();
            }
        });
        // The new load shows the photo unmirrored in the top band, so the earlier flip does not
        // carry over.
        assertHalves(0.3f, 0.25f, Color.RED, 0.7f, 0.25f, Color.BLUE);
        // Selecting the first photo by touch makes the flip act on the new item, as the colours
        // then show.
        touch(0.5f, 0.25f);
        tap(R.id.btn_image_flip_h);
        assertHalves(0.3f, 0.25f, Color.BLUE, 0.7f, 0.25f, Color.RED);
        tap(R.id.btn_image_delete);
        assertEquals(2, ItemUtils.getImageItemCount());
        // After the delete, the selection must be the first remaining photo.
        assertEquals(0, ItemUtils.getContainerItem().getImageItems().indexOf(ItemUtils.getSelectedImageItem()));
    }

    /** Saves the picture; the file shows at each point (shares of width and height) what the screen shows. */
    private void assertSameAsSaved(float... points) throws Exception {
        // The screen is captured before saving, as the reference for each point.
        Bitmap picture = screen();
        tap(R.id.btn_edit_save);
        // Save opens the result screen. The test treats its share button becoming enabled as the
        // end of the save.
        result = TestSupport.startNext(editor, ImageResultActivity.class);
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return result.findViewById(R.id.share_to).isEnabled();
            }
        });
        File[] files = new File(AppPreferences.getSavePath(result)).listFiles();
        // Exactly one file may be in the save folder, so this check can run only once per test.
        assertEquals(1, files.length);
        savedPath = files[0].getPath();
        Bitmap saved = BitmapFactory.decodeFile(savedPath);
        // The screen's and the file's aspect ratios must match within 0.02, though their sizes may
        // differ, so a share maps to the same spot in each.
        assertEquals(picture.getWidth() / (float) picture.getHeight(), saved.getWidth() / (float) saved.getHeight(), 0.02f);
        // Values are read as x, y pairs, so an odd count would index past the end.
        for (int i = 0; i < points.length; i += 2) {
            assertColour(at(picture, points[i], points[i + 1]), at(saved, points[i], points[i + 1]));
        }
    }
}
