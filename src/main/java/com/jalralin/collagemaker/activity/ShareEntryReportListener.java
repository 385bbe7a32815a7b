/*
 * Click handler that shares the callback's content together with the "report" and "subject" values
 * from ShareCallback.getValue. A null content value becomes an empty string, and so does a missing
 * value, since getValue is called once for the null test and again for the value.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

final class ShareEntryReportListener implements View.OnClickListener {
    final ShareEntryEditActivity.ShareCallback callback;

    ShareEntryReportListener(ShareEntryEditActivity.ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(final View view) {
        ShareEntryEditActivity.shareEntry(callback.activity, callback.content != null ? callback.content.toString() : "",
                ShareEntryEditActivity.ShareCallback.getValue("report") == null ? "" : ShareEntryEditActivity.ShareCallback.getValue("report"),
                ShareEntryEditActivity.ShareCallback.getValue("subject") == null ? "" : ShareEntryEditActivity.ShareCallback.getValue("subject"));
    }

}
