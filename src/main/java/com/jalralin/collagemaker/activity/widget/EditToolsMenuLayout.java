package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.event.MenuEvent;
import com.jalralin.collagemaker.utils.ActionDispatcher;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

/**
 * Bottom tool menu of the image editor. A tap on a tool is sent as a MenuEvent with the tool's
 * menu id: 1 ratio, 2 layout, 3 filter, 4 background, 5 sticker, 6 text, 7 doodle, 8 frame,
 * 9 rotate and zoom, 10 add photos, 11 adjust. Menu 1 is the collage menu; menu 7 is the one of a
 * single photo, with the frame tool instead of the layout tool.
 */
public class EditToolsMenuLayout extends LinearLayout implements View.OnClickListener {
    private static final int[] TOOL_IDS = {R.id.btn_tool_layout, R.id.btn_tool_ratio, R.id.btn_tool_background,
            R.id.btn_tool_filter, R.id.btn_tool_adjust, R.id.btn_tool_sticker, R.id.btn_tool_text,
            R.id.btn_tool_doodle, R.id.btn_tool_frame, R.id.btn_tool_edit, R.id.btn_tool_add};
    private static final int[] MENU_IDS = {2, 1, 4, 3, 11, 5, 6, 7, 8, 9, 10};

    private View layoutButton;
    private View frameButton;
    private View addButton;
    private boolean toolsEnabled = true;
    private boolean addEnabled = true;

    public EditToolsMenuLayout(Context context) {
        super(context);
        initViews(context);
    }

    public EditToolsMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.edit_tools_menu_layout, this);
        for (int i = 0; i < TOOL_IDS.length; i++) {
            View tool = findViewById(TOOL_IDS[i]);
            tool.setTag(MENU_IDS[i]);
            tool.setOnClickListener(this);
        }
        layoutButton = findViewById(R.id.btn_tool_layout);
        frameButton = findViewById(R.id.btn_tool_frame);
        addButton = findViewById(R.id.btn_tool_add);
        showMenu(1);
    }

    @Override
    public void onClick(View v) {
        if (!toolsEnabled || !(v.getTag() instanceof Integer)) {
            return;
        }
        int menuId = (Integer) v.getTag();
        MenuEvent event = new MenuEvent(menuId);
        // The text panel opens on the keyboard input.
        if (menuId == 6) {
            event.setExtra(1);
        }
        Logger.log("EditToolsMenuLayout", "menu clicked: " + menuId);
        ActionDispatcher.getInstance().dispatch(getContext(), event);
    }

    /**
     * 7 shows the single-photo menu, any other type the collage menu.
     */
    public void showMenu(int type) {
        ViewUtils.setVisible(layoutButton, type != 7);
        ViewUtils.setVisible(frameButton, type == 7);
    }

    /**
     * While disabled (the picture is loading) taps on the tools are ignored.
     */
    public void setToolsEnabled(boolean enabled) {
        toolsEnabled = enabled;
        for (int id : TOOL_IDS) {
            View tool = findViewById(id);
            tool.setEnabled(enabled);
            tool.setAlpha(enabled ? 1.0f : 0.4f);
        }
        setAddEnabled(addEnabled);
    }

    /**
     * More photos can be added only below the most a collage holds.
     */
    public void setAddEnabled(boolean enabled) {
        addEnabled = enabled;
        addButton.setEnabled(enabled && toolsEnabled);
        addButton.setAlpha(enabled && toolsEnabled ? 1.0f : 0.4f);
    }

    public void setMenuVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
