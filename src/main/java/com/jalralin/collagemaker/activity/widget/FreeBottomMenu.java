/*
 * Bottom toolbar for the free-layout editor: inflates a row of tool buttons, shows optional
 * new-item badges from saved preferences, and sizes every button to an equal share of the screen
 * width. Each tap becomes a MenuEvent carrying a numeric menu type, which goes through the shared
 * ActionDispatcher instead of a callback. Crop, ratio and doodle are hidden at startup, so only
 * the remaining buttons count toward the width split. The badges for sticker and background are
 * cleared and persisted on their first tap.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalralin.baseutils.log.FontUtils;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.event.MenuEvent;
import com.jalralin.collagemaker.utils.ActionDispatcher;
import com.jalralin.collagemaker.utils.EventTracker;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FreeBottomMenu extends LinearLayout implements View.OnClickListener {
  private LinearLayout bgButton;
  private LinearLayout cropButton;
  private LinearLayout filterButton;
  private LinearLayout stickerButton;
  private LinearLayout textButton;
  private LinearLayout doodleButton;

  private Context context;
  private LinearLayout addButton;
  private LinearLayout borderButton;
  private AppCompatImageView addIcon;
  private AppCompatImageView filterIcon;
  private LinearLayout ratioButton;
  private ViewGroup buttonLayout;

  /**
   * Badge images over the sticker and background buttons; their starting visibility comes from
   * AppPreferences, and onClick clears them.
   */
  private AppCompatImageView stickerNewMark;
  private AppCompatImageView bgNewMark;

  public FreeBottomMenu(Context context) {
    super(context);
    initViews(context);
  }

  public FreeBottomMenu(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public FreeBottomMenu(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews(context);
  }

  private void initViews(Context context) {
    this.context = context;
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.free_tools_menu_layout, this);
    buttonLayout = (ViewGroup) findViewById(R.id.btn_layout);
    bgButton = (LinearLayout) findViewById(R.id.btn_bg);
    stickerButton = (LinearLayout) findViewById(R.id.btn_sticker);
    filterButton = (LinearLayout) findViewById(R.id.btn_filter);
    textButton = (LinearLayout) findViewById(R.id.btn_text);
    doodleButton = (LinearLayout) findViewById(R.id.btn_doodle);
    cropButton = (LinearLayout) findViewById(R.id.btn_crop);
    addButton = (LinearLayout) this.findViewById(R.id.btn_add);
    borderButton = (LinearLayout) this.findViewById(R.id.btn_border);
    ratioButton = (LinearLayout) this.findViewById(R.id.btn_ratio);
    addIcon = (AppCompatImageView) this.findViewById(R.id.iv_add);
    filterIcon = (AppCompatImageView) this.findViewById(R.id.iv_filter);
    stickerNewMark = (AppCompatImageView) findViewById(R.id.new_mark_sticker);
    bgNewMark = (AppCompatImageView) findViewById(R.id.new_mark_background);

    // The badge state is read once here, so a preference changed elsewhere shows only after the
    // menu is inflated again.
    ViewUtils.setVisible(stickerNewMark, AppPreferences.isStickerNewMarkEnabled(context));
    ViewUtils.setVisible(bgNewMark, AppPreferences.isBgNewMarkEnabled(context));

    bgButton.setOnClickListener(this);
    stickerButton.setOnClickListener(this);
    filterButton.setOnClickListener(this);
    textButton.setOnClickListener(this);
    doodleButton.setOnClickListener(this);
    cropButton.setOnClickListener(this);
    addButton.setOnClickListener(this);
    borderButton.setOnClickListener(this);
    ratioButton.setOnClickListener(this);
    //set font
    TextView stickerText = (TextView) findViewById(R.id.tv_sticker);
    TextView bgText = (TextView) findViewById(R.id.tv_bg);
    TextView filterText = (TextView) findViewById(R.id.tv_filter);
    TextView textText = (TextView) findViewById(R.id.tv_text);
    TextView doodleText = (TextView) findViewById(R.id.tv_doodle);
    TextView cropText = (TextView) findViewById(R.id.tv_crop);
    TextView addText = (TextView) this.findViewById(R.id.tv_add);
    TextView borderText = (TextView) this.findViewById(R.id.tv_border);
    TextView ratioText = (TextView) this.findViewById(R.id.tv_ratio);

    DimenUtils.styleTextView(stickerText, getContext());
    DimenUtils.styleTextView(bgText, getContext());
    DimenUtils.styleTextView(filterText, getContext());
    DimenUtils.styleTextView(textText, getContext());
    DimenUtils.styleTextView(doodleText, getContext());
    DimenUtils.styleTextView(cropText, getContext());
    DimenUtils.styleTextView(addText, getContext());
    DimenUtils.styleTextView(borderText, getContext());
    DimenUtils.styleTextView(ratioText, getContext());
    stickerText.setTypeface(FontUtils.getTypeface(getContext(), "Roboto-Medium.ttf"));
    filterText.setTypeface(FontUtils.getTypeface(getContext(), "Roboto-Medium.ttf"));
    textText.setTypeface(FontUtils.getTypeface(getContext(), "Roboto-Medium.ttf"));
    doodleText.setTypeface(FontUtils.getTypeface(getContext(), "Roboto-Medium.ttf"));
    cropText.setTypeface(FontUtils.getTypeface(getContext(), "Roboto-Medium.ttf"));
    bgText.setTypeface(FontUtils.getTypeface(getContext(), "Roboto-Medium.ttf"));
    addText.setTypeface(FontUtils.getTypeface(getContext(), "Roboto-Medium.ttf"));
    borderText.setTypeface(FontUtils.getTypeface(getContext(), "Roboto-Medium.ttf"));
    ratioText.setTypeface(FontUtils.getTypeface(getContext(), "Roboto-Medium.ttf"));

    // These buttons are hidden before the count below, so they take no share of the width; showing
    // one later leaves the sizes computed here.
    ViewUtils.setVisible(this.cropButton, false);
    ViewUtils.setVisible(ratioButton, false);
    ViewUtils.setVisible(doodleButton, false);

    // Field initializers run before any constructor body, so menuItems is already an empty list
    // when this runs from a constructor.
    menuItems.addAll(Arrays.asList(bgButton, cropButton, filterButton, stickerButton, textButton, doodleButton,
            addButton, borderButton, ratioButton));

    // Spread the visible items over the screen width, about 70dp per item
    List<View> items = menuItems;
    int screenWidth = DimenUtils.getScreenWidth(context);
    int menuCount = 0;
    for (View v : items) {
      // Counts only VISIBLE items; with crop, ratio and doodle hidden, six of the nine buttons
      // count.
      menuCount = (v.getVisibility() == View.VISIBLE) ? (menuCount + 1) : menuCount;
    }
    // Number of roughly 70dp slots that fit across the screen, plus half a slot. For example, with
    // a 1050px screen and 210px per 70dp this gives 5 + 0.5 = 5.5.
    float maxMenuCount = screenWidth / DimenUtils.dpToPx(context, 70.0F) + 0.5f;

    // If every visible item fits, the width is split evenly (5 items on 1050px gives 210px each).
    // Otherwise each item gets screen / slots, so the row runs past the screen edge: 6 items with
    // 5.5 slots gives (int)(1050 / 5.5) = 190px.
    int itemWidth = menuCount < maxMenuCount ? (screenWidth / menuCount) : (int) (screenWidth / maxMenuCount);

    // Hidden items get the same width too, so if one is shown later it matches the others.
    for (View v : items) {
      LayoutParams p = (LayoutParams) v.getLayoutParams();
      p.width = itemWidth;
      v.setLayoutParams(p);
    }
  }

  /**
   * Every button in a fixed order, visible or not; it feeds the width pass in initViews.
   */
  private List<View> menuItems = new ArrayList<>();

  @Override
  public void setClickable(boolean clicked) {
    super.setClickable(clicked);
    bgButton.setClickable(clicked);
    stickerButton.setClickable(clicked);
    filterButton.setClickable(clicked);
    textButton.setClickable(clicked);
    doodleButton.setClickable(clicked);
    cropButton.setClickable(clicked);
    addButton.setClickable(clicked);
    borderButton.setClickable(clicked);
    ratioButton.setClickable(clicked);
  }

  /**
   * Turns the add-photo tool on or off. The icon is tinted dark grey (72,72,72) when enabled and
   * light grey (174,174,174) when disabled, so the state shows even where the drawable has no
   * disabled look.
   */
  public final void setAddEnabled(boolean enable) {
    this.addButton.setEnabled(enable);
    this.addIcon.setEnabled(enable);
    this.addIcon.setColorFilter(enable ? Color.rgb(72, 72, 72) : Color.rgb(174, 174, 174));
  }

  /**
   * Same pattern as setAddEnabled, applied to the filter button and its icon.
   */
  public final void setFilterEnabled(boolean enable) {
    this.filterButton.setEnabled(enable);
    this.filterIcon.setEnabled(enable);
    this.filterIcon.setColorFilter(enable ? Color.rgb(72, 72, 72) : Color.rgb(174, 174, 174));
  }

  @Override
  public void onClick(View v) {
    // If the id matches no case, the event is still dispatched with type -1.
    int menuType = -1;
    switch (v.getId()) {
      case R.id.btn_ratio:
        menuType = 1;
        break;
      case R.id.btn_bg:
        // The visibility check means the preference is cleared only on the first tap after the
        // badge was shown.
        if (ViewUtils.isVisible(bgNewMark)) {
          ViewUtils.setVisible(bgNewMark, false);
          AppPreferences.clearBgNewMark(context);
        }
        menuType = 4;
        Logger.log("TesterLog-Sticker", "点击背景和比例菜单按钮");
        EventTracker.trackEvent(getContext(), "FreeEdit", "Edit", "Background");
        break;
      case R.id.btn_border:
        menuType = 8;
        break;
      case R.id.btn_crop:
        menuType = 9;
        Logger.log("TesterLog-Crop", "点击图片Crop菜单按钮");
        EventTracker.trackEvent(getContext(), "FreeEdit", "Edit", "Crop");
        break;
      case R.id.btn_filter:
        menuType = 3;
        Logger.log("TesterLog-Filter", "点击图片滤镜菜单按钮");
        EventTracker.trackEvent(getContext(), "FreeEdit", "Edit", "Filter");
        break;
      case R.id.btn_sticker:
        if (ViewUtils.isVisible(stickerNewMark)) {
          ViewUtils.setVisible(stickerNewMark, false);
          AppPreferences.clearStickerNewMark(context);
        }
        menuType = 5;
        Logger.log("TesterLog-Sticker", "点击图片贴纸菜单按钮");
        EventTracker.trackEvent(getContext(), "FreeEdit", "Edit", "Sticker");
        break;
      case R.id.btn_add:
        menuType = 10;
        Logger.log("TesterLog-Add Photo", "点击图片Add菜单按钮");
        EventTracker.trackEvent(getContext(), "FreeEdit", "Edit", "AddPhoto");
        break;
      case R.id.btn_text:
        Logger.log("TesterLog-Text", "点击图片Text菜单按钮");
        EventTracker.trackEvent(getContext(), "FreeEdit", "Edit", "Text");
        menuType = 6;
        break;
      case R.id.btn_doodle:
        menuType = 7;
        Logger.log("TesterLog-Doodle", "点击图片Doodle菜单按钮");
        EventTracker.trackEvent(getContext(), "FreeEdit", "Edit", "Doodle");
        break;
      default:
        break;
    }
    MenuEvent menuEvent = new MenuEvent(menuType);
    // The text tool is the only one that sets an extra value (1) on its event.
    if (menuType == 6) {
      menuEvent.setExtra(1);
    }
    ActionDispatcher.getInstance().dispatch(getContext(), menuEvent);
  }
}
