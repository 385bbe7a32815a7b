package com.jalralin.collagemaker.activity;

import android.content.DialogInterface;

final class ShareEntryDismissListener implements DialogInterface.OnDismissListener {
    final ShareEntryEditActivity.ShareCallback outer;

    ShareEntryDismissListener(ShareEntryEditActivity.ShareCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // This runs on every dismissal, however the dialog closed. A null content is passed as an
        // empty string.
        ShareEntryEditActivity.shareEntry(outer.activity, outer.content != null ? outer.content.toString() : "", "",
                "");
    }
}
