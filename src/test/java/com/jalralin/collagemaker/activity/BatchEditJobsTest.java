/*
 * Drives the batch editor through Robolectric. openBatch stores coloured photos and has the home
 * screen's presenter start the editor. It then builds BatchEditActivity from the intent that was
 * started, and that activity and its controller become the state every test works on. The helpers
 * reach a list row by forcing a layout pass, tap rows and buttons, move the border slider, and
 * read colours back from the bitmap a card's ImageView holds. Each action ends with settle, so
 * posted and delayed work is done before the next assertion, and near allows for the JPEG storage
 * of the photos.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalralin.collagemaker.TestSupport;
import com.jalralin.collagemaker.activity.adapter.ColorAdapter;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.store.StoreManager;
import com.smartapp.photoeditor.collagemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Multi-Fit batch editor: previews, border, backgrounds, filter and save of every photo. */
@RunWith(RobolectricTestRunner.class)
public class BatchEditJobsTest {
    // rows of the background list
    private static final int BLUR = 2, WHITE = 3, COLOR = 4, GRADIENT = 5, PATTERN = 6;
    /**
     * Paths in the order putPhotos stored them. Index i is coloured COLORS[i % 6], so 0 is red, 1
     * is green and 2 is blue.
     */
    private List<String> photos;
    /**
     * Kept so a test can pause, resume or destroy the editor itself, as the deleted-photos test
     * does.
     */
    private ActivityController<BatchEditActivity> controller;
    private BatchEditActivity batch;

    /** Opens the batch editor as the photo picker does, with count photos (red, green, blue). */
    private void openBatch(int count) throws Exception {
        photos = TestSupport.putPhotos(count);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The presenter must accept the list. Its intent is read back and checked rather than
        // started by the system.
        assertTrue(BasePresenter.openImageEditorList(home, new ArrayList<>(photos), 16));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BatchEditActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible, so the card and
        // background lists exist before settle.
        controller = Robolectric.buildActivity(BatchEditActivity.class, intent).setup();
        batch = controller.get();
        settle();
    }

    private static void settle() {
        // idleFor also moves the fake clock on by one second, so delayed posts run as well as
        // those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * findViewHolderForAdapterPosition finds only rows that are laid out. So after scrolling, the
     * list is measured and laid out again at its own size, which binds the target row first.
     */
    private static RecyclerView.ViewHolder holder(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position);
    }

    private void tap(int listId, int position) {
        TestSupport.click(holder(batch, listId, position).itemView);
        settle();
    }

    private void click(int id) {
        TestSupport.click(batch.findViewById(id));
        settle();
    }

    private void slide(int progress) {
        SeekBar slider = batch.findViewById(R.id.batch_cards_seekBar);
        slider.setProgress(progress);
        // The activity's callback is called directly with fromUser true, as a drag reports it.
        // setProgress alone reports fromUser false.
        batch.onProgressChanged(slider, progress, true);
        settle();
    }

    /** A pixel of the picture a card shows; at (2, 2) the background, as photos are fitted inside. */
    private static int pixel(Activity batch, int card, int x, int y) {
        View view = holder(batch, R.id.speed_recyclerView, card).itemView.findViewById(R.id.card_image);
        Bitmap b = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        // A negative coordinate means the middle. For example, with a 240 by 180 bitmap, (-1, -1)
        // reads (120, 90) and (2, -1) reads (2, 90).
        return b.getPixel(x < 0 ? b.getWidth() / 2 : x, y < 0 ? b.getHeight() / 2 : y);
    }

    private int corner(int card) {
        return pixel(batch, card, 2, 2);
    }

    private static boolean near(int expected, int actual) {
        // Each RGB channel may differ by up to 11 and alpha is ignored. (248, 6, 3) counts as red,
        // while (240, 0, 0) does not, because 15 is not under 12.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
    }

    private int cardCount(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.speed_recyclerView)).getAdapter().getItemCount();
    }

    // J31 Batch preview of each photo; the border-scale slider
    @Test
    public void previewsEachPhotoAndScalesItsBorder() throws Exception {
        openBatch(3);
        assertEquals(3, cardCount(batch));
        assertTrue(near(Color.RED, pixel(batch, 0, -1, -1)) && near(Color.GREEN, pixel(batch, 1, -1, -1)));
        // The white background alone does not reach x = 2 at mid height, where the photo still
        // fills the card. Only the full slider in the next step puts white there.
        tap(R.id.bg_recycleView, WHITE);
        assertTrue(near(Color.RED, pixel(batch, 0, 2, -1)));
        slide(100);
        // At 100 the border reaches the left edge at mid height on the first and last cards, while
        // the centre stays red.
        assertTrue(near(Color.WHITE, pixel(batch, 0, 2, -1)) && near(Color.WHITE, pixel(batch, 2, 2, -1)));
        assertTrue(near(Color.RED, pixel(batch, 0, -1, -1)));
    }

    // J32 Batch background: blur, colour, gradient, pattern, own photo
    @Test
    public void appliesEachKindOfBackgroundToEveryPhoto() throws Exception {
        openBatch(3);
        tap(R.id.bg_recycleView, COLOR);
        // The expected colour comes from the adapter's own item for swatch 3, read before the tap.
        ColorAdapter.ColorItemHolder swatch = (ColorAdapter.ColorItemHolder) holder(batch, R.id.color_selector_recyclerview, 3);
        int colour = Color.parseColor(swatch.getItem().getColor());
        tap(R.id.color_selector_recyclerview, 3);
        assertTrue(near(colour, corner(0)) && near(colour, corner(1)));
        click(R.id.btn_apply);
        // Entry 0 is seeded with the solid colour, so the gradient's corner is compared against
        // it. The later entries record each kind's corner in turn.
        int[] shown = {colour, 0, 0};
        int[] rows = {COLOR, GRADIENT, PATTERN};
        // The loop starts at 1 because COLOR was already applied. Each pass takes the first swatch
        // of the row's panel and needs a corner unlike the previous kind and the same on card 1.
        for (int i = 1; i < 3; i++) {
            tap(R.id.bg_recycleView, rows[i]);
            tap(R.id.color_selector_recyclerview, 0);
            shown[i] = corner(0);
            assertFalse(near(shown[i - 1], shown[i]));
            assertEquals(shown[i], corner(1));
            click(R.id.btn_apply);
        }
        // Blur: the first tap blurs each photo behind itself; a second opens the blur panel.
        tap(R.id.bg_recycleView, BLUR);
        // Each card's corner shows its own photo's colour blurred, red behind card 0 and green
        // behind card 1.
        assertTrue(near(Color.RED, corner(0)) && near(Color.GREEN, corner(1)));
        tap(R.id.bg_recycleView, BLUR);

        // Own photo: picked from the gallery, blurred behind every photo.
        ResolveInfo gallery = new ResolveInfo();
        // Registering an activity for ACTION_PICK of images lets the editor's pick request resolve
        // to something in the test.
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Pick";
        shadowOf(batch.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        click(R.id.select_customBgImage);
        Intent pick = shadowOf(batch).getNextStartedActivity();
        // The blue third photo is handed back as the picked picture.
        shadowOf(batch).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photos.get(2)))));
        // Loading happens off the main thread. The test takes image_delete turning visible as the
        // sign that the picture is in place.
        TestSupport.waitUntil(() -> batch.findViewById(R.id.image_delete).getVisibility() == View.VISIBLE);
        settle();
        // Every card now has the picked blue picture behind it.
        assertTrue(near(Color.BLUE, corner(0)) && near(Color.BLUE, corner(1)));
    }

    // J33 Batch filter
    @Test
    public void filtersEveryPhoto() throws Exception {
        openBatch(2);
        click(R.id.btn_filter);
        final RecyclerView filters = batch.findViewById(R.id.filter_recyclerView);
        // The filter list gets its adapter only after the filters load, so the test waits for it.
        TestSupport.waitUntil(() -> filters.getAdapter() != null);
        tap(R.id.filter_recyclerView, 1);
        for (int i = 0; i < 2; i++) {
            int c = pixel(batch, i, -1, -1);
            // A filtered red or green photo must read grey, with equal channels, and be brighter
            // than 20 so it is not black.
            assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c) && Color.red(c) > 20);
        }
    }

    // J34 Batch save
    @Test
    public void savesEveryPhotoAndShowsTheResult() throws Exception {
        openBatch(3);
        tap(R.id.bg_recycleView, WHITE);
        // Half the border, so that after the round trip through the result screen the value 50 can
        // be checked.
        slide(50);
        click(R.id.btn_save);
        final BatchResultActivity result = TestSupport.startNext(batch, BatchResultActivity.class);
        final TextView title = result.findViewById(R.id.save);
        TestSupport.waitUntil(() -> title.getText().toString().equals(result.getString(R.string.batch_saved)));
        // Exactly three files are expected, so the save folder must hold nothing left from another
        // test.
        File[] saved = new File(AppPreferences.getSavePath(result)).listFiles();
        assertEquals(3, saved.length);
        for (File file : saved) {
            Bitmap picture = BitmapFactory.decodeFile(file.getPath());
            assertEquals(1080, picture.getWidth());
            // Each saved file is 1080 wide. Its corner shows the white border and its centre (540,
            // 540) shows the photo.
            assertTrue(near(Color.WHITE, picture.getPixel(2, 2)) && !near(Color.WHITE, picture.getPixel(540, 540)));
        }
        assertEquals(View.VISIBLE, result.findViewById(R.id.share_to).getVisibility());

        // Back leads to the editor again, with the same photos and border.
        result.onBackPressed();
        // startNext records the new editor so that TestSupport.closeStarted can destroy it.
        BatchEditActivity again = TestSupport.startNext(result, BatchEditActivity.class);
        settle();
        // The new editor comes back with the slider at 50, the same three cards and the white
        // border at the edge.
        assertEquals(50, ((SeekBar) again.findViewById(R.id.batch_cards_seekBar)).getProgress());
        assertEquals(3, cardCount(again));
        assertTrue(near(Color.WHITE, pixel(again, 0, 2, -1)));
    }

    /** The list row marked as the background in use. */
    private int selectedRow() {
        // Walks the rows from 0 and returns the first whose bg_content is marked selected.
        for (int i = 0; ; i++) {
            if (holder(batch, R.id.bg_recycleView, i).itemView.findViewById(R.id.bg_content).isSelected()) {
                return i;
            }
        }
    }

    @Test
    public void cancelRestoresTheBackgroundAndBackKeepsIt() throws Exception {
        openBatch(2);
        tap(R.id.bg_recycleView, WHITE);
        tap(R.id.bg_recycleView, COLOR);
        tap(R.id.color_selector_recyclerview, 3);
        assertFalse(near(Color.WHITE, corner(1)));
        // Cancel restores white on every card and moves the list's selection back to the WHITE
        // row.
        click(R.id.btn_cancel);
        assertTrue(near(Color.WHITE, corner(0)) && near(Color.WHITE, corner(1)));
        assertEquals(WHITE, selectedRow());

        // Back with a panel open closes it and keeps what was chosen.
        tap(R.id.bg_recycleView, COLOR);
        tap(R.id.color_selector_recyclerview, 3);
        int colour = corner(0);
        // Back with the colour panel open pops the fragment back stack to empty and keeps the
        // colour that was chosen.
        batch.onBackPressed();
        settle();
        assertEquals(0, batch.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(colour, corner(1));
        assertEquals(COLOR, selectedRow());
    }

    @Test
    public void deletedPhotosLeaveTheBatchOnReturn() throws Exception {
        openBatch(3);
        tap(R.id.bg_recycleView, WHITE);
        // The green photo is removed while the editor is in the background. The pause and resume
        // that follow make the editor check its files again.
        assertTrue(new File(photos.get(1)).delete());
        controller.pause().resume();
        settle();
        assertEquals(2, cardCount(batch));
        // The blue photo moves up to card 1 and keeps the white background.
        assertTrue(near(Color.BLUE, pixel(batch, 1, -1, -1)) && near(Color.WHITE, corner(1)));

        new File(photos.get(0)).delete();
        new File(photos.get(2)).delete();
        controller.pause().resume();
        settle();
        // With no photos left the editor finishes and shows the no-images toast.
        assertTrue(batch.isFinishing());
        assertEquals(batch.getString(R.string.no_images_hint), ShadowToast.getTextOfLatestToast());
        // Closed, the screen no longer hears the store's downloads.
        controller.destroy();
        // The store manager's private listener list is read by reflection to check that the
        // destroyed editor was removed from it.
        Field listeners = StoreManager.class.getDeclaredField("downloadListeners");
        listeners.setAccessible(true);
        assertFalse(((List<?>) listeners.get(StoreManager.getInstance())).contains(batch));
    }
}
