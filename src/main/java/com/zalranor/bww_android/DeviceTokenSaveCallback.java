/*
 * After a Parse save completes, reruns the app's background setup when the device is above Android
 * 8.1 and the current installation still has no deviceToken; the save's exception is not checked.
 */
package com.zalranor.bww_android;

import android.os.Build;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

class DeviceTokenSaveCallback implements SaveCallback {
  final App app;

  DeviceTokenSaveCallback(App app) {
    this.app = app;
  }

  @Override
  public void done(ParseException e) {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && ParseInstallation.getCurrentInstallation().get("deviceToken") == null) {
      app.runBackgroundSetup();
    }
  }
}
