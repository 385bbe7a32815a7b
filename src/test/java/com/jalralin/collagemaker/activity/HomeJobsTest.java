/*
 * Robolectric tests that drive the home screen and the screens it starts with clicks, key events
 * and synthetic permission answers, then read started intents, toasts and dialogs back from the
 * shadows. Each test builds its own home. openEditor walks home, picker and editor with two stored
 * photos and returns once the editor's layout tool is enabled. answer feeds one permission result
 * into the request that is pending. pressBack sends a full Back key press.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;

import com.jalralin.collagemaker.TestSupport;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.smartapp.photoeditor.collagemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The home screen's own jobs: storage permission, gift, Back, and its ad paths. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    // J6 Storage permission
    @Test
    public void storageIsAskedThenExplainedAfterADenialThenThePickerOpens() throws Exception {
        // setup() runs create, start and resume, so the views are laid out and take clicks.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.click(home.findViewById(R.id.home_collage));
        PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // The collage entry asks with code 2, and the picker below is expected to get the same 2
        // as its entry type.
        assertEquals(2, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // With a denial, home starts nothing.
        answer(home, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(home).getNextStartedActivity());

        // After a denial, a second click shows the explanation instead of a new request, so the
        // last request is still the same object.
        TestSupport.click(home.findViewById(R.id.home_collage));
        View allow = home.findViewById(R.id.btn_allow_storage_access);
        assertTrue(allow.isShown());
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
        // Allow removes the explanation and asks again, which gives a new request object.
        TestSupport.click(allow);
        assertNull(home.findViewById(R.id.btn_allow_storage_access));
        assertNotSame(asked, shadowOf(home).getLastRequestedPermission());

        // The photo is stored before the grant because the grant opens the picker at once.
        TestSupport.putPhotos(1);
        answer(home, PackageManager.PERMISSION_GRANTED);
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(2, picker.getIntExtra("EXTRA_KEY_ENTRY_TYPE", -1));
    }

    // J10 Gift
    @Test
    public void giftOpensTheAppWallScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.click(home.findViewById(R.id.home_gift));
        // startNext builds the screen from the intent home started, so the wall's views can be
        // checked.
        FunnyAdActivity wall = TestSupport.startNext(home, FunnyAdActivity.class);
        View close = wall.findViewById(R.id.btn_funny_ad_close);
        assertTrue(close.isShown());
        TestSupport.click(close);
        assertTrue(wall.isFinishing());
    }

    // J11 Back
    @Test
    public void backLeavesHomeOnTheSecondPressAndDiscardInTheEditorGoesHome() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first Back only shows the toast; the second finishes home.
        pressBack(home);
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        pressBack(home);
        assertTrue(home.isFinishing());

        // openEditor builds a home of its own, separate from the finished one.
        ImageEditActivity editor = openEditor();
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and the editor stays open.
        TestSupport.click(dialog.findViewById(R.id.btn_exit_cancel));
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        // Leave finishes the editor and starts home.
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_leave));
        assertTrue(editor.isFinishing());
        // Home shows itself, not the photo picker again.
        MainActivity back = TestSupport.startNext(editor, MainActivity.class);
        assertNull(shadowOf(back).getNextStartedActivity());
    }

    @Test
    public void leavingAnUneditedEditorReopensItsPickerOnce() throws Exception {
        ImageEditActivity editor = openEditor();
        // From an unedited editor, the back button leaves without the dialog.
        TestSupport.click(editor.findViewById(R.id.btn_edit_back));
        assertTrue(editor.isFinishing());
        ActivityController<MainActivity> home =
                Robolectric.buildActivity(MainActivity.class, shadowOf(editor).getNextStartedActivity()).setup();
        // Built from the editor's intent, home starts the picker itself during setup.
        Intent picker = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(2, picker.getIntExtra("EXTRA_KEY_ENTRY_TYPE", -1));
        // Back from the picker: home stays.
        home.pause().resume();
        // A pause and resume after that starts nothing more, so the picker opens only once.
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    // J42 Ads
    @Test
    public void withNoAdTheEditorSavesAndHomeGoesOn() throws Exception {
        // The controller is kept so that home can be paused and resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        assertTrue(home.mGift.isShown());
        assertNotNull(home.mGift.getAnimation());
        // With no ad to show, home stays on itself after a pause and resume.
        controller.pause().resume();
        assertTrue(home.findViewById(R.id.home_collage).isShown());

        ImageEditActivity editor = openEditor();
        // With no ad, Save goes straight to the result screen.
        TestSupport.click(editor.findViewById(R.id.btn_edit_save));
        TestSupport.startNext(editor, ImageResultActivity.class);

        AppPreferences.setRemoveAds(home);
        // Nothing here restarts home, so the gift is refreshed by hand after the remove-ads
        // setting changes.
        home.refreshGiftVisibility();
        assertFalse(home.mGift.isShown());
    }

    private static ImageEditActivity openEditor() throws Exception {
        ArrayList<String> photos = new ArrayList<>(TestSupport.putPhotos(2));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.click(home.findViewById(R.id.home_collage));
        ImageSelectorActivity picker = TestSupport.startNext(home, ImageSelectorActivity.class);
        // The editor is opened through the presenter on the picker, with the two paths, rather
        // than through clicks in the picker.
        assertTrue(BasePresenter.openImageEditorList(picker, photos, 2));
        final ImageEditActivity editor = TestSupport.startNext(picker, ImageEditActivity.class);
        // The editor is used only after its layout tool button is enabled.
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return editor.findViewById(R.id.btn_tool_layout).isEnabled();
            }
        });
        return editor;
    }

    /** The system's permission dialog answers the last request. */
    private static void answer(Activity activity, int result) {
        // The permission request shows up as a started activity, and its intent is taken so that
        // the answer goes back to it.
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        // The platform's permission result extras, holding one name and its one result.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, data);
    }

    private static void pressBack(Activity activity) {
        // Both halves are sent because Activity acts on Back at key up, after tracking the key
        // down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
