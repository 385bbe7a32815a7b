/*
 * Drives the settings screen row by row in a single test, starting from the home screen's settings
 * button. Each row is tapped through tapRow, which clicks a list position and then drains the main
 * looper so that dialogs, fragments and started activities exist before the assertions read them.
 * All rows share the stored preferences and one settings screen, so the order of steps matters:
 * the language row brings up a new SettingActivity, and every later row acts on that new instance.
 * tapFolder picks a folder in the folder selector by its name rather than by its position.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.jalralin.collagemaker.TestSupport;
import com.jalralin.collagemaker.activity.gallery.networkphoto.NetworkPhotoState;
import com.jalralin.collagemaker.activity.widget.FolderSelector;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.PhotoFolder;
import com.smartapp.photoeditor.collagemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Locale;

/** J9: the settings rows, as the home screen's settings button opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    // J9 Settings
    @Test
    public void eachSettingsRowDoesItsWork() throws Exception {
        TestSupport.putPhotos(1);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.click(home.findViewById(R.id.btn_setting));
        SettingActivity settings = TestSupport.startNext(home, SettingActivity.class);

        // Language: the choice is stored and the screen comes back in it.
        tapRow(settings, 0);
        // Item 3 of the language dialog is expected to be French, and what gets stored is the
        // display name, not a locale code.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("Français", AppPreferences.getLanguage(settings));
        // Choosing a language starts a new settings screen, so the variable is replaced and all
        // later taps go to the screen whose resources use the French locale.
        settings = TestSupport.startNext(settings, SettingActivity.class);
        assertEquals(Locale.FRENCH.getLanguage(), settings.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Français", settings.settingAdapter.getItem(0).detail);
        // Locale.setDefault is process-wide and outlives this test, so it is set back to US
        // explicitly.
        Locale.setDefault(Locale.US);

        // Save folder: up from the save folder, into DCIM, chosen.
        tapRow(settings, 1);
        // The request is only peeked, which leaves it queued for startNext; it is kept so that the
        // selector's result can be paired with it below.
        Intent request = shadowOf(settings).peekNextStartedActivityForResult().intent;
        FolderSelector selector = TestSupport.startNext(settings, FolderSelector.class);
        // The selector opens inside the current save folder, and DCIM is reached by first going up
        // one level.
        tapFolder(selector, selector.getString(R.string.folder_selector_up));
        tapFolder(selector, "DCIM");
        TestSupport.click(selector.findViewById(R.id.btn_folder_select));
        // Robolectric does not pass results between activities by itself, so the selector's result
        // code and intent are handed to the settings screen by hand; this is what updates both the
        // stored path and the text of row 1.
        shadowOf(settings).receiveResult(request, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // The expected path is the external storage root plus "DCIM", and it must match both the
        // preference and the row's detail text.
        String dcim = new File(Environment.getExternalStorageDirectory(), "DCIM").getPath();
        assertEquals(dcim, AppPreferences.getSavePath(settings));
        assertEquals(dcim, settings.settingAdapter.getItem(1).detail);

        // Feedback: its dialog.
        tapRow(settings, 2);
        // Only checks that the feedback dialog is added under its tag; sending it is covered in
        // FeedbackJobsTest.
        assertNotNull(settings.getSupportFragmentManager().findFragmentByTag("SendFeedbackFragment"));

        // Share the app: the text can be edited, then the share chooser opens with it.
        tapRow(settings, 3);
        ShareEntryEditActivity share = TestSupport.startNext(settings, ShareEntryEditActivity.class);
        TestSupport.click(share.findViewById(R.id.btn_share_entry));
        // The click starts a chooser, which carries the real send intent in EXTRA_INTENT, so that
        // intent is unpacked before its action and text are checked.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(settings.getPackageName()));

        // Rate: the store page.
        tapRow(settings, 4);
        // One tap both opens the market URI for this package and records the app as rated.
        assertEquals("market://details?id=" + settings.getPackageName(),
                shadowOf(settings).getNextStartedActivity().getDataString());
        assertTrue(AppPreferences.isRated(settings));

        // Sign out of Instagram: asked first, then the account's albums go.
        File albums = NetworkPhotoState.getPlatformDir(settings, NetworkPhotoState.SharePlatform.Instagram);
        // The album folder is created first so that its removal can be observed; mkdirs returns
        // false if the folder already exists, which fails the test.
        assertTrue(new File(albums, "album1").mkdirs());
        tapRow(settings, 5);
        // The sign-out confirmation dialog's confirm button carries the send_feedback_btn id, and
        // clicking it starts the removal.
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.send_feedback_btn));
        final File gone = albums;
        // The removal is polled through waitUntil instead of being checked right away, since the
        // folder may be deleted only after the click returns.
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return !gone.exists();
            }
        });
        // Signing out leaves the settings screen open.
        assertFalse(settings.isFinishing());
    }

    /**
     * A null view is passed with the position as the id, so the row's click listener has to work
     * without the row view; idling afterwards runs the work the click posted.
     */
    private static void tapRow(SettingActivity settings, int position) {
        settings.listView.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first folder whose name matches is clicked; if none matches, an AssertionError names the
     * folder, so a wrong listing fails with a clear message.
     */
    private static void tapFolder(Activity selector, String name) {
        ListView list = (ListView) selector.findViewById(R.id.folder_list);
        for (int i = 0; i < list.getCount(); i++) {
            PhotoFolder folder = (PhotoFolder) list.getItemAtPosition(i);
            if (folder.name.equals(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no folder " + name);
    }
}
