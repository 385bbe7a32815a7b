package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.fragment.panel.BaseFragment;
import com.jalralin.collagemaker.service.LogService;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.smartapp.photoeditor.collagemaker.R;

/**
 * Asks what the user wants to tell. Send starts LogService, which zips the app's logs and uploads
 * them as feedback, and opens an e-mail with the text to the feedback address.
 */
public class SendFeedbackFragment extends BaseFragment implements View.OnClickListener {
    private EditText feedbackInput;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_send_feedback_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        feedbackInput = (EditText) view.findViewById(R.id.feedback_input);
        TextView cancelView = (TextView) view.findViewById(R.id.btn_feedback_cancel);
        TextView sendView = (TextView) view.findViewById(R.id.btn_feedback_send);
        DimenUtils.styleButtonText(cancelView, mContext);
        DimenUtils.styleButtonText(sendView, mContext);
        cancelView.setOnClickListener(this);
        sendView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_feedback_send) {
            sendFeedback(feedbackInput.getText().toString());
        }
        close();
    }

    private void sendFeedback(String text) {
        // An empty path asks the service for a feedback report of all logs.
        Intent logIntent = new Intent(mContext, LogService.class);
        logIntent.putExtra("logFilePath", "");
        mContext.startService(logIntent);

        Intent mailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + mContext.getString(R.string.feedback_email)));
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.feedback_subject));
        mailIntent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(mailIntent);
        } catch (ActivityNotFoundException e) {
            Logger.log("SendFeedbackFragment", "no mail app: " + e);
            DimenUtils.showToast(mContext, mContext.getString(R.string.feedback_no_mail_app));
        }
    }
}
