package com.zalranor.bww_android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.parse.ParseReset;
import com.zalranor.bww_android.storage.MediaFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** Starts MainActivity as Android does and talks to it through its page bridge. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void clearPage() {
        RecordingWebView.loaded.clear();
        // One process runs every test: the app's statics start as a fresh process has them.
        MainActivity.localFilePath = null;
        MainActivity.useLocalFile = false;
        MainActivity.serviceIntent = null;
        MainActivity.playingId = "";
        MainActivity.currentItemId = "";
        MediaPlayerService.controller = null;
    }

    @After
    public void stopApp() {
        MainActivity.cancelProgressTask();
        ParseReset.destroy();
    }

    MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    void send(String command) {
        ((MainActivity.JsBridge) shadowOf(MainActivity.webView).getJavascriptInterface("cpjs")).homeScreenCall(command);
        idle();
    }

    static boolean pageGot(String script) {
        for (String url : RecordingWebView.loaded) {
            if (url.contains(script)) {
                return true;
            }
        }
        return false;
    }

    /** Media that the platform's player can prepare and play, of that duration. */
    static void media(String source, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** A file in the app's media folder, as a finished download leaves it. */
    File stored(String name) throws Exception {
        File file = MediaFiles.getMediaFile(activity, name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void goOffline() {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
