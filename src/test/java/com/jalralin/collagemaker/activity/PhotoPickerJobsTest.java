/*
 * Follows each home entry's path through the photo picker into the editor it starts, and the
 * gallery panel that adds and replaces photos inside the collage editor. Each test writes photos
 * to the device, opens the picker from home and taps grid cells. It then waits for the picker to
 * finish, takes the started editor and compares its photos, in order, with the written paths.
 * Waits poll shared state through TestSupport, and screens started during a test are closed after
 * it.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalralin.collagemaker.TestSupport;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.photoproc.glitems.GLItem;
import com.jalralin.collagemaker.photoproc.glitems.GLItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.smartapp.photoeditor.collagemaker.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The photo picker from each home entry into its editor, and the gallery inside the collage editor. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerJobsTest {
    /**
     * Paths written by openPicker, in the order the grid lists them. photos(int...) picks from
     * this list by index.
     */
    private List<String> photos;
    private ImageSelectorActivity picker;

    @After
    public void closeScreens() {
        TestSupport.closeStarted();
    }

    /** Home with count photos on the device, the entry tapped: the picker, its grid filled. */
    private RecyclerView openPicker(int entry, final int count) throws Exception {
        photos = TestSupport.putPhotos(count);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.click(home.findViewById(entry));
        picker = TestSupport.startNext(home, ImageSelectorActivity.class);
        // The grid counts as filled once its adapter holds every written photo and at least one
        // row is laid out to tap.
        return filled((RecyclerView) picker.findViewById(R.id.gallery_grid), count);
    }

    private static RecyclerView filled(final RecyclerView grid, final int count) throws InterruptedException {
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return grid.getAdapter().getItemCount() == count && grid.getChildCount() > 0;
            }
        });
        return grid;
    }

    /** Taps the grid's photo at position (the photos of equal date lie in path order). */
    private static void tap(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        // Runs pending layout after the scroll so the view holder exists before the click.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.click(grid.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The editor the picker opens once it has checked the photos. */
    private <T extends Activity> T editor(Class<T> type) throws InterruptedException {
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // The started editor is taken only once the picker is finishing.
                return picker.isFinishing();
            }
        });
        return TestSupport.startNext(picker, type);
    }

    /** The collage editor's photos, once all are decoded. */
    private static List<String> editorPhotos(final int count) throws InterruptedException {
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // Any item still without a bitmap keeps the wait going. The count check also stops
                // an empty list from passing.
                for (ImageItem item : ItemUtils.getImageItems()) {
                    if (item.getBitmap() == null) {
                        return false;
                    }
                }
                return ItemUtils.getImageItemCount() == count;
            }
        });
        // Paths come back in container order, so the comparisons check order too.
        return ItemUtils.getContainerItem().getImagePaths();
    }

    private List<String> photos(int... indexes) {
        List<String> list = new ArrayList<>();
        for (int i : indexes) {
            list.add(photos.get(i));
        }
        return list;
    }

    // J2 Collage
    @Test
    public void collageOpensThePickedPhotosInTheEditorGrid() throws Exception {
        RecyclerView grid = openPicker(R.id.home_collage, 3);
        for (int i = 0; i < 3; i++) {
            tap(grid, i);
        }
        TestSupport.click(picker.findViewById(R.id.btn_select_done));
        ImageEditActivity editor = editor(ImageEditActivity.class);
        assertEquals(photos, editorPhotos(3));
        // Each cell of the drawn picture shows its photo.
        View itemView = editor.findViewById(R.id.item_view);
        Bitmap shot = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888);
        itemView.draw(new Canvas(shot));
        for (int i = 0; i < 3; i++) {
            RectF cell = ItemUtils.getImageItems().get(i).getBounds();
            // The source pixel at 120, 90 is compared with the cell centre in the drawn item view.
            // The summed difference over all three channels must stay under 40.
            int expected = BitmapFactory.decodeFile(photos.get(i)).getPixel(120, 90);
            int actual = shot.getPixel((int) cell.centerX(), (int) cell.centerY());
            assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual))
                    + Math.abs(Color.green(expected) - Color.green(actual))
                    + Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
        }
    }

    // J3 Edit
    @Test
    public void editOpensTheTappedPhotoAlone() throws Exception {
        RecyclerView grid = openPicker(R.id.home_edit, 2);
        // Edit has no done button shown, so the tap on a photo alone opens the editor.
        assertEquals(View.GONE, picker.findViewById(R.id.btn_select_done).getVisibility());
        tap(grid, 1);
        editor(ImageEditActivity.class);
        assertEquals(photos(1), editorPhotos(1));
        assertEquals(1, AppState.getMode());
        // The only photo is the one the photo tools act on.
        assertNotNull(ItemUtils.getSelectedImageItem());
    }

    // J4 Multi-Fit
    @Test
    public void multiFitOpensThePickedPhotosInTheBatchEditor() throws Exception {
        RecyclerView grid = openPicker(R.id.home_multi_fit, 3);
        tap(grid, 2);
        tap(grid, 0);
        TestSupport.click(picker.findViewById(R.id.btn_select_done));
        editor(BatchEditActivity.class);
        List<String> batch = new ArrayList<>();
        for (GLItem item : GLItemManager.getInstance().getItems()) {
            batch.add(item.getUri().getPath());
        }
        // The batch keeps tap order, photo 2 then photo 0, not grid order.
        assertEquals(photos(2, 0), batch);
    }

    // J5 Free
    @Test
    public void freeOpensThePickedPhotosOnTheFreeCanvas() throws Exception {
        RecyclerView grid = openPicker(R.id.home_free, 3);
        tap(grid, 0);
        tap(grid, 1);
        TestSupport.click(picker.findViewById(R.id.btn_select_done));
        editor(ImageFreeActivity.class);
        final List<String> free = new ArrayList<>();
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                free.clear();
                for (FreeItem item : ItemUtils.getFreeItems()) {
                    // A null stands for an item not yet decoded, so the list equals the expected
                    // paths only once both bitmaps exist.
                    free.add(item.getBitmap() != null ? item.path : null);
                }
                return free.size() == 2;
            }
        });
        assertEquals(photos(0, 1), free);
    }

    // J23 Gallery inside the collage editor
    @Test
    public void galleryAddsAndReplacesPhotosOfTheCollage() throws Exception {
        RecyclerView grid = openPicker(R.id.home_collage, 4);
        tap(grid, 0);
        tap(grid, 1);
        TestSupport.click(picker.findViewById(R.id.btn_select_done));
        ImageEditActivity editor = editor(ImageEditActivity.class);
        editorPhotos(2);
        // Add: the tool opens the gallery, whose choice joins the collage (the menu takes a tap 300 ms on).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestSupport.click(editor.findViewById(R.id.btn_tool_add));
        ImageGalleryFragment gallery = (ImageGalleryFragment) FragmentFactory.findFragment(editor, ImageGalleryFragment.class);
        // The gallery grid lists the same four photos, and position 2 is the one not yet in the
        // collage.
        tap(filled((RecyclerView) gallery.getView().findViewById(R.id.gallery_grid), 4), 2);
        // The picture stays in sight above the gallery.
        assertTrue(editor.findViewById(R.id.edit_layout).getHeight() > 40);
        TestSupport.click(gallery.getView().findViewById(R.id.btn_apply));
        assertEquals(photos(0, 1, 2), editorPhotos(3));
        // Replace: the selected photo's button opens the gallery for one photo, which takes its place.
        ItemUtils.getContainerItem().setSelectedIndex(0); // as a tap on it would
        TestSupport.click(editor.findViewById(R.id.btn_image_replace));
        gallery = (ImageGalleryFragment) FragmentFactory.findFragment(editor, ImageGalleryFragment.class);
        tap(filled((RecyclerView) gallery.getView().findViewById(R.id.gallery_grid), 4), 3);
        TestSupport.click(gallery.getView().findViewById(R.id.btn_apply));
        // Only slot 0 changes; the other photos keep their places.
        assertEquals(photos(3, 1, 2), editorPhotos(3));
    }

    // The most photos a collage holds: the picker takes 18, and the editor offers no adding at 18.
    @Test
    public void aCollageTakesAtMostEighteenPhotos() throws Exception {
        RecyclerView grid = openPicker(R.id.home_collage, 19);
        for (int i = 0; i < 19; i++) {
            tap(grid, i);
        }
        // The nineteenth tap is refused with a toast naming 18.
        assertEquals(picker.getString(R.string.gallery_max_count, 18), ShadowToast.getTextOfLatestToast());
        // A chosen photo tapped again is let go, which makes room for the refused one.
        tap(grid, 0);
        tap(grid, 18);
        TextView done = (TextView) picker.findViewById(R.id.btn_select_done);
        assertEquals(picker.getString(R.string.gallery_done_count, 18), done.getText().toString());
        TestSupport.click(done);
        final ImageEditActivity editor = editor(ImageEditActivity.class);
        // The editor holds 18 photos, and the first photo, once let go, is not among them.
        assertFalse(editorPhotos(18).contains(photos.get(0)));
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // The test waits for the layout tool to be enabled before checking that adding is
                // off.
                return editor.findViewById(R.id.btn_tool_layout).isEnabled();
            }
        });
        assertFalse(editor.findViewById(R.id.btn_tool_add).isEnabled());
    }

    // Back while the photos are checked cancels opening the editor; a file that is no picture is left out.
    @Test
    public void openingTheEditorCanBeCancelledAndLeavesOutWhatIsNoPicture() throws Exception {
        RecyclerView grid = openPicker(R.id.home_collage, 2);
        // Overwriting the second file after the grid is filled keeps it listed while making it
        // undecodable.
        try (FileOutputStream out = new FileOutputStream(photos.get(1))) {
            out.write("no picture".getBytes());
        }
        tap(grid, 0);
        tap(grid, 1);
        View done = picker.findViewById(R.id.btn_select_done);
        assertTrue(done.performClick());
        // Back is sent to the latest dialog, the one shown after the done tap.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Joining any thread named ImageSelector lets its work end before the assertions read the
        // outcome.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("ImageSelector".equals(thread.getName())) {
                thread.join();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isFinishing());
        // Nothing was started, and the picker stays open.
        assertNull(shadowOf(picker).getNextStartedActivity());
        TestSupport.click(done);
        // The second try opens the editor with only the first photo in its path list extra.
        assertEquals(photos(0), editor(ImageEditActivity.class).getIntent().getStringArrayListExtra("EXTRA_KEY_LIST_PATHS"));
    }
}
