/*
 * Shows the default emoji stickers in a vertical list. The adapter reports a click with an id and
 * a drawable name, the name is resolved to a resource URI, and the result is added as a sticker
 * item. getStickerModel reads StickerHandler's default list on every call instead of keeping a
 * copy.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalralin.collagemaker.activity.adapter.TwitterEmojiAdapter;
import com.jalralin.collagemaker.activity.adapter.TwitterStickerAdapter;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.StickerHandler;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.List;

public final class TwitterStickerFragment extends BaseStickerFragment
    implements TwitterEmojiAdapter.OnEmojiClickListener {

  private RecyclerView recyclerView;

  private TwitterStickerAdapter adapter;

  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_twitter_sticker_layout;
  }

  @Override
  public final void onViewCreated(final View view, final Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      recyclerView = (RecyclerView) view.findViewById(R.id.emoji_list_view);
      recyclerView.setLayoutManager(new LinearLayoutManager(context));
      // A new adapter is made for each view. onDestroyView releases it and clears the field, so a
      // repeated destroy skips the release.
      this.adapter = new TwitterStickerAdapter(context);
      this.adapter.setOnEmojiClickListener(this);
      recyclerView.setAdapter(adapter);
  }

  @Override
  public final void onSaveInstanceState(final Bundle outState) {
      super.onSaveInstanceState(outState);
  }

  @Override
  public final void onDestroyView() {
      super.onDestroyView();
      if (null != adapter) {
          adapter.release();
          adapter = null;
      }
  }

  @Override
  protected final String getStickerType() {
      // This panel reports an empty sticker type.
      return "";
  }

  @Override
  protected final BaseStickerModel getStickerModel(final int position) {
    // Bounds are checked against the list fetched for this call, and an index outside it returns
    // null.
    final List<BaseStickerModel> modelList = StickerHandler.getDefaultStickers();
    return position >= 0 && position < modelList.size() ? modelList.get(position) : null;
  }

  @Override
  protected final String getTAG() {
      return "TwitterStickerPanel";
  }

  @Override
  public final void onEmojiClick(final String id, final String name) {
    // The name is reported as picked before the sticker is added.
    onStickerPicked(name);

    // A resource id of 0 means no drawable has that name. In that case a null URI is passed, while
    // a positive id is turned into a resource URI. The scale argument is 0.
    final int resId = DimenUtils.getDrawableId(context, name);
    addStickerItem(id, resId > 0 ? DimenUtils.getResourceUri(context, resId) : null, 0.0F);
  }
}
