package com.jalralin.collagemaker.activity;

import android.view.View;

final class ShareEntryClickListener implements View.OnClickListener {
    final ShareEntryEditActivity.ShareCallback outer;

    ShareEntryClickListener(ShareEntryEditActivity.ShareCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(final View view) {
        // A null content is sent as an empty string. Report and subject are always empty here.
        ShareEntryEditActivity.shareEntry(outer.activity, outer.content != null ? outer.content.toString() : "", "",
                "");
    }
}
