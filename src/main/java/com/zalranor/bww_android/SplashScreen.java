/*
 * The launcher screen shows its layout, then after SPLASH_DELAY opens MainActivity and finishes
 * itself so that Back does not return here.
 */
package com.zalranor.bww_android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher screen: shows the splash for a moment, then opens MainActivity.
 */
public class SplashScreen extends Activity {
    /**
     * Milliseconds; the start test idles the main looper for exactly this long.
     */
    static final long SPLASH_DELAY = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        new Handler().postDelayed(new SplashRunnable(this), SPLASH_DELAY);
    }

    void finishSplash() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
