package com.jalralin.collagemaker.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.jalralin.collagemaker.TestSupport;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.store.StoreManager;
import com.smartapp.photoeditor.collagemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class BatchScratchTest {
    static void shot(Activity a, String name) throws Exception {
        View d = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/bt3s-" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
    static void settle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); }
    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position);
    }
    static void tap(Activity activity, int listId, int position) {
        TestSupport.click(holder((RecyclerView) activity.findViewById(listId), position).itemView);
        settle();
    }

    @Test
    public void explore() throws Exception {
        StoreServer server = TestSupport.startStore();
        List<String> photos = TestSupport.putPhotos(2);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final StoreManager manager = StoreManager.getInstance();
        TestSupport.waitUntil(() -> !manager.getVisibleBgPackages().isEmpty());
        BasePresenter.openImageEditorList(home, new ArrayList<>(photos), 16);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<BatchEditActivity> c = Robolectric.buildActivity(BatchEditActivity.class, intent).setup();
        BatchEditActivity batch = c.get();
        settle();
        RecyclerView bg = batch.findViewById(R.id.bg_recycleView);
        System.out.println("BT3 rows " + bg.getAdapter().getItemCount());
        tap(batch, R.id.bg_recycleView, 8);
        shot(batch, "locked");
        System.out.println("BT3 banner " + batch.findViewById(R.id.buy_banner_layout).getVisibility());
        TestSupport.click(batch.findViewById(R.id.buy));
        settle();
        shot(batch, "buy");
        System.out.println("BT3 next " + shadowOf(batch).peekNextStartedActivity() + " frags " + batch.getSupportFragmentManager().getFragments());
        batch.onBackPressed(); settle();
        tap(batch, R.id.bg_recycleView, 0);
        settle();
        shot(batch, "store");
        System.out.println("BT3 frags " + batch.getSupportFragmentManager().getFragments());
        batch.onBackPressed(); settle();
        System.out.println("BT3 frags after back " + batch.getSupportFragmentManager().getFragments());
        // blur panel: slider and delete
        tap(batch, R.id.bg_recycleView, 2);
        tap(batch, R.id.bg_recycleView, 2);
        SeekBar s = batch.findViewById(R.id.blur_lever_seekBar);
        s.setProgress(4);
        ((SeekBar.OnSeekBarChangeListener) batch.getSupportFragmentManager().findFragmentByTag(com.jalralin.collagemaker.activity.fragment.batchfragment.BatchBackgroundFragment.class.getName())).onProgressChanged(s, 4, true);
        settle();
        shot(batch, "blur4");
        batch.onBackPressed(); settle();
        batch.onBackPressed(); settle();
        shot(batch, "exitdialog");
        c.recreate();
        settle();
        shot(c.get(), "recreated");
        System.out.println("BT3 recreated cards " + ((RecyclerView) c.get().findViewById(R.id.speed_recyclerView)).getAdapter().getItemCount());
        TestSupport.stopStore(server);
    }
}
