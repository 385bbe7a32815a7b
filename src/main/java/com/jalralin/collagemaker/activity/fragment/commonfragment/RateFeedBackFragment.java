/*
 * Rate-feedback dialog fragment whose layout comes from getLayoutId. Once the view exists, it fits
 * the text size of the reject and send buttons, routes both to one shared
 * RateFeedBackClickListener, and appends an emoji image after the message text.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.jalralin.collagemaker.activity.fragment.panel.BaseFragment;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.smartapp.photoeditor.collagemaker.R;

public class RateFeedBackFragment extends BaseFragment {
  private final View.OnClickListener clickListener = new RateFeedBackClickListener(this);

  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_rate_feed_back_layout;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    TextView rejectTv = (TextView) view.findViewById(R.id.reject_btn);
    TextView sendTv = (TextView) view.findViewById(R.id.send_feedback_btn);
    DimenUtils.fitTextSize(rejectTv, mContext);
    DimenUtils.fitTextSize(sendTv, mContext);
    rejectTv.setOnClickListener(clickListener);
    sendTv.setOnClickListener(clickListener);
    TextView contentTv = (TextView) view.findViewById(R.id.feedback_context_tv);
    Drawable drawable= getResources().getDrawable(R.drawable.people_emoji_009);
    // The emoji is drawn 25dp square; an ImageSpan draws at the drawable's bounds, which are zero
    // until set.
    drawable.setBounds(0,0, DimenUtils.dp2px(getContext(),25),DimenUtils.dp2px(getContext(),25));
    ImageSpan imgSpan = new ImageSpan(drawable);
    // The span covers all four characters, so the placeholder text is drawn as the image; the
    // space appended first keeps it apart from the message.
    SpannableString span = new SpannableString("face");
    span.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    contentTv.append(" ");
    contentTv.append(span);
  }

  @Override
  public final String getFragmentName() {
    return "RateFeedBackFragment";
  }
}
