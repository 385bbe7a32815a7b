package com.jalralin.collagemaker.activity;

import android.os.Bundle;
import android.view.View;

import cc.promote.mobvista.AppWallLauncher;

import com.smartapp.photoeditor.collagemaker.R;

/**
 * The gift button's app wall. The ad network has no wall to show here, so the screen says so and
 * its button closes it.
 */
public class FunnyAdActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_funny_ad);
    AppWallLauncher.open(this);
    findViewById(R.id.btn_funny_ad_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }
}
