/*
 * Shows the fonts of FontPairList in a horizontal list and keeps the row of the edited text's font
 * highlighted. FontAdapter holds its own copy of the pairs and the selected position.
 * refreshSelection sets that position from the current TextItem's font name whenever the view is
 * made or the panel is shown again. Taps are handled by fontClickListener, and selectFont reloads
 * the list and replays a tap on the downloaded font's row, so both paths choose a font the same
 * way.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralin.baseutils.log.FontUtils;
import com.jalralin.collagemaker.activity.adapter.FontPairList;
import com.jalralin.collagemaker.activity.fragment.panel.BaseMvpPanel;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.presenter.base.MvpPresenter;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The font list of the text panel, a child of ImageTextFragment: every row is written in its own
 * font, and a tap gives that font to the text being edited. The store button opens the font store;
 * a font downloaded there comes back through selectFont.
 */
public class TextFontPanel extends BaseMvpPanel {
    RecyclerView mRecyclerView;
    FontAdapter fontAdapter;
    private FontItemClickListener fontClickListener;

    @Override
    protected final int getLayoutResId() {
        return R.layout.fragment_text_font_layout;
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new MvpPresenter<>();
    }

    @Override
    protected final String getLogTag() {
        return "TextFontPanel";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows run left to right in one scrolling line.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        fontAdapter = new FontAdapter(FontPairList.reload());
        mRecyclerView.setAdapter(fontAdapter);
        fontClickListener = new FontItemClickListener(this, mRecyclerView);
        view.findViewById(R.id.btn_font_store).setOnClickListener(new StoreOpenClickListener(this));
        // The first highlight is set only once the adapter exists.
        refreshSelection();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden panels are shown again rather than rebuilt, so the highlight is refreshed each
        // time this one reappears. Before the view exists there is no adapter to refresh.
        if (!hidden && fontAdapter != null) {
            refreshSelection();
        }
    }

    /**
     * Marks the font of the text being edited.
     */
    private void refreshSelection() {
        TextItem item = ItemManager.getInstance().getCurrentTextItem();
        String fontName = item != null ? item.getFontName() : null;
        // With no text or no font name, the lookup is for the empty string. A position that
        // matches no row, such as -1, leaves every row unmarked.
        fontAdapter.setSelectedPosition(FontPairList.indexOf(fontName == null ? "" : fontName));
    }

    /**
     * After a pick the text input comes back.
     */
    void hideFontPanel() {
        Fragment parent = getParentFragment();
        if (parent instanceof ImageTextFragment) {
            ((ImageTextFragment) parent).showKeyboardTab();
        }
    }

    /**
     * Gives a font downloaded from the store to the text being edited, as a tap on its row would.
     */
    public void selectFont(String fontPath) {
        if (TextUtils.isEmpty(fontPath) || fontAdapter == null) {
            return;
        }
        // The list is reloaded first so that a font just downloaded has a row, and its position is
        // looked up in that new list.
        fontAdapter.setItems(FontPairList.reload());
        int position = FontPairList.indexOf(fontPath);
        if (position >= 0) {
            // A null view stands in for the tapped row. A negative position means the font was not
            // found, and then nothing is chosen or scrolled.
            fontClickListener.onItemClick(null, position);
            mRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * One row per font, written in that font; the selected one is blue.
     */
    final class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Pair<String, String>> items = new ArrayList<>();
        /**
         * -1 marks no row.
         */
        private int selectedPosition = -1;

        FontAdapter(List<Pair<String, String>> items) {
            // The pairs are copied into this adapter's own list, so later changes to the given
            // list do not alter the rows until setItems is called.
            this.items.addAll(items);
        }

        void setItems(List<Pair<String, String>> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        void setSelectedPosition(int position) {
            // The whole list is rebound, so both the old and the new selected row redraw.
            selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font_layout, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Pair<String, String> pair = items.get(position);
            TextView textView = (TextView) holder.itemView.findViewById(R.id.font_name);
            // The row shows the pair's first value, drawn in the typeface loaded from its second.
            textView.setText(pair.first);
            textView.setTypeface(FontUtils.getTypeface(context, pair.second));
            textView.setTextColor(position == selectedPosition ? Color.parseColor("#487BF9") : Color.parseColor("#484848"));
            // The selected state is set along with the colour, for row backgrounds that react to
            // it.
            holder.itemView.setSelected(position == selectedPosition);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
