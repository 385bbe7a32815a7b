/*
 * Edits one TextItem at a time. startEditing takes the selected text or makes a new one, selects
 * it and loads its words into the input line, and textWatcher then writes every change back to the
 * item and requests a redraw. The tab buttons switch between the input line with its keyboard and
 * the two child panels, which report back through updateTextItem and onSnapModeChanged. The
 * textItem and editing fields are the shared state. finishEditing clears both, and onDestroyView
 * calls it, so removing the panel by any path ends the edit.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalralin.baseutils.log.FontUtils;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.adapter.FontPairList;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.view.MvpView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.presenter.base.MvpPresenter;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

/**
 * The text panel. It edits the selected text, or a new one when no text is selected: the words
 * are typed in the screen's input line, the font comes from the TextFontPanel tab and the snap
 * from the TextSnapPanel tab (both child panels, tagged with their class names). Apply, or
 * closing the panel, ends the edit; a text left empty is removed. The argument
 * "STORE_AUTOSHOW_NAME" names a store font to give the text.
 */
public class ImageTextFragment extends ImageBaseFragment implements MvpView, View.OnClickListener {
    private View mBtnKeyboard;
    private View mBtnFont;
    private View mBtnSnap;
    private TextItem textItem;
    private boolean editing;
    /**
     * Writes the typed words into the edited item. It is detached while the input line is loaded
     * and when the edit ends, so those changes are not taken as typing.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only a real change marks the collage as edited, so the same text set again does
            // nothing.
            if (textItem != null && !TextUtils.equals(textItem.getText(), s)) {
                textItem.setText(s.toString());
                ItemUtils.setEdited(true);
                requestRender(1);
            }
        }
    };

    @Override
    protected final BasePresenter createPresenter() {
        return new MvpPresenter();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_text_layout;
    }

    @Override
    protected final String getFragmentName() {
        return "ImageTextFragment";
    }

    @Override
    protected final Rect calculateMaxDisplaySize(int width, int height) {
        // Leaves the panel's 200dp at the bottom.
        return new Rect(0, 0, width, height - DimenUtils.dpToPx(mContext, 200.0f));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A clickable root consumes touches so they do not reach the views below the panel.
        view.setClickable(true);
        mBtnKeyboard = view.findViewById(R.id.btn_text_keyboard);
        mBtnFont = view.findViewById(R.id.btn_text_font);
        mBtnSnap = view.findViewById(R.id.btn_text_snap);
        mBtnKeyboard.setOnClickListener(this);
        mBtnFont.setOnClickListener(this);
        mBtnSnap.setOnClickListener(this);
        view.findViewById(R.id.btn_apply).setOnClickListener(this);
        // The edit starts before the store font is read, because applyStoreFont writes to
        // textItem.
        startEditing();

        String storeFont = getArguments() != null ? getArguments().getString("STORE_AUTOSHOW_NAME") : null;
        if (storeFont != null) {
            // The key is removed once used, so a later onViewCreated with the same arguments does
            // not apply the font again.
            getArguments().remove("STORE_AUTOSHOW_NAME");
            applyStoreFont(storeFont);
        }
        showKeyboardTab();
    }

    /**
     * Edits the selected text, or adds a new one in the font and snap chosen last.
     */
    void startEditing() {
        TextItem selected = ItemUtils.getSelectedTextItem();
        if (selected == null) {
            // A new text takes the font key saved under KEY_TEXT_FONT, if one is set. It also
            // takes the stick mode saved under TextStickMode, which is 2 when none was saved.
            selected = new TextItem();
            String fontKey = AppPreferences.getStringPreference(mContext, "KEY_TEXT_FONT");
            if (!TextUtils.isEmpty(fontKey)) {
                selected.setTypeface(FontUtils.getTypeface(mContext, fontKey));
                selected.setFontName(fontKey);
            }
            ItemManager.getInstance().addItem(selected);
            selected.setStickMode(AppPreferences.getPreferences(mContext).getInt("TextStickMode", 2));
            selected.updateStickPosition();
        }
        ItemUtils.selectItem(selected);
        textItem = selected;
        editing = true;
        // While typing, the text shows its caret and its handles.
        setItemViewInteractive(true);
        if (mEditText != null) {
            // The watcher is removed while the item's own text is loaded and added back after, so
            // loading does not count as an edit.
            mEditText.removeTextChangedListener(textWatcher);
            mEditText.setText(textItem.getText());
            // The caret goes after the last character; for "Hello" the selection is 5.
            mEditText.setSelection(mEditText.getText().length());
            mEditText.addTextChangedListener(textWatcher);
        }
        refreshEditLayout();
    }

    private void applyStoreFont(String fontId) {
        // Each pair maps a store font id (first) to a font key (second). The first match is saved
        // as the text font and given to the text. An id with no match changes nothing.
        for (Pair<String, String> pair : FontPairList.reload()) {
            if (TextUtils.equals(pair.first, fontId)) {
                String fontKey = pair.second;
                AppPreferences.setTextFontKey(mContext, fontKey);
                textItem.setTypeface(FontUtils.getTypeface(mContext, fontKey));
                textItem.setFontName(fontKey);
                updateTextItem(textItem);
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_text_keyboard) {
            showKeyboardTab();
        } else if (id == R.id.btn_text_font) {
            showChildTab(TextFontPanel.class);
        } else if (id == R.id.btn_text_snap) {
            showChildTab(TextSnapPanel.class);
        } else if (id == R.id.btn_apply) {
            // The edit is ended in onDestroyView rather than here.
            FragmentFactory.removeFragment(mActivity, ImageTextFragment.class);
        }
    }

    void showKeyboardTab() {
        selectTabButton(mBtnKeyboard);
        showChildPanel(null);
        // Hiding the child panels first leaves only the input line showing. It gets focus before
        // the keyboard is asked for, because showSoftInput acts on the focused view.
        ViewUtils.setVisible(mEditTextLayout, true);
        if (mEditText != null) {
            mEditText.requestFocus();
            setKeyboardVisible(true);
        }
    }

    private void showChildTab(Class cls) {
        // Any class other than TextFontPanel lights the snap button.
        selectTabButton(cls == TextFontPanel.class ? mBtnFont : mBtnSnap);
        setKeyboardVisible(false);
        ViewUtils.setVisible(mEditTextLayout, false);
        showChildPanel(cls);
    }

    private void selectTabButton(View button) {
        // When one of the three buttons is passed, exactly that one ends up selected.
        mBtnKeyboard.setSelected(button == mBtnKeyboard);
        mBtnFont.setSelected(button == mBtnFont);
        mBtnSnap.setSelected(button == mBtnSnap);
    }

    /**
     * Shows the child panel of the given class and hides the other; null hides both.
     */
    private void showChildPanel(Class shown) {
        FragmentFactory.showChild(this, R.id.text_child_container, shown, null,
                TextFontPanel.class, TextSnapPanel.class);
        if (shown == TextSnapPanel.class) {
            TextSnapPanel snapPanel = (TextSnapPanel) FragmentFactory.findChildFragment(getChildFragmentManager(), TextSnapPanel.class);
            // Only a switch that differs is set: an unchanged one would not fire its listener.
            if (snapPanel != null && snapPanel.mSwitchSnap != null && textItem != null
                    && snapPanel.mSwitchSnap.isChecked() != textItem.isSnapOn()) {
                snapPanel.refreshSnapSwitch(textItem);
            }
        }
    }

    private void setKeyboardVisible(boolean visible) {
        InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without the input service or an input line, the call does nothing.
        if (manager == null || mEditText == null) {
            return;
        }
        if (visible) {
            manager.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            manager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * The text took a new font.
     */
    public void updateTextItem(TextItem item) {
        // A null item still marks the collage as edited and redraws.
        if (item != null) {
            item.markChanged(true);
        }
        ItemUtils.setEdited(true);
        requestRender(1);
    }

    /**
     * The snap of the text was switched.
     */
    public void onSnapModeChanged() {
        ItemUtils.setEdited(true);
        requestRender(1);
    }

    /**
     * Ends the edit: the input line and keyboard go, and an empty text is removed.
     */
    void finishEditing() {
        // A repeated call returns at once, so the teardown below runs once per edit.
        if (!editing) {
            return;
        }
        editing = false;
        if (mEditText != null) {
            // The watcher goes first, so later changes to the input line no longer reach the item.
            mEditText.removeTextChangedListener(textWatcher);
            setKeyboardVisible(false);
        }
        ViewUtils.setVisible(mEditTextLayout, false);
        setItemViewInteractive(false);
        ItemManager.getInstance().commitTextEdit();
        textItem = null;
        Logger.log("TesterLog-Text", "text edit finished");
    }

    @Override
    public void onDestroyView() {
        // The edit ends before the base teardown, while the input line still exists, and the edit
        // layout is refreshed after it.
        finishEditing();
        super.onDestroyView();
        refreshEditLayout();
    }
}
