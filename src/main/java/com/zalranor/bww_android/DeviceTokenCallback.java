/*
 * Handles the result of a Parse cloud-function call and logs success only when the exception is
 * null; the returned string and any failure are ignored.
 */
package com.zalranor.bww_android;

import android.util.Log;

import com.parse.FunctionCallback;
import com.parse.ParseException;

class DeviceTokenCallback implements FunctionCallback<String> {
  final App app;

  DeviceTokenCallback(App app) {
    this.app = app;
  }

  @Override
  public void done(String s, ParseException e) {
    if (e == null) {
      Log.v("1020", "SETTING DEVICE TOKEN OK");
    }
  }
}
