/*
 * Runs on each Timer tick and posts a new PlaybackProgressTask to MainActivity.mainHandler.
 */
package com.zalranor.bww_android;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
    @Override
    public void run() {
        MainActivity.mainHandler.post(new PlaybackProgressTask(this));
    }
}
