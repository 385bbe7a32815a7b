/*
 * Dialog-cancel handler that calls shareEntry with the callback's content, or an empty string when
 * the content is null, and with empty report and subject.
 */
package com.jalralin.collagemaker.activity;

import android.content.DialogInterface;

final class ShareEntryCancelListener implements DialogInterface.OnCancelListener {
    final ShareEntryEditActivity.ShareCallback callback;

    ShareEntryCancelListener(ShareEntryEditActivity.ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        ShareEntryEditActivity.shareEntry(callback.activity, callback.content != null ? callback.content.toString() : "", "",
                "");
    }
}
