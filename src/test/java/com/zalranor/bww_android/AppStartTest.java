/*
 * Walks the launch path. The splash screen waits out its delay, starts MainActivity and finishes.
 * MainActivity then loads the bundled web page, registers its cpjs JavaScript bridge and asks the
 * page for a silent login.
 */
package com.zalranor.bww_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class AppStartTest extends AppTestBase {

    @Test
    public void splashOpensMainActivityWithThePageAndItsBridge() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, launch).setup();
        // Runs the runnable that the splash posted on the main looper, without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.SPLASH_DELAY));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // Starts MainActivity with the very intent that the splash produced.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals("file:///android_asset/BWW_Web/index.html", RecordingWebView.loaded.get(0));
        assertTrue(shadowOf(MainActivity.webView).getJavascriptInterface("cpjs") instanceof MainActivity.JsBridge);
        assertTrue(pageGot("javascript:DoSilentLogin()"));
    }
}
