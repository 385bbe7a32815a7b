package com.jalralin.collagemaker.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.jalralin.collagemaker.udpate.AppUpdater;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import storeserver.StoreServer;

/**
 * The store's own code fetches the catalogues from the stand-in store server (reached through the
 * JVM's HTTP proxy settings), lists their packs, and downloads a free pack.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreCatalogueTest {
    private StoreServer server;

    @Before
    public void startServer() throws Exception {
        server = StoreServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void fetchesTheCataloguesAndDownloadsAFreePack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final StoreManager store = StoreManager.getInstance();
        store.init();
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return !store.getPackages().isEmpty() && !store.getBgPackages().isEmpty()
                        && !store.getFontPackages().isEmpty();
            }
        });
        assertEquals("[sticker_shapes, sticker_dots, sticker_stars]", ids(store.getPackages()).toString());
        assertEquals("[bg_dots, bg_stripes, bg_paper]", ids(store.getBgPackages()).toString());
        assertEquals("[font_mono]", ids(store.getFontPackages()).toString());
        assertNotNull(store.getSaleItem());
        // Free packs of the lists are unlocked; packs for an ad or a payment stay locked.
        assertFalse(AppPreferences.isIabFlagEnabled(context, "bg_dots"));
        assertTrue(AppPreferences.isIabFlagEnabled(context, "bg_stripes"));
        assertTrue(AppPreferences.isIabFlagEnabled(context, "bg_paper"));

        final StoreItem free = store.getPackages().get(0);
        assertEquals(0, free.type);
        store.download(free);
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return store.getDownloadProgress(free.id) == null && StoreManager.isDownloaded(free);
            }
        });
        File info = new File(AppUpdater.getStickerDir(context, free.id), "info.json");
        Scanner scanner = new Scanner(info, "UTF-8");
        JSONArray names = new JSONArray(scanner.useDelimiter("\\A").next());
        scanner.close();
        assertEquals(free.count, names.length());
        for (int i = 0; i < names.length(); i++) {
            assertTrue(new File(info.getParentFile(), names.getString(i)).isFile());
        }
        assertFalse(AppPreferences.isIabFlagEnabled(context, free.id));

        // A paid pack that was not bought is neither unlocked nor downloaded.
        StoreItem paid = store.getPackages().get(2);
        assertEquals(2, paid.type);
        store.download(paid);
        assertTrue(AppPreferences.isIabFlagEnabled(context, paid.id));
        assertNull(store.getDownloadProgress(paid.id));
    }

    private static List<String> ids(List<? extends StoreItem> items) {
        List<String> ids = new ArrayList<>();
        for (StoreItem item : items) {
            ids.add(item.id);
        }
        return ids;
    }

    /** Runs the main looper (where the store posts its results) until the condition holds. */
    private static void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private interface Condition {
        boolean met();
    }
}
