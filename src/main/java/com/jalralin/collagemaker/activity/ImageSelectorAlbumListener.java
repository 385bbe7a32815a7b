/*
 * Handles a tap on an online album. It records the platform and album in NetworkPhotoState's
 * static fields, loads that album into the gallery view, puts the album name on the folder button
 * and hides the more/less sign.
 */
package com.jalralin.collagemaker.activity;

import com.jalralin.collagemaker.activity.gallery.networkphoto.NetworkPhotoState;
import com.jalralin.collagemaker.activity.gallery.networkphoto.NetworkPhotoState.SharePlatform;
import com.jalralin.collagemaker.activity.gallery.networkphoto.OnLineAlbum;
import com.jalralin.collagemaker.activity.gallery.networkphoto.OnLineAlbumsView;
import com.jalralin.collagemaker.utils.ViewUtils;

final class ImageSelectorAlbumListener implements OnLineAlbumsView.OnAlbumClickListener {
  final ImageSelectorActivity activity;

  ImageSelectorAlbumListener(ImageSelectorActivity target) {
    this.activity = target;
  }

  @Override
  public final void onAlbumClick(SharePlatform platform, OnLineAlbum album) {
    // These static fields are shared state, so they stay set after this listener returns.
    NetworkPhotoState.onlineAlbumSelected = true;
    NetworkPhotoState.currentPlatform = platform;
    NetworkPhotoState.currentAlbum = album;
    // The source key is pathPrefix followed by the platform's toString(), paired with the album's
    // id.
    activity.mGalleryView.loadAlbum((NetworkPhotoState.pathPrefix + platform.toString()), album.id);
    activity.mBtnSelectedFolder.setText(album.name);
    ViewUtils.setVisible(activity.mSignMoreLessView, false);
  }
}
