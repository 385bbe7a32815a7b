/*
 * Applies the tapped font to the text item currently selected in ItemManager. The position picks a
 * Pair from FontPairList, and its second value is the font key. That key is saved to
 * AppPreferences together with the position, turned into a Typeface and stored on the item. The
 * item is then passed to a parent ImageTextFragment through updateTextItem, and the font panel is
 * hidden.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;

import com.jalralin.baseutils.log.FontUtils;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;
import com.jalralin.collagemaker.utils.ItemClickAdapter;

final class FontItemClickListener extends ItemClickAdapter {
    final TextFontPanel fontPanel;

    FontItemClickListener(TextFontPanel textFontPanel, RecyclerView recyclerView) {
        super(recyclerView);
        this.fontPanel = textFontPanel;
    }

    @Override
    public final void onBindItemView(RecyclerView.ViewHolder holder, int position) {
        TextItem item = ItemManager.getInstance().getCurrentTextItem();
        Pair fontpair = com.jalralin.collagemaker.activity.adapter.FontPairList.getPair(position);
        // With no current text item, or no pair for this position, nothing happens: the selection
        // highlight, preferences and panel all stay as they were.
        if (item != null && fontpair != null) {
            this.fontPanel.fontAdapter.setSelectedPosition(position);
            AppPreferences.setSelectFontPosition(this.fontPanel.context, position);
            AppPreferences.setTextFontKey(this.fontPanel.context, (String) fontpair.second);
            item.setTypeface(FontUtils.getTypeface(this.fontPanel.context, (String) fontpair.second));
            item.setFontName((String) fontpair.second);
            Fragment fragment = this.fontPanel.getParentFragment();
            // Only a parent of type ImageTextFragment is notified; under any other parent the item
            // still changes but no update call is made.
            if (fragment != null && (fragment instanceof ImageTextFragment)) {
                ((ImageTextFragment) fragment).updateTextItem(item);
            }
            this.fontPanel.hideFontPanel();
        }
    }
}
