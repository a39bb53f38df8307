/*
 * Registers with Google Cloud Messaging for a push token and passes any non-null token to the
 * app's sendDeviceToken. register blocks on the network, so it must run off the main thread. Any
 * failure is printed and swallowed, and no token is sent.
 */
package com.zalranor.bww_android;

import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class TokenFetchRunnable implements Runnable {
  final App app;

  TokenFetchRunnable(App app) {
    this.app = app;
  }

  @Override
  public void run() {
    String senderID = "YOUR_SENDER_ID";
    GoogleCloudMessaging messaging = GoogleCloudMessaging.getInstance(app.getApplicationContext());
    try {
      String token = messaging.register(senderID);
      Log.d("", "");
      if (token != null) {
        app.sendDeviceToken(token);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
