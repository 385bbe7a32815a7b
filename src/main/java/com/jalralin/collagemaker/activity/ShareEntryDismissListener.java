/*
 * Dialog-dismiss handler that calls shareEntry with the callback's content, or an empty string
 * when it is null, and with empty report and subject strings.
 */
package com.jalralin.collagemaker.activity;

import android.content.DialogInterface;

final class ShareEntryDismissListener implements DialogInterface.OnDismissListener {
    final ShareEntryEditActivity.ShareCallback callback;

    ShareEntryDismissListener(ShareEntryEditActivity.ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        ShareEntryEditActivity.shareEntry(callback.activity, callback.content != null ? callback.content.toString() : "", "",
                "");
    }
}
