/*
 * Checks that the app starts on MainActivity with seven entry controls that are each visible and
 * each have a click listener, and that the application object built from the manifest is the one
 * CollageMakerApplication.getInstance returns.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.smartapp.photoeditor.collagemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the app opens from its manifest on the home screen with its entry buttons. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void opensOnTheHomeScreenWithItsEntries() {
        // assertSame, not assertEquals: the static instance must be the very object Robolectric
        // created for the app.
        assertSame(RuntimeEnvironment.getApplication(), CollageMakerApplication.getInstance());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] entries = {R.id.home_collage, R.id.home_edit, R.id.home_multi_fit, R.id.home_free,
                R.id.layout_store, R.id.btn_setting, R.id.home_gift};
        for (int id : entries) {
            View entry = home.findViewById(id);
            assertEquals(View.VISIBLE, entry.getVisibility());
            // This only proves that a listener is set, not where it leads.
            assertTrue(entry.hasOnClickListeners());
        }
    }
}
