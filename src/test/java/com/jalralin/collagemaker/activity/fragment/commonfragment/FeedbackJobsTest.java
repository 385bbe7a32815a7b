/*
 * Tests the rate-and-feedback prompt that MainActivity shows when it is reopened from sharing, and
 * the log report that the feedback dialog in settings sends. fromShare builds the launch intent
 * with the extra that marks a return from sharing. find drains the main looper before it looks up
 * a fragment by tag, so pending fragment transactions are committed first. The prompt is shown
 * only once and only after the storage permission is granted. The upload test runs LogService by
 * hand and decodes the zipped logs from the request recorded by the store server.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.util.Base64;
import android.widget.ListView;

import com.jalralin.collagemaker.TestSupport;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.SettingActivity;
import com.jalralin.collagemaker.service.LogService;
import com.smartapp.photoeditor.collagemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import storeserver.StoreServer;

/** The feedback prompt after sharing, and the feedback report of the app's logs. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    // J40 Rate and feedback prompt
    @Test
    public void backFromSharingHomeAsksOnceAndSendLeadsToTheFeedbackDialog() throws Exception {
        TestSupport.putPhotos(1);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, fromShare()).setup().get();
        Fragment prompt = find(home, "RateFeedBackFragment");
        TestSupport.click(prompt.getView().findViewById(R.id.send_feedback_btn));
        // Sending from the prompt swaps it for the feedback dialog.
        assertNull(find(home, "RateFeedBackFragment"));
        assertNotNull(find(home, "SendFeedbackFragment"));

        // A second launch from sharing shows no prompt, because the first showing is remembered.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, fromShare()).setup().get();
        assertNull(find(again, "RateFeedBackFragment"));
    }

    @Test
    public void thePromptWaitsForTheStoragePermission() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, fromShare()).setup().get();
        // Without putPhotos and before any permission result, no prompt is shown yet.
        assertNull(find(home, "RateFeedBackFragment"));
        String[] storage = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The result is delivered directly under request code 2; a denial must show the
        // share-without-storage toast and still no prompt.
        home.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(home.getString(R.string.share_without_storage_permission), ShadowToast.getTextOfLatestToast());
        assertNull(find(home, "RateFeedBackFragment"));

        TestSupport.putPhotos(1);
        // The same request, now granted and with a photo in place, brings up the prompt.
        home.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(find(home, "RateFeedBackFragment"));
    }

    // J41 Log service
    @Test
    public void feedbackFromSettingsUploadsTheZippedLogs() throws Exception {
        StoreServer store = TestSupport.startStore();
        try {
            // UPLOADS is cleared so that entry 0 below can only be this test's upload.
            StoreServer.UPLOADS.clear();
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.click(home.findViewById(R.id.btn_setting));
            SettingActivity settings = TestSupport.startNext(home, SettingActivity.class);
            ListView list = (ListView) settings.findViewById(R.id.setting_list);
            // Row 2 of the settings list is the feedback row.
            list.performItemClick(null, 2, 2);
            TestSupport.click(find(settings, "SendFeedbackFragment").getView().findViewById(R.id.send_feedback_btn));
            assertNull(find(settings, "SendFeedbackFragment"));

            // Robolectric records started services but does not run them, so LogService is built
            // and started by hand from the recorded intent, after its class name is checked.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(LogService.class.getName(), intent.getComponent().getClassName());
            final ServiceController<LogService> service =
                    Robolectric.buildService(LogService.class, intent).create().startCommand(0, 1);
            TestSupport.waitUntil(new TestSupport.Condition() {
                @Override
                public boolean met() {
                    // The service stopping itself is the signal that its upload has finished.
                    return shadowOf(service.get()).isStoppedBySelf();
                }
            });
            String upload = StoreServer.UPLOADS.get(0);
            // The recorded upload begins with the request path, then the report header lines.
            assertTrue(upload.startsWith("/collagemaker/log/feedback\nReport: Feedback\n"));
            // The Base64 zip starts after the first newline that follows the "Logs: " label, so
            // for "Logs: x\nUEsD..." the substring is "UEsD...".
            String zip = upload.substring(upload.indexOf('\n', upload.indexOf("Logs: ")) + 1);
            ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(Base64.decode(zip, Base64.DEFAULT)));
            ZipEntry log = entries.getNextEntry();
            // Only the first zip entry is checked, and only for a .log name.
            assertTrue(log.getName().endsWith(".log"));
        } finally {
            // The server is stopped even when an assertion fails, so later tests can start their
            // own.
            TestSupport.stopStore(store);
        }
    }

    private static Intent fromShare() {
        // MainActivity reads this extra key to decide whether the launch comes from sharing.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("EXTRA_KEY_FROM_SHARE_ACTIVITY", true);
    }

    private static Fragment find(FragmentActivity activity, String tag) {
        // Without this idle, a fragment that was just added or removed would not be visible to
        // findFragmentByTag yet.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
