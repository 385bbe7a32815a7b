/*
 * Builds a two-button dialog from four strings kept in the fragment arguments, which onViewCreated
 * reads back to fill the views. A listener given through setOnClickListener before the view is
 * made replaces the default, which only dismisses. SendFeedbackFragment depends on this order: it
 * sets itself as listener before calling super.onViewCreated.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalralin.collagemaker.activity.fragment.panel.BaseFragment;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

/**
 * A dialog with a title, a message and two buttons: reject_btn and send_feedback_btn. Both go to
 * the click listener, which tells them apart by id and closes the dialog with dismissDialog.
 */
public class CommonDialog extends BaseFragment {
    /**
     * create writes these keys and onViewCreated reads them, so both must use the same constants.
     */
    private static final String KEY_TITLE = "Key.Dialog.Title";
    private static final String KEY_MESSAGE = "Key.Dialog.Message";
    private static final String KEY_NEGATIVE = "Key.Dialog.Negative";
    private static final String KEY_POSITIVE = "Key.Dialog.Positive";

    private View.OnClickListener clickListener;

    public static CommonDialog create(String title, String message, String negative, String positive) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_NEGATIVE, negative);
        args.putString(KEY_POSITIVE, positive);
        CommonDialog dialog = new CommonDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Takes effect only if called before onViewCreated, which reads the field once when it wires
     * both buttons.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_dialog_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
        TextView messageView = (TextView) view.findViewById(R.id.dialog_message);
        TextView rejectView = (TextView) view.findViewById(R.id.reject_btn);
        TextView sendView = (TextView) view.findViewById(R.id.send_feedback_btn);
        Bundle args = getArguments();
        if (args != null) {
            ViewUtils.setText(titleView, args.getString(KEY_TITLE));
            ViewUtils.setText(messageView, args.getString(KEY_MESSAGE));
            // A null label leaves the layout's own button text in place, while title and message
            // always go through ViewUtils.setText.
            if (args.getString(KEY_NEGATIVE) != null) {
                rejectView.setText(args.getString(KEY_NEGATIVE));
            }
            if (args.getString(KEY_POSITIVE) != null) {
                sendView.setText(args.getString(KEY_POSITIVE));
            }
        }
        // Runs after the labels are set, so it works on the final button text.
        DimenUtils.fitTextSize(rejectView, mContext);
        DimenUtils.fitTextSize(sendView, mContext);
        // Both buttons share one listener; a custom listener must tell them apart by view id and
        // must close the dialog itself.
        View.OnClickListener listener = clickListener != null ? clickListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        };
        rejectView.setOnClickListener(listener);
        sendView.setOnClickListener(listener);
    }

    /**
     * Public so an outside listener can close the dialog; it only forwards to the base class's
     * close.
     */
    public void dismissDialog() {
        close();
    }
}
