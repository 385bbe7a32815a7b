/*
 * Click handler that passes the callback's content to shareEntry with empty report and subject;
 * null content is sent as an empty string.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

final class ShareEntryClickListener implements View.OnClickListener {
    final ShareEntryEditActivity.ShareCallback callback;

    ShareEntryClickListener(ShareEntryEditActivity.ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(final View view) {
        ShareEntryEditActivity.shareEntry(callback.activity, callback.content != null ? callback.content.toString() : "", "",
                "");
    }
}
