package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.jalralin.collagemaker.TestSupport;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRatioFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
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
import java.util.List;

/** The collage and single-photo editor's jobs, from the picker's intent to the saved file. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditJobsTest {
    private ActivityController<ImageEditActivity> controller;
    private ImageEditActivity editor;

    /** The editor as the picker starts it; it ends with the test, so it hears no later events. */
    private void open(List<String> paths) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(BasePresenter.openImageEditorList(home, new ArrayList<>(paths), 2));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(ImageEditActivity.class, intent).setup();
        editor = controller.get();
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
            controller.pause().stop().destroy();
        }
    }

    /** A photo whose left half is red and right half blue. */
    private static String twoColourPhoto() throws Exception {
        String path = TestSupport.putPhotos(1).get(0);
        Bitmap bitmap = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(120, 0, 240, 180);
        canvas.drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }

    private static void idle() {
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
        TestSupport.click(list.findViewHolderForAdapterPosition(position).itemView);
        idle();
    }

    private void slide(int id, int progress) {
        SeekBar bar = (SeekBar) editor.findViewById(id);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
        idle();
    }

    private View in(Class<?> panel, int id) {
        return FragmentFactory.findFragment(editor, panel).getView().findViewById(id);
    }

    /** The picture as the screen shows it. */
    private Bitmap screen() {
        View view = editor.findViewById(R.id.edit_layout);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour at a share of the picture's width and height. */
    private static int at(Bitmap bitmap, float x, float y) {
        return bitmap.getPixel(Math.round(x * (bitmap.getWidth() - 1)), Math.round(y * (bitmap.getHeight() - 1)));
    }

    private static void assertColour(int expected, int actual) {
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
        assertEquals(16 / 9f, ratio(ItemUtils.getContainerItem()), 0.02f);
        View preview = editor.findViewById(R.id.preview_layout);
        assertEquals(16 / 9f, preview.getWidth() / (float) preview.getHeight(), 0.02f);
        assertEquals(16 / 9f, ratioAfterAnotherPanel(), 0.02f);
        tap(R.id.btn_tool_ratio);
        tapRow(R.id.ratio_recyclerView, 0);
        TestSupport.click(in(ImageRatioFragment.class, R.id.btn_apply));
        idle();
        assertEquals(4 / 3f, ratio(ItemUtils.getContainerItem()), 0.02f);
        assertEquals(4 / 3f, ratioAfterAnotherPanel(), 0.02f);
    }

    /** A panel opened and closed keeps the chosen ratio. */
    private float ratioAfterAnotherPanel() {
        tap(R.id.btn_tool_filter);
        TestSupport.click(in(ImageFilterFragment.class, R.id.btn_apply));
        idle();
        return ratio(ItemUtils.getContainerItem());
    }

    // J15 Background
    @Test
    public void backgroundTakesColourBlurPatternAndOwnPhoto() throws Exception {
        open(TestSupport.putPhotos(2));
        String ownPhoto = TestSupport.putPhotos(3).get(2);
        tap(R.id.btn_tool_layout);
        tap(R.id.grid_border);
        slide(R.id.space_seekbar, 100);
        assertColour(Color.WHITE, background());
        tap(R.id.grid_background);
        // Colour: cancel puts the white back, apply keeps the colour.
        tapRow(R.id.bg_recycleView, 4);
        tapRow(R.id.color_selector_recyclerview, 3);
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
        tapRow(R.id.bg_recycleView, 2);
        slide(R.id.blur_lever_seekBar, 4);
        assertEquals(4, ItemUtils.getContainerItem().getBlurLevel());
        TestSupport.click(in(ImageBackgroundFragment.class, R.id.btn_apply));
        idle();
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
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return !editor.findViewById(R.id.bg_progress_text).isShown();
            }
        });
        idle();
        assertColour(Color.BLUE, background());
    }

    /** The background between the picture's left edge and its first cell. */
    private int background() {
        RectF cell = ItemUtils.getImageItems().get(0).getBounds();
        assertTrue(cell.left >= 2);
        Bitmap picture = screen();
        return picture.getPixel(Math.round(cell.left / 2), picture.getHeight() / 2);
    }
}
