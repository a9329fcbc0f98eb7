/*
 * Finds the back icon, connecting label and progress bar in the given root view and assigns them
 * to FetchDataActivity's public fields, failing if any id is missing or has another view type.
 */
package com.brivetor.app.xtv.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.x.iptv.mytvonline2.R;

import butterknife.internal.Utils;

public class FetchDataActivity_ViewBinding implements Unbinder {
  public FetchDataActivity_ViewBinding(FetchDataActivity target, View source) {
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.text_connecting_to = Utils.findRequiredViewAsType(source, R.id.text_connecting_to, "field 'text_connecting_to'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  /**
   * Nothing is cleared, so the fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
