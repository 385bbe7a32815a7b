package com.jalralin.collagemaker.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalralin.baseutils.log.Logger;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets the user edit a text before it is shared. The intent brings the text ("content") and,
 * for a report, the address to send it to ("report") and its subject ("subject"); the report
 * button shows only when there is an address.
 */
public class ShareEntryEditActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_share_entry_edit);
    Intent intent = getIntent();
    EditText editText = (EditText) findViewById(R.id.share_entry_content);
    editText.setText(intent.getStringExtra("content"));
    String report = intent.getStringExtra("report");
    // The listeners read the text being edited when they are tapped.
    ShareCallback callback = new ShareCallback(this, editText.getText(), report,
        intent.getStringExtra("subject"));
    findViewById(R.id.btn_share_entry).setOnClickListener(new ShareEntryClickListener(callback));
    if (!TextUtils.isEmpty(report)) {
      View reportButton = findViewById(R.id.btn_share_entry_report);
      reportButton.setVisibility(View.VISIBLE);
      reportButton.setOnClickListener(new ShareEntryReportListener(callback));
    }
  }

  /**
   * Opens the share chooser with the text, as a mail to report when there is an address, and
   * closes the editor.
   */
  static void shareEntry(Activity activity, String content, String report, String subject) {
    Intent send = new Intent(Intent.ACTION_SEND);
    if (TextUtils.isEmpty(report)) {
      send.setType("text/plain");
    } else {
      send.setType("message/rfc822");
      send.putExtra(Intent.EXTRA_EMAIL, new String[]{report});
    }
    if (!TextUtils.isEmpty(subject)) {
      send.putExtra(Intent.EXTRA_SUBJECT, subject);
    }
    send.putExtra(Intent.EXTRA_TEXT, content);
    try {
      activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_entry_chooser)));
    } catch (ActivityNotFoundException e) {
      Logger.warn("ShareEntryEditActivity", "no app can share the text");
    }
    activity.finish();
  }

  /**
   * What the share listeners send: the screen, its text, and the report address and subject.
   */
  static final class ShareCallback {
    private static final Map<String, String> VALUES = new HashMap<>();
    final Activity activity;
    final CharSequence content;

    ShareCallback(Activity activity, CharSequence content, String report, String subject) {
      this.activity = activity;
      this.content = content;
      VALUES.put("report", report);
      VALUES.put("subject", subject);
    }

    static String getValue(String key) {
      return VALUES.get(key);
    }
  }
}
