package com.zalranor.bww_android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Starts the app as Android does, hands the page bridge each command of -Dcommands (separated by
 * ";") and prints what the app loads into its page. Run: mvn -q test -Dtest=StartApp -Dcommands=...
 */
public class StartApp extends AppTestBase {

    @Test
    public void run() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.SPLASH_DELAY));
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        print();
        for (String command : System.getProperty("commands", "").split(";")) {
            if (!command.isEmpty()) {
                System.out.println("> " + command);
                send(command);
                idle();
                print();
            }
        }
    }

    private static void print() {
        for (String url : RecordingWebView.loaded) {
            System.out.println("  " + url);
        }
        RecordingWebView.loaded.clear();
    }
}
