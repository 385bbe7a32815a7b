/*
 * Exercises the effect store end to end: catalogue lists, detail pages, downloads, ad and purchase
 * unlocks, and the paths from the store into the editors. setUp starts the local store server and
 * puts two photos in place for every test; tearDown closes what was started and stops the server.
 * Most tests go through openStore, which waits until the three catalogue files exist and
 * StoreManager's update flags are clear, then opens the store from home. The helpers read rows
 * from a store fragment's RecyclerView by adapter position, find each row's one button by the id
 * that marks its state, and move the main looper forward in 50 ms frames.
 */
package com.jalralin.collagemaker.store;

import static com.jalralin.collagemaker.TestSupport.click;
import static com.jalralin.collagemaker.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jalralin.collagemaker.TestSupport;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageSelectorActivity;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.bean.EffectStoreItem;
import com.jalralin.collagemaker.udpate.AppUpdater;
import com.smartapp.photoeditor.collagemaker.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import storeserver.StoreServer;

/** The store's jobs, from the home screen, against the stand-in store server. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
    /**
     * The application context, used to read preferences and strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private StoreServer server;
    private List<String> photos;
    /**
     * The controller is kept so that the badge test can pause and resume the home screen.
     */
    private ActivityController<MainActivity> homeController;
    private MainActivity home;
    /**
     * Set by openStore or by the badge test; the helpers that read fragments need it.
     */
    private StoreActivity store;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startStore();
        // Two photos, so the picker grid in the J7 test holds exactly two items and the editor
        // gets two paths.
        photos = TestSupport.putPhotos(2);
    }

    @After
    public void tearDown() {
        TestSupport.closeStarted();
        TestSupport.stopStore(server);
    }

    // J35 Lists of sticker, background and font packs
    @Test
    public void listsThePacksOfTheCatalogue() throws Exception {
        openStore();
        BaseStoreFragment stickers = page(StoreStickerListFragment.class);
        // Row 0 of the sticker list is the remove-ads entry, so the packs are read from position
        // 1.
        assertEquals("Remove ads", title(stickers, 0));
        // Each entry is "title button-text", so a free pack shows Free and a paid one shows its
        // price.
        assertEquals("[Shapes Free, Dots Free, Stars $0.99]", rows(stickers, 1).toString());
        // The font list has no remove-ads row, so it is read from position 0.
        assertEquals("[Mono Free]", rows(page(StoreFontListFragment.class), 0).toString());
        // A ViewPager by default builds only the pages next to the current one, so tab 2 is shown
        // before page() looks for the background list.
        showTab(2);
        assertEquals("[Dots Free, Stripes Free, Paper $0.99]", rows(page(StoreBgListFragment.class), 0).toString());
        // Free packs are unlocked as the catalogue is read; those for an ad or a payment are not.
        assertFalse(AppPreferences.isIabFlagEnabled(context, "bg_dots"));
        assertTrue(AppPreferences.isIabFlagEnabled(context, "bg_stripes"));
        assertTrue(AppPreferences.isIabFlagEnabled(context, "bg_paper"));
    }

    // J36 A pack's detail page
    @Test
    public void showsAPacksDetailPage() throws Exception {
        openStore();
        // Row 3 is Stars: row 0 is remove-ads, row 1 Shapes, row 2 Dots.
        click(row(page(StoreStickerListFragment.class), 3));
        frames();
        // Detail pages go into full_screen_fragment_for_store, which storePage reads.
        StoreDetailFragment detail = (StoreDetailFragment) storePage();
        assertEquals("sticker_stars", detail.storeBean.id);
        // Adapter position 1 of the detail list holds the description and size row.
        View desc = detail.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2 plain stars stickers.", text(desc, R.id.store_desc));
        assertEquals("1 KB", text(desc, R.id.store_size));
        assertEquals("$0.99", detail.statusText.getText().toString());
        // A priced pack's button carries the store_id_buy id.
        assertEquals(R.id.store_id_buy, detail.downloadButton.getId());
        click(detail.getView().findViewById(R.id.store_back));
        frames();
        // Going back removes the detail page and leaves the full-screen container empty.
        assertNull(storePage());
    }

    // J37 Download a free pack; its backgrounds are then in the editor's background panel
    @Test
    public void downloadsAFreePackForTheEditors() throws Exception {
        openStore();
        showTab(2);
        BaseStoreFragment bgs = page(StoreBgListFragment.class);
        // The background list has no remove-ads row, so row 0 is Dots, and its button starts the
        // download.
        click(button(row(bgs, 0)));
        // The button text turns to "Use" once the pack is downloaded.
        waitForButton(bgs, 0, "Use");
        // The editor opened for this pack, as the picker sends it, shows the pack's four patterns.
        Intent intent = new Intent(context, ImageEditActivity.class)
                .putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", new ArrayList<>(photos))
                .putExtra("STORE_AUTOSHOW_NAME", "bg_dots").putExtra("STORE_AUTOSHOW_TYPE", 2);
        // Type 2 goes with a background pack here, matching the store's tab 2.
        ActivityController<ImageEditActivity> editor = Robolectric.buildActivity(ImageEditActivity.class, intent).setup();
        final ImageEditActivity screen = editor.get();
        waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                View patterns = panelView(screen, ImageBackgroundFragment.class, R.id.color_selector_recyclerview);
                // The background panel is found by its class name as fragment tag; the count of 4
                // is the number of patterns in the pack.
                return patterns != null && ((RecyclerView) patterns).getAdapter().getItemCount() == 4;
            }
        });
        // The editor was built here rather than through startNext, so it is torn down here.
        editor.pause().stop().destroy();
    }

    // J38 Unlock by watching an ad: with no ad the dialog's own fallback unlocks after 3 s
    @Test
    public void unlocksAPackWithoutAnAd() throws Exception {
        openStore();
        BaseStoreFragment stickers = page(StoreStickerListFragment.class);
        // Row 2 is the Dots sticker pack, and its button opens the unlock page.
        click(button(row(stickers, 2)));
        frames();
        View unlock = storePage().getView();
        click(unlock.findViewById(R.id.tv_watch));
        // The flag is expected on after 2.9 s of looper time and off again by 3.1 s, when the
        // dialog shows the no-ads title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(AppPreferences.isIabFlagEnabled(context, "sticker_dots"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(AppPreferences.isIabFlagEnabled(context, "sticker_dots"));
        assertEquals(context.getString(R.string.noads_dialog_title), text(unlock, R.id.tv_title));
        // After cancelling, the row's button is expected to settle on "Use".
        click(unlock.findViewById(R.id.iv_cancel));
        waitForButton(stickers, 2, "Use");
    }

    // J39 Buy a pack or remove ads: the billing stand-in leaves them unpaid and locked
    @Test
    public void buyingLeavesPacksAndAdsUnpaid() throws Exception {
        openStore();
        BaseStoreFragment stickers = page(StoreStickerListFragment.class);
        click(button(row(stickers, 3)));
        // Stars is tapped first, then remove-ads, before any frames run.
        click(button(row(stickers, 0)));
        frames();
        assertTrue(AppPreferences.isIabFlagEnabled(context, "sticker_stars"));
        // A null progress means no download is running for the pack.
        assertNull(StoreManager.getInstance().getDownloadProgress("sticker_stars"));
        // Reading from 0 now includes the remove-ads row, whose button shows its price of $2.99.
        assertEquals("[Remove ads $2.99, Shapes Free, Dots Free, Stars $0.99]", rows(stickers, 0).toString());
        // The remove-ads page offers the purchase and stays unpaid.
        click(row(stickers, 0));
        frames();
        // The cast also checks that the remove-ads row opens StoreRemoveAdDetailFragment.
        View page = ((StoreRemoveAdDetailFragment) storePage()).getView();
        TextView buy = (TextView) page.findViewById(R.id.btn_buy);
        assertTrue(buy.getText().toString().contains("$2.99"));
        click(buy);
        frames();
        // After the buy click, ads are still on, the button stays enabled and the purchased icon
        // stays hidden.
        assertFalse(AppPreferences.isRemoveAds(context));
        assertTrue(buy.isEnabled());
        assertEquals(View.GONE, page.findViewById(R.id.icon_purchased).getVisibility());
    }

    // J7 Store from home: a pack chosen in the store opens in a new collage
    @Test
    public void opensAPackChosenInTheStoreInANewCollage() throws Exception {
        openStore();
        BaseStoreFragment stickers = page(StoreStickerListFragment.class);
        // The first tap on Shapes downloads it; the second tap, on "Use", finishes the store with
        // a result.
        click(button(row(stickers, 1)));
        waitForButton(stickers, 1, "Use");
        click(button(row(stickers, 1)));
        assertTrue(store.isFinishing());
        // Robolectric matches this intent against the one home started for a result to find the
        // request code, then delivers the store's result by hand.
        shadowOf(home).receiveResult(new Intent(home, StoreActivity.class),
                shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        // Home answers the chosen pack by opening the photo picker.
        final ImageSelectorActivity picker = TestSupport.startNext(home, ImageSelectorActivity.class);
        final RecyclerView grid = (RecyclerView) picker.findViewById(R.id.gallery_grid);
        waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                frames();
                // Frames run on each poll until both photos are laid out in the grid.
                return grid.getChildCount() == 2;
            }
        });
        click(grid.getChildAt(0));
        click(grid.getChildAt(1));
        click(picker.findViewById(R.id.btn_select_done));
        waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return picker.isFinishing();
            }
        });
        // The picker finishing after Done starts the editor with the two chosen photos.
        final ImageEditActivity editor = TestSupport.startNext(picker, ImageEditActivity.class);
        // The sticker panel shows the pack's page with its four stickers.
        waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                ViewPager pages = (ViewPager) panelView(editor, StickerFragment.class, R.id.view_pager);
                if (pages == null) {
                    return false;
                }
                int current = pages.getCurrentItem();
                // instantiateItem returns the fragment the adapter already holds for the current
                // page, which gives access to its view.
                View page = ((Fragment) pages.getAdapter().instantiateItem(pages, current)).getView();
                GridView stickers = page == null ? null : (GridView) page.findViewById(R.id.sticker_gridView);
                // The current page's title must be the pack id, and its grid must hold 4 stickers.
                return "sticker_shapes".equals(String.valueOf(pages.getAdapter().getPageTitle(current)))
                        && stickers != null && stickers.getAdapter() != null && stickers.getAdapter().getCount() == 4;
            }
        });
    }

    // J8 Home banner: the new-material badge opens its pack in the store
    @Test
    public void homeBannerOpensItsPackInTheStore() throws Exception {
        startHome();
        final View badge = home.findViewById(R.id.shop_icon);
        waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // The badge only turns visible after home has loaded its banner data, so the test
                // waits for it.
                return badge.getVisibility() == View.VISIBLE;
            }
        });
        click(badge);
        store = TestSupport.startNext(home, StoreActivity.class);
        waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                frames();
                // The store opens straight to the detail page of sticker_dots, the pack the badge
                // points at.
                return storePage() instanceof StoreStickerDetailFragment
                        && "sticker_dots".equals(((StoreDetailFragment) storePage()).storeBean.id);
            }
        });
        // The list's view built again, as on return from the back stack, opens no second page.
        Fragment list = page(StoreStickerListFragment.class);
        // Detaching and attaching destroys and rebuilds the list's view; commitNow applies each
        // step at once.
        store.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        store.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        frames();
        int pages = 0;
        for (Fragment fragment : store.getSupportFragmentManager().getFragments()) {
            pages += fragment instanceof StoreStickerDetailFragment ? 1 : 0;
        }
        // Exactly one sticker detail page is allowed; a rebuilt view must not open a second one.
        assertEquals(1, pages);
        // Seen once, the badge gives way to the store's label.
        homeController.pause().resume();
        assertEquals(View.GONE, badge.getVisibility());
    }

    // A download that fails offers a retry; a downloaded pack that lost a file is unpacked again;
    // a price shows without its markup, or not at all.
    @Test
    public void downloadFailsOrRepairsAndPricesShow() throws Exception {
        final StoreManager manager = StoreManager.getInstance();
        // Brackets around the price are dropped: "Buy [$1] now" becomes "Buy $1 now"; a null text
        // with false gives null.
        assertEquals("Buy $1 now", manager.getTitleText("sku", "Buy [$1] now", true).toString());
        assertNull(manager.getTitleText("sku", null, false));
        // A pack whose URLs lead to nothing on the server, so its download has to fail.
        final EffectStoreItem gone = EffectStoreItem.parse(new JSONObject("{packageID:'sticker_gone',"
                + "iconURL:'http://store.example/none.png',packageURL:'http://store.example/none.zip'}"));
        manager.download(gone);
        waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // Integer.valueOf(-1).equals handles a null progress without the unboxing
                // NullPointerException; -1 marks a failed download.
                return Integer.valueOf(-1).equals(manager.getDownloadProgress("sticker_gone"));
            }
        });
        assertEquals(context.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        final EffectStoreItem shapes = EffectStoreItem.parse(new JSONObject("{packageID:'sticker_shapes',"
                + "iconURL:'http://store.example/collagemaker/stickers/icons/sticker_shapes.png',"
                + "packageURL:'http://store.example/collagemaker/stickers/packs/sticker_shapes.zip'}"));
        manager.download(shapes);
        waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // A finished download has both no progress entry and a positive isDownloaded.
                return manager.getDownloadProgress("sticker_shapes") == null && StoreManager.isDownloaded(shapes);
            }
        });
        File sticker = new File(AppUpdater.getStickerDir(context, "sticker_shapes"), "shapes_2.png");
        // With one sticker file deleted, isDownloaded still answers true, and the file is back
        // afterwards, so the check unpacks the pack again.
        assertTrue(sticker.delete());
        assertTrue(StoreManager.isDownloaded(shapes));
        assertTrue(sticker.isFile());
        // A new-sticker config that is not JSON is dropped, and a later update may start.
        File notJson = new File(context.getFilesDir(), "newSticker.json.tmp");
        Files.write(notJson.toPath(), "<html>".getBytes("UTF-8"));
        // The flag is raised as if an update were running; onSuccess with a file that is not JSON
        // must clear it.
        manager.newStickerUpdating.set(true);
        new CloudStoreDownloadCallback(manager).onSuccess(notJson.getPath());
        assertFalse(manager.newStickerUpdating.get());
    }

    private void startHome() {
        homeController = Robolectric.buildActivity(MainActivity.class).setup();
        home = homeController.get();
    }

    /** Opens the store from home once the catalogues fetched at the start are read. */
    private void openStore() throws Exception {
        startHome();
        final StoreManager manager = StoreManager.getInstance();
        waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // All three catalogue files must exist and all three update flags must be clear
                // before the lists are filled.
                return StoreManager.getStickerFile().exists() && StoreManager.getBgFile().exists()
                        && StoreManager.getFontFile().exists() && !manager.stickerUpdating.get()
                        && !manager.bgUpdating.get() && !manager.fontUpdating.get();
            }
        });
        click(home.findViewById(R.id.layout_store));
        store = TestSupport.startNext(home, StoreActivity.class);
        frames();
    }

    private void showTab(int tab) {
        ((ViewPager) store.findViewById(R.id.store_viewpager)).setCurrentItem(tab);
        frames();
    }

    /**
     * Returns the first fragment of the given type, and fails with its simple name if there is
     * none.
     */
    private BaseStoreFragment page(Class<? extends BaseStoreFragment> type) {
        for (Fragment fragment : store.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (BaseStoreFragment) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private Fragment storePage() {
        return store.getSupportFragmentManager().findFragmentById(R.id.full_screen_fragment_for_store);
    }

    private static View panelView(ImageEditActivity editor, Class<?> panel, int id) {
        frames();
        // Yields null while the panel is not yet added or has no view, so callers can poll on it.
        Fragment fragment = editor.getSupportFragmentManager().findFragmentByTag(panel.getName());
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(id);
    }

    /** Runs the main looper a few frames on, so lists are laid out. */
    private static void frames() {
        // 50 ms of looper time is enough for posted layout passes to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static View row(BaseStoreFragment list, int position) {
        // The row must already be laid out, since an unlaid row has no view holder; callers run
        // frames() first.
        return list.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row's button, whose id tells its state. */
    private static TextView button(View row) {
        // A row shows one of these ids at a time, and the first one found is taken.
        for (int id : new int[] {R.id.btn_buy, R.id.store_id_download, R.id.store_id_unlock,
                R.id.store_id_buy, R.id.store_id_use}) {
            if (row.findViewById(id) != null) {
                return (TextView) row.findViewById(id);
            }
        }
        throw new AssertionError("no button");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String title(BaseStoreFragment list, int position) {
        return text(row(list, position), R.id.store_title);
    }

    /** "title button" of each row from the given position on. */
    private static List<String> rows(BaseStoreFragment list, int from) {
        List<String> rows = new ArrayList<>();
        // Goes from the given position up to the adapter's item count, so every later row is
        // included.
        for (int i = from; i < list.recyclerView.getAdapter().getItemCount(); i++) {
            rows.add(title(list, i) + " " + button(row(list, i)).getText());
        }
        return rows;
    }

    private static void waitForButton(final BaseStoreFragment list, final int position, final String text)
            throws InterruptedException {
        waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // Frames run before each check so that a state change is redrawn into the row.
                frames();
                return text.equals(button(row(list, position)).getText().toString());
            }
        });
    }
}
