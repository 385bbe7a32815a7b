/*
 * Lets the user choose photos and hands the readable ones to the editor. onCreate sets the
 * selection limit and done-button visibility from the entry type. onSelectionChanged either opens
 * the editor at once (type 1) or updates the done label and hint dot. openEditor shows a progress
 * dialog, checks each path's image bounds on a daemon thread, then calls the presenter on the main
 * thread. progressDialog is the shared busy marker: openEditor refuses to start while it shows,
 * and onStop and onDestroy close it.
 */
package com.jalralin.collagemaker.activity;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.baseutils.widget.AnimCircleView;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.activity.gallery.data.GalleryState;
import com.jalralin.collagemaker.activity.gallery.ui.GalleryMultiSelectGroupView;
import com.jalralin.collagemaker.appdata.PhotoFolder;
import com.jalralin.collagemaker.mvp.image.ImageSelectorProgressController;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo picker every home entry opens, for entry type 1 (Edit: a tap picks the one photo),
 * 2 (Collage), 16 (Multi-Fit) or 32 (Free), where several photos are chosen and done opens the
 * editor. Before the editor opens, the photos are checked in the background while a progress
 * dialog shows; Back or leaving the screen cancels that.
 */
public class ImageSelectorActivity extends BaseMvpActivity implements GalleryMultiSelectGroupView.OnGalleryListener {
  /**
   * The most photos one collage, free layout or batch takes.
   */
  private static final int MAX_COUNT = ImageGalleryFragment.MAX_PHOTOS;

  /**
   * The view fields are filled by ImageSelectorUnbinder and are null after unbind.
   */
  GalleryMultiSelectGroupView mGalleryView;
  TextView mBtnSelectedFolder;
  View mSignMoreLessView;
  AnimCircleView mCircleView;
  TextView mBtnDone;
  /**
   * Non-null and showing while a check runs; dismissProgressDialog resets it to null.
   */
  Dialog progressDialog;

  /**
   * Taken from the intent extra, defaulting to 2. Type 1 allows a single pick and hides the done
   * button.
   */
  private int entryType;
  /**
   * Limits the dot animation to the first selection in this activity instance.
   */
  private boolean hintShown;

  @Override
  protected BasePresenter createPresenter() {
    return new ImageSelectorProgressController();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_image_selector;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Setup stops when the inherited destroyed flag is set, so the bound views are not touched.
    if (destroyed) {
      return;
    }
    entryType = getIntent().getIntExtra("EXTRA_KEY_ENTRY_TYPE", 2);
    Logger.info(getPageName(), "entryType=" + entryType);
    // Type 1 allows one photo; every other type allows up to MAX_COUNT.
    mGalleryView.setMaxCount(entryType == 1 ? 1 : MAX_COUNT);
    mGalleryView.setOnGalleryListener(this);
    mGalleryView.setOnAlbumClickListener(new ImageSelectorAlbumListener(this));
    ViewUtils.setVisible(mBtnDone, entryType != 1);
    ViewUtils.setVisible(mCircleView, false);
    // Starts from zero selections: plain label, disabled button.
    updateDoneButton(0);
  }

  @Override
  public void onSelectionChanged(ArrayList<String> selectedPaths) {
    if (entryType == 1) {
      // Type 1 opens the editor as soon as a photo is picked. A change to an empty selection does
      // nothing.
      if (!selectedPaths.isEmpty()) {
        openEditor(selectedPaths);
      }
      return;
    }
    updateDoneButton(selectedPaths.size());
    // The dot beside the done button shows while photos are chosen; it pulses for the first one.
    ViewUtils.setVisible(mCircleView, !selectedPaths.isEmpty());
    if (!hintShown && !selectedPaths.isEmpty()) {
      hintShown = true;
      mCircleView.post(new ImageSelectorAnimationStarter(this, mCircleView));
    }
  }

  @Override
  public void onFolderSelected(PhotoFolder folder) {
    // The arrow beside the folder name appears and returns to its unselected state, which matches
    // a closed list.
    mBtnSelectedFolder.setText(folder.name);
    ViewUtils.setVisible(mSignMoreLessView, true);
    mSignMoreLessView.setSelected(false);
  }

  private void updateDoneButton(int count) {
    // With 0 the button shows the plain label and is disabled; with 3 it shows the count label
    // with 3 and is enabled.
    mBtnDone.setText(count > 0 ? getString(R.string.gallery_done_count, count) : getString(R.string.gallery_done));
    mBtnDone.setEnabled(count > 0);
  }

  void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        onBackPressed();
        break;
      case R.id.btn_choose_folder:
        // Toggles the folder list, and the arrow's selected state follows whether the list is
        // open.
        boolean show = !mGalleryView.isFolderListShown();
        mGalleryView.showFolderList(show);
        mSignMoreLessView.setSelected(show);
        break;
      case R.id.btn_select_done:
        ArrayList<String> paths = mGalleryView.getSelectedPaths();
        if (paths.isEmpty()) {
          // Done with nothing chosen shows a hint toast instead of opening the editor.
          DimenUtils.showToast(this, getString(R.string.gallery_select_hint));
        } else {
          openEditor(paths);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Back first closes an open folder list. Only a later Back resets GalleryState and leaves the
    // screen.
    if (mGalleryView != null && mGalleryView.isFolderListShown()) {
      mGalleryView.showFolderList(false);
      mSignMoreLessView.setSelected(false);
      return;
    }
    GalleryState.reset();
    super.onBackPressed();
  }

  /**
   * Checks in the background that the photos can be read, then opens the editor of the entry
   * type with those that can, unless the user cancelled meanwhile.
   */
  private void openEditor(final ArrayList<String> paths) {
    // While a check is running, further calls such as a repeated done tap do nothing.
    if (progressDialog != null && progressDialog.isShowing()) {
      return;
    }
    showProgressDialog();
    final int workMode = entryType;
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        final ArrayList<String> readable = new ArrayList<>();
        for (String path : paths) {
          Uri uri = Uri.parse(path);
          if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(path));
          }
          BitmapFactory.Options options = new BitmapFactory.Options();
          // Only the bounds are decoded, not the pixels, so checking many photos does not load
          // them.
          BitmapUtils.decodeBounds(ImageSelectorActivity.this, uri, options);
          // A path counts as readable only with a positive width and height. Any other path is
          // logged and dropped, so the editor may receive fewer paths than were chosen, or none.
          if (options.outWidth > 0 && options.outHeight > 0) {
            readable.add(path);
          } else {
            Logger.warn(getPageName(), "not a picture: " + path);
          }
        }
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // If the activity is finishing, the result is dropped and no editor opens.
            if (isFinishing()) {
              return;
            }
            dismissProgressDialog();
            ((ImageSelectorProgressController) presenter).openEditor(ImageSelectorActivity.this, readable, workMode);
          }
        });
      }
    }, "ImageSelector");
    // A daemon thread does not keep the process's JVM alive on its own.
    thread.setDaemon(true);
    thread.start();
  }

  private void showProgressDialog() {
    progressDialog = new Dialog(this);
    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    progressDialog.setContentView(R.layout.dialog_image_selector_progress);
    // Not cancelable, so the dialog's default Back and outside-touch dismissal are off. Key
    // presses go to ImageSelectorBackKeyListener instead.
    progressDialog.setCancelable(false);
    progressDialog.setOnKeyListener(new ImageSelectorBackKeyListener(this));
    progressDialog.show();
  }

  void dismissProgressDialog() {
    if (progressDialog != null) {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      // Resetting to null lets a later openEditor start again.
      progressDialog = null;
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Leaving the screen while the photos are checked cancels opening the editor.
    if (progressDialog != null && progressDialog.isShowing()) {
      runOnUiThread(new ImageSelectorDismissTask(this));
    }
  }

  @Override
  protected void onDestroy() {
    // The dialog is closed before the activity is destroyed, so it does not outlive the activity's
    // window.
    dismissProgressDialog();
    super.onDestroy();
  }
}
