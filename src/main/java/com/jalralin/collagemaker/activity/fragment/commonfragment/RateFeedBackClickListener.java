/*
 * Handles both buttons of the rate-feedback dialog. Reject only closes it, while send-feedback
 * closes it, records the app as rated through the fragment's context and opens the send-feedback
 * dialog on the host activity's fragment manager. Clicks on any other view id are ignored.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;

import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.smartapp.photoeditor.collagemaker.R;

final class RateFeedBackClickListener implements View.OnClickListener {
  final RateFeedBackFragment fragment;

  RateFeedBackClickListener(RateFeedBackFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    if (v.getId() == R.id.reject_btn) {
      fragment.close();
    } else if (v.getId() == R.id.send_feedback_btn) {
      fragment.close();
      AppPreferences.setRated(fragment.mContext);
      FragmentFactory.createDialogFragment(fragment.mContext, SendFeedbackFragment.class, null)
          .show(fragment.getActivity().getSupportFragmentManager());
    }
  }
}
