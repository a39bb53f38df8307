/*
 * Sets up the Parse client once per process from the app ID and server URL in string resources,
 * then saves this device's installation record in the background. A device token can be sent on to
 * the cloud function setDeviceToken together with this installation's ID; each result goes to a
 * callback holding this App. The token fetch runs on its own thread so that the caller is not
 * blocked.
 */
package com.zalranor.bww_android;

import android.app.Application;

import com.parse.Parse;
import com.parse.ParseCloud;
import com.parse.ParseInstallation;

import java.util.HashMap;

/**
 * Connects to the Parse server that the string resources name and registers this installation.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());
        ParseInstallation.getCurrentInstallation().saveInBackground(new DeviceTokenSaveCallback(this));
    }

    void runBackgroundSetup() {
        new Thread(new TokenFetchRunnable(this)).start();
    }

    void sendDeviceToken(String token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceToken", token);
        params.put("installationId", ParseInstallation.getCurrentInstallation().getInstallationId());
        ParseCloud.callFunctionInBackground("setDeviceToken", params, new DeviceTokenCallback(this));
    }
}
