/*
 * A click listener that finishes the share-plan activity; that activity attaches it to its back
 * text view.
 */
package com.zalranor.bww_android;

import android.view.View;

class SharePlanCloseListener implements View.OnClickListener {
  final SharePlanNativeViewActivity activity;

  SharePlanCloseListener(SharePlanNativeViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
