package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalralin.collagemaker.service.LogService;
import com.smartapp.photoeditor.collagemaker.R;

/**
 * Asks whether to send feedback. Send starts LogService, which zips the app's logs and uploads
 * them as a feedback report.
 */
public class SendFeedbackFragment extends CommonDialog implements View.OnClickListener {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setOnClickListener(this);
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(R.string.feedback_title);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(R.string.feedback_message);
        ((TextView) view.findViewById(R.id.send_feedback_btn)).setText(R.string.feedback_send);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_feedback_btn) {
            // An empty path asks the service for a feedback report of all logs.
            Intent logIntent = new Intent(mContext, LogService.class);
            logIntent.putExtra("logFilePath", "");
            mContext.startService(logIntent);
        }
        dismissDialog();
    }
}
