package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.utils.LanguageUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.List;

/**
 * The rows of the settings list. Each row has a type, which the settings screen acts on when it is
 * tapped (1 language, 3 save folder, 6 feedback, 7 share, 8 rate, 17 and 18 sign out), a title and
 * a detail line that shows the current value, where the row has one.
 */
public class SettingItemAdapter extends BaseAdapter {
  private final Context context;
  private final List<SettingItem> items;

  public SettingItemAdapter(Context context, List<SettingItem> items) {
    this.context = context;
    this.items = items;
    for (SettingItem item : items) {
      item.detail = getDetail(item.type);
    }
  }

  public int getItemType(int position) {
    return items.get(position).type;
  }

  /**
   * Reads the row's current value again and redraws the list.
   */
  public void refreshItem(SettingItem item) {
    if (item != null) {
      item.detail = getDetail(item.type);
    }
    notifyDataSetChanged();
  }

  private String getDetail(int type) {
    switch (type) {
      case 1:
        return LanguageUtils.getLanguageName(context);
      case 3:
        return AppPreferences.getSavePath(context);
      default:
        return null;
    }
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public SettingItem getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      view = LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false);
      ViewUtils.applyFont(context, (TextView) view.findViewById(R.id.setting_title));
    }
    SettingItem item = items.get(position);
    TextView title = (TextView) view.findViewById(R.id.setting_title);
    TextView detail = (TextView) view.findViewById(R.id.setting_detail);
    title.setText(item.titleRes);
    detail.setText(item.detail);
    detail.setVisibility(TextUtils.isEmpty(item.detail) ? View.GONE : View.VISIBLE);
    return view;
  }

  /**
   * One row: its type and title, and the detail the adapter fills in.
   */
  public static final class SettingItem {
    public final int type;
    public final int titleRes;
    public String detail;

    public SettingItem(int type, int titleRes) {
      this.type = type;
      this.titleRes = titleRes;
    }
  }
}
