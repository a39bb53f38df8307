/*
 * Carries out one text command from the web page by matching keywords in the command string, then
 * drives the shared static MediaPlayer, download queue and WebView held on MainActivity. Most
 * branches split the command on ">>>" and read fields by position, then report back to the page by
 * loading "javascript:" URLs into the WebView. Playback branches follow a common order: cancel the
 * progress task, change the player, start the progress timer, attach the error and completion
 * listeners, and restart MediaPlayerService with "action_play". Download branches add to
 * MainActivity.downloadQueue or prune it by DownloadManager status, and write the whole queue to
 * the "MyPrefs" preferences after each change. Any exception thrown inside run, such as a missing
 * field or an unparsable number, is caught and printed, and the rest of the command is dropped.
 */
package com.zalranor.bww_android;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.zalranor.bww_android.storage.MediaFiles;
import com.parse.ParseInstallation;
import com.parse.ParsePush;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

/**
 * Handles one command sent from the web page; the command's fields are separated by ">>>".
 */
class PlaybackCommandTask implements Runnable {
    /**
     * Bridge whose mainActivity supplies the context, the DownloadManager, the preference objects
     * and the helper methods that most branches call.
     */
    final MainActivity.JsBridge owner;
    /**
     * Raw command text, only read in run. Branches match it with String.contains, so keywords are
     * case-sensitive and can appear anywhere in the text.
     */
    final String command;

    /**
     * Only stores the bridge and the command; nothing is parsed or checked until run is called.
     */
    PlaybackCommandTask(MainActivity.JsBridge bridge, String str) {
        this.owner = bridge;
        this.command = str;
    }

    /**
     * Tests the command against keywords in a fixed order, and the first keyword found picks the
     * branch, so a command holding two keywords is handled only by the earlier test. Case matters:
     * "DeleteUrl" and "deletevideo" are separate branches. The missing-permission lint check is
     * suppressed for the device id read, which the GetDeviceinfo branch guards with its own
     * permission check.
     */
    @Override
    @SuppressLint({"MissingPermission"})
    public void run() {
        // One catch at the end covers every branch, so an index past the end of a split array or a
        // failed parse stops the command quietly after printing the stack trace.
        try {
            // Logs every incoming command, whichever branch it reaches.
            Log.e("MainActivity", "################### HOME_SCREEN ################ " + this.command);
            // Prunes failed or vanished video downloads from the queue. Each VIDEO entry's stored
            // "refid" is looked up in DownloadManager, and the page is told to drop any entry that
            // is removed.
            if (this.command.contains("CheckVideoDownloadStatus")) {
                // With an empty queue there is nothing to check, and the branch returns without
                // touching the page.
                if (MainActivity.downloadQueue.size() > 0) {
                    for (int queStatus = 0; queStatus < MainActivity.downloadQueue.size(); queStatus++) {
                        HashMap<String, String> queItemObj = MainActivity.downloadQueue.get(queStatus);
                        // Entries carry a "DownloadType" of "VIDEO" when the DownloadVideo branch
                        // queued them. Any other type is skipped here and left for the audio
                        // check.
                        if (queItemObj.get("DownloadType").equalsIgnoreCase("VIDEO")) {
                            // The id is stored with Long.toString but parsed as an int here. An id
                            // outside int range throws NumberFormatException, which the outer
                            // catch absorbs, and the scan ends.
                            Cursor c = this.owner.mainActivity.downloadManager.query(new DownloadManager.Query().setFilterById(Integer.parseInt(queItemObj.get("refid"))));
                            // moveToFirst is false when DownloadManager has no row for the id, for
                            // example after the download was removed. That case is handled in the
                            // else below.
                            if (c.moveToFirst()) {
                                int colIdx = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                int status = c.getInt(colIdx);
                                c.close();
                                // Only a failed status removes the entry. Pending, running, paused
                                // and successful downloads stay queued.
                                if (status == DownloadManager.STATUS_FAILED) {
                                    // The page identifies video items by the "title" value stored
                                    // when the download was queued. Surrounding spaces are trimmed
                                    // off.
                                    MainActivity.webView.loadUrl("javascript:removeVideoItemFromTempArray('" + queItemObj.get("title").trim() + "');");
                                    // Removes at the current index, then steps the index back, so
                                    // the loop's increment returns to the same slot, which now
                                    // holds the next entry. Example: with queue [A, B, C] and A
                                    // failed at index 0, remove(0) runs, the index becomes -1,
                                    // then ++ makes it 0, and B is checked next.
                                    MainActivity.downloadQueue.remove(queStatus--);
                                    // The preferences and the editor are fetched again into the
                                    // activity's fields before every write, so each save uses a
                                    // fresh editor.
                                    this.owner.mainActivity.downloadPrefs = this.owner.mainActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                    this.owner.mainActivity.prefsEditor = this.owner.mainActivity.downloadPrefs.edit();
                                    try {
                                        // Stores the whole remaining queue as one serialized
                                        // string under "DownloadQueue". If serialize throws,
                                        // nothing is put, and the stored value keeps its earlier
                                        // contents after commit.
                                        this.owner.mainActivity.prefsEditor.putString("DownloadQueue", MainActivity.serialize(MainActivity.downloadQueue));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // commit writes synchronously, so the stored queue matches the
                                    // in-memory queue before the loop goes on.
                                    this.owner.mainActivity.prefsEditor.commit();
                                }
                            } else {
                                // A download with no record is removed and saved like a failed
                                // one, but the method then returns, so entries after it wait for
                                // the next status check.
                                c.close();
                                MainActivity.webView.loadUrl("javascript:removeVideoItemFromTempArray('" + queItemObj.get("title").trim() + "');");
                                // No index step-back is needed here, because the method returns
                                // right after this removal.
                                MainActivity.downloadQueue.remove(queStatus);
                                this.owner.mainActivity.downloadPrefs = this.owner.mainActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                this.owner.mainActivity.prefsEditor = this.owner.mainActivity.downloadPrefs.edit();
                                try {
                                    this.owner.mainActivity.prefsEditor.putString("DownloadQueue", MainActivity.serialize(MainActivity.downloadQueue));
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                this.owner.mainActivity.prefsEditor.commit();
                                return;
                            }
                        }
                    }
                    // Every video entry has been checked.
                    return;
                }
                return;
            } else if (this.command.contains("CheckAudioDownloadStatus")) {
                // Split before the network test because the offline path needs field 1.
                String[] audioDownloadURLsToBeCheckedForStatus = this.command.split(">>>");
                // When offline, no queue entry is checked and the page is only told to drop the
                // item named in field 1.
                if (this.owner.mainActivity.isNetworkAvailable()) {
                    if (MainActivity.downloadQueue.size() > 0) {
                        for (int queStatus = 0; queStatus < MainActivity.downloadQueue.size(); queStatus++) {
                            HashMap<String, String> queItemObj = MainActivity.downloadQueue.get(queStatus);
                            if (queItemObj.get("DownloadType").equalsIgnoreCase("AUDIO")) {
                                Cursor c = this.owner.mainActivity.downloadManager.query(new DownloadManager.Query().setFilterById(Integer.parseInt(queItemObj.get("refid"))));
                                if (c.moveToFirst()) {
                                    int colIdx = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                    int status = c.getInt(colIdx);
                                    c.close();
                                    if (status == DownloadManager.STATUS_FAILED) {
                                        // Audio items are named to the page by their "url" value
                                        // with "item-" removed and trimmed, so "item-42" is sent
                                        // as "42".
                                        MainActivity.webView.loadUrl("javascript:removeAudioItemFromTempArray('" + queItemObj.get("url").replace("item-", "").trim() + "');");
                                        // Same index step-back as in the video check, so the entry
                                        // that moves into this slot is not skipped.
                                        MainActivity.downloadQueue.remove(queStatus--);
                                        this.owner.mainActivity.downloadPrefs = this.owner.mainActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                        this.owner.mainActivity.prefsEditor = this.owner.mainActivity.downloadPrefs.edit();
                                        try {
                                            this.owner.mainActivity.prefsEditor.putString("DownloadQueue", MainActivity.serialize(MainActivity.downloadQueue));
                                        } catch (Exception e3) {
                                            e3.printStackTrace();
                                        }
                                        this.owner.mainActivity.prefsEditor.commit();
                                    }
                                } else {
                                    c.close();
                                    MainActivity.webView.loadUrl("javascript:removeAudioItemFromTempArray('" + queItemObj.get("url").replace("item-", "").trim() + "');");
                                    // Removed without a step-back because the method returns right
                                    // after saving.
                                    MainActivity.downloadQueue.remove(queStatus);
                                    this.owner.mainActivity.downloadPrefs = this.owner.mainActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                    this.owner.mainActivity.prefsEditor = this.owner.mainActivity.downloadPrefs.edit();
                                    try {
                                        this.owner.mainActivity.prefsEditor.putString("DownloadQueue", MainActivity.serialize(MainActivity.downloadQueue));
                                    } catch (Exception e4) {
                                        e4.printStackTrace();
                                    }
                                    this.owner.mainActivity.prefsEditor.commit();
                                    return;
                                }
                            }
                        }
                        return;
                    }
                    return;
                }
                // Offline fallback. A command without ">>>" has no field 1, so this throws, and
                // the outer catch absorbs it.
                MainActivity.webView.loadUrl("javascript:removeAudioItemFromTempArray('" + audioDownloadURLsToBeCheckedForStatus[1] + "');");
            } else if (this.command.contains("Downloadurl")) {
                String[] downloadURLs = this.command.split(">>>");
                if (this.owner.mainActivity.isNetworkAvailable()) {
                    // Both folders are created before downloading. mkdir makes only the last
                    // directory level, so a missing parent leaves the folder uncreated.
                    File checkVideoFolderExistence = new File(MediaFiles.getDownloadFolderPath());
                    if (!checkVideoFolderExistence.exists()) {
                        checkVideoFolderExistence.mkdir();
                    }
                    File checkAudioFolderExistence = MediaFiles.getDownloadFolder(this.owner.mainActivity.getApplicationContext());
                    if (!checkAudioFolderExistence.exists()) {
                        checkAudioFolderExistence.mkdir();
                    }
                    // With fewer than four fields, only the folders are created and nothing is
                    // downloaded.
                    if (downloadURLs.length >= 4) {
                        // Example: "Downloadurl>>>u1>>>u2>>>talk" downloads u1 as "talk" and u2 as
                        // "talk" followed by fileSuffix. What downloadFile does with the name is
                        // up to MainActivity.
                        this.owner.mainActivity.downloadFile(downloadURLs[1], downloadURLs[3]);
                        this.owner.mainActivity.downloadFile(downloadURLs[2], downloadURLs[3] + MainActivity.fileSuffix);
                        return;
                    }
                    return;
                }
                // Offline, the page shows a toast and nothing is downloaded.
                MainActivity.webView.loadUrl("javascript:showtoast('Cannot Download, Please check your network connection.');");
            } else if (this.command.contains("DeleteUrl")) {
                String[] deleteURL = this.command.split(">>>");
                try {
                    // Example: with field 2 "talk", the main name is "talk.mp4" and the companion
                    // is "talk" + fileSuffix + ".mp4".
                    String deleteFileName = deleteURL[2] + ".mp4";
                    String deleteDisclaimerFileName = deleteURL[2] + MainActivity.fileSuffix + ".mp4";
                    // Both names must be bare file names with no directory part. Otherwise nothing
                    // is deleted and a toast reports failure.
                    if (!isPlainFileName(deleteFileName) || !isPlainFileName(deleteDisclaimerFileName)) {
                        Toast.makeText(this.owner.mainActivity, "Failed to Delete File", Toast.LENGTH_LONG).show();
                    } else {
                        File audioFile = MediaFiles.getMediaFile(this.owner.mainActivity.getApplicationContext(), deleteFileName);
                        File disclaimerFile = MediaFiles.getMediaFile(this.owner.mainActivity.getApplicationContext(), deleteDisclaimerFileName);
                        // The companion is deleted only when the main file exists. If the main
                        // file is missing, a failure toast appears even when the companion is
                        // present.
                        if (MediaFiles.fileExists(audioFile)) {
                            this.owner.mainActivity.deleteDownloadedFile(audioFile);
                            if (MediaFiles.fileExists(disclaimerFile)) {
                                this.owner.mainActivity.deleteDownloadedFile(disclaimerFile);
                            }
                        } else {
                            Toast.makeText(this.owner.mainActivity, "Failed to Delete File", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            } else if (this.command.contains("getLocalPath")) {
                String[] localData = this.command.split(">>>");
                // Clears both flags for the newly selected item. playAudio reads
                // isNewIboVideoPlaying to choose between starting at once and preparing first.
                MainActivity.isNewIboVideoPlaying = false;
                MainActivity.activeDownloads = 0;
                // Field mapping: 1 file id, 2 audio URL, 3 item id, 4 subtitle, 5 title, 6 video
                // URL. Initiateplayer compares the video URL field with "fromCatalog".
                MainActivity.lastFileId = localData[1];
                MainActivity.playingId = localData[3];
                MainActivity.lastTitle = localData[5];
                MainActivity.lastSubtitle = localData[4];
                MainActivity.lastAudioUrl = localData[2];
                MainActivity.lastVideoUrl = localData[6];
                // Without field 7 the video title becomes empty, so no value is carried over from
                // an earlier item.
                if (localData.length >= 8) {
                    MainActivity.lastVideoTitle = localData[7];
                } else {
                    MainActivity.lastVideoTitle = "";
                }
                // Reset first, so a short command cannot reuse the local path of an earlier item.
                MainActivity.lastLocalPath = null;
                if (localData.length >= 10) {
                    MainActivity.lastLocalPath = localData[9];
                }
                // If nothing is playing, or another item is playing, the page's slider and time
                // reset to zero and the position labels are hidden. Only when this same item is
                // already playing are the controls shown below.
                if (MainActivity.mediaPlayer == null || !MainActivity.mediaPlayer.isPlaying() || !MainActivity.currentItemId.equalsIgnoreCase(MainActivity.playingId)) {
                    MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').value = '0';})()");
                    MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('audiocurrenttime').innerHTML = '00:00';})()");
                    MainActivity.webView.loadUrl("javascript:(function(){$('#currentpos').css('visibility','hidden'); $('#audiocurrenttime').css('visibility','hidden'); $('#maxlength').css('visibility','hidden');})()");
                    MainActivity.audioPlaying = false;
                    return;
                }
                // Shows the progress labels and sets the slider range from 0 to the player's
                // duration in milliseconds, then marks this item's play button.
                MainActivity.webView.loadUrl("javascript:(function(){$('#currentpos').css('visibility','visible'); $('#audiocurrenttime').removeAttr(\"style\"); $('#maxlength').css('visibility','visible');})()");
                MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').min = '0';})()");
                MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').max = '" + MainActivity.mediaPlayer.getDuration() + "';})()");
                MainActivity.webView.loadUrl("javascript:updateplaybtnstatus('" + MainActivity.currentItemId + "')");
            } else if (this.command.contains("playAudio")) {
                // Cleared so that previewplaystatus no longer re-marks a preview item as playing.
                MainActivity.playingFromLocal = false;
                if (MainActivity.mediaPlayer != null) {
                    if (!MainActivity.mediaPlayer.isPlaying()) {
                        // Shows the page's buffering overlay. The start paths below hide it, and
                        // the prepare path leaves that to MediaPrepareListener.
                        MainActivity.webView.loadUrl("javascript:(function(){BWW.showPreloader('Buffering');showPreloaderChanges();})()");
                        this.owner.mainActivity.setAudioType("Main");
                        // Position 0 means playback has not begun. If isNewIboVideoPlaying is set,
                        // the player is taken as ready and started at once; otherwise it is
                        // prepared first.
                        if (MainActivity.mediaPlayer.getCurrentPosition() == 0) {
                            if (MainActivity.isNewIboVideoPlaying) {
                                MainActivity.webView.loadUrl("javascript:(function(){$('#currentpos').css('visibility','visible'); $('#audiocurrenttime').removeAttr(\"style\"); $('#maxlength').css('visibility','visible');})()");
                                MainActivity.webView.loadUrl("javascript:(function(){BWW.hidePreloader(); hidePreloaderChanges();})()");
                                // The slider gets its min and max and the page gets formatted
                                // current and total times before start, so the page shows the full
                                // range at once.
                                MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').min = '" + MainActivity.mediaPlayer.getCurrentPosition() + "';})()");
                                MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').max = '" + MainActivity.mediaPlayer.getDuration() + "';})()");
                                MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('currentpos').innerHTML  = '" + MainActivity.formatTime(MainActivity.mediaPlayer.getCurrentPosition()) + "';})()");
                                MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('maxlength').innerHTML  = '" + MainActivity.formatTime(MainActivity.mediaPlayer.getDuration()) + "';})()");
                                // The running service is stopped and its controller cleared before
                                // a fresh "action_play" intent is started further down.
                                if (MainActivity.serviceIntent != null) {
                                    this.owner.mainActivity.stopService(MainActivity.serviceIntent);
                                    MediaPlayerService.controller = null;
                                }
                                // The progress timer starts before the player, so the page's
                                // position updates begin together with playback.
                                MainActivity.startProgressTimer();
                                MainActivity.mediaPlayer.start();
                                // Builds "id-title>>>subtitle" with single quotes removed before
                                // PlaybackProgressTask.jsString is applied to each part. Example:
                                // id "42", title "It's", subtitle "Part 1" give "42-Its>>>Part 1"
                                // before that call.
                                MainActivity.webView.loadUrl("javascript:showplaysymbol('" + PlaybackProgressTask.jsString(MainActivity.currentItemId.replace("'", "")) + "-" + PlaybackProgressTask.jsString(MainActivity.currentTitle.replace("'", "")) + ">>>" + PlaybackProgressTask.jsString(MainActivity.currentSubtitle.replace("'", "")) + "');");
                                MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('fplayerslider').min = '0';})()");
                                MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('fplayerslider').max = '" + MainActivity.mediaPlayer.getDuration() + "';})()");
                                // Listeners are attached on every start so that errors and track
                                // completion are handled by the current objects.
                                this.owner.mainActivity.setErrorListener(MainActivity.mediaPlayer);
                                MainActivity.mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
                                // Passes play to the media session transport controls only when a
                                // controller is set.
                                if (MediaPlayerService.controller != null) {
                                    MediaPlayerService.controller.getTransportControls().play();
                                }
                                // Records a play event keyed by MainActivity.podcastId, which
                                // Initiateplayer sets to the current item id.
                                Map<String, String> attributes11 = new HashMap<>();
                                attributes11.put("Podcast ID", MainActivity.podcastId);
                                FlurryAgent.logEvent("Podcast Played", attributes11);
                                // A new service intent replaces the old one so that later stop
                                // calls target this service.
                                MainActivity.serviceIntent = new Intent(this.owner.mainActivity.getApplicationContext(), MediaPlayerService.class);
                                MainActivity.serviceIntent.setAction("action_play");
                                // From Android O, a service started from the background must be
                                // started as a foreground service, so startForegroundService is
                                // used there and startService on older versions.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    this.owner.mainActivity.appContext.startForegroundService(MainActivity.serviceIntent);
                                    return;
                                } else {
                                    this.owner.mainActivity.appContext.startService(MainActivity.serviceIntent);
                                    return;
                                }
                            } else {
                                // Prepares asynchronously, and MediaPrepareListener continues once
                                // the player is ready. It gets 0 here, while changeAudioTime
                                // passes the requested position.
                                MainActivity.mediaPlayer.prepareAsync();
                                this.owner.mainActivity.setErrorListener(MainActivity.mediaPlayer);
                                MainActivity.mediaPlayer.setOnPreparedListener(new MediaPrepareListener(this.owner.mainActivity, 0));
                            }
                        } else {
                            // Paused partway through: playback resumes from the current position
                            // without preparing again.
                            if (MainActivity.currentItemId.equalsIgnoreCase(MainActivity.playingId)) {
                                // The position labels are shown only when the paused item is the
                                // one the page last selected. The overlay is hidden on the next
                                // line in either case.
                                MainActivity.webView.loadUrl("javascript:(function(){BWW.hidePreloader(); hidePreloaderChanges();$('#currentpos').show(); $('#audiocurrenttime').show(); $('#maxlength').show();})()");
                            }
                            MainActivity.webView.loadUrl("javascript:(function(){BWW.hidePreloader(); hidePreloaderChanges();})()");
                            if (MainActivity.serviceIntent != null) {
                                this.owner.mainActivity.stopService(MainActivity.serviceIntent);
                                MediaPlayerService.controller = null;
                            }
                            MainActivity.startProgressTimer();
                            MainActivity.mediaPlayer.start();
                            MainActivity.webView.loadUrl("javascript:showplaysymbol('" + PlaybackProgressTask.jsString(MainActivity.currentItemId.replace("'", "")) + "-" + PlaybackProgressTask.jsString(MainActivity.currentTitle.replace("'", "")) + ">>>" + PlaybackProgressTask.jsString(MainActivity.currentSubtitle.replace("'", "")) + "');");
                            MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('fplayerslider').min = '0';})()");
                            MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('fplayerslider').max = '" + MainActivity.mediaPlayer.getDuration() + "';})()");
                            this.owner.mainActivity.setErrorListener(MainActivity.mediaPlayer);
                            MainActivity.mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
                            if (MediaPlayerService.controller != null) {
                                MediaPlayerService.controller.getTransportControls().play();
                            }
                            Map<String, String> attributes = new HashMap<>();
                            attributes.put("Podcast ID", MainActivity.podcastId);
                            FlurryAgent.logEvent("Podcast Played", attributes);
                            MainActivity.serviceIntent = new Intent(this.owner.mainActivity.getApplicationContext(), MediaPlayerService.class);
                            MainActivity.serviceIntent.setAction("action_play");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                this.owner.mainActivity.appContext.startForegroundService(MainActivity.serviceIntent);
                                return;
                            } else {
                                this.owner.mainActivity.appContext.startService(MainActivity.serviceIntent);
                                return;
                            }
                        }
                    } else {
                        // Reports duration and position through sendSelectedAudioId while the
                        // player is still alive, because it is released a few lines later.
                        MainActivity.sendSelectedAudioId(MainActivity.mediaPlayer.getDuration(), MainActivity.mediaPlayer.getCurrentPosition());
                        MainActivity.webView.loadUrl("javascript:PausePress('" + MainActivity.currentItemId + "')");
                        MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').value = '0';})()");
                        MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('fplayerslider').value = '0';})()");
                        if (MainActivity.mediaPlayer != null) {
                            // The player is paused only when a progress task exists. Release and
                            // clearing to null happen either way, so later commands see no player.
                            if (MainActivity.progressTimer != null && MainActivity.progressTask != null) {
                                MainActivity.progressTask.cancel();
                                MainActivity.progressTimer.purge();
                                MainActivity.mediaPlayer.pause();
                            }
                            MainActivity.mediaPlayer.release();
                            MainActivity.mediaPlayer = null;
                        } else if (MainActivity.progressTimer != null && MainActivity.progressTask != null) {
                            MainActivity.progressTask.cancel();
                            MainActivity.progressTimer.purge();
                        }
                        if (MainActivity.serviceIntent != null) {
                            this.owner.mainActivity.stopService(MainActivity.serviceIntent);
                            MediaPlayerService.controller = null;
                        }
                        // Marks playback as inactive. changeAudioTime reads this flag before
                        // seeking and restarting the timer.
                        MainActivity.playbackActive = false;
                        ((NotificationManager) this.owner.mainActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                        MainActivity.webView.loadUrl("javascript:(function(){$('#currentpos').css('visibility','hidden'); $('#audiocurrenttime').css('visibility','hidden'); $('#maxlength').css('visibility','hidden');})()");
                        MainActivity.webView.loadUrl("javascript:resetplayer();");
                        MainActivity.webView.loadUrl("javascript:RemoveSKU();");
                        // Clears the stored resume position kept by MainActivity.
                        this.owner.mainActivity.resetResumeDuration();
                        return;
                    }
                } else {
                    return;
                }
            } else if (this.command.contains("changeAudioTime")) {
                MainActivity.logError(" " + MainActivity.useLocalFile);
                if (!MainActivity.useLocalFile) {
                    // Cancels the progress task and timer completely and sets both to null.
                    // startProgressTimer later creates new ones.
                    if (!(MainActivity.progressTask == null || MainActivity.progressTimer == null)) {
                        MainActivity.progressTask.cancel();
                        MainActivity.progressTimer.purge();
                        MainActivity.progressTimer.cancel();
                        MainActivity.progressTimer = null;
                        MainActivity.progressTask = null;
                    }
                    String[] audioPositionData = this.command.split(">>>");
                    if (MainActivity.mediaPlayer != null) {
                        if (!(MainActivity.progressTask == null || MainActivity.progressTimer == null)) {
                            MainActivity.progressTask.cancel();
                            MainActivity.progressTimer.purge();
                        }
                        // Playing partway through: seek within the current player and keep
                        // playing.
                        if (MainActivity.audioPlaying && MainActivity.mediaPlayer.getCurrentPosition() > 0) {
                            if (MainActivity.currentItemId.equalsIgnoreCase(MainActivity.playingId)) {
                                MainActivity.webView.loadUrl("javascript:(function(){BWW.hidePreloader(); hidePreloaderChanges();$('#currentpos').css('visibility','visible'); $('#audiocurrenttime').removeAttr(\"style\"); $('#maxlength').css('visibility','visible');})()");
                            }
                            // A decimal position is rounded up. Example: "12345.2" gives ceil
                            // 12346.0, so seekTo(12346). This seek happens only while
                            // playbackActive is set.
                            if (audioPositionData[1].contains(".")) {
                                double ceil = Math.ceil(Double.parseDouble(audioPositionData[1]));
                                if (MainActivity.playbackActive) {
                                    MainActivity.mediaPlayer.seekTo((int) ceil);
                                }
                                this.owner.mainActivity.setErrorListener(MainActivity.mediaPlayer);
                                MainActivity.mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
                            } else if (Integer.parseInt(audioPositionData[1]) <= 0 || Integer.parseInt(audioPositionData[1]) >= MainActivity.mediaPlayer.getDuration()) {
                                if (Integer.parseInt(audioPositionData[1]) == 0) {
                                    MainActivity.mediaPlayer.seekTo(1000);
                                    this.owner.mainActivity.setErrorListener(MainActivity.mediaPlayer);
                                    MainActivity.mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
                                    MainActivity.webView.loadUrl("javascript:SetSku('" + MainActivity.currentItemId + "')");
                                    MainActivity.webView.loadUrl("javascript:PlaypreviewPress('" + MainActivity.currentItemId + "')");
                                } else if (Integer.parseInt(audioPositionData[1]) == MainActivity.mediaPlayer.getDuration()) {
                                    // Example: duration 300000 and request 300000 give
                                    // seekTo(299000), so completion does not fire at once.
                                    MainActivity.mediaPlayer.seekTo(MainActivity.mediaPlayer.getDuration() - 1000);
                                    this.owner.mainActivity.setErrorListener(MainActivity.mediaPlayer);
                                    MainActivity.mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
                                    MainActivity.webView.loadUrl("javascript:SetSku('" + MainActivity.currentItemId + "')");
                                    MainActivity.webView.loadUrl("javascript:PlaypreviewPress('" + MainActivity.currentItemId + "')");
                                }
                            } else {
                                // Any position strictly between 0 and the duration is used as it
                                // is.
                                MainActivity.mediaPlayer.seekTo(Integer.parseInt(audioPositionData[1]));
                                MainActivity.webView.loadUrl("javascript:SetSku('" + MainActivity.currentItemId + "')");
                                MainActivity.webView.loadUrl("javascript:PlaypreviewPress('" + MainActivity.currentItemId + "')");
                                this.owner.mainActivity.setErrorListener(MainActivity.mediaPlayer);
                                MainActivity.mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
                            }
                            // The timer restarts only while playbackActive is set, so a seek does
                            // not resume progress updates for playback marked inactive.
                            if (MainActivity.playbackActive) {
                                MainActivity.startProgressTimer();
                            }
                            // The service is restarted with "action_play" after every seek made
                            // while playing.
                            if (MainActivity.serviceIntent != null) {
                                this.owner.mainActivity.stopService(MainActivity.serviceIntent);
                                MediaPlayerService.controller = null;
                            }
                            MainActivity.serviceIntent = new Intent(this.owner.mainActivity.getApplicationContext(), MediaPlayerService.class);
                            MainActivity.serviceIntent.setAction("action_play");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                this.owner.mainActivity.appContext.startForegroundService(MainActivity.serviceIntent);
                                return;
                            } else {
                                this.owner.mainActivity.appContext.startService(MainActivity.serviceIntent);
                                return;
                            }
                        } else if (MainActivity.mediaPlayer.getCurrentPosition() == 0) {
                            // The old player is released before a new one replaces it.
                            MainActivity.mediaPlayer.release();
                            MainActivity.mediaPlayer = null;
                            try {
                                MainActivity.mediaPlayer = new MediaPlayer();
                                MainActivity.mediaPlayer.setDataSource(MainActivity.currentAudioUrl);
                            } catch (IOException e6) {
                                e6.printStackTrace();
                            }
                            MainActivity.webView.loadUrl("javascript:(function(){BWW.showPreloader('Buffering');showPreloaderChanges();})()");
                            MainActivity.mediaPlayer.prepareAsync();
                            // Counts this prepare. getLocalPath resets activeDownloads to 0.
                            MainActivity.activeDownloads++;
                            this.owner.mainActivity.setErrorListener(MainActivity.mediaPlayer);
                            MainActivity.mediaPlayer.setOnPreparedListener(new MediaPrepareListener(this.owner.mainActivity, Integer.parseInt(audioPositionData[1])));
                            return;
                        } else {
                            if (MainActivity.currentItemId.equalsIgnoreCase(MainActivity.playingId)) {
                                MainActivity.webView.loadUrl("javascript:(function(){BWW.hidePreloader(); hidePreloaderChanges();$('#currentpos').css('visibility','visible'); $('#audiocurrenttime').removeAttr(\"style\"); $('#maxlength').css('visibility','visible');})()");
                            }
                            if (!(MainActivity.progressTask == null || MainActivity.progressTimer == null)) {
                                MainActivity.progressTask.cancel();
                                MainActivity.progressTimer.purge();
                            }
                            MainActivity.mediaPlayer.seekTo(Integer.parseInt(audioPositionData[1]));
                            MainActivity.startProgressTimer();
                            this.owner.mainActivity.setErrorListener(MainActivity.mediaPlayer);
                            MainActivity.mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
                            if (MainActivity.serviceIntent != null) {
                                this.owner.mainActivity.stopService(MainActivity.serviceIntent);
                                MediaPlayerService.controller = null;
                            }
                            MainActivity.serviceIntent = new Intent(this.owner.mainActivity.getApplicationContext(), MediaPlayerService.class);
                            MainActivity.serviceIntent.setAction("action_play");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                this.owner.mainActivity.appContext.startForegroundService(MainActivity.serviceIntent);
                                return;
                            } else {
                                this.owner.mainActivity.appContext.startService(MainActivity.serviceIntent);
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else if (this.command.contains("stopAllMediaPlayer")) {
                MainActivity.webView.loadUrl("javascript:PausePress('" + MainActivity.currentItemId + "')");
                MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').value = '0';})()");
                MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('fplayerslider').value = '0';})()");
                if (MainActivity.mediaPlayer != null) {
                    // The position is reported only when the player is playing.
                    if (MainActivity.mediaPlayer.isPlaying()) {
                        MainActivity.sendSelectedAudioId(MainActivity.mediaPlayer.getDuration(), MainActivity.mediaPlayer.getCurrentPosition());
                    }
                    // cancelProgressTask runs whether a player exists or not, so no progress
                    // update continues after the stop.
                    MainActivity.cancelProgressTask();
                    MainActivity.mediaPlayer.pause();
                    MainActivity.mediaPlayer.release();
                    MainActivity.mediaPlayer = null;
                    this.owner.mainActivity.resetResumeDuration();
                } else {
                    MainActivity.cancelProgressTask();
                }
                if (MainActivity.serviceIntent != null) {
                    this.owner.mainActivity.stopService(MainActivity.serviceIntent);
                    MediaPlayerService.controller = null;
                }
                ((NotificationManager) this.owner.mainActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                MainActivity.webView.loadUrl("javascript:(function(){$('#currentpos').css('visibility','hidden'); $('#audiocurrenttime').css('visibility','hidden'); $('#maxlength').css('visibility','hidden');})()");
                MainActivity.webView.loadUrl("javascript:resetplayer();");
            } else if (this.command.contains("DownloadVideo")) {
                String[] videoURLS = this.command.split(">>>");
                if (this.owner.mainActivity.isNetworkAvailable()) {
                    File folder = MediaFiles.getDownloadFolder(this.owner.mainActivity.getApplicationContext());
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    // The download analytics event is logged only when the command has exactly
                    // four fields.
                    if (videoURLS.length == 4) {
                        Map<String, String> attributes2 = new HashMap<>();
                        attributes2.put("PodCast ID", videoURLS[3]);
                        FlurryAgent.logEvent("Podcast VideoDownload", attributes2);
                    }
                    // Replaces one fixed host name with another before the request is built.
                    videoURLS[2] = videoURLS[2].replace("cache.media.example", "cdn.media.example");
                    // title is the last path segment and baseName is that segment without its
                    // extension. Example: "h/v/talk-high.mp4" gives "talk-high.mp4" and
                    // "talk-high". When the last '.' comes before the last '/', substring throws
                    // and nothing is queued.
                    String title = videoURLS[2].substring(videoURLS[2].lastIndexOf('/') + 1, videoURLS[2].length());
                    String baseName = videoURLS[2].substring(videoURLS[2].lastIndexOf('/') + 1, videoURLS[2].lastIndexOf('.'));
                    Uri downloadUri = Uri.parse("https://" + videoURLS[2]);
                    DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                    // Allowed over mobile data or Wi-Fi, but not while roaming.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                    request.setAllowedOverRoaming(false);
                    request.setTitle(title);
                    request.setVisibleInDownloadsUi(true);
                    // Saved in the app's external files Downloads directory, under the name
                    // MediaFiles.toStorageName returns for baseName plus ".mp4".
                    request.setDestinationInExternalFilesDir(this.owner.mainActivity.getApplicationContext(), Environment.DIRECTORY_DOWNLOADS, MediaFiles.toStorageName(baseName + ".mp4"));
                    // The id returned by enqueue is kept as "refid" so that
                    // CheckVideoDownloadStatus can look up the download later.
                    long refid = this.owner.mainActivity.downloadManager.enqueue(request);
                    HashMap<String, String> queObj = new HashMap<>();
                    queObj.put("refid", Long.toString(refid));
                    queObj.put("FileName", baseName + ".mp4");
                    queObj.put("title", videoURLS[3]);
                    // The item id is field 4 when present; otherwise field 3, the title, is used
                    // again.
                    queObj.put("id", videoURLS[videoURLS.length > 4 ? 4 : 3]);
                    queObj.put("DownloadType", "VIDEO");
                    // The queue is changed first and then saved whole, so the stored copy includes
                    // this entry.
                    MainActivity.downloadQueue.add(queObj);
                    this.owner.mainActivity.downloadPrefs = this.owner.mainActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    this.owner.mainActivity.prefsEditor = this.owner.mainActivity.downloadPrefs.edit();
                    try {
                        this.owner.mainActivity.prefsEditor.putString("DownloadQueue", MainActivity.serialize(MainActivity.downloadQueue));
                    } catch (Exception e7) {
                        e7.printStackTrace();
                    }
                    this.owner.mainActivity.prefsEditor.commit();
                    return;
                }
                // Offline: the item is removed from the page's pending list by field 3, the same
                // value queued as "title", and a toast is shown.
                String[] videoData = this.command.split(">>>");
                String videoTitle = videoData[2].substring(videoData[2].lastIndexOf('/') + 1, videoData[2].lastIndexOf('.'));
                MainActivity.webView.loadUrl("javascript:removeVideoItemFromTempArray('" + videoData[3] + "');");
                MainActivity.webView.loadUrl("javascript:showtoast('Cannot Download, Please check your network connection.');");
            } else if (!this.command.contains("PlayOnDeviceVideo")) {
                if (this.command.contains("PlaywebinarVideo")) {
                    // Opens ViewAttachmentActivity with field 0 as class name, field 1 as URL,
                    // field 2 as video id and field 4 as "LAST_DUE". Field 3 is not passed, but at
                    // least five fields are needed.
                    String[] videoPlayInfo = this.command.split(">>>");
                    Map<String, String> attributes4 = new HashMap<>();
                    attributes4.put("PodCast ID", videoPlayInfo[1]);
                    FlurryAgent.logEvent("Podcast VideoPlay", attributes4);
                    Intent intent = new Intent(this.owner.mainActivity, ViewAttachmentActivity.class);
                    intent.putExtra("CLASS_NAME", videoPlayInfo[0]);
                    intent.putExtra("URL", videoPlayInfo[1]);
                    intent.putExtra("VIDEOID", videoPlayInfo[2]);
                    intent.putExtra("LAST_DUE", videoPlayInfo[4]);
                    this.owner.mainActivity.startActivity(intent);
                } else if (this.command.contains("registeruserId")) {
                    // Field 1 must parse as an int and is saved on the push installation in the
                    // background. Field 2 becomes the analytics user id.
                    String[] userId = this.command.split(">>>");
                    ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                    installation.put("BWWUserId", Integer.parseInt(userId[1]));
                    installation.saveInBackground();
                    FlurryAgent.setUserId(userId[2]);
                } else if (this.command.contains("savenewCategory")) {
                    // Boolean.parseBoolean is true only for "true", ignoring case. Any other
                    // value, including "yes", unsubscribes from the new-items channel.
                    if (Boolean.parseBoolean(this.command.split(">>>")[1])) {
                        ParsePush.subscribeInBackground("NOTIFICATIONS_NEW_ITEMS");
                    } else {
                        ParsePush.unsubscribeInBackground("NOTIFICATIONS_NEW_ITEMS");
                    }
                } else if (this.command.contains("RegisterTransferCredits")) {
                    String[] creditDetails = this.command.split(">>>");
                    // Logged only with exactly four fields: recipient number, recipient user id
                    // and credit count.
                    if (creditDetails.length == 4) {
                        Map<String, String> attributes5 = new HashMap<>();
                        attributes5.put("To IBO Number", creditDetails[1]);
                        attributes5.put("To User Id", creditDetails[2]);
                        attributes5.put("Number of Credits", creditDetails[3]);
                        FlurryAgent.logEvent("Credits Transferred", attributes5);
                    }
                } else if (this.command.contains("RegisterPurchase")) {
                    String[] attributesPurchase = this.command.split(">>>");
                    // Logged only with exactly two fields. Field 1 is recorded as is.
                    if (attributesPurchase.length == 2) {
                        Map<String, String> attributes6 = new HashMap<>();
                        attributes6.put("podcasts", attributesPurchase[1]);
                        FlurryAgent.logEvent("Podcast Purchased", attributes6);
                    }
                } else if (this.command.contains("AppExit")) {
                    // Releases the player, progress task, notifications and service before
                    // System.exit, because System.exit ends the process at once and nothing after
                    // it runs.
                    if (MainActivity.mediaPlayer != null) {
                        MainActivity.mediaPlayer.release();
                        MainActivity.mediaPlayer = null;
                    }
                    if (!(MainActivity.progressTask == null || MainActivity.progressTimer == null)) {
                        MainActivity.progressTask.cancel();
                        MainActivity.progressTimer.purge();
                    }
                    ((NotificationManager) this.owner.mainActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                    if (MainActivity.serviceIntent != null) {
                        this.owner.mainActivity.stopService(MainActivity.serviceIntent);
                        MediaPlayerService.controller = null;
                    }
                    System.exit(0);
                } else if (this.command.contains("deletevideo")) {
                    // Deletes a downloaded video and its "high" variant. Field 1 is a URL whose
                    // last segment is the local file name, and an optional field 2 is logged as
                    // the item id.
                    MainActivity.playingFromLocal = false;
                    String[] deleteFileData = this.command.split(">>>");
                    // The analytics event needs exactly three fields. Deletion goes ahead either
                    // way.
                    if (deleteFileData.length == 3) {
                        Map<String, String> attributes7 = new HashMap<>();
                        attributes7.put("PodCast ID", deleteFileData[2]);
                        FlurryAgent.logEvent("Podcast VideoDelete", attributes7);
                    }
                    // Example: "a/b/talk-low.mp4" gives "talk-low.mp4", and replace gives
                    // "talk-high.mp4". replace changes every "low" in the name.
                    String fileName = deleteFileData[1].substring(deleteFileData[1].lastIndexOf('/') + 1, deleteFileData[1].length());
                    String highFileName = fileName.replace("low", "high");
                    // Both names must be bare file names. Otherwise nothing is deleted and no
                    // message is shown.
                    if (isPlainFileName(fileName) && isPlainFileName(highFileName)) {
                        File videoFile = MediaFiles.getMediaFile(this.owner.mainActivity.getApplicationContext(), fileName);
                        // Each file is deleted only if it exists, and the two checks are
                        // independent.
                        if (MediaFiles.fileExists(videoFile)) {
                            this.owner.mainActivity.deleteLocalFile(videoFile, null);
                        }
                        File highVideoFile = MediaFiles.getMediaFile(this.owner.mainActivity.getApplicationContext(), highFileName);
                        if (MediaFiles.fileExists(highVideoFile)) {
                            this.owner.mainActivity.deleteLocalFile(highVideoFile, null);
                        }
                    }
                } else if (this.command.contains("GetDeviceinfo")) {
                    // Sends the page a device id and Build.MODEL through setdeviceinfo.
                    try {
                        // Without READ_PHONE_STATE, a permission request is started and the page
                        // gets no reply for this command.
                        if (ContextCompat.checkSelfPermission(this.owner.mainActivity, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                            this.owner.mainActivity.checkPermissions();
                            return;
                        }
                        TelephonyManager telephonyManager = (TelephonyManager) this.owner.mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
                        String deviceid;
                        // From Android O, the id is ANDROID_ID from secure settings. Earlier
                        // versions use TelephonyManager.getDeviceId.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            deviceid = Settings.Secure.getString(this.owner.mainActivity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                        } else {
                            deviceid = telephonyManager.getDeviceId();
                        }
                        // A null id falls back to a random UUID stored under "serial" in "MyPref".
                        // The UUID is made once and reused afterwards.
                        if (deviceid == null) {
                            this.owner.mainActivity.serialPrefs = this.owner.mainActivity.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            String id = this.owner.mainActivity.serialPrefs.getString("serial", null);
                            if (id != null) {
                                deviceid = this.owner.mainActivity.serialPrefs.getString("serial", null);
                            } else {
                                deviceid = UUID.randomUUID().toString();
                                SharedPreferences.Editor editor = this.owner.mainActivity.serialPrefs.edit();
                                editor.putString("serial", deviceid);
                                editor.commit();
                            }
                        }
                        String deviceName = Build.MODEL;
                        MainActivity.webView.loadUrl("javascript:setdeviceinfo('" + deviceid + "','" + deviceName + "')");
                    } catch (SecurityException e8) {
                        Log.d("", "" + e8);
                    }
                } else if (this.command.contains("playpreviewAudio")) {
                    // Plays a preview. Field 1 is the remote URL, field 2 the item id with an
                    // "item-" prefix, field 3 the subtitle, field 4 the title, field 5 a source
                    // marker, and optional fields 10 and 11 a "disclaimer" marker and a path. A
                    // local "field2.mp4" file is used when it exists.
                    String[] previewData = this.command.split(">>>");
                    File previewFile = MediaFiles.getMediaFile(this.owner.mainActivity.getApplicationContext(), previewData[2] + ".mp4");
                    MainActivity.isNewIboAudio = this.owner.mainActivity.isNewIboAudio(previewData, 14);
                    // Cleared so that changeAudioTime is allowed to seek during this preview.
                    MainActivity.useLocalFile = false;
                    // localFilePath is set only when field 10 is exactly "disclaimer" and field 11
                    // exists.
                    if (previewData.length > 10 && previewData[10] != null && previewData[10].equals("disclaimer") && previewData.length > 11) {
                        MainActivity.localFilePath = this.owner.mainActivity.chooseAudioUrl(previewData[1], previewData[11]);
                    }
                    // A downloaded copy is played by playFromLocal, and nothing below runs.
                    if (MediaFiles.fileExists(previewFile)) {
                        this.owner.mainActivity.playFromLocal(previewData, previewFile.getPath());
                        return;
                    }
                    Log.e("MainActivity", "########### FILE_NOT_EXIST_LOCALLY ################# ");
                    if (this.owner.mainActivity.isNetworkAvailable()) {
                        // Set for a streamed preview. previewplaystatus reads it to mark this item
                        // as playing again on the page.
                        MainActivity.playingFromLocal = true;
                        try {
                            // Example: "item-42" becomes "42" as currentItemId.
                            MainActivity.currentItemId = previewData[2].replace("item-", "");
                            MainActivity.currentTitle = previewData[4];
                            MainActivity.currentSubtitle = previewData[3];
                            MainActivity.playbackActive = true;
                            this.owner.mainActivity.setAudioType("Preview");
                            // The old player is stopped only if it has moved from position 0, and
                            // it is released in every case before a new one is made.
                            if (MainActivity.mediaPlayer != null) {
                                if (MainActivity.mediaPlayer.getCurrentPosition() > 0) {
                                    MainActivity.mediaPlayer.stop();
                                }
                                MainActivity.mediaPlayer.release();
                                MainActivity.mediaPlayer = null;
                            }
                            // The running service is stopped and its controller cleared.
                            // PreviewPreparedListener continues once the new player is prepared.
                            if (MainActivity.serviceIntent != null) {
                                this.owner.mainActivity.stopService(MainActivity.serviceIntent);
                                MediaPlayerService.controller = null;
                            }
                            MainActivity.mediaPlayer = new MediaPlayer();
                            if (!MediaFiles.fileExists(previewFile) || !previewData[5].equalsIgnoreCase("fromCollection")) {
                                MainActivity.mediaPlayer.setDataSource(previewData[1]);
                            } else {
                                MainActivity.mediaPlayer.setDataSource(previewFile.getPath());
                            }
                            if (!(MainActivity.progressTimer == null || MainActivity.progressTask == null)) {
                                MainActivity.progressTask.cancel();
                                MainActivity.progressTimer.purge();
                            }
                            // Prepares without blocking. PreviewPreparedListener receives all the
                            // command fields to start playback once the player is ready.
                            MainActivity.mediaPlayer.prepareAsync();
                            this.owner.mainActivity.setErrorListener(MainActivity.mediaPlayer);
                            MainActivity.mediaPlayer.setOnPreparedListener(new PreviewPreparedListener(this.owner.mainActivity, previewData));
                            return;
                        } catch (IOException e9) {
                            return;
                        }
                    } else {
                        // Offline: the item's preview and main buttons go back to paused, an error
                        // toast is shown, and the playing style is removed.
                        MainActivity.webView.loadUrl("javascript:PausepreviewPress('" + previewData[2].replace("item-", "") + "')");
                        MainActivity.webView.loadUrl("javascript:PausePress('" + previewData[2].replace("item-", "") + "')");
                        MainActivity.webView.loadUrl("javascript:showtoasterror('No Internet Connection', 'Try again later');");
                        MainActivity.webView.loadUrl("javascript:removePlayingClass('" + previewData[2].replace("item-", "") + "');");
                        return;
                    }
                } else if (this.command.contains("pausepreviewAudio")) {
                    // Ends a preview by stopping and releasing the player, not pausing it. Both
                    // flags are cleared first, so previewplaystatus and changeAudioTime treat
                    // playback as over.
                    MainActivity.playingFromLocal = false;
                    MainActivity.playbackActive = false;
                    if (!(MainActivity.progressTimer == null || MainActivity.progressTask == null)) {
                        MainActivity.progressTask.cancel();
                        MainActivity.progressTimer.purge();
                    }
                    // Only a playing player has its position reported, its notifications cleared,
                    // its service stopped, and the "Preview" telephony hook released.
                    if (MainActivity.mediaPlayer != null && MainActivity.mediaPlayer.isPlaying()) {
                        MainActivity.sendSelectedAudioId(MainActivity.mediaPlayer.getDuration(), MainActivity.mediaPlayer.getCurrentPosition());
                        MainActivity.mediaPlayer.stop();
                        MainActivity.mediaPlayer.release();
                        MainActivity.mediaPlayer = null;
                        ((NotificationManager) this.owner.mainActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                        if (MainActivity.serviceIntent != null) {
                            this.owner.mainActivity.stopService(MainActivity.serviceIntent);
                            MediaPlayerService.controller = null;
                        }
                        this.owner.mainActivity.releaseTelephony("Preview");
                        // Cleared to null, so later branches skip stopService until a new intent
                        // is made.
                        MainActivity.serviceIntent = null;
                        this.owner.mainActivity.resetResumeDuration();
                    } else if (MainActivity.mediaPlayer != null) {
                        MainActivity.mediaPlayer.release();
                        MainActivity.mediaPlayer = null;
                    }
                } else if (this.command.contains("previewplaystatus")) {
                    // Re-marks the current item as playing only for a streamed preview with a
                    // non-empty id.
                    if (MainActivity.playingFromLocal && !MainActivity.currentItemId.isEmpty()) {
                        MainActivity.webView.loadUrl("javascript:PlaypreviewPress('" + MainActivity.currentItemId + "')");
                    }
                } else if (this.command.contains("FastForward")) {
                    // Jumps forward 10 seconds only when the new position stays before the end.
                    // Example: position 295000 and duration 300000 give 305000, which is not less
                    // than 300000, so no seek.
                    if (MainActivity.mediaPlayer == null) {
                        return;
                    }
                    if (MainActivity.mediaPlayer.getCurrentPosition() + 10000 < MainActivity.mediaPlayer.getDuration()) {
                        MainActivity.mediaPlayer.seekTo(MainActivity.mediaPlayer.getCurrentPosition() + 10000);
                    }
                } else if (this.command.contains("Rewind")) {
                    // Jumps back 10 seconds only when the result stays above zero. Example:
                    // position 8000 gives -2000, so the position stays where it is.
                    if (MainActivity.mediaPlayer == null) {
                        return;
                    }
                    if (MainActivity.mediaPlayer.getCurrentPosition() - 10000 > 0) {
                        MainActivity.mediaPlayer.seekTo(MainActivity.mediaPlayer.getCurrentPosition() - 10000);
                    }
                } else if (this.command.contains("applicationLogout")) {
                    // Stops playback only when something is playing, then reloads the page in
                    // every case.
                    MainActivity.playingFromLocal = false;
                    if (!(MainActivity.progressTimer == null || MainActivity.progressTask == null)) {
                        MainActivity.progressTask.cancel();
                        MainActivity.progressTimer.purge();
                    }
                    if (!(MainActivity.mediaPlayer == null || !MainActivity.mediaPlayer.isPlaying())) {
                        MainActivity.mediaPlayer.stop();
                        MainActivity.mediaPlayer.release();
                        MainActivity.mediaPlayer = null;
                        ((NotificationManager) this.owner.mainActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                        if (MainActivity.serviceIntent != null) {
                            this.owner.mainActivity.stopService(MainActivity.serviceIntent);
                            MediaPlayerService.controller = null;
                        }
                    }
                    MainActivity.webView.reload();
                } else if (this.command.contains("getaudioplaystatus")) {
                    // Reported as playing only when the player exists, has moved from position 0
                    // and is playing.
                    if (MainActivity.mediaPlayer != null && MainActivity.mediaPlayer.getCurrentPosition() > 0 && MainActivity.mediaPlayer.isPlaying()) {
                        MainActivity.webView.loadUrl("javascript:updateplaystaus();");
                    } else {
                        MainActivity.webView.loadUrl("javascript:updatepauesestatus();");
                    }
                } else if (this.command.contains("Initiateplayer")) {
                    // Makes the item saved by the last getLocalPath the current one and starts it.
                    // A local file is used when one exists; otherwise the audio is streamed.
                    // getLocalPath must come first, because only its "last" fields are read here.
                    String[] playerData = this.command.split(">>>");
                    // Optional field 1 replaces the video title that getLocalPath set.
                    if (playerData.length > 1) {
                        MainActivity.lastVideoTitle = playerData[1];
                    }
                    MainActivity.isNewIboAudio = this.owner.mainActivity.isNewIboAudio(playerData, 2);
                    // The "last" values are copied into the "current" fields that playAudio,
                    // changeAudioTime and the page callbacks read.
                    MainActivity.pendingFileId = MainActivity.lastFileId;
                    MainActivity.currentItemId = MainActivity.playingId;
                    MainActivity.currentTitle = MainActivity.lastTitle;
                    MainActivity.currentSubtitle = MainActivity.lastSubtitle;
                    MainActivity.currentAudioUrl = MainActivity.lastAudioUrl;
                    MainActivity.localFilePath = this.owner.mainActivity.chooseAudioUrl(MainActivity.currentAudioUrl, MainActivity.lastLocalPath);
                    MainActivity.useLocalFile = false;
                    MainActivity.webView.loadUrl("javascript:SetSku('" + MainActivity.currentItemId + "')");
                    MainActivity.playingFromLocal = false;
                    if (!(MainActivity.progressTimer == null || MainActivity.progressTask == null)) {
                        MainActivity.progressTask.cancel();
                        MainActivity.progressTimer.purge();
                    }
                    // Any playing player is stopped, released and set to null, and its service and
                    // notifications are cleared, before the new item starts.
                    if (!(MainActivity.mediaPlayer == null || !MainActivity.mediaPlayer.isPlaying())) {
                        MainActivity.mediaPlayer.stop();
                        MainActivity.mediaPlayer.release();
                        MainActivity.mediaPlayer = null;
                        ((NotificationManager) this.owner.mainActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                        if (MainActivity.serviceIntent != null) {
                            this.owner.mainActivity.stopService(MainActivity.serviceIntent);
                            MediaPlayerService.controller = null;
                        }
                    }
                    // podcastId is the id logged by playAudio's play analytics event.
                    MainActivity.podcastId = MainActivity.currentItemId;
                    File audioFile = MediaFiles.getMediaFile(this.owner.mainActivity.getApplicationContext(), MainActivity.pendingFileId + ".mp4");
                    // Streams when no local "fileId.mp4" exists, or when getLocalPath's video URL
                    // field is "fromCatalog" in any case.
                    if (!MediaFiles.fileExists(audioFile) || MainActivity.lastVideoUrl.equalsIgnoreCase("fromCatalog")) {
                        if (this.owner.mainActivity.isNetworkAvailable()) {
                            // A player left from before, one that was not playing, is released and
                            // replaced, and PodcastPreparedListener handles the prepare. Without a
                            // player, PodcastFallbackPreparedListener is used.
                            if (MainActivity.mediaPlayer != null) {
                                MainActivity.mediaPlayer.release();
                                MainActivity.mediaPlayer = new MediaPlayer();
                                MainActivity.mediaPlayer.setDataSource(MainActivity.currentAudioUrl);
                                MainActivity.mediaPlayer.prepareAsync();
                                MainActivity.webView.loadUrl("javascript:(function(){BWW.showPreloader('Buffering'); showPreloaderChanges();})()");
                                this.owner.mainActivity.setErrorListener(MainActivity.mediaPlayer);
                                MainActivity.mediaPlayer.setOnPreparedListener(new PodcastPreparedListener(this.owner.mainActivity));
                                return;
                            }
                            try {
                                MainActivity.mediaPlayer = new MediaPlayer();
                                MainActivity.mediaPlayer.setDataSource(MainActivity.currentAudioUrl);
                                MainActivity.mediaPlayer.prepareAsync();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            MainActivity.webView.loadUrl("javascript:(function(){BWW.showPreloader('Buffering'); showPreloaderChanges();})()");
                            this.owner.mainActivity.setErrorListener(MainActivity.mediaPlayer);
                            MainActivity.mediaPlayer.setOnPreparedListener(new PodcastFallbackPreparedListener(this.owner.mainActivity));
                            return;
                        }
                        // No local file and no network: the page shows its no-internet state.
                        MainActivity.webView.loadUrl("javascript:nointernetavailable();");
                        return;
                    }
                    // Plays the downloaded copy through playInitAudioFromLocal.
                    this.owner.mainActivity.playInitAudioFromLocal(MainActivity.pendingFileId, audioFile.getPath());
                } else if (!this.command.contains("resetitem")) {
                    if (this.command.contains("FloatingPlayerPlay")) {
                        // Resumes the existing player from the floating player. With no player,
                        // nothing happens.
                        try {
                            if (MainActivity.mediaPlayer != null) {
                                if (!(MainActivity.progressTimer == null || MainActivity.progressTask == null)) {
                                    MainActivity.progressTask.cancel();
                                    MainActivity.progressTimer.purge();
                                }
                                MainActivity.webView.loadUrl("javascript:SetSku('" + MainActivity.currentItemId + "')");
                                MainActivity.webView.loadUrl("javascript:PlaypreviewPress('" + MainActivity.currentItemId + "')");
                                // The page marks the item as playing before start is called.
                                MainActivity.webView.loadUrl("javascript:PlayPress('" + MainActivity.currentItemId + "')");
                                MainActivity.mediaPlayer.start();
                                MainActivity.playbackActive = true;
                                if (MediaPlayerService.controller != null) {
                                    MediaPlayerService.controller.getTransportControls().play();
                                }
                                // The main slider range is updated only when the current item is
                                // the one last selected on the page.
                                if (MainActivity.currentItemId.equalsIgnoreCase(MainActivity.playingId)) {
                                    MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').min = '0';})()");
                                    MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').max = '" + MainActivity.mediaPlayer.getDuration() + "';})()");
                                    MainActivity.webView.loadUrl("javascript:(function(){$('#audiocurrenttime').removeAttr(\"style\");})()");
                                }
                                MainActivity.startProgressTimer();
                            }
                        } catch (IllegalStateException e10) {
                            this.owner.mainActivity.setErrorListener(MainActivity.mediaPlayer);
                        } catch (Exception e11) {
                            MainActivity.logError(e11.toString());
                            this.owner.mainActivity.setErrorListener(MainActivity.mediaPlayer);
                        }
                    } else if (this.command.contains("FloatingPlayerPause")) {
                        // Pauses without releasing, so FloatingPlayerPlay can resume. The position
                        // is reported first, and both page buttons show paused.
                        try {
                            MainActivity.playbackActive = false;
                            if (!(MainActivity.mediaPlayer == null || !MainActivity.mediaPlayer.isPlaying())) {
                                MainActivity.sendSelectedAudioId(MainActivity.mediaPlayer.getDuration(), MainActivity.mediaPlayer.getCurrentPosition());
                                MainActivity.mediaPlayer.pause();
                                if (MediaPlayerService.controller != null) {
                                    MediaPlayerService.controller.getTransportControls().pause();
                                }
                                MainActivity.webView.loadUrl("javascript:PausepreviewPress('" + MainActivity.currentItemId + "')");
                                MainActivity.webView.loadUrl("javascript:PausePress('" + MainActivity.currentItemId + "')");
                                if (!(MainActivity.progressTimer == null || MainActivity.progressTask == null)) {
                                    MainActivity.progressTask.cancel();
                                    MainActivity.progressTimer.purge();
                                }
                            }
                        } catch (Exception e11) {
                            MainActivity.logError(e11.toString());
                            this.owner.mainActivity.setErrorListener(MainActivity.mediaPlayer);
                        }
                    } else if (this.command.contains("OpenBMPApp")) {
                        // When the other app is missing, its store page opens through the market
                        // scheme. If no app handles that scheme, the store's web page opens
                        // instead.
                        if (!this.owner.mainActivity.isPackageInstalled("com.bww.bmp")) {
                            Log.d("", "Application is not currently installed.");
                            try {
                                this.owner.mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bww.bmp")));
                            } catch (ActivityNotFoundException e10) {
                                this.owner.mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.bww.bmp")));
                            }
                        } else {
                            // An installed app is opened with its launch intent.
                            this.owner.mainActivity.startActivity(this.owner.mainActivity.getPackageManager().getLaunchIntentForPackage("com.bww.bmp"));
                            Log.d("", "Application is already installed.");
                            return;
                        }
                    } else if (this.command.contains("OpenPrimeApp")) {
                        // Opens a fixed web address with whichever app handles ACTION_VIEW.
                        this.owner.mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.media.example")));
                    } else if (this.command.contains("OpenSlide")) {
                        String[] slideData = this.command.split(">>>");
                        // Field 2 is kept as slideTitle, which share_list_images later sends as
                        // "sp_title".
                        this.owner.mainActivity.slideTitle = slideData[2];
                        this.owner.mainActivity.openSlide(slideData);
                    } else if (this.command.contains("Internetconnectivitycheck")) {
                        // Replies "available" or "notavailable" according to isNetworkAvailable.
                        MainActivity.webView.loadUrl("javascript:resultinternetconnection('" + (this.owner.mainActivity.isNetworkAvailable() ? "available" : "notavailable") + "')");
                    } else if (this.command.contains("share_list_images")) {
                        // Any open loader dialog is dismissed before the image viewer starts.
                        if (this.owner.mainActivity.loaderDialog != null && this.owner.mainActivity.loaderDialog.isShowing()) {
                            this.owner.mainActivity.loaderDialog.dismiss();
                        }
                        // Field 1 is a comma-separated list that becomes a JSON array string.
                        // Example: "a.jpg,b.jpg" gives ["a.jpg","b.jpg"].
                        String[] data = this.command.split(">>>")[1].split(",");
                        JSONArray jsonArray = new JSONArray(data);
                        Intent imageIntent = new Intent(this.owner.mainActivity, ImageSliderActivity.class);
                        // SINGLE_TOP reuses the viewer if it is already on top instead of stacking
                        // another one.
                        imageIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        imageIntent.putExtra("Type", "Image");
                        imageIntent.putExtra("URL", jsonArray.toString());
                        imageIntent.putExtra("Index", 0);
                        imageIntent.putExtra("sp_title", this.owner.mainActivity.slideTitle);
                        this.owner.mainActivity.startActivity(imageIntent);
                    } else if (this.command.contains("clearstoredmediafiles")) {
                        // Removal of stored media is left to clearStorage.
                        this.owner.mainActivity.clearStorage();
                    }
                } else if (MainActivity.mediaPlayer == null || !MainActivity.mediaPlayer.isPlaying()) {
                    MainActivity.webView.loadUrl("javascript:Setpreviewstatus('NO');");
                    return;
                } else {
                    MainActivity.webView.loadUrl("javascript:Setpreviewstatus('YES');");
                    return;
                }
            } else {
                // Plays a video through openViewAttachment using fields 0 and 1, and logs the URL
                // as the item id. A local "-high" copy, or a network connection, lets it open;
                // otherwise a toast is shown.
                String[] video_data = this.command.split(">>>");
                MainActivity.isNewIboVideo = this.owner.mainActivity.isNewIboVideo(video_data);
                MainActivity.logError(" isNewIboVideo " + MainActivity.isNewIboVideo);
                Map<String, String> attributes3 = new HashMap<>();
                attributes3.put("PodCast ID", video_data[1]);
                FlurryAgent.logEvent("Podcast VideoPlay", attributes3);
                String fileNamefromURL = video_data[1].substring(video_data[1].lastIndexOf('/') + 1, video_data[1].length());
                // The local copy is looked for under the "-high" name. Example: "talk-low.mp4" is
                // looked up as "talk-high.mp4".
                if (fileNamefromURL.contains("-low")) {
                    fileNamefromURL = fileNamefromURL.replace("-low", "-high");
                }
                File videoFile = MediaFiles.getMediaFile(this.owner.mainActivity.getApplicationContext(), fileNamefromURL);
                Log.e("MainActivity", "############# VIDEO_PATH ######### " + videoFile.getPath());
                // Both paths pass the original fields. The local check only decides whether the
                // video may open while offline.
                if (MediaFiles.fileExists(videoFile)) {
                    this.owner.mainActivity.openViewAttachment(video_data[0], video_data[1]);
                } else if (this.owner.mainActivity.isNetworkAvailable()) {
                    this.owner.mainActivity.openViewAttachment(video_data[0], video_data[1]);
                } else {
                    MainActivity.webView.loadUrl("javascript:showtoast('No Internet Connection, Try again later');");
                }
            }
        } catch (Exception e12) {
            e12.printStackTrace();
        }
    }

    /**
     * True only for a non-empty name that is not "." or ".." and has no directory part. Examples:
     * "talk.mp4" is true, "dir/talk.mp4" is false because getName gives "talk.mp4", and null or ""
     * is false.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && new File(name).getName().equals(name);
    }
}
