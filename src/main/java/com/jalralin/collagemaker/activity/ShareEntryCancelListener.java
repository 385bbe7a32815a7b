package com.jalralin.collagemaker.activity;

import android.content.DialogInterface;

final class ShareEntryCancelListener implements DialogInterface.OnCancelListener {
    final ShareEntryEditActivity.ShareCallback outer;

    ShareEntryCancelListener(ShareEntryEditActivity.ShareCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        // Cancelling shares the same way as a plain click: null content becomes empty, and report
        // and subject are empty.
        ShareEntryEditActivity.shareEntry(outer.activity, outer.content != null ? outer.content.toString() : "", "",
                "");
    }
}
