/*
 * Handles a download-finished broadcast by finding the queued entry whose "refid" equals the
 * broadcast's download id. For AUDIO entries, the shared download file is renamed to the url plus
 * ".mp4". For VIDEO entries, the file named by "FileName" only has to exist. In both cases the
 * page is told, the entry leaves MainActivity.downloadQueue, and the whole queue is re-serialized
 * into the "MyPrefs" preference "DownloadQueue". At most one entry is handled per broadcast.
 */
package com.zalranor.bww_android;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalranor.bww_android.storage.MediaFiles;

import java.io.File;
import java.util.HashMap;

class DownloadCompleteReceiver extends  BroadcastReceiver {
    final MainActivity activity;
    DownloadCompleteReceiver(MainActivity _activity) { this.activity =_activity; }

    @Override
    public void onReceive(Context ctxt, Intent intent) {
        // The default of -1 is used when the extra is absent; then no entry matches unless its
        // refid is stored as -1.
        long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        for (int i = 0; i < MainActivity.downloadQueue.size(); i++) {
            HashMap<String, String>  listItem =MainActivity.downloadQueue.get(i);
            // A missing or non-numeric refid makes parseLong throw NumberFormatException, which
            // ends the whole receive call.
            long  queueDownloadId=Long.parseLong(listItem.get("refid"));
            if(queueDownloadId==referenceId)
            {
                if( listItem.get("DownloadType").equalsIgnoreCase("AUDIO"))
                {
                    File oldDownloadFile = MediaFiles.getDownloadFile(activity.getApplicationContext());
                    File podcastDownLoadFile= MediaFiles.getMediaFile(activity.getApplicationContext(), listItem.get("url") + ".mp4");
                    // If the file is not there yet, the entry stays queued and the loop goes on to
                    // later entries.
                    if (oldDownloadFile.exists()) {
                        MainActivity.webView.loadUrl("javascript:downloadcompleted('"+jsString(listItem.get("url"))+"')");
                        MainActivity.logError("Downloaded Url " + podcastDownLoadFile);
                        MainActivity.logError("Downloaded File Name " + listItem.get("url"));
                        MainActivity.logError("Downloaded referenceId " + referenceId);
                        // Each podcast gets its own file, named from its url: url ep42 becomes
                        // ep42.mp4.
                        oldDownloadFile.renameTo(podcastDownLoadFile);
                        // The break after remove(i) matters: without it, the next entry would
                        // shift into index i and be skipped by i++.
                        MainActivity.downloadQueue.remove(i);
                        activity.downloadPrefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        activity.prefsEditor = activity.downloadPrefs.edit();
                        try {
                            // If serialize throws, the trace is printed and commit still runs,
                            // leaving the stored queue as it was.
                            activity.prefsEditor.putString("DownloadQueue", MainActivity.serialize(MainActivity.downloadQueue));
                        } catch (Exception e) {   e.printStackTrace();  }
                        // commit writes synchronously, so the stored queue matches the in-memory
                        // one before the receiver returns.
                        activity.prefsEditor.commit();
                        break;
                    }
                }
                else if(listItem.get("DownloadType").equalsIgnoreCase("VIDEO"))
                {
                    // Video entries are downloaded straight to their FileName, so there is no
                    // rename; existence is the only completion check.
                    File oldDownloadFile = MediaFiles.getMediaFile(activity.getApplicationContext(), listItem.get("FileName"));
                    String fileName=listItem.get("FileName");
                    if (oldDownloadFile.exists()) {
                        // Each argument reaches the page with a leading space, because a space
                        // follows each opening quote: id 7 arrives as " 7".
                        MainActivity.webView.loadUrl("javascript:videoDownloadCompleted(' "+jsString(listItem.get("id").toString())+"',' "+jsString(listItem.get("title").toString())+"')");
                        MainActivity.downloadQueue.remove(i);
                        activity.downloadPrefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        activity.prefsEditor = activity.downloadPrefs.edit();
                        try {
                            activity.prefsEditor.putString("DownloadQueue", MainActivity.serialize(MainActivity.downloadQueue));
                        } catch (Exception e) {   e.printStackTrace();  }
                        activity.prefsEditor.commit();
                        break;

                    }
                }
            }
        }
    }

    private static String jsString(Object value) {
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ' || c == '-' || c == '_' || c == '.') {
                out.append(c);
            } else {
                out.append(String.format("\\u%04x", (int) c));
            }
        }
        return out.toString();
    }
}
